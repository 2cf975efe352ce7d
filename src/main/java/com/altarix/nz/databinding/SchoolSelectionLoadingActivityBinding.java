/*
 * Gives the school_selection_loading_activity screen its two progress bars and its root as typed
 * fields. inflate builds the tree and passes it to bind. bind looks up activity_indicator and then
 * progress_bar, takes main from the root, and only then calls the private constructor. If either
 * bar is absent, bind throws a NullPointerException naming the missing ID.
 */
package com.altarix.nz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altarix.nz.R;

public final class SchoolSelectionLoadingActivityBinding implements ViewBinding {
  /**
   * Same object as main, and the value returned by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar activityIndicator;

  @NonNull
  public final RelativeLayout main;

  @NonNull
  public final ProgressBar progressBar;

  private SchoolSelectionLoadingActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar activityIndicator, @NonNull RelativeLayout main,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.activityIndicator = activityIndicator;
    this.main = main;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SchoolSelectionLoadingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent means the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SchoolSelectionLoadingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false in this call and is done by addView below, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.school_selection_loading_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SchoolSelectionLoadingActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so a break reports the view that failed. Example: if
    // activity_indicator is found but progress_bar is absent, id is left at R.id.progress_bar and
    // the message names that view.
    missingId: {
      id = R.id.activity_indicator;
      ProgressBar activityIndicator = ViewBindings.findChildViewById(rootView, id);
      if (activityIndicator == null) {
        break missingId;
      }

      // main is the root cast to RelativeLayout and cannot be missing. A root of another type
      // throws ClassCastException here.
      RelativeLayout main = (RelativeLayout) rootView;

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new SchoolSelectionLoadingActivityBinding((RelativeLayout) rootView, activityIndicator,
          main, progressBar);
    }
    // Turns the numeric ID of the missing view into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
