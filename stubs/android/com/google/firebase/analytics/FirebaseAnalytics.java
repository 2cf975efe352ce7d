// Stand-in for Firebase Analytics (not served; not rebuilt): keeps the setting and the user properties, sends nothing.
package com.google.firebase.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();
    boolean analyticsCollectionEnabled = true;
    final Map<String, String> userProperties = new HashMap<>();

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        analyticsCollectionEnabled = enabled;
    }

    /**
     * A null value is kept as an entry, unlike Firebase, which removes the property.
     */
    public void setUserProperty(String name, String value) {
        userProperties.put(name, value);
    }
}
