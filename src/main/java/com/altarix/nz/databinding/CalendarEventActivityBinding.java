/*
 * Wraps the single-event layout, a LinearLayout root, and exposes its advert image, date, heading,
 * title and body texts, header, scroll view and translate button as fields. Both inflate methods
 * defer to bind. bind looks up the eight children in turn, takes the root itself as main, and
 * builds the binding only when every lookup succeeds. The fields are final, so a binding describes
 * one view tree for its lifetime.
 */
package com.altarix.nz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
 * main and getRoot refer to the same LinearLayout object. The other fields are children found
 * beneath it by bind.
 */
public final class CalendarEventActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView advert;

  @NonNull
  public final TextView date;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final TextView heading;

  @NonNull
  public final LinearLayout main;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  @NonNull
  public final Button translateButton;

  /**
   * Only bind constructs instances, so each argument has been checked for null beforehand.
   */
  private CalendarEventActivityBinding(@NonNull LinearLayout rootView, @NonNull ImageView advert,
      @NonNull TextView date, @NonNull LinearLayout header, @NonNull TextView heading,
      @NonNull LinearLayout main, @NonNull ScrollView scroll, @NonNull TextView text,
      @NonNull TextView title, @NonNull Button translateButton) {
    this.rootView = rootView;
    this.advert = advert;
    this.date = date;
    this.header = header;
    this.heading = heading;
    this.main = main;
    this.scroll = scroll;
    this.text = text;
    this.title = title;
    this.translateButton = translateButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarEventActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated without attaching, so parent only supplies layout parameters. When
   * attachToParent is true the view is added to parent afterwards, and parent must then be
   * non-null.
   */
  @NonNull
  public static CalendarEventActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.calendar_event_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarEventActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Before each search, id is set to the resource being looked up, so breaking out of this block
    // reports the first view that is absent. For example, if text is missing, title and
    // translate_button are skipped and the message names text.
    missingId: {
      id = R.id.advert;
      ImageView advert = ViewBindings.findChildViewById(rootView, id);
      if (advert == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.heading;
      TextView heading = ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      // main is the root cast to LinearLayout rather than searched for. A different root type
      // throws ClassCastException here.
      LinearLayout main = (LinearLayout) rootView;

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.translate_button;
      // If translate_button belongs to a view that is not a Button, this assignment throws
      // ClassCastException instead of the missing-view error.
      Button translateButton = ViewBindings.findChildViewById(rootView, id);
      if (translateButton == null) {
        break missingId;
      }

      return new CalendarEventActivityBinding((LinearLayout) rootView, advert, date, header,
          heading, main, scroll, text, title, translateButton);
    }
    // getResourceName gives the readable name of the stored id, so a missing heading produces a
    // message ending in id/heading.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
