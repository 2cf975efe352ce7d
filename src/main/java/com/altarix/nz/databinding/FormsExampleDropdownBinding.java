/*
 * Binds the forms_example_dropdown layout, a LinearLayout root with a Spinner and a TextView below
 * it, to typed fields. Both inflate overloads feed bind, which takes the root as exampleToggleRow,
 * looks up spinner and then toggle, and throws NullPointerException naming the first one missing.
 */
package com.altarix.nz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altarix.nz.R;

public final class FormsExampleDropdownBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout exampleToggleRow;

  @NonNull
  public final Spinner spinner;

  @NonNull
  public final TextView toggle;

  private FormsExampleDropdownBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout exampleToggleRow, @NonNull Spinner spinner, @NonNull TextView toggle) {
    this.rootView = rootView;
    this.exampleToggleRow = exampleToggleRow;
    this.spinner = spinner;
    this.toggle = toggle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormsExampleDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormsExampleDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root; attaching happens next, and parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.forms_example_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormsExampleDropdownBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // exampleToggleRow is the root itself, cast rather than looked up, so it and getRoot() are
      // the same object.
      LinearLayout exampleToggleRow = (LinearLayout) rootView;

      id = R.id.spinner;
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.toggle;
      TextView toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      return new FormsExampleDropdownBinding((LinearLayout) rootView, exampleToggleRow, spinner,
          toggle);
    }
    // Reached only through a break, with id set to the missing view, e.g. R.id.toggle when the
    // spinner exists but toggle does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
