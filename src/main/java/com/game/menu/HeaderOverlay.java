/*
 * Builds the top bar: a level label, pause and sound buttons, three star slots, and move, target
 * and best counters. It then reacts to keys sent to "headerEvent". The level number comes from the
 * level mode: null reads the normal level, "rotate" reads the rotate level, and any other mode
 * reads the moving level. Each "move" event adds one to BoardManager.moves and hides tiles left
 * over from a late reveal. Once moves reaches the target plus 10, it reveals all tiles. "star"
 * events swap an empty slot for a filled one, and "sound" flips the saved sound flag, the icon and
 * the mute state.
 */
package com.game.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.core.util.AudioUtil;
import com.core.util.ScreenUtil;
import com.core.utils.hud.HudButton;
import com.core.utils.hud.builder.ActorBuilder;
import com.core.utils.hud.builder.ButtonBuilder;
import com.core.utils.hud.builder.GroupBuilder;
import com.core.utils.hud.builder.ImageBuilder;
import com.core.utils.hud.builder.LabelBuilder;
import com.core.utils.hud.event.HudListener;
import com.game.Game;
import com.game.board.BoardManager;

public class HeaderOverlay extends BaseOverlay implements HudListener {
    /**
     * These icons are built once and reused by the "sound" toggle, while updateSoundButton builds
     * fresh images on each call.
     */
    Image soundOnIcon, soundOffIcon;

    public HeaderOverlay() {
        // icon sound on
        ImageBuilder g = ImageBuilder.create();
        g.texture("btn_music_on2");
        soundOnIcon = g.build();
        // icon sound off
        g = ImageBuilder.create();
        g.texture("btn_music_off2");
        soundOffIcon = g.build();

        // load level config
        String mode = BoardManager.level.levelMode;
        int level;
        // Checking for null first keeps equals from being called on null. Any non-null mode other
        // than "rotate" falls through to movingLevel.
        if (mode == null) {
            level = Game.profile().playData.level;
        } else if (mode.equals("rotate")) {
            level = Game.profile().playData.rotateLevel;
        } else {
            level = Game.profile().playData.movingLevel;
        }

        // childrenOnly lets touches fall through the full-screen group to the board, except on its
        // own children.
        setTouchable(Touchable.childrenOnly);
        setSize(ScreenUtil.width(), ScreenUtil.height());
        setPosition(0, 0);

        Game.hud().registerGroup("header", this);
        Game.hud().registerListener("headerEvent", this);

        ImageBuilder top = ImageBuilder.create();
        top.texture("top");
        top.position(0, 0);
        top.align(Align.topLeft);
        top.parent(this);
        top.build();

        ActorBuilder builder = GroupBuilder.create();
        builder.size(ScreenUtil.width(), 275);
        builder.position(0, 0);
        builder.align(Align.topLeft);
        builder.parent(this);
        // Thirteen slots, filled at indices 0 to 12.
        ActorBuilder[] children = new ActorBuilder[13];
        {
            LabelBuilder levelLb = LabelBuilder.create();
            levelLb.font("font_normal");
            levelLb.color(Color.WHITE.toString());
            // The level is read once here, and nothing in this class rewrites this label.
            levelLb.text("Level: " + level);
            levelLb.fontScale(.7f);
            levelLb.position(0, 24);
            levelLb.name("lv");
            levelLb.align(Align.center | Align.bottom);
            children[0] = levelLb;

            ButtonBuilder pauseBtn = ButtonBuilder.create();
            pauseBtn.image("btn_pause");
            pauseBtn.position(28, 156);
            pauseBtn.align(Align.bottomLeft);
            pauseBtn.name("pauseBtn");
            children[1] = pauseBtn;

            ButtonBuilder soundBtn = ButtonBuilder.create();
            // The button starts with the "on" image; the saved sound setting is applied when an
            // "updateView" event calls updateSoundButton.
            soundBtn.image("btn_music_on2");
            soundBtn.position(584, 156);
            soundBtn.align(Align.bottomLeft);
            soundBtn.name("soundBtn");
            children[2] = soundBtn;

            // star
            ImageBuilder emptyStar1 = ImageBuilder.create();
            emptyStar1.texture("empty_star1");
            emptyStar1.position(227, 142);
            emptyStar1.scale(.8f, .8f);
            emptyStar1.align(Align.bottomLeft);
            // The names s1 to s3 and sv1 to sv3 are what "star" events address, using their value
            // 1 to 3.
            emptyStar1.name("s1");
            children[3] = emptyStar1;

            ImageBuilder emptyStar2 = ImageBuilder.create();
            emptyStar2.texture("empty_star2");
            emptyStar2.position(300, 152);
            emptyStar2.scale(.8f, .8f);
            emptyStar2.align(Align.bottomLeft);
            emptyStar2.name("s2");
            children[4] = emptyStar2;

            ImageBuilder emptyStar3 = ImageBuilder.create();
            emptyStar3.texture("empty_star3");
            emptyStar3.position(418, 142);
            emptyStar3.scale(.8f, .8f);
            emptyStar3.align(Align.bottomLeft);
            emptyStar3.name("s3");
            children[5] = emptyStar3;

            ImageBuilder star1 = ImageBuilder.create();
            star1.texture("star1");
            star1.position(227, 162);
            star1.scale(.8f, .8f);
            star1.align(Align.bottomLeft);
            star1.name("sv1");
            // The filled stars stay hidden until a "star" event shows them.
            star1.visible(false);
            children[6] = star1;

            ImageBuilder star2 = ImageBuilder.create();
            star2.texture("star2");
            star2.position(313, 177);
            star2.scale(.8f, .8f);
            star2.align(Align.bottomLeft);
            star2.name("sv2");
            star2.visible(false);
            children[7] = star2;

            ImageBuilder star3 = ImageBuilder.create();
            star3.texture("star3");
            star3.position(428, 162);
            star3.scale(.8f, .8f);
            star3.align(Align.bottomLeft);
            star3.name("sv3");
            star3.visible(false);
            children[8] = star3;

            ImageBuilder topScore = ImageBuilder.create();
            topScore.texture("top_score");
            topScore.position(16, 82);
            topScore.align(Align.bottomLeft);
            children[9] = topScore;

            LabelBuilder moveLb = LabelBuilder.create();
            moveLb.font("FRAHV60_STROKE");
            moveLb.fontScale(.6f);
            // The number shown later comes from BoardManager.moves, which onEvent increments.
            moveLb.text("Move: 0");
            moveLb.position(35, 100);
            moveLb.align(Align.bottomLeft);
            moveLb.name("move");
            children[10] = moveLb;

            LabelBuilder targetLb = LabelBuilder.create();
            targetLb.font("FRAHV60_STROKE");
            targetLb.fontScale(.6f);
            // The target is read once, at construction.
            targetLb.text("Target: " + BoardManager.targetMoves);
            targetLb.position(275, 100);
            targetLb.align(Align.bottomLeft);
            targetLb.name("target");
            children[11] = targetLb;

            LabelBuilder bestLb = LabelBuilder.create();
            bestLb.font("FRAHV60_STROKE");
            bestLb.fontScale(.6f);
            bestLb.text("-----");
            bestLb.position(528, 100);
            bestLb.align(Align.bottomLeft);
            bestLb.name("best");
            children[12] = bestLb;
        }
        builder.children(children);

        builder.name("headerGr");
        builder.build();

        // show all stars
        if (BoardManager.level.levelMode != null) {
            BoardManager.stars = 3;
            System.out.println("AAAAAAAA STAR: " + BoardManager.stars);
            for (int i = 1; i <= 3; i++) {
                Game.hud().fireEvent("headerEvent", "star", i, null);
            }
        }

        Game.hud().bindClick("header/headerGr/pauseBtn", "headerEvent", "pause", 0, null);
        Game.hud().bindClick("header/headerGr/soundBtn", "headerEvent", "sound", 0, null);
    }

    @Override
    public void onEvent(Actor srcActor, String key, int value, Object object) {
        switch (key) {
            case "star":
                // The value picks the slot. For example, 2 hides s2 and shows sv2.
                find("headerGr/s" + value, Image.class).setVisible(false);
                find("headerGr/sv" + value, Image.class).setVisible(true);
                break;
            case "move":
                // update move count
                Label lb = find("headerGr/move", Label.class);
                // The pre-increment both counts the move and shows it, so moves 4 becomes 5 and
                // the label reads "Move: 5".
                lb.setText("Move: " + (++BoardManager.moves));

                // In this class, isBusy is set only by the reveal below, so a full reveal lasts
                // one move. With target 20, move 30 reveals all tiles and move 31 hides them
                // again.
                if (BoardManager.isBusy) {
                    BoardManager.isBusy = false;
                    BoardManager.hideTiles();
                }

                // Fires exactly once, at targetMoves + 10 moves, e.g. target 20 reveals at move
                // 30; moves only grows here, so == cannot match twice.
                if (BoardManager.moves == BoardManager.targetMoves + 10) {
                    BoardManager.showAllTiles();
                    BoardManager.isBusy = true;
                }
                break;

            case "pause":
                // Pausing is handed to whatever listens on "pausing".
                Game.hud().fireEvent("pausing", "show", 0, null);
                break;

            case "sound":
                boolean isOn = Game.profile().playData.isSoundOn;
                HudButton btn = find("headerGr/soundBtn", HudButton.class);
                // Turning sound off mutes it, and turning it on unmutes it. Either branch is
                // persisted by the save below.
                if (isOn) {
                    Game.profile().playData.isSoundOn = false;
                    btn.setIcon(soundOffIcon);
                    AudioUtil.muteSound(true);
                } else {
                    Game.profile().playData.isSoundOn = true;
                    btn.setIcon(soundOnIcon);
                    AudioUtil.muteSound(false);
                }
                Game.save();
                break;

            case "updateView":
                System.out.println("CHECK SOUND: " + Game.profile().playData.isSoundOn);
                updateSoundButton();
                break;
        }
    }

    /**
     * Only the icon is synced to the saved flag here; the mute state is not changed.
     */
    public void updateSoundButton() {
        boolean isOn = Game.profile().playData.isSoundOn;
        HudButton btn = find("headerGr/soundBtn", HudButton.class);
        if (!isOn) {
            ImageBuilder g = ImageBuilder.create();
            g.texture("btn_music_off2");
            btn.setIcon(g.build());
        } else {
            ImageBuilder g = ImageBuilder.create();
            g.texture("btn_music_on2");
            btn.setIcon(g.build());
        }
    }

}
