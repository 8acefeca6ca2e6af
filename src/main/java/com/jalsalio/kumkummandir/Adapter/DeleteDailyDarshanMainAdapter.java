/*
 * Lists darshan images grouped under named headers, one row per group. Each bind renders the group
 * name as HTML, then fills a nested three-column grid with a fresh DeleteDailyDarshanSubRcAdapter
 * for that group's images. Selection is not stored here; the nested adapters read and write it on
 * the host activity, which must be DeleteDailyDarshanImageActivity. A group with no images shows
 * neither header nor grid.
 */
package com.jalsalio.kumkummandir.Adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.common.Common;
import com.jalsalio.kumkummandir.model.DailyDarshanImageModal;

import java.util.List;

public class DeleteDailyDarshanMainAdapter extends RecyclerView.Adapter<DeleteDailyDarshanMainAdapter.ViewHolder> {

    Activity mContext;
    Common mCommon;
    /**
     * One entry per group; each holds its own image list and a display name that may carry HTML
     * markup.
     */
    List<DailyDarshanImageModal.DarshanImageList> lists;
    LayoutInflater mViewinflater = null;
    String date;
    DeleteDailyDarshanAdapter deleteDailyDarshanAdapter;

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtHeader;
        RecyclerView rc_grid_image;

        public ViewHolder(View view) {
            super(view);
            txtHeader = (TextView) view.findViewById(R.id.txtHeader);
            rc_grid_image =view.findViewById(R.id.rc_grid_image);
        }
    }

    /**
     * The activity is passed on to every nested grid adapter, which casts it to
     * DeleteDailyDarshanImageActivity, so only that activity can host this adapter.
     */
    public DeleteDailyDarshanMainAdapter(Activity mContext, List<DailyDarshanImageModal.DarshanImageList> lists) {
        this.mContext = mContext;
        mCommon = new Common(mContext);
        this.date = date;
        this.lists = lists;
    }

    @Override
    public DeleteDailyDarshanMainAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                       int viewType) {
        Context context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_delete_dailydarshanimage_recycler, parent, false);
        mViewinflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return new DeleteDailyDarshanMainAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DeleteDailyDarshanMainAdapter.ViewHolder holder, final int position) {

        try {
            final DailyDarshanImageModal.DarshanImageList temple = lists.get(position);
            if (temple.getDarshanImage().size() > 0) {
                holder.txtHeader.setVisibility(View.VISIBLE);

                // Html.fromHtml turns markup in the name into styled text instead of showing the
                // raw tags.
                holder.txtHeader.setText(Html.fromHtml(temple.getName()));
                // A new three-column GridLayoutManager is set on each bind, e.g. a group of seven
                // images lays out as rows of 3, 3 and 1.
                holder.rc_grid_image.setLayoutManager(new GridLayoutManager(mContext, 3));
                // Nested scrolling is off so the inner grid does not scroll on its own inside the
                // outer list.
                holder.rc_grid_image.setNestedScrollingEnabled(false);
                // A new sub-adapter is made on every bind; it takes its selection from the
                // activity's selected list, so a rebound row keeps what was picked.
                DeleteDailyDarshanSubRcAdapter adapter = new DeleteDailyDarshanSubRcAdapter(mContext, temple.getDarshanImage());
                adapter.notifyDataSetChanged();
                holder.rc_grid_image.setAdapter(adapter);

            } else {
                // Clearing the adapter matters for recycled rows, which could otherwise still show
                // the grid of the group they were last bound to.
                holder.txtHeader.setVisibility(View.GONE);
                holder.rc_grid_image.setAdapter(null);
            }

        } catch (Exception e) {
            // Any bind failure, such as a null image list, is only printed; the row keeps whatever
            // the holder showed before.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return lists == null ? 0 : lists.size();
    }
}
