/*
 * Drives the notice screens under Robolectric using the portal field and helpers inherited from
 * AppTestCase. The tests cover listing the chosen schools' notices, opening one, translating it,
 * changing group subscriptions and handling a pushed message. The row helpers flatten each list
 * row into its visible texts and check marks, so a whole list can be compared in one assertion.
 * pick walks the translate button through the language screen and hands the choice back to the
 * notice. Each test first downloads its schools with choose, and uses await where the screen fills
 * in later.
 */
package com.altarix.controllers.notices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.TextView;

import com.altarix.AppTestCase;
import com.altarix.controllers.MainActivity;
import com.altarix.controllers.MessagingService;
import com.altarix.controllers.feedback.FeedbackCell;
import com.altarix.controllers.settings.GroupSelectionActivity;
import com.altarix.controllers.settings.LanguageSelectionActivity;
import com.altarix.model.DataController;
import com.altarix.model.SubscriptionHandler;
import com.altarix.model.entities.Builder;
import com.altarix.model.entities.Notice;
import com.altarix.model.entities.NoticeGroup;
import com.altarix.nz.R;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class NoticesJobsTest extends AppTestCase {
    /**
     * Each row's shown texts (the date left out) and check marks.
     */
    private static List<String> rows(ListView list) {
        // populateItems makes the shadow ListView inflate its adapter's rows as children; without
        // it no layout pass runs and getChildCount can stay zero.
        shadowOf(list).populateItems();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // A feedback cell is reduced to the word "feedback", so a test checks only where the
            // prompt sits among the notices.
            rows.add(list.getChildAt(i) instanceof FeedbackCell ? "feedback" : shown(list.getChildAt(i)).trim());
        }
        return rows;
    }

    private static String shown(View view) {
        // A hidden view gives nothing, and neither do its children; the date view is dropped
        // because its text depends on the day the test runs.
        if (view.getVisibility() != View.VISIBLE || view.getId() == R.id.date) return "";
        // Checkable is tested before TextView because a check box is also a TextView and would
        // otherwise give its label instead of its mark.
        if (view instanceof Checkable) return ((Checkable) view).isChecked() ? "[x] " : "[ ] ";
        // Every text ends with a space and the caller trims the row, so a group row with the label
        // "Year 3" and a ticked box becomes "Year 3 [x]".
        if (view instanceof TextView) return ((TextView) view).getText() + " ";
        StringBuilder texts = new StringBuilder();
        // The loop condition includes the instanceof test, so a view that is neither a group nor a
        // text gives an empty string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) texts.append(shown(((ViewGroup) view).getChildAt(i)));
        return texts.toString();
    }

    private static String text(Activity screen, int id) {
        // Texts are trimmed so that trailing whitespace in the layout does not affect the
        // assertions.
        return ((TextView) screen.findViewById(id)).getText().toString().trim();
    }

    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /**
     * Picks a language for the notice in the language screen, once the notice's own language is known.
     */
    private static String pick(NoticeActivity notice, String language) {
        // The button is tapped again until the started intent carries the original language, which
        // is only known once the notice has loaded.
        await(() -> {
            tap(notice, R.id.translate_button);
            return shadowOf(notice).peekNextStartedActivity().getStringExtra(LanguageSelectionActivity.ORIGINAL_LANGUAGE) != null;
        });
        // peekNextStartedActivity leaves the intent queued, so the same intent read inside await
        // is read again here.
        String original = shadowOf(notice).peekNextStartedActivity().getStringExtra(LanguageSelectionActivity.ORIGINAL_LANGUAGE);
        LanguageSelectionActivity selection = follow(notice, LanguageSelectionActivity.class);
        // The language list is taken as the first child of the screen's content view.
        ListView list = (ListView) ((ViewGroup) selection.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < list.getCount(); i++) {
            // Every position whose item equals the wanted language code is clicked.
            if (language.equals(list.getItemAtPosition(i))) shadowOf(list).performItemClick(i);
        }
        // Hands the selection back to the notice, which then loads the chosen translation.
        returnResult(selection, notice);
        return original;
    }

    @Test
    public void listsTheChosenSchoolsNoticesInSubscribedGroupsPinnedFirst() throws Exception {
        choose(1201, null);
        // The second school is only downloaded with its passphrase; see
        // protectedSchoolNeedsItsPassphrase.
        choose(1202, "kowhai-42");
        // The feedback preference is written before the screen is built; with it set, the expected
        // list has the feedback cell in second place.
        RuntimeEnvironment.getApplication().getSharedPreferences("feedbackPreferences", Context.MODE_PRIVATE).edit().putInt("firstVisit", 1).commit();
        NoticesActivity screen = Robolectric.buildActivity(NoticesActivity.class).setup().get();
        // Pinned notices come first across both schools, and each row reads school, group,
        // heading, then its Pinned and New flags.
        assertEquals(Arrays.asList("Kowhai Grove School - Everyone Swimming starts Pinned New", "feedback",
                "Harbourview Primary School - Whole School Welcome back for Term 2 Pinned New",
                "Harbourview Primary School - Whole School Lost property New"), rows(screen.findViewById(R.id.notices)));
    }

    @Test
    public void openingANoticeMarksItReadPagesItsAttachmentsAndReplies() throws Exception {
        choose(1201, null);
        // Subscribing to group 3402 adds the Year 3 notice, which is then the second row clicked
        // below.
        builder().load(NoticeGroup.class, "3402").subscribe(RuntimeEnvironment.getApplication());
        ActivityController<NoticesActivity> list = Robolectric.buildActivity(NoticesActivity.class).setup();
        ListView notices = list.get().findViewById(R.id.notices);
        // Fills the list's children so that performItemClick has a row to click.
        rows(notices);
        shadowOf(notices).performItemClick(1);
        NoticeActivity notice = follow(list.get(), NoticeActivity.class);
        // The expected date is two days ago at 14:00, formatted the same way the notice screen
        // shows it.
        String date = new SimpleDateFormat("MMMM d, yyyy - h:mm a").format(Timestamp.valueOf(LocalDate.now().minusDays(2) + " 14:00:00"));
        assertEquals(Arrays.asList("Year 3 camp information", date, "Please read the camp pack and gear list.", "Camp pack", "1 of 2"),
                Arrays.asList(text(notice, R.id.heading), text(notice, R.id.date), text(notice, R.id.text), text(notice, R.id.filename), text(notice, R.id.attachment_index)));
        ((Spanned) ((TextView) notice.findViewById(R.id.text)).getText()).getSpans(0, 20, URLSpan.class)[0].onClick(notice.findViewById(R.id.text));
        assertEquals("https://www.harbourview.example/camp", shadowOf(notice).getNextStartedActivity().getDataString());

        tap(notice, R.id.next_attachment);
        assertEquals("Gear list 2 of 2", text(notice, R.id.filename) + " " + text(notice, R.id.attachment_index));
        // The sequence next, next, previous ends on the second of the two attachments again.
        tap(notice, R.id.next_attachment);
        tap(notice, R.id.previous_attachment);
        assertEquals("Gear list 2 of 2", text(notice, R.id.filename) + " " + text(notice, R.id.attachment_index));
        // Tapping the file name opens the attachment screen, which loads the file's address into
        // its WebView.
        tap(notice, R.id.filename_holder);
        AttachmentActivity attachment = follow(notice, AttachmentActivity.class);
        assertEquals("https://media.portal.example/attachments/5602/gear-list.pdf", shadowOf((WebView) attachment.findViewById(R.id.web)).getLastLoadedUrl());
        tap(attachment, R.id.print_button);
        // The email button starts a chooser; the wrapped intent's mailto subject is "Re: " plus
        // the heading, URL-encoded (%3A for the colon, %20 for spaces).
        tap(notice, R.id.email_button);
        assertEquals("mailto:s.wilson@harbourview.example?subject=Re%3A%20Year%203%20camp%20information",
                ((Intent) shadowOf(notice).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());

        // Pausing and resuming the list redraws it, and the opened notice's row no longer carries
        // New.
        list.pause().resume();
        assertEquals("Harbourview Primary School - Year 3 Year 3 camp information", rows(notices).get(1));
        notice = Robolectric.buildActivity(NoticeActivity.class, new Intent().putExtra(NoticeActivity.NOTICE_ID_IDENTIFIER, 5603L)).setup().get();
        // Notice 5603 is opened straight from its id; the test expects neither the attachment
        // selector nor the email button to be shown.
        assertFalse(notice.findViewById(R.id.attachment_selector).isShown() || notice.findViewById(R.id.email_button).isShown());
    }

    @Test
    public void translatesANoticeAndBack() throws Exception {
        choose(1201, null);
        NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class, new Intent().putExtra(NoticeActivity.NOTICE_ID_IDENTIFIER, 5601L)).setup().get();
        // The language screen is told that the notice's own language is "en".
        assertEquals("en", pick(notice, "es"));
        // The translated heading arrives later and carries the "[es]" prefix.
        await(() -> text(notice, R.id.heading).equals("[es] Welcome back for Term 2"));
        assertTrue(text(notice, R.id.text).startsWith("[es]"));
        // Picking the original language again shows the stored heading and text.
        pick(notice, "en");
        assertEquals(Arrays.asList("Welcome back for Term 2", "We hope everyone had a restful break."), Arrays.asList(text(notice, R.id.heading), text(notice, R.id.text)));
    }

    @Test
    public void unsubscribingAGroupDropsItsNoticesAndTellsThePortal() throws Exception {
        choose(1201, null);
        NoticesActivity screen = Robolectric.buildActivity(NoticesActivity.class).setup().get();
        tap(screen, R.id.menu);
        GroupSelectionActivity groups = follow(screen, GroupSelectionActivity.class);
        ListView rows = groups.findViewById(R.id.main);
        // The group rows load in the background, so the test waits for both before clicking.
        await(() -> rows.getCount() == 2);
        // Each click toggles a row: the whole-school group is cleared and Year 3 is ticked.
        shadowOf(rows).performItemClick(0);
        shadowOf(rows).performItemClick(1);
        assertEquals(Arrays.asList("Harbourview Primary School [ ]", "Year 3 [x]"), rows(rows));
        tap(groups, R.id.done_button);
        // After done, the result goes back to the notices screen, which then lists only Year 3
        // notices.
        returnResult(groups, screen);
        assertEquals(Collections.singletonList("Harbourview Primary School - Year 3 Year 3 camp information New"), rows(screen.findViewById(R.id.notices)));
        String token = SubscriptionHandler.instance(screen).getDeviceToken();
        // Only the latest update-token request counts; it must carry this device's token with 3402
        // as the sole subscription.
        await(() -> {
            List<Map<String, Object>> sent = portal.received("subscriptions/update-token/");
            return sent.get(sent.size() - 1).get("token").equals(token) && sent.get(sent.size() - 1).get("subscriptions").equals("3402");
        });
    }

    @Test
    public void aPushedNoticeIsStoredListedAndAcknowledgedWhenOpened() throws Exception {
        choose(1205, null);
        // The notice is published to the portal first so that the app can fetch it when the push
        // names it.
        portal.publish(1205, "{\"id\": 5651, \"version\": 1, \"heading\": \"Early finish\", \"text\": \"<p>Home at 1pm.</p>\", \"date\": \"today+0 07:00:00\", "
                + "\"pinned\": false, \"replyEmail\": \"\", \"noticeGroupIds\": [3451], \"attachments\": []}");
        // The bundle carries the data fields of the push: type, id, version and heading.
        Bundle message = new Bundle();
        message.putString("type", "notice");
        message.putString("id", "5651");
        message.putString("version", "1");
        message.putString("heading", "Early finish");
        Robolectric.buildService(MessagingService.class).create().get().onMessageReceived(new RemoteMessage(message));
        // A fresh Builder on the standard database proves the notice was stored, not only kept in
        // memory.
        assertEquals("Early finish", new Builder(RuntimeEnvironment.getApplication(), DataController.getStandard(RuntimeEnvironment.getApplication())).load(Notice.class, "5651").heading);

        NoticesActivity screen = Robolectric.buildActivity(NoticesActivity.class).setup().get();
        await(() -> rows(screen.findViewById(R.id.notices)).equals(Collections.singletonList("Kereru Ridge Kura - Whanau Early finish New")));
        // MainActivity is started with the push's extras, as when the user taps the notification;
        // this opens the notice and acknowledges it to the portal.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, new Intent().putExtras(message)).setup();
        await(() -> portal.received("subscriptions/acknowledge/").stream().anyMatch(sent -> "5651".equals(sent.get("notice"))));
        Intent opened;
        // Other started activities are skipped until the one aimed at NoticeActivity.
        do opened = shadowOf(home.get()).getNextStartedActivity(); while (!new ComponentName(home.get(), NoticeActivity.class).equals(opened.getComponent()));
        // The unread icon still shows because the notice screen has not been opened yet.
        assertTrue(home.get().findViewById(R.id.unread_notices_icon).isShown());
        assertEquals("Early finish", text(Robolectric.buildActivity(NoticeActivity.class, opened).setup().get(), R.id.heading));
        // After the notice is viewed, pausing and resuming the home screen hides the unread icon.
        home.pause().resume();
        assertFalse(home.get().findViewById(R.id.unread_notices_icon).isShown());
    }
}
