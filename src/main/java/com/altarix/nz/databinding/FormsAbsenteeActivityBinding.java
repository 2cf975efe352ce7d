/*
 * Binds the views of the forms_absentee_activity layout to typed final fields, so callers reach
 * each widget without repeated id lookups. Both inflate overloads inflate the layout and hand the
 * result to bind, and bind is the only place an instance is built. bind searches the inflated root
 * for each required id in a fixed order and throws as soon as one is absent, so a returned binding
 * never holds a null view. The root is a LinearLayout that is returned by getRoot() and is also
 * stored in the main field. Callers either pass a parent with attachToParent set, or add getRoot()
 * to a container themselves.
 */
package com.altarix.nz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altarix.controllers.widget.AutoResizeTextView;
import com.altarix.nz.R;

import info.hoang8f.android.segmented.SegmentedGroup;

/**
 * Implements ViewBinding, so code that accepts any binding can reach the root through getRoot();
 * every public field is final and set once by the private constructor, so the views a binding
 * refers to never change after bind returns.
 */
public final class FormsAbsenteeActivityBinding implements ViewBinding {
  /**
   * The inflated layout root, kept private and exposed through getRoot(); main holds the same
   * reference.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * View found under R.id.absentee_form; like every public field except main, it is located among
   * the root's descendants in bind, not created by this class.
   */
  @NonNull
  public final LinearLayout absenteeForm;

  @NonNull
  public final RadioButton absenteeFormSegment;

  @NonNull
  public final EditText absenteeReason;

  @NonNull
  public final LinearLayout absenteeReasonRow;

  @NonNull
  public final ImageView advert;

  /**
   * SegmentedGroup comes from the info.hoang8f segmented library; bound from
   * R.id.calendar_selector and separate from the selector field further down.
   */
  @NonNull
  public final SegmentedGroup calendarSelector;

  /**
   * RelativeLayout under R.id.call_direct; its icon, text and underline are bound as their own
   * fields from their own ids rather than read out of this container, and the same holds for
   * sendEmail and sendSms.
   */
  @NonNull
  public final RelativeLayout callDirect;

  @NonNull
  public final ImageView callDirectIcon;

  /**
   * AutoResizeTextView is the app's own widget class from com.altarix.controllers.widget; the view
   * under R.id.call_direct_text must be that class or a subclass.
   */
  @NonNull
  public final AutoResizeTextView callDirectText;

  @NonNull
  public final RelativeLayout callDirectUnderline;

  @NonNull
  public final LinearLayout childRow;

  @NonNull
  public final EditText classroom;

  @NonNull
  public final LinearLayout classroomRow;

  /**
   * CalendarView bound from R.id.date_of_absence_date_picker, while dateOfAbsenceField holds an
   * EditText under its own id; both are required, so the layout must contain both even if only one
   * is shown at a time.
   */
  @NonNull
  public final CalendarView dateOfAbsenceDatePicker;

  @NonNull
  public final EditText dateOfAbsenceField;

  @NonNull
  public final LinearLayout dateOfAbsenceRow;

  @NonNull
  public final LinearLayout datePickerRow;

  @NonNull
  public final LinearLayout directContact;

  @NonNull
  public final RadioButton directContactSegment;

  @NonNull
  public final ImageButton displayDatePickerButton;

  @NonNull
  public final ImageButton displayTextFieldButton;

  @NonNull
  public final EditText email;

  @NonNull
  public final LinearLayout emailRow;

  @NonNull
  public final RadioButton fromDateSegment;

  @NonNull
  public final ProgressBar loading;

  /**
   * Not looked up by id: bind casts the root itself to LinearLayout, so main and getRoot() return
   * the same object.
   */
  @NonNull
  public final LinearLayout main;

  @NonNull
  public final TextView message;

  @NonNull
  public final LinearLayout messageHolder;

  @NonNull
  public final EditText moreInfoField;

  @NonNull
  public final TextView moreInfoLabel;

  @NonNull
  public final LinearLayout moreInfoRow;

  @NonNull
  public final ImageButton nextSchool;

  @NonNull
  public final EditText parentName;

  @NonNull
  public final LinearLayout parentRow;

  @NonNull
  public final EditText phoneNumber;

  @NonNull
  public final LinearLayout phoneRow;

  @NonNull
  public final TextView schoolName;

  @NonNull
  public final ScrollView scroll;

  /**
   * Bound from R.id.selector; a second SegmentedGroup alongside calendarSelector, and
   * selectorWrapper is looked up on its own under R.id.selector_wrapper.
   */
  @NonNull
  public final SegmentedGroup selector;

  @NonNull
  public final FrameLayout selectorWrapper;

  @NonNull
  public final RelativeLayout sendEmail;

  @NonNull
  public final ImageView sendEmailIcon;

  @NonNull
  public final AutoResizeTextView sendEmailText;

  @NonNull
  public final RelativeLayout sendEmailUnderline;

  @NonNull
  public final RelativeLayout sendSms;

  @NonNull
  public final ImageView sendSmsIcon;

  @NonNull
  public final AutoResizeTextView sendSmsText;

  @NonNull
  public final RelativeLayout sendSmsUnderline;

  @NonNull
  public final ImageView signature;

  @NonNull
  public final LinearLayout signatureRow;

  @NonNull
  public final EditText studentName;

  @NonNull
  public final Button submit;

  /**
   * The only row held as a ConstraintLayout; every other field named as a row is a LinearLayout,
   * so code that treats rows alike must not cast this one to LinearLayout.
   */
  @NonNull
  public final ConstraintLayout submitRow;

  @NonNull
  public final LinearLayout textFieldRow;

  /**
   * Bound from R.id.textView, the one id here written in camel case instead of snake case.
   */
  @NonNull
  public final TextView textView;

  /**
   * RadioButton from R.id.to_date_segment; fromDateSegment is bound separately, and nothing in
   * this class links the two.
   */
  @NonNull
  public final RadioButton toDateSegment;

  /**
   * Last field and last lookup in bind; adding a view means adding a field, a constructor
   * parameter, an assignment, a lookup and a constructor argument, all in matching positions.
   */
  @NonNull
  public final FrameLayout verifyHolder;

  /**
   * Private, so bind is the only way to obtain an instance; bind passes only views it has already
   * checked for null.
   */
  private FormsAbsenteeActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout absenteeForm, @NonNull RadioButton absenteeFormSegment,
      @NonNull EditText absenteeReason, @NonNull LinearLayout absenteeReasonRow,
      @NonNull ImageView advert, @NonNull SegmentedGroup calendarSelector,
      @NonNull RelativeLayout callDirect, @NonNull ImageView callDirectIcon,
      @NonNull AutoResizeTextView callDirectText, @NonNull RelativeLayout callDirectUnderline,
      @NonNull LinearLayout childRow, @NonNull EditText classroom,
      @NonNull LinearLayout classroomRow, @NonNull CalendarView dateOfAbsenceDatePicker,
      @NonNull EditText dateOfAbsenceField, @NonNull LinearLayout dateOfAbsenceRow,
      @NonNull LinearLayout datePickerRow, @NonNull LinearLayout directContact,
      @NonNull RadioButton directContactSegment, @NonNull ImageButton displayDatePickerButton,
      @NonNull ImageButton displayTextFieldButton, @NonNull EditText email,
      @NonNull LinearLayout emailRow, @NonNull RadioButton fromDateSegment,
      @NonNull ProgressBar loading, @NonNull LinearLayout main, @NonNull TextView message,
      @NonNull LinearLayout messageHolder, @NonNull EditText moreInfoField,
      @NonNull TextView moreInfoLabel, @NonNull LinearLayout moreInfoRow,
      @NonNull ImageButton nextSchool, @NonNull EditText parentName,
      @NonNull LinearLayout parentRow, @NonNull EditText phoneNumber,
      @NonNull LinearLayout phoneRow, @NonNull TextView schoolName, @NonNull ScrollView scroll,
      @NonNull SegmentedGroup selector, @NonNull FrameLayout selectorWrapper,
      @NonNull RelativeLayout sendEmail, @NonNull ImageView sendEmailIcon,
      @NonNull AutoResizeTextView sendEmailText, @NonNull RelativeLayout sendEmailUnderline,
      @NonNull RelativeLayout sendSms, @NonNull ImageView sendSmsIcon,
      @NonNull AutoResizeTextView sendSmsText, @NonNull RelativeLayout sendSmsUnderline,
      @NonNull ImageView signature, @NonNull LinearLayout signatureRow,
      @NonNull EditText studentName, @NonNull Button submit, @NonNull ConstraintLayout submitRow,
      @NonNull LinearLayout textFieldRow, @NonNull TextView textView,
      @NonNull RadioButton toDateSegment, @NonNull FrameLayout verifyHolder) {
    // Assignments follow the parameter order; because many neighbouring parameters share a type
    // (EditText, LinearLayout, RelativeLayout), a misordered argument list in bind would still
    // compile and quietly put a view into the wrong field.
    this.rootView = rootView;
    this.absenteeForm = absenteeForm;
    this.absenteeFormSegment = absenteeFormSegment;
    this.absenteeReason = absenteeReason;
    this.absenteeReasonRow = absenteeReasonRow;
    this.advert = advert;
    this.calendarSelector = calendarSelector;
    this.callDirect = callDirect;
    this.callDirectIcon = callDirectIcon;
    this.callDirectText = callDirectText;
    this.callDirectUnderline = callDirectUnderline;
    this.childRow = childRow;
    this.classroom = classroom;
    this.classroomRow = classroomRow;
    this.dateOfAbsenceDatePicker = dateOfAbsenceDatePicker;
    this.dateOfAbsenceField = dateOfAbsenceField;
    this.dateOfAbsenceRow = dateOfAbsenceRow;
    this.datePickerRow = datePickerRow;
    this.directContact = directContact;
    this.directContactSegment = directContactSegment;
    this.displayDatePickerButton = displayDatePickerButton;
    this.displayTextFieldButton = displayTextFieldButton;
    this.email = email;
    this.emailRow = emailRow;
    this.fromDateSegment = fromDateSegment;
    this.loading = loading;
    this.main = main;
    this.message = message;
    this.messageHolder = messageHolder;
    this.moreInfoField = moreInfoField;
    this.moreInfoLabel = moreInfoLabel;
    this.moreInfoRow = moreInfoRow;
    this.nextSchool = nextSchool;
    this.parentName = parentName;
    this.parentRow = parentRow;
    this.phoneNumber = phoneNumber;
    this.phoneRow = phoneRow;
    this.schoolName = schoolName;
    this.scroll = scroll;
    this.selector = selector;
    this.selectorWrapper = selectorWrapper;
    this.sendEmail = sendEmail;
    this.sendEmailIcon = sendEmailIcon;
    this.sendEmailText = sendEmailText;
    this.sendEmailUnderline = sendEmailUnderline;
    this.sendSms = sendSms;
    this.sendSmsIcon = sendSmsIcon;
    this.sendSmsText = sendSmsText;
    this.sendSmsUnderline = sendSmsUnderline;
    this.signature = signature;
    this.signatureRow = signatureRow;
    this.studentName = studentName;
    this.submit = submit;
    this.submitRow = submitRow;
    this.textFieldRow = textFieldRow;
    this.textView = textView;
    this.toDateSegment = toDateSegment;
    this.verifyHolder = verifyHolder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the view bind received, already checked to be a LinearLayout.
    return rootView;
  }

  @NonNull
  public static FormsAbsenteeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root gets no layout params from a container; the caller
    // must add getRoot() somewhere or set it as content.
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, or parent.addView
   * throws NullPointerException.
   */
  @NonNull
  public static FormsAbsenteeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater returns the layout root; a given parent only supplies
    // layout params for that root. Passing attachToParent through instead would return the parent,
    // and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.forms_absentee_activity, parent, false);
    // Attaching by hand after inflation adds the root to parent while keeping root, not parent, as
    // the view handed to bind.
    if (attachToParent) {
      parent.addView(root);
    }
    // A required view absent from the inflated layout surfaces here as the NullPointerException
    // thrown by bind.
    return bind(root);
  }

  /**
   * Works on any already inflated view, not only one from inflate; rootView must end up a
   * LinearLayout, or the cast that sets main throws ClassCastException once the lookups before it
   * have passed.
   */
  @NonNull
  public static FormsAbsenteeActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The labelled block lets each failed lookup jump straight to the error path with id still
    // set; reaching the return inside means every lookup succeeded.
    missingId: {
      // Lookups run in this fixed order and stop at the first failure, so when several views are
      // absent only one is reported; for example, with absentee_form present but both
      // absentee_form_segment and advert missing, id is left at R.id.absentee_form_segment.
      id = R.id.absentee_form;
      // findChildViewById searches below rootView, not rootView itself, and yields null when no
      // descendant has the id; the result is cast to the declared type, so a view of the wrong
      // class under this id fails with ClassCastException rather than the missing-view error.
      LinearLayout absenteeForm = ViewBindings.findChildViewById(rootView, id);
      if (absenteeForm == null) {
        break missingId;
      }

      id = R.id.absentee_form_segment;
      RadioButton absenteeFormSegment = ViewBindings.findChildViewById(rootView, id);
      if (absenteeFormSegment == null) {
        break missingId;
      }

      id = R.id.absentee_reason;
      EditText absenteeReason = ViewBindings.findChildViewById(rootView, id);
      if (absenteeReason == null) {
        break missingId;
      }

      id = R.id.absentee_reason_row;
      LinearLayout absenteeReasonRow = ViewBindings.findChildViewById(rootView, id);
      if (absenteeReasonRow == null) {
        break missingId;
      }

      id = R.id.advert;
      ImageView advert = ViewBindings.findChildViewById(rootView, id);
      if (advert == null) {
        break missingId;
      }

      id = R.id.calendar_selector;
      SegmentedGroup calendarSelector = ViewBindings.findChildViewById(rootView, id);
      if (calendarSelector == null) {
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
      // The view under this id must be an AutoResizeTextView or a subclass; a plain TextView here
      // would fail with ClassCastException on assignment.
      AutoResizeTextView callDirectText = ViewBindings.findChildViewById(rootView, id);
      if (callDirectText == null) {
        break missingId;
      }

      id = R.id.call_direct_underline;
      RelativeLayout callDirectUnderline = ViewBindings.findChildViewById(rootView, id);
      if (callDirectUnderline == null) {
        break missingId;
      }

      id = R.id.child_row;
      LinearLayout childRow = ViewBindings.findChildViewById(rootView, id);
      if (childRow == null) {
        break missingId;
      }

      id = R.id.classroom;
      EditText classroom = ViewBindings.findChildViewById(rootView, id);
      if (classroom == null) {
        break missingId;
      }

      id = R.id.classroom_row;
      LinearLayout classroomRow = ViewBindings.findChildViewById(rootView, id);
      if (classroomRow == null) {
        break missingId;
      }

      id = R.id.date_of_absence_date_picker;
      CalendarView dateOfAbsenceDatePicker = ViewBindings.findChildViewById(rootView, id);
      if (dateOfAbsenceDatePicker == null) {
        break missingId;
      }

      id = R.id.date_of_absence_field;
      EditText dateOfAbsenceField = ViewBindings.findChildViewById(rootView, id);
      if (dateOfAbsenceField == null) {
        break missingId;
      }

      id = R.id.date_of_absence_row;
      LinearLayout dateOfAbsenceRow = ViewBindings.findChildViewById(rootView, id);
      if (dateOfAbsenceRow == null) {
        break missingId;
      }

      id = R.id.date_picker_row;
      LinearLayout datePickerRow = ViewBindings.findChildViewById(rootView, id);
      if (datePickerRow == null) {
        break missingId;
      }

      id = R.id.direct_contact;
      LinearLayout directContact = ViewBindings.findChildViewById(rootView, id);
      if (directContact == null) {
        break missingId;
      }

      id = R.id.direct_contact_segment;
      RadioButton directContactSegment = ViewBindings.findChildViewById(rootView, id);
      if (directContactSegment == null) {
        break missingId;
      }

      id = R.id.display_date_picker_button;
      ImageButton displayDatePickerButton = ViewBindings.findChildViewById(rootView, id);
      if (displayDatePickerButton == null) {
        break missingId;
      }

      id = R.id.display_text_field_button;
      ImageButton displayTextFieldButton = ViewBindings.findChildViewById(rootView, id);
      if (displayTextFieldButton == null) {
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

      id = R.id.from_date_segment;
      RadioButton fromDateSegment = ViewBindings.findChildViewById(rootView, id);
      if (fromDateSegment == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // main is the root itself, so it needs no lookup and no null check; the cast throws
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout main = (LinearLayout) rootView;

      // Lookups resume after main in the same order, so R.id.message is checked only once every id
      // before it has been found.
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

      id = R.id.more_info_field;
      EditText moreInfoField = ViewBindings.findChildViewById(rootView, id);
      if (moreInfoField == null) {
        break missingId;
      }

      id = R.id.more_info_label;
      TextView moreInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (moreInfoLabel == null) {
        break missingId;
      }

      id = R.id.more_info_row;
      LinearLayout moreInfoRow = ViewBindings.findChildViewById(rootView, id);
      if (moreInfoRow == null) {
        break missingId;
      }

      id = R.id.next_school;
      ImageButton nextSchool = ViewBindings.findChildViewById(rootView, id);
      if (nextSchool == null) {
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

      id = R.id.phone_number;
      EditText phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.phone_row;
      LinearLayout phoneRow = ViewBindings.findChildViewById(rootView, id);
      if (phoneRow == null) {
        break missingId;
      }

      id = R.id.school_name;
      TextView schoolName = ViewBindings.findChildViewById(rootView, id);
      if (schoolName == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.selector;
      SegmentedGroup selector = ViewBindings.findChildViewById(rootView, id);
      if (selector == null) {
        break missingId;
      }

      id = R.id.selector_wrapper;
      FrameLayout selectorWrapper = ViewBindings.findChildViewById(rootView, id);
      if (selectorWrapper == null) {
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

      id = R.id.send_sms;
      RelativeLayout sendSms = ViewBindings.findChildViewById(rootView, id);
      if (sendSms == null) {
        break missingId;
      }

      id = R.id.send_sms_icon;
      ImageView sendSmsIcon = ViewBindings.findChildViewById(rootView, id);
      if (sendSmsIcon == null) {
        break missingId;
      }

      id = R.id.send_sms_text;
      AutoResizeTextView sendSmsText = ViewBindings.findChildViewById(rootView, id);
      if (sendSmsText == null) {
        break missingId;
      }

      id = R.id.send_sms_underline;
      RelativeLayout sendSmsUnderline = ViewBindings.findChildViewById(rootView, id);
      if (sendSmsUnderline == null) {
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

      id = R.id.student_name;
      EditText studentName = ViewBindings.findChildViewById(rootView, id);
      if (studentName == null) {
        break missingId;
      }

      // Held as Button, so any view under R.id.submit must be a Button or subclass.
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

      id = R.id.text_field_row;
      LinearLayout textFieldRow = ViewBindings.findChildViewById(rootView, id);
      if (textFieldRow == null) {
        break missingId;
      }

      // The id constant keeps the camel-case spelling, so its resource name in an error message
      // ends in id/textView.
      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.to_date_segment;
      RadioButton toDateSegment = ViewBindings.findChildViewById(rootView, id);
      if (toDateSegment == null) {
        break missingId;
      }

      // Last required lookup; once it passes, every local is non-null and the constructor call
      // below runs.
      id = R.id.verify_holder;
      FrameLayout verifyHolder = ViewBindings.findChildViewById(rootView, id);
      if (verifyHolder == null) {
        break missingId;
      }

      // rootView is cast again for the first argument while main holds the same reference, so the
      // binding stores the root twice.
      return new FormsAbsenteeActivityBinding((LinearLayout) rootView, absenteeForm,
          absenteeFormSegment, absenteeReason, absenteeReasonRow, advert, calendarSelector,
          callDirect, callDirectIcon, callDirectText, callDirectUnderline, childRow, classroom,
          classroomRow, dateOfAbsenceDatePicker, dateOfAbsenceField, dateOfAbsenceRow,
          datePickerRow, directContact, directContactSegment, displayDatePickerButton,
          displayTextFieldButton, email, emailRow, fromDateSegment, loading, main, message,
          messageHolder, moreInfoField, moreInfoLabel, moreInfoRow, nextSchool, parentName,
          parentRow, phoneNumber, phoneRow, schoolName, scroll, selector, selectorWrapper,
          sendEmail, sendEmailIcon, sendEmailText, sendEmailUnderline, sendSms, sendSmsIcon,
          sendSmsText, sendSmsUnderline, signature, signatureRow, studentName, submit, submitRow,
          textFieldRow, textView, toDateSegment, verifyHolder);
    }
    // Reached only through a break, with id holding the first missing view; getResourceName turns
    // it into a name of the form package:type/entry and throws Resources.NotFoundException if the
    // id names no resource.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix plus that name, e.g. ending in :id/absentee_reason when only
    // that view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
