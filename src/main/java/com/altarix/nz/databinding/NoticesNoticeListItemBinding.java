/*
 * Gives one notices_notice_list_item row its views as typed fields. inflate builds the row and
 * passes it to bind. bind looks up six children in a fixed order, takes main from the root itself,
 * and passes all of them to the private constructor. If any child is absent, bind throws a
 * NullPointerException naming the first missing ID instead of returning a partial binding.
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

public final class NoticesNoticeListItemBinding implements ViewBinding {
  /**
   * Same object as main, and the value returned by getRoot.
   */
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
  public final TextView newLabel;

  @NonNull
  public final TextView pinnedLabel;

  @NonNull
  public final TextView schoolName;

  private NoticesNoticeListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView date,
      @NonNull TextView heading, @NonNull RelativeLayout leftBorder, @NonNull LinearLayout main,
      @NonNull TextView newLabel, @NonNull TextView pinnedLabel, @NonNull TextView schoolName) {
    this.rootView = rootView;
    this.date = date;
    this.heading = heading;
    this.leftBorder = leftBorder;
    this.main = main;
    this.newLabel = newLabel;
    this.pinnedLabel = pinnedLabel;
    this.schoolName = schoolName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoticesNoticeListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent means the row gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoticesNoticeListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false in this call and is done by addView below, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.notices_notice_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoticesNoticeListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the ID of the lookup in progress, so a break reports exactly that view.
    // Example: if only pinned_label is absent, date, heading and left_border are found and main is
    // set. The break then leaves id equal to R.id.pinned_label, and school_name is never searched.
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

      // main is the root cast to LinearLayout and cannot be missing. A root of another type throws
      // ClassCastException here.
      LinearLayout main = (LinearLayout) rootView;

      id = R.id.new_label;
      TextView newLabel = ViewBindings.findChildViewById(rootView, id);
      if (newLabel == null) {
        break missingId;
      }

      id = R.id.pinned_label;
      TextView pinnedLabel = ViewBindings.findChildViewById(rootView, id);
      if (pinnedLabel == null) {
        break missingId;
      }

      id = R.id.school_name;
      TextView schoolName = ViewBindings.findChildViewById(rootView, id);
      if (schoolName == null) {
        break missingId;
      }

      return new NoticesNoticeListItemBinding((LinearLayout) rootView, date, heading, leftBorder,
          main, newLabel, pinnedLabel, schoolName);
    }
    // Turns the numeric ID of the first missing view into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
