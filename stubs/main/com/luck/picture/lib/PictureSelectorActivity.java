/*
 * Stand-in for the PictureSelector 2.x gallery screen (com.luck.picture.lib, library version used
 * here not served). The gallery is treated as a device: a test or run puts the files "the user
 * picks" in a static queue (pick), and the screen answers at once with those of the wanted media
 * type, up to the maximum, as LocalMedia. With compression on, each image that decodes is
 * re-encoded as a JPEG in the cache dir and reported as the compressed copy. Fewer files than the
 * minimum, or none, answer RESULT_CANCELED. Needs an <activity> entry in the app manifest.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class PictureSelectorActivity extends Activity {
    static final String EXTRA_MIME_TYPE = "mimeType";
    static final String EXTRA_MAX = "maxSelectNum";
    static final String EXTRA_MIN = "minSelectNum";
    static final String EXTRA_COMPRESS = "compress";

    private static final ConcurrentLinkedQueue<String> PICKS = new ConcurrentLinkedQueue<>();

    /** Queues files for the next picker to answer with. */
    public static void pick(String... paths) {
        for (String path : paths) {
            PICKS.add(path);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        int mimeType = intent.getIntExtra(EXTRA_MIME_TYPE, PictureMimeType.ofImage());
        int max = intent.getIntExtra(EXTRA_MAX, 1);
        int min = intent.getIntExtra(EXTRA_MIN, 0);
        boolean compress = intent.getBooleanExtra(EXTRA_COMPRESS, false);

        List<String> chosen = new ArrayList<>();
        for (Iterator<String> it = PICKS.iterator(); it.hasNext() && chosen.size() < max; ) {
            String path = it.next();
            if (PictureMimeType.ofFile(path) == mimeType) {
                it.remove();
                chosen.add(path);
            }
        }
        if (chosen.isEmpty() || chosen.size() < min) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<LocalMedia> result = new ArrayList<>();
        for (String path : chosen) {
            LocalMedia media = new LocalMedia(path);
            if (compress && mimeType == PictureMimeType.ofImage()) {
                media.setCompressPath(compressImage(path));
            }
            result.add(media);
        }
        setResult(RESULT_OK, new Intent().putExtra(PictureSelector.EXTRA_RESULT, result));
        finish();
    }

    /** JPEG copy at quality 80, or null when the file does not decode as an image. */
    private String compressImage(String path) {
        Bitmap bitmap;
        try (InputStream in = new FileInputStream(path)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        File dir = new File(getCacheDir(), "picture_compress");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        File out = new File(dir, (dot > 0 ? name.substring(0, dot) : name) + "_" + System.nanoTime() + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream) ? out.getAbsolutePath() : null;
        } catch (IOException e) {
            return null;
        } finally {
            bitmap.recycle();
        }
    }
}
