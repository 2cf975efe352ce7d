/*
 * Gives typed access to a screen that shows content in a WebView, with a title, a header, a print
 * button and a progress indicator. inflate creates the layout and passes it to bind, or bind takes
 * a view that is already inflated. bind checks each required view before the private constructor
 * runs, so no public field is null. The root LinearLayout is exposed both through getRoot and as
 * main.
 */
package com.altarix.nz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altarix.nz.R;

public final class FormsPermissionAttachmentActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar activityIndicator;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final LinearLayout main;

  @NonNull
  public final ImageButton printButton;

  @NonNull
  public final TextView title;

  /**
   * A platform WebView; the binding only holds the reference and configures nothing on it.
   */
  @NonNull
  public final WebView web;

  private FormsPermissionAttachmentActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar activityIndicator, @NonNull LinearLayout header,
      @NonNull LinearLayout main, @NonNull ImageButton printButton, @NonNull TextView title,
      @NonNull WebView web) {
    this.rootView = rootView;
    this.activityIndicator = activityIndicator;
    this.header = header;
    this.main = main;
    this.printButton = printButton;
    this.title = title;
    this.web = web;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormsPermissionAttachmentActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormsPermissionAttachmentActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView still gives the root the
    // parent's layout params. Passing attachToParent true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.forms_permission_attachment_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormsPermissionAttachmentActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // findChildViewById looks only below rootView, never at the root itself. A view with another
      // class under this id throws ClassCastException on assignment instead of being reported as
      // missing.
      id = R.id.activity_indicator;
      ProgressBar activityIndicator = ViewBindings.findChildViewById(rootView, id);
      if (activityIndicator == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // main is the root, cast directly because the child search skips the root. It sits between
      // two lookups, so a wrong root type throws only after activityIndicator and header were
      // found.
      LinearLayout main = (LinearLayout) rootView;

      id = R.id.print_button;
      ImageButton printButton = ViewBindings.findChildViewById(rootView, id);
      if (printButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.web;
      WebView web = ViewBindings.findChildViewById(rootView, id);
      if (web == null) {
        break missingId;
      }

      return new FormsPermissionAttachmentActivityBinding((LinearLayout) rootView, activityIndicator,
          header, main, printButton, title, web);
    }
    // Lookups stop at the first miss, in the order activity_indicator, header, print_button,
    // title, web. The message names only that first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
