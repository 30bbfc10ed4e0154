package com.tormevex.etool.video.index;

import android.os.Bundle;
import android.widget.TextView;

import com.tormevex.etool.EToolActivity;

/**
 * The videos of a subscription: shows the query it was opened with.
 */
public class VideoBySubscriptionActivity extends EToolActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String showQuery = getIntent().getStringExtra("showQuery");
        setTitle(showQuery);
        TextView text = new TextView(this);
        text.setText(showQuery + "\n" + getIntent().getStringExtra("query"));
        setContentView(text);
    }
}
