/*
 * Builds one scrolling list with three sections from three backing lists. The first section is a
 * card header followed by the bus cards. The second is a take-bus ticket header followed by up to
 * three coupons, or one empty placeholder row. The third is a commercial header followed by up to
 * three tenant coupons, or one empty placeholder row. The setters filter or truncate the incoming
 * data. getItemCount, getItemViewType and onBindViewHolder all derive rows from the same list
 * sizes, so their position arithmetic must change together. The setters only replace list
 * contents, so the caller has to refresh the RecyclerView afterwards.
 */
package com.zt.paymodule.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.jalrodex.TQR.couponlib.model.vo.CommercialTenantBody;
import com.jalrodex.TQR.couponlib.model.vo.CouponCommonBody;
import com.zt.paymodule.R;
import com.zt.paymodule.activity.CommericalCouponListActivity;
import com.zt.paymodule.activity.TakeBusCouponListActivity;
import com.zt.paymodule.activity.TakeBusNewActivity;
import com.zt.paymodule.activity.JalrodexCouponDetaiActivity;
import com.zt.paymodule.activity.JalrodexWebActivity;
import com.zt.paymodule.coupon.activity.PurchaseCenterActivity;
import com.zt.paymodule.net.JalrodexPayConstant;
import com.zt.paymodule.net.response.BusCard;
import com.zt.publicmodule.core.Constant.PublicApplication;
import com.zt.publicmodule.core.model.ClientEvent;
import com.zt.publicmodule.core.net.ImgLoadTask;
import com.zt.publicmodule.core.net.bean.JalrodexConfigResponse;
import com.zt.publicmodule.core.util.DateUtils;
import com.zt.publicmodule.core.util.SharePrefUtil;
import com.zt.publicmodule.core.widget.recycleview.BaseRecycleViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

// 车卡卡包的adapter
public class JalrodexCardPackAdapter extends RecyclerView.Adapter<BaseRecycleViewHolder> {
    /**
     * Tenant coupons for the last section, capped at three entries by setCommercialList.
     */
    private List<CommercialTenantBody> commercialList;
    /**
     * Row type ids, used only to choose a layout in getLayoutIdForType and a binder in
     * onBindViewHolder.
     */
    private final int headCardType = 11;
    private final int cardItemType = 12;
    private final int takeBusHeaderType = 13;
    private final int takeBusTicketType = 14;
    private final int takeBusEmptyType = 15;
    private final int commercialHeaderType = 16;
    private final int commercialTicketType = 17;
    private final int commercialEmptyType = 18;

    private Activity activity;
    private List<BusCard> busCards;
    private List<CouponCommonBody> couponList;
    /**
     * Total counts shown in the section headers; they can exceed the number of rows, because the
     * lists hold at most three items.
     */
    private int takeBusNum;
    private int commercialNum;

    public JalrodexCardPackAdapter(Activity activity) {
        busCards = new ArrayList<>();
        couponList = new ArrayList<>();
        commercialList = new ArrayList<>();
        this.activity = activity;
        takeBusNum = 0;
        commercialNum = 0;
    }

    /**
     * The three header types and any unknown type share head_card_pack; the header binders tell
     * them apart by the title text they set.
     */
    private int getLayoutIdForType(int viewType) {
        int layoutId;
        switch (viewType) {
            case headCardType:
                layoutId = R.layout.head_card_pack;
                break;
            case takeBusHeaderType:
                layoutId = R.layout.head_card_pack;
                break;
            case cardItemType:
                layoutId = R.layout.item_card_pack_card;
                break;
            case takeBusTicketType:
                layoutId = R.layout.item_card_pack_take_bus_ticket;
                break;
            case takeBusEmptyType:
                layoutId = R.layout.item_card_pack_empty_ticket;
                break;
            case commercialHeaderType:
                layoutId = R.layout.head_card_pack;
                break;
            case commercialTicketType:
                layoutId = R.layout.item_card_pack_commercial_ticket;
                break;
            case commercialEmptyType:
                layoutId = R.layout.item_card_pack_commercial_empty_ticket;
                break;
            default:
                layoutId = R.layout.head_card_pack;
                break;
        }
        return layoutId;
    }

    @Override
    public BaseRecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View convertView = LayoutInflater.from(parent.getContext()).inflate(getLayoutIdForType(viewType), parent, false);
        return new BaseRecycleViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(BaseRecycleViewHolder holder, int position) {
        // The type is recomputed from the position, so binding follows the same layout rules as
        // getItemViewType.
        switch (getItemViewType(position)) {
            case headCardType:
                bindCardPackHeader(holder);
                break;
            case takeBusHeaderType:
                bindTakeBusHeader(holder);
                break;
            case commercialHeaderType:
                bindCommercialHeader(holder);
                break;
            // The empty commercial row has a static layout, so there is nothing to bind.
            case commercialEmptyType:
                break;
            case commercialTicketType:
                // Skips three headers, the bus cards and the coupon rows (one placeholder when
                // there are no coupons). Example: 2 cards and 0 coupons put the first tenant at
                // position 6, and 6-3-2-1 gives index 0.
                int commercialIndex = position - 3 - busCards.size() - (couponList.size() == 0 ? 1 : couponList.size());
                bindCommercialItem(holder, commercialList.get(commercialIndex));
                break;
            case cardItemType:
                // Position 0 is the card header, so the first card sits at position 1 and maps to
                // index 0.
                int busIndex = position - 1;
                bindBusCard(holder, busCards.get(busIndex));
                break;
            case takeBusEmptyType:
                // The buy button appears only when ticket buying is enabled in shared preferences;
                // INVISIBLE keeps its space in the row.
                if (SharePrefUtil.isBuyTicketEnabled()) {
                    holder.getView(R.id.btn_buy_ticket).setVisibility(View.VISIBLE);
                    holder.getView(R.id.btn_buy_ticket).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PurchaseCenterActivity.start(activity);
                        }
                    });
                } else {
                    holder.getView(R.id.btn_buy_ticket).setVisibility(View.INVISIBLE);
                }
                break;
            case takeBusTicketType:
                // Skips the card header, the bus cards and the take-bus header. Example: with 1
                // card, the take-bus header is at position 2 and the first coupon at 3, and 3-2-1
                // gives index 0.
                int couponListIndex = position - 2 - busCards.size();
                bindCouponItem(holder, couponList.get(couponListIndex));
                break;
            default:
                break;
        }
    }


    /**
     * Sets only the title; the count view keeps its inflated state.
     */
    private void bindCardPackHeader(final BaseRecycleViewHolder holder) {
        TextView tvType = (TextView) holder.getView(R.id.tv_head_type);
        tvType.setText(PublicApplication.getApplication().getString(R.string.card));
    }

    private void bindTakeBusHeader(final BaseRecycleViewHolder holder) {
        TextView tvType = (TextView) holder.getView(R.id.tv_head_type);
        final TextView tvNum = (TextView) holder.getView(R.id.tv_num);
        tvType.setText(R.string.take_bus_ticket);
        // The count shows takeBusNum, the total passed in by the caller, not the size of the
        // capped list; it is hidden when no coupon rows exist.
        if (couponList.size() > 0) {
            tvNum.setText(PublicApplication.getApplication().getString(R.string.card_pack_num, takeBusNum));
            tvNum.setVisibility(View.VISIBLE);
        } else {
            tvNum.setVisibility(View.INVISIBLE);
        }
        tvNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TakeBusCouponListActivity.startCouponList(activity);
            }
        });
    }

    /**
     * Mirrors bindTakeBusHeader, but uses the commercial list, the commercialNum total and the
     * commercial coupon list screen.
     */
    private void bindCommercialHeader(final BaseRecycleViewHolder holder) {
        TextView tvType = (TextView) holder.getView(R.id.tv_head_type);
        final TextView tvNum = (TextView) holder.getView(R.id.tv_num);
        tvType.setText(R.string.commercial_ticket);
        if (commercialList.size() > 0) {
            tvNum.setText(PublicApplication.getApplication().getString(R.string.card_pack_num, commercialNum));
            tvNum.setVisibility(View.VISIBLE);
        } else {
            tvNum.setVisibility(View.INVISIBLE);
        }
        tvNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommericalCouponListActivity.start(activity);
            }
        });
    }

    private void bindBusCard(final BaseRecycleViewHolder holder, final BusCard busCard) {
        TextView tvCardName = (TextView) holder.getView(R.id.tv_card_name);
        TextView tvCardNo = (TextView) holder.getView(R.id.tv_card_no);
        TextView tvPayMode = (TextView) holder.getView(R.id.tv_pay_mode);
        ImageView ivLogo = (ImageView) holder.getView(R.id.iv_logo);
        final ImageView ivState = (ImageView) holder
                .getView(R.id.iv_state);
        RelativeLayout root = (RelativeLayout) holder.getView(R.id.rl_root);

        // The cardType picks the label, logo, background and a key. The keys are the same strings
        // filterCards reads from the config. An unmatched type gives an empty key and leaves the
        // name, logo and background unset.
        final String selectedType;
        if (TextUtils.equals(busCard.getCardType(), JalrodexPayConstant.EMPTY_VALUE)) {
            tvCardName.setText(R.string.card_name);
            selectedType = "aliCard";
            ivLogo.setImageResource(R.drawable.ic_card_pack_inside_card);
            root.setBackgroundResource(R.drawable.bg_take_bus_card_alipay);
        } else if (TextUtils.equals(busCard.getCardType(), JalrodexPayConstant.SELF_CARD_PRODUCT_CODE)) {
            tvCardName.setText(R.string.card_name);
            ivLogo.setImageResource(R.drawable.ic_launcher);
            selectedType = "selfCard";
            root.setBackgroundResource(R.drawable.bg_take_bus_card_recharge);
        } else if (TextUtils.equals(busCard.getCardType(), JalrodexPayConstant.GOLD_CARD_PRODUCT_CODE)) {
            tvCardName.setText(PublicApplication.getApplication().getString(R.string.card_name));
            selectedType = "goldCard";
            ivLogo.setImageResource(R.drawable.ic_launcher);
            root.setBackgroundResource(R.drawable.bg_take_bus_card_gold_code_image);
        } else {
            selectedType = "";
        }

        tvCardNo.setText(PublicApplication.getApplication().getString(R.string.take_bus_card_no, busCard.getCardNo()));
        // Status 3 shows the not-opened icon and status 2 the refunding icon. Any other status
        // sets GONE, so a recycled row does not keep an old badge.
        if (busCard.getCardStatus() == 3) {
            ivState.setVisibility(View.VISIBLE);
            ivState.setImageResource(R.drawable.ic_card_un_open);
        } else if (busCard.getCardStatus() == 2) {
            ivState.setVisibility(View.VISIBLE);
            ivState.setImageResource(R.drawable.ic_card_refunding);
        } else {
            ivState.setVisibility(View.GONE);
        }
        tvPayMode.setVisibility(View.GONE);
        // On click, the take-bus screen opens with the card key and this activity finishes. Then a
        // select_take_bus_tab event carrying the same key is posted to EventBus subscribers.
        holder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TakeBusNewActivity.start(activity, selectedType);
                activity.finish();
                EventBus.getDefault().post(new ClientEvent("select_take_bus_tab", selectedType));

            }
        });
    }

    /**
     * Tapping the row opens the coupon detail screen with the group coupon id and the constant 12.
     */
    private void bindCouponItem(final BaseRecycleViewHolder holder, final CouponCommonBody couponCommonBody) {
        RelativeLayout rlbackGround = (RelativeLayout) holder.getView(R.id.back);
        TextView tvName = (TextView) holder.getView(R.id.tv_ticket_name);
        TextView tvActiveDate = (TextView) holder.getView(R.id.tv_active_date);
        TextView tvTicketMoney = (TextView) holder.getView(R.id.tv_ticket_money);
        TextView tvRemain = (TextView) holder.getView(R.id.tv_remain);
        rlbackGround.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JalrodexCouponDetaiActivity.start(activity, couponCommonBody.getGroupCouponId(), 12);
            }
        });

        tvName.setText(couponCommonBody.getTemplateName());
        // Shows the remaining count of this coupon group.
        tvRemain.setText("剩余" + couponCommonBody.getCouponCount() + "张");

        // Kind "3" shows the face value as money, such as 5.0 giving "¥5.0". Kind "4" shows a
        // discount, such as 8.5 giving "8.5折", and 0.0 shows the fully-free text. Any other kind
        // leaves the money text as it was.
        if ("3".equals(couponCommonBody.getCouponKind())) {
            tvTicketMoney.setText("¥" + couponCommonBody.getFaceValue());
        } else if ("4".equals(couponCommonBody.getCouponKind())) {
            if (0.0 == couponCommonBody.getFaceValue()) {
                tvTicketMoney.setText("全免");
            } else {
                tvTicketMoney.setText(couponCommonBody.getFaceValue() + "折");
            }
        }
        // Flag "1" shows permanent validity. Otherwise the overdue time is reformatted from
        // date-time to date only, such as "2020-01-31 10:00:00" giving "2020-01-31".
        if ("1".equals(couponCommonBody.getAlwaysUseFlag())) {
            tvActiveDate.setText("永久有效");
        } else {
            String overDue = DateUtils.formatDate(couponCommonBody.getOverdueTime(), "yyyy-MM-dd hh:mm:ss", "yyyy-MM-dd");
            tvActiveDate.setText("有效期至" + overDue);
        }
    }

    private void bindCommercialItem(final BaseRecycleViewHolder holder, final CommercialTenantBody tenant) {
        RelativeLayout rlbackGround = (RelativeLayout) holder.getView(R.id.back);
        RoundedImageView ivTicket = (RoundedImageView) holder.getView(R.id.iv_commercial_ticket);
        TextView tvName = (TextView) holder.getView(R.id.tv_ticket_name);
        TextView tvRemain = (TextView) holder.getView(R.id.tv_active);

        // Loads the tenant icon from its URL into the rounded image view.
        ImgLoadTask.loadImage(activity, tenant.getIconUrl(), ivTicket);

        tvName.setText(tenant.getTemplateName());
        // Shows how many days remain before the coupon expires.
        tvRemain.setText("将于" + tenant.getOverdueDay() + "天后过期");
        rlbackGround.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping opens the web screen titled with the template name at the tenant's jump
                // URL.
                JalrodexWebActivity.start(activity, tenant.getTemplateName(), tenant.getJumpUrl());
            }
        });
    }

    /**
     * Example: 2 cards, 0 coupons and 4 tenants (capped to 3 by the setter) give 1+2+1+1+1+3 = 9
     * rows.
     */
    @Override
    public int getItemCount() {
        // 卡包头部 + 已有卡片数量 + 乘车票头部＋乘车劵列表(至少为1)＋商圈券头部　＋商圈券列表(至少为１)
        return 1
                + busCards.size()
                + 1
                + (couponList.size() == 0 ? 1 : couponList.size())
                + 1
                + (commercialList.size() == 0 ? 1 : commercialList.size());
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in row order: card header, cards, take-bus header, then the coupon and
        // commercial rows, whose positions depend on whether coupons exist.
        if (position == 0) {
            return headCardType;
        } else if (position > 0 && position <= busCards.size()) {
            return cardItemType;
        } else if (position == busCards.size() + 1) {
            return takeBusHeaderType;
        } else {
            // With no coupons, a single placeholder fills position cards+2 and the commercial
            // header moves to cards+3. Every later row is a tenant, or the empty row when there
            // are no tenants.
            if (couponList.size() == 0) {
                if (position == busCards.size() + 1 + 1) {
                    return takeBusEmptyType;
                } else if (position == busCards.size() + 1 + 1 + 1) {
                    return commercialHeaderType;
                } else {
                    return commercialList.size() == 0 ? commercialEmptyType : commercialTicketType;
                }
            } else {
                // The coupons occupy positions cards+2 through cards+1+coupons. Example: 1 card
                // and 3 coupons give positions 3 to 5, with the commercial header at 6.
                if (position > busCards.size() + 1
                        && position < busCards.size() + 1 + couponList.size() + 1) {
                    return takeBusTicketType;
                } else if (position == busCards.size() + 1 + couponList.size() + 1) {
                    return commercialHeaderType;
                } else {
                    return commercialList.size() == 0 ? commercialEmptyType : commercialTicketType;
                }
            }
        }
    }

    /**
     * 过滤card
     *
     * @param cards 未过滤的busCardlist
     * @return 过滤后的
     */
    private List<BusCard> filterCards(List<BusCard> cards) {
        // Keeps only the cards whose channel id is enabled by the card list in the stored config
        // JSON. Null or empty input, or a config that parses to null, yields an empty list.
        List<Integer> channelIds = new ArrayList<>();
        List<BusCard> filterCard = new ArrayList<>();
        if (cards == null || cards.size() == 0) {
            return filterCard;
        }
        String string = SharePrefUtil.getJalrodexConfig();
        Gson gson = new GsonBuilder().create();
        JalrodexConfigResponse mJalrodexConfigResponse = gson.fromJson(string, JalrodexConfigResponse.class);
        if (mJalrodexConfigResponse != null) {
            // Maps config keys to channel ids: aliCard to 1, selfCard to 3 and goldCard to 4.
            // Other keys enable nothing.
            for (JalrodexConfigResponse.CardListEntity cardListEntity : mJalrodexConfigResponse.getCardList()) {
                if ("aliCard".equals(cardListEntity.getCardNo())) {
                    channelIds.add(1);
                } else if ("selfCard".equals(cardListEntity.getCardNo())) {
                    channelIds.add(3);
                } else if ("goldCard".equals(cardListEntity.getCardNo())) {
                    channelIds.add(4);
                }
            }
            // A card passes if its channel id is in the enabled list; duplicate ids in that list
            // have no further effect.
            for (BusCard busCard : cards) {
                if (channelIds.contains(busCard.getChannelId())) {
                    filterCard.add(busCard);
                }
            }
        }
        return filterCard;
    }

    /**
     * Replaces the contents of the existing list in place, so the adapter keeps the same list
     * object.
     */
    public void setBusCards(List<BusCard> cardList) {
        busCards.clear();
        busCards.addAll(filterCards(cardList));
    }

    public void setCouponList(List<CouponCommonBody> couponList, int takeBusNum) {
        this.couponList.clear();
        // Shows at most the first three coupons; takeBusNum keeps the full count for the header.
        // Example: 5 coupons keep indexes 0 to 2.
        int couponSize = couponList.size() <= 3 ? couponList.size() : 3;
        this.couponList.addAll(couponList.subList(0, couponSize));
        this.takeBusNum = takeBusNum;
    }

    public void setCommercialList(List<CommercialTenantBody> commercialList, int commercialNum) {
        this.commercialList.clear();
        int couponSize = commercialList.size() <= 3 ? commercialList.size() : 3;
        // Same cap of three as the coupons; commercialNum keeps the full count for the commercial
        // header.
        this.commercialList.addAll(commercialList.subList(0, couponSize));
        this.commercialNum = commercialNum;
    }
}
