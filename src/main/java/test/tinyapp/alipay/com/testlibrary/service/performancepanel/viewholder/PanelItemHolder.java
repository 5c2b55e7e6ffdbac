/*
 * Caches a row's title and value TextViews when the holder is built, so both can be filled on each
 * bind without searching the row's views.
 */
package test.tinyapp.alipay.com.testlibrary.service.performancepanel.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/**
 * Item
 */
final class PanelItemHolder extends RecyclerView.ViewHolder {

    /**
     * title
     */
    TextView titleView;

    /**
     * value
     */
    TextView valueView;

    PanelItemHolder(View itemView) {
        super(itemView);
        // Both lookups search only inside itemView, so these ids must exist in this row's layout.
        titleView = (TextView) itemView.findViewById(PanelViewIds.itemTitleId);
        valueView = (TextView) itemView.findViewById(PanelViewIds.itemValueId);
    }
}
