/*
 * Builds the "me" tab. Its header shows the account's name and avatar, and a badge shows the
 * unread message count. Taps open the about, settings, notice, wallet and user-info screens. The
 * wallet and user-info taps first check the login flag and send a logged-out user to phone login
 * instead. onCreateView binds the views, and each onResume rereads the stored account, then
 * refreshes the header and fetches the unread count.
 */
package com.fenvolin.bus.memodule;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvolin.bus.memodule.core.net.MeServices;
import com.fenvolin.bus.memodule.ui.AboutWbusActivity;
import com.fenvolin.bus.memodule.ui.NoticeActivity;
import com.fenvolin.bus.memodule.ui.PhoneLoginActivity;
import com.fenvolin.bus.memodule.ui.SettingSoftActivity;
import com.fenvolin.bus.memodule.ui.UserInfoActivity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zt.paymodule.activity.JalrodexCardPackActivity;
import com.zt.publicmodule.core.net.ImgLoadTask;
import com.zt.publicmodule.core.net.JalrodexResponseListener;
import com.zt.publicmodule.core.net.bean.LoginInfo;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.publicmodule.core.widget.BaseFragment;

@SuppressLint("ValidFragment")
public class MeFragment extends BaseFragment {

    /**
     * Bound in onCreateView and styled in onResume, so onResume relies on the view having been
     * created.
     */
    private RoundedImageView avatarView = null;
    private TextView nickNameView;
    /**
     * Reloaded on every resume; loadAvatar reads the avatar address from it.
     */
    private LoginInfo.LoginAccountEntity loginAccount;
    private TextView unreadCountView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getViews(inflater, R.layout.fragment_me, container, false);

        unreadCountView = (TextView) view.findViewById(R.id.unread_count);
        view.findViewById(R.id.me_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AboutWbusActivity.class));
            }
        });
        view.findViewById(R.id.toSet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SettingSoftActivity.class);
                getActivity().startActivity(intent);
            }
        });
        view.findViewById(R.id.msg_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NoticeActivity.class);
                getActivity().startActivity(intent);
            }
        });

        view.findViewById(R.id.my_wallet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (WbusPreferences.getInstance().isLogin()) {
                    JalrodexCardPackActivity.start(getActivity());
                } else {
                    Intent intent = new Intent(getActivity(), PhoneLoginActivity.class);
                    startActivityForResult(intent, 18);
                }
            }
        });
        view.findViewById(R.id.userName).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserPage();
            }
        });
        avatarView = (RoundedImageView) view.findViewById(R.id.me_icon);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserPage();
            }
        });
        // This is the same view that received the userName click listener above.
        nickNameView = (TextView) view.findViewById(R.id.userName);
        return view;
    }


    /**
     * Sends logged-in users to their profile and others to phone login; this route does not wait
     * for a result.
     */
    private void openUserPage() {
        if (WbusPreferences.getInstance().isLogin()) {
            Intent intent = new Intent(getActivity(), UserInfoActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), PhoneLoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        // Read on every resume, so a login or profile edit made on another screen shows here when
        // the user comes back.
        loginAccount = WbusPreferences.getInstance().getLoginAccount();
        String loginName = loginAccount.getLoginName();
        String nickname = loginAccount.getNickName();
        String nickName = loginAccount.getLoginName();
        // Starts from a cleared background so the launcher drawable of the logged-out style does
        // not stay after login.
        avatarView.setBackgroundResource(0);
        // The name falls back from nickname to login name. With neither, the placeholder text is
        // shown, with a 1-pixel white border and the launcher background; a named account gets no
        // border.
        if (!TextUtils.isEmpty(nickname)) {
            avatarView.setBorderWidth(0.0F);
            nickNameView.setText(nickname);
        } else if (!TextUtils.isEmpty(loginName)) {
            avatarView.setBorderWidth(0.0F);
            nickNameView.setText(loginName);
        } else if (!TextUtils.isEmpty(nickName)) {
            avatarView.setBorderWidth(0.0F);
            nickNameView.setText(nickName);
        } else {
            nickNameView.setText("未登录");
            avatarView.setBorderWidth(1.0F);
            avatarView.setBorderColor(getActivity().getResources().getColor(R.color.system_white));
            avatarView.setBackgroundResource(R.drawable.ic_launcher);
        }
        loadAvatar();
        refreshUnreadCount();
        super.onResume();
    }

    /**
     * A non-empty avatar address is loaded from the network into the view; otherwise the launcher
     * icon is used.
     */
    private void loadAvatar() {
        if (!TextUtils.isEmpty(loginAccount.getAvatar())) {
            ImgLoadTask.loadImage(this, loginAccount.getAvatar(), avatarView);
        } else if (TextUtils.isEmpty(loginAccount.getAvatar())) {
            avatarView.setImageResource(R.drawable.ic_launcher);
        }
    }

    /**
     * The badge is hidden at 0, shows "99+" above 99 and otherwise the number, so 42 shows "42"
     * and 150 shows "99+". An error leaves the badge as it was.
     */
    void refreshUnreadCount() {
        MeServices.getInstance().getMessageCount(new JalrodexResponseListener<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                if (count == 0) {
                    unreadCountView.setVisibility(View.GONE);
                } else if (count > 99) {
                    unreadCountView.setVisibility(View.VISIBLE);
                    unreadCountView.setText("99+");
                } else {
                    unreadCountView.setVisibility(View.VISIBLE);
                    unreadCountView.setText(count + "");
                }
            }

            @Override
            public void onError(Throwable e, String errorMsg) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This compares the result code, not the request code, with 18. The card pack opens
        // whenever a returning screen sets result code 18.
        if (resultCode == 18) {
            startActivity(new Intent(getActivity(), JalrodexCardPackActivity.class));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
