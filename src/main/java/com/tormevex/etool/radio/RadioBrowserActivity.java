package com.tormevex.etool.radio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tormevex.etool.EToolActivity;

/**
 * A radio programme's screen: its title.
 */
public class RadioBrowserActivity extends EToolActivity {

    public static void open(Radio radio, Activity activity) {
        activity.startActivity(new Intent(activity, RadioBrowserActivity.class).putExtra("radio", radio));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Radio radio = (Radio) getIntent().getSerializableExtra("radio");
        setTitle(radio.getTitle());
        TextView text = new TextView(this);
        text.setText(radio.getTitle());
        setContentView(text);
    }
}
