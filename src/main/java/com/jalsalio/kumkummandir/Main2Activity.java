/*
 * Launches the camera app for a photo and shows the returned bitmap in an image view.
 */
package com.jalsalio.kumkummandir;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class Main2Activity extends AppCompatActivity {
    /**
     * Request code that onActivityResult matches to recognize the camera result.
     */
    private static final int CAMERA_REQUEST = 1888;
    ImageView mimageView;
    private String mFilePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        mimageView = (ImageView) this.findViewById(R.id.image_from_camera);
        Button photoButton = (Button) this.findViewById(R.id.take_image_from_camera);
    }

    /**
     * Takes a View parameter and has no caller in this class.
     */
    public void takeImageFromCamera(View view) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // asks the camera app to open the front camera
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        startActivityForResult(intent, CAMERA_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled capture returns a result code other than RESULT_OK and is ignored.
        if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
            // Without an output URI, the capture intent returns a small thumbnail in the "data"
            // extra, not the full-size image.
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            mimageView.setImageBitmap(photo);

        }
    }
}
