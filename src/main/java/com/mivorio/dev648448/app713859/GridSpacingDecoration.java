/*
 * Gives every grid cell the same inset of half the configured gap on each side, so two
 * neighbouring cells end up one full gap apart.
 */
package com.mivorio.dev648448.app713859;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces the grid's cells by a small gap.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int halfGap;

    public GridSpacingDecoration(Context context) {
        // Integer division: a 5 px gap gives 2 px per side.
        this.halfGap = context.getResources().getDimensionPixelSize(R.dimen.grid_spacing) / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfGap, halfGap, halfGap, halfGap);
    }
}
