/*
 * Finger-drawing surface. Each stroke grows a Path while the finger moves and is drawn permanently
 * into the bitmap through canvas when the finger lifts. onDraw paints the bitmap and then the
 * stroke in progress. A bitmap supplied through setBitmap is used at the first sizing; otherwise a
 * white bitmap of the view's size is created.
 */
package com.altarix.controllers.forms;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

public class SignatureView extends View {

    private Path path;
    private Paint drawPaint;
    private Paint canvasPaint;
    private Canvas canvas;
    /**
     * Public so that SignatureActivity can read the drawing as its result.
     */
    public Bitmap bitmap;
    /**
     * Set by any touch and cleared by resetArea.
     */
    public boolean edited = false;
    /**
     * Holds a bitmap supplied before layout so that the first onSizeChanged uses it instead of a
     * blank one; it is cleared once used.
     */
    private Bitmap baseBitmap= null;

    public SignatureView(Context context, AttributeSet attrs){
        super(context, attrs);
        // Ensures onDraw is called for this custom view.
        setWillNotDraw(false);
        setupDrawing();
    }

    private void setupDrawing(){
        path = new Path();
        drawPaint = new Paint();
        drawPaint.setColor(Color.BLACK);
        drawPaint.setAntiAlias(true);
        // Strokes are 20 pixels wide, with round joins and caps.
        drawPaint.setStrokeWidth(20);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);
        canvasPaint = new Paint(Paint.DITHER_FLAG);
    }

    /**
     * Paints the current bitmap white, so a bitmap must already exist from setBitmap or
     * onSizeChanged.
     */
    public void resetArea() {
        this.edited = false;
        this.canvas = new Canvas(this.bitmap);
        this.canvas.drawColor(Color.WHITE);
        invalidate();
    }

    public void setBitmap(Bitmap image) {
        this.bitmap = image;
        this.baseBitmap = image;
        this.canvas = new Canvas(image);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Only the first size change after setBitmap keeps the supplied image; any later size
        // change creates a fresh blank bitmap of the new size.
        if (this.baseBitmap != null) {
            this.bitmap = this.baseBitmap;
            this.baseBitmap = null;
        } else {
            this.bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            resetArea();
        }
    }

    @Override
    protected void onDraw(Canvas canvas){
        canvas.drawBitmap(bitmap, 0, 0, canvasPaint);
        canvas.drawPath(path, drawPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event){
        this.edited = true;
        float touchX = event.getX();
        float touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(touchX, touchY);
                // The extra lineTo to the same point lets a single tap draw a round dot.
                path.lineTo(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(touchX, touchY);
                break;
            case MotionEvent.ACTION_UP:
                // The stroke is committed into the bitmap, then the path is cleared for the next
                // stroke.
                this.canvas.drawPath(path, drawPaint);
                path.reset();
                break;
            default:
                // Other actions, such as a cancel, return false without redrawing, so the path
                // keeps its points.
                return false;
        }
        invalidate();
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Stops parents such as a scroll view from taking over touches in the middle of a stroke.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                ViewParent parent = this.getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
