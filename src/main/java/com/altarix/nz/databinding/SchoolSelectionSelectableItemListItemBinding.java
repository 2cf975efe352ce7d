/*
 * Binds a one-line list row whose root LinearLayout holds a CheckedTextView for the item's name.
 * inflate creates the row from its layout, and bind checks only that the name view exists. The
 * root fills both the private root field and the public selectable field, so both refer to one
 * view.
 */
package com.altarix.nz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altarix.nz.R;

public final class SchoolSelectionSelectableItemListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckedTextView itemName;

  @NonNull
  public final LinearLayout selectable;

  private SchoolSelectionSelectableItemListItemBinding(@NonNull LinearLayout rootView,
      @NonNull CheckedTextView itemName, @NonNull LinearLayout selectable) {
    this.rootView = rootView;
    this.itemName = itemName;
    this.selectable = selectable;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SchoolSelectionSelectableItemListItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SchoolSelectionSelectableItemListItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; passing attachToParent true with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.school_selection_selectable_item_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SchoolSelectionSelectableItemListItemBinding bind(@NonNull View rootView) {
    // Only one child is required, so a plain if stands in for the labeled block used by layouts
    // that have several children.
    CheckedTextView itemName = ViewBindings.findChildViewById(rootView, R.id.item_name);
    if (itemName == null) {
      String missingId = rootView.getResources().getResourceName(R.id.item_name);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is used directly rather than looked up; the cast throws ClassCastException if the
    // root is not a LinearLayout.
    LinearLayout selectable = (LinearLayout) rootView;

    // The same view is passed twice, so getRoot() and selectable return one object, and a change
    // made through either shows on both.
    return new SchoolSelectionSelectableItemListItemBinding(selectable, itemName,
        selectable);
  }
}
