/*
 * Builds the common frame for the pay screens. Each screen's content goes into a vertical layout
 * with an optional title bar on top, the content weighted to fill the middle and an ad view at the
 * bottom, and then the title bar's back, action and right-text controls are wired up. onCreate
 * must run before any setContentView call, because it creates the inflater, database helper and
 * waiting dialog that the layout code uses. The ad is set up once the window gains focus,
 * analytics page tracking follows onResume and onPause, and the database helper is closed in both
 * finish and onDestroy. Subclasses change behaviour by overriding onSaveAction and
 * finishWithResult or by registering a TitleClickListener.
 */
package com.zt.paymodule.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zt.paymodule.R;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.application.AppManager;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.database.SettingPreference;
import com.zt.publicmodule.core.util.CommonUtils;
import com.zt.publicmodule.core.util.Tools;
import com.zt.publicmodule.core.widget.AdView;
import com.zt.publicmodule.core.widget.DialogWaiting;

public class BasePayActivity extends Activity {
	/**
	 * Public so that subclasses and their async callbacks can show and dismiss the one dialog
	 * built in onCreate.
	 */
	public DialogWaiting waitingDialog;
	protected RelativeLayout titleBar;
	protected TextView titleText;
	protected ImageView backButton;
	protected TextView saveButton;
	protected TextView rightTextView;
	protected LayoutInflater layoutInflater;
	/**
	 * Created on the first setContentWithTitle pass only, and onWindowFocusChanged starts the ad
	 * only once it is non-null.
	 */
	protected AdView adView = null;
	/**
	 * Set to "1" by setContentWithTitle, and the ad is started only while it holds "1".
	 */
	protected String adPosition = null;
	protected DatabaseHelper databaseHelper = null;
	protected SettingPreference settingPreference = null;
	/**
	 * Remembers a setRightText call so that initTitleViews makes the right text visible again
	 * after it looks the title views up.
	 */
	private boolean rightTextShown = false;
	/**
	 * Stores the last title passed in, even when there is no title bar to show it.
	 */
	protected String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before any content is set, so this runs ahead of
		// super.onCreate and any setContentView call from a subclass.
		Constant.setTranslucentStatus(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		AppManager.getInstance().addActivity(this);
		// getDatabaseHelper creates the helper lazily, so the field is non-null from here until
		// finish or onDestroy closes it.
		databaseHelper = getDatabaseHelper();
		settingPreference = new SettingPreference(databaseHelper);
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		waitingDialog = DialogWaiting.build(this);
	}

	@Override
	public void setContentView(int layoutResId) {
		// Layout ids go through the same wrapper, so every screen gets the title bar and the ad
		// view.
		inflateContent(layoutResId, false);
	}

	@Override
	public void setContentView(View view) {
		setContentWithTitle(view, false, true);
	}

	public void inflateContent(int layoutResId, boolean isListView) {
		// Inflating with a null parent drops the XML root's layout params, which
		// setContentWithTitle then replaces with weighted ones.
		View view = layoutInflater.inflate(layoutResId, null);
		setContentWithTitle(view, false, true);
	}

	/**
	 * 带标题栏
	 * 
	 * @param isTitleShow
	 *            是否显示title
	 */
	public void inflateContentWithTitle(int layoutResId, boolean isListView,
			boolean isTitleShow) {
		View view = layoutInflater.inflate(layoutResId, null);
		setContentWithTitle(view, false, isTitleShow);
	}

	/**
	 * Assembles the title bar, optional divider, content and ad into a new LinearLayout, installs
	 * it and looks up the title views, so it can run only after onCreate has set layoutInflater.
	 */
	public void setContentWithTitle(View view, boolean addScrollView,
			boolean isTitleShow) {
		adPosition = "1";

		LinearLayout mainLayout = new LinearLayout(this);
		mainLayout.setOrientation(LinearLayout.VERTICAL);

		if (isTitleShow) {
			// title bar
			titleBar = (RelativeLayout) layoutInflater.inflate(
					R.layout.titlebar_pay, null);
			LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// With a translucent status bar the layout draws under it, so a top margin equal to
			// its height pushes the title bar down below it.
			if (Constant.isTranslucentStatusEnabled())
				titleParams.topMargin = Tools.getStatusBarHeight(this);
			mainLayout.addView(titleBar, titleParams);
		}

		// title bar divider
		if (addScrollView) {
			ImageView divider = new ImageView(this);
			divider.setBackgroundResource(R.drawable.title_bar_divider);
			LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			mainLayout.addView(divider, dividerParams);
		}

		// add view
		LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// A weight of 1 makes the content take whatever height is left once the title bar and the
		// ad have wrapped their own content.
		viewParams.weight = 1;
		view.setLayoutParams(viewParams);
		mainLayout.addView(view);

		// ad
		if (adView == null) {
			adView = new AdView(this);
			LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			mainLayout.addView(adView, adParams);
		}

		// Calling super skips the overridden setContentView(View), which would otherwise wrap this
		// layout a second time.
		super.setContentView(mainLayout);

		// The title views can only be found once the new layout is attached.
		initTitleViews();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs when the window gains focus, after layout; finish and onDestroy may have closed and
		// nulled the helper, so it is fetched again.
		if (hasFocus && adView != null) {
			if (databaseHelper == null)
				databaseHelper = DatabaseHelper.getHelper(this);
			if (adPosition.equals("1"))
				adView.initAd(databaseHelper, "1", getClass().getSimpleName());
		}
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * init buttons and click listener
	 */
	protected void initTitleViews() {

		// titleBar stays null when the title is hidden, and then none of the title controls are
		// looked up.
		if (titleBar != null) {
			backButton = (ImageView) findViewById(R.id.titleBack);
			saveButton = (TextView) findViewById(R.id.titleSave);
			titleText = (TextView) findViewById(R.id.titleText);
			rightTextView = (TextView) findViewById(R.id.titleRightText);

			if (titleText != null)
				titleText.setBackgroundDrawable(null);

			if (backButton != null) {
				// The back and action buttons start hidden; the setTitle methods make them
				// visible.
				backButton.setVisibility(View.INVISIBLE);
				backButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Number 1 routes to finishWithResult, so RESULT_OK is set before finish
						// runs.
						onTitleBackClicked(1);
						finish();
					}
				});
			}

			if (saveButton != null) {
				saveButton.setVisibility(View.INVISIBLE);
				saveButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Number 2 routes to onSaveAction through onTitleActionClicked.
						onTitleActionClicked(2);
					}
				});
			}
			// Clicks on the right text go to the listener given to setTitleClickListener; nothing
			// happens if no listener is set.
			rightTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (titleClickListener != null) {
						titleClickListener.rightTextClick();
					}
				}
			});
			if (rightTextShown) {
				rightTextView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onResume() {
		// The page is named by the runtime subclass, so each screen is tracked on its own, and
		// onPause ends the same name.
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
		super.onResume();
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

		// The null check lets finish and onDestroy both run this close without closing the helper
		// twice.
		if (databaseHelper != null) {
			databaseHelper.close();
			databaseHelper = null;
		}
		CommonUtils.releaseResources(getApplication());
		AppManager.getInstance().onActivityDestroyed(this);
		super.onDestroy();
	}

	// ***********************************************
	// ************** TITLE bar 配置 *********************
	// ***********************************************

	protected void setTitle(String title) {
		// Shows the back button and no action button.
		setTitleWithAction(true, title, null);
	}

	protected void setTitleText(boolean showBackBtn, String title) {
		setTitleWithAction(showBackBtn, title, null);
	}

	/**
	 * Has effect only when a title bar exists; a non-null actionTitle shows the action button with
	 * that text, and the back button is only ever made visible here, never hidden.
	 */
	public void setTitleWithAction(boolean showBackBtn, String title,
			String actionTitle) {
		this.title = title;
		if (titleText != null) {
			titleText.setText(title);
			if (actionTitle != null) {
				saveButton.setVisibility(View.VISIBLE);
				saveButton.setText(actionTitle);
			}
			if (showBackBtn)
				backButton.setVisibility(View.VISIBLE);
		}
	}

	public void setTitleWithColoredAction(boolean showBackBtn, String title,
			String actionTitle, int colorResId) {
		this.title = title;
		if (titleText != null) {
			titleText.setText(title);
			if (actionTitle != null) {
				saveButton.setVisibility(View.VISIBLE);
				saveButton.setText(actionTitle);
				// colorResId is a color resource id, resolved through getResources().getColor.
				saveButton.setTextColor(getResources().getColor(colorResId));
			}
			if (showBackBtn)
				backButton.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Needs the title bar to exist; the flag lets initTitleViews show the text again later.
	 */
	protected void setRightText(String content) {
		rightTextView.setVisibility(View.VISIBLE);
		rightTextShown = true;
		rightTextView.setText(content);
	}

	/**
	 * Button numbers: 1 is back, 2 is the action button.
	 */
	protected void onTitleActionClicked(int btnNumber) {
		if (btnNumber == 2) {
			onSaveAction();
		}
	}

	protected void onTitleBackClicked(int btnNumber) {
		if (btnNumber == 1) {
			finishWithResult();
		}
	}

	/**
	 * An empty hook that subclasses override to react to the action button.
	 */
	protected void onSaveAction() {
	}

	/**
	 * Runs before finish on a back click; subclasses can override it to set a different result.
	 */
	protected void finishWithResult() {
		setResult(RESULT_OK);
	}

	/**
	 * Synchronized lazy creation returns one helper per activity until finish or onDestroy closes
	 * it and clears the field.
	 */
	public synchronized DatabaseHelper getDatabaseHelper() {
		if (databaseHelper == null) {
			databaseHelper = DatabaseHelper.getHelper(this);
		}
		return databaseHelper;
	}

	@Override
	public void finish() {
		// Removes the activity from AppManager and closes the helper before the activity is
		// destroyed.
		AppManager.getInstance().removeActivity(this);
		super.finish();
		if (databaseHelper != null) {
			databaseHelper.close();
			databaseHelper = null;
		}
	}

	/**
	 * Callback for clicks on the title bar's right text.
	 */
	public interface TitleClickListener {
		public void rightTextClick();
	}

	TitleClickListener titleClickListener;

	public void setTitleClickListener(TitleClickListener listener) {
		this.titleClickListener = listener;
	}

	/**
	 * 将保存按钮显示为图标
	 */
	public void setSaveButtonBackground(int id) {
		// Clearing the text lets the background drawable show as an icon-only button.
		saveButton.setText("");
		saveButton.setVisibility(View.VISIBLE);
		saveButton.setBackgroundResource(id);
	}

	public TextView getTitleSave() {
		return saveButton;
	}

}
