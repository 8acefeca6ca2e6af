package com.jalsalio.kumkummandir.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.jalsalio.kumkummandir.common.Common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers used by Common.getForApi19 to copy a downloads document that has no file path into
 * the app's cache.
 */
public class Fileutils {

    public static class FileUtils {

        private static final String DOCUMENTS_DIR = "documents";

        /**
         * Display name of the document, e.g. "report.pdf". A file Uri gives its file name; a
         * content Uri its DISPLAY_NAME column, falling back to the last path segment. A "/" in the
         * name becomes "_". Null when nothing is found.
         */
        public static String getFileName(Context context, Uri uri) {
            String name = null;
            try {
                if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
                    if (uri.getPath() != null) {
                        name = new File(uri.getPath()).getName();
                    }
                } else {
                    Cursor cursor = null;
                    try {
                        cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                            if (index >= 0) {
                                name = cursor.getString(index);
                            }
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
            } catch (Exception e) {
                Common.writelog("Fileutils", "getFileName() Err:" + e.getMessage());
            }
            if (name == null || name.isEmpty()) {
                name = uri.getLastPathSegment();
            }
            if (name != null) {
                name = name.replace('/', '_');
            }
            return name;
        }

        /**
         * The "documents" folder in the app's cache directory, created when missing.
         */
        public static File getDocumentCacheDir(Context context) {
            File dir = new File(context.getCacheDir(), DOCUMENTS_DIR);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return dir;
        }

        /**
         * A file named name in directory that does not exist yet. When "a.pdf" is taken, "a (1).pdf",
         * "a (2).pdf" and so on are tried. Null when name is null. The file is not created.
         */
        public static File generateFileName(String name, File directory) {
            if (name == null) {
                return null;
            }
            File file = new File(directory, name);
            if (file.exists()) {
                String fileName = name;
                String extension = "";
                int dotIndex = name.lastIndexOf('.');
                if (dotIndex > 0) {
                    fileName = name.substring(0, dotIndex);
                    extension = name.substring(dotIndex);
                }
                int index = 0;
                while (file.exists()) {
                    index++;
                    file = new File(directory, fileName + " (" + index + ")" + extension);
                }
            }
            return file;
        }

        /**
         * Copies the content behind uri to destinationPath. Failures are only logged.
         */
        public static void saveFileFromUri(Context context, Uri uri, String destinationPath) {
            InputStream is = null;
            OutputStream os = null;
            try {
                is = context.getContentResolver().openInputStream(uri);
                if (is == null) {
                    Common.writelog("Fileutils", "saveFileFromUri() no stream for " + uri);
                    return;
                }
                os = new FileOutputStream(destinationPath);
                byte[] buffer = new byte[8192];
                int read;
                while ((read = is.read(buffer)) != -1) {
                    os.write(buffer, 0, read);
                }
                os.flush();
            } catch (Exception e) {
                Common.writelog("Fileutils", "saveFileFromUri() Err:" + e.getMessage());
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (os != null) {
                        os.close();
                    }
                } catch (Exception e) {
                    Common.writelog("Fileutils", "saveFileFromUri() close Err:" + e.getMessage());
                }
            }
        }
    }
}
