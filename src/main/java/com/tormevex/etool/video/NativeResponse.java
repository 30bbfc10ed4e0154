package com.tormevex.etool.video;

/**
 * A video to show in a MediaView.
 */
public class NativeResponse {
    private final VideoActicle video;

    public NativeResponse(VideoActicle video) {
        this.video = video;
    }

    public VideoActicle getVideo() {
        return video;
    }
}
