/*
 * Stand-in for the ZXingLite 1.x capture helper (com.king.zxing, library not served on Maven
 * Central). Decodes camera frames with zxing core (MultiFormatReader) and reports the text to the
 * OnCaptureCallback. The camera is a device: while a helper is resumed and decoding, frames handed
 * in through the static onFrame methods are decoded for real. After a code is found decoding
 * pauses; it resumes on restartPreviewAndDecode(), or at once with autoRestartPreviewAndDecode.
 * When the callback does not take the result and continuous scan is off, the helper returns the
 * text to the activity's caller (extra SCAN_RESULT) and finishes the activity.
 */
package com.king.zxing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

public class CaptureHelper {
    public static final String SCAN_RESULT = "SCAN_RESULT";

    /** The helper whose camera is open, between onResume and onPause. */
    private static CaptureHelper active;

    private final Activity activity;
    private final SurfaceView surfaceView;
    private final View ivTorch;
    private final MultiFormatReader reader = new MultiFormatReader();
    private OnCaptureCallback onCaptureCallback;
    private Collection<BarcodeFormat> decodeFormats;
    private boolean playBeep;
    private boolean vibrate;
    private boolean continuousScan;
    private boolean autoRestartPreviewAndDecode;
    private boolean decoding;
    private boolean torch;
    private ToneGenerator toneGenerator;

    /** The viewfinder only draws the frame; the helper does not need it. */
    public CaptureHelper(Activity activity, SurfaceView surfaceView, ViewfinderView viewfinderView, View ivTorch) {
        this.activity = activity;
        this.surfaceView = surfaceView;
        this.ivTorch = ivTorch;
    }

    public CaptureHelper setOnCaptureCallback(OnCaptureCallback callback) {
        this.onCaptureCallback = callback;
        return this;
    }

    public void onCreate() {
        if (ivTorch != null) {
            ivTorch.setOnClickListener(v -> setTorch(!torch));
        }
    }

    /** Opens the camera: frames are decoded from now on. */
    public void onResume() {
        active = this;
        decoding = true;
        if (surfaceView != null) {
            surfaceView.setVisibility(View.VISIBLE);
        }
    }

    /** Closes the camera; the torch goes off with it. */
    public void onPause() {
        if (active == this) {
            active = null;
        }
        decoding = false;
        if (torch) {
            setTorch(false);
        }
    }

    public void onDestroy() {
        onPause();
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }

    public void restartPreviewAndDecode() {
        decoding = active == this;
    }

    public CaptureHelper playBeep(boolean playBeep) {
        this.playBeep = playBeep;
        return this;
    }

    public CaptureHelper vibrate(boolean vibrate) {
        this.vibrate = vibrate;
        return this;
    }

    public CaptureHelper decodeFormats(Collection<BarcodeFormat> decodeFormats) {
        this.decodeFormats = decodeFormats;
        return this;
    }

    public CaptureHelper autoRestartPreviewAndDecode(boolean autoRestart) {
        this.autoRestartPreviewAndDecode = autoRestart;
        return this;
    }

    public CaptureHelper continuousScan(boolean continuousScan) {
        this.continuousScan = continuousScan;
        return this;
    }

    /** Switches the flash of the first back-facing camera that has one. */
    public void setTorch(boolean on) {
        torch = on;
        try {
            CameraManager manager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
            if (manager == null) {
                return;
            }
            for (String id : manager.getCameraIdList()) {
                Boolean flash = manager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (Boolean.TRUE.equals(flash)) {
                    manager.setTorchMode(id, on);
                    return;
                }
            }
        } catch (Exception e) {
            // No usable flash: the state is kept, nothing lights.
        }
    }

    /** Camera frame as a luminance plane (e.g. the Y plane of an NV21 preview frame). */
    public static boolean onFrame(byte[] luminance, int width, int height) {
        return decodeActive(new PlanarYUVLuminanceSource(luminance, width, height, 0, 0, width, height, false));
    }

    /** Camera frame as a bitmap. */
    public static boolean onFrame(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return decodeActive(new RGBLuminanceSource(width, height, pixels));
    }

    /** Returns true when the frame held a code of the wanted formats and it was reported. */
    private static boolean decodeActive(LuminanceSource source) {
        CaptureHelper helper = active;
        return helper != null && helper.decode(source);
    }

    private synchronized boolean decode(LuminanceSource source) {
        if (!decoding) {
            return false;
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (decodeFormats != null) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        Result result;
        try {
            result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (ReaderException e) {
            return false;
        } finally {
            reader.reset();
        }
        decoding = false;
        String text = result.getText();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            onResult(text);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> onResult(text));
        }
        return true;
    }

    private void onResult(String text) {
        if (playBeep) {
            beep();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(200L);
            }
        }
        boolean taken = onCaptureCallback != null && onCaptureCallback.onResultCallback(text);
        if (!taken && !continuousScan) {
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra(SCAN_RESULT, text));
            activity.finish();
            return;
        }
        if (autoRestartPreviewAndDecode) {
            restartPreviewAndDecode();
        }
    }

    private void beep() {
        try {
            if (toneGenerator == null) {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
            }
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        } catch (RuntimeException e) {
            // No audio output available: the scan still counts.
        }
    }
}
