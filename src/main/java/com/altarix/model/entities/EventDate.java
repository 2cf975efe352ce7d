/*
 * Each occurrence of an event is stored in event_dates with start and end times and the owning
 * event's id. Dates are written and read as text through Entity's shared format. The owning event
 * is resolved lazily, and formatDate renders the range for display. Server JSON uses camelCase
 * date keys, while the stored row uses snake_case columns.
 */
package com.altarix.model.entities;

import com.altarix.model.Url;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One occurrence of an event, from startDate to endDate.
 */
public class EventDate extends Entity.LongEntity {
    /**
     * Both dates default to creation time, so they are non-null until a parse fails and sets one
     * to null.
     */
    public Date startDate = new Date();

    public Date endDate = new Date();

    public Long eventId;
    /**
     * A cache for getEvent; getUserEventDates fills it directly for calendar events.
     */
    Event event;

    public EventDate(Builder builder) {
        super(builder);
    }

    /**
     * For a user event this is its in-memory Event; otherwise the stored one, or null if missing.
     */
    public Event getEvent() {
        if (event == null && eventId != null) {
            event = this.builder.load(Event.class, eventId.toString());
        }
        return event;
    }

    /**
     * E.g. "Fri 3 May 2024, 9:00 AM - 3:00 PM", or with both days when the range spans several.
     */
    public String formatDate() {
        // A date left null by a failed parse gives an empty string instead of an exception.
        if (startDate == null || endDate == null) return "";
        SimpleDateFormat day = new SimpleDateFormat("EEE d MMM yyyy", Locale.getDefault());
        SimpleDateFormat time = new SimpleDateFormat("h:mm a", Locale.getDefault());
        String start = day.format(startDate) + ", " + time.format(startDate);
        // Compares the formatted day text, so a range within one calendar day prints the date
        // once; otherwise both dates are printed.
        if (day.format(startDate).equals(day.format(endDate))) {
            return start + " - " + time.format(endDate);
        }
        return start + " - " + day.format(endDate) + ", " + time.format(endDate);
    }

    @Override
    public String getTableName() {
        return "event_dates";
    }

    @Override
    public String getCheckVersionUrl() {
        return Url.EVENT_DATE_VERSION;
    }

    @Override
    public String getUpdateUrl() {
        return Url.EVENT_DATE_UPDATE;
    }

    @Override
    public HashMap<String, String> output() {
        HashMap<String, String> data = super.output();
        data.put("start_date", dateToString(startDate));
        data.put("end_date", dateToString(endDate));
        data.put("event_id", eventId == null ? null : eventId.toString());
        return data;
    }

    @Override
    public void update(Map<String, Object> data) {
        super.update(data);
        if (data.get("start_date") != null) this.startDate = stringToDate((String) data.get("start_date"));
        if (data.get("end_date") != null) this.endDate = stringToDate((String) data.get("end_date"));
        // The stored value must come back as a Long, or the cast throws.
        if (data.get("event_id") != null) this.eventId = (Long) data.get("event_id");
    }

    @Override
    public void update(JSONObject data) throws JSONException {
        // eventId is not read from JSON; Event's update sets it in its updateArrayFromJson
        // callback. A date that does not parse becomes null.
        super.update(data);
        if (!data.isNull("startDate")) this.startDate = stringToDate(data.getString("startDate"));
        if (!data.isNull("endDate")) this.endDate = stringToDate(data.getString("endDate"));
    }
}
