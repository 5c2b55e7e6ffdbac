/*
 * Requests an SMS verification code for the phone number set on the button, then runs a 60-second
 * countdown before another request is allowed. The flag "isClicked" and the timestamp "time" live
 * in the "validateCode" SharedPreferences, so a button built later can resume a countdown still
 * running. A touch starts a request only while the flag is false, and the "register" operation
 * runs a registration check first. A successful send sets the flag and starts a ButtonCount, whose
 * finish stores the time and clears the flag.
 */
package com.fenvolin.bus.memodule.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Toast;

import com.fenvolin.bus.memodule.R;
import com.fenvolin.bus.memodule.core.net.MeServices;
import com.zt.publicmodule.core.net.JalrodexResponseListener;
import com.zt.publicmodule.core.util.ToastUtils;

public class ValidateCodeButtonInMe extends AppCompatButton {

    /**
     * Static, so all instances share one handle; each constructor reassigns it to the same
     * "validateCode" file.
     */
    private static SharedPreferences prefs;

    /**
     * The full countdown length, 60 s.
     */
    private static long countDownMillis = 60000;
    private String localValidateStr;
    /**
     * Drawable resource ids for the idle and counting states; zero means no background is set, so
     * every use checks for zero first.
     */
    private int nomalImageBg = 0;
    private int pressedImageBg = 0;
    private String phone;
    private String  operation;//register:注册

    private Context context;

    public ValidateCodeButtonInMe(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        prefs = context.getSharedPreferences("validateCode", Context.MODE_PRIVATE);
        // A countdown may have been left running by an earlier button; getLeftTime gives the
        // milliseconds since "time" was stored.
        if (prefs.getBoolean("isClicked", false)) {
            long loseTime = getLeftTime();
            // Example: "time" stored 20 s ago gives 20000, under 60000, so a 40000 ms ButtonCount
            // resumes; if "time" was never stored it reads as 0, the elapsed value is huge and the
            // stale flag is cleared below.
            if (loseTime < countDownMillis) {
                //获取验证码按钮置灰
                if (pressedImageBg != 0) this.setBackgroundResource(pressedImageBg);
                ButtonCount bc = new ButtonCount(countDownMillis - loseTime, 1000);
                bc.start();
            } else {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("isClicked", false);
                editor.commit();
                this.setText("获取验证码");
                if (nomalImageBg != 0) this.setBackgroundResource(nomalImageBg);
            }
        } else {
            this.setText("获取验证码");
            if (nomalImageBg != 0) this.setBackgroundResource(nomalImageBg);
        }
    }


    public String getLocalValidateStr() {
        return this.localValidateStr;
    }

    public void setLocalValidateStr(String Str) {
        localValidateStr = Str;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN while no countdown is flagged starts a request; touches during a
        // countdown fall through to return false.
        if (!prefs.getBoolean("isClicked", false) && event.getAction() == MotionEvent.ACTION_DOWN) {
            // setPhone must have been called before a touch; an empty number only shows a toast
            // and consumes the event.
            if (getPhone().equals("")) {
                Toast.makeText(context, "请输入手机号码", Toast.LENGTH_SHORT).show();
                return true;
            } else if(TextUtils.equals(operation,"register")){
                // A true result lets the code be requested; false shows the phone_registered
                // message and leaves the button idle.
                MeServices.getInstance().checkPhoneRegistered(getPhone(),0, new JalrodexResponseListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        if(aBoolean){
                            getVerificationCode();
                        }else{
                            ToastUtils.showToast(R.string.phone_registered);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, String s) {
                        ToastUtils.showToast(s);
                    }
                });
            }else{
                getVerificationCode();
            }
        }
        // Returning false without calling super.onTouchEvent leaves the event unconsumed, so no
        // click handling runs from here.
        return false;
    }

    /**
     * The countdown starts only in onSuccess, so a failed request leaves the flag false and the
     * button usable again.
     */
    private void getVerificationCode(){
        MeServices.getInstance().getVerificationCode(getPhone(),operation, new JalrodexResponseListener<String>() {
            @Override
            public void onSuccess(String s) {
                Toast.makeText(context, "短信已发送，请注意查收！", Toast.LENGTH_SHORT).show();
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("isClicked", true);
                editor.commit();
                if (pressedImageBg != 0) setBackgroundResource(pressedImageBg);
                // A fresh full-length countdown ticking once per second; "time" is not written
                // here.
                ButtonCount bc = new ButtonCount(countDownMillis, 1000);
                bc.start();
            }

            @Override
            public void onError(Throwable throwable, String s) {
                ToastUtils.showToast(s);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("isClicked", false);
                editor.commit();
                setText("点击获取验证码");
                if (nomalImageBg != 0) setBackgroundResource(nomalImageBg);
            }
        });
    }

    public class ButtonCount extends CountDownTimer {
        public ButtonCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            setText("点击获取验证码");
            if (nomalImageBg != 0) setBackgroundResource(nomalImageBg);
            SharedPreferences.Editor editor = prefs.edit();
            // Storing the finish time and clearing the flag lets the next touch request a new
            // code.
            editor.putLong("time", System.currentTimeMillis());
            editor.putBoolean("isClicked", false);
            editor.commit();
            countDownMillis = 60000;
            this.cancel();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division: 59999 ms left shows 59.
            setText(millisUntilFinished / 1000 + "秒后重试");
        }
    }

    /**
     * Writes "isClicked" back with its current value, so only the timestamp changes; the
     * constructor's resume check measures from this time.
     */
    public void setCurrentTime() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("time", System.currentTimeMillis());
        editor.putBoolean("isClicked", prefs.getBoolean("isClicked", false));
        editor.commit();

    }

    /**
     * Despite its name, returns the milliseconds elapsed since "time", not the time left; with no
     * stored time the default 0 makes it the current epoch time.
     */
    public long getLeftTime() {

        long modifyTime = prefs.getLong("time", 0);
        long currentTime = System.currentTimeMillis();
        long useTime = currentTime - modifyTime;

        return useTime;
    }


    public int getNomalImageBg() {
        return nomalImageBg;
    }

    public void setNomalImageBg(int nomalImageBg) {
        this.nomalImageBg = nomalImageBg;
    }

    public int getPressedImageBg() {
        return pressedImageBg;
    }

    public void setPressedImageBg(int pressedImageBg) {
        this.pressedImageBg = pressedImageBg;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }


}
