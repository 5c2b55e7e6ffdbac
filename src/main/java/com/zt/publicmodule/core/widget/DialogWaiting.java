/*
 * A non-cancelable waiting dialog with a progress bar and a message. It is created only through
 * the static build and show methods, because both constructors are private. The show methods set
 * either the default message or a given one and display the dialog at once. Pressing back calls
 * onFinish on the public listener, if one is set, before the normal back handling.
 */
package com.zt.publicmodule.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zt.publicmodule.R;
import com.zt.publicmodule.core.net.NetResponseListener;

public class DialogWaiting extends Dialog{
    private TextView title;
    private static int default_width = 150; // 默认宽度
    private static int default_height = 80;// 默认高度
    /**发起请求后等待过程中点击返回时，取消发起的请求*/
    public NetResponseListener listener;

    private DialogWaiting(Context context) {
        this(context, default_width, default_height);
    }

    private DialogWaiting(Context context, int width, int height) {
        super(context, R.style.waitingDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.progress_layout, null);
        ProgressBar bar = (ProgressBar) view.findViewById(R.id.progress_image);
        // Above API 22, the progress bar's indeterminate drawable is replaced with the
        // waiting_anim_list_up_level_22 animation. Older versions keep the drawable defined in the
        // layout.
        if (Build.VERSION.SDK_INT > 22){
            Drawable animationDrawable = context.getApplicationContext().getResources().getDrawable(R.drawable.waiting_anim_list_up_level_22);
            bar.setIndeterminateDrawable(animationDrawable);
        }
        title = (TextView) view.findViewById(R.id.dialog_message);
        setContentView(view);

        Window mWindow = getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes() ;
        lp.gravity = Gravity.CENTER;

        // Back presses and outside touches no longer close the dialog. onBackPressed is still
        // called, so the listener still hears back presses while the dialog stays open.
        setCancelable(false);

        mWindow.setAttributes(lp);
    }

    public static DialogWaiting build(Context context) {
        return new DialogWaiting(context);
    }

    public static DialogWaiting show(Context context)
    {
        DialogWaiting dialog   = new DialogWaiting(context);
        // Reads the title field directly, whereas the other show overload looks up the same view
        // by id.
        TextView message=dialog.title;
        message.setText("请 稍 候...");
        dialog.show();
        return dialog;
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title.setText(title);
    }
    @Override
    public void onBackPressed() {
        if(listener!=null)
           listener.onFinish();
        super.onBackPressed();
    }
    public static DialogWaiting show(Context context, CharSequence strMessage)
    {
        DialogWaiting dialog =  new DialogWaiting(context);
        TextView message   =  (TextView)dialog.findViewById(R.id.dialog_message);
        message.setText(strMessage);
        dialog.show();
        return dialog;
    }

    /**
     * Closes the dialog through cancel, so any cancel listener set on it also runs.
     */
    public void dimiss() {
        this.cancel();
    }
}
