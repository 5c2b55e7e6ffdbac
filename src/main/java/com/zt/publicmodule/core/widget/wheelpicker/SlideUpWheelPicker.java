/*
 * Builds a bottom-anchored PickerDialog from a layout with a title, a WheelPicker and confirm and
 * cancel buttons. The wheel's listener keeps index in step with the row the wheel settles on and
 * passes it on; the confirm button closes the dialog and reports the string at index, and the
 * cancel button closes it and reports a cancel.
 */
package com.zt.publicmodule.core.widget.wheelpicker;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zt.publicmodule.R;
import com.zt.publicmodule.core.util.DisplayUtils;

import java.util.List;

/**
 * Bottom dialog with one wheel of text rows: the listener hears each row the wheel stops on, the
 * confirmed row with its position, or a cancel. Shown by setShow().
 */
public class SlideUpWheelPicker {
    private WheelPicker mWheelPicker;
    private PickerDialog dialog;
    private TextView mTitle;
    private TextView mSure;
    private TextView mCacel;

    private List<String> mList;
    /**
     * Row the confirm button reports; updated by the wheel's listener, setWheelPickerData and
     * setSelectedItemPosition, so it matches the wheel even when the wheel's listener is not
     * called.
     */
    private int index = 0;
    private ISlideUpWheelPickerListener iSlideUpWheelPickerListener;
    private Context context;

    public SlideUpWheelPicker(Context context, String title) {
        this.context = context;
        // init has to run first, as it creates mTitle.
        init();
        mTitle.setText(title);
    }

    public SlideUpWheelPicker(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        dialog = new PickerDialog(context, R.style.slideDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.slide_up_wheel_picker, null);
        view.setMinimumWidth(10000);

        mTitle = (TextView) view.findViewById(R.id.title);
        mSure = (TextView) view.findViewById(R.id.sure);
        mCacel = (TextView) view.findViewById(R.id.cacel);
        mWheelPicker = (WheelPicker) view.findViewById(R.id.wheel_picker);
        mWheelPicker.setItemSpace(DisplayUtils.dip2px(context, 15));
        mWheelPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                index = position;
                if (iSlideUpWheelPickerListener != null) {
                    iSlideUpWheelPickerListener.onItemSelected(position);
                }
            }
        });
        mSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // The dialog closes first, and the report is skipped when no list is set or index
                // is past its end, e.g. after an empty list gives index 0 and size 0.
                if (iSlideUpWheelPickerListener != null && mList != null && index < mList.size()) {
                    iSlideUpWheelPickerListener.onFinished(mList.get(index), index);
                }
            }
        });
        mCacel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                if (iSlideUpWheelPickerListener != null) {
                    iSlideUpWheelPickerListener.onCancel();
                }
            }
        });

        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.x = 0;
        params.gravity = Gravity.BOTTOM;
        // Puts the dialog's window at the bottom of the screen with no horizontal offset.
        dialog.onWindowAttributesChanged(params);
        // A tap outside closes the dialog without any listener call, since onCancel comes only
        // from the cancel button.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
    }

    public void setShow() {
        dialog.show();
    }

    public void setWheelPickerData(List<String> list) {
        mList = list;
        mWheelPicker.setData(mList);
        // Reread from the wheel because setData may have moved its row into the new list's range.
        index = mWheelPicker.getSelectedItemPosition();
    }

    /**
     * Turns the wheel to the given row; a row outside the list is brought to the nearest one.
     */
    public void setSelectedItemPosition(int position) {
        mWheelPicker.setSelectedItemPosition(position);
        // The wheel does not report this change to its listener, so index is synced here.
        index = mWheelPicker.getSelectedItemPosition();
    }

    public void setiSlideUpWheelPickerListener(ISlideUpWheelPickerListener iSlideUpWheelPickerListener) {
        this.iSlideUpWheelPickerListener = iSlideUpWheelPickerListener;
    }

    public void fixWheelPicker() {
        // A disabled wheel ignores touches, but the confirm button still reports the current row
        // and setSelectedItemPosition still turns it.
        mWheelPicker.setEnabled(false);
    }
}
