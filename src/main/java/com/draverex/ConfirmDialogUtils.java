/*
 * Builds and shows custom confirmation dialogs from one shared layout, in a two-button and a
 * single-button form. Each method creates the dialog, shows it, then swaps in the custom layout
 * and fills its title, message and button texts. The confirm button forwards its click to the
 * caller's listener, and the dialog is sized to 72% of the screen width and made non-cancelable.
 * The dialog is returned already showing.
 */
package com.draverex;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zt.publicmodule.R;

public class ConfirmDialogUtils {

    /**
     * Cancel dismisses the dialog, while confirm only calls the listener, so the listener must be
     * non-null and must dismiss the returned dialog itself if it should close.
     */
    public static AlertDialog showTwoButtonConfirmDialog(Activity activity,
                                                         String confirmStr,
                                                         String cancelStr,
                                                         String titleStr,
                                                         String content,
                                                         final View.OnClickListener mListener) {
        final AlertDialog dialog = new AlertDialog.Builder(activity,R.style.NoBackGroundDialog).create();
        // The dialog is shown before the window content is set, so the custom layout replaces
        // whatever AlertDialog installs when it is first shown.
        dialog.show();
        Window window = dialog.getWindow();
        //设置窗口里的内容,其中layout是dialog的xml布局文件
        window.setContentView(R.layout.dialog_custom_comfirm);
        TextView title = (TextView) window.findViewById(R.id.title);
        TextView contentTv = (TextView) window.findViewById(R.id.content);
        Button btnConfirm = (Button) window.findViewById(R.id.btn_confirm);
        Button btnCancel = (Button) window.findViewById(R.id.cancelBtn);
        title.setText(titleStr);
        contentTv.setText(content);
        btnConfirm.setText(confirmStr);
        btnCancel.setText(cancelStr);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view passed on is the confirm button, not the dialog.
                mListener.onClick(v);
            }
        });
        //设置监听事件
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Display d = activity.getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p1 = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // Width comes from the screen, not the layout: on a 1080 px wide display, 1080 × 0.72 =
        // 777.6, which the int cast truncates to 777.
        p1.width = (int) (d.getWidth() * 0.72);
        dialog.getWindow().setAttributes(p1); // 设置生效
        // With cancel turned off, Back and taps outside the dialog do nothing, so only the buttons
        // or the caller can close it.
        dialog.setCancelable(false);
        return dialog;
    }

    public static AlertDialog showSingleButtonConfirmDialog(Activity activity,
                                                            String confirmStr,
                                                            String titleStr,
                                                            String content,
                                                            final View.OnClickListener mListener) {
        final AlertDialog dialog = new AlertDialog.Builder(activity,R.style.NoBackGroundDialog).create();
        dialog.show();
        Window window = dialog.getWindow();
        //设置窗口里的内容,其中layout是dialog的xml布局文件
        window.setContentView(R.layout.dialog_custom_comfirm);
        TextView title = (TextView) window.findViewById(R.id.title);
        TextView contentTv = (TextView) window.findViewById(R.id.content);
        Button btnConfirm = (Button) window.findViewById(R.id.btn_confirm);
        Button btnCancel = (Button) window.findViewById(R.id.cancelBtn);
        View view = window.findViewById(R.id.v_line);
        // GONE hides the cancel button and its divider line and takes them out of the layout, so
        // only the confirm button shows.
        btnCancel.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        title.setText(titleStr);
        contentTv.setText(content);
        btnConfirm.setText(confirmStr);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As in the two-button dialog, the listener dismisses the dialog itself when it
                // should close.
                mListener.onClick(v);
            }
        });
        Display d = activity.getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p1 = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p1.width = (int) (d.getWidth() * 0.72);
        dialog.getWindow().setAttributes(p1); // 设置生效
        dialog.setCancelable(false);
        return dialog;
    }
}
