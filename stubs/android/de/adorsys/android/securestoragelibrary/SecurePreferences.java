// Stand-in for de.adorsys.android:securestoragelibrary (not served here): keeps the values in the app's private storage.
package de.adorsys.android.securestoragelibrary;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class SecurePreferences {
    private static SharedPreferences preferences() {
        try {
            Application application = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return application.getSharedPreferences("secure-preferences", Context.MODE_PRIVATE);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Stores the value as plain text, unlike the library, which encrypts it with an Android
     * Keystore key first.
     */
    public static void setValue(String key, String value) throws SecureStorageException {
        if (!preferences().edit().putString(key, value).commit()) {
            throw new SecureStorageException("Could not store " + key);
        }
    }

    public static String getStringValue(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public static void removeValue(String key) {
        preferences().edit().remove(key).apply();
    }
}
