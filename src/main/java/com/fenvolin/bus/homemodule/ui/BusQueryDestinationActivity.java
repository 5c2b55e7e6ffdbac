/*
 * Lets the user type a stop name and returns the stop they tap. Each edit of the search box
 * re-filters the adapter, which reads stops through the inherited databaseHelper. A tap reads the
 * adapter's entity at that position, copies its id and name into a BusStop and ends the activity
 * with it. The two listeners share only the adapter field.
 */
package com.fenvolin.bus.homemodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.fenvolin.bus.homemodule.R;
import com.fenvolin.bus.homemodule.adapter.BusStationSearchAutoCompleteAdapter;
import com.zt.publicmodule.core.model.BusEntity;
import com.zt.publicmodule.core.model.BusStop;
import com.zt.publicmodule.core.ui.BaseActivity;

/**
 * Picks a destination stop by name from the local stop table. Returns result 2 with a
 * "bundle2" bundle holding the stop as "bundleResult".
 */
public class BusQueryDestinationActivity extends BaseActivity {
    /**
     * Callers match this result code, 2, to know a stop came back.
     */
    public static final int RESULT_STOP = 2;

    private BusStationSearchAutoCompleteAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_bus_query_destination, false);
        showTitle("选择目的站");
        EditText keyView = (EditText) findViewById(R.id.destination_key);
        ListView listView = (ListView) findViewById(R.id.destination_list);
        // databaseHelper comes from BaseActivity; the adapter uses it as the source for its
        // filter.
        adapter = new BusStationSearchAutoCompleteAdapter(this, databaseHelper);
        listView.setAdapter(adapter);
        keyView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering runs after every edit on the trimmed text, so " 火车站 " and "火车站" give
                // the same matches.
                adapter.getFilter().filter(s.toString().trim());
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BusEntity entity = adapter.getEntity(position);
                // A position with no entity leaves the activity open with no result set.
                if (entity == null) {
                    return;
                }
                // Only the id and the name are filled; any other BusStop fields keep their
                // defaults.
                BusStop stop = new BusStop();
                stop.setStopId(entity.getId());
                stop.setStopName(entity.getName());
                Bundle bundle = new Bundle();
                bundle.putParcelable("bundleResult", stop);
                Intent data = new Intent();
                // The stop is nested twice: callers read the "bundle2" bundle extra, then the
                // "bundleResult" parcelable inside it.
                data.putExtra("bundle2", bundle);
                setResult(RESULT_STOP, data);
                finish();
            }
        });
    }
}
