/*
 * Round-trips a school built from JSON through save and load, using a fresh Builder on the same
 * database. The checks cover nested notices with attachments, event dates and the absentee form's
 * extra fields.
 */
package com.altarix.model.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.content.Context;

import com.altarix.model.DataController;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class BuilderTest {
    @Test
    public void savedSchoolLoadsBackWithItsRecords() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DataController dataController = new DataController(context, true, false);
        // retrieve gives a school object for id 7 that the JSON below then fills.
        School school = new Builder(context, dataController).retrieve(School.class, "7");
        // org.json accepts the unquoted keys and single-quoted strings used here.
        school.update(new JSONObject("{id: 7, version: 3, name: 'Hill School', hasWof: true,"
                + " notices: [{id: 4, version: 1, heading: 'Trip', date: '2024-05-03 09:30:00', noticeGroupIds: [5],"
                + "  attachments: [{id: 9, label: 'Form', file: 'https://files.example/form.pdf', position: 1}]}],"
                + " events: [{id: 2, version: 1, name: 'Sports day', dates: [{id: 6, startDate: '2024-05-03 09:00:00', endDate: '2024-05-03 15:00:00'}]}],"
                + " absenteeFormExtender: {id: 8, extraFields: [{id: 1, label: 'Class', type: 'DROPDOWN', options: ['A', 'B'], mandatory: true}]}}"));
        school.save();

        School loaded = new Builder(context, dataController).load(School.class, "7");
        // A different instance proves the values below were read back from the database.
        assertNotSame(school, loaded);
        assertEquals(3, loaded.version);
        assertEquals("Hill School", loaded.name);
        assertEquals(true, loaded.hasWof);

        Notice notice = loaded.getNotices().get(0);
        // The date is parsed in the default locale and time zone, so it should equal the stored
        // notice date on any machine.
        Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse("2024-05-03 09:30:00");
        assertEquals(Arrays.asList("Trip", date, Collections.singletonList(5L), "Form"),
                Arrays.asList(notice.heading, notice.date, notice.noticeGroupIds, notice.getAttachments().get(0).getLabel()));

        // Searching from the notice's date finds the sports day, whose date is the same day.
        EventDate eventDate = School.getEventDates(loaded.builder, Collections.singletonList(loaded), date, false).get(0).first;
        assertEquals("Sports day", eventDate.getEvent().name);

        List<ExtraField> fields = loaded.getAbsenteeFormExtender().getExtraFields();
        // options is an array, so it is wrapped as a list to compare by content.
        assertEquals(Arrays.asList("Class", ExtraField.Type.DROPDOWN, Arrays.asList("A", "B"), true),
                Arrays.asList(fields.get(0).label, fields.get(0).type, Arrays.asList(fields.get(0).options), fields.get(0).mandatory));
    }
}
