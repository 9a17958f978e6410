package com.telbevik.malayalamstories;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.squareup.picasso.PicassoProvider;
import com.telbevik.malayalamstories.Spalsh.UiSplashScreenAct;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

/** For the tests: the phone's part of running the app, and a config file of the test's own. */
public final class Host {
    private Host() {
    }

    /** Serves these values to the app's Remote Config; null leaves it offline. */
    public static void config(Map<String, String> values) throws IOException {
        if (values == null) {
            System.clearProperty("remoteconfig.url");
            return;
        }
        File file = File.createTempFile("remote-config", ".json");
        file.deleteOnExit();
        Files.writeString(file.toPath(), new Gson().toJson(values));
        System.setProperty("remoteconfig.url", file.toURI().toString());
    }

    /** Creates the manifest's provider and starts the launcher activity, running past its splash. */
    public static UiSplashScreenAct startLauncher() {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.telbevik.malayalamstories.com.squareup.picasso");
        UiSplashScreenAct splash = Robolectric.buildActivity(UiSplashScreenAct.class).setup().get();
        idle(3000);
        return splash;
    }

    /** Starts the app from its launcher and returns the home screen that the splash opens. */
    public static MainActivity startHome() {
        return follow(startLauncher());
    }

    /** Starts the activity that the given one asked for last, as the system does. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, next).setup().get();
            idle(500);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
