/*
 * An alert dialog that shows either a date picker or a 24-hour time picker, chosen by the type
 * string, and returns the choice as text through OnDateTimeListener. The constructor sets up the
 * formats and buttons, then inflates the picker layout. initView fills in the pickers from the
 * given millis. The positive button formats the picked value as yyyy-MM-dd for type "date" and as
 * HH:mm otherwise. The negative button only closes the dialog.
 */
package com.zt.publicmodule.core.widget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.zt.publicmodule.R;
import com.zt.publicmodule.core.util.PubFun;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * description：时间选择框
 */

@SuppressLint({"SimpleDateFormat", "NewApi"})
public class DatePickertDailog extends AlertDialog
        implements DialogInterface.OnClickListener {
    private Context context;
    // "date" selects the date picker, and any other value selects the time picker. It must not be
    // null, because equals is called on it.
    private String type;
    private SimpleDateFormat formatDate;
    private SimpleDateFormat formatTime;
    private SimpleDateFormat formatDateTime;
    private DatePicker mDatePicker;
    private TimePicker mTimePicker;
    private OnDateTimeListener mCallback;

    public DatePickertDailog(Context context, OnDateTimeListener callBack, int theme, long date, String type) {
        super(context, theme);
        this.context = context;
        this.mCallback = callBack;
        this.type = type;
        formatDate = new SimpleDateFormat("yyyy-MM-dd");
        formatTime = new SimpleDateFormat("HH:mm");
        formatDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        setButton(BUTTON_POSITIVE, "确定", this);
        setButton(BUTTON_NEGATIVE, "取消", this);
        View view = initView(context, date);
        if (view != null) {
            this.setView(view);
        }
    }

    private View initView(Context context, long date) {
        View view = null;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(date);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.date_picker_layout, null);
        mDatePicker = (DatePicker) view.findViewById(R.id.datePicker1);
        mTimePicker = (TimePicker) view.findViewById(R.id.timePicker1);

        // In date mode, a cutoff is built at 17:00:00 on the day of the given millis. When
        // PubFun.compareDate of the current time against that cutoff is positive, the earliest
        // selectable date is two days ahead; otherwise it is one day ahead.
        if (type.equals("date")) {
            String str = cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-"
                    + cal.get(Calendar.DAY_OF_MONTH);
            str = str + " " + "17:00:00";
            try {
                Date parse = formatDateTime.parse(str);
                Date date2 = new Date();
                boolean after = PubFun.compareDate(date2,parse)>0;
                if (after) {
                    Calendar am = Calendar.getInstance();
                    // roll moves only the day-of-year field without carrying into the year. The
                    // minimum date still carries the current time of day.
                    am.roll(Calendar.DAY_OF_YEAR, 2);
                    mDatePicker.setVisibility(View.VISIBLE);
                    mDatePicker.setMinDate(am.getTimeInMillis());
                } else {
                    Calendar am = Calendar.getInstance();
                    am.roll(Calendar.DAY_OF_YEAR, 1);
                    mDatePicker.setVisibility(View.VISIBLE);
                    mDatePicker.setMinDate(am.getTimeInMillis());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mTimePicker.setVisibility(View.VISIBLE);
            mTimePicker.setIs24HourView(true);
            // Time mode starts the picker at the hour and minute of the given millis.
            mTimePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
            mTimePicker.setCurrentMinute(cal.get(Calendar.MINUTE));
        }
        return view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case BUTTON_POSITIVE:
                if (type.equals("date")) {
                    if (mDatePicker != null) {
                        Calendar calendar = Calendar.getInstance();
                        // Only the year, month and day are replaced. The current hour and minute
                        // remain, but the yyyy-MM-dd format drops them.
                        calendar.set(mDatePicker.getYear(), mDatePicker.getMonth(),
                                mDatePicker.getDayOfMonth());

                        mCallback.onDateSet(formatDate.format(calendar.getTimeInMillis()));
                    }
                } else {
                    if (mTimePicker != null) {
                        Calendar calendar = Calendar.getInstance();
                        // Time mode still reads the date picker's fields, but only the hour and
                        // minute reach the HH:mm output.
                        calendar.set(mDatePicker.getYear(), mDatePicker.getMonth(),
                                mDatePicker.getDayOfMonth(), mTimePicker.getCurrentHour(),
                                mTimePicker.getCurrentMinute());
                        mCallback.onDateSet(formatTime.format(calendar.getTimeInMillis()));
                    }
                }
                break;
            case BUTTON_NEGATIVE:

                break;
        }
    }

    public interface OnDateTimeListener {
        void onDateSet(String date);
    }
}
