package com.draverex;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A small label laid over a corner of a list item, e.g. the used/expired mark of a coupon.
 */
public class CornerLabel extends TextView {

    public CornerLabel(Context context) {
        super(context);
    }

    /**
     * Layout inflation from XML uses this two-argument constructor.
     */
    public CornerLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Same effect as setText(text).
     */
    public void setLabelText(String text) {
        setText(text);
    }
}
