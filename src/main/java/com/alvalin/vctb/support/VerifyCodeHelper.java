/*
 * Renders a code string into an ARGB bitmap sized from dimension resources. It paints a light grey
 * background, draws each character in a random dark colour with random horizontal and vertical
 * jitter and tilt, then adds four random noise lines on top. One shared instance and one Random
 * serve all callers.
 */
package com.alvalin.vctb.support;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.alvalin.formalwork.R;
import com.alvalin.vctb.application.AlvaLinApplication;

import java.util.Random;

/**
 * Draws a code as a captcha picture: each character in its own colour, tilt and height over a few
 * noise lines. Every call draws the code anew, so a refresh gives a different picture.
 */
public class VerifyCodeHelper {

    private static final int LINE_COUNT = 4;

    private static VerifyCodeHelper instance;

    private final Random random = new Random();

    /**
     * Created on the first call; synchronized so two threads cannot each make an instance.
     */
    public static synchronized VerifyCodeHelper getInstance() {
        if (instance == null) {
            instance = new VerifyCodeHelper();
        }
        return instance;
    }

    public Bitmap createBitmap(String code) {
        Resources res = AlvaLinApplication.getAppContext().getResources();
        int width = res.getDimensionPixelSize(R.dimen.verification_code_width);
        int height = res.getDimensionPixelSize(R.dimen.verification_code_height);
        float textSize = res.getDimension(R.dimen.verification_code_text_size);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(238, 238, 238));

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setFakeBoldText(true);
        // A null code draws only the background and the noise lines.
        int length = code == null ? 0 : code.length();
        // The width is split into length + 1 slots. With width 300 and 4 characters, step is 60,
        // and character i starts at 60 × (i + 0.5) plus 0 to 19 px of jitter.
        float step = width / (float) (length + 1);
        for (int i = 0; i < length; i++) {
            paint.setColor(randomColor());
            float x = step * (i + 0.5f) + random.nextInt((int) Math.max(1, step / 3));
            // The baseline sits near the middle, lowered by a third of the text size so the glyphs
            // look centred, then moved by 0 to height/6 less height/12, about ±height/12.
            float y = height / 2f + textSize / 3f + random.nextInt(Math.max(1, height / 6)) - height / 12f;
            canvas.save();
            // The tilt is −15 to +15 degrees around the character's own baseline point; save and
            // restore keep each rotation from carrying over to the next character.
            canvas.rotate(random.nextInt(31) - 15, x, y);
            canvas.drawText(String.valueOf(code.charAt(i)), x, y, paint);
            canvas.restore();
        }

        paint.setStrokeWidth(2);
        for (int i = 0; i < LINE_COUNT; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(width), random.nextInt(height),
                    random.nextInt(width), random.nextInt(height), paint);
        }
        return bitmap;
    }

    private int randomColor() {
        // Each channel stays below 160, so every colour stays dark enough to show on the light
        // grey background.
        return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
    }
}
