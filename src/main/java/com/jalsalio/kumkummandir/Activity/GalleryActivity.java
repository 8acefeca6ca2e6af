/*
 * Lets the user pick photos from the device's MediaStore images in a three-column grid and returns
 * their file paths by broadcast. onCreate reads optional extras, loads each image path newest
 * first, and shows either the grid or an empty layout. Taps and long presses reach a
 * GestureDetector through onInterceptTouchEvent. They are mapped to the child view under the touch
 * and toggled in ImageAdapterNew, and the action bar shows the selected count.
 * btnChoosePhotosClick broadcasts the checked paths and closes the screen, with an action chosen
 * by the fromAdmin extra when it is non-empty.
 */
package com.jalsalio.kumkummandir.Activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsalio.kumkummandir.Adapter.ImageAdapterNew;
import com.jalsalio.kumkummandir.BaseActivity;
import com.jalsalio.kumkummandir.R;
import com.jalsalio.kumkummandir.common.Common;
import com.jalsalio.kumkummandir.utils.Constvalue;

import java.util.ArrayList;

public class GalleryActivity extends BaseActivity implements RecyclerView.OnItemTouchListener, View.OnClickListener {

    RecyclerView recyclerView;
    ImageAdapterNew imageAdapter;
    GestureDetectorCompat gestureDetector;
    LinearLayout empty_UploadPhoto;
    String tag = "MultiPhotoSelectActivity";
    String date_text = "";
    int templeIndex = 0;
    private static final int REQUEST_FOR_STORAGE_PERMISSION = 123;
    /**
     * An empty value sends the broadcast without an action. "1" (ignoring case) selects
     * "AdminUploadPhotos", and any other non-empty value selects "ViewPhotos".
     */
    String fromAdmin = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        recyclerView = findViewById(R.id.recycler_view);

        // The extras are read only when a bundle exists and holds at least one entry. Otherwise
        // the field defaults stay as they are.
        if (getIntent().getExtras() != null && !getIntent().getExtras().isEmpty()) {
            // A zero index is treated the same as a missing extra, so templeIndex stays 0.
            if (getIntent().getIntExtra("selectedTempleIndex", 0) != 0) {
                templeIndex = getIntent().getIntExtra("selectedTempleIndex", 0);
            }
            if (getIntent().getStringExtra("date_dob_upload") != null && getIntent().getStringExtra("date_dob_upload") != "") {
                date_text = getIntent().getStringExtra("date_dob_upload");
            }
            fromAdmin = getIntent().getExtras().getString("fromAdmin", "");
        }

        empty_UploadPhoto = findViewById(R.id.empty_UploadPhoto);
        setTitle("All Photos");
        populateImagesFromGallery();
    }

    public void btnChoosePhotosClick(View v) {
        try {
            // The paths come from the adapter's checked state, which is built up by
            // myToggleSelection.
            ArrayList<String> selectedItems = imageAdapter.getCheckedItems();
            Toast.makeText(GalleryActivity.this, "Total photos selected: " + selectedItems.size(), Toast.LENGTH_SHORT).show();
            Log.d("GalleryActivity", "Selected Items: " + selectedItems.toString());
            Intent intent = new Intent();

            // setPackage limits this implicit broadcast to receivers inside this app.
            intent.setPackage(getPackageName());
            intent.putExtra("SelectedPhoto", selectedItems);
            if (!fromAdmin.isEmpty()) {
                if (fromAdmin.equalsIgnoreCase("1")) {
                    intent.setAction("AdminUploadPhotos");
                } else {
                    intent.setAction("ViewPhotos");
                }
            }
            // The result goes back as a broadcast rather than through setResult, so the receiver
            // has to be registered for the matching action.
            sendBroadcast(intent);

            finish();
            onBackClickAnimation();
        } catch (Exception e) {
            Common.writelog(tag, "btnChoosePhotosClick:Error::" + e.getMessage());
        }
    }

    private void populateImagesFromGallery() {

        ArrayList<String> allPhotos = loadPhotosFromNativeGallery();
        // No images on the device hides the grid and shows the empty layout. In that case no
        // adapter is created.
        if (allPhotos.size() <= 0) {
            recyclerView.setVisibility(View.GONE);
            empty_UploadPhoto.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            empty_UploadPhoto.setVisibility(View.GONE);
            initializeRecyclerView(allPhotos);
        }
    }

    private ArrayList<String> loadPhotosFromNativeGallery() {

        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
        // Sorted by DATE_ADDED descending, so the most recently added image comes first in the
        // grid.
        Cursor cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");

        ArrayList<String> imagesList = new ArrayList();
        // One path is added per cursor row, so imagesList index i always matches cursor position
        // i, which is what the println below relies on.
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            int dataColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            imagesList.add(cursor.getString(dataColumnIndex));

            System.out.println("=====> Array path => " + imagesList.get(i));
        }
        return imagesList;
    }

    private void initializeRecyclerView(ArrayList<String> allPhotos) {
        imageAdapter = new ImageAdapterNew(getSupportActionBar(), GalleryActivity.this, allPhotos);
        // Three columns per row, for example 10 photos fill four rows with one photo in the last.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(GalleryActivity.this, R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);

        // The activity itself is the item touch listener, and gestureDetector is created next,
        // before any touch event can arrive.
        recyclerView.addOnItemTouchListener(this);
        gestureDetector = new GestureDetectorCompat(this, new RecyclerViewDemoOnGestureListener());
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ItemOffsetDecoration(GalleryActivity.this, R.dimen.item_offset));
        recyclerView.setAdapter(imageAdapter);

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent event) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {

        // Every event is fed to the detector, and returning false never takes over the touch
        // stream, so the grid still scrolls normally.
        this.gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.galleryContainer) {
            // The child's adapter position is used as the selection index passed to the adapter.
            int idx = recyclerView.getChildPosition(v);
            final RelativeLayout container = v.findViewById(R.id.galleryContainer);
            container.setSelected(true);
            myToggleSelection(idx);
            imageAdapter.getItem(idx);
        }

    }

    private void myToggleSelection(int idx) {
        imageAdapter.toggleSelection(idx);
        getString(R.string.selected_count, String.valueOf(imageAdapter.getSelectedItemCount()));
        // The action bar title is rewritten on each toggle, for example to "3 Selected" after
        // three photos are checked.
        Constvalue.setActionbar(getSupportActionBar(), this, this, imageAdapter.getSelectedItemCount() + " Selected");
    }

    /**
     * Both gestures find the child under the touch point and toggle it. A single tap goes through
     * onClick, which only acts when the view's id is galleryContainer, while a long press toggles
     * directly.
     */
    private class RecyclerViewDemoOnGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
            // taps between items find no child view
            if (view != null) {
                onClick(view);
            }
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (view != null) {
                // Unlike a single tap, a long press skips the id check in onClick and toggles the
                // child under the finger.
                int idx = recyclerView.getChildPosition(view);
                final RelativeLayout container = view.findViewById(R.id.galleryContainer);
                container.setSelected(true);
                myToggleSelection(idx);
            }
            super.onLongPress(e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            switch (item.getItemId()) {
                case android.R.id.home:
                    // The up button uses the default back behaviour, so no broadcast is sent and
                    // the selection is discarded.
                    super.onBackPressed();
            }
        } catch (Exception e) {
            Common.writelog(tag, "onOptionsItemSelected::183:" + e.getMessage());
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
