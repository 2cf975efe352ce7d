/*
 * Gives typed access to every view with an id in the main_main_activity layout, whose root is a
 * FrameLayout. Both inflate overloads inflate that layout, optionally add it to a parent, and then
 * pass the root to bind; callers holding an already inflated root can call bind directly. bind
 * searches the root's descendants for 38 ids in a fixed order. It builds the object only when all
 * of them are found; the first missing one makes it throw a NullPointerException naming that id.
 * Every field is final and set once in the private constructor, so a binding always refers to the
 * tree it was built from.
 */
package com.altarix.nz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altarix.controllers.widget.AutoResizeTextView;
import com.altarix.nz.R;

/**
 * Implements ViewBinding so code that handles bindings generically can reach the root through
 * getRoot; instances come only from the static factories below.
 */
public final class MainMainActivityBinding implements ViewBinding {
  /**
   * The layout's outermost FrameLayout, the same view bind searched; it is not one of the public
   * fields and is reachable only through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field is a descendant of rootView found by its layout id; bind builds the object
   * only after every lookup has succeeded, so none of these fields is null once constructed.
   */
  @NonNull
  public final RelativeLayout absentee;

  @NonNull
  public final ImageView advert;

  @NonNull
  public final ImageView background;

  @NonNull
  public final RelativeLayout calendar;

  @NonNull
  public final RelativeLayout checkIn;

  @NonNull
  public final ImageView checkInIcon;

  @NonNull
  public final RelativeLayout checkInUnderline;

  @NonNull
  public final RelativeLayout contacts;

  @NonNull
  public final ImageView contactsIcon;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final RelativeLayout interviews;

  @NonNull
  public final ImageView interviewsIcon;

  @NonNull
  public final RelativeLayout interviewsUnderline;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final TextView linkTileLabel;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final RelativeLayout logoHolder;

  /**
   * A LinearLayout somewhere under the root, not the root itself; here the root is the FrameLayout
   * held in rootView.
   */
  @NonNull
  public final LinearLayout main;

  @NonNull
  public final RelativeLayout newsletter;

  @NonNull
  public final ImageView newsletterIcon;

  @NonNull
  public final RelativeLayout newsletterUnderline;

  @NonNull
  public final ImageButton nextSchool;

  @NonNull
  public final RelativeLayout notices;

  @NonNull
  public final ImageView noticesIcon;

  @NonNull
  public final RelativeLayout noticesUnderline;

  @NonNull
  public final RelativeLayout permission;

  @NonNull
  public final ImageView permissionIcon;

  @NonNull
  public final RelativeLayout permissionUnderline;

  /**
   * Typed as AutoResizeTextView, so the view with id school_name must be of that class or a
   * subclass of it, or the lookup in bind throws ClassCastException.
   */
  @NonNull
  public final AutoResizeTextView schoolName;

  @NonNull
  public final RelativeLayout settings;

  @NonNull
  public final ImageView settingsIcon;

  @NonNull
  public final RelativeLayout settingsUnderline;

  /**
   * Looked up with R.id.undread_permissions_icon; the field keeps that spelling, so callers must
   * use it as written.
   */
  @NonNull
  public final ImageView undreadPermissionsIcon;

  @NonNull
  public final ImageView unreadNewsletterIcon;

  @NonNull
  public final ImageView unreadNoticesIcon;

  @NonNull
  public final ImageView unreadSettingsIcon;

  @NonNull
  public final FrameLayout updateAvailableBanner;

  @NonNull
  public final Button viewUpdateButton;

  private MainMainActivityBinding(@NonNull FrameLayout rootView, @NonNull RelativeLayout absentee,
      @NonNull ImageView advert, @NonNull ImageView background, @NonNull RelativeLayout calendar,
      @NonNull RelativeLayout checkIn, @NonNull ImageView checkInIcon,
      @NonNull RelativeLayout checkInUnderline, @NonNull RelativeLayout contacts,
      @NonNull ImageView contactsIcon, @NonNull ConstraintLayout header,
      @NonNull RelativeLayout interviews, @NonNull ImageView interviewsIcon,
      @NonNull RelativeLayout interviewsUnderline, @NonNull LinearLayout linearLayout3,
      @NonNull TextView linkTileLabel, @NonNull ImageView logo, @NonNull RelativeLayout logoHolder,
      @NonNull LinearLayout main, @NonNull RelativeLayout newsletter,
      @NonNull ImageView newsletterIcon, @NonNull RelativeLayout newsletterUnderline,
      @NonNull ImageButton nextSchool, @NonNull RelativeLayout notices,
      @NonNull ImageView noticesIcon, @NonNull RelativeLayout noticesUnderline,
      @NonNull RelativeLayout permission, @NonNull ImageView permissionIcon,
      @NonNull RelativeLayout permissionUnderline, @NonNull AutoResizeTextView schoolName,
      @NonNull RelativeLayout settings, @NonNull ImageView settingsIcon,
      @NonNull RelativeLayout settingsUnderline, @NonNull ImageView undreadPermissionsIcon,
      @NonNull ImageView unreadNewsletterIcon, @NonNull ImageView unreadNoticesIcon,
      @NonNull ImageView unreadSettingsIcon, @NonNull FrameLayout updateAvailableBanner,
      @NonNull Button viewUpdateButton) {
    // Plain stores with no checks; the non-null guarantee comes entirely from bind having rejected
    // every missing view first.
    this.rootView = rootView;
    this.absentee = absentee;
    this.advert = advert;
    this.background = background;
    this.calendar = calendar;
    this.checkIn = checkIn;
    this.checkInIcon = checkInIcon;
    this.checkInUnderline = checkInUnderline;
    this.contacts = contacts;
    this.contactsIcon = contactsIcon;
    this.header = header;
    this.interviews = interviews;
    this.interviewsIcon = interviewsIcon;
    this.interviewsUnderline = interviewsUnderline;
    this.linearLayout3 = linearLayout3;
    this.linkTileLabel = linkTileLabel;
    this.logo = logo;
    this.logoHolder = logoHolder;
    this.main = main;
    this.newsletter = newsletter;
    this.newsletterIcon = newsletterIcon;
    this.newsletterUnderline = newsletterUnderline;
    this.nextSchool = nextSchool;
    this.notices = notices;
    this.noticesIcon = noticesIcon;
    this.noticesUnderline = noticesUnderline;
    this.permission = permission;
    this.permissionIcon = permissionIcon;
    this.permissionUnderline = permissionUnderline;
    this.schoolName = schoolName;
    this.settings = settings;
    this.settingsIcon = settingsIcon;
    this.settingsUnderline = settingsUnderline;
    this.undreadPermissionsIcon = undreadPermissionsIcon;
    this.unreadNewsletterIcon = unreadNewsletterIcon;
    this.unreadNoticesIcon = unreadNoticesIcon;
    this.unreadSettingsIcon = unreadSettingsIcon;
    this.updateAvailableBanner = updateAvailableBanner;
    this.viewUpdateButton = viewUpdateButton;
  }

  /**
   * Narrows the interface's View return type to FrameLayout, so callers can use frame-specific
   * methods without casting.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent and no attaching, the inflater has no parent to build layout params from,
   * so layout_ attributes on the layout's root are not applied.
   */
  @NonNull
  public static MainMainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true the parent must be non-null, because it is dereferenced directly
   * to add the view.
   */
  @NonNull
  public static MainMainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets the inflater build layout params for
    // the root from the parent, yet still returns the layout's own root rather than the parent,
    // which is the view bind has to search.
    View root = inflater.inflate(R.layout.main_main_activity, parent, false);
    if (attachToParent) {
      // Attaching happens before binding, so if a lookup then throws, the new root is already
      // inside parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainMainActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first failure, so only one id is ever
      // reported: if advert and logo are both absent, the message names advert because its check
      // runs first.
      id = R.id.absentee;
      // findChildViewById searches the descendants of rootView but not rootView itself, and its
      // generic result is cast to the declared type on assignment, so a view with this id but
      // another class throws ClassCastException instead of breaking out.
      RelativeLayout absentee = ViewBindings.findChildViewById(rootView, id);
      if (absentee == null) {
        break missingId;
      }

      id = R.id.advert;
      ImageView advert = ViewBindings.findChildViewById(rootView, id);
      if (advert == null) {
        break missingId;
      }

      id = R.id.background;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.calendar;
      RelativeLayout calendar = ViewBindings.findChildViewById(rootView, id);
      if (calendar == null) {
        break missingId;
      }

      id = R.id.check_in;
      RelativeLayout checkIn = ViewBindings.findChildViewById(rootView, id);
      if (checkIn == null) {
        break missingId;
      }

      id = R.id.check_in_icon;
      ImageView checkInIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkInIcon == null) {
        break missingId;
      }

      id = R.id.check_in_underline;
      RelativeLayout checkInUnderline = ViewBindings.findChildViewById(rootView, id);
      if (checkInUnderline == null) {
        break missingId;
      }

      id = R.id.contacts;
      RelativeLayout contacts = ViewBindings.findChildViewById(rootView, id);
      if (contacts == null) {
        break missingId;
      }

      id = R.id.contacts_icon;
      ImageView contactsIcon = ViewBindings.findChildViewById(rootView, id);
      if (contactsIcon == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.interviews;
      RelativeLayout interviews = ViewBindings.findChildViewById(rootView, id);
      if (interviews == null) {
        break missingId;
      }

      id = R.id.interviews_icon;
      ImageView interviewsIcon = ViewBindings.findChildViewById(rootView, id);
      if (interviewsIcon == null) {
        break missingId;
      }

      id = R.id.interviews_underline;
      RelativeLayout interviewsUnderline = ViewBindings.findChildViewById(rootView, id);
      if (interviewsUnderline == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.link_tile_label;
      TextView linkTileLabel = ViewBindings.findChildViewById(rootView, id);
      if (linkTileLabel == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.logo_holder;
      RelativeLayout logoHolder = ViewBindings.findChildViewById(rootView, id);
      if (logoHolder == null) {
        break missingId;
      }

      // Found as a descendant here, unlike the other bindings in this package where main is the
      // root itself; a LinearLayout with id main must exist below the FrameLayout.
      id = R.id.main;
      LinearLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.newsletter;
      RelativeLayout newsletter = ViewBindings.findChildViewById(rootView, id);
      if (newsletter == null) {
        break missingId;
      }

      id = R.id.newsletter_icon;
      ImageView newsletterIcon = ViewBindings.findChildViewById(rootView, id);
      if (newsletterIcon == null) {
        break missingId;
      }

      id = R.id.newsletter_underline;
      RelativeLayout newsletterUnderline = ViewBindings.findChildViewById(rootView, id);
      if (newsletterUnderline == null) {
        break missingId;
      }

      id = R.id.next_school;
      ImageButton nextSchool = ViewBindings.findChildViewById(rootView, id);
      if (nextSchool == null) {
        break missingId;
      }

      id = R.id.notices;
      RelativeLayout notices = ViewBindings.findChildViewById(rootView, id);
      if (notices == null) {
        break missingId;
      }

      id = R.id.notices_icon;
      ImageView noticesIcon = ViewBindings.findChildViewById(rootView, id);
      if (noticesIcon == null) {
        break missingId;
      }

      id = R.id.notices_underline;
      RelativeLayout noticesUnderline = ViewBindings.findChildViewById(rootView, id);
      if (noticesUnderline == null) {
        break missingId;
      }

      id = R.id.permission;
      RelativeLayout permission = ViewBindings.findChildViewById(rootView, id);
      if (permission == null) {
        break missingId;
      }

      id = R.id.permission_icon;
      ImageView permissionIcon = ViewBindings.findChildViewById(rootView, id);
      if (permissionIcon == null) {
        break missingId;
      }

      id = R.id.permission_underline;
      RelativeLayout permissionUnderline = ViewBindings.findChildViewById(rootView, id);
      if (permissionUnderline == null) {
        break missingId;
      }

      id = R.id.school_name;
      AutoResizeTextView schoolName = ViewBindings.findChildViewById(rootView, id);
      if (schoolName == null) {
        break missingId;
      }

      id = R.id.settings;
      RelativeLayout settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.settings_icon;
      ImageView settingsIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingsIcon == null) {
        break missingId;
      }

      id = R.id.settings_underline;
      RelativeLayout settingsUnderline = ViewBindings.findChildViewById(rootView, id);
      if (settingsUnderline == null) {
        break missingId;
      }

      id = R.id.undread_permissions_icon;
      ImageView undreadPermissionsIcon = ViewBindings.findChildViewById(rootView, id);
      if (undreadPermissionsIcon == null) {
        break missingId;
      }

      id = R.id.unread_newsletter_icon;
      ImageView unreadNewsletterIcon = ViewBindings.findChildViewById(rootView, id);
      if (unreadNewsletterIcon == null) {
        break missingId;
      }

      id = R.id.unread_notices_icon;
      ImageView unreadNoticesIcon = ViewBindings.findChildViewById(rootView, id);
      if (unreadNoticesIcon == null) {
        break missingId;
      }

      id = R.id.unread_settings_icon;
      ImageView unreadSettingsIcon = ViewBindings.findChildViewById(rootView, id);
      if (unreadSettingsIcon == null) {
        break missingId;
      }

      id = R.id.update_available_banner;
      FrameLayout updateAvailableBanner = ViewBindings.findChildViewById(rootView, id);
      if (updateAvailableBanner == null) {
        break missingId;
      }

      id = R.id.view_update_button;
      Button viewUpdateButton = ViewBindings.findChildViewById(rootView, id);
      if (viewUpdateButton == null) {
        break missingId;
      }

      // Reached only when every lookup found a view; the cast requires the root to be a
      // FrameLayout and otherwise throws ClassCastException even though all the searching
      // succeeded.
      return new MainMainActivityBinding((FrameLayout) rootView, absentee, advert, background,
          calendar, checkIn, checkInIcon, checkInUnderline, contacts, contactsIcon, header,
          interviews, interviewsIcon, interviewsUnderline, linearLayout3, linkTileLabel, logo,
          logoHolder, main, newsletter, newsletterIcon, newsletterUnderline, nextSchool, notices,
          noticesIcon, noticesUnderline, permission, permissionIcon, permissionUnderline, schoolName,
          settings, settingsIcon, settingsUnderline, undreadPermissionsIcon, unreadNewsletterIcon,
          unreadNoticesIcon, unreadSettingsIcon, updateAvailableBanner, viewUpdateButton);
    }
    // Turns the id left by the failing lookup into its full resource name, in package:type/entry
    // form such as com.altarix.nz:id/advert when the advert lookup failed, so the message shows
    // the layout id rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing view ends here; none is skipped or given a default, so a layout change that
    // drops or renames any of these ids makes bind fail at runtime.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
