/*
 * Wraps a list of FileMode entries under videos, which stays null until setVideos is called.
 */
package com.alvalin.vctb.business.javascript.response;

import java.util.List;

public class VideoResponse {
    private List<FileMode> videos;

    public List<FileMode> getVideos() {
        return videos;
    }

    public void setVideos(List<FileMode> videos) {
        this.videos = videos;
    }
}
