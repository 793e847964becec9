package com.game;

import android.app.Activity;
import android.widget.FrameLayout;

import engine.platform.PlatformServices;

/**
 * An ad network as AdController drives it: set up once with init, then asked for interstitial
 * and rewarded shows, each reported through an AdListener.
 */
public interface AdProvider {

    /** Told once when a show ends. */
    interface AdListener {
        void onResult(boolean completed, boolean earnedReward);
    }

    void init(Activity activity, PlatformServices platform, FrameLayout container, boolean b);

    boolean isReady();

    boolean isShowing();

    void setMuted(boolean muted);

    void showInterstitial(AdListener listener);

    void showRewarded(AdListener listener);

    void onPause();

    void onResume();
}
