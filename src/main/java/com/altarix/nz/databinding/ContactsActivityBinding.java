package com.altarix.nz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altarix.controllers.widget.AutoResizeTextView;
import com.altarix.nz.R;

public final class ContactsActivityBinding implements ViewBinding {
  /**
   * Kept private so the root is reached through getRoot(). It is the same object as main.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView advert;

  @NonNull
  public final RelativeLayout callDirect;

  @NonNull
  public final ImageView callDirectIcon;

  @NonNull
  public final AutoResizeTextView callDirectText;

  @NonNull
  public final RelativeLayout callDirectUnderline;

  @NonNull
  public final LinearLayout contacts;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final LinearLayout main;

  @NonNull
  public final ImageButton nextSchool;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final RelativeLayout sendEmail;

  @NonNull
  public final ImageView sendEmailIcon;

  @NonNull
  public final AutoResizeTextView sendEmailText;

  @NonNull
  public final RelativeLayout sendEmailUnderline;

  @NonNull
  public final RelativeLayout studentPortal;

  @NonNull
  public final ImageView studentPortalIcon;

  /**
   * A plain TextView, unlike the AutoResizeTextView text fields, so only TextView methods are
   * available on it without a cast.
   */
  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout website;

  @NonNull
  public final ImageView websiteIcon;

  /**
   * Only bind calls this, after every lookup has succeeded. The parameter order follows the field
   * declarations, so a new view must go in the same position in the parameter list, the
   * assignments and the call in bind.
   */
  private ContactsActivityBinding(@NonNull LinearLayout rootView, @NonNull ImageView advert,
      @NonNull RelativeLayout callDirect, @NonNull ImageView callDirectIcon,
      @NonNull AutoResizeTextView callDirectText, @NonNull RelativeLayout callDirectUnderline,
      @NonNull LinearLayout contacts, @NonNull LinearLayout header, @NonNull LinearLayout main,
      @NonNull ImageButton nextSchool, @NonNull ScrollView scroll,
      @NonNull RelativeLayout sendEmail, @NonNull ImageView sendEmailIcon,
      @NonNull AutoResizeTextView sendEmailText, @NonNull RelativeLayout sendEmailUnderline,
      @NonNull RelativeLayout studentPortal, @NonNull ImageView studentPortalIcon,
      @NonNull TextView title, @NonNull RelativeLayout website, @NonNull ImageView websiteIcon) {
    this.rootView = rootView;
    this.advert = advert;
    this.callDirect = callDirect;
    this.callDirectIcon = callDirectIcon;
    this.callDirectText = callDirectText;
    this.callDirectUnderline = callDirectUnderline;
    this.contacts = contacts;
    this.header = header;
    this.main = main;
    this.nextSchool = nextSchool;
    this.scroll = scroll;
    this.sendEmail = sendEmail;
    this.sendEmailIcon = sendEmailIcon;
    this.sendEmailText = sendEmailText;
    this.sendEmailUnderline = sendEmailUnderline;
    this.studentPortal = studentPortal;
    this.studentPortalIcon = studentPortalIcon;
    this.title = title;
    this.website = website;
    this.websiteIcon = websiteIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container until it is
    // added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false while still giving parent lets the inflater derive layout params from it
    // without attaching the view. Attaching here and again in addView would fail, because the view
    // would already have a parent.
    View root = inflater.inflate(R.layout.contacts_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactsActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this block with id naming the missing view. The lookups
    // run in the constructor's parameter order, so the first absent view in that order is the one
    // reported.
    missingId: {
      id = R.id.advert;
      // findChildViewById searches the views beneath rootView, not just its direct children, and
      // never matches rootView itself.
      ImageView advert = ViewBindings.findChildViewById(rootView, id);
      if (advert == null) {
        break missingId;
      }

      id = R.id.call_direct;
      RelativeLayout callDirect = ViewBindings.findChildViewById(rootView, id);
      if (callDirect == null) {
        break missingId;
      }

      id = R.id.call_direct_icon;
      ImageView callDirectIcon = ViewBindings.findChildViewById(rootView, id);
      if (callDirectIcon == null) {
        break missingId;
      }

      id = R.id.call_direct_text;
      AutoResizeTextView callDirectText = ViewBindings.findChildViewById(rootView, id);
      if (callDirectText == null) {
        break missingId;
      }

      id = R.id.call_direct_underline;
      RelativeLayout callDirectUnderline = ViewBindings.findChildViewById(rootView, id);
      if (callDirectUnderline == null) {
        break missingId;
      }

      id = R.id.contacts;
      LinearLayout contacts = ViewBindings.findChildViewById(rootView, id);
      if (contacts == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // main is the root itself, cast rather than looked up, so it can never be the missing view.
      // A root that is not a LinearLayout fails here with ClassCastException instead.
      LinearLayout main = (LinearLayout) rootView;

      id = R.id.next_school;
      ImageButton nextSchool = ViewBindings.findChildViewById(rootView, id);
      if (nextSchool == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.send_email;
      RelativeLayout sendEmail = ViewBindings.findChildViewById(rootView, id);
      if (sendEmail == null) {
        break missingId;
      }

      id = R.id.send_email_icon;
      ImageView sendEmailIcon = ViewBindings.findChildViewById(rootView, id);
      if (sendEmailIcon == null) {
        break missingId;
      }

      id = R.id.send_email_text;
      AutoResizeTextView sendEmailText = ViewBindings.findChildViewById(rootView, id);
      if (sendEmailText == null) {
        break missingId;
      }

      id = R.id.send_email_underline;
      RelativeLayout sendEmailUnderline = ViewBindings.findChildViewById(rootView, id);
      if (sendEmailUnderline == null) {
        break missingId;
      }

      id = R.id.student_portal;
      RelativeLayout studentPortal = ViewBindings.findChildViewById(rootView, id);
      if (studentPortal == null) {
        break missingId;
      }

      id = R.id.student_portal_icon;
      ImageView studentPortalIcon = ViewBindings.findChildViewById(rootView, id);
      if (studentPortalIcon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.website;
      RelativeLayout website = ViewBindings.findChildViewById(rootView, id);
      if (website == null) {
        break missingId;
      }

      id = R.id.website_icon;
      ImageView websiteIcon = ViewBindings.findChildViewById(rootView, id);
      if (websiteIcon == null) {
        break missingId;
      }

      // The root is cast again for the private field, so rootView and main refer to the same
      // LinearLayout.
      return new ContactsActivityBinding((LinearLayout) rootView, advert, callDirect, callDirectIcon,
          callDirectText, callDirectUnderline, contacts, header, main, nextSchool, scroll,
          sendEmail, sendEmailIcon, sendEmailText, sendEmailUnderline, studentPortal,
          studentPortalIcon, title, website, websiteIcon);
    }
    // Reached only through a break. getResourceName turns the stored id into a readable
    // package:type/entry name, for instance one ending in id/website_icon when that view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
