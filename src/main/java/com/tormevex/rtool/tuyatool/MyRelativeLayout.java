/*
 * When dispatch is on and a doodle is set, intercepts every touch before its children and forwards
 * it to the doodle's onTouchEvent; otherwise touches reach children and this layout as usual. The
 * event is passed unchanged, so the doodle gets this layout's coordinates.
 */
package com.tormevex.rtool.tuyatool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * The reader's page area: while dispatching, touches go to the doodle instead of the page.
 */
public class MyRelativeLayout extends RelativeLayout {

    private boolean dispatch;
    private Doodle doodle;

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDispatch(boolean dispatch) {
        this.dispatch = dispatch;
    }

    public void setDoodle(Doodle doodle) {
        this.doodle = doodle;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return dispatch && doodle != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return dispatch && doodle != null ? doodle.onTouchEvent(event) : super.onTouchEvent(event);
    }
}
