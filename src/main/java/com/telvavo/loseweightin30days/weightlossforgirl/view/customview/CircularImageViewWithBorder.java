/*
 * Same circular-crop view as the grey variant, but the ring behind the image is white and
 * anti-aliased. Its radius grows with borderWidth, so setBorderWidth changes the ring's thickness
 * as well as the centre offset. onMeasure stores an inner size 10 px under the measured size, and
 * onDraw takes the centre and both radii from it, so a measure pass must come before drawing. Each
 * draw rebuilds the scaled bitmap and the shader from the current drawable.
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

public class CircularImageViewWithBorder extends AppCompatImageView {
    private Paint bitmapPaint;
    private Paint borderPaint;
    private int borderWidth = 3;
    private Bitmap bitmap;
    private BitmapShader shader;
    private int innerHeight;
    private int innerWidth;

    public CircularImageViewWithBorder(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode != MeasureSpec.EXACTLY) {
            // When the parent does not fix the width, this falls back to innerWidth from the
            // previous measure pass, which is 0 before any pass has run.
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

        // Two extra px are added in every mode, so an exact height of 100 is reported as 102.
        return specSize + 2;
    }

    private void initPaints() {
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        borderPaint = new Paint();
        // Applies the default of 3 through the setter; this only invalidates, because the field
        // already holds 3.
        setBorderWidth(borderWidth);
        setBorderColor(Color.WHITE);
        borderPaint.setAntiAlias(true);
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
            // Scaling to the whole canvas makes the shader's bitmap coordinates match the canvas,
            // so the circle crops the image in place.
            Bitmap bitmapScale = Bitmap.createScaledBitmap(bitmap, canvas.getWidth(), canvas.getHeight(), false);
            shader = new BitmapShader(bitmapScale, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            bitmapPaint.setShader(shader);
            int circleCenter = (innerWidth / 2);

            // With width 100 and borderWidth 3, innerWidth is 90 and the centre is 48. The ring
            // has radius 45 + 3 − 4 = 44 and the image radius 41, which gives a 3 px white ring.
            canvas.drawCircle(circleCenter + borderWidth, circleCenter + borderWidth,
                    ((innerWidth) / 2) + borderWidth - 4.0f, borderPaint);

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
