/*
 * Gives typed access to the views of a permission form screen. These include text fields for
 * parent, student, contact and classroom details, two yes/no segmented choices, signature and
 * attachment rows, a message area, a loading indicator and two buttons. Callers get an instance
 * either from inflate, which inflates the layout and passes it to bind, or from bind on an already
 * inflated view. bind resolves every view before the private constructor runs, so all public
 * fields are set once and are never null. The root LinearLayout is exposed both through getRoot
 * and as main.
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
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.gridlayout.widget.GridLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altarix.nz.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public final class FormsPermissionActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is final and is filled once by bind, so it points at a view of the single
   * layout instance bind was given. Inflating again produces a new binding holding new views.
   */
  @NonNull
  public final EditText address;

  @NonNull
  public final LinearLayout addressRow;

  @NonNull
  public final ImageView advert;

  @NonNull
  public final EditText alternatePhoneNumber;

  @NonNull
  public final LinearLayout alternativePhoneRow;

  @NonNull
  public final LinearLayout attachment;

  @NonNull
  public final LinearLayout childRow;

  @NonNull
  public final EditText classroom;

  @NonNull
  public final LinearLayout classroomRow;

  @NonNull
  public final TextView consentLabel;

  @NonNull
  public final EditText email;

  @NonNull
  public final LinearLayout emailRow;

  @NonNull
  public final LinearLayout extraRow;

  @NonNull
  public final TextView filename;

  @NonNull
  public final EditText furtherInformation;

  @NonNull
  public final LinearLayout header;

  /**
   * A SegmentedGroup from the info.hoang8f segmented library. licenceYes and licenceNo have their
   * own fields, and bind resolves each of them by its own id rather than through this group.
   */
  @NonNull
  public final SegmentedGroup licence;

  @NonNull
  public final TextView licenceLabel;

  @NonNull
  public final RadioButton licenceNo;

  @NonNull
  public final LinearLayout licenceRow;

  @NonNull
  public final RadioButton licenceYes;

  @NonNull
  public final ProgressBar loading;

  /**
   * Not found by id: bind casts the root itself into this field, so main and getRoot() are the
   * same view.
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
  public final EditText phoneNumber;

  @NonNull
  public final LinearLayout phoneRow;

  @NonNull
  public final TextView schoolHeading;

  @NonNull
  public final TextView schoolLabel;

  @NonNull
  public final ImageView schoolLogo;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final EditText seats;

  @NonNull
  public final LinearLayout seatsRow;

  /**
   * This is the androidx GridLayout, not android.widget.GridLayout. A layout that used the
   * platform class under this id would fail the cast in bind.
   */
  @NonNull
  public final GridLayout selectionArea;

  @NonNull
  public final ImageView signature;

  @NonNull
  public final LinearLayout signatureRow;

  @NonNull
  public final EditText studentName;

  @NonNull
  public final Button submit;

  /**
   * submitRow is a ConstraintLayout and visitRow below is a RelativeLayout, while the other rows
   * are LinearLayouts. Code that treats all rows alike can only rely on their shared ViewGroup
   * type.
   */
  @NonNull
  public final ConstraintLayout submitRow;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView title;

  /**
   * The second segmented choice. Like licence, it has its own yes and no buttons in separate
   * fields, each resolved by its own id.
   */
  @NonNull
  public final SegmentedGroup transport;

  @NonNull
  public final RadioButton transportNo;

  @NonNull
  public final LinearLayout transportRow;

  @NonNull
  public final RadioButton transportYes;

  @NonNull
  public final TextView ventureDetails;

  @NonNull
  public final TextView ventureLabel;

  @NonNull
  public final Button visit;

  @NonNull
  public final RelativeLayout visitRow;

  /**
   * Private, so the only way to build an instance is through bind, which has already checked every
   * argument. The parameter order matches both the field declarations and the argument list at the
   * return in bind, so adding a view means editing all three together.
   */
  private FormsPermissionActivityBinding(@NonNull LinearLayout rootView, @NonNull EditText address,
      @NonNull LinearLayout addressRow, @NonNull ImageView advert,
      @NonNull EditText alternatePhoneNumber, @NonNull LinearLayout alternativePhoneRow,
      @NonNull LinearLayout attachment, @NonNull LinearLayout childRow,
      @NonNull EditText classroom, @NonNull LinearLayout classroomRow,
      @NonNull TextView consentLabel, @NonNull EditText email, @NonNull LinearLayout emailRow,
      @NonNull LinearLayout extraRow, @NonNull TextView filename,
      @NonNull EditText furtherInformation, @NonNull LinearLayout header,
      @NonNull SegmentedGroup licence, @NonNull TextView licenceLabel,
      @NonNull RadioButton licenceNo, @NonNull LinearLayout licenceRow,
      @NonNull RadioButton licenceYes, @NonNull ProgressBar loading, @NonNull LinearLayout main,
      @NonNull TextView message, @NonNull LinearLayout messageHolder,
      @NonNull EditText parentName, @NonNull LinearLayout parentRow,
      @NonNull EditText phoneNumber, @NonNull LinearLayout phoneRow,
      @NonNull TextView schoolHeading, @NonNull TextView schoolLabel,
      @NonNull ImageView schoolLogo, @NonNull ScrollView scroll, @NonNull EditText seats,
      @NonNull LinearLayout seatsRow, @NonNull GridLayout selectionArea,
      @NonNull ImageView signature, @NonNull LinearLayout signatureRow,
      @NonNull EditText studentName, @NonNull Button submit, @NonNull ConstraintLayout submitRow,
      @NonNull TextView textView, @NonNull TextView title, @NonNull SegmentedGroup transport,
      @NonNull RadioButton transportNo, @NonNull LinearLayout transportRow,
      @NonNull RadioButton transportYes, @NonNull TextView ventureDetails,
      @NonNull TextView ventureLabel, @NonNull Button visit, @NonNull RelativeLayout visitRow) {
    this.rootView = rootView;
    this.address = address;
    this.addressRow = addressRow;
    this.advert = advert;
    this.alternatePhoneNumber = alternatePhoneNumber;
    this.alternativePhoneRow = alternativePhoneRow;
    this.attachment = attachment;
    this.childRow = childRow;
    this.classroom = classroom;
    this.classroomRow = classroomRow;
    this.consentLabel = consentLabel;
    this.email = email;
    this.emailRow = emailRow;
    this.extraRow = extraRow;
    this.filename = filename;
    this.furtherInformation = furtherInformation;
    this.header = header;
    this.licence = licence;
    this.licenceLabel = licenceLabel;
    this.licenceNo = licenceNo;
    this.licenceRow = licenceRow;
    this.licenceYes = licenceYes;
    this.loading = loading;
    this.main = main;
    this.message = message;
    this.messageHolder = messageHolder;
    this.parentName = parentName;
    this.parentRow = parentRow;
    this.phoneNumber = phoneNumber;
    this.phoneRow = phoneRow;
    this.schoolHeading = schoolHeading;
    this.schoolLabel = schoolLabel;
    this.schoolLogo = schoolLogo;
    this.scroll = scroll;
    this.seats = seats;
    this.seatsRow = seatsRow;
    this.selectionArea = selectionArea;
    this.signature = signature;
    this.signatureRow = signatureRow;
    this.studentName = studentName;
    this.submit = submit;
    this.submitRow = submitRow;
    this.textView = textView;
    this.title = title;
    this.transport = transport;
    this.transportNo = transportNo;
    this.transportRow = transportRow;
    this.transportYes = transportYes;
    this.ventureDetails = ventureDetails;
    this.ventureLabel = ventureLabel;
    this.visit = visit;
    this.visitRow = visitRow;
  }

  /**
   * Satisfies ViewBinding by returning the LinearLayout that bind cast from the root, never one of
   * its children.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormsPermissionActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container until something
    // attaches it elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormsPermissionActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and calling addView afterwards keeps the parent's layout
    // params for the root when a parent is given. If attachToParent is true while parent is null,
    // addView throws.
    View root = inflater.inflate(R.layout.forms_permission_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormsPermissionActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // findChildViewById searches the children of rootView and their descendants, but not
      // rootView itself. A required id that sat on the root would therefore be reported as
      // missing.
      id = R.id.address;
      // The generic result is cast to EditText on assignment. A view with this id but of another
      // class throws ClassCastException here instead of taking the missing-id path.
      EditText address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.address_row;
      LinearLayout addressRow = ViewBindings.findChildViewById(rootView, id);
      if (addressRow == null) {
        break missingId;
      }

      id = R.id.advert;
      ImageView advert = ViewBindings.findChildViewById(rootView, id);
      if (advert == null) {
        break missingId;
      }

      id = R.id.alternate_phone_number;
      EditText alternatePhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (alternatePhoneNumber == null) {
        break missingId;
      }

      id = R.id.alternative_phone_row;
      LinearLayout alternativePhoneRow = ViewBindings.findChildViewById(rootView, id);
      if (alternativePhoneRow == null) {
        break missingId;
      }

      id = R.id.attachment;
      LinearLayout attachment = ViewBindings.findChildViewById(rootView, id);
      if (attachment == null) {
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

      id = R.id.consent_label;
      TextView consentLabel = ViewBindings.findChildViewById(rootView, id);
      if (consentLabel == null) {
        break missingId;
      }

      // Lookups run in the order written and stop at the first miss. If both email and seats were
      // absent, only email would be named, because it is checked first.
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

      id = R.id.extra_row;
      LinearLayout extraRow = ViewBindings.findChildViewById(rootView, id);
      if (extraRow == null) {
        break missingId;
      }

      id = R.id.filename;
      TextView filename = ViewBindings.findChildViewById(rootView, id);
      if (filename == null) {
        break missingId;
      }

      id = R.id.further_information;
      EditText furtherInformation = ViewBindings.findChildViewById(rootView, id);
      if (furtherInformation == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.licence;
      SegmentedGroup licence = ViewBindings.findChildViewById(rootView, id);
      if (licence == null) {
        break missingId;
      }

      id = R.id.licence_label;
      TextView licenceLabel = ViewBindings.findChildViewById(rootView, id);
      if (licenceLabel == null) {
        break missingId;
      }

      id = R.id.licence_no;
      RadioButton licenceNo = ViewBindings.findChildViewById(rootView, id);
      if (licenceNo == null) {
        break missingId;
      }

      id = R.id.licence_row;
      LinearLayout licenceRow = ViewBindings.findChildViewById(rootView, id);
      if (licenceRow == null) {
        break missingId;
      }

      id = R.id.licence_yes;
      RadioButton licenceYes = ViewBindings.findChildViewById(rootView, id);
      if (licenceYes == null) {
        break missingId;
      }

      // loading is required like every other view. A layout that dropped the progress bar would
      // make bind throw even though the rest of the form exists.
      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // main is the root itself, cast and not looked up. A root of another type throws
      // ClassCastException here, after all the earlier lookups have already succeeded.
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

      id = R.id.school_logo;
      ImageView schoolLogo = ViewBindings.findChildViewById(rootView, id);
      if (schoolLogo == null) {
        break missingId;
      }

      // The ScrollView is resolved like any other descendant. Its presence in this binding says
      // nothing about which of the later views it contains.
      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.seats;
      EditText seats = ViewBindings.findChildViewById(rootView, id);
      if (seats == null) {
        break missingId;
      }

      id = R.id.seats_row;
      LinearLayout seatsRow = ViewBindings.findChildViewById(rootView, id);
      if (seatsRow == null) {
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

      // student_name is also the id of the name field in the student row layout. Each binding
      // searches only under its own root, so the shared id never mixes the two layouts.
      id = R.id.student_name;
      EditText studentName = ViewBindings.findChildViewById(rootView, id);
      if (studentName == null) {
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

      // Bound under the id textView; it is required like the labelled views, so it cannot be
      // removed from the layout without bind throwing.
      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.transport;
      SegmentedGroup transport = ViewBindings.findChildViewById(rootView, id);
      if (transport == null) {
        break missingId;
      }

      id = R.id.transport_no;
      RadioButton transportNo = ViewBindings.findChildViewById(rootView, id);
      if (transportNo == null) {
        break missingId;
      }

      id = R.id.transport_row;
      LinearLayout transportRow = ViewBindings.findChildViewById(rootView, id);
      if (transportRow == null) {
        break missingId;
      }

      id = R.id.transport_yes;
      RadioButton transportYes = ViewBindings.findChildViewById(rootView, id);
      if (transportYes == null) {
        break missingId;
      }

      id = R.id.venture_details;
      TextView ventureDetails = ViewBindings.findChildViewById(rootView, id);
      if (ventureDetails == null) {
        break missingId;
      }

      id = R.id.venture_label;
      TextView ventureLabel = ViewBindings.findChildViewById(rootView, id);
      if (ventureLabel == null) {
        break missingId;
      }

      id = R.id.visit;
      Button visit = ViewBindings.findChildViewById(rootView, id);
      if (visit == null) {
        break missingId;
      }

      // The last lookup. If it fails, id is left at R.id.visit_row and the message names that
      // view.
      id = R.id.visit_row;
      RelativeLayout visitRow = ViewBindings.findChildViewById(rootView, id);
      if (visitRow == null) {
        break missingId;
      }

      // Reached only when none of the lookups broke out, so every argument is non-null. rootView
      // is cast again for the root field, which makes it the same object as main.
      return new FormsPermissionActivityBinding((LinearLayout) rootView, address, addressRow,
          advert, alternatePhoneNumber, alternativePhoneRow, attachment, childRow, classroom,
          classroomRow, consentLabel, email, emailRow, extraRow, filename, furtherInformation,
          header, licence, licenceLabel, licenceNo, licenceRow, licenceYes, loading, main, message,
          messageHolder, parentName, parentRow, phoneNumber, phoneRow, schoolHeading, schoolLabel,
          schoolLogo, scroll, seats, seatsRow, selectionArea, signature, signatureRow, studentName,
          submit, submitRow, textView, title, transport, transportNo, transportRow, transportYes,
          ventureDetails, ventureLabel, visit, visitRow);
    }
    // getResourceName turns the numeric id into the "package:type/entry" form, for example a name
    // ending in ":id/visit_row". This line is reached only through a break.
    String missingId = rootView.getResources().getResourceName(id);
    // The view's resource name is put into the NullPointerException message, so the failure points
    // at the layout entry that is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
