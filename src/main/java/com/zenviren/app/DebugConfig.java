/*
 * Holds a compile-time false flag. Callers inline its value, so changing it requires recompiling
 * them.
 */
package com.zenviren.app;

public final class DebugConfig {
    public final static boolean DEBUG_MODE = false;//如果是调试模式，则该值为true;
}
