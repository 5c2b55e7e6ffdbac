/*
 * Tests how JalrodexResponseListener sends Retrofit responses and failures to onSuccess or
 * onError, and how it handles codes that end the session. The anonymous listener logs each
 * callback as a string. The test class registers itself on the default EventBus, so every
 * ClientEvent the listener posts is logged too. tearDown unregisters it and finishes each activity
 * AppManager tracks, so one test's state does not carry into the next. Every call passes null as
 * the Call argument.
 */
package com.zt.publicmodule.core.net;

import android.support.v7.app.AppCompatActivity;

import com.zt.publicmodule.R;
import com.zt.publicmodule.core.application.AppManager;
import com.zt.publicmodule.core.model.ClientEvent;
import com.zt.publicmodule.core.net.bean.LoginInfo;
import com.zt.publicmodule.core.net.bean.UserBaseInfo;
import com.zt.publicmodule.core.util.WbusPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class JalrodexResponseListenerTest {

    /**
     * Callbacks in arrival order; assertions compare the whole list through toString.
     */
    private final List<String> calls = new ArrayList<String>();
    private final List<ClientEvent> events = new ArrayList<ClientEvent>();

    private final JalrodexResponseListener<String> listener = new JalrodexResponseListener<String>() {
        @Override
        public void onSuccess(String result) {
            calls.add("success:" + result);
        }

        @Override
        public void onError(Throwable e, String message) {
            calls.add("error:" + message);
        }
    };

    @Subscribe
    public void onEvent(ClientEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        AppManager.getInstance().finishAllActivities();
    }

    /**
     * Builds a reply body; a non-null code adds an error object whose message is msg followed by
     * the code, so each error callback can be matched to its code.
     */
    private static JalrodexResponseBody<String> body(boolean success, String data, String code) {
        JalrodexResponseBody<String> body = new JalrodexResponseBody<String>();
        body.setSuccess(success);
        body.setData(data);
        if (code != null) {
            JalrodexResponseBody.Error error = new JalrodexResponseBody.Error();
            error.setCode(code);
            error.setMessage("msg" + code);
            body.setError(error);
        }
        return body;
    }

    @Test
    public void successAndErrorsReachTheirCallbacks() {
        // The four inputs are a success, a failed body with an error, an HTTP 500 and a transport
        // failure. The expected log shows onError gets, in turn, the error object's message, the
        // raw error body text and the exception message.
        listener.onResponse(null, Response.success(body(true, "ok", null)));
        listener.onResponse(null, Response.success(body(false, null, "50000")));
        listener.onResponse(null, Response.<JalrodexResponseBody<String>>error(500,
                ResponseBody.create(MediaType.parse("text/plain"), "server down")));
        listener.onFailure(null, new java.io.IOException("timeout"));
        assertEquals("[success:ok, error:msg50000, error:server down, error:timeout]", calls.toString());
        // None of these ordinary errors posts a ClientEvent.
        assertTrue(events.isEmpty());
    }

    @Test
    public void loginStateIsKeptUntilTheServerEndsTheSession() {
        LoginInfo.LoginAccountEntity account = new LoginInfo.LoginAccountEntity();
        account.setLoginAccountId("u1");
        account.setLoginName("13800000000");
        UserBaseInfo info = new UserBaseInfo();
        info.setLoginToken("t1");
        // Sets every piece of login state and checks that it reads back, so the later assertions
        // show that the listener cleared it.
        WbusPreferences.getInstance().setLogin(true);
        WbusPreferences.getInstance().setUserId("u1");
        WbusPreferences.getInstance().setLoginAccount(account);
        WbusPreferences.getInstance().setUserBaseInfo(info);

        assertTrue(WbusPreferences.getInstance().isLoggedIn());
        assertEquals("u1", WbusPreferences.getInstance().getUSERID());
        assertEquals("13800000000", WbusPreferences.getInstance().getLoginUser().getLoginName());
        assertEquals("t1", WbusPreferences.getInstance().getUserBaseInfo().getLoginToken());

        // The logout dialog needs a screen on top.
        AppManager.getInstance().addActivity(Robolectric.buildActivity(AppCompatActivity.class).setup().get());

        // For both codes, no callback is called and one event is posted each; the first event's
        // message is user_log_out.
        for (String code : new String[]{"60001", "60003"}) {
            listener.onResponse(null, Response.success(body(false, null, code)));
        }

        assertTrue(calls.isEmpty());
        assertEquals(2, events.size());
        assertEquals("user_log_out", events.get(0).getMsg());
        // Once the session has ended, the login flag is off, the user id is empty, the stored
        // account has no id and the base info is null.
        assertFalse(WbusPreferences.getInstance().isLogin());
        assertEquals("", WbusPreferences.getInstance().getUserId());
        assertNull(WbusPreferences.getInstance().getLoginAccount().getLoginAccountId());
        assertNull(WbusPreferences.getInstance().getUserBaseInfo());
        // The dialog is expected to open on the screen added to AppManager above.
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void failedBodyWithoutErrorObjectReachesOnError() {
        // A failed body with no error object falls back to the app's load_fail string as the
        // onError message.
        listener.onResponse(null, Response.success(body(false, null, null)));
        assertEquals("[error:" + RuntimeEnvironment.getApplication().getString(R.string.load_fail) + "]", calls.toString());
    }
}
