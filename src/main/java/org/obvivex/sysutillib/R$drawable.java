/*
 * Holds integer resource IDs for the library's drawables: a progress-dialog animation, twelve
 * numbered icon frames and a custom progress background.
 */
package org.obvivex.sysutillib;

public final class R$drawable {
    public static final int process_dlg_anim = 2131231062;
    public static final int process_dlg_icon_0 = 2131231063;
    public static final int process_dlg_icon_1 = 2131231064;
    /**
     * IDs follow name order, not frame number, so icon_10 and icon_11 sit between icon_1 and
     * icon_2.
     */
    public static final int process_dlg_icon_10 = 2131231065;
    public static final int process_dlg_icon_11 = 2131231066;
    public static final int process_dlg_icon_2 = 2131231067;
    public static final int process_dlg_icon_3 = 2131231068;
    public static final int process_dlg_icon_4 = 2131231069;
    public static final int process_dlg_icon_5 = 2131231070;
    public static final int process_dlg_icon_6 = 2131231071;
    public static final int process_dlg_icon_7 = 2131231072;
    public static final int process_dlg_icon_8 = 2131231073;
    public static final int process_dlg_icon_9 = 2131231074;
    public static final int progress_custom_bg = 2131231075;
}
