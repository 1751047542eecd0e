/*
 * Builds and starts share and mail intents. Files go out as content URIs from the app's
 * FileProvider with read permission granted, either to one named app or through a chooser; the app
 * is shared as a store link and feedback goes through a mailto intent.
 */
package app.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;

import java.io.File;

/**
 * Shares a recorded video or screenshot, the app itself, and writes the feedback mail.
 */
public class FileSharer {

    public static void share(File file, boolean isImage) {
        share(file, isImage, null);
    }

    /**
     * With a package name the file goes straight to that app; without one a chooser opens.
     */
    public static void share(File file, boolean isImage, String packageName) {
        Context context = Utils.getApp();
        // The authority is the package name plus ".fileprovider" and must match the provider in
        // the manifest; FileProvider throws IllegalArgumentException for a file outside its
        // configured paths.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(isImage ? "image/*" : "video/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (packageName != null) {
            intent.setPackage(packageName);
            ActivityUtils.startActivity(intent);
        } else {
            ActivityUtils.startActivity(Intent.createChooser(intent, null));
        }
    }

    public static void shareApp(Context context, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // A store link built from this app's package name.
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, title));
    }

    public static void sendEmail(Context context, String[] to, String subject) {
        // ACTION_SENDTO with a bare mailto URI limits the target to mail apps; there is no
        // chooser, and startActivity throws ActivityNotFoundException when no app handles it.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, to);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        context.startActivity(intent);
    }
}
