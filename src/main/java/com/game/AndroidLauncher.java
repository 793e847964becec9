/*
 * Builds the activity's screen as a FrameLayout with the libGDX game view and, stacked over it, a
 * bottom-aligned ad container. The remote config, analytics and AdController are created first so
 * that PlatformBridge can be handed to the Game before the game view exists. The ad controller is
 * started last and follows the activity's pause and resume.
 */
package com.game;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.k;

/**
 * The Activity: hosts the game view with an ad container above it, and owns the ads, remote config
 * and analytics that PlatformBridge reads.
 */
public class AndroidLauncher extends AndroidApplication {
    AdController adController;
    k remoteConfig;
    FirebaseAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These three must exist before the bridge is built, because PlatformBridge takes them as
        // constructor arguments.
        remoteConfig = new k();
        analytics = FirebaseAnalytics.getInstance(this);
        adController = new AdController();
        PlatformBridge bridge = new PlatformBridge(adController, remoteConfig, analytics, this);

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        FrameLayout layout = new FrameLayout(this);
        // The Game constructor stores the bridge statically, so Game.platform() returns it from
        // here on.
        View gameView = initializeForView(new Game(bridge), config);
        layout.addView(gameView);

        // Banners sit at the bottom, over the game view.
        FrameLayout adContainer = new FrameLayout(this);
        // Added after the game view, so the FrameLayout draws it on top.
        layout.addView(adContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        setContentView(layout);
        // Runs once the container is part of the content view.
        adController.start(this, bridge, adContainer);
    }

    @Override
    protected void onPause() {
        super.onPause();
        adController.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adController.resume();
    }
}
