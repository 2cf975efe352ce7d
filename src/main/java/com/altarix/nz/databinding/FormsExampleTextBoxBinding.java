/*
 * Wraps the forms_example_text_box layout, whose root LinearLayout is its only view and is exposed
 * both by getRoot and as exampleTextBoxRow. Both inflate overloads end in bind, so every instance
 * is built from a root that has passed bind's null check and cast.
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

public final class FormsExampleTextBoxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout exampleTextBoxRow;

  private FormsExampleTextBoxBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout exampleTextBoxRow) {
    this.rootView = rootView;
    this.exampleTextBoxRow = exampleTextBoxRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormsExampleTextBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormsExampleTextBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here, because attachment is done by the addView below;
    // attachToParent true with a null parent therefore throws NullPointerException.
    View root = inflater.inflate(R.layout.forms_example_text_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormsExampleTextBoxBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There is no id lookup: the row is the root itself, so both fields hold one object, and a
    // root of another class throws ClassCastException.
    LinearLayout exampleTextBoxRow = (LinearLayout) rootView;

    return new FormsExampleTextBoxBinding((LinearLayout) rootView, exampleTextBoxRow);
  }
}
