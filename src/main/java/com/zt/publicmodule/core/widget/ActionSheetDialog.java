package com.zt.publicmodule.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zt.publicmodule.R;

/**
 * Sheet of choices that rises from the bottom of the screen, built from the given layout; the
 * caller finds its buttons through getContentView().
 */
public class ActionSheetDialog extends Dialog {

    private final View contentView;

    public ActionSheetDialog(Context context, int layoutResId) {
        super(context, R.style.slideDialog);
        // Inflated with no parent, so the layout root's own size params are dropped and the window
        // size set below decides the sheet's size.
        contentView = LayoutInflater.from(context).inflate(layoutResId, null);
        setContentView(contentView);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            // Pinned to the bottom edge and stretched across the full width, as tall as its
            // content. Without a window the dialog keeps the style's size.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public View getContentView() {
        return contentView;
    }
}
