/*
 * Holds the resource ID for the library's custom progress layout.
 */
package org.obvivex.sysutillib;

public final class R$layout {
    public static final int progress_custom = 2131493031;
}
