/*
 * Drives drag-to-reorder for a RecyclerView through ItemTouchHelper. Swiping is off, and so is
 * long-press dragging, so a drag starts only when code calls startDrag on the helper. Grid layouts
 * may drag in four directions and other layouts only vertically. Moves between holders of the same
 * view type go to the adapter if it implements ItemMoveAdapter. Holders implementing DragItem are
 * told when they are picked up and dropped, and the dragged view is scaled to 1.2 meanwhile.
 */
package com.telvizo.founder.product.home.callback;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;

public class DragCallback extends ItemTouchHelper.Callback {

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final int dragFlags;
        int swipeFlags = 0;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // grids can be dragged in all four directions, lists only vertically
        if (layoutManager instanceof GridLayoutManager || layoutManager instanceof StaggeredGridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Holders of different view types never trade places, and returning false keeps the
        // dragged item where it is.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {

            return false;
        }

        if (recyclerView.getAdapter() instanceof ItemMoveAdapter) {
            ItemMoveAdapter itemMoveAdapter = (ItemMoveAdapter) recyclerView.getAdapter();
            // A move onto adapter position 1 is not forwarded: dragging from 4 to 1 makes no
            // onItemMoved call.
            if (target.getAdapterPosition() != 1) {
                itemMoveAdapter.onItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            }
        }
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof DragItem){
                ((DragItem) viewHolder).onItemSelected();
            }
            viewHolder.itemView.setScaleX(1.2f);
            viewHolder.itemView.setScaleY(1.2f);
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof DragItem){
            ((DragItem) viewHolder).onItemReleased();
        }
        super.clearView(recyclerView, viewHolder);
        // Undoes the 1.2 scale set in onSelectedChanged so the released view returns to normal
        // size.
        viewHolder.itemView.setScaleX(1);
        viewHolder.itemView.setScaleY(1);
    }


}
