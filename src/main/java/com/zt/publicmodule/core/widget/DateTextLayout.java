/*
 * One row of a date list, showing a picked date next to a minus icon. Tapping the row opens
 * DatePickertDailog in date mode. The chosen date is shown and sent to the constructor's handler
 * as a Message whose Bundle carries this row's index and the date string. Tapping the minus icon
 * passes this row to the OnDeleteLister. Only the two-argument constructor builds the views.
 */
package com.zt.publicmodule.core.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zt.publicmodule.R;

/**
 * description：时间选择框
 */

public class DateTextLayout extends LinearLayout {

    /**
     * Sent with every picked date so the handler can tell rows apart. Callers keep it current
     * through setIndex.
     */
    private int index = 0;

    private RelativeLayout useCarDateTwoLinear;

    private TextView useCarDateTwoText;

    private ImageView useCarDateMinus;

    private ContextThemeWrapper contextTheme;

    private Context mContext;

    private Handler handler;

    private OnDeleteLister onDeleteLister;

    public DateTextLayout(Context context) {
        super(context);
    }

    public DateTextLayout(Context context, Handler passengerCountMinusHandler) {
        // initView runs before mContext, handler and contextTheme are set. This works because its
        // listeners read those fields only on a later tap.
        super(context);
        initView(context);
        this.mContext = context;
        this.handler = passengerCountMinusHandler;
        contextTheme = new ContextThemeWrapper(context, R.style.pickerdialog);
    }

    private void initView(Context context) {

        LinearLayout addView = (LinearLayout) LayoutInflater.from(
                context).inflate(R.layout.date_text_layout, null);

        useCarDateTwoLinear = (RelativeLayout)addView.findViewById(R.id.use_car_date_two_linear);
        useCarDateTwoLinear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The themed wrapper gives the dialog the pickerdialog style. The current time is
                // passed as its starting value.
                new DatePickertDailog(contextTheme, new DatePickertDailog.OnDateTimeListener() {
                    @Override
                    public void onDateSet(String dis) {
                        useCarDateTwoText.setText(dis);
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putInt("index",index);
                        bundle.putString("date",dis);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                },0 , System.currentTimeMillis(), "date").show();

            }
        });
        useCarDateTwoText = (TextView)addView.findViewById(R.id.use_car_date_two);
        useCarDateMinus = (ImageView)addView.findViewById(R.id.use_car_date_minus);
        useCarDateMinus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnDeleteLister must have been called before the icon is tapped.
                onDeleteLister.onDelete(DateTextLayout.this);
            }
        });
        // The inflated row becomes the only child of this layout.
        this.addView(addView);
    }

    public void setOnDeleteLister(OnDeleteLister onDeleteLister){
        this.onDeleteLister = onDeleteLister;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public interface OnDeleteLister{
        void onDelete(DateTextLayout layout);
    }
}
