/*
 * Wraps one inflated advert layout and exposes its advert image, its call, email and website rows,
 * and their icons, texts and underlines as fields, so callers need no lookups of their own. Both
 * inflate methods end in bind, and a root that is already inflated can be passed to bind directly.
 * bind resolves every child once and hands them to the private constructor. Because every field is
 * final, a binding stays tied to the one view tree it was built from.
 */
package com.altarix.nz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altarix.controllers.widget.AutoResizeTextView;
import com.altarix.nz.R;

/**
 * Each public field is set once from a bind lookup, and main refers to the same ScrollView object
 * that getRoot returns.
 */
public final class AdvertsAdvertActivityBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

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
  public final ScrollView main;

  @NonNull
  public final RelativeLayout sendEmail;

  @NonNull
  public final ImageView sendEmailIcon;

  @NonNull
  public final AutoResizeTextView sendEmailText;

  @NonNull
  public final RelativeLayout sendEmailUnderline;

  @NonNull
  public final RelativeLayout website;

  @NonNull
  public final ImageView websiteIcon;

  /**
   * Private, so instances come only from bind, which has already rejected every missing view
   * before calling here.
   */
  private AdvertsAdvertActivityBinding(@NonNull ScrollView rootView, @NonNull ImageView advert,
      @NonNull RelativeLayout callDirect, @NonNull ImageView callDirectIcon,
      @NonNull AutoResizeTextView callDirectText, @NonNull RelativeLayout callDirectUnderline,
      @NonNull ScrollView main, @NonNull RelativeLayout sendEmail,
      @NonNull ImageView sendEmailIcon, @NonNull AutoResizeTextView sendEmailText,
      @NonNull RelativeLayout sendEmailUnderline, @NonNull RelativeLayout website,
      @NonNull ImageView websiteIcon) {
    this.rootView = rootView;
    this.advert = advert;
    this.callDirect = callDirect;
    this.callDirectIcon = callDirectIcon;
    this.callDirectText = callDirectText;
    this.callDirectUnderline = callDirectUnderline;
    this.main = main;
    this.sendEmail = sendEmail;
    this.sendEmailIcon = sendEmailIcon;
    this.sendEmailText = sendEmailText;
    this.sendEmailUnderline = sendEmailUnderline;
    this.website = website;
    this.websiteIcon = websiteIcon;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdvertsAdvertActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always passes attachToRoot false, so parent only supplies layout parameters.
   * Attaching happens afterwards through addView when attachToParent is true, which requires a
   * non-null parent. The one-argument inflate passes null and false, so its view comes back
   * detached.
   */
  @NonNull
  public static AdvertsAdvertActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adverts_advert_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdvertsAdvertActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its resource id in id before searching. When a view is absent, the break
    // lands at the throw with id naming exactly that view. Lookups run in order and stop at the
    // first missing one, so later views are not checked.
    missingId: {
      id = R.id.advert;
      // If a view with this id exists but is not an ImageView, the assignment fails with
      // ClassCastException rather than the missing-view error below.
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

      // The root itself is the main view, so it is cast rather than searched for. A root that is
      // not a ScrollView throws ClassCastException here, before the email and website lookups run.
      ScrollView main = (ScrollView) rootView;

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

      return new AdvertsAdvertActivityBinding((ScrollView) rootView, advert, callDirect,
          callDirectIcon, callDirectText, callDirectUnderline, main, sendEmail, sendEmailIcon,
          sendEmailText, sendEmailUnderline, website, websiteIcon);
    }
    // getResourceName turns the numeric id back into its resource name. For example, a layout
    // lacking call_direct yields a message ending in id/call_direct.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
