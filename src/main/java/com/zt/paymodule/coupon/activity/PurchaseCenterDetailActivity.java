/*
 * Shows the detail of one coupon activity passed in the intent, fetches its template info, and
 * lets the user pick a coupon icon before moving on to PurchaseCenterBuyActivity. onCreate runs
 * initViews to find the views and wire the buttons, then loadActivityDetail binds the prices and
 * requests the template. The reply fills validity, group notes, the ad text and a horizontal icon
 * list; iconId defaults to the first icon, and a pick changes it along with iconUrl. The buy
 * button is enabled after a non-empty reply, is disabled on an empty, failed or erroring one, and
 * opens the buy screen only when the agreement box is checked.
 */
package com.zt.paymodule.coupon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.TQR.couponlib.api.BodyCallBack;
import com.jalrodex.TQR.couponlib.model.bo.DataBean;
import com.jalrodex.TQR.couponlib.model.bo.ResultData;
import com.jalrodex.TQR.couponlib.model.vo.ActivityDetailBody;
import com.jalrodex.TQR.couponlib.model.vo.TemplateInfoBody;
import com.zt.paymodule.R;
import com.zt.paymodule.net.JalrodexPayConstant;
import com.zt.paymodule.activity.JalrodexWebActivity;
import com.zt.paymodule.coupon.CouponSDK;
import com.zt.paymodule.coupon.adpater.TempleateIconListAdapter;
import com.zt.paymodule.util.NumberUtil;
import com.zt.publicmodule.core.net.ImgLoadTask;
import com.zt.publicmodule.core.ui.BaseActivity;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.publicmodule.core.widget.DialogWaiting;

import java.util.List;

public class PurchaseCenterDetailActivity extends BaseActivity {
    private CheckBox agreeCheckBox;
    private TextView countText;
    private RecyclerView iconRecyclerView;
    private Button buyButton;
    private TextView moneyText;
    private ImageView iconImage;
    private TextView validityText;
    private TextView groupDescText;
    private TextView priceText;
    private DialogWaiting loadingDialog;
    /**
     * Template groups from the last reply; only the first group is shown.
     */
    private List<TemplateInfoBody> templateInfos;
    private LinearLayout adLayout;
    private TextView adText;
    /**
     * Set to the first icon's id after the template loads, or to an empty string when there are no
     * icons, and replaced on each pick; it is passed to the buy screen.
     */
    private String iconId;
    ActivityDetailBody activityDetail;

    /**
     * Only set by an icon pick in the list, so it stays null if the user buys with the preselected
     * first icon.
     */
    private String iconUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puchase_center_detail);
        loadingDialog = DialogWaiting.build(this);
        showTitle(getString(R.string.shop_name));
        initViews();
        // initViews must come first because loadActivityDetail writes to the views it finds.
        loadActivityDetail();
    }

    private void loadActivityDetail() {
        // The extra is dereferenced right away, so this screen needs activityDetailBody in its
        // intent.
        activityDetail = (ActivityDetailBody) getIntent().getSerializableExtra("activityDetailBody");

        // Replaces the shop_name title set in onCreate with the template name.
        showTitle(activityDetail.getTemplateName());
        priceText.setText(getString(R.string.symbol_yuan) + NumberUtil.formatAmount(String.valueOf(activityDetail.getSalePriceFloat())));
        // countText and moneyText are filled here even though initViews hides them.
        countText.setText(getString(R.string.car_ride_count) + activityDetail.getCouponQuantity());
        moneyText.setText(NumberUtil.formatAmount(String.valueOf(activityDetail.getSalePriceFloat())));
        loadTemplateInfo(activityDetail.getTemplateId(), activityDetail.getActivityId());
    }

    /**
     * Queries template info for the logged-in account, template and activity. Each callback path
     * dismisses the waiting dialog and sets the buy button state.
     */
    private void loadTemplateInfo(String templateId, String activityId) {
        loadingDialog.show();
        CouponSDK.getInstance().getCouponApi().queryTemplateInfo(
                WbusPreferences.getInstance().getLoginUser().getLoginAccountId(),
                templateId, activityId, new BodyCallBack() {
                    private List<TemplateInfoBody.IconListBean> iconList;

                    @Override
                    public void onSuccess(Object data) {
                        ResultData<TemplateInfoBody> resultData = (ResultData<TemplateInfoBody>) data;
                        handleTemplateInfo(resultData);
                    }

                    public void handleTemplateInfo(ResultData<TemplateInfoBody> resultData) {
                        DataBean<TemplateInfoBody> dataBean = resultData.getData();
                        // An empty reply is treated like a failure, without the toast: buying is
                        // blocked and placeholders are shown.
                        if (dataBean == null || dataBean.getList() == null || dataBean.getList().isEmpty()) {
                            buyButton.setEnabled(false);
                            bindTemplateInfo(null);
                            loadingDialog.dimiss();
                            return;
                        }
                        templateInfos = dataBean.getList();
                        //取第一组
                        TemplateInfoBody templateInfoBody = templateInfos.get(0);
                        iconList = templateInfoBody.getIconList();
                        bindTemplateInfo(templateInfoBody);
                        showIconList(iconList);
                        // Preselects the first icon so a purchase without a pick still carries an
                        // icon id; a null or empty list gives an empty string.
                        iconId = iconList != null && iconList.size() > 0 ? iconList.get(0).getId() : "";
                        if (iconList != null && iconList.size() > 0) {
                            // Loads only the first icon's image into the large view, with
                            // img_coupon_default passed as the fallback drawable.
                            ImgLoadTask.loadImage(PurchaseCenterDetailActivity.this, iconList.get(0).getIconAddr(), iconImage, R.drawable.img_coupon_default);
                        }
                        buyButton.setEnabled(true);
                        loadingDialog.dimiss();

                    }

                    @Override
                    public void onFailed(String msg) {
                        ToastUtils.showToast(msg);
                        buyButton.setEnabled(false);
                        bindTemplateInfo(null);
                        loadingDialog.dimiss();
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtils.showToast(msg);
                        buyButton.setEnabled(false);
                        bindTemplateInfo(null);
                        loadingDialog.dimiss();
                    }
                });
    }

    /**
     * Shows the icon choices in a horizontal list; a pick loads that image into the large view and
     * records its id and URL for the buy screen.
     */
    private void showIconList(List<TemplateInfoBody.IconListBean> iconList) {
        TempleateIconListAdapter adapter = new TempleateIconListAdapter(this, iconList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        iconRecyclerView.setLayoutManager(manager);
        iconRecyclerView.setAdapter(adapter);
        adapter.setBitmapChangeListener(new TempleateIconListAdapter.BigBitmapChangeListener() {

            @Override
            public void onChange(String bitmapUrl, String id) {
                ImgLoadTask.loadImage(PurchaseCenterDetailActivity.this, bitmapUrl, iconImage);
                iconId = id;
                iconUrl = bitmapUrl;
            }
        });
    }

    /**
     * Binds validity, group description and ad text, using placeholder strings for each empty
     * value and for a null template. The dash in validity becomes a line break, so "A—B" shows A
     * on one line and B on the next.
     */
    private void bindTemplateInfo(TemplateInfoBody templateInfo) {
        if (templateInfo != null) {
            if (TextUtils.isEmpty(templateInfo.getValidity())) {
                validityText.setText(getString(R.string.no_text));
            } else {
                validityText.setText(templateInfo.getValidity().replace("—", "\n"));
            }
            if (TextUtils.isEmpty(templateInfo.getGroupDesc())) {
                groupDescText.setText(getString(R.string.no_text));
            } else {
                groupDescText.setText(templateInfo.getGroupDesc());
            }
            if (TextUtils.isEmpty(templateInfo.getActivityAiring())) {
                adText.setText(getString(R.string.no_activity));
            } else {
                adText.setText(templateInfo.getActivityAiring());
            }
        } else {
            adText.setText(getString(R.string.no_activity));
            validityText.setText(getString(R.string.no_text));
            groupDescText.setText(getString(R.string.no_text));
        }
    }

    private void initViews() {
        iconImage = (ImageView) findViewById(R.id.iv_coupon);
        validityText = (TextView) findViewById(R.id.tv_coupon_time);
        groupDescText = (TextView) findViewById(R.id.tv_coupon_know);
        priceText = (TextView) findViewById(R.id.fm_coupon_money_tv);
        agreeCheckBox = (CheckBox) findViewById(R.id.fm_coupon_ck);
        iconRecyclerView = (RecyclerView) findViewById(R.id.fm_coupn_rl);
        buyButton = (Button) findViewById(R.id.fm_coupon_bt);
        countText = (TextView) findViewById(R.id.tv_item_coupon_money);
        moneyText = (TextView) findViewById(R.id.tv_coupon_money);
        countText.setVisibility(View.GONE);
        moneyText.setVisibility(View.GONE);
        findViewById(R.id.rel_count_detail).setVisibility(View.GONE);
        adLayout = (LinearLayout) findViewById(R.id.ll_ad);
        adText = (TextView) findViewById(R.id.tv_top_ad);
        // Buying requires the agreement box, and the extras written here are the ones
        // PurchaseCenterBuyActivity reads in its initViews.
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (agreeCheckBox.isChecked()) {
                    Intent intent = new Intent(PurchaseCenterDetailActivity.this, PurchaseCenterBuyActivity.class);
                    intent.putExtra("activityDetailBody", activityDetail);
                    intent.putExtra("iconIdToPurchase", iconId);
                    intent.putExtra("iconUrlToPurchase", iconUrl);
                    startActivity(intent);
                } else {
                    ToastUtils.showToast(getString(R.string.agree_moment));
                }
            }
        });
        // Opens the purchase rules page in the in-app web screen, titled with pay_protocol.
        findViewById(R.id.coupon_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JalrodexWebActivity.start(PurchaseCenterDetailActivity.this, getString(R.string.pay_protocol), JalrodexPayConstant.PURCHASE_RULES_URL);
            }
        });
    }

}
