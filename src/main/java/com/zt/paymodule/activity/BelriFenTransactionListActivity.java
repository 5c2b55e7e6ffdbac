/*
 * Shows the user's ride records as a paged list grouped under day headers, with an optional month
 * filter. loadTransactions requests page pageNo with ten records per page; on success,
 * appendOrders flattens the records into items, mixing date header Strings with PaymentOrderInfo
 * rows for the adapter. isRefresh decides whether the next successful response clears items first.
 * It starts true, and pull-to-refresh and month selection set it again. Load-more raises pageNo,
 * and a failed request lowers it back.
 */
package com.zt.paymodule.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.belrifen.lib.AccountCode;
import com.belrifen.lib.OnAccountCodeListener;
import com.belrifen.lib.model.body.PaymentOrderBody;
import com.belrifen.lib.model.info.PaymentOrderInfo;
import com.zt.paymodule.R;
import com.zt.paymodule.adapter.BelriFenTransactionAdapter;
import com.zt.publicmodule.core.net.NetStateCheck;
import com.zt.publicmodule.core.ui.BaseActivity;
import com.zt.publicmodule.core.util.DateUtils;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.publicmodule.core.widget.DialogWaiting;
import com.zt.publicmodule.core.widget.XListView;
import com.zt.publicmodule.core.widget.wheelpicker.ISlideUpWheelPickerListener;
import com.zt.publicmodule.core.widget.wheelpicker.SlideUpCalendarWheelPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 乘车列表
 */
public class BelriFenTransactionListActivity extends BaseActivity {

    private static final String TAG = BelriFenTransactionListActivity.class.getSimpleName();
    private XListView listView;
    private TextView emptyView;
    private DialogWaiting waitingDialog;
    /**
     * One-based page number sent with each request.
     */
    private int pageNo = 1;
    private BelriFenTransactionAdapter adapter;
    /**
     * Holds String date headers and PaymentOrderInfo rows in display order, so the adapter has to
     * check each element's type.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Starts true so the first response clears the list and decides whether the empty view is
     * shown.
     */
    private boolean isRefresh = true;
    /**
     * Day of the last header added. It is carried across pages so that a page continuing the same
     * day adds no duplicate header, and it is reset to "" when a refresh response arrives.
     */
    private String lastDate = "";
    private SlideUpCalendarWheelPicker calendarPicker;
    /**
     * Month filter, sent as both range bounds. It stays empty until a month is picked.
     */
    private String selectedDate = "";

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_list_activity);
        updateTitleAndIcon(true, getString(R.string.take_bus_record), R.drawable.calender_icon);
        waitingDialog = DialogWaiting.build(this);
        emptyView = findViewById(R.id.tv_empty);
        listView = findViewById(R.id.listView);
        adapter = new BelriFenTransactionAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override public void onRefresh() {
                isRefresh = true;
                pageNo = 1;
                loadTransactions();
            }

            @Override public void onLoadMore() {
                // pageNo is raised before the request and rolled back on failure, so a failed
                // load-more asks for the same page next time.
                pageNo++;
                loadTransactions();
            }
        });
        // Only the initial load and a month selection show the waiting dialog; pull-to-refresh and
        // load-more rely on the list's own indicators.
        waitingDialog.show();
        loadTransactions();
    }

    @Override protected void onRightAction() {
        calendarPicker = new SlideUpCalendarWheelPicker(this, "筛选");
        calendarPicker.setSelectCurrentYearAndMonth();
        calendarPicker.setiSlideUpWheelPickerListener(new ISlideUpWheelPickerListener() {

            @Override public void onItemSelected(int index) {

            }

            @Override public void onCancel() {

            }

            @Override public void onFinished(String content, int index) {
                Log.d(TAG, content);
                // Picking a month starts the list again at page 1.
                isRefresh = true;
                pageNo = 1;
                waitingDialog.show();
                // The picker text is converted by DateUtils.formatYearMonth before being used as
                // the filter.
                selectedDate = DateUtils.formatYearMonth(content);
                loadTransactions();
            }
        });
    }

    /**
     * 按日期分组的订单信息
     */
    private void appendOrders(List<PaymentOrderInfo> subTransOrders) {
        // Groups records by the first ten characters of getTranDate, so every tranDate must be at
        // least ten characters long. For example, records on days A, A and B with no previous
        // header give: header A, record, record, header B, record.
        if (subTransOrders == null || subTransOrders.size() == 0) {
            return;
        }
        // After a refresh, lastDate is empty, so a header for the first record's day is added
        // here. The loop then finds the same day and adds the record without adding a second
        // header.
        if (lastDate.equals("")) {
            lastDate = subTransOrders.get(0).getTranDate().substring(0, 10);
            items.add(lastDate);
        }
        for (PaymentOrderInfo order : subTransOrders) {
            String subDate = order.getTranDate().substring(0, 10);
            if (subDate.equals(lastDate)) {
                items.add(order);
            } else {
                lastDate = subDate;
                items.add(lastDate);
                items.add(order);
            }
        }

    }

    private void loadTransactions() {
        // Captured so the failure handler can tell whether pageNo still points at this request.
        // For example, if a load-more from page 2 to 3 fails, pageNo goes back to 2. If a refresh
        // has reset pageNo to 1 in the meantime, it is left alone.
        final int requestedPage = pageNo;
        // The page size "10" must match the check against 10 in onSuccess.
        AccountCode.getInstance(getApplicationContext()).getTransactionList(WbusPreferences.getInstance().getUserId(), "09017230", String.valueOf(pageNo), String.valueOf(10), "", selectedDate, selectedDate, new OnAccountCodeListener() {
            @Override public void onFail(String resultCode, final String resultMsg) {
                Log.e(TAG, "getTransactionList(): resultCode = " + resultCode + ", resultMsg = " + resultMsg);
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        waitingDialog.dismiss();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        if (requestedPage > 1 && pageNo == requestedPage) {
                            pageNo = requestedPage - 1;
                        }
                        if (NetStateCheck.isNetworkError(BelriFenTransactionListActivity.this)) {
                            ToastUtils.showToast("获取乘车记录失败：网络异常");
                        } else {
                            ToastUtils.showToast("获取乘车记录失败：" + resultMsg);
                        }
                    }
                });
            }

            @Override public void onSuccess(String resultCode, String resultMsg, Object data) {
                Log.d(TAG, "getTransactionList(): resultCode = " + resultCode + ", resultMsg = " + resultMsg);
                final PaymentOrderBody paymentOrderBody = (PaymentOrderBody) data;
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        waitingDialog.dismiss();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        // A refresh response clears the old rows. A total of "0" shows the empty
                        // view and returns before the load-more setting is touched.
                        if (isRefresh) {
                            lastDate = "";
                            items.clear();
                            isRefresh = false;
                            if (paymentOrderBody.getTotal().equals("0")) {
                                listView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                                return;
                            } else {
                                listView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                            }
                        }
                        // Fewer than ten records marks the last page and turns off load-more. If
                        // the last page has exactly ten records, load-more stays on until a later
                        // page comes back short.
                        if (paymentOrderBody.getTranInfos().size() < 10) {
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.setPullLoadEnable(true);
                        }
                        appendOrders(paymentOrderBody.getTranInfos());
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }
}
