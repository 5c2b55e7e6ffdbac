/*
 * Binds the stops of one bus line into a RecyclerView and works out two arrival texts for the
 * selected stop from the latest live bus positions. updateLives caches the positions in
 * busLiveMap, keyed by stop order plus arrival flag, and then hands the selection back to the
 * handler. bindStop reads the same map and selectedStop to draw each row's highlight and bus
 * icons. getArrivalTexts scans the map against the selected stop's order. Row clicks come back
 * through the adapter itself, which reads the position stored in the row's tag and forwards it to
 * the listeners given to the constructor.
 */
package com.fenvolin.bus.homemodule.adapter;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolin.bus.homemodule.R;
import com.fenvolin.bus.homemodule.ui.BusLineDetailNewActivity;
import com.zt.publicmodule.core.model.BusLive;
import com.zt.publicmodule.core.model.BusStop;
import com.zt.publicmodule.core.widget.recycleview.BaseRecycleViewAdapter;
import com.zt.publicmodule.core.widget.recycleview.BaseRecycleViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class BusLineDetailNewAdapter extends BaseRecycleViewAdapter<BusStop> implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Receives stop selection events: sendUpdateStop after a name match, and sendSelectStop after
     * every live update.
     */
    private BusLineDetailNewActivity.BusDetailHandler
            busDetailHandler;
    /**
     * The key is the stop order followed by the arrival flag as text, so order 12 with arrived 1
     * gives "121". Each stop therefore holds at most one arrived bus and one approaching bus, and
     * a later entry with the same key replaces the earlier one.
     */
    private Map<String, BusLive> busLiveMap = new HashMap<>();
    /**
     * Splits the line into passed, current and later rows in bindStop, and is the stop
     * getArrivalTexts measures against; it stays null until a selection is made.
     */
    private BusStop selectedStop;

    private RecyclerViewOnItemClickListener itemClickListener;
    private RecyclerViewOnItemLongClickListener itemLongClickListener;

    /**
     * Scratch values for getArrivalTexts: the stop counts of the nearest and second-nearest bus. 0
     * means a bus at the selected stop and -1 means none found yet; both are reset to -1 before
     * that method returns.
     */
    private int firstArrivalState = -1;
    private int secondArrivalState = -1;

    @Override
    public void convert(BaseRecycleViewHolder holder, BusStop itemData, int position) {
        BusStop stop = (BusStop) itemData;
        bindStop(holder, stop, position);
    }

    public BusLineDetailNewAdapter(BusLineDetailNewActivity.BusDetailHandler handler, RecyclerViewOnItemClickListener itemClickListener, RecyclerViewOnItemLongClickListener itemLongClickListener) {
        this.busDetailHandler = handler;
        this.itemClickListener = itemClickListener;
        this.itemLongClickListener = itemLongClickListener;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_bus_line_detail_new;
    }

    public BusStop getSelectedStop() {
        return selectedStop;
    }

    /**
     * Selects the first stop in list order whose name equals stopName and notifies the handler.
     * Returns false without changing the selection when nothing matches or when the data or the
     * name is null.
     */
    public boolean selectStopByName(String stopName) {
        if (mData == null || stopName == null) {
            return false;
        }
        for (BusStop busStop : mData) {
            if (stopName.equals(busStop.getStopName())) {
                selectedStop = busStop;
                busDetailHandler.sendUpdateStop(busStop);
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only a stop contained in the current data; any other value, including null, leaves
     * the previous selection in place. No handler message is sent here.
     */
    public void setSelectedStop(BusStop selectedStop) {
        if (selectedStop != null && mData != null && mData.contains(selectedStop)) {
            this.selectedStop = selectedStop;
        }
    }

    /**
     * The handler gets the current selection even when it is null, so the receiver must cope with
     * no selected stop.
     */
    public void updateLives(ArrayList<BusLive> liveList) {
        cacheLives(liveList);
        busDetailHandler.sendSelectStop(selectedStop);
    }

    /**
     * A null or empty list returns before the map is cleared, so the previous bus positions stay
     * in use.
     */
    private void cacheLives(ArrayList<BusLive> liveList) {
        if (liveList == null || liveList.size() == 0) {
            return;
        }
        this.busLiveMap.clear();
        for (BusLive live : liveList) {
            this.busLiveMap.put(String.valueOf(live.getOrder() + String.valueOf(live.getArrived())), live);
        }
    }

    /**
     * Result slot 0 holds the nearest bus and slot 1 the next. Both default to grey "no vehicle
     * data". A bus at the stop reads "arrived" or "arriving" in orange, a bus before the stop
     * reads "nearest one still N stops", and a bus already past the stop yields "not departed"
     * when no nearer bus has been found.
     */
    public Spanned[] getArrivalTexts() {
        Spanned[] results = new Spanned[2];
        results[0] = Html.fromHtml("<font color=#999999>暂无车辆数据</font>");
        results[1] = Html.fromHtml("<font color=#999999>暂无车辆数据</font>");
        if (selectedStop == null) {
            return results;
        }
        int _selectedOrder = selectedStop.getOrder();

        int liveSize = busLiveMap == null ? 0 : busLiveMap.size();

        if (liveSize == 0) {
            return results;
        }

        Set<String> keySet = busLiveMap.keySet();

        int curOrder;
        // HashMap iteration order is not defined, so each bus is compared against the best two
        // found so far instead of the buses being sorted first.
        for (String key : keySet) {
            curOrder = busLiveMap.get(key).getOrder();

            //先跟当前站位置作比较筛选
            if (_selectedOrder >= curOrder) {
                //正好是当前站点
                if (_selectedOrder == curOrder) {
                    //如果第一辆车没设置
                    if (firstArrivalState == -1) {
                        //优先设置第一辆即将/已经到站
                        firstArrivalState = 0;
                        results[0] =
                                busLiveMap.get(key).getArrived() == 1 ? Html.fromHtml(
                                        "<font color=#f99120>已经到站</font>") : Html.fromHtml(
                                        "<font color=#f99120>即将到站</font>");
                    } else {
                        // A second bus at the selected stop: an arrived one takes first place and
                        // pushes the earlier text down, otherwise it becomes second. Two buses at
                        // the stop cannot be beaten, so the loop ends here.
                        if (firstArrivalState == 0) {
                            if (busLiveMap.get(key).getArrived() == 1) {
                                //原第一辆顺延为第二辆
                                results[1] = results[0];
                                results[0] = Html.fromHtml(
                                        "<font color=#f99120>已经到站</font>");
                            } else {
                                //设置第二辆
                                results[1] = Html.fromHtml(
                                        "<font color=#f99120>即将到站</font>");
                            }
                            break;
                        } else {
                            // The earlier leader was farther away (count above 0), so it moves to
                            // second and this bus at the stop becomes first with count 0.
                            secondArrivalState = firstArrivalState;
                            results[1] = results[0];
                            firstArrivalState = 0;
                            results[0] = busLiveMap.get(key).getArrived() == 1 ? Html
                                    .fromHtml(
                                            "<font color=#f99120>已经到站</font>") : Html.fromHtml(
                                    "<font color=#f99120>即将到站</font>");
                        }
                    }
                } else {
                    //当前公交车与当前站位置不同
                    //计算当前车比自己少站,距离自己刚到站默认1
                    int touma = _selectedOrder - curOrder + 1 - busLiveMap.get(key)
                            .getArrived();
                    // Stops to go is the gap in orders plus one, minus one if the bus has already
                    // arrived at its stop. With the selected order 7, a bus at order 5 with
                    // arrived 1 gives 7-5+1-1 = 2; the same bus still approaching order 5 gives 3.
                    // The number shown in the text is this same value.
                    if (firstArrivalState == -1) {
                        results[0] = Html.fromHtml(
                                "<font color=#999999>最近一辆还有 </font>" + "<font color=#f99120> "
                                        + ((_selectedOrder - curOrder) + (1 - busLiveMap.get(key)
                                        .getArrived())) + "</font> <font color=#999999> 站</font>");
                        firstArrivalState = touma;
                    } else {
                        // A nearer bus shifts the current first text and count into second place.
                        if (touma < firstArrivalState) {
                            //第一辆车
                            secondArrivalState = firstArrivalState;
                            results[1] = results[0];
                            results[0] = Html.fromHtml(
                                    "<font color=#999999>最近一辆还有 </font>" + "<font color=#f99120> "
                                            + ((_selectedOrder - curOrder) + (1 - busLiveMap.get(
                                            key).getArrived()))
                                            + "</font> <font color=#999999> 站</font>");
                            firstArrivalState = touma;
                        } else if (touma == firstArrivalState) {
                            // Equal counts: an arrived bus is placed first and the earlier one
                            // moves to second, while an approaching one only takes second.
                            if (busLiveMap.get(key).getArrived() == 1) {
                                secondArrivalState = firstArrivalState;
                                results[1] = results[0];
                                firstArrivalState = touma;
                                results[0] = Html.fromHtml(
                                        "<font color=#999999>最近一辆还有 </font>"
                                                + "<font color=#f99120> "
                                                + ((_selectedOrder - curOrder) + (1
                                                - busLiveMap.get(key)
                                                .getArrived()))
                                                + "</font> <font color=#999999> 站</font>");
                            } else {
                                secondArrivalState = touma;
                                results[1] = Html.fromHtml(
                                        "<font color=#999999>最近一辆还有 </font>"
                                                + "<font color=#f99120> "
                                                + ((_selectedOrder - curOrder) + (1
                                                - busLiveMap.get(key)
                                                .getArrived()))
                                                + "</font> <font color=#999999> 站</font>");
                            }
                        } else {
                            // A bus farther than the first one becomes second only if there is no
                            // second yet or it is nearer than the current second.
                            if (secondArrivalState == -1 || touma < secondArrivalState) {
                                //第二辆车
                                secondArrivalState = touma;
                                results[1] = Html.fromHtml(
                                        "<font color=#999999>最近一辆还有 </font>"
                                                + "<font color=#f99120> "
                                                + ((_selectedOrder - curOrder) + (1
                                                - busLiveMap.get(key)
                                                .getArrived()))
                                                + "</font> <font color=#999999> 站</font>");

                            }
                        }
                    }
                }
            } else {
                // This bus has already passed the selected stop. If nothing nearer has been seen,
                // both slots read "not departed", and nearer buses met later overwrite them.
                if (firstArrivalState == -1) {
                    results[0] =
                            Html.fromHtml("<font color=#999999>尚未发车</font>");
                    results[1] =
                            Html.fromHtml("<font color=#999999>尚未发车</font>");
                } else {
                    //第一辆车有了但第二辆车还没有
                    if (secondArrivalState == -1) {
                        // Fills only an empty second slot, leaving a known second bus in place.
                        results[1] = Html.fromHtml(
                                "<font color=#999999>尚未发车</font>");
                    }
                }
            }
        }
        //重置占用状态位置
        firstArrivalState = -1;
        // Resetting both fields keeps the next call from starting with this call's counts; the
        // break above also reaches this point.
        secondArrivalState = -1;
        return results;
    }

    @Override
    public BaseRecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row view gets the adapter itself as its click and long-click listener, and the row
        // position comes from the tag set in bindStop.
        BaseRecycleViewHolder holder = super.onCreateViewHolder(parent, viewType);
        holder.convertView.setOnClickListener(this);
        holder.convertView.setOnLongClickListener(this);
        return holder;
    }

    /**
     * A row's look depends on selectedStop and busLiveMap, so rows must be rebound after either
     * one changes for the display to follow.
     */
    public void bindStop(BaseRecycleViewHolder holder, BusStop stop, int position) {
        ImageView iv_current_bus = (ImageView) holder.getView(R.id.iv_current_bus);
        ImageView iv_current_bus_on_the_way = (ImageView) holder
                .getView(R.id.iv_current_bus_on_the_way);
        ImageView iv_bus_line_stop = (ImageView) holder.getView(R.id.iv_bus_line_stop);
        TextView tv_bus_line_stop = (TextView) holder.getView(R.id.tv_bus_line_stop);
        View v_stop_line_left = (View) holder.getView(R.id.v_stop_line_left);
        View v_stop_line_right = (View) holder.getView(R.id.v_stop_line_right);
        tv_bus_line_stop.setText(stop.getStopName());

        // Stays -1 when nothing is selected, which sends every stop with an order above -1 to the
        // last branch and draws it as normal.
        int _lastOrder = -1;

        if (selectedStop != null) {
            _lastOrder = selectedStop.getOrder();
        }

        // Passed stops (lower order) get both line segments selected, the selected stop gets only
        // its left segment, and later stops get none.
        if (stop.getOrder() == _lastOrder) {
            v_stop_line_left.setSelected(true);
            v_stop_line_right.setSelected(false);
            iv_bus_line_stop.setImageResource(R.drawable.bus_stop_active);
        } else if (stop.getOrder() < _lastOrder) {
            v_stop_line_left.setSelected(true);
            v_stop_line_right.setSelected(true);
            iv_bus_line_stop.setImageResource(R.drawable.bus_stop_move_right);
        } else if (stop.getOrder() > _lastOrder) {
            v_stop_line_left.setSelected(false);
            v_stop_line_right.setSelected(false);
            iv_bus_line_stop.setImageResource(R.drawable.bus_stop_normal);
        }

        // Look-ups use the same order-plus-flag keys as cacheLives: suffix "1" for a bus that has
        // arrived at this stop, "0" for one on its way to it.
        BusLive CurrentBusLive = busLiveMap.get(String.valueOf(stop.getOrder() + "1"));
        BusLive busLiveOnTheWay = busLiveMap.get(String.valueOf(stop.getOrder() + "0"));
        String busType;
        if (CurrentBusLive != null) {
            iv_current_bus.setVisibility(View.VISIBLE);
            busType = CurrentBusLive.getBusType();
            // A second character of '2' in the bus type selects the air-conditioned icon; empty or
            // one-character types use the plain icon.
            if (!TextUtils.isEmpty(busType) && busType.length() >= 2 && busType.charAt(1) == '2') {
                //空调
                iv_current_bus.setImageResource(R.drawable.bus_ac_stop);
            } else {
                iv_current_bus.setImageResource(R.drawable.bus_stop);
            }
        }
        if (busLiveOnTheWay != null) {
            iv_current_bus_on_the_way.setVisibility(View.VISIBLE);
            busType = busLiveOnTheWay.getBusType();
            if (!TextUtils.isEmpty(busType) && busType.length() >= 2 && busType.charAt(1) == '2') {
                //空调
                iv_current_bus_on_the_way.setImageResource(R.drawable.bus_ac_move);
            } else {
                iv_current_bus_on_the_way.setImageResource(R.drawable.bus_move);
            }
        }
        // Visibility is set for both cases, so a recycled row that showed a bus hides it when this
        // stop has none.
        iv_current_bus.setVisibility(CurrentBusLive != null ? View.VISIBLE : android.view.View.INVISIBLE);
        iv_current_bus_on_the_way.setVisibility(
                busLiveOnTheWay == null ? android.view.View.INVISIBLE : View.VISIBLE);
        // This position tag is what onClick and onLongClick hand to the listeners.
        holder.convertView.setTag(position);
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClickListener(v, (Integer) v.getTag());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // The long click is consumed only when the listener returns true; with no listener it is
        // not consumed.
        if (itemLongClickListener != null) {
            return itemLongClickListener.onItemLongClickListener(v, (Integer) v.getTag());
        } else {
            return false;
        }
    }
}
