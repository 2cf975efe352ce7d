package com.altarix.nz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altarix.controllers.feedback.FeedbackCell;
import com.altarix.nz.R;

public final class FeedbackFeedbackListItemBinding implements ViewBinding {
  @NonNull
  private final FeedbackCell rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final Button noButton;

  @NonNull
  public final TextView title;

  @NonNull
  public final Button yesButton;

  private FeedbackFeedbackListItemBinding(@NonNull FeedbackCell rootView,
      @NonNull ImageView imageView, @NonNull Button noButton, @NonNull TextView title,
      @NonNull Button yesButton) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.noButton = noButton;
    this.title = title;
    this.yesButton = yesButton;
  }

  @Override
  @NonNull
  public FeedbackCell getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackFeedbackListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackFeedbackListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned root can be added once through addView. When a parent is
    // given, it still supplies layout params.
    View root = inflater.inflate(R.layout.feedback_feedback_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackFeedbackListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The lookups run in the constructor's parameter order. The first one that returns null breaks
    // out with id naming it.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.no_button;
      Button noButton = ViewBindings.findChildViewById(rootView, id);
      if (noButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.yes_button;
      Button yesButton = ViewBindings.findChildViewById(rootView, id);
      if (yesButton == null) {
        break missingId;
      }

      // The cast to FeedbackCell assumes the layout root is that class. Any other root type throws
      // ClassCastException here, after all child lookups have succeeded.
      return new FeedbackFeedbackListItemBinding((FeedbackCell) rootView, imageView, noButton, title,
          yesButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
