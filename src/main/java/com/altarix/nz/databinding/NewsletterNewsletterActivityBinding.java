/*
 * Gives typed access to the views of the newsletter_newsletter_activity layout, whose root is a
 * LinearLayout: a progress bar, a header, a page list, a print button, a title and a web view.
 * Both inflate overloads inflate the layout without attaching it, optionally add it to a parent,
 * and then call bind. bind looks up six children by id in order and throws a NullPointerException
 * naming the first one missing. The main field is not looked up; it is the root itself, so main
 * and getRoot return the same object.
 */
package com.altarix.nz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altarix.nz.R;

public final class NewsletterNewsletterActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar activityIndicator;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final LinearLayout main;

  @NonNull
  public final ListView pdfPages;

  @NonNull
  public final ImageButton printButton;

  @NonNull
  public final TextView title;

  @NonNull
  public final WebView web;

  private NewsletterNewsletterActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar activityIndicator, @NonNull LinearLayout header,
      @NonNull LinearLayout main, @NonNull ListView pdfPages, @NonNull ImageButton printButton,
      @NonNull TextView title, @NonNull WebView web) {
    this.rootView = rootView;
    this.activityIndicator = activityIndicator;
    this.header = header;
    this.main = main;
    this.pdfPages = pdfPages;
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
  public static NewsletterNewsletterActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsletterNewsletterActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout's root rather than parent; if
    // attachToParent is true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.newsletter_newsletter_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsletterNewsletterActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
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

      // No lookup and no id here: main is the root view itself, which findChildViewById would not
      // match because it searches only descendants. The cast throws ClassCastException at this
      // point, before the remaining lookups, if the root is not a LinearLayout.
      LinearLayout main = (LinearLayout) rootView;

      id = R.id.pdf_pages;
      ListView pdfPages = ViewBindings.findChildViewById(rootView, id);
      if (pdfPages == null) {
        break missingId;
      }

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

      return new NewsletterNewsletterActivityBinding((LinearLayout) rootView, activityIndicator,
          header, main, pdfPages, printButton, title, web);
    }
    // id still holds the lookup that failed and is turned into a name such as
    // com.altarix.nz:id/web for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
