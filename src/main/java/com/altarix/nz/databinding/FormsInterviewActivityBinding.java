/*
 * Binds the forms_interview_activity layout, whose root LinearLayout is also exposed as main, to
 * 25 typed view fields. Both inflate overloads inflate the tree and end in bind. bind looks up
 * each child by id in a fixed order and either returns a complete binding or throws
 * NullPointerException naming the first id it could not find. The binding only holds view
 * references; reading and writing the views is left to callers.
 */
package com.altarix.nz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.gridlayout.widget.GridLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altarix.nz.R;

public final class FormsInterviewActivityBinding implements ViewBinding {
  /**
   * Root of the inflated tree; bind stores the same object in main, so callers can reach it either
   * way.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView advert;

  @NonNull
  public final TextView dateLabel;

  @NonNull
  public final EditText email;

  @NonNull
  public final LinearLayout emailRow;

  @NonNull
  public final LinearLayout fieldStack;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final ProgressBar loading;

  /**
   * Not looked up by id: bind assigns the root itself here, so main is the same object getRoot
   * returns for every instance.
   */
  @NonNull
  public final LinearLayout main;

  @NonNull
  public final TextView message;

  @NonNull
  public final LinearLayout messageHolder;

  @NonNull
  public final EditText parentName;

  @NonNull
  public final LinearLayout parentRow;

  @NonNull
  public final TextView schoolHeading;

  @NonNull
  public final TextView schoolLabel;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final GridLayout selectionArea;

  @NonNull
  public final ImageView signature;

  @NonNull
  public final LinearLayout signatureRow;

  @NonNull
  public final View studentChildFieldsPlaceholder;

  @NonNull
  public final Button submit;

  @NonNull
  public final ConstraintLayout submitRow;

  @NonNull
  public final TextView teachersLabel;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView timesLabel;

  @NonNull
  public final TextView title;

  private FormsInterviewActivityBinding(@NonNull LinearLayout rootView, @NonNull ImageView advert,
      @NonNull TextView dateLabel, @NonNull EditText email, @NonNull LinearLayout emailRow,
      @NonNull LinearLayout fieldStack, @NonNull LinearLayout header, @NonNull ProgressBar loading,
      @NonNull LinearLayout main, @NonNull TextView message, @NonNull LinearLayout messageHolder,
      @NonNull EditText parentName, @NonNull LinearLayout parentRow,
      @NonNull TextView schoolHeading, @NonNull TextView schoolLabel, @NonNull ScrollView scroll,
      @NonNull GridLayout selectionArea, @NonNull ImageView signature,
      @NonNull LinearLayout signatureRow, @NonNull View studentChildFieldsPlaceholder,
      @NonNull Button submit, @NonNull ConstraintLayout submitRow,
      @NonNull TextView teachersLabel, @NonNull TextView textView, @NonNull TextView timesLabel,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.advert = advert;
    this.dateLabel = dateLabel;
    this.email = email;
    this.emailRow = emailRow;
    this.fieldStack = fieldStack;
    this.header = header;
    this.loading = loading;
    this.main = main;
    this.message = message;
    this.messageHolder = messageHolder;
    this.parentName = parentName;
    this.parentRow = parentRow;
    this.schoolHeading = schoolHeading;
    this.schoolLabel = schoolLabel;
    this.scroll = scroll;
    this.selectionArea = selectionArea;
    this.signature = signature;
    this.signatureRow = signatureRow;
    this.studentChildFieldsPlaceholder = studentChildFieldsPlaceholder;
    this.submit = submit;
    this.submitRow = submitRow;
    this.teachersLabel = teachersLabel;
    this.textView = textView;
    this.timesLabel = timesLabel;
    this.title = title;
  }

  /**
   * Returns the same LinearLayout as main; the narrower return type spares callers a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormsInterviewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build LayoutParams from, so the root's
    // layout_ attributes are not applied until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormsInterviewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the parent turn the root's layout_ attributes into
    // LayoutParams without adding the view. Adding happens only through the explicit addView
    // below, so attachToParent true needs a non-null parent or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.forms_interview_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a required view is missing, the root has already been
    // added to parent when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static FormsInterviewActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each lookup, so on any break it holds the id that failed, and the code
    // after the block converts it with getResourceName into the message. Lookups follow the field
    // order, so with both email and title absent the exception names email.
    missingId: {
      id = R.id.advert;
      // findChildViewById searches below the root, and its generic result takes the variable's
      // type. A view with this id but a different class therefore fails with ClassCastException at
      // this assignment rather than returning null.
      ImageView advert = ViewBindings.findChildViewById(rootView, id);
      if (advert == null) {
        break missingId;
      }

      id = R.id.date_label;
      TextView dateLabel = ViewBindings.findChildViewById(rootView, id);
      if (dateLabel == null) {
        break missingId;
      }

      id = R.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.email_row;
      LinearLayout emailRow = ViewBindings.findChildViewById(rootView, id);
      if (emailRow == null) {
        break missingId;
      }

      id = R.id.field_stack;
      LinearLayout fieldStack = ViewBindings.findChildViewById(rootView, id);
      if (fieldStack == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // The cast comes after seven lookups. If one of those views is absent, a root of another
      // class is reported as a missing id; if all seven are present, it fails here with
      // ClassCastException.
      LinearLayout main = (LinearLayout) rootView;

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.message_holder;
      LinearLayout messageHolder = ViewBindings.findChildViewById(rootView, id);
      if (messageHolder == null) {
        break missingId;
      }

      id = R.id.parent_name;
      EditText parentName = ViewBindings.findChildViewById(rootView, id);
      if (parentName == null) {
        break missingId;
      }

      id = R.id.parent_row;
      LinearLayout parentRow = ViewBindings.findChildViewById(rootView, id);
      if (parentRow == null) {
        break missingId;
      }

      id = R.id.school_heading;
      TextView schoolHeading = ViewBindings.findChildViewById(rootView, id);
      if (schoolHeading == null) {
        break missingId;
      }

      id = R.id.school_label;
      TextView schoolLabel = ViewBindings.findChildViewById(rootView, id);
      if (schoolLabel == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.selection_area;
      GridLayout selectionArea = ViewBindings.findChildViewById(rootView, id);
      if (selectionArea == null) {
        break missingId;
      }

      id = R.id.signature;
      ImageView signature = ViewBindings.findChildViewById(rootView, id);
      if (signature == null) {
        break missingId;
      }

      id = R.id.signature_row;
      LinearLayout signatureRow = ViewBindings.findChildViewById(rootView, id);
      if (signatureRow == null) {
        break missingId;
      }

      id = R.id.student_child_fields_placeholder;
      // Stored as plain View, so this lookup only checks that the id exists, never the view's
      // class.
      View studentChildFieldsPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (studentChildFieldsPlaceholder == null) {
        break missingId;
      }

      id = R.id.submit;
      Button submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.submit_row;
      ConstraintLayout submitRow = ViewBindings.findChildViewById(rootView, id);
      if (submitRow == null) {
        break missingId;
      }

      id = R.id.teachers_label;
      TextView teachersLabel = ViewBindings.findChildViewById(rootView, id);
      if (teachersLabel == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.times_label;
      TextView timesLabel = ViewBindings.findChildViewById(rootView, id);
      if (timesLabel == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all 24 lookups succeeded; the root is cast again for the rootView
      // parameter, giving the same object already held in main.
      return new FormsInterviewActivityBinding((LinearLayout) rootView, advert, dateLabel, email,
          emailRow, fieldStack, header, loading, main, message, messageHolder, parentName,
          parentRow, schoolHeading, schoolLabel, scroll, selectionArea, signature, signatureRow,
          studentChildFieldsPlaceholder, submit, submitRow, teachersLabel, textView, timesLabel,
          title);
    }
    // Only reachable through a break, so id is the id of the first view that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
