/*
 * Draws a light-gray line about one density-independent pixel thick across the list's padded
 * width, below each laid-out row except the lowest one on screen.
 */
package com.garvalix.karim.FaresAbbad.quran.mp3.offline.customItem;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a thin line under every row of the list but the last.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int height;

    public SimpleDividerItemDecoration(Context context) {
        paint.setColor(Color.LTGRAY);
        // Uses the screen density rounded, with a floor of 1 px: density 2.75 gives 3 px and 0.75
        // gives 1 px.
        height = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // Children are only the rows currently laid out, so the lowest row on screen gets no line.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            canvas.drawRect(left, top, right, top + height, paint);
        }
    }
}
