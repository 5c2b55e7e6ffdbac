/*
 * Shows the logged-in user's commercial coupons in a RecyclerView, loading pages of 10 from the
 * CouponSDK coupon API with pull-to-refresh and load-more. The title bar's icon opens
 * InvaildCouponListActivity with couponType 2. pageIndex is shared by both gestures and by the
 * result callbacks: a refresh resets it to 1, load-more increments it, and an error takes the
 * increment back. tenantList is the list given to the adapter, so it is changed in place and the
 * adapter notified afterwards.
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
import com.jalrodex.TQR.couponlib.model.vo.CommercialTenantBody;
import com.zt.paymodule.R;
import com.zt.paymodule.adapter.CommericalCouponListAdapter;
import com.zt.paymodule.coupon.CouponSDK;
import com.zt.publicmodule.core.ui.BaseActivity;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.publicmodule.core.widget.DialogWaiting;

import java.util.ArrayList;
import java.util.List;

//商业券列表
public class CommericalCouponListActivity extends BaseActivity {
    private SmartRefreshLayout refreshLayout;
    private DialogWaiting waitingDialog;
    private CommericalCouponListAdapter couponAdapter;
    private int pageIndex = 1;
    private int pageSize = 10;
    private List<CommercialTenantBody> tenantList = new ArrayList<>();

    /**
     * A helper to launch this screen from any activity.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, CommericalCouponListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commerical_coupon_list);
        waitingDialog = DialogWaiting.build(this);
        // Shows the title with an icon in place of the action button's text; initViews then wires
        // that button.
        showTitleWithIcon(getString(R.string.commercial_ticket), R.drawable.invaild_coupon);
        initViews();
        loadCoupons();
    }

    private void initViews() {
        // saveButton is the title-bar action button inherited from BaseActivity.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CommericalCouponListActivity.this, InvaildCouponListActivity.class);
                // couponType 2 tells the invalid-coupon screen which kind of coupon to list.
                intent.putExtra("couponType", 2);
                startActivity(intent);
            }
        });
        RecyclerView rv_coupon_list = (RecyclerView) findViewById(R.id.rv_coupon_list);
        rv_coupon_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // tenantList is handed to the adapter and later changed in place, followed by
        // notifyDataSetChanged.
        couponAdapter = new CommericalCouponListAdapter(this, tenantList);
        rv_coupon_list.setAdapter(couponAdapter);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageIndex++;
                loadCoupons();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                loadCoupons();
            }
        });
    }

    /**
     * Chooses which animation to stop by the current page: page 1 ends the refresh, any later page
     * ends the load-more, so it has to run before pageIndex is rolled back.
     */
    private void finishRefresh() {
        if (pageIndex == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    private void loadCoupons() {
        // If the user is not logged in, no request is sent and no refresh or load-more animation
        // is finished here.
        if (WbusPreferences.getInstance().isLogin()) {
            waitingDialog.show();
            CouponSDK.getInstance().getCouponApi2().praiseCouponByUserId(
                            WbusPreferences.getInstance().getUserId(),
                            "1", String.valueOf(pageIndex),  String.valueOf(pageSize), new BodyCallBack() {
                        @Override
                        public void onError(String msg) {
                            waitingDialog.dimiss();
                            // Finishing before the rollback stops the right animation; for
                            // example, a failed load of page 2 calls finishLoadMore while
                            // pageIndex is still 2 and then sets it back to 1.
                            finishRefresh();
                            if (pageIndex > 1) {
                                pageIndex--;
                            }
                        }

                        // Page 1 replaces the list and later pages append; a null list counts as
                        // empty.
                        public void handleCouponResult(ResultData<CommercialTenantBody> resultData) {
                            // A null result or null data shows a toast and leaves the list
                            // unchanged.
                            if (resultData != null && resultData.getData() != null) {
                                List tenantBodyList = resultData.getData().getList();
                                if (tenantBodyList == null) {
                                    tenantBodyList = new ArrayList<>();
                                }
                                if(pageIndex==1){
                                    tenantList.clear();
                                    tenantList.addAll(tenantBodyList);
                                }else{
                                    tenantList.addAll(tenantBodyList);
                                }
                                couponAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.showToast("暂无已购买的商户优惠券");
                            }
                            waitingDialog.dimiss();
                            finishRefresh();
                        }

                        @Override
                        public void onSuccess(Object resultData) {

                            // The raw result is cast to ResultData and handed to
                            // handleCouponResult.
                            handleCouponResult((ResultData) resultData);

                        }

                        @Override
                        public void onFailed(String resultDesc) {
                            waitingDialog.dimiss();
                            finishRefresh();
                            // Page 1 is never rolled back, so a failed refresh leaves pageIndex at
                            // 1.
                            if (pageIndex > 1) {
                                pageIndex--;
                            }
                        }
                    }
            );
        }
    }
}
