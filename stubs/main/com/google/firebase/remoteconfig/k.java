// Stand-in for Firebase Remote Config (a service that can't be had here), under the obfuscated
// class name the game uses: values come from a local properties file instead of the server.
package com.google.firebase.remoteconfig;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * Holds the keys and values of the java.util.Properties file named by the system property
 * "remoteConfig", read when constructed; with no such property it holds nothing.
 */
public class k {
    final Properties values = new Properties();

    public k() {
        String file = System.getProperty("remoteConfig");
        if (file != null && !file.isEmpty()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException e) {
                throw new UncheckedIOException("Cannot read remoteConfig file " + file, e);
            }
        }
    }

    /** The value of key, or "" when it is not set, as for an unset key of the real config. */
    public String f(String key) {
        return values.getProperty(key, "");
    }
}
