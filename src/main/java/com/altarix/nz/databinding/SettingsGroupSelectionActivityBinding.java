/*
 * Wraps the views of the settings_group_selection_activity layout so callers reach six named
 * children through final fields instead of repeated lookups. Both inflate overloads end in bind,
 * which finds every child, casts the root to FrameLayout and builds the instance through the
 * private constructor. bind can also be called on a view that was inflated elsewhere. If a child
 * is missing, construction stops with a NullPointerException naming that ID, so a built instance
 * never holds a null field.
 */
package com.altarix.nz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altarix.nz.R;

/**
 * Instances exist only through bind, so each public field is set once and stays non-null.
 */
public final class SettingsGroupSelectionActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ListView main;

  @NonNull
  public final ConstraintLayout messageOverlay;

  @NonNull
  public final Button okayButton;

  private SettingsGroupSelectionActivityBinding(@NonNull FrameLayout rootView,
      @NonNull Button doneButton, @NonNull LinearLayout header, @NonNull LinearLayout linearLayout,
      @NonNull ListView main, @NonNull ConstraintLayout messageOverlay,
      @NonNull Button okayButton) {
    this.rootView = rootView;
    this.doneButton = doneButton;
    this.header = header;
    this.linearLayout = linearLayout;
    this.main = main;
    this.messageOverlay = messageOverlay;
    this.okayButton = okayButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsGroupSelectionActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater with attach set to false, so the root gets layout params from
   * parent. It then adds the root by hand only when attachToParent is true, and a true flag with a
   * null parent fails in addView.
   */
  @NonNull
  public static SettingsGroupSelectionActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_group_selection_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsGroupSelectionActivityBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup jump straight past the constructor. id keeps the
    // last ID tried, so the error names the first missing view: if done_button is found and header
    // is not, the message names header.
    missingId: {
      id = R.id.done_button;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.main;
      ListView main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.message_overlay;
      ConstraintLayout messageOverlay = ViewBindings.findChildViewById(rootView, id);
      if (messageOverlay == null) {
        break missingId;
      }

      id = R.id.okay_button;
      Button okayButton = ViewBindings.findChildViewById(rootView, id);
      if (okayButton == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout's root is not a FrameLayout.
      return new SettingsGroupSelectionActivityBinding((FrameLayout) rootView, doneButton, header,
          linearLayout, main, messageOverlay, okayButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
