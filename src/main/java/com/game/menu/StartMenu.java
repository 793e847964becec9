/*
 * Builds the start-screen overlay: a background, a logo, a bottom bar, sound and music toggles, a
 * play button and two mode buttons that carry lock icons. The constructor registers the overlay as
 * HUD group "start" and as listener "startEvt", then binds each button path to a source string
 * that onEvent switches on. The play, rotate and moving cases clear the HUD, open a GameScreen and
 * log the start. The sound and music cases flip the saved profile flags, save, swap the button
 * icon and mute or unmute audio. updateButtons applies the saved flags to the icons and audio, so
 * it runs only after both toggle buttons exist.
 */
package com.game.menu;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;
import com.core.util.AudioUtil;
import com.core.util.ScreenUtil;
import com.core.utils.hud.HudButton;
import com.core.utils.hud.builder.ButtonBuilder;
import com.core.utils.hud.builder.ImageBuilder;
import com.core.utils.hud.event.HudListener;
import com.game.Game;
import com.game.screen.GameScreen;

public class StartMenu extends BaseOverlay implements HudListener {
    /**
     * The four icon images are built here with no parent; onEvent and updateButtons move them onto
     * the toggle buttons through setIcon.
     */
    Image soundOnIcon, soundOffIcon, musicOnIcon, musicOffIcon;

    public StartMenu() {
        {
            ImageBuilder builder = ImageBuilder.create();
            {
                builder.texture("btn_sound");
            }
            soundOnIcon = builder.build();
        }

        {
            ImageBuilder builder = ImageBuilder.create();
            {
                builder.texture("btn_sound2");
            }
            soundOffIcon = builder.build();
        }

        {
            ImageBuilder builder = ImageBuilder.create();
            {
                builder.texture("btn_music_on2");
            }
            musicOnIcon = builder.build();
        }

        {
            ImageBuilder builder = ImageBuilder.create();
            {
                builder.texture("btn_music_off2");
            }
            musicOffIcon = builder.build();
        }

        setSize(ScreenUtil.width(), ScreenUtil.height());

        // The bindClick paths below depend on these two names: "start" is the first segment of
        // every button path, and "startEvt" routes the clicks back to onEvent.
        Game.hud().registerListener("startEvt", this);
        Game.hud().registerGroup("start", this);
        {
            {
                ImageBuilder builder = ImageBuilder.create();
                {
                    builder.texture("BG_main");
                    builder.position(0, 0);
                    builder.align(Align.bottomLeft);
                    builder.parent(this);
                }
                builder.build();
            }


            {
                ImageBuilder builder = ImageBuilder.create();
                {
                    builder.texture("logo");
                    builder.position(58, 21);
                    builder.align(Align.topLeft);
                    builder.parent(this);
                }
                builder.build();
            }


            {
                ImageBuilder builder = ImageBuilder.create();
                {
                    builder.texture("bot");
                    builder.position(0, 0);
                    builder.align(Align.bottomLeft);
                    builder.parent(this);
                }
                builder.build();
            }

            {
                // The sound button starts with the "btn_sound" image, but updateButtons sets its
                // real icon from the saved flag at the end of the constructor.
                ButtonBuilder builder = ButtonBuilder.create();
                {
                    builder.image("btn_sound");
                    builder.position(137, 23);
                    builder.align(Align.bottomLeft);
                    builder.parent(this);
                    builder.name("soundBtn");
                }
                builder.build();
            }

            {
                ButtonBuilder builder = ButtonBuilder.create();
                {
                    builder.image("btn_music_on2");
                    builder.position(475, 23);
                    builder.align(Align.bottomLeft);
                    builder.parent(this);
                    builder.name("musicBtn");
                }
                builder.build();
            }

            {
                ButtonBuilder builder = ButtonBuilder.create();
                {
                    builder.image("btn_play_main");
                    builder.label("PLAY", "FRAHV60_STROKE", 0, 10, Align.center);
                    builder.position(184, 100);
                    builder.align(Align.left | Align.center);
                    builder.parent(this);
                    builder.name("playBtn");
                }
                builder.build();
                ButtonBuilder movingButtonBuilder = ButtonBuilder.create();
                movingButtonBuilder.image("btn_moving");
                // Both mode buttons share x 168 and the same alignment, so they differ only in y:
                // -286 for moving and -100 for rotate.
                movingButtonBuilder.position(168, -286);
                movingButtonBuilder.align(Align.left | Align.center);
                movingButtonBuilder.parent(this);
                movingButtonBuilder.name("moveBtn");
                HudButton movingHud = movingButtonBuilder.build();

                ButtonBuilder rotateButtonBuilder = ButtonBuilder.create();
                rotateButtonBuilder.image("btn_rotation");
                rotateButtonBuilder.position(168, -100);
                rotateButtonBuilder.align(Align.left | Align.center);
                rotateButtonBuilder.parent(this);
                rotateButtonBuilder.name("rotateBtn");

                HudButton rotateHud = rotateButtonBuilder.build();
                // The third argument is the source string that onEvent switches on, so a rename on
                // either side breaks that click.
                Game.hud().bindClick("start/playBtn", "startEvt", "play", 0, null);
                Game.hud().bindClick("start/soundBtn", "startEvt", "sound", 0, null);
                Game.hud().bindClick("start/musicBtn", "startEvt", "music", 0, null);

                Game.hud().bindClick("start/rotateBtn", "startEvt", "rotate", 0, null);
                Game.hud().bindClick("start/moveBtn", "startEvt", "moving", 0, null);


                // Each lock icon's parent is its mode button, so the icon moves and hides together
                // with the button.
                ImageBuilder lockMoving = ImageBuilder.create();
                lockMoving.texture("ic_lock");
                lockMoving.position(30, 10);
                lockMoving.align(Align.center);
                lockMoving.parent(movingHud);
                Actor movingLock = lockMoving.build();

                ImageBuilder rotateLock = ImageBuilder.create();
                rotateLock.texture("ic_lock");
                rotateLock.position(30, 7);
                rotateLock.align(Align.center);
                rotateLock.parent(rotateHud);
                Actor rotateLockImg = rotateLock.build();

                // If the modes were unlocked on an earlier visit, both locks are hidden right away
                // and the unlock animation below is skipped.
                if (Game.profile().playData.isUnlockMode) {
                    movingLock.setVisible(false);
                    rotateLockImg.setVisible(false);
                }
                // First visit after passing level 10: unlock the extra modes and animate the locks away
                if (Game.profile().playData.level > 10) {
                    // The flag is set and saved before the animation starts, so the animation
                    // plays only on the first visit after level 10.
                    if (Game.profile().playData.isUnlockMode == false) {
                        Game.profile().playData.isUnlockMode = true;
                        Game.save();
                        // After a 0.5 s delay, the lock wobbles -10° and back every 0.2 s without
                        // end, while it rises 100 units and fades out over 1 s.
                        movingLock.addAction(Actions.delay(0.5f, Actions.parallel(Actions.forever(Actions.sequence(Actions.rotateBy(-10, 0.1f), Actions.rotateBy(10, 0.1f))), Actions.moveBy(0, 100, 1), Actions.fadeOut(1))));
                        rotateLockImg.addAction(Actions.delay(0.5f, Actions.parallel(Actions.forever(Actions.sequence(Actions.rotateBy(-10, 0.1f), Actions.rotateBy(10, 0.1f))), Actions.moveBy(0, 100, 1), Actions.fadeOut(1))));
                    }
                }

            }

            // This call must stay last because it finds "soundBtn" and "musicBtn" by name.
            updateButtons();
        }
    }

    /**
     * Sends one analytics event under the given name, with a single "level_id" parameter.
     */
    public static void logLevelStart(String name, int level) {
        ObjectMap<String, Object> params = new ObjectMap<>();
        params.put("level_id", level);
        Game.platform().logEventWithParams(name, params);
    }

    @Override
    public void onEvent(Actor actor, String source, int event, Object data) {
        switch (source) {
            case "play":
                // The HUD is cleared before the new screen is shown, so the start menu's groups do
                // not carry over into the game.
                Game.hud().clear();
                Game.screens.show(new GameScreen());
                // Each start is logged twice: once with parameters, and once with the level in the
                // event name, so classic level 7 gives "classic_start_7".
                logLevelStart("classic_start", Game.profile().playData.level);
                Game.platform().logEvent("classic_start_" + Game.profile().playData.level);
                break;

            case "sound":
                // Each branch saves the profile on its own right after it flips isSoundOn, and
                // then swaps the icon and the mute state to match.
                HudButton soundButton = find("soundBtn", HudButton.class);
                if (Game.profile().playData.isSoundOn) {
                    Game.profile().playData.isSoundOn = false;
                    Game.save();
                    soundButton.setIcon(soundOffIcon);
                    AudioUtil.muteSound(true);
                } else {
                    Game.profile().playData.isSoundOn = true;
                    Game.save();
                    soundButton.setIcon(soundOnIcon);
                    AudioUtil.muteSound(false);
                }
                break;

            // Turning music on unmutes it and also calls playMusic, while turning it off only
            // mutes. In both branches the save runs once, after the branch.
            case "music":
                HudButton musicButton = find("musicBtn", HudButton.class);
                if (Game.profile().playData.isMusicOn) {
                    Game.profile().playData.isMusicOn = false;
                    musicButton.setIcon(musicOffIcon);
                    AudioUtil.muteMusic(true);
                } else {
                    Game.profile().playData.isMusicOn = true;
                    musicButton.setIcon(musicOnIcon);
                    AudioUtil.muteMusic(false);
                    AudioUtil.playMusic();
                }
                Game.save();
                break;

            case "rotate":
                // The gate checks the classic level, not isUnlockMode: level 11 opens the rotate
                // mode and level 10 shows the toast. The logs then use rotateLevel.
                if (Game.profile().playData.level > 10) {
                    Game.hud().clear();
                    Game.screens.show(new GameScreen("rotate"));
                    logLevelStart("rotate_start", Game.profile().playData.rotateLevel);
                    Game.platform().logEvent("rotate_start_" + Game.profile().playData.rotateLevel);
                } else {
                    showToast("Pass level 10 on classic mode to unlock");
                }
                break;

            case "moving":
                // This follows the rotate case, but it opens the "moving" GameScreen and logs
                // movingLevel.
                if (Game.profile().playData.level > 10) {
                    Game.hud().clear();
                    Game.screens.show(new GameScreen("moving"));
                    logLevelStart("moving_start", Game.profile().playData.movingLevel);
                    Game.platform().logEvent("moving_start_" + Game.profile().playData.movingLevel);
                } else {
                    showToast("Pass level 10 on classic mode to unlock");
                }
                break;
        }
    }

    /**
     * Unlike onEvent, this applies the saved state without flipping it. Music that is on is
     * started with playMusic, and music that is off is stopped with stopMusic rather than muted.
     */
    public void updateButtons() {
        HudButton soundButton = find("soundBtn", HudButton.class);
        if (Game.profile().playData.isSoundOn) {
            soundButton.setIcon(soundOnIcon);
            AudioUtil.muteSound(false);
        } else {
            soundButton.setIcon(soundOffIcon);
            AudioUtil.muteSound(true);
        }

        HudButton musicButton = find("musicBtn", HudButton.class);
        if (Game.profile().playData.isMusicOn) {
            musicButton.setIcon(musicOnIcon);
            AudioUtil.playMusic();
        } else {
            musicButton.setIcon(musicOffIcon);
            AudioUtil.stopMusic();
        }
    }
}
