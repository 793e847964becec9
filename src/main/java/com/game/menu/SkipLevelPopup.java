package com.game.menu;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.ObjectMap;
import com.game.Game;
import com.game.board.BoardManager;

/**
 * Modal offering a video to skip the level; hidden until "show" arrives on "skipEvent".
 */
public class SkipLevelPopup extends PanelPopup {

    public SkipLevelPopup() {
        super("skip", "skipEvent", "skipGr", "SKIP", "Do you want to watch a video \n to skip this level?",
                new String[]{"btn_v", "tick", "tick"},
                new String[]{"btn_x", "no", "no"});
    }

    @Override
    public void onEvent(Actor srcActor, String key, int value, Object object) {
        switch (key) {
            case "show":
                open();
                break;

            case "no":
                close();
                break;

            case "tick":
                // Like HintPopup's tick: hidden at once, then the video, or the toast when none is ready.
                setVisible(false);
                if (!Game.platform().isAdReady()) {
                    showToast("VIDEO NOT READY !");
                    return;
                }
                Game.platform().showRewardedAd(bool -> {
                    if (bool) {
                        ObjectMap<String, Object> params = new ObjectMap<>();
                        params.put("type", "skip");
                        Game.platform().logEventWithParams("videoads", params);
                        BoardManager.nextLevel();
                    }
                });
                break;
        }
    }
}
