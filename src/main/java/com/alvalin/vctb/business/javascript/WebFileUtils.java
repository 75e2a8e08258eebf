/*
 * Resolves the Uri a file chooser returns to a local path the upload can read. getPath tries
 * direct paths first: the file scheme, then document ids of known providers, then the MediaStore
 * data column. Only when none of these names an existing file does it call copyToCache, which
 * streams the content into the cache directory. queryColumn is the single-row lookup both use, and
 * it answers null instead of throwing.
 */
package com.alvalin.vctb.business.javascript;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns the Uri a file chooser returns into a file path the upload can read.
 */
public class WebFileUtils {

    /**
     * Resolves file Uris, documents of the external-storage, downloads and media providers, and
     * MediaStore Uris to their path. Content no path can be found for is copied into the cache
     * directory under its display name. Returns null when nothing can be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A file Uri already carries its path, which is returned without checking that the file
        // exists.
        if ("file".equalsIgnoreCase(scheme)) {
            return uri.getPath();
        }
        // Any scheme other than file or content gives null.
        if (!"content".equalsIgnoreCase(scheme)) {
            return null;
        }
        String path = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // Ids look like "primary:Download/a.pdf". Only the primary volume is mapped, here
                // to the external storage directory plus "/Download/a.pdf".
                String[] split = docId.split(":");
                if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
                    path = Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // A "raw:" id holds the path after its four-character prefix, so
                // "raw:/storage/x.pdf" gives "/storage/x.pdf".
                if (docId.startsWith("raw:")) {
                    path = docId.substring(4);
                } else if (TextUtils.isDigitsOnly(docId)) {
                    // A numeric id is a row of the public downloads table, addressed by appending
                    // it to that Uri.
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    path = queryColumn(context, contentUri, MediaStore.MediaColumns.DATA, null, null);
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // Media ids are "type:rowId": "image:42" queries the images table for _id 42.
                String[] split = docId.split(":");
                Uri contentUri = null;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // Unknown types, or ids with no row part, leave path null, so the copy below runs.
                if (contentUri != null && split.length > 1) {
                    path = queryColumn(context, contentUri, MediaStore.MediaColumns.DATA, "_id=?", new String[]{split[1]});
                }
            }
        } else {
            // Other content Uris are asked for the data column directly.
            path = queryColumn(context, uri, MediaStore.MediaColumns.DATA, null, null);
        }
        // A missing path, or one naming no existing file, falls back to copying the content.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            path = copyToCache(context, uri);
        }
        return path;
    }

    /** The column's value in the first row the provider answers for the Uri, or null. */
    private static String queryColumn(Context context, Uri uri, String column, String selection, String[] selectionArgs) {
        // The cursor is closed on every return path, and any provider error is printed and treated
        // as no value.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                // getColumnIndex gives -1 when the provider left the column out.
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        // The display name becomes the cache file name, with the Uri's last segment as fallback.
        String name = queryColumn(context, uri, MediaStore.MediaColumns.DISPLAY_NAME, null, null);
        if (TextUtils.isEmpty(name)) {
            name = uri.getLastPathSegment();
        }
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // getName keeps only the last path component, so the copy lands directly in the cache
        // directory and replaces any file of that name.
        File file = new File(context.getCacheDir(), new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8192-byte chunks until read returns -1 at end of stream.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
