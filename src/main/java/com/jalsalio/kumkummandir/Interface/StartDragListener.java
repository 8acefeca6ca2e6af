/*
 * A single-method callback that receives the RecyclerView.ViewHolder to drag.
 */
package com.jalsalio.kumkummandir.Interface;

import androidx.recyclerview.widget.RecyclerView;

public interface StartDragListener {
    void requestDrag(RecyclerView.ViewHolder viewHolder);
}
