/*
 * A PopupWindow subclass whose constructors pass their arguments unchanged to PopupWindow. All of
 * them except the no-argument one then set the popup so the soft keyboard can be used with it and
 * the window resizes when the keyboard appears.
 */
package com.tormevex.etool.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class NewsPopupWindow extends PopupWindow {
    /**
     * Unlike the other constructors, this one does not call initDefault, so the input method and
     * soft-input modes keep the PopupWindow defaults.
     */
    public NewsPopupWindow() {
        super();
    }

    public NewsPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefault();
    }

    public NewsPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefault();
    }

    public NewsPopupWindow(Context context) {
        super(context);
        initDefault();
    }

    public NewsPopupWindow(int width, int height) {
        super(width, height);
        initDefault();
    }

    public NewsPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        initDefault();
    }

    public NewsPopupWindow(View contentView) {
        super(contentView);
        initDefault();
    }

    // Keep the soft keyboard available and resize the content when it shows
    private void initDefault() {
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
