package com.tormevex.etool;

import android.os.Bundle;
import android.widget.TextView;


/**
 * Base of the plain screens: the title and the text they were opened with (extras "title" and
 * "text").
 */
public abstract class TextScreen extends EToolActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("title") + "\n" + getIntent().getStringExtra("text"));
        setContentView(text);
    }
}
