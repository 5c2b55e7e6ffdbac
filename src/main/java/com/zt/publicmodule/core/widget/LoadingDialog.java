/*
 * Builds the waiting dialog from progress_layout once in the constructor and keeps its message
 * view, so setMessage can replace the default loading text later.
 */
package com.zt.publicmodule.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zt.publicmodule.R;

/**
 * Waiting dialog shown while a screen loads its data; back closes it.
 */
public class LoadingDialog extends Dialog {

    private TextView message;

    public LoadingDialog(Context context) {
        super(context, R.style.waitingDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.progress_layout, null);
        ProgressBar bar = (ProgressBar) view.findViewById(R.id.progress_image);
        // On API 23 and above the progress bar's indeterminate drawable is swapped for the
        // animation list; older versions keep the layout's own drawable.
        if (Build.VERSION.SDK_INT > 22) {
            Drawable animationDrawable = context.getResources().getDrawable(R.drawable.waiting_anim_list_up_level_22);
            bar.setIndeterminateDrawable(animationDrawable);
        }
        message = (TextView) view.findViewById(R.id.dialog_message);
        message.setText(R.string.loading_wait);
        setContentView(view);
        // Only outside touches are disabled; the dialog stays cancelable, so back still closes it.
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(CharSequence text) {
        message.setText(text);
    }
}
