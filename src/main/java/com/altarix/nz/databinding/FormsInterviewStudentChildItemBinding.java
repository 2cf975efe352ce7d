/*
 * Wraps the views of one student row layout so callers reach its label and name field as typed
 * fields instead of repeated lookups. Either inflate overload creates the layout and hands it to
 * bind. bind can also be called on a view that already exists; it checks each required child and
 * only then builds the instance. The row is the root itself, so childRow and getRoot return the
 * same LinearLayout.
 */
package com.altarix.nz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altarix.nz.R;

public final class FormsInterviewStudentChildItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout childRow;

  @NonNull
  public final TextView label;

  @NonNull
  public final EditText studentName;

  private FormsInterviewStudentChildItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout childRow, @NonNull TextView label, @NonNull EditText studentName) {
    this.rootView = rootView;
    this.childRow = childRow;
    this.label = label;
    this.studentName = studentName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormsInterviewStudentChildItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormsInterviewStudentChildItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view afterwards still lets the inflater give the root the
    // parent's layout params when a parent is supplied. With attachToParent true and a null
    // parent, addView throws.
    View root = inflater.inflate(R.layout.forms_interview_student_child_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormsInterviewStudentChildItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The row is the root, so it is cast rather than searched, because findChildViewById only
      // looks among the root's children and their descendants. A root that is not a LinearLayout
      // fails here with a ClassCastException.
      LinearLayout childRow = (LinearLayout) rootView;

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.student_name;
      EditText studentName = ViewBindings.findChildViewById(rootView, id);
      if (studentName == null) {
        break missingId;
      }

      return new FormsInterviewStudentChildItemBinding((LinearLayout) rootView, childRow, label,
          studentName);
    }
    // id still holds the last id tried, so the message names the first view that was missing. For
    // example, if only the name field is absent, the name ends in ":id/student_name".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
