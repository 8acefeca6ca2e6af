/*
 * Stands in for the device's media store on the emulated device. `give` writes JPEG files named
 * IMG_1.jpg upward into the Pictures folder, each one second newer than the last, and then
 * registers this provider under `MediaStore.AUTHORITY`. `query` lists the folder newest first, or
 * a single file when the uri ends in a number. `insert` only hands back the next free id; writing
 * the picture goes through `openFile` on that uri. `give` has to run before the app queries
 * photos, or no provider answers.
 */
package start;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * The emulated device's photo store, which Robolectric doesn't have: the "media" provider over the
 * pictures in the device's Pictures folder (IMG_<id>.jpg), newest first; an insert adds a picture.
 * {@link #give} puts some there.
 */
public class DevicePhotos extends ContentProvider {

    /**
     * The colour cycles by index: with 6 pictures, the sixth (i = 5) gets the first colour again.
     */
    private static final int[] COLOURS = {0xFFC0392B, 0xFF2E86C1, 0xFF229954, 0xFFF39C12, 0xFF8E44AD};

    /** Puts the given number of pictures in the device's photo store and returns their files. */
    public static File[] give(int count) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File[] files = new File[count];
        for (int i = 0; i < count; i++) {
            Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
            new Canvas(bitmap).drawColor(COLOURS[i % COLOURS.length]);
            // Ids start at 1: i = 0 writes IMG_1.jpg.
            files[i] = file(i + 1);
            try (FileOutputStream out = new FileOutputStream(files[i])) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // With 4 pictures, IMG_4.jpg is the newest, so `query` lists ids 4, 3, 2, 1.
            files[i].setLastModified(1_700_000_000_000L + i * 1000L);
        }
        Robolectric.setupContentProvider(DevicePhotos.class, MediaStore.AUTHORITY);
        return files;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File[] files = dir.listFiles();
        // A missing folder gives an empty cursor instead of a failure.
        if (files == null) {
            files = new File[0];
        }
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        // A uri such as .../media/7 selects IMG_7.jpg alone; whether that file exists is not
        // checked.
        if (!uri.getPathSegments().isEmpty() && uri.getLastPathSegment().matches("\\d+")) {
            files = new File[]{file(ContentUris.parseId(uri))};
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (int i = 0; i < files.length; i++) {
            // Columns follow the caller's projection, and any column not handled here is null.
            // `DATE_ADDED` is in seconds: 1_700_000_003_000 ms becomes 1_700_000_003.
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                switch (projection[c]) {
                    case MediaStore.Images.Media.DATA: row[c] = files[i].getAbsolutePath(); break;
                    case MediaStore.Images.Media._ID: row[c] = id(files[i]); break;
                    case MediaStore.Images.Media.DISPLAY_NAME: row[c] = files[i].getName(); break;
                    case MediaStore.Images.Media.DATE_ADDED: row[c] = files[i].lastModified() / 1000; break;
                    default: row[c] = null;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Every uri is reported as a JPEG.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The new id is one above the highest id in the folder, and at least 1: with IMG_1 to
        // IMG_4 present, this returns .../5. No file is created until `openFile` is called in a
        // writing mode.
        long id = 1;
        File[] files = file(0).getParentFile().listFiles();
        for (File f : files == null ? new File[0] : files) {
            id = Math.max(id, id(f) + 1);
        }
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(file(ContentUris.parseId(uri)), ParcelFileDescriptor.parseMode(mode));
    }

    private static File file(long id) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "IMG_" + id + ".jpg");
    }

    private static long id(File file) {
        // The id comes from all the digits in the name: "IMG_12.jpg" gives 12, and a name with no
        // digits gives 0.
        String digits = file.getName().replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deleting removes nothing and reports 0 rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updating changes nothing and reports 0 rows.
        return 0;
    }
}
