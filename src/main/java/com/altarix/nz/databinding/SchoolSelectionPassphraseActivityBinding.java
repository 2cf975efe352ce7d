/*
 * Gives the school_selection_passphrase_activity screen its views as typed fields. inflate builds
 * the tree and passes it to bind. bind looks up seven children in a fixed order and stops at the
 * first one that is absent. The root is a ScrollView, and no public field exposes it, so getRoot
 * is the only way to reach it. A missing child ends bind with a NullPointerException naming its
 * ID, and no partial binding is built.
 */
package com.altarix.nz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altarix.nz.R;

/**
 * Instances can come only from bind, called directly or through inflate, because the constructor
 * is private.
 */
public final class SchoolSelectionPassphraseActivityBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final LinearLayout detailsStack;

  @NonNull
  public final TextView errorLabel;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final EditText passphraseField;

  @NonNull
  public final TextView schoolLabel;

  @NonNull
  public final Button unlockButton;

  /**
   * Only stores the references and does no checking. It relies on bind having found every
   * argument.
   */
  private SchoolSelectionPassphraseActivityBinding(@NonNull ScrollView rootView,
      @NonNull Button cancelButton, @NonNull LinearLayout detailsStack,
      @NonNull TextView errorLabel, @NonNull ProgressBar loadingIndicator,
      @NonNull EditText passphraseField, @NonNull TextView schoolLabel,
      @NonNull Button unlockButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.detailsStack = detailsStack;
    this.errorLabel = errorLabel;
    this.loadingIndicator = loadingIndicator;
    this.passphraseField = passphraseField;
    this.schoolLabel = schoolLabel;
    this.unlockButton = unlockButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SchoolSelectionPassphraseActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent means the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SchoolSelectionPassphraseActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false in this call and is done by addView below, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.school_selection_passphrase_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SchoolSelectionPassphraseActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first writes its ID into id, so a break reports exactly the view that was not
    // found. Example: if cancel_button and details_stack are found but error_label is absent, id
    // is left at R.id.error_label. The last four views are never searched.
    missingId: {
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.details_stack;
      LinearLayout detailsStack = ViewBindings.findChildViewById(rootView, id);
      if (detailsStack == null) {
        break missingId;
      }

      id = R.id.error_label;
      TextView errorLabel = ViewBindings.findChildViewById(rootView, id);
      if (errorLabel == null) {
        break missingId;
      }

      id = R.id.loading_indicator;
      ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.passphrase_field;
      EditText passphraseField = ViewBindings.findChildViewById(rootView, id);
      if (passphraseField == null) {
        break missingId;
      }

      id = R.id.school_label;
      TextView schoolLabel = ViewBindings.findChildViewById(rootView, id);
      if (schoolLabel == null) {
        break missingId;
      }

      id = R.id.unlock_button;
      Button unlockButton = ViewBindings.findChildViewById(rootView, id);
      if (unlockButton == null) {
        break missingId;
      }

      // The root is cast to ScrollView only here, after all seven lookups succeeded. A root of
      // another type fails this cast with ClassCastException.
      return new SchoolSelectionPassphraseActivityBinding((ScrollView) rootView, cancelButton,
          detailsStack, errorLabel, loadingIndicator, passphraseField, schoolLabel, unlockButton);
    }
    // Converts the numeric ID left in id into a resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
