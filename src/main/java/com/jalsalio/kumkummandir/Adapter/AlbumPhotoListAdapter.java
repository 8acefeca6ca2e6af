/*
 * Backs a RecyclerView of photo albums: each row shows an album's title and cover image, opens the
 * album's photos on tap, and can offer a delete button. Rows are indexed into three parallel lists
 * of ids, names and cover URLs. On a tap, a flat list of photo details is filtered by album id and
 * handed to AlbumWiseDetailActivityNew as three more parallel lists. Deleting goes through a
 * confirmation dialog and an asynchronous Retrofit call; on success PhotoGalleryActivity is asked
 * to reload. The context must be a BaseActivity for image loading and the click animation, and a
 * PhotoGalleryActivity for the refresh after a delete.
 */
package com.jalsalio.kumkummandir.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsalio.kumkummandir.Activity.AlbumWiseDetailActivityNew;
import com.jalsalio.kumkummandir.Activity.PhotoGalleryActivity;
import com.jalsalio.kumkummandir.BaseActivity;
import com.jalsalio.kumkummandir.MyApplication;
import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.common.Common;
import com.jalsalio.kumkummandir.model.PhotoGalleryModal;
import com.jalsalio.kumkummandir.model.SendMessageModal;
import com.jalsalio.kumkummandir.utils.Constvalue;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlbumPhotoListAdapter extends RecyclerView.Adapter<AlbumPhotoListAdapter.CustomViewHolder> {
    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    /**
     * Parallel to albumName and albumPhoto: index i in each describes the same album. Only this
     * list sets the row count, so the other two must be at least as long.
     */
    ArrayList<String> albumId;
    ArrayList<String> albumName;
    ArrayList<String> albumPhoto;
    /**
     * Every photo of every album, each tagged with its album id. It is filtered on each tap rather
     * than grouped up front.
     */
    List<PhotoGalleryModal.AlbumDetail> albumDetailLists;
    /**
     * Written on each row tap and read only inside that tap's handler, so the last tapped album
     * stays here afterwards.
     */
    String mAlbumId = "";
    String mAlbumName = "";
    String menuName = "";
    /**
     * Only the text "1", in any case, shows the delete button; any other value, including empty,
     * hides it.
     */
    String isDeleteVisible = "";
    Common common;
    String tag = "AlbumPhotoListAdapter";
    /**
     * Highest position bound most recently, starting at -1 so the first row bound counts as moving
     * forward.
     */
    private int lastPosition = -1;

    public AlbumPhotoListAdapter(Context context, List<PhotoGalleryModal.AlbumDetail> albumDetailList, ArrayList<String> albumId, ArrayList<String> albumName, ArrayList<String> albumPhoto, String menuName, String isDelateVisible) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.albumDetailLists = albumDetailList;
        this.albumId = albumId;
        this.albumName = albumName;
        this.albumPhoto = albumPhoto;
        this.isDeleteVisible = isDelateVisible;
        common = new Common(context);
        this.menuName = menuName;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // viewType is ignored, so every row uses the same layout.
        View view = mLayoutInflater.inflate(R.layout.album_photos_item_row_new, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {
        try {
            // Visibility is set in both branches so a rebound holder never keeps the previous
            // state.
            if (isDeleteVisible.equalsIgnoreCase("1")) {
                holder.card_delete_album.setVisibility(View.VISIBLE);
            } else {
                holder.card_delete_album.setVisibility(View.GONE);
            }
            // With no name list or a null name, the row gets no title, image or tap handler, but
            // the delete handler below is still attached.
            if (albumName != null && albumName.get(position) != null) {
                holder.txtTitle.setText(albumName.get(position));

                ((BaseActivity) mContext).loadimage(mContext, albumPhoto.get(position), 0, R.drawable.placeholder_img, R.drawable.placeholder_img, holder.imgPhotos, 3);

                holder.ll_mainLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is captured at bind time, so the tap reads whatever id and name
                        // sit at that index when it happens.
                        mAlbumId = albumId.get(position);
                        mAlbumName = albumName.get(position);

                        ArrayList listImgName = new ArrayList();
                        ArrayList listImgUrl = new ArrayList();
                        ArrayList listImgDate = new ArrayList();
                        // A null id makes the tap do nothing.
                        if (mAlbumId != null && mAlbumId != "") {
                            try {
                                // Linear scan that keeps the photo order and matches ids ignoring
                                // case. For album id "7", details tagged 7, 3, 7 give two entries
                                // in each list, in that order. Each match adds to all three lists,
                                // so they stay aligned index by index.
                                for (int i = 0; i < albumDetailLists.size(); i++) {
                                    if (albumDetailLists.get(i).getAlbumid().equalsIgnoreCase(mAlbumId)) {
                                        listImgName.add(albumDetailLists.get(i).getWebviewphoto());
                                        listImgUrl.add(albumDetailLists.get(i).getMainpath());
                                        listImgDate.add(albumDetailLists.get(i).getDatetimestr());
                                    }
                                }
                                // The three lists travel as extras under fixed keys, and the
                                // detail screen must read them back by the same names.
                                Intent intent = new Intent(mContext, AlbumWiseDetailActivityNew.class);
                                intent.putExtra("albumName", mAlbumName);
                                intent.putExtra("listImgName", listImgName);
                                intent.putExtra("listImgUrl", listImgUrl);
                                intent.putExtra("listImgDate", listImgDate);
                                intent.putExtra("menuName", menuName);
                                mContext.startActivity(intent);
                                ((BaseActivity) mContext).onClickAnimation();
                            } catch (Exception e) {
                                // Any failure while building or starting the intent is only
                                // logged, and the tap then has no visible effect.
                                Common.writelog("HomePhotoListAdapter", e.getMessage());
                            }
                        }
                    }
                });
            }

            // Attached for every row even when the button is hidden, so in practice it fires only
            // when isDeleteVisible made the button visible.
            holder.card_delete_album.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle(R.string.msg_album);
                    builder.setMessage(R.string.msg_alert_album);
                    builder.setIcon(R.mipmap.app_icon);
                    builder.setPositiveButton(mContext.getString(R.string.msg_yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The album id is read at confirm time, using the position captured at
                            // bind.
                            DeleteAlbum(albumId.get(position));
                        }
                    });
                    builder.setNegativeButton(mContext.getString(R.string.msg_no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Declining only closes the dialog; no request is sent.
                            dialogInterface.dismiss();
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            });

            // Rows reached by scrolling forward slide in from the right, and rows reached backward
            // slide in from the left. After binding 4, binding 5 slides right; binding 2 next
            // slides left and sets lastPosition to 2.
            Animation animation = AnimationUtils.loadAnimation(mContext, (position > lastPosition) ? R.anim.slide_in_right : R.anim.slide_in_left);
            holder.itemView.startAnimation(animation);
            lastPosition = position;
        } catch (Exception exception) {
            Log.e("EXP:109", exception.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        // A null id list gives an empty list of rows rather than a crash.
        return (albumId == null) ? 0 : albumId.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Each position is its own view type, so RecyclerView reuses a holder only for the same
        // position.
        return position;
    }

    //    Handle seen animation.
    @Override
    public void onViewDetachedFromWindow(CustomViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops any slide-in still running when the row leaves the window, so it does not carry on
        // when the view is attached again.
        holder.itemView.clearAnimation();
    }


    /**
     * Looks up the row's views once at creation. ll_mainLayout is the tap target and
     * card_delete_album holds the delete control.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imgPhotos;
        private final TextView txtTitle;
        private final View ll_mainLayout;
        CardView card_delete_album;

        public CustomViewHolder(View itemView) {
            super(itemView);
            imgPhotos = itemView.findViewById(R.id.imgPhotos);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            ll_mainLayout = itemView.findViewById(R.id.ll_mainLayout);
            card_delete_album = itemView.findViewById(R.id.card_delete_album);
        }
    }

    /**
     * Sends MasterId as the album to delete, along with the session user id and the app, version
     * and platform constants. The call runs asynchronously, and Retrofit on Android delivers its
     * callbacks on the main thread, so they can show toasts and touch the activity.
     */
    private void DeleteAlbum(String MasterId) {
        // Without a connection no request is made and only a toast is shown.
        if (common.is_internet_connected()) {
            MyApplication myApplication = (MyApplication) mContext.getApplicationContext();
            Call<SendMessageModal> deleteAlbum = myApplication.getRetroFitInterface().DeleteAlbum(common.getSession(Constvalue.USER_ID), MasterId, Constvalue.APP_NAME, Common.GetAppVersion(mContext), Constvalue.CODE_VERSION, Constvalue.PLATFORM);
            deleteAlbum.enqueue(new Callback<SendMessageModal>() {
                @Override
                public void onResponse(Call<SendMessageModal> call, Response<SendMessageModal> response) {
                    try {
                        SendMessageModal sendMessageModal = response.body();
                        // A response code of "1" means the album was deleted, and the hosting
                        // PhotoGalleryActivity then reloads the whole list; this adapter removes
                        // nothing itself. A null body throws and is caught below.
                        if (sendMessageModal.getResponse().equalsIgnoreCase("1")) {
                            ((PhotoGalleryActivity) mContext).refreshRecycler();
                        } else {
                            // Any other code shows the server's own message.
                            Toast.makeText(mContext, sendMessageModal.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Common.writelog(tag, "DeleteAlbum::277" + e.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<SendMessageModal> call, Throwable t) {
                    // Network or parsing failures are only logged; the user sees nothing.
                    Common.writelog(tag, "DeleteAlbum:286" + t.getMessage());
                }
            });
        } else {
            Toast.makeText(mContext, "No Internet Available!", Toast.LENGTH_SHORT).show();
        }
    }
}
