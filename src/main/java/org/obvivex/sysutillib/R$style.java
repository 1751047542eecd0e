/*
 * Holds resource IDs for the library's app themes and its custom progress style.
 */
package org.obvivex.sysutillib;

public final class R$style {
    public static final int AppBaseTheme = 2131755021;
    public static final int AppTheme = 2131755022;
    public static final int Custom_Progress = 2131755239;
}
