/*
 * Holds the forms_example_text_field layout, a single root LinearLayout reachable through getRoot
 * and exampleTextFieldRow alike. The inflate overloads create the tree and route it through bind,
 * which checks the root for null and casts it.
 */
package com.altarix.nz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.altarix.nz.R;

public final class FormsExampleTextFieldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout exampleTextFieldRow;

  private FormsExampleTextFieldBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout exampleTextFieldRow) {
    this.rootView = rootView;
    this.exampleTextFieldRow = exampleTextFieldRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormsExampleTextFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormsExampleTextFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater: parent only shapes LayoutParams, and the
    // manual addView below requires a non-null parent whenever the flag is true.
    View root = inflater.inflate(R.layout.forms_example_text_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormsExampleTextFieldBinding bind(@NonNull View rootView) {
    // A null root fails here with a NullPointerException whose message names rootView, before the
    // cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout exampleTextFieldRow = (LinearLayout) rootView;

    return new FormsExampleTextFieldBinding((LinearLayout) rootView, exampleTextFieldRow);
  }
}
