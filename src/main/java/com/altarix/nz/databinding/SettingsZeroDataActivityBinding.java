/*
 * Binds the settings_zero_data_activity layout, giving callers eight named children of a
 * LinearLayout root: five TextViews, two LinearLayouts and one CheckBox. Both inflate overloads
 * call bind, which resolves the children in a fixed order and constructs the binding only after
 * all eight are found. A missing view stops binding at the first failure with a
 * NullPointerException naming it. A root of the wrong type fails the cast with ClassCastException.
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

/**
 * Fields are public and final, so callers read views directly and cannot reassign them; none can
 * be null in a built instance.
 */
public final class SettingsZeroDataActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView availableForAllLabel;

  @NonNull
  public final TextView availableForNoneLabel;

  @NonNull
  public final LinearLayout availableForSomeGroup;

  @NonNull
  public final TextView availableSchoolsLabel;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final TextView heading;

  @NonNull
  public final TextView unavailableSchoolsLabel;

  @NonNull
  public final CheckBox zeroDataCheckbox;

  private SettingsZeroDataActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView availableForAllLabel, @NonNull TextView availableForNoneLabel,
      @NonNull LinearLayout availableForSomeGroup, @NonNull TextView availableSchoolsLabel,
      @NonNull LinearLayout header, @NonNull TextView heading,
      @NonNull TextView unavailableSchoolsLabel, @NonNull CheckBox zeroDataCheckbox) {
    this.rootView = rootView;
    this.availableForAllLabel = availableForAllLabel;
    this.availableForNoneLabel = availableForNoneLabel;
    this.availableForSomeGroup = availableForSomeGroup;
    this.availableSchoolsLabel = availableSchoolsLabel;
    this.header = header;
    this.heading = heading;
    this.unavailableSchoolsLabel = unavailableSchoolsLabel;
    this.zeroDataCheckbox = zeroDataCheckbox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static SettingsZeroDataActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always passes false for attaching; when attachToParent is true the root is added
   * with addView afterwards, which throws if parent is null.
   */
  @NonNull
  public static SettingsZeroDataActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_zero_data_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsZeroDataActivityBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order, and each first records its ID in id. For example, if
    // available_for_all_label and available_for_none_label are found but available_for_some_group
    // is not, the break skips the remaining five lookups and the exception names
    // available_for_some_group.
    missingId: {
      id = R.id.available_for_all_label;
      TextView availableForAllLabel = ViewBindings.findChildViewById(rootView, id);
      if (availableForAllLabel == null) {
        break missingId;
      }

      id = R.id.available_for_none_label;
      TextView availableForNoneLabel = ViewBindings.findChildViewById(rootView, id);
      if (availableForNoneLabel == null) {
        break missingId;
      }

      id = R.id.available_for_some_group;
      LinearLayout availableForSomeGroup = ViewBindings.findChildViewById(rootView, id);
      if (availableForSomeGroup == null) {
        break missingId;
      }

      id = R.id.available_schools_label;
      TextView availableSchoolsLabel = ViewBindings.findChildViewById(rootView, id);
      if (availableSchoolsLabel == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.heading;
      TextView heading = ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      id = R.id.unavailable_schools_label;
      TextView unavailableSchoolsLabel = ViewBindings.findChildViewById(rootView, id);
      if (unavailableSchoolsLabel == null) {
        break missingId;
      }

      // The checkbox is the last lookup, so reaching the constructor means all eight children were
      // found.
      id = R.id.zero_data_checkbox;
      CheckBox zeroDataCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (zeroDataCheckbox == null) {
        break missingId;
      }

      return new SettingsZeroDataActivityBinding((LinearLayout) rootView, availableForAllLabel,
          availableForNoneLabel, availableForSomeGroup, availableSchoolsLabel, header, heading,
          unavailableSchoolsLabel, zeroDataCheckbox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
