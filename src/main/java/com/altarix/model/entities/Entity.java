/*
 * Entities hold one record's fields, write them to the local store through output() and save(),
 * and read them back through two update overloads: one for a stored row map and one for a server
 * JSON object. Each subclass calls super first, so id and version are handled here and the
 * subclass adds its own columns. The update(passphrase) promise asks the server for the current
 * version and fetches the full record only when needed. Child collections are kept in step by
 * updateArrayFromJson. LongEntity and StringEntity supply the id storage that getIdString and
 * setIdString use.
 */
package com.altarix.model.entities;

import com.altarix.model.Callback;
import com.altarix.model.Promise;
import com.altarix.model.Request;
import com.altarix.model.SchoolItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of every stored record: a row of getTableName() keyed by id, with the server's version.
 */
public abstract class Entity {
    /**
     * Shared with every call that needs storage or context: save() uses its dataController,
     * delete() and updateArrayFromJson go through it, and update(passphrase) takes its context for
     * requests.
     */
    public final Builder builder;

    /**
     * -1 until the record has been synced with the server.
     */
    public long version = -1;

    public Entity(Builder builder) {
        this.builder = builder;
    }

    public abstract String getTableName();

    public abstract String getIdString();

    public abstract void setIdString(String id);

    /**
     * Returns null in the base class; update(passphrase) passes this URL straight to the first
     * request, so a subclass that syncs itself overrides this and getUpdateUrl together.
     */
    public String getCheckVersionUrl() {
        return null;
    }

    public String getUpdateUrl() {
        return null;
    }

    /**
     * Every value is a string, so version -1 is stored as "-1"; subclasses add their own columns
     * to the map this returns.
     */
    public HashMap<String, String> output() {
        HashMap<String, String> data = new HashMap<>();
        data.put("id", getIdString());
        data.put("version", Long.toString(version));
        return data;
    }

    /**
     * Reads a stored row; keys that are absent or null leave the field unchanged. Version goes
     * through Number, so either an Integer or a Long column value works.
     */
    public void update(Map<String, Object> data) {
        if (data.get("id") != null) setIdString(data.get("id").toString());
        if (data.get("version") != null) version = ((Number) data.get("version")).longValue();
    }

    /**
     * isNull is true for a missing key as well as a JSON null, so a partial server object changes
     * only the fields it carries.
     */
    public void update(JSONObject data) throws JSONException {
        if (!data.isNull("id")) setIdString(data.getString("id"));
        if (!data.isNull("version")) version = data.getLong("version");
    }

    /**
     * Writes the full output() map, including id and version, into this subclass's table.
     */
    public void save() {
        builder.dataController.insert(getTableName(), output());
    }

    public void delete() {
        builder.delete(this);
    }

    /**
     * Uses the same pattern as dateToString, so a stored value reads back to the same second. Text
     * that does not parse gives null rather than an exception.
     */
    Date stringToDate(String dateString) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(dateString);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * A null date gives null, which output() then stores as that column's value.
     */
    String dateToString(Date date) {
        return date == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date);
    }

    /**
     * Creates or updates, stamps and saves one record per JSON item, then deletes the old records
     * missing from the array.
     */
    <T extends Entity> List<T> updateArrayFromJson(Builder builder, Class<T> type, List<T> old, JSONArray array, Callback<T, Void> callback) throws JSONException {
        List<T> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // One entity per JSON object, created or refreshed from that object before the
            // callback sees it.
            T item = builder.createOrUpdate(type, array.getJSONObject(i));
            // The callback runs before save(), so a parent id it sets is part of the stored row.
            callback.call(item);
            item.save();
            items.add(item);
        }
        // contains uses equals, so an old record is kept only when createOrUpdate returned an
        // object equal to it; every other old record is deleted.
        for (T item : old) {
            if (!items.contains(item)) item.delete();
        }
        return items;
    }

    /**
     * Asks the server for its version and, when it differs or this record was never synced,
     * fetches and stores the record.
     */
    public Promise<Void> update(String passphrase) {
        return new Promise<Void>() {
            @Override
            protected void run(PromiseResult result) {
                Map<String, String> fields = new HashMap<>();
                fields.put("id", getIdString());
                // The passphrase is sent only when one is given; the id is always sent.
                if (passphrase != null) fields.put("passphrase", passphrase);
                // Only records that implement SchoolItem pass their school to the requests; all
                // others pass null.
                School school = Entity.this instanceof SchoolItem ? ((SchoolItem) Entity.this).getSchool() : null;

                // A failed version check ends the promise with that error, and the full fetch is
                // never attempted.
                Request.retrieveJson(builder.context, getCheckVersionUrl(), fields, school).catchError(result::failure).then(check -> {
                    if (check.optBoolean("protected")) {
                        result.failure(new ProtectedDataException("A valid passphrase is required"));
                    } else if (version != -1 && check.optLong("version", -1) == version) {
                        result.success(null);
                    } else {
                        Request.retrieveJson(builder.context, getUpdateUrl(), fields, school).catchError(result::failure).then(data -> {
                            if (data.optBoolean("protected")) {
                                result.failure(new ProtectedDataException("A valid passphrase is required"));
                                return;
                            }
                            try {
                                // Dispatches to the subclass's JSON update, so its own fields and
                                // child lists are refreshed too, including the new version.
                                update(data);
                            } catch (JSONException e) {
                                result.failure(e);
                                return;
                            }
                            // Saved only after a successful parse, so a JSONException leaves the
                            // stored row as it was.
                            save();
                            result.success(null);
                        });
                    }
                });
            }
        };
    }

    /**
     * The id is null until it is set. setIdString uses Long.parseLong, so id text that is not a
     * number throws NumberFormatException.
     */
    public static abstract class LongEntity extends Entity {
        public Long id;

        public LongEntity(Builder builder) {
            super(builder);
        }

        @Override
        public String getIdString() {
            // A null id gives a null string, which output() stores in the id column.
            return id == null ? null : id.toString();
        }

        @Override
        public void setIdString(String id) {
            this.id = Long.parseLong(id);
        }
    }

    /**
     * Keeps the id text exactly as it is given, with no parsing.
     */
    public static abstract class StringEntity extends Entity {
        public String id;

        public StringEntity(Builder builder) {
            super(builder);
        }

        @Override
        public String getIdString() {
            return id;
        }

        @Override
        public void setIdString(String id) {
            this.id = id;
        }
    }
}
