/*
 * Plays a feedback tone through one lazily created, process-wide ToneGenerator on the notification
 * stream; the method is synchronized so that concurrent callers share it.
 */
package com.alvalin.common.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Scan beeps: a short high tone for a success, a longer low one for a failure.
 */
public class SoundManage {

    public enum SoundType {
        SUCCESS,
        FAILURE
    }

    private static ToneGenerator toneGenerator;

    public static synchronized void PlaySound(Context context, SoundType type) {
        try {
            if (toneGenerator == null) {
                // Created on the first call and kept for the process; if creation throws, the
                // field stays null and the next call tries again.
                toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
            }
            if (type == SoundType.FAILURE) {
                toneGenerator.startTone(ToneGenerator.TONE_PROP_NACK, 400);
            } else {
                toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
            }
        } catch (RuntimeException e) {
            LogUtils.e("SoundManage: " + e.getMessage());
        }
    }
}
