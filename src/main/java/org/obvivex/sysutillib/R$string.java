/*
 * Holds integer resource IDs for the library's strings. They cover dialog button and processing
 * labels, a settings menu label and two tag labels. They also cover warnings for failed network,
 * download, save or wallpaper actions, and for a missing camera, gallery, image, installed app,
 * memory or SD storage.
 */
package org.obvivex.sysutillib;

public final class R$string {
    public static final int alert_dialog_cancel = 2131689524;
    public static final int alert_dialog_ok = 2131689525;
    public static final int dlg_processing = 2131689606;
    public static final int menu_settings = 2131689666;
    public static final int tag_app_from = 2131689788;
    public static final int tag_made_with = 2131689789;
    public static final int warning_failed_connectnet = 2131689864;
    public static final int warning_failed_download = 2131689865;
    public static final int warning_failed_save = 2131689866;
    public static final int warning_failed_wallpaper = 2131689867;
    public static final int warning_no_camera = 2131689868;
    public static final int warning_no_gallery = 2131689869;
    public static final int warning_no_image = 2131689870;
    public static final int warning_no_installed = 2131689871;
    public static final int warning_no_memory = 2131689872;
    public static final int warning_no_sd = 2131689873;
    public static final int warning_no_sdmemory = 2131689874;
    public static final int warning_weichat_no_installed = 2131689875;
}
