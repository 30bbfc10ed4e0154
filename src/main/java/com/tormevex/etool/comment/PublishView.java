/*
 * A horizontal bar with a text field that takes the spare width and a send button that hands the
 * field's text to the owning SuperCommentActivity's publish. reset, setText and showInput let the
 * owner clear, fill or focus the field.
 */
package com.tormevex.etool.comment;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The publish bar of a comment screen: a text field and a send button.
 */
public class PublishView extends LinearLayout {

    final EditText input;

    PublishView(Context context, final SuperCommentActivity owner) {
        super(context);
        setOrientation(HORIZONTAL);
        setBackgroundColor(0xFFF5F5F5);
        input = new EditText(context);
        input.setHint("写评论…");
        // Width 0 with weight 1 gives the field all the width the button leaves.
        addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                owner.publish(input.getText().toString());
            }
        });
        addView(send);
    }

    public void reset() {
        input.setText("");
    }

    public void setText(String text) {
        input.setText(text);
        // Puts the cursor after the text; text must not be null, since its length is read.
        input.setSelection(text.length());
    }

    public void showInput() {
        setVisibility(VISIBLE);
        input.requestFocus();
    }
}
