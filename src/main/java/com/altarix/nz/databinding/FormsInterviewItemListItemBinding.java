/*
 * Binds the forms_interview_item_list_item layout: a root LinearLayout holding a CheckBox and a
 * TextView, both required. The inflate overloads create the tree and hand it to bind. bind finds
 * both children by id and either returns the binding or throws NullPointerException naming the id
 * it could not find.
 */
package com.altarix.nz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altarix.nz.R;

public final class FormsInterviewItemListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final TextView secondaryLabel;

  private FormsInterviewItemListItemBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkbox, @NonNull TextView secondaryLabel) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.secondaryLabel = secondaryLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormsInterviewItemListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormsInterviewItemListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated without attaching, so the parent only supplies LayoutParams; with
    // attachToParent true, the explicit addView needs a non-null parent.
    View root = inflater.inflate(R.layout.forms_interview_item_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormsInterviewItemListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // checkbox is looked up before secondary_label, and id is updated before each search, so when
    // both are absent the message names checkbox.
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.secondary_label;
      TextView secondaryLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondaryLabel == null) {
        break missingId;
      }

      // The root is cast only here, after both lookups, so a root that is not a LinearLayout but
      // has both children fails with ClassCastException at this point.
      return new FormsInterviewItemListItemBinding((LinearLayout) rootView, checkbox,
          secondaryLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
