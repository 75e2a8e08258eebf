package com.alvalin.vctb.business.javascript.activity.image;

import com.luck.picture.lib.engine.ImageEngine;

/**
 * The image engine FileActivity hands to the gallery picker. One shared instance is enough, since
 * the engine holds no state.
 */
public class GlideEngine implements ImageEngine {

    private static GlideEngine instance;

    private GlideEngine() {
    }

    public static GlideEngine createGlideEngine() {
        if (instance == null) {
            synchronized (GlideEngine.class) {
                if (instance == null) {
                    instance = new GlideEngine();
                }
            }
        }
        return instance;
    }
}
