/*
 * Binds a list row whose root LinearLayout shows an item name in a plain TextView, with no
 * checkable state. bind requires just that one child and reuses the root as the unselectable
 * field, so getRoot and unselectable give the same view.
 */
package com.altarix.nz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altarix.nz.R;

public final class SchoolSelectionUnselectableItemListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final LinearLayout unselectable;

  private SchoolSelectionUnselectableItemListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemName, @NonNull LinearLayout unselectable) {
    this.rootView = rootView;
    this.itemName = itemName;
    this.unselectable = unselectable;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SchoolSelectionUnselectableItemListItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SchoolSelectionUnselectableItemListItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.school_selection_unselectable_item_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SchoolSelectionUnselectableItemListItemBinding bind(@NonNull View rootView) {
    // The single required child is checked with a plain if; if it is absent, the exception names
    // item_name.
    TextView itemName = ViewBindings.findChildViewById(rootView, R.id.item_name);
    if (itemName == null) {
      String missingId = rootView.getResources().getResourceName(R.id.item_name);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is used directly, not looked up, and must be a LinearLayout or the cast throws
    // ClassCastException.
    LinearLayout unselectable = (LinearLayout) rootView;

    // The root is passed twice, so unselectable and getRoot() are one object.
    return new SchoolSelectionUnselectableItemListItemBinding(unselectable, itemName,
        unselectable);
  }
}
