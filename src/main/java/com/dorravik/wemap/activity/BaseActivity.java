/*
 * Base activity for the app's screens. onCreate makes the window full screen without a title bar,
 * registers the activity with App, and fetches the shared DialogFactory, AppUtils and
 * SQLDeviceImpl instances that subclasses use. Subclasses run network requests and then post
 * result codes to mHandler. mHandler hides mProgress, shows a toast where needed and calls the
 * overridable onSuccess or onAbnormal hooks. Every lifecycle method logs when LogUtil.lifeCycle is
 * set, resume and pause are reported to MobclickAgent, and onDestroy removes the activity from
 * App's list again.
 */
package com.dorravik.wemap.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dorravik.wemap.App;
import com.dorravik.wemap.R;
import com.dorravik.wemap.db.SQLDeviceImpl;
import com.dorravik.wemap.tools.AppUtils;
import com.dorravik.wemap.tools.DialogFactory;
import com.dorravik.wemap.tools.LogUtil;
import com.dorravik.wemap.tools.MyGeoCoder;
import com.dorravik.wemap.tools.MyGoogleCoder;
import com.dorravik.wemap.widget.ProgressDialog;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.http.AjaxParams;

public class BaseActivity extends FragmentActivity {
	/** 界面Tag */
	public String tag;

	public AppUtils mAppUtils = null;

	// ==============数据库
	SQLDeviceImpl sqlDeviceImpl = null;

	/** 百度地址解析 */
	protected MyGeoCoder geoCoder = null;
	/** google地址解析 */
	protected MyGoogleCoder googleCoder = null;

	private DialogFactory mDialogFactory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The simple class name is the log tag, and subclasses pass it to each request Callback,
		// so their logs carry their own name.
		tag = this.getClass().getSimpleName();

		if (LogUtil.lifeCycle)
			LogUtil.d(tag, tag + " onCreate() invoked.");

		// 全屏且无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// super.onCreate runs only after the no-title and fullscreen settings are applied, because
		// a window feature must be requested before any content is set, and subclasses set their
		// content after this call returns.
		super.onCreate(savedInstanceState);
		
		mDialogFactory = DialogFactory.getInstance();

		((App) getApplication()).addActivityToList(this);

		mAppUtils = AppUtils.getInstanceUtils(this);

		sqlDeviceImpl = SQLDeviceImpl.getInstance(this);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

	}

	/*------------Tips dialog-------------*/

	public void dismissTipsDialogs() {
		mDialogFactory.dissmissProgressDialog();
	}

	/**
	 * Shows a progress dialog through the shared DialogFactory; dismissTipsDialogs closes it
	 * through the same factory, so the two calls belong together.
	 */
	public void showTipsDialogs(String title, String msg) {
		mDialogFactory.showProgressDialog(this, title, msg);

	}
	
	/**
	 * Builds a one-button notice dialog. A title_resid of -1 keeps the layout's own title text,
	 * the summary is always set, and the confirm button only cancels the dialog.
	 */
	public void showRemindUnchoiceDialog(int title_resid, String summary){

		final View view = LayoutInflater.from(this).inflate(R.layout.remind_unchoice_dialog, null, false);
		final Dialog dialog = new Dialog(this, R.style.plan_dialog);
		dialog.setContentView(view);
		dialog.show();
		if(title_resid != -1){
			TextView titleView = (TextView) view.findViewById(R.id.title);
			titleView.setText(title_resid);
		}
		
		TextView summaryView = (TextView) view.findViewById(R.id.summary);
		summaryView.setText(summary);
		Button confirm_btn = (Button) view.findViewById(R.id.confirm_btn);
		confirm_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	dialog.cancel();	
            }
        });
	}
	
	/**
	 * Builds a two-button confirmation whose title works as in showRemindUnchoiceDialog. Cancel
	 * just closes it, while confirm runs doOperationDialog first and then closes it, so the
	 * confirmed action belongs in that override.
	 */
	public void showOperationRemindDialog(int title_resid, String summary){

		final View view = LayoutInflater.from(this).inflate(R.layout.remind_dialog, null, false);
		final Dialog dialog = new Dialog(this, R.style.plan_dialog);
		dialog.setContentView(view);
		dialog.show();
		if(title_resid != -1){
			TextView titleView = (TextView) view.findViewById(R.id.title);
			titleView.setText(title_resid);
		}
		
		TextView summaryView = (TextView) view.findViewById(R.id.summary);
		summaryView.setText(summary);
		
		Button cancel_btn = (Button) view.findViewById(R.id.cancel_btn);
		cancel_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	dialog.cancel();	
            }
        });
		
		Button confirm_btn = (Button) view.findViewById(R.id.confirm_btn);
		confirm_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	
            	doOperationDialog();
            	
            	dialog.cancel();	
            }
        });
	}
	
	/**
	 * Empty by default, so the confirm button of showOperationRemindDialog merely closes the
	 * dialog unless a subclass overrides this.
	 */
	public void doOperationDialog(){};

	ProgressDialog mProgress;

	/**
	 * Created on the thread that constructs the activity, so request callbacks that post here get
	 * their toasts and hooks run on that thread.
	 */
	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (mProgress != null)
				mProgress.setVisibility(View.GONE);

			// Codes sent by subclasses: 4884 after a successful request, 272 after a network
			// failure, and 4885 when the server reports an error with its message in msg.obj. Any
			// other code only hides the progress view.
			switch (msg.what) {
			case 4884: // 成功
				onSuccess();
				break;
			case 272: // 网络错误
				showToast("网络异常,请重试！");
				break;
			case 4885: // 服务端返回错误
				// With a null obj no toast appears, but onAbnormal is still called.
				if (msg.obj != null)
					showToast(msg.obj.toString());
				onAbnormal();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Hooks called from mHandler; they are empty here so subclasses override only the ones they
	 * need.
	 */
	public void onSuccess() {

	};

	public void onAbnormal() {

	};

	@Override
	protected void onStart() {
		if (LogUtil.lifeCycle)
			LogUtil.d(tag, tag + " onStart() invoked.");

		super.onStart();
	}

	@Override
	protected void onRestart() {
		if (LogUtil.lifeCycle)
			LogUtil.d(tag, tag + " onRestart() invoked.");

		super.onRestart();
	}

	@Override
	protected void onResume() {
		if (LogUtil.lifeCycle)
			LogUtil.d(tag, tag + " onResume() invoked.");

		super.onResume();
		// Paired with MobclickAgent.onPause in onPause, so analytics sees each screen's visible
		// time.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		if (LogUtil.lifeCycle)
			LogUtil.d(tag, tag + " onPause() invoked.");

		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		if (LogUtil.lifeCycle)
			LogUtil.d(tag, tag + " onStop() invoked.");

		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (LogUtil.lifeCycle)
			LogUtil.d(tag, tag + " onDestroy() invoked.");

		((App) getApplication()).removeActivity(this);

		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		if (LogUtil.lifeCycle)
			LogUtil.d(tag, tag + " onLowMemory() invoked.");

		super.onLowMemory();
	}

	/**
	 * Function: show the toast with resId
	 * 
	 * @param resId
	 */
	public void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Function: show the toast with message
	 * 
	 * @param msg
	 */
	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/*
	 * 添加公共访问参数
	 */
	public void addParams(AjaxParams params) {
		// One timestamp feeds both the t parameter and getSignature, so the signature matches the
		// time sent with it; AppUtils then adds the common default parameters.
		long t = System.currentTimeMillis();
		params.put("t", t + "");
		params.put("signature", mAppUtils.getSignature(t));
		mAppUtils.putDefaultParams(params);
	}

}
