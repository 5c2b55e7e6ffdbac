/*
 * Gives a ViewPager one page per AMap BusPath, each summarising that route's line names and its
 * totals for time, distance, transfers and walking. Page views are reused from recycledViews,
 * filled by destroyItem and drained by instantiateItem. A tap on a page's detail view reports that
 * page's position to the OnDetailClick listener set through setDetailClickListener.
 */
package com.fenvolin.bus.homemodule.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.fenvolin.bus.homemodule.R;
import com.zt.publicmodule.core.widget.viewpagerindicator.IconPagerAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TransPagerAdapter extends PagerAdapter implements IconPagerAdapter {

    private List<BusPath> paths;
    private Context context;
    /**
     * Gets the detail view of every page built or reused, and is exposed through
     * getDetailClickViews.
     */
    private List<TextView> detailClickViews;
    LinkedList<View> recycledViews = new LinkedList<View>();

    private class PagerViewHolder {

        TextView detailClickText;
        TextView titleText;
        TextView subTitleText;

    }

    private OnDetailClick detailClickListener;

    public interface OnDetailClick {
        public void onClick(int position);
    }

    /**
     * Every <img> tag in a title shows the same arrow drawable, whatever its source, drawn at full
     * width but half its height.
     */
    private android.text.Html.ImageGetter imageGetter = new android.text.Html.ImageGetter() {
        public Drawable getDrawable(String source) {
            Drawable drawable = context.getResources().getDrawable(
                    R.drawable.trans_stop_orientation);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight() / 2);
            return drawable;
        }
    };

    public TransPagerAdapter(Context context, List<BusPath> paths) {
        this.paths = paths;
        this.context = context;
        detailClickViews = new ArrayList<TextView>();
    }

    @Override
    public int getIconResId(int i) {
        // Every page returns the same icon resource.
        return R.drawable.perm_group_calendar;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself as the key object, so identity comparison
        // is enough.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View v;
        PagerViewHolder holder;
        if (recycledViews.size() == 0) {
            v = LayoutInflater.from(context)
                    .inflate(R.layout.trans_pager_adapter, null);
            holder = new PagerViewHolder();
            holder.detailClickText = (TextView) v.findViewById(R.id.detail_click);
            holder.titleText = (TextView) v.findViewById(R.id.title);
            holder.subTitleText = (TextView) v.findViewById(R.id.subTitle);
            v.setTag(holder);
        } else {
            // A reused view keeps its holder in its tag; its click listener is replaced below so
            // the position it reports matches the new page.
            v = recycledViews.removeFirst();
            holder = (PagerViewHolder) v.getTag();
        }

        detailClickViews.add(holder.detailClickText);
        holder.detailClickText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailClickListener != null)
                    detailClickListener.onClick(position);
            }
        });
        String line_name = "";
        BusPath item = paths.get(position);
        // Only the first named bus line is written without a leading arrow.
        int transilie = 0;
        for (int i = 0, len = item.getSteps().size(); i < len; i++) {
            RouteBusLineItem l = ((BusStep) item.getSteps().get(i)).getBusLine();
            if (l != null) {
                String busname = l.getBusLineName();
                if (!TextUtils.isEmpty(busname)) {
                    if (busname.contains("路")) {
                        // Names are cut just after the first 路 or 线 and counted. Other names
                        // become empty and are not counted, but still add an arrow separator once
                        // the title is non-empty.
                        busname = busname.substring(0, busname.indexOf("路") + 1);
                        transilie++;
                    } else if (busname.contains("线")) {
                        busname = busname.substring(0, busname.indexOf("线") + 1);
                        transilie++;
                    } else {
                        busname = "";
                    }
                    if (!line_name.isEmpty()) {
                        line_name += " <img src=''></img> " + busname;
                    } else {
                        line_name += busname;
                    }
                }
            }
        }
        holder.titleText.setText(Html.fromHtml(line_name,
                imageGetter, null));

        String changeCityState = "";
        // Transfers are counted lines minus one: 3 lines give "换乘2次", while 1 or 0 lines give
        // "直达".
        if (transilie - 1 > 0) {
            changeCityState = "换乘" + (transilie - 1) + "次";
        } else {
            changeCityState = "直达";
        }
        DecimalFormat df = new DecimalFormat("0.00");
        // Minutes use integer division, so 1990 gives 33. Distance is shown in kilometres with two
        // decimals, so 12340 gives "12.34", and walking distance is appended with "米".
        holder.subTitleText.setText(item.getDuration() / 60L + "分钟"
                + " | 共" + df.format(item.getDistance() / 1000.0)
                + "公里" + " | " + changeCityState + " | "
                + item.getWalkDistance() + "米");
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Clearing before adding keeps at most one view, the one most recently destroyed, ready
        // for reuse.
        if (recycledViews.size() > 0) {
            recycledViews.clear();
        }
        container.removeView((View) object);
        recycledViews.add((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    public void setDetailClickListener(OnDetailClick detailClickListener) {
        this.detailClickListener = detailClickListener;
    }

    public List<TextView> getDetailClickViews() {
        return detailClickViews;
    }

}
