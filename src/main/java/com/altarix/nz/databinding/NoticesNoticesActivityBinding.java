/*
 * Gives the notices_notices_activity screen its views as typed fields. inflate builds the tree and
 * passes it to bind. bind looks up six children in a fixed order and takes main from the root.
 * Only when every lookup succeeds does it call the private constructor. The first absent child
 * ends the search with a NullPointerException that names its ID.
 */
package com.altarix.nz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altarix.nz.R;

public final class NoticesNoticesActivityBinding implements ViewBinding {
  /**
   * Same object as main, and the value returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView advert;

  @NonNull
  public final TextView empty;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final LinearLayout main;

  @NonNull
  public final ImageView menu;

  @NonNull
  public final ListView notices;

  @NonNull
  public final TextView title;

  private NoticesNoticesActivityBinding(@NonNull LinearLayout rootView, @NonNull ImageView advert,
      @NonNull TextView empty, @NonNull LinearLayout header, @NonNull LinearLayout main,
      @NonNull ImageView menu, @NonNull ListView notices, @NonNull TextView title) {
    this.rootView = rootView;
    this.advert = advert;
    this.empty = empty;
    this.header = header;
    this.main = main;
    this.menu = menu;
    this.notices = notices;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoticesNoticesActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent means the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoticesNoticesActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false in this call and is done by addView below, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.notices_notices_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoticesNoticesActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first stores its ID in id, so a break reports the view that failed. Example: if
    // menu is absent, advert, empty and header are found and main is set. id is left at R.id.menu,
    // and notices and title are never searched.
    missingId: {
      id = R.id.advert;
      ImageView advert = ViewBindings.findChildViewById(rootView, id);
      if (advert == null) {
        break missingId;
      }

      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // main is the root cast to LinearLayout, so it needs no lookup. A root of another type
      // throws ClassCastException.
      LinearLayout main = (LinearLayout) rootView;

      id = R.id.menu;
      ImageView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.notices;
      ListView notices = ViewBindings.findChildViewById(rootView, id);
      if (notices == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all six lookups succeeded, so no argument is null.
      return new NoticesNoticesActivityBinding((LinearLayout) rootView, advert, empty, header, main,
          menu, notices, title);
    }
    // Converts the numeric ID left in id into a resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
