/*
 * Builds a mailto feedback intent whose body is pre-filled with the app name, installed version,
 * OS release and device model, then starts it from the given context. Any failure, including
 * having no mail app to handle it, is swallowed.
 */
package app.recorder.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

public class FeedbackSender {
    public String appName = "Best Screen Recorder";

    public String mailAddress = "mailto:feedback@mail.example";

    public void sendFeedbackEmail(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse(mailAddress));
            intent.putExtra(Intent.EXTRA_SUBJECT, "for " + appName);

            // Stays null if the package lookup fails, so the body then reads "App Version:null".
            String versionName = null;

            try {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                versionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            String feedback = "App Name: " + appName
                    + " android\nApp Version:" + versionName
                    + "\nSystem Version:" + Build.VERSION.RELEASE
                    + "\nPhone:" + Build.MODEL
                    + "\n\n"
                    + "Your Question:\n";

            intent.putExtra(Intent.EXTRA_TEXT, feedback);
            // startActivity sits inside the outer catch, so when no activity handles ACTION_SENDTO
            // the call just ends silently.
            context.startActivity(intent);
        } catch (Throwable t) {
        }
    }
}
