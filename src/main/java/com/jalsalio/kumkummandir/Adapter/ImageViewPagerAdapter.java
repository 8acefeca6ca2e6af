/*
 * Pages through full-screen images from a list of URLs. Each page inflates a layout holding a
 * zoomable view and a plain image view and loads the page's URL into them through the hosting
 * BaseActivity's loadimage, so the context must be a BaseActivity. isViewFromObject and
 * destroyItem cast the page object to RelativeLayout, so the page layout's root must be one.
 */
package com.jalsalio.kumkummandir.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.jalsalio.kumkummandir.BaseActivity;
import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.common.Common;
import com.jalsalio.kumkummandir.common.ImageZoom;

import java.io.File;
import java.util.ArrayList;

public class ImageViewPagerAdapter extends PagerAdapter {
    public Bitmap bmp;
    String albumName = "";
    ArrayList<String> imgUrl = new ArrayList<String>();
    private final Context mContext;
    /**
     * Static, so all instances share it; each constructor replaces it with an inflater from its
     * own context.
     */
    private static LayoutInflater mInflater = null;
    Common common;
    private File filepth;
    private File file;

    public ImageViewPagerAdapter(Context context, String albumName, ArrayList<String> imgUrl) {
        this.mContext = context;
        this.albumName = albumName;
        this.imgUrl = imgUrl;

        common = new Common(context);
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return imgUrl.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches by identity: the page view returned from instantiateItem is the key object.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent and attached to the pager by hand at the end of the try block.
        View view = mInflater.inflate(R.layout.image_view_pager_raw_layout, null);
        try {
            ImageZoom zoomView = ((ImageZoom) view.findViewById(R.id.imzview));
            ImageView fullView = ((ImageView) view.findViewById(R.id.fullImg));

            if (imgUrl.get(position) != null) {
                ((BaseActivity) mContext).loadimage(mContext, imgUrl.get(position), 0, R.drawable.placeholder_img, R.drawable.placeholder_img, zoomView, 3);
            }
            ((BaseActivity) mContext).loadimage(mContext, imgUrl.get(position), 0, R.drawable.placeholder_img, R.drawable.placeholder_img, fullView, 3);
            container.addView(view);
        } catch (Exception ex) {
            // A failed lookup or load is logged, and the inflated view is returned either way.
            Common.writelog("imageViewpagerAdpter", "instantiateItem()88 MSG:" + ex.getMessage());
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes exactly the view that instantiateItem returned for this page.
        container.removeView((RelativeLayout) object);
    }

}
