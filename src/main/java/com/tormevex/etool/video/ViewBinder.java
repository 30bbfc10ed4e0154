/*
 * Holds the layout resource and view ids a renderer needs, made through Builder: the layout id is
 * required by its constructor, while the two view ids stay 0 unless set. The fields are
 * package-private and read directly inside this package.
 */
package com.tormevex.etool.video;

/**
 * Which layout shows a video's poster, and the ids of its views.
 */
public class ViewBinder {
    final int layoutId;
    final int videoId;
    final int mainImageId;

    private ViewBinder(Builder builder) {
        layoutId = builder.layoutId;
        videoId = builder.videoId;
        mainImageId = builder.mainImageId;
    }

    public static class Builder {
        private final int layoutId;
        private int videoId;
        private int mainImageId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder videoId(int id) {
            videoId = id;
            return this;
        }

        public Builder mainImageId(int id) {
            mainImageId = id;
            return this;
        }

        public ViewBinder build() {
            return new ViewBinder(this);
        }
    }
}
