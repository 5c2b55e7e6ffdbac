/*
 * Wraps each content view in a vertical LinearLayout holding an optional title bar, an optional
 * divider, the content filling the remaining height, and an AdView at the bottom that loads when
 * the window gains focus. The activity registers with AppManager in onCreate and leaves it in
 * finish and onDestroy. It reports page start and end to MobclickAgent and closes its lazily
 * fetched DatabaseHelper on finish or destroy. Subclasses set titles through the show and update
 * methods and handle taps by overriding onBackAction and onRightAction.
 */
package com.zt.publicmodule.core.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zt.publicmodule.R;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.application.AppManager;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.database.SettingPreference;
import com.zt.publicmodule.core.util.CommonUtils;
import com.zt.publicmodule.core.util.Tools;
import com.zt.publicmodule.core.widget.AdView;

public class BaseActivity extends AppCompatActivity {

	protected LayoutInflater layoutInflater = null;
	protected String title;
	protected String adPosition = null;
	protected AdView adView = null;
	protected RelativeLayout titleBar;
	protected ImageView backButton;
	protected ImageView saveButton;
	protected TextView titleText,rightTitleText;

	protected DatabaseHelper databaseHelper = null;

	protected SettingPreference settingPreference = null;
	private boolean rightTextVisible = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both calls come before super.onCreate, since Android requires requestWindowFeature
		// before any content is added.
		Constant.setTranslucentStatus(this);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		databaseHelper = this.getDatabaseHelper();
		settingPreference = new SettingPreference(databaseHelper);
		layoutInflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		AppManager.getInstance().addActivity(this);
	}

	/**
	 * Routes layout ids through the wrapper, so a subclass calling setContentView gets the title
	 * bar and the ad view.
	 */
	public void setContentView(int layoutResId) {
		this.setContentLayout(layoutResId, false);
	}

	public void setContentView(View view) {
		this.wrapContentView(view, false, true);
	}

	public void setContentLayout(int resId, boolean fullScreen) {
		View contentView = layoutInflater.inflate(resId, null);
		this.wrapContentView(contentView, false, true);
	}

	/**
	 * Here fullScreen is passed as noTitleBar, so true adds the title bar; no divider is ever
	 * added from this method.
	 */
	public void setContentLayoutWithTitle(int resId, boolean titleLess,
                                          boolean fullScreen) {
		View contentView = layoutInflater.inflate(resId, null);
		this.wrapContentView(contentView, false, fullScreen);
	}

	/**
	 * @param contentView 内容视图根布局
	 * @param fullScreen 是否添加标题栏分隔线
	 * @param noTitleBar 是否显示标题
	 */
	public void wrapContentView(View contentView, boolean fullScreen,
                                boolean noTitleBar) {
		// Set on every wrap; onWindowFocusChanged loads the ad only for position "1".
		adPosition = "1";
		LinearLayout wrappedView = new LinearLayout(this);
		wrappedView.setOrientation(LinearLayout.VERTICAL);

		if (noTitleBar) {
			titleBar = (RelativeLayout) layoutInflater.inflate(R.layout.titlebar, null);
			LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			// With a translucent status bar the window draws beneath it, so the title bar is
			// pushed down by the status bar height.
			if (Constant.isTranslucentStatusEnabled()) {
				linearLayoutParams.topMargin = Tools.getStatusBarHeight(this);
			}
			wrappedView.addView(titleBar, linearLayoutParams);
		}

		if (fullScreen) {
			ImageView titleBarDivider = new ImageView(this);
			titleBarDivider.setBackgroundResource(R.drawable.title_bar_divider);
			LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			wrappedView.addView(titleBarDivider, linearLayoutParams);
		}

		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// Weight 1 lets the content take whatever height the title bar and ad view leave, which
		// keeps the ad at the bottom.
		params2.weight = 1;
		contentView.setLayoutParams(params2);
		wrappedView.addView(contentView);
		// The AdView is created and added only on the first wrap.
		if (adView == null) {
			adView = new AdView(this);
			wrappedView.addView(adView, new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		}
		// Must call super: this.setContentView(View) would route back into wrapContentView and
		// recurse.
		super.setContentView(wrappedView);
		initTitleBar();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// In the wrapping path adView and adPosition are set together, so the equals call below
		// sees a non-null value. The helper is fetched again because finish or onDestroy may have
		// closed it and set it to null.
		if (hasFocus && adView != null) {
			if (databaseHelper == null) {
				databaseHelper = DatabaseHelper.getInstance(this);
			}
			if (adPosition.equals("1")) {
				adView.initAd(databaseHelper, "1", this.getClass()
						.getSimpleName());
			}
		}
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Bypasses the wrapper, so no title bar or ad view is built, and initTitleBar finds nothing
	 * unless an earlier wrap set titleBar.
	 */
	protected void setRawContentView(int resid) {
		super.setContentView(resid);
		initTitleBar();
	}

	/**
	 * Back and save start hidden and are shown by the title update methods. rightTitleText is used
	 * without a null check, so the title bar layout must contain titleRightText.
	 */
	protected void initTitleBar() {
		if (titleBar != null) {
			backButton = (ImageView) findViewById(R.id.titleBack);
			saveButton = (ImageView) findViewById(R.id.titleSave);
			titleText = (TextView) findViewById(R.id.titleText);
			rightTitleText = (TextView) findViewById(R.id.titleRightText);
			if (titleText != null) {
				titleText.setBackgroundDrawable(null);
			}
			if (backButton != null) {
				backButton.setVisibility(View.INVISIBLE);
				backButton.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						dispatchBackAction(1);
						// onBackAction runs first and cannot stop the finish that follows.
						finish();
					}
				});
			}

			if (saveButton != null) {
				saveButton.setVisibility(View.INVISIBLE);
				saveButton.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						dispatchRightAction(2);
					}
				});
			}
			rightTitleText.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					dispatchRightAction(2);
				}
			});
			if(rightTextVisible)rightTitleText.setVisibility(View.VISIBLE);
		}
	}

	protected void onResume() {
		super.onResume();
		// Start and end are paired in onResume and onPause under the class's simple name, so each
		// screen is reported separately.
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Closing the helper and setting it to null, both here and in finish, keeps it from being
		// closed twice.
		if (databaseHelper != null) {
			databaseHelper.close();
			databaseHelper = null;
		}
		CommonUtils.releaseResources(this.getApplication());
		AppManager.getInstance().removeActivity(this);
		super.onDestroy();
	}

	/**
	 * Overrides Activity.setTitle(int): it writes to the custom title bar and also shows the back
	 * button.
	 */
	public void setTitle(int titleId) {
		updateTitleAndRightText(true, getString(titleId), null);
	}

	protected void showTitle(String newTitle) {
		updateTitleAndRightText(true, newTitle, null);
	}

	protected void updateTitle(boolean showBackButton, String newTitle) {
		updateTitleAndRightText(showBackButton, newTitle, null);
	}

	protected void showTitleWithRightText(String newTitle, String rightText) {
		updateTitleAndRightText(true, newTitle, rightText);
	}
	
	protected void showTitleWithIcon(String title, int iconResId){
		updateTitleAndIcon(true, title, iconResId);
	}

	/**
	 * A null rightText leaves the right text unchanged. Without a title bar only the title field
	 * changes. backButton is used without a null check when showBackButton is true.
	 */
	private void updateTitleAndRightText(boolean showBackButton,
                                         String newTitle, String rightText) {
		this.title = newTitle;
		if (titleText != null) {
			titleText.setText(newTitle);
			if (rightText != null) {
				rightTitleText.setVisibility(View.VISIBLE);
				rightTitleText.setText(rightText);
			}
			if (showBackButton) {
				backButton.setVisibility(View.VISIBLE);
			}
		}
	}
	
	protected void updateTitleAndIcon(boolean showBackButton, String newTitle, int iconResId) {
		this.title = newTitle;
		if (titleText != null) {
			titleText.setText(newTitle);
			// -1 means no icon; any other id shows saveButton with that image.
			if (iconResId != -1) {
				saveButton.setVisibility(View.VISIBLE);
				saveButton.setImageResource(iconResId);
			}
			if (showBackButton) {
				backButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Only action type 2 reaches onRightAction, and other values are ignored; dispatchBackAction
	 * handles 1 the same way for onBackAction.
	 */
	protected void dispatchRightAction(int actionType) {
		switch (actionType) {
		case 2:
			onRightAction();
			break;
		}
	}

	protected void dispatchBackAction(int goBackFlag) {
		switch (goBackFlag) {
		case 1:
			onBackAction();
			break;
		}
	}

	protected void onRightAction() {

	}

	protected void onBackAction() {

	}

	/**
	 * Synchronized on the activity, so concurrent callers of this method end up sharing one
	 * assigned helper.
	 */
	public synchronized DatabaseHelper getDatabaseHelper() {
		if (databaseHelper == null) {
			databaseHelper = DatabaseHelper.getInstance(this);
		}
		return databaseHelper;
	}

	@Override
	public void finish() {
		// Leaves AppManager before super.finish, and closes the helper afterwards.
		AppManager.getInstance().popActivity(this);
		super.finish();
		if (this.databaseHelper != null) {
			this.databaseHelper.close();
			this.databaseHelper = null;
		}
	}

}
