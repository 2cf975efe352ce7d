/*
 * Implemented by types that update themselves from a notification's string key-value data.
 */
package com.altarix.model;

import java.util.Map;

public interface Notifiable {
    void updateFromNotification(Map<String, String> data);
}
