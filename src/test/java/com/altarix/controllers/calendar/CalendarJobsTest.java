/*
 * Drives the calendar screens under Robolectric. Each test chooses one or more schools through the
 * inherited choose, builds a CalendarActivity, EventsActivity or EventActivity, and reads back
 * titles, day marks and event rows through the small view helpers. The helpers find a day by
 * scanning the six-by-seven day grid, and find rows by pairing each row's school name with its
 * heading. Some tests move the default time zone, so the zone captured before each test is put
 * back after it. PhoneCalendar answers queries made to the platform calendar authority with a
 * single personal event, for the permission test.
 */
package com.altarix.controllers.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.format.DateUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.altarix.AppTestCase;
import com.altarix.controllers.settings.LanguageSelectionActivity;
import com.altarix.model.entities.Event;
import com.altarix.model.entities.EventDate;
import com.altarix.model.entities.School;
import com.altarix.nz.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.TreeSet;

public class CalendarJobsTest extends AppTestCase {
    /**
     * JUnit 4 makes a new instance for each test, so this holds the zone in force just before that
     * test, whatever an earlier test set.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        // Runs after every test, including one that fails partway, so a shifted zone never carries
        // into the next test.
        TimeZone.setDefault(zone);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String month(Calendar calendar) {
        return new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * Only children holding a heading view are kept, so rows without one are skipped. Each kept
     * row reads as school name, colon and space, then heading.
     */
    private static List<String> rows(ViewGroup list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.heading) != null) {
                rows.add(text(row, R.id.school_name) + ": " + text(row, R.id.heading));
            }
        }
        return rows;
    }

    /**
     * Scans the 42 cells as six rows of seven, so index 9 is row 9 / 7 = 1 and column 9 % 7 = 2.
     * Only a cell whose alpha is exactly 1 can match, so a cell with the same number and any other
     * alpha is passed over. When no cell matches it throws AssertionError, which marked relies on.
     */
    private static View cell(Activity screen, int day) {
        ViewGroup rows = screen.findViewById(R.id.calendar_rows);
        for (int i = 0; i < 42; i++) {
            View cell = ((ViewGroup) rows.getChildAt(i / 7)).getChildAt(i % 7);
            if (cell.getAlpha() == 1 && text(cell, R.id.date).equals(Integer.toString(day))) {
                return cell;
            }
        }
        throw new AssertionError("No day " + day);
    }

    /** The days of the shown month whose mark of the given kind shows. */
    private static List<Integer> marked(Activity screen, int mark) {
        List<Integer> days = new ArrayList<>();
        // Days run upward, and the first day with no cell ends the scan. In a 30-day month day 31
        // throws, so the loop stops there instead of failing.
        for (int day = 1; day <= 31; day++) {
            try {
                if (cell(screen, day).findViewById(mark).getVisibility() == View.VISIBLE) days.add(day);
            } catch (AssertionError shorterMonth) {
                break;
            }
        }
        return days;
    }

    @Test
    public void gridMarksAndListsTheSchoolsEventsByDay() throws Exception {
        choose(1201, null);
        CalendarActivity screen = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        TextView title = screen.findViewById(R.id.title);
        Calendar today = Calendar.getInstance();
        assertEquals(month(today), title.getText().toString());
        // The TreeSet sorts the days and drops a duplicate. Today 21 gives [10, 17, 21], while
        // today 5 gives [5, 10, 17, 21].
        assertEquals(new ArrayList<>(new TreeSet<>(Arrays.asList(10, 17, 21, today.get(Calendar.DAY_OF_MONTH)))), marked(screen, R.id.has_events));
        assertTrue(rows(screen.findViewById(R.id.events)).contains("Harbourview Primary School: Assembly"));
        // Clicks the 17th, or the 10th when today is the 17th, so the clicked day always differs
        // from today. Either of those days must list only Cross country.
        cell(screen, today.get(Calendar.DAY_OF_MONTH) == 17 ? 10 : 17).performClick();
        assertEquals(Arrays.asList("Harbourview Primary School: Cross country"), rows(screen.findViewById(R.id.events)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.advert).getVisibility());

        // One step right and then two left leave the title one month before today's month, which
        // today follows with +1 and then -2.
        screen.findViewById(R.id.right_arrow).performClick();
        today.add(Calendar.MONTH, 1);
        assertEquals(month(today), title.getText().toString());
        screen.findViewById(R.id.left_arrow).performClick();
        screen.findViewById(R.id.left_arrow).performClick();
        today.add(Calendar.MONTH, -2);
        assertEquals(month(today), title.getText().toString());
        screen.findViewById(R.id.menu).performClick();
        assertEquals(EventsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachOpeningRecordsOneBannerViewWithTwoSchoolsAdverts() throws Exception {
        choose(1201, null);
        choose(1202, "kowhai-42");
        // Every opening below must add exactly one string to this set, so its size equals the
        // number of openings so far.
        SharedPreferences views = RuntimeEnvironment.getApplication().getSharedPreferences("advert-view-data", Context.MODE_PRIVATE);
        // A zone away from UTC makes a local-time stamp differ from a UTC one, so the check after
        // the loop can tell them apart.
        TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Auckland"));
        for (int opening = 1; opening <= 6; opening++) {
            Robolectric.buildActivity(CalendarActivity.class).setup();
            assertEquals(opening, views.getStringSet("advert-views", new HashSet<>()).size());
        }
        // each view's time is UTC, as its "Z" says
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        for (String view : views.getStringSet("advert-views", new HashSet<>())) {
            // The fourth pipe-separated field is the view's time. Read as UTC, it must lie within
            // 600000 ms, ten minutes, of now.
            assertTrue(view, Math.abs(utc.parse(view.split("\\|")[3]).getTime() - System.currentTimeMillis()) < 600000);
        }
    }

    @Test
    public void theRefreshOnResumeRedrawsTheShownDaysEvents() throws Exception {
        School school = choose(1201, null);
        // stale copies, for the refresh on opening to replace
        Event stored = builder().load(Event.class, "6101");
        stored.name = "Old name";
        stored.save();
        school.version = 0;
        school.save();
        CalendarActivity screen = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        // await polls until the redrawn rows show the name Assembly in place of Old name.
        await(() -> rows(screen.findViewById(R.id.events)).contains("Harbourview Primary School: Assembly"));
    }

    @Test
    public void monthSelectionReturnsThePickedMonthAlsoOnThe31st() throws Exception {
        // Calendar has no clock to set: a zone days off moves today to a 31st (else to a 29th or 30th)
        search:
        for (int least : new int[] {31, 29}) {
            // Tries every offset of up to 24 days either way for a 31st first, and only then for a
            // 29th or later. If no offset fits, the default zone stays as it was.
            for (int days = 0; days < 25; days++) {
                for (int sign : new int[] {1, -1}) {
                    // The offset is an int of milliseconds: 24 days is 2,073,600,000, which fits,
                    // whereas 25 days, 2,160,000,000, would not.
                    TimeZone shifted = new SimpleTimeZone(sign * days * 86400000, "Shifted");
                    if (Calendar.getInstance(shifted).get(Calendar.DAY_OF_MONTH) >= least) {
                        TimeZone.setDefault(shifted);
                        // The label leaves both loops at once, so the first offset found is kept.
                        break search;
                    }
                }
            }
        }
        CalendarActivity screen = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        TextView title = screen.findViewById(R.id.title);
        // the February of a common year lacks the 29th to the 31st
        String february;
        // "February " is nine characters, so substring(9) is the year. "February 2028" gives 2028
        // % 4 == 0 and the loop steps back further, while "February 2027" stops it.
        while (!(february = title.getText().toString()).startsWith("February") || Integer.parseInt(february.substring(9)) % 4 == 0) {
            screen.findViewById(R.id.left_arrow).performClick();
        }

        screen.findViewById(R.id.header_wrapper).performClick();
        MonthSelectionActivity selection = follow(screen, MonthSelectionActivity.class);
        ListView months = selection.findViewById(R.id.main);
        // The picker offers 120 months and shows the screen's month as the first visible one. The
        // entry four places below is read before the click so it can be compared with the title
        // once the result is handed back.
        assertEquals(120, months.getCount());
        assertEquals(february, months.getItemAtPosition(months.getFirstVisiblePosition()));
        String picked = (String) months.getItemAtPosition(months.getFirstVisiblePosition() + 4);
        shadowOf(months).performItemClick(months.getFirstVisiblePosition() + 4);
        returnResult(selection, screen);
        assertEquals(picked, title.getText().toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void yearListHasTheChosenSchoolsEventsByStartDate() throws Exception {
        // Counts earlier token pushes, so the wait below depends only on this test's two chooses.
        int pushes = portal.received("subscriptions/update-token/").size();
        choose(1201, null);
        choose(1203, null);
        // the app's start: the choosing's background sync ends, then everything loaded is dropped
        await(() -> portal.received("subscriptions/update-token/").size() >= pushes + 2);
        resetApp();
        EventsActivity screen = Robolectric.buildActivity(EventsActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.events);
        // populateItems lays out the rows, so that rows() can read their child views.
        shadowOf(list).populateItems();
        List<Date> starts = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Each item is a pair of an EventDate and its School, and the start dates must come
            // out in ascending order.
            starts.add(((Pair<EventDate, School>) list.getItemAtPosition(i)).first.startDate);
        }
        List<Date> sorted = new ArrayList<>(starts);
        Collections.sort(sorted);
        assertEquals(sorted, starts);
        List<String> rows = rows(list);
        // Sorting the rows makes the comparison ignore their order. Cross country appears twice,
        // once for each of its dates.
        Collections.sort(rows);
        assertEquals(Arrays.asList("Harbourview Primary School: Assembly", "Harbourview Primary School: Cross country",
                "Harbourview Primary School: Cross country", "Harbourview Primary School: Teacher only day", "Riverbend College: Options evening"), rows);

        shadowOf(list).performItemClick(0);
        EventActivity event = follow(screen, EventActivity.class);
        assertEquals(((Pair<EventDate, School>) list.getItemAtPosition(0)).first.getEvent().name, text(event.findViewById(R.id.main), R.id.heading));
    }

    @Test
    public void eventShowsItsDetailRefreshedAndTranslated() throws Exception {
        choose(1201, null);
        // a stale copy, to be refreshed on opening
        Event stored = builder().load(Event.class, "6101");
        stored.name = "Old name";
        stored.version = 1;
        stored.save();
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        ((ViewGroup) calendar.findViewById(R.id.events)).getChildAt(0).performClick();
        EventActivity screen = follow(calendar, EventActivity.class);
        View main = screen.findViewById(R.id.main);
        // await polls the heading until the refresh has replaced Old name.
        await(() -> text(main, R.id.heading).equals("Assembly"));
        // The date line is today in the default locale followed by the event's times, such as "Mon
        // 4 Mar 2030, 9:00 AM - 10:00 AM".
        assertEquals(new SimpleDateFormat("EEE d MMM yyyy", Locale.getDefault()).format(new Date()) + ", 9:00 AM - 10:00 AM", text(main, R.id.date));
        assertEquals("Whole-school assembly in the hall.", text(main, R.id.text));

        screen.findViewById(R.id.translate_button).performClick();
        Activity languages = follow(screen, LanguageSelectionActivity.class);
        // The language picker's result is faked with the code mi. returnResult hands it to the
        // event screen, which then shows the heading and the text with a [mi] prefix.
        languages.setResult(Activity.RESULT_OK, new Intent().putExtra(LanguageSelectionActivity.LANGUAGE_RESULT, "mi"));
        returnResult(languages, screen);
        await(() -> text(main, R.id.heading).equals("[mi] Assembly"));
        assertEquals("[mi] Whole-school assembly in the hall.", text(main, R.id.text));
    }

    /** Stands in for the phone's calendar provider: one event today, 12:00 to 13:00. */
    public static class PhoneCalendar extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] arguments, String order) {
            // Only the hour is set, so minutes and seconds keep their current values.
            Calendar noon = Calendar.getInstance();
            noon.set(Calendar.HOUR_OF_DAY, 12);
            // Integer division drops the milliseconds, so 1712345678901 becomes 1712345678000.
            long start = noon.getTimeInMillis() / 1000 * 1000;
            MatrixCursor cursor = new MatrixCursor(projection);
            // Path segments 2 and 3 of the instances-by-time URI are the range's begin and end in
            // milliseconds. The row is added only when the hour from start overlaps that range.
            if (start < Long.parseLong(uri.getPathSegments().get(3)) && start + DateUtils.HOUR_IN_MILLIS > Long.parseLong(uri.getPathSegments().get(2))) {
                // The six values are matched to the caller's projection by position.
                cursor.addRow(new Object[] {7L, 70L, "Dentist", "Check-up", start, start + DateUtils.HOUR_IN_MILLIS});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] arguments) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] arguments) {
            return 0;
        }
    }

    @Test
    public void personalEventsShowOnlyWithThePermission() throws Exception {
        // Registers PhoneCalendar under the platform calendar authority, so the screen's calendar
        // queries reach it.
        Robolectric.setupContentProvider(PhoneCalendar.class, CalendarContract.AUTHORITY);
        choose(1201, null);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
        CalendarActivity screen = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        // With the permission granted, only today carries the personal-event mark.
        assertEquals(Arrays.asList(today), marked(screen, R.id.has_local_events));
        ViewGroup events = screen.findViewById(R.id.events);
        // The personal row must be the last of the shown day's rows.
        assertEquals("Personal: Dentist", rows(events).get(rows(events).size() - 1));
        events.getChildAt(events.getChildCount() - 1).performClick();
        EventActivity event = follow(screen, EventActivity.class);
        assertEquals("Dentist", text(event.findViewById(R.id.main), R.id.heading));
        // The personal event opens in EventActivity, yet nothing is stored in the database under
        // the ids -7 or -70.
        assertNull(builder().load(EventDate.class, "-7"));
        assertNull(builder().load(Event.class, "-70"));

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CALENDAR);
        // A new screen, built after the denial, must show neither the mark nor the Personal row.
        screen = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        assertEquals(Arrays.asList(), marked(screen, R.id.has_local_events));
        assertFalse(rows(screen.findViewById(R.id.events)).contains("Personal: Dentist"));
    }
}
