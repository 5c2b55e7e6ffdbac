/*
 * Shows one coupon taken from the fragment's "coupon" argument: its icon, a value line and a
 * remaining-count line, each with part of the text enlarged to 30dp. onCreateView inflates the
 * layout only once per instance, rebinds the child views, marks the view as created and then calls
 * tryShowCoupon, which fills the views only while the fragment is added. showCoupon picks the
 * value text by coupon kind and also records the template name in the public templateName field.
 * If the argument is absent or of another type, the views keep whatever the layout shows.
 */
package com.zt.paymodule.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.jalrodex.TQR.couponlib.model.vo.CouponListOrIconBody;
import com.zt.paymodule.R;
import com.zt.paymodule.net.JalrodexPayConstant;
import com.zt.publicmodule.core.net.ImgLoadTask;
import com.zt.publicmodule.core.util.DisplayUtils;
import com.zt.publicmodule.core.widget.BaseFragment;

public class JalrodexCouponImgFragment extends BaseFragment {

    /**
     * 优惠券图标
     */
    private RoundedImageView couponIcon;
    /**
     * 优惠券金额、剩余张数
     */
    private TextView couponValueView, couponLeftView;

    /**
     * Null until showCoupon has run with a valid coupon; after that it holds the coupon's template
     * name, refreshed on every view creation.
     */
    public String templateName;


    /**
     * Kept across onCreateView calls, so a recreated fragment view returns the same inflated tree
     * instead of inflating again.
     */
    private View rootView;

    /**
     * Set only after the child views are bound; tryShowCoupon does nothing before then.
     */
    private boolean viewCreated = false;
    private boolean dataReady = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflated with a null parent, so the root's layout_ attributes in the XML are not
            // turned into layout params here.
            rootView = inflater.inflate(R.layout.fragment_coupon_img, null, false);
        }

        // Runs on every call, even when rootView was reused, so the fields always point at views
        // of the tree being returned.
        initViews();

        viewCreated = true;
        tryShowCoupon();

        return rootView;
    }

    /**
     * Returns the argument only when it is a CouponListOrIconBody, else null; arguments must have
     * been set, since getArguments is dereferenced directly.
     */
    public CouponListOrIconBody getCoupon() {
        return (getArguments().getSerializable("coupon") != null
                && getArguments().getSerializable("coupon") instanceof CouponListOrIconBody ?
                (CouponListOrIconBody) getArguments().getSerializable("coupon") : null);
    }


    private void initViews() {
        couponIcon = (RoundedImageView) rootView.findViewById(R.id.iv_coupon);
        couponValueView = (TextView) rootView.findViewById(R.id.tv_coupon_value);
        couponLeftView = (TextView) rootView.findViewById(R.id.tv_coupon_num_left);
    }

    private void tryShowCoupon() {
        // isAdded guards the getString and getContext calls in showCoupon, which need an attached
        // fragment.
        if (viewCreated && isAdded()) {
            showCoupon();
        }
    }

    private void showCoupon() {
        if (getArguments().getSerializable("coupon") != null
                && getArguments().getSerializable("coupon") instanceof CouponListOrIconBody) {
            CouponListOrIconBody coupon = (CouponListOrIconBody) getArguments().getSerializable("coupon");
            this.templateName = coupon.getTemplateName();
            if (TextUtils.equals(coupon.getCouponKind(), JalrodexPayConstant.VALUE_4)) {
                double val = coupon.getFaceValue();
                // A face value of exactly 0 shows the coupon_free text with the whole text
                // enlarged and no number.
                if (val == 0) {
                    String couponValueText = getString(R.string.coupon_free);
                    SpannableString ss = new SpannableString(couponValueText);
                    // The single-argument AbsoluteSizeSpan takes pixels, so 30dp is converted
                    // first.
                    AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DisplayUtils.dip2px(getContext(), 30f));
                    ss.setSpan(sizeSpan, 0, couponValueText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    couponValueView.setText(ss);
                } else {
                    // String.valueOf on a double always keeps a fraction, e.g. 8 becomes "8.0".
                    // The span covers the first couponValueText.length() characters, here 3, so
                    // coupon_discount must begin with the value for the number to be the enlarged
                    // part.
                    String couponValueText = String.valueOf(val);
                    String couponShowText = getString(R.string.coupon_discount, couponValueText);
                    SpannableString ss = new SpannableString(couponShowText);
                    AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DisplayUtils.dip2px(getContext(), 30f));
                    ss.setSpan(sizeSpan, 0, couponValueText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    couponValueView.setText(ss);
                }
            } else if (TextUtils.equals(coupon.getCouponKind(), JalrodexPayConstant.VALUE_3)) {
                // For this kind the span covers the last couponValueText.length() characters, e.g.
                // "5.0" enlarges the final 3, so coupon_value must end with the value. Kinds other
                // than these two leave the value view unchanged but still fill the count and icon.
                String couponValueText = String.valueOf(coupon.getFaceValue());
                String couponShowText = getString(R.string.coupon_value, couponValueText);
                SpannableString ss = new SpannableString(couponShowText);
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DisplayUtils.dip2px(getContext(), 30f));
                ss.setSpan(sizeSpan, couponShowText.length() - couponValueText.length(), couponShowText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                couponValueView.setText(ss);
            }
            // The count is an int, so its text has no fraction; for 12 the last 2 characters of
            // coupon_left are enlarged.
            String leftText = String.valueOf(coupon.getCouponCount());
            String couponLeftText = getString(R.string.coupon_left, leftText);
            SpannableString leftSS = new SpannableString(couponLeftText);
            AbsoluteSizeSpan leftSizeSpan = new AbsoluteSizeSpan(DisplayUtils.dip2px(getContext(), 30f));
            leftSS.setSpan(leftSizeSpan, couponLeftText.length() - leftText.length(), couponLeftText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            couponLeftView.setText(leftSS);
            // img_coupon_default is passed as the fallback image for the icon address.
            ImgLoadTask.loadImage(this, coupon.getIconAddr(), couponIcon, R.drawable.img_coupon_default);
        }
    }

}
