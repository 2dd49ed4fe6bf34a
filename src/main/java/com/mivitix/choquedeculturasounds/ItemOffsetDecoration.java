/*
 * Adds the same pixel gap, read from the item_offset dimension, on all four sides of each
 * RecyclerView item.
 */
package com.mivitix.choquedeculturasounds;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    private int offset;

    private ItemOffsetDecoration(int offset) {
        this.offset = offset;
    }

    public ItemOffsetDecoration(Context context) {
        this(context.getResources().getDimensionPixelSize(R.dimen.item_offset));
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Overwrites whatever the superclass set, so two neighbouring items end up twice the
        // offset apart.
        outRect.set(offset, offset, offset, offset);
    }
}
