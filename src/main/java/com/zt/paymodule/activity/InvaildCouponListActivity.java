/*
 * Shows a paged list of the logged-in user's expired items in a RecyclerView inside a
 * pull-to-refresh layout, either coupons or merchant entries depending on the couponType extra.
 * onCreate reads the type, builds the list and the refresh listeners, then loads page 1.
 * Pull-to-refresh resets page to 1 and load-more advances it, and both then call loadCoupons. When
 * a response arrives, the shared page field decides whether the shared lists are replaced or
 * appended to, which refresh indicator is closed, and whether the empty view may show. A failed
 * request closes the indicator and steps page back.
 */
package com.zt.paymodule.activity;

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
import com.jalrodex.TQR.couponlib.model.vo.CouponCommonBody;
import com.zt.paymodule.R;
import com.zt.paymodule.adapter.InvaildCouponListAdapter;
import com.zt.paymodule.coupon.CouponSDK;
import com.zt.publicmodule.core.ui.BaseActivity;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.publicmodule.core.widget.DialogWaiting;

import java.util.ArrayList;
import java.util.List;

public class InvaildCouponListActivity extends BaseActivity {


    /**
     * Read once in onCreate. loadCoupons only sends a request for 1 or 2, so any other value,
     * including the default 0, loads nothing.
     */
    private int couponType;
    /**
     * The page number sent to the server, starting at 1. The result handlers also use it to choose
     * between replacing and appending, so it must still hold the requested page when the callback
     * runs.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Given to the adapter in initViews. The handlers change this list and tenantList in place and
     * then notify the adapter, rather than assigning new lists.
     */
    private List<CouponCommonBody> couponList = new ArrayList<>();
    private List<CommercialTenantBody> tenantList = new ArrayList<>();
    private InvaildCouponListAdapter adapter;
    private DialogWaiting loadingDialog;
    private SmartRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invaild_coupon_list);
        loadingDialog = DialogWaiting.build(this);
        showTitle(getString(R.string.invaild_ticket));
        couponType = getIntent().getIntExtra("couponType", 0);//根据type查询不同列表，1为优惠券,2为商户
        initViews();
        loadCoupons();
    }

    private void initViews() {
        RecyclerView rvCouponList = (RecyclerView) findViewById(R.id.rv_coupon_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvCouponList.setLayoutManager(layoutManager);
        // The adapter gets both lists and the type, so it can render whichever list the type
        // fills.
        adapter = new InvaildCouponListAdapter(this, couponType, couponList, tenantList);
        rvCouponList.setAdapter(adapter);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Page is raised before the request and rolled back when the request fails, so a
                // failed load-more asks for the same page on the next attempt.
                page++;
                loadCoupons();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                loadCoupons();
            }
        });

    }

    /**
     * Closes the indicator that started the request, chosen from page. Page 1 comes from onCreate
     * or pull-to-refresh, and higher pages come from load-more.
     */
    private void finishRefreshing() {
        if (page == 1) {//第一页，结束下拉刷新
            refreshLayout.finishRefresh();
        } else {//否则结束加载更多
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * The order matters. finishRefreshing reads page first, so a failed page 3 still ends
     * load-more, and only then does page drop to 2. Page is never lowered below 1.
     */
    private void finishFailedLoading() {
        finishRefreshing();
        if (page > 1) {
            page--;
        }
    }

    private void loadCoupons() {
        // Requests are made only for a logged-in user, and the user id from preferences goes with
        // each query.
        if (WbusPreferences.getInstance().isLogin()) {
            loadingDialog.show();

            if (couponType == 1) {
                // The page number and the page size go as strings, and the page size is always the
                // literal "10". Failure and error are handled alike.
                CouponSDK.getInstance().getCouponApi().queryCouponList(WbusPreferences.getInstance().getUserId(), "2", String.valueOf(page), "10", new BodyCallBack(){//2为已失效券

                    @Override
                    public void onSuccess(Object body) {
                        // The body is cast to the coupon result type without a check, since
                        // generic types are not checked at run time.
                        handleCouponResult((ResultData<CouponCommonBody>)body);
                    }

                    @Override
                    public void onFailed(String code) {
                       loadingDialog.dimiss();
                        finishFailedLoading();
                    }

                    @Override
                    public void onError(String msg) {
                        loadingDialog.dimiss();
                        finishFailedLoading();
                    }

                    public void handleCouponResult(ResultData<CouponCommonBody> resultData) {
                        if(resultData != null && resultData.getData() != null) {
                            List<CouponCommonBody> getList = resultData.getData().getList();
                            if (getList == null) {
                                getList = new ArrayList<>();
                            }
                            // A null list is treated as empty, so page 1 still clears the list.
                            if (page == 1) {//第一页，则替换列表中的数据
                                couponList.clear();
                                couponList.addAll(getList);
                            } else {//否则向列表底部追加新数据
                                couponList.addAll(getList);
                            }
                            adapter.notifyDataSetChanged();
                        }

                        // The empty view appears only when page 1 has no data. An empty later page
                        // keeps the list visible: if page 3 returns zero items after two full
                        // pages, the 20 loaded rows stay on screen.
                        if (((resultData == null || resultData.getData() == null
                                || resultData.getData().getList() == null
                                || resultData.getData().getList().size() == 0)
                                && page == 1)) {
                            findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
                            findViewById(R.id.rv_coupon_list).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.tv_empty).setVisibility(View.GONE);
                            findViewById(R.id.rv_coupon_list).setVisibility(View.VISIBLE);
                        }


                        // The dialog and the indicator close only after the list and the views
                        // have been updated.
                        loadingDialog.dimiss();
                        finishRefreshing();
                    }
                });
            } else if (couponType == 2) {
                // Follows the same paging and callback pattern as the coupon branch, but results
                // go into tenantList.
                CouponSDK.getInstance().getCouponApi().praiseCouponByUserId(WbusPreferences.getInstance().getUserId(), "2", String.valueOf(page), "10", new BodyCallBack(){

                    @Override
                    public void onSuccess(Object body) {
                        handleTenantResult((ResultData<CommercialTenantBody>)body);
                    }

                    @Override
                    public void onFailed(String code) {
                        loadingDialog.dimiss();
                        finishFailedLoading();
                    }

                    @Override
                    public void onError(String msg) {
                        loadingDialog.dimiss();
                        finishFailedLoading();
                    }

                    public void handleTenantResult(ResultData<CommercialTenantBody> resultData ) {
                        if(resultData != null && resultData.getData() != null) {
                            List<CommercialTenantBody> getList = resultData.getData().getList();
                            if (getList == null) {
                                getList = new ArrayList<>();
                            }
                            // With page 1 this replaces the merchant rows; later pages are
                            // appended below the existing ones.
                            if (page == 1) {//第一页，则替换列表中的数据
                                tenantList.clear();
                                tenantList.addAll(getList);
                            } else {//否则向列表底部追加新数据
                                tenantList.addAll(getList);
                            }
                            adapter.notifyDataSetChanged();
                        }

                        if (((resultData == null || resultData.getData() == null
                                || resultData.getData().getList() == null
                                || resultData.getData().getList().size() == 0)
                                && page == 1)) {
                            findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
                            findViewById(R.id.rv_coupon_list).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.tv_empty).setVisibility(View.GONE);
                            findViewById(R.id.rv_coupon_list).setVisibility(View.VISIBLE);
                        }

                        loadingDialog.dimiss();
                        finishRefreshing();
                    }
                });
            }
        }
    }
}
