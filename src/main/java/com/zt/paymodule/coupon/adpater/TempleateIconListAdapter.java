/*
 * Shows template icons as single-choice tiles with a check mark on the chosen one. The selection
 * flag lives on the IconListBean items of the caller's list, and nothing is preselected. Tapping
 * an icon clears every flag, marks that icon, reports its address and id to the listener, and
 * redraws all tiles.
 */
package com.zt.paymodule.coupon.adpater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalrodex.TQR.couponlib.model.vo.TemplateInfoBody;
import com.zt.paymodule.R;
import com.zt.publicmodule.core.net.ImgLoadTask;
import com.zt.publicmodule.core.widget.recycleview.BaseRecycleViewHolder;

import java.util.List;

public class TempleateIconListAdapter extends RecyclerView.Adapter {
    private BigBitmapChangeListener bitmapChangeListener;
    private Context context;
    /**
     * Held by reference and must not be null, because getItemCount calls size on it directly.
     */
    private List<TemplateInfoBody.IconListBean> icons;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((BaseRecycleViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public interface BigBitmapChangeListener {
        void onChange(String iconAddr, String iconId);
    }

    public TempleateIconListAdapter(Context context, List<TemplateInfoBody.IconListBean> icons) {
        this.context = context;
        this.icons = icons;
    }


    public void setBitmapChangeListener(BigBitmapChangeListener bitmapChangeListener) {
        this.bitmapChangeListener = bitmapChangeListener;
    }

    public BaseRecycleViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View childView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_coupon_gride, parent, false);
        return new BaseRecycleViewHolder(childView);
    }


    public void bindItemViewHolder(BaseRecycleViewHolder holder, int position) {
        ImageView icon = (ImageView) holder.getView(R.id.iv_coupon_bg);
        ImageView ok = (ImageView) holder.getView(R.id.iv_ok);
        final TemplateInfoBody.IconListBean iconBean = icons.get(position);
        // The check mark is set in both branches, because recycled tiles keep their old
        // visibility.
        if(iconBean.isSelected()){
            ok.setVisibility(View.VISIBLE);
        }else{
            ok.setVisibility(View.GONE);
        }

        // The default resource is used for the tile when the icon address gives no image.
        ImgLoadTask.loadImageWithDefaultRes(context, iconBean.getIconAddr(), icon, R.drawable.img_coupon_default);
        // Only the icon image takes the tap, not the whole tile.
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every item before marking one keeps at most one icon selected.
                for(TemplateInfoBody.IconListBean iconInfo:icons){
                    iconInfo.setSelected(false);
                }
                iconBean.setSelected(true);
                if(bitmapChangeListener!=null){
                    bitmapChangeListener.onChange(iconBean.getIconAddr(),iconBean.getId());
                }
                // A full redraw hides the check mark on the previously chosen tile, whose position
                // is not tracked.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return icons.size();
    }
}
