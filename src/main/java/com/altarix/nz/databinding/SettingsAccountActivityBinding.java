/*
 * Binds the account settings screen: email and code input fields with their grouping layouts, an
 * email label, a header and heading, an error message, a progress indicator, a submit row and a
 * button. inflate builds the tree from the layout, and bind resolves thirteen children in the
 * order of the constructor's parameters. The first lookup that returns null ends the search and
 * throws. Fields are final and set once, so the binding stays tied to the tree it was built from;
 * a new tree needs a new inflate or bind call.
 */
package com.altarix.nz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altarix.nz.R;

public final class SettingsAccountActivityBinding implements ViewBinding {
  /**
   * Root of the tree, cast to LinearLayout in bind and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final EditText code;

  @NonNull
  public final LinearLayout codeGroup;

  @NonNull
  public final LinearLayout detailsGroup;

  @NonNull
  public final EditText email;

  @NonNull
  public final LinearLayout emailGroup;

  @NonNull
  public final TextView emailLabel;

  @NonNull
  public final LinearLayout emailRow;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final TextView heading;

  @NonNull
  public final ProgressBar loadingIndicator;

  /**
   * The only field typed with an androidx layout class; the view under submit_row must be a
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout submitRow;

  /**
   * Reached only from bind once all thirteen lookups succeeded, so no field here is null.
   */
  private SettingsAccountActivityBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull EditText code, @NonNull LinearLayout codeGroup, @NonNull LinearLayout detailsGroup,
      @NonNull EditText email, @NonNull LinearLayout emailGroup, @NonNull TextView emailLabel,
      @NonNull LinearLayout emailRow, @NonNull TextView errorMessage, @NonNull LinearLayout header,
      @NonNull TextView heading, @NonNull ProgressBar loadingIndicator,
      @NonNull ConstraintLayout submitRow) {
    this.rootView = rootView;
    this.button = button;
    this.code = code;
    this.codeGroup = codeGroup;
    this.detailsGroup = detailsGroup;
    this.email = email;
    this.emailGroup = emailGroup;
    this.emailLabel = emailLabel;
    this.emailRow = emailRow;
    this.errorMessage = errorMessage;
    this.header = header;
    this.heading = heading;
    this.loadingIndicator = loadingIndicator;
    this.submitRow = submitRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsAccountActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the layout root gets no parent layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsAccountActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only; attaching is done below, and it needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.settings_account_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsAccountActivityBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // The return inside this block is the only success exit; any break drops to the throw below
    // with id set to the failing lookup.
    missingId: {
      // Worked case: if code and email are both absent, code is looked up second and email fifth,
      // so the break happens at code and the message names code.
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.code;
      EditText code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = R.id.code_group;
      LinearLayout codeGroup = ViewBindings.findChildViewById(rootView, id);
      if (codeGroup == null) {
        break missingId;
      }

      id = R.id.details_group;
      LinearLayout detailsGroup = ViewBindings.findChildViewById(rootView, id);
      if (detailsGroup == null) {
        break missingId;
      }

      id = R.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.email_group;
      LinearLayout emailGroup = ViewBindings.findChildViewById(rootView, id);
      if (emailGroup == null) {
        break missingId;
      }

      id = R.id.email_label;
      TextView emailLabel = ViewBindings.findChildViewById(rootView, id);
      if (emailLabel == null) {
        break missingId;
      }

      id = R.id.email_row;
      LinearLayout emailRow = ViewBindings.findChildViewById(rootView, id);
      if (emailRow == null) {
        break missingId;
      }

      id = R.id.error_message;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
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

      id = R.id.loading_indicator;
      ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.submit_row;
      // The generic lookup casts to the declared type, so a view of another class under an ID
      // fails with ClassCastException, not with the missing-view exception below.
      ConstraintLayout submitRow = ViewBindings.findChildViewById(rootView, id);
      if (submitRow == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException after all lookups
      // have passed.
      return new SettingsAccountActivityBinding((LinearLayout) rootView, button, code, codeGroup,
          detailsGroup, email, emailGroup, emailLabel, emailRow, errorMessage, header, heading,
          loadingIndicator, submitRow);
    }
    // getResourceName gives the readable name of the failing ID and throws
    // Resources.NotFoundException if the ID is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    // bind either returns a fully populated binding or throws; it never returns null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
