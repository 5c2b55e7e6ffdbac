/*
 * Lists the user's past bus ride orders, fetched page by page and grouped under date headings.
 * loadRecords requests the current pageIndex for the optional orderDate filter, and its callback
 * either replaces or extends the shared records list before showRecords regroups the whole list
 * for the adapter. Pull-to-refresh and the calendar picker reset to page 1, while load-more asks
 * for the next page. An EventBus event updates one record's status in place and regroups the list.
 */
package com.zt.paymodule.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zt.paymodule.R;
import com.zt.paymodule.adapter.TakeBusRecordAdapter;
import com.zt.paymodule.model.TakeBusRecord;
import com.zt.paymodule.model.TakeBusRecordCategory;
import com.zt.paymodule.net.PayServices;
import com.zt.publicmodule.core.model.ClientEvent;
import com.zt.publicmodule.core.net.JalrodexResponseListener;
import com.zt.publicmodule.core.ui.BaseActivity;
import com.zt.publicmodule.core.util.DateUtils;
import com.zt.publicmodule.core.widget.DialogWaiting;
import com.zt.publicmodule.core.widget.XListView;
import com.zt.publicmodule.core.widget.wheelpicker.ISlideUpWheelPickerListener;
import com.zt.publicmodule.core.widget.wheelpicker.SlideUpCalendarYMWheelPicker;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TakeBusRecordActivity extends BaseActivity {
	private XListView                    listView;
	private SlideUpCalendarYMWheelPicker calendarPicker;
	private DialogWaiting       waitingDialog;
	private TextView            emptyView;
	private TakeBusRecordAdapter      adapter;
	/**
	 * Next page to request, 1-based; reset to 1 for every fresh load and advanced after each
	 * non-null response.
	 */
	private int    pageIndex  = 1;
	/**
	 * A response shorter than this marks the last page.
	 */
	private int    pageSize   = 10;
	/**
	 * Month filter passed to fetchOrders; null when no month is chosen.
	 */
	private String orderDate  = null;
	private ArrayList<TakeBusRecord> records    = new ArrayList<>();
	private boolean               initialLoad = true;

	public static void start(Activity activity) {
		Intent intent = new Intent(activity, TakeBusRecordActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		setContentView(R.layout.check_list_activity);
		waitingDialog = DialogWaiting.build(this);
		updateTitleAndIcon(true, getString(R.string.take_bus_record), R.drawable.calender_icon);
		listView = (XListView) findViewById(R.id.listView);
		emptyView = (TextView) findViewById(R.id.tv_empty);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// A refresh turns load-more back on, which an earlier short page may have switched
				// off.
				listView.setPullLoadEnable(true);
				pageIndex = 1;
				loadRecords(true);
			}

			@Override
			public void onLoadMore() {
				loadRecords(false);
			}

		});
		adapter = new TakeBusRecordAdapter(this, new ArrayList<TakeBusRecordCategory>());
		listView.setAdapter(adapter);
		loadRecords(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Override
	protected void onRightAction() {
		calendarPicker = new SlideUpCalendarYMWheelPicker(TakeBusRecordActivity.this, "筛选");
		calendarPicker.setSelectCurrentYearAndMonth();
		calendarPicker.setiSlideUpWheelPickerListener(new ISlideUpWheelPickerListener() {

			@Override
			public void onCancel() {
				waitingDialog.show();
				orderDate = null;
				pageIndex = 1;
				loadRecords(true);
			}

			@Override
			public void onFinished(String selectDate, int place) {
				// An empty selection leaves the current filter and list untouched.
				if (TextUtils.isEmpty(selectDate)) {
					return;
				}
				waitingDialog.show();
				orderDate = DateUtils.toOrderDate(selectDate);
				pageIndex = 1;
				loadRecords(true);
			}

			@Override
			public void onItemSelected(int index) {
			}
		});
		super.onRightAction();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	void loadRecords(final boolean refresh) {
		waitingDialog.show();
		PayServices.getInstance()
				.fetchOrders(pageIndex, orderDate,
						new JalrodexResponseListener<List<TakeBusRecord>>() {
							@Override
							public void onSuccess(List<TakeBusRecord> results) {
								waitingDialog.dismiss();
								listView.stopLoadMore();
								listView.stopRefresh();

								//刷新时先清空数据，避免重复数据问题
								if (refresh) {
									records.clear();
								}
								if (results != null) {
									// For example a page of 7 against pageSize 10 turns
									// pull-to-load off, while a full page of 10 leaves it on for
									// the next page.
									if (results.size() < pageSize) {
										listView.setPullLoadEnable(false, true);
									}
									if (results.size() > 0) {
										initialLoad = false;
										showRecords(results);
									}
									// pageIndex advances even on an empty page, so a later
									// load-more asks for the page after it.
									pageIndex++;
								}

								// The empty view appears only when this response brought nothing
								// and nothing is held from earlier pages.
								if ((results == null || results.size() == 0) && records.size() == 0) {
									listView.setVisibility(View.GONE);
									emptyView.setVisibility(View.VISIBLE);
								} else {
									listView.setVisibility(View.VISIBLE);
									emptyView.setVisibility(View.GONE);
								}
							}

							@Override
							public void onError(Throwable error, String content) {
								// On error the list and pageIndex stay as they were, so the next
								// load asks for the same page again.
								waitingDialog.dismiss();
								listView.stopLoadMore();
								listView.stopRefresh();

							}

							@Override
							public void onRequestEnd() {
								super.onRequestEnd();
								waitingDialog.dimiss();
							}

						});
	}

	/**
	 * Appends, then regroups the entire records list, not just the new page, into categories keyed
	 * by DateUtils.formatOrderTime; only consecutive records with equal labels share a category.
	 * For labels A, A, B: both A records join the first group, at B that group is closed and a B
	 * group started, and since B is last it is added too, giving [A(2), B(1)]. records must be
	 * non-empty, as the first label comes from records.get(0).
	 */
	void showRecords(List<TakeBusRecord> newRecords) {
		List<TakeBusRecordCategory> ex_history = new ArrayList<TakeBusRecordCategory>();
		records.addAll(newRecords);
		TakeBusRecordCategory history = new TakeBusRecordCategory(DateUtils.formatOrderTime(records.get(0)
				.getActualOrderTime()));
		for (int i = 0; i < records.size(); i++) {
			TakeBusRecord info = records.get(i);
			if (history.getmCategoryName()
					.equals(DateUtils.formatOrderTime(info.getActualOrderTime()))) {
				history.addItem(info);
				if (i == records.size() - 1) {
					ex_history.add(history);
				}

			} else {
				ex_history.add(history);
				history = new TakeBusRecordCategory(DateUtils.formatOrderTime(info.getActualOrderTime()));
				history.addItem(info);
				if (i == records.size() - 1) {
					ex_history.add(history);
				}
			}
		}
		adapter.setCategories(ex_history);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleClientEvent(ClientEvent clientEvent) {
		if (TextUtils.equals(clientEvent.getMsg(), "repay_take_bus_order_suc") && clientEvent.getObj() instanceof String) {
			// Sets status 100 on the first record whose outTradeNo equals the event's String
			// payload; with no match nothing changes, but the list is still rebuilt.
			for (TakeBusRecord record : records) {
				if (TextUtils.equals(record.getOutTradeNo(), (String) clientEvent.getObj())) {
					record.setStatus(100);
					break;
				}
			}
			// showRecords appends to records, so rebuild from a copy
			List<TakeBusRecord> current = new ArrayList<>(records);
			records.clear();
			if (!current.isEmpty()) {
				showRecords(current);
			}
		}
	}
}
