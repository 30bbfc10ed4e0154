package com.tormevex.etool.listen;

import android.os.Bundle;
import android.widget.TextView;

import com.tormevex.etool.EToolActivity;

/**
 * Base of the plain screens opened for an article: its title, and what the screen is for.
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
