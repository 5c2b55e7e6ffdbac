/*
 * Shows a slide-up dialog with only year and month wheels; it is built and shown as soon as it is
 * constructed. Years run from 2018 to the current year and months from 1 to 12. The two index
 * fields follow the wheel listeners. Sure always reports the first day of the chosen month, for
 * example "2019年3月1日". The cancel button calls onCancel.
 */
package com.zt.publicmodule.core.widget.wheelpicker;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zt.publicmodule.R;
import com.zt.publicmodule.core.util.DateUtils;
import com.zt.publicmodule.core.util.DisplayUtils;
import com.zt.publicmodule.core.util.LogBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SlideUpCalendarYMWheelPicker {
    private WheelPicker mWheelPicker;
    private WheelPicker mWheelPicker2;
    private PickerDialog dialog;
    private TextView mTitle;
    private TextView mSure;
    private TextView mCacel;

    private List<String> mList;
    private List<String> mList2;
    /**
     * These are positions into mList and mList2. They are read only when Sure is tapped.
     */
    private int indexYear = 0;
    private int indexMonth = 0;
    private ISlideUpWheelPickerListener iSlideUpWheelPickerListener;
    private Context context;

    public SlideUpCalendarYMWheelPicker(Context context, String title) {
        this.context = context;
        init();
        // The title is set after init, so the dialog is already on screen when it changes.
        mTitle.setText(title);
    }

    public SlideUpCalendarYMWheelPicker(Context context) {
        this.context = context;
        init();
    }

    public void init() {
        dialog = new PickerDialog(context, R.style.slideDialog);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.slide_up_calendar_ym_picker, null);
        // A minimum width far above any screen width makes the content fill the whole width of the
        // dialog.
        view.setMinimumWidth(10000);

        mTitle = (TextView) view.findViewById(R.id.title);
        mSure = (TextView) view.findViewById(R.id.sure);
        mCacel = (TextView) view.findViewById(R.id.cacel);

        mWheelPicker = (WheelPicker) view.findViewById(R.id.wheel_picker);
        mWheelPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // Only the index is recorded. Nothing else changes when the year moves, because no
                // day list depends on it.
                indexYear = position;

            }
        });
        mWheelPicker.setItemSpace(DisplayUtils.dip2px(context, 15));

        mWheelPicker2 = (WheelPicker) view.findViewById(R.id.wheel_picker2);
        mWheelPicker2.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // The index is the only state this listener changes.
                indexMonth = position;
                String year = mList.get(indexYear);
                String month = mList2.get(indexMonth);
            }
        });
        mWheelPicker2.setItemSpace(DisplayUtils.dip2px(context, 15));


        mSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                if (iSlideUpWheelPickerListener != null) {
                    LogBus.error("xwd", mList.get(indexYear));
                    LogBus.error("xwd", mList2.get(indexMonth));
                    // The day is fixed as "1日". The second argument is always 0.
                    iSlideUpWheelPickerListener.onFinished(mList.get(indexYear) + mList2.get(indexMonth) + "1日", 0);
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
        List<String> list = generateYear();
        List<String> list2 = generateMonth();
        setWheelPickerData(list);
        // Unlike the three-wheel picker, the month list does not read mList, so these two calls
        // could run in either order.
        setWheelPickerData2(list2);


        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.x = 0;//设置x坐标
        params.y = -1000;//设置y坐标
        // BOTTOM gravity anchors the dialog window to the bottom of the screen.
        params.gravity = Gravity.BOTTOM;//设置重力
        win.getDecorView().getWindowVisibleDisplayFrame(new Rect());
        dialog.onWindowAttributesChanged(params);
        // A tap outside closes the dialog without calling the listener's onCancel; only the cancel
        // button calls it.
        dialog.setCanceledOnTouchOutside(true);

        dialog.setContentView(view);
        dialog.show();
    }

    public void setShow() {
        // The same dialog object is shown again, so the previous year and month selections carry
        // over.
        dialog.show();
    }

    public void setWheelPickerData(List<String> list) {
        mList = list;
        mWheelPicker.setData(mList);
    }

    public void setWheelPickerData2(List<String> list) {
        mList2 = list;
        mWheelPicker2.setData(mList2);
    }

    public void setiSlideUpWheelPickerListener(ISlideUpWheelPickerListener iSlideUpWheelPickerListener) {
        this.iSlideUpWheelPickerListener = iSlideUpWheelPickerListener;
    }

    /*
    * 防止滑动
    * */
    public void fixWheelPicker() {
        // Only the year wheel is disabled; the month wheel can still scroll.
        mWheelPicker.setEnabled(false);
    }

    //生成年的集合
    public List<String> generateYear() {
        List<String> list = new ArrayList<>();

        // The upper bound is inclusive, so the list has (current year − 2017) entries and always
        // ends with the current year.
        for (int i = 2018; i <= DateUtils.getCurrentYear(); i++) {
            list.add(i + "年");
        }
        return list;
    }

    //生成月的集合
    public List<String> generateMonth() {
        List<String> list = new ArrayList<>();

        for (int i = 1; i < 13; i++) {
            list.add(i + "月");
        }
        return list;
    }

    //生成日的集合
    public List<String> generateDay(int day) {
        List<String> list = new ArrayList<>();

        // A count n gives "1日" through "n日". Zero or a negative count gives an empty list.
        for (int i = 1; i < day + 1; i++) {
            list.add(i + "日");
        }
        return list;
    }

    public void setSelectCurrentYearAndMonth() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding 1 matches the "1月" to "12月" labels.
        int month = cal.get(Calendar.MONTH) + 1;
        // indexOf returns -1 if the label is missing, for example when setWheelPickerData was
        // given a list without the current year.
        indexYear = mList.indexOf(String.valueOf(year) + "年");
        indexMonth = mList2.indexOf(String.valueOf(month) + "月");

        mWheelPicker.setSelectedItemPosition(indexYear);
        mWheelPicker2.setSelectedItemPosition(indexMonth);
    }

}
