/*
 * Checks the contacts, newsletter, feedback notice and advert screens against the stub portal,
 * with schools chosen up front by id. What a screen does is read back from the intents it starts:
 * opened unwraps a chooser and reduces the intent to its action and data, so assertions compare
 * short strings such as a DIAL with a tel URI. Feedback timing rests on a first-visit time in
 * seconds kept in shared preferences, which firstVisitDaysAgo moves back. Advert views are checked
 * both in local storage and in what the portal received, filtered to this install's device token.
 */
package com.altarix.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.altarix.AppTestCase;
import com.altarix.controllers.adverts.AdvertActivity;
import com.altarix.controllers.feedback.FeedbackActivity;
import com.altarix.controllers.notices.NoticesActivity;
import com.altarix.model.Feedback;
import com.altarix.model.SubscriptionHandler;
import com.altarix.nz.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class ContactsJobsTest extends AppTestCase {
    /**
     * The action and data of what the screen last asked the system to open, unwrapped from its
     * chooser.
     */
    private static String opened(Activity activity) {
        // Takes the next intent from the shadow's queue, so each call consumes one; if the screen
        // started nothing the intent is null and the next line fails.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Links and calls may be wrapped in ACTION_CHOOSER, with the real intent in EXTRA_INTENT;
        // an intent that is not a chooser is used as it is.
        Intent inner = Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
        // Dropping the action prefix turns ACTION_DIAL into "DIAL" and ACTION_SENDTO into
        // "SENDTO", followed by a space and the data URI.
        return inner.getAction().replace("android.intent.action.", "") + " " + inner.getData();
    }

    private static String tapped(View view) {
        view.performClick();
        // The view's context is cast to Activity, so the view must belong to the screen whose
        // started intent is read.
        return opened((Activity) view.getContext());
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static int shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static SharedPreferences feedbackPreferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("feedbackPreferences", Context.MODE_PRIVATE);
    }

    private static void firstVisitDaysAgo(int days) {
        // Stores seconds since the epoch as an int, moved back by whole days: 8 days is 8 × 24 ×
        // 3600 = 691200 seconds earlier. commit writes at once, so a screen opened next sees the
        // value.
        feedbackPreferences().edit().putInt("firstVisit", (int) (System.currentTimeMillis() / 1000 - days * 24 * 3600)).commit();
    }

    private static NoticesActivity openNotices() {
        // A fresh home is built on each call, so tapping notices starts a new NoticesActivity that
        // reads the current preferences.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(home, R.id.notices);
        return follow(home, NoticesActivity.class);
    }

    /**
     * "advert type" of each advert view the portal received from this install, sorted.
     */
    private List<String> sentViews() {
        // Other installs can submit to the same endpoint, so only payloads whose device field
        // equals this install's token are counted.
        String device = SubscriptionHandler.instance(RuntimeEnvironment.getApplication()).getDeviceToken();
        List<String> sent = new ArrayList<>();
        for (Map<String, Object> fields : portal.received("advert-views/submit/")) {
            try {
                // Each submission's "views" field holds JSON text with a device and a views array;
                // text that does not parse fails the test as an AssertionError.
                JSONObject data = new JSONObject((String) fields.get("views"));
                JSONArray views = data.getJSONArray("views");
                // The device check sits in the loop condition, so a payload from another device
                // adds no entries.
                for (int i = 0; device.equals(data.optString("device")) && i < views.length(); i++) {
                    // Each entry becomes "advert type"; advert 8801 of type banner gives "8801
                    // banner".
                    sent.add(views.getJSONObject(i).getLong("advert") + " " + views.getJSONObject(i).getString("type"));
                }
            } catch (JSONException e) {
                throw new AssertionError(e);
            }
        }
        // Natural string order, so the result does not depend on the order in which the portal got
        // the submissions.
        sent.sort(null);
        return sent;
    }

    private static int advertViewsStored() {
        // Counts the view records still held locally; an absent set counts as zero, which is what
        // the test waits for once the views are sent.
        return RuntimeEnvironment.getApplication().getSharedPreferences("advert-view-data", Context.MODE_PRIVATE)
                .getStringSet("advert-views", new HashSet<>()).size();
    }

    @Test
    public void contactsOfferCallsEmailsAndWebsites() throws Exception {
        // Two schools are chosen so the contacts screen can page between them with next_school.
        choose(1201, null);
        choose(1203, null);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(home, R.id.contacts);
        ContactsActivity contacts = follow(home, ContactsActivity.class);
        TextView title = contacts.findViewById(R.id.title);
        // Which school shows first is not fixed, so one tap on next_school is made only if
        // Harbourview is not already shown.
        if (!"Harbourview Primary School".equals(title.getText().toString())) tap(contacts, R.id.next_school);
        // Harbourview has neither a student portal nor a website, so both views are GONE.
        assertEquals(Arrays.asList(View.GONE, View.GONE), Arrays.asList(shown(contacts, R.id.student_portal), shown(contacts, R.id.website)));
        assertEquals("DIAL tel:095550101", tapped(contacts.findViewById(R.id.call_direct)));
        assertEquals("SENDTO mailto:principal@harbourview.example?subject=", tapped(contacts.findViewById(R.id.send_email)));
        ViewGroup rows = contacts.findViewById(R.id.contacts);
        View teacher = rows.getChildAt(0);
        View board = rows.getChildAt(1);
        // Harbourview lists two contact rows: the teacher row hides its website and the board row
        // hides its phone.
        assertEquals(Arrays.asList(2, View.GONE, View.GONE), Arrays.asList(rows.getChildCount(),
                teacher.findViewById(R.id.website).getVisibility(), board.findViewById(R.id.phone).getVisibility()));
        assertEquals("DIAL tel:095550103", tapped(teacher.findViewById(R.id.phone)));
        // The SMS link is opened as a VIEW of an sms URI, not as SENDTO.
        assertEquals("VIEW sms:0215550103", tapped(teacher.findViewById(R.id.sms)));
        assertEquals("SENDTO mailto:s.wilson@harbourview.example?subject=", tapped(teacher.findViewById(R.id.email)));
        assertEquals("VIEW https://www.harbourview.example/board", tapped(board.findViewById(R.id.website)));

        tap(contacts, R.id.next_school);
        // Paging to the second school rebuilds the rows in place: the same title and container now
        // hold Riverbend with one row.
        assertEquals(Arrays.asList("Riverbend College", 1), Arrays.asList(title.getText().toString(), rows.getChildCount()));
        assertEquals("VIEW https://www.riverbend.example", tapped(contacts.findViewById(R.id.website)));
        assertEquals("VIEW https://media.portal.example/portal/1203.html", tapped(contacts.findViewById(R.id.student_portal)));
    }

    @Test
    public void newsletterIsReadAndItsBadgeGoes() throws Exception {
        choose(1201, null);
        // Kept as a controller so pause and resume can later run home's resume path again.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(View.VISIBLE, shown(home.get(), R.id.unread_newsletter_icon));
        tap(home.get(), R.id.newsletter);
        NewsletterActivity newsletter = follow(home.get(), NewsletterActivity.class);
        assertEquals("https://media.portal.example/newsletters/1201/term-2.html", shadowOf((WebView) newsletter.findViewById(R.id.web)).getLastLoadedUrl());
        tap(newsletter, R.id.print_button);
        home.pause().resume();
        // After the newsletter has been opened and the print button tapped, home's resume hides
        // the unread newsletter badge.
        assertEquals(View.GONE, shown(home.get(), R.id.unread_newsletter_icon));

        choose(1203, null);
        tap(home.get(), R.id.next_school);
        tap(home.get(), R.id.newsletter);
        newsletter = follow(home.get(), NewsletterActivity.class);
        // For school 1203 the newsletter opens outside the app: the screen starts a VIEW intent
        // and finishes itself.
        assertEquals("VIEW https://media.portal.example/newsletters/1203/issue-5.html?skool-loop=new-window", opened(newsletter));
        assertTrue(newsletter.isFinishing());
    }

    @Test
    public void feedbackIsSentAndHiddenForGood() throws Exception {
        choose(1201, null);
        // A first visit eight days back makes the feedback notice show, as the second row of the
        // list.
        firstVisitDaysAgo(8);
        NoticesActivity notices = openNotices();
        ListView list = notices.findViewById(R.id.notices);
        assertEquals("Like the Skool Loop App?", ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString());
        list.getChildAt(1).findViewById(R.id.no_button).performClick();
        list.getChildAt(1).findViewById(R.id.yes_button).performClick();
        // After no and then yes, the notice opens the feedback form.
        FeedbackActivity feedback = follow(notices, FeedbackActivity.class);
        ((TextView) feedback.findViewById(R.id.name_box)).setText("Sam");
        ((TextView) feedback.findViewById(R.id.message_box)).setText("Too many taps");
        tap(feedback, R.id.send_button);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The neutral button closes the confirmation dialog, after which the feedback screen
        // finishes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        await(feedback::isFinishing);
        assertTrue(portal.received("feedback/submit/").stream().anyMatch(f -> "Sam".equals(f.get("name")) && "Too many taps".equals(f.get("content"))));
        // Once feedback is sent the list is back to two items, and the feedbackHidden flag keeps
        // the notice away.
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(feedbackPreferences().getBoolean("feedbackHidden", false));
    }

    @Test
    public void feedbackWaitsAWeekAndALikeGoesToTheStore() throws Exception {
        choose(1201, null);
        // Without a first visit a week back, the list holds only two items.
        assertEquals(2, ((ListView) openNotices().findViewById(R.id.notices)).getAdapter().getCount());
        firstVisitDaysAgo(8);
        Field firstVisit = Feedback.class.getDeclaredField("firstVisit");
        firstVisit.setAccessible(true);
        // Feedback keeps firstVisit in a static field; resetting it to null here lets the value
        // just written take effect in the next notices screen.
        firstVisit.set(null, null);
        NoticesActivity notices = openNotices();
        ListView list = notices.findViewById(R.id.notices);
        list.getChildAt(1).findViewById(R.id.yes_button).performClick();
        // Runs queued main-looper tasks so the notice's follow-up question is in place before its
        // title is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("How about a rating on the App Store, then?", ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString());
        assertEquals("VIEW market://details?id=com.altarix.nz", tapped(list.getChildAt(1).findViewById(R.id.yes_button)));
        // Still two items: the follow-up question takes the notice's row rather than adding one.
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void advertViewsAreRecordedAndSentOnce() throws Exception {
        choose(1201, null);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // The banner advert on home opens a web page directly.
        assertEquals("VIEW https://library.city.example", tapped(home.get().findViewById(R.id.advert)));
        tap(home.get(), R.id.contacts);
        ContactsActivity contacts = follow(home.get(), ContactsActivity.class);
        tap(contacts, R.id.advert);
        // The advert on the contacts screen opens the full advert screen instead.
        AdvertActivity advert = follow(contacts, AdvertActivity.class);
        assertEquals("DIAL tel:095550199", tapped(advert.findViewById(R.id.call_direct)));
        assertEquals("SENDTO mailto:hello@harbourcafe.example?subject=", tapped(advert.findViewById(R.id.send_email)));
        assertEquals("VIEW https://www.harbourcafe.example", tapped(advert.findViewById(R.id.website)));

        home.pause().resume();
        // Pausing and resuming home submits the stored views; the wait ends once five have reached
        // the portal and none remain stored locally.
        await(() -> sentViews().size() == 5 && advertViewsStored() == 0);
        // A second resume must not send them again, so the portal still holds exactly the five
        // views: 8801 as banner, click and full, 8901 as banner and click.
        home.pause().resume();
        assertEquals(Arrays.asList("8801 banner", "8801 click", "8801 full", "8901 banner", "8901 click"), sentViews());
    }
}
