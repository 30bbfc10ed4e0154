package com.tormevex.etool.video;

import android.os.Bundle;
import android.widget.TextView;

import com.tormevex.etool.EToolActivity;

/**
 * The video index.
 */
public class VideoIndexActivity extends EToolActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("视频");
        TextView text = new TextView(this);
        text.setText("视频");
        setContentView(text);
    }
}
