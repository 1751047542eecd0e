/*
 * Orders splash ad sources by ascending priority value, so the lowest number sorts first. The
 * activity passed to the constructor is not kept.
 */
package app.splash.ad;

import java.util.Comparator;

import photo.photoeditor.snappycamera.sparkle.ad.splashad.CoinSplashActivity;

public class PriorityComparator implements Comparator<SplashAdSource> {
    public PriorityComparator(CoinSplashActivity activity) {
    }

    @Override
    public int compare(SplashAdSource o1, SplashAdSource o2) {
        // For priorities 1 and 3 this returns -2, so the source with priority 1 comes first.
        return o1.getPriority() - o2.getPriority(); // 升序
    }
}
