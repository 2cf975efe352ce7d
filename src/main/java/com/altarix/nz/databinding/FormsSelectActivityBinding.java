/*
 * A view binding for forms_select_activity: inflate builds the layout and bind checks that the
 * required ListView with id options is present. It wraps the root, which must be a LinearLayout,
 * with that list.
 */
package com.altarix.nz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altarix.nz.R;

/**
 * Binding for forms_select_activity: the list of options to pick from.
 */
public final class FormsSelectActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView options;

  private FormsSelectActivityBinding(@NonNull LinearLayout rootView, @NonNull ListView options) {
    this.rootView = rootView;
    this.options = options;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormsSelectActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is not attached and takes no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormsSelectActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated without attaching and then added by hand when asked. attachToParent true
    // therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.forms_select_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormsSelectActivityBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out of this block, which skips the return and goes to the exception
    // below.
    missingId: {
      id = R.id.options;
      ListView options = ViewBindings.findChildViewById(rootView, id);
      if (options == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new FormsSelectActivityBinding((LinearLayout) rootView, options);
    }
    // Puts the missing view's resource name into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
