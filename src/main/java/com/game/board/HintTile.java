package com.game.board;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.game.Game;

/**
 * Hint overlay for a board cell: a semi-transparent hint image for the tile type
 * and a pulsing green arrow.
 */
public class HintTile extends Group {
    public int type;
    Image hintImage;
    Image arrowImage;

    /**
     * Constructs a hint tile overlay.
     * Loads the type-specific hint image and creates an animated green arrow.
     *
     * @param row Row position on the board
     * @param col Column position on the board
     * @param type Tile type determining which hint image to display
     */
    public HintTile(int row, int col, int type) {
        setSize(161, 161);
        this.type = type;
        String hintImageName = null;
        // Types 11 to 16 reuse the images of 2 to 7, so type 13 shows "hint_4". Every other type,
        // 1 and 17 upward included, gets an empty region name.
        switch (type) {
            case 2:
            case 11:
                hintImageName = "hint_2";
                break;
            case 3:
            case 12:
                hintImageName = "hint_3";
                break;
            case 4:
            case 13:
                hintImageName = "hint_4";
                break;
            case 5:
            case 14:
                hintImageName = "hint_5";
                break;
            case 6:
            case 15:
                hintImageName = "hint_6";
                break;
            case 7:
            case 16:
                hintImageName = "hint_7";
                break;
            default:
                hintImageName = "";
                break;
        }
        addActor(hintImage = new Image(Game.assets().getRegion("ui", hintImageName)));
        // An instant action, so the 60% opacity applies on the first act rather than at
        // construction.
        hintImage.addAction(alpha(0.6f));

        arrowImage = new Image(Game.assets().getRegion("ui", "arrow_green"));
        // Centred at (83, 83), slightly off the 161 px cell's midpoint of 80.5.
        arrowImage.setPosition(83f, 83f, Align.center);
        arrowImage.setOrigin(Align.center);
        addActor(arrowImage);
        // One pulse lasts 2 s: the arrow fades to 0.1 over 1 s while shrinking by 0.2 over 0.5 s,
        // then reverses. The scale steps cancel, so the size does not drift, and the centre origin
        // keeps it shrinking in place.
        arrowImage.addAction(forever(sequence(parallel(alpha(0.1f, 1f), Actions.scaleBy(-0.2f, -0.2f, 0.5f)),
                parallel(alpha(1f, 1f), Actions.scaleBy(0.2f, 0.2f, 0.5f)))));
    }
}
