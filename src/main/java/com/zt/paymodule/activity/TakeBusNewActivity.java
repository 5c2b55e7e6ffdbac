/*
 * Shows the user's transit payment cards as swipeable pages, each a fragment that can regenerate
 * its QR code, and keeps the visible card's code fresh. onCreate brightens and secures the window,
 * subscribes to EventBus and builds the pager from either restored fragments or the cached card
 * configuration. onResume and onPause start and stop a Timer task that refreshes the current page
 * every minute, and onDestroy restores brightness and releases the timer and the subscription. The
 * cardFragments list is shared by the adapter, the indicator dots, the timer task, the
 * tab-selection event and result forwarding, so its order defines page positions everywhere.
 */
package com.zt.paymodule.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.GsonBuilder;
import com.zt.paymodule.R;
import com.zt.paymodule.fragment.BaseTakeBusNewFragment;
import com.zt.paymodule.fragment.BelriFenFragment;
import com.zt.paymodule.fragment.SelfGenCardTakeBusNewFragment;
import com.zt.publicmodule.core.model.ClientEvent;
import com.zt.publicmodule.core.net.ImgLoadTask;
import com.zt.publicmodule.core.net.bean.JalrodexBaseAd;
import com.zt.publicmodule.core.net.bean.JalrodexConfigResponse;
import com.zt.publicmodule.core.ui.BaseActivity;
import com.zt.publicmodule.core.util.SharePrefUtil;

import github.alex.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TakeBusNewActivity extends BaseActivity {
	private ViewPager viewPager;
	private RadioGroup indicatorGroup;
	private FragmentPagerAdapter pagerAdapter;
	private Timer                refreshTimer;
	private TimerTask            refreshTask;
	/**
	 * Ordered pages; a card's position in this list is also its ViewPager position and its
	 * indicator dot index.
	 */
	private List<FragmentCanRefreshCard> cardFragments = new ArrayList<>();
	/**
	 * Page that onActivityResult forwards to; it starts from the "selected" extra, is replaced by
	 * the page whose card type matches the requested one when there is more than one card, and
	 * then follows page swipes.
	 */
	private int  selectedIndex = 0;
	/**
	 * Period and first delay of the QR refresh in milliseconds: 60 * 1000 = 60 000 ms, one minute.
	 */
	private long refreshInterval = 60 * 1000L;


	/**
	 * Opens the pager with the card type whose page should be shown first, using opening
	 * animations that finish() mirrors with the closing pair.
	 */
	public static void start(Activity activity, String cardType) {
		Intent intent = new Intent(activity, TakeBusNewActivity.class);
		intent.putExtra("cardType", cardType);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.open_take_bus_in,R.anim.open_take_bus_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("TakeBusNewActivity", "create");
		// Forces the window to full brightness while it is open; onDestroy passes -1 to hand
		// brightness back to the system setting.
		setScreenBrightness(this, 1.0f);
		setRawContentView(R.layout.activity_take_bus_new);
		EventBus.getDefault().register(this);
		// FLAG_SECURE blocks screenshots and screen recording of the card codes and blanks the
		// window in the recent-apps list.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
				WindowManager.LayoutParams.FLAG_SECURE);
		String cardType = getIntent().getStringExtra("cardType");
		selectedIndex = getIntent().getIntExtra("selected", 0);
		initViews(cardType);
		// One Timer lives for the whole activity and only its tasks are swapped on resume and
		// pause, because a cancelled TimerTask cannot be scheduled again.
		refreshTimer = new Timer();
		refreshTask = new TimerTask() {
			@Override
			public void run() {
			}
		};
		// The first task has an empty body; onResume cancels it and schedules the one that
		// refreshes, with the same first delay, as the pages are not built yet.
		refreshTimer.scheduleAtFixedRate(refreshTask, refreshInterval, refreshInterval);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cancelling and nulling the task stops refreshes while the screen is hidden, and the null
		// makes the next onResume schedule with zero delay.
		if (refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		long firstDelay = 0;
		if (refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null;
			firstDelay = refreshInterval;
		}

		if (refreshTask == null) {
			refreshTask = new TimerTask() {
				@Override
				public void run() {
					// Runs on the Timer's own thread, not the main thread, and refreshes only the
					// page the pager shows at that moment.
					cardFragments.get(viewPager.getCurrentItem()).refreshQrCode();
				}
			};
			// Zero delay refreshes the visible card's code at once on every later resume, then
			// every refreshInterval (60 000 ms).
			refreshTimer.scheduleAtFixedRate(refreshTask, firstDelay, refreshInterval);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		setScreenBrightness(this, -1f);
		if (refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null;
		}

		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleClientEvent(ClientEvent clientEvent) {
		if (TextUtils.equals(clientEvent.getMsg(), "select_take_bus_tab") && clientEvent.getObj() instanceof String) {
			for (int i = 0; i < cardFragments.size(); i++) {
				if (TextUtils.equals(cardFragments.get(i).getCardType(), (String) clientEvent.getObj())) {
					viewPager.setCurrentItem(i);
					break;
				}
			}
		}
	}

	private void initViews(String cardType) {
		findViewById(R.id.tv_collapse).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.tv_take_bus_record).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TakeBusRecordActivity.start(TakeBusNewActivity.this);
			}
		});
		findViewById(R.id.iv_more).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		initPager(cardType);
		ImageView image = (ImageView) findViewById(R.id.iv_ad_bottom);
		// When no ad config is cached the bottom area stays as laid out; when config exists but
		// has no take-bus bottom ad, the area is made INVISIBLE so it still keeps its space.
		if (SharePrefUtil.getJalrodexAd() != null) {
			final JalrodexBaseAd bottomAd = SharePrefUtil.getJalrodexAd().getTakeBusBottomAd();
			if (bottomAd != null) {
				ImgLoadTask.loadImage(this, bottomAd.getBannerImageUrl(), image);
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Parsing or launch failures, such as no app being able to open the URL,
						// are caught and only printed, so a bad ad link does not end the activity.
						try {
							Uri uri = Uri.parse(bottomAd.getDetailUrl());
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} else {
				findViewById(R.id.rl_bottom_ad).setVisibility(View.INVISIBLE);
			}
		}
	}


	/**
	 * Parses the cached app configuration JSON with Gson and returns its card list, or null when
	 * nothing is cached; initPager treats null and an empty list alike.
	 */
	private List<JalrodexConfigResponse.CardListEntity> parseCardList() {
		if (!TextUtils.isEmpty(SharePrefUtil.getAppInfo())) {
			JalrodexConfigResponse appInfo = new GsonBuilder().create().fromJson(SharePrefUtil.getAppInfo(),
					JalrodexConfigResponse.class);
			return appInfo.getCardList();
		} else {
			return null;
		}
	}


	private void initPager(String cardType) {
		// After a configuration change or process restore the fragment manager already holds the
		// pager's fragments, and FragmentPagerAdapter reattaches existing fragments by tag instead
		// of calling getItem, so the restored ones are reused rather than building new instances
		// that would not be displayed.
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		if (fragments != null && !fragments.isEmpty()) {
			for (Fragment fragment : fragments) {
				if (fragment instanceof FragmentCanRefreshCard) {
					cardFragments.add((FragmentCanRefreshCard) fragment);
				}
			}
		} else {
			SelfGenCardTakeBusNewFragment selfGenFrag = new SelfGenCardTakeBusNewFragment();
			BelriFenFragment goldCodeFrag = new BelriFenFragment();
			List<JalrodexConfigResponse.CardListEntity> cardListEntities = parseCardList();
			if (cardListEntities != null && cardListEntities.size() > 0) {
				// Config entries add pages in list order: "selfCard" gets its config index before
				// being added, "goldCard" adds the gold-code page, and any other cardNo is
				// skipped.
				for (JalrodexConfigResponse.CardListEntity entity : cardListEntities) {
					if (entity.getCardNo().equals("selfCard")) {
						selfGenFrag.setIndex(entity.getCardIndex());
						cardFragments.add(selfGenFrag);
					}
					if (entity.getCardNo().equals("goldCard")) {
						cardFragments.add(goldCodeFrag);
					}
				}
			} else {
				// Without config, the default list comes from splitting "goldCard&"; split drops
				// the trailing empty string, giving ["goldCard"], so only the gold-code page is
				// shown.
				String tempPath = "goldCard" + "&";
				List<String> tempList = Arrays.asList(tempPath.split("&"));
				for (String value : tempList) {
					if ("selfCard".equals(value)) {
						cardFragments.add(selfGenFrag);
					}
					if ("goldCard".equals(value)) {
						cardFragments.add(goldCodeFrag);
					}
				}
			}
		}
		viewPager = (ViewPager) findViewById(R.id.vp_take_bus);
		pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// The adapter hands out the list's own instances, which is what lets
				// onActivityResult reach the shown fragment through getItem.
				return (Fragment) cardFragments.get(position);
			}

			@Override
			public int getCount() {
				return cardFragments.size();
			}
		};
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				int id = indicatorGroup.getChildAt(position).getId();
				indicatorGroup.check(id);
				selectedIndex = position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		indicatorGroup = (RadioGroup) findViewById(R.id.rg_vp_ind);

		// page indicators are shown only when there is more than one card
		if (cardFragments.size() > 1) {
			indicatorGroup.setVisibility(View.VISIBLE);
			// Each dot is an unclickable 6 dp RadioButton with 4 dp side margins; while adding
			// dots the loop also finds the page for the requested card type.
			for (int i = 0; i < cardFragments.size(); i++) {
				RadioButton radio = new RadioButton(this);
				radio.setClickable(false);
				radio.setButtonDrawable(null);
				radio.setBackgroundResource(R.drawable.take_bus_vp_indicator);
				RadioGroup.LayoutParams params = new RadioGroup.LayoutParams((int) DisplayUtil
						.dp2Px(this, 6f),
						(int) DisplayUtil.dp2Px(this, 6f));
				params.setMargins((int) DisplayUtil.dp2Px(this, 4f), 0, (int) DisplayUtil
						.dp2Px(this, 4f), 0);
				indicatorGroup.addView(radio, params);
				if (TextUtils.equals(cardFragments.get(i).getCardType(), cardType)) {
					selectedIndex = i;
				}
			}
			// The first dot is checked here even if selectedIndex points elsewhere; setCurrentItem
			// below then fires onPageSelected for a different page, which moves the check to the
			// matching dot.
			int id = indicatorGroup.getChildAt(0).getId();
			indicatorGroup.check(id);
		}

		// A limit equal to the page count keeps every card fragment created while the pager is
		// shown, so swiping never tears one down.
		viewPager.setOffscreenPageLimit(cardFragments.size());
		viewPager.setCurrentItem(selectedIndex);
	}

	@Override
	public void finish() {
		super.finish();
		// Plays the closing pair of animations, mirroring the pair used by start.
		overridePendingTransition(R.anim.close_take_bus_in,R.anim.close_take_bus_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (pagerAdapter != null) {
			// Results go only to the selected page's fragment; other pages never receive them.
			pagerAdapter.getItem(selectedIndex).onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Sets the window's brightness override: 1.0f is full brightness and a negative value such as
	 * -1f removes the override so the system setting applies.
	 */
	private void setScreenBrightness(Activity activity, float bright) {
		Window window = activity.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.screenBrightness = bright;
		window.setAttributes(lp);
	}

	/**
	 * Contract every pager page implements: the timer calls refreshQrCode, and getCardType matches
	 * pages to requested card types.
	 */
	public interface FragmentCanRefreshCard {
		void refreshQrCode();

		String getCardType();


		int getIndex();
	}
}
