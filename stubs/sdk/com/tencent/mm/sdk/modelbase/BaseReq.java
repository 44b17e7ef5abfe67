// Stand-in for the WeChat open SDK (sign-in only): base of requests sent to the WeChat app.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
