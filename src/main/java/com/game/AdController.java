/*
 * Wraps one ad provider, created in start. start must run before any other method: isReady,
 * isShowing, setMuted and both show methods use the provider with no null check, while pause and
 * resume skip it when absent. Interstitials are rate-limited by a remote-configured interval, and
 * rewarded ads pass straight through.
 */
package com.game;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import engine.platform.CompleteHandler;
import engine.platform.PlatformServices;

public class AdController {
    FrameLayout adContainer;
    Activity activity;
    PlatformServices config;
    long lastAdTime = 0;
    AdProvider adProvider = null;

    public void start(Activity activity, PlatformServices config, FrameLayout adContainer) {
        Log.i("ZenAds", "InitAd");
        this.activity = activity;
        this.config = config;
        this.adContainer = adContainer;
        adProvider = new ZenAdProvider();
        adProvider.init(activity, config, adContainer, true);
    }

    public boolean isReady() {
        return adProvider.isReady();
    }

    public boolean isShowing() {
        return adProvider.isShowing();
    }

    public void setMuted(boolean muted) {
        adProvider.setMuted(muted);
    }

    public void showInterstitial(CompleteHandler callback) {
        if (!adProvider.isReady()) {
            callback.eventCompleted(false);
            return;
        }

        // Check if enough time has passed since last fullscreen ad (default 80 seconds)
        long fullscreenTime = config.getRemoteInt("fullscreenTime", 80000);
        // lastAdTime starts at 0, so the first ready request passes. After that, with the default
        // 80000 ms, a request 50000 ms after the last one reports false and shows nothing.
        if (System.currentTimeMillis() - lastAdTime > fullscreenTime) {
            // The provider's completed and earnedReward flags are dropped, and the caller is told
            // true once the provider calls back.
            adProvider.showInterstitial((completed, earnedReward) -> {
                callback.eventCompleted(true);
            });
            // The timestamp marks when the ad was requested, not when it closed.
            lastAdTime = System.currentTimeMillis();
        } else {
            callback.eventCompleted(false);
        }
    }

    public void showRewardedAd(CompleteHandler callback) {
        adProvider.showRewarded((completed, earnedReward) -> {
            callback.eventCompleted(completed);
        });
    }

    public void pause() {
        if (adProvider != null) {
            adProvider.onPause();
        }
    }

    public void resume() {
        if (adProvider != null) {
            adProvider.onResume();
        }
    }
}
