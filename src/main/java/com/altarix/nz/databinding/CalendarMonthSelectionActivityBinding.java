/*
 * Wraps the calendar_month_selection_activity layout, whose root is itself a ListView, so callers
 * get typed access to it without any lookups. The inflate methods build the view tree and pass it
 * to bind. bind casts the root and exposes the same ListView both through getRoot() and as the
 * field main.
 */
package com.altarix.nz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.altarix.nz.R;

public final class CalendarMonthSelectionActivityBinding implements ViewBinding {
  @NonNull
  private final ListView rootView;

  @NonNull
  public final ListView main;

  private CalendarMonthSelectionActivityBinding(@NonNull ListView rootView,
      @NonNull ListView main) {
    this.rootView = rootView;
    this.main = main;
  }

  @Override
  @NonNull
  public ListView getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarMonthSelectionActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarMonthSelectionActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when the caller asks to attach. The parent still
    // supplies layout params, and the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.calendar_month_selection_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarMonthSelectionActivityBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ListView main = (ListView) rootView;

    return new CalendarMonthSelectionActivityBinding((ListView) rootView, main);
  }
}
