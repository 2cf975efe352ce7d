// Stand-in for de.adorsys.android:securestoragelibrary (not served here).
package de.adorsys.android.securestoragelibrary;

public class SecureStorageException extends Exception {
    public SecureStorageException(String message) {
        super(message);
    }
}
