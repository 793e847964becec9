package device;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's EGL driver (com.google.android.gles_jni.EGLImpl): no native class
 * setup, and one config that offers OpenGL ES 2.0, so AndroidApplication accepts the device.
 */
@Implements(className = "com.google.android.gles_jni.EGLImpl", isInAndroidSdk = false)
public class ShadowEGLImpl {

    @Implementation
    protected static void _nativeClassInit() {
    }

    @Implementation
    protected boolean eglChooseConfig(EGLDisplay display, int[] attribs, EGLConfig[] configs, int size, int[] count) {
        count[0] = 1;
        return true;
    }
}
