package com.tormevex.etool.translate;

import android.os.Bundle;
import android.widget.TextView;

import com.tormevex.etool.EToolActivity;

/**
 * The translation screen.
 */
public class TranslateActivity extends EToolActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("翻译");
        TextView text = new TextView(this);
        text.setText("翻译");
        setContentView(text);
    }
}
