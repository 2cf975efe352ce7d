/*
 * A view binding for forms_verify_permissions_activity that holds only the FrameLayout root and
 * binds no child views. bind just checks the root and wraps it.
 */
package com.altarix.nz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.altarix.nz.R;

/**
 * Binding for forms_verify_permissions_activity; the verify fragment is looked up through the fragment manager.
 */
public final class FormsVerifyPermissionsActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FormsVerifyPermissionsActivityBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormsVerifyPermissionsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormsVerifyPermissionsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching and then added by hand when asked, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.forms_verify_permissions_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormsVerifyPermissionsActivityBinding bind(@NonNull View rootView) {
    // There is no child lookup that would fail on a null root, so it is checked here by name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The cast throws ClassCastException if the layout's root is not a FrameLayout.
    return new FormsVerifyPermissionsActivityBinding((FrameLayout) rootView);
  }
}
