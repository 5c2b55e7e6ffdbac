/*
 * Search screen for bus lines and stops under one fixed city code. Each edit of the keyword field
 * either shows the stored query history, when the trimmed keyword is empty, or asks the server for
 * matches. Both fill the same adapter with a mix of line and stop items and set the hint text and
 * clear button to match. Tapping an item saves it to the history first, then opens a line's detail
 * or a stop's detail screen. The clear button wipes the history and shows the now empty list.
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
import android.widget.TextView;

import com.fenvolin.bus.homemodule.R;
import com.fenvolin.bus.homemodule.adapter.BusSearchAutoCompleteAdapter;
import com.fenvolin.bus.homemodule.core.net.BusServices;
import com.fenvolin.bus.homemodule.entity.BusLine;
import com.fenvolin.bus.homemodule.entity.BusSearchData;
import com.fenvolin.bus.homemodule.entity.BusStop;
import com.fenvolin.bus.homemodule.utils.BusUtil;
import com.google.gson.Gson;
import com.zt.publicmodule.core.database.BusDbHelper;
import com.zt.publicmodule.core.model.BusEntity;
import com.zt.publicmodule.core.net.NetResponseError;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Line and stop search of the home search bar: the server's matches while a keyword is typed,
 * the query history otherwise. A line opens its detail, a stop its lines.
 */
public class BusQueryActivity extends BaseActivity {
    /**
     * City code under which history is read and saved, and which every opened item carries.
     */
    private static final String CITY_CODE = "0916";

    private EditText keyView;
    private TextView hintView;
    private TextView clearView;
    private BusSearchAutoCompleteAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_bus_query, false);
        showTitle("线路/站点查询");
        keyView = (EditText) findViewById(R.id.query_key);
        hintView = (TextView) findViewById(R.id.query_hint);
        clearView = (TextView) findViewById(R.id.query_clear);
        ListView listView = (ListView) findViewById(R.id.query_list);
        adapter = new BusSearchAutoCompleteAdapter(this, databaseHelper);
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
                String keyword = s.toString().trim();
                // Whitespace-only input counts as empty, so blanking the field brings the history
                // back without a request.
                if (keyword.length() == 0) {
                    showHistory();
                } else {
                    search(keyword);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter's current list, so it is whatever history or
                // results were shown last.
                openItem(adapter.getItems().get(position));
            }
        });
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusDbHelper.clearBusHistory(databaseHelper);
                showHistory();
            }
        });
        // The history is shown once at start, before anything is typed.
        showHistory();
    }

    private void showHistory() {
        List<Object> items = new ArrayList<>();
        List<BusEntity> history = BusDbHelper.getSortedBusHistory(databaseHelper, CITY_CODE);
        if (history != null) {
            for (BusEntity entity : history) {
                // type() true marks a line entry and false a stop. Each is rebuilt into the same
                // classes the search returns, so the adapter and openItem treat history and
                // results alike. Stop entries get only an id and a name here.
                if (entity.type()) {
                    BusLine line = new BusLine();
                    line.setLineId(entity.getId());
                    line.setLineName(entity.getName());
                    line.setSs(entity.getStartName());
                    line.setEs(entity.getEndName());
                    items.add(line);
                } else {
                    BusStop stop = new BusStop();
                    stop.setId(entity.getId());
                    stop.setSn(entity.getName());
                    items.add(stop);
                }
            }
        }
        adapter.setItems(items);
        hintView.setText(items.isEmpty() ? "暂无历史记录" : "历史记录");
        // The clear button shows only when there is history to clear.
        clearView.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void search(final String keyword) {
        // A request goes out on every change to a non-empty keyword, so several may be in flight
        // at once and answer in any order.
        BusServices.getInstance().search(keyword, new NetResponseListener(this, true) {
            @Override
            protected void onSuccess(NetResponseResult result) {
                // a reply to an older keyword is dropped
                if (!keyword.equals(keyView.getText().toString().trim())) {
                    return;
                }
                List<Object> items = new ArrayList<>();
                if (result.getDataObject() != null) {
                    // The data object is turned back into text and parsed into lines and stops.
                    // Lines go first in the list, then stops, and a missing list is skipped. With
                    // no data object the list is emptied and the not-found hint shows.
                    BusSearchData data = new Gson().fromJson(result.getDataObject().toString(), BusSearchData.class);
                    if (data.getLines() != null) {
                        items.addAll(data.getLines());
                    }
                    if (data.getStops() != null) {
                        items.addAll(data.getStops());
                    }
                }
                adapter.setItems(items);
                hintView.setText(items.isEmpty() ? "没有找到相关线路或站点" : "查询结果");
                // The clear button is hidden whenever search results, not history, are on screen.
                clearView.setVisibility(View.GONE);
            }

            @Override
            public void onNetError(NetResponseError error) {
                // The base listener's error handling always runs. The list is emptied and the
                // network hint shown only when the failed keyword is still the one in the field,
                // so a late failure does not wipe newer results.
                super.onNetError(error);
                if (keyword.equals(keyView.getText().toString().trim())) {
                    adapter.setItems(new ArrayList<Object>());
                    hintView.setText("网络异常，请稍后重试");
                    clearView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void openItem(Object item) {
        BusEntity entity = new BusEntity();
        entity.setCityCode(CITY_CODE);
        if (item instanceof BusLine) {
            BusLine line = (BusLine) item;
            entity.setId(line.getLineId());
            entity.setName(line.getLineName());
            entity.setStartName(line.getSs());
            entity.setEndName(line.getEs());
            entity.setType(true);
            // The entry is saved before navigating, so it is part of the history the next time the
            // history is shown.
            BusDbHelper.saveBusHistory(databaseHelper, CITY_CODE, entity);
            // The line detail opens from the line id, with the other arguments passed as empty
            // text and zeros.
            BusUtil.showBusLineDetail(this, line.getLineId(), "", 0, 0, databaseHelper);
        } else if (item instanceof BusStop) {
            BusStop found = (BusStop) item;
            entity.setId(found.getId());
            entity.setName(found.getSn());
            entity.setType(false);
            BusDbHelper.saveBusHistory(databaseHelper, CITY_CODE, entity);
            com.zt.publicmodule.core.model.BusStop stop = new com.zt.publicmodule.core.model.BusStop();
            stop.setStopId(found.getId());
            stop.setStopName(found.getSn());
            // The model stop takes its coordinates as doubles, so the stop's two text values are
            // parsed here before the stop is put in the intent under "busStop".
            stop.setJingdu(Double.parseDouble(found.getLn()));
            stop.setWeidu(Double.parseDouble(found.getLa()));
            Intent intent = new Intent(this, BusStopDetailActivity.class);
            intent.putExtra("busStop", stop);
            startActivity(intent);
        }
    }
}
