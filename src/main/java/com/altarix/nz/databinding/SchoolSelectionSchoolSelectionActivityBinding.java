/*
 * Connects the school-selection screen layout to typed references to its views. inflate builds the
 * view tree from the layout resource, optionally attaches it to a parent, and hands the root to
 * bind. bind finds each of the ten required child views and passes them to the private
 * constructor, which stores them in final fields. Callers use getRoot as the screen's content and
 * the public fields to reach children. The fields are set once and never change, so one binding
 * belongs to one inflated tree.
 */
package com.altarix.nz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altarix.nz.R;

public final class SchoolSelectionSchoolSelectionActivityBinding implements ViewBinding {
  /**
   * The inflated tree's root, cast to RelativeLayout in bind and handed out only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final TextView chooseButton;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final RelativeLayout logoHolder;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView schoolLabel;

  @NonNull
  public final TextView schoolName;

  @NonNull
  public final LinearLayout schoolSelector;

  @NonNull
  public final TextView title;

  /**
   * Reached only from bind, which has already checked every argument, so none of these fields is
   * ever null.
   */
  private SchoolSelectionSchoolSelectionActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView background, @NonNull TextView chooseButton, @NonNull LinearLayout header,
      @NonNull ImageView logo, @NonNull RelativeLayout logoHolder, @NonNull TextView message,
      @NonNull TextView schoolLabel, @NonNull TextView schoolName,
      @NonNull LinearLayout schoolSelector, @NonNull TextView title) {
    this.rootView = rootView;
    this.background = background;
    this.chooseButton = chooseButton;
    this.header = header;
    this.logo = logo;
    this.logoHolder = logoHolder;
    this.message = message;
    this.schoolLabel = schoolLabel;
    this.schoolName = schoolName;
    this.schoolSelector = schoolSelector;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the layout root's own layout_ attributes are not turned into layout params,
   * and the view is not attached anywhere.
   */
  @NonNull
  public static SchoolSelectionSchoolSelectionActivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SchoolSelectionSchoolSelectionActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; attachToRoot is
    // false because attaching, if asked for, happens in the next step. With attachToParent true,
    // parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.school_selection_school_selection_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind can still throw if the inflated layout lacks one of the required children.
    return bind(root);
  }

  @NonNull
  public static SchoolSelectionSchoolSelectionActivityBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A successful run returns from inside this labeled block, so the code after it runs only
    // after a break, with id still holding the ID whose lookup returned null.
    missingId: {
      // The lookup order decides which ID is reported: if both logo and title are absent, the
      // break at logo happens first, the message names logo, and title is never checked.
      id = R.id.background;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.choose_button;
      TextView chooseButton = ViewBindings.findChildViewById(rootView, id);
      if (chooseButton == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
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

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.schoolLabel;
      TextView schoolLabel = ViewBindings.findChildViewById(rootView, id);
      if (schoolLabel == null) {
        break missingId;
      }

      id = R.id.school_name;
      TextView schoolName = ViewBindings.findChildViewById(rootView, id);
      if (schoolName == null) {
        break missingId;
      }

      id = R.id.school_selector;
      LinearLayout schoolSelector = ViewBindings.findChildViewById(rootView, id);
      if (schoolSelector == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout, for example when
      // bind is given a view from a different layout.
      return new SchoolSelectionSchoolSelectionActivityBinding((RelativeLayout) rootView, background,
          chooseButton, header, logo, logoHolder, message, schoolLabel, schoolName, schoolSelector,
          title);
    }
    // getResourceName turns the int ID into its readable package:type/entry name, and throws
    // Resources.NotFoundException for an unknown ID.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null; a missing child is reported only through this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
