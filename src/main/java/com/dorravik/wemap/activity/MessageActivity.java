/*
 * Lists alarm messages for the logged-in account and opens a map screen for the one tapped.
 * onCreate wires the injected views and the adapter, reads the account id, registers with EventBus
 * and loads every category. The action-bar popup and each MessageEvent call loadData again with a
 * category id. loadData sends the account and category ids over HTTP, refills messageList from the
 * reply's "dt" array, hands it to the adapter and posts a code to mHandler, and onSuccess then
 * refreshes the list view. Item taps pick the map screen from the saved "map" preference.
 */
package com.dorravik.wemap.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorravik.wemap.R;
import com.dorravik.wemap.adapter.MessageAdapter;
import com.dorravik.wemap.adapter.PopupListAdapter;
import com.dorravik.wemap.bean.MessageBean;
import com.dorravik.wemap.callback.Callback;
import com.dorravik.wemap.event.MessageEvent;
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
import net.tsz.afinal.core.Arrays;
import net.tsz.afinal.http.AjaxParams;

public class MessageActivity extends BaseActivity implements OnItemClickListener{
	
	@ViewInject(id=R.id.messagelist)
	ListView mMessageListView;
	@ViewInject(id = R.id.actionbar_title)
	TextView mBarTitle;
	@ViewInject(id = R.id.hline)
	View mHline;
	@ViewInject(click="onClickHome",id = R.id.actionbar_home)
	ImageView mBarHome;
	@ViewInject(click="onClickAction",id = R.id.actionbar_action)
	TextView mBarAction;
	/**
	 * Built in onCreate; loadData hands it messageList, and onSuccess tells it to redraw.
	 */
	MessageAdapter mAdapter = null;
	
	/**
	 * Read from SPUtil in onCreate and sent as account_id with every request; it stays empty until
	 * then.
	 */
	String loginId = "";
	/**
	 * Holds the last successful result; onItemClick reads it by list position, so it has to match
	 * what the adapter shows.
	 */
	ArrayList<MessageBean> messageList = new ArrayList<MessageBean>();
	// 告警所有的  类型
	private static final String TYPE_CATE_ALL = "0";
	// 进入围栏
	private static final String TYPE_CATE_FENCE = "1";
	// 电量过低
	private static final String TYPE_CATE_POWER = "2";
	// 超速
	private static final String TYPE_CATE_SPEED = "3";
	// sos 报警
	private static final String TYPE_CATE_SOS = "4";
	
	private String currentCateId = TYPE_CATE_ALL;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);

		FinalActivity.initInjectedView(this);
		mProgress = (ProgressDialog) findViewById(R.id.pd_info);
		mBarTitle.setText(R.string.tab_msg_title);
		mBarAction.setText(R.string.all);
		mBarHome.setVisibility(View.INVISIBLE);
		mAdapter = new MessageAdapter(this);
		mMessageListView.setAdapter(mAdapter);
		mMessageListView.setOnItemClickListener(this);
		
		loginId = SPUtil.getDefault(this).getId();
		
		// Registration lets onEventMainThread receive MessageEvent; onDestroy unregisters it.
		EventBus.getDefault().register(this);
		
		loadData(TYPE_CATE_ALL);

	}

	/**
	 * Created on the first action tap and reused afterwards, so the popup list and its listener
	 * are built once.
	 */
	private PopupWindow mPopupMenu;

	public void onClickAction(View v) {
		if (mPopupMenu == null) {
			View view = LayoutInflater.from(this).inflate(R.layout.list_popup,
					null);
			ListView lv = (ListView) view.findViewById(R.id.lv_list_popup);
			String[] strArray = getResources().getStringArray(R.array.warm_string);
			List<String> list = Arrays.asList(strArray);
			lv.setAdapter(new PopupListAdapter(this, list));
			lv.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Popup rows don't follow the id order: row 0 loads all, row 1 SOS id 4, row 2
					// fence id 1, row 3 power id 2 and row 4 speed id 3. Any other row loads
					// nothing but still closes the menu.
					switch (position) {
					case 0:
						loadData(TYPE_CATE_ALL);
						break;
					case 1:
						loadData(TYPE_CATE_SOS);
						break;
					case 2:
						loadData(TYPE_CATE_FENCE);
						break;
					case 3:
						loadData(TYPE_CATE_POWER);
						break;
					case 4:
						loadData(TYPE_CATE_SPEED);
						break;
					}
					mPopupMenu.dismiss();
				}
			});

			// The popup is 300 px wide and as tall as its rows; being focusable and
			// outside-touchable lets a tap elsewhere dismiss it.
			mPopupMenu = new PopupWindow(view, 300,
					LayoutParams.WRAP_CONTENT);
			mPopupMenu.setTouchable(true);
			mPopupMenu.setFocusable(true);
			mPopupMenu.setOutsideTouchable(true);
			Drawable drawable = getResources().getDrawable(R.drawable.v_line);
			mPopupMenu.setBackgroundDrawable(drawable);
		}
		// Drops below the horizontal line, shifted 1000 px to the right of the line's left edge.
		mPopupMenu.showAsDropDown(mHline, 1000, 0);
	}

	/**
	 * Shows the progress view and sends account_id, cate_id and whatever addParams adds. It
	 * answers through mHandler: 4884 after a parsed list, 4885 carrying the server message when
	 * isSuccess is false, and 272 on a network failure. The lock is held only while the request is
	 * built and handed to FinalHttp.
	 */
	public synchronized void loadData(String cateId) {
		mProgress.setVisibility(View.VISIBLE);
		AjaxParams params = new AjaxParams();
		addParams(params);
		params.put("account_id", loginId);
		params.put("cate_id", cateId);
		
		Callback callback = new Callback(tag) {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				MessageActivity.this.mHandler.sendEmptyMessage(272);
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				LogUtil.v(MessageActivity.this.tag, "info : " + t);
				if (isSuccess) {
					// "dt" must be a JSON array; the TypeToken keeps the MessageBean element type
					// that a plain List.class would lose to erasure.
					JsonArray jsonArrayStr = root.get("dt").getAsJsonArray();
					Gson gson = new Gson();
					List<MessageBean> list = gson.fromJson(jsonArrayStr,
							new TypeToken<List<MessageBean>>() {
							}.getType());
					// A null parse keeps the old list and posts nothing to the handler.
					if (list != null) {
						// Cleared and refilled in place, so the same list object is passed to the
						// adapter on every load.
						messageList.clear();
						messageList.addAll(list);
						mAdapter.setDataList(messageList);
						MessageActivity.this.mHandler.sendEmptyMessage(4884);
					}
				}else{
					// "message" is the server's message held by the callback
					Message msg = new Message();
					msg.what = 4885;
					msg.obj = message;
					MessageActivity.this.mHandler.sendMessage(msg);
				}
			}
		};

		FinalHttp fh = new FinalHttp();
		fh.get("http://203.0.113.10:9000/android/8/s1", params, callback);
	}

	@Override
	public void onSuccess() {
		super.onSuccess();
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onAbnormal() {
		super.onAbnormal();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Balances the register in onCreate so the bus stops delivering events to a destroyed
		// activity.
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * EventBus delivers this on the UI thread; any MessageEvent reloads all categories, whatever
	 * filter was chosen.
	 */
	public void onEventMainThread(MessageEvent event){
		loadData(TYPE_CATE_ALL);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// The saved map choice is matched against an English and a Chinese label; any other value,
		// null included, opens MessageMapActivity.
		String mapType = SPUtil.getDefault(this).getValue("map");
		if("Google Map".equals(mapType) || "谷歌地图".equals(mapType)){
			Intent intent = new Intent(MessageActivity.this, MessageGeoMapActivity.class);
			// The tapped bean goes as the "messageBean" extra, which MessageGeoMapActivity reads
			// back with getSerializableExtra.
			intent.putExtra("messageBean", messageList.get(position));
			startActivity(intent);
		}else{
			Intent intent = new Intent(MessageActivity.this, MessageMapActivity.class);
			intent.putExtra("messageBean", messageList.get(position));
			startActivity(intent);
		}
		
	}
}
