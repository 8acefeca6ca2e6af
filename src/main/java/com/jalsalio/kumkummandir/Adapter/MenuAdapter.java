/*
 * Shows the dashboard's menu tiles in a RecyclerView and opens a screen when a tile is tapped.
 * Each MenuModel.Menu is matched by its string id twice. While binding, the id picks the tile's
 * icon and its background, where admin tiles look different. Some ids also copy the item's default
 * image into the shared Common session under a key for that menu. In the click listener, the id
 * picks the activity to start and the extras it gets. Both steps use the Context given to the
 * constructor, which the click code casts to BaseActivity, and the label's language comes from a
 * stored session setting.
 */
package com.jalsalio.kumkummandir.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsalio.kumkummandir.Activity.AdminApointmentListActivity;
import com.jalsalio.kumkummandir.Activity.AdminUploadFileActivity;
import com.jalsalio.kumkummandir.Activity.ApointmentHistoryActivity;
import com.jalsalio.kumkummandir.Activity.CalendarActivity;
import com.jalsalio.kumkummandir.Activity.DailyDarshanActivity;
import com.jalsalio.kumkummandir.Activity.Donation;
import com.jalsalio.kumkummandir.Activity.FeedbackAdminMenuActivity;
import com.jalsalio.kumkummandir.Activity.FileDetailListActivity;
import com.jalsalio.kumkummandir.Activity.FileListActivity;
import com.jalsalio.kumkummandir.Activity.MessageClassSectionActivity;
import com.jalsalio.kumkummandir.Activity.MessageListActivity;
import com.jalsalio.kumkummandir.Activity.PhotoGalleryActivity;
import com.jalsalio.kumkummandir.Activity.PhotoGalleryUploadAdminActivity;
import com.jalsalio.kumkummandir.Activity.UploadDailyDarshan_V1Activity;
import com.jalsalio.kumkummandir.BaseActivity;
import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.common.Common;
import com.jalsalio.kumkummandir.model.MenuModel;
import com.jalsalio.kumkummandir.utils.Constvalue;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MyViewHolder> {
    Context context;
    List<MenuModel.Menu> lists;
    /**
     * Time of the last accepted tap, from SystemClock.elapsedRealtime. It belongs to the adapter,
     * not to a row, so one accepted tap blocks taps on every tile for the next second.
     */
    private long lastClickTime = 0;
    /**
     * Session store built from the constructor's context; binding writes default images and the
     * admin flag through it and reads the app language from it.
     */
    Common common;

    /**
     * Holds the tile's label, icon, clickable box and outer layout, looked up once when the row is
     * inflated from row_menu_layout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView v_view;
        public ImageView v_img;
        View v_layout;
        LinearLayout lyt_main;

        public MyViewHolder(View view) {
            super(view);

            v_view = view.findViewById(R.id.v_view);
            v_img = view.findViewById(R.id.v_img);
            lyt_main = view.findViewById(R.id.lyt_main);
            v_layout = view.findViewById(R.id.v_layout);
        }
    }


    /**
     * The list is stored as given, and the context must be a BaseActivity, because every tap that
     * opens a screen casts it to one for the transition.
     */
    public MenuAdapter(Context context, List<MenuModel.Menu> lists) {
        this.context = context;
        this.lists = lists;
        common = new Common(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_menu_layout, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {


        // Any exception while binding is logged and stops binding at that point, so views set
        // after the failing step keep whatever an earlier binding of this recycled holder gave
        // them, click listener included.
        try {
            final MenuModel.Menu menu = lists.get(position);
            // Ids are compared as strings. For example "18" matches here, but "018" or " 18"
            // matches no branch and shows no icon.
            holder.v_img.setBackgroundResource(0);
            // The icon is cleared just above because holders are reused; without that, an id with
            // no icon branch, such as "3", would show the icon of the tile the holder showed
            // before. The session values written in these branches come from the most recent
            // binding of that tile, and tiles never bound write nothing.
            if (menu.getId().equalsIgnoreCase("18")) {
                holder.v_img.setBackgroundResource(R.drawable.icon_vachnamrut);
                common.setSession(Constvalue.Vachnamrut, menu.getDefaultImg());
            } else if (menu.getId().equalsIgnoreCase("1") || menu.getId().equalsIgnoreCase("2")) {
                holder.v_img.setBackgroundResource(R.drawable.upload_img_icon);
            } else if (menu.getId().equalsIgnoreCase("23") || menu.getId().equalsIgnoreCase("24") || menu.getId().equalsIgnoreCase("25")) {
                holder.v_img.setBackgroundResource(R.drawable.icon_feedback);
            } else if (menu.getId().equalsIgnoreCase("26") || menu.getId().equalsIgnoreCase("20")) {
                holder.v_img.setBackgroundResource(R.drawable.icon_upload_album);
            } else if (menu.getId().equalsIgnoreCase("14")) {
                holder.v_img.setBackgroundResource(R.drawable.icon_satsangsudharas);
            } else if (menu.getId().equalsIgnoreCase("6")) {
                holder.v_img.setBackgroundResource(R.drawable.icon_nirnay);
            } else if (menu.getId().equalsIgnoreCase("21")) {
                holder.v_img.setBackgroundResource(R.drawable.icon_youtube);
            } else if (menu.getId().equalsIgnoreCase("19")) {
                holder.v_img.setBackgroundResource(R.drawable.icon_kirtan);
                common.setSession(Constvalue.Kirtan, menu.getDefaultImg());
            } else if (menu.getId().equalsIgnoreCase("4")) {
                holder.v_img.setBackgroundResource(R.drawable.icon_egranth);
                common.setSession(Constvalue.eBooks, menu.getDefaultImg());
            } else if (menu.getId().equalsIgnoreCase("5")) {
                holder.v_img.setBackgroundResource(R.drawable.icon_shikshapatri);
                common.setSession(Constvalue.Shikshapatri, menu.getDefaultImg());
            } else if (menu.getId().equalsIgnoreCase("7")) {
                holder.v_img.setBackgroundResource(R.drawable.icon_abjibapanivato);
                common.setSession(Constvalue.Abjibapani, menu.getDefaultImg());
            } else if (menu.getId().equalsIgnoreCase("8")) {
                holder.v_img.setBackgroundResource(R.drawable.icon_swamibapanivato);
                common.setSession(Constvalue.Swamibapani, menu.getDefaultImg());
            } else if (menu.getId().equalsIgnoreCase("9")) {
                // Id "9" only stores its default image and gets no icon; the click listener has no
                // branch for it either, so tapping it opens nothing.
                common.setSession(Constvalue.LiveDarshan, menu.getDefaultImg());
            } else if (menu.getId().equalsIgnoreCase("10")) {
                holder.v_img.setBackgroundResource(R.drawable.icon_aashivachan);
                common.setSession(Constvalue.Audio, menu.getDefaultImg());
            } else if (menu.getId().equalsIgnoreCase("11")) {
                holder.v_img.setBackgroundResource(R.drawable.icon_nityaniyam);
                common.setSession(Constvalue.Nitya, menu.getDefaultImg());
            } else if (menu.getId().equalsIgnoreCase("12")) {
                holder.v_img.setBackgroundResource(R.drawable.icon_dhyan);
                common.setSession(Constvalue.Dhyan, menu.getDefaultImg());

            } else if (menu.getId().equalsIgnoreCase("13")) {
                holder.v_img.setBackgroundResource(R.drawable.icon_mansipooja);
                common.setSession(Constvalue.Mansi, menu.getDefaultImg());
            } else if (menu.getId().equalsIgnoreCase("16")) {
                holder.v_img.setBackgroundResource(R.drawable.icon_media);
                common.setSession(Constvalue.Media, menu.getDefaultImg());
            } else if (menu.getId().equalsIgnoreCase("17")) {
                holder.v_img.setBackgroundResource(R.drawable.icon_emanazine);
                common.setSession(Constvalue.Emagazine, menu.getDefaultImg());
            } else if (menu.getId().equalsIgnoreCase("27") || menu.getId().equalsIgnoreCase("28")) {
                holder.v_img.setBackgroundResource(R.drawable.appointment_icon);
            } else if (menu.getId().equalsIgnoreCase("29")) {
                // Id "29" gets an icon here but has no branch in the click listener, so its tile
                // opens nothing.
                holder.v_img.setBackgroundResource(R.drawable.icon_online_sabha);
            } else if (menu.getId().equalsIgnoreCase("30")) {
                holder.v_img.setBackgroundResource(R.drawable.icon_dharmado);
            }
            // Binding the id "1" tile sets the admin flag in the session to "1"; nothing in this
            // adapter sets it back, so it stays "1" once that tile has been bound.
            if (menu.getId().equalsIgnoreCase("1")) {
                common.setSession(Constvalue.IS_ADMIN, "1");
            }
            // Admin tiles (ids 1, 23, 24, 25, 26 and 28) get the admin box drawable and every
            // other tile gets the dashboard box; both branches set a background, so a recycled
            // holder drops the one it had.
            if (menu.getId().equalsIgnoreCase("1") || menu.getId().equalsIgnoreCase("23") || menu.getId().equalsIgnoreCase("24") || menu.getId().equalsIgnoreCase("25") || menu.getId().equalsIgnoreCase("26") || menu.getId().equalsIgnoreCase("28")) {
                holder.v_layout.setBackgroundResource(R.drawable.xml_admin_module);
            } else {
                holder.v_layout.setBackgroundResource(R.drawable.dashboard_box);
            }
            // All four views are made visible on every bind, so every tile shows the same
            // visibility whatever the holder showed before.
            holder.lyt_main.setVisibility(View.VISIBLE);
            holder.v_view.setVisibility(View.VISIBLE);
            holder.v_img.setVisibility(View.VISIBLE);
            holder.v_layout.setVisibility(View.VISIBLE);
            // Language setting "0" shows getName and any other value shows getEngName; both go
            // through Html.fromHtml, so markup in the names is rendered and entities are decoded.
            if (common.getSession(Constvalue.APPLANGUAGE).equalsIgnoreCase("0")) {
                holder.v_view.setText(Html.fromHtml(menu.getName()));
            } else {
                holder.v_view.setText(Html.fromHtml(menu.getEngName()));
            }


            // A new listener is set on each bind and captures this binding's menu, so a recycled
            // holder opens the screen for the item it now shows.
            holder.v_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignore repeated taps within one second
                    if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                        return;
                    }
                    // Example: a tap accepted at 5000 ms sets this to 5000; a tap at 5600 gives
                    // 600 < 1000 and is dropped without moving the mark, and a tap at 6100 gives
                    // 1100 and goes through. elapsedRealtime counts from boot, so changing the
                    // wall clock does not affect the check.
                    lastClickTime = SystemClock.elapsedRealtime();

                    // Navigation compares ids with case-sensitive equals, unlike the binding code,
                    // but for digit ids the two give the same result. Each branch starts its
                    // activity first and then casts the context to BaseActivity, so a context of
                    // another type throws only after the new screen has been started.
                    if (menu.getId().equals("1")) {
                        Intent mIntent = new Intent(context, UploadDailyDarshan_V1Activity.class);
                        // ActivityName always carries the local-language name, whatever the
                        // language setting is.
                        mIntent.putExtra("ActivityName", menu.getName());
                        context.startActivity(mIntent);
                        ((BaseActivity) context).onClickAnimation();
                    } else if (menu.getId().equals("2")) {
                        Intent mIntent = new Intent(context, DailyDarshanActivity.class);
                        mIntent.putExtra("ActivityName", menu.getName());
                        context.startActivity(mIntent);
                        ((BaseActivity) context).onClickAnimation();
                    } else if (menu.getId().equals("3")) {
                        Intent mIntent = new Intent(context, FileListActivity.class);
                        mIntent.putExtra("ActivityName", menu.getName());
                        context.startActivity(mIntent);
                        ((BaseActivity) context).onClickAnimation();
                    } else if (menu.getId().equals("4") || menu.getId().equals("5") || menu.getId().equals("7") || menu.getId().equals("8") || menu.getId().equals("10") || menu.getId().equals("11") || menu.getId().equals("12") || menu.getId().equals("13") || menu.getId().equals("16") || menu.getId().equals("17") || menu.getId().equals("18") || menu.getId().equals("19") || menu.getId().equals("21")) {
                        // Thirteen content menus share this one list screen; besides both names
                        // and the default image, it gets the menu id as "type", which tells these
                        // menus apart.
                        Intent mIntent = new Intent(context, FileDetailListActivity.class);
                        mIntent.putExtra("ActivityName", menu.getName());
                        mIntent.putExtra("Menuname", menu.getName());
                        mIntent.putExtra("MenunameEnglish", menu.getEngName());
                        // The same default image that is stored in the session during binding.
                        mIntent.putExtra("DefaultImg", menu.getDefaultImg());
                        mIntent.putExtra("type", menu.getId());
                        context.startActivity(mIntent);
                        ((BaseActivity) context).onClickAnimation();
                    } else if (menu.getId().equals("6")) {
                        Intent mIntent = new Intent(context, CalendarActivity.class);
                        mIntent.putExtra("ActivityName", menu.getName());
                        mIntent.putExtra("Menuname", menu.getName());
                        mIntent.putExtra("type", menu.getId());
                        context.startActivity(mIntent);
                        ((BaseActivity) context).onClickAnimation();
                    } else if (menu.getId().equals("14")) {
                        Intent mIntent = new Intent(context, MessageListActivity.class);
                        mIntent.putExtra("Menuname", menu.getName());
                        context.startActivity(mIntent);
                        ((BaseActivity) context).onClickAnimation();
                    } else if (menu.getId().equals("20")) {
                        Intent mIntent = new Intent(context, PhotoGalleryActivity.class);
                        // The public gallery is opened with isDeleteVisible "0"; gallery upload
                        // for admins is the separate id "26" branch.
                        mIntent.putExtra("isDeleteVisible", "0");
                        mIntent.putExtra("Menuname", menu.getName());
                        context.startActivity(mIntent);
                        ((BaseActivity) context).onClickAnimation();
                    } else if (menu.getId().equals("23")) {
                        Intent mIntent = new Intent(context, FeedbackAdminMenuActivity.class);
                        mIntent.putExtra("Menuname", menu.getName());
                        // Only the feedback branch passes isAdmin "1" in its intent.
                        mIntent.putExtra("isAdmin", "1");
                        context.startActivity(mIntent);
                        ((BaseActivity) context).onClickAnimation();
                    } else if (menu.getId().equals("24")) {
                        Intent mIntent = new Intent(context, MessageClassSectionActivity.class);
                        mIntent.putExtra("Menuname", menu.getName());
                        context.startActivity(mIntent);
                        ((BaseActivity) context).onClickAnimation();
                    } else if (menu.getId().equals("25")) {
                        Intent mIntent = new Intent(context, AdminUploadFileActivity.class);
                        mIntent.putExtra("Menuname", menu.getName());
                        context.startActivity(mIntent);
                        ((BaseActivity) context).onClickAnimation();
                    } else if (menu.getId().equals("26")) {
                        Intent mIntent = new Intent(context, PhotoGalleryUploadAdminActivity.class);
                        mIntent.putExtra("Menuname", menu.getName());
                        context.startActivity(mIntent);
                        ((BaseActivity) context).onClickAnimation();
                    } else if (menu.getId().equals("27")) {
                        Intent mIntent = new Intent(context, ApointmentHistoryActivity.class);
                        mIntent.putExtra("Menuname", menu.getName());
                        context.startActivity(mIntent);
                        ((BaseActivity) context).onClickAnimation();
                    } else if (menu.getId().equals("28")) {
                        Intent mIntent = new Intent(context, AdminApointmentListActivity.class);
                        mIntent.putExtra("Menuname", menu.getName());
                        context.startActivity(mIntent);
                        ((BaseActivity) context).onClickAnimation();
                    } else if (menu.getId().equals("30")) {
                        Intent mIntent = new Intent(context, Donation.class);
                        mIntent.putExtra("Menuname", menu.getName());
                        context.startActivity(mIntent);
                        ((BaseActivity) context).onClickAnimation();
                    }
                }
            });
        } catch (Exception e) {
            Log.d("Exception msg", e.getMessage());
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before any data is set.
        return (null == lists ? 0 : lists.size());
    }

}
