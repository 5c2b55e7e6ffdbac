/*
 * Shows a city selection screen titled "选择城市" from its layout, and attaches a click listener to
 * the current-city text view, whose body performs no action.
 */
package com.fenvolin.bus.homemodule.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvolin.bus.homemodule.R;
import com.zt.publicmodule.core.ui.BaseActivity;

public class SelectCityActivity extends BaseActivity {

    private TextView cityView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_select_city,false);
        showTitle("选择城市");
        cityView = (TextView) findViewById(R.id.current_city);
        cityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

}
