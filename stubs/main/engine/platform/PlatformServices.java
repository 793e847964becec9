// Stand-in for the engine.platform library: the platform services the game calls (ads, analytics, remote config).
package engine.platform;

import com.badlogic.gdx.utils.ObjectMap;
import com.core.utils.StoreInfo;

/**
 * What the game asks of the device: ads, analytics events, remote values and store details.
 * com.game.PlatformBridge is the Android implementation.
 */
public interface PlatformServices {
    void init();

    void setAdMuted(boolean muted);

    StoreInfo getStoreInfo();

    void logEvent(String name);

    boolean isAdReady();

    void logDebug(String message);

    void showRewardedAd(CompleteHandler completeHandler);

    void logEventWithParams(String name, ObjectMap<String, Object> params);

    void showInterstitialWithFallback(CompleteHandler completeHandler, CompleteHandler onFallbackHandler);

    boolean isAdShowing();

    String getLabel(String key);

    String getRemoteString(String key, String def);

    int getRemoteInt(String key, int def);

    /** Shows or hides the banner ad area. */
    void showBanner(boolean show);
}
