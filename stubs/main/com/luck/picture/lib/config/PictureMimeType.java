/*
 * Stand-in for PictureSelector 2.x media type constants (com.luck.picture.lib, library version
 * used here not served): which kind of media the picker offers.
 */
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    private PictureMimeType() {
    }

    public static int ofImage() {
        return TYPE_IMAGE;
    }

    public static int ofVideo() {
        return TYPE_VIDEO;
    }

    /** Media type of a file, from its extension; 0 when it is neither image nor video. */
    public static int ofFile(String path) {
        String name = path.toLowerCase(java.util.Locale.ROOT);
        String ext = name.substring(name.lastIndexOf('.') + 1);
        switch (ext) {
            case "jpg": case "jpeg": case "png": case "gif": case "webp": case "bmp": case "heic":
                return TYPE_IMAGE;
            case "mp4": case "3gp": case "mkv": case "webm": case "mov": case "avi":
                return TYPE_VIDEO;
            default:
                return 0;
        }
    }
}
