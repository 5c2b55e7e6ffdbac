/*
 * Shows the logged-in user's bus cards in one RecyclerView list, and also their coupons and
 * merchant entries when a stored coupon flag is set. onCreate builds the waiting dialog and the
 * adapter before loadCards runs, because the callbacks use both, and onNewIntent runs loadCards
 * again to refresh. The card request and the two coupon-library queries run independently. Each
 * successful reply writes its data into the shared adapter and calls notifyDataSetChanged, so the
 * list fills in whatever order the replies arrive.
 */
package com.zt.paymodule.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jalrodex.TQR.couponlib.api.BodyCallBack;
import com.jalrodex.TQR.couponlib.model.bo.ResultData;
import com.jalrodex.TQR.couponlib.model.vo.CommercialTenantBody;
import com.jalrodex.TQR.couponlib.model.vo.CouponCommonBody;
import com.zt.paymodule.R;
import com.zt.paymodule.adapter.JalrodexCardPackAdapter;
import com.zt.paymodule.coupon.CouponSDK;
import com.zt.paymodule.net.response.BusCard;
import com.zt.paymodule.util.TakeBusCardManager;
import com.zt.publicmodule.core.application.AppManager;
import com.zt.publicmodule.core.ui.BaseActivity;
import com.zt.publicmodule.core.util.SharePrefUtil;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.publicmodule.core.widget.DialogWaiting;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 小马卡包
 */
public class JalrodexCardPackActivity extends BaseActivity {

    /**
     * Starts the screen with an explicit intent that carries no extras, so what loads depends only
     * on the stored login and coupon state.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, JalrodexCardPackActivity.class));
    }

    /**
     * The one adapter that holds cards, coupons and merchant entries; all three loaders write into
     * it.
     */
    private JalrodexCardPackAdapter cardPackAdapter;
    private DialogWaiting waitingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jalrodex_card_pack);

        // Must exist before loadCards, which shows it at once.
        waitingDialog = DialogWaiting.build(this);

        showTitleWithRightText(getString(R.string.card_pack), getString(R.string.take_bus_record));

        initRecyclerView();

        loadCards();
    }

    @Override
    protected void dispatchBackAction(int id) {
        AppManager.getInstance().finishCurrentActivity();
    }

    @Override
    protected void onRightAction() {
        super.onRightAction();
        TakeBusRecordActivity.start(this);
    }

    private void initRecyclerView() {
        RecyclerView recyclerView= findViewById(R.id.rv_card_pack);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        cardPackAdapter= new JalrodexCardPackAdapter(this);
        recyclerView.setAdapter(cardPackAdapter);
    }

    /**
     * Returns before showing the dialog when the user is not logged in, so the list keeps whatever
     * it last held. The waiting dialog covers only the card request; the coupon queries run
     * without it, and their failures leave the list unchanged.
     */
    private void loadCards() {
        if (!WbusPreferences.getInstance().isLogin()) {
            return;
        }
        waitingDialog.show();
        TakeBusCardManager.getInstance().loadCardList(new TakeBusCardManager.GetCardListListener() {
            @Override
            public void onGetCardListSuc(List<BusCard> cards) {
                waitingDialog.dimiss();
                // Reads the cards from the manager's stored copy rather than from the callback
                // argument.
                cardPackAdapter.setBusCards(TakeBusCardManager.getInstance().getCardList());
                cardPackAdapter.notifyDataSetChanged();
            }

            @Override
            public void onGetCardListFail(String msg) {
                waitingDialog.dimiss();
            }
        });
        // Both the coupon and the merchant queries run only when this stored flag is set.
        if (SharePrefUtil.hasCoupon()) {
            CouponSDK.getInstance().getCouponApi2().queryCouponList(WbusPreferences.getInstance().getUserId(), "1", "1", "10", new BodyCallBack() {

                @Override
                public void onSuccess(Object result) {
                    handleCouponResult((ResultData<CouponCommonBody>)result);
                }

                public void handleCouponResult(ResultData<CouponCommonBody> result) {
                    if (result != null && result.getData() != null) {
                        List dataList = result.getData().getList();
                        if (dataList == null) {
                            dataList = new ArrayList<>();
                        }
                        // Passes the larger of the server page total and the number of items
                        // received. For example, a total of 25 with 10 items gives 25, and a total
                        // of 0 with 3 items gives 3, so the count is never below the list size.
                        final int total = result.getData().getPage().getTotal() > dataList.size() ? result.getData().getPage().getTotal() : dataList.size();
                        cardPackAdapter.setCouponList(dataList, total);
                        cardPackAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailed(String errMsg) {

                }

                @Override
                public void onError(String message) {

                }
            });
            CouponSDK.getInstance().getCouponApi2().praiseCouponByUserId(WbusPreferences.getInstance().getUserId(), "1", "1", "10", new BodyCallBack() {
                @Override
                public void onSuccess(Object result) {
                    handleCommercialResult((ResultData<CommercialTenantBody>)result);
                }

                public void handleCommercialResult(ResultData<CommercialTenantBody> result) {

                    if (result != null && result.getData() != null) {
                        List dataList = result.getData().getList();
                        if (dataList == null) {
                            dataList = new ArrayList<>();
                        }
                        final int total = result.getData().getPage().getTotal() > dataList.size() ? result.getData().getPage().getTotal() : dataList.size();
                        // Same rule as the coupon list: the count is the larger of the page total
                        // and the received list size.
                        cardPackAdapter.setCommercialList(dataList, total);
                        cardPackAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailed(String errMsg) {

                }

                @Override
                public void onError(String message) {

                }
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloading here refreshes the list when the existing screen is brought to the front again
        // rather than created anew.
        loadCards();
    }

    @Override
    public void onBackPressed() {
        AppManager.getInstance().finishCurrentActivity();
    }
}
