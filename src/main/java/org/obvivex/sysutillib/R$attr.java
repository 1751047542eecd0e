/*
 * Holds the integer resource ID for the library's divider width attribute.
 */
package org.obvivex.sysutillib;

public final class R$attr {
    public static final int sysutil_dividerWidth = 2130969194;
}
