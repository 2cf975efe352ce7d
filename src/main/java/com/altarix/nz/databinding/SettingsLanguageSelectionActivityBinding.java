/*
 * Binds the settings_language_selection_activity layout, whose root is itself a ListView and which
 * exposes no child fields, so getRoot is the only handle callers get.
 */
package com.altarix.nz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.altarix.nz.R;

public final class SettingsLanguageSelectionActivityBinding implements ViewBinding {
  @NonNull
  private final ListView rootView;

  private SettingsLanguageSelectionActivityBinding(@NonNull ListView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ListView getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsLanguageSelectionActivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsLanguageSelectionActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_language_selection_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsLanguageSelectionActivityBinding bind(@NonNull View rootView) {
    // A cast of null succeeds, and nothing else here dereferences rootView, so without this check
    // a null root would be stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the root is any view other than a ListView.
    return new SettingsLanguageSelectionActivityBinding((ListView) rootView);
  }
}
