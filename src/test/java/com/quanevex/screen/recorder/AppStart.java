/*
 * One Robolectric smoke test of the app's launch path, run with native graphics so the final
 * screen can be drawn into a real bitmap. A local material server is started before the test and
 * stopped after it, and its URL is placed in MaterialHttpClient's static field for the app to use.
 * Robolectric does not start activities on its own. The test therefore follows the chain from the
 * launcher entry itself, reading each activity's started intents and building the next activity by
 * hand.
 */
package com.quanevex.screen.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import app.material.net.LocalMaterialServer;
import app.material.net.MaterialHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start: the manifest's MAIN/LAUNCHER activity, started the way Android starts it, its looper run
 * for a few seconds, the splash ad that it opens over the next screen run until it finishes; prints what the
 * screen shows and draws it to target/start.png. The material server's stand-in (stubs/) serves
 * src/test/resources/material-server on 127.0.0.1 and the app is pointed at it.
 * Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Started fresh for each test and stopped in stopMaterialServer.
     */
    private LocalMaterialServer materialServer;

    @Before
    public void startMaterialServer() throws Exception {
        materialServer = new LocalMaterialServer(new File("src/test/resources/material-server")).start();
        MaterialHttpClient.serverUrl = materialServer.url();
    }

    @After
    public void stopMaterialServer() {
        materialServer.stop();
        // Resetting the static URL keeps later tests in the same JVM from reaching the stopped
        // server.
        MaterialHttpClient.serverUrl = null;
    }

    @Test
    public void startsFromLauncherAndReachesMainActivity() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Asking the package manager for MAIN/LAUNCHER activities in this package finds the
        // manifest's entry point. get(0) throws if none is declared.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        String launcher = found.get(0).activityInfo.name;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launcher);
        Activity first = Robolectric.buildActivity(cls, launch).setup().get();
        // Four seconds of looper time let the first screen's delayed work run until it starts what
        // comes next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(first).getNextStartedActivity();
        Activity shown = first;
        // Started intents are read in order, so next holds the first one the screen started and
        // under holds the second, or null if only one was started.
        Intent under = shadowOf(first).getNextStartedActivity();
        if (under != null) { // next is the splash ad, opened over the screen under it: run it until it finishes
            Activity ad = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            // Eight seconds of looper time let the ad run, and it must have finished by then.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
            System.out.println("Splash: " + ad.getClass().getName());
            assertTrue(ad.isFinishing());
            next = under;
        }
        // If nothing was started, the first screen itself is the one printed and drawn.
        if (next != null) {
            shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        View root = shown.getWindow().getDecorView();
        System.out.println("Screen: " + shown.getClass().getName());
        print(root, "  ");
        // Math.max keeps each side at least 1 px, since createBitmap rejects a zero size when the
        // window was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The chain must end on MainActivity.
        assertEquals("com.quanevex.screen.recorder.ui.activity.MainActivity", shown.getClass().getName());
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children get the same indent as their parent, so the text prints as one flat
                // list in tree order.
                print(group.getChildAt(i), indent);
            }
        }
    }
}
