/*
 * Shows the purchase success screen with the bought coupon's image, taken from the
 * iconUrlToPurchase extra. Either confirm control opens PurchaseCenterActivity with
 * FLAG_ACTIVITY_NO_HISTORY and closes this screen. The back key and the base class back action
 * close every activity through AppManager.
 */
package com.zt.paymodule.coupon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zt.paymodule.R;
import com.zt.publicmodule.core.application.AppManager;
import com.zt.publicmodule.core.net.ImgLoadTask;
import com.zt.publicmodule.core.ui.BaseActivity;

/**
 * 购买成功界面
 */
public class PurchaseCouponResultActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_coupon_result);
        showTitle(getString(R.string.purchase_success));
        initViews();

    }

    private void initViews() {
        String url = getIntent().getStringExtra("iconUrlToPurchase");
        ImgLoadTask.loadImage(this, url, (RoundedImageView) findViewById(R.id.iv_coupon), R.drawable.img_coupon_default);
        findViewById(R.id.rel_count_detail).setVisibility(View.GONE);
        findViewById(R.id.tv_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PurchaseCouponResultActivity.this, PurchaseCenterActivity.class);
                // NO_HISTORY keeps the reopened center screen off the back stack once the user
                // leaves it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent);
                finish();
            }

        });
        findViewById(R.id.bt_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PurchaseCouponResultActivity.this, PurchaseCenterActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent);
                finish();
            }
        });

    }

    @Override
    protected void dispatchBackAction(int act) {
        // Back from the title bar and from the device both close every activity, so neither
        // returns to the buy screen, which openPurchaseResult has already finished.
        AppManager.getInstance().finishAllActivities();
    }

    @Override
    public void onBackPressed() {
        AppManager.getInstance().finishAllActivities();
    }
}
