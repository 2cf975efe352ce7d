/*
 * A view binding for forms_verify_permissions_fragment that checks six required children and wraps
 * them with the LinearLayout root. The children are the account and cancel buttons, a progress
 * indicator, and labels for the restricted, unverified and verifying states. inflate builds the
 * layout and passes it to bind, which throws on the first child it cannot find.
 */
package com.altarix.nz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altarix.nz.R;

/**
 * Binding for forms_verify_permissions_fragment: one label per verification state, the indicator and the buttons.
 */
public final class FormsVerifyPermissionsFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field and the five below are non-null once bind succeeds, since bind throws before
   * building the object if any is missing.
   */
  @NonNull
  public final Button accountButton;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final ProgressBar indicator;

  @NonNull
  public final TextView restrictedLabel;

  @NonNull
  public final TextView unverifiedLabel;

  @NonNull
  public final TextView verifyingLabel;

  /**
   * Private, so instances come only from bind, after every child has been found.
   */
  private FormsVerifyPermissionsFragmentBinding(@NonNull LinearLayout rootView, @NonNull Button accountButton, @NonNull Button cancelButton, @NonNull ProgressBar indicator, @NonNull TextView restrictedLabel, @NonNull TextView unverifiedLabel, @NonNull TextView verifyingLabel) {
    this.rootView = rootView;
    this.accountButton = accountButton;
    this.cancelButton = cancelButton;
    this.indicator = indicator;
    this.restrictedLabel = restrictedLabel;
    this.unverifiedLabel = unverifiedLabel;
    this.verifyingLabel = verifyingLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormsVerifyPermissionsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormsVerifyPermissionsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching and then added by hand when asked, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.forms_verify_permissions_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormsVerifyPermissionsFragmentBinding bind(@NonNull View rootView) {
    // id holds the id being checked, so after a break it names the first missing view.
    int id;
    missingId: {
      // The checks run in a fixed order: account_button, cancel_button, indicator, then the
      // restricted, unverified and verifying labels.
      id = R.id.account_button;
      Button accountButton = ViewBindings.findChildViewById(rootView, id);
      if (accountButton == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.indicator;
      ProgressBar indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.restricted_label;
      TextView restrictedLabel = ViewBindings.findChildViewById(rootView, id);
      if (restrictedLabel == null) {
        break missingId;
      }

      id = R.id.unverified_label;
      TextView unverifiedLabel = ViewBindings.findChildViewById(rootView, id);
      if (unverifiedLabel == null) {
        break missingId;
      }

      id = R.id.verifying_label;
      TextView verifyingLabel = ViewBindings.findChildViewById(rootView, id);
      if (verifyingLabel == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new FormsVerifyPermissionsFragmentBinding((LinearLayout) rootView, accountButton, cancelButton, indicator, restrictedLabel, unverifiedLabel, verifyingLabel);
    }
    // Only the first missing view is reported; views after it were never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
