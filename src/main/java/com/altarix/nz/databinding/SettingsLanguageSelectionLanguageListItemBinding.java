/*
 * Binds one row of the settings_language_selection_language_list_item layout: a LinearLayout root
 * holding a CheckBox and two TextViews. Inflation and binding follow the same path as the other
 * bindings. The lookups are done in bind, and a NullPointerException names the first ID that is
 * not found.
 */
package com.altarix.nz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altarix.nz.R;

public final class SettingsLanguageSelectionLanguageListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final TextView label;

  /**
   * Refers to the same object as rootView, not a separate child.
   */
  @NonNull
  public final LinearLayout main;

  @NonNull
  public final TextView value;

  private SettingsLanguageSelectionLanguageListItemBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkbox, @NonNull TextView label, @NonNull LinearLayout main,
      @NonNull TextView value) {
    this.rootView = rootView;
    this.checkbox = checkbox;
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
  public static SettingsLanguageSelectionLanguageListItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated without attaching, so parent's layout params apply. It is then added only
   * when attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static SettingsLanguageSelectionLanguageListItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_language_selection_language_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsLanguageSelectionLanguageListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The root itself serves as main, so it is cast here rather than searched for. No ID is
      // recorded or checked for it, and a root that is not a LinearLayout throws
      // ClassCastException.
      LinearLayout main = (LinearLayout) rootView;

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      return new SettingsLanguageSelectionLanguageListItemBinding((LinearLayout) rootView, checkbox,
          label, main, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
