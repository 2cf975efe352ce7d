package com.altarix.model;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.mlkit.nl.languageid.LanguageIdentification;

import de.adorsys.android.securestoragelibrary.SecurePreferences;
import de.adorsys.android.securestoragelibrary.SecureStorageException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Utility {

    /**
     * Service and account are joined with "|" into one storage key; a "|" inside either part can
     * make two different pairs share a key.
     */
    private static String generateKey(String service, String account) {
        return service + "|" + account;
    }

    /**
     * Remove null values from a list of values.
     *
     * @param list The list of entered values.
     * @param <T> The type of values.
     * @return The non-null values.
     */
    public static <T> List<T> filterNull(List<T> list) {
        ArrayList<T> nonNull = new ArrayList<>();

        for (T item : list) {
            if (item != null) nonNull.add(item);
        }

        return nonNull;
    }

    /**
     * Store a password.
     *
     * @param password Password to store
     * @param service Service password is for
     * @param account Account password is for
     */
    public static void storePassword(final String password, final String service, final String account) throws SecureStorageException {
        // Overwrites any value already stored under the same service and account pair.
        SecurePreferences.setValue(generateKey(service, account), password);
    }

    /**
     * Retrieve a previously stored password.
     *
     * @param service Service for accessing password
     * @param account Account for accessing password
     * @return Stored password
     */
    public static String retrievePassword(final String service, final String account) {
        // Returns null when nothing is stored for the pair.
        return SecurePreferences.getStringValue(generateKey(service, account), null);
    }

    /**
     * Deletes a previously stored password.
     *
     * @param service Service for accessing password
     * @param account Account for accessing password
     */
    public static void deletePassword(final String service, final String account) {
        SecurePreferences.removeValue(generateKey(service, account));
    }

    /**
     * Return the language of the phone.
     * @return The two character language code
     */
    public static String getPreferredLanguage() {
        // May return an empty string or a three letter code for some locales, not always two
        // letters.
        return Locale.getDefault().getLanguage();
    }

    /**
     * Get the language of a piece of text.
     *
     * @param text The text to analyse
     * @return The two letter language code
     */
    public static Promise<String> getLanguage(String text) {
        return new Promise<String>() {
            @Override
            protected void run(Promise<String>.PromiseResult result) {
                LanguageIdentification
                        .getClient()
                        .identifyLanguage(text)
                        .addOnSuccessListener(language -> {
                            // "und" is the identifier's answer when no language could be
                            // determined.
                            if (language.equals("und")) {
                                result.success(null);
                                return;
                            }
                            result.success(language);
                        })
                        .addOnFailureListener(result::failure);
            }
        };
    }

    /**
     * Check if there's an update waiting for the user. The update info is only returned
     * once the update has been available for more than seven days.
     * @param context The current context
     */
    public static Promise<AppUpdateInfo> checkForUpdate(Context context) {
        // The update check starts here when the promise is built, not when run is called; run only
        // attaches listeners.
        final Task<AppUpdateInfo> updateTask = AppUpdateManagerFactory
                .create(context)
                .getAppUpdateInfo();

        return new Promise<AppUpdateInfo>() {
            @Override
            protected void run(Promise<AppUpdateInfo>.PromiseResult result) {
                updateTask
                        .addOnFailureListener(result::failure)
                        .addOnSuccessListener(
                                info -> {
                                    // Anything other than UPDATE_AVAILABLE, including an update
                                    // already in progress, resolves to null.
                                    if (info.updateAvailability() != UpdateAvailability.UPDATE_AVAILABLE) {
                                        result.success(null);
                                        return;
                                    }

                                    // Staleness is null when the store does not know how long the
                                    // update has been available, which also resolves to null.
                                    Integer stalenessDays = info.clientVersionStalenessDays();

                                    if (stalenessDays == null) {
                                        result.success(null);
                                        return;
                                    }

                                    // Strictly greater: an update available for exactly seven days
                                    // still resolves to null; eight days returns the info.
                                    result.success(stalenessDays > 7 ? info : null);
                                }
                        );
            }
        };
    }
}
