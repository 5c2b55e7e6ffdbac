/*
 * Builds a home screen from a banner carousel, a title bar that fades in as the page scrolls,
 * search and nearby-stop shortcuts, and a three-tab ViewPager of child pages. Banner items come
 * from a remote config list requested in onViewCreated, so onCreateView must already have assigned
 * the banner. Each child page reports through ChildFragmentSelect whether it has data. The
 * page-change listener combines those answers with the tracked positions and scroll state to slide
 * the shared loadImage view along with whichever page lacks data. The fragment stays subscribed to
 * EventBus from onCreate to onDestroy, and child pages can toggle loadImage by posting a
 * ClientEvent.
 */
package com.fenvolin.bus.homemodule.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenvolin.bus.homemodule.R;
import com.fenvolin.bus.homemodule.core.net.BusServices;
import com.fenvolin.bus.homemodule.core.net.bean.ModeConfigBlock;
import com.fenvolin.bus.homemodule.ui.BusQueryActivity;
import com.fenvolin.bus.homemodule.ui.NearbyStopActivity;
import com.fenvolin.bus.homemodule.widget.HomePageScrollView;
import com.mpaas.nebula.adapter.api.MPNebula;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.zt.publicmodule.core.model.ClientEvent;
import com.zt.publicmodule.core.net.ImgLoadTask;
import com.zt.publicmodule.core.net.JalrodexResponseListener;
import com.zt.publicmodule.core.util.DisplayUtils;
import com.zt.publicmodule.core.widget.BaseFragment;

import github.hellojp.tabsindicator.TabsIndicator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JalrodexHomeFragment extends BaseFragment {

    /**
     * Index i is the page at pager position i, and tabTitles uses the same order, so every
     * position from the pager is used directly as an index here.
     */
    private List<ChildFragmentSelect> childFragments;
    private List<String> tabTitles;
    private RelativeLayout titleLayout;
    private Banner banner;
    private ImageView loadImage;
    /**
     * Page index last seen at rest (offset 0) or last selected; previousPosition keeps the value
     * it replaced, which lets a settling scroll know which page is being left.
     */
    private int currentPosition = 0;
    private int previousPosition = 0;
    /**
     * Mirrors the ViewPager scroll state constants; 0 equals SCROLL_STATE_IDLE, so the listener
     * starts out treating the pager as idle.
     */
    private int scrollState = 0;

    private ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if a subscriber is registered twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = getViews(inflater, R.layout.fragment_home_newest, container, false);
        HomePageScrollView scrollView = view.findViewById(R.id.hpsv_main);
        scrollView.setListener(new HomePageScrollView.NestHeadScrollListener() {
            @Override
            public void onNestHeadScroll(int scrollY) {
                // Alpha grows in proportion to how far the header has scrolled, e.g. scrollY 100
                // over a top view 200 high gives 100*255/200 = 127 after integer division.
                // mutate() lets the alpha change affect only this background and not other views
                // sharing the same drawable.
                titleLayout.getBackground().mutate().setAlpha(scrollY * 255 / scrollView.getmTopViewHeight());
            }
        });
        titleLayout = view.findViewById(R.id.title_layout);
        // The title bar starts fully transparent until the first scroll callback.
        titleLayout.getBackground().mutate().setAlpha(0);
        loadImage = view.findViewById(R.id.load_image);
        viewPager = view.findViewById(R.id.vp_content);
        banner = view.findViewById(R.id.banner_home);
        banner.setBannerStyle(BannerConfig.NOT_INDICATOR);
        //设置轮播图片时间
        banner.setDelayTime(6000);
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, View imageView) {
                loadBannerImage(context, path, (ImageView) imageView);
            }

            public void loadBannerImage(Context context, Object path, ImageView imageView) {
                // Every item handed to setImages in onViewCreated is a ModeConfigBlock, which
                // makes this cast hold for this banner.
                ModeConfigBlock mc = (ModeConfigBlock) path;
                ImgLoadTask.loadImage(JalrodexHomeFragment.this, mc.getBannerImageUrl(), imageView,
                        R.drawable.banner_big);
            }
        });

        bindTitleClickListeners(view);
        initViewPager(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The success and error paths both end in banner.start(), so the carousel starts even when
        // the request fails or returns nothing; in those cases it gets an empty list and no click
        // listener.
        BusServices.getInstance().loadConfigList("MODE3", new JalrodexResponseListener<List<ModeConfigBlock>>() {
            @Override
            public void onSuccess(final List<ModeConfigBlock> configs) {
                if (configs != null && !configs.isEmpty()) {
                    banner.setImages(configs);
                    banner.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            // Banner positions index the same list that was passed to setImages,
                            // so position maps straight to its config item.
                            String detailUrl = configs.get(position).getDetailUrl();
                            if (!TextUtils.isEmpty(detailUrl)) {
                                // These options go to MPNebula.startUrl with the detail URL;
                                // nothing opens when the item has no URL.
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("pr", true);
                                bundle.putBoolean("showTitleBar", true);
                                bundle.putBoolean("showToolBar", true);
                                bundle.putBoolean("canPullDown", true);
                                bundle.putBoolean("showProgress", true);
                                bundle.putBoolean("enableScrollBar", false);
                                bundle.putBoolean("showOptionMenu", false);
                                bundle.putString("backBehavior", "back");
                                MPNebula.startUrl(detailUrl, bundle);
                            }
                        }
                    });
                } else {
                    banner.setImages(new ArrayList<ModeConfigBlock>());
                }
                banner.start();
            }

            @Override
            public void onError(Throwable e, String message) {
                banner.setImages(new ArrayList<ModeConfigBlock>());
                banner.start();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // banner stays null if no view was ever created, hence the check before stopping auto
        // play.
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }

    private void bindTitleClickListeners(View view) {
        //搜索
        view.findViewById(R.id.ll_title_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BusQueryActivity.class);
                startActivity(intent);
                // overridePendingTransition has to follow startActivity to set the animation for
                // that transition.
                getActivity().overridePendingTransition(R.anim.slide_alpha_in, R.anim.slide_alpha_out);
            }
        });

        //附近站点
        view.findViewById(R.id.bus_nearby_loc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NearbyStopActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化viewPager
     */
    private void initViewPager(View view) {
        childFragments = new ArrayList<>();
        // After the fragment is recreated, the child manager already holds the restored pages.
        // They are reused so that childFragments refers to the attached instances, because the
        // adapter does not ask getItem again for pages it has already restored. Only fragments
        // implementing ChildFragmentSelect are kept.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null && !fragments.isEmpty()) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof ChildFragmentSelect) {
                    childFragments.add((ChildFragmentSelect) fragment);
                }
            }
        } else {
            childFragments.add(new JalrodexNearByNewFragment());
            childFragments.add(new JalrodexLinePlanFragment());
            childFragments.add(new JalrodexFavoriteNewFragment());
        }
        // Titles follow the fragment order: nearby stops, route planning, saved routes.
        tabTitles = new ArrayList<>();
        tabTitles.add("附近站点");
        tabTitles.add("路线规划");
        tabTitles.add("收藏路线");
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return (Fragment) childFragments.get(position);
            }

            @Override
            public int getCount() {
                return childFragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles.get(position);
            }
        };

        viewPager.setAdapter(fragmentPagerAdapter);
        // A limit of 3 keeps all three pages alive, so hasData() can be asked of any neighbour
        // while swiping.
        viewPager.setOffscreenPageLimit(3);
        addPageChangeListener();

        TabsIndicator ti = view.findViewById(R.id.ti);
        ti.setAnimationWithTabChange(true);
        ti.a(R.drawable.home_nearby_stop_normal, R.drawable.home_nearby_stop_selected);
        ti.a(R.drawable.home_tab_line_normal, R.drawable.home_tab_line_selected);
        ti.a(R.drawable.home_tab_fav_normal, R.drawable.home_tab_fav_selected);
        ti.setViewPager(0, viewPager);
        ti.setAnimationWithTabChange(false);
    }

    /**
     * childFragments is filled only in onCreateView, so forwarding results depends on the view
     * having been created and on at least two pages being present.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //将结果转发给第二个子页面
        ((Fragment) childFragments.get(1)).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleClientEvent(ClientEvent event) {
        if (TextUtils.equals(event.getMsg(), "refresh_home_fragment_complete")) {
            if (event.getObj() instanceof Boolean) {
                boolean hasData = (boolean) event.getObj();
                if (hasData) {
                    loadImage.setVisibility(View.INVISIBLE);
                } else {
                    loadImage.setTranslationX(0);
                    loadImage.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Each child page implements this, and the pager listener calls hasData() on the current page
     * and on the page being scrolled toward.
     */
    public interface ChildFragmentSelect {
        boolean hasData();
    }

    private void addPageChangeListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d("onPageScrolled", "current:" + currentPosition + ",position:" + position +
                        ",positionOffsetPixels:" + positionOffsetPixels + ",mScrollState:" + scrollState);
                // A zero offset means a page is fully at rest, so the positions are recorded and
                // no translation is applied.
                if (positionOffset == 0 || positionOffsetPixels == 0) {
                    previousPosition = currentPosition;
                    currentPosition = position;
                    return;
                }
                // While dragging, position is always the left page of the visible pair. Take a
                // 1080 px screen, current page 1, dragging back toward page 0 with
                // positionOffsetPixels 800, which leaves 280 px of page 0 visible. If page 1 has
                // data and page 0 has none, translation -800 puts loadImage's right edge at 280 so
                // it moves with page 0. In the reverse case, 1080-800 = 280 places it at the left
                // edge of page 1.
                if (scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
                    if (currentPosition > position) {
                        //在position的位置向左滑动，position表示左边
                        if (childFragments.get(currentPosition).hasData() && !childFragments.get(position).hasData()) {
                            loadImage.setVisibility(View.VISIBLE);
                            loadImage.setTranslationX(-positionOffsetPixels);
                        } else if (!childFragments.get(currentPosition).hasData() && childFragments.get(position).hasData()) {
                            loadImage.setVisibility(View.VISIBLE);
                            loadImage.setTranslationX(DisplayUtils.screenWidth - positionOffsetPixels);
                        }
                    } else if (currentPosition == position) {
                        //在position的位置向右滑动，position表示左边
                        if (childFragments.get(currentPosition).hasData() && !childFragments.get(position + 1).hasData()) {
                            loadImage.setVisibility(View.VISIBLE);
                            loadImage.setTranslationX(DisplayUtils.screenWidth - positionOffsetPixels);
                        } else if (!childFragments.get(currentPosition).hasData() && childFragments.get(position + 1).hasData()) {
                            loadImage.setVisibility(View.VISIBLE);
                            loadImage.setTranslationX(-positionOffsetPixels);
                        }
                    }
                } else if (scrollState == ViewPager.SCROLL_STATE_SETTLING) {
                    // If no new page has been selected since rest, current is still the page being
                    // left, so the dragging logic is repeated.
                    if (previousPosition == currentPosition) {
                        if (currentPosition > position) {
                            //在position的位置向左滑动，position表示左边
                            if (childFragments.get(currentPosition).hasData() && !childFragments.get(position).hasData()) {
                                loadImage.setVisibility(View.VISIBLE);
                                loadImage.setTranslationX(-positionOffsetPixels);
                            } else if (!childFragments.get(currentPosition).hasData() && childFragments.get(position).hasData()) {
                                loadImage.setVisibility(View.VISIBLE);
                                loadImage.setTranslationX(DisplayUtils.screenWidth - positionOffsetPixels);
                            }
                        } else if (currentPosition == position) {
                            //在position的位置向右滑动，position表示左边
                            if (childFragments.get(currentPosition).hasData() && !childFragments.get(position + 1).hasData()) {
                                loadImage.setVisibility(View.VISIBLE);
                                loadImage.setTranslationX(DisplayUtils.screenWidth - positionOffsetPixels);
                            } else if (!childFragments.get(currentPosition).hasData() && childFragments.get(position + 1).hasData()) {
                                loadImage.setVisibility(View.VISIBLE);
                                loadImage.setTranslationX(-positionOffsetPixels);
                            }
                        }
                    } else {
                        // Once onPageSelected has moved currentPosition, previousPosition is the
                        // page being left and position again means the left page of the pair.
                        // Nothing happens when previousPosition is less than position.
                        if (previousPosition > position) {
                            if (childFragments.get(previousPosition).hasData() && !childFragments.get(position).hasData()) {
                                loadImage.setVisibility(View.VISIBLE);
                                loadImage.setTranslationX(-positionOffsetPixels);
                            } else if (!childFragments.get(previousPosition).hasData() && childFragments.get(position).hasData()) {
                                loadImage.setVisibility(View.VISIBLE);
                                loadImage.setTranslationX(DisplayUtils.screenWidth - positionOffsetPixels);
                            }
                        } else {
                            if (previousPosition == position) {
                                if (childFragments.get(previousPosition).hasData() && !childFragments.get(position + 1).hasData()) {
                                    loadImage.setVisibility(View.VISIBLE);
                                    loadImage.setTranslationX(DisplayUtils.screenWidth - positionOffsetPixels);
                                } else if (!childFragments.get(previousPosition).hasData() && childFragments.get(position + 1).hasData()) {
                                    loadImage.setVisibility(View.VISIBLE);
                                    loadImage.setTranslationX(-positionOffsetPixels);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Positions are updated here as well, because a fling selects the new page before
                // it comes to rest.
                previousPosition = currentPosition;
                currentPosition = position;
                // A selected page with data hides loadImage using GONE, while the drag paths only
                // switch it to VISIBLE.
                if (childFragments.get(position).hasData()) {
                    loadImage.setVisibility(View.GONE);
                } else {
                    loadImage.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The stored state chooses between the dragging and settling branches in
                // onPageScrolled.
                scrollState = state;
            }
        });
    }
}
