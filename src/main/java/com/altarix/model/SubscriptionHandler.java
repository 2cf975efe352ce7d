/*
 * Keeps a persistent queue of server commands for push subscriptions and runs them one at a time.
 * Commands are strings stored "|"-joined in a private preferences file: "updatePushIdentifier"
 * sends the Firebase Messaging token with the subscription ids, and "acknowledge <id>"
 * acknowledges a notice. add appends a command and calls handleNextPending, which starts the head
 * command unless one is already running. Success removes that head and moves on to the next, while
 * failure only clears the running flag, leaving the command queued for the next add or
 * handleNextPending call.
 */
package com.altarix.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessaging;
import com.altarix.model.entities.Builder;
import com.altarix.model.entities.NoticeGroup;
import com.altarix.model.entities.School;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SubscriptionHandler {

    private final Context context;

    private static SubscriptionHandler singleton;

    /**
     * Created once with the application context of the first caller; context arguments in later
     * calls are ignored.
     */
    public static SubscriptionHandler instance(Context context) {
        if (singleton == null) {
            singleton = new SubscriptionHandler(context);
        }
        return singleton;
    }

    private SubscriptionHandler(Context context) {
        this.context = context.getApplicationContext();
    }

    private final static String PREFERENCES_IDENTIFIER = "subscription_handler_preferences";

    private static final String PENDING_UPDATES = "pendingUpdates";

    /**
     * An empty stored string means an empty queue. TextUtils.split takes a regex, hence the
     * escaped bar: "updatePushIdentifier|acknowledge 5" gives two entries. A fresh ArrayList is
     * returned so callers can change it before setPending.
     */
    private synchronized List<String> getPending() {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_IDENTIFIER, Context.MODE_PRIVATE);
        String raw = preferences.getString(PENDING_UPDATES, "");
        if (raw.equals("")) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(TextUtils.split(raw, "\\|")));
    }

    private synchronized void setPending(List<String> pending) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_IDENTIFIER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PENDING_UPDATES, TextUtils.join("|", pending));
        editor.apply();
    }

    private final static String DEVICE_TOKEN = "deviceToken";

    /**
     * Made once as a random UUID and stored, so the same token identifies the device in every
     * later request.
     */
    public String getDeviceToken() {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_IDENTIFIER, Context.MODE_PRIVATE);
        String deviceToken = preferences.getString(DEVICE_TOKEN, "");
        if (deviceToken.equals("")) {
            deviceToken = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(DEVICE_TOKEN, deviceToken);
            editor.apply();
        }
        return deviceToken;
    }

    private synchronized String getNext() {
        List<String> pending = getPending();
        if (pending.size() > 0) {
            return pending.get(0);
        }
        return null;
    }

    /**
     * Removes the head only if it is still the finished command, then clears processing so
     * handleNextPending can start the next one.
     */
    private synchronized void removeFirst(String match) {
        List<String> pending = getPending();
        if (pending.size() > 0) {
            if (pending.get(0).equals(match)) {
                pending.remove(0);
            }
        }
        setPending(pending);
        processing = false;
    }

    public Promise<Void> sendUpdatePushIdentifierRequest(Builder builder) {
        return new Promise<Void>() {

            @Override
            protected void run(PromiseResult result) {
                // Subscription ids are joined with commas; for example, 3 and 8 give "3,8".
                List<Long> ids = NoticeGroup.getSubscriptionIds(builder);
                List<String> idStrings = new ArrayList<>();
                String deviceToken = getDeviceToken();
                for (long id : ids) {
                    idStrings.add(Long.toString(id));
                }
                String subscriptions = TextUtils.join(",", idStrings);
                // A failed or cancelled token lookup fails the promise; the update request is sent
                // only once a token arrives.
                FirebaseMessaging.getInstance().getToken()
                        .addOnFailureListener(result::failure)
                        .addOnCanceledListener(() -> result.failure(new Exception("Cancelled")))
                        .addOnSuccessListener((String incomingPushIdentifier) -> {
                            Map<String, String> fields = new HashMap<>();
                            fields.put("token", deviceToken);
                            fields.put("pushIdentifier", incomingPushIdentifier);
                            fields.put("subscriptions", subscriptions);
                            Request.retrieveJson(context,
                                    "https://www.console.example/json/subscriptions/update-token/",
                                    fields, School.getCurrent(builder))
                                    .then(j -> result.success(null)
                                    ).catchError(result::failure);
                        });
            }
        };
    }

    /**
     * Static, so it is shared across the class; true while a queued command is in flight, and
     * reset by removeFirst or on failure.
     */
    private static boolean processing = false;

    /**
     * Synchronized like add, so checking processing and reading the head are not interleaved with
     * another call on this instance.
     */
    public synchronized void handleNextPending(Builder builder) {
        if (processing) {
            return;
        }
        String thingToDo = getNext();
        if (thingToDo == null) {
            return;
        }
        processing = true;

        new Promise<Void>() {

            @Override
            protected void run(PromiseResult result) {
                if (thingToDo.equals("updatePushIdentifier")) {
                    sendUpdatePushIdentifierRequest(builder).catchError(result::failure).then(result::success);
                } else {
                    // Other commands take the form "<type> <id>"; "acknowledge 42" gives type
                    // "acknowledge" and id "42", and the id is then sent as notice instead of
                    // noticeGroup. Any other type fails, leaving the entry at the head.
                    String[] parts = TextUtils.split(thingToDo, " ");
                    String type = parts[0];
                    String id = parts[1];
                    String deviceToken = getDeviceToken();
                    Map<String, String> fields = new HashMap<>();
                    fields.put("token", deviceToken);

                    fields.put("noticeGroup", id);

                    String endpoint;

                    if ("acknowledge".equals(type)) {
                        endpoint = "https://www.console.example/json/subscriptions/acknowledge/";
                        fields.remove("noticeGroup");
                        fields.put("notice", id);
                    } else {
                        result.failure(new Exception("Unexpected command"));
                        return;
                    }

                    Request.retrieveJson(context, endpoint, fields, School.getCurrent(builder))
                            .then(j -> result.success(null))
                            .catchError(result::failure);
                }
            }
        }.then(x -> {
            // On success the finished entry is dropped and the next one is started, which walks
            // through the queue.
            removeFirst(thingToDo);
            handleNextPending(builder);
        })
        .catchError(e -> processing = false);

    }

    private synchronized void add(Builder builder, String thingToDo) {
        List<String> pending = getPending();
        pending.add(thingToDo);
        setPending(pending);
        handleNextPending(builder);
    }

    public void updatePushIdentifier(Builder builder) {
        add(builder, "updatePushIdentifier");
    }

    public void acknowledge(Builder builder, long noticeId) {
        add(builder, "acknowledge "+noticeId);
    }

}
