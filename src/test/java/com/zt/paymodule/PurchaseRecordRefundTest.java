/*
 * Builds purchase records in memory and passes them as the PurchaseRecordBody extra to the record
 * detail, after-sale help and apply-refund screens. One test follows the navigation from detail
 * through help to refund by reusing each recorded Intent. It then checks how the refund screen
 * reacts to the refund and use flags.
 */
package com.zt.paymodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.jalrodex.TQR.couponlib.model.vo.PurchaseRecordBody;
import com.zt.paymodule.coupon.activity.AftersaleHelpActivity;
import com.zt.paymodule.coupon.activity.ApplyRefundActivity;
import com.zt.paymodule.coupon.activity.PurchaseRecordDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A bought coupon package: record detail, after-sale help, and when a refund may be asked for. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseRecordRefundTest {

    @Before
    public void setUp() {
        PayTestSupport.backend();
        PayTestSupport.login("u-refund");
    }

    /**
     * payStat, refundFlag and useFlag are the fields the test varies, and the rest stay fixed.
     * refundDesc is the text the refund button shows when a refund is not allowed.
     */
    private static PurchaseRecordBody record(String payStat, String refundFlag, String useFlag) {
        PurchaseRecordBody record = new PurchaseRecordBody();
        record.setOrderNo("O1");
        record.setTemplateName("十次乘车券");
        record.setTransMoney(18);
        record.setPayChannel("1");
        record.setPayStat(payStat);
        record.setCreateTime("2026-12-01 08:00:00");
        record.setCouponCount(10);
        record.setRefundFlag(refundFlag);
        record.setUseFlag(useFlag);
        record.setRefundDesc("已过退款期");
        return record;
    }

    /**
     * Builds the refund screen straight from a record, skipping the detail and help screens.
     */
    private static ApplyRefundActivity refund(PurchaseRecordBody record) {
        Intent intent = new Intent().putExtra("PurchaseRecordBody", record)
                .setClassName("com.fenvolin.jalrodexBus", ApplyRefundActivity.class.getName());
        return Robolectric.buildActivity(ApplyRefundActivity.class, intent).setup().get();
    }

    @Test
    public void detailLeadsToRefundWhichOnlyAnUnusedRefundablePackageMayAsk() {
        // payStat 1, refundFlag 1, useFlag 0: the refundable, unused case.
        Intent intent = new Intent().putExtra("PurchaseRecordBody", record("1", "1", "0"))
                .setClassName("com.fenvolin.jalrodexBus", PurchaseRecordDetailActivity.class.getName());
        PurchaseRecordDetailActivity detail = Robolectric.buildActivity(PurchaseRecordDetailActivity.class, intent).setup().get();
        // The detail screen's title action leads to after-sale help.
        detail.findViewById(R.id.titleSave).performClick();
        Intent help = shadowOf(detail).getNextStartedActivity();
        assertEquals(AftersaleHelpActivity.class.getName(), help.getComponent().getClassName());
        AftersaleHelpActivity aftersale = Robolectric.buildActivity(AftersaleHelpActivity.class, help).setup().get();
        aftersale.findViewById(R.id.ll_apply_for_refund).performClick();
        Intent apply = shadowOf(aftersale).getNextStartedActivity();
        assertEquals(ApplyRefundActivity.class.getName(), apply.getComponent().getClassName());

        // Built from the Intent the help screen recorded, so the enabled button shows the record
        // reached it through both hops.
        ApplyRefundActivity refundable = Robolectric.buildActivity(ApplyRefundActivity.class, apply).setup().get();
        assertTrue(((Button) refundable.findViewById(R.id.btn_refund)).isEnabled());

        // With refundFlag 0 the button stays disabled and shows the record's refundDesc as its
        // text.
        Button late = (Button) refund(record("1", "0", "0")).findViewById(R.id.btn_refund);
        assertFalse(late.isEnabled());
        assertEquals("已过退款期", late.getText().toString());

        // With useFlag 1 the refund form is hidden and the status panel is shown in its place.
        ApplyRefundActivity used = refund(record("1", "1", "1"));
        assertEquals(View.GONE, used.findViewById(R.id.refund_content).getVisibility());
        assertEquals(View.VISIBLE, used.findViewById(R.id.refund_status).getVisibility());
    }
}
