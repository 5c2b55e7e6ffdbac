package com.zt.paymodule;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.zt.paymodule.activity.TakeBusRecordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Ride records of a user who has not ridden yet. */
@RunWith(RobolectricTestRunner.class)
public class TakeBusRecordActivityTest {

    @Before
    public void setUp() {
        PayTestSupport.backend();
        PayTestSupport.login("u-records");
    }

    @Test
    public void noRidesShowsTheEmptyText() throws Exception {
        final TakeBusRecordActivity activity = Robolectric.buildActivity(TakeBusRecordActivity.class).setup().get();
        final View empty = activity.findViewById(R.id.tv_empty);
        PayTestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.listView).getVisibility());
    }
}
