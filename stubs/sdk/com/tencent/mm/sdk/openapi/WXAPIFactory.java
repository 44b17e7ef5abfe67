// Stand-in for the WeChat open SDK (sign-in only): creates the in-process WeChat stand-in.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new LocalWXAPI(context, appId);
	}
}
