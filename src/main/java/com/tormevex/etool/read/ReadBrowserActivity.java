package com.tormevex.etool.read;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tormevex.etool.EToolActivity;

/**
 * A reading article's screen, opened by its id.
 */
public class ReadBrowserActivity extends EToolActivity {

    public static void open(Long id, Activity activity) {
        activity.startActivity(new Intent(activity, ReadBrowserActivity.class).putExtra("id", id));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("阅读 " + getIntent().getLongExtra("id", 0));
        setContentView(text);
    }
}
