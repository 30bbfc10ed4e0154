/*
 * Shows the image whose URL arrives in the "url" extra. ImageLoader draws it into a full-screen
 * ImageView on black, and a tap anywhere finishes the activity.
 */
package com.tormevex.etool.ui.imageviewer;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.util.ImageLoader;

/**
 * Shows one image over the whole screen; a tap closes it.
 */
public class ImageViewerActivity extends EToolActivity {

    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageView = new ImageView(this);
        // FIT_CENTER keeps the aspect ratio. For example, a 1000×500 image on a 500×1000 view is
        // drawn at 500×250, centred, with black bands above and below.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundColor(0xFF000000);
        setContentView(imageView);
        ImageLoader.display(imageView, getIntent().getStringExtra("url"));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
