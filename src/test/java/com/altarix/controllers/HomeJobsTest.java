/*
 * Walks the home screen and the selection, passphrase, settings, account and zero-data screens
 * against the stub portal, with schools chosen either through the lists or directly by id with
 * choose. Helpers read state without relying on drawn views: list rows are built from the adapter,
 * so tap and checked reach rows off screen, and visible and enabled turn several ids into one list
 * of booleans for a single assertion. The portal records each token update with the host it came
 * in on, which lets tests see where the app sent it. header folds the home header into one string
 * so both schools' layouts can be compared as a set.
 */
package com.altarix.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.altarix.AppTestCase;
import com.altarix.controllers.forms.AbsenteeActivity;
import com.altarix.controllers.forms.InterviewSelectionActivity;
import com.altarix.controllers.school_selection.CountryListActivity;
import com.altarix.controllers.school_selection.LoadingActivity;
import com.altarix.controllers.school_selection.PassphraseActivity;
import com.altarix.controllers.school_selection.PrivacyPolicyActivity;
import com.altarix.controllers.school_selection.RegionListActivity;
import com.altarix.controllers.school_selection.SchoolListActivity;
import com.altarix.controllers.school_selection.SchoolSelectionActivity;
import com.altarix.controllers.settings.AccountActivity;
import com.altarix.controllers.settings.DebugPushNotificationsActivity;
import com.altarix.controllers.settings.SettingsActivity;
import com.altarix.controllers.settings.ZeroDataActivity;
import com.altarix.model.LoginHandler;
import com.altarix.model.SubscriptionHandler;
import com.altarix.model.entities.School;
import com.altarix.nz.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HomeJobsTest extends AppTestCase {
    private static void tap(ListView list, int position) {
        // The row view comes from the adapter rather than the list's children, so a position that
        // is off screen or not yet laid out can still be clicked; the row id passed is always 0.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    private static boolean checked(ListView list, int position) {
        // Each call builds a new row view, so the checked state reflects the adapter's data rather
        // than a recycled view.
        return ((CheckedTextView) list.getAdapter().getView(position, null, list).findViewById(R.id.item_name)).isChecked();
    }

    private static <T extends Activity> T tapThrough(Activity from, int view, Class<T> type) {
        from.findViewById(view).performClick();
        return follow(from, type);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<Boolean> visible(Activity activity, int... ids) {
        List<Boolean> visible = new ArrayList<>();
        // Only VISIBLE counts as true; INVISIBLE and GONE both give false.
        for (int id : ids) visible.add(activity.findViewById(id).getVisibility() == View.VISIBLE);
        return visible;
    }

    private static List<Boolean> enabled(Activity activity, int... ids) {
        List<Boolean> enabled = new ArrayList<>();
        for (int id : ids) enabled.add(activity.findViewById(id).isEnabled());
        return enabled;
    }

    private int tokenUpdates() {
        return portal.received("subscriptions/update-token/").size();
    }

    /**
     * The host the token update after the first given number was sent to.
     */
    private String hostAfter(int updates) {
        // Waits for more than updates records and reads the one at index updates, the first one
        // after the count taken earlier: with 3 before, it waits for a fourth and returns the host
        // of index 3.
        await(() -> tokenUpdates() > updates);
        return (String) portal.received("subscriptions/update-token/").get(updates).get(":host");
    }

    /**
     * Name, whether it shows, link tile, whether that tile works, logo holder and logo widths, background alpha.
     */
    private static String header(MainActivity home) {
        View name = home.findViewById(R.id.school_name);
        // Example from the tests: "Kowhai Grove School 0 Check In false 151 84 0.1", where
        // visibility 0 is VISIBLE and 8 is GONE, and a width of -2 is WRAP_CONTENT.
        return String.join(" ", ((TextView) name).getText(), "" + name.getVisibility(), ((TextView) home.findViewById(R.id.link_tile_label)).getText(),
                "" + home.findViewById(R.id.check_in).isEnabled(), "" + home.findViewById(R.id.logo_holder).getLayoutParams().width,
                "" + home.findViewById(R.id.logo).getLayoutParams().width, "" + home.findViewById(R.id.background).getAlpha());
    }

    @Test
    public void choosesAProtectedAndAPrivacySchoolThenCyclesThem() {
        // With no school saved, home goes on to school selection by itself.
        MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();
        SchoolSelectionActivity selection = follow(start, SchoolSelectionActivity.class);
        CountryListActivity countries = tapThrough(selection, R.id.choose_button, CountryListActivity.class);
        ListView countryList = countries.findViewById(R.id.main);
        // Three countries are listed at first; searching "riverbend" leaves a single row.
        await(() -> countryList.getAdapter().getCount() == 3);
        ((SearchView) countries.findViewById(R.id.search_bar)).setQuery("riverbend", true);
        await(() -> countryList.getAdapter().getCount() == 1);
        tap(countryList, 0);
        // Tapping that row grows the list to four rows with row 3 checked; a second tap on row 0
        // then opens its regions.
        assertEquals(4, countryList.getAdapter().getCount());
        assertTrue(checked(countryList, 3));
        tap(countryList, 0);
        RegionListActivity regions = follow(countries, RegionListActivity.class);
        ListView regionList = regions.findViewById(R.id.main);
        await(() -> regionList.getAdapter().getCount() == 2);
        tap(regionList, 0);
        SchoolListActivity schools = follow(regions, SchoolListActivity.class);
        ListView schoolList = schools.findViewById(R.id.main);
        await(() -> schoolList.getAdapter().getCount() == 2);
        // The second school of the first region is chosen, and its row shows as checked.
        tap(schoolList, 1);
        assertTrue(checked(schoolList, 1));
        schools.findViewById(R.id.done_button).performClick();
        returnResult(schools, regions);
        returnResult(regions, countries);
        returnResult(countries, selection);
        // This school needs its privacy policy accepted before loading begins.
        PrivacyPolicyActivity privacy = follow(selection, PrivacyPolicyActivity.class);
        privacy.findViewById(R.id.continue_button).performClick();
        returnResult(privacy, selection);
        LoadingActivity loading = follow(selection, LoadingActivity.class);
        await(() -> shadowOf(loading).peekNextStartedActivity() != null);
        // Loading stops at half progress and starts the passphrase screen, because this school is
        // protected.
        await(() -> ((ProgressBar) loading.findViewById(R.id.progress_bar)).getProgress() == 50);
        PassphraseActivity passphrase = follow(loading, PassphraseActivity.class);
        ((EditText) passphrase.findViewById(R.id.passphrase_field)).setText("kowhai-42");
        passphrase.findViewById(R.id.unlock_button).performClick();
        await(passphrase::isFinishing);
        // The passphrase result goes back to loading, which then finishes and returns its own
        // result to selection.
        returnResult(passphrase, loading);
        await(loading::isFinishing);
        returnResult(loading, selection);

        MainActivity home = follow(selection, MainActivity.class);
        // With two schools chosen, next_school is shown.
        assertEquals(View.VISIBLE, home.findViewById(R.id.next_school).getVisibility());
        // A set is used because which school home shows first is not fixed; each pass waits for
        // one of the two expected headers, records it and pages on, so both must be seen.
        Set<String> expected = new HashSet<>(Arrays.asList("Kowhai Grove School 0 Check In false 151 84 0.1", "Riverbend College 8 Timetable true -2 195 0.7"));
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            await(() -> expected.contains(header(home)));
            seen.add(header(home));
            // The name stays white for both schools.
            assertEquals(Color.WHITE, ((TextView) home.findViewById(R.id.school_name)).getCurrentTextColor());
            home.findViewById(R.id.next_school).performClick();
        }
        assertEquals(expected, seen);
    }

    @Test
    public void removesChosenSchoolsFoundBySearchOrRegion() throws Exception {
        // Two schools are chosen directly, the second with its passphrase.
        choose(1201, null);
        choose(1202, "kowhai-42");
        MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingsActivity settings = tapThrough(start, R.id.settings, SettingsActivity.class);
        SchoolSelectionActivity selection = tapThrough(settings, R.id.select_schools_cell, SchoolSelectionActivity.class);
        CountryListActivity countries = tapThrough(selection, R.id.choose_button, CountryListActivity.class);
        ListView countryList = countries.findViewById(R.id.main);
        // With schools already chosen the country list starts with five rows rather than three.
        await(() -> countryList.getAdapter().getCount() == 5);
        ((SearchView) countries.findViewById(R.id.search_bar)).setQuery("harbourview", true);
        await(() -> countryList.getAdapter().getCount() == 1);
        // The search hit for Harbourview is already checked, showing the earlier choice.
        assertTrue(checked(countryList, 0));
        tap(countryList, 0);
        tap(countryList, 0);
        RegionListActivity regions = follow(countries, RegionListActivity.class);
        ListView regionList = regions.findViewById(R.id.main);
        await(() -> regionList.getAdapter().getCount() == 2);
        tap(regionList, 0);
        SchoolListActivity schools = follow(regions, SchoolListActivity.class);
        ListView schoolList = schools.findViewById(R.id.main);
        await(() -> schoolList.getAdapter().getCount() == 2);
        // Of the two schools in this region, only the one chosen earlier is checked.
        assertEquals(Arrays.asList(false, true), Arrays.asList(checked(schoolList, 0), checked(schoolList, 1)));
        tap(schoolList, 1);
        // Tapping the checked school clears its check.
        assertFalse(checked(schoolList, 1));
        tap(schoolList, 1);
        schools.findViewById(R.id.done_button).performClick();
        returnResult(schools, regions);
        returnResult(regions, countries);
        returnResult(countries, selection);

        MainActivity home = follow(selection, MainActivity.class);
        assertEquals("Kowhai Grove School", text(home, R.id.school_name));
        // Only one school remains, so next_school is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.next_school).getVisibility());
        // The database holds one selected school after the removal.
        assertEquals(1, School.getSelected(builder()).size());
    }

    @Test
    public void asksForAChangedPassphraseUntilItIsRight() throws Exception {
        School school = choose(1202, "kowhai-42");
        // choose stored kowhai-42; the saved passphrase is changed to kowhai-41 so home asks for
        // the passphrase again.
        school.setPassphrase("kowhai-41");
        // with the calendar allowed, home asks for no permission, so the next screen is the passphrase's
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for home to start its next screen, the passphrase screen here.
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        PassphraseActivity passphrase = follow(home, PassphraseActivity.class);
        EditText field = passphrase.findViewById(R.id.passphrase_field);
        TextView error = passphrase.findViewById(R.id.error_label);
        field.setText("kowhai-41");
        passphrase.findViewById(R.id.unlock_button).performClick();
        // The old passphrase is refused: the error shows and the screen stays open.
        await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("Passphrase is incorrect", error.getText().toString());
        assertFalse(passphrase.isFinishing());
        field.setText("kowhai-42");
        passphrase.findViewById(R.id.unlock_button).performClick();
        await(passphrase::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(passphrase).getResultCode());
        returnResult(passphrase, home);
        // The accepted passphrase is saved back onto the same School object.
        assertEquals("kowhai-42", school.getPassphrase());
    }

    @Test
    public void homeTilesAndBadgesFollowTheChosenSchools() throws Exception {
        // The tile and badge ids are listed in the same order as the boolean lists asserted below.
        int[] tiles = {R.id.newsletter, R.id.permission, R.id.interviews, R.id.check_in};
        int[] badges = {R.id.unread_notices_icon, R.id.undread_permissions_icon, R.id.unread_newsletter_icon, R.id.unread_settings_icon};
        choose(1204, null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        assertEquals("Tui Valley Kindergarten", text(home, R.id.school_name));
        // For the kindergarten only the check-in tile is enabled.
        assertEquals(Arrays.asList(false, false, false, true), enabled(home, tiles));
        assertEquals(Arrays.asList(true, false, false, true), visible(home, badges));
        // With one school next_school is GONE, and the logo holder is INVISIBLE rather than GONE.
        assertEquals(Arrays.asList(View.GONE, View.INVISIBLE), Arrays.asList(home.findViewById(R.id.next_school).getVisibility(), home.findViewById(R.id.logo_holder).getVisibility()));
        // Without calendar permission home requests it, and READ_CALENDAR is the first permission
        // asked for.
        assertEquals(Manifest.permission.READ_CALENDAR, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        home.findViewById(R.id.absentee).performClick();
        // For this school, absentee opens a web form through a chooser rather than an in-app
        // screen.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("https://media.portal.example/absence/1204.html", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        home.findViewById(R.id.check_in).performClick();
        // The check-in page carries the school id and this install's device token.
        assertEquals("https://console.schoolportal.example/Check-In/?id=1204&key=" + SubscriptionHandler.instance(home).getDeviceToken(),
                shadowOf(home).getNextStartedActivity().getDataString());

        choose(1201, null);
        // Pausing and resuming makes home pick up the newly chosen school.
        controller.pause().resume();
        assertEquals(Arrays.asList(false, true, true, true), enabled(home, tiles));
        assertEquals(Arrays.asList(true, true, false, true), visible(home, badges));
        home.findViewById(R.id.next_school).performClick();
        assertEquals("Harbourview Primary School", text(home, R.id.school_name));
        assertEquals(Arrays.asList(true, true, true, true), visible(home, badges));
        // The logo holder's width is set after the school changes, so the test waits until it is
        // 151.
        await(() -> home.findViewById(R.id.logo_holder).getLayoutParams().width == 151);
        home.findViewById(R.id.interviews).performClick();
        // For Harbourview, interviews and absentee open the in-app screens instead.
        assertEquals(InterviewSelectionActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.absentee).performClick();
        assertEquals(AbsenteeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Setting the flag makes the next resume show the corruption dialog; its neutral button
        // leads to the flag being cleared.
        builder().dataController.databaseCorrupted = true;
        controller.pause().resume();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Database Corrupted", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        await(() -> !builder().dataController.databaseCorrupted);
    }

    @Test
    public void aDatabaseThatCannotBeUpgradedIsResetAndStillStoresSchools() throws Exception {
        // A database file at version 1 is made before the app opens it, so the app finds an old
        // version it cannot upgrade.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(RuntimeEnvironment.getApplication().getDatabasePath("db.sqlite"), null);
        old.setVersion(1);
        old.close();
        choose(1201, null);
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Database Corrupted", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // After the reset the chosen school is still stored.
        assertEquals(1, School.getSelected(builder()).size());
    }

    @Test
    public void zeroDataModeSendsThroughTheSchoolsZeroDataHost() throws Exception {
        // The count is taken before choosing, so hostAfter reads the update that this choice
        // sends.
        int updates = tokenUpdates();
        choose(1201, null);
        // In normal mode the token update goes to the main console host.
        assertEquals("www.console.example", hostAfter(updates));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingsActivity settings = tapThrough(home, R.id.settings, SettingsActivity.class);
        DebugPushNotificationsActivity debug = tapThrough(settings, R.id.debug_push_notifications_cell, DebugPushNotificationsActivity.class);
        ListView groups = debug.findViewById(R.id.table);
        assertEquals("1.0", ((TextView) debug.findViewById(R.id.app_version).findViewById(R.id.value)).getText().toString());
        assertEquals(1, groups.getAdapter().getCount());
        // The debug screen shows the app version and the one notice group the school has.
        assertEquals("Whole School (3401)", ((TextView) groups.getAdapter().getView(0, null, groups).findViewById(R.id.value)).getText().toString());

        ZeroDataActivity zeroData = tapThrough(settings, R.id.zero_data_cell, ZeroDataActivity.class);
        assertTrue(visible(zeroData, R.id.available_for_all_label).get(0));
        // Turning zero data on sends the next token update, made when 1204 is chosen, to the
        // zero-data host.
        zeroData.findViewById(R.id.zero_data_checkbox).performClick();
        updates = tokenUpdates();
        choose(1204, null);
        assertEquals("zero.portal.example", hostAfter(updates));

        zeroData = tapThrough(settings, R.id.zero_data_cell, ZeroDataActivity.class);
        // With Tui Valley also chosen, zero data is no longer available for every school, and Tui
        // Valley is named as unavailable.
        assertEquals(Arrays.asList(false, true), visible(zeroData, R.id.available_for_all_label, R.id.available_for_some_group));
        assertEquals("Tui Valley Kindergarten", text(zeroData, R.id.unavailable_schools_label));
        // Turning zero data off again sends the next update back to the main host.
        zeroData.findViewById(R.id.zero_data_checkbox).performClick();
        updates = tokenUpdates();
        choose(1202, "kowhai-42");
        assertEquals("www.console.example", hostAfter(updates));
    }

    @Test
    public void aFailedListDownloadEndsItsLoadingAndShowsTheError() {
        MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();
        SchoolSelectionActivity selection = follow(start, SchoolSelectionActivity.class);
        CountryListActivity countries = tapThrough(selection, R.id.choose_button, CountryListActivity.class);
        ListView countryList = countries.findViewById(R.id.main);
        await(() -> countryList.getAdapter().getCount() == 3);
        // The default proxy selector is process-wide, so it is kept here and restored in finally
        // for the tests that follow.
        ProxySelector direct = ProxySelector.getDefault();
        // the network drops: each request goes to a proxy that isn't there
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", 9)));
        try {
            tap(countryList, 0);
            RegionListActivity regions = follow(countries, RegionListActivity.class);
            await(() -> ShadowDialog.getLatestDialog() != null);
            // After the failed region download, the loading view is hidden and an error dialog is
            // shown.
            assertEquals(View.GONE, regions.findViewById(R.id.loading).getVisibility());
            ShadowDialog.getLatestDialog().dismiss();
            // Opening the country list again also fails, hides its loading view and shows the
            // connection message.
            CountryListActivity again = tapThrough(selection, R.id.choose_button, CountryListActivity.class);
            await(() -> ShadowDialog.getLatestDialog().isShowing());
            assertEquals(View.GONE, again.findViewById(R.id.loading).getVisibility());
            assertEquals("Something went wrong connecting to the server",
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        } finally {
            ProxySelector.setDefault(direct);
        }
    }

    @Test
    public void aSchoolWithoutNoticeGroupsOrAnImageSuffixIsChosenAndShown() throws Exception {
        School school = choose(1206, null);
        // The test waits until the background image file exists before the saved record is
        // changed.
        await(() -> school.getBackground().exists());
        // a stale copy, for the refresh on opening to replace
        school.name = "Old name";
        school.version = 0;
        school.save();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opening home fetches the school again, and the current name replaces "Old name".
        await(() -> text(home, R.id.school_name).equals("Pukeko Flat School"));
    }

    @Test
    public void logsInWithTheEmailedCodeAndOut() throws Exception {
        choose(1201, null);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        AccountActivity account = tapThrough(tapThrough(home, R.id.settings, SettingsActivity.class), R.id.account_cell, AccountActivity.class);
        TextView button = account.findViewById(R.id.button);
        ((EditText) account.findViewById(R.id.email)).setText("parent@example.com");
        button.performClick();
        // The first tap sends the email address, after which the code field shows.
        await(() -> visible(account, R.id.code_group).get(0));
        EditText code = account.findViewById(R.id.code);
        code.setText("wrong");
        button.performClick();
        await(() -> visible(account, R.id.error_message).get(0));
        assertEquals("That code is not correct", text(account, R.id.error_message));
        // codeFor gives the code the stub portal issued for that address.
        code.setText(portal.codeFor("parent@example.com"));
        button.performClick();
        await(() -> visible(account, R.id.details_group).get(0));
        assertEquals("parent@example.com", text(account, R.id.email_label));
        // Settings opened from home again shows the logged-in account.
        SettingsActivity settings = tapThrough(home, R.id.settings, SettingsActivity.class);
        assertEquals("Account: parent@example.com", text(settings, R.id.account_text));

        // The same button now logs out: the email form returns and no email is stored.
        button.performClick();
        assertTrue(visible(account, R.id.email_group).get(0));
        assertNull(LoginHandler.Companion.getLoggedInEmail(account));
    }
}
