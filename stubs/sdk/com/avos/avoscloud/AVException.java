// Stand-in for the LeanCloud SDK: its error type (never raised by this stand-in).
package com.avos.avoscloud;

public class AVException extends Exception {
}
