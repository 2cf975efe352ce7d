// Stand-in for Firebase (not served; its services are not rebuilt): keeps the collection setting only.
package com.google.firebase;

public class FirebaseApp {
    private static final FirebaseApp instance = new FirebaseApp();
    boolean dataCollectionDefaultEnabled = true;

    /**
     * Always returns an instance, unlike Firebase, which throws when the default app is not
     * initialized.
     */
    public static FirebaseApp getInstance() {
        return instance;
    }

    public void setDataCollectionDefaultEnabled(boolean enabled) {
        dataCollectionDefaultEnabled = enabled;
    }
}
