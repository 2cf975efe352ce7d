/*
 * Gives the school_selection_privacy_policy_activity screen its three buttons and its root as
 * typed fields. inflate builds the tree and passes it to bind. bind looks up the buttons in a
 * fixed order and calls the private constructor only when all three are present. The first absent
 * button ends bind with a NullPointerException naming its ID.
 */
package com.altarix.nz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altarix.nz.R;

public final class SchoolSelectionPrivacyPolicyActivityBinding implements ViewBinding {
  /**
   * Value returned by getRoot. No public field exposes the root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final Button viewPrivacyPolicyButton;

  private SchoolSelectionPrivacyPolicyActivityBinding(@NonNull LinearLayout rootView,
      @NonNull Button cancelButton, @NonNull Button continueButton,
      @NonNull Button viewPrivacyPolicyButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.continueButton = continueButton;
    this.viewPrivacyPolicyButton = viewPrivacyPolicyButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SchoolSelectionPrivacyPolicyActivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflating with no parent means the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SchoolSelectionPrivacyPolicyActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false in this call and is done by addView below, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.school_selection_privacy_policy_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SchoolSelectionPrivacyPolicyActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so a break reports the view that failed. Example: if
    // cancel_button is found but continue_button is absent, id is left at R.id.continue_button,
    // and view_privacy_policy_button is never searched.
    missingId: {
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.continue_button;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.view_privacy_policy_button;
      Button viewPrivacyPolicyButton = ViewBindings.findChildViewById(rootView, id);
      if (viewPrivacyPolicyButton == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every lookup succeeded. A root of another type
      // fails this cast with ClassCastException.
      return new SchoolSelectionPrivacyPolicyActivityBinding((LinearLayout) rootView, cancelButton,
          continueButton, viewPrivacyPolicyButton);
    }
    // Turns the numeric ID of the first missing button into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
