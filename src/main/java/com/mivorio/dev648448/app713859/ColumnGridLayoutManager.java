/*
 * Grid layout manager that adjusts its span count to the width of the RecyclerView it is attached
 * to. When attached, it stores the view in a weak reference and calls calculateSpanCount with the
 * last span count it set. If the view has not been laid out yet and its width is 0, a one-shot
 * global layout listener repeats the calculation after layout. The overridden setSpanCount records
 * every span it sets in columnCount, so each recalculation starts from the span that was last
 * chosen.
 */
package com.mivorio.dev648448.app713859;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

    /**
     * Holds the span count last passed to setSpanCount, which is the starting point for the next
     * calculation.
     */
    protected int columnCount;
    /**
     * Weak so that the manager does not keep a detached RecyclerView alive; it is reset to an
     * empty reference on detach, and calculateSpanCount then returns its input unchanged.
     */
    protected WeakReference<RecyclerView> recyclerRef = new WeakReference<RecyclerView>(null);

    public ColumnGridLayoutManager(final Context context, final int spanCount) {
        super(context, spanCount);
    }

    /**
     * Returns currentSpanCount unchanged unless a RecyclerView is attached, it has a nonzero
     * width, and the screen is large.
     */
    protected final int calculateSpanCount(final int currentSpanCount) {

        int newSpan = currentSpanCount;

        // get our recycler instance
        final RecyclerView recycler = this.recyclerRef.get();

        if (recycler != null)
        {

            // width not known yet: recalculate once the layout is done
            if (recycler.getWidth() == 0)
            {
                // The listener removes itself on its first callback, so each zero-width pass adds
                // a listener that runs only once.
                recycler.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(recycler));
            }
            else {

                final Context context = recycler.getContext();

                // on large screens, pick the span whose column width is closest to the desired width
                if (DeviceUtils.isLargeScreen(context))
                {
                    final int recyclerWidth = recycler.getWidth();
                    // The target column width is the screen width split into the current span
                    // count.
                    final int desiredMinimumWidth = DeviceUtils.getScreenWidth(context) / currentSpanCount;

                    int lastDiff = Integer.MAX_VALUE;
                    int bestDiff = Integer.MAX_VALUE;
                    int bestSpanCount = currentSpanCount;
                    // Tries spans from currentSpanCount up to currentSpanCount + 8 and keeps the
                    // span whose column width is closest to the target. Example: recycler 2000,
                    // screen 1200, span 3 give a target of 400; span 3 is 666 (diff 266), span 4
                    // is 500 (diff 100), span 5 is 400 (diff 0), span 6 is 333 (diff 67), which is
                    // worse than the last diff, so the loop stops and 5 is chosen.
                    for (int i = 0; i < 9; i++)
                    {
                        // try finding the best column size for a given span
                        final int possibleSpanCount = currentSpanCount + i;
                        final int possibleColumnWidth = recyclerWidth / possibleSpanCount;

                        // how far are we from the desired width?
                        final int currentDiff = Math.abs(possibleColumnWidth - desiredMinimumWidth);
                        // Ties keep the smaller span, because only a strictly smaller diff
                        // replaces the best one.
                        if (currentDiff < bestDiff)
                        {
                            bestDiff = currentDiff;
                            bestSpanCount = possibleSpanCount;
                        }
                        else if (currentDiff > lastDiff)
                        {
                            // our last iteration was better than this one: abort
                            break;
                        }

                        lastDiff = currentDiff;
                    }

                    newSpan = bestSpanCount;
                }
                else
                {
                    recycler.getWidth();
                }
            }
        }

        return newSpan;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view)
    {
        super.onAttachedToWindow(view);

        this.recyclerRef = new WeakReference<RecyclerView>(view);

        // The calculated span goes through the overridden setSpanCount, which also updates
        // columnCount.
        setSpanCount(this.calculateSpanCount(this.columnCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler)
    {
        super.onDetachedFromWindow(view, recycler);

        this.recyclerRef = new WeakReference<RecyclerView>(null);
    }

    @Override
    public void setSpanCount(final int spanCount)
    {
        super.setSpanCount(spanCount);

        this.columnCount = spanCount;
    }

    /**
     * Holds a strong reference to the RecyclerView until it is removed from the view tree observer
     * in onGlobalLayout.
     */
    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {

        private RecyclerView recyclerObj;

        public SpanCountUpdater(final RecyclerView recycler)
        {
            this.recyclerObj = recycler;
        }

        @SuppressWarnings("deprecation")
        @Override
        public final void onGlobalLayout()
        {
            // removeOnGlobalLayoutListener exists only from Jelly Bean on, so older releases use
            // the deprecated name.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            {
                this.recyclerObj.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
            else
            {
                this.recyclerObj.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            // update the span count again, we should be in the clear now
            ((GridLayoutManager)this.recyclerObj.getLayoutManager()).setSpanCount(calculateSpanCount(columnCount));
        }
    }
}
