/*
 * Binds one event list row: a LinearLayout root with date, heading and school name texts and a
 * left_border layout. bind resolves these four children in order, remembering the current id for
 * error reporting. It returns a binding whose main is the root itself, or throws naming the first
 * child it could not find.
 */
package com.altarix.nz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altarix.nz.R;

public final class CalendarEventListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView heading;

  @NonNull
  public final RelativeLayout leftBorder;

  @NonNull
  public final LinearLayout main;

  @NonNull
  public final TextView schoolName;

  /**
   * Reached only through bind, after all four children have been found.
   */
  private CalendarEventListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView date,
      @NonNull TextView heading, @NonNull RelativeLayout leftBorder, @NonNull LinearLayout main,
      @NonNull TextView schoolName) {
    this.rootView = rootView;
    this.date = date;
    this.heading = heading;
    this.leftBorder = leftBorder;
    this.main = main;
    this.schoolName = schoolName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarEventListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false, passing a parent lets the row take that parent's layout parameters
   * without being attached. When attachToParent is true, addView attaches it, and parent may then
   * not be null.
   */
  @NonNull
  public static CalendarEventListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.calendar_event_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarEventListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The order is date, heading, left_border, school_name. If heading is missing, the later two
    // are never searched and the exception names heading.
    missingId: {
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.heading;
      TextView heading = ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      id = R.id.left_border;
      RelativeLayout leftBorder = ViewBindings.findChildViewById(rootView, id);
      if (leftBorder == null) {
        break missingId;
      }

      // The root serves as main through a cast, so a root that is not a LinearLayout fails here
      // with ClassCastException.
      LinearLayout main = (LinearLayout) rootView;

      id = R.id.school_name;
      TextView schoolName = ViewBindings.findChildViewById(rootView, id);
      if (schoolName == null) {
        break missingId;
      }

      return new CalendarEventListItemBinding((LinearLayout) rootView, date, heading, leftBorder,
          main, schoolName);
    }
    // For a missing school_name, the message ends in id/school_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
