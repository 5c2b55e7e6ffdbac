/*
 * Hosts the app's bottom tab bar, pairing each RadioButton with a fragment that
 * MainActivityTabAdapter shows in the R.id.tab_content container. onCreate builds two parallel
 * lists, tab buttons and fragments, whose positions must line up because selectTab uses one index
 * for both. A saved "index" restores the chosen tab after recreation. A static isExiting flag is
 * set by a first back press and cleared by a timer two seconds later; it decides whether a second
 * back press exits the app and whether onDestroy stops LocationService.
 */
package com.fenvolin.jalrodexBus.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.Toast;

import com.fenvolin.bus.homemodule.fragment.JalrodexHomeFragment;
import com.fenvolin.bus.homemodule.service.LocationService;
import com.fenvolin.bus.memodule.MeFragment;
import com.fenvolin.bus.memodule.util.NewUpdateHelper;
import com.fenvolin.jalrodexBus.R;
import com.zt.paymodule.activity.PayLoginActivity;
import com.zt.paymodule.activity.TakeBusNewActivity;
import com.zt.paymodule.activity.JalrodexCouponFragment;
import com.zt.paymodule.util.TakeBusCardManager;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.application.AppManager;
import com.zt.publicmodule.core.ui.adapter.MainActivityTabAdapter;
import com.zt.publicmodule.core.util.LogBus;
import com.zt.publicmodule.core.util.SharePrefUtil;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.publicmodule.core.widget.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Static, so it outlives this instance; it is true only during the two-second window after a
     * first back press.
     */
    private static boolean isExiting = false;
    /**
     * Filled in onCreate in the same order as tabButtons; in both layouts position 0 is the home
     * fragment and the last position is MeFragment.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private List<RadioButton> tabButtons;

    private RadioButton homeTab, takeBusTab, mineTab;

    private MainActivityTabAdapter tabAdapter;

    @Override
    public void onAttachedToWindow() {
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        super.onAttachedToWindow();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate under the same "index" key, so a recreated activity returns to the
        // tab that was showing.
        outState.putInt("index", tabAdapter.getCurrentIndex());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);

        Constant.setTranslucentStatus(this);
        setContentView(R.layout.fragment_main);
        if (WbusPreferences.getInstance().isLogin()) {
            // Prefetches the card list for a signed-in user; with a null listener nothing here
            // waits on the result.
            TakeBusCardManager.getInstance().getCardList((TakeBusCardManager.GetCardListListener) null);
        }
        tabButtons = new ArrayList<>();
        homeTab = (RadioButton) findViewById(R.id.btn_home_page);
        homeTab.setOnClickListener(this);
        takeBusTab = (RadioButton) findViewById(R.id.btn_take_bus);
        takeBusTab.setOnClickListener(this);
        mineTab = (RadioButton) findViewById(R.id.btn_mine);
        mineTab.setOnClickListener(this);

        // A fresh start shows tab 0 (home); after recreation the saved index is used.
        int index = savedInstanceState == null ? 0 : savedInstanceState.getInt("index");
        //添加tab
        if (SharePrefUtil.isTakeBusTabEnabled()) {
            tabButtons.add(homeTab);
            tabButtons.add(takeBusTab);
            tabButtons.add(mineTab);
            Fragment f0 = getSupportFragmentManager().findFragmentByTag(JalrodexHomeFragment.class.getSimpleName());
            fragments.add(f0 == null ? new JalrodexHomeFragment() : (BaseFragment) f0);
            Fragment f1 = getSupportFragmentManager().findFragmentByTag(JalrodexCouponFragment.class.getSimpleName());
            fragments.add(f1 == null ? new JalrodexCouponFragment() : (BaseFragment) f1);
            Fragment f4 = getSupportFragmentManager().findFragmentByTag(MeFragment.class.getSimpleName());
            fragments.add(f4 == null ? new MeFragment() : (BaseFragment) f4);
        } else {
            // 只有首页和我
            tabButtons.add(homeTab);
            // The take-bus button is left out of tabButtons, so selectTab never toggles it, and
            // mine sits at index 1.
            tabButtons.add(mineTab);
            BaseFragment f0 = (BaseFragment) getSupportFragmentManager().findFragmentByTag(JalrodexHomeFragment.class.getSimpleName());
            fragments.add(f0 == null ? new JalrodexHomeFragment() : f0);
            Fragment f2 = getSupportFragmentManager().findFragmentByTag(MeFragment.class.getSimpleName());
            fragments.add(f2 == null ? new MeFragment() : (BaseFragment) f2);
        }

        // The adapter receives the finished fragment list, so both lists must be complete before
        // this point.
        tabAdapter = new MainActivityTabAdapter(this, fragments, R.id.tab_content);
        selectTab(index);

        logResourceName();

        checkForUpdate();
    }

    /**
     * Checks only the button at index and unchecks the rest, then asks the adapter to show the
     * fragment at the same position; an index beyond tabButtons leaves every button unchecked.
     */
    public void selectTab(int index) {
        for (int i = 0; i < tabButtons.size(); i++) {
            RadioButton button = tabButtons.get(i);
            if (i == index) {
                button.setChecked(true);
            } else {
                button.setChecked(false);
            }
        }
        tabAdapter.selectTab(index);
    }


    private void logResourceName() {
        Resources res = getResources();
        res.getResourceName(R.drawable.yw_1222_0c33);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go first to the home fragment at position 0, whichever tab is showing, and then
        // to the superclass.
        fragments.get(0).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        LogBus.log("", "-------MainActivity-----onDestroy-------");
        AppManager.getInstance().onActivityDestroyed(MainActivity.this);
        // After a confirmed double back press, onBackPressed has already stopped LocationService;
        // in every other case it is stopped here.
        if (!isExiting) {
            LogBus.log("", "---isExit----MainActivity-----onDestroy-------");
            stopService(new Intent(getApplicationContext(), LocationService.class));
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // AppManager is notified after the superclass finish has run.
        AppManager.getInstance().onActivityFinished(MainActivity.this);
    }


    @Override
    public void onBackPressed() {
        // First press arms the exit window and shows the "press again to exit" toast.
        if (!isExiting) {
            isExiting = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            // The Timer runs the reset on its own thread after 2000 ms; a second press before then
            // takes the else branch.
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExiting = false; // 取消退出
                }
            }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务

        } else {
            // Second press inside the window: stop location updates and have AppManager close the
            // app.
            LogBus.log("", "-------onBackPressed-----onDestroy-------");
            stopService(new Intent(getApplicationContext(), LocationService.class));
            AppManager.getInstance().exitApp((Context) this);
        }
    }

    private void checkForUpdate() {
        // The update helper is built with auto-install on, and its dismiss callback does nothing.
        NewUpdateHelper updateHelper = new NewUpdateHelper.Builder(
                this)
                .setAutoInstall(true)
                .build();
        updateHelper.setDismissListener(new NewUpdateHelper.DialogCheckListener() {
            @Override
            public void onDismiss() {

            }
        });
        updateHelper.checkUpdate();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_home_page:
                selectTab(0);
                break;
            case R.id.btn_take_bus:
                // With the take-bus tab enabled this switches to fragment 1. Otherwise the button
                // opens a separate screen and is unchecked again, so it does not stay shown as
                // selected.
                if (SharePrefUtil.isTakeBusTabEnabled()) {
                    selectTakeBusTab();
                } else {
                    openTakeBus();
                    takeBusTab.setChecked(false);
                }
                break;
            case R.id.btn_mine:
                // Mine is the last fragment: index 2 with three tabs, or 1 with two.
                selectTab(fragments.size() - 1);
                break;
            default:
                break;
        }
    }

    private void openTakeBus() {
        // Signed-in users go straight to the take-bus screen with the "selfCard" argument; others
        // are sent to the pay login screen first.
        if (WbusPreferences.getInstance().isLogin()) {
            TakeBusNewActivity.start(MainActivity.this, "selfCard");
        } else {
            PayLoginActivity.start(this);
        }
    }

    private void selectTakeBusTab() {
        selectTab(1);
    }

}
