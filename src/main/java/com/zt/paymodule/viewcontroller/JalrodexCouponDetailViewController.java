/*
 * Runs the coupon detail screen for its activity by binding views once at construction, filling a
 * status panel and a QR panel from a CouponCommonDetailBody, and switching between those panels, a
 * full exception panel and a light exception banner. refreshView shows whatever setCouponDetail
 * stored, so it must follow that call. showCouponQrCode and updateExceptionView bring the screen
 * to a finished state, while the listeners here call back into the activity's loadCouponDetail and
 * generateQrCode. Two fields are shared state: exceptionType picks what the retry button does, and
 * needRefresh picks what the refresh icon reloads. Every view field is looked up in initViews, so
 * the activity's layout must be in place before the constructor runs.
 */
package com.zt.paymodule.viewcontroller;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.jalrodex.TQR.couponlib.model.vo.CouponCommonDetailBody;
import com.zt.paymodule.R;
import com.zt.paymodule.activity.PayWithNoPassActivity;
import com.zt.paymodule.activity.RechargeActivity;
import com.zt.paymodule.activity.TakeBusRecordActivity;
import com.zt.paymodule.activity.WithDrawResultActivity;
import com.zt.paymodule.activity.JalrodexCouponDetaiActivity;
import com.zt.paymodule.activity.JalrodexWebActivity;
import com.zt.paymodule.net.JalrodexPayConstant;
import com.zt.paymodule.util.QRCodeUtils;
import com.zt.publicmodule.core.net.ImgLoadTask;
import com.zt.publicmodule.core.util.DateUtils;
import com.zt.publicmodule.core.util.DisplayUtils;
import com.zt.publicmodule.core.widget.DialogWaiting;

public class JalrodexCouponDetailViewController implements BaseCouponQrCodeViewController,BaseViewController{
    private JalrodexCouponDetaiActivity activity;

    private RoundedImageView couponImage;
    private TextView statusCouponValue,qrCodeCouponValue;
    private TextView statusCouponNumLeft,qrCodeCouponNumLeft;
    private TextView condition1,condition2,condition3;
    private ImageView qrCodeImage;//二维码
    /**
     * Last code given to setType or updateExceptionView; -1 means no error, and
     * handleExceptionBtnClick reads it later to pick the retry action.
     */
    private int exceptionType;
    private DialogWaiting waitingDialog;//等待dialog
    private RelativeLayout loadingLayout;

    /**
     * True after a failed detail query, so the refresh icon reloads the detail rather than only
     * the QR code; showCouponInfo clears it again once a body arrives.
     */
    private boolean needRefresh = false;

    public JalrodexCouponDetailViewController(JalrodexCouponDetaiActivity activity) {
        this.activity = activity;
        // The listeners registered here read fields such as clickReturnView and exceptionLayout
        // only when clicked, which is why some of them can be assigned further down initViews.
        initViews();
    }

    private Button statusButton;

    private void initViews() {
        waitingDialog = DialogWaiting.build(activity);//等待框加载

        loadingLayout = activity.findViewById(R.id.rl_coupon_loading);
        exceptionLightLayout = activity.findViewById(R.id.rl_coupon_exception_light);

        activity.findViewById(R.id.iv_refresh_coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // needRefresh true means there is no detail to show yet, so the whole detail is
                // queried again.
                if (needRefresh){
                    activity.loadCouponDetail();
                }else{
                    activity.generateQrCode();
                }
            }
        });
        activity.findViewById(R.id.tv_refresh_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.generateQrCode();
            }
        });
        statusLayout = activity.findViewById(R.id.ll_coupon_status);
        qrCodeLayout = activity.findViewById(R.id.ll_coupon_qrcode);
        qrCodeImage = activity.findViewById(R.id.iv_qrcode);

        couponImage = activity.findViewById(R.id.iv_coupon);
        //面额
        statusCouponValue = activity.findViewById(R.id.tv_status_coupon_value);
        statusCouponNumLeft = activity.findViewById(R.id.tv_status_coupon_num_left);
        qrCodeCouponValue = activity.findViewById(R.id.tv_qrcode_coupon_value);
        qrCodeCouponNumLeft = activity.findViewById(R.id.tv_qrcode_coupon_num_left);
        condition1 = activity.findViewById(R.id.tv_condition1);
        condition2 = activity.findViewById(R.id.tv_condition2);
        condition3 = activity.findViewById(R.id.tv_condition3);
        effectTime = activity.findViewById(R.id.tv_effect_time);

        statusButton = activity.findViewById(R.id.btn_status);
        // Only on API 23 and above does the spinner get the dedicated indeterminate drawable;
        // older versions keep the layout's default.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            Drawable progressDrawable = activity.getResources().getDrawable(R.drawable.coupon_waiting_list_above_sdk_22);
            ProgressBar progressbar = (ProgressBar)activity.findViewById(R.id.progress_image);
            progressbar.setIndeterminateDrawable(progressDrawable);
        }
        // The status code is read once, so a button built for one status keeps that label and
        // listener until the controller is rebuilt.
        switch (activity.getStatus()){//0:未生效；12:可使用；其余:已使用
            case 0:
                statusButton.setText(R.string.no_effect);
                statusButton.setEnabled(false);
                break;
            case 12:
                statusButton.setText(R.string.to_use);
                // Only status 12 gets a click listener; the other branches disable the button
                // instead.
                statusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The spinner shows until showCouponQrCode or updateExceptionView hides
                        // it, because the QR request started below finishes asynchronously.
                        showWaiting();
                        statusLayout.setVisibility(View.GONE);
                        clickReturnView.setVisibility(View.VISIBLE);
                        activity.generateQrCode();
                        clickReturnView.setClickable(true);
                        qrCodeLayout.setVisibility(View.VISIBLE);
                        // Brightness goes to full while the code is on screen, and FLAG_SECURE
                        // keeps the window out of screenshots and non-secure displays.
                        activity.setBrightness(activity,1.0F);
                        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    }
                });
                break;
            default:
                statusButton.setText(R.string.has_used);
                statusButton.setEnabled(false);
                break;
        }

        // Assigned after the status listener above is built; that listener reads the field only
        // when clicked, by which time this line has run.
        clickReturnView = activity.findViewById(R.id.tv_click_return);

        // Not clickable until the QR panel is opened, so taps on the hidden back control do
        // nothing.
        clickReturnView.setClickable(false);
        clickReturnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reverses the use-click: every QR and error panel is hidden, the status panel
                // returns, brightness is passed -1.0 and the secure flag is cleared.
                qrCodeLayout.setVisibility(View.GONE);
                exceptionLightLayout.setVisibility(View.GONE);
                exceptionLayout.setVisibility(View.GONE);
                clickReturnView.setVisibility(View.INVISIBLE);
                statusLayout.setVisibility(View.VISIBLE);
                clickReturnView.setClickable(false);
                activity.setBrightness(activity,-1.0F);
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        });

        exceptionLayout = activity.findViewById(R.id.ll_coupon_exception);
        errorMsg = activity.findViewById(R.id.tv_err_msg);

        errorMsgTips = activity.findViewById(R.id.tv_err_msg_tips);

        retryButton = activity.findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleExceptionBtnClick();
            }
        });
        qrCodeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.generateQrCode();
            }
        });
    }

    @Override
    public void unbind(){
        activity = null;
    }

    private LinearLayout statusLayout;
    private RelativeLayout qrCodeLayout;

    /**
     * A null body leaves every view unchanged, including needRefresh.
     */
    public void showCouponInfo(CouponCommonDetailBody body){//展示券面额、剩余数量和使用条件
        if (body != null){
            needRefresh = false;
            exceptionLightLayout.setVisibility(View.GONE);
            ImgLoadTask.loadImage(activity, body.getIconAddr(), couponImage, R.drawable.img_coupon_default);//加载券图标
            // Only kinds VALUE_4 (discount) and VALUE_3 (fixed value) set the value text; any
            // other kind leaves the previous value shown, while the count and conditions are still
            // updated.
            if (TextUtils.equals(body.getCouponKind(), JalrodexPayConstant.VALUE_4)){//折扣券
                double faceValue = body.getFaceValue();
                // A discount face value of exactly 0 is shown as the free label, enlarged over its
                // whole length.
                if (faceValue == 0){//免费
                    String face = activity.getString(R.string.coupon_free);
                    SpannableString spannableString = new SpannableString(face);
                    spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtils.dip2px(activity, 30.0F)), 0, face.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    statusCouponValue.setText(spannableString);
                }else{
                    String couponValue = String.valueOf(faceValue);
                    String face = activity.getString(R.string.coupon_discount,couponValue);
                    SpannableString spannableString = new SpannableString(face);
                    // The enlarged span covers the first couponValue.length() characters; for a
                    // face value of 8.5 the string is "8.5", so characters 0 to 3 of the formatted
                    // text get 30dp.
                    spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtils.dip2px(activity, 30.0F)), 0, couponValue.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    statusCouponValue.setText(spannableString);
                }

            }else if (TextUtils.equals(body.getCouponKind(), JalrodexPayConstant.VALUE_3)){//定额券
                String couponValue = String.valueOf(body.getFaceValue());
                String face = activity.getString(R.string.coupon_value,couponValue);
                SpannableString spannableString = new SpannableString(face);
                // Here the span is taken from the end instead: for a face value of 5.0, "5.0" has
                // length 3, so the last three characters of the formatted string are enlarged.
                spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtils.dip2px(activity, 30.0F)), face.length()-couponValue.length(), face.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                statusCouponValue.setText(spannableString);
            }
            String couponCount = String.valueOf(body.getCouponCount());
            String couponLeft = activity.getString(R.string.coupon_left,couponCount);
            SpannableString spannableString = new SpannableString(couponLeft);
            // The count is sized the same way from the end; a count of 12 enlarges the last two
            // characters of the coupon_left text.
            spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtils.dip2px(activity, 30.0F)), couponLeft.length()-couponCount.length(), couponLeft.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            statusCouponNumLeft.setText(spannableString);

            // The validity line and conditions are filled with every non-null body.
            showCouponConditions(body);

        }
    }

    /**
     * Mirrors the value and count part of showCouponInfo but writes to the QR panel's views, and
     * neither touches needRefresh nor loads the icon.
     */
    public void showQrCodeCouponInfo(CouponCommonDetailBody body){
        if (body != null){
            if (TextUtils.equals(body.getCouponKind(), JalrodexPayConstant.VALUE_4)){//折扣券
                double faceValue = body.getFaceValue();
                if (faceValue == 0){//免费
                    String face = activity.getString(R.string.coupon_free);
                    SpannableString spannableString = new SpannableString(face);
                    spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtils.dip2px(activity, 30.0F)), 0, face.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    qrCodeCouponValue.setText(spannableString);
                }else{
                    String couponValue = String.valueOf(faceValue);
                    String face = activity.getString(R.string.coupon_discount,couponValue);
                    SpannableString spannableString = new SpannableString(face);
                    spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtils.dip2px(activity, 30.0F)), 0, couponValue.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    qrCodeCouponValue.setText(spannableString);
                }

            }else if (TextUtils.equals(body.getCouponKind(), JalrodexPayConstant.VALUE_3)){//定额券
                String couponValue = String.valueOf(body.getFaceValue());
                String face = activity.getString(R.string.coupon_value,couponValue);
                SpannableString spannableString = new SpannableString(face);
                spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtils.dip2px(activity, 30.0F)), face.length()-couponValue.length(), face.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                qrCodeCouponValue.setText(spannableString);
            }
            String couponCount = String.valueOf(body.getCouponCount());
            String couponLeft = activity.getString(R.string.coupon_left,couponCount);
            SpannableString spannableString = new SpannableString(couponLeft);
            spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtils.dip2px(activity, 30.0F)), couponLeft.length()-couponCount.length(), couponLeft.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            qrCodeCouponNumLeft.setText(spannableString);
        }
    }

    public void showCouponConditions(CouponCommonDetailBody body){//展示有效期和使用条件
        if (body != null){
            // The overdue time is passed to DateUtils with its source pattern and the shorter
            // display pattern.
            effectTime.setText(activity.getString(R.string.coupon_effect_time_str,
                    DateUtils.formatDate(body.getOverdueTime(),"yyyy-MM-dd hh:mm:ss","yyyy.MM.dd")));
            condition1.setText(body.getPurchaseNotice());
            condition2.setText(body.getPurchaseNotices());
            // A rule value of zero or below is shown as the no-limit text rather than a threshold.
            if (body.getUseRuleValue() > 0){
                condition3.setText(activity.getString(R.string.coupon_use_rule,body.getUseRuleValue()));
            }else{
                condition3.setText(R.string.coupon_use_un_limit);
            }
        }
    }


    @Override
    public void showWaiting() {//加载转圈
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissWaiting() {
        loadingLayout.setVisibility(View.GONE);
    }

    public void showWaitingDialog(){//等待开关
        waitingDialog.show();
    }

    public void dismissWaitingDialog(){
        waitingDialog.dimiss();
    }

    @Override
    public void setType(int whichType) {
        exceptionType = whichType;
    }

    @Override
    public boolean asWaitingShowing() {
        // Returns a constant false whether or not the loading layout is visible.
        return false;
    }

    @Override
    public void showSelfQrCode(String code) {

    }

    private RelativeLayout exceptionLightLayout;
    /**
     * The light banner is hidden again by showCouponInfo, showCouponQrCode, updateExceptionView
     * and the back control.
     */
    public void showLightException(){//显示轻量异常提示
        exceptionLightLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public void onCouponQrCodeGenStart() {

    }

    @Override
    public void showCouponQrCode(String qrContent) {
        exceptionLightLayout.setVisibility(View.GONE);
        exceptionLayout.setVisibility(View.GONE);
        // Content is drawn as a 220 by 220 bitmap by QRCodeUtils.
        qrCodeImage.setImageBitmap(QRCodeUtils.createQrBitmap(activity, qrContent, 220, 220));
        // Passing -1 hides the spinner, the dialog and the light banner, leaves the exception
        // panel as hidden above, and matches no case in the switch, so error texts stay untouched.
        updateExceptionView(-1);
        onCouponQrCodeGenComplete();
    }

    @Override
    public void onCouponQrCodeGenComplete() {

    }

    @Override
    public void initQrcodeResetTask() {

    }

    @Override
    public void initQrcodeAutoGenTask() {

    }

    @Override
    public void updateExceptionView(int exceptionType) {
        this.exceptionType = exceptionType;
        dismissWaiting();
        dismissWaitingDialog();
        exceptionLightLayout.setVisibility(View.GONE);
        // Any code other than -1 swaps the QR panel for the exception panel; the status panel is
        // not changed here.
        if (exceptionType != -1){
            exceptionLayout.setVisibility(View.VISIBLE);
            qrCodeLayout.setVisibility(View.GONE);
        }

        // Codes outside these cases still show the exception panel but keep whatever message and
        // button text the previous code set.
        switch (this.exceptionType) {
            case 11:
                errorMsg.setText(R.string.take_bus_no_pay_chanel_msg);
                errorMsgTips.setVisibility(View.VISIBLE);
                errorMsgTips.setText(R.string.take_bus_no_pay_chanel_msg_tips);
                retryButton.setText(R.string.take_bus_no_pay_chanel_btn);
                break;
            case 12://二维码获取失败！
                errorMsg.setText(R.string.take_bus_qrcode_fail_msg);
                errorMsgTips.setVisibility(View.INVISIBLE);
                retryButton.setText(R.string.take_bus_qrcode_fail_btn);
                break;
            case 13:
                errorMsg.setText(R.string.take_bus_no_pay_mode_msg);
                errorMsgTips.setVisibility(View.VISIBLE);
                errorMsgTips.setText(R.string.take_bus_no_pay_mode_msg_tips);
                retryButton.setText(R.string.take_bus_no_pay_mode_btn);
                break;
            case 14:
                errorMsg.setText(R.string.take_bus_balance_not_enough_msg);
                errorMsgTips.setVisibility(View.VISIBLE);
                errorMsgTips.setText(R.string.take_bus_balance_not_enough_msg_tips);
                retryButton.setText(R.string.recharge_rightnow);
                break;
            case 15:
                errorMsg.setText(R.string.pay_exception_three);
                errorMsgTips.setVisibility(View.INVISIBLE);
                retryButton.setText(R.string.check_progress);
                break;
            case 16:
                errorMsg.setText(R.string.take_bus_had_no_pay_order);
                errorMsgTips.setVisibility(View.VISIBLE);
                errorMsgTips.setText(R.string.take_bus_had_no_pay_order_tips);
                retryButton.setText(R.string.take_bus_had_no_pay_order_btn);
                break;
            case 17:
                errorMsg.setText(R.string.take_bus_card_no_account_info);
                errorMsgTips.setVisibility(View.INVISIBLE);
                retryButton.setText(R.string.take_bus_card_account_info_retry);
                break;
            case 1000:
                errorMsg.setText(R.string.take_bus_black_list_msg);
                errorMsgTips.setVisibility(View.VISIBLE);
                errorMsgTips.setText(R.string.take_bus_black_list_msg_tips);
                retryButton.setText(R.string.take_bus_black_list_mode_btn);
                break;
        }
    }

    @Override
    public void handleExceptionBtnClick() {
        // Only codes 11, 12, 14, 15, 16 and 1000 launch an action; for any other value, including
        // 13 and 17, the retry button does nothing.
        switch (exceptionType) {
            case 11:
                openPayWithNoPass();//无密打开
                break;
            case 12:
                // Code 12 is the failed QR fetch, so retrying just requests a new code.
                activity.generateQrCode();
                break;
            case 14:
                openRecharge();//打开充值界面
                break;
            case 15:
                openWithDrawResult();//查看提现结果
                break;
            case 16:
                openTakeBusRecord();//乘车记录
                break;
            case 1000:
                openFeedback();
                break;
        }
    }


    protected TextView errorMsg;//错误信息
    protected TextView errorMsgTips;

    private TextView effectTime;

    private LinearLayout exceptionLayout;//错误提示布局

    protected Button retryButton;//重试按钮
    private TextView clickReturnView;


    /**
     * Opens a web screen with a fixed title and address; unlike the other launches it does not
     * wait for a result.
     */
    public void openFeedback() {//打开反馈
        Intent feedbackIntent = new Intent(activity, JalrodexWebActivity.class);
        feedbackIntent.putExtra("title", "意见反馈");
        feedbackIntent.putExtra("url", "https://cschat-ccs.aliyun.com/index.htm?tntInstId=YOUR_TNT_INST_ID&scene=YOUR_SCENE_ID");
        activity.startActivity(feedbackIntent);
    }
    private void openTakeBusRecord() {
        Intent recordIntent = new Intent(activity, TakeBusRecordActivity.class);
        // All four result-bound launches share request code 8001, so the result alone does not
        // tell which screen returned.
        activity.startActivityForResult(recordIntent, 8001);
    }
    private void openPayWithNoPass() {//无密打开
        Intent noPassIntent = new Intent(activity, PayWithNoPassActivity.class);
        activity.startActivityForResult(noPassIntent, 8001);
    }
    private void openRecharge() {//充值
        Intent rechargeIntent = new Intent(activity, RechargeActivity.class);
        activity.startActivityForResult(rechargeIntent, 8001);
    }

    private void openWithDrawResult() {//打开提现结果
        Intent withDrawResultIntent = new Intent(activity, WithDrawResultActivity.class);
        // Both extras are set to true for the withdraw result screen.
        withDrawResultIntent.putExtra("isApplied", true);
        withDrawResultIntent.putExtra("isFromRide", true);
        activity.startActivityForResult(withDrawResultIntent, 8001);
    }

    /**
     * Held only between setCouponDetail and refreshView; null makes refreshView hide the spinner
     * and change nothing else.
     */
    private CouponCommonDetailBody couponDetail;

    /**
     * Shows the loading spinner while the coupon detail is queried.
     */
    public void startLoading() {
        showWaiting();
    }

    /**
     * A failed detail query: the refresh button then reloads the detail instead of the QR code.
     */
    public void showLoadFailed(boolean needRefresh) {
        // Only records the flag; the caller chooses how to show the failure.
        setNeedRefresh(needRefresh);
    }

    public void setCouponDetail(CouponCommonDetailBody body) {
        this.couponDetail = body;
    }

    /**
     * Shows the detail set by setCouponDetail: value, count left, validity and conditions.
     */
    public void refreshView() {
        // The spinner is hidden first, so it clears even if couponDetail is null.
        dismissWaiting();
        showCouponInfo(couponDetail);
        // showCouponInfo already calls showCouponConditions for a non-null body, so this second
        // call writes the same values again.
        showCouponConditions(couponDetail);
    }

    /**
     * Value and count left beside the coupon QR code.
     */
    public void updateQrCodeDetail(CouponCommonDetailBody body) {
        showQrCodeCouponInfo(body);
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    @Override
    public void dismissWaitingAndShowLightException() {
        // Both waiting indicators are hidden before the banner appears, so it is never covered by
        // the dialog or spinner.
        dismissWaitingDialog();
        dismissWaiting();
        showLightException();
    }
}
