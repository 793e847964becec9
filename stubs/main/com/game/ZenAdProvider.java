// Stand-in for the ZenAds ad network: no ads are fetched; every show completes at once.
package com.game;

import android.app.Activity;
import android.widget.FrameLayout;

import engine.platform.PlatformServices;

/**
 * Ready once init has run. A show calls its listener at once (interstitial: completed; rewarded:
 * completed and earned) and isShowing is true only while that call runs. Before init a show
 * reports (false, false).
 */
public class ZenAdProvider implements AdProvider {
    boolean ready;
    boolean showing;
    boolean muted;
    boolean paused;

    @Override
    public void init(Activity activity, PlatformServices platform, FrameLayout container, boolean b) {
        ready = true;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    @Override
    public void showInterstitial(AdListener listener) {
        show(listener, false);
    }

    @Override
    public void showRewarded(AdListener listener) {
        show(listener, true);
    }

    void show(AdListener listener, boolean rewarded) {
        if (!ready) {
            listener.onResult(false, false);
            return;
        }
        showing = true;
        try {
            listener.onResult(true, rewarded);
        } finally {
            showing = false;
        }
    }

    @Override
    public void onPause() {
        paused = true;
    }

    @Override
    public void onResume() {
        paused = false;
    }
}
