/*
 * Lets the logged-in user change their password. The action-bar button runs submit, which
 * validates the three fields through checkEdit and, only if they pass, posts the account, old
 * password and new password with FinalHttp. The callback reports the outcome as message codes to
 * the inherited mHandler, carrying the server's message for a rejected change. onSuccess and
 * onAbnormal are the base-class hooks this screen overrides, and onSuccess shows a confirmation
 * toast.
 */
package com.dorravik.wemap.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorravik.wemap.R;
import com.dorravik.wemap.callback.Callback;
import com.dorravik.wemap.tools.AppUtils;
import com.dorravik.wemap.tools.LogUtil;
import com.dorravik.wemap.tools.SPUtil;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class ModifyPasswordActivity extends BaseActivity {
	String loginName;
	@ViewInject(id = R.id.actionbar_title)
	TextView mBarTitle;
	@ViewInject(click = "onClickHome", id = R.id.actionbar_home)
	ImageView mBarHome;
	@ViewInject(click = "onClickAction", id = R.id.actionbar_action)
	TextView mBarAction;

	EditText old_password, password, password_;
	Button submit;
	TextView title;

	String adult_id = null;
	String adult_password = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_password_setting);
		FinalActivity.initInjectedView(this);
		mBarAction.setText(R.string.modify);
		mBarTitle.setText(R.string.modify_pwd);
		old_password = (EditText) findViewById(R.id.old_password);
		password = (EditText) findViewById(R.id.password);
		password_ = (EditText) findViewById(R.id.password_);

		// Read once here; loadData sends it as the account.
		loginName = SPUtil.getDefault(ModifyPasswordActivity.this).getLoginName();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// finish is called again after the default back handling.
		this.finish();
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
	protected void onDestroy() {
		super.onDestroy();
	}

	public void onClickHome(View v) {
		finish();
		AppUtils.closeBoard(ModifyPasswordActivity.this);
	}

	public void onClickAction(View v) {
		submit();
	}

	/**
	 * 检验有效性
	 * 
	 * @return
	 */
	private boolean checkEdit() {
		// true means valid; the checks run in order and the first failing one shows its toast and
		// ends validation.
		boolean cancel = true;
		String odlPwd = old_password.getText().toString().trim();
		String pwdMd5 = null;
		// Empty after trimming means no old password was entered, so pwdMd5 stays null and the
		// first check fails.
		if (odlPwd != null && !"".equals(odlPwd)) {
			pwdMd5 = odlPwd;
		}
		if (pwdMd5 == null || "".equals(pwdMd5.trim())) {
			Toast.makeText(ModifyPasswordActivity.this, R.string.old_password_hint, Toast.LENGTH_LONG).show();
			cancel = false;
		} else if ("".equals(password.getText().toString().trim())) {
			Toast.makeText(ModifyPasswordActivity.this, R.string.new_password_hint, Toast.LENGTH_LONG).show();
			cancel = false;
		} else if (!password_.getText().toString().trim().equals(password.getText().toString().trim())) {
			Toast.makeText(ModifyPasswordActivity.this, R.string.repassword_hint, Toast.LENGTH_LONG).show();
			cancel = false;
		}
		return cancel;
	}

	/**
	 * 点击提交
	 */
	public void submit() {
		if (checkEdit()) {
			// The same trimmed values that were validated are the ones sent.
			String odlPwd = old_password.getText().toString().trim();
			String newPwd = password.getText().toString().trim();
			loadData(odlPwd, newPwd);
		}
	}

	/**
	 * 提交修改密码到服务器
	 * 
	 * @param oldPwd
	 * @param newPwd
	 */
	public synchronized void loadData(String oldPwd, String newPwd) {
		AjaxParams params = new AjaxParams();
		// Base-class parameters are added first, then this request's own fields.
		addParams(params);
		params.put("account", loginName);
		params.put("old_password", oldPwd);
		params.put("password", newPwd);
		Callback callback = new Callback(tag) {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Network failure is reported to the handler with code 272 and no payload.
				ModifyPasswordActivity.this.mHandler.sendEmptyMessage(272);
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				LogUtil.v(ModifyPasswordActivity.this.tag, "info : " + t);
				// isSuccess and message come from the Callback base and are read after
				// super.onSuccess(t) has handled the response.
				if (isSuccess) {
					ModifyPasswordActivity.this.mHandler.sendEmptyMessage(4884);
				} else {
					Message msg = new Message();
					msg.what = 4885;
					// A rejected change forwards the server's message text as msg.obj under code
					// 4885.
					msg.obj = message;
					ModifyPasswordActivity.this.mHandler.sendMessage(msg);
				}
			}

		};
		FinalHttp fh = new FinalHttp();
		fh.post("http://203.0.113.10:9000/android/17/s1", params, callback);
	}

	@Override
	public void onSuccess() {
		super.onSuccess();
		showToast("Modify Pwd Success!");
	}

	@Override
	public void onAbnormal() {
		super.onAbnormal();
	}
}
