// Stand-in for the engine.platform library: the callback an ad or other platform event reports to.
package engine.platform;

/**
 * Told once whether a platform event (an ad shown, a video watched) succeeded.
 */
public interface CompleteHandler {
    void eventCompleted(boolean result);
}
