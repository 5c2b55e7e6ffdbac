/*
 * Walks the app once, screen by screen, from the launcher's WelcomeActivity through MainActivity's
 * tabs and a phone-number login, printing each screen's visible texts and saving a picture of it.
 * Robolectric does not launch started activities or pass results between them. Each step therefore
 * reads the intent the previous screen started, builds the next activity from it, and hands
 * results back by hand. settle() gives network replies on other threads real time to arrive, while
 * idle() only moves the looper's clock. The location fix is pushed straight into LocationService's
 * listener.
 */
package com.fenvolin.jalrodexBus;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.fenvolin.bus.homemodule.service.LocationService;
import com.fenvolin.bus.memodule.ui.PhoneLoginActivity;
import com.fenvolin.bus.memodule.ui.VerifyActivity;
import com.fenvolin.jalrodexBus.ui.MainActivity;
import com.fenvolin.jalrodexBus.ui.WelcomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.backend.BackendStandIn;

/**
 * The app's start under Robolectric, its host here: {@code mvn -q test -Dtest=StartApp}. Starts the
 * backend stand-in on 127.0.0.1, boots the app from its manifest, walks Welcome to Main and each tab,
 * and prints what each screen shows (PNGs in target/screens/).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * The same number is typed into the login screen and used to fetch the code BackendStandIn
     * recorded for it, so both uses must match.
     */
    private static final String PHONE = "13800001234";

    @BeforeClass
    public static void backend() {
        BackendStandIn backend = BackendStandIn.start();
        System.out.println("backend stand-in at " + backend.base() + ", clients: " + backend.pointClients());
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
        settle();
        show(welcome, "1-welcome-intro");
        welcome.findViewById(R.id.start3_03).performClick();
        // One second of looper time after the last intro page brings up the countdown; three more,
        // four in all, end it and start MainActivity.
        idle(1000);
        show(welcome, "2-welcome-countdown");
        idle(3000);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        System.out.println("welcome started: " + next.getComponent().getClassName());

        ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity main = mainScreen.get();
        settle();
        locate(33.065, 107.016);
        settle();
        show(main, "3-main-home");
        main.findViewById(R.id.btn_take_bus).performClick();
        settle();
        Intent opened = shadowOf(main).getNextStartedActivity();
        // Depending on the stored config the take-bus button either switches tab or starts another
        // activity; only the second leaves a started intent, hence the null check.
        if (opened != null) {
            System.out.println("take-bus button opened: " + opened.getComponent().getClassName());
        }
        show(main, "4-main-take-bus");
        main.findViewById(R.id.btn_mine).performClick();
        settle();
        show(main, "5-main-me");

        // a new user logs in from the Me tab with a phone number and the code the server sent
        main.findViewById(R.id.userName).performClick();
        PhoneLoginActivity login = Robolectric.buildActivity(PhoneLoginActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.login_phone)).setText(PHONE);
        show(login, "6-login");
        login.findViewById(R.id.login_get_code).performClick();
        settle();
        // The login screen starts VerifyActivity for a result, so the intent is read from the
        // for-result record; the same intent is handed back with the result below.
        Intent verifyIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        // The code is taken from BackendStandIn, which keeps the last one it sent to each phone
        // number.
        VerifyActivity verify = Robolectric.buildActivity(VerifyActivity.class, verifyIntent).setup().get();
        ((EditText) verify.findViewById(R.id.verify_code)).setText(BackendStandIn.get().lastVerificationCode(PHONE));
        show(verify, "7-verify");
        verify.findViewById(R.id.verify_login).performClick();
        settle();
        idle(600);
        System.out.println("verify screen finished: " + verify.isFinishing());
        // The verify screen's result code is delivered to the login screen by hand, with no data,
        // since the two were built separately.
        shadowOf(login).receiveResult(verifyIntent, shadowOf(verify).getResultCode(), null);

        // back on the main screen, which resumes
        mainScreen.pause().resume();
        settle();
        show(main, "8-main-me-logged-in");
        main.findViewById(R.id.btn_take_bus).performClick();
        settle();
        show(main, "9-main-take-bus-logged-in");
    }

    /**
     * The device's location fix: the app's LocationService gets it from Amap, which has no positioning
     * here, so the runner hands its listener a fix in the city (人民广场) as Amap would.
     */
    private static void locate(double latitude, double longitude) throws Exception {
        LocationService service = Robolectric.buildService(LocationService.class).create().get();
        AMapLocation fix = new AMapLocation("gps");
        // An error code of 0 marks the fix as successful for listeners that check it.
        fix.setErrorCode(0);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setCityCode("0916");
        // Reads the private field by name, so renaming locationListener in LocationService makes
        // this throw NoSuchFieldException.
        Field listener = LocationService.class.getDeclaredField("locationListener");
        listener.setAccessible(true);
        ((AMapLocationListener) listener.get(service)).onLocationChanged(fix);
    }

    /** Lets the main looper and the stand-in's answers (OkHttp threads) run for a while. */
    private static void settle() throws InterruptedException {
        // 30 rounds of a 20 ms real sleep, about 600 ms in all; idle() runs only main-looper work
        // already due, so the sleep is what lets OkHttp threads post their replies.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void idle(long millis) {
        // Moves the looper's clock forward and runs the delayed tasks that fall due, with no real
        // waiting, so it does not wait for network threads.
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    private static void show(Activity activity, String name) {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== " + name + ": " + activity.getClass().getSimpleName());
        System.out.println("   " + texts);
        try {
            // The qualifiers fix the screen at 360x640 dp at xhdpi, twice the base density, so the
            // decor view is 720x1280 px; a width or height of 0 makes createBitmap throw, which
            // the catch turns into a printed line.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            File png = new File(dir, name + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   picture: " + png.getPath());
        } catch (Exception | LinkageError e) {
            System.out.println("   no picture: " + e);
        }
    }

    private static void collect(View view, List<String> texts) {
        // isShown also checks every ancestor, so returning here drops a hidden view's whole
        // subtree; buttons and edit fields are TextViews and are listed too.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
