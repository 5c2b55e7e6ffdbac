/*
 * Shows the logged-in user's ride coupons as a paged list fetched from CouponSDK, with
 * pull-to-refresh and load-more. pageIndex is the shared state: onLoadMore raises it, onRefresh
 * resets it to 1, and a failed request rolls it back by one. handleCouponResult either replaces or
 * extends the list that the adapter holds, and finishRefresh uses the same pageIndex to decide
 * which spinner to stop. The title action, the rule link and the purchase button each open another
 * screen.
 */
package com.zt.paymodule.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.jalrodex.TQR.couponlib.api.BodyCallBack;
import com.jalrodex.TQR.couponlib.model.bo.ResultData;
import com.jalrodex.TQR.couponlib.model.vo.CouponCommonBody;
import com.zt.paymodule.R;
import com.zt.paymodule.net.JalrodexPayConstant;
import com.zt.paymodule.adapter.CouponListAdapter;
import com.zt.paymodule.coupon.CouponSDK;
import com.zt.paymodule.coupon.activity.PurchaseCenterActivity;
import com.zt.publicmodule.core.ui.BaseActivity;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.publicmodule.core.widget.DialogWaiting;

import java.util.ArrayList;
import java.util.List;

public class TakeBusCouponListActivity extends BaseActivity {

    private CouponListAdapter couponAdapter;
    private DialogWaiting waitingDialog;
    /**
     * 1-based page number, shared by the request, the merge in handleCouponResult and
     * finishRefresh.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * The adapter holds this same instance, so it is only ever cleared or appended to, never
     * replaced.
     */
    private List<CouponCommonBody> coupons = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;

    public static void startCouponList(Activity activity) {
        activity.startActivity(new Intent(activity, TakeBusCouponListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_list);
        // Built before loadCoupons, which shows it on the first request.
        waitingDialog = DialogWaiting.build(this);

        showTitleWithIcon(getString(R.string.take_bus_ticket), R.drawable.invaild_coupon);
        initViews();
        loadCoupons();
    }

    private void initViews() {
        // saveButton comes from the base class; here it opens the invalid-coupon list with
        // couponType 1.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TakeBusCouponListActivity.this, InvaildCouponListActivity.class);
                intent.putExtra("couponType", 1);
                startActivity(intent);
            }
        });

        findViewById(R.id.common_coupon_usge_rule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JalrodexWebActivity.start(TakeBusCouponListActivity.this, "使用规则",JalrodexPayConstant.RULE_DESCRIPTION_URL);
            }
        });

        // 乘车优惠券列表
        RecyclerView rvCouponList = (RecyclerView) findViewById(R.id.rv_coupon_list);
        rvCouponList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        couponAdapter = new CouponListAdapter(this, coupons);
        rvCouponList.setAdapter(couponAdapter);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // pageIndex goes up before the request, so a failed load-more has to undo it in
                // the callbacks.
                pageIndex ++;
                loadCoupons();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always restarts at page 1, so handleCouponResult clears the old rows
                // rather than appending.
                pageIndex = 1;
                loadCoupons();
            }
        });

        // 购买优惠券
        findViewById(R.id.btn_purchase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PurchaseCenterActivity.start(TakeBusCouponListActivity.this);
            }
        });
    }

    private void finishRefresh() {
        // Page 1 means a refresh is in progress, and any other page means load-more; for example,
        // after onLoadMore moves to page 3, finishLoadMore is the one called.
        if (pageIndex == 1) {
            refreshLayout.finishRefresh();
        }else {
            refreshLayout.finishLoadMore();
        }
    }

    // 已登录时加载乘车优惠券列表
    private void loadCoupons() {
        // When the user is not logged in, no request is made and the waiting dialog is not shown.
        if (WbusPreferences.getInstance().isLogin()) {
            waitingDialog.show();
            CouponSDK.getInstance().getCouponApi2().queryCouponList(WbusPreferences.getInstance().getUserId(),
                    "1", String.valueOf(pageIndex), "10", new BodyCallBack() {
                @Override
                public void onSuccess(Object body) {
                    // The body is cast to ResultData; a null body reaches handleCouponResult and
                    // shows the empty message.
                    handleCouponResult((ResultData) body);
                }

                @Override
                public void onFailed(String code) {
                    waitingDialog.dimiss();
                    // finishRefresh runs before the rollback so it still sees the failed page;
                    // rolling back first would turn a failed page 2 into 1 and stop the wrong
                    // spinner.
                    finishRefresh();
                    // Undoing the increment makes the next load-more ask for the same page again,
                    // and page 1 is never lowered.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                }

                @Override
                public void onError(String msg) {
                    waitingDialog.dimiss();
                    finishRefresh();
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                }
            });
        }
    }

    private void handleCouponResult(ResultData<CouponCommonBody> result) {
        // A missing result or missing data only shows a message; the rows already shown stay as
        // they are.
        if (result == null || result.getData()==null) {
            ToastUtils.showToast("暂无已购买的乘车优惠券");
        } else {
            List<CouponCommonBody> couponList = result.getData().getList();
            // A null list is handled as empty, so a page-1 refresh that returns no list still
            // clears the old rows.
            if (couponList == null) {
                couponList = new ArrayList<>();
            }
            // Page 1 replaces the contents and later pages append; for example, refreshing after
            // three loaded pages drops 30 rows and keeps only the new first page.
            if (pageIndex == 1) {
                coupons.clear();
                coupons.addAll(couponList);
            }else {
                coupons.addAll(couponList);
            }
            couponAdapter.notifyDataSetChanged();
        }
        // Both outcomes end here, so the dialog closes and the active spinner stops even when
        // nothing was added.
        waitingDialog.dimiss();
        finishRefresh();
    }
}
