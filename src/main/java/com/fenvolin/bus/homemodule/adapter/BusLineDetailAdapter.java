/*
 * Draws the stop list of one bus line as rows. Each row is styled by whether its stop comes
 * before, after or is the selected stop, and the row at selectedPosition also shows how far away
 * the nearest one or two buses are. Callers load stops with setStops, which clears any selection,
 * then pick a stop by name or by object. After that, live bus positions go through updateLives,
 * which groups consecutive buses, reports the selected stop to the handler and redraws.
 * getArrivalHint builds a one-line summary from the grouped list. getView matches selectedStop and
 * currentStop against rows by reference, so these must be the very instances held in stops.
 */
package com.fenvolin.bus.homemodule.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolin.bus.homemodule.R;
import com.fenvolin.bus.homemodule.ui.BusLineDetailActivity;
import com.zt.publicmodule.core.model.BusLive;
import com.zt.publicmodule.core.model.BusStop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@Deprecated
public class BusLineDetailAdapter extends BaseAdapter {
    private Context context;
    private BusLineDetailActivity.BusDetailHandler handler;
    private LayoutInflater inflater;
    /**
     * The raw live list from the last updateLives call; bindArrivalInfo reads it ungrouped.
     */
    private List<BusLive> lives ;
    /**
     * The grouped copy built by groupLives; getArrivalHint reads it.
     */
    private List<BusLive> groupedLives;
    private List<BusStop> stops ;
    private int blueColor;
    private int grayColor;
    private int orangeColor;
    private int transparentColor;
    /**
     * Keys join a bus's order and arrived value as text, e.g. order 5 with arrived 1 gives "51".
     */
    private Map<String, String> busNumMap = new HashMap();
    private Map<String, String> busTypeMap = new HashMap();
    public List<Integer> highlightIndexes = new ArrayList<>();
    /**
     * The stop whose row is expanded and drawn in the active style; setStops resets it to null.
     */
    private BusStop selectedStop; 
    /**
     * The stop drawn with the current-position marker; setStops resets it to null.
     */
    private BusStop currentStop; 
    /**
     * A row index rather than a stop order; only that row gets arrival info.
     */
    private int selectedPosition = 0;

    public BusLineDetailAdapter(Context context, BusLineDetailActivity.BusDetailHandler handler) {
        this.handler = handler;
        // The context must be an Activity, or this cast throws ClassCastException.
        this.inflater = ( (Activity) context).getLayoutInflater();
        Resources resources = context.getResources();
        this.blueColor = resources.getColor(R.color.color_blue);
        this.grayColor = resources.getColor(R.color.color_gray);
        this.orangeColor = resources.getColor(R.color.system_orange);
        this.transparentColor = resources.getColor(R.color.detail_toumin);
        this.context = context;
    }

    /**
     * Selection and current stop are cleared because they would refer to objects from the previous
     * list. Nothing is redrawn here.
     */
    public void setStops(List<BusStop> stops) {
        this.stops = stops;
        selectedStop = null;
        currentStop = null;
    }

    /**
     * Grouping runs before the handler is notified and before the redraw, so getArrivalHint, which
     * may be called afterwards, sees the new grouped list.
     */
    public void updateLives(List<BusLive> lives, int position) {
        this.selectedPosition = position;
        this.lives = lives;
        groupLives(lives);
        handler.sendStopCheck(this.selectedStop);
        notifyDataSetChanged();
    }


    public ArrayList<BusStop> getStops() {
        // The cast needs stops to be an ArrayList or null; any other List type throws
        // ClassCastException.
        return (ArrayList<BusStop>) stops;
    }

    public BusStop getSelectedStop() {
        return selectedStop;
    }

    /**
     * The first stop whose name equals stopName becomes selected and is sent to the handler. Later
     * duplicates are ignored, no redraw happens here, and false is returned when stops or stopName
     * is null or nothing matches.
     */
    public boolean selectStopByName(String stopName) {
        if (this.stops != null && stopName != null) {
            Iterator<BusStop> iterator = this.stops.iterator();
            while (iterator.hasNext()) {
                BusStop busStop=iterator.next();
                if (stopName.equals(busStop.getStopName())) {
                    this.selectedStop = busStop;
                    handler.sendStopUpdate(busStop);
                    return true;
                }
            }
        }
        return false;
    }

    public void setHighlightIndexes(List<Integer> indexes) {
        this.highlightIndexes = indexes;
    }

    public void setSelectedStop(BusStop stop) {
        // Stops not in the list are ignored, keeping any previous selection; contains uses equals,
        // while getView matches by reference.
        if (stop != null && this.stops != null && this.stops.contains(stop)) {
            this.selectedStop = stop;
        }
    }

    public void setCurrentStop(BusStop stop) {
        // Same membership check as setSelectedStop; a null or foreign stop leaves currentStop
        // unchanged.
        if (stop != null && this.stops != null && this.stops.contains(stop)) {
            this.currentStop = stop;
        }
    }

    @Override
    public int getCount() {
        return this.stops == null ? 0 : this.stops.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DetailViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.adapter_bus_line_detail, null);
            holder = new DetailViewHolder();
            holder.stopPointImage = convertView.findViewById(R.id.bus_stop_point);
            holder.liveLayout = convertView.findViewById(R.id.bus_live_linear);
            holder.stopNameText = convertView.findViewById(R.id.bus_stop_name);
            holder.upStopImage = convertView.findViewById(R.id.bus_line_up_stop);
            holder.downStopImage = convertView.findViewById(R.id.bus_line_down_stop);
            holder.firstSignalImage = convertView.findViewById(R.id.firstSignal);
            holder.secondSignalImage = convertView.findViewById(R.id.secondSignal);
            holder.firstStopsLeftText = convertView.findViewById(R.id.number_stop_left);
            holder.secondStopsLeftText = convertView.findViewById(R.id.adapter_bus_line_second_number_stop_left);
            holder.firstArrivedText = convertView.findViewById(R.id.first_number_arrvied_desc);
            holder.secondArrivedText = convertView.findViewById(R.id.second_number_arrvied_desc);
            holder.secondStopDesc = convertView.findViewById(R.id.second_stop_desc);
            holder.stopDesc = convertView.findViewById(R.id.stop_desc);
            convertView.setTag(holder);
        } else {
            holder = (DetailViewHolder) convertView.getTag();
        }
        ((AnimationDrawable) holder.firstSignalImage.getDrawable()).start();
        ((AnimationDrawable) holder.secondSignalImage.getDrawable()).start();
        // getCount returns 0 while stops is null, so a row is only built once stops is set.
        BusStop stop = this.stops.get(position);
        holder.stopNameText.setText(stop.getStopName());
        holder.stopNameText.setTag(stop);
        holder.upStopImage.setTag(stop);
        int order = stop.getOrder();
        // With no selection the order is -1, so every stop with order 0 or above is drawn in the
        // after-selection style.
        int selectedOrder = selectedStop == null ? -1 :selectedStop.getOrder();
        // This is a reference comparison, so an equal but different BusStop object is not treated
        // as selected.
        if (stop != this.selectedStop) {
            holder.liveLayout.setVisibility(View.GONE);
            // Stops before the selected one use the travelled style, dark name text and up-track
            // images; the current stop keeps its own marker.
            if (order < selectedOrder) {
                if (stop == currentStop) {
                    holder.stopPointImage
                            .setImageResource(R.drawable.bus_stop_current);
                } else {
                    holder.stopPointImage
                            .setImageResource(R.drawable.bus_stop_move);
                }
                holder.stopNameText.setTextColor(Color.parseColor("#333333"));
                holder.upStopImage.setImageResource(R.drawable.bus_stop_up);
                holder.downStopImage.setImageResource(R.drawable.bus_stop_up);
            } else if (order > selectedOrder) {
                if(stop == currentStop) {
                    holder.stopPointImage.setImageResource(R.drawable.bus_stop_current);
                }
                else {
                    holder.stopPointImage.setImageResource(R.drawable.bus_stop_normal);
                }
                holder.stopNameText.setTextColor(grayColor);
                holder.upStopImage.setImageResource(R.drawable.bus_stop_down);
                holder.downStopImage.setImageResource(R.drawable.bus_stop_down);
            }

        } else {
            // The selected row gets the active marker, orange name text, a long down track and its
            // visible live panel.
            holder.stopPointImage.setImageResource(R.drawable.bus_stop_active);
            holder.upStopImage
                    .setImageResource(R.drawable.bus_stop_up);
            holder.downStopImage.setImageResource(R.drawable.bus_stop_down_long);
            holder.stopNameText.setTextColor(Color.parseColor("#FF871D"));
            holder.liveLayout.setVisibility(View.VISIBLE);
        }
        // Arrival info is bound by position, while the live panel is shown only on the selected
        // stop's row. The info is therefore visible only when both point at the same row.
        if (selectedPosition == position) {
            this.bindArrivalInfo(holder);
        }
        return convertView;
    }


    // Merges consecutive buses at the same stop and arrival state, counting them per key
    private void groupLives(List<BusLive> lives) {
        this.busNumMap.clear();
        this.busTypeMap.clear();
        List<BusLive> result = new ArrayList<>();
        if (lives != null) {
            for (int i = 0; i < lives.size(); i++) {
                BusLive live = lives.get(i);
                String key = "" + live.getOrder() + live.getArrived();
                boolean needAdd = true;
                // Index 0 is always added, so from index 1 on result is non-empty and the
                // last-element lookup is valid.
                if (i > 0) {
                    BusLive live1 = result.get(result.size() - 1);
                    if (live.getOrder() == live1.getOrder() && live.getArrived() == live1.getArrived()) {
                        needAdd = false;
                        live1.setBusNum(live1.getBusNum() + 1);
                        this.busNumMap.put(key, String.valueOf(live1.getBusNum()));
                        this.busTypeMap.put(key, live.getBusType());
                    }
                }
                if (needAdd) {
                    this.busNumMap.put(key, "1");
                    this.busTypeMap.put(key, live.getBusType());
                    result.add(live);
                }
            }
        }
        this.groupedLives = new ArrayList<>(result);
    }

    /**
     * Returns null with no selection and a fixed gray message when there are no grouped lives.
     * Otherwise it scans from the end of the list and uses the first bus whose order is at or
     * before the selected stop.
     */
    public Spanned getArrivalHint() {
        if (selectedStop == null) {
            return null;
        }
        int order = selectedStop.getOrder();
        int size = groupedLives == null ? 0: this.groupedLives.size();
        if (size == 0) {
            return Html.fromHtml("<font color=#999999>暂无车辆数据</font>");
        }
        for (int i = size - 1; i >= 0; --i) {
            BusLive busLive = this.groupedLives.get(i);
            // For a selected order of 7 and a bus at order 4, the gap is 3. The count shown is 3 +
            // (1 - arrived): 4 if the bus has not arrived there, 3 if it has.
            if (order >= busLive.getOrder()) {
                if (order == busLive.getOrder()) {
                    // A bus at the selected stop with arrived equal to 1 counts as arrived; any
                    // other value shows the arriving label.
                    if (busLive.getArrived() == 1) {
                        return Html.fromHtml("<font color=#f99120>已经到站</font>");
                    }
                    return Html.fromHtml("<font color=#f99120>即将到站</font>");
                } else {
                    int distance = order - busLive.getOrder();
                    return Html.fromHtml("<font color=#999999>最近一辆还有 </font><font color=#f99120> " + (distance + (1 - busLive
                            .getArrived())) + "</font> <font color=#999999> 站</font>"
                    );
                }
            }
        }
        // Reached when every grouped bus is past the selected stop.
        return Html.fromHtml("<font color=#999999>尚未发车</font>");
    }

    /**
     * Treats selectedPosition as if a stop's order were its row index plus one. Lives with order
     * up to that value are taken in list order. The distance is seleIndex - order + 1, e.g. row 4
     * with a bus at order 2 gives 3 stops, and a bus at order 5 gives 0, which means it is at the
     * stop.
     */
    void bindArrivalInfo(DetailViewHolder holder) {
        List<BusLive> chooseLives = new ArrayList<>();
        int seleIndex = this.selectedPosition;
        if (this.lives != null && this.lives.size() > 0) {
            Iterator<BusLive> iterator = this.lives.iterator();
            while (iterator.hasNext()) {
                BusLive next = iterator.next();
                if (next.getOrder() <= seleIndex + 1) {
                    chooseLives.add(next);
                }
            }
        }
        if (chooseLives.size() > 0) {
            // Exactly one bus: it fills the first slot and the second slot shows the not-departed
            // label.
            if (chooseLives.size() < 2) {
                if (chooseLives.size() == 1) {
                    BusLive firstLive = chooseLives.get(0);
                    int firCount = seleIndex - firstLive.getOrder() + 1;
                    if (firCount == 0) {
                        holder.firstStopsLeftText.setVisibility(View.GONE);
                        holder.firstArrivedText.setVisibility(View.VISIBLE);
                        holder.firstArrivedText.setText("第一辆车");
                        if (firstLive.getArrived() == 1) {
                            holder.stopDesc.setText("已到站");
                        } else {
                            holder.stopDesc.setText("将至");
                        }

                    } else {
                        holder.firstStopsLeftText.setVisibility(View.VISIBLE);
                        holder.firstArrivedText.setVisibility(View.VISIBLE);
                        holder.stopDesc.setText("站后");
                        holder.firstStopsLeftText.setText("" + firCount);
                    }
                    holder.secondStopsLeftText.setVisibility(View.GONE);
                    holder.secondArrivedText.setVisibility(View.VISIBLE);
                    holder.secondStopDesc.setVisibility(View.VISIBLE);
                    holder.secondStopDesc.setText("未发车");
                    holder.secondArrivedText.setText("第二辆车");
                }
            } else {
                // The last two chosen lives in list order are used: the later entry fills the
                // first slot, the earlier one the second. For example, row 4 with chosen orders 1
                // and 3 shows 2 stops for the first car and 4 for the second.
                BusLive second = chooseLives.get(chooseLives.size() - 1);
                BusLive first = chooseLives.get(chooseLives.size() - 2);
                holder.firstStopsLeftText.setVisibility(View.VISIBLE);
                holder.stopDesc.setVisibility(View.VISIBLE);
                int firCount = seleIndex - second.getOrder() + 1 ;
                int secondCount = seleIndex - first.getOrder() + 1;
                if (firCount == 0) {
                    holder.firstStopsLeftText.setVisibility(View.GONE);
                    holder.firstArrivedText.setVisibility(View.VISIBLE);
                    holder.firstArrivedText.setText("第一辆车");
                    if (second.getArrived() == 1) {
                        holder.stopDesc.setText("已到站");
                    } else {
                        holder.stopDesc.setText("将至");
                    }

                } else {
                    holder.firstStopsLeftText.setVisibility(View.VISIBLE);
                    holder.firstArrivedText.setVisibility(View.VISIBLE);
                    holder.stopDesc.setText("站后");
                    holder.firstStopsLeftText.setText("" + firCount);
                    holder.firstArrivedText.setText("第一辆车");
                }
                // A zero count means the earlier bus is at the stop, so its number is hidden and
                // the arrived state picks the label.
                if (secondCount == 0) {
                    holder.secondStopsLeftText.setVisibility(View.GONE);
                    holder.secondArrivedText.setVisibility(View.VISIBLE);
                    holder.secondArrivedText.setText("第二辆车");
                    if (first.getArrived() == 1) {
                        holder.secondStopDesc.setText("已到站");
                    } else {
                        holder.secondStopDesc.setText("将至");
                    }

                } else {
                    holder.secondStopsLeftText.setVisibility(View.VISIBLE);
                    holder.secondArrivedText.setVisibility(View.VISIBLE);
                    holder.secondStopDesc.setText("站后");
                    holder.secondStopsLeftText.setText("" + secondCount);
                    holder.secondArrivedText.setText("第二辆车");
                }
            }
        } else {
            // No bus at or before the selected stop: both slots show the not-departed label and
            // hide their stop counts.
            holder.secondStopsLeftText.setVisibility(View.GONE);
            holder.secondArrivedText.setVisibility(View.VISIBLE);
            holder.secondStopDesc.setVisibility(View.VISIBLE);
            holder.secondStopDesc.setText("未发车");
            holder.secondArrivedText.setText("第二辆车");
            holder.firstStopsLeftText.setVisibility(View.GONE);
            holder.firstArrivedText.setVisibility(View.VISIBLE);
            holder.firstArrivedText.setText("第一辆车");
            holder.stopDesc.setVisibility(View.VISIBLE);
            holder.stopDesc.setText("未发车");

        }
    }

    /**
     * Holds one row's child views, looked up once at inflation and reused through the view tag.
     */
    class DetailViewHolder {
        private ImageView stopPointImage;
        private TextView stopNameText;
        private ImageView upStopImage;
        private ImageView downStopImage;
        private TextView firstStopsLeftText;
        private TextView secondStopsLeftText;
        private TextView firstArrivedText;
        private TextView secondArrivedText;
        private TextView secondStopDesc;
        private TextView stopDesc;
        private LinearLayout liveLayout;
        private AppCompatImageView firstSignalImage;
        AppCompatImageView secondSignalImage;
    }

}
