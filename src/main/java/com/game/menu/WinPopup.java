/*
 * Builds the level-complete popup, which stays hidden until it receives a "show" event. The
 * constructor makes a full-screen dimmer and a centered 604×585 group "winGr" that holds a board,
 * a ribbon, a level label, three empty stars, three hidden win stars, and replay and next buttons,
 * all registered under "win_popup" with listener "win". On "show", onEvent logs the completion,
 * fills in the label, plays the win sound, pops in one win star per earned star, scales the group
 * in and spawns particles. "replay" restarts the current mode, and "next" goes through goNext,
 * which raises that mode's level counter, saves and opens the next screen.
 * BoardManager.level.levelMode picks the mode: null means classic, "rotate" means rotate, and any
 * other value means moving.
 */
package com.game.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;
import com.core.util.AudioUtil;
import com.core.util.ScreenUtil;
import com.core.utils.hud.HudGroup;
import com.core.utils.hud.builder.ActorBuilder;
import com.core.utils.hud.builder.ButtonBuilder;
import com.core.utils.hud.builder.GroupBuilder;
import com.core.utils.hud.builder.ImageBuilder;
import com.core.utils.hud.builder.LabelBuilder;
import com.core.utils.hud.event.HudListener;
import com.game.Game;
import com.game.ads.GameSettings;
import com.game.board.BoardManager;
import com.game.screen.GameScreen;
import com.game.screen.StartScreen;
import effects.display.particle.pool.ParticleEffects;

public class WinPopup extends BaseOverlay implements HudListener {
    /**
     * Cached by find at the end of the constructor. The "show" case scales this group from 0 to 1.
     */
    HudGroup winGroup;
    Image dimmer;

    public WinPopup() {
        setSize(ScreenUtil.width(), ScreenUtil.height());
        // With childrenOnly, the overlay itself takes no touches, but its buttons still receive
        // them.
        setTouchable(Touchable.childrenOnly);
        // The popup stays hidden until the "show" event calls setVisible(true).
        setVisible(false);
        Game.hud().registerGroup("win_popup", this);
        Game.hud().registerListener("win", this);

        int level;
        // The level read here only sets the label's first text, "Level N". The "show" case
        // overwrites it with "Level: N" for the mode that is current at that time.
        String playMode = BoardManager.level.levelMode;
        if (playMode == null) {
            level = Game.profile().playData.level;
        } else if (playMode.equals("rotate")) {
            level = Game.profile().playData.rotateLevel;
        } else {
            level = Game.profile().playData.movingLevel;
        }

        {
            ImageBuilder builder = ImageBuilder.create();
            {
                builder.shade(ScreenUtil.width(), ScreenUtil.height(), 0.9f);
                builder.position(0, 0);
                builder.align(Align.center);
                builder.parent(this);
            }
            dimmer = builder.build();
        }

        {
            ActorBuilder builder = GroupBuilder.create();
            {
                builder.size(604, 585);
                builder.position(0, 0);
                builder.align(Align.center);
                builder.parent(this);
                // There is one slot per child, indices 0 to 11, and all of them are filled below,
                // so adding a child means enlarging this array.
                ActorBuilder[] children = new ActorBuilder[12];
                {
                    {
                        ImageBuilder bg = ImageBuilder.create();
                        {
                            bg.texture("board_popup");
                            bg.position(0, 0);
                            bg.align(Align.bottomLeft);
                        }
                        children[0] = bg;
                    }

                    {
                        ImageBuilder ribbon = ImageBuilder.create();
                        {
                            ribbon.texture("ribbon_win");
                            ribbon.position(0, -74);
                            ribbon.align(Align.center | Align.top);
                        }
                        children[1] = ribbon;
                    }

                    {
                        LabelBuilder levelLb = LabelBuilder.create();
                        {
                            levelLb.font("FRAHV60_STROKE");
                            levelLb.text("Level " + level);
                            levelLb.color(Color.WHITE.toString());
                            levelLb.position(0, 419);
                            levelLb.align(Align.center | Align.bottom);
                            levelLb.name("levelLb");
                        }

                        children[2] = levelLb;
                    }

                    {
                        LabelBuilder levelLb = LabelBuilder.create();
                        {
                            levelLb.font("FRAHV60_STROKE");
                            levelLb.text("COMPLETE !");
                            levelLb.position(0, -80);
                            levelLb.align(Align.center | Align.top);
                        }

                        children[3] = levelLb;
                    }

                    {
                        // The empty stars s1 to s3 and the win stars sw1 to sw3 share positions in
                        // pairs, (122,243), (231,269) and (377,243), so each win star appears
                        // exactly where its empty star was.
                        ImageBuilder star = ImageBuilder.create();
                        {
                            star.texture("empty_star1");
                            star.position(122, 243);
                            star.align(Align.bottomLeft);
                            star.name("s1");
                        }

                        children[4] = star;
                    }

                    {
                        ImageBuilder star = ImageBuilder.create();
                        {
                            star.texture("empty_star2");
                            star.position(231, 269);
                            star.align(Align.bottomLeft);
                            star.name("s2");
                        }

                        children[5] = star;
                    }

                    {
                        ImageBuilder star = ImageBuilder.create();
                        {
                            star.texture("empty_star3");
                            star.position(377, 243);
                            star.align(Align.bottomLeft);
                            star.name("s3");
                        }

                        children[6] = star;
                    }

                    {
                        ImageBuilder star = ImageBuilder.create();
                        {
                            star.texture("star_win1");
                            star.position(122, 243);
                            star.align(Align.bottomLeft);
                            star.name("sw1");
                            star.visible(false);
                        }

                        children[7] = star;
                    }

                    {
                        ImageBuilder star = ImageBuilder.create();
                        {
                            star.texture("star_win2");
                            star.position(231, 269);
                            star.align(Align.bottomLeft);
                            star.name("sw2");
                            star.visible(false);
                        }

                        children[8] = star;
                    }

                    {
                        ImageBuilder star = ImageBuilder.create();
                        {
                            star.texture("star_win3");
                            star.position(377, 243);
                            star.align(Align.bottomLeft);
                            star.name("sw3");
                            star.visible(false);
                        }

                        children[9] = star;
                    }


                    {
                        ButtonBuilder replaybtn = ButtonBuilder.create();
                        {
                            replaybtn.image("btn_back_popup");
                            replaybtn.position(90, 79);
                            replaybtn.align(Align.bottomLeft);
                            replaybtn.name("replayBtn");
                        }

                        children[10] = replaybtn;
                    }

                    {
                        ButtonBuilder nextBtn = ButtonBuilder.create();
                        {
                            nextBtn.image("btn_play_popup");
                            nextBtn.position(359, 79);
                            nextBtn.align(Align.bottomLeft);
                            nextBtn.name("nextBtn");
                        }

                        children[11] = nextBtn;
                    }
                }
                builder.children(children);

                // "winGr" is part of every click path and find path in this class.
                builder.name("winGr");
            }
            builder.build();
        }

        // Each path goes through the registered group "win_popup" and the group name "winGr". The
        // third argument is the source string that onEvent switches on.
        Game.hud().bindClick("win_popup/winGr/replayBtn", "win", "replay", 0, null);
        Game.hud().bindClick("win_popup/winGr/nextBtn", "win", "next", 0, null);

        // The find runs after builder.build(), because the group only exists inside this overlay
        // from that point on.
        winGroup = find("winGr", HudGroup.class);
    }

    /**
     * Raises the level counter of the current mode by one, saves, and shows the next screen. The
     * classic and rotate branches also call reBalance before they save, and the moving branch does
     * not.
     */
    private void goNext() {
        String playMode = BoardManager.level.levelMode;
        if (playMode == null) {
            Game.profile().playData.level++;
            Game.profile().playData.reBalance();
            Game.save();
            System.out.println("LV: " + Game.profile().playData.level + " IS UNLOCK : " + Game.profile().playData.isUnlockMode);
            // Reaching level 11 for the first time returns to the start screen, where the extra modes unlock
            if (Game.profile().playData.level == 11 && Game.profile().playData.isUnlockMode == false) {
                System.out.println("CATCH");
                Game.screens.show(new StartScreen());
            } else {
                Game.screens.show(new GameScreen());
            }
        } else if (playMode.equals("rotate")) {
            Game.profile().playData.rotateLevel++;
            System.out.println("LEVEL ROTATE: " + Game.profile().playData.rotateLevel);
            Game.profile().playData.reBalance();
            Game.save();
            Game.screens.show(new GameScreen("rotate"));
        } else {
            Game.profile().playData.movingLevel++;
            Game.save();
            Game.screens.show(new GameScreen("moving"));
        }
    }

    /**
     * Sends one event with the level and the round's statistics, read from BoardManager statics.
     * The moves go under "move", undoCount under "undo" and phase under "hint".
     */
    public static void logLevelComplete(String levelMode, int level, int starCount, boolean skipped) {
        ObjectMap<String, Object> params = new ObjectMap<>();
        params.put("level_id", level);
        params.put("move", BoardManager.moves);
        params.put("undo", BoardManager.undoCount);
        params.put("hint", BoardManager.phase);
        params.put("star", starCount);
        params.put("skip", skipped);
        Game.platform().logEventWithParams(levelMode, params);
    }

    /**
     * Sends one event named after the mode, with "level_id" and a free-text "reason".
     */
    public static void logLevelQuit(String levelMode, int level, String reason) {
        ObjectMap<String, Object> params = new ObjectMap<>();
        params.put("level_id", level);
        params.put("reason", reason);
        Game.platform().logEventWithParams(levelMode, params);
    }

    @Override
    public void onEvent(Actor actor, String source, int event, Object data) {
        switch (source) {
            case "show":
                String playMode = BoardManager.level.levelMode;
                int level;
                String levelEventName;
                if (playMode == null) {
                    level = Game.profile().playData.level;
                    levelEventName = "classic_completed";
                } else if (playMode.equals("rotate")) {
                    level = Game.profile().playData.rotateLevel;
                    levelEventName = "rotate_completed";
                } else {
                    level = Game.profile().playData.movingLevel;
                    levelEventName = "moving_completed";
                }

                // Both completion logs use BoardManager.levelNumber, while the profile counter in
                // level feeds only the label. Rotate level 5, for example, logs
                // "rotate_completed_5".
                logLevelComplete(levelEventName, BoardManager.levelNumber, BoardManager.stars, false);
                Game.platform().logEvent(levelEventName + "_" + BoardManager.levelNumber);
                // Any sounds still playing are stopped first, so the win sound starts on its own.
                AudioUtil.stopAllSounds();
                Label levelLb = find("winGr/levelLb", Label.class);
                levelLb.setText("Level: " + level);
                AudioUtil.playSound("win.mp3");
                AudioUtil.playMusic();
                System.out.println("STAR: " + BoardManager.stars);
                // stars is expected to be 0 to 3, since only three star pairs exist. With 0,
                // all stars stay empty. Star i pops in after 0.15 × i s (0.15, 0.30 and 0.45 s),
                // scaling up from its center over 0.1 s.
                for (int i = 1; i <= BoardManager.stars; i++) {
                    Image star = find("winGr/s" + i, Image.class);
                    Image star_win = find("winGr/sw" + i, Image.class);
                    // Setting the origin before scaling makes the pop grow from the star's middle.
                    // Because the scale is 0, the star stays invisible until its delayed action
                    // runs, even though it is already visible.
                    star_win.setOrigin(Align.center);
                    star_win.setScale(0);
                    star_win.setVisible(true);
                    // The empty star is hidden so that only the filled star shows in that slot.
                    star.setVisible(false);
                    star_win.addAction(Actions.delay(0.15f * i, Actions.scaleTo(1, 1, 0.1f)));
                }
                // The group is shrunk to 0 before the overlay becomes visible, so the first drawn
                // frame does not show it at full size. It then grows to 1 over 0.2 s with a
                // swingOut overshoot.
                winGroup.setScale(0);

                setVisible(true);

                dimmer.setVisible(true);
                winGroup.addAction(Actions.scaleTo(1, 1, 0.2f, Interpolation.swingOut));

                // Three unlock particle effects, each at scale 4, appear at points relative to the
                // screen center: one 400 above it, and two 100 above it at 200 to the left and 200
                // to the right.
                ParticleEffects.obtain("effunlock.p").spawn((this), ScreenUtil.width() / 2f, ScreenUtil.height() / 2f + 400).setScale(4);
                ParticleEffects.obtain("effunlock.p").spawn((this), ScreenUtil.width() / 2f - 200, ScreenUtil.height() / 2f + 100).setScale(4);
                ParticleEffects.obtain("effunlock.p").spawn((this), ScreenUtil.width() / 2f + 200, ScreenUtil.height() / 2f + 100).setScale(4);
                break;

            // Replay reopens a fresh GameScreen in the same mode and leaves the level counters
            // unchanged.
            case "replay":
                playMode = BoardManager.level.levelMode;
                if (playMode == null) {
                    Game.screens.show(new GameScreen());
                } else if (playMode.equals("rotate")) {
                    Game.screens.show(new GameScreen("rotate"));
                } else {
                    Game.screens.show(new GameScreen("moving"));
                }
                break;

            case "next":
                // When the finished level number is at or above this index, goNext is passed as
                // the second callback to runAfterAd, and the first callback is empty. For example,
                // with index 5, level 5 takes that path and level 4 calls goNext directly.
                int index = GameSettings.getFullScreenIndex();
                if (BoardManager.levelNumber >= index) {
                    runAfterAd(() -> {
                    }, () -> {
                        System.out.println("SHOW FULL SCREEN");
                        goNext();
                    });
                } else {
                    System.out.println("NOT SHOW FULL SCREEN");
                    goNext();
                }

                break;
        }
    }
}
