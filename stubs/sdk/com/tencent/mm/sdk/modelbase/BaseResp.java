// Stand-in for the WeChat open SDK (sign-in only): base of responses handed back to the app.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public interface ErrCode {
		int ERR_OK = 0;
	}

	public int errCode;
}
