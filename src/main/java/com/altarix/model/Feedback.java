/*
 * Decides whether to show the feedback widget and sends feedback text to the server. The hidden
 * flag and first-visit time live in a private preferences file and are cached in static fields on
 * first read, so later checks skip storage. hideFeedback sets both the cache and the stored flag.
 * After that, shouldDisplayWidget returns false; until then it returns true only once seven days
 * have passed since the first recorded check.
 */
package com.altarix.model;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Feedback {

    private static final String PREFERENCES_IDENTIFIER = "feedbackPreferences";
    private static final String FEEDBACK_HIDDEN_PREFERENCE = "feedbackHidden";
    private static final String FIRST_VISIT_PREFERENCE = "firstVisit";

    /**
     * Null until first read from preferences; the boxed type marks that nothing has been loaded
     * yet.
     */
    private static Boolean feedbackHidden;
    private static Date firstVisit;

    private static final int ONE_DAY = 24*3600;
    private static final int MIN_USAGE = 7*ONE_DAY;

    private static synchronized SharedPreferences getSharedPreferences(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(PREFERENCES_IDENTIFIER, Context.MODE_PRIVATE);
        }
        return preferences;
    }

    private static SharedPreferences preferences;

    public static void hideFeedback(Context context) {
        Feedback.feedbackHidden = true;
        SharedPreferences preferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(FEEDBACK_HIDDEN_PREFERENCE, true);
        editor.apply();
    }

    private static boolean shouldDisplay(Context context) {
        if (Feedback.feedbackHidden == null) {
            Feedback.feedbackHidden = getSharedPreferences(context).getBoolean(FEEDBACK_HIDDEN_PREFERENCE, false);
        }
        if (Feedback.feedbackHidden) {
            return false;
        }

        if (firstVisit == null) {
            SharedPreferences preferences = getSharedPreferences(context);
            // Stored as whole seconds since the epoch in an int. The default of 0 means no visit
            // was saved yet, so the current time is written instead.
            int storedFirstVisit = preferences.getInt(FIRST_VISIT_PREFERENCE, 0);
            firstVisit = new Date();
            if (storedFirstVisit > 0) {
                firstVisit.setTime(storedFirstVisit*1000L);
            } else {
                firstVisit = new Date();
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt(FIRST_VISIT_PREFERENCE, (int)(firstVisit.getTime()/1000));
                editor.apply();
            }
        }

        Date current = new Date();
        // Strictly more than 604800000 ms must have passed; exactly seven days still returns
        // false.
        if (((current.getTime() - firstVisit.getTime()) > MIN_USAGE*1000L)) {
            return true;
        }

        return false;
    }

    public static boolean shouldDisplayWidget(Context context) {
        return Feedback.shouldDisplay(context);
    }

    public static Promise<Void> send(Context context, String feedback, String title) {
        Map<String, String> fields = new HashMap<>();
        fields.put("name", title);
        fields.put("content", feedback);
        return Request.submit(context, "https://www.console.example/json/feedback/submit/", fields, new HashMap<>(), null);
    }

}
