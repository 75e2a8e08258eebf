/*
 * Wraps a list of FileMode entries under images, the same element type used for files and videos.
 */
package com.alvalin.vctb.business.javascript.response;

import java.util.List;

public class ImageResponse {
    private List<FileMode> images;

    public List<FileMode> getImages() {
        return images;
    }

    public void setImages(List<FileMode> images) {
        this.images = images;
    }
}
