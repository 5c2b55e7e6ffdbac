/*
 * Feeds a list with either bus route plans or saved transfer history, chosen by transferMode.
 * setRouteResult stores an AMap BusRouteResult and calls buildPlans. buildPlans turns each BusPath
 * into a LinePlanBean holding an HTML title of line names, a summary subtitle, and the time, line
 * count, walking distance and fare. It then tags the best plan for each of those four metrics with
 * a code from 0 to 3. getView reads the beans by position and turns the tag codes into up to four
 * badge icons; in history mode it shows the start and end text of each Transfer instead. getCount,
 * getItem and getView all branch on the same flag, so the flag and its data must both be set
 * before the list redraws.
 */
package com.fenvolin.bus.homemodule.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.fenvolin.bus.homemodule.R;
import com.fenvolin.bus.homemodule.entity.LinePlanBean;
import com.zt.publicmodule.core.model.Transfer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LinePlanAdapter extends BaseAdapter {
    private Context context = null;
    private LayoutInflater inflater = null;
    /**
     * Held as Object, but buildPlans casts it to BusRouteResult, so setRouteResult needs a
     * non-null BusRouteResult. getCount, getItem and getView check the type before they use it.
     */
    private Object routeResult = null;
    /**
     * When true, rows show Transfer history; when false, rows show route plans. Each of getCount,
     * getItem and getView branches on this flag.
     */
    private boolean transferMode = false;
    private List<Transfer> transfers;
    /**
     * Holds one LinePlanBean per BusPath, in getPaths() order, so a single list position indexes
     * both. Each buildPlans call replaces it with a new list, so tags from an earlier result never
     * carry over.
     */
    private List<LinePlanBean> plans;
    /**
     * These four fields hold the smallest time in minutes, line count, walking distance and fare
     * over plans, all set by buildPlans. The plans equal to each minimum compete for that metric's
     * tag.
     */
    long minTime;
    int minSteps;
    float minWalkDistance;
    float minCost;
    LineOnChangeListener changeListener;

    public LinePlanAdapter(Context context) {
        this.context = context;
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here.
        this.inflater = ((Activity) this.context).getLayoutInflater();
        this.transferMode = false;
    }

    /**
     * 将查询结果赋值给adapter
     **/
    public void setRouteResult(Object result, boolean transfer) {
        this.routeResult = null;
        this.routeResult = result;
        this.transferMode = transfer;
        // Rebuilding right after storing the result keeps plans aligned with routeResult, so
        // getView never reads beans from an older query. This runs even when transfer is true, so
        // the result must still be a BusRouteResult.
        buildPlans();
    }

    public void setTransfers(List<Transfer> transfers) {
        // Only the reference is kept, so the caller's later changes to this list show up in
        // getCount and getView.
        this.transfers = transfers;
        transferMode = true;
    }

    public void clearTransfers() {
        // setTransfers must have been called first, because clear() on a null list throws. The
        // adapter stays in history mode, where an empty list makes getCount return 1 with both
        // layouts hidden.
        transfers.clear();
        transferMode = true;
    }

    @Override
    public int getCount() {
        // In plan mode the count is the number of BusPaths. This equals plans.size(), because
        // buildPlans adds exactly one bean per path; zero paths give zero rows.
        if (!transferMode) {
            if (routeResult instanceof BusRouteResult && routeResult != null) {
                return ((BusRouteResult) routeResult).getPaths().size();
            }
        } else {
            if (transfers != null && transfers.size() != 0) {
                return transfers.size();
            }
        }
        // A fallback of one row covers a non-BusRouteResult in plan mode and an empty or null
        // history list. getView hides the tail or history layout for that row.
        return 1;

    }

    @Override
    public Object getItem(int position) {
        if (!transferMode) {
            if (routeResult instanceof BusRouteResult) {
                return routeResult == null ? 0 : ((BusRouteResult) routeResult).getPaths().get(position);
            }
        }
        // History rows and any result that is not a BusRouteResult give null, and getView uses
        // that null to hide the tail layout.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up once per inflated row and cached in the tag. Recycled rows
        // come back through getTag, so every visibility below is set explicitly rather than
        // assumed.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(
                    R.layout.adapter_line_plan, null);
            holder.tailLayout = (RelativeLayout) convertView
                    .findViewById(R.id.line_plan_tail);
            holder.describeView = (TextView) convertView.findViewById(R.id.discribleView);
            holder.distanceView = (TextView) convertView.findViewById(R.id.distanceView);
            holder.lineOneType = (ImageView) convertView.findViewById(R.id.line_one_type);
            holder.lineTwoType = (ImageView) convertView.findViewById(R.id.line_two_type);
            holder.lineThreeType = (ImageView) convertView.findViewById(R.id.line_three_type);
            holder.lineFourType = (ImageView) convertView.findViewById(R.id.line_four_type);
            holder.lineChange = (ImageView) convertView.findViewById(R.id.line_change);
            holder.historyStartView = (TextView) convertView
                    .findViewById(R.id.histroy_start);
            holder.historyEndView = (TextView) convertView
                    .findViewById(R.id.histroy_end);
            holder.historyLayout = (LinearLayout) convertView
                    .findViewById(R.id.linear_history);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (!transferMode) {
            // Both layouts are set on every call, because a recycled row may come from history
            // mode with the tail hidden.
            holder.tailLayout.setVisibility(View.VISIBLE);
            holder.historyLayout.setVisibility(View.GONE);
            if (routeResult instanceof BusRouteResult) {
                    // The title holds line names separated by empty img tags, and imageGetter
                    // replaces each tag with the stop icon. Indexing plans by position relies on
                    // plans matching the path count from getCount.
                    holder.describeView.setText(Html.fromHtml(plans.get(position).getTitle(),imageGetter,null));
                    holder.distanceView.setText(plans.get(position).getSubTitle());
                    // rightTag holds dash-joined codes written by buildPlans, for example "0-2-3".
                    // An empty tag takes the else branch, which hides all four icons.
                    if (!TextUtils.isEmpty(plans.get(position).getRightTag())) {
                        String programs = plans.get(position).getRightTag();
                        LinePlanBean lineBean = plans.get(position);
                        //标签按编号排序：0最快/1步行最少/2换乘最少/3票价最少,数量可变
                        String[] ss = programs.split("-");
                        // Codes are single digits, so string order matches numeric order. The
                        // icons therefore appear as fastest, least walking, fewest lines.
                        Arrays.sort(ss);
                        if (ss != null && ss.length > 0) {
                            // Each branch first sets all four slots visible or gone, because a
                            // recycled row may still show icons from a tag of another length. Each
                            // slot then maps its code to an icon.
                            if (ss.length == 1) {
                                holder.lineOneType.setVisibility(View.VISIBLE);
                                holder.lineTwoType.setVisibility(View.GONE);
                                holder.lineThreeType.setVisibility(View.GONE);
                                holder.lineFourType.setVisibility(View.GONE);
                                switch (ss[0]) {
                                    case "0":
                                        holder.lineOneType.setVisibility(View.VISIBLE);
                                        holder.lineOneType.setImageResource(R.drawable.line_plan_fastest);
                                        break;
                                    case "1":
                                        holder.lineOneType.setVisibility(View.VISIBLE);
                                        holder.lineOneType.setImageResource(R.drawable.line_plan_walk_least);
                                        break;
                                    case "2":
                                        holder.lineOneType.setVisibility(View.VISIBLE);
                                        holder.lineOneType.setImageResource(R.drawable.line_plan_trans_least);
                                        break;
                                    case "3":
                                        // Code 3 hides its slot, so a fare-only tag shows no icon
                                        // at all; the image is set but stays hidden.
                                        holder.lineOneType.setVisibility(View.GONE);
                                        holder.lineOneType.setImageResource(R.drawable.line_plan_cost_least);
                                        break;
                                    default:
                                        break;
                                }
                            } else if (ss.length == 2) {
                                holder.lineOneType.setVisibility(View.VISIBLE);
                                holder.lineTwoType.setVisibility(View.VISIBLE);
                                holder.lineThreeType.setVisibility(View.GONE);
                                holder.lineFourType.setVisibility(View.GONE);
                                if (ss[0].equals("0")) {
                                    holder.lineOneType.setImageResource(R.drawable.line_plan_fastest);
                                } else if (ss[0].equals("1")) {
                                    holder.lineOneType.setImageResource(R.drawable.line_plan_walk_least);
                                } else if (ss[0].equals("2")) {
                                    holder.lineOneType.setImageResource(R.drawable.line_plan_trans_least);
                                } else if (ss[0].equals("3")) {
                                    holder.lineOneType.setVisibility(View.GONE);
                                }
                                if (ss[1].equals("0")) {
                                    holder.lineTwoType.setImageResource(R.drawable.line_plan_fastest);
                                } else if (ss[1].equals("1")) {
                                    holder.lineTwoType.setImageResource(R.drawable.line_plan_walk_least);
                                } else if (ss[1].equals("2")) {
                                    holder.lineTwoType.setImageResource(R.drawable.line_plan_trans_least);
                                } else if (ss[1].equals("3")) {
                                    holder.lineTwoType.setVisibility(View.GONE);
                                }
                            } else if (ss.length == 3) {
                                // For example, tag "0-2-3" gives three slots made visible: slot
                                // one shows fastest, slot two shows fewest lines, and slot three
                                // ends hidden by code 3.
                                holder.lineOneType.setVisibility(View.VISIBLE);
                                holder.lineTwoType.setVisibility(View.VISIBLE);
                                holder.lineThreeType.setVisibility(View.VISIBLE);
                                holder.lineFourType.setVisibility(View.GONE);
                                if (ss[0].equals("0")) {
                                    holder.lineOneType.setImageResource(R.drawable.line_plan_fastest);
                                } else if (ss[0].equals("1")) {
                                    holder.lineOneType.setImageResource(R.drawable.line_plan_walk_least);
                                } else if (ss[0].equals("2")) {
                                    holder.lineOneType.setImageResource(R.drawable.line_plan_trans_least);
                                } else if (ss[0].equals("3")) {
                                    holder.lineOneType.setVisibility(View.GONE);
                                }
                                if (ss[1].equals("0")) {
                                    holder.lineTwoType.setImageResource(R.drawable.line_plan_fastest);
                                } else if (ss[1].equals("1")) {
                                    holder.lineTwoType.setImageResource(R.drawable.line_plan_walk_least);
                                } else if (ss[1].equals("2")) {
                                    holder.lineTwoType.setImageResource(R.drawable.line_plan_trans_least);
                                } else if (ss[1].equals("3")) {
                                    holder.lineTwoType.setVisibility(View.GONE);
                                }
                                if (ss[2].equals("0")) {
                                    holder.lineThreeType.setImageResource(R.drawable.line_plan_fastest);
                                } else if (ss[2].equals("1")) {
                                    holder.lineThreeType.setImageResource(R.drawable.line_plan_walk_least);
                                } else if (ss[2].equals("2")) {
                                    holder.lineThreeType.setImageResource(R.drawable.line_plan_trans_least);
                                } else if (ss[2].equals("3")) {
                                    holder.lineThreeType.setVisibility(View.GONE);
                                }
                            } else if (ss.length == 4) {
                                // buildPlans appends each code at most once per plan, so four
                                // codes are always exactly ["0","1","2","3"]. Slot four therefore
                                // always holds code 3 and ends hidden.
                                holder.lineOneType.setVisibility(View.VISIBLE);
                                holder.lineTwoType.setVisibility(View.VISIBLE);
                                holder.lineThreeType.setVisibility(View.VISIBLE);
                                holder.lineFourType.setVisibility(View.VISIBLE);
                                if (ss[0].equals("0")) {
                                    holder.lineOneType.setImageResource(R.drawable.line_plan_fastest);
                                } else if (ss[0].equals("1")) {
                                    holder.lineOneType.setImageResource(R.drawable.line_plan_walk_least);
                                } else if (ss[0].equals("2")) {
                                    holder.lineOneType.setImageResource(R.drawable.line_plan_trans_least);
                                } else if (ss[0].equals("3")) {
                                    holder.lineOneType.setVisibility(View.GONE);
                                    holder.lineOneType.setImageResource(R.drawable.line_plan_cost_least);
                                }
                                if (ss[1].equals("0")) {
                                    holder.lineTwoType.setImageResource(R.drawable.line_plan_fastest);
                                } else if (ss[1].equals("1")) {
                                    holder.lineTwoType.setImageResource(R.drawable.line_plan_walk_least);
                                } else if (ss[1].equals("2")) {
                                    holder.lineTwoType.setImageResource(R.drawable.line_plan_trans_least);
                                } else if (ss[1].equals("3")) {
                                    holder.lineTwoType.setVisibility(View.GONE);
                                }
                                if (ss[2].equals("0")) {
                                    holder.lineThreeType.setImageResource(R.drawable.line_plan_fastest);
                                } else if (ss[2].equals("1")) {
                                    holder.lineThreeType.setImageResource(R.drawable.line_plan_walk_least);
                                } else if (ss[2].equals("2")) {
                                    holder.lineThreeType.setImageResource(R.drawable.line_plan_trans_least);
                                } else if (ss[2].equals("3")) {
                                    holder.lineThreeType.setVisibility(View.GONE);
                                }
                                if (ss[3].equals("0")) {
                                    holder.lineFourType.setImageResource(R.drawable.line_plan_fastest);
                                } else if (ss[3].equals("1")) {
                                    holder.lineFourType.setImageResource(R.drawable.line_plan_walk_least);
                                } else if (ss[3].equals("2")) {
                                    holder.lineFourType.setImageResource(R.drawable.line_plan_trans_least);
                                } else if (ss[3].equals("3")) {
                                    holder.lineFourType.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        // With no tag, all badges are hidden so a recycled row does not keep icons
                        // from another plan.
                        holder.lineOneType.setVisibility(View.GONE);
                        holder.lineTwoType.setVisibility(View.GONE);
                        holder.lineThreeType.setVisibility(View.GONE);
                        holder.lineFourType.setVisibility(View.GONE);
                    }
            }

            // getItem returns null when routeResult is not a BusRouteResult, so the tail is hidden
            // on the single fallback row that getCount adds.
            if (getItem(position) == null) {
                holder.tailLayout.setVisibility(View.GONE);
            }

        } else {
            // History rows hide the plan tail, since a recycled row may come from plan mode.
            holder.tailLayout.setVisibility(View.GONE);
            if (transfers != null && transfers.size() > 0) {
                holder.historyLayout.setVisibility(View.VISIBLE);
                // position indexes transfers directly; getCount returns transfers.size() in this
                // case, so the index stays in range.
                Transfer history = transfers.get(position);
                holder.historyStartView.setText(history
                        .getStartPosition());
                holder.historyEndView
                        .setText(history.getEndPosition());
            } else {

                // An empty or null history still gets the one fallback row from getCount, shown
                // with both layouts hidden.
                holder.historyLayout.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * 正在使用历史模式
     */
    public boolean isTransferMode() {
        return transferMode;
    }

    /**
     * 获取历史记录数据
     */
    public List<Transfer> getTransfers() {
        return transfers;
    }

    public interface LineOnChangeListener {
        public void onChange();
    }

    public void setOnChangeListener(LineOnChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * 列表项的视图缓存
     */
    class ViewHolder {
        TextView describeView;
        TextView distanceView;
        ImageView lineOneType;
        ImageView lineTwoType;
        ImageView lineThreeType;
        ImageView lineFourType;
        ImageView lineChange;
        RelativeLayout tailLayout;
        TextView historyStartView;
        TextView historyEndView;
        LinearLayout historyLayout;
    }

    /**
     * Works in two phases: first it builds one bean per path, then it finds each metric's best
     * plan and appends that metric's code to rightTag. It casts routeResult, so it needs a
     * non-null BusRouteResult.
     */
    public void buildPlans(){
        plans = new ArrayList<>();
        List<BusPath> busPaths = ((BusRouteResult) routeResult).getPaths();
        if (busPaths != null && busPaths.size() > 0) {
            for (BusPath busPath : busPaths) {
                String describeResult = "";
                // Each step is checked for bus lines, and steps with no bus lines add nothing to
                // the title.
                int size = busPath.getSteps().size();
                int countStep = 0;//方案中的公交线路数
                for (int i = 0; i < size; i++) {
                    List<RouteBusLineItem> routeBusLineItems = ((BusStep) busPath.getSteps().get(i)).getBusLines();
                    if (routeBusLineItems != null && routeBusLineItems.size() > 0) {
                        String line = "";
                        for (RouteBusLineItem routeBusLineItem : routeBusLineItems) {
                            if (routeBusLineItem != null) {
                                String lineName = routeBusLineItem.getBusLineName();
                                if (!TextUtils.isEmpty(lineName)) {
                                    // Only the text before the first "(" is kept, so
                                    // "K5(North--South)" becomes "K5".
                                    if (lineName.contains("(")) {
                                        lineName = lineName.substring(0, lineName.indexOf("("));
                                    }
                                    line += "/" + lineName;
                                    countStep++;
                                }
                            }
                        }
                        // Bus steps after the first lose their leading slash here, so "/1/2" becomes
                        // "1/2". The first step keeps its slash, which the strip below removes.
                        if (!describeResult.isEmpty()) {
                            if (line.indexOf("/") == 0) {
                                line = line.substring(1, line.length());//去除掉中间几个方案前的斜杠"/"
                            }
                        }
                        // Every step with lines adds the separator tag before its names. Two steps
                        // with lines "/5/12" and "/8" build " <img src=''></img> /5/12 <img
                        // src=''></img> 8".
                        describeResult += " <img src=''></img> " + line;
                    }
                }
                // The quoted literal is 21 characters long: the 19-character leading tag plus two.
                // Cutting 21 characters removes the tag, its trailing space and the first step's
                // slash, so the example becomes "5/12 <img src=''></img> 8". An empty title fails
                // the check and stays "".
                if (describeResult.indexOf(" <img src=''></img>") == 0) {
                    describeResult = describeResult
                            .substring("\" <img src=''></img>\"".length(), describeResult.length());
                }
                LinePlanBean bean = new LinePlanBean();
                bean.setTitle(describeResult);
                // Distance is shown in kilometres to two decimals and walking metres are truncated
                // to an int. For example, 12340 m gives "12.34公里" and 512.7 m gives "步行512米".
                bean.setSubTitle("约" + busPath.getDuration() / 60 + "分钟 • " + new DecimalFormat("0.00").format(busPath.getDistance() / 1000.0) +  "公里 • 步行" + (int)busPath.getWalkDistance()+"米 • 票价  " + busPath.getCost() + "  元");
                bean.setTimeMinutes(busPath.getDuration() / 60);
                // countStep here is the number of named lines across all steps, not the number of
                // steps. These stored numbers feed the minimum search and the sorts below.
                bean.setSteps(countStep);
                bean.setWalkDistance(busPath.getWalkDistance());
                bean.setCost(busPath.getCost());
                plans.add(bean);
            }
        }

        if (plans!=null && plans.size() > 0) {
            //以第一个方案作为初始最小值
            LinePlanBean firstPlan = plans.get(0);
            minTime = firstPlan.getTimeMinutes();
            minSteps = firstPlan.getSteps();
            minWalkDistance = firstPlan.getWalkDistance();
            minCost = firstPlan.getCost();
            // Each minimum is taken over all plans on its own, so the four minima can come from
            // different plans.
            for (int i = 0 ; i < plans.size() ; i++) {
                if(plans.get(i).getTimeMinutes() <= minTime){
                    minTime = plans.get(i).getTimeMinutes();
                }
                if (plans.get(i).getSteps() <= minSteps) {
                    minSteps = plans.get(i).getSteps();
                }
                if (plans.get(i).getWalkDistance() <= minWalkDistance) {
                    minWalkDistance = plans.get(i).getWalkDistance();
                }
                if (plans.get(i).getCost() <= minCost) {
                    minCost = plans.get(i).getCost();
                }
            }
            //分类并且排序
            List<LinePlanBean> timeRes = new ArrayList<>();
            List<LinePlanBean> walkRes = new ArrayList<>();
            List<LinePlanBean> stepRes = new ArrayList<>();
            List<LinePlanBean> costRes = new ArrayList<>();

            // Each minimum is no larger than any value, so >= only admits the plans tied at that
            // best value. For example: A is 30 min, 1 line, 800 m, 2 yuan; B is 30, 2, 300, 4; C
            // is 45, 1, 300, 2. timeRes holds [A,B], walkRes [B,C], stepRes [A,C] and costRes
            // [A,C].
            for (int i = 0; i < plans.size(); i++) {
                LinePlanBean currentPlanBean = plans.get(i);
                if (minTime >= currentPlanBean.getTimeMinutes()) {
                    timeRes.add(currentPlanBean);
                }
                if (minWalkDistance >= currentPlanBean.getWalkDistance()) {
                    walkRes.add(currentPlanBean);
                }
                if (minSteps >= currentPlanBean.getSteps()) {
                    stepRes.add(currentPlanBean);
                }
                if (minCost >= currentPlanBean.getCost()) {
                    costRes.add(currentPlanBean);
                }
            }

            // Ties on fastest time are broken by fewest lines. Collections.sort is stable, so
            // plans that are still equal keep their getPaths order. In the example this puts A
            // first.
            Collections.sort(timeRes, new Comparator<LinePlanBean>() {
                @Override
                public int compare(LinePlanBean o1, LinePlanBean o2) {
                    return compareBySteps(o1, o2);
                }

                public int compareBySteps(LinePlanBean o1, LinePlanBean o2) {
                    return o1.getSteps() - o2.getSteps();
                }
            });

            // Ties on least walking, and in the next two sorts on fewest lines and on lowest fare,
            // are each broken by shortest time. In the example this puts B first for walking and A
            // first for lines and fare.
            Collections.sort(walkRes, new Comparator<LinePlanBean>() {
                @Override
                public int compare(LinePlanBean o1, LinePlanBean o2) {
                    return compareByTime(o1, o2);
                }

                public int compareByTime(LinePlanBean o1, LinePlanBean o2) {
                    return (int) o1.getTimeMinutes() - (int) o2.getTimeMinutes();
                }
            });

            Collections.sort(stepRes, new Comparator<LinePlanBean>() {
                @Override
                public int compare(LinePlanBean o1, LinePlanBean o2) {
                    return compareByTime(o1, o2);
                }

                public int compareByTime(LinePlanBean o1, LinePlanBean o2) {
                    return (int) o1.getTimeMinutes() - (int) o2.getTimeMinutes();
                }
            });

            Collections.sort(costRes, new Comparator<LinePlanBean>() {
                @Override
                public int compare(LinePlanBean o1, LinePlanBean o2) {
                    return compareByTime(o1, o2);
                }

                public int compareByTime(LinePlanBean o1, LinePlanBean o2) {
                    return (int) o1.getTimeMinutes() - (int) o2.getTimeMinutes();
                }
            });

            //方案优先级打标签
            if (timeRes.size() > 0) {
                // Only the first entry of each sorted list wins. The tag, though, goes to every
                // plan whose title text equals the winner's, so plans with the same line sequence
                // share it.
                LinePlanBean firstBean = timeRes.get(0);
                for (LinePlanBean lineBean : plans) {
                    if (lineBean.getTitle().equals(firstBean.getTitle())) {
                        if (TextUtils.isEmpty(lineBean.getRightTag())) {
                            lineBean.setRightTag("0");//最快
                        } else {
                            // Each of these four blocks appends its code at most once per plan, in
                            // the order 0, 1, 2, 3. In the example, A ends with "0-2-3", B with
                            // "1", and C with no tag.
                            lineBean.setRightTag(lineBean.getRightTag() + "-0");//最快
                        }
                    }
                }
            }
            if (walkRes.size() > 0) {
                LinePlanBean firstBean = walkRes.get(0);
                for (LinePlanBean lineBean : plans) {
                    if (lineBean.getTitle().equals(firstBean.getTitle())) {
                        if (TextUtils.isEmpty(lineBean.getRightTag())) {
                            lineBean.setRightTag("1");//步行距离最小
                        } else {
                            lineBean.setRightTag(lineBean.getRightTag() + "-1");//步行距离最小
                        }

                    }
                }
            }
            if (stepRes.size() > 0) {
                LinePlanBean firstBean = stepRes.get(0);

                for (LinePlanBean lineBean : plans) {
                    if (lineBean.getTitle().equals(firstBean.getTitle())) {
                        if (TextUtils.isEmpty(lineBean.getRightTag())) {
                            lineBean.setRightTag("2");//换乘最少
                        } else {
                            lineBean.setRightTag(lineBean.getRightTag() + "-2");//换乘最少
                        }

                    }
                }
            }
            if (costRes.size() > 0) {
                LinePlanBean firstBean = costRes.get(0);

                for (LinePlanBean lineBean : plans) {
                    if (lineBean.getTitle().equals(firstBean.getTitle())){
                        if (TextUtils.isEmpty(lineBean.getRightTag())){
                            lineBean.setRightTag("3");//票价最小
                        }else{
                            lineBean.setRightTag(lineBean.getRightTag() + "-3");//票价最小
                        }
                    }
                }
            }
        }
    }

    /**
     * The source argument is ignored, so every img tag gets the stop orientation icon.
     */
    private Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            drawable = context.getResources().getDrawable(R.drawable.trans_stop_orientation);
            // Bounds are set to the intrinsic size because the span that shows the image takes its
            // size from these bounds, which start empty.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            return drawable;
        }
    };

}
