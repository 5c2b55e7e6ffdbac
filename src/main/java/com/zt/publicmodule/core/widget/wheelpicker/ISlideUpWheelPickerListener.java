package com.zt.publicmodule.core.widget.wheelpicker;

/**
 * Hears a slide-up picker: the row the wheel stops on, the confirmed choice, or a cancel.
 */
public interface ISlideUpWheelPickerListener {
    /**
     * result is the row's text and position its index in the list.
     */
    void onFinished(String result, int position);

    void onItemSelected(int position);

    void onCancel();
}
