package com.altarix.nz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altarix.controllers.widget.AutoResizeTextView;
import com.altarix.nz.R;

public final class ContactListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoResizeTextView email;

  @NonNull
  public final LinearLayout main;

  @NonNull
  public final AutoResizeTextView name;

  @NonNull
  public final AutoResizeTextView phone;

  @NonNull
  public final AutoResizeTextView sms;

  @NonNull
  public final AutoResizeTextView title;

  @NonNull
  public final AutoResizeTextView website;

  private ContactListItemBinding(@NonNull LinearLayout rootView, @NonNull AutoResizeTextView email,
      @NonNull LinearLayout main, @NonNull AutoResizeTextView name,
      @NonNull AutoResizeTextView phone, @NonNull AutoResizeTextView sms,
      @NonNull AutoResizeTextView title, @NonNull AutoResizeTextView website) {
    this.rootView = rootView;
    this.email = email;
    this.main = main;
    this.name = name;
    this.phone = phone;
    this.sms = sms;
    this.title = title;
    this.website = website;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here lets parent supply layout params without attaching the view. The optional
    // addView below then attaches it exactly once.
    View root = inflater.inflate(R.layout.contact_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labeled block lets each failed lookup jump straight to the error reporting after it,
    // with id still holding the id that was not found. Only reaching the return inside the block
    // avoids the throw.
    missingId: {
      id = R.id.email;
      AutoResizeTextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      // main is the root itself, cast rather than looked up. If the layout root is not a
      // LinearLayout, this cast throws ClassCastException.
      LinearLayout main = (LinearLayout) rootView;

      id = R.id.name;
      AutoResizeTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.phone;
      AutoResizeTextView phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.sms;
      AutoResizeTextView sms = ViewBindings.findChildViewById(rootView, id);
      if (sms == null) {
        break missingId;
      }

      id = R.id.title;
      AutoResizeTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.website;
      AutoResizeTextView website = ViewBindings.findChildViewById(rootView, id);
      if (website == null) {
        break missingId;
      }

      return new ContactListItemBinding((LinearLayout) rootView, email, main, name, phone, sms,
          title, website);
    }
    // Example: if the layout lacks the sms view, id equals R.id.sms here. The message then names
    // that resource in the package:type/entry form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
