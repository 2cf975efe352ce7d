/*
 * Drives the app from its launcher screen through school selection to the home screen.
 * Start.launch brings the app to the first screen that starts nothing further, and pick chooses
 * list rows once their adapters hold enough entries. The second test walks the country, region and
 * school lists, hands each screen's result back to the screen that opened it, innermost first, and
 * then checks the home header and two of its tiles.
 */
package com.altarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.altarix.controllers.MainActivity;
import com.altarix.controllers.school_selection.CountryListActivity;
import com.altarix.controllers.school_selection.LoadingActivity;
import com.altarix.controllers.school_selection.RegionListActivity;
import com.altarix.controllers.school_selection.SchoolListActivity;
import com.altarix.controllers.school_selection.SchoolSelectionActivity;
import com.altarix.nz.R;

import org.junit.Test;

public class StartTest extends AppTestCase {
    /**
     * Clicks a row by position once the list's own adapter has loaded; the list is the view with
     * id main in every selection screen used here.
     */
    private static void pick(Activity list, int position) {
        ListView items = list.findViewById(R.id.main);
        // The click waits until the adapter holds more than position rows, so picking row 0 needs
        // at least one row and a click never lands on an empty or still-loading list.
        await(() -> items.getAdapter().getCount() > position);
        shadowOf(items).performItemClick(position);
    }

    @Test
    public void startWithNoSchoolReachesSchoolSelection() throws Exception {
        // With no school chosen, the chain of screens launch follows ends at school selection.
        assertEquals(SchoolSelectionActivity.class, Start.launch().getClass());
    }

    @Test
    public void choosingASchoolFromTheStartShowsItOnHome() throws Exception {
        Activity selection = Start.launch();
        selection.findViewById(R.id.choose_button).performClick();
        CountryListActivity countries = follow(selection, CountryListActivity.class);
        pick(countries, 0);
        RegionListActivity regions = follow(countries, RegionListActivity.class);
        pick(regions, 0);
        SchoolListActivity schools = follow(regions, SchoolListActivity.class);
        pick(schools, 0);
        // Done confirms the picked school, and results then go back in reverse order of opening:
        // schools to regions, regions to countries, countries to selection.
        schools.findViewById(R.id.done_button).performClick();
        returnResult(schools, regions);
        returnResult(regions, countries);
        returnResult(countries, selection);
        LoadingActivity loading = follow(selection, LoadingActivity.class);
        // The loading screen finishes on its own, and its result is returned only after that, so
        // selection can go on to home.
        await(loading::isFinishing);
        returnResult(loading, selection);

        MainActivity home = follow(selection, MainActivity.class);
        assertEquals("Harbourview Primary School", ((TextView) home.findViewById(R.id.school_name)).getText().toString());
        assertTrue(home.findViewById(R.id.newsletter).isEnabled());
        assertTrue(home.findViewById(R.id.permission).isEnabled());
    }
}
