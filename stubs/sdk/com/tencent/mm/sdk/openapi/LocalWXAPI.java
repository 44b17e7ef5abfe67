// Stand-in for the WeChat open SDK (sign-in only): no WeChat app; an auth request is granted at once
// with a fresh one-time code, delivered to the app's wxapi.WXEntryActivity as the WeChat app would.
// One WeChat user per phone (app process); WeChat's server (open.weixin.example, served by the backend
// stand-in) learns which user each code belongs to, so the backend's code exchange finds that user.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.UUID;

import standin.CloudPost;

class LocalWXAPI implements IWXAPI {
	private static final String EXTRA_CODE = "_wxapi_sendauth_resp_code";
	/** The WeChat user signed in on this phone. */
	private static final String OPENID = UUID.randomUUID().toString().replace("-", "");

	private final Context context;
	private String appId;

	LocalWXAPI(Context context, String appId) {
		this.context = context;
		this.appId = appId;
	}

	@Override
	public boolean registerApp(String appId) {
		this.appId = appId;
		return true;
	}

	/** The stand-in itself plays the WeChat app, so it is always there. */
	@Override
	public boolean isWXAppInstalled() {
		return true;
	}

	/** Only sign-in requests are known; they start the app's entry activity with a fresh code WeChat's server knows. */
	@Override
	public boolean sendReq(BaseReq req) {
		if (!(req instanceof SendAuth.Req)) {
			return false;
		}
		Intent intent = new Intent();
		intent.setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		String code = UUID.randomUUID().toString().replace("-", "");
		if (CloudPost.post("http://open.weixin.example/sns/code", "{\"code\":\"" + code + "\",\"openid\":\"" + OPENID + "\"}") == null) {
			return false;
		}
		intent.putExtra(EXTRA_CODE, code);
		context.startActivity(intent);
		return true;
	}

	/** Hands the handler the sign-in response carried by an intent from sendReq; false for others. */
	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		String code = intent == null ? null : intent.getStringExtra(EXTRA_CODE);
		if (code == null) {
			return false;
		}
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.errCode = SendAuth.Resp.ErrCode.ERR_OK;
		resp.code = code;
		handler.onResp(resp);
		return true;
	}
}
