/*
 * Checked exception holding only a message, with a package-private constructor.
 */
package com.altarix.model.entities;

public class ProtectedDataException extends Exception {
    ProtectedDataException(String message) {
        super(message);
    }
}
