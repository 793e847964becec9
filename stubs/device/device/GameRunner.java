package device;

import java.util.Arrays;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Stand-in for the device's EGL driver, runner side: Robolectric leaves javax.microedition.khronos
 * and com.google.android.gles_jni alone, so libGDX's AndroidApplication stops on their native
 * methods. This runner instruments and loads both packages in the sandbox and adds ShadowEGLImpl.
 */
public class GameRunner extends RobolectricTestRunner {
    static final String KHRONOS = "javax.microedition.khronos.";

    public GameRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .addInstrumentedPackage(KHRONOS)
                .addInstrumentedPackage("com.google.android.gles_jni.");
        return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods, b.instrumentedPackages,
                b.instrumentedClasses, b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument,
                b.packagesToNotInstrument, b.classesToNotInstrumentRegex) {
            @Override
            public boolean shouldAcquire(String name) {
                return name.startsWith(KHRONOS) || super.shouldAcquire(name);
            }
        };
    }

    @Override
    protected Class<?>[] getExtraShadows(FrameworkMethod method) {
        Class<?>[] shadows = super.getExtraShadows(method);
        Class<?>[] all = Arrays.copyOf(shadows, shadows.length + 1);
        all[shadows.length] = ShadowEGLImpl.class;
        return all;
    }
}
