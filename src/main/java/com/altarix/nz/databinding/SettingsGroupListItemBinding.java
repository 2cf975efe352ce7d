/*
 * Binds a list row: a LinearLayout root holding a school-name TextView, a Space and a CheckBox.
 * inflate makes the row from its layout, and bind resolves the three children in order, reusing
 * the root as the public main field. Callers reach the checkbox and the name through the fields;
 * the binding keeps no other state.
 */
package com.altarix.nz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altarix.nz.R;

public final class SettingsGroupListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout main;

  @NonNull
  public final TextView schoolName;

  @NonNull
  public final Space spacer;

  /**
   * The checked state lives in the CheckBox widget itself; this class only holds the reference.
   */
  @NonNull
  public final CheckBox subscribed;

  private SettingsGroupListItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout main,
      @NonNull TextView schoolName, @NonNull Space spacer, @NonNull CheckBox subscribed) {
    this.rootView = rootView;
    this.main = main;
    this.schoolName = schoolName;
    this.spacer = spacer;
    this.subscribed = subscribed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsGroupListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsGroupListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.settings_group_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsGroupListItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The root cast runs before any lookup, so a root of the wrong type gives ClassCastException
      // even when every child is also missing.
      LinearLayout main = (LinearLayout) rootView;

      id = R.id.school_name;
      TextView schoolName = ViewBindings.findChildViewById(rootView, id);
      if (schoolName == null) {
        break missingId;
      }

      id = R.id.spacer;
      // The Space is required too: a layout without the spacer fails here even though that view
      // shows nothing.
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.subscribed;
      CheckBox subscribed = ViewBindings.findChildViewById(rootView, id);
      if (subscribed == null) {
        break missingId;
      }

      // main and the stored root refer to the same view, so getRoot() == main.
      return new SettingsGroupListItemBinding((LinearLayout) rootView, main, schoolName, spacer,
          subscribed);
    }
    // Only one of school_name, spacer or subscribed can be named, whichever lookup failed first in
    // that order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
