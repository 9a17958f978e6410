/*
 * Stand-in for Firebase Remote Config, its client and its server, which are not served here.
 * fetchAndActivate reads a JSON object of key -> string from the URL in the system property
 * "remoteconfig.url" (a file: URL or one on this machine) and activates it. Without that setting,
 * or when the source can't be read, the task fails as it does offline.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final Map<String, String> activated = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Boolean> fetchAndActivate() {
        String url = System.getProperty("remoteconfig.url");
        if (url == null) {
            return Tasks.forException(new IOException("remoteconfig.url is not set"));
        }
        try (Reader reader = new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8)) {
            Map<String, String> fetched = new Gson().fromJson(reader, new TypeToken<Map<String, String>>() {}.getType());
            activated.clear();
            activated.putAll(fetched);
            return Tasks.forResult(true);
        } catch (IOException | RuntimeException e) {
            return Tasks.forException(e);
        }
    }

    /** The activated value, or "" when the key has none. */
    public String getString(String key) {
        String value = activated.get(key);
        return value == null ? "" : value;
    }

    public Task<Void> reset() {
        activated.clear();
        return Tasks.forResult(null);
    }
}
