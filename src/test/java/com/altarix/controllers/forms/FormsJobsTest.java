/*
 * Drives the school forms under Robolectric: the absence form and its direct-contact mode,
 * permission slips, interview booking and the login check that gates booking. Tests fill fields
 * through helpers that type, tap, pick from a SelectActivity and draw on a SignatureActivity. Each
 * started screen is reached with the inherited follow, and its result is handed back with
 * returnResult. A submission is checked by counting what the test portal has received at an
 * endpoint before acting, then reading the single new entry. Per-school extra fields are found
 * through their label and field tags, beside the view tagged insertion_point.
 */
package com.altarix.controllers.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CalendarView;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.altarix.AppTestCase;
import com.altarix.controllers.Transfer;
import com.altarix.controllers.settings.AccountActivity;
import com.altarix.model.LoginHandler;
import com.altarix.model.entities.NoticeGroup;
import com.altarix.model.entities.PermissionVenture;
import com.altarix.model.entities.School;
import com.altarix.nz.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class FormsJobsTest extends AppTestCase {
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * What the screen last asked the system to open, unwrapped from its chooser; null for nothing.
     */
    private static String opened(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // A chooser carries its real intent in EXTRA_INTENT, and any other intent is used as it
        // is. getNextStartedActivity takes the intent off Robolectric's queue, so each call sees
        // only what was started since the previous call.
        Intent inner = intent == null || !Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent : intent.getParcelableExtra(Intent.EXTRA_INTENT);
        return inner == null ? null : inner.getAction() + " " + inner.getData();
    }

    private static void click(ListView list, int position) {
        // The rows are laid out first, so that the item at the position exists for the click.
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(position);
    }

    /**
     * Focuses a picker field and chooses the option at the position on the SelectActivity it opens.
     */
    private static void pick(Activity form, int field, int position) {
        // Focus alone starts the SelectActivity here, with no click needed.
        form.findViewById(field).requestFocus();
        SelectActivity select = follow(form, SelectActivity.class);
        click(select.findViewById(R.id.options), position);
        returnResult(select, form);
    }

    private static void sign(Activity form) {
        tap(form, R.id.signature);
        SignatureActivity pad = follow(form, SignatureActivity.class);
        View area = pad.findViewById(R.id.signature);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // MotionEvent.obtain takes down time, event time, action, x, y and meta state. With
            // DOWN 0, MOVE 2 and UP 1, x runs 20, 80 and 50 at y 40, a stroke through three
            // distinct points.
            area.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 20 + 30 * action, 40, 0));
        }
        // Back closes the pad, and returnResult then delivers whatever result it set to the form.
        pad.onBackPressed();
        returnResult(pad, form);
    }

    /**
     * The input of each extra-field row on the screen, by label, in screen order.
     */
    private static Map<String, View> extras(Activity form) {
        Map<String, View> rows = new LinkedHashMap<>();
        // The extra rows are siblings of the view tagged insertion_point, so their shared parent
        // is scanned, and children without a label-tagged view are skipped. LinkedHashMap keeps
        // screen order for the key-list assertions.
        ViewGroup parent = (ViewGroup) form.getWindow().getDecorView().findViewWithTag("insertion_point").getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            TextView label = parent.getChildAt(i).findViewWithTag("label");
            if (label != null) rows.put(label.getText().toString(), parent.getChildAt(i).findViewWithTag("field"));
        }
        return rows;
    }

    /**
     * Waits for one more submission at the endpoint than there were and returns its fields.
     */
    private Map<String, Object> sent(String endpoint, int before) {
        await(() -> portal.received(endpoint).size() > before);
        // Waiting for more than before and then asserting exactly before + 1 catches a double
        // submission. The new entry sits at index before, so three earlier entries put it at index
        // 3.
        assertEquals(before + 1, portal.received(endpoint).size());
        return portal.received(endpoint).get(before);
    }

    private static boolean isPng(Object data) {
        // Bytes 1 to 3 of every PNG file read PNG after its leading non-ASCII byte, so this checks
        // that the signature was sent as PNG data.
        return data instanceof byte[] && new String((byte[]) data, 1, 3).equals("PNG");
    }

    private void fillAbsence(AbsenteeActivity form, int reason) {
        type(form, R.id.student_name, "Tama Ruru");
        type(form, R.id.parent_name, "Hine Ruru");
        // Classroom option 1 is sent as Room 2 for school 1201 and as Totara for 1202, as the
        // later asserts show.
        pick(form, R.id.classroom, 1);
        pick(form, R.id.absentee_reason, reason);
        type(form, R.id.phone_number, "021 555 0999");
        type(form, R.id.email, "hine@example.com");
        sign(form);
    }

    private static void pickDate(AbsenteeActivity form, int year, int month, int day) {
        CalendarView calendar = form.findViewById(R.id.date_of_absence_date_picker);
        // The listener is read by reflection from the view's mDelegate field and called directly.
        // The month counts from zero, so 2030, 2, 4 is 4 March 2030, sent as "Monday, Mar 4,
        // 2030".
        CalendarView.OnDateChangeListener listener = ReflectionHelpers.getField(ReflectionHelpers.getField(calendar, "mDelegate"), "mOnDateChangeListener");
        listener.onSelectedDayChange(calendar, year, month, day);
    }

    @Test
    public void absenceIsSentWithItsFieldsAndSignatureButNotWithARequiredFieldEmpty() throws Exception {
        choose(1201, null);
        AbsenteeActivity form = Robolectric.buildActivity(AbsenteeActivity.class).setup().get();
        // Counted after setup, so that only this test's submission is awaited.
        int before = portal.received("absentee/submit/").size();
        assertEquals(Arrays.asList("Doctor's name", "Notes for the teacher", "Collected by caregiver", "Going home by"), new ArrayList<>(extras(form).keySet()));
        fillAbsence(form, 1);
        // Reopening the reason picker must show the chosen row 1 as checked. That picker is left
        // open and never answered.
        form.findViewById(R.id.absentee_reason).requestFocus();
        ListView reasons = follow(form, SelectActivity.class).findViewById(R.id.options);
        shadowOf(reasons).populateItems();
        assertTrue(((CheckedTextView) reasons.getChildAt(1)).isChecked());
        assertEquals(View.VISIBLE, visibility(form, R.id.more_info_row));
        // Reason 1 reveals the more-info row, with a label specific to that reason.
        assertEquals("Appointment details", text(form, R.id.more_info_label));
        tap(form, R.id.display_date_picker_button);
        pickDate(form, 2030, 2, 4);
        // The to-date segment makes the next pick set the return date, which becomes the
        // "returning on" part of Return_Date.
        tap(form, R.id.to_date_segment);
        pickDate(form, 2030, 2, 8);
        ((EditText) extras(form).get("Doctor's name")).setText("Dr Lee");
        // The choice tagged yes in this yes/no row is sent as Yes.
        extras(form).get("Collected by caregiver").findViewWithTag("yes").performClick();

        // The first submit is refused while More info is empty, and a message names that field.
        tap(form, R.id.submit);
        assertEquals(View.VISIBLE, visibility(form, R.id.message_holder));
        assertEquals("Please fill in the More info field", text(form, R.id.message));
        type(form, R.id.more_info_field, "Dentist at 10am");
        tap(form, R.id.submit);
        Map<String, Object> sent = sent("absentee/submit/", before);
        assertEquals(Arrays.asList("1201", "Tama Ruru", "Hine Ruru", "Room 2", "Appointment", "Dentist at 10am",
                "Monday, Mar 4, 2030, returning on Friday, Mar 8, 2030", "021 555 0999", "hine@example.com"),
                Arrays.asList(sent.get("Organisation_ID"), sent.get("Student_Child_Name"), sent.get("Parent_Guardian_Name"), sent.get("Classroom"),
                        sent.get("Reason_For_Absence"), sent.get("More_Info"), sent.get("Return_Date"), sent.get("Contact_Number"), sent.get("Email_Address")));
        // Notes was left blank and is sent as an empty string. Going home by was never touched, so
        // Car is the value it holds by default.
        assertEquals(Arrays.asList("Dr Lee", "", "Yes", "Car"), Arrays.asList(sent.get("extra:9211"), sent.get("extra:9212"), sent.get("extra:9213"), sent.get("extra:9214")));
        assertTrue(isPng(sent.get("Signature")));
    }

    @Test
    public void directContactCallsTextsAndEmailsTheAbsentContact() throws Exception {
        choose(1202, "kowhai-42");
        choose(1203, null);
        // With two schools chosen, one nextSchool step makes 1202 current if it was not already.
        if (School.getCurrent(builder()).id != 1202) School.nextSchool(builder());
        AbsenteeActivity form = Robolectric.buildActivity(AbsenteeActivity.class).setup().get();
        assertEquals(View.GONE, visibility(form, R.id.direct_contact));
        assertTrue(((RadioButton) form.findViewById(R.id.absentee_form_segment)).isChecked());
        tap(form, R.id.direct_contact_segment);
        assertEquals(View.VISIBLE, visibility(form, R.id.direct_contact));
        // SMS is drawn in the disabled colour for this school, and tapping it starts nothing, so
        // opened returns null.
        assertEquals(form.getColor(R.color.disabled), ((TextView) form.findViewById(R.id.send_sms_text)).getCurrentTextColor());
        tap(form, R.id.send_sms);
        assertNull(opened(form));
        tap(form, R.id.call_direct);
        assertEquals("android.intent.action.DIAL tel:095550202", opened(form));

        // School 1203 offers only direct contact, so its selector and form are hidden.
        tap(form, R.id.next_school);
        assertEquals("Riverbend College", text(form, R.id.school_name));
        assertEquals(Arrays.asList(View.GONE, View.GONE, View.VISIBLE), Arrays.asList(visibility(form, R.id.selector_wrapper),
                visibility(form, R.id.absentee_form), visibility(form, R.id.direct_contact)));
        tap(form, R.id.send_sms);
        assertEquals("android.intent.action.VIEW sms:0275550302", opened(form));
        tap(form, R.id.send_email);
        // The subject is percent-encoded in the mailto URI, with the space becoming %20.
        assertEquals("android.intent.action.SENDTO mailto:attendance@riverbend.example?subject=Student%20absence", opened(form));

        // Cycling back to 1202 shows its form again, and its direct-contact segment still switches
        // modes.
        tap(form, R.id.next_school);
        assertEquals(View.VISIBLE, visibility(form, R.id.absentee_form));
        tap(form, R.id.direct_contact_segment);
        assertEquals(View.VISIBLE, visibility(form, R.id.direct_contact));
    }

    @Test
    public void withNoSchoolChosenTheAbsenceScreenOpensOnDirectContact() {
        AbsenteeActivity form = Robolectric.buildActivity(AbsenteeActivity.class).setup().get();
        // With no school chosen, the screen starts on direct contact instead of the form.
        assertEquals(View.VISIBLE, visibility(form, R.id.direct_contact));
    }

    @Test
    public void nextSchoolSwitchesTheFormToThatSchoolsExtraFields() throws Exception {
        choose(1201, null);
        choose(1202, "kowhai-42");
        // Makes 1201 current, so the tap below moves the form to school 1202.
        if (School.getCurrent(builder()).id != 1201) School.nextSchool(builder());
        AbsenteeActivity form = Robolectric.buildActivity(AbsenteeActivity.class).setup().get();
        int before = portal.received("absentee/submit/").size();
        tap(form, R.id.next_school);
        assertEquals("Kowhai Grove School", text(form, R.id.school_name));
        fillAbsence(form, 0);
        // After the switch, only 1202's single extra field is listed.
        assertEquals(Arrays.asList("Expected back"), new ArrayList<>(extras(form).keySet()));
        type(form, R.id.date_of_absence_field, "Today only");
        ((EditText) extras(form).get("Expected back")).setText("Thursday");
        tap(form, R.id.submit);
        Map<String, Object> sent = sent("absentee/submit/", before);
        assertEquals(Arrays.asList("1202", "Illness", "Totara", "Today only", "Thursday"), Arrays.asList(sent.get("Organisation_ID"),
                sent.get("Reason_For_Absence"), sent.get("Classroom"), sent.get("Return_Date"), sent.get("extra:9221")));
        // Nothing from 1201's extra fields appears in 1202's submission: extra:9221 is the only
        // extra key.
        assertEquals(Arrays.asList("extra:9221"), sent.keySet().stream().filter(key -> key.startsWith("extra:")).collect(Collectors.toList()));

        tap(form, R.id.next_school);
        // Moving back to 1201 rebuilds its extra fields, with the Going home by spinner showing
        // Car.
        assertEquals("Car", ((Spinner) extras(form).get("Going home by")).getSelectedItem());
    }

    @Test
    public void permissionSlipIsSentWithItsTransportAnswers() throws Exception {
        School school = choose(1201, null);
        // Subscribing to every notice group of the school is what gives it unread ventures here.
        for (NoticeGroup group : school.getNoticeGroups()) group.subscribe(RuntimeEnvironment.getApplication());
        assertTrue(school.hasUnreadVentures());
        PermissionVentureSelectionActivity list = Robolectric.buildActivity(PermissionVentureSelectionActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.notices);
        shadowOf(rows).populateItems();
        assertEquals("Museum visit", ((TextView) rows.getChildAt(0).findViewById(R.id.heading)).getText().toString());
        // Row 1 carries the new label, and opening it must leave the school with no unread
        // ventures.
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.new_label).getVisibility());
        click(rows, 1);
        PermissionActivity slip = follow(list, PermissionActivity.class);
        assertFalse(school.hasUnreadVentures());
        assertEquals("Zoo trip", text(slip, R.id.venture_label));
        assertEquals("Zoo Trip.pdf", text(slip, R.id.filename));
        tap(slip, R.id.attachment);
        PermissionAttachmentController attachment = follow(slip, PermissionAttachmentController.class);
        // The attachment's file name is percent-encoded in the loaded URL, with its space becoming
        // %20.
        assertEquals("https://media.portal.example/activities/4401/Zoo%20Trip.pdf", shadowOf((WebView) attachment.findViewById(R.id.web)).getLastLoadedUrl());
        // Printing is only tapped, and nothing about it is asserted.
        tap(attachment, R.id.print_button);

        // Answering no to transport shows the transport row but keeps the licence, seats and visit
        // rows hidden. Yes, followed by a licence, reveals the seats row.
        tap(slip, R.id.transport_no);
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE, View.GONE, View.GONE), Arrays.asList(visibility(slip, R.id.transport_row),
                visibility(slip, R.id.licence_row), visibility(slip, R.id.seats_row), visibility(slip, R.id.visit_row)));
        tap(slip, R.id.transport_yes);
        tap(slip, R.id.licence_yes);
        assertEquals(View.VISIBLE, visibility(slip, R.id.seats_row));
        assertEquals(Arrays.asList("Dietary needs", "Lunch"), new ArrayList<>(extras(slip).keySet()));
        int before = portal.received("activity/submit/").size();
        type(slip, R.id.student_name, "Tama Ruru");
        type(slip, R.id.classroom, "Room 1");
        type(slip, R.id.parent_name, "Hine Ruru");
        type(slip, R.id.email, "hine@example.com");
        type(slip, R.id.seats, "3");
        type(slip, R.id.phone_number, "021 555 0999");
        type(slip, R.id.address, "1 Harbour Road");
        sign(slip);
        tap(slip, R.id.submit);
        Map<String, Object> sent = sent("activity/submit/", before);
        // extra:9312 was never set by the test, so Packed is the value it holds by default.
        assertEquals(Arrays.asList("4401", "Tama Ruru", "Yes", "Yes", "3", "Packed", "1 Harbour Road"), Arrays.asList(sent.get("Activity_ID"),
                sent.get("Student_Child_Name"), sent.get("Transport"), sent.get("Licence"), sent.get("Seats"), sent.get("extra:9312"), sent.get("Address")));
        assertTrue(isPng(sent.get("Signature")));
    }

    /**
     * Takes the venture with that name, the last one if names repeat, and passes it to
     * PermissionActivity inside a Transfer extra. When no name matches, null is passed.
     */
    private static PermissionActivity open(School school, String name) {
        PermissionVenture venture = null;
        for (PermissionVenture v : school.getPermissionVentures()) if (v.name.equals(name)) venture = v;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PermissionActivity.class).putExtra(PermissionActivity.PERMISSION_ACTIVITY, new Transfer<>(venture));
        return Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
    }

    @Test
    public void permissionSlipWithAnExternalUrlOffersOnlyTheVisitAndRemovedFieldsHide() throws Exception {
        // This venture shows only the visit row, and the child, signature and submit rows stay
        // hidden.
        PermissionActivity slip = open(choose(1201, null), "Museum visit");
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE, View.GONE, View.GONE), Arrays.asList(visibility(slip, R.id.visit_row),
                visibility(slip, R.id.child_row), visibility(slip, R.id.signature_row), visibility(slip, R.id.submit_row)));
        tap(slip, R.id.visit);
        assertEquals("android.intent.action.VIEW https://forms.museum.example/visit", opened(slip));

        // Pool safety course hides the classroom and transport rows while keeping the child row.
        slip = open(choose(1202, "kowhai-42"), "Pool safety course");
        assertEquals(Arrays.asList(View.GONE, View.VISIBLE, View.GONE, View.GONE), Arrays.asList(visibility(slip, R.id.visit_row),
                visibility(slip, R.id.child_row), visibility(slip, R.id.classroom_row), visibility(slip, R.id.transport_row)));
    }

    /**
     * Goes from the schedule stage to the times of the first date, with both teachers, and
     * returns the times offered.
     */
    private static int offeredTimes(InterviewSelectionActivity selection) {
        ListView table = selection.findViewById(R.id.selection_table);
        assertEquals("Select a schedule...", text(selection, R.id.heading_label));
        // Schedule stage: row 0, then select.
        click(table, 0);
        tap(selection, R.id.select_button);
        // Teacher stage: rows 0 and 1 are both ticked before selecting.
        click(table, 0);
        click(table, 1);
        tap(selection, R.id.select_button);
        // The dates arrive later, so the wait holds until both are listed.
        await(() -> table.getAdapter().getCount() == 2);
        click(table, 0);
        tap(selection, R.id.select_button);
        // The count after choosing the first date is the number of times on offer.
        return table.getAdapter().getCount();
    }

    @Test
    public void interviewIsBookedAndItsTimeIsNoLongerOffered() throws Exception {
        choose(1201, null);
        InterviewSelectionActivity selection = Robolectric.buildActivity(InterviewSelectionActivity.class).setup().get();
        // Four times are open before any booking.
        assertEquals(4, offeredTimes(selection));
        ListView table = selection.findViewById(R.id.selection_table);
        // Two times are ticked, and the booking screen then shows one interview for each teacher,
        // at 3:15 pm and 3:00 pm.
        click(table, 2);
        click(table, 1);
        tap(selection, R.id.select_button);

        InterviewActivity booking = follow(selection, InterviewActivity.class);
        ViewGroup stack = booking.findViewById(R.id.field_stack);
        List<String> labels = new ArrayList<>();
        List<EditText> names = new ArrayList<>();
        // A label may carry either the id label or only the tag label, so both are tried. Rows
        // holding a student-name field are collected in stack order.
        for (int i = 0; i < stack.getChildCount(); i++) {
            TextView label = stack.getChildAt(i).findViewById(R.id.label);
            label = label != null ? label : stack.getChildAt(i).findViewWithTag("label");
            if (label != null) labels.add(label.getText().toString());
            if (stack.getChildAt(i).findViewById(R.id.student_name) != null) names.add(stack.getChildAt(i).findViewById(R.id.student_name));
        }
        assertEquals(Arrays.asList("Aroha Ngata - 3:15 pm - Student/child name:", "Topics to discuss",
                "David Chen - 3:00 pm - Student/child name:", "Topics to discuss"), labels);
        int before = portal.received("bookings/submit/").size();
        // The first interview's topics field is in the row right after the first name's row, found
        // below by index.
        names.get(0).setText("Tama Ruru");
        names.get(1).setText("Aria Ruru");
        ((EditText) stack.getChildAt(stack.indexOfChild((View) names.get(0).getParent()) + 1).findViewWithTag("field")).setText("Reading");
        type(booking, R.id.parent_name, "Hine Ruru");
        type(booking, R.id.email, "hine@example.com");
        sign(booking);
        tap(booking, R.id.submit);
        Map<String, Object> sent = sent("bookings/submit/", before);
        assertEquals(Arrays.asList("7201", "7101", "Tama Ruru", "Reading", "7102", "Aria Ruru", "Hine Ruru"), Arrays.asList(sent.get("Schedule_ID"),
                sent.get("Interviews[0][Teacher_ID]"), sent.get("Interviews[0][Student_Child_Name]"), sent.get("Interviews[0][extra:9411]"),
                sent.get("Interviews[1][Teacher_ID]"), sent.get("Interviews[1][Student_Child_Name]"), sent.get("Parent_Guardian_Name")));
        // Time is sent in 24-hour form, so 3:15 pm becomes 15:15:00.
        assertTrue(String.valueOf(sent.get("Interviews[0][Time]")).endsWith(" 15:15:00"));
        assertTrue(isPng(sent.get("Signature")));

        selection = Robolectric.buildActivity(InterviewSelectionActivity.class).setup().get();
        // The two booked times are no longer offered, leaving 4 - 2 = 2.
        assertEquals(2, offeredTimes(selection));
        // other teachers: the dates of the first pair are no longer offered while the new ones load
        tap(selection, R.id.change_teachers_button);
        // Right after the teacher change, the date list is empty while the new dates load.
        table = selection.findViewById(R.id.selection_table);
        click(table, 1);
        tap(selection, R.id.select_button);
        assertEquals("Select a date...", text(selection, R.id.heading_label));
        assertEquals(0, table.getAdapter().getCount());
    }

    @Test
    public void verificationAsksForLoginThenRestrictsThenLetsTheFormGoOn() throws Exception {
        // With school 1203, selecting a teacher starts VerifyPermissionsActivity for a result
        // instead of moving on.
        choose(1203, null);
        InterviewSelectionActivity selection = Robolectric.buildActivity(InterviewSelectionActivity.class).setup().get();
        ListView table = selection.findViewById(R.id.selection_table);
        click(table, 0);
        tap(selection, R.id.select_button);
        click(table, 0);
        tap(selection, R.id.select_button);
        Intent intent = shadowOf(selection).getNextStartedActivityForResult().intent;
        assertEquals(VerifyPermissionsActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric does not launch started activities, so the verify screen is built from the
        // captured intent. Its controller is kept for the pauses and resumes below.
        ActivityController<VerifyPermissionsActivity> controller = Robolectric.buildActivity(VerifyPermissionsActivity.class, intent).setup();
        VerifyPermissionsActivity verify = controller.get();
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE), Arrays.asList(visibility(verify, R.id.unverified_label), visibility(verify, R.id.restricted_label)));
        assertEquals("Login", text(verify, R.id.account_button));
        tap(verify, R.id.account_button);
        assertEquals(AccountActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());

        // A caregiver login leaves the screen open with the restricted label shown.
        logIn("caregiver@example.com");
        // Pause and resume make the screen check the login again, and the await covers the time
        // that check takes.
        controller.pause().resume();
        await(() -> verify.findViewById(R.id.restricted_label).getVisibility() == View.VISIBLE);
        assertEquals("Account", text(verify, R.id.account_button));
        assertFalse(verify.isFinishing());

        logIn("parent@example.com");
        controller.pause().resume();
        await(verify::isFinishing);
        // The verify screen's result code is delivered to the selection screen by hand, and the
        // selection then moves on to dates.
        shadowOf(selection).receiveResult(intent, shadowOf(verify).getResultCode(), null);
        assertEquals("Select a date...", text(selection, R.id.heading_label));
        await(() -> table.getAdapter().getCount() == 1);
    }

    private void logIn(String email) {
        // The code request yields an id that the token request needs, together with the code the
        // test portal issued for that email.
        int codeId = result(LoginHandler.Companion.requestCode(builder(), email));
        result(LoginHandler.Companion.requestToken(builder(), codeId, portal.codeFor(email)));
    }
}
