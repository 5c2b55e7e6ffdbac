/*
 * Draws the grid's divider lines itself after the children are drawn, so they sit on top of the
 * cell contents. The line colour and a width of at least one pixel are fixed in the constructor.
 */
package com.zt.publicmodule.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * GridView that draws thin lines between its cells: under every cell, and right of every cell but
 * the last of a row.
 */
public class LineGridView extends GridView {

    /**
     * Shared by every line and configured once in the constructor.
     */
    private final Paint linePaint = new Paint();

    public LineGridView(Context context) {
        this(context, null);
    }

    public LineGridView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.gridViewStyle);
    }

    public LineGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.parseColor("#E0E0E0"));
        // One dp of stroke, never under one pixel: density 3 gives 3 px, and density 0.75 gives 1
        // px.
        linePaint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int columns = getNumColumns();
        // Guards the modulo below against a zero or negative column count.
        if (columns <= 0) {
            return;
        }
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View cell = getChildAt(i);
            // Child indexes are taken as row positions. With 3 columns, children 0, 1, 3 and 4 get
            // a right-edge line and children 2 and 5 do not, while every child gets a bottom line.
            if ((i + 1) % columns != 0) {
                canvas.drawLine(cell.getRight(), cell.getTop(), cell.getRight(), cell.getBottom(), linePaint);
            }
            canvas.drawLine(cell.getLeft(), cell.getBottom(), cell.getRight(), cell.getBottom(), linePaint);
        }
    }
}
