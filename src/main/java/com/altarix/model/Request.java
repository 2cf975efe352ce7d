/*
 * Talks to the server over HTTPS. getActualUrl swaps the server prefix for a school's zero-data
 * address when the user has turned zero-data mode on. retrieve POSTs a form-encoded body that
 * always starts with apiVersion and returns the raw response stream. retrieveJson reads that
 * stream into a string and parses it, treating an "error" key as a failure. submit sends a
 * multipart form through Volley and only checks the reply for that error key. Each call returns a
 * Promise, so the work starts off the caller's thread.
 */
package com.altarix.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.altarix.model.entities.School;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;

import org.json.JSONException;
import org.json.JSONObject;

import uk.me.hardill.volley.multipart.MultipartRequest;

public class Request {

    private static final String REQUEST_STORAGE_IDENTIFIER = "request-data";
    private static final String ZERO_DATA_MODE_KEY = "zero-data-mode";

    /**
     * Reads the flag from its own preferences file; it stays false until setZeroDataEnabled stores
     * otherwise.
     */
    public static boolean zeroDataEnabled(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(REQUEST_STORAGE_IDENTIFIER, Context.MODE_PRIVATE);
        return preferences.getBoolean(ZERO_DATA_MODE_KEY, false);
    }

    public static void setZeroDataEnabled(Context context, boolean enabled) {
        SharedPreferences preferences = context.getSharedPreferences(REQUEST_STORAGE_IDENTIFIER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(ZERO_DATA_MODE_KEY, enabled);
        editor.apply();

        // Turning zero-data mode on switches off Firebase data collection, Analytics and
        // Crashlytics collection; turning it off switches them back on.
        FirebaseApp.getInstance().setDataCollectionDefaultEnabled(!enabled);

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.setAnalyticsCollectionEnabled(!enabled);

        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setCrashlyticsCollectionEnabled(!enabled);
    }

    /**
     * Falls back to baseUrl when there is no school, the school's zeroDataUrl is empty, or
     * zero-data mode is off. Otherwise only the fixed server prefix is replaced, so the path after
     * it is kept.
     */
    public static String getActualUrl(Context context, String baseUrl, School school) {
        if (school == null) {
            return baseUrl;
        }
        if ("".equals(school.zeroDataUrl)) {
            return baseUrl;
        }
        if (!zeroDataEnabled(context)) {
            return baseUrl;
        }
        return baseUrl.replace("https://www.console.example", school.zeroDataUrl);
    }

    private static Promise<InputStream> retrieve(Context context, String baseUrl, Map<String, String> data, School school) {
        return new Promise<InputStream>() {
            @Override
            protected void run(PromiseResult result) {
                String actualURLString = getActualUrl(context, baseUrl, school);
                try {
                    URL actualUrl = new URL(actualURLString);
                    HttpsURLConnection connection = (HttpsURLConnection) actualUrl.openConnection();
                    connection.setReadTimeout(15000);
                    connection.setConnectTimeout(15000);
                    connection.setRequestMethod("POST");
                    connection.setDoInput(true);
                    connection.setDoOutput(true);
                    OutputStream outputStream = connection.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "utf-8"));
                    // The body starts with apiVersion, followed by each entry encoded with
                    // URLEncoder and joined by "&"; for {name: "a b"} it is apiVersion=4&name=a+b.
                    // Entry order follows the HashMap, not insertion order.
                    List<String> postBody = new ArrayList<>();
                    postBody.add("apiVersion="+API_VERSION);
                    for (Map.Entry<String, String> pair : data.entrySet()) {
                        postBody.add(URLEncoder.encode(pair.getKey(), "UTF-8")+"="+URLEncoder.encode(pair.getValue(), "UTF-8"));
                    }
                    writer.write(TextUtils.join("&", postBody));
                    writer.flush();
                    writer.close();
                    outputStream.close();

                    // getInputStream throws for error statuses, which lands in the IOException
                    // catch. On success the unread stream is handed over, and the receiver must
                    // read and close it.
                    result.success(connection.getInputStream());
                } catch (SSLException ssle) {
                    result.failure(ssle);
                } catch (IOException e) {
                    result.failure(new Exception("Something went wrong connecting to the server"));
                }
            }
        };
    }

    public static Promise<InputStream> retrieve(Context context, String baseUrl, School school) {
        Map<String, String> nothing = new HashMap<>();
        return Request.retrieve(context, baseUrl, nothing, school);
    }

    /**
     * A body with an "error" key becomes an Exception carrying that message; it is not a
     * JSONException, so it passes out past the catch. Text that is not JSON is reported to
     * Crashlytics, logged and replaced by a generic parse error.
     */
    private static JSONObject parseJson(String text) throws Exception {
        JSONObject json;
        try {
            JSONObject inner = new JSONObject(text);
            if (inner.has("error")) {
                throw new Exception(inner.getString("error"));
            }
            json = inner;
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.d("Unparsed JSON", text);
            throw new Exception("Could not parse JSON data from the server");
        }
        return json;
    }

    public static Promise<JSONObject> retrieveJson(Context context, String baseUrl, Map<String, String> data, School school) {
        return new Promise<JSONObject>() {
            @Override
            protected void run(PromiseResult result) {
                // Errors from retrieve go straight to this promise's catch tasks. The reading runs
                // on the thread that completed retrieve, because that promise was created off the
                // main thread.
                Request.retrieve(context, baseUrl, data, school).catchError(result::failure).then((InputStream inputStream) -> {
                    StringBuilder out = new StringBuilder();
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"))) {
                        String line;
                        // readLine drops line breaks, so the lines are concatenated without them
                        // before parsing.
                        while ((line = reader.readLine()) != null) {
                            out.append(line);
                        }
                    } catch (IOException e) {
                        result.failure(new Exception("Something went wrong decoding data from the server"));
                        return;
                    }
                    JSONObject json = null;
                    try {
                        json = parseJson(out.toString());
                    } catch (Exception e) {
                        result.failure(e);
                        return;
                    }

                    result.success(json);
                });
            }
        };
    }

    public static Promise<JSONObject> retrieveJson(Context context, String baseUrl, School school) {
        Map<String, String> nothing = new HashMap<>();
        return retrieveJson(context, baseUrl, nothing, school);
    }

    /**
     * Holds the bytes of one uploaded file, plus the name and content type sent in its multipart
     * part.
     */
    public static class FileData {
        public final byte[] data;
        final String filename;
        final String contentType;

        public FileData(byte[] data, String filename, String contentType) {
            this.data = data;
            this.filename = filename;
            this.contentType = contentType;
        }
    }

    public static Promise<Void> submit(final Context context, String baseUrl, Map<String, String> data, Map<String, FileData> fileData, School school) {
        return new Promise<Void>() {
            @Override
            protected void run(PromiseResult result) {
                String actualURL = getActualUrl(context, baseUrl, school);
                Map<String, String> headers = new HashMap<>();
                // Volley calls the success listener with the raw reply, which is decoded with the
                // platform default charset and only checked for an "error" key; any Volley error
                // becomes one generic failure.
                MultipartRequest multipartRequest = new MultipartRequest(actualURL, headers,
                (NetworkResponse response) -> {
                    String responseText = new String(response.data);
                    try {
                        parseJson(responseText);
                    } catch (Exception e) {
                        result.failure(e);
                        return;
                    }
                    result.success(null);
                },
                (VolleyError error) -> {
                    result.failure(new Exception("Something went wrong while sending data to the server"));
                }
                );

                // apiVersion is added as the first form part, then the text fields, then one file
                // part per FileData, keyed by the map key.
                multipartRequest.addPart(new MultipartRequest.FormPart("apiVersion", Integer.toString(API_VERSION)));

                for (Map.Entry<String, String> pair : data.entrySet()) {
                    multipartRequest.addPart(new MultipartRequest.FormPart(pair.getKey(), pair.getValue()));
                }

                for (Map.Entry<String, FileData> pair : fileData.entrySet()) {
                    multipartRequest.addPart(new MultipartRequest.FilePart(pair.getKey(), pair.getValue().contentType, pair.getValue().filename, pair.getValue().data));
                }

                // Each submit creates its own RequestQueue from the context.
                RequestQueue queue = Volley.newRequestQueue(context);
                queue.add(multipartRequest);
            }
        };
    }

    /**
     * Sent as apiVersion with every retrieve and submit.
     */
    private static final int API_VERSION = 4;

}
