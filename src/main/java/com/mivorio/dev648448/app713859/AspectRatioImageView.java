package com.mivorio.dev648448.app713859;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * ImageView that sizes itself to its drawable's aspect ratio, optionally bounded by a scaled
 * ancestor's size.
 */
public class AspectRatioImageView extends ImageView {

    private final boolean matchWidth;
    private final boolean matchHeight;
    private final int targetViewId;
    private final double widthRatio;
    private final double heightRatio;

    public AspectRatioImageView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);

        // match mode flags: 1 = width, 2 = height
        this.matchWidth = (ta.getInt(R.styleable.AspectRatioImageView_matchDimension, 0) & 1) == 1;
        this.matchHeight = (ta.getInt(R.styleable.AspectRatioImageView_matchDimension, 0) & 2) == 2;
        // -1 means no target view. Both ratios default to 1.0, which also disables the target
        // lookup below.
        this.targetViewId = ta.getResourceId(R.styleable.AspectRatioImageView_targetView, -1);
        this.widthRatio = ta.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
        this.heightRatio = ta.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);

        // The TypedArray is pooled, so all values are read before it is recycled.
        ta.recycle();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Read the measure modes.
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // account for padding
        final int totalHorizontalPadding = this.getPaddingLeft() + getPaddingRight();
        final int totalVerticalPadding = this.getPaddingTop() + getPaddingBottom();

        // These are content sizes without padding, and padding is added back before measuring.
        // They go negative when the spec size is smaller than the padding.
        double availableWidth = MeasureSpec.getSize(widthMeasureSpec) - totalHorizontalPadding;
        double availableHeight = MeasureSpec.getSize(heightMeasureSpec) - totalVerticalPadding;

        // Let the target view modify the width and height, if configured.
        if (this.targetViewId != -1 && (this.widthRatio != 1.0 || this.heightRatio != 1.0)) {
            // Search the ancestors, starting from this view's parent.
            View targetView = this.getParent() instanceof View ? (View)this.getParent() : null;

            while (targetView != null) {
                // Only the nearest matching ancestor is used; the loop stops there even if it has
                // no layout params.
                if (targetView.getId() == this.targetViewId) {
                    // Found the target view: use the size from its layout params if set, otherwise its
                    // measured size.
                    double targetViewWidth, targetViewHeight;

                    ViewGroup.LayoutParams targetParams = targetView.getLayoutParams();
                    if (targetParams != null)
                    {

                        // A width above 0 is a fixed pixel size. MATCH_PARENT (-1) and
                        // WRAP_CONTENT (-2) fall back to the measured width, which is 0 until the
                        // target has been measured.
                        if (targetParams.width > 0) {
                            targetViewWidth = (targetParams.width * this.widthRatio) - totalHorizontalPadding;
                        }
                        else {
                            targetViewWidth = (targetView.getMeasuredWidth() * this.widthRatio) - totalHorizontalPadding;
                        }

                        if (targetParams.height > 0) {
                            targetViewHeight = (targetParams.height * this.heightRatio) - totalVerticalPadding;
                        }
                        else {
                            targetViewHeight = (targetView.getMeasuredHeight() * this.heightRatio) - totalVerticalPadding;
                        }

                        // The target can only shrink the space, never grow it. Example: target
                        // height 400, heightRatio 0.5 and padding 20 give 180, so an
                        // availableHeight of 300 becomes 180.
                        if (targetViewHeight > 0 && availableHeight > targetViewHeight) {
                            availableHeight = targetViewHeight;
                        }

                        if (targetViewWidth > 0 && availableWidth > targetViewWidth)
                        {
                            availableWidth = targetViewWidth;
                        }

                    }
                    break;
                }

                // Move to the next parent, if any
                targetView = targetView.getParent() instanceof View ? (View)targetView.getParent() : null;
            }
        }

        Drawable d = this.getDrawable();

        if (d != null) {
            if (this.matchWidth && this.matchHeight) {
                // Get the intrinsic size of the Drawable object.
                double intrinsicWidth = d.getIntrinsicWidth();
                double intrinsicHeight = d.getIntrinsicHeight();

                // Compute the scaling ratio so we can fit within the view dimensions.
                if (intrinsicWidth > 0.0 && intrinsicHeight > 0.0) {
                    // Math.abs turns a negative available size into a positive ratio.
                    final double widthRatio = Math.abs(availableWidth / intrinsicWidth);
                    final double heightRatio = Math.abs(availableHeight / intrinsicHeight);

                    // Example: available 300x300 and drawable 200x100 give ratios 1.5 and 3.0, so
                    // the scale is 1.5 and the result is 300x150 before padding. An UNSPECIFIED side
                    // (as in a scrolling container) sets no bound, so the other side's ratio decides.
                    final double scalingRatio = heightMode == MeasureSpec.UNSPECIFIED ? widthRatio
                            : widthMode == MeasureSpec.UNSPECIFIED ? heightRatio : Math.min(widthRatio, heightRatio);

                    // Calculate the final scaled width and height so we can correctly measure ourselves.
                    final int scaledWidth = (int)((intrinsicWidth * scalingRatio) + 0.5);
                    final int scaledHeight = (int)((scalingRatio * intrinsicHeight) + 0.5);

                    // Calculate the new view size to fit the scaled image.
                    final int newWidth = scaledWidth + totalHorizontalPadding;
                    final int newHeight = scaledHeight + totalVerticalPadding;

                    // EXACTLY makes the superclass adopt these sizes instead of measuring from the
                    // drawable itself.
                    final int newWidthMeasure = MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY);
                    final int newHeightMeasure = MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY);

                    super.onMeasure(newWidthMeasure, newHeightMeasure);
                }
                else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
            else if (this.matchWidth) {
                // resize to match the available width
                double intrinsicWidth = d.getIntrinsicWidth();

                if (intrinsicWidth > 0.0) {
                    // Calculate the scaled height so we can correctly measure ourselves.
                    final int scaledHeight = (int)((availableWidth * d.getIntrinsicHeight() / intrinsicWidth) + 0.5);

                    final int newHeight = scaledHeight + totalVerticalPadding;

                    final int newHeightMeasure = MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY);

                    // The width is the one the height was scaled to, which a target view may
                    // have reduced.
                    final int newWidthMeasure = MeasureSpec.makeMeasureSpec((int)Math.round(availableWidth) + totalHorizontalPadding, widthMode);

                    super.onMeasure(newWidthMeasure, newHeightMeasure);
                }
                else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }

            }
            else if (this.matchHeight) {
                // resize to match the available height
                double intrinsicHeight = d.getIntrinsicHeight();

                if (intrinsicHeight > 0.0) {
                    // Calculate the scaled width so we can correctly measure ourselves.
                    final int scaledWidth = (int)((d.getIntrinsicWidth() * availableHeight / intrinsicHeight) + 0.5);

                    final int newWidth = scaledWidth + totalHorizontalPadding;

                    final int newWidthMeasure = MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY);

                    final int newHeightMeasure = MeasureSpec.makeMeasureSpec((int)Math.round(availableHeight) + totalVerticalPadding, heightMode);

                    super.onMeasure(newWidthMeasure, newHeightMeasure);
                }
                else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }

            }
            else {
                // With neither flag set, this measures like a plain ImageView.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
