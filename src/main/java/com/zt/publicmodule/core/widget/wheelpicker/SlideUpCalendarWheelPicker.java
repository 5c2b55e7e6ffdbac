/*
 * Shows a slide-up dialog with year, month and day wheels; it is built and shown as soon as it is
 * constructed. Years run from 2018 to the current year and months from 1 to 12. The day list is
 * rebuilt from DateUtils.getDaysOfMonth each time the year or month wheel changes, using the
 * joined labels such as "2019年2月". The three index fields track the selection. Sure joins the
 * three labels, for example "2019年2月28日", and passes the result to onFinished; the cancel button
 * calls onCancel.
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

public class SlideUpCalendarWheelPicker {
    private WheelPicker mWheelPicker;
    private WheelPicker mWheelPicker2;
    private WheelPicker mWheelPicker3;
    private PickerDialog dialog;
    private TextView mTitle;
    private TextView mSure;
    private TextView mCacel;

    private List<String> mList;
    private List<String> mList2;
    private List<String> mList3;
    /**
     * These are positions into mList, mList2 and mList3. The wheel listeners and
     * setSelectCurrentYearAndMonth update them.
     */
    private int indexYear = 0;
    private int indexMonth = 0;
    private int indexDay = 0;
    private ISlideUpWheelPickerListener iSlideUpWheelPickerListener;
    private Context context;

    public SlideUpCalendarWheelPicker(Context context, String title) {
        this.context = context;
        init();
        // The title is set after init, so the dialog is already on screen when it changes.
        mTitle.setText(title);
    }

    public SlideUpCalendarWheelPicker(Context context) {
        this.context = context;
        init();
    }

    /**
     * The order here matters. mList must be set before setWheelPickerData2, because that method
     * reads mList.get(0) to build the first day list.
     */
    public void init() {
        dialog = new PickerDialog(context, R.style.slideDialog);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.slide_up_calendar_picker, null);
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
                indexYear = position;
                // The day list is rebuilt for the new year with the current month. For example, a
                // move to a leap year while 2月 is selected yields 29 days.
                List<String> list3 = generateDay(DateUtils.getDaysOfMonth(mList.get(indexYear) + mList2.get(indexMonth)));
                setWheelPickerData3(list3);
            }
        });
        mWheelPicker.setItemSpace(DisplayUtils.dip2px(context, 15));

        mWheelPicker2 = (WheelPicker) view.findViewById(R.id.wheel_picker2);
        mWheelPicker2.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                indexMonth = position;
                String year = mList.get(indexYear);
                String month = mList2.get(indexMonth);
                // If month 4月 is picked while indexDay is 30 (31日), the 30-entry list clamps
                // indexDay to 29 (30日).
                List<String> list3 = generateDay(DateUtils.getDaysOfMonth(year + month));
                setWheelPickerData3(list3);
            }
        });
        mWheelPicker2.setItemSpace(DisplayUtils.dip2px(context, 15));

        mWheelPicker3 = (WheelPicker) view.findViewById(R.id.wheel_picker3);
        mWheelPicker3.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                indexDay = position;
            }
        });

        mWheelPicker3.setItemSpace(DisplayUtils.dip2px(context, 15));

        mSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // indexDay is kept within the day list whenever that list is rebuilt, even if the
                // day wheel has not reported a new selection.
                dialog.cancel();
                if (iSlideUpWheelPickerListener != null) {
                    LogBus.error("xwd", mList.get(indexYear));
                    LogBus.error("xwd", mList2.get(indexMonth));
                    LogBus.error("xwd", mList3.get(indexDay));
                    // The second argument to onFinished is always 0 from this picker.
                    iSlideUpWheelPickerListener.onFinished(mList.get(indexYear) + mList2.get(indexMonth) + mList3.get(indexDay), 0);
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
        // The same dialog object is shown again, so the previous wheel selections and indices
        // carry over.
        dialog.show();
    }

    public void setWheelPickerData(List<String> list) {
        mList = list;
        mWheelPicker.setData(mList);
    }

    public void setWheelPickerData2(List<String> list) {
        mList2 = list;
        mWheelPicker2.setData(mList2);
        // The first day list uses the first year and first month. With the generated lists that is
        // 2018年1月, which gives 31 days.
        List<String> list3 = generateDay(DateUtils.getDaysOfMonth(mList.get(0) + mList2.get(0)));
        setWheelPickerData3(list3);
    }

    public void setWheelPickerData3(List<String> list) {
        mList3 = list;
        // For example, if indexDay is 30 and the new list has 28 entries, indexDay becomes 27,
        // which is 28日.
        if (indexDay > mList3.size() - 1) {
            indexDay = mList3.size() - 1;
        }
        mWheelPicker3.setData(mList3);

    }

    public void setiSlideUpWheelPickerListener(ISlideUpWheelPickerListener iSlideUpWheelPickerListener) {
        this.iSlideUpWheelPickerListener = iSlideUpWheelPickerListener;
    }

    /*
    * 防止滑动
    * */
    public void fixWheelPicker() {
        // Only the year wheel is disabled; the month and day wheels can still scroll.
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
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // indexOf returns -1 if the label is missing, for example when setWheelPickerData was
        // given a list without the current year.
        indexYear = mList.indexOf(String.valueOf(year) + "年");
        indexMonth = mList2.indexOf(String.valueOf(month) + "月");
        // The day list is rebuilt for the current year and month, so the current day is in it.
        setWheelPickerData3(generateDay(DateUtils.getDaysOfMonth(year + "年" + month + "月")));
        indexDay = mList3.indexOf(String.valueOf(day) + "日");

        // Moves each wheel to the index computed above so the screen matches the value Sure would
        // report.
        mWheelPicker.setSelectedItemPosition(indexYear);
        mWheelPicker2.setSelectedItemPosition(indexMonth);
        mWheelPicker3.setSelectedItemPosition(indexDay);
    }

}
