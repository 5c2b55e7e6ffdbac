/*
 * Lets the user choose a start or end point for a trip and returns it to the caller through
 * setResult. A point can come from the current location, from a map picker started for a result,
 * from an AMap keyword search limited to the app's city, or from saved history. The titleFlag
 * extra selects the form of the result: "0" gives code 1003 with a "start" name, and anything else
 * gives code 1004 with an "end" name. Every result also carries "lat", "lng" and "latlng". Search
 * or history items the user taps are saved to history through BusDbHelper, and onResume reloads
 * that history into the same adapter that search results replace.
 */
package com.fenvolin.bus.homemodule.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.fenvolin.bus.homemodule.R;
import com.fenvolin.bus.homemodule.adapter.TransPoiAdapter;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.database.BusDbHelper;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.model.PoiInfo;
import com.zt.publicmodule.core.ui.BaseActivity;
import com.zt.publicmodule.core.util.Tools;
import com.zt.publicmodule.core.widget.DialogWaiting;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SearchPoiActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {
	/**
	 * Read from the launching intent; every return path calls equals on it, so the caller must
	 * supply it.
	 */
	private String titleFlag;
	private EditText searchEdit;
	private ListView poiListView;

	private ProgressBar searchProgress;
	private TextView cleanHistoryView;
	protected TransPoiAdapter poiAdapter;
	private LinearLayout searchLayout;
	private PoiSearch poiSearch;
	private PoiSearch.Query poiQuery;
	private View footerView;
	private List<PoiInfo> historyPois = null;
	private InputMethodManager inputMethodManager;
	private DialogWaiting waitingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayoutWithTitle(R.layout.activity_trans_search, false, false);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Keeps the keyboard visible so the user can type a search at once.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		titleFlag = getIntent().getStringExtra("titleFlag");
		initViews();
		waitingDialog = DialogWaiting.build(this);
		findViewById(R.id.titleBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Replaces the view's layout params with full width, content height and a top margin equal to
	 * the status bar height, so the view sits below a translucent status bar.
	 */
	private void applyTopMargin(View targetView) {
    	LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		titleLayoutParams.topMargin = Tools.getStatusBarHeight(this);
    	targetView.setLayoutParams(titleLayoutParams);
    }

	public void initViews() {
		// The margin is only needed when the status bar is translucent.
		if(Constant.isTranslucentStatusEnabled()){
			searchLayout = (LinearLayout)findViewById(R.id.searchLayout);
			applyTopMargin(searchLayout);
		}
		searchEdit = (EditText) findViewById(R.id.search_key);
		searchProgress = (ProgressBar) findViewById(R.id.search_bar);
		findViewById(R.id.my_location_layout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				returnMyLocation();
			}
		});

		findViewById(R.id.map_location_layout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SearchPoiActivity.this, SelectMapPointActivity.class);
				// Request code 1008 is matched in onActivityResult together with result code 1009.
				startActivityForResult(intent, 1008);
			}
		});

		poiListView = (ListView) findViewById(R.id.search_poi_listview);
		poiAdapter = new TransPoiAdapter(this, searchProgress, null, databaseHelper);
		footerView = getLayoutInflater().inflate(R.layout.foot_trans_history, null);
		cleanHistoryView = (TextView) footerView.findViewById(R.id.clean_history);
		// The adapter's items are cleared only when BusDbHelper reports stored points; the toast
		// appears either way.
		footerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(SearchPoiActivity.this, "清除数据", Toast.LENGTH_SHORT).show();
				if (BusDbHelper.hasPois(databaseHelper)) {
					poiAdapter.clearItems();
					cleanHistoryView.setText("暂无历史记录");
				}
			}
		});
		// The footer is added before setAdapter, which older ListView versions require.
		poiListView.addFooterView(footerView);
		poiListView.setAdapter(poiAdapter);

		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Each non-empty edit starts a new asynchronous search of up to 100 results in the
				// configured city. Clearing the text starts no search and leaves the list as it
				// is.
				if (!TextUtils.isEmpty(s.toString())) {
					poiQuery = new PoiSearch.Query(s.toString(), "", getString(R.string.app_city_name));
					poiQuery.setPageSize(100);
					poiQuery.setCityLimit(true);
					poiSearch = new PoiSearch(SearchPoiActivity.this, poiQuery);
					// Results come back in onPoiSearched on this activity.
					poiSearch.setOnPoiSearchListener(SearchPoiActivity.this);
					poiSearch.searchPOIAsyn();
				}

			}
		});
		searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View editView, boolean hasFocus) {
				if (hasFocus) {
					inputMethodManager.showSoftInput(editView, InputMethodManager.SHOW_FORCED);
				} else {
					inputMethodManager.hideSoftInputFromWindow(editView.getWindowToken(), 0);
				}
			}
		});
		poiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View mView, int position, long id) {
				// Fetched on demand if the base class left it unset, because savePoi below needs
				// it.
				if (databaseHelper == null) {
					databaseHelper = DatabaseHelper.getInstance(SearchPoiActivity.this);
				}

				Intent data = new Intent();
				PoiItem poiItem = poiAdapter.getPoiItem(position);
				// A position with no item returns without setting any result or saving anything.
				if(poiItem == null){
					return;
				}
				data.putExtra("lat", poiItem.getLatLonPoint().getLatitude());
				data.putExtra("lng", poiItem.getLatLonPoint().getLongitude());
				data.putExtra("latlng", new LatLng(poiItem.getLatLonPoint().getLatitude(),poiItem.getLatLonPoint().getLongitude()));
				if (titleFlag.equals("0")) {
					data.putExtra("start", poiItem.getTitle());
					setResult(1003, data);
				} else {
					data.putExtra("end", poiItem.getTitle());
					setResult(1004, data);
				}
				PoiInfo info = new PoiInfo();
				info.setName(poiItem.getTitle());
				info.setId(poiItem.getPoiId());
				info.setAddress(poiItem.getSnippet());
				// The query time is stored as Date.toString text.
				info.setLastQueryTime(new Date().toString());
				info.setLat(poiItem.getLatLonPoint().getLatitude());
				info.setLng(poiItem.getLatLonPoint().getLongitude());
				// Saved after the result is set and before finish, so the chosen point appears in
				// history on the next visit.
				BusDbHelper.savePoi(databaseHelper, info);

				finish();

			}
		});

		// Places the cursor at the end of any text already in the search box.
		CharSequence text = searchEdit.getText();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}

	}

	/**
	 * Returns the globally stored Constant position under the label "我的位置", using the same result
	 * codes as the other paths.
	 */
	public void returnMyLocation() {
		Intent data = new Intent();
		data.putExtra("lat", Constant.latitude);
		data.putExtra("lng", Constant.longitude);
		data.putExtra("latlng", new LatLng(Constant.latitude,Constant.longitude));
		if (titleFlag.equals("0")) {
			data.putExtra("start", "我的位置");
			setResult(1003, data);
		} else {
			data.putExtra("end", "我的位置");
			setResult(1004, data);
		}

		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// History is reloaded on each resume, ordered by promoteFrequentPois, and wrapped as
		// PoiItems without an id so the same adapter can show it.
		List<PoiInfo> poiInfoList = BusDbHelper.getPois(databaseHelper);
		if (poiInfoList != null && poiInfoList.size() > 0) {
			List<PoiInfo> orderedPois = poiAdapter.promoteFrequentPois(poiInfoList);
			ArrayList<PoiItem> items = new ArrayList<PoiItem>();
			for(PoiInfo poiInfo : orderedPois){
				PoiItem item = new PoiItem("", new LatLonPoint(poiInfo.getLat(), poiInfo.getLng()), poiInfo.getName(), poiInfo.getAddress());
				items.add(item);
			}
			poiAdapter.replaceItems(items);
			footerView.setVisibility(View.VISIBLE);
		} else {
			// An empty history list leaves the footer showing "暂无历史记录".
			cleanHistoryView.setText("暂无历史记录");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a point from the map picker is handled here. A missing lat or lng defaults to 0,
		// and this screen then closes with that point as its own result.
		if (requestCode == 1008 && resultCode == 1009) {
			String location = data.getStringExtra("name");
			double lat = data.getDoubleExtra("lat",0);
			double lng = data.getDoubleExtra("lng",0);
			Intent intent = new Intent();
			intent.putExtra("lat", lat);
			intent.putExtra("lng", lng);
			intent.putExtra("latlng", new LatLng(lat,lng));
			if (titleFlag.equals("0")) {
				intent.putExtra("start", location);
				setResult(1003, intent);
			} else {
				intent.putExtra("end", location);
				setResult(1004, intent);
			}

			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPoiSearched(PoiResult poiResult, int rCode) {
		// Only a non-empty list replaces the shown items. A null result or empty list keeps the
		// current items, and rCode is not checked.
		if (poiResult != null) {
			poiResult.getPois();
			if (poiResult.getPois() != null && poiResult.getPois().size() > 0) {
				poiAdapter.replaceItems(poiResult.getPois());
			}
		}
	}

	@Override
	public void onPoiItemSearched(PoiItem poiItem, int rCode) {

	}

}
