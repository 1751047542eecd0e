/*
 * Holds resource IDs for the library's message and spinner image views.
 */
package org.obvivex.sysutillib;

public final class R$id {
    public static final int message = 2131296730;
    public static final int spinnerImageView = 2131297008;
}
