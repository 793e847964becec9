/*
 * Implements the engine's platform services on Android by forwarding to the launcher's ad
 * controller, analytics and remote config, looking each up through the launcher on every call. Ad
 * methods do nothing or report false when no controller exists. Analytics calls ignore any
 * exception. Remote values fall back to the caller's default when lookup fails or returns an empty
 * string.
 */
package com.game;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.badlogic.gdx.utils.ObjectMap;
import com.core.utils.PackageStoreInfo;
import com.core.utils.StoreInfo;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.k;

import engine.platform.CompleteHandler;
import engine.platform.PlatformServices;

public class PlatformBridge implements PlatformServices {
    AndroidLauncher launcher;

    /**
     * Only the launcher is stored; the other arguments are not kept, so every later call goes
     * through the launcher's own fields.
     */
    public PlatformBridge(AdController adController, k remoteConfig, FirebaseAnalytics analytics, AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void init() {
    }

    @Override
    public void setAdMuted(boolean muted) {
        if (launcher.adController != null) {
            launcher.adController.setMuted(muted);
        }
    }

    @Override
    public StoreInfo getStoreInfo() {
        return new PackageStoreInfo("com.billyadventure");
    }

    @Override
    public void logEvent(String name) {
        try {
            final Bundle bundle = new Bundle();
            launcher.analytics.logEvent(name, bundle);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean isAdReady() {
        if (launcher.adController != null) {
            return launcher.adController.isReady();
        }
        return false;
    }

    @Override
    public void logDebug(String s) {
        Log.i("Game", s);
    }

    @Override
    public void showRewardedAd(CompleteHandler completeHandler) {
        if (launcher.adController != null) {
            launcher.adController.showRewardedAd(completeHandler);
        }
    }

    @Override
    public void logEventWithParams(String name, ObjectMap<String, Object> params) {
        try {
            final Bundle bundle = new Bundle();
            // Integers and booleans keep their types in the bundle. Any other value, null
            // included, is turned into a string, so a Float 1.5 is sent as "1.5" and null as
            // "null".
            for (ObjectMap.Entry<String, Object> e : params) {
                if (e.value instanceof Integer) {
                    bundle.putInt(e.key, (int) e.value);
                } else if (e.value instanceof Boolean) {
                    bundle.putBoolean(e.key, (boolean) e.value);
                } else {
                    bundle.putString(e.key, "" + e.value);
                }

            }
            launcher.analytics.logEvent(name, bundle);
        } catch (Exception e) {
        }
    }

    @Override
    public void showInterstitialWithFallback(CompleteHandler completeHandler, CompleteHandler onFallbackHandler) {
        if (launcher.adController != null) {
            // The fallback handler is the one that gets the ad controller's interstitial result.
            launcher.adController.showInterstitial(onFallbackHandler);
        }
    }

    @Override
    public boolean isAdShowing() {
        if (launcher.adController == null)
            return false;
        return launcher.adController.isShowing();
    }

    @Override
    public String getLabel(String key) {
        return null;
    }

    @Override
    public String getRemoteString(String key, String def) {
        try {
            String result = launcher.remoteConfig.f(key);
            // An empty value counts as unset. A null lookup result throws here and is also
            // answered with the default.
            if (result.equals("")) return def;
            return result;
        } catch (Exception e) {
            return def;
        }
    }

    @Override
    public int getRemoteInt(String key, int def) {
        try {
            // The default goes in as a string, so a missing key parses back to it. For example,
            // getRemoteInt("fullscreenTime", 80000) with no value gives 80000, and a non-numeric
            // value such as "1.5" also returns def.
            return Integer.parseInt(getRemoteString(key, "" + def));
        } catch (Exception e) {
            return def;
        }
    }

    @Override
    public void showBanner(boolean show) {
        if (launcher.adController != null) {
            // Views change only on the UI thread.
            FrameLayout container = launcher.adController.adContainer;
            launcher.runOnUiThread(() -> container.setVisibility(show ? View.VISIBLE : View.GONE));
        }
    }
}
