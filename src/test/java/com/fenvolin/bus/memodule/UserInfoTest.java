package com.fenvolin.bus.memodule;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvolin.bus.memodule.ui.PhoneLoginActivity;
import com.fenvolin.bus.memodule.ui.UserInfoActivity;
import com.fenvolin.bus.memodule.ui.UserModifyActivity;
import com.jalrodex.TQR.ridingcodelib.util.Preferences;
import com.zt.publicmodule.core.model.ClientEvent;
import com.zt.publicmodule.core.util.WbusPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = MeTestApp.class)
public class UserInfoTest {

    private BackendStandIn backend;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = MeTestSupport.backend();
        PhoneLoginActivity login = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        MeTestSupport.login(backend, login, "13900004321");
    }

    @Subscribe
    public void onEvent(ClientEvent event) {
        events.add(event.getMsg());
    }

    @Test
    public void nicknameIsChangedOnTheServerAndShown() throws Exception {
        ActivityController<UserInfoActivity> controller = Robolectric.buildActivity(UserInfoActivity.class).setup();
        UserInfoActivity info = controller.get();
        TextView name = (TextView) info.findViewById(R.id.userinfo_user_name);
        assertEquals("用户4321", name.getText().toString());
        assertEquals("13900004321", ((TextView) info.findViewById(R.id.userinfo_user_phone)).getText().toString());

        info.findViewById(R.id.userinfo_user_name_layout).performClick();
        ShadowActivity.IntentForResult toModify = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(UserModifyActivity.class.getName(), toModify.intent.getComponent().getClassName());
        final UserModifyActivity modify = Robolectric.buildActivity(UserModifyActivity.class, toModify.intent).setup().get();
        EditText edit = (EditText) modify.findViewById(R.id.modify_name);
        assertEquals("用户4321", edit.getText().toString());
        edit.setText("小王");
        modify.findViewById(R.id.modify_save).performClick();
        MeTestSupport.waitFor(modify::isFinishing);

        Intent result = shadowOf(modify).getResultIntent();
        assertEquals(18, shadowOf(modify).getResultCode());
        shadowOf(info).receiveResult(toModify.intent, 18, result);
        controller.pause().resume();
        assertEquals("小王", name.getText().toString());
        assertEquals("小王", WbusPreferences.getInstance().getLoginAccount().getNickName());
    }

    @Test
    public void logoutClearsLoginAndTellsTheApp() {
        EventBus.getDefault().register(this);
        try {
            UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
            Preferences.put("USER_PRIVATE_KEY", "key-of-this-user", info);
            info.findViewById(R.id.userinfo_exit).performClick();
            assertEquals("", Preferences.get("USER_PRIVATE_KEY", "", info));
            assertTrue(info.isFinishing());
            assertFalse(WbusPreferences.getInstance().isLogin());
            assertEquals(Long.valueOf(0), com.zt.publicmodule.core.util.SharePrefUtil.getUnreadNew());
            assertTrue(events.contains("user_log_out"));
        } finally {
            EventBus.getDefault().unregister(this);
        }

        MeFragment me = new MeFragment();
        ActivityController<FragmentActivity> host = MeTestSupport.hostMeFragment(me);
        assertEquals("未登录", ((TextView) me.getView().findViewById(R.id.userName)).getText().toString());
        me.getView().findViewById(R.id.userName).performClick();
        assertEquals(PhoneLoginActivity.class.getName(),
                shadowOf(host.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
