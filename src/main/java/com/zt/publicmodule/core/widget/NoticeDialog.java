/*
 * Builds, shows and returns an AlertDialog with a fixed title and one confirm button that just
 * dismisses it. The two short entry points differ only in whether the user can close it without
 * pressing that button.
 */
package com.zt.publicmodule.core.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zt.publicmodule.R;

/**
 * Small tip dialog with one confirm button.
 */
public class NoticeDialog {

    /**
     * Tip that the user must confirm: back and outside touches do not close it.
     */
    public static AlertDialog alert(Context context, String message) {
        return show(context, message, false);
    }

    public static AlertDialog show(Context context, String message) {
        // Cancelable variant: back and outside touches close it.
        return show(context, message, true);
    }

    /**
     * The dialog is already showing when returned, so callers only need the reference to dismiss
     * or query it.
     */
    public static AlertDialog show(Context context, String message, boolean cancelable) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.notice_title)
                .setMessage(message)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        // Both flags follow the one parameter, so false blocks back and outside touches alike.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        return dialog;
    }
}
