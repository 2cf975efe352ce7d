/*
 * Wraps the root FrameLayout of school_selection_divider_list_item. This layout has no child views
 * to look up, so bind only checks the root for null, casts it, and stores it both as the root and
 * as divider.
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

public final class SchoolSelectionDividerListItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout divider;

  private SchoolSelectionDividerListItemBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout divider) {
    this.rootView = rootView;
    this.divider = divider;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SchoolSelectionDividerListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SchoolSelectionDividerListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false in this call and is done by addView below, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.school_selection_divider_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SchoolSelectionDividerListItemBinding bind(@NonNull View rootView) {
    // With no lookups that can fail, this null check is the only failure bind reports itself. Its
    // message names the argument, not a resource ID.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // divider and rootView end up as the same FrameLayout. A root of another type throws
    // ClassCastException here.
    FrameLayout divider = (FrameLayout) rootView;

    return new SchoolSelectionDividerListItemBinding((FrameLayout) rootView, divider);
  }
}
