/*
 * Shows a list of nearby stops and bus lines, where each row's type code picks which parts of one
 * shared row layout are visible. getView binds each Nearby by that type. It also starts the three
 * signal animations and calls showDistance to turn arrival codes into status text. recycle stores
 * the index of the last type "3" row in dividerPosition, and getView shows the head divider only
 * on that row. Taps on the two direction areas of a two-way line go through
 * ViewHolder.bindClickListeners to the LayoutClickListener passed in at construction.
 */
package com.fenvolin.bus.homemodule.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvolin.bus.homemodule.R;
import com.zt.publicmodule.core.model.Nearby;
import com.zt.publicmodule.core.ui.adapter.XListAdapter;
import com.zt.publicmodule.core.util.ValidateUtils;

import java.util.List;

@Deprecated
public class NearByAdapter extends XListAdapter<Nearby> {

    /**
     * Kept because the inflater and the type "4" bus icon need a Context; it must be an Activity
     * because the constructor casts it.
     */
    private Context context2;
    private LayoutInflater inflater;
    private LayoutClickListener clickListener;
    /**
     * Stays 0, so the divider sits on the first row, until recycle finds a type "3" row.
     */
    private int dividerPosition = 0;
    private Drawable favDrawable;

    public NearByAdapter(Context context, LayoutClickListener clickListener) {
        super(context);
        this.context2 = context;
        this.inflater = ((Activity) context2).getLayoutInflater();
        this.clickListener = clickListener;
        // Loaded once and reused by every type "2" row; the bounds are set here because
        // setCompoundDrawables draws nothing without bounds.
        favDrawable = context.getResources().getDrawable(R.drawable.fav_home);
        favDrawable.setBounds(0, 0, favDrawable.getMinimumWidth(),favDrawable.getMinimumHeight());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view gets its child lookups cached in a ViewHolder stored as the tag, and a
        // recycled view reuses them. So every branch below must set each property it relies on.
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_bus_stop, null);

            viewHolder = new ViewHolder();
            viewHolder.stopNameLayout = (RelativeLayout) convertView.findViewById(R.id.nearby_stopName_layout);
            viewHolder.lineItemLayout = (LinearLayout) convertView.findViewById(R.id.nearby_line_item_layout);
            viewHolder.stopNameText = (TextView) convertView.findViewById(R.id.nearby_stopName_txt_tv);
            viewHolder.distanceText = (TextView) convertView.findViewById(R.id.distance_howfar_main_num_tv);
            viewHolder.lineNameText = (TextView) convertView.findViewById(R.id.nearby_item_line_name);
            viewHolder.upStopText = (TextView) convertView.findViewById(R.id.upline_stopName_tv);
            viewHolder.upDistanceText = (TextView) convertView.findViewById(R.id.upLine_bus_distance_tv);
            viewHolder.downStopText = (TextView) convertView.findViewById(R.id.downline_stopName_tv);
            viewHolder.downDistanceText = (TextView) convertView.findViewById(R.id.downLine_bus_distance_tv);
            viewHolder.onLayout = (RelativeLayout) convertView.findViewById(R.id.nearby_item_on_relative);
            viewHolder.offLayout = (RelativeLayout) convertView.findViewById(R.id.nearby_item_off_relative);
            viewHolder.singleLayout = (RelativeLayout) convertView.findViewById(R.id.nearby_item_single_relative);
            viewHolder.singleLineNameText = (TextView) convertView.findViewById(R.id.single_line_name);
            viewHolder.singleStopText = (TextView) convertView.findViewById(R.id.single_stopName_tv);
            viewHolder.singleDistanceText = (TextView) convertView.findViewById(R.id.single_bus_distance_tv);
            viewHolder.collectIcon = (ImageView) convertView.findViewById(R.id.nearby_collect);
            viewHolder.autoStopIcon = (TextView) convertView.findViewById(R.id.auto_stop_iv);
            viewHolder.firstSignal = (AppCompatImageView) convertView.findViewById(R.id.firstSignal);
            viewHolder.secondSignal = (AppCompatImageView) convertView.findViewById(R.id.secondSignal);
            viewHolder.thirdSignal = (AppCompatImageView) convertView.findViewById(R.id.threeSignal);

            viewHolder.headDivider = convertView.findViewById(R.id.near_head_divider);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Each signal image's drawable is cast to AnimationDrawable and started on every bind, so
        // the layout must give these images animation drawables or the cast throws.
        AnimationDrawable anim = (AnimationDrawable) viewHolder.secondSignal.getDrawable();
        anim.start();
        AnimationDrawable anim2 = (AnimationDrawable) viewHolder.firstSignal.getDrawable();
        anim2.start();
        AnimationDrawable anim3 = (AnimationDrawable) viewHolder.thirdSignal.getDrawable();
        anim3.start();

        final Nearby nearby = getItemAt(position);
        // Type "0" hides all three content layouts, leaving only what the layout shows outside
        // them, such as the head divider.
        if ("0".equals(nearby.getType())) { // 头
            viewHolder.stopNameLayout.setVisibility(View.GONE);
            viewHolder.lineItemLayout.setVisibility(View.GONE);
            viewHolder.singleLayout.setVisibility(View.GONE);
        } else if ("1".equals(nearby.getType())) {// 站点 附近的站点
            viewHolder.lineItemLayout.setVisibility(View.GONE);
            viewHolder.singleLayout.setVisibility(View.GONE);
            viewHolder.stopNameLayout.setVisibility(View.VISIBLE);
            // Only the first row gets 18sp text and the auto-stop badge. Other rows reset both,
            // because a recycled view may have come from position 0.
            if (position == 0) {
                viewHolder.stopNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                viewHolder.autoStopIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.autoStopIcon.setVisibility(View.GONE);
                viewHolder.stopNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            }
            viewHolder.stopNameText.setText(nearby.getStopName());
            viewHolder.distanceText.setVisibility(View.VISIBLE);
            viewHolder.distanceText.setText(String.valueOf(nearby.getDistance() + "m"));
        } else if ("2".equals(nearby.getType())) {// 单向线路
            viewHolder.lineItemLayout.setVisibility(View.GONE);
            viewHolder.stopNameLayout.setVisibility(View.GONE);
            viewHolder.singleLayout.setVisibility(View.VISIBLE);
            // Unlike the one-direction fallback of type "3", this row shows the collect icon and
            // puts the shared favourite drawable to the right of the line name.
            viewHolder.collectIcon.setVisibility(View.VISIBLE);


            viewHolder.singleLineNameText.setText(nearby.getLineName() + "路");
            viewHolder.singleLineNameText.setCompoundDrawables(null,null,favDrawable,null);
            viewHolder.singleStopText.setText("开往-" + nearby.getNextStopName());
            showDistance(viewHolder.thirdSignal, viewHolder.singleDistanceText, nearby.getDistance());
        } else if ("3".equals(nearby.getType())) {// 双向线路
            // Both direction ids must be non-empty to use the two-direction layout. Otherwise the
            // row falls back to the single layout and shows whichever direction has an id.
            if (ValidateUtils.isNotEmpty(nearby.getLineId0())
                    && ValidateUtils.isNotEmpty(nearby.getLineId1())) {
                viewHolder.lineItemLayout.setVisibility(View.VISIBLE);
                viewHolder.stopNameLayout.setVisibility(View.GONE);
                viewHolder.singleLayout.setVisibility(View.GONE);

                // Listeners are bound again on every bind so that a tap reports the Nearby now
                // shown, not the one a recycled view held before.
                viewHolder.bindClickListeners(nearby);

                viewHolder.lineNameText.setText(nearby.getLineName() + "路");
                viewHolder.upStopText.setText("开往-" + nearby.getNextStopName0());
                showDistance(viewHolder.firstSignal, viewHolder.upDistanceText, nearby.getDistance0());
                viewHolder.downStopText.setText("开往-" + nearby.getNextStopName1());
                showDistance(viewHolder.secondSignal, viewHolder.downDistanceText, nearby.getDistance1());

            } else {
                viewHolder.lineItemLayout.setVisibility(View.GONE);
                viewHolder.stopNameLayout.setVisibility(View.GONE);
                viewHolder.singleLayout.setVisibility(View.VISIBLE);
                viewHolder.collectIcon.setVisibility(View.GONE);

                viewHolder.singleLineNameText.setText(nearby.getLineName() + "路");
                // Id 0 empty and id 1 present uses direction 1's next stop and distance; the
                // branch below handles the reverse. When both ids are empty, neither branch runs
                // and only the line name is set.
                if (ValidateUtils.isEmpty(nearby.getLineId0()) && ValidateUtils.isNotEmpty(nearby.getLineId1())) {
                    viewHolder.singleStopText.setText("开往-" + nearby.getNextStopName1());
                    showDistance(viewHolder.thirdSignal, viewHolder.singleDistanceText, nearby.getDistance1());

                } else if (ValidateUtils.isNotEmpty(nearby.getLineId0()) && ValidateUtils.isEmpty(nearby.getLineId1())) {
                    viewHolder.singleStopText.setText("开往-" + nearby.getNextStopName0());
                    showDistance(viewHolder.thirdSignal, viewHolder.singleDistanceText, nearby.getDistance0());
                }
            }
        } else if ("4".equals(nearby.getType())) {// 附近的站点
            viewHolder.lineItemLayout.setVisibility(View.GONE);
            viewHolder.singleLayout.setVisibility(View.GONE);
            viewHolder.stopNameLayout.setVisibility(View.VISIBLE);
            viewHolder.stopNameText.setText(nearby.getStopName());
            // The icon is loaded and sized on each bind, then set on the left of the stop name;
            // the distance and auto-stop badge are hidden for this row.
            Drawable busDrawable = context2.getResources().getDrawable(R.drawable.bus_icon_orange);
            busDrawable.setBounds(0, 0, busDrawable.getMinimumWidth(),busDrawable.getMinimumHeight());
            viewHolder.stopNameText.setCompoundDrawables(busDrawable, null,null,null);
            viewHolder.distanceText.setVisibility(View.GONE);
            viewHolder.autoStopIcon.setVisibility(View.GONE);
        }

        // Both branches set the divider because recycled views keep their last visibility.
        if (position == dividerPosition) {
            viewHolder.headDivider.setVisibility(View.VISIBLE);
        } else {
            viewHolder.headDivider.setVisibility(View.GONE);
        }
        return convertView;
    }

    // -2: 未发车, -3: 无数据, -1: 将至, 0: 已到, 其余为相差站数
    private void showDistance(AppCompatImageView view, TextView textView, int distance) {
        // The -2 and -3 codes colour the text with setTextColor, while -1, 0 and counts colour it
        // with an HTML font tag. Any other value, negatives included, is shown as a station count;
        // for example 3 becomes " 3站".
        if (distance == -2) {
            textView.setText("未发车");
            textView.setTextColor(Color.parseColor("#333333"));
        } else if (distance == -3) {
            textView.setText("无数据");
            textView.setTextColor(Color.parseColor("#999999"));
        } else if (distance == -1) {
            textView.setText(Html.fromHtml("<font color=#FF871D>" + "将至" + "</font>"));
        } else if (distance == 0) {
            textView.setText(Html.fromHtml("<font color=#FF871D>" + "已到" + "</font>"));
        } else {
            textView.setText(Html.fromHtml("<font color=#333333>" + " " + distance + "站" + "</font>"));
        }
    }

    @Override
    public void recycle() {
        // Scans the whole list so the last type "3" index wins; for types [1, 2, 3, 3, 4]
        // dividerPosition becomes 3. A null or empty list, or one with no type "3", leaves the
        // previous value.
        List<Nearby> list = getItems();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if ("3".equals(list.get(i).getType())) {
                    dividerPosition = i;
                }
            }
        }
    }

    /**
     * Holds the child views found when a row is inflated. As an inner class it reads the adapter's
     * clickListener when a tap happens, so a null listener just makes taps do nothing.
     */
    protected class ViewHolder {
        private TextView stopNameText, distanceText, lineNameText, upStopText,
                upDistanceText, downStopText, downDistanceText,
                singleLineNameText, singleStopText, singleDistanceText;
        private View headDivider;
        private RelativeLayout stopNameLayout, onLayout, offLayout,
                singleLayout;
        private ImageView collectIcon;
        private TextView autoStopIcon;
        private AppCompatImageView firstSignal, secondSignal, thirdSignal;
        private LinearLayout lineItemLayout;

        public void bindClickListeners(final Nearby nearby) {
            onLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onLayoutOnListener(nearby);
                    }
                }
            });
            offLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onLayoutOffListener(nearby);
                    }
                }
            });
        }
    }

    /**
     * Receives the Nearby of the row whose first (on) or second (off) direction area was tapped.
     */
    public interface LayoutClickListener {
        void onLayoutOnListener(Nearby nearby);

        void onLayoutOffListener(Nearby nearby);
    }

}
