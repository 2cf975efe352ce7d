/*
 * Server events are stored in "events" with a name, information and the organisation id, and each
 * event owns the EventDate rows whose event_id matches its own id. Those rows are loaded lazily,
 * replaced from a JSON "dates" array, and deleted before the event itself. getUserEventDates reads
 * the device calendar for one day and builds in-memory Event and EventDate pairs with negated ids,
 * none of them saved. It keeps them in a static map so getUserEventDate can find them later by id.
 * Translation finds the source language from the text and requests a translation from the server
 * by id.
 */
package com.altarix.model.entities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.CalendarContract;

import androidx.core.content.ContextCompat;

import com.altarix.model.Promise;
import com.altarix.model.Request;
import com.altarix.model.SchoolItem;
import com.altarix.model.Translatable;
import com.altarix.model.Url;
import com.altarix.model.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calendar event of a school. Events from the phone's own calendar live only in memory, with
 * negative ids.
 */
public class Event extends Entity.LongEntity implements Translatable, SchoolItem {
    /**
     * Static, so it is shared by all builders and threads, and every access locks on it. An entry
     * is added or replaced each time a day is read, and the shown code never removes one.
     */
    private static final Map<Long, EventDate> userEventDates = new HashMap<>();

    public String name = "";

    public String information = "";

    /**
     * Written and read as the organisation_id column; getSchool loads the school it refers to.
     */
    Long schoolId;
    private School school;

    /**
     * Null until getDates loads it or a JSON update with "dates" replaces it.
     */
    private List<EventDate> dates;

    public Event(Builder builder) {
        super(builder);
    }

    /**
     * The phone's calendar events overlapping the given day; none without READ_CALENDAR.
     */
    public static List<EventDate> getUserEventDates(Builder builder, Date date) {
        List<EventDate> output = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(builder.context, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            return output;
        }

        // Moves to local midnight of the given day and then forward one day. The query below ends
        // one millisecond before the next midnight, so it covers 00:00:00.000 to 23:59:59.999 of
        // that day.
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long start = day.getTimeInMillis();
        day.add(Calendar.DAY_OF_MONTH, 1);

        // The column order here fixes the cursor indexes used below: 0 instance, 1 event, 2 title,
        // 3 description, 4 begin, 5 end.
        String[] projection = { CalendarContract.Instances._ID, CalendarContract.Instances.EVENT_ID, CalendarContract.Instances.TITLE, CalendarContract.Instances.DESCRIPTION, CalendarContract.Instances.BEGIN, CalendarContract.Instances.END };
        Cursor cursor = CalendarContract.Instances.query(builder.context.getContentResolver(), projection, start, day.getTimeInMillis() - 1);
        // The query can return null, for example when the provider is unavailable, so an empty
        // list is returned in that case.
        if (cursor == null) {
            return output;
        }

        while (cursor.moveToNext()) {
            Event event = new Event(builder);
            // Calendar ids are negated, so event 12 becomes -12 and instance 40 becomes -40;
            // getUserEventDate looks them up under these negated ids.
            event.id = -cursor.getLong(1);
            // A null title or description becomes "", which keeps name and information non-null as
            // in stored events.
            event.name = cursor.getString(2) == null ? "" : cursor.getString(2);
            event.information = cursor.getString(3) == null ? "" : cursor.getString(3);

            EventDate eventDate = new EventDate(builder);
            eventDate.id = -cursor.getLong(0);
            eventDate.eventId = event.id;
            // Setting event directly means getEvent returns this in-memory object and never looks
            // it up in the table.
            eventDate.event = event;
            eventDate.startDate = new Date(cursor.getLong(4));
            eventDate.endDate = new Date(cursor.getLong(5));

            synchronized (userEventDates) {
                userEventDates.put(eventDate.id, eventDate);
            }
            output.add(eventDate);
        }
        cursor.close();
        return output;
    }

    /**
     * Only finds dates that getUserEventDates has read earlier in this process; any other id gives
     * null.
     */
    public static EventDate getUserEventDate(long id) {
        synchronized (userEventDates) {
            return userEventDates.get(id);
        }
    }

    @Override
    public School getSchool() {
        // A null schoolId gives null without a load. Once loaded, the school is cached for the
        // life of this object.
        if (schoolId == null) return null;
        if (school == null) {
            school = this.builder.load(School.class, schoolId.toString());
        }

        return school;
    }

    /**
     * Cached after the first load, so dates saved later by another object do not show up here. A
     * JSON update replaces the cache.
     */
    List<EventDate> getDates() {
        if (dates == null) {
            List<String> conditions = new ArrayList<>();
            conditions.add("event_id = " + this.id);
            dates = this.builder.loadAll(EventDate.class, conditions);
        }
        return dates;
    }

    @Override
    public String getTableName() {
        return "events";
    }

    @Override
    public String getCheckVersionUrl() {
        return Url.EVENT_VERSION;
    }

    @Override
    public String getUpdateUrl() {
        return Url.EVENT_UPDATE;
    }

    @Override
    public HashMap<String, String> output() {
        HashMap<String, String> data = super.output();
        data.put("name", name);
        data.put("information", information);
        data.put("organisation_id", schoolId == null ? null : schoolId.toString());
        return data;
    }

    @Override
    public void update(Map<String, Object> data) {
        super.update(data);
        if (data.get("name") != null) this.name = (String) data.get("name");
        if (data.get("information") != null) this.information = (String) data.get("information");
        // The stored value must come back as a Long, or the cast throws.
        if (data.get("organisation_id") != null) this.schoolId = (Long) data.get("organisation_id");
    }

    @Override
    public void update(JSONObject data) throws JSONException {
        super.update(data);
        if (!data.isNull("name")) this.name = data.getString("name");
        if (!data.isNull("information")) this.information = data.getString("information");
        if (!data.isNull("dates")) {
            this.dates = updateArrayFromJson(this.builder, EventDate.class, getDates(), data.getJSONArray("dates"), eventDate -> {
                // Stamps each date with this event's id before updateArrayFromJson saves it, so
                // the stored event_id links it back here.
                eventDate.eventId = this.id;
                return null;
            });
        }
    }

    @Override
    public void delete() {
        // Deletes the dates first, so no event_dates row is left pointing at a deleted event.
        for (EventDate eventDate : getDates()) {
            eventDate.delete();
        }
        super.delete();
    }

    @Override
    public Promise<String> getOriginalLanguage() {
        // Name and information are joined with " | " so that language detection sees both.
        return Utility.getLanguage(this.name + " | " + this.information);
    }

    @Override
    public Promise<JSONObject> translateTo(String language) {
        HashMap<String, String> params = new HashMap<>();
        // Long.toString unboxes id, so the id must be set before translating.
        params.put("id", Long.toString(this.id));
        params.put("language", language);
        return Request.retrieveJson(this.builder.context, Url.EVENT_TRANSLATE, params, this.getSchool());
    }
}
