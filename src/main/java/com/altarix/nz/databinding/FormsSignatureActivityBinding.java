/*
 * A view binding for forms_signature_activity that checks five required children in order:
 * back_button, border, header, reset_button and the custom SignatureView. It returns them together
 * with the LinearLayout root. inflate builds the layout and passes it to bind, which throws on the
 * first child that is missing.
 */
package com.altarix.nz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altarix.controllers.forms.SignatureView;

import com.altarix.nz.R;

/**
 * Binding for forms_signature_activity: the signature pad with its header, border and buttons.
 */
public final class FormsSignatureActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final View border;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final Button resetButton;

  /**
   * Typed as the app's SignatureView, so the view in the layout with id signature must be that
   * class or a subclass of it.
   */
  @NonNull
  public final SignatureView signature;

  private FormsSignatureActivityBinding(@NonNull LinearLayout rootView, @NonNull ImageButton backButton, @NonNull View border, @NonNull LinearLayout header, @NonNull Button resetButton, @NonNull SignatureView signature) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.border = border;
    this.header = header;
    this.resetButton = resetButton;
    this.signature = signature;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormsSignatureActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormsSignatureActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching and then added by hand when asked, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.forms_signature_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormsSignatureActivityBinding bind(@NonNull View rootView) {
    // id always holds the id being checked, so after a break it names the first missing view.
    int id;
    missingId: {
      // The lookups run in a fixed order; if back_button is missing, the later views are not
      // checked.
      id = R.id.back_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.border;
      View border = ViewBindings.findChildViewById(rootView, id);
      if (border == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.reset_button;
      Button resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.signature;
      SignatureView signature = ViewBindings.findChildViewById(rootView, id);
      if (signature == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new FormsSignatureActivityBinding((LinearLayout) rootView, backButton, border, header, resetButton, signature);
    }
    // The message names only the first missing view, even when others are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
