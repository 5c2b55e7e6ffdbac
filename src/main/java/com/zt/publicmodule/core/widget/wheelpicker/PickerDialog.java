package com.zt.publicmodule.core.widget.wheelpicker;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog that holds a picker; the callers place it at the bottom of the screen and give it its
 * content.
 */
public class PickerDialog extends Dialog {

    /**
     * themeResId goes unchanged to Dialog; SlideUpWheelPicker passes its slide style.
     */
    public PickerDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
