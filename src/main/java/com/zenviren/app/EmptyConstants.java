/*
 * Declares a final class with no members; it defines no constants or behavior.
 */
package com.zenviren.app;

public final class EmptyConstants {
}
