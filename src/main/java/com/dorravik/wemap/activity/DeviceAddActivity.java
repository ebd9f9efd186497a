/*
 * Collects a device id and password, sends them with the logged-in account id as a POST request,
 * and keeps the device from a reply that holds exactly one entry. The overridden onSuccess hook
 * then broadcasts that device on the EventBus as an ADD DeviceEvent and closes the screen, so
 * deviceBean must be set before that hook runs. Views are wired by FinalActivity injection in
 * onCreate, and the result of the request reaches the base class only through messages on its
 * shared mHandler.
 */
package com.dorravik.wemap.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravik.wemap.R;
import com.dorravik.wemap.adapter.DeviceAdapter;
import com.dorravik.wemap.bean.DeviceBean;
import com.dorravik.wemap.callback.Callback;
import com.dorravik.wemap.event.DeviceEvent;
import com.dorravik.wemap.tools.LogUtil;
import com.dorravik.wemap.tools.SPUtil;
import com.dorravik.wemap.widget.ProgressDialog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class DeviceAddActivity extends BaseActivity {

    @ViewInject(id = R.id.device_id)
    EditText mDeviceId;

    @ViewInject(id = R.id.device_pwd)
    EditText mDevicePwd;

    @ViewInject(id = R.id.actionbar_title)
    TextView mBarTitle;

    @ViewInject(click = "onClickAction", id = R.id.actionbar_action)
    TextView mBarAction;

    @ViewInject(click = "onClickHome", id = R.id.actionbar_home)
    ImageView mBarHome;

    @ViewInject(id = R.id.pd_info)
    ProgressDialog mProgress;

    DeviceAdapter mAdapter = null;

    /**
     * Device parsed from the add reply; it stays null until a reply with exactly one entry
     * arrives, and onSuccess sends whatever it holds at that moment.
     */
    DeviceBean deviceBean = null;

    /**
     * Account id read from SPUtil in onCreate and sent as account_id with every add request; it is
     * an empty string until then.
     */
    String loginId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_add);
        // Runs after setContentView because injection looks each id up in the inflated layout;
        // before that the annotated fields would stay null.
        FinalActivity.initInjectedView(this);
        // This class declares its own mProgress, which hides the base class field of the same
        // name, so the injected view is copied into the base field explicitly.
        super.mProgress = mProgress;

        mBarTitle.setText("添加设备");
        mBarAction.setText("保存");
        loginId = SPUtil.getDefault(this).getId();
    }

    public void onClickHome(View view){
        finish();
    }

    public void onClickAction(View view){
        save();
    }

    public void save() {
        String deviceId = mDeviceId.getText()
                .toString();
        String devicePwd = mDevicePwd.getText()
                .toString();
        // Validation stops at the first empty field: an empty id shows only the id toast, even
        // when the password is empty too, and no request is sent.
        if (TextUtils.isEmpty(deviceId)) {
            showToast(R.string.toast_empty_device_id);
        } else if (TextUtils.isEmpty(devicePwd)) {
            showToast(R.string.toast_empty_pwd);
        } else {
            mProgress.setVisibility(View.VISIBLE);
            AjaxParams params = new AjaxParams();
            // Base-class parameters go in first, then the account, device id and password for this
            // request.
            addParams(params);
            params.put("account_id", loginId);
            params.put("device_id", deviceId);
            params.put("password", devicePwd);
            Callback callback = new Callback(tag){
                @Override
                public void onFailure(Throwable t, int errorNo,
                                      String strMsg) {
                    super.onFailure(t,errorNo,strMsg);
                    mHandler.sendEmptyMessage(272);
                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                   LogUtil.v(DeviceAddActivity.this.tag, "login info : "+t);
                    if (isSuccess) {
                        // The dt element of the parsed reply is read as a JSON array and mapped
                        // through a TypeToken, because a generic List type cannot be passed to
                        // Gson as a plain class.
                        JsonArray jsonArrayStr = root.get("dt").getAsJsonArray();
                        Gson gson = new Gson();
                        java.lang.reflect.Type type = new TypeToken<List<DeviceBean>>(){}.getType();
                        List<DeviceBean> list = gson.fromJson(jsonArrayStr, type);
                        // Only a one-entry list is accepted; a null list, an empty one or several
                        // devices leave deviceBean unchanged and send no handler message.
                        if(list != null && list.size() == 1){
                            deviceBean = list.get(0);
                            mHandler.sendEmptyMessage(4884);
                        }
                    }else{
                        // A refused request forwards the callback's message text as msg.obj under
                        // code 4885.
                        Message msg = new Message();
                        msg.what = 4885;
                        msg.obj = message;
                        mHandler.sendMessage(msg);
                    }
                }
            };
            FinalHttp  http = new FinalHttp();
            http.post("http://203.0.113.10:9000/android/4/s1",params, callback);
        }
    }

    @Override
    public void onSuccess(){
        super.onSuccess();
        DeviceEvent deviceEvent = new DeviceEvent();
        deviceEvent.state = DeviceEvent.STATE.ADD;
        deviceEvent.deviceBean = deviceBean;
        EventBus.getDefault().post(deviceEvent);
        finish();
    }

    @Override
    public void onAbnormal(){
        super.onAbnormal();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
