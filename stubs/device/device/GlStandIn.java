package device;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import com.badlogic.gdx.graphics.GL20;

/**
 * Stand-in for the device's GPU: a GL20 that draws nothing. Queries answer 0, objects get id 1,
 * and shaders report that they compiled and linked, so Stage, Texture, TextureAtlas and
 * BitmapFont work on it.
 */
public class GlStandIn {

    public static GL20 create() {
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class}, (proxy, method, args) -> {
            String name = method.getName();
            if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
                    && ((int) args[1] == GL20.GL_COMPILE_STATUS || (int) args[1] == GL20.GL_LINK_STATUS)) {
                ((IntBuffer) args[2]).put(0, 1);
            }
            Class<?> type = method.getReturnType();
            if (type == int.class) return name.startsWith("glCreate") || name.startsWith("glGen") ? 1 : 0;
            if (type == boolean.class) return false;
            if (type == float.class) return 0f;
            if (type == String.class) return "";
            return null;
        });
    }
}
