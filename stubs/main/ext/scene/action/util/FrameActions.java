// Stand-in for the ext scene actions library: an action that calls back on every frame.
package ext.scene.action.util;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Actions driven by a per-frame callback.
 */
public class FrameActions {

    /** Called each frame with the frame's delta and the action's actor; true ends the action. */
    public interface FrameUpdate {
        boolean update(float delta, Actor actor);
    }

    /** An action that calls update on every act until it returns true. */
    public static Action update(FrameUpdate update) {
        return new Action() {
            @Override
            public boolean act(float delta) {
                return update.update(delta, actor);
            }
        };
    }
}
