/*
 * Binds the forms_example_toggle layout: a root LinearLayout, also exposed as exampleToggleRow,
 * holding a required TextView and two required RadioButtons. The inflate overloads inflate the
 * layout and pass the result to bind. bind finds each child by id and builds the binding only when
 * all three are present. Otherwise it throws NullPointerException naming the missing id.
 */
package com.altarix.nz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altarix.nz.R;

public final class FormsExampleToggleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout exampleToggleRow;

  @NonNull
  public final TextView toggle;

  @NonNull
  public final RadioButton toggleNo;

  @NonNull
  public final RadioButton toggleYes;

  private FormsExampleToggleBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout exampleToggleRow, @NonNull TextView toggle,
      @NonNull RadioButton toggleNo, @NonNull RadioButton toggleYes) {
    this.rootView = rootView;
    this.exampleToggleRow = exampleToggleRow;
    this.toggle = toggle;
    this.toggleNo = toggleNo;
    this.toggleYes = toggleYes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormsExampleToggleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormsExampleToggleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.forms_example_toggle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormsExampleToggleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id in id before searching, so when a lookup returns null the break
    // leaves id holding that view's id, and the code after the block turns it into the message.
    // Lookups run toggle, toggle_no, toggle_yes, so only the first missing one is reported.
    missingId: {
      // The cast runs before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException rather than a missing-id error.
      LinearLayout exampleToggleRow = (LinearLayout) rootView;

      id = R.id.toggle;
      TextView toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      id = R.id.toggle_no;
      RadioButton toggleNo = ViewBindings.findChildViewById(rootView, id);
      if (toggleNo == null) {
        break missingId;
      }

      id = R.id.toggle_yes;
      RadioButton toggleYes = ViewBindings.findChildViewById(rootView, id);
      if (toggleYes == null) {
        break missingId;
      }

      return new FormsExampleToggleBinding((LinearLayout) rootView, exampleToggleRow, toggle,
          toggleNo, toggleYes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
