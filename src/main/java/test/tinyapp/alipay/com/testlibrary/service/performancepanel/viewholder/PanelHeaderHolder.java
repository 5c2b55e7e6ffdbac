/*
 * Holds one header row, looking up its label TextView once at creation so later binding can set
 * text without searching the row again.
 */
package test.tinyapp.alipay.com.testlibrary.service.performancepanel.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/**
 * title
 */
final class PanelHeaderHolder extends RecyclerView.ViewHolder {

    TextView labelView;

    PanelHeaderHolder(View itemView) {
        super(itemView);
        // A missing id leaves labelView null.
        labelView = (TextView) itemView.findViewById(PanelViewIds.headerLabelId);
    }
}
