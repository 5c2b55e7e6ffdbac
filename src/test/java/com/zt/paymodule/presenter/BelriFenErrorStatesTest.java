/*
 * Drives the take-bus screen's error panel through BelriFenPresenter.showForCode for a table of
 * result codes. For each code it checks that the exception layout is visible and shows the
 * expected message and button label. It then clicks the button after three chosen codes to see
 * what each click opens. The fragment is found among the activity's attached fragments, and the
 * message and button views are looked up once, so every code rewrites the same two views.
 */
package com.zt.paymodule.presenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zt.paymodule.R;
import com.zt.paymodule.activity.BelriFenTransactionListActivity;
import com.zt.paymodule.activity.BelriFenWithDrawResultActivity;
import com.zt.paymodule.activity.TakeBusNewActivity;
import com.zt.paymodule.fragment.BelriFenFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Gold code: which error face each result code gives, and where its button leads. */
@RunWith(RobolectricTestRunner.class)
public class BelriFenErrorStatesTest {

    @Test
    public void eachResultCodeChoosesItsErrorFace() {
        // The intent names the activity by package and class, and setup() drives it to resumed, so
        // its fragment manager already holds the attached fragments.
        Intent intent = new Intent().setClassName("com.fenvolin.jalrodexBus", TakeBusNewActivity.class.getName());
        TakeBusNewActivity activity = Robolectric.buildActivity(TakeBusNewActivity.class, intent).setup().get();
        BelriFenFragment fragment = null;
        // If no attached fragment is a BelriFenFragment, fragment stays null and is passed as is
        // to showForCode; if several match, the last one wins.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof BelriFenFragment) {
                fragment = (BelriFenFragment) f;
            }
        }
        TextView message = (TextView) activity.findViewById(R.id.tv_err_msg);
        Button button = (Button) activity.findViewById(R.id.btn_retry);

        // Each row is result code, expected message, expected button label; 30013 and 00020 expect
        // the same message and label.
        String[][] cases = {
                {"20000", "请先领取金码卡", "去领卡"},
                {"30013", "扫码乘车请先登记实名", "实名认证"},
                {"00020", "扫码乘车请先登记实名", "实名认证"},
                {"30054", "您的余额不足,请充值后再使用", "立即充值"},
                {"30056", "您已申请提现,暂无法使用二维码", "查看进度"},
                {"30052", "交易存在欠费情况", "去支付"},
                {"00019", "请先开通金码卡", "立即开通"},
                {"00002", "网络不给力，请稍后再试", "重试"},
                {"99999", "生成公交码失败，请重试", "重新生码"},
        };
        // Cases run in order on the same two views, so each row also proves the previous code's
        // text was replaced.
        for (String[] c : cases) {
            BelriFenPresenter.showForCode(fragment, c[0]);
            // The code is passed as the assertion message, so a failure names the row that broke.
            assertEquals(c[0], View.VISIBLE, activity.findViewById(R.id.rl_take_bus_exception).getVisibility());
            assertEquals(c[0], c[1], message.getText().toString());
            assertEquals(c[0], c[2], button.getText().toString());
        }

        // Each click must come after its showForCode call, because the button's target follows the
        // last code shown.
        BelriFenPresenter.showForCode(fragment, "30052");
        button.performClick();
        // next() consumes the started intent, so the following check sees only the activity opened
        // by the next click.
        assertEquals(BelriFenTransactionListActivity.class.getName(), next(activity));
        BelriFenPresenter.showForCode(fragment, "30056");
        button.performClick();
        assertEquals(BelriFenWithDrawResultActivity.class.getName(), next(activity));
        BelriFenPresenter.showForCode(fragment, "30054");
        button.performClick();
        // For 30054 the test checks only the latest toast, not a started activity.
        assertEquals("服务升级中", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns the class name of the next activity this one started; if none was started,
     * getNextStartedActivity returns null and the chained call throws.
     */
    private static String next(TakeBusNewActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }
}
