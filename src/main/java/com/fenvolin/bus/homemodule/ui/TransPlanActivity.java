/*
 * Shows the bus transfer plans of a route search and lets the user page through them. The route
 * result is read from the static Constant holder in onCreate, and a result with no paths ends the
 * screen. Each path gets one ViewPager page. Selecting a page redraws that path on the map and
 * reloads the step list. currentPosition and showingDetail are shared by the page listener,
 * toggleDetail and the share action. The map view is created in onCreate, and every lifecycle
 * callback after that is forwarded to it.
 */
package com.fenvolin.bus.homemodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.fenvolin.bus.homemodule.R;
import com.fenvolin.bus.homemodule.adapter.TransDetailAdapter;
import com.fenvolin.bus.homemodule.adapter.TransPagerAdapter;
import com.fenvolin.bus.homemodule.map.BusRouteOverlay;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.ui.BaseActivity;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.widget.viewpagerindicator.IconPageIndicator;

public class TransPlanActivity extends BaseActivity {
	private TransDetailAdapter detailAdapter;
	private ListView tripListView;

	private ViewPager viewPager;

	private BusRouteResult routeResult;

	private TransPagerAdapter pagerAdapter;
	private String destStopName;

	/**
	 * Index into routeResult.getPaths(). It starts from the "position" intent extra and is updated
	 * on each page selection, and onRightAction reads it to choose which path to share.
	 */
	private int currentPosition = 0;
	private MapView mapView = null;

	/**
	 * Tracks whether the step list was last opened. toggleDetail flips it at once, even though the
	 * exit animation hides the list only when it ends.
	 */
	private boolean showingDetail = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_trans_detail, false);

		showTitleWithIcon("换乘方案", R.drawable.trans_share_selector);

		initListView();

		destStopName = getIntent().getStringExtra("destStopName");

		currentPosition = getIntent().getIntExtra("position", 0);

		mapView = (MapView) findViewById(R.id.mapView);
		// The map view needs the saved state before any map calls. onResume, onPause, onDestroy
		// and onSaveInstanceState forward to it for the same reason.
		mapView.onCreate(savedInstanceState);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		// The route result comes through a shared static holder rather than the intent, so it can
		// be null here.
		routeResult = (BusRouteResult) Constant.getObject();
		// At least one path is required; otherwise a toast is shown and the activity finishes
		// without setting up the pager.
		if (routeResult != null && routeResult.getPaths() != null && routeResult.getPaths().size() > 0) {

			// The first path is listed and drawn up front, so the list and map have content before
			// any page is selected.
			detailAdapter.setPath(routeResult.getPaths().get(0), destStopName);
			detailAdapter.notifyDataSetChanged();

			drawRoute(routeResult.getPaths().get(0));

			pagerAdapter = new TransPagerAdapter(this, routeResult.getPaths());
			viewPager.setAdapter(pagerAdapter);
			pagerAdapter.setDetailClickListener(new TransPagerAdapter.OnDetailClick() {
				@Override
				public void onClick(int pos) {
					toggleDetail();
				}
			});

			IconPageIndicator indicator = (IconPageIndicator) findViewById(R.id.iconPageIndicator);
			indicator.setViewPager(viewPager);

			indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageSelected(int position) {
					// The path is fetched before the null checks below, so a null entry would
					// reach drawRoute unchecked.
					drawRoute(routeResult.getPaths().get(position));
					currentPosition = position;

					if (routeResult != null && routeResult.getPaths() != null && routeResult.getPaths().get(currentPosition) != null) {

						detailAdapter.setPath(routeResult.getPaths().get(currentPosition), destStopName);
						detailAdapter.notifyDataSetChanged();

						// Every detail button is relabelled so the newly shown page matches the
						// current open or closed state of the list.
						for (TextView view : pagerAdapter.getDetailClickViews()) {
							if (!showingDetail) {
								view.setText("详情");
							} else {
								view.setText("关闭");
							}
						}
					}
				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});
			indicator.setCurrentItem(currentPosition);

		} else {
			ToastUtils.showToast("线路规划失败");
			finish();
		}
	}

	private void initListView() {
		detailAdapter = new TransDetailAdapter(this);
		tripListView = (ListView) findViewById(R.id.trans_listview);
		tripListView.setAdapter(detailAdapter);
	}

	/**
	 * Builds one sentence per bus line in each step, naming where to board, which line to take and
	 * where to get off. Steps with no bus lines add nothing, so a path with no lines gives an
	 * empty string.
	 */
	public String describePath(BusPath path) {
		StringBuilder title = new StringBuilder();
		for (BusStep busStep : path.getSteps()) {
			for (RouteBusLineItem line : busStep.getBusLines()) {
				title.append("从").append(line.getDepartureBusStation().getBusStationName())
						.append("乘坐")
						.append(line.getBusLineName())
						.append("，在")
						.append(line.getArrivalBusStation().getBusStationName())
						.append("下车,");
			}
		}
		return title.toString();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}


	/**
	 * Slides the list up from one list-height below its place to its place over 500 ms. The height
	 * is read when the animation is built.
	 */
	protected Animation createEnterAnimation() {
		TranslateAnimation animation = new TranslateAnimation(
				Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, tripListView.getHeight(),
				Animation.ABSOLUTE, 0.0f);
		animation.setDuration(500);
		return animation;
	}

	/**
	 * Mirror of the enter animation: slides the list from its place down by its own height over
	 * 500 ms.
	 */
	protected Animation createExitAnimation() {
		TranslateAnimation animation = new TranslateAnimation(
				Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, tripListView.getHeight());
		animation.setDuration(500);
		return animation;
	}

	/**
	 * A visible list is animated out and set GONE only when the animation ends, where the buttons
	 * are also relabelled. A hidden list is made visible first so the enter animation can run on
	 * it, and the buttons are relabelled at once.
	 */
	void toggleDetail() {
		if (tripListView.getVisibility() == View.VISIBLE) {
			Animation animation = createExitAnimation();
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					tripListView.setVisibility(View.GONE);
					for (TextView view : pagerAdapter.getDetailClickViews()) {
						view.setText("详情");
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
			tripListView.startAnimation(animation);
			showingDetail = false;
		} else {
			tripListView.setVisibility(View.VISIBLE);
			tripListView.startAnimation(createEnterAnimation());
			showingDetail = true;
			for (TextView view : pagerAdapter.getDetailClickViews()) {
				view.setText("关闭");
			}
		}


	}

	void drawRoute(BusPath busPath) {
		// All overlays are cleared first, so only the selected path is on the map.
		mapView.getMap().clear();// 清理地图上的所有覆盖物
		BusRouteOverlay routeOverlay = new BusRouteOverlay(this, mapView.getMap(), busPath,
				routeResult.getStartPos(), routeResult.getTargetPos());
		routeOverlay.removeFromMap();
		routeOverlay.addToMap();
		// Moves the camera so the whole drawn route, with its start and target points, fits the
		// view.
		routeOverlay.zoomToSpan();
	}

	@Override
	protected void onRightAction() {
		// Shares the selected path as plain text through a system chooser. The text is the step
		// description, then the from_bus string resource, then a share link.
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(
				Intent.EXTRA_SUBJECT, "分享");
		String shareContent = describePath(routeResult.getPaths().get(currentPosition))
				+ getString(R.string.from_bus)
				+ "https://transit.example/share.html";
		shareIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
		// The chooser is started with FLAG_ACTIVITY_NEW_TASK.
		shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(shareIntent, "分享到"));
		super.onRightAction();
	}

}
