/*
 * Inflates the given layout as the whole dialog body and gives it a rounded background only when
 * the layout has none. It then sizes the window itself.
 */
package com.zt.publicmodule.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zt.publicmodule.R;

/**
 * Centred dialog with rounded corners, built from the given layout; the caller finds its buttons
 * through getContentView().
 */
public class RoundCornerDialog extends Dialog {

    private final View contentView;

    public RoundCornerDialog(Context context, int layoutResId) {
        super(context, R.style.NoBackGroundDialog);
        // Inflated with no parent, so the root's own width and height attributes are dropped and
        // the window layout below decides the size.
        contentView = LayoutInflater.from(context).inflate(layoutResId, null);
        if (contentView.getBackground() == null) {
            contentView.setBackgroundResource(R.drawable.public_dialog_bg);
        }
        setContentView(contentView);
        Window window = getWindow();
        if (window != null) {
            // 80% of the screen width
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
            // For example, a 1080 px wide screen gives 864 px, while the height wraps the content.
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public View getContentView() {
        return contentView;
    }
}
