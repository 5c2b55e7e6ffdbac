/*
 * Shows the signed-in user's purchase records as a paged list grouped under date headings. The
 * list supports pull-to-refresh and load-more, and the title bar's right action opens a month
 * filter. Every load goes through loadRecords, which queries the coupon API with the user id,
 * filterDate, page and pageSize. Its callback replaces or extends the shared records list and then
 * rebuilds the adapter's grouped items through showRecords. Each reload path sets page back to 1
 * and re-enables load-more before calling loadRecords(true). An EventBus subscription, registered
 * in onCreate and removed in onDestroy, updates a matching order's pay status and redraws the
 * list.
 */
package com.zt.paymodule.coupon.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalrodex.TQR.couponlib.api.BodyCallBack;
import com.jalrodex.TQR.couponlib.model.bo.ResultData;
import com.jalrodex.TQR.couponlib.model.vo.PurchaseRecordBody;
import com.zt.paymodule.R;
import com.zt.paymodule.coupon.CouponSDK;
import com.zt.paymodule.coupon.adpater.PurchaseRecordAdapter;
import com.zt.paymodule.model.PurchaseRecordCategory;
import com.zt.publicmodule.core.model.ClientEvent;
import com.zt.publicmodule.core.ui.BaseActivity;
import com.zt.publicmodule.core.util.DateUtils;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.publicmodule.core.widget.DialogWaiting;
import com.zt.publicmodule.core.widget.XListView;
import com.zt.publicmodule.core.widget.wheelpicker.ISlideUpWheelPickerListener;
import com.zt.publicmodule.core.widget.wheelpicker.SlideUpCalendarWheelPicker;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PurchaseRecordActivity extends BaseActivity {
    private PurchaseRecordAdapter adapter; // 适配器
    private XListView listView;
    /**
     * One-based page to request next; the success callback increments it after any response
     * carrying a non-null list.
     */
    private int page = 1;
    /**
     * A response with fewer rows than this is taken as the last page and turns load-more off.
     */
    private int pageSize = 10;
    /**
     * Null means no date filter; otherwise it holds the picker's value after
     * DateUtils.toQueryDate.
     */
    private String filterDate = null;
    /**
     * All rows loaded so far across pages, in server order; showRecords regroups the whole list on
     * every call.
     */
    private ArrayList<PurchaseRecordBody> records = new ArrayList<>();
    private SlideUpCalendarWheelPicker picker; //筛选器
    private TextView emptyText; // 没有购买记录时显示的文字
    private boolean isInitialLoad = true; // 是否初始加载
    private DialogWaiting loadingDialog;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PurchaseRecordActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册事件接收器
        EventBus.getDefault().register(this);
        setContentView(R.layout.check_list_activity);
        loadingDialog =DialogWaiting.build(this);
        updateTitleAndIcon(true, this.getString(R.string.purchase_record), R.drawable.calender_icon);
        listView = findViewById(R.id.listView);
        emptyText = findViewById(R.id.tv_empty);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new XListView.IXListViewListener() { // 上拉下拉加载数据
            @Override
            public void onRefresh() {
                // Load-more is re-enabled because an earlier short page may have switched it off.
                listView.setPullLoadEnable(true);
                page = 1;
                loadRecords( true);
            }

            @Override
            public void onLoadMore() {
                loadRecords( false);
            }
        });
        // The adapter starts empty and only receives grouped categories from showRecords.
        adapter = new PurchaseRecordAdapter(this, new ArrayList<PurchaseRecordCategory>());
        listView.setAdapter(adapter); // 设置适配器
        // The first page is loaded with clear set, so records begins from the server's first page.
        loadRecords( true); // 加载第一页数据
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 反注册事件接收器
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onRightAction() {
        // A new picker is built on every tap and preselects the current year and month.
        picker = new SlideUpCalendarWheelPicker(this, "筛选");
        picker.setSelectCurrentYearAndMonth();
        picker.setiSlideUpWheelPickerListener(new ISlideUpWheelPickerListener() {
            @Override
            public void onFinished(String time, int status) {
                // An empty selection is ignored; otherwise the filter is applied and the list
                // reloads from page 1.
                if (!TextUtils.isEmpty(time)) {
                    loadingDialog.show();
                    filterDate = DateUtils.toQueryDate(time);
                    listView.setPullLoadEnable(true);
                    page=1;
                    loadRecords( true);
                }
            }

            @Override
            public void onItemSelected(int status) {

            }

            @Override
            public void onCancel() {
                // Cancelling clears the filter and reloads every record from page 1.
                loadingDialog.show();
                filterDate =null;
                listView.setPullLoadEnable(true);
                page=1;
                loadRecords( true);
            }
        });
        super.onRightAction();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reloads from page 1 and keeps the current filter.
        listView.setPullLoadEnable(true);
        page = 1;
        loadRecords( true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 加载数据
     * @param clear 是否属于刷新还是加载更多
     */
    void loadRecords(final boolean clear) {
        // Shown for every load; each callback path below dismisses it.
        loadingDialog.show();
        CouponSDK.getInstance().getCouponApi2()
                .purchaseRecord(WbusPreferences.getInstance().getUserId(),
                 filterDate,
                 String.valueOf(page),
                        String.valueOf(pageSize),
                        new BodyCallBack() {
                            @Override
                            public void onSuccess(Object result) {
                                handleResult((ResultData) result);
                            }

                            public void handleResult(ResultData<PurchaseRecordBody> resultData) {
                                // The dialog is dismissed first, but when resultData or its data
                                // is null the refresh and load-more indicators are left as they
                                // are.
                                loadingDialog.dimiss();
                                if (null != resultData && null != resultData.getData()) {
                                    List<PurchaseRecordBody> list = resultData.getData().getList();
                                    listView.stopLoadMore();
                                    listView.stopRefresh();
                                    // Old rows are dropped only once a response arrives, so a
                                    // failed refresh keeps the current list.
                                    if (clear) {
                                        records.clear();
                                    }
                                    if (list != null) {
                                        // With pageSize 10, a page of 7 rows ends load-more, while
                                        // a page of exactly 10 keeps it on and the next request
                                        // may return 0 rows.
                                        if (list.size() < pageSize) {
                                            listView.setPullLoadEnable(false, true);
                                        }
                                        if (list.size() > 0) {
                                            isInitialLoad = false;
                                            showRecords(list);
                                        }
                                        // The page advances even for an empty list, as long as the
                                        // list is not null.
                                        page++;
                                    }
                                    // The empty view shows only when this response brought nothing
                                    // and nothing is held; an empty load-more after earlier pages
                                    // keeps the list visible, while an empty refresh clears
                                    // records and shows it.
                                    if ((list == null || list.size() == 0) && records.size() == 0) {
                                        listView.setVisibility(View.GONE);
                                        emptyText.setVisibility(View.VISIBLE);
                                        emptyText.setText(R.string.empty_purchase_record);
                                    } else {
                                        listView.setVisibility(View.VISIBLE);
                                        emptyText.setVisibility(View.GONE);
                                    }
                                }
                            }

                            @Override
                            public void onFailed(String errorMsg) {
                                // Like onError, this also stops the refresh and load-more
                                // indicators.
                                loadingDialog.dimiss();
                                listView.stopLoadMore();
                                listView.stopRefresh();
                            }

                            @Override
                            public void onError(String errorMsg) {
                                loadingDialog.dimiss();
                                listView.stopLoadMore();
                                listView.stopRefresh();
                            }
                        });
    }

    void showRecords(List<PurchaseRecordBody> newRecourList) {
        ArrayList<PurchaseRecordCategory> items = new ArrayList<>();
        // 重新显示已有记录时不再重复添加
        if (newRecourList != records) {
            records.addAll(newRecourList);
        }
        // records.get(0) needs a non-empty list; both callers guarantee this, one after adding a
        // non-empty page and the other after its isEmpty check.
        PurchaseRecordCategory category = new PurchaseRecordCategory(DateUtils
                .formatCategoryTitle(records.get(0).getCreateTime()));
        // Adjacent rows with the same category title share one category, and a title seen again
        // later starts a new one. For example, titles A, A, B, A give A(2), B(1), A(1).
        for (int i = 0; i < records.size(); i++) {
            PurchaseRecordBody body = records.get(i);
            if (category.getmCategoryName().equals(DateUtils.formatCategoryTitle(body.getCreateTime()))) {
                category.addItem(body);
                // The last row closes the open category here because no later row will trigger the
                // else branch.
                if (i == records.size() - 1) {
                    items.add(category);
                }
            } else {
                // A title change closes the previous category before a new one is opened with this
                // row.
                items.add(category);
                category = new PurchaseRecordCategory(DateUtils.formatCategoryTitle(body
                        .getCreateTime()));
                category.addItem(body);
                if (i == records.size() - 1) {
                    items.add(category);
                }
            }
        }
        // The adapter gets the full regrouped list each time, not just the new page.
        adapter.setItems(items);
    }


    /**
     * Delivered on the main thread, so it can change records and the adapter just as the API
     * callbacks do.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleClientEvent(ClientEvent event) {
        // Only the message "repay_take_bus_order_suc" with a String payload is handled; the
        // payload is compared with each record's order number.
        if (TextUtils.equals(event.getMsg(), "repay_take_bus_order_suc") && event.getObj() instanceof String) {
            String orderNo = (String) event.getObj();
            for (PurchaseRecordBody record : records) {
                if (TextUtils.equals(record.getOrderNo(), orderNo)) {
                    // Only the first matching record is updated, and it gets this display text as
                    // its pay status.
                    record.setPayStat("购买成功");
                    break;
                }
            }
            if (!records.isEmpty()) {
                showRecords(records);
            }
        }
    }



}
