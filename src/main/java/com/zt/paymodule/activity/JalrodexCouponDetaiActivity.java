/*
 * Shows the detail of one coupon group. start() puts the group id and a status into the launching
 * Intent, and onCreate reads them back, picks a layout by screen shape and calls loadCouponDetail.
 * That query goes through the coupon API with the logged-in user id. Its callback stores the first
 * list entry in couponDetail and hands it to the view controller, or marks the load as failed.
 * generateQrCode needs that stored detail before it starts QR generation for its coupon id, and a
 * result for request code 8001 runs it again.
 */
package com.zt.paymodule.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.jalrodex.TQR.couponlib.api.BodyCallBack;
import com.jalrodex.TQR.couponlib.model.bo.ResultData;
import com.jalrodex.TQR.couponlib.model.vo.CouponCommonDetailBody;
import com.zt.paymodule.R;
import com.zt.paymodule.coupon.CouponSDK;
import com.zt.paymodule.net.JalrodexPayConstant;
import com.zt.paymodule.util.RidingCodeUtils;
import com.zt.paymodule.viewcontroller.JalrodexCouponDetailViewController;
import com.zt.publicmodule.core.ui.BaseActivity;
import com.zt.publicmodule.core.util.DisplayUtils;
import com.zt.publicmodule.core.util.MetaDataUtil;
import com.zt.publicmodule.core.util.WbusPreferences;

public class JalrodexCouponDetaiActivity extends BaseActivity {

    private JalrodexCouponDetailViewController viewController;
    /**
     * onCreate overwrites this from the "status" extra, which gives 0 when the extra is absent, so
     * 11 only holds before onCreate runs.
     */
    private int status = 11;
    private String couponGroupId;

    /**
     * The extra keys "status" and "groupId" must match the keys onCreate reads back.
     */
    public static void start(Activity activity, String couponGroupId, int status) {
        Intent intent = new Intent(activity, JalrodexCouponDetaiActivity.class);
        intent.putExtra("status", status);
        intent.putExtra("groupId", couponGroupId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (DisplayUtils.isLongScreen()) {
            setContentView(R.layout.activity_jalrodex_coupon_detail_long);
        } else {
            setContentView(R.layout.activity_jalrodex_coupon_detail);
        }
        setTitle(R.string.detail);
        status = getIntent().getIntExtra("status", 0);
        couponGroupId = getIntent().getStringExtra("groupId");
        // The controller is built before loadCouponDetail because the load calls startLoading on
        // it straight away.
        viewController = new JalrodexCouponDetailViewController(this);
        loadCouponDetail();
    }

    /**
     * The change is applied only when the changed layout params are written back with
     * setAttributes; Android takes 0 to 1 as brightness and a negative value as the system
     * preference.
     */
    public void setBrightness(Activity activity, float brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = brightness;
        activity.getWindow().setAttributes(lp);
    }

    public void loadCouponDetail() {
        // If the user is not logged in, or no group id was passed, this returns before
        // startLoading, so no query is made and the view stays as created.
        if (!WbusPreferences.getInstance().isLogin() || TextUtils.isEmpty(couponGroupId)) {
            return;
        }
        viewController.startLoading();
        CouponSDK.getInstance().getCouponApi().queryGroupTemplateInfo(WbusPreferences.getInstance().getUserId(), couponGroupId, new BodyCallBack() {

            @Override
            public void onSuccess(Object result) {
                // The success payload arrives as a plain Object and is cast to ResultData here.
                onCouponDetailResult((ResultData) result);
            }

            @Override
            public void onFailed(String errorMsg) {
                if (viewController == null) {
                    return;
                }
                // Failure and error are handled the same way: the controller is marked failed,
                // then showLoadError dismisses the waiting state on the UI thread.
                viewController.showLoadFailed(true);
                showLoadError();
            }

            @Override
            public void onError(String exceptionMsg) {
                if (viewController == null) {
                    return;
                }
                viewController.showLoadFailed(true);
                showLoadError();
            }

            // Only the first list entry is used; a null payload or an empty list updates nothing
            // and leaves couponDetail as it was.
            public void onCouponDetailResult(final ResultData<CouponCommonDetailBody> data) {
                if (viewController != null && data != null && data.getData() != null && data.getData().getList() != null
                        && data.getData().getList().size() > 0) {
                    // It is kept on the activity so that generateQrCode can use it after this
                    // callback.
                    couponDetail = (CouponCommonDetailBody) data.getData().getList().get(0);
                    viewController.setCouponDetail(couponDetail);
                    viewController.refreshView();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The controller is cleared after unbinding; the failure callbacks and the result handler
        // check for null and return.
        super.onDestroy();
        viewController.unbind();
        viewController = null;
    }

    public int getStatus() {
        return this.status;
    }

    private String getMetaDataValue() {
        return MetaDataUtil.getMetaData(this, JalrodexPayConstant.META_DATA_KEY);
    }

    /**
     * This stays null until a detail query succeeds, and until then generateQrCode does nothing.
     */
    private CouponCommonDetailBody couponDetail = null;

    public void generateQrCode() {
        if (couponDetail != null && !TextUtils.isEmpty(couponDetail.getCouponId())) {
            viewController.onCouponQrCodeGenStart();
            // The task gets the coupon id as its single argument and the metadata value for
            // META_DATA_KEY; updateQrCodeDetail is called as soon as execute returns.
            new RidingCodeUtils.CouponGenCodeAsyncTask(this, viewController, getMetaDataValue()).execute(new String[]{couponDetail.getCouponId()});
            viewController.updateQrCodeDetail(couponDetail);
        }
    }

    private void showLoadError() {
        runOnUiThread(new Runnable() {
            public void run() {
                viewController.dismissWaitingAndShowLightException();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 8001 regenerates the QR code; any other result is ignored here.
        switch (requestCode) {
            case 8001:
                generateQrCode();
                break;
        }
    }
}
