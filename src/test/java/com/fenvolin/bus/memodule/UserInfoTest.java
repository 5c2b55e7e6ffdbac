/*
 * Exercises the user info screens for an account that setUp logs in through MeTestSupport.login
 * with phone 13900004321. One test changes the nickname through UserModifyActivity and hands the
 * result back by hand. Another uploads an avatar picked through a gallery entry that the package
 * manager is made to resolve. A third logs out. The class registers with EventBus only during the
 * logout test, where onEvent collects the messages of posted ClientEvents.
 */
package com.fenvolin.bus.memodule;

import android.Manifest;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvolin.bus.memodule.ui.PhoneLoginActivity;
import com.fenvolin.bus.memodule.ui.UserInfoActivity;
import com.fenvolin.bus.memodule.ui.UserModifyActivity;
import com.fenvolin.jalrodexBus.ui.MainActivity;
import com.zt.publicmodule.core.model.ClientEvent;
import com.zt.publicmodule.core.util.WbusPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    private BackendStandIn backend;
    /**
     * Filled by onEvent only while this instance is registered with EventBus.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = MeTestSupport.backend();
        PhoneLoginActivity login = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        // Every test starts logged in, so the user info screen has an account to show.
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
        // Tapping the name starts UserModifyActivity for a result, and that intent is reused when
        // the result is handed back.
        ShadowActivity.IntentForResult toModify = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(UserModifyActivity.class.getName(), toModify.intent.getComponent().getClassName());
        final UserModifyActivity modify = Robolectric.buildActivity(UserModifyActivity.class, toModify.intent).setup().get();
        EditText edit = (EditText) modify.findViewById(R.id.modify_name);
        assertEquals("用户4321", edit.getText().toString());
        edit.setText("小王");
        modify.findViewById(R.id.modify_save).performClick();
        // Saving goes through the server, and the screen finishes after the reply, so the test
        // waits for isFinishing.
        MeTestSupport.waitFor(modify::isFinishing);

        Intent result = shadowOf(modify).getResultIntent();
        assertEquals(18, shadowOf(modify).getResultCode());
        // The modify screen's own result intent is passed back with code 18, the code it finished
        // with.
        shadowOf(info).receiveResult(toModify.intent, 18, result);
        // After a resume, the new name must show on screen and in the stored account.
        controller.pause().resume();
        assertEquals("小王", name.getText().toString());
        assertEquals("小王", WbusPreferences.getInstance().getLoginAccount().getNickName());
    }

    @Test
    public void avatarPickedFromTheGalleryIsUploaded() throws Exception {
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // Storage permissions are granted up front, so picking from the gallery does not stop at a
        // permission request.
        shadowOf(info.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent pick = new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "gallery.Pick";
        // Gives the pick intent a resolving activity, so the gallery option can start it.
        shadowOf(info.getPackageManager()).addResolveInfoForIntent(pick, gallery);

        info.findViewById(R.id.userinfo_top_layout).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // Choosing item 1 of the chooser must start an activity with request code 21.
        chooser.getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(21, started.requestCode);

        // A 400x300 PNG in the cache directory is returned as the picked image's file Uri.
        File photo = new File(info.getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(photo);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(info).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The upload finishes on another thread, so the test waits for an avatar in the stored
        // account. It then checks that the avatar is a URL under the backend's /images/u/ path.
        MeTestSupport.waitFor(() -> !TextUtils.isEmpty(WbusPreferences.getInstance().getLoginAccount().getAvatar()));
        assertTrue(WbusPreferences.getInstance().getLoginAccount().getAvatar().startsWith(backend.base() + "/images/u/"));
    }

    @Test
    public void logoutClearsLoginAndTellsTheApp() {
        EventBus.getDefault().register(this);
        try {
            UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
            info.findViewById(R.id.userinfo_exit).performClick();
            // All of these hold as soon as the click returns: the screen finishing, the login
            // cleared, the unread marker zeroed and user_log_out posted.
            assertTrue(info.isFinishing());
            assertFalse(WbusPreferences.getInstance().isLogin());
            assertEquals(Long.valueOf(0), com.zt.publicmodule.core.util.SharePrefUtil.getUnreadNew());
            assertTrue(events.contains("user_log_out"));
        } finally {
            // Unregistering in finally stops this instance from receiving events after the test.
            EventBus.getDefault().unregister(this);
        }

        // A new main screen then shows the logged-out name, and tapping it opens the login screen.
        ActivityController<MainActivity> host = MeTestSupport.openMeTab();
        MeFragment me = MeTestSupport.me(host);
        assertEquals("未登录", ((TextView) me.getView().findViewById(R.id.userName)).getText().toString());
        me.getView().findViewById(R.id.userName).performClick();
        assertEquals(PhoneLoginActivity.class.getName(),
                shadowOf(host.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
