/*
 * Binds the calendar row layout, which exposes no child views. The binding only carries its
 * LinearLayout root, obtained through inflate or bind.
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

public final class CalendarCalendarRowListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private CalendarCalendarRowListItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarCalendarRowListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached using parent's layout parameters, then attaches by addView only when
   * attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static CalendarCalendarRowListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.calendar_calendar_row_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarCalendarRowListItemBinding bind(@NonNull View rootView) {
    // No child lookup touches rootView here. Without this check, a null root would pass the cast
    // below and produce a binding whose getRoot returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A non-null root that is not a LinearLayout throws ClassCastException here.
    return new CalendarCalendarRowListItemBinding((LinearLayout) rootView);
  }
}
