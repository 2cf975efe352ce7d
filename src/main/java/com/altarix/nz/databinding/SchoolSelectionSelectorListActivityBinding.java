/*
 * Binds the list-selection screen: a LinearLayout root holding cancel and done buttons, a progress
 * bar, a list view, a search view inside a wrapper, and a title. inflate turns the layout resource
 * into views and forwards the root to bind. bind resolves all seven children in a fixed order and
 * stops at the first one missing. The resulting object keeps final references to every child, so
 * code that drives the screen reads and updates these views through the fields instead of repeated
 * findViewById calls.
 */
package com.altarix.nz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altarix.nz.R;

public final class SchoolSelectionSelectorListActivityBinding implements ViewBinding {
  /**
   * Root returned by getRoot; cast to LinearLayout in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final ListView main;

  @NonNull
  public final SearchView searchBar;

  @NonNull
  public final LinearLayout searchWrapper;

  @NonNull
  public final TextView title;

  /**
   * Reached only from bind, after all seven views were found, so every field is non-null.
   */
  private SchoolSelectionSelectorListActivityBinding(@NonNull LinearLayout rootView,
      @NonNull Button cancelButton, @NonNull Button doneButton, @NonNull ProgressBar loading,
      @NonNull ListView main, @NonNull SearchView searchBar, @NonNull LinearLayout searchWrapper,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.doneButton = doneButton;
    this.loading = loading;
    this.main = main;
    this.searchBar = searchBar;
    this.searchWrapper = searchWrapper;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SchoolSelectionSelectorListActivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent: no parent layout params are applied and the view is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SchoolSelectionSelectorListActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; when attachToParent is true it must be non-null,
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.school_selection_selector_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SchoolSelectionSelectorListActivityBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Leaving this block by break skips the return, so the lines after it run only for a missing
    // view, with id holding the ID that came back null.
    missingId: {
      // Worked case: if search_bar and title are both absent, the first break happens at
      // search_bar, so the exception names search_bar and title is never checked.
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.done_button;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.main;
      ListView main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.search_bar;
      SearchView searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.search_wrapper;
      LinearLayout searchWrapper = ViewBindings.findChildViewById(rootView, id);
      if (searchWrapper == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new SchoolSelectionSelectorListActivityBinding((LinearLayout) rootView, cancelButton,
          doneButton, loading, main, searchBar, searchWrapper, title);
    }
    // Converts the failing int ID to its resource name, so the message shows a readable ID rather
    // than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
