/*
 * Relays an IWXAPI authorization result inside the app. onCreate hands the launching intent to the
 * API, which calls back onResp. onResp broadcasts a "weixincode" intent carrying a "code" extra
 * and then closes the activity.
 */
package com.zenviren.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:

                // On success the response is cast to SendAuth.Resp to read its authorization code.
                String code = ((SendAuth.Resp) resp).code;
                Intent intent = new Intent("weixincode");
                // setPackage limits delivery to receivers in this app's own package.
                intent.setPackage(getPackageName());
                Bundle bundle = new Bundle();
                bundle.putString("code", code);
                intent.putExtras(bundle);
                sendBroadcast(intent);
                break;
            default:
                // Any other error code sends the same broadcast with an empty code extra, so
                // listeners hear back in both cases.
                Intent intent1 = new Intent("weixincode");
                intent1.setPackage(getPackageName());
                Bundle bundle1 = new Bundle();
                bundle1.putString("code", "");
                intent1.putExtras(bundle1);
                sendBroadcast(intent1);
            break;
        }
        finish();
    }

}
