/*
 * Wraps the inflated calendar layout, a LinearLayout root, and exposes its advert image, calendar
 * and event containers, header parts, two arrow buttons, scroll view, menu image and title as
 * fields. Both inflate methods defer to bind, which finds all eleven children under the root and
 * passes them, with the root, to the private constructor. The fields are final, so a binding
 * belongs to one view tree for its whole life.
 */
package com.altarix.nz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altarix.nz.R;

/**
 * main and getRoot return the same LinearLayout. Containers such as calendarRows and events are
 * exposed as plain LinearLayouts, and this class places nothing inside them.
 */
public final class CalendarCalendarActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView advert;

  @NonNull
  public final LinearLayout calendar;

  @NonNull
  public final LinearLayout calendarRows;

  @NonNull
  public final LinearLayout events;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final LinearLayout headerWrapper;

  @NonNull
  public final ImageButton leftArrow;

  @NonNull
  public final LinearLayout main;

  @NonNull
  public final ImageView menu;

  @NonNull
  public final ImageButton rightArrow;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final TextView title;

  /**
   * Only bind calls this, after every argument has been found, so no parameter arrives null.
   */
  private CalendarCalendarActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView advert, @NonNull LinearLayout calendar, @NonNull LinearLayout calendarRows,
      @NonNull LinearLayout events, @NonNull LinearLayout header, @NonNull LinearLayout headerWrapper,
      @NonNull ImageButton leftArrow, @NonNull LinearLayout main, @NonNull ImageView menu,
      @NonNull ImageButton rightArrow, @NonNull ScrollView scroll, @NonNull TextView title) {
    this.rootView = rootView;
    this.advert = advert;
    this.calendar = calendar;
    this.calendarRows = calendarRows;
    this.events = events;
    this.header = header;
    this.headerWrapper = headerWrapper;
    this.leftArrow = leftArrow;
    this.main = main;
    this.menu = menu;
    this.rightArrow = rightArrow;
    this.scroll = scroll;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarCalendarActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is inflated detached, with parent used only for layout parameters, and is added to
   * parent afterwards when attachToParent is true. parent must therefore be non-null in that case.
   */
  @NonNull
  public static CalendarCalendarActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.calendar_calendar_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarCalendarActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the resource id of the lookup in progress, so a break out of this block
    // reports the view that was missing. For example, if header_wrapper is absent, left_arrow and
    // everything after it are never searched.
    missingId: {
      id = R.id.advert;
      ImageView advert = ViewBindings.findChildViewById(rootView, id);
      if (advert == null) {
        break missingId;
      }

      id = R.id.calendar;
      LinearLayout calendar = ViewBindings.findChildViewById(rootView, id);
      if (calendar == null) {
        break missingId;
      }

      id = R.id.calendar_rows;
      LinearLayout calendarRows = ViewBindings.findChildViewById(rootView, id);
      if (calendarRows == null) {
        break missingId;
      }

      id = R.id.events;
      LinearLayout events = ViewBindings.findChildViewById(rootView, id);
      if (events == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_wrapper;
      LinearLayout headerWrapper = ViewBindings.findChildViewById(rootView, id);
      if (headerWrapper == null) {
        break missingId;
      }

      id = R.id.left_arrow;
      ImageButton leftArrow = ViewBindings.findChildViewById(rootView, id);
      if (leftArrow == null) {
        break missingId;
      }

      // main is the root itself, cast rather than looked up. A root of another type throws
      // ClassCastException at this point.
      LinearLayout main = (LinearLayout) rootView;

      id = R.id.menu;
      ImageView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.right_arrow;
      ImageButton rightArrow = ViewBindings.findChildViewById(rootView, id);
      if (rightArrow == null) {
        break missingId;
      }

      id = R.id.scroll;
      // Unlike main, scroll is searched for under the root. A view with this id that is not a
      // ScrollView fails the assignment with ClassCastException.
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new CalendarCalendarActivityBinding((LinearLayout) rootView, advert, calendar,
          calendarRows, events, header, headerWrapper, leftArrow, main, menu, rightArrow, scroll,
          title);
    }
    // The numeric id is converted to its resource name, so a missing title produces a message
    // ending in id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
