/*
 * Opens the app's SQLite database and offers generic row access, with each row handled as a map
 * from column name to value. The constructor either opens a file through the inner helper, which
 * creates the schema from a raw SQL script or migrates it step by step, or builds a private
 * in-memory database from the same scripts. When a file migration throws, the helper deletes the
 * file, opens a fresh one and sets the corrupted flag, which tells the constructor to keep the
 * connections the helper already stored. Reads go through the read connection and writes through
 * the write connection, both picked by one synchronized getter.
 */
package com.altarix.model;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.altarix.nz.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads data from the database.
 */
public class DataController {
    private static final String DATABASE_NAME = "db.sqlite";
    /**
     * SQLiteOpenHelper calls onUpgrade whenever the stored version is below this number, so it has
     * to match the highest oldVersion threshold in onUpgrade. A fresh file gets this version
     * straight after onCreate, with no migration steps, so the initialisation script must already
     * produce the full schema for this version.
     */
    private static final int DATABASE_VERSION = 56;
    
    /**
     * Shared instance, created lazily by getStandard and then returned on every later call.
     */
    private static DataController standard;
    
    /**
     * The first call fixes the setup for the whole process: an on-disk database built from the
     * initialisation script. Any context passed on later calls is ignored.
     */
    public static DataController getStandard(Context context) {
        if (standard == null) {
            standard = new DataController(context, false, false);
        }
        
        return standard;
    }
    
    /**
     * On disk these come from the helper. In memory both point at one database object, so reads
     * see writes straight away.
     */
    private SQLiteDatabase readConnection;
    private SQLiteDatabase writeConnection;
    private final Context context;
    /**
     * Becomes true only when the upgrade path starts below version 16, and that step runs no SQL.
     * This class sets the flag but never clears it.
     */
    public boolean triggerNotificationMigration = false;
    /**
     * Set inside OpenHelper.onUpgrade while getReadableDatabase is still running, so the
     * constructor can read it right after that call returns.
     */
    public boolean databaseCorrupted = false;

    /**
     * Chooses which raw script onCreate runs, and in memory whether the migrations are replayed
     * afterwards.
     */
    private final boolean useOriginal;

    /**
     * useMemory chooses a private database that exists only for this instance's lifetime.
     * useOriginal chooses the raw script, as onCreate describes.
     */
    public DataController(Context context, boolean useMemory, boolean useOriginal) {
        this.context = context.getApplicationContext();
        this.useOriginal = useOriginal;

        if (!useMemory) {
            OpenHelper helper = new OpenHelper(context);
            // Opening the database here is what makes SQLiteOpenHelper run onCreate for a new
            // file, or onUpgrade for an older version, before this call returns.
            SQLiteDatabase readable = helper.getReadableDatabase();
            // A failed upgrade has already opened the recovery's connections (OpenHelper.onUpgrade).
            if (!databaseCorrupted) {
                readConnection = readable;
                writeConnection = helper.getWritableDatabase();
            }
            
        } else {
            // A null path gives an in-memory database. SQLiteOpenHelper isn't involved, so the
            // schema is built by calling onCreate directly below.
            writeConnection = SQLiteDatabase.create(null);
            readConnection = writeConnection;
            onCreate(writeConnection);
            
            // Upgrading with useOriginal false would try to add columns that the initialisation
            // script already creates, so onUpgrade runs only for the original script.
            if (useOriginal) {
                // For an in-memory database built from the original script, every migration from
                // version 21 up to DATABASE_VERSION is replayed, so the result matches a database
                // upgraded from that version on disk.
                onUpgrade(writeConnection, 21, DATABASE_VERSION);
            }
        }
    }
    
    /**
     * Reads the chosen raw script in full and runs it one statement at a time. The script may use
     * ';' only as a statement separator, because the text is split on every semicolon, including
     * any inside string literals.
     */
    public void onCreate(SQLiteDatabase connection) {
        // For example, useOriginal false runs R.raw.initialisation, which is the script used for
        // fresh installs through getStandard.
        int resourceId = useOriginal ? R.raw.original : R.raw.initialisation;
        InputStream inputStream = context.getResources().openRawResource(resourceId);

        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder builder = new StringBuilder();
            String line;

            // Lines are joined again with newlines so that a statement spread over several lines
            // stays whole until the split on ';'.
            while ((line = reader.readLine()) != null) {
                builder.append(line);
                builder.append("\n");
            }

            for (String statement: builder.toString().split(";")) {
                // Skips the blank pieces that the split produces, such as the whitespace after the
                // last ';'.
                if (!statement.trim().isEmpty()) {
                    connection.execSQL(statement);
                }
            }

        } catch (IOException e) {
            // Any read failure is rethrown as an Error, so the caller never gets a half-built
            // schema back quietly.
            throw new Error("Setting up database failed");
        }

        try {
            inputStream.close();

        } catch (IOException e) {
            throw new Error("Error closing input stream");
        }
    }
    
    /**
     * Each block runs when oldVersion is below its threshold, and the blocks run in ascending
     * order, so every step newer than the stored version is applied. newVersion is never read. For
     * example, oldVersion 50 runs the blocks for 51, 52, 53, 54, 55 and 56 and skips everything
     * earlier. Thresholds jump in places (26 to 28, 28 to 35, 41 to 43), so a database at 27 still
     * runs the '< 28' block.
     */
    public void onUpgrade(SQLiteDatabase connection, int oldVersion, int newVersion) {
        if (oldVersion < 2) {
            connection.execSQL("ALTER TABLE contacts ADD ordering INTEGER");
        }
        
        if (oldVersion < 3) {
            connection.execSQL("CREATE INDEX adverts_date ON adverts(start_date, end_date)");
            
            // The table is dropped before it is created so this step still works if an event_dates
            // table already exists. Its rows are lost and are fetched again on the next sync.
            connection.execSQL("DROP TABLE IF EXISTS event_dates");
            connection.execSQL("CREATE TABLE event_dates(id INTEGER PRIMARY KEY, end_date NUMERIC, start_date NUMERIC, version INTEGER, event_id INTEGER)");
            connection.execSQL("CREATE INDEX event_dates_event_id ON event_dates(event_id)");
            connection.execSQL("CREATE INDEX event_dates_date ON event_dates(start_date, end_date)");
            
            // Setting version to -1 marks every row as never synced, so the next update fetches
            // those records again and fills in the new columns.
            connection.execSQL("UPDATE organisations SET version = -1");
        }
        
        if (oldVersion < 4) {
            // Resets the sync marker on every synced table at once, so the whole dataset is
            // fetched again.
            connection.execSQL("UPDATE adverts SET version = -1");
            connection.execSQL("UPDATE contacts SET version = -1");
            connection.execSQL("UPDATE events SET version = -1");
            connection.execSQL("UPDATE event_dates SET version = -1");
            connection.execSQL("UPDATE images SET version = -1");
            connection.execSQL("UPDATE notice_groups SET version = -1");
            connection.execSQL("UPDATE notices SET version = -1");
            connection.execSQL("UPDATE organisations SET version = -1");
        }
        
        if (oldVersion < 5) {
            connection.execSQL("ALTER TABLE organisations ADD logo_type TEXT");
        }
        
        if (oldVersion < 6) {
            connection.execSQL("ALTER TABLE notice_groups ADD password TEXT");
        }
        
        if (oldVersion < 7) {
            connection.execSQL("ALTER TABLE notices ADD file TEXT");
        }
        
        if (oldVersion < 8) {
            // Same drop-then-create pattern as event_dates, which gives an empty
            // permission_activities table with an index for lookups by organisation.
            connection.execSQL("DROP TABLE IF EXISTS permission_activities");
            connection.execSQL("CREATE TABLE permission_activities(id INTEGER PRIMARY KEY, name TEXT, date TEXT, version INTEGER, organisation_id INTEGER)");
            connection.execSQL("CREATE INDEX permission_activities_organisation_id ON permission_activities(organisation_id)");
        }
        
        if (oldVersion < 9) {
            connection.execSQL("ALTER TABLE permission_activities ADD details TEXT");
            connection.execSQL("ALTER TABLE permission_activities ADD read INTEGER");
            connection.execSQL("ALTER TABLE notices ADD read INTEGER");
        }
        
        if (oldVersion < 10) {
            // SQLite at this step can't drop columns in place, so each table is renamed, rebuilt
            // with the new columns and filled from the old copy. The copy turns image id
            // references into the matching image url.
            connection.execSQL("ALTER TABLE adverts RENAME TO adverts_old");
            connection.execSQL("CREATE TABLE adverts(id INTEGER PRIMARY KEY, banner_image TEXT, end_date NUMERIC, full_screen_image TEXT, name TEXT, start_date NUMERIC, version INTEGER, contact_id INTEGER, organisation_id INTEGER)");
            // Both joins are LEFT JOINs, so an advert without a banner or full-screen image is
            // still copied, with NULL in that url column.
            connection.execSQL("INSERT INTO adverts(id, banner_image, end_date, full_screen_image, name, start_date, version, contact_id, organisation_id) SELECT adverts_old.id, banner_images.url, adverts_old.end_date, full_screen_images.url, adverts_old.name, adverts_old.start_date, adverts_old.version, adverts_old.contact_id, adverts_old.organisation_id FROM adverts_old LEFT JOIN images AS banner_images ON adverts_old.banner_image_id = banner_images.id LEFT JOIN images AS full_screen_images ON adverts_old.full_screen_image_id = full_screen_images.id");
            connection.execSQL("DROP TABLE adverts_old");
            
            connection.execSQL("ALTER TABLE organisations RENAME TO organisations_old");
            connection.execSQL("CREATE TABLE organisations(id INTEGER PRIMARY KEY, absent_subject TEXT, background TEXT, colour TEXT, logo TEXT, logo_type TEXT, name TEXT, newsletter_url TEXT, timezone TEXT, version INTEGER, absent_contact_id INTEGER, primary_contact_id INTEGER)");
            // background isn't in the column list, so it starts as NULL. Every row gets the same
            // fixed colour and timezone literals, and version 0, which triggers a refetch.
            connection.execSQL("INSERT INTO organisations(id, absent_subject, colour, logo, logo_type, name, newsletter_url, timezone, version, absent_contact_id, primary_contact_id) SELECT organisations_old.id, organisations_old.absent_subject, '#1eaaeb', images.url, organisations_old.logo_type, organisations_old.name, organisations_old.newsletter_url, 'UTC', 0, organisations_old.absent_contact_id, organisations_old.primary_contact_id FROM organisations_old LEFT JOIN images ON organisations_old.logo_id = images.id");
            connection.execSQL("DROP TABLE organisations_old");
            
            // images can only be dropped here, after both rebuilt tables have read their urls from
            // it.
            connection.execSQL("DROP TABLE images");
        }
        
        if (oldVersion < 12) {
            connection.execSQL("UPDATE notices SET version = -1");
            connection.execSQL("UPDATE notice_groups SET version = -1");
            connection.execSQL("UPDATE organisations SET version = -1");
        }
        
        if (oldVersion < 13) {
            connection.execSQL("UPDATE adverts SET version = -1");
            connection.execSQL("UPDATE notices SET version = -1");
            connection.execSQL("UPDATE notice_groups SET version = -1");
            connection.execSQL("UPDATE organisations SET version = -1");
        }
        
        if (oldVersion < 14) {
            connection.execSQL("ALTER TABLE organisations ADD portal_url TEXT");
            connection.execSQL("ALTER TABLE permission_activities ADD external_url TEXT");
            
            connection.execSQL("UPDATE permission_activities SET version = -1");
            connection.execSQL("UPDATE organisations SET version = -1");
        }
        
        if (oldVersion < 15) {
            connection.execSQL("ALTER TABLE permission_activities ADD request_transport INTEGER");
        }
        
        if (oldVersion < 16) {
            // This migration step is only recorded in the flag. No SQL runs here.
            triggerNotificationMigration = true;
        }
        
        if (oldVersion < 17) {
            connection.execSQL("DROP TABLE IF EXISTS interviews");
            connection.execSQL("CREATE TABLE interviews(id INTEGER PRIMARY KEY, name TEXT, version INTEGER, organisation_id INTEGER)");
            connection.execSQL("CREATE INDEX interviews_organisation_id ON interviews(organisation_id)");
            
            connection.execSQL("UPDATE organisations SET version = -1");
        }
        
        if (oldVersion < 18) {
            connection.execSQL("ALTER TABLE organisations ADD newsletter_read INTEGER");
        }
        
        if (oldVersion < 19) {
            connection.execSQL("ALTER TABLE organisations ADD interviews_url TEXT");
        }
        
        if (oldVersion < 20) {
            connection.execSQL("ALTER TABLE permission_activities ADD notice_group_id INTEGER");
            connection.execSQL("CREATE INDEX permission_activities_notice_group_id ON permission_activities(notice_group_id)");
        }
        
        if (oldVersion < 21) {
            connection.execSQL("ALTER TABLE notice_groups ADD read INTEGER");
        }
        
        if (oldVersion < 22) {
            connection.execSQL("ALTER TABLE organisations ADD no_absentee_form INTEGER");
        }
        
        if (oldVersion < 23) {
            // Both new tables are dropped first so that a table left over from an earlier attempt
            // doesn't make CREATE TABLE fail.
            connection.execSQL("DROP TABLE IF EXISTS extra_fields");
            connection.execSQL("CREATE TABLE extra_fields(id INTEGER PRIMARY KEY, default_value TEXT, label TEXT, type TEXT, version INTEGER, form_extender_id INTEGER)");
            connection.execSQL("CREATE INDEX extra_fields_form_extender_id ON extra_fields(form_extender_id)");
            
            connection.execSQL("DROP TABLE IF EXISTS form_extenders");
            connection.execSQL("CREATE TABLE form_extenders(id INTEGER PRIMARY KEY, version INTEGER)");
            
            connection.execSQL("ALTER TABLE interviews ADD form_extender_id INTEGER");
            connection.execSQL("CREATE INDEX interviews_form_extender_id ON interviews(form_extender_id)");
            connection.execSQL("UPDATE interviews SET version = -1");
            
            connection.execSQL("ALTER TABLE organisations ADD absentee_form_extender_id INTEGER");
            connection.execSQL("UPDATE organisations SET version = -1");
            // Indexes on the contact and form-extender ids support joins from organisations to
            // those rows.
            connection.execSQL("CREATE INDEX organisations_absent_contact_id ON organisations(absent_contact_id)");
            connection.execSQL("CREATE INDEX organisations_primary_contact_id ON organisations(primary_contact_id)");
            connection.execSQL("CREATE INDEX organisations_absentee_form_extender_id ON organisations(absentee_form_extender_id)");
            
            connection.execSQL("ALTER TABLE permission_activities ADD form_extender_id INTEGER");
            connection.execSQL("UPDATE permission_activities SET version = -1");
            connection.execSQL("CREATE INDEX permission_activities_form_extender_id ON permission_activities(form_extender_id)");
        }
        
        if (oldVersion < 24) {
            connection.execSQL("ALTER TABLE notice_groups ADD is_default INTEGER");
            connection.execSQL("CREATE INDEX notice_groups_is_default ON notice_groups(is_default)");
            connection.execSQL("CREATE INDEX notice_groups_read ON notice_groups(read)");
            connection.execSQL("UPDATE notice_groups SET version = -1");
            
            connection.execSQL("CREATE INDEX notices_read ON notices(read)");
        }
        
        if (oldVersion < 25) {
            connection.execSQL("ALTER TABLE organisations ADD has_wof INTEGER");
            connection.execSQL("UPDATE organisations SET version = -1");
        }
        
        if (oldVersion < 26) {
            connection.execSQL("ALTER TABLE organisations ADD no_contact_tracing INTEGER");
            connection.execSQL("UPDATE organisations SET version = -1");
        }
        
        if (oldVersion < 28) {
            connection.execSQL("ALTER TABLE notices ADD school_id INTEGER");
            connection.execSQL("ALTER TABLE notices ADD notice_group_ids TEXT");
            connection.execSQL("CREATE INDEX notices_school_id ON notices(school_id)");
            // Copies the single group link into the new list column, using '' when there is no
            // group, and takes school_id from that group's organisation_id. For example, a notice
            // in group 4, where group 4 belongs to organisation 9, gets notice_group_ids '4' and
            // school_id 9. A notice with no matching group gets NULL school_id.
            connection.execSQL("UPDATE notices SET version = -1, notice_group_ids = CASE WHEN notice_group_id IS NULL THEN '' ELSE notice_group_id END, school_id = (SELECT organisation_id FROM notice_groups WHERE notice_groups.id = notices.notice_group_id)");
        }

        if (oldVersion < 35) {
            connection.execSQL("UPDATE organisations SET version = -1");
            connection.execSQL("UPDATE notice_groups SET version = -1");
            connection.execSQL("UPDATE notices SET version = -1");
        }
        
        if (oldVersion < 36) {
            connection.execSQL("ALTER TABLE notices ADD pinned INTEGER");
            connection.execSQL("UPDATE organisations SET version = -1");
            connection.execSQL("UPDATE notice_groups SET version = -1");
            connection.execSQL("UPDATE notices SET version = -1");

        }
        
        if (oldVersion < 37) {
            connection.execSQL("ALTER TABLE organisations ADD classroom_names TEXT");
            connection.execSQL("UPDATE organisations SET version = -1");
        }
        
        if (oldVersion < 38) {
            connection.execSQL("ALTER TABLE permission_activities ADD removed_fields TEXT");
            connection.execSQL("UPDATE organisations SET version = -1");
            connection.execSQL("UPDATE permission_activities SET version = -1");
        }
        
        if (oldVersion < 39) {
            connection.execSQL("ALTER TABLE permission_activities ADD notice_group_ids TEXT");
            // Same conversion as the notices step above: a single notice_group_id becomes the text
            // list, and '' is used when it is NULL.
            connection.execSQL("UPDATE permission_activities SET version = -1, notice_group_ids = CASE WHEN notice_group_id IS NULL THEN '' ELSE notice_group_id END");
        }
        
        if (oldVersion < 40) {
            connection.execSQL("ALTER TABLE notice_groups ADD parent_id INTEGER");
            connection.execSQL("UPDATE notice_groups SET version = -1");
        }
        
        if (oldVersion < 41) {
            connection.execSQL("ALTER TABLE permission_activities ADD attachment TEXT");
            connection.execSQL("UPDATE organisations SET version = -1");
            connection.execSQL("UPDATE permission_activities SET version = -1");
        }
        
        if (oldVersion < 43) {
            connection.execSQL("ALTER TABLE organisations ADD link_tile_url TEXT");
            connection.execSQL("ALTER TABLE organisations ADD link_tile_label TEXT");
            connection.execSQL("UPDATE organisations SET version = -1");
        }
        
        if (oldVersion < 44) {
            connection.execSQL("ALTER TABLE organisations ADD absentee_reasons TEXT");
            connection.execSQL("UPDATE organisations SET version = -1");
        }
        
        if (oldVersion < 45) {
            connection.execSQL("ALTER TABLE extra_fields ADD mandatory INTEGER");
            connection.execSQL("UPDATE extra_fields SET version = -1");
            connection.execSQL("UPDATE form_extenders SET version = -1");
            connection.execSQL("UPDATE interviews SET version = -1");
            connection.execSQL("UPDATE permission_activities SET version = -1");
            connection.execSQL("UPDATE organisations SET version = -1");
        }
        
        if (oldVersion < 46) {
            connection.execSQL("ALTER TABLE organisations ADD absentee_url TEXT");
            connection.execSQL("UPDATE organisations SET version = -1");
        }
        
        if (oldVersion < 47) {
            connection.execSQL("ALTER TABLE organisations ADD hide_name INTEGER");
            connection.execSQL("UPDATE organisations SET version = -1");
        }
        
        if (oldVersion < 48) {
            connection.execSQL("UPDATE organisations SET version = -1");
            connection.execSQL("UPDATE form_extenders SET version = -1");
            connection.execSQL("UPDATE extra_fields SET version = -1");
            connection.execSQL("UPDATE interviews SET version = -1");
            connection.execSQL("UPDATE permission_activities SET version = -1");
        }
        
        if (oldVersion < 49) {
            // IF NOT EXISTS lets table and index creation pass when they already exist. The INSERT
            // below still adds one row per notice every time this block runs.
            connection.execSQL("CREATE TABLE IF NOT EXISTS notice_attachments(id INTEGER PRIMARY KEY, label TEXT, file TEXT, notice_id INTEGER, position INTEGER, version INTEGER)");
            connection.execSQL("CREATE INDEX IF NOT EXISTS notices_attachments_notice_id ON notice_attachments(notice_id)");
            // Moves each notice's file into an attachment at position 1 with version -1. The id is
            // left out, so SQLite assigns one. Notices whose file is NULL still get a row, with a
            // NULL file.
            connection.execSQL("INSERT INTO notice_attachments(label, file, notice_id, position, version) SELECT 'Attachment', file, id, 1, -1 FROM notices");
            connection.execSQL("UPDATE notices SET version = -1");
            connection.execSQL("UPDATE organisations SET version = -1");
        }
        
        if (oldVersion < 50) {
            connection.execSQL("ALTER TABLE notices ADD reply_email TEXT");
            connection.execSQL("UPDATE notices SET version = -1");
            connection.execSQL("UPDATE organisations SET version = -1");
        }
        
        if (oldVersion < 51) {
            connection.execSQL("ALTER TABLE organisations ADD restrict_form_submissions INTEGER");
            connection.execSQL("UPDATE organisations SET version = -1");
        }
        
        if (oldVersion < 52) {
            connection.execSQL("ALTER TABLE organisations ADD zero_data_url TEXT");
            connection.execSQL("UPDATE organisations SET version = -1");
        }

        if (oldVersion < 53) {
            connection.execSQL("CREATE TABLE absentee_reasons (id INTEGER PRIMARY KEY, label TEXT, more_info_label TEXT, more_info_required INTEGER, request_more_info INTEGER, version INTEGER, school_id INTEGER)");
            connection.execSQL("CREATE INDEX absentee_reasons_school_id ON absentee_reasons(school_id)");
            
            connection.execSQL("UPDATE organisations SET version = -1");
        }

        if (oldVersion < 54) {
            connection.execSQL("ALTER TABLE extra_fields ADD options TEXT");
            connection.execSQL("UPDATE extra_fields SET version = -1");
            connection.execSQL("UPDATE form_extenders SET version = -1");
            connection.execSQL("UPDATE interviews SET version = -1");
            connection.execSQL("UPDATE organisations SET version = -1");
            connection.execSQL("UPDATE permission_activities SET version = -1");
        }

        if (oldVersion < 55) {
            // All three new interview tables are dropped first, then recreated empty and indexed
            // by school or schedule for lookups.
            connection.execSQL("DROP TABLE IF EXISTS interview_schedules");
            connection.execSQL("CREATE TABLE interview_schedules(id INTEGER PRIMARY KEY, end_date NUMERIC, title TEXT, start_date NUMERIC, version INTEGER, school_id INTEGER, form_extender_id INTEGER)");
            connection.execSQL("CREATE INDEX interview_schedules_school_id ON interview_schedules(school_id)");

            connection.execSQL("DROP TABLE IF EXISTS interview_schedule_teacher_links");
            // A link table with no primary key, joining schedules to teachers by id. Both columns
            // are indexed so it can be searched from either side.
            connection.execSQL("CREATE TABLE interview_schedule_teacher_links(schedule_id INTEGER, teacher_id INTEGER)");
            connection.execSQL("CREATE INDEX interview_schedule_teacher_links_schedule_id ON interview_schedule_teacher_links(schedule_id)");
            connection.execSQL("CREATE INDEX interview_schedule_teacher_links_teacher_id ON interview_schedule_teacher_links(teacher_id)");

            connection.execSQL("DROP TABLE IF EXISTS interview_teachers");
            connection.execSQL("CREATE TABLE interview_teachers(id INTEGER PRIMARY KEY, name TEXT, version INTEGER, school_id INTEGER)");
            connection.execSQL("CREATE INDEX interview_teachers_school_id ON interview_teachers(school_id)");

            connection.execSQL("UPDATE organisations SET version = -1");
        }

        if (oldVersion < 56) {
            // Unlike the other tables, global_advert_links uses a TEXT primary key. The tabs and
            // newlines in the string are ignored by SQLite.
            connection.execSQL("" +
                    "	CREATE TABLE global_advert_links\n" +
                    "	(\n" +
                    "		id TEXT PRIMARY KEY,\n" +
                    "		website_override TEXT,\n" +
                    "		version INTEGER,\n" +
                    "		advert_id INTEGER,\n" +
                    "		school_id INTEGER\n" +
                    "	)\n");

            connection.execSQL("CREATE INDEX global_advert_links_school_id ON global_advert_links(school_id)");
            connection.execSQL("CREATE INDEX global_advert_links_advert_id ON global_advert_links(advert_id)");

            // SQLite matches table names regardless of case, so this resets the organisations
            // table like the earlier steps.
            connection.execSQL("UPDATE ORGANISATIONS SET version = -1");
        }

    }
    
    /**
     * Synchronized so that a thread which has just read the connection fields sees the values
     * stored by the upgrade recovery or by the constructor.
     */
    private synchronized SQLiteDatabase getConnection(boolean write) {
        return write ? writeConnection : readConnection;
    }
    
    /**
     * Turns the current cursor row into a map from column name to value. Integers come back as
     * Long, floats as Double, text as String and blobs as byte[]; NULL is stored as a null entry,
     * and if two columns share a name the later one wins.
     */
    private Map<String, Object> map(Cursor cursor) {
        Map<String, Object> output = new HashMap<String, Object>();
        
        // Columns are read by position, and cursor.getType gives the storage class of this row's
        // value, so the same column can map to different Java types from row to row.
        for (int i = 0; i < cursor.getColumnNames().length; i++) {
            String column = cursor.getColumnNames()[i];
            Object value;
            
            switch (cursor.getType(i)) {
            case Cursor.FIELD_TYPE_INTEGER:
                value = cursor.getLong(i);
                break;
                
            case Cursor.FIELD_TYPE_FLOAT:
                value = cursor.getDouble(i);
                break;
                
            case Cursor.FIELD_TYPE_STRING:
                value = cursor.getString(i);
                break;
                
            case Cursor.FIELD_TYPE_BLOB:
                value = cursor.getBlob(i);
                break;
                
            default:
                value = null;
                break;
            }
            
            output.put(column, value);
        }
        
        return output;
    }
    
    /**
     * Runs one SQL statement on the write connection and returns nothing. Any error from SQLite is
     * passed up to the caller.
     */
    public void run(String query) {
        getConnection(true).execSQL(query);
    }
    
    /**
     * Runs raw SQL without bound arguments and returns every row, in cursor order. An empty result
     * gives an empty list.
     */
    public Collection<Map<String, Object>> loadAll(String query) {
        Collection<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        
        Cursor cursor = getConnection(false).rawQuery(query, null);
        // On an empty result this returns false and getCount is 0, so the loop below never reads a
        // row.
        cursor.moveToFirst();
        
        for (int i = 0; i < cursor.getCount(); i++) {
            items.add(map(cursor));
            cursor.moveToNext();
        }
        
        cursor.close();
        return items;
    }
    
    /**
     * Each condition is a raw SQL fragment, joined with AND and inserted into the query as it is.
     * conditions must not be null. For example, table notices with conditions ["read = 0",
     * "school_id = 3"] becomes "SELECT * FROM notices WHERE read = 0 AND school_id = 3", and an
     * empty collection selects the whole table.
     */
    public Collection<Map<String, Object>> loadAll(String tableName, Collection<String> conditions) {
        String query = "SELECT * FROM " + tableName;
        
        if (conditions.size() > 0) {
            query += " WHERE " + TextUtils.join(" AND ", conditions);
        }
        
        return loadAll(query);
    }
    
    /**
     * Returns the first row whose id equals the bound id, or null when there is none. The id is
     * bound as a parameter, so only the table name is inserted into the SQL text.
     */
    public Map<String, Object> load(String id, String tableName) {
        String query = "SELECT * FROM " + tableName + " WHERE id = ? LIMIT 1";
        Cursor cursor = getConnection(false).rawQuery(query, new String[] { id });
        Map<String, Object> value = null;
        
        if(cursor.getCount() > 0) {
            cursor.moveToFirst();
            value = map(cursor);
        }
        
        cursor.close();
        return value;
    }
    
    /**
     * Uses REPLACE, so an existing row with the same primary key is deleted and replaced by a new
     * one. Columns missing from values then fall back to their defaults and are not kept from the
     * old row. values needs at least one entry, because the column list comes only from its keys.
     */
    public void insert(String table, Map<String, String> values) {
        List<String> bindings = new ArrayList<String>();
        List<String> keys = new ArrayList<String>();
        List<String> data = new ArrayList<String>();
        
        // keys, data and bindings are filled in the same pass, so position i means the same column
        // in all three, whatever order the map iterates in.
        for (Map.Entry<String, String> entry: values.entrySet()) {
            keys.add(entry.getKey());
            data.add(entry.getValue());
            bindings.add("?");
        }
        
        // For example, {id: "5", name: "A"} gives "REPLACE INTO table(id, name) VALUES(?, ?)" and
        // binds "5" and "A" in that order.
        String query = "REPLACE INTO " + table + "(" + TextUtils.join(", ", keys) + ") VALUES(" + TextUtils.join(", ", bindings) + ")";
        SQLiteStatement statement = getConnection(true).compileStatement(query);
        
        for (int i = 0; i < data.size(); i++) {
            String value = data.get(i);
            
            // Bind indexes start at 1, hence i + 1. Every value is bound as text or NULL, and
            // SQLite's column affinity converts numeric text for INTEGER and NUMERIC columns.
            if (value == null) {
                statement.bindNull(i + 1);
                
            } else {
                statement.bindString(i + 1, value);
            }
        }
        
        statement.execute();
        statement.close();
    }
    
    /**
     * Changes only the listed columns of the row with this id. An id that matches no row updates
     * nothing and raises no error.
     */
    public void update(String id, String table, Map<String, String> values) {
        List<String> bindings = new ArrayList<String>();
        List<String> data = new ArrayList<String>();
        
        for (Map.Entry<String, String> entry: values.entrySet()) {
            bindings.add(entry.getKey() + " = ?");
            data.add(entry.getValue());
        }
        
        String query = "UPDATE " + table + " SET " + TextUtils.join(", ", bindings) + " WHERE id = ?";
        // The id is added after every value so that it lands on the last '?', the one in the WHERE
        // clause. For example, {name: "X"} with id "7" gives "UPDATE table SET name = ? WHERE id =
        // ?" and binds "X" and then "7".
        data.add(id);
        
        SQLiteStatement statement = getConnection(true).compileStatement(query);
        
        for (int i = 0; i < data.size(); i++) {
            String value = data.get(i);
            
            if (value == null) {
                statement.bindNull(i + 1);
                
            } else {
                statement.bindString(i + 1, value);
            }
        }
        
        statement.execute();
        statement.close();
    }
    
    /**
     * Deletes by bound id, then reads the row back to check. An id that was never present passes,
     * because load returns null for it.
     */
    public void delete(String id, String table) {
        String query = "DELETE FROM " + table + " WHERE id = ?";
        getConnection(true).execSQL(query, new String[] { id });
        
        if (load(id, table) != null) {
            // An Error is thrown, not an exception, when the row is still there after the DELETE.
            throw new Error("Delete does not appear to have taken");
        }
    }
    
    /**
     * Inner so that its callbacks can run this controller's schema code and, during recovery,
     * store new connections on the controller.
     */
    private class OpenHelper extends SQLiteOpenHelper {        
        public OpenHelper(Context context) {
            // The null factory makes SQLite use its default cursor factory. The name and version
            // constants decide which file is opened and when onUpgrade runs.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase connection) {
            DataController.this.onCreate(connection);
        }
        
        @Override
        public void onUpgrade(SQLiteDatabase connection, int oldVersion, int newVersion) {
            // A failing migration step throws SQLException here, partway through the steps, and
            // that leads to the recovery below.
            try {
                DataController.this.onUpgrade(connection, oldVersion, newVersion);
                
            } catch (SQLException exception) {
                // Removes the database file so that the new helper below starts from scratch and
                // runs onCreate.
                DataController.this.context.deleteDatabase(getDatabaseName());
                
                // The new helper's connections are stored on the controller straight away, because
                // the constructor skips its own assignment once databaseCorrupted is true.
                OpenHelper helper = new OpenHelper(DataController.this.context);
                DataController.this.readConnection = helper.getReadableDatabase();
                DataController.this.writeConnection = helper.getWritableDatabase();
                
                // Set last, after both recovery connections are stored, so the flag is only true
                // once the controller already holds them.
                DataController.this.databaseCorrupted = true;
            }
        }
    }
}
