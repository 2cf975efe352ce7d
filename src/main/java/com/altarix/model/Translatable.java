/*
 * Implemented by content that reports its original language and fetches translations
 * asynchronously.
 */
package com.altarix.model;

import org.json.JSONObject;

public interface Translatable {
    Promise<String> getOriginalLanguage();

    Promise<JSONObject> translateTo(String language);
}
