/*
 * Read-only diagnostics for push notifications. Fixed rows show the app version, the device token
 * from SubscriptionHandler, whether the system allows notifications, and the push token. A list
 * shows every subscribed notice group of the selected schools. Everything is read once in onCreate
 * except the push token, which fills in when Firebase returns it; only the status bar color is set
 * again on resume.
 */
package com.altarix.controllers.settings;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.altarix.controllers.ViewBindingActivity;
import com.altarix.model.SubscriptionHandler;
import com.altarix.model.entities.Builder;
import com.altarix.model.entities.NoticeGroup;
import com.altarix.model.entities.School;
import com.altarix.nz.R;
import com.altarix.nz.databinding.SettingsDebugPushNotificationsActivityBinding;
import com.altarix.nz.databinding.SettingsDetailItemBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows what push notifications rely on: app version, tokens, whether notifications are on, and
 * the subscribed groups.
 */
public class DebugPushNotificationsActivity extends ViewBindingActivity<SettingsDebugPushNotificationsActivityBinding> {
    /**
     * Fills one label and value row; shared by the fixed rows and the group rows.
     */
    private static void setDetail(SettingsDetailItemBinding row, String label, String value) {
        row.label.setText(label);
        row.value.setText(value);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String version;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to null, which the TextView shows as blank text.
            version = null;
        }
        setDetail(views.appVersion, "App version", version);
        setDetail(views.deviceId, "Device token", SubscriptionHandler.instance(this).getDeviceToken());
        setDetail(views.notifications, "Notifications", NotificationManagerCompat.from(this).areNotificationsEnabled() ? "On" : "Off");
        // Blank until the token request succeeds; with only a success listener, a failed request
        // leaves it blank.
        setDetail(views.pushToken, "Push token", "");
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> views.pushToken.value.setText(token));

        List<NoticeGroup> groups = new ArrayList<>();
        // Lists only groups this device is subscribed to, in school order and then each school's
        // group order.
        for (School school : School.getSelected(Builder.getStandard(this)))
            for (NoticeGroup group : school.getNoticeGroups())
                if (group.isSubscribed(this))
                    groups.add(group);
        views.table.setAdapter(new ArrayAdapter<NoticeGroup>(this, R.layout.settings_detail_item, groups) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // Rebinds a recycled row when one is handed back, and inflates otherwise.
                SettingsDetailItemBinding row = view == null ? SettingsDetailItemBinding.inflate(getLayoutInflater(), parent, false) : SettingsDetailItemBinding.bind(view);
                NoticeGroup group = getItem(position);
                // Uses the school name as the label and the group title with its id in brackets as
                // the value, such as "Sports (12)".
                setDetail(row, group.getSchool().name, group.title + " (" + group.id + ")");
                return row.getRoot();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().setStatusBarColor(getResources().getColor(R.color.settings));
    }
}
