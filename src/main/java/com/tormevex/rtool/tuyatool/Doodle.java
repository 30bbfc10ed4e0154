/*
 * Records finger strokes as paths and draws them all with one red, round-capped paint, so after
 * setSize every stroke, old ones too, takes the new width on the next redraw. A touch-down starts
 * a new path and moves extend the last one; undo, the back key and clearing remove paths from the
 * end or all at once. While canDraw is false touches are refused, so they pass to views beneath.
 */
package com.tormevex.rtool.tuyatool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A layer to draw on with a finger, in red strokes of a set width, while drawing is on.
 */
public class Doodle extends View {

    private final List<Path> strokes = new ArrayList<Path>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean canDraw = true;

    public Doodle(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setSize(int width) {
        paint.setStrokeWidth(width);
    }

    public boolean isCanDraw() {
        return canDraw;
    }

    public void setCanDraw(boolean canDraw) {
        this.canDraw = canDraw;
    }

    public int getStrokeCount() {
        return strokes.size();
    }

    /** Takes the last stroke away. */
    public void undo() {
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
            invalidate();
        }
    }

    /** Starts afresh: no strokes. */
    public void clearStatus() {
        strokes.clear();
        invalidate();
    }

    public void clearMap() {
        clearStatus();
    }

    /** Back takes the last stroke away while there is one. */
    public boolean handleBackKey() {
        // Gives false when hidden or empty, so the caller's own back handling goes on; otherwise
        // back is consumed by undoing one stroke.
        if (getVisibility() != VISIBLE || strokes.isEmpty()) {
            return false;
        }
        undo();
        return true;
    }

    /** The strokes alone, on a transparent bitmap the size of the view. */
    public Bitmap getBitmap() {
        // Sizes are kept at least 1 because createBitmap rejects 0, so a view not yet laid out
        // gives a 1x1 bitmap; draw also paints any background the view has.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Path stroke : strokes) {
            canvas.drawPath(stroke, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canDraw) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Path stroke = new Path();
            stroke.moveTo(event.getX(), event.getY());
            strokes.add(stroke);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && !strokes.isEmpty()) {
            strokes.get(strokes.size() - 1).lineTo(event.getX(), event.getY());
        }
        invalidate();
        return true;
    }
}
