package com.altarix.controllers;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.altarix.model.Notifiable;
import com.altarix.model.SubscriptionHandler;
import com.altarix.model.entities.Builder;
import com.altarix.model.entities.Notice;

import java.util.Map;

/**
 * Stores a pushed notice, and sends the subscriptions again when the push token changes.
 */
public class MessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage message) {
        // A push missing type, id or version is dropped whole, so a notice is never updated from
        // partial data.
        Map<String, String> data = message.getData();
        // The same keys as the extras MainActivity opens a notice from; id and version are required.
        if (data.get("type") == null || data.get("id") == null || data.get("version") == null) {
            return;
        }
        Notifiable notice = Builder.getStandard(this).retrieve(Notice.class, data.get("id"));
        notice.updateFromNotification(data);
    }

    @Override
    public void onNewToken(String token) {
        // The subscriptions are tied to the push token, so every new token sends them again.
        SubscriptionHandler.instance(this).updatePushIdentifier(Builder.getStandard(this));
    }
}
