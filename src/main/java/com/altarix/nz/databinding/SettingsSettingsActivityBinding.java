/*
 * Exposes the settings_settings_activity layout as fourteen public view fields over a LinearLayout
 * root. Thirteen are found by ID, and one, main, is the root itself. Both inflate overloads lead
 * to bind, which looks the children up in a fixed order and constructs the binding only once all
 * thirteen are found. The first lookup that returns null ends the search and throws a
 * NullPointerException carrying that view's resource name, so later IDs are never checked. Callers
 * that already have an inflated view can call bind directly.
 */
package com.altarix.nz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altarix.nz.R;

/**
 * Every field is assigned once in the private constructor and is non-null for the life of the
 * binding.
 */
public final class SettingsSettingsActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout accountCell;

  @NonNull
  public final TextView accountText;

  @NonNull
  public final LinearLayout debugPushNotificationsCell;

  @NonNull
  public final LinearLayout header;

  /**
   * Holds the same LinearLayout as rootView; bind casts the root rather than looking it up.
   */
  @NonNull
  public final LinearLayout main;

  @NonNull
  public final LinearLayout privacyPolicyCell;

  @NonNull
  public final LinearLayout selectSchoolsCell;

  @NonNull
  public final LinearLayout sponsors;

  @NonNull
  public final LinearLayout subscribeToGroupsCell;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView unreadNoticeGroupsIcon;

  @NonNull
  public final LinearLayout zeroDataCell;

  @NonNull
  public final TextView zeroDataText;

  private SettingsSettingsActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout accountCell, @NonNull TextView accountText,
      @NonNull LinearLayout debugPushNotificationsCell, @NonNull LinearLayout header,
      @NonNull LinearLayout main, @NonNull LinearLayout privacyPolicyCell,
      @NonNull LinearLayout selectSchoolsCell, @NonNull LinearLayout sponsors,
      @NonNull LinearLayout subscribeToGroupsCell, @NonNull TextView textView2,
      @NonNull TextView title, @NonNull ImageView unreadNoticeGroupsIcon,
      @NonNull LinearLayout zeroDataCell, @NonNull TextView zeroDataText) {
    this.rootView = rootView;
    this.accountCell = accountCell;
    this.accountText = accountText;
    this.debugPushNotificationsCell = debugPushNotificationsCell;
    this.header = header;
    this.main = main;
    this.privacyPolicyCell = privacyPolicyCell;
    this.selectSchoolsCell = selectSchoolsCell;
    this.sponsors = sponsors;
    this.subscribeToGroupsCell = subscribeToGroupsCell;
    this.textView2 = textView2;
    this.title = title;
    this.unreadNoticeGroupsIcon = unreadNoticeGroupsIcon;
    this.zeroDataCell = zeroDataCell;
    this.zeroDataText = zeroDataText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsSettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, so the root still gets layout params from parent, then attaches by
   * hand when attachToParent is true. Passing true with a null parent throws in addView.
   */
  @NonNull
  public static SettingsSettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_settings_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsSettingsActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID before searching, so when a break leaves the block, id tells which
    // view was missing. For example, if every view through sponsors is found but
    // subscribe_to_groups_cell is not, the message names subscribe_to_groups_cell and the five
    // lookups after it never run.
    missingId: {
      id = R.id.account_cell;
      LinearLayout accountCell = ViewBindings.findChildViewById(rootView, id);
      if (accountCell == null) {
        break missingId;
      }

      id = R.id.account_text;
      TextView accountText = ViewBindings.findChildViewById(rootView, id);
      if (accountText == null) {
        break missingId;
      }

      id = R.id.debug_push_notifications_cell;
      LinearLayout debugPushNotificationsCell = ViewBindings.findChildViewById(rootView, id);
      if (debugPushNotificationsCell == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // No ID is assigned or checked here, so a failure at this step would be a
      // ClassCastException, not the missing-view error.
      LinearLayout main = (LinearLayout) rootView;

      id = R.id.privacy_policy_cell;
      LinearLayout privacyPolicyCell = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyCell == null) {
        break missingId;
      }

      id = R.id.select_schools_cell;
      LinearLayout selectSchoolsCell = ViewBindings.findChildViewById(rootView, id);
      if (selectSchoolsCell == null) {
        break missingId;
      }

      id = R.id.sponsors;
      LinearLayout sponsors = ViewBindings.findChildViewById(rootView, id);
      if (sponsors == null) {
        break missingId;
      }

      id = R.id.subscribe_to_groups_cell;
      LinearLayout subscribeToGroupsCell = ViewBindings.findChildViewById(rootView, id);
      if (subscribeToGroupsCell == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.unread_notice_groups_icon;
      ImageView unreadNoticeGroupsIcon = ViewBindings.findChildViewById(rootView, id);
      if (unreadNoticeGroupsIcon == null) {
        break missingId;
      }

      id = R.id.zero_data_cell;
      LinearLayout zeroDataCell = ViewBindings.findChildViewById(rootView, id);
      if (zeroDataCell == null) {
        break missingId;
      }

      id = R.id.zero_data_text;
      TextView zeroDataText = ViewBindings.findChildViewById(rootView, id);
      if (zeroDataText == null) {
        break missingId;
      }

      // The lookups have all succeeded at this point. The argument order must match the
      // constructor's parameter order, since several adjacent parameters share the LinearLayout or
      // TextView type and a swap would still compile.
      return new SettingsSettingsActivityBinding((LinearLayout) rootView, accountCell, accountText,
          debugPushNotificationsCell, header, main, privacyPolicyCell, selectSchoolsCell, sponsors,
          subscribeToGroupsCell, textView2, title, unreadNoticeGroupsIcon, zeroDataCell, zeroDataText);
    }
    // getResourceName turns the stored int ID into its resource name for the message. It throws
    // Resources.NotFoundException if the ID is unknown to the view's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
