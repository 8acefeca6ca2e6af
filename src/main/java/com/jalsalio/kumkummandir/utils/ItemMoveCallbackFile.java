/*
 * Relays drags of rows in the admin file list to an adapter through ItemTouchHelperContract: each
 * position swap goes to onRowMoved, drag start to onRowSelected, and drag end to onRowClear. With
 * long-press dragging off, a drag begins only when the host calls ItemTouchHelper.startDrag. Only
 * AdminFileAdapter view holders reach the select and clear callbacks; other holders are ignored.
 */
package com.jalsalio.kumkummandir.utils;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsalio.kumkummandir.Activity.AdminUploadFileActivity;

/**
 * An implementation of {@link ItemTouchHelper.Callback} that enables vertical drag & drop
 * of rows. Swiping and long-press dragging are disabled.<br/>
 * <br/>
 * Expects the <code>RecyclerView.Adapter</code> to listen for {@link ItemTouchHelperContract}
 * callbacks and act accordingly.
 */
public class ItemMoveCallbackFile extends ItemTouchHelper.Callback  {


    private final ItemTouchHelperContract mAdapter;

    public ItemMoveCallbackFile(ItemTouchHelperContract adapter) {
        mAdapter = adapter;
    }



    @Override
    public int getMovementFlags(RecyclerView recyclerView,
                                RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Returning false means a drag starts only through an explicit ItemTouchHelper.startDrag
        // call.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView,
                          RecyclerView.ViewHolder source,
                          RecyclerView.ViewHolder target) {

        // Called for each swap during a drag with adapter positions, e.g. dragging row 2 over row
        // 1 gives onRowMoved(2, 1); returning true tells ItemTouchHelper the move took effect, so
        // the adapter must reorder its data and notify. Either position can be
        // RecyclerView.NO_POSITION (-1) while an adapter update is pending.
        mAdapter.onRowMoved(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // no-op
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // A non-idle state means a drag has begun; the return to idle is handled in clearView
        // instead.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof AdminUploadFileActivity.AdminFileAdapter.ViewHolder) {
                mAdapter.onRowSelected((AdminUploadFileActivity.AdminFileAdapter.ViewHolder) viewHolder);
            }
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The superclass first resets the view's drag translation and elevation, and only then
        // does the adapter restore the row's own appearance.
        super.clearView(recyclerView, viewHolder);

        if (viewHolder instanceof AdminUploadFileActivity.AdminFileAdapter.ViewHolder) {
            mAdapter.onRowClear((AdminUploadFileActivity.AdminFileAdapter.ViewHolder) viewHolder);
        }
    }


    /**
     * Must be implemented by the adapter that owns the file rows.
     */
    public interface ItemTouchHelperContract {

        void onRowMoved(int fromPosition, int toPosition);
        void onRowSelected(AdminUploadFileActivity.AdminFileAdapter.ViewHolder myViewHolder);
        void onRowClear(AdminUploadFileActivity.AdminFileAdapter.ViewHolder myViewHolder);

    }
}
