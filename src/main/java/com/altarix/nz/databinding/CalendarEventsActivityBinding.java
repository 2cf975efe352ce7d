/*
 * Wraps the events screen layout, a LinearLayout root with an advert image, a ListView of events,
 * a FrameLayout header and a title. Both inflate methods finish in bind. bind finds the four
 * children in order, uses the root itself as main, and throws naming the first child it cannot
 * find.
 */
package com.altarix.nz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altarix.nz.R;

/**
 * events is a ListView. This binding only exposes it, so any adapter or rows come from the caller.
 */
public final class CalendarEventsActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView advert;

  @NonNull
  public final ListView events;

  @NonNull
  public final FrameLayout header;

  @NonNull
  public final LinearLayout main;

  @NonNull
  public final TextView title;

  /**
   * Only bind calls this, so every view reaching it has been found already.
   */
  private CalendarEventsActivityBinding(@NonNull LinearLayout rootView, @NonNull ImageView advert,
      @NonNull ListView events, @NonNull FrameLayout header, @NonNull LinearLayout main,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.advert = advert;
    this.events = events;
    this.header = header;
    this.main = main;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarEventsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached, with parent supplying only layout parameters, then adds the view to parent
   * when attachToParent is true. That requires parent to be non-null.
   */
  @NonNull
  public static CalendarEventsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.calendar_events_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarEventsActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the lookup in progress, so a break reports that view. For example, a missing
    // events list stops the search before header and title.
    missingId: {
      id = R.id.advert;
      ImageView advert = ViewBindings.findChildViewById(rootView, id);
      if (advert == null) {
        break missingId;
      }

      id = R.id.events;
      ListView events = ViewBindings.findChildViewById(rootView, id);
      if (events == null) {
        break missingId;
      }

      id = R.id.header;
      FrameLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // main is the root itself, cast rather than looked up, and a root of another type throws
      // ClassCastException here.
      LinearLayout main = (LinearLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new CalendarEventsActivityBinding((LinearLayout) rootView, advert, events, header,
          main, title);
    }
    // The stored id becomes its resource name, for example a message ending in id/header.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
