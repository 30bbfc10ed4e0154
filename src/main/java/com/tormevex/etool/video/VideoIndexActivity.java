package com.tormevex.etool.video;

import com.tormevex.etool.TextScreen;

/**
 * The video index.
 */
public class VideoIndexActivity extends TextScreen {
}
