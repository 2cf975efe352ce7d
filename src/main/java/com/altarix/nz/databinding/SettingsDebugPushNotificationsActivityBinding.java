/*
 * Binds a push-notification debug screen whose root LinearLayout holds a header, a title, a list
 * view and four detail rows. bind finds each detail row's root by ID as a plain View and passes it
 * to SettingsDetailItemBinding.bind, which checks the row's own label and value children. The
 * outer binding therefore exposes those rows as nested bindings rather than as views. A single
 * missing view anywhere in the tree, whether in the outer screen or inside a row, makes bind
 * throw.
 */
package com.altarix.nz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altarix.nz.R;

public final class SettingsDebugPushNotificationsActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding; the row's texts are reached as appVersion.label and appVersion.value.
   */
  @NonNull
  public final SettingsDetailItemBinding appVersion;

  @NonNull
  public final SettingsDetailItemBinding deviceId;

  @NonNull
  public final LinearLayout header;

  /**
   * The same object as the root, exposed publicly under this name.
   */
  @NonNull
  public final LinearLayout main;

  @NonNull
  public final SettingsDetailItemBinding notifications;

  @NonNull
  public final SettingsDetailItemBinding pushToken;

  @NonNull
  public final ListView table;

  @NonNull
  public final TextView title;

  /**
   * Reached only from bind, after every outer view and every nested row has been bound.
   */
  private SettingsDebugPushNotificationsActivityBinding(@NonNull LinearLayout rootView,
      @NonNull SettingsDetailItemBinding appVersion, @NonNull SettingsDetailItemBinding deviceId,
      @NonNull LinearLayout header, @NonNull LinearLayout main,
      @NonNull SettingsDetailItemBinding notifications, @NonNull SettingsDetailItemBinding pushToken,
      @NonNull ListView table, @NonNull TextView title) {
    this.rootView = rootView;
    this.appVersion = appVersion;
    this.deviceId = deviceId;
    this.header = header;
    this.main = main;
    this.notifications = notifications;
    this.pushToken = pushToken;
    this.table = table;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsDebugPushNotificationsActivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsDebugPushNotificationsActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachToParent true requires a non-null parent or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.settings_debug_push_notifications_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsDebugPushNotificationsActivityBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.app_version;
      // Kept as a plain View because only the nested bind needs a concrete type; that bind still
      // casts the row root to LinearLayout and throws ClassCastException if it is not one.
      View appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }
      // A row without its label or value throws from the nested bind, and that message names the
      // inner ID, such as label, not app_version.
      SettingsDetailItemBinding binding_appVersion = SettingsDetailItemBinding.bind(appVersion);

      id = R.id.device_id;
      View deviceId = ViewBindings.findChildViewById(rootView, id);
      if (deviceId == null) {
        break missingId;
      }
      SettingsDetailItemBinding binding_deviceId = SettingsDetailItemBinding.bind(deviceId);

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // The cast sits between lookups: with app_version, device_id and header present but a root
      // that is not a LinearLayout, ClassCastException is thrown here before notifications is
      // checked.
      LinearLayout main = (LinearLayout) rootView;

      id = R.id.notifications;
      View notifications = ViewBindings.findChildViewById(rootView, id);
      if (notifications == null) {
        break missingId;
      }
      // Same nested pattern as the other rows; the row must contain its own label and value views.
      SettingsDetailItemBinding binding_notifications = SettingsDetailItemBinding.bind(notifications);

      id = R.id.push_token;
      View pushToken = ViewBindings.findChildViewById(rootView, id);
      if (pushToken == null) {
        break missingId;
      }
      SettingsDetailItemBinding binding_pushToken = SettingsDetailItemBinding.bind(pushToken);

      id = R.id.table;
      ListView table = ViewBindings.findChildViewById(rootView, id);
      if (table == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView is cast again here; main and the stored root are the same object.
      return new SettingsDebugPushNotificationsActivityBinding((LinearLayout) rootView,
          binding_appVersion, binding_deviceId, header, main, binding_notifications, binding_pushToken,
          table, title);
    }
    // Only outer IDs arrive here; failures inside a row have already thrown from the nested bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
