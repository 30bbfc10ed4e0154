package com.tormevex.etool.dragMenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The doodle tools' floating menu: a button that opens or folds its tools (more, undo, paint,
 * share, hide); a tool tells the listener its type.
 */
public class SuspendButtonLayout extends LinearLayout {

    public static final int TYPE_MORE = 0;
    public static final int TYPE_UNDO = 1;
    public static final int TYPE_PAINT = 2;
    public static final int TYPE_SHARE = 3;
    public static final int TYPE_HIDE = 4;
    private static final String[] LABELS = {"更多", "撤销", "画笔", "分享", "隐藏"};

    public interface OnSuspendListener {
        void onSuspend(int type);
    }

    /** The listener of the menu's older form: a child button's number, from 1. */
    public interface SuspendButtonListener {
        void onButtonStatusChanged(int status);

        void onChildButtonClick(int index);
    }

    private OnSuspendListener listener;
    private final Button[] tools = new Button[LABELS.length];

    public SuspendButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        Button main = new Button(context);
        main.setText("涂鸦");
        main.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setToolsVisible(tools[0].getVisibility() != VISIBLE);
            }
        });
        addView(main);
        for (int i = 0; i < LABELS.length; i++) {
            final int type = i;
            tools[i] = new Button(context);
            tools[i].setText(LABELS[i]);
            tools[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSuspend(type);
                    }
                }
            });
            addView(tools[i]);
        }
    }

    private void setToolsVisible(boolean visible) {
        for (Button tool : tools) {
            tool.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /** Folds the tools away, leaving the menu's button. */
    public void minButton() {
        setToolsVisible(false);
    }

    public void setOnSuspendListener(OnSuspendListener listener) {
        this.listener = listener;
    }
}
