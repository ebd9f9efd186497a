/*
 * Logs a user in and sends them on to MainActivity. On first run it stores a default map choice by
 * device language. Whenever the screen resumes with a stored account id, it logs in again with the
 * saved name and password, so a returning user skips the form. login() is shared by the form, the
 * experience button and that resume path: it posts the credentials and JPush registration id,
 * saves the returned account and ad fields, and reports back through the base handler. QrEvent
 * posts fill the user name field.
 */
package com.dorravik.wemap.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.dorravik.wemap.R;
import com.dorravik.wemap.callback.Callback;
import com.dorravik.wemap.event.QrEvent;
import com.dorravik.wemap.tools.AppUtils;
import com.dorravik.wemap.tools.LogUtil;
import com.dorravik.wemap.tools.SPUtil;
import com.dorravik.wemap.widget.ProgressDialog;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class LoginActivity extends BaseActivity {
    @ViewInject(id = R.id.user_name)
    EditText mName;
    @ViewInject(id = R.id.password)
    EditText mPwd;
    @ViewInject(click = "onClickLogin", id = R.id.login)
    TextView mLoginBtn;
    @ViewInject(click = "onClickExperience", id = R.id.experience)
    TextView mExperienceTv;

    @ViewInject(click = "onClickQr", id = R.id.img_qr)
    ImageView mQrImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        FinalActivity.initInjectedView(this);
        // Needed for onEventMainThread to receive QrEvent. Undone in onDestroy.
        EventBus.getDefault().register(this);
        // The QR button is hidden, but onClickQr stays wired to it.
        mQrImg.setVisibility(View.GONE);
        mProgress = (ProgressDialog) findViewById(R.id.pd_info);
        String mapType = SPUtil.getDefault(this).getValue("map");
        // Only fills an unset value, so a map the user picked later is kept. Language "zh" stores
        // the Baidu label and any other language the Google label. FenceActivity compares against
        // these stored labels.
        if ("".equals(mapType) || mapType == null) {
            String lang = AppUtils.getInstanceUtils(this).getLang();

            if (lang.toLowerCase().equals("zh")) {
                SPUtil.getDefault(this).setValue("map", getString(R.string.baidu_map));
            } else {
                SPUtil.getDefault(this).setValue("map", getString(R.string.google_map));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including right after onCreate. A saved id alone triggers login
        // with the stored name and password.
        String userId = SPUtil.getDefault(this).getId();
        String account = SPUtil.getDefault(this).getLoginName();
        String pwd = SPUtil.getDefault(this).getPassword();
        if (userId != null && !"".equals(userId)) {
            login(account, pwd);
        }
    }

    public void onClickQr(View v) {
        Intent intent = new Intent(this, MipcaActivityCapture.class);
        startActivity(intent);
    }

    /**
     * Checks the name first, so with both fields empty only the empty-name toast appears.
     */
    public void onClickLogin(View v) {
        String name = mName.getText().toString();
        String pwd = mPwd.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showToast(R.string.toast_empty_name);
        } else if (TextUtils.isEmpty(pwd)) {
            showToast(R.string.toast_empty_pwd);
        } else {
            login(name, pwd);
        }
    }

    public void onClickExperience(View v) {
        // Logs in with a fixed demo account instead of the form fields.
        login("test", "123456");
    }

    public void login(final String account, final String pwd) {
        mProgress.setVisibility(View.VISIBLE);
        // The JPush registration id is sent so the server can target this device.
        String pushId = JPushInterface.getRegistrationID(this);
        AjaxParams params = new AjaxParams();
        addParams(params);
        params.put("account", account);
        params.put("password", pwd);
        params.put("push_id", pushId);
        showToast(pushId);
        Callback callback = new Callback(tag) {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                mHandler.sendEmptyMessage(0x110);
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtil.v(tag, "login info : " + t);
                if (isSuccess) {
                    // The "account" and "ad" objects and every field read below must be present in
                    // a successful reply.
                    JsonObject user = root.get("account").getAsJsonObject();
                    JsonObject ad = root.get("ad").getAsJsonObject();
                    String loginId = user.get("account_id").getAsString();
                    String loginName = user.get("user_name").getAsString();
                    String nickName = user.get("nick_name").getAsString();
                    String mobile = user.get("mobile").getAsString();
                    // Saves the password as typed, not a server value, so the resume path can log
                    // in again with it.
                    SPUtil.getDefault(LoginActivity.this).saveLoginInfo(loginId,
                            loginName, pwd, nickName, mobile);
                    SPUtil.getDefault(LoginActivity.this).setValue("img",
                            ad.get("img").getAsString());
                    SPUtil.getDefault(LoginActivity.this).setValue("url",
                            ad.get("url").getAsString());
                    Message msg = new Message();
                    msg.what = 0x1314;
                    mHandler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 0x1315;
                    msg.obj = message;
                    mHandler.sendMessage(msg);
                }
            }
        };
        FinalHttp fh = new FinalHttp();
        fh.post("http://203.0.113.10:9000/android/1/s1", params, callback);
    }

    @Override
    public void onSuccess() {
        super.onSuccess();
        // Finishing after starting MainActivity removes the login screen from the back stack.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onAbnormal() {
        super.onAbnormal();
    }

    public void onEventMainThread(QrEvent event) {
        // Puts the scanned text into the user name field only. The password still has to be typed.
        mName.setText(event.scanValue);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
