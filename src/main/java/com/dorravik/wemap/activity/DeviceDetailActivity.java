/*
 * Shows one device's details and settings, taken from the DeviceBean passed in the intent under
 * "device", and lets the user toggle device options, restart, reset, listen in or request a
 * refresh over HTTP. initData renders the bean into the views; each toggle reads the bean's
 * current state and calls deviceControl with a command id and an on/off value, and a successful
 * reply writes that value back into the bean and posts a MODIFY DeviceEvent. The views are redrawn
 * when a MODIFY DeviceAddDelModifyEvent arrives and App.hm holds this device, and address text
 * arrives as an AddressEvent, so the activity stays registered with EventBus from onCreate to
 * onDestroy. Restart, reset and call listen first go through a confirmation dialog, and DialogType
 * records which of them is pending.
 */
package com.dorravik.wemap.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.dorravik.wemap.App;
import com.dorravik.wemap.R;
import com.dorravik.wemap.bean.DeviceBean;
import com.dorravik.wemap.callback.Callback;
import com.dorravik.wemap.event.AddressEvent;
import com.dorravik.wemap.event.DeviceAddDelModifyEvent;
import com.dorravik.wemap.event.DeviceEvent;
import com.dorravik.wemap.tools.GpsCorrect;
import com.dorravik.wemap.tools.LogUtil;
import com.dorravik.wemap.tools.MyGeoCoder;
import com.dorravik.wemap.tools.MyGoogleCoder;
import com.dorravik.wemap.tools.SPUtil;
import com.dorravik.wemap.widget.ProgressDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class DeviceDetailActivity extends BaseActivity {

    @ViewInject(id = R.id.iv_device_photo)
    ImageView mDevicePhoto;

    @ViewInject(id = R.id.tv_device_name)
    TextView mDeviceName;

    @ViewInject(id = R.id.tv_device_imei)
    TextView mDeviceImei;

    @ViewInject(id = R.id.tv_device_power)
    TextView mDevicePower;

    @ViewInject(id = R.id.tv_device_lbs_mode)
    TextView mLbsMode;

    @ViewInject(click = "onClickRefresh", id = R.id.device_refresh)
    TextView mDeviceRefresh;

    @ViewInject(id = R.id.radio_sms)
    RadioButton mRdSms;

    @ViewInject(id = R.id.radio_phone)
    RadioButton mRdphone;

    @ViewInject(id = R.id.device_lonlat)
    TextView mDeviceLonLat;

    @ViewInject(id = R.id.device_address)
    TextView mDeviceAddress;

    @ViewInject(id = R.id.device_isline)
    TextView mDeviceIsLine;

    @ViewInject(id = R.id.device_speed)
    TextView mDeviceSpeed;

    @ViewInject(click = "onClickFrequency", id = R.id.device_frequency)
    TextView mDeviceFrequency;

    @ViewInject(click = "onClickWork", id = R.id.device_work)
    TextView mDeviceWork;

    @ViewInject(click = "onClickVibrate", id = R.id.device_vibrate)
    TextView mDeviceVibrate;

    @ViewInject(click = "onClickNoPower", id = R.id.device_nopower)
    TextView mDeviceNoPower;

    @ViewInject(click = "onClickFence", id = R.id.device_fence)
    TextView mDeviceFence;

    @ViewInject(click = "onClickNumBind", id = R.id.device_num_bind)
    TextView mDeviceNumBind;

    @ViewInject(click = "onClickSF", id = R.id.device_sf)
    TextView mDeviceSf;

    @ViewInject(click = "onClickAcc", id = R.id.device_acc)
    TextView mDeviceAcc;

    @ViewInject(click = "onClickOilPower", id = R.id.device_oil_power)
    TextView mDeviceOilPower;

    /**
     * Loads the device head icon into mDevicePhoto in initData.
     */
    private FinalBitmap mLoader = null;
    private DeviceBean deviceBean = null;
    private String loginId = "";

    /**
     * Shared on/off icons for the vibrate, ACC and no-power rows; their bounds are set once in
     * onCreate because setCompoundDrawables draws a drawable with the bounds it already has.
     */
    Drawable drawableOn = null;
    Drawable drawableOff = null;

    /**
     * One converter reused for every map lookup; initData sets its source type and coordinate
     * again before each convert.
     */
    CoordinateConverter converter = new CoordinateConverter();

    /**
     * Command ids sent as object_id by deviceControl; its success branch matches the same
     * constants to choose which status field to update, and RESTART and RESET match none of them.
     */
    public static final String phoneListen = "1";
    public static final String accOff = "2";
    public static final String SF = "7";
    public static final String VIBRATE_WRAM_ONOFF = "8";
    public static final String SOS_WRAM_ONOFF = "9";
    public static final String ACC_WRAM_ONOFF = "10";
    public static final String RESTART = "11";
    public static final String RESET = "12";
    public static final String NO_POWER_ONOFF = "13";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_device_detail);
        FinalActivity.initInjectedView(this);
        // The progress view is looked up by hand into the base class's mProgress, since this class
        // declares no field of that name.
        mProgress = (ProgressDialog) findViewById(R.id.pd_info);
        // Registration comes before initData, which may start an address lookup, and is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        mLoader = FinalBitmap.create(this);
        loginId = SPUtil.getDefault(this).getId();
        geoCoder = MyGeoCoder.getInstance();
        googleCoder = MyGoogleCoder.getInstance();
        drawableOn = getResources().getDrawable(R.drawable.setting_on);
        drawableOff = getResources().getDrawable(R.drawable.setting_off);
        drawableOn.setBounds(0, 0, drawableOn.getIntrinsicWidth(), drawableOn.getIntrinsicHeight());
        drawableOff.setBounds(0, 0, drawableOff.getIntrinsicWidth(), drawableOff.getIntrinsicHeight());
        // Without a "device" extra deviceBean is null and initData draws nothing.
        deviceBean = (DeviceBean) getIntent().getSerializableExtra("device");
        initData();
        // The listener is attached after initData, so the first setChecked does not trigger it;
        // later redraws from MODIFY events do trigger it and rely on the guard below.
        mRdSms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // initData 按已存的状态勾选时不发指令
                if (isChecked == "1".equals(deviceBean.status.sos_mode)) {
                    return;
                }
                if (isChecked) {
                    deviceControl(SOS_WRAM_ONOFF, "1");
                } else {
                    deviceControl(SOS_WRAM_ONOFF, "2");
                }
            }
        });
    }

    /**
     * Copies the bean into every view; status values are strings compared with "1", so any other
     * value, including null, shows the off state, while location is optional and skipped when
     * null.
     */
    public void initData() {
        if (deviceBean != null) {
            mLoader.display(mDevicePhoto, deviceBean.head_icon);
            mDeviceName.setText(deviceBean.nick_name);
            mDeviceImei.setText(deviceBean.imei);
            // The text is built as HTML so that the <br> tags become line breaks after
            // Html.fromHtml; a mode other than 1, 2 or 3 leaves only the leading break.
            StringBuffer workValue = new StringBuffer("\n<br>");
            if ("1".equals(deviceBean.status.work_mode.mode)) {
                workValue.append(getString(R.string.normal_name));
            } else if ("2".equals(deviceBean.status.work_mode.mode)) {
                workValue.append(getString(R.string.general_name));
            } else if ("3".equals(deviceBean.status.work_mode.mode)) {
                workValue.append(getString(R.string.long_name));
                workValue.append("\n<br>");
                workValue.append(getString(R.string.boot_time));
                String work = deviceBean.status.work_mode.work_time;
                if (!"".equals(work)) {
                    // work_time is read as HHMM: "0830" becomes "08:30; " followed by the
                    // work-time label and the sleep value, and a string shorter than four
                    // characters adds nothing after the boot-time label.
                    if (work.length() >= 4) {
                        workValue.append(work.substring(0, 2) + ":" + work.substring(2, 4) + "; ");
                        workValue.append(getString(R.string.work_time));
                        workValue.append(deviceBean.status.work_mode.sleep);
                    }
                }
            }
            mDeviceWork.setText(getString(R.string.work_mode, Html.fromHtml(workValue.toString())));

            String loop = "<br>"+deviceBean.status.loop+getString(R.string.ss);
            mDeviceFrequency.setText(getString(R.string.device_frequency, Html.fromHtml(loop)));

            mDevicePower.setText(getString(R.string.device_power, deviceBean.status.power + "%"));

            // The tag stores the value the next press would set (0 when armed, 1 otherwise) and
            // the text names that action; onClickSF reads the bean, not the tag.
            if ("1".equals(deviceBean.status.is_defend)) {
                mDeviceSf.setTag("0");
                mDeviceSf.setText(R.string.disarm);
            } else {
                mDeviceSf.setTag("1");
                mDeviceSf.setText(R.string.fortification);
            }

            // Same pattern as the arm button: acc "1" tags 0 and shows the cut-off text, anything
            // else tags 1 and shows the restore text.
            if ("1".equals(deviceBean.status.acc)) {
                mDeviceOilPower.setTag("0");
                mDeviceOilPower.setText(R.string.oil_power_onoff);
            } else {
                mDeviceOilPower.setTag("1");
                mDeviceOilPower.setText(R.string.re_oil_power_onoff);
            }

            if ("1".equals(deviceBean.online)) {
                mDeviceIsLine.setText(getString(R.string.device_status, getString(R.string.device_online)));
            } else {
                mDeviceIsLine.setText(getString(R.string.device_status, getString(R.string.device_offline)));
            }

            if ("1".equals(deviceBean.status.shake_warn)) {
                mDeviceVibrate.setCompoundDrawables(null, null, drawableOn, null);
            } else {
                mDeviceVibrate.setCompoundDrawables(null, null, drawableOff, null);
            }
            // Once the sos listener is attached, this setChecked fires it on every redraw, which
            // is why the listener compares against the stored sos_mode.
            if ("1".equals(deviceBean.status.sos_mode)) {
                mRdSms.setChecked(true);
            } else {
                mRdSms.setChecked(false);
            }
            if ("1".equals(deviceBean.status.acc_warn)) {
                mDeviceAcc.setCompoundDrawables(null, null, drawableOn, null);
            } else {
                mDeviceAcc.setCompoundDrawables(null, null, drawableOff, null);
            }
            if ("1".equals(deviceBean.status.nopower_warn)) {
                mDeviceNoPower.setCompoundDrawables(null, null, drawableOn, null);
            } else {
                mDeviceNoPower.setCompoundDrawables(null, null, drawableOff, null);
            }


            if (deviceBean.location != null) {
                if ("1".equals(deviceBean.location.loc_way)) {
                    mLbsMode.setText(getString(R.string.device_lbs_mode, "GPS"));
                } else {
                    mLbsMode.setText(getString(R.string.device_lbs_mode, "LBS"));
                }

                if (deviceBean.location.address != null && !"".equals(deviceBean.location.address)) {
                    mDeviceAddress.setText(getString(R.string.device_address, deviceBean.location.address));
                } else {
                    // No address from the server: look it up from the "lon,lat" pair on the selected map
                    String mapType = SPUtil.getDefault(this).getValue("map");
                    // lonlat holds "lon,lat", so index 1 is the latitude and index 0 the
                    // longitude; for either of the two Google map labels the pair goes through
                    // GpsCorrect.transform and its [0] and [1] are used as latitude and longitude,
                    // while otherwise the Baidu converter maps it from GPS coordinates. A value
                    // with fewer than two parts starts no lookup.
                    if (!deviceBean.location.lonlat.equals("")) {
                        String[] lonlats = deviceBean.location.lonlat.split(",");
                        if (lonlats.length > 1) {
                            if ("Google Map".equals(mapType) || "谷歌地图".equals(mapType)) {
                                double[] lonLat = GpsCorrect.transform(Double.parseDouble(lonlats[1]), Double.parseDouble(lonlats[0]));
                                com.google.android.gms.maps.model.LatLng latLng = new com.google.android.gms.maps.model.LatLng(lonLat[0], lonLat[1]);
                                googleCoder.searchAddress(latLng);
                            } else {
                                LatLng latLng = new LatLng(Double.parseDouble(lonlats[1]), Double.parseDouble(lonlats[0]));
                                converter.from(CoordinateConverter.CoordType.GPS);
                                converter.coord(latLng);
                                LatLng desLatLng = converter.convert();
                                geoCoder.searchAddress(desLatLng);
                            }
                        }
                    }
                    // The address line is cleared at once; the looked-up text replaces it when an
                    // AddressEvent arrives.
                    mDeviceAddress.setText(getString(R.string.device_address, ""));
                }

                // Only a speed above 10 is shown as a number: "35" displays as 35km/h, while "8",
                // an empty string or null shows the fixed stationary text.
                if (deviceBean.location.speed != null && !deviceBean.location.speed.equals("")
                        && Integer.parseInt(deviceBean.location.speed) > 10) {
                    mDeviceSpeed.setText(getString(R.string.device_speed, deviceBean.location.speed) + "km/h");
                } else {
                    mDeviceSpeed.setText(getString(R.string.device_speed, "静止"));
                }
                mDeviceLonLat.setText(getString(R.string.device_lonlat, deviceBean.location.lonlat));
            }
        }
    }

    /**
     * Injected like the other annotated fields; its place in the class does not affect the
     * injection.
     */
    @ViewInject(click = "onClickRestart", id = R.id.device_restart)
    TextView mDeviceRestart;

    public void onClickRefresh(View v) {
        refreshData();
    }

    /**
     * Sends the opposite of the stored is_defend: "1" sends 0, any other value sends 1.
     */
    public void onClickSF(View v) {
        if ("1".equals(deviceBean.status.is_defend)) {
            deviceControl(SF, "0");
        } else {
            deviceControl(SF, "1");
        }
    }

    /**
     * Toggles the acc state the same way, reading the bean rather than the button tag set in
     * initData.
     */
    public void onClickOilPower(View v) {
        if ("1".equals(deviceBean.status.acc)) {
            deviceControl(accOff, "0");
        } else {
            deviceControl(accOff, "1");
        }
    }

    /**
     * Only records the pending action; the command is sent from doOperationDialog.
     */
    public void onClickListen(View v) {
        DialogType = 3;
        showOperationRemindDialog(-1, getString(R.string.callback_phone));
    }

    public void onClickFence(View v) {
        Intent intent = new Intent(this, FenceActivity.class);
        intent.putExtra("device", deviceBean);
        startActivity(intent);
    }

    public void onClickNumBind(View v) {
        Intent intent = new Intent(this, SosActivity.class);
        intent.putExtra("device", deviceBean);
        startActivity(intent);
    }

    /**
     * The vibrate, no-power and ACC alarm toggles each send 0 when their stored field is "1" and 1
     * otherwise.
     */
    public void onClickVibrate(View v) {
        if ("1".equals(deviceBean.status.shake_warn)) {
            deviceControl(VIBRATE_WRAM_ONOFF, "0");
        } else {
            deviceControl(VIBRATE_WRAM_ONOFF, "1");
        }
    }

    public void onClickNoPower(View v) {
        if ("1".equals(deviceBean.status.nopower_warn)) {
            deviceControl(NO_POWER_ONOFF, "0");
        } else {
            deviceControl(NO_POWER_ONOFF, "1");
        }
    }

    public void onClickSos(View v) {
        if ("1".equals(deviceBean.status.sos_mode)) {
            deviceControl(SOS_WRAM_ONOFF, "0");
        } else {
            deviceControl(SOS_WRAM_ONOFF, "1");
        }
    }

    public void onClickAcc(View v) {
        if ("1".equals(deviceBean.status.acc_warn)) {
            deviceControl(ACC_WRAM_ONOFF, "0");
        } else {
            deviceControl(ACC_WRAM_ONOFF, "1");
        }
    }

    /**
     * Opens DataAdapterActivity for the reporting interval, passing TYPE_DATE, the related type
     * "loop" and the device.
     */
    public void onClickFrequency(View v) {
        requestData(DataAdapterActivity.TYPE_DATE, "loop");
    }

    public void onClickWork(View v) {
        Intent intent = new Intent(this, WorkModeActivity.class);
        intent.putExtra("device", deviceBean);
        startActivity(intent);
    }

    /**
     * Restart and reset only set DialogType and show the confirmation; nothing is sent until it is
     * confirmed.
     */
    public void onClickRestart(View v) {
        DialogType = 1;
        showOperationRemindDialog(-1, getString(R.string.re_start));
    }

    public void onClickReset(View v) {
        DialogType = 2;
        showOperationRemindDialog(-1, getString(R.string.re_seting));
    }

    /**
     * Pending confirmed action for doOperationDialog: 1 restart, 2 reset, 3 call listen; 0 or any
     * other value sends nothing, and the value is kept after the dialog closes.
     */
    int DialogType = 0;

    /**
     * After the base handling, sends the command chosen by DialogType, always with onoff "1".
     */
    @Override
    public void doOperationDialog() {
        super.doOperationDialog();
        if (DialogType == 1) {
            deviceControl(RESTART, "1");
        } else if (DialogType == 2) {
            deviceControl(RESET, "1");
        } else if (DialogType == 3) {
            deviceControl(phoneListen, "1");
        }
    }

    /**
     * Sends one command as a GET with account, device, command id and on/off value; objectId and
     * onoff are final so the callback can read them. On success the matching status field of the
     * shared deviceBean is set to onoff, so the next toggle reads the new state, and the MODIFY
     * DeviceEvent carries that same object.
     */
    public void deviceControl(final String objectId, final String onoff) {
        mProgress.setVisibility(View.VISIBLE);
        AjaxParams params = new AjaxParams();
        addParams(params);
        params.put("account_id", loginId);
        params.put("device_id", deviceBean.device_id);
        params.put("object_id", objectId);
        params.put("onoff", onoff);
        Callback callback = new Callback(tag) {
            @Override
            public void onFailure(Throwable t, int errorNo,
                                  String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                mHandler.sendEmptyMessage(272);
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtil.v(DeviceDetailActivity.this.tag, "json : " + t);
                if (isSuccess) {
                    DeviceEvent deviceEvent = new DeviceEvent();
                    deviceEvent.state = DeviceEvent.STATE.MODIFY;
                    if (objectId.equals(SF)) {
                        deviceBean.status.is_defend = onoff;
                    } else if (objectId.equals(accOff)) {
                        deviceBean.status.acc = onoff;
                    } else if (objectId.equals(phoneListen)) {
                        deviceBean.status.call_monitor = onoff;
                    } else if (objectId.equals(VIBRATE_WRAM_ONOFF)) {
                        deviceBean.status.shake_warn = onoff;
                    } else if (objectId.equals(SOS_WRAM_ONOFF)) {
                        deviceBean.status.sos_mode = onoff;
                    } else if (objectId.equals(ACC_WRAM_ONOFF)) {
                        deviceBean.status.acc_warn = onoff;
                    } else if (objectId.equals(NO_POWER_ONOFF)){
                        deviceBean.status.nopower_warn = onoff;
                    }
                    deviceEvent.deviceBean = deviceBean;
                    EventBus.getDefault().post(deviceEvent);
                    mHandler.sendEmptyMessage(4884);
                } else {
                    Message msg = new Message();
                    msg.what = 4885;
                    msg.obj = message;
                    mHandler.sendMessage(msg);
                }
            }
        };
        FinalHttp http = new FinalHttp();
        http.get("http://203.0.113.10:9000/android/6/s1", params, callback);
    }

    /**
     * Requests the device again with object_id "2"; on success the whole reply body is parsed as a
     * DeviceBean and posted as a MODIFY DeviceEvent, while this screen's own bean and views change
     * only through the DeviceAddDelModifyEvent handler below.
     */
    public void refreshData() {
        mProgress.setVisibility(View.VISIBLE);
        AjaxParams params = new AjaxParams();
        addParams(params);
        params.put("account_id", loginId);
        params.put("device_id", deviceBean.device_id);
        params.put("object_id", "2");
        Callback callback = new Callback(tag) {
            @Override
            public void onFailure(Throwable t, int errorNo,
                                  String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                mHandler.sendEmptyMessage(272);
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtil.v(DeviceDetailActivity.this.tag, "json : " + t);
                if (isSuccess) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<DeviceBean>() {
                    }.getType();
                    // A null parse result sends no handler message at all.
                    DeviceBean bean = gson.fromJson(t, type);
                    if(bean!=null){
                        DeviceEvent deviceEvent = new DeviceEvent();
                        deviceEvent.state = DeviceEvent.STATE.MODIFY;
                        deviceEvent.deviceBean = bean;
                        EventBus.getDefault().post(deviceEvent);
                        mHandler.sendEmptyMessage(4884);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 4885;
                    msg.obj = message;
                    mHandler.sendMessage(msg);
                }
            }
        };
        FinalHttp http = new FinalHttp();
        http.get("http://203.0.113.10:9000/android/2/s1", params, callback);
    }

    /**
     * greenrobot EventBus calls onEventMainThread on the UI thread, so views can be redrawn
     * directly; only MODIFY events for an id present in App.hm replace the local bean and
     * re-render, and all others are ignored.
     */
    public void onEventMainThread(DeviceAddDelModifyEvent event) {
        if (event.state == DeviceAddDelModifyEvent.STATE.MODIFY) {
            if (App.hm != null && App.hm.containsKey(deviceBean.device_id)) {
                deviceBean = App.hm.get(deviceBean.device_id);
                initData();
            }
        }
    }

    /**
     * Any AddressEvent overwrites the address line, whichever lookup produced it.
     */
    public void onEventMainThread(AddressEvent event) {
        mDeviceAddress.setText(getString(R.string.device_address, event.address));
    }


    @Override
    public void onDestroy() {
        // Unregisters before the base teardown so no further events reach this finished screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    public void onSuccess() {
        super.onSuccess();
        showToast(R.string.toast_success);
    }

    @Override
    public void onAbnormal() {
        super.onAbnormal();
    }

    /**
     * Opens DataAdapterActivity with the given type, the related type and the current device.
     */
    private void requestData(String type, String relatedType) {
        Intent intent = new Intent(this, DataAdapterActivity.class);
        intent.putExtra("title_type", type);
        intent.putExtra("relatedType", relatedType);
        intent.putExtra("device", deviceBean);
        startActivity(intent);
    }


}
