package device;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;

/**
 * Stand-in for the phone that the game's libGDX listener runs on: libGDX's headless loop with a
 * GL that draws nothing (GlStandIn), a 720x1280 screen, a touch screen that keeps the game's
 * input processor and takes taps and drags in screen pixels (y down), and a Speaker.
 */
public class HeadlessDevice extends HeadlessApplication {
    public static final int WIDTH = 720, HEIGHT = 1280;
    /** Made on the loop thread, which the constructor starts before this object's fields are set. */
    public Speaker speaker;

    /** Starts the loop, which calls listener.create() at once; preferences live in prefsDir. */
    public HeadlessDevice(ApplicationListener listener, File prefsDir) {
        super(listener, config(prefsDir));
    }

    static HeadlessApplicationConfiguration config(File prefsDir) {
        // The GL must be in place before the loop thread that the constructor starts calls create().
        Gdx.gl = Gdx.gl20 = GlStandIn.create();
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // The headless backend reads this folder relative to the user's home.
        Path home = Paths.get(System.getProperty("user.home")).toAbsolutePath();
        config.preferencesDirectory = home.relativize(prefsDir.toPath().toAbsolutePath()) + "/";
        return config;
    }

    @Override
    protected void mainLoop() {
        Gdx.graphics = new Screen();
        Gdx.input = new TouchScreen();
        Gdx.audio = speaker = new Speaker();
        super.mainLoop();
    }

    /** Runs the task on the loop thread between two frames and waits for it. */
    public void run(Runnable task) {
        if (Thread.currentThread() == mainLoopThread) {
            task.run();
            return;
        }
        CountDownLatch done = new CountDownLatch(1);
        postRunnable(() -> {
            try {
                task.run();
            } finally {
                done.countDown();
            }
        });
        try {
            if (!done.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("the loop did not run the task");
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public void tap(int x, int y) {
        run(() -> {
            InputProcessor input = Gdx.input.getInputProcessor();
            input.touchDown(x, y, 0, 0);
            input.touchUp(x, y, 0, 0);
        });
    }

    /** A finger put down at (x1, y1), moved in ten steps to (x2, y2) and lifted. */
    public void drag(int x1, int y1, int x2, int y2) {
        run(() -> {
            InputProcessor input = Gdx.input.getInputProcessor();
            input.touchDown(x1, y1, 0, 0);
            for (int i = 1; i <= 10; i++) {
                input.touchDragged(x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0);
            }
            input.touchUp(x2, y2, 0, 0);
        });
    }

    /** Ends the loop (the game is paused and disposed there) and waits for it. */
    public void stop() {
        exit();
        try {
            mainLoopThread.join(10000);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    static class TouchScreen extends MockInput {
        InputProcessor processor;

        @Override
        public void setInputProcessor(InputProcessor processor) {
            this.processor = processor;
        }

        @Override
        public InputProcessor getInputProcessor() {
            return processor;
        }
    }

    /** The 720x1280 screen; time comes from the loop's own clock. */
    class Screen extends MockGraphics {
        @Override
        public int getWidth() { return WIDTH; }
        @Override
        public int getHeight() { return HEIGHT; }
        @Override
        public int getBackBufferWidth() { return WIDTH; }
        @Override
        public int getBackBufferHeight() { return HEIGHT; }
        @Override
        public float getDeltaTime() { return graphics.getDeltaTime(); }
        @Override
        public float getRawDeltaTime() { return graphics.getRawDeltaTime(); }
        @Override
        public long getFrameId() { return graphics.getFrameId(); }
    }
}
