// Stand-in for the Weibo SDK (sign-in only): its error type (never raised by this stand-in).
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
}
