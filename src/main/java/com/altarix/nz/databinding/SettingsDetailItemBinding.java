/*
 * Binds one label/value row: a LinearLayout root with two TextViews. bind runs both after inflate
 * and from SettingsDebugPushNotificationsActivityBinding, on rows already inside a larger tree. It
 * therefore accepts any view whose root is a LinearLayout and whose descendants include the label
 * and value IDs.
 */
package com.altarix.nz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altarix.nz.R;

public final class SettingsDetailItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView label;

  /**
   * main is the root again, giving callers a public handle to the whole row.
   */
  @NonNull
  public final LinearLayout main;

  @NonNull
  public final TextView value;

  private SettingsDetailItemBinding(@NonNull LinearLayout rootView, @NonNull TextView label,
      @NonNull LinearLayout main, @NonNull TextView value) {
    this.rootView = rootView;
    this.label = label;
    this.main = main;
    this.value = value;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.settings_detail_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsDetailItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // Checked after label: with label present but a root of the wrong type, ClassCastException
      // is thrown here before value is looked up.
      LinearLayout main = (LinearLayout) rootView;

      // Worked case: a row with label but no value breaks here, so the message names value.
      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      return new SettingsDetailItemBinding((LinearLayout) rootView, label, main, value);
    }
    // Resolves the failing ID to its resource name for the message, or throws
    // Resources.NotFoundException if the ID is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
