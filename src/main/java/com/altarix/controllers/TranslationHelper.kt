/*
 * Lets the user pick a language for a Translatable and tells a callback which text to show. The
 * constructor registers an activity-result launcher and reads the original language
 * asynchronously. launchSelector opens LanguageSelectionActivity with the current and original
 * codes. The returned "languageResult" extra goes through selected, which chooses Original,
 * Current or a Translation promise, calls the callback, and then records the new current language.
 * The launcher is registered during construction, so androidx requires the helper to be built
 * before the activity reaches STARTED.
 */
package com.altarix.controllers

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.altarix.controllers.settings.LanguageSelectionActivity
import com.altarix.model.Promise
import com.altarix.model.Translatable
import org.json.JSONObject

class TranslationHelper(
    translatable: Translatable,
    activity: AppCompatActivity,
    updateCallback: (Result) -> Unit,
) {
    sealed class Result {
        object Current : Result()
        object Original : Result()
        class Translation(val promise: Promise<JSONObject>) : Result()
    }

    private val translatable: Translatable = translatable
    private val updateCallback: (Result) -> Unit = updateCallback
    /**
     * Both fields stay null until the originalLanguage promise resolves. Until then no code can
     * match, so any choice starts a translation.
     */
    private var currentLanguage: String? = null
    private var originalLanguage: String? = null
    private val launcher: ActivityResultLauncher<Intent> = activity.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            if (data != null) {
                val languageResult = data.getStringExtra("languageResult")
                if (languageResult != null) {
                    selected(languageResult)
                }
            }
        }
    }

    init {
        translatable.originalLanguage.then { originalLanguage ->
            this.originalLanguage = originalLanguage
            currentLanguage = originalLanguage
        }
    }

    fun launchSelector(activity: AppCompatActivity) {
        val intent = Intent(activity, LanguageSelectionActivity::class.java)
        intent.putExtra("currentLanguage", currentLanguage)
        intent.putExtra("originalLanguage", originalLanguage)
        launcher.launch(intent)
    }

    /**
     * The original language is checked first, so it wins even when it is also current. With
     * original "en" and current "fr": "en" gives Original, "fr" gives Current, and "de" gives a
     * Translation.
     */
    private fun translateTo(languageCode: String): Result {
        return if (languageCode == originalLanguage) {
            Result.Original
        } else if (languageCode == currentLanguage) {
            Result.Current
        } else {
            val promise = translatable.translateTo(languageCode)
            Result.Translation(promise)
        }
    }

    private fun selected(language: String) {
        val result = translateTo(language)
        updateCallback(result)
        // update the current language
        if (result is Result.Translation) {
            // currentLanguage is only updated inside the promise's then callback, so it keeps the
            // old value until the translation arrives.
            result.promise.then { currentLanguage = language }
        } else {
            currentLanguage = language
        }
    }
}
