/*
 * Boots the app under Robolectric from its manifest and checks how it starts: WelcomeActivity's
 * intro on a first start, its countdown on later starts, MainActivity's tabs, and the double back
 * press that leaves. Each test that reaches the welcome screen goes through launch(), which checks
 * that the application finished its own setup before building the launcher activity. idleFor
 * advances the main looper's clock to fire delayed work. Loops of real sleeps plus idle() give
 * replies arriving on other threads time to post back. Robolectric gives each test a fresh
 * application and preferences, so the first-start flag and the take-bus setting begin at their
 * defaults.
 */
package com.fenvolin.jalrodexBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import android.support.v4.app.Fragment;

import com.fenvolin.bus.homemodule.fragment.JalrodexHomeFragment;
import com.fenvolin.bus.memodule.MeFragment;
import com.fenvolin.jalrodexBus.ui.MainActivity;
import com.fenvolin.jalrodexBus.ui.WelcomeActivity;
import com.zt.paymodule.activity.JalrodexCouponFragment;
import com.zt.paymodule.activity.PayLoginActivity;
import com.zt.publicmodule.core.Constant.PublicApplication;
import com.zt.publicmodule.core.util.SharePrefUtil;
import com.zt.publicmodule.core.util.WbusPreferences;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import standin.backend.BackendStandIn;

/** The app's start: the manifest's application and launcher, first start and later starts. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void backend() {
        // Runs once before any test in the class, so every screen built later already has its
        // clients pointed at the started BackendStandIn.
        BackendStandIn.start().pointClients();
    }

    private WelcomeActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof CustomApplication);
        // the whole start ran: past the process check into the shared module's setup
        assertNotNull(((CustomApplication) app).deviceScreen);
        assertEquals(app, PublicApplication.getApplication());
        // Granted before the activity is built, so a location permission check during its start
        // finds it already held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The intent comes from the manifest's MAIN/LAUNCHER entry; null here, or another class
        // below, means the manifest no longer opens on WelcomeActivity.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launcher);
        assertEquals(WelcomeActivity.class.getName(), launcher.getComponent().getClassName());
        ActivityController<WelcomeActivity> controller =
                Robolectric.buildActivity(WelcomeActivity.class, launcher).setup();
        return controller.get();
    }

    @Test
    public void firstStartShowsIntroAndItsLastPageMovesOnToMain() {
        WelcomeActivity welcome = launch();
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.scrollLayout).getVisibility());
        assertEquals(View.GONE, welcome.findViewById(R.id.image_layout).getVisibility());

        welcome.findViewById(R.id.start3_03).performClick();
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.image_layout).getVisibility());
        // Tapping the last intro page also clears the stored first-start flag, so the next launch
        // goes straight to the countdown.
        assertTrue(!WbusPreferences.getInstance().isFirstStart());

        // Advances the paused main looper's clock by four seconds without real waiting, firing the
        // delayed posts that end the countdown and start MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void laterStartShowsCountdownWhichSkipsToMain() {
        WbusPreferences.getInstance().setFirstStart(false);
        WelcomeActivity welcome = launch();
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.image_layout).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
        android.widget.TextView countDown = welcome.findViewById(R.id.countDown);
        assertTrue(countDown.getText().toString().startsWith("跳过 "));
        countDown.performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void mainReachesEachTabWithTheStoredConfig() throws InterruptedException {
        WbusPreferences.getInstance().setFirstStart(false);
        WelcomeActivity welcome = launch();
        // the config answer decides whether take-bus is a tab
        for (int i = 0; i < 100 && !SharePrefUtil.isTakeBusTabEnabled(); i++) {
            // Up to 100 rounds of a 20 ms real sleep, about two seconds in all, because the reply
            // arrives on a network thread and only takes effect once idle() runs what it posted to
            // the main looper.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(SharePrefUtil.isTakeBusTabEnabled());
        welcome.findViewById(R.id.countDown).performClick();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        // Robolectric never launches a started activity itself, so MainActivity is built here from
        // the intent the countdown click started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertShown(main, JalrodexHomeFragment.class);
        main.findViewById(R.id.btn_take_bus).performClick();
        assertShown(main, JalrodexCouponFragment.class);
        main.findViewById(R.id.btn_mine).performClick();
        assertShown(main, MeFragment.class);
        main.findViewById(R.id.btn_home_page).performClick();
        assertShown(main, JalrodexHomeFragment.class);
    }

    /**
     * Idles first so pending fragment transactions commit; the lookup expects MainActivity to tag
     * each tab fragment with its class's simple name, and isVisible needs it added, attached to a
     * view and not hidden.
     */
    private static void assertShown(MainActivity main, Class<?> fragmentClass) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(fragmentClass.getSimpleName());
        assertNotNull(fragment);
        assertTrue(fragment.isVisible());
    }

    @Test
    public void withoutTheTakeBusTabItsButtonOpensThePayLogin() {
        // Nothing in this fresh application has fetched the config, so the setting is off and the
        // button is expected to start PayLoginActivity while its radio button stays unchecked.
        assertTrue(!SharePrefUtil.isTakeBusTabEnabled());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_take_bus).performClick();
        assertEquals(PayLoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(!((android.widget.RadioButton) main.findViewById(R.id.btn_take_bus)).isChecked());
        main.findViewById(R.id.btn_mine).performClick();
        assertShown(main, MeFragment.class);
    }

    @Test
    public void backTwiceLeavesTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No looper time passes between the two presses, so the second lands within whatever
        // window the first opened and finishes the activity.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertTrue(!main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
