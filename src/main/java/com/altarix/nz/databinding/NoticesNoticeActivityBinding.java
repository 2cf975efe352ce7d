/*
 * Gives the notices_notice_activity screen its views as typed fields, so callers do not look each
 * one up by ID. The inflate overloads build the view tree and pass its root to bind. bind looks up
 * fifteen child views in a fixed order and stops at the first one that is absent. It takes main
 * from the root itself, then hands everything to the private constructor. An instance never
 * changes after construction, because every field is final and assigned exactly once.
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
 * Instances can come only from bind, called directly or through inflate, because the constructor
 * is private.
 */
public final class NoticesNoticeActivityBinding implements ViewBinding {
  /**
   * Root of the inflated layout and the value getRoot returns. bind also stores this same object
   * in main.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView advert;

  @NonNull
  public final TextView attachmentIndex;

  @NonNull
  public final LinearLayout attachmentSelector;

  @NonNull
  public final TextView date;

  @NonNull
  public final Button emailButton;

  @NonNull
  public final TextView filename;

  @NonNull
  public final LinearLayout filenameHolder;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final TextView heading;

  @NonNull
  public final LinearLayout main;

  @NonNull
  public final ImageView nextAttachment;

  @NonNull
  public final ImageView previousAttachment;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  @NonNull
  public final Button translateButton;

  /**
   * Only stores the references and does no checking. It relies on bind having confirmed that every
   * argument was found.
   */
  private NoticesNoticeActivityBinding(@NonNull LinearLayout rootView, @NonNull ImageView advert,
      @NonNull TextView attachmentIndex, @NonNull LinearLayout attachmentSelector,
      @NonNull TextView date, @NonNull Button emailButton, @NonNull TextView filename,
      @NonNull LinearLayout filenameHolder, @NonNull LinearLayout header,
      @NonNull TextView heading, @NonNull LinearLayout main, @NonNull ImageView nextAttachment,
      @NonNull ImageView previousAttachment, @NonNull ScrollView scroll, @NonNull TextView text,
      @NonNull TextView title, @NonNull Button translateButton) {
    this.rootView = rootView;
    this.advert = advert;
    this.attachmentIndex = attachmentIndex;
    this.attachmentSelector = attachmentSelector;
    this.date = date;
    this.emailButton = emailButton;
    this.filename = filename;
    this.filenameHolder = filenameHolder;
    this.header = header;
    this.heading = heading;
    this.main = main;
    this.nextAttachment = nextAttachment;
    this.previousAttachment = previousAttachment;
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
  public static NoticesNoticeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent means the root gets no layout params from a container and is not
    // attached to any view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoticesNoticeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root. Attaching is
    // always false in this call and is done by addView below, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.notices_notice_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind checks every required view, so a layout that lacks one makes inflate throw instead of
    // returning a binding.
    return bind(root);
  }

  @NonNull
  public static NoticesNoticeActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes the ID it is about to search for into id before the lookup, so a break
    // leaves id naming the view that was not found. Example: if both date and text are absent, the
    // search stops at date, the fourth lookup, and text is never tried.
    missingId: {
      id = R.id.advert;
      ImageView advert = ViewBindings.findChildViewById(rootView, id);
      if (advert == null) {
        break missingId;
      }

      id = R.id.attachment_index;
      TextView attachmentIndex = ViewBindings.findChildViewById(rootView, id);
      if (attachmentIndex == null) {
        break missingId;
      }

      id = R.id.attachment_selector;
      LinearLayout attachmentSelector = ViewBindings.findChildViewById(rootView, id);
      if (attachmentSelector == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.email_button;
      Button emailButton = ViewBindings.findChildViewById(rootView, id);
      if (emailButton == null) {
        break missingId;
      }

      id = R.id.filename;
      TextView filename = ViewBindings.findChildViewById(rootView, id);
      if (filename == null) {
        break missingId;
      }

      id = R.id.filename_holder;
      LinearLayout filenameHolder = ViewBindings.findChildViewById(rootView, id);
      if (filenameHolder == null) {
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

      // main is the root view cast to LinearLayout, so it needs no lookup and cannot be missing. A
      // root of any other type fails this cast with ClassCastException.
      LinearLayout main = (LinearLayout) rootView;

      id = R.id.next_attachment;
      ImageView nextAttachment = ViewBindings.findChildViewById(rootView, id);
      if (nextAttachment == null) {
        break missingId;
      }

      id = R.id.previous_attachment;
      ImageView previousAttachment = ViewBindings.findChildViewById(rootView, id);
      if (previousAttachment == null) {
        break missingId;
      }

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
      Button translateButton = ViewBindings.findChildViewById(rootView, id);
      if (translateButton == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded, so no constructor argument is null.
      return new NoticesNoticeActivityBinding((LinearLayout) rootView, advert, attachmentIndex,
          attachmentSelector, date, emailButton, filename, filenameHolder, header, heading, main,
          nextAttachment, previousAttachment, scroll, text, title, translateButton);
    }
    // Reached only through a break. getResourceName turns the numeric ID left in id into a
    // readable resource name, and that name is appended to the message of the
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
