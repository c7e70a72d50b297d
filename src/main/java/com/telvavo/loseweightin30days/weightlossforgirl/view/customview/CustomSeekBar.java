/*
 * Paints a seek bar track as coloured bands, one for each item added with addProgressItem. Each
 * band is as wide as its share of the sum passed to setProgressPercentages, and the normal seek
 * bar then draws on top. Items must be added before percentages are set and before the first draw,
 * because the list starts null.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.view.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.telvavo.loseweightin30days.weightlossforgirl.model.ProgressItem;

import java.util.ArrayList;

public class CustomSeekBar extends AppCompatSeekBar {
    private ArrayList<ProgressItem> progressItems;
    private int totalProgress;

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clearProgressItems() {
        if (progressItems != null) {
            progressItems.clear();
        }
    }

    public void addProgressItem(int color) {
        if (progressItems == null) {
            progressItems = new ArrayList<>();
        }
        ProgressItem item = new ProgressItem();
        item.color = color;
        progressItems.add(item);
    }

    /**
     * Reads one value per existing item, so the array must be at least as long as the item list.
     * The sum must be non-zero because onDraw divides by it.
     */
    public void setProgressPercentages(int[] percentages) {
        totalProgress = 0;
        for (int i = 0; i < progressItems.size(); i++) {
            progressItems.get(i).progressItemPercentage = percentages[i];
            totalProgress += percentages[i];
        }
        invalidate();
    }

    protected void onDraw(Canvas canvas) {
        if (progressItems.size() > 0) {
            int offset = this.getThumbOffset();
            int width = this.getWidth() - offset * 2;
            int cursor = offset;
            int height = this.getHeight();

            // Draw each item as a colored segment proportional to its share of the total
            for (int i = 0; i < progressItems.size(); i++) {
                ProgressItem progressItem = progressItems.get(i);
                Paint p = new Paint();
                p.setColor(progressItem.color);
                // Example: width 300 and thumb offset 10 leave 280 usable. Shares of 50, 30 and 20
                // out of 100 then end at 150, 234 and 290.
                int segmentEnd = (int) (progressItem.progressItemPercentage * width / totalProgress) + cursor;
                // The last band is stretched to the track's right end, width + offset, which
                // absorbs any width lost to truncation.
                if(i == progressItems.size() - 1 && segmentEnd != width){
                    segmentEnd = width + offset;
                }
                Rect rect = new Rect();
                rect.set(cursor, offset / 2, segmentEnd, height - offset / 2);
                canvas.drawRect(rect, p);
                cursor = segmentEnd;
            }

            // The thumb and track are drawn over the bands; with an empty list nothing at all is
            // drawn.
            super.onDraw(canvas);
        }
    }

    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
