/*
 * Builds the home screen from three parts: an ad banner header, a three-tab icon indicator and a
 * ViewPager whose pages are nearby stops, route planning and saved lines. onCreateView inflates
 * these parts separately and hands them to FloatIndicatorLayout. Its scroll callback fades in the
 * title bar's background as the header moves. Title-bar buttons open search, nearby stops and city
 * selection, and activity results are forwarded to the route-planning page at index 1 of the
 * fragment list.
 */
package com.fenvolin.bus.homemodule.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fenvolin.bus.homemodule.R;
import com.fenvolin.bus.homemodule.adapter.fragmentpageradapter.TitleFragmentPagerAdapter;
import com.fenvolin.bus.homemodule.ui.BusQueryActivity;
import com.fenvolin.bus.homemodule.ui.NearbyStopActivity;
import com.fenvolin.bus.homemodule.ui.SelectCityActivity;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.widget.BaseFragment;
import com.zt.publicmodule.core.widget.HeadAdView;

import github.alex.floatindicatorlayout.FloatIndicatorLayout;
import github.hellojp.tabsindicator.TabsIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc:首页
 * @deprecated
 */
@Deprecated
public class NewHomeFragment extends BaseFragment {
    private FloatIndicatorLayout floatIndicator;
    private RelativeLayout titleLayout;
    private View topView;
    private HeadAdView headAd;
    /**
     * Page order here sets the tab order and the index that onActivityResult forwards to.
     */
    private List<Fragment> fragments;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getViews(inflater, R.layout.new_fragment_bus_nearby, container, false);
        titleLayout = (RelativeLayout) view.findViewById(R.id.title_layout);
        floatIndicator = (FloatIndicatorLayout) view.findViewById(R.id.ftl);
        floatIndicator.setIndicatorMarginTop(45.0F);
        // Inflated with no parent, so the body, indicator and top views only join the hierarchy
        // through setFloatIndicatorLayout below.
        ViewGroup bodyView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.layout_body, null);
        ViewPager viewpager = (ViewPager) bodyView.findViewById(R.id.vp);
        // getChildFragmentManager makes the pages nested fragments of this one, so their
        // lifecycles follow this fragment's.
        TitleFragmentPagerAdapter mTitleFragmentPagerAdapter = new TitleFragmentPagerAdapter(getChildFragmentManager());
        viewpager.setAdapter(mTitleFragmentPagerAdapter);
        fragments=new ArrayList<>();
        fragments.add(new NewBusNearbyFragment());
        fragments.add(new LinePlanFragment());
        fragments.add(new FavoriteFragment());
        mTitleFragmentPagerAdapter.setFragments(fragments);
        // Titles must match the fragments list above one-to-one, index for index.
        List<String> titles = new ArrayList<>();
        titles.add("附近站点");
        titles.add("路线规划");
        titles.add("收藏路线");
        mTitleFragmentPagerAdapter.setTitles(titles);
        View indicatorView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_indicator, null);
        TabsIndicator mTabsIndicator = (TabsIndicator) indicatorView.findViewById(R.id.ti);
        mTabsIndicator.setAnimationWithTabChange(true);
        mTabsIndicator.a(R.drawable.home_nearby_stop_normal, R.drawable.home_nearby_stop_selected);
        mTabsIndicator.a(R.drawable.home_tab_line_normal, R.drawable.home_tab_line_selected);
        mTabsIndicator.a(R.drawable.home_tab_fav_normal, R.drawable.home_tab_fav_selected);
        mTabsIndicator.setViewPager(0, viewpager);
        topView = LayoutInflater.from(getContext()).inflate(R.layout.layout_top, null);
        headAd = (HeadAdView) topView.findViewById(R.id.adView);
        // The ad request reads Constant.latitude and Constant.longitude once, as they are when the
        // view is created.
        headAd.loadNearAd(databaseHelper, Constant.latitude, Constant.longitude, "BusNearbyFragment");
        bindClickListeners(view);
        if(floatIndicator != null && topView != null && indicatorView != null && bodyView != null) {
            // A failure here is only logged, and the scroll listener is still attached afterwards.
            try {
                floatIndicator.setFloatIndicatorLayout(R.layout.layout_top, topView, indicatorView,
                        R.layout.layout_indicator, bodyView);
            } catch (Exception exception) {
                exception.printStackTrace();

            }
            floatIndicator.setOnFloatScrollListener(new FloatIndicatorLayout.OnFloatScrollListener() {
                @Override
                public void onFloatTitleScroll(int scrollY, int oldScrollY, float ratio) {
                    if(titleLayout != null) {
                        try {
                            // title background alpha follows the scroll ratio
                            String ratioHex = Integer.toHexString(Math.round(255 * ratio)).toUpperCase();
                            if(ratioHex.length() == 1) {
                                ratioHex = "0" + ratioHex;
                            }
                            titleLayout.setBackgroundColor(Color.parseColor("#" + ratioHex + "E84E0E"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
        return view;
    }


    private void bindClickListeners(View rootView) {
        rootView.findViewById(R.id.ll_title_search).setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {
                Intent intent=new Intent(getActivity(),BusQueryActivity.class);
                startActivity(intent);
                // Called right after startActivity, so the slide/fade animation applies only to
                // this transition.
                getActivity().overridePendingTransition
                        (R.anim.slide_alpha_in, R.anim.slide_alpha_out);
            }
        });

        // Opens the nearby-stop screen with the default transition.
        rootView.findViewById(R.id.bus_nearby_loc).setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {
                Intent intent=new Intent(getActivity(),NearbyStopActivity.class);
                startActivity(intent);
            }
        });

        // Tapping the location name opens city selection.
        rootView.findViewById(R.id.location_name).setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {
                Intent intent=new Intent(getActivity(),SelectCityActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Index 1 is the LinePlanFragment added in onCreateView, so onCreateView must have filled
        // fragments first; the result reaches that page explicitly before super runs.
        fragments.get(1).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

}
