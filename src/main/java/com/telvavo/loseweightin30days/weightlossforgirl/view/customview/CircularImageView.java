/*
 * Draws the drawable's bitmap cropped to a circle, over a slightly larger light grey circle that
 * casts a soft shadow. onMeasure sizes the view and stores an inner size 10 px smaller, and onDraw
 * takes the circle centre and both radii from it, so a measure pass must come before drawing.
 * initPaints runs from the constructor; it sets up both paints and switches the view to a software
 * layer. Each draw re-reads the drawable, rescales its bitmap to the canvas and builds a fresh
 * shader.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.view.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CircularImageView extends AppCompatImageView {
    private Paint bitmapPaint;
    private Paint borderPaint;
    private int borderWidth = 5;
    private Bitmap bitmap;
    private BitmapShader shader;
    private int innerHeight;
    private int innerWidth;

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    /**
     * Uses the exact size when the parent fixes it; otherwise falls back to innerWidth from the
     * previous measure pass, which is 0 until one has run.
     */
    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode != MeasureSpec.EXACTLY) {
            specSize = innerWidth;
        }

        return specSize;
    }

    private int measureHeight(int measureSpecHeight, int measureSpecWidth) {
        int specMode = MeasureSpec.getMode(measureSpecHeight);
        int specSize = MeasureSpec.getSize(measureSpecHeight);

        if (specMode != MeasureSpec.EXACTLY) {
            specSize = innerHeight;
        }

        // Adds 2 px to whichever height was chosen, so an exact 100 is reported as 102, giving
        // innerHeight 92.
        return specSize + 2;
    }

    private void initPaints() {
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        borderPaint = new Paint();
        setBorderColor(Color.rgb(200, 200, 200));
        // Software layer so the shadow layer is rendered
        setLayerType(LAYER_TYPE_SOFTWARE, borderPaint);
        borderPaint.setShadowLayer(6, 0, 2, Color.rgb(200, 200, 200));
    }

    private void loadBitmap() {
        BitmapDrawable bitmapDrawable = (BitmapDrawable) getDrawable();
        if (bitmapDrawable != null) {
            bitmap = bitmapDrawable.getBitmap();
        }
    }

    @Override
    @SuppressLint("DrawAllocation")
    public void onDraw(Canvas canvas) {
        loadBitmap();

        if (bitmap != null) {
            // The bitmap is stretched to the whole canvas, not just the circle, so the shader's
            // pixels line up with canvas coordinates and the circle shows the matching part of the
            // image.
            Bitmap bitmapScale = Bitmap.createScaledBitmap(bitmap, canvas.getWidth(), canvas.getHeight(), false);
            shader = new BitmapShader(bitmapScale, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            bitmapPaint.setShader(shader);
            // With an exact width of 100, innerWidth is 90 and the centre is 45 + 5 = 50. The grey
            // circle has radius 42 and the image radius 41, leaving a 1 px ring whose shadow shows
            // below it.
            int circleCenter = (innerWidth / 2);

            canvas.drawCircle(circleCenter + borderWidth, circleCenter + borderWidth,
                    ((innerWidth) / 2) + 1f - 4.0f, borderPaint);

            canvas.drawCircle(circleCenter + borderWidth, circleCenter + borderWidth,
                    ((innerWidth) / 2) - 4.0f, bitmapPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec, widthMeasureSpec);

        // Fixed inset, independent of the current border width
        innerWidth = width - 10;
        innerHeight = height - 10;

        setMeasuredDimension(width, height);
    }

    public void setBorderColor(int borderColor) {
        if (borderPaint != null) {
            borderPaint.setColor(borderColor);
        }
        this.invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        this.invalidate();
    }
}
