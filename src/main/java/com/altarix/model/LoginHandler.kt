/*
 * Handles email-code login against the console server and keeps the resulting session in shared
 * preferences. requestCode asks the server to send a code and yields a codeId. requestToken takes
 * that id plus the user-entered code, stores the returned token and email, and yields the token.
 * requestPermissions needs that stored token and yields a list of school ids. logout clears the
 * stored pair locally. Each request is wrapped in a Promise, with request errors passed on through
 * failure.
 */
package com.altarix.model

import android.content.Context
import com.altarix.model.entities.Builder
import com.altarix.model.entities.School

class LoginHandler {

    companion object {

        const val PREFERENCES_IDENTIFIER = "login-preferences"
        const val LOGIN_TOKEN = "login-token"
        const val LOGGED_IN_EMAIL = "logged-in-email"

        /**
         * Returns null until requestToken has succeeded, and again after logout.
         */
        fun getLoginToken(context: Context): String? {
            val sharedPreferences = context.getSharedPreferences(PREFERENCES_IDENTIFIER,
                Context.MODE_PRIVATE)
            return sharedPreferences.getString(LOGIN_TOKEN, null)
        }

        fun getLoggedInEmail(context: Context): String? {
            val sharedPreferences = context.getSharedPreferences(PREFERENCES_IDENTIFIER,
                Context.MODE_PRIVATE)
            return sharedPreferences.getString(LOGGED_IN_EMAIL, null)
        }

        /**
         * The resolved codeId is meant to be passed as requestId to requestToken.
         */
        fun requestCode(builder: Builder, email: String): Promise<Int> {
            return object : Promise<Int>() {
                override fun run(promiseResult: PromiseResult) {
                    Request.retrieveJson(
                        builder.context,
                        "https://www.console.altarix.com/json/login/request-code/",
                        mapOf("email" to email), School.getCurrent(builder))
                        .catchError { error -> promiseResult.failure(error) }
                        .then { response -> promiseResult.success(response.getInt("codeId")) }
                }
            }
        }

        /**
         * The token and email are written before success is reported, so getLoginToken already
         * sees the new token when the caller continues.
         */
        fun requestToken(builder: Builder, requestId: Int, code: String): Promise<String> {
            return object : Promise<String>() {
                override fun run(promiseResult: PromiseResult) {
                    Request.retrieveJson(
                        builder.context,
                        "https://www.console.altarix.com/json/login/request-token/",
                        mapOf("id" to requestId.toString(), "code" to code),
                            School.getCurrent(builder))
                        .catchError { error -> promiseResult.failure(error) }
                        .then ({ response ->
                            val sharedPreferences = builder.context.getSharedPreferences(
                                PREFERENCES_IDENTIFIER, Context.MODE_PRIVATE)
                            val editor = sharedPreferences.edit()
                            editor.putString(LOGIN_TOKEN, response.getString("token"))
                            editor.putString(LOGGED_IN_EMAIL, response.getString("email"))
                            // apply updates the in-memory preferences at once and writes to disk
                            // in the background.
                            editor.apply()
                            promiseResult.success(response.getString("token"))
                        })
                }
            }
        }

        /**
         * Each school is read as a long, so the result is the list of school ids returned for the
         * stored token.
         */
        fun requestPermissions(builder: Builder): Promise<List<Long>> {
            return object : Promise<List<Long>>() {
                override fun run(promiseResult: PromiseResult) {
                    val context = builder.context
                    val token = getLoginToken(context)
                    // Fails straight away without a network request when no token is stored.
                    if (token == null) promiseResult.failure(Exception("User not logged in"))
                    else {
                        Request.retrieveJson(
                            builder.context,
                            "https://www.console.altarix.com/json/login/request-permissions/",
                            mapOf("token" to token), School.getCurrent(builder))
                            .catchError { error -> promiseResult.failure(error) }
                            .then({ response ->
                                val schools = response.getJSONArray("schools")
                                val list = ArrayList<Long>()
                                for (i in 0 until schools.length()) {
                                    list.add(schools.getLong(i))
                                }
                                promiseResult.success(list)
                            })
                    }
                }
            }
        }

        /**
         * Clears only the local token and email. No request is sent to the server.
         */
        fun logout(context: Context) {
            val sharedPreferences = context.getSharedPreferences(PREFERENCES_IDENTIFIER,
                Context.MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            editor.remove(LOGIN_TOKEN)
            editor.remove(LOGGED_IN_EMAIL)
            editor.apply()
        }

    }

}
