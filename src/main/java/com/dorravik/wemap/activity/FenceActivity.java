/*
 * Shows the safety fences of one device in a list and keeps that list in step with the server and
 * with the add/edit screens. onCreate reads the device from the intent, wires the adapter, starts
 * the shared location client and calls loadData once. The field list is the single store: server
 * callbacks and FenceAddModifyEvent posts change it, and onSuccess() or onEventMainThread then
 * hands it to the adapter. Adapter callbacks pass a position that indexes straight into list, so
 * list order must match the rows. EventBus registration and the location client are both released
 * in onDestroy.
 */
package com.dorravik.wemap.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.dorravik.wemap.App;
import com.dorravik.wemap.R;
import com.dorravik.wemap.adapter.FenceAdapter;
import com.dorravik.wemap.bean.DeviceBean;
import com.dorravik.wemap.bean.FenceBean;
import com.dorravik.wemap.callback.Callback;
import com.dorravik.wemap.event.FenceAddModifyEvent;
import com.dorravik.wemap.tools.LogUtil;
import com.dorravik.wemap.tools.SPUtil;
import com.dorravik.wemap.widget.ProgressDialog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * 安全围栏
 */
public class FenceActivity extends BaseActivity {

    @ViewInject(id = R.id.fencelist)
    ListView mFenceListView;
    @ViewInject(click = "onClickHome", id = R.id.actionbar_home)
    ImageView mBarHome;
    @ViewInject(click = "onClickAction", id = R.id.actionbar_action)
    TextView mBarAction;
    @ViewInject(id = R.id.actionbar_title)
    TextView mBarTitle;

    /**
     * Built in onCreate. It only receives list through setListData, so every change to list must
     * be followed by setListData or notifyDataSetChanged.
     */
    private FenceAdapter mAdapter = null;

    private String loginId = "";
    /**
     * Read from the "device" intent extra in onCreate. Every request and every intent to the
     * editors reads its device_id, so callers must supply it.
     */
    private DeviceBean deviceBean = null;
    /**
     * Appended to by loadData, changed in place by delFence and the event handler. Its indices are
     * the positions the adapter reports.
     */
    private List<FenceBean> list = new ArrayList<>();

    /**
     * Set by onItemClick so that a later MODIFY event replaces the fence that was opened for
     * editing.
     */
    private int currentPosition = 0;

    /**
     * The application's shared client, not one owned here. It is started in onCreate and stopped
     * in onDestroy.
     */
    public LocationClient locationClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fence);
        mProgress = (ProgressDialog) findViewById(R.id.pd_info);
        FinalActivity.initInjectedView(this);

        // Without this registration onEventMainThread never receives the editors'
        // FenceAddModifyEvent posts.
        EventBus.getDefault().register(this);

        deviceBean = (DeviceBean) getIntent().getSerializableExtra("device");

        mBarTitle.setText(R.string.safe_region);
        mBarAction.setText(R.string.add);
        mAdapter = new FenceAdapter(this);
        mFenceListView.setAdapter(mAdapter);

        loginId = SPUtil.getDefault(this).getId();

        locationClient = ((App) getApplication()).mLocationClient;
        locationClient.start();

        loadData();
    }

    public void onClickHome(View v) {
        finish();
    }

    /**
     * Picks the editor from the stored "map" setting. Only the English or Chinese Google label
     * selects AddModifyGeoFenceActivity; any other value, including unset, opens
     * AddModifyFenceActivity. Both take AddModifyFenceActivity's type constants.
     */
    public void onClickAction(View v) {
        Intent intent;
        String mapType = SPUtil.getDefault(this).getValue("map");
        if ("Google Map".equals(mapType) || "谷歌地图".equals(mapType)) {
            intent = new Intent(this, AddModifyGeoFenceActivity.class);
        } else {
            intent = new Intent(this, AddModifyFenceActivity.class);
        }
        intent.putExtra("type", AddModifyFenceActivity.TYPE_ADD);
        intent.putExtra("deviceId", deviceBean.device_id);
        startActivity(intent);
    }

    /**
     * Requests the fences for the logged-in account and this device. On success the "fence" array
     * is parsed with Gson into FenceBean objects and appended to list, not swapped in, which is
     * why it is only called from onCreate.
     */
    public void loadData() {
        mProgress.setVisibility(View.VISIBLE);
        AjaxParams params = new AjaxParams();
        addParams(params);
        params.put("account_id", loginId);
        params.put("device_id", deviceBean.device_id);
        Callback callback = new Callback(tag) {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                mHandler.sendEmptyMessage(0x110);
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtil.v(tag, "json : " + t);
                // isSuccess, root and message are fields of Callback that are read only after
                // super.onSuccess(t) has handled the response.
                if (isSuccess) {
                    JsonArray jsonArrayStr = root.get("fence").getAsJsonArray();

                    Gson gson = new Gson();
                    List<FenceBean> flist = gson.fromJson(jsonArrayStr,
                            new TypeToken<List<FenceBean>>() {
                            }.getType());
                    // Gson gives null when the array is JSON null. In that case nothing is added
                    // and no message is sent.
                    if (flist != null) {
                        list.addAll(flist);
                        mHandler.sendEmptyMessage(0x1314);
                    }
                } else {
                    // The server's message travels in msg.obj with code 0x1315, the same code
                    // every failed-result branch in these activities sends.
                    Message msg = new Message();
                    msg.what = 0x1315;
                    msg.obj = message;
                    mHandler.sendMessage(msg);
                }
            }
        };
        FinalHttp fh = new FinalHttp();
        fh.get("http://203.0.113.10:9000/android/11/s1", params, callback);
    }

    /**
     * 修改围栏
     */
    public void onItemClick(FenceBean fenceBean, int position) {
        // Kept so the MODIFY branch of onEventMainThread knows which entry to replace.
        currentPosition = position;
        Intent intent;
        String mapType = SPUtil.getDefault(this).getValue("map");
        if ("Google Map".equals(mapType) || "谷歌地图".equals(mapType)) {
            intent = new Intent(this, AddModifyGeoFenceActivity.class);
        } else {
            intent = new Intent(this, AddModifyFenceActivity.class);
        }
        intent.putExtra("fence", fenceBean);
        intent.putExtra("type", AddModifyFenceActivity.TYPE_MODIFY);
        intent.putExtra("deviceId", deviceBean.device_id);
        startActivity(intent);
    }



    public void onDelClick(FenceBean fenceBean, int position) {
        // Status "-1" makes delFence ask the server to delete the fence and then drop it from
        // list.
        delFence(fenceBean, position, "-1");
    }

    /**
     * 开启和关闭围栏
     */
    public void onOnOffClick(FenceBean fenceBean, int position) {
        // 与当前状态相反
        delFence(fenceBean, position, fenceBean.status.equals("1") ? "0" : "1");
    }

    /**
     * One endpoint handles delete and on/off. The status argument picks both the server action and
     * the local change made after the server confirms.
     */
    public void delFence(final FenceBean fenceBean, final int position,
                         final String status) {
        AjaxParams params = new AjaxParams();
        addParams(params);
        params.put("account_id", loginId);
        params.put("device_id", deviceBean.device_id);
        params.put("fence_id", fenceBean.fence_id);
        params.put("status", status);
        Callback callback = new Callback(tag) {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                mHandler.sendEmptyMessage(0x110);
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtil.v(tag, "json : " + t);
                if (isSuccess) {
                    // The position comes from the click, not from a lookup. After
                    // remove(position), later entries shift down by one, e.g. deleting index 1 of
                    // three moves the old index 2 to 1.
                    if (status.equals("-1")) {
                        list.remove(position);
                    } else if (status.equals("0")) {
                        list.get(position).status = "0";
                    } else if (status.equals("1")) {
                        list.get(position).status = "1";
                    }

                    mHandler.sendEmptyMessage(0x1314);
                } else {
                    Message msg = new Message();
                    msg.what = 0x1315;
                    msg.obj = message;
                    mHandler.sendMessage(msg);
                }
            }
        };
        FinalHttp fh = new FinalHttp();
        fh.get("http://203.0.113.10:9000/android/13/s1", params, callback);
    }

    /**
     * Copies list into the adapter and redraws. It is the only place where server-side changes
     * reach the rows.
     */
    @Override
    public void onSuccess() {
        super.onSuccess();
        mAdapter.setListData(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAbnormal() {
        super.onAbnormal();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with start() in onCreate. The client belongs to the application, so stopping it
        // here affects every user of it.
        locationClient.stop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * EventBus calls this on the main thread because of the method name. ADD appends the new
     * fence. MODIFY removes the entry and inserts the edited one at currentPosition, so size and
     * order stay the same, e.g. editing index 2 of five leaves five items with the new bean at 2.
     */
    public void onEventMainThread(FenceAddModifyEvent event) {
        FenceBean fenceBean = event.fenceBean;
        if (event.state == FenceAddModifyEvent.STATE.ADD) {
            list.add(fenceBean);
            mAdapter.setListData(list);
        } else if (event.state == FenceAddModifyEvent.STATE.MODIFY) {
            list.remove(currentPosition);
            list.add(currentPosition, fenceBean);
            mAdapter.setListData(list);
        } else if (event.state == FenceAddModifyEvent.STATE.DEL) {

        }
        mAdapter.notifyDataSetChanged();
    }
}
