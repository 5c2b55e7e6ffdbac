/*
 * Binds Nearby entries into the adapter_bus_stop row, where the entry's type string picks which of
 * three sections is shown: a stop heading, a two-direction line block or a single-line block, with
 * type "0" hiding all three. Arrival values pass through setArrivalText, which turns special
 * negative codes and zero into fixed labels and any other value into a stop count. Taps go either
 * to the inner blocks of type "3" rows, one per line direction, or to the whole row, which
 * openNearbyItem routes to BusStopDetailActivity or BusUtil.showBusLineDetail.
 * updateDividerPosition must run after the data changes, because bind reads dividerPosition to
 * choose the row that shows the head divider.
 */
package com.fenvolin.bus.homemodule.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvolin.bus.homemodule.R;
import com.fenvolin.bus.homemodule.ui.BusStopDetailActivity;
import com.fenvolin.bus.homemodule.utils.BusUtil;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.model.BusLine;
import com.zt.publicmodule.core.model.BusStop;
import com.zt.publicmodule.core.model.Nearby;
import com.zt.publicmodule.core.util.ValidateUtils;
import com.zt.publicmodule.core.widget.recycleview.BaseRecycleViewHolder;
import com.zt.publicmodule.core.widget.recycleview.BaseRecycleViewWithFooterAdapter;

import java.util.List;

public class JalrodexNearByNewAdapter extends BaseRecycleViewWithFooterAdapter {
    private Activity activity;
    private DatabaseHelper databaseHelper;
    /**
     * Loaded once with its bounds set in the constructor, because setCompoundDrawables draws a
     * drawable at its bounds and a fresh drawable's bounds are empty.
     */
    private Drawable favIcon;
    /**
     * Index of the row that shows the head divider; it stays 0 until updateDividerPosition finds a
     * type "3" entry.
     */
    private int dividerPosition = 0;

    @Override
    public void convert(BaseRecycleViewHolder viewHolder, Object t, int position) {
        // Every item in the base adapter's data must be a Nearby, since any other object fails
        // this cast.
        bindNearbyItem(viewHolder, (Nearby) t, position);
    }

    public JalrodexNearByNewAdapter(Activity activity, DatabaseHelper databaseHelper) {
        this.activity = activity;
        this.databaseHelper = databaseHelper;
        favIcon = this.activity.getResources().getDrawable(R.drawable.fav_home);
        favIcon.setBounds(0, 0, favIcon.getMinimumWidth(), favIcon.getMinimumHeight());
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.adapter_bus_stop;
    }

    /**
     * Runs on recycled holders, so every view changed in one branch must be reset in the others.
     */
    public void bindNearbyItem(BaseRecycleViewHolder holder, final Nearby nearby, int position) {
        RelativeLayout nearbyStopLayout = holder.getView(R.id.nearby_stopName_layout);
        LinearLayout lineItemLayout = holder.getView(R.id.nearby_line_item_layout);
        TextView nearbyStopNameTv = holder.getView(R.id.nearby_stopName_txt_tv);
        TextView howFarTv = holder.getView(R.id.distance_howfar_main_num_tv);
        TextView testTv = holder.getView(R.id.nearby_item_line_name);
        TextView testOneTv = holder.getView(R.id.upline_stopName_tv);
        TextView testTwoTv = holder.getView(R.id.upLine_bus_distance_tv);
        TextView testThreeTv = holder.getView(R.id.downline_stopName_tv);
        TextView testFourTv = holder.getView(R.id.downLine_bus_distance_tv);
        RelativeLayout mainRelative = holder.getView(R.id.nearby_item_on_relative);
        RelativeLayout mainRelativeTwo = holder.getView(R.id.nearby_item_off_relative);
        RelativeLayout singleRelative = holder.getView(R.id.nearby_item_single_relative);
        TextView singleLineNameTv = holder.getView(R.id.single_line_name);
        TextView singleLineStopNameTv = holder.getView(R.id.single_stopName_tv);
        TextView singleLineHowfarTv = holder.getView(R.id.single_bus_distance_tv);
        ImageView singleLineIv = holder.getView(R.id.nearby_collect);
        TextView autoStopIv = holder.getView(R.id.auto_stop_iv);
        AppCompatImageView singleLineBusImg = holder.getView(R.id.firstSignal);
        AppCompatImageView singleLineTwoBusImg = holder.getView(R.id.secondSignal);
        AppCompatImageView singleLineThreeBusImg = holder.getView(R.id.threeSignal);
        View headDivider = holder.getView(R.id.near_head_divider);
        //公交信号
        AnimationDrawable animationDrawable = (AnimationDrawable) singleLineTwoBusImg.getDrawable();
        animationDrawable.start();
        AnimationDrawable animationDrawableTwo = (AnimationDrawable) singleLineBusImg.getDrawable();
        animationDrawableTwo.start();
        AnimationDrawable animationDrawableThree = (AnimationDrawable) singleLineThreeBusImg.getDrawable();
        animationDrawableThree.start();
        // Reset before the type branches, so a recycled row that was last bound as a type "1" row
        // at position 0 does not keep the auto-stop view or the stop heading.
        autoStopIv.setVisibility(View.GONE);
        nearbyStopLayout.setVisibility(View.GONE);
        nearbyStopNameTv.setVisibility(View.GONE);
        // Type "0" hides every section, which leaves only the divider and the row root.
        if ("0".equals(nearby.getType())) {
            nearbyStopLayout.setVisibility(View.GONE);
            lineItemLayout.setVisibility(View.GONE);
            singleRelative.setVisibility(View.GONE);
        } else if ("1".equals(nearby.getType())) {
            lineItemLayout.setVisibility(View.GONE);
            singleRelative.setVisibility(View.GONE);
            nearbyStopLayout.setVisibility(View.VISIBLE);
            // Only the first row gets the larger 18sp name and the auto-stop view; other rows go
            // back to 15sp because the holder may have been the first row before.
            if (position == 0) {
                nearbyStopNameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                autoStopIv.setVisibility(View.VISIBLE);
            } else {
                nearbyStopNameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                autoStopIv.setVisibility(View.GONE);
            }
            nearbyStopNameTv.setVisibility(View.VISIBLE);
            nearbyStopNameTv.setText(nearby.getStopName());
            // Clears the icon that a type "4" binding may have left on this shared TextView.
            nearbyStopNameTv.setCompoundDrawables(null, null, null, null);
            howFarTv.setVisibility(View.VISIBLE);
            howFarTv.setText(nearby.getDistance() + "m");
        } else if ("2".equals(nearby.getType())) {
            lineItemLayout.setVisibility(View.GONE);
            nearbyStopLayout.setVisibility(View.GONE);
            singleRelative.setVisibility(View.VISIBLE);
            singleLineIv.setVisibility(View.VISIBLE);
            singleLineNameTv.setText(nearby.getLineName());
            // Type "2" shows favIcon to the right of the line name; the single-block path of type
            // "3" clears it again.
            singleLineNameTv.setCompoundDrawables(null, null, favIcon, null);
            singleLineStopNameTv.setText("开往-" + nearby.getNextStopName());
            setArrivalText(singleLineThreeBusImg, singleLineHowfarTv, nearby.getDistance());
        } else if ("3".equals(nearby.getType())) {
            // With both direction ids present, the two-row block is used, with the upper row for
            // direction 0 and the lower row for direction 1. With only one id, the single block is
            // filled from whichever direction has an id.
            if (ValidateUtils.isNotEmpty(nearby.getLineId0()) && ValidateUtils.isNotEmpty(nearby.getLineId1())) {
                lineItemLayout.setVisibility(View.VISIBLE);
                nearbyStopLayout.setVisibility(View.GONE);
                singleRelative.setVisibility(View.GONE);
                testTv.setText(nearby.getLineName());
                testOneTv.setText("开往-" + nearby.getNextStopName0());
                setArrivalText(singleLineBusImg, testTwoTv, nearby.getDistance0());
                testThreeTv.setText("开往-" + nearby.getNextStopName1());
                setArrivalText(singleLineTwoBusImg, testFourTv, nearby.getDistance1());
            } else {
                lineItemLayout.setVisibility(View.GONE);
                nearbyStopLayout.setVisibility(View.GONE);
                singleRelative.setVisibility(View.VISIBLE);
                singleLineIv.setVisibility(View.GONE);
                singleLineNameTv.setText(nearby.getLineName());
                singleLineNameTv.setCompoundDrawables(null, null, null, null);
                if (ValidateUtils.isEmpty(nearby.getLineId0()) && ValidateUtils.isNotEmpty(nearby.getLineId1())) {
                    singleLineStopNameTv.setText("开往-" + nearby.getNextStopName1());
                    setArrivalText(singleLineThreeBusImg, singleLineHowfarTv, nearby.getDistance1());
                } else if (ValidateUtils.isNotEmpty(nearby.getLineId0()) && ValidateUtils.isEmpty(nearby.getLineId1())) {
                    singleLineStopNameTv.setText("开往-" + nearby.getNextStopName0());
                    setArrivalText(singleLineThreeBusImg, singleLineHowfarTv, nearby.getDistance0());
                }
            }
        } else if ("4".equals(nearby.getType())) {
            lineItemLayout.setVisibility(View.GONE);
            singleRelative.setVisibility(View.GONE);
            nearbyStopLayout.setVisibility(View.VISIBLE);
            nearbyStopNameTv.setVisibility(View.VISIBLE);
            nearbyStopNameTv.setText(nearby.getStopName());
            // Loaded and bounded on each bind, unlike favIcon, then placed left of the stop name;
            // the distance is hidden for this type.
            Drawable lineIcon = activity.getResources().getDrawable(R.drawable.bus_icon_orange);
            lineIcon.setBounds(0, 0, lineIcon.getMinimumWidth(), lineIcon.getMinimumHeight());
            nearbyStopNameTv.setCompoundDrawables(lineIcon, null, null, null);
            howFarTv.setVisibility(View.GONE);
        }
        if (TextUtils.equals("3", nearby.getType())) {
            // Type "3" rows drop the row-wide listener so a recycled holder stops routing taps to
            // openNearbyItem; the inner blocks get their own listeners below.
            holder.convertView.setOnClickListener(null);
            if (ValidateUtils.isNotEmpty(nearby.getLineId0()) && ValidateUtils.isNotEmpty(nearby.getLineId1())) {
                mainRelative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The BusLine records direction 0 and the line name, but only its line id
                        // reaches showBusLineDetail, along with the item's stop name and
                        // coordinates.
                        BusLine line = new BusLine();
                        line.setDirection(0);
                        line.setLineId(nearby.getLineId0());
                        line.setLineName(nearby.getLineName());
                        if (line != null) {
                            BusUtil.showBusLineDetail(activity, line.getLineId(), nearby.getStopName(), nearby.getJingdu(),
                                    nearby.getWeidu(), databaseHelper);
                        }
                    }
                });
                // Same as the upper block, but for direction 1 and getLineId1.
                mainRelativeTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BusLine line = new BusLine();
                        line.setDirection(1);
                        line.setLineId(nearby.getLineId1());
                        line.setLineName(nearby.getLineName());
                        if (line != null) {
                            BusUtil.showBusLineDetail(activity, line.getLineId(), nearby.getStopName(), nearby.getJingdu(),
                                    nearby.getWeidu(), databaseHelper);
                        }
                    }
                });
            } else {
                // The single block checks again at tap time which id is present; if both are
                // empty, the tap does nothing.
                singleRelative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ValidateUtils.isEmpty(nearby.getLineId0()) && ValidateUtils.isNotEmpty(nearby.getLineId1())) {
                            BusUtil.showBusLineDetail(activity, nearby.getLineId1(), nearby.getStopName(), nearby.getJingdu(),
                                    nearby.getWeidu(), databaseHelper);
                        } else if (ValidateUtils.isNotEmpty(nearby.getLineId0()) && ValidateUtils.isEmpty(nearby.getLineId1())) {
                            BusUtil.showBusLineDetail(activity, nearby.getLineId0(), nearby.getStopName(), nearby.getJingdu(),
                                    nearby.getWeidu(), databaseHelper);
                        }
                    }
                });
            }
        } else {
            // Order matters: setOnClickListener makes a view clickable even when passed null, so
            // setClickable(false) must come after it. An unclickable child does not consume the
            // touch, so taps on the single block reach the row listener set next.
            singleRelative.setOnClickListener(null);
            singleRelative.setClickable(false);
            holder.convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openNearbyItem(nearby);
                }
            });
        }

        // Example: after updateDividerPosition runs on types ["1", "3", "3", "2"], only position 2
        // shows the divider. Every other row hides it, which matters for recycled holders.
        if (position == dividerPosition) {
            headDivider.setVisibility(View.VISIBLE);
        } else {
            headDivider.setVisibility(View.GONE);
        }


    }

    /**
     * -2 and -3 set fixed labels with an explicit text color. -1 and 0 show fixed labels colored
     * through HTML font tags. Any other value, for example 5, renders the number 5 followed by a
     * stop suffix in #333333.
     */
    private void setArrivalText(AppCompatImageView img, TextView tv, int distance) {
        if (distance == -2) {
            tv.setText("未发车");
            tv.setTextColor(Color.parseColor("#333333"));
        } else if (distance == -3) {
            tv.setText("无数据");
            tv.setTextColor(Color.parseColor("#999999"));
        } else if (distance == -1) {
            tv.setText(Html.fromHtml("<font color=#FF871D>将至</font>"));
        } else if (distance == 0) {
            tv.setText(Html.fromHtml("<font color=#FF871D>已到</font>"));
        } else {
            tv.setText(Html.fromHtml("<font color=#333333> " + distance + "站</font>"));
        }
    }

    /**
     * Later matches overwrite earlier ones, so the last type "3" index wins. With no type "3"
     * entry, or with null or empty data, dividerPosition keeps its previous value.
     */
    public void updateDividerPosition() {
        List<Nearby> data = getmData();
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                if ("3".equals(data.get(i).getType())) {
                    dividerPosition = i;
                }
            }
        }
    }

    private void openNearbyItem(Nearby nearby) {
        if (nearby != null) {
            // getType() must not be null here, unlike the null-safe checks used in bind. Types "2"
            // and "3" open the line at the item's own stop.
            if (nearby.getType().equals("1")) {
                // Type "1" packs the stop's id, name and coordinates into a BusStop passed as the
                // "busStop" extra.
                Intent intent = new Intent(activity,
                        BusStopDetailActivity.class);
                BusStop stop = new BusStop();
                stop.setStopId(nearby.getStopId());
                stop.setStopName(nearby.getStopName());
                stop.setJingdu(nearby.getJingdu());
                stop.setWeidu(nearby.getWeidu());
                intent.putExtra("busStop", stop);
                activity.startActivity(intent);
            } else if (nearby.getType().equals("2")) {
                // Type "2" uses the single getLineId field rather than the per-direction ids.
                BusUtil.showBusLineDetail(activity, nearby.getLineId(), nearby.getStopName(), nearby.getJingdu(),
                        nearby.getWeidu(), databaseHelper);
            } else if (nearby.getType().equals("3")) {
                // Exactly one direction id must be set; with both or neither present, nothing
                // opens.
                if (ValidateUtils.isEmpty(nearby.getLineId0()) && ValidateUtils.isNotEmpty(nearby.getLineId1())) {
                    BusLine line = new BusLine();
                    line.setDirection(1);
                    line.setLineId(nearby.getLineId1());
                    line.setLineName(nearby.getLineName());
                    if (line != null) {
                        BusUtil.showBusLineDetail(activity, line.getLineId(), nearby.getStopName(), nearby.getJingdu(),
                                nearby.getWeidu(), databaseHelper);
                    }
                } else if (ValidateUtils.isNotEmpty(nearby.getLineId0()) && ValidateUtils.isEmpty(nearby.getLineId1())) {
                    BusLine line = new BusLine();
                    line.setDirection(0);
                    line.setLineId(nearby.getLineId0());
                    line.setLineName(nearby.getLineName());
                    if (line != null) {
                        BusUtil.showBusLineDetail(activity, line.getLineId(), nearby.getStopName(), nearby.getJingdu(),
                                nearby.getWeidu(), databaseHelper);
                    }
                }
            }
        }
    }
}
