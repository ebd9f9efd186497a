/*
 * Parses every answer into public fields that stay valid until the next answer arrives on the same
 * instance. Transport failures are logged under the caller's tag.
 */
package com.dorravik.wemap.callback;

import com.dorravik.wemap.tools.LogUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 服务端应答的公共解析。应答是一个 JSON 对象: {"success": true|false, "message": "...", 其他数据}。
 * 子类先调用 super.onSuccess(t)，再读 isSuccess、root、message。
 */
public class Callback extends AjaxCallBack<String> {

	public String tag;
	/** 服务端返回成功 */
	public boolean isSuccess;
	/** 整个应答对象, 无法解析时为 null */
	public JsonObject root;
	/** 服务端的提示信息 */
	public String message;

	public Callback(String tag) {
		this.tag = tag;
	}

	@Override
	public void onSuccess(String t) {
		super.onSuccess(t);
		// The fields are reset first, so values from an earlier answer never carry over into this
		// one.
		isSuccess = false;
		root = null;
		message = "";
		try {
			root = JsonParser.parseString(t).getAsJsonObject();
			JsonElement success = root.get("success");
			// A missing success key counts as failure.
			isSuccess = success != null && success.getAsBoolean();
			if (root.has("message"))
				message = root.get("message").getAsString();
		} catch (RuntimeException e) {
			LogUtil.e(tag, "bad answer: " + t);
			message = "数据格式错误";
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		LogUtil.e(tag, "request failed " + errorNo + ": " + strMsg);
	}
}
