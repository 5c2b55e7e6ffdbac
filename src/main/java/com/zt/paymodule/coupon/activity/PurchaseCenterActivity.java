/*
 * Paged list of coupon activities on sale, loaded from the coupon library into a RecyclerView
 * inside a SmartRefreshLayout. pageIndex is the shared state: pull-to-refresh resets it to 1 and
 * load-more raises it before the request. The callbacks then read it to choose between replacing
 * and appending items, which toast to show and which refresh animation to end. The right title
 * action opens the purchase record list.
 */
package com.zt.paymodule.coupon.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.jalrodex.TQR.couponlib.api.BodyCallBack;
import com.jalrodex.TQR.couponlib.model.bo.ResultData;
import com.jalrodex.TQR.couponlib.model.vo.ActivityDetailBody;
import com.zt.paymodule.R;
import com.zt.paymodule.coupon.CouponSDK;
import com.zt.paymodule.coupon.adpater.PurchaseCenterAdapter;
import com.zt.publicmodule.core.application.AppManager;
import com.zt.publicmodule.core.ui.BaseActivity;
import com.zt.publicmodule.core.util.ToastUtils;

public class PurchaseCenterActivity extends BaseActivity {
    private SmartRefreshLayout refreshLayout;
    private PurchaseCenterAdapter adapter;
    /**
     * Page numbers start at 1. Page 1 means the results replace the list and the pull-to-refresh
     * animation is the one that ends.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PurchaseCenterActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puchase_center);
        showTitleWithRightText(getString(R.string.purchase_center), getString(R.string.purchase_record));
        initRecyclerView();
        loadActivityDetails();
    }

    private void loadActivityDetails() {
        // Page number and size go to the library as strings; for example, the second load-more
        // sends "3" and "10".
        CouponSDK.getInstance().getCouponApi2().getActivityDetailById(String.valueOf(pageIndex), String.valueOf(pageSize), new BodyCallBack() {
            @Override
            public void onSuccess(Object bodyData) {
                handleActivityDetails((ResultData) bodyData);
            }

            @Override
            public void onFailed(String s) {
                finishRefreshing();
                // Never goes below 1, so a failed first page stays on page 1.
                if (pageIndex > 1) {
                    pageIndex -= 1;
                }
            }

            @Override
            public void onError(String s) {
                finishRefreshing();
                if (pageIndex > 1) {
                    pageIndex -= 1;
                }
            }

            public void handleActivityDetails(ResultData<ActivityDetailBody> listResultData) {
                // A missing or empty list counts as no data. The first page then toasts that no
                // coupons can be bought, and later pages that there are none left. pageIndex keeps
                // the empty page's number.
                if (listResultData != null && listResultData.getData() != null && listResultData.getData().getList().size() > 0) {
                    if (pageIndex == 1) {
                        adapter.setItems(listResultData.getData().getList());
                    } else {
                        adapter.addItems(listResultData.getData().getList());
                    }

                    // Redraws the whole list after either a replace or an append.
                    adapter.notifyDataSetChanged();
                } else {
                    if (pageIndex == 1) {
                        ToastUtils.showToast("暂无可以购买的优惠券");
                    } else {
                        ToastUtils.showToast("没有更多优惠劵啦");
                    }
                }
                // Runs after both branches, so a successful response always ends the animation.
                finishRefreshing();
            }
        });
    }

    // 第一页结束下拉刷新，其余页结束加载更多
    private void finishRefreshing() {
        if (pageIndex == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    private void initRecyclerView() {
        RecyclerView rcPurchaseCenter = findViewById(R.id.fg_rc_pc);
        rcPurchaseCenter.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PurchaseCenterAdapter(this);
        rcPurchaseCenter.setAdapter(adapter);
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Moved forward before the request; a failed load-more rolls it back.
                pageIndex += 1;
                loadActivityDetails();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Going back to page 1 makes the response replace the list instead of appending to
                // it.
                pageIndex = 1;
                loadActivityDetails();
            }
        });
    }


    @Override
    protected void onRightAction() {
        super.onRightAction();
        PurchaseRecordActivity.start(this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads whatever page pageIndex holds when the activity gets a new intent, for example
        // page 3 after two load-mores.
        loadActivityDetails();
    }

    @Override
    public void onBackPressed() {
        // Back is closed through AppManager rather than super.onBackPressed, and the other back
        // path below makes the same call.
        AppManager.getInstance().finishActivity();
    }

    @Override
    protected void dispatchBackAction(int id) {
        AppManager.getInstance().finishActivity();
    }

}
