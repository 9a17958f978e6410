/*
 * Loads riddles from a Firebase Remote Config value. The string stored under the given key is
 * parsed as a JSON array of objects, and each object becomes a Riddle holding a formatted
 * question, a formatted answer and an optional courtesy. Any failure while reading or parsing is
 * only logged, which leaves whatever riddles were already added.
 */
package com.telbevik.malayalamstories.riddles;

import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telbevik.malayalamstories.Shared.Utils;

import java.util.ArrayList;
import java.util.List;

public class Riddles {
    List<Riddle> riddlesList = new ArrayList<Riddle>();
    public Riddles(String key) {
        riddlesList.clear();
        try {
            FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            if (mFirebaseRemoteConfig == null)
            {
                return;
            }
            String jsonString = mFirebaseRemoteConfig.getString(key);
            Log.d(key, jsonString);
            Gson gson = new Gson();
            // If the value is not a JSON array, Gson throws here and the catch below leaves the
            // list empty.
            JsonArray jsonArray = gson.fromJson(jsonString, JsonArray.class);
            String question;
            String answer;
            for (JsonElement jsonElement: jsonArray) {
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                String courtesy = null;
                // Question and Answer are required. A missing key makes get return null and the
                // getAsString call throws, which ends the loop and keeps only the earlier riddles.
                question = Utils.formatString(jsonObject.get("Question").getAsString());
                answer = Utils.formatString(jsonObject.get("Answer").getAsString());
                // Courtesy is optional and stays null when absent; RiddlesAdapter hides the
                // courtesy line in that case.
                if (jsonObject.has("Courtesy"))
                    courtesy = Utils.formatString(jsonObject.get("Courtesy").getAsString());
                Log.d("Riddle:", String.format("%s, %s, %s", question, answer, courtesy));
                Riddle riddle = new Riddle(question, answer, courtesy);
                riddlesList.add(riddle);
            }
            Log.d("Riddles", jsonString);
        } catch (Exception e) {
            // Nothing is rethrown, so a caller always gets an object whose list may be partial or
            // empty.
            Log.e(e.toString(), e.getMessage());
        }
    }

    /**
     * Plain data holder whose package-private fields RiddlesAdapter reads directly.
     */
    static class Riddle {
        Riddle(String question, String answer, String courtesy) {
            this.question = question;
            this.answer = answer;
            this.courtesy = courtesy;
        }
        String question;
        String answer;
        String courtesy;
    };
}
