/*
 * Feeds a RecyclerView from one of two lists held by a single adapter, and historyMode switches
 * between stored Transfer searches and LinePlanBean route plans. getItemCount and getItemViewType
 * both derive from getDataCount plus whichever of the header and footer views are set.
 * bindItemHolder strips the header offset before handing a list index to bindHistoryItem or
 * bindPlanItem. The list setters copy their input but leave notifying the RecyclerView to the
 * caller, while the header and footer setters and the clear methods notify on their own. Taps on a
 * history row go to the registered TransferOnCliclListener, and taps on a plan row start
 * TransPlanActivity.
 */
package com.fenvolin.bus.homemodule.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvolin.bus.homemodule.R;
import com.fenvolin.bus.homemodule.entity.LinePlanBean;
import com.fenvolin.bus.homemodule.ui.TransPlanActivity;
import com.zt.publicmodule.core.model.Transfer;
import com.zt.publicmodule.core.widget.recycleview.BaseRecycleViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shows one of two lists, either past searches (historyList) or route plans (planList), between an
 * optional header and an optional footer. View types: 0 is the header, 1 is the footer, 2 is a
 * data row. With a header, data rows start at adapter position 1, so bind subtracts one to get the
 * list index.
 */
public class JalrodexLinePlanAdapter extends RecyclerView.Adapter {

    /**
     * Selects both the list counted by getDataCount and the bind method used for data rows, so
     * changing it without a notify leaves the shown rows out of step with getItemCount.
     * setFooterView forces it back to true.
     */
    private boolean historyMode = true;
    /**
     * Either view may be null; each non-null one adds one position to getItemCount and claims view
     * type 0 or 1.
     */
    private View headerView;
    private View footerView;
    private List<Transfer> historyList;
    private List<LinePlanBean> planList;
    private TransferOnCliclListener transferListener;
    private Activity activity;
    /**
     * Turns every image tag in a plan title into the same trans_stop_orientation drawable,
     * whatever its source attribute. Bounds are set to the intrinsic size because a drawable's
     * bounds start empty, and an image span draws it at that empty size.
     */
    private Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = activity.getResources().getDrawable(R.drawable.trans_stop_orientation);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }
    };

    /**
     * Receives the Transfer of a tapped history row; while no listener is set, taps on history
     * rows do nothing.
     */
    public interface TransferOnCliclListener {
        void searchRout(Transfer transfer);
    }

    public void setTransferListener(TransferOnCliclListener transferListener) {
        this.transferListener = transferListener;
    }

    /**
     * Both lists start empty and are afterwards only cleared and refilled, never reassigned, so
     * the references stay fixed for the adapter's life.
     */
    public JalrodexLinePlanAdapter(Activity activity) {
        this.activity = activity;
        historyList = new ArrayList<>();
        planList = new ArrayList<>();
    }

    public void setHistoryMode(boolean historyMode) {
        this.historyMode = historyMode;
    }

    public boolean isHistoryMode() {
        return this.historyMode;
    }

    /**
     * Copies the given items into the existing list, so later changes to the caller's list do not
     * reach the adapter. It does not notify the RecyclerView; the caller must do so, or the rows
     * and the count disagree. A null argument throws from the ArrayList copy.
     */
    public void setHistoryList(List<Transfer> historyList) {
        this.historyList.clear();
        this.historyList.addAll(new ArrayList<>(historyList));
    }

    /**
     * Same copy-and-refill rule as setHistoryList; these plans are only counted and shown while
     * historyMode is false.
     */
    public void setPlanList(List<LinePlanBean> planList) {
        this.planList.clear();
        this.planList.addAll(new ArrayList<>(planList));
    }


    /**
     * A view type of 0 or 1 yields the header or footer only while that view is set; every other
     * case, including type 0 with no header, inflates the item_line_plan row, which holds both the
     * history and the plan sub-layouts.
     */
    public BaseRecycleViewHolder createItemHolder(ViewGroup parent, int viewType) {
        BaseRecycleViewHolder okHolder = null;
        if (this.headerView != null && viewType == 0) {
            okHolder = new BaseRecycleViewHolder(this.headerView);
        } else if (this.footerView != null && viewType == 1) {
            okHolder = new BaseRecycleViewHolder(this.footerView);
        } else {
            okHolder = new BaseRecycleViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_line_plan, null));
        }
        return okHolder;
    }

    /**
     * Bind subtracts one for the header when a header is set. Header and footer positions are
     * skipped.
     */
    public void bindItemHolder(BaseRecycleViewHolder holder, final int position) {
        // The type is worked out again from the position so header and footer slots are left
        // unbound; their views arrive ready-made.
        int itemType = getItemViewType(position);
        // Example: with a header, adapter position 3 reads list index 2; without one it reads
        // index 3.
        int index = headerView != null ? position - 1 : position;
        if (itemType == 2) {
            if (historyMode) {
                bindHistoryItem(holder, index);
            } else {
                bindPlanItem(holder, index);
            }
        }
    }

    /**
     * Data count plus one per set extra view. Example: a header, a footer and 3 items in the
     * current list give a count of 5.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        if (headerView == null && footerView == null) {
            count = getDataCount();

        } else if (headerView == null && footerView != null) {
            count = getDataCount() + 1;
        } else if (headerView != null && footerView == null) {
            count = getDataCount() + 1;
        } else if (headerView != null && footerView != null) {
            count = getDataCount() + 2;
        }
        return count;
    }

    public void setHeaderView(View headerView) {
        // Reports position 0 as inserted, which shifts every data row down by one and makes
        // bindItemHolder subtract one from here on.
        this.headerView = headerView;
        notifyItemInserted(0);
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        // historyMode is forced true before the count is read, so the footer slot is computed from
        // the history list. Example: a header, a footer and 3 history items give a count of 5, and
        // position 4 is reported as inserted.
        historyMode = true;
        notifyItemInserted(getItemCount() - 1);
    }

    public void removeFooterView() {
        if (footerView != null) {
            // Notifies before clearing the field so getItemCount still includes the footer and the
            // last position is the footer's slot. Example: a header, a footer and 2 items give a
            // count of 4, so position 3 is reported as removed.
            notifyItemRemoved(getItemCount() - 1);
            this.footerView = null;
        }
    }

    /**
     * Size of whichever list historyMode selects; the other list's size plays no part in
     * positions.
     */
    private int getDataCount() {
        return historyMode ? historyList.size() : planList.size();
    }

    /**
     * With a header present, position 0 is type 0. With only a footer, position 0 is a data row
     * unless it is the footer slot.
     */
    @Override
    public int getItemViewType(int position) {
        // Example: a header, a footer and 2 data rows give a count of 4, so position 0 is type 0,
        // position 3 is type 1, and positions 1 and 2 are type 2.
        int itemType = 2;
        if (this.headerView == null && this.footerView == null) {
            itemType = 2;
        } else {
            if (position == 0 && this.headerView != null) {
                itemType = 0;
                return itemType;
            }
            // Checked after the header, so the header position is never taken for the footer.
            if (this.footerView != null && position == getItemCount() - 1) {
                itemType = 1;
                return itemType;
            }
        }
        return itemType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns holders from createItemHolder,
        // which are all BaseRecycleViewHolder.
        bindItemHolder((BaseRecycleViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    private void bindHistoryItem(BaseRecycleViewHolder holder, final int position) {
        // The row carries both sub-layouts, and a recycled holder may last have shown a plan, so
        // the plan tail is hidden and the history block is shown on each bind.
        RelativeLayout planLayout = holder.getView(R.id.line_plan_tail);
        planLayout.setVisibility(View.GONE);
        LinearLayout historyLayout = holder.getView(R.id.linear_history);
        historyLayout.setVisibility(View.VISIBLE);
        TextView startNameTv = holder.getView(R.id.histroy_start);
        TextView endNameTv = holder.getView(R.id.histroy_end);
        LinearLayout linearHistory = holder.getView(R.id.linear_history);
        Transfer historyItem;
        // The size check only guards against an empty list; the position must still be below the
        // list size.
        if (historyList != null && historyList.size() > 0) {
            linearHistory.setVisibility(View.VISIBLE);
            historyItem = historyList.get(position);
            startNameTv.setText(historyItem.getStartPosition());
            endNameTv.setText(historyItem.getEndPosition());
        }
        // The listener keeps the index, not the item, and looks it up at tap time, so it hands
        // over whatever Transfer sits at that index after any later setHistoryList.
        historyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (transferListener != null) {
                    transferListener.searchRout(historyList.get(position));
                }
            }
        });
    }

    private void bindPlanItem(BaseRecycleViewHolder holder, final int position) {
        // The mirror of bindHistoryItem: the history block is hidden and the plan tail shown,
        // because the holder may have last displayed a history row.
        LinearLayout hitoryLayout = holder.getView(R.id.linear_history);
        hitoryLayout.setVisibility(View.GONE);
        RelativeLayout planLayout = holder.getView(R.id.line_plan_tail);
        planLayout.setVisibility(View.VISIBLE);
        TextView planTitle = holder.getView(R.id.discribleView);
        TextView planSubTitle = holder.getView(R.id.distanceView);
        ImageView lineOneType = holder.getView(R.id.line_one_type);
        ImageView lineTwoType = holder.getView(R.id.line_two_type);
        ImageView lineThreeType = holder.getView(R.id.line_three_type);
        ImageView lineFourType = holder.getView(R.id.line_four_type);
        // The title is parsed as HTML, with each image tag resolved through imageGetter.
        Spanned spanned = Html.fromHtml(planList.get(position).getTitle(), imageGetter, null);
        planTitle.setText(spanned);
        planSubTitle.setText(planList.get(position).getSubTitle());
        String markTypes;

        // With no tag, the else branch below hides all four icon slots.
        if (!TextUtils.isEmpty(planList.get(position).getRightTag())) {
            markTypes = planList.get(position).getRightTag();
            LinePlanBean planBean = planList.get(position);
            // Tags are dash-separated and sorted as strings, so the slots fill in ascending tag
            // order. Example: "2-0" becomes ["0", "2"], which puts line_plan_fastest in slot one
            // and line_plan_trans_least in slot two.
            String[] types = markTypes.split("-");
            Arrays.sort(types);
            if (types.length > 0 && types != null) {

                // Each length branch first sets how many slots are visible, then maps slot i from
                // types[i]: "0" to line_plan_fastest, "1" to line_plan_walk_least, "2" to
                // line_plan_trans_least, while "3" hides that slot.
                if (types.length == 1) {
                    lineOneType.setVisibility(View.VISIBLE);
                    lineTwoType.setVisibility(View.GONE);
                    lineThreeType.setVisibility(View.GONE);
                    lineFourType.setVisibility(View.GONE);
                    switch (types[0]) {
                        case "0":
                            lineOneType.setVisibility(View.VISIBLE);
                            lineOneType.setImageResource(R.drawable.line_plan_fastest);
                            break;
                        case "1":
                            lineOneType.setVisibility(View.VISIBLE);
                            lineOneType.setImageResource(R.drawable.line_plan_walk_least);
                            break;
                        case "2":
                            lineOneType.setVisibility(View.VISIBLE);
                            lineOneType.setImageResource(R.drawable.line_plan_trans_least);
                            break;
                        case "3":
                            lineOneType.setVisibility(View.GONE);
                            lineOneType.setImageResource(R.drawable.line_plan_cost_least);
                            break;
                        default:
                            break;
                    }

                } else if (types.length == 2) {
                    lineOneType.setVisibility(View.VISIBLE);
                    lineTwoType.setVisibility(View.VISIBLE);
                    lineThreeType.setVisibility(View.GONE);
                    lineFourType.setVisibility(View.GONE);
                    if (types[0].equals("0")) {
                        lineOneType.setImageResource(R.drawable.line_plan_fastest);
                    } else if (types[0].equals("1")) {
                        lineOneType.setImageResource(R.drawable.line_plan_walk_least);
                    } else if (types[0].equals("2")) {
                        lineOneType.setImageResource(R.drawable.line_plan_trans_least);
                    } else if (types[0].equals("3")) {
                        lineOneType.setVisibility(View.GONE);
                    }
                    if (types[1].equals("0")) {
                        lineTwoType.setImageResource(R.drawable.line_plan_fastest);
                    } else if (types[1].equals("1")) {
                        lineTwoType.setImageResource(R.drawable.line_plan_walk_least);
                    } else if (types[1].equals("2")) {
                        lineTwoType.setImageResource(R.drawable.line_plan_trans_least);
                    } else if (types[1].equals("3")) {
                        lineTwoType.setVisibility(View.GONE);
                    }

                } else if (types.length == 3) {
                    lineOneType.setVisibility(View.VISIBLE);
                    lineTwoType.setVisibility(View.VISIBLE);
                    lineThreeType.setVisibility(View.VISIBLE);
                    lineFourType.setVisibility(View.GONE);
                    if (types[0].equals("0")) {
                        lineOneType.setImageResource(R.drawable.line_plan_fastest);
                    } else if (types[0].equals("1")) {
                        lineOneType.setImageResource(R.drawable.line_plan_walk_least);
                    } else if (types[0].equals("2")) {
                        lineOneType.setImageResource(R.drawable.line_plan_trans_least);
                    } else if (types[0].equals("3")) {
                        lineOneType.setVisibility(View.GONE);
                    }
                    if (types[1].equals("0")) {
                        lineTwoType.setImageResource(R.drawable.line_plan_fastest);
                    } else if (types[1].equals("1")) {
                        lineTwoType.setImageResource(R.drawable.line_plan_walk_least);
                    } else if (types[1].equals("2")) {
                        lineTwoType.setImageResource(R.drawable.line_plan_trans_least);
                    } else if (types[1].equals("3")) {
                        lineTwoType.setVisibility(View.GONE);
                    }
                    if (types[2].equals("0")) {
                        lineThreeType.setImageResource(R.drawable.line_plan_fastest);
                    } else if (types[2].equals("1")) {
                        lineThreeType.setImageResource(R.drawable.line_plan_walk_least);
                    } else if (types[2].equals("2")) {
                        lineThreeType.setImageResource(R.drawable.line_plan_trans_least);
                    } else if (types[2].equals("3")) {
                        lineThreeType.setVisibility(View.GONE);
                    }

                } else if (types.length == 4) {
                    lineOneType.setVisibility(View.VISIBLE);
                    lineTwoType.setVisibility(View.VISIBLE);
                    lineThreeType.setVisibility(View.VISIBLE);
                    lineFourType.setVisibility(View.VISIBLE);
                    if (types[0].equals("0")) {
                        lineOneType.setImageResource(R.drawable.line_plan_fastest);
                    } else if (types[0].equals("1")) {
                        lineOneType.setImageResource(R.drawable.line_plan_walk_least);
                    } else if (types[0].equals("2")) {
                        lineOneType.setImageResource(R.drawable.line_plan_trans_least);
                    } else if (types[0].equals("3")) {
                        lineOneType.setVisibility(View.GONE);
                        lineOneType.setImageResource(R.drawable.line_plan_cost_least);
                    }
                    if (types[1].equals("0")) {
                        lineTwoType.setImageResource(R.drawable.line_plan_fastest);
                    } else if (types[1].equals("1")) {
                        lineTwoType.setImageResource(R.drawable.line_plan_walk_least);
                    } else if (types[1].equals("2")) {
                        lineTwoType.setImageResource(R.drawable.line_plan_trans_least);
                    } else if (types[1].equals("3")) {
                        lineTwoType.setVisibility(View.GONE);
                    }
                    if (types[2].equals("0")) {
                        lineThreeType.setImageResource(R.drawable.line_plan_fastest);
                    } else if (types[2].equals("1")) {
                        lineThreeType.setImageResource(R.drawable.line_plan_walk_least);
                    } else if (types[2].equals("2")) {
                        lineThreeType.setImageResource(R.drawable.line_plan_trans_least);
                    } else if (types[2].equals("3")) {
                        lineThreeType.setVisibility(View.GONE);
                    }
                    if (types[3].equals("0")) {
                        lineFourType.setImageResource(R.drawable.line_plan_fastest);
                    } else if (types[3].equals("1")) {
                        lineFourType.setImageResource(R.drawable.line_plan_walk_least);
                    } else if (types[3].equals("2")) {
                        lineFourType.setImageResource(R.drawable.line_plan_trans_least);
                    } else if (types[3].equals("3")) {
                        lineFourType.setVisibility(View.GONE);
                    }

                }

            }
        } else {
            // Clears icons that a recycled holder may still show from an earlier plan that had
            // tags.
            lineOneType.setVisibility(View.GONE);
            lineTwoType.setVisibility(View.GONE);
            lineThreeType.setVisibility(View.GONE);
            lineFourType.setVisibility(View.GONE);
        }


        // The tap passes only the plan's list index, as the "position" extra, together with empty
        // start and destination stop names.
        planLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, TransPlanActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("startStopName", "");
                intent.putExtra("destStopName", "");
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Empties the history and redraws every row; historyMode is left unchanged, so the row count
     * drops to zero only in history mode.
     */
    public void clearHistory() {
        historyList.clear();
        notifyDataSetChanged();
    }

    /**
     * Same as clearHistory for the plan list; the rows shrink only while historyMode is false.
     */
    public void clearPlans() {
        planList.clear();
        notifyDataSetChanged();
    }

}
