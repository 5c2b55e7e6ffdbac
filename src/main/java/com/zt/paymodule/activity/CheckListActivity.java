/*
 * Lists the user's payment orders page by page from AccountCode, grouped into date categories,
 * with pull-to-refresh, load-more and a month filter. The filter is picked in a calendar picker
 * that the title bar's icon button opens. pageNumber, filterDate and orderList are shared by the
 * refresh, load-more and filter paths, and each request reads pageNumber and filterDate at the
 * moment it is sent. Each page that arrives is appended to orderList, and the whole list is
 * grouped again. Tapping an order opens CheckDetailActivity with that order's fields as extras.
 */
package com.zt.paymodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.jalrodex.TQR.accountcodelib.AccountCode;
import com.jalrodex.TQR.accountcodelib.OnAccountCodeListener;
import com.jalrodex.TQR.accountcodelib.model.body.PaymentOrderBody;
import com.jalrodex.TQR.accountcodelib.model.info.PaymentOrderInfo;
import com.zt.paymodule.R;
import com.zt.paymodule.adapter.CategoryAdapter;
import com.zt.paymodule.model.Category;
import com.zt.publicmodule.core.util.DateUtils;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.publicmodule.core.widget.XListView;
import com.zt.publicmodule.core.widget.wheelpicker.ISlideUpWheelPickerListener;
import com.zt.publicmodule.core.widget.wheelpicker.SlideUpCalendarWheelPicker;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class CheckListActivity extends BasePayActivity {
	private XListView listView;
	private SlideUpCalendarWheelPicker calendarPicker;
	/**
	 * A 1-based page index; the refresh and filter paths reset it to 1.
	 */
	private int pageNumber=1;//当前页
	private int pageSize=20;//每页记录数
	private String filterDate=null;
	private ArrayList<PaymentOrderInfo> orderList =new ArrayList<PaymentOrderInfo>();
	/**
	 * Stays true until a page with at least one order arrives; while it is true, an empty result
	 * hides the calendar button.
	 */
	private boolean firstPage = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_list_activity);
		// The action button becomes a calendar icon, and its clicks reach onSaveAction.
		setSaveButtonBackground(R.drawable.calender_icon);
		setTitleText(true, "支付账单");
		listView = (XListView) findViewById(R.id.listView);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// A short page turns load-more off, so a refresh turns it back on, clears the list
				// at once and asks for page 1 again.
				listView.setPullLoadEnable(true);
				pageNumber = 1;
				orderList.clear();
				loadOrders(false);
			}

			@Override
			public void onLoadMore() {
				// Load more appends the next page; the page number is rolled back if the request
				// fails.
				pageNumber++;
				loadOrders(false);
			}
		});
		loadOrders(false);
	}
	@Override
	protected void onSaveAction() {

		calendarPicker = new SlideUpCalendarWheelPicker(this,
				"筛选");
		// Opens the picker on the current year and month.
		calendarPicker.setSelectCurrentYearAndMonth();
		calendarPicker
				.setiSlideUpWheelPickerListener(new ISlideUpWheelPickerListener() {
					@Override
					public void onItemSelected(int index) {
					}

					@Override
					public void onFinished(String key, int selIndex) {
						// An empty key is ignored and leaves the current list and filter as they
						// are.
						if (!TextUtils.isEmpty(key)) {
							CheckListActivity.this.waitingDialog.show();
							// The chosen month goes into both date arguments of the request.
							filterDate = DateUtils.toQueryDate(key);
							pageNumber=1;
							// Passing true clears the old list only when the new result arrives,
							// so the filtered orders replace it rather than being appended.
							loadOrders(true);
						}
					}

					@Override
					public void onCancel() {
						// Cancelling removes the filter and reloads from page 1, again replacing
						// the list.
						CheckListActivity.this.waitingDialog.show();
						filterDate=null;
						pageNumber=1;
						loadOrders(true);
					}

				});

		super.onSaveAction();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * showBackView true means the result replaces orderList instead of extending it.
	 */
	void loadOrders(final boolean showBackView){
		AccountCode.getInstance(getApplicationContext()).
				getTransactionList(
						WbusPreferences.getInstance().getUserId(),
						String.valueOf(pageNumber), String.valueOf(pageSize),
						null,filterDate,
						filterDate, new OnAccountCodeListener() {
							@Override
							public void onSuccess(final String resultCode, final String resultMsg, final Object data) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// Every success callback, whatever its code, dismisses the
										// dialog and stops both the refresh and load-more
										// animations.
										waitingDialog.dismiss();
										listView.stopLoadMore();
										listView.stopRefresh();
										if ("00000".equals(resultCode)) {
											PaymentOrderBody orderBody = (PaymentOrderBody) data;
											if (orderBody != null) {
												List<PaymentOrderInfo> tranInfos = orderBody.getTranInfos();
												if(tranInfos!=null){
													// Fewer records than pageSize marks the last page;
													// for example, 13 records against a page size of 20
													// turns load-more off.
													if(tranInfos.size()<pageSize){
														listView.setPullLoadEnable(false, true);
													}
												}
												if(tranInfos!=null && tranInfos.size()>0){
													if(showBackView){
														orderList.clear();
													}
													firstPage=false;
													showOrders(tranInfos);
												}else{
													// An empty first result hides the calendar button.
													if(firstPage){
														getTitleSave().setVisibility(View.GONE);
													}
													if(showBackView){
														orderList.clear();
													}
													// An empty list gets an empty adapter so that stale
													// rows disappear.
													if(orderList.isEmpty()){
														ArrayList<Category> categories = new ArrayList<>();
														listView.setAdapter(new CategoryAdapter(CheckListActivity.this, categories));
													}
												}
											}
										}
									}
								});
							}

					@Override
					public void onFail(String errCode, String msg) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (pageNumber > 1) {
									pageNumber--;
								}
								waitingDialog.dismiss();
								listView.stopLoadMore();
								listView.stopRefresh();
							}
						});
					}
				});
	}
	/**
	 * Groups the whole orderList again, not just the new page. Only neighbouring orders whose
	 * dates give the same category name share a group. For example, names A, A, B give group A
	 * with items 0 and 1; at i = 2 the name changes, so A is added and B is started, and B is
	 * added because it is the last index.
	 */
	void showOrders(List<PaymentOrderInfo> tranInfos) {
		ArrayList<Category> categories = new ArrayList<>();
		Category category;
		orderList.addAll(tranInfos);
		category = new Category(DateUtils.toCategoryName(orderList.get(0).getTranDate()));
		for (int i=0;i<orderList.size();i++){
			PaymentOrderInfo orderInfo =orderList.get(i);
			if(category.getmCategoryName().equals(DateUtils.toCategoryName(orderInfo.getTranDate()))){
				category.addItem(orderInfo);
				if(i==orderList.size()-1){
				    categories.add(category);
				}
			}else {
				categories.add(category);
				category = new Category(DateUtils.toCategoryName(orderInfo.getTranDate()));
				category.addItem(orderInfo);
				if(i==orderList.size()-1){
					categories.add(category);
				}
			}

		}
		listView.setAdapter(new CategoryAdapter(this, categories));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The row id minus one is taken as the index into orderList, and any index outside
				// 0 to size-1 is ignored.
				int position = (int) l;
				position = position - 1;
				if (orderList.size() > 0 && position >= 0 && position<orderList.size() && orderList != null) {
					PaymentOrderInfo paymentOrderInfo = orderList.get(position);
					Intent intent = new Intent(CheckListActivity.this, CheckDetailActivity.class);
					// These extra keys are the ones CheckDetailActivity reads.
					intent.putExtra("outTradeNo", paymentOrderInfo.getOutTradeNo());
					intent.putExtra("payChannel", paymentOrderInfo.getPayChannel());
					intent.putExtra("tranAmtYuan", paymentOrderInfo.getTranAmtYuan());
					intent.putExtra("tranDate", paymentOrderInfo.getTranDate());
					intent.putExtra("tranSno", paymentOrderInfo.getTranSno());
					intent.putExtra("tranStat", paymentOrderInfo.getTranStat());
					startActivity(intent);
				}
			}
		});
	}

}
