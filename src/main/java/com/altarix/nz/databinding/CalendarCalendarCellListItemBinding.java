/*
 * Binds the layout of one calendar day cell: a PercentRelativeLayout root holding a date text and
 * the has_events, has_local_events and selected images. bind checks the four children in order and
 * records in id which lookup is running. Any missing child leads to a NullPointerException naming
 * it; otherwise bind returns a binding whose main and getRoot share the root.
 */
package com.altarix.nz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altarix.nz.R;

public final class CalendarCalendarCellListItemBinding implements ViewBinding {
  @NonNull
  private final PercentRelativeLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView hasEvents;

  @NonNull
  public final ImageView hasLocalEvents;

  @NonNull
  public final PercentRelativeLayout main;

  @NonNull
  public final ImageView selected;

  /**
   * Private and reached only from bind, so every view passed in has already been found.
   */
  private CalendarCalendarCellListItemBinding(@NonNull PercentRelativeLayout rootView,
      @NonNull TextView date, @NonNull ImageView hasEvents, @NonNull ImageView hasLocalEvents,
      @NonNull PercentRelativeLayout main, @NonNull ImageView selected) {
    this.rootView = rootView;
    this.date = date;
    this.hasEvents = hasEvents;
    this.hasLocalEvents = hasLocalEvents;
    this.main = main;
    this.selected = selected;
  }

  @Override
  @NonNull
  public PercentRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarCalendarCellListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false, so parent only lends layout parameters. addView attaches the
   * cell afterwards only when attachToParent is true, and a null parent is then not allowed.
   */
  @NonNull
  public static CalendarCalendarCellListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.calendar_calendar_cell_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarCalendarCellListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order date, has_events, has_local_events, selected. If has_local_events
    // is missing, selected is never searched and the exception names has_local_events.
    missingId: {
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.has_events;
      ImageView hasEvents = ViewBindings.findChildViewById(rootView, id);
      if (hasEvents == null) {
        break missingId;
      }

      id = R.id.has_local_events;
      ImageView hasLocalEvents = ViewBindings.findChildViewById(rootView, id);
      if (hasLocalEvents == null) {
        break missingId;
      }

      // The root is taken as main by a cast. A root that is not a PercentRelativeLayout throws
      // ClassCastException before selected is looked up.
      PercentRelativeLayout main = (PercentRelativeLayout) rootView;

      id = R.id.selected;
      ImageView selected = ViewBindings.findChildViewById(rootView, id);
      if (selected == null) {
        break missingId;
      }

      return new CalendarCalendarCellListItemBinding((PercentRelativeLayout) rootView, date,
          hasEvents, hasLocalEvents, main, selected);
    }
    // Converts the stored id into its resource name, so the message ends with, for example,
    // id/selected.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
