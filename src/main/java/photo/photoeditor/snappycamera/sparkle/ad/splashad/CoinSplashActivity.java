/*
 * Shows a full-screen splash ad by trying ad sources from a queue one at a time, and finishes the
 * activity once the queue is empty. onCreate fills the queue with the two controllers in a random
 * order, sorts it with PriorityComparator, moves a static preloaded view into the root layout, and
 * then calls showNextAd. showNextAd takes the head of the queue. A ready SplashAdController is
 * configured and sends a load request, a ready TencentSplashController loads itself, and a source
 * that is not ready makes the method move on to the next entry. The chosen source is stored in
 * currentAd and then receives onResume and onStop.
 */
package photo.photoeditor.snappycamera.sparkle.ad.splashad;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import app.context.AppContext;
import app.splash.ad.ChuanshanjiaLoadListener;
import app.splash.ad.CoinSplashController;
import app.splash.ad.CoinSplashTencentController;
import app.splash.ad.PriorityComparator;
import app.splash.ad.SplashAdController;
import app.splash.ad.SplashAdSource;
import app.splash.ad.TencentSplashController;

import b.d.b.b.b_2;
import b.d.b.b.e.w;
import b.d.b.b.e.x;
import b.d.b.b.o_2;

import common.stats.sdk.core.event.AppUtils;

import lib.base.util.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Random;

import photo.photoeditor.snappycamera.sparkle.R$id;
import photo.photoeditor.snappycamera.sparkle.R$layout;
import photo.photoeditor.snappycamera.sparkle.ad.BaseActivity;

public class CoinSplashActivity extends BaseActivity {

    /**
     * showNextAd configures this field directly rather than the reference it takes from the queue;
     * both are the same object, because the queue only ever holds these two instances.
     */
    public final SplashAdController splashAd = new CoinSplashController(this);
    public final TencentSplashController fallbackAd = new CoinSplashTencentController(this);

    /**
     * Static, so it outlives any one activity instance; it is only attached when the activity was
     * opened at launch.
     */
    public static View preloadedView;
    public ArrayList<SplashAdSource> adQueue;
    public FrameLayout adContainer;
    public boolean fromLaunch;
    /**
     * The same value is the timeout for both sources and the delay for the controller's handler
     * message.
     */
    public int adTimeoutMillis = 2600;
    public SplashAdSource currentAd;

    public static void finishActivity(CoinSplashActivity activity) {
        activity.finish();
    }

    /**
     * Static entry points that let code holding an activity reference either end it or advance to
     * the next queued source.
     */
    public static void showNextAdOf(CoinSplashActivity activity) {
        activity.showNextAd();
    }

    @Override
    public void onCreate(final @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawable(null);
        setContentView(R$layout.activity_coinsplash);
        // Defaults to false, so an intent without this extra is treated as a background start.
        fromLaunch = getIntent().getBooleanExtra("isFromLaunch", false);

        adQueue = new ArrayList<>();
        // Ads are only queued after 2020-04-16
        Date date = new Date();
        date.setYear(120);
        date.setMonth(3);
        date.setDate(16);

        Date date1 = new Date();
        Logger.log("CoinSystemConfigure", date.toString());
        Logger.log("CoinSystemConfigure", date1.toString());
        // The comparison is strict. If the current time is not later, the queue stays empty and
        // showNextAd finishes the activity at once.
        boolean canShowTx = date1.getTime() > date.getTime();


        if (canShowTx) {
            Random random = new Random();
            int randomInt = random.nextInt(100);
            // nextInt(100) returns 0 to 99. Values 31 to 99 (69 of 100) put splashAd first, and
            // values 0 to 30 put fallbackAd first.
            if (randomInt > 30) {
                adQueue.add(splashAd);
                adQueue.add(fallbackAd);
            } else {
                adQueue.add(fallbackAd);
                adQueue.add(splashAd);
            }
        }
        // Runs after the random order and can override it. Collections.sort is stable, so the
        // random order only decides between sources the comparator treats as equal.
        Collections.sort(adQueue, new PriorityComparator(this));

        // The view is removed from any earlier parent before being added under ly_root, because a
        // View that already has a parent cannot be added again. Failures are printed and ignored.
        if (fromLaunch && preloadedView != null) {
            try {
                ViewGroup parent = (ViewGroup) preloadedView.getParent();
                if (parent != null) {
                    parent.removeView(preloadedView);
                }
                ((ViewGroup) findViewById(R$id.ly_root)).addView(preloadedView);
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        }

        adContainer = findViewById(R$id.ly_ad_container);
        showNextAd();
        // Logs one of two event names, chosen by whether the page was opened at launch.
        AppUtils.onEvent(fromLaunch ? "\u542f\u52a8Splash\u9875\u9762" : "\u540e\u53f0Splash\u9875\u9762");

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int code = event.getKeyCode();
        // Returning true consumes Back, so the user cannot leave the splash. The check reads the
        // event's key code, not the keyCode parameter.
        if (code == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stays null until a ready source starts loading, so the lifecycle calls only reach that
        // source.
        if (currentAd != null) currentAd.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (currentAd != null) currentAd.onStop();
    }

    public final void showNextAd() {
        // This is how every path ends: a queue left empty by onCreate, or a chain of sources that
        // were all not ready.
        if (adQueue.size() == 0) {
            finish();
            return;
        }
        if (adContainer == null) adContainer = findViewById(R$id.ly_ad_container);
        // Removing from the front means each source is tried at most once per activity.
        SplashAdSource ad = adQueue.remove(0);
        if (ad instanceof SplashAdController) {
            if (ad.isReady()) {
                SplashAdController controller = splashAd;
                controller.container = adContainer;
                controller.skipView = findViewById(R$id.skip_view);
                controller.fromLaunch = fromLaunch;
                controller.timeout = adTimeoutMillis;
                // Message 1 is scheduled before the load request is made, so the timer runs even
                // if the request never calls back.
                controller.handler.sendEmptyMessageDelayed(1, controller.timeout);
                controller.adNative = ((w) o_2.a()).a(this);
                int widthPixels = AppContext.context.getResources().getDisplayMetrics().widthPixels;
                int heightPixels = AppContext.context.getResources().getDisplayMetrics().heightPixels;
                boolean debugMode = AppContext.debugMode;
                // When opened at launch, a bottom strip of width / 3.6 is kept free
                int height = controller.fromLaunch ? heightPixels - (int) (widthPixels / 3.6F) : heightPixels;
                b_2 adSlot = new b_2(null);
                adSlot.a_4 = "887324001";
                adSlot.f = 1;
                adSlot.g = true;
                adSlot.b_4 = widthPixels;
                adSlot.c = height;
                adSlot.d = 0.0F;
                adSlot.e = 0.0F;
                adSlot.h = null;
                adSlot.i = 0;
                adSlot.j = null;
                adSlot.k = null;
                adSlot.l = 0;
                adSlot.m = 0;
                ((x) controller.adNative).a(adSlot, new ChuanshanjiaLoadListener(controller), controller.timeout);
                controller.reportEvent("request");
                // Set only after the request is sent, so onResume and onStop reach the controller
                // from this point on.
                currentAd = splashAd;
            } else {
                // Not ready, so the next source is tried. The recursion is no deeper than the
                // queue, which holds at most two entries.
                showNextAd();
            }
        } else if (ad instanceof TencentSplashController) {
            if (ad.isReady()) {
                // This source does its own setup, given the container, the skip view and the same
                // timeout.
                fallbackAd.load(this, adContainer, findViewById(R$id.skip_view), adTimeoutMillis);
                currentAd = fallbackAd;
            } else {
                showNextAd();
            }
        }
    }
}
