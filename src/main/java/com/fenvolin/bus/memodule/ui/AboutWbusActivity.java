/*
 * Shows the installed version name and lets the user start an update check through
 * NewUpdateHelper.
 */
package com.fenvolin.bus.memodule.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvolin.bus.memodule.R;
import com.fenvolin.bus.memodule.util.NewUpdateHelper;
import com.zt.publicmodule.core.ui.BaseActivity;
import com.zt.publicmodule.core.util.VersionUtil;

/**
 * 关于：显示版本号，检查更新。
 */
public class AboutWbusActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_about, false);
        updateTitle(true, "关于");
        ((TextView) findViewById(R.id.about_version)).setText("版本 " + VersionUtil.getVersionName(this));
        findViewById(R.id.about_check_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asked for by the user, so "already the latest version" is told too.
                new NewUpdateHelper.Builder(AboutWbusActivity.this).setShowLatestToast(true).build().checkUpdate();
            }
        });
    }
}
