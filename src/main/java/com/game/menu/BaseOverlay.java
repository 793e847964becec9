/*
 * Gives the menu overlays a full-screen HUD group base and shared helpers: a toast message on the
 * game HUD, a stage-coordinate helper, and a wrapper that turns an interstitial ad's outcome into
 * callbacks. showToast keeps one toast at a time through the static toastActor field, which every
 * subclass shares. Each new call removes the previous toast before building its own. The toast
 * slides to just below the HUD top, waits, slides back out and removes itself, and an upward drag
 * ends the wait early.
 */
package com.game.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Align;
import com.core.util.ScreenUtil;
import com.core.utils.hud.HudGroup;
import com.core.utils.hud.builder.ActorBuilder;
import com.core.utils.hud.builder.GroupBuilder;
import com.core.utils.hud.builder.ImageBuilder;
import com.core.utils.hud.builder.LabelBuilder;
import com.game.Game;
import engine.platform.CompleteHandler;

public abstract class BaseOverlay extends HudGroup {
    /**
     * Holds the most recent toast so the next showToast call can take it off the HUD first.
     */
    static HudGroup toastActor;

    public BaseOverlay() {
        // Every overlay starts the size of the whole screen.
        super(ScreenUtil.width(), ScreenUtil.height());
    }

    private static final Vector2 tmpVector = new Vector2();

    public static Vector2 getStageCoords(Actor actor, int align) {
        // getX(align) minus getX() is the aligned point's offset from the actor's bottom-left
        // corner. For example, an actor at x 200 with width 100 and Align.center gives 50. cpy()
        // gives each call its own vector, and localToStageCoordinates converts that vector and
        // returns it.
        Vector2 vector = tmpVector.cpy().set(actor.getX(align) - actor.getX(), actor.getY(align) - actor.getY());
        return actor.localToStageCoordinates(vector);
    }

    public static void showToast(String str) {
        // Without this removal, quick repeated calls would stack toasts on top of each other.
        if (toastActor != null) {
            toastActor.remove();
        }

        System.out.println("TOAST");

        // body
        ActorBuilder builder;
        builder = GroupBuilder.create();
        builder.size(600, 150);
        builder.position(0, -150);
        builder.align(Align.top | Align.center);
        builder.parent(Game.hud());
        ActorBuilder[] children = new ActorBuilder[2];
        {
            // background
            ImageBuilder background = ImageBuilder.create();
            background.ninePatch("board_popup2", 50, 50, 50, 50);
            background.size(600, 150);
            background.align(Align.center);
            children[0] = background;

            // label
            LabelBuilder label = LabelBuilder.create();
            label.text(str);
            label.font("FRAHV40_BROWN");
            label.color("b8763b");
            label.fontScale(.7f);
            label.wrap(true, 500);
            label.position(0, 10);
            label.name("title");
            label.align(Align.center);
            children[1] = label;
        }
        builder.children(children);

        toastActor = (HudGroup) builder.build();
        // The toast takes 0.2 s to reach 170 units below the HUD top, then stays 2 s and takes 0.2
        // s to reach the top edge before removing itself. With a HUD height of 1280, it stops at y
        // 1110.
        toastActor.addAction(Actions.sequence(Actions.moveTo(toastActor.getX(), Game.hud().getHeight() - 170, 0.2F, Interpolation.swingOut),
                Actions.delay(2),
                Actions.moveTo(toastActor.getX(), Game.hud().getHeight(), 0.2F, Interpolation.swingIn),
                Actions.removeActor()));
        toastActor.addListener(new DragListener() {
            // Each toast's listener keeps its own drag start, in the toast's local coordinates.
            float dragStartY;

            @Override
            public void dragStart(InputEvent event, float x, float y, int pointer) {
                dragStartY = y;
                super.dragStart(event, x, y, pointer);
            }

            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer) {
                float absY = Math.abs(y - dragStartY);
                // Only an upward drag longer than 20 units dismisses the toast. A start of 40 and
                // a stop of 65 gives 25, which dismisses it; downward drags are ignored.
                if (y > dragStartY && absY > 20) {
                    // Clearing the running sequence stops its delay and the first exit, so only
                    // this quicker exit runs.
                    toastActor.clearActions();
                    toastActor.addAction(Actions.sequence(Actions.moveTo(toastActor.getX(), Game.hud().getHeight(), 0.2F, Interpolation.swingIn), Actions.removeActor()));
                }
                super.dragStop(event, x, y, pointer);
            }
        });
    }

    /**
     * Both callbacks go through postRunnable, so they run on the render thread on a later frame.
     * The ad result flag is ignored, and null runnables are skipped. With no ad ready, only
     * onFailure runs.
     */
    public void runAfterAd(Runnable onSuccess, Runnable onFailure) {
        CompleteHandler watchSuccess = bool -> {
            if (onSuccess != null) {
                Gdx.app.postRunnable(onSuccess);
            }
        };

        CompleteHandler watchFail = bool -> {
            if (onFailure != null) {
                Gdx.app.postRunnable(onFailure);
            }
        };

        // The platform call gets both handlers and decides which one fires.
        if (Game.platform().isAdReady()) {
            Game.platform().showInterstitialWithFallback(watchSuccess, watchFail);
        } else {
            watchFail.eventCompleted(false);
        }
    }
}
