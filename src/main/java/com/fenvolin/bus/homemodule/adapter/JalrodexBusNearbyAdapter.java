/*
 * Builds the nearby list. Each Nearby item's type string chooses which of three layouts in one row
 * is shown: a stop header (types 1 and 4), a single-direction line row (type 2, and type 3 with
 * only one direction id), or a two-direction line row (type 3 with both ids). Type 0 hides all
 * three. bindNearby sets texts, visibility and click handlers, and bindStopCount turns an arrival
 * code into a label. onNearbyClick opens the stop detail screen or a line detail through BusUtil.
 * refreshHeadPosition finds the row that gets the head divider, so call it after the data changes
 * and before rows are rebound.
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
import com.zt.publicmodule.core.widget.recycleview.BaseRecycleViewAdapter;
import com.zt.publicmodule.core.widget.recycleview.BaseRecycleViewHolder;

import java.util.List;

@Deprecated
public class JalrodexBusNearbyAdapter extends BaseRecycleViewAdapter {

    /**
     * Used to load resources, to start the stop detail screen and as the context for
     * BusUtil.showBusLineDetail.
     */
    private Activity activity;
    /**
     * Passed unchanged to every BusUtil.showBusLineDetail call.
     */
    private DatabaseHelper databaseHelper;
    /**
     * Loaded once in the constructor and shared by every type 2 row.
     */
    private Drawable collectIcon;
    /**
     * Index of the row that shows the head divider. It stays 0 until refreshHeadPosition finds a
     * type 3 item.
     */
    private int headPosition = 0;

    @Override
    public void convert(BaseRecycleViewHolder holder, Object o, int position) {
        bindNearby(holder, (Nearby) o, position);
    }

    public JalrodexBusNearbyAdapter(Activity activity, DatabaseHelper databaseHelper) {
        this.activity = activity;
        this.databaseHelper = databaseHelper;
        // setCompoundDrawables draws a drawable within its own bounds, so the bounds are set to
        // the minimum size. A freshly loaded drawable has empty bounds and would not appear.
        collectIcon = this.activity.getResources().getDrawable(R.drawable.fav_home);
        collectIcon.setBounds(0, 0, collectIcon.getMinimumWidth(), collectIcon.getMinimumHeight());
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.adapter_bus_stop;
    }

    /**
     * Every view is looked up and reset on each bind, because a recycled row may have last held an
     * item of a different type. Which layout becomes visible depends only on the type string and,
     * for type 3, on which direction ids are non-empty.
     */
    public void bindNearby(BaseRecycleViewHolder holder, final Nearby nearby, int position) {

        RelativeLayout nearby_stopName_layout = (RelativeLayout) holder.getView(R.id.nearby_stopName_layout);
        LinearLayout nearby_line_item_layout = (LinearLayout) holder.getView(R.id.nearby_line_item_layout);

        TextView nearby_stopName_txt_tv = (TextView) holder.getView(R.id.nearby_stopName_txt_tv);
        TextView distance_howfar_main_num_tv = (TextView) holder.getView(R.id.distance_howfar_main_num_tv);

        TextView nearby_item_line_name = (TextView) holder.getView(R.id.nearby_item_line_name);
        TextView upline_stopName_tv = (TextView) holder.getView(R.id.upline_stopName_tv);
        TextView upLine_bus_distance_tv = (TextView) holder.getView(R.id.upLine_bus_distance_tv);
        TextView downline_stopName_tv = (TextView) holder.getView(R.id.downline_stopName_tv);
        TextView downLine_bus_distance_tv = (TextView) holder.getView(R.id.downLine_bus_distance_tv);

        RelativeLayout nearby_item_on_relative = (RelativeLayout) holder.getView(R.id.nearby_item_on_relative);
        RelativeLayout nearby_item_off_relative = (RelativeLayout) holder.getView(R.id.nearby_item_off_relative);

        RelativeLayout nearby_item_single_relative = (RelativeLayout) holder.getView(R.id.nearby_item_single_relative);
        TextView single_line_name = (TextView) holder.getView(R.id.single_line_name);
        TextView single_stopName_tv = (TextView) holder.getView(R.id.single_stopName_tv);
        TextView single_bus_distance_tv = (TextView) holder.getView(R.id.single_bus_distance_tv);
        ImageView nearby_collect = (ImageView) holder.getView(R.id.nearby_collect);
        TextView auto_stop_iv=(TextView) holder.getView(R.id.auto_stop_iv);
        // All three signal images must carry animation drawables. Each bind restarts all three,
        // whichever layout is visible.
        AppCompatImageView firstSignal=(AppCompatImageView) holder.getView(R.id.firstSignal);
        AppCompatImageView secondSignal=(AppCompatImageView) holder.getView(R.id.secondSignal);
        AppCompatImageView threeSignal=(AppCompatImageView) holder.getView(R.id.threeSignal);
        View near_head_divider=(View)holder.getView(R.id.near_head_divider);

        ((AnimationDrawable)secondSignal.getDrawable()).start();
        ((AnimationDrawable)firstSignal.getDrawable()).start();
        ((AnimationDrawable)threeSignal.getDrawable()).start();

        // These views start hidden on every bind, and only the branches below turn them back on.
        // This keeps a recycled row from showing a header or auto-stop marker left over from its
        // last item.
        auto_stop_iv.setVisibility(View.GONE);
        nearby_stopName_layout.setVisibility(View.GONE);
        nearby_stopName_txt_tv.setVisibility(View.GONE);

        // Type 0 hides all three layouts, leaving only the divider handled at the end.
        if ("0".equals(nearby.getType())) {
            nearby_stopName_layout.setVisibility(View.GONE);
            nearby_line_item_layout.setVisibility(View.GONE);
            nearby_item_single_relative.setVisibility(View.GONE);
        } else
            if ("1".equals(nearby.getType())) {
            nearby_line_item_layout.setVisibility(View.GONE);
            nearby_item_single_relative.setVisibility(View.GONE);
            nearby_stopName_layout.setVisibility(View.VISIBLE);
            if(position==0){
                nearby_stopName_txt_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                auto_stop_iv.setVisibility(View.VISIBLE);
            }else{
                nearby_stopName_txt_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                auto_stop_iv.setVisibility(View.GONE);
            }
            nearby_stopName_txt_tv.setVisibility(View.VISIBLE);
            nearby_stopName_txt_tv.setText(nearby.getStopName());
            distance_howfar_main_num_tv.setVisibility(View.VISIBLE);
            // The distance gets an m suffix, so 120 becomes "120m".
            distance_howfar_main_num_tv.setText(String.valueOf(nearby.getDistance() + "m"));
        } else if ("2".equals(nearby.getType())) {
            // Type 2 uses the single-direction layout with the shared collect icon after the line
            // name and the plain line id fields.
            nearby_line_item_layout.setVisibility(View.GONE);
            nearby_stopName_layout.setVisibility(View.GONE);
            nearby_item_single_relative.setVisibility(View.VISIBLE);
            nearby_collect.setVisibility(View.VISIBLE);
            single_line_name.setText(nearby.getLineName() + "路");
            single_line_name.setCompoundDrawables(null, null, collectIcon, null);
            single_stopName_tv.setText("开往-" + nearby.getNextStopName());
            // Type 2 uses getDistance as the stop-count code that bindStopCount turns into a
            // label.
            bindStopCount(threeSignal,single_bus_distance_tv,nearby.getDistance());
        } else if ("3".equals(nearby.getType())) {
            // With both direction ids present, the upper row shows the 0-suffixed next stop and
            // count, and the lower row shows the 1-suffixed ones.
            if(ValidateUtils.isNotEmpty(nearby.getLineId0())&& ValidateUtils.isNotEmpty(nearby.getLineId1())) {
                nearby_line_item_layout.setVisibility(View.VISIBLE);
                nearby_stopName_layout.setVisibility(View.GONE);
                nearby_item_single_relative.setVisibility(View.GONE);
                nearby_item_line_name.setText(nearby.getLineName() + "路");
                upline_stopName_tv.setText("开往-" + nearby.getNextStopName0());
                bindStopCount(firstSignal,upLine_bus_distance_tv,nearby.getDistance0());
                downline_stopName_tv.setText("开往-" + nearby.getNextStopName1());
                bindStopCount(secondSignal,downLine_bus_distance_tv,nearby.getDistance1());
            }else{
                // Otherwise the single layout is reused without the collect marker.
                nearby_line_item_layout.setVisibility(View.GONE);
                nearby_stopName_layout.setVisibility(View.GONE);
                nearby_item_single_relative.setVisibility(View.VISIBLE);
                nearby_collect.setVisibility(View.GONE);
                single_line_name.setText(nearby.getLineName() + "路");

                // Whichever direction id is non-empty fills the row. If both are empty, neither
                // branch runs and only the line name is set.
                if(ValidateUtils.isEmpty(nearby.getLineId0())&& ValidateUtils.isNotEmpty(nearby.getLineId1())){
                    single_stopName_tv.setText("开往-" + nearby.getNextStopName1());
                    bindStopCount(threeSignal,single_bus_distance_tv,nearby.getDistance1());
                }else if(ValidateUtils.isNotEmpty(nearby.getLineId0())&& ValidateUtils.isEmpty(nearby.getLineId1())){
                    single_stopName_tv.setText("开往-" + nearby.getNextStopName0());
                    bindStopCount(threeSignal,single_bus_distance_tv,nearby.getDistance0());
                }

            }
        } else if ("4".equals(nearby.getType())) {
            nearby_line_item_layout.setVisibility(View.GONE);
            nearby_item_single_relative.setVisibility(View.GONE);
            nearby_stopName_layout.setVisibility(View.VISIBLE);
            nearby_stopName_txt_tv.setVisibility(View.VISIBLE);
            nearby_stopName_txt_tv.setText(nearby.getStopName());
            // This icon is loaded on each type 4 bind. It gets the same bounds treatment as
            // collectIcon because it is also placed with setCompoundDrawables.
            Drawable busIcon = activity.getResources().getDrawable(R.drawable.bus_icon_orange);
            busIcon.setBounds(0, 0, busIcon.getMinimumWidth(), busIcon.getMinimumHeight());
            nearby_stopName_txt_tv.setCompoundDrawables(busIcon, null, null, null);
            // Type 4 headers show no distance.
            distance_howfar_main_num_tv.setVisibility(View.GONE);
        }
        // Type 3 rows drop the row-wide listener so that taps are handled by the direction areas
        // instead.
        if (TextUtils.equals("3", nearby.getType())) {
            holder.convertView.setOnClickListener(null);
            if(ValidateUtils.isNotEmpty(nearby.getLineId0())&& ValidateUtils.isNotEmpty(nearby.getLineId1())){
                // The upper area opens lineId0 and the lower area opens lineId1. Both pass this
                // row's stop name and coordinates.
                nearby_item_on_relative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The BusLine sets a direction and a name, but only its line id is passed
                        // on to showBusLineDetail.
                        BusLine item = new BusLine();
                        item.setDirection(0);
                        item.setLineId(nearby.getLineId0());
                        item.setLineName(nearby.getLineName());
                        if (item != null) {
                            BusUtil.showBusLineDetail(activity, item.getLineId(), nearby.getStopName(), nearby.getJingdu(), nearby.getWeidu(), databaseHelper);
                        }
                    }
                });
                nearby_item_off_relative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BusLine item = new BusLine();
                        item.setDirection(1);
                        item.setLineId(nearby.getLineId1());
                        item.setLineName(nearby.getLineName());
                        if (item != null) {
                            BusUtil.showBusLineDetail(activity, item.getLineId(), nearby.getStopName(), nearby.getJingdu(), nearby.getWeidu(), databaseHelper);
                        }
                    }
                });
            }else{
                // The single area opens whichever direction id is non-empty. With both ids empty,
                // the tap does nothing.
                nearby_item_single_relative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(ValidateUtils.isEmpty(nearby.getLineId0())&& ValidateUtils.isNotEmpty(nearby.getLineId1())){
                            BusUtil.showBusLineDetail(activity, nearby.getLineId1(), nearby.getStopName(), nearby.getJingdu(), nearby.getWeidu(), databaseHelper);
                        }else if(ValidateUtils.isNotEmpty(nearby.getLineId0())&& ValidateUtils.isEmpty(nearby.getLineId1())){
                            BusUtil.showBusLineDetail(activity, nearby.getLineId0(), nearby.getStopName(), nearby.getJingdu(), nearby.getWeidu(), databaseHelper);
                        }

                    }
                });
            }
        } else {
            // One listener serves both the row and the single area, so a tap on either goes to
            // onNearbyClick with this row's item.
            View.OnClickListener rowListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNearbyClick(nearby);
                }
            };
            holder.convertView.setOnClickListener(rowListener);
            nearby_item_single_relative.setOnClickListener(rowListener);
        }

        // Only the row at headPosition shows the divider. Every other row hides it, which keeps
        // recycled rows consistent.
        if(position==headPosition){
            near_head_divider.setVisibility(View.VISIBLE);
        }else{
            near_head_divider.setVisibility(View.GONE);
        }

    }

    /**
     * Codes -2 and -3 set plain text with a fixed color. -1 and 0 show the "arriving" and
     * "arrived" labels in an orange font span. Any other value, including -4, is shown as a count:
     * for example, 4 renders " 4站" in a dark span. The image argument is not read here.
     */
    private void bindStopCount(AppCompatImageView imageView,TextView textView,int stopCount){
        if(stopCount==-2){
            textView.setText("未发车");
            textView.setTextColor(Color.parseColor("#333333"));
        }else if(stopCount==-3){
            textView.setText("无数据");
            textView.setTextColor(Color.parseColor("#999999"));
        }else{
            if(stopCount==-1){
                textView.setText(Html.fromHtml("<font color=#FF871D>将至</font>"));
            }else if(stopCount==0){
                textView.setText(Html.fromHtml("<font color=#FF871D>已到</font>"));
            }else{
                textView.setText(Html.fromHtml("<font color=#333333> "+stopCount+"站</font>"));
            }
        }
    }


    /**
     * Scans the whole list without stopping, so the last type 3 index wins. For types
     * ["1","3","3","2"], headPosition ends at 2. An empty list, or one with no type 3, leaves the
     * previous value in place. The list is typed as Nearby, so every element must be a Nearby.
     */
    public void refreshHeadPosition() {

        List<Nearby> list=getmData();
        if (list != null && list.size() > 0) {
            for (int i=0;i<list.size();i++) {
               if("3".equals(list.get(i).getType())){
                   headPosition=i;
               }
            }
        }
    }


    /**
     * The type is compared with getType().equals, so a null type throws here, unlike the
     * null-tolerant "1".equals checks in bindNearby.
     */
    private void onNearbyClick(Nearby nearby) {
        if (nearby != null) {
            if (nearby.getType().equals("1")) {
                // Type 1 opens the stop detail screen with a BusStop extra under the key
                // "busStop", built from the item's stop id, name and coordinates.
                Intent intent = new Intent(activity, BusStopDetailActivity.class);
                BusStop busStop = new BusStop();
                busStop.setStopId(nearby.getStopId());
                busStop.setStopName(nearby.getStopName());
                busStop.setJingdu(nearby.getJingdu());
                busStop.setWeidu(nearby.getWeidu());
                intent.putExtra("busStop", busStop);
                activity.startActivity(intent);
            } else if (nearby.getType().equals("2")) {
                // Type 2 passes the next stop name, where the type 3 paths pass the stop name.
                BusUtil.showBusLineDetail(activity, nearby.getLineId(), nearby.getNextStopName(), nearby.getJingdu(), nearby.getWeidu(), databaseHelper);
            } else if (nearby.getType().equals("3")) {

                // For a single-direction type 3 item, lineId1 alone is opened with direction 1 and
                // lineId0 alone with direction 0. If both ids are empty, nothing opens.
                if(ValidateUtils.isEmpty(nearby.getLineId0())&& ValidateUtils.isNotEmpty(nearby.getLineId1())){
                    BusLine item = new BusLine();
                    item.setDirection(1);
                    item.setLineId(nearby.getLineId1());
                    item.setLineName(nearby.getLineName());
                    if (item != null) {
                        BusUtil.showBusLineDetail(activity, item.getLineId(), nearby.getStopName(), nearby.getJingdu(), nearby.getWeidu(), databaseHelper);
                    }
                }else if(ValidateUtils.isNotEmpty(nearby.getLineId0())&& ValidateUtils.isEmpty(nearby.getLineId1())){
                    BusLine item = new BusLine();
                    item.setDirection(0);
                    item.setLineId(nearby.getLineId0());
                    item.setLineName(nearby.getLineName());
                    if (item != null) {
                        BusUtil.showBusLineDetail(activity, item.getLineId(), nearby.getStopName(), nearby.getJingdu(), nearby.getWeidu(), databaseHelper);
                    }
                }

            }

        }
    }

}
