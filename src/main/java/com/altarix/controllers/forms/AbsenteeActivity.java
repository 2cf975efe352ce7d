/*
 * Runs the absence-report screen for the current school, offering either a submittable form or
 * direct call, SMS and email buttons for the school's absence contact. updateDetails reads the
 * school's settings and picks a segment, and selectorChanged then shows exactly one of the form, a
 * permissions-verification holder or the direct-contact panel. For schools that restrict
 * submissions, the form stays hidden until the VerifyPermissionsFragment calls passedVerification.
 * Classroom and reason are chosen through SelectActivity, and the picks come back in
 * onActivityResult. submit validates, builds a string map plus a PNG signature, and posts it,
 * keeping one submission id across retries.
 */
package com.altarix.controllers.forms;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.altarix.model.LoginHandler;
import com.altarix.model.Request;
import com.altarix.model.entities.AbsenteeReason;
import com.altarix.model.entities.Builder;
import com.altarix.model.entities.Contact;
import com.altarix.model.entities.School;
import com.altarix.nz.R;
import com.altarix.nz.databinding.FormsAbsenteeActivityBinding;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;

public class AbsenteeActivity extends FormActivity<FormsAbsenteeActivityBinding> implements VerifyPermissionsFragment.PermissionsDelegate {

    /**
     * Selects which of the two stored dates the calendar currently edits and displays.
     */
    private enum CalendarType { FROM, TO }

    private CalendarType calendarType = CalendarType.FROM;
    /**
     * Both dates start at the activity's creation time and are only read when the date picker, not
     * the free-text field, is showing.
     */
    private Date fromDate = new Date();
    private Date toDate = new Date();

    // this is true until verification completes
    private boolean verifyingPermissions = true;

    /**
     * Full weekday name, abbreviated month, day and year; the fixed UK locale keeps English names
     * whatever the device locale is.
     */
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("EEEE, MMM d, yyyy", Locale.UK);

    @Override
    protected void updateDetails() {
        super.updateDetails();
        School school = School.getCurrent(Builder.getStandard(this));
        String callDirectNumber = null;
        String sendSmsNumber = null;
        String sendEmailAddress = null;
        if (school != null) {
            int segmentId;
            // A school without an absence form hides the segment selector and forces the
            // direct-contact segment.
            if (school.noAbsenteeForm) {
                views.selectorWrapper.setVisibility(View.GONE);
                views.directContactSegment.setChecked(true);
                segmentId = R.id.direct_contact;
            } else {
                views.selectorWrapper.setVisibility(View.VISIBLE);
                views.absenteeFormSegment.setChecked(true);
                segmentId = R.id.absentee_form_segment;
            }
            // Called explicitly because the radio group's listener only fires on a change, so the
            // panels would not update if the segment was already checked.
            selectorChanged(segmentId);

            boolean hasReason = selectedReason != null;
            // The more-info row only appears once a reason is chosen and that reason asks for more
            // info; the label falls back to "More info" otherwise.
            views.moreInfoRow.setVisibility(hasReason && selectedReason.getRequestMoreInfo() ? View.VISIBLE : View.GONE);
            views.moreInfoLabel.setText(hasReason ? selectedReason.getMoreInfoLabel() : "More info");
            Contact contact = school.getAbsentContact();
            if (contact != null) {
                callDirectNumber = contact.phone;
                sendSmsNumber = contact.smsPhone;
                sendEmailAddress = contact.email;
            }
            // Each channel is styled as enabled only when its value is non-null and non-empty;
            // this changes appearance only, as the click handlers stay attached.
            toggleCallDirect(callDirectNumber != null && !callDirectNumber.equals(""));
            toggleSendSms(sendSmsNumber != null && !sendSmsNumber.equals(""));
            toggleSendEmail(sendEmailAddress != null && !sendEmailAddress.equals(""));
            apply(school.getAbsenteeFormExtender());
        } else {
            apply(null);
        }
    }

    @Override
    protected EditText[] getEditTexts() {
        // The email, more-info and signature fields are not part of this list.
        return new EditText[]{
                views.studentName,
                views.parentName,
                views.classroom,
                views.absenteeReason,
                views.dateOfAbsenceField,
                views.phoneNumber,
        };
    }

    @Override
    protected Drawable getFieldBackground() {
        return ContextCompat.getDrawable(this, R.drawable.field_shape_feedback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The direct-contact buttons are looked up by id rather than through the binding, and each
        // forwards to the matching contact action.
        findViewById(R.id.call_direct).setOnClickListener((View v) -> {
            callDirect();
        });
        findViewById(R.id.send_sms).setOnClickListener((View v) -> {
            sendSms();
        });
        findViewById(R.id.send_email).setOnClickListener((View v) -> {
            sendEmail();
        });
        views.selector.setOnCheckedChangeListener((RadioGroup group, int checkedId) -> {
            selectorChanged(checkedId);
        });
        Builder standard = Builder.getStandard(this);
        School school = School.getCurrent(standard);
        // When the school has a form, the direct-contact panel starts hidden and selectorChanged
        // shows it only if that segment is chosen.
        if (school == null || school.noAbsenteeForm) {
            // go with default
        } else {
            // hide by default, then display if necessary
            views.directContact.setVisibility(View.GONE);
        }
        // date picker
        views.datePickerRow.setVisibility(View.GONE);
        // Both buttons call the same toggle, so each press flips between free-text entry and the
        // date picker.
        views.displayDatePickerButton.setOnClickListener((View v) -> {
            toggleDateOfAbsenceRow();
        });
        views.displayTextFieldButton.setOnClickListener((View v) -> {
            toggleDateOfAbsenceRow();
        });
        // Switching between from and to loads the stored date into the calendar, so it always
        // shows the date being edited.
        views.calendarSelector.setOnCheckedChangeListener((RadioGroup group, int checkedId) -> {
            if (checkedId == R.id.from_date_segment) {
                calendarType = CalendarType.FROM;
            } else {
                calendarType = CalendarType.TO;
            }
            // update displayed date
            if (calendarType == CalendarType.FROM) {
                views.dateOfAbsenceDatePicker.setDate(fromDate.getTime());
            } else {
                views.dateOfAbsenceDatePicker.setDate(toDate.getTime());
            }
        });
        // CalendarView and Calendar.set both use zero-based months, so the values pass straight
        // through; the time of day comes from Calendar.getInstance.
        views.dateOfAbsenceDatePicker.setOnDateChangeListener((CalendarView view, int year, int month, int dayOfMonth) -> {
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month, dayOfMonth);
            views.dateOfAbsenceDatePicker.setDate(calendar.getTimeInMillis());
            if (calendarType == CalendarType.FROM) {
                fromDate = calendar.getTime();
            } else {
                toDate = calendar.getTime();
            }
        });
        // select classroom
        views.classroom.setOnFocusChangeListener((View v, boolean hasFocus) -> {
            // The classroom field acts as a button: on focus it lists the school's classroomNames
            // JSON array and preselects the entry equal to the current text.
            if (hasFocus) {
                ArrayList<SelectActivity.PickerOption> options = new ArrayList<>();
                SelectActivity.PickerOption selectedOption = null;
                try {
                    School currentSchool = School.getCurrent(standard);
                    Objects.requireNonNull(currentSchool);
                    JSONArray classrooms = new JSONArray(currentSchool.classroomNames);
                    for (int i = 0; i < classrooms.length(); i++) {
                        String option = classrooms.getString(i);
                        SelectActivity.PickerOption selectOption = new SelectActivity.PickerOption(option, option);
                        options.add(selectOption);
                        String buttonText = views.classroom.getText().toString();
                        if (buttonText.equals(option)) {
                            selectedOption = selectOption;
                        }
                    }
                } catch (JSONException exception) {
                }
                // With no options, the method returns before clearFocus, so no picker opens.
                if (options.size() == 0) {
                    return;
                }
                // The "classroom" tag comes back as the fieldName extra and routes the result in
                // onActivityResult.
                SelectActivity.present(this, options, selectedOption, "classroom");
            }
            v.clearFocus();
        });
        views.absenteeReason.setOnFocusChangeListener((View v, boolean hasFocus) -> {
            if (hasFocus) {
                ArrayList<SelectActivity.PickerOption> options = new ArrayList<>();
                SelectActivity.PickerOption selectedOption = null;
                School currentSchool = School.getCurrent(standard);
                // Option values are reason ids, and the current pick is matched by object identity
                // with selectedReason.
                for (AbsenteeReason reason : currentSchool.getAbsenteeReasons()) {
                    SelectActivity.PickerOption selectOption = new SelectActivity.PickerOption(reason.getLabel(), reason.id);
                    options.add(selectOption);
                    if (reason == selectedReason) {
                        selectedOption = selectOption;
                    }
                }
                if (options.size() == 0) {
                    return;
                }
                SelectActivity.present(this, options, selectedOption, "absenteeReason");
            }
            v.clearFocus();
        });
        // setup verify permissions fragment
        VerifyPermissionsFragment verifyFragment = (VerifyPermissionsFragment)getSupportFragmentManager().findFragmentById(R.id.verify_fragment);
        // The fragment comes from the layout; this activity receives passedVerification, and
        // noCancel leaves cancelled unused.
        verifyFragment.delegate = this;
        verifyFragment.schoolId = school == null ? null : school.id;
        verifyFragment.noCancel = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applied on every resume so the status bar keeps the absentee colour.
        getWindow().setStatusBarColor(getResources().getColor(R.color.absentee));
    }

    /**
     * The three toggles share one pattern: the absentee icon, black text and an absentee-coloured
     * underline when enabled, and the disabled icon and colour otherwise.
     */
    private void toggleCallDirect(boolean enable) {
        if (enable) {
            views.callDirectIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.contact_icons_call_absentee));
            views.callDirectText.setTextColor(Color.BLACK);
            views.callDirectUnderline.setBackgroundColor(ContextCompat.getColor(this, R.color.absentee));
        } else {
            views.callDirectIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.contact_icons_call_disabled));
            views.callDirectText.setTextColor(ContextCompat.getColor(this, R.color.disabled));
            views.callDirectUnderline.setBackgroundColor(ContextCompat.getColor(this, R.color.disabled));
        }
    }

    private void toggleSendSms(boolean enable) {
        if (enable) {
            views.sendSmsIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.contact_icons_sms_absentee));
            views.sendSmsText.setTextColor(Color.BLACK);
            views.sendSmsUnderline.setBackgroundColor(ContextCompat.getColor(this, R.color.absentee));
        } else {
            views.sendSmsIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.contact_icons_sms_disabled));
            views.sendSmsText.setTextColor(ContextCompat.getColor(this, R.color.disabled));
            views.sendSmsUnderline.setBackgroundColor(ContextCompat.getColor(this, R.color.disabled));
        }
    }

    private void toggleSendEmail(boolean enable) {
        if (enable) {
            views.sendEmailIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.contact_icons_send_email_absentee));
            views.sendEmailText.setTextColor(Color.BLACK);
            views.sendEmailUnderline.setBackgroundColor(ContextCompat.getColor(this, R.color.absentee));
        } else {
            views.sendEmailIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.contact_icons_send_email_disabled));
            views.sendEmailText.setTextColor(ContextCompat.getColor(this, R.color.disabled));
            views.sendEmailUnderline.setBackgroundColor(ContextCompat.getColor(this, R.color.disabled));
        }
    }

    @Override
    protected void setFormItems() {
        formItems.add(new FormField(views.studentName, "Student/child name", true, null, null));
        formItems.add(new FormField(views.parentName, "Parent/guardian name", true, null, null));
        formItems.add(new FormField(views.classroom, "Classroom", true, () -> {
        }, null));
        // Valid when the picker is showing, since both dates then always hold values, or when the
        // typed text is non-empty.
        formItems.add(new FormField(views.dateOfAbsenceRow, "Date of absence", true, () -> {
        }, (FormField field) -> {
            // valid when the date picker is shown or the text field is filled in
            return displayingDatePicker || !views.dateOfAbsenceField.getText().toString().equals("");
        }));
        formItems.add(new FormField(views.absenteeReason, "Reason for absence", true, () -> {
        }, null));
        // The field is marked optional, but its validator still requires text when the chosen
        // reason both requests and requires more info.
        formItems.add(new FormField(views.moreInfoField, "More info", false, () -> {
        }, (FormField field) -> {
            if (selectedReason == null) return true;
            if (!selectedReason.getRequestMoreInfo()) return true;
            if (!selectedReason.getMoreInfoRequired()) return true;
            return !views.moreInfoField.getText().toString().equals("");
        }));
        formItems.add(new FormField(views.phoneNumber, "Contact number", true, null, null));
        formItems.add(new FormField(views.email, "Email Address", true, null, null));
        // This validator also guarantees that submit, which validates first, never compresses a
        // null signature.
        formItems.add(new FormField(views.signature, "Signature", true, null, (FormField field) -> {
            return signature != null;
        }));
    }

    /**
     * Starts false to match the initial layout, where the text row is visible and the picker row
     * is hidden.
     */
    private boolean displayingDatePicker = false;

    /**
     * Set only in onActivityResult when a returned id matches one of the school's reasons.
     */
    private AbsenteeReason selectedReason = null;

    /**
     * In picker mode the output is the formatted from date, then ", returning on ", then the
     * formatted to date; otherwise it is the raw typed text.
     */
    private String getDateOutput() {
        if (!displayingDatePicker) {
            return views.dateOfAbsenceField.getText().toString();
        }
        DateFormat df = DATE_FORMAT;
        return df.format(fromDate) + ", returning on " + df.format(toDate);
    }

    @Override
    protected void submit(UUID submissionId) {
        // Returns early on failed validation or while a request is already in flight, which
        // prevents double submission.
        if (!super.validate() || isSubmitting) {
            return;
        }
        final UUID submissionIdFinal;
        // A first attempt gets a fresh id, and the error dialog's retry passes the same id back so
        // every try carries the same submission-id.
        if (submissionId == null) {
            submissionIdFinal = UUID.randomUUID();
        } else {
            submissionIdFinal = submissionId;
        }
        // make request
        School school = School.getCurrent(Builder.getStandard(this));
        // A missing school ends the submit silently after validation.
        if (school == null) return;
        Map<String, String> values = new HashMap<>();
        values.put("Organisation_ID", Long.toString(school.id));
        values.put("Student_Child_Name", views.studentName.getText().toString());
        values.put("Parent_Guardian_Name", views.parentName.getText().toString());
        values.put("Classroom", views.classroom.getText().toString());
        values.put("Reason_For_Absence", views.absenteeReason.getText().toString());
        values.put("More_Info", views.moreInfoField.getText().toString());
        values.put("Return_Date", getDateOutput());
        values.put("Contact_Number", views.phoneNumber.getText().toString());
        values.put("Email_Address", views.email.getText().toString());
        values.put("submission-id", submissionIdFinal.toString());
        // The token is sent only when a login token exists.
        if (LoginHandler.Companion.getLoginToken(this) != null) {
            values.put("token", LoginHandler.Companion.getLoginToken(this));
        }

        // putAll runs last, so any extra value with the same key replaces the fixed one above.
        values.putAll(getExtraValues());

        //Create files list
        Map<String, Request.FileData> files = new HashMap<>();

        //Add signatureBitmap to file map
        Bitmap signatureBitmap = signature;
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        signatureBitmap.compress(Bitmap.CompressFormat.PNG, 100, bo);
        byte[] signatureData = bo.toByteArray();
        Request.FileData signatureFile = new Request.FileData(signatureData, "Signature.png", "image/png");
        files.put("Signature", signatureFile);

        // submit the request
        loading.setVisibility(View.VISIBLE);
        // Set before the request starts and cleared in both callbacks, so the guard at the top
        // blocks resubmission until an outcome arrives.
        isSubmitting = true;
        Request.submit(this, "https://console.formsportal.example/json/absentee/submit/", values, files, school).then(result -> {
            // Callbacks can arrive after the activity is destroyed; returning then avoids touching
            // views or showing a dialog on a dead window.
            if (isDestroyed()) {
                return;
            }
            loading.setVisibility(View.GONE);
            isSubmitting = false;
            // show success message
            new AlertDialog.Builder(this).setTitle("Success").setMessage("Absentee successfully sent").setNeutralButton("Okay", (DialogInterface dialog, int which) -> {
                // Closing the success dialog also closes the form.
                finish();
            }).show();
        }).catchError(error -> {
            if (isDestroyed()) {
                return;
            }
            loading.setVisibility(View.GONE);
            isSubmitting = false;
            // show error message
            new AlertDialog.Builder(this).setTitle("Error").setMessage(error.getMessage()).setNegativeButton("Cancel", null).setPositiveButton("Try Again", (DialogInterface dialog, int which) -> {
                // The retry goes through full validation again but keeps the original submission
                // id.
                submit(submissionIdFinal);
            }).show();
        });
    }

    /**
     * Exactly one of the three panels is left visible; the form segment shows the verify holder
     * instead of the form while verification is pending for a restricted school.
     */
    private void selectorChanged(int checkedId) {
        School school = School.getCurrent(Builder.getStandard(this));
        VerifyPermissionsFragment verifyFragment = (VerifyPermissionsFragment)getSupportFragmentManager().findFragmentById(R.id.verify_fragment);
        verifyFragment.schoolId = school.id;
        if (checkedId == R.id.absentee_form_segment) {
            if (verifyingPermissions && school.restrictFormSubmissions) {
                views.absenteeForm.setVisibility(View.GONE);
                views.verifyHolder.setVisibility(View.VISIBLE);
                views.directContact.setVisibility(View.GONE);
            } else {
                views.absenteeForm.setVisibility(View.VISIBLE);
                views.verifyHolder.setVisibility(View.GONE);
                views.directContact.setVisibility(View.GONE);
            }
        } else {
            views.absenteeForm.setVisibility(View.GONE);
            views.verifyHolder.setVisibility(View.GONE);
            views.directContact.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void passedVerification() {
        // Clearing the flag and rerunning updateDetails makes selectorChanged swap the verify
        // holder for the form.
        verifyingPermissions = false;
        updateDetails();
    }

    @Override
    public void cancelled() {
        // ignore
    }

    /**
     * Call, SMS and email each do nothing when there is no current school or absence contact.
     */
    private void callDirect() {
        School school = School.getCurrent(Builder.getStandard(this));
        if (school == null) return;
        Contact absentContact = school.getAbsentContact();
        if (absentContact == null) return;
        absentContact.call(this);
    }

    private void sendSms() {
        School school = School.getCurrent(Builder.getStandard(this));
        if (school == null) return;
        Contact absentContact = school.getAbsentContact();
        if (absentContact == null) return;
        absentContact.sms(this);
    }

    private void sendEmail() {
        School school = School.getCurrent(Builder.getStandard(this));
        if (school == null) return;
        Contact absentContact = school.getAbsentContact();
        if (absentContact == null) return;
        // The email uses the school's absentSubject as its subject.
        absentContact.email(this, school.absentSubject);
    }

    @Override
    protected int getToggleColour() {
        return R.color.absentee;
    }

    @Override
    protected void nextSchool() {
        // The flag is reset before the base class switches schools, so a restricted school starts
        // with the form hidden again.
        verifyingPermissions = true;
        super.nextSchool();
        // reset permission verification
        VerifyPermissionsFragment verifyFragment = (VerifyPermissionsFragment)getSupportFragmentManager().findFragmentById(R.id.verify_fragment);
        School school = School.getCurrent(Builder.getStandard(this));
        if (school.restrictFormSubmissions) {
            // For restricted schools, the fragment's onResume is called directly to restart
            // verification for the new school id.
            verifyFragment.onResume();
        }
    }

    private void toggleDateOfAbsenceRow() {
        // Flipping the flag also decides whether getDateOutput and the date validator use the
        // picker or the typed text.
        displayingDatePicker = !displayingDatePicker;
        views.textFieldRow.setVisibility(displayingDatePicker ? View.GONE : View.VISIBLE);
        views.datePickerRow.setVisibility(displayingDatePicker ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data or a recognised fieldName are ignored; classroom results are
        // strings, and reason results are Long ids.
        Serializable result = SelectActivity.getResult(requestCode, resultCode, data);
        if (result == null || data == null) {
            return;
        }
        if ("classroom".equals(data.getStringExtra("fieldName"))) {
            views.classroom.setText((String)result);
        } else if ("absenteeReason".equals(data.getStringExtra("fieldName"))) {
            long id = (Long)result;
            School school = School.getCurrent(Builder.getStandard(this));
            for (AbsenteeReason currentReason : school.getAbsenteeReasons()) {
                // Ids are compared by value with longValue, because the Long objects are not the
                // same instances.
                if (currentReason.id.longValue() != id) {
                    continue;
                }
                selectedReason = currentReason;
                views.absenteeReason.setText(currentReason.getLabel());
                // Rerunning updateDetails shows or hides the more-info row and relabels it for the
                // new reason before focus moves there.
                updateDetails();
                if (currentReason.getRequestMoreInfo()) {
                    views.moreInfoField.requestFocus();
                }
            }
        }
    }
}
