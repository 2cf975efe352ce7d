/*
 * Represents one school record that is stored locally through a Builder, synced from server JSON,
 * and also holds which schools the user has selected and which one is current. Static methods
 * fetch countries, regions and school listings through Request.retrieveJson promises, and keep the
 * selection in private SharedPreferences as a set of selected ids plus a current id, cached in the
 * static fields selected and current. addToSelected, removeFromSelected and setCurrent write those
 * preferences and reset or replace the caches, and getSelected and getCurrent rebuild them on
 * demand. Instance getters lazily load related records by this school's id and cache them;
 * update(JSONObject) reconciles those caches with server data, while output and update(Map)
 * convert the fields to and from stored columns. fullDownload and update(Context, boolean) chain
 * the passphrase-bearing server update with downloading any missing images.
 */
package com.altarix.model.entities;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.altarix.model.CollectionMethods;
import com.altarix.model.Image;
import com.altarix.model.Promise;
import com.altarix.model.Request;
import com.altarix.model.SchoolItem;
import com.altarix.model.SerializablePair;
import com.altarix.model.SubscriptionHandler;
import com.altarix.model.Utility;

import de.adorsys.android.securestoragelibrary.SecureStorageException;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to store all School data.
 * This class is passed around the app to provide all relevant data.
 */
@SuppressWarnings("unused")
public class School extends Entity.LongEntity implements SchoolItem {
    /**
     * Preference key for a single selected school id, read by getSelected as an int only when the
     * selected-id set is empty; a nonzero value found there is copied into the set through
     * addToSelected.
     */
    private static final String SINGLE_SELECTED_SCHOOL = "organisation";
    /**
     * Key for the string set of selected school ids; whether this set is empty decides hasSelected
     * and whether getCurrent returns null.
     */
    private static final String SELECTED_SCHOOLS = "selectedOrganisations";
    /**
     * Name of the private SharedPreferences file that holds every selection key in this class.
     */
    private static final String PREFERENCES_IDENTIFIER = "organisationPreferences";
    /**
     * Key for the long id of the current school, written by setCurrent and validated against the
     * selected set in getCurrent.
     */
    private static final String CURRENT_SCHOOL = "currentOrganisation";

    /**
     * Process-wide cache of the current school; getCurrent fills it, setCurrent replaces it, and
     * removeFromSelected clears it when the removed school is the cached one.
     */
    private static School current = null;
    /**
     * Cache of the selected schools built by getSelected; addToSelected and removeFromSelected set
     * it back to null so the next getSelected rereads preferences.
     */
    private static List<School> selected = null;
    /**
     * Opened once by getSharedPreferences and then reused, whatever context later callers pass.
     */
    private static SharedPreferences preferences = null;

    /**
     * This is the table and endpoint postfix for a School record.
     *
     * @return The String used for the table name and endpoint.
     */
    @Override
    public String getTableName() {
        return "organisations";
    }

    /**
     * This is the endpoint URL for checking if the version of this record is the most recent one.
     *
     * @return The url.
     */
    @Override
    public String getCheckVersionUrl() {
        return "https://www.console.altarix.com/json/organisation/version/";
    }

    /**
     * This is the endpoint URL for updating all records of this type.
     *
     * @return The url.
     */
    @Override
    public String getUpdateUrl() {
        return "https://www.console.altarix.com/json/organisation/update/";
    }

    /**
     * Construction passes straight to the entity base; the field defaults declared below stay in
     * place until one of the update methods overwrites them.
     */
    public School(Builder builder) {
        super(builder);
    }

    /**
     * Resolves the server's country list as label and id pairs in server order. The request
     * carries the current school, which is null when nothing is selected; request errors fail the
     * promise, and a reply without a "countries" array or an entry lacking "label" or an integer
     * "id" fails it with the JSONException, discarding any pairs already parsed.
     */
    public static Promise<List<SerializablePair<String, Integer>>> listCountries(Builder builder) {
        return new Promise<List<SerializablePair<String, Integer>>>() {
            @Override
            protected void run(PromiseResult result) {
                Map<String, String> parameters = new HashMap<>();
                parameters.put("asArray", "1");
                Request.retrieveJson(builder.context, "https://www.console.altarix.com/json/country/list/", parameters, School.getCurrent(builder))
                        .catchError(result::failure)
                        .then(jsonObject -> {
                            List<SerializablePair<String, Integer>> output = new ArrayList<>();
                            try {
                                JSONArray countryArray = jsonObject.getJSONArray("countries");
                                // An empty array resolves the promise with an empty list rather
                                // than failing it.
                                for (int i = 0; i < countryArray.length(); i ++) {
                                    JSONObject countryData = countryArray.getJSONObject(i);
                                    String label = countryData.getString("label");
                                    int id = countryData.getInt("id");
                                    output.add(new SerializablePair<>(label, id));
                                }
                                result.success(output);
                            } catch (JSONException e) {
                                result.failure(e);
                            }
                        });
            }
        };
    }

    /**
     * Works like listCountries but sends the country id and reads the "regions" array of the
     * reply; the same parsing rules and failure cases apply.
     */
    public static Promise<List<SerializablePair<String, Integer>>> listRegions(Builder builder, final int country) {
        return new Promise<List<SerializablePair<String, Integer>>>() {
            @Override
            protected void run(PromiseResult result) {
                Map<String, String> parameters = new HashMap<>();
                parameters.put("id", Integer.toString(country));
                parameters.put("asArray", "1");
                Request.retrieveJson(builder.context, "https://www.console.altarix.com/json/country/regions/", parameters, School.getCurrent(builder))
                        .catchError(result::failure)
                        .then(jsonObject -> {
                            List<SerializablePair<String, Integer>> output = new ArrayList<>();
                            try {
                                JSONArray regionArray = jsonObject.getJSONArray("regions");
                                for (int i = 0; i < regionArray.length(); i ++) {
                                    JSONObject regionData = regionArray.getJSONObject(i);
                                    String label = regionData.getString("label");
                                    int id = regionData.getInt("id");
                                    output.add(new SerializablePair<>(label, id));
                                }
                                result.success(output);
                            } catch (JSONException e) {
                                result.failure(e);
                            }
                        });
            }
        };
    }

    /**
     * Converts server listing objects into Listing values. Entries whose "name" is missing or JSON
     * null are skipped, so three entries with a null second name yield two listings. Server
     * listings never carry a passphrase; the only shown source of a non-null one is
     * generateListing.
     */
    private static List<Listing> getListingsFrom(JSONArray listings) throws JSONException {
        List<Listing> output = new ArrayList<>();
        for (int i = 0; i < listings.length(); i ++) {
            JSONObject schoolData = listings.getJSONObject(i);
            if (!schoolData.isNull("name")) {
                // "id", "requiresPassphrase" and "requiresPrivacyPolicyAgreement" must all be
                // present with the right types, otherwise the exception aborts the whole
                // conversion and the caller's promise fails.
                output.add(new Listing(
                        schoolData.getLong("id"),
                        schoolData.getString("name"),
                        schoolData.getBoolean("requiresPassphrase"),
                        schoolData.getBoolean("requiresPrivacyPolicyAgreement"),
                        null
                ));
            }
        }
        return output;
    }

    /**
     * Searches listings by free-text keywords; the reply goes through getListingsFrom, so one
     * malformed entry fails the whole search instead of being dropped.
     */
    public static Promise<List<Listing>> search(Builder builder, final String keywords) {
        return new Promise<List<Listing>>() {
            @Override
            protected void run(PromiseResult result) {
                Map<String, String> parameters = new HashMap<>();
                parameters.put("keywords", keywords);
                Request.retrieveJson(builder.context, "https://www.console.altarix.com/json/organisation/search/", parameters, School.getCurrent(builder))
                        .catchError(result::failure)
                        .then(jsonObject -> {
                            try {
                                result.success(getListingsFrom(jsonObject.getJSONArray("listings")));
                            } catch (JSONException e) {
                                result.failure(e);
                            }
                        });
            }
        };
    }

    /**
     * Lists the schools of one region id, parsed the same way as search results.
     */
    public static Promise<List<Listing>> list(Builder builder, final int region) {
        return new Promise<List<Listing>>() {
            @Override
            protected void run(PromiseResult result) {
                Map<String, String> parameters = new HashMap<>();
                parameters.put("id", Integer.toString(region));
                Request.retrieveJson(builder.context, "https://www.console.altarix.com/json/region/organisations/", parameters, School.getCurrent(builder))
                        .catchError(result::failure)
                        .then(jsonObject -> {
                            try {
                                result.success(getListingsFrom(jsonObject.getJSONArray("listings")));
                            } catch (JSONException e) {
                                result.failure(e);
                            }
                        });
            }
        };
    }

    /**
     * Delegates to Event.getUserEventDates; getEventDates appends these with a null school to mark
     * them as local.
     */
    public static List<EventDate> getLocalEventDates(Builder builder, Date date) {
        return Event.getUserEventDates(builder, date);
    }

    /**
     * Synchronized so two threads arriving while the field is null don't both open the
     * preferences; after the first call the context argument has no effect.
     */
    private static synchronized SharedPreferences getSharedPreferences(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(PREFERENCES_IDENTIFIER, Context.MODE_PRIVATE);
        }
        return preferences;
    }

    /**
     * Collects event dates overlapping the given day for the given schools. A date qualifies when
     * it starts no later than the day's last second and ends no earlier than its first, so an
     * event spanning several days appears on each of them. Filtering by school happens in memory,
     * and event dates whose event can't be loaded are skipped. The result lists school events
     * first, then optional local ones.
     */
    public static List<Pair<EventDate, School>> getEventDates(Builder builder, List<School> schools, Date date, boolean includeLocalEvents) {
        // The fixed time text in each pattern pins the bounds to the first and last second of the
        // date's day in the device's time zone.
        String dateEnd = new SimpleDateFormat("yyyy-MM-dd 23:59:59", Locale.getDefault()).format(date);
        String dateStart = new SimpleDateFormat("yyyy-MM-dd 00:00:00", Locale.getDefault()).format(date);

        List<String> conditions = new ArrayList<>();
        conditions.add("start_date <= '" + dateEnd + "'");
        conditions.add("end_date >= '" + dateStart + "'");
        List<EventDate> allInRange = builder.loadAll(EventDate.class, conditions);

        // Collecting the ids into a set lets each event date be matched without scanning the
        // schools list again.
        Set<Long> schoolIds = new HashSet<>();
        for (School school: schools) {
            schoolIds.add(school.id);
        }

        List<Pair<EventDate, School>> eventDates = new ArrayList<>();
        for (EventDate eventDate: allInRange) {
            Event event = eventDate.getEvent();
            if (event != null) {
                if (schoolIds.contains(event.schoolId)) {
                    // The school paired here is the one the event loads itself, not the element of
                    // the schools argument that matched.
                    eventDates.add(new Pair<>(eventDate, event.getSchool()));
                }
            }
        }

        // Local entries carry a null school, so callers must handle a null second element in the
        // pair.
        if (includeLocalEvents) {
            for (EventDate eventDate: School.getLocalEventDates(builder, date)) {
                eventDates.add(new Pair<>(eventDate, null));
            }
        }

        return eventDates;
    }

    /**
     * True only for a non-empty selected-id set; the single-id key is not consulted, so a
     * selection stored only there counts as none here.
     */
    public static boolean hasSelected(Context context) {
        SharedPreferences prefs = School.getSharedPreferences(context);
        return prefs.getStringSet(SELECTED_SCHOOLS, new HashSet<>()).size() > 0;
    }

    /**
     * Returns the cached list when present. Otherwise it builds one from the selected-id set, or
     * falls back to the single-id key, copying that id into the set. With nothing stored it
     * returns a fresh empty list without caching it, so the next call reads preferences again. The
     * notification migration flag is handled only when a list was built.
     */
    public static synchronized List<School> getSelected(Builder builder) {
        if (School.selected != null) return School.selected;
        if (School.hasSelected(builder.context)) {
            List<School> selected = new ArrayList<>();
            SharedPreferences prefs = School.getSharedPreferences(builder.context);
            Set<String> schoolIds = prefs.getStringSet(SELECTED_SCHOOLS, new HashSet<>());
            for (String schoolId: schoolIds) {
                // Order follows the iteration order of the stored set, which is not defined, so
                // callers can't rely on it matching selection order.
                selected.add(builder.retrieve(School.class, schoolId));
            }
            School.selected = selected;
        } else {
            SharedPreferences prefs = School.getSharedPreferences(builder.context);
            // A missing key reads as 0, which means no school was ever selected.
            long schoolId = prefs.getInt(SINGLE_SELECTED_SCHOOL, 0);
            if (schoolId == 0) {
                return new ArrayList<>();
            }
            School selected = builder.retrieve(School.class, Long.toString(schoolId));
            // addToSelected writes this id into the set and clears the cache, so later calls take
            // the set branch; the singleton list assigned next cannot be modified.
            selected.addToSelected();
            School.selected = Collections.singletonList(selected);
        }
        // The flag is cleared before the push identifier update so that a nested getSelected
        // reached during that update doesn't start it a second time.
        if (builder.dataController.triggerNotificationMigration) {
            builder.dataController.triggerNotificationMigration = false;
            SubscriptionHandler.instance(builder.context).updatePushIdentifier(builder);
        }
        return School.selected;
    }

    @Nullable
    public static School getCurrent(Builder builder) {
        SharedPreferences prefs = School.getSharedPreferences(builder.context);
        if (School.current != null) {
            return School.current;
        }
        boolean save = false;
        // A missing key reads as 0, which takes the fallback branch below unless the set itself
        // holds "0".
        long schoolId = prefs.getLong(CURRENT_SCHOOL, 0);
        Set<String> selectedSchoolIds = prefs.getStringSet(SELECTED_SCHOOLS, new HashSet<>());
        if (selectedSchoolIds.size() == 0) {
            return null;
        }
        if (!selectedSchoolIds.contains(Long.toString(schoolId))) {
            schoolId = Long.parseLong(selectedSchoolIds.iterator().next());
            save = true;
        }
        // Reached with 0 only when the chosen id text is "0"; such an id is treated as no school
        // and nothing is cached.
        if (schoolId == 0) {
            return null;
        }
        School.current = builder.retrieve(School.class, Long.toString(schoolId));
        // setCurrent writes the fallback id to preferences so the next lookup finds it directly,
        // and reassigns the cache to the same object.
        if (save) current.setCurrent();
        return School.current;
    }

    /**
     * This is a convenience method to change the current School to the next selected School, wrapping around to the first.
     */
    public static void nextSchool(Builder builder) {
        // Requires at least one selected school, since get(0) on an empty list throws
        // IndexOutOfBoundsException. The current school is located with indexOf, so when it is
        // missing from the list the result -1 becomes index 0. With three selected schools and the
        // current one at index 2, index becomes 3 and wraps to 0.
        List<School> selectedSchools = School.getSelected(builder);
        int index = selectedSchools.indexOf(School.getCurrent(builder)) + 1;
        if (index >= selectedSchools.size()) {
            index = 0;
        }
        School nextSchool = selectedSchools.get(index);
        nextSchool.setCurrent();
    }

    /**
     * Foreign keys kept as columns; null means no linked record, and the object fields below cache
     * the records loaded from them.
     */
    private Long absenteeFormExtenderId;
    private Long absentContactId;
    private Long primaryContactId;

    /**
     * Filled on first access from the ids above, or set directly with the saved record by
     * update(JSONObject).
     */
    private FormExtender absenteeFormExtender;
    private Contact absentContact;
    private Contact primaryContact;

    /**
     * Lazily loaded child lists keyed by this school's id; null means not loaded yet, and
     * update(JSONObject) replaces them with reconciled lists.
     */
    private List<AbsenteeReason> absenteeReasons;
    private List<Advert> adverts;
    private List<Contact> contacts;
    private List<Event> events;
    private List<GlobalAdvertLink> globalAdvertLinks;
    private List<NoticeGroup> noticeGroups;
    private List<Notice> notices;
    private List<PermissionVenture> permissionVentures;
    private List<InterviewSchedule> schedules;
    private List<InterviewTeacher> teachers;

    public String absentSubject = null;
    public String absenteeUrl = "";
    /**
     * Classroom names kept as JSON array text; the default is an empty array.
     */
    public String classroomNames = "[]";
    public String colour = "#1eaaeb";

    public boolean hideName = false;
    public boolean hasWof = false;
    public String name = "";

    public String newsletterUrl = "";
    public boolean newsletterRead = false;
    public boolean noAbsenteeForm = false;
    public boolean noContactTracing = false;

    public String portalUrl = "";
    public String interviewsUrl = "";
    public String linkTileUrl = "";
    public String linkTileLabel = "";
    public boolean restrictFormSubmissions = false;

    /**
     * Time zone id kept only as stored and synced data; nothing else in this class reads it.
     */
    private String timezone = "UTC";

    public String zeroDataUrl = "";

    /**
     * Remote image URL; getLogo wraps it in an Image on first use, and update(JSONObject) deletes
     * the old image file when the URL changes or is cleared.
     */
    private String logoUrl = null;
    private Image logo = null;
    /**
     * Set through LogoType.valueOf in both update methods, so stored or server text must exactly
     * match a constant name or an IllegalArgumentException is thrown.
     */
    public LogoType logoType = LogoType.AUTOMATIC;
    private String backgroundUrl = null;
    private Image background = null;

    /**
     * This method is used to obtain a list of AbsenteeReason records related to this School.
     *
     * @return The list of AbsenteeReason records.
     */
    @NonNull
    public List<AbsenteeReason> getAbsenteeReasons() {
        if (this.absenteeReasons == null) {
            List<String> conditions = new ArrayList<>();
            conditions.add("school_id = " + this.id);
            // Conditions are SQL fragments built by concatenating the numeric id; absentee reasons
            // are matched on the school_id column.
            this.absenteeReasons = this.builder.loadAll(AbsenteeReason.class, conditions);
        }
        // A copy is returned, so callers can change the result without touching the cache; most
        // other list getters here hand out the cached list itself.
        return new ArrayList<>(this.absenteeReasons);
    }

    /**
     * This method is used to obtain a list of Advert records related to this School.
     *
     * @return The list of Advert records.
     */
    @NonNull
    public List<Advert> getAdverts() {
        if (this.adverts == null) {
            List<String> conditions = new ArrayList<>();
            conditions.add("organisation_id = " + this.id);
            // Adverts are matched on organisation_id; the cached list is shared with
            // needsImageDownload, downloadImages and delete.
            this.adverts = this.builder.loadAll(Advert.class, conditions);
        }
        return this.adverts;
    }

    /**
     * This method is used to obtain a list of Contact records related to this School.
     *
     * @return The list of Contact records.
     */
    @NonNull
    public List<Contact> getContacts() {
        if (this.contacts == null) {
            List<String> conditions = new ArrayList<>();
            conditions.add("organisation_id = " + this.id);
            this.contacts = this.builder.loadAll(Contact.class, conditions);
            // Sorted ascending by ordering once when loaded; the copy returned below keeps that
            // order.
            Collections.sort(this.contacts, (c1, c2) -> c1.ordering.compareTo(c2.ordering));
        }
        return new ArrayList<>(this.contacts);
    }

    /**
     * This method is used to obtain a list of Event records related to this School.
     *
     * @return The list of Event records.
     */
    @NonNull
    private List<Event> getEvents() {
        // Private loader used by update(JSONObject) and delete; event dates for display are
        // queried separately.
        if (this.events == null) {
            List<String> conditions = new ArrayList<>();
            conditions.add("organisation_id = " + this.id);
            this.events = this.builder.loadAll(Event.class, conditions);
        }
        return this.events;
    }

    /**
     * This method is used to obtain a list of GlobalAdvertLink records related to this School.
     *
     * @return The list of GlobalAdvertLink records.
     */
    @NonNull
    public List<GlobalAdvertLink> getGlobalAdvertLinks() {
        if (this.globalAdvertLinks == null) {
            List<String> conditions = new ArrayList<>();
            conditions.add("school_id = " + this.id);
            this.globalAdvertLinks = this.builder.loadAll(GlobalAdvertLink.class, conditions);
        }
        return this.globalAdvertLinks;
    }

    /**
     * This method is used to obtain a the default NoticeGroup record related to this School.
     *
     * @return The default NoticeGroup record.
     */
    @Nullable
    public NoticeGroup getDefaultNoticeGroup() {
        // Null when the School has no notice groups.
        return this.getNoticeGroups().isEmpty() ? null : this.getNoticeGroups().get(0);
    }

    /**
     * This method is used to obtain a list of NoticeGroup records related to this School.
     *
     * @return The list of NoticeGroup records.
     */
    @NonNull
    public List<NoticeGroup> getNoticeGroups() {
        if (this.noticeGroups == null) {
            List<String> conditions = new ArrayList<>();
            conditions.add("organisation_id = " + this.id);
            this.noticeGroups = this.builder.loadAll(NoticeGroup.class, conditions);
            // Default groups come first, then groups with a null title, then titles in natural
            // order, so a group list of [B, default, untitled, A] becomes [default, untitled, A,
            // B]. getDefaultNoticeGroup relies on the default group landing at index 0.
            Collections.sort(this.noticeGroups, (n1, n2) -> {
                if (n1.isDefault) return -1;
                if (n2.isDefault) return  1;
                if (n1.title == null) return -1;
                if (n2.title == null) return  1;
                return  n1.title.compareTo(n2.title);
            });
        }
        return this.noticeGroups;
    }

    /**
     * This method is used to obtain a list of Notice records related to this School.
     *
     * @return The list of Notice records.
     */
    @NonNull
    public List<Notice> getNotices() {
        if (this.notices == null) {
            List<String> conditions = new ArrayList<>();
            conditions.add("school_id = " + this.id);
            this.notices = this.builder.loadAll(Notice.class, conditions);
            // Pinned notices come before unpinned ones; within the same pin state the newest date
            // comes first and undated notices go last. Pinned dated, unpinned newer, unpinned
            // older and unpinned undated sort in exactly that order.
            Collections.sort(this.notices, (n1, n2) -> {
                if (n1.pinned != n2.pinned) {
                    return (n2.pinned ? 1 : 0) - (n1.pinned ? 1 : 0);
                }
                // The reference comparison covers both dates being null and both being the same
                // object, which count as equal.
                if (n1.date == n2.date) return 0;
                if (n1.date == null) return 1;
                if (n2.date == null) return -1;
                return n2.date.compareTo(n1.date);
            });
        }
        return this.notices;
    }

    /**
     * This method is used to obtain a list of PermissionVenture records related to this School.
     *
     * @return The list of PermissionVenture records.
     */
    @NonNull
    public List<PermissionVenture> getPermissionVentures() {
        if (this.permissionVentures == null) {
            List<String> conditions = new ArrayList<>();
            conditions.add("organisation_id = " + this.id);
            this.permissionVentures = this.builder.loadAll(PermissionVenture.class, conditions);
        }
        return this.permissionVentures;
    }

    /**
     * This method is used to obtain a list of InterviewSchedule records related to this School.
     *
     * @return The list of InterviewSchedule records.
     */
    @NonNull
    public List<InterviewSchedule> getSchedules() {
        if (this.schedules == null) {
            List<String> conditions = new ArrayList<>();
            conditions.add("school_id = " + this.id);
            this.schedules = this.builder.loadAll(InterviewSchedule.class, conditions);
        }
        return this.schedules;
    }

    /**
     * This method is used to obtain a list of InterviewTeacher records related to this School.
     *
     * @return The list of InterviewTeacher records.
     */
    @NonNull
    public List<InterviewTeacher> getTeachers() {
        if (this.teachers == null) {
            List<String> conditions = new ArrayList<>();
            conditions.add("school_id = " + this.id);
            this.teachers = this.builder.loadAll(InterviewTeacher.class, conditions);
        }
        return this.teachers;
    }

    /**
     * Returns this school's event dates overlapping the current calendar year, sorted by start
     * date with null starts first. The pattern literals replace month, day and time, so only the
     * year comes from today's date in the device's time zone. Event dates whose event can't be
     * loaded are deleted from storage as a side effect.
     */
    public List<EventDate> getYearEventDates() {
        Date date = new Date();
        String dateEnd = new SimpleDateFormat("yyyy-12-31 23:59:59", Locale.getDefault()).format(date);
        String dateStart = new SimpleDateFormat("yyyy-01-01 00:00:00", Locale.getDefault()).format(date);

        List<String> conditions = new ArrayList<>();
        conditions.add("start_date <= '" + dateEnd + "'");
        conditions.add("end_date >= '" + dateStart + "'");
        List<EventDate> allInRange = this.builder.loadAll(EventDate.class, conditions);

        List<EventDate> output = new ArrayList<>();
        for (EventDate eventDate: allInRange) {
            Event event = eventDate.getEvent();
            if (event != null) {
                // Objects.equals tolerates a null school id on the event, which simply doesn't
                // match.
                if (Objects.equals(event.schoolId, id)) {
                    output.add(eventDate);
                }
            } else {
                // Deleting removes the stored record only; the list being iterated is not
                // modified.
                eventDate.delete();
            }
        }
        Collections.sort(output, (ed1, ed2) -> {
            if (ed1.startDate == ed2.startDate) return 0;
            if (ed1.startDate == null) return -1;
            if (ed2.startDate == null) return  1;
            return ed1.startDate.compareTo(ed2.startDate);
        });
        return output;
    }

    /**
     * This method is used to obtain the Contact related to the current School for absentees.
     *
     * @return The Contact record. Null if no contact is set up.
     */
    @Nullable
    public Contact getAbsentContact() {
        // A null id means no absentee contact is configured; the cached contact is filled on first
        // call and reset whenever update(JSONObject) runs.
        if (this.absentContactId == null) return null;
        if (absentContact == null) {
            absentContact = this.builder.load(Contact.class, absentContactId.toString());
        }
        return absentContact;
    }

    /**
     * This method is used to obtain the FormExtender related to the current School for absentees.
     *
     * @return The FormExtender record. If this value is null, then the current School has no associated FormExtender.
     */
    @Nullable
    public FormExtender getAbsenteeFormExtender() {
        // Same lazy pattern as getAbsentContact, keyed on absenteeFormExtenderId.
        if (this.absenteeFormExtenderId == null) return null;
        if (absenteeFormExtender == null) {
            absenteeFormExtender = this.builder.load(FormExtender.class, absenteeFormExtenderId.toString());
        }
        return absenteeFormExtender;
    }

    /**
     * This method is used to obtain the background image for the School.
     *
     * @return The Image record. If this value is null, then the current School has no associated background image. A background image may be set but not loaded as this is requested from the server.
     */
    @Nullable
    public Image getBackground() {
        // Non-null exactly when a background URL is set; whether the image file is present is
        // checked separately with exists().
        if (this.backgroundUrl == null) return null;
        if (background == null) {
            background = new Image(builder.context, this.backgroundUrl);
        }
        return background;
    }

    /**
     * This method is used to obtain the logo image for the School.
     *
     * @return The Image record. If this value is null, then the current School has no associated logo image. A logo image may be set but not loaded as this is requested from the server.
     */
    @Nullable
    public Image getLogo() {
        // Non-null exactly when a logo URL is set; the Image is created once and reused until
        // update(JSONObject) clears it.
        if (this.logoUrl == null) return null;
        if (logo == null) {
            logo = new Image(builder.context, this.logoUrl);
        }
        return logo;
    }

    /**
     * This method is used to obtain the Contact related to the current School for primary contact.
     *
     * @return The Contact record. Null if no contact is set up.
     */
    @Nullable
    public Contact getPrimaryContact() {
        if (this.primaryContactId == null) return null;
        if (primaryContact == null) {
            primaryContact = this.builder.load(Contact.class, primaryContactId.toString());
        }
        return primaryContact;
    }

    /**
     * This method is used to retrieve the passphrase for the School if it has one.
     *
     * @return The passphrase. It may return null if the School has no passphrase.
     */
    @Nullable
    public String getPassphrase() {
        // Read from secure storage through Utility under the "organisationPassphrase" service with
        // the school id as key, not from preferences or the database.
        return Utility.retrievePassword("organisationPassphrase", Long.toString(id));
    }

    /**
     * This is used to set the passphrase to a School. This method immediately stores the passphrase in the device's keychain.
     * If passphrase is null, will remove the password from keychain.
     *
     * @param passphrase The passphrase.
     * @throws SecureStorageException If there was an error in the storing the passphrase on device.
     */
    public void setPassphrase(String passphrase) throws SecureStorageException {
        if (passphrase != null) {
            Utility.storePassword(passphrase, "organisationPassphrase", Long.toString(id));
        } else {
            Utility.deletePassword("organisationPassphrase", Long.toString(id));
        }
    }

    /**
     * This method returns whether this School has unread notices.
     *
     * @return Whether this School has unread notices.
     */
    public boolean hasUnreadNotices() {
        // A notice counts only when it is unread and at least one of its groups is subscribed on
        // this device; the scan stops at the first such notice.
        for (Notice notice: this.getNotices()) {
            if (!notice.read) {
                for (NoticeGroup noticeGroup: notice.getNoticeGroups()) {
                    if (noticeGroup.isSubscribed(builder.context)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * This method returns whether this School has unread notice groups.
     *
     * @return Whether this School has unread notice groups.
     */
    public boolean hasUnreadNoticeGroups() {
        for (NoticeGroup noticeGroup: getNoticeGroups()) {
            if (!noticeGroup.read) {
                return true;
            }
        }
        return false;
    }

    /**
     * This method returns whether this School has unread ventures which the user can access.
     *
     * @return Whether this School has unread ventures.
     */
    public boolean hasUnreadVentures() {
        // Subscription ids are fetched once before the loop. A venture counts when it is unread
        // and its noticeGroupIds share at least one id with them; the first such venture ends the
        // scan.
        List<Long> subscriptionIds = NoticeGroup.getSubscriptionIds(this.builder);
        for (PermissionVenture venture: this.getPermissionVentures()) {
            if (!venture.read) {
                if (CollectionMethods.filter(subscriptionIds, subscriptionId -> venture.noticeGroupIds.contains(subscriptionId)).size() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * This returns a random Advert from this organisation. It will return Adverts that aren't within their scheduled date range as well.
     *
     * @return The Advert record. If no Adverts are available, it will return null.
     */
    @Nullable
    public Advert randomAdvert() {
        // Queries storage on each call instead of using the adverts cache, so it also sees adverts
        // saved since that cache was filled.
        List<String> conditions = new ArrayList<>();
        conditions.add("organisation_id = " + this.id);
        List<Advert> loadedAdverts = builder.loadAll(Advert.class, conditions);
        if (loadedAdverts.size() == 0) return null;

        // Each advert is equally likely; a new Random is made on every call.
        return loadedAdverts.get(new Random().nextInt(loadedAdverts.size()));
    }

    /**
     * This returns a random Advert from this organisation. It will return only Adverts that within their scheduled date ranges. If none within their date ranges are found, then it will return a likely expired Advert.
     *
     * @return The Advert record. If no Adverts are available, it will return null.
     */
    @Nullable
    public Advert randomAdvert(Date date) {
        // The DATE() comparisons work on whole days, so an advert ending on the given date still
        // counts for all of that day. When none are in range, the unfiltered randomAdvert picks
        // from all of this school's adverts, or gives null if there are none.
        String dateString = dateToString(date);
        List<String> conditions = new ArrayList<>();
        conditions.add("DATE(start_date) <= DATE('" + dateString + "')");
        conditions.add("DATE(end_date) >= DATE('" + dateString + "')");
        conditions.add("organisation_id = " + this.id);
        List<Advert> loadedAdverts = builder.loadAll(Advert.class, conditions);
        if (loadedAdverts.size() == 0) return this.randomAdvert();

        return loadedAdverts.get(new Random().nextInt(loadedAdverts.size()));
    }

    /**
     * This returns a random Advert from the global adverts of this organisation.
     *
     * @return The GlobalAdvertLink record. If no Adverts are available, it will return null.
     */
    @Nullable
    public GlobalAdvertLink randomGlobalAdvert() {
        // Picks uniformly among this school's global advert links, queried fresh from storage;
        // null when there are none.
        List<String> conditions = new ArrayList<>();
        conditions.add("school_id = " + this.id);
        List<GlobalAdvertLink> loadedLinks = builder.loadAll(GlobalAdvertLink.class, conditions);
        if (loadedLinks.size() == 0) return null;

        return loadedLinks.get(new Random().nextInt(loadedLinks.size()));
    }

    /**
     * Builds a listing from local state: requiresPassphrase is true exactly when a passphrase is
     * stored, the privacy policy flag is always false, a null name becomes "", and the passphrase
     * itself is carried so Listing.getSchool can store it again.
     */
    public Listing generateListing() {
        String passphrase = this.getPassphrase();
        return new Listing(
                this.id,
                this.name == null ? "" : this.name,
                passphrase != null,
                false,
                passphrase
        );
    }

    private boolean needsImageDownload() {
        // A version of -1, a record never synced, always forces a download. Otherwise a download
        // is needed only if an expected image file is missing.
        if (this.version == -1) {
            return true;
        }

        // getLogo returns an Image whenever a logo URL is set, so this checks whether that
        // expected file is present.
        if (this.getLogo() != null && !this.getLogo().exists()) {
            return true;
        }

        if (this.getBackground() != null && !this.getBackground().exists()) {
            return true;
        }

        // Adverts come from the cached list, and global links are followed to their advert; links
        // whose advert can't be loaded are skipped.
        for (Advert advert: this.getAdverts()) {
            if (advert.getBannerImage() != null && !advert.getBannerImage().exists()) {
                return true;
            }
            if (advert.getFullScreenImage() != null && !advert.getFullScreenImage().exists()) {
                return true;
            }
        }

        for (GlobalAdvertLink link: this.getGlobalAdvertLinks()) {
            Advert advert = link.getAdvert();
            if (advert == null) continue;
            if (advert.getBannerImage() != null && !advert.getBannerImage().exists()) {
                return true;
            }
            if (advert.getFullScreenImage() != null && !advert.getFullScreenImage().exists()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Resolves after every missing image has been requested, reporting progress as completed count
     * over total; it resolves with success even when individual images fail, and at once when
     * nothing needs downloading.
     */
    private Promise<Void> downloadImages(Context context, ProgressHandler progressHandler) {
        return new Promise<Void>() {
            @Override
            protected void run(PromiseResult result) {
                // Counts finished image tasks. Failures count the same as successes, so one failed
                // image never fails the whole download.
                // Local and atomic: run() starts from Promise's constructor, before any field
                // initialiser, and images finishing together report on different threads.
                final AtomicInteger completions = new AtomicInteger();
                if (!School.this.needsImageDownload()) {
                    result.success(null);
                    return;
                }
                // The task list repeats the checks of needsImageDownload, so it holds exactly the
                // images whose files are missing, each fetched with getBitmap for this school.
                List<Promise<Bitmap>> tasks = new ArrayList<>();
                if (School.this.getLogo() != null && !School.this.getLogo().exists()) {
                    tasks.add(School.this.getLogo().getBitmap(School.this));
                }
                if (School.this.getBackground() != null && !School.this.getBackground().exists()) {
                    tasks.add(School.this.getBackground().getBitmap(School.this));
                }
                for (Advert advert: School.this.getAdverts()) {
                    if (advert.getBannerImage() != null && !advert.getBannerImage().exists()) {
                        tasks.add(advert.getBannerImage().getBitmap(School.this));
                    }
                    if (advert.getFullScreenImage() != null && !advert.getFullScreenImage().exists()) {
                        tasks.add(advert.getFullScreenImage().getBitmap(School.this));
                    }
                }
                for (GlobalAdvertLink link: School.this.getGlobalAdvertLinks()) {
                    Advert advert = link.getAdvert();
                    if (advert == null) continue;
                    if (advert.getBannerImage() != null && !advert.getBannerImage().exists()) {
                        tasks.add(advert.getBannerImage().getBitmap(School.this));
                    }
                    if (advert.getFullScreenImage() != null && !advert.getFullScreenImage().exists()) {
                        tasks.add(advert.getFullScreenImage().getBitmap(School.this));
                    }
                }
                // With three tasks the handler sees 1/3, 2/3 and 3/3, and the third completion
                // resolves the promise whichever tasks failed.
                for (Promise<Bitmap> promise: tasks) {
                    promise.then(bitmap -> {
                        int completed = completions.incrementAndGet();
                        if (progressHandler != null) {
                            progressHandler.onUpdate(completed, tasks.size());
                        }
                        if (completed >= tasks.size()) {
                            result.success(null);
                        }
                    }).catchError(e -> {
                        int completed = completions.incrementAndGet();
                        if (progressHandler != null) {
                            progressHandler.onUpdate(completed, tasks.size());
                        }
                        if (completed >= tasks.size()) {
                            result.success(null);
                        }
                    });
                }
                // needsImageDownload can be true because of version -1 alone while every file
                // already exists; with no tasks nothing would ever report, so the promise resolves
                // here.
                if (tasks.size() == 0) {
                    result.success(null);
                }
            }
        };
    }

    /**
     * Runs the server update with the stored passphrase, reports progress 1 of 2, then downloads
     * images, whose own reports use the image count as total. A failure in the update or the
     * download stage fails the returned promise; image failures alone don't, since downloadImages
     * still succeeds.
     */
    public Promise<Void> fullDownload(Context context, ProgressHandler progressHandler) {
        return new Promise<Void>() {
            @Override
            protected void run(PromiseResult result) {
                School.this.update(School.this.getPassphrase()).then(updated -> {
                    if (progressHandler != null) {
                        progressHandler.onUpdate(1, 2);
                    }
                    School.this.downloadImages(context, progressHandler).then(downloaded -> {
                        result.success(null);
                    }).catchError(result::failure);
                }).catchError(result::failure);
            }
        };
    }
    
    @Override
    public HashMap<String, String> output() {
        // Booleans are written as "1" or "0", the logo type as its constant name, and missing
        // foreign keys as null values; the keys match those read by update(Map).
        HashMap<String, String> data = super.output();
        data.put("absent_subject", this.absentSubject);
        data.put("absentee_url", this.absenteeUrl);
        data.put("background", this.backgroundUrl);
        data.put("classroom_names", this.classroomNames);
        data.put("colour", this.colour);
        data.put("has_wof", this.hasWof ? "1" : "0");
        data.put("hide_name", this.hideName ? "1" : "0");
        data.put("logo", this.logoUrl);
        data.put("logo_type", this.logoType.name());
        data.put("name", this.name);
        data.put("newsletter_url", this.newsletterUrl);
        data.put("newsletter_read", this.newsletterRead ? "1" : "0");
        data.put("no_absentee_form", this.noAbsenteeForm ? "1" : "0");
        data.put("no_contact_tracing", this.noContactTracing ? "1" : "0");
        data.put("portal_url", this.portalUrl);
        data.put("interviews_url", this.interviewsUrl);
        data.put("link_tile_label", this.linkTileLabel);
        data.put("link_tile_url", this.linkTileUrl);
        data.put("restrict_form_submissions", this.restrictFormSubmissions ? "1" : "0");
        data.put("timezone", this.timezone);
        data.put("zero_data_url", this.zeroDataUrl);

        if (this.absentContactId != null) {
            data.put("absent_contact_id", this.absentContactId.toString());
        } else {
            data.put("absent_contact_id", null);
        }

        if (this.primaryContactId != null) {
            data.put("primary_contact_id", this.primaryContactId.toString());
        } else {
            data.put("primary_contact_id", null);
        }

        if (this.absenteeFormExtenderId != null) {
            data.put("absentee_form_extender_id", this.absenteeFormExtenderId.toString());
        } else {
            data.put("absentee_form_extender_id", null);
        }

        return data;
    }

    @Override
    public void update(Map<String, Object> data) {
        // Counterpart of output: only keys with non-null values overwrite fields, so null columns
        // leave current values in place. Booleans and ids are unboxed from Long with a cast, so a
        // value of another boxed type throws ClassCastException.
        super.update(data);
        if (data.get("absent_subject") != null) {
            this.absentSubject = (String)data.get("absent_subject");
        }
        if (data.get("absentee_url") != null) {
            this.absenteeUrl = (String)data.get("absentee_url");
        }
        if (data.get("background") != null) {
            this.backgroundUrl = (String)data.get("background");
        }
        if (data.get("classroom_names") != null) {
            this.classroomNames = (String)data.get("classroom_names");
        }
        if (data.get("colour") != null) {
            this.colour = (String)data.get("colour");
        }
        if (data.get("has_wof") != null) {
            // Any positive stored number counts as true, matching the "1" written by output.
            this.hasWof = (long)data.get("has_wof") > 0;
        }
        if (data.get("hide_name") != null) {
            this.hideName = (long)data.get("hide_name") > 0;
        }
        if (data.get("logo") != null) {
            this.logoUrl = (String)data.get("logo");
        }
        if (data.get("logo_type") != null) {
            this.logoType = LogoType.valueOf((String)data.get("logo_type"));
        }
        if (data.get("name") != null) {
            this.name = (String)data.get("name");
        }
        if (data.get("newsletter_url") != null) {
            this.newsletterUrl = (String)data.get("newsletter_url");
        }
        if (data.get("newsletter_read") != null) {
            this.newsletterRead = (long)data.get("newsletter_read") > 0;
        }
        if (data.get("no_absentee_form") != null) {
            this.noAbsenteeForm = (long)data.get("no_absentee_form") > 0;
        }
        if (data.get("no_contact_tracing") != null) {
            this.noContactTracing = (long)data.get("no_contact_tracing") > 0;
        }
        if (data.get("portal_url") != null) {
            this.portalUrl = (String)data.get("portal_url");
        }
        if (data.get("interviews_url") != null) {
            this.interviewsUrl = (String)data.get("interviews_url");
        }
        if (data.get("link_tile_label") != null) {
            this.linkTileLabel = (String)data.get("link_tile_label");
        }
        if (data.get("link_tile_url") != null) {
            this.linkTileUrl = (String)data.get("link_tile_url");
        }
        if (data.get("restrict_form_submissions") != null) {
            this.restrictFormSubmissions = (long)data.get("restrict_form_submissions") > 0;
        }
        if (data.get("timezone") != null) {
            this.timezone = (String)data.get("timezone");
        }
        if (data.get("zero_data_url") != null) {
            this.zeroDataUrl = (String)data.get("zero_data_url");
        }
        // A null column leaves an id already set on this object unchanged, unlike
        // update(JSONObject), which clears it.
        if (data.get("absent_contact_id") != null) {
            this.absentContactId = (long)data.get("absent_contact_id");
        }
        if (data.get("primary_contact_id") != null) {
            this.primaryContactId = (long)data.get("primary_contact_id");
        }
        if (data.get("absentee_form_extender_id") != null) {
            this.absenteeFormExtenderId = (long)data.get("absentee_form_extender_id");
        }
    }

    /**
     * This is used to update a School with JSONObject data, usually supplied by the server.
     *
     * @param data The JSON data.
     * @throws JSONException Thrown when there is an error parsing the JSON response.
     */
    @Override
    public void update(JSONObject data) throws JSONException {
        // Scalar fields change only when their key is present and non-null. The absent contact,
        // primary contact and form extender are replaced when present and cleared when missing or
        // null. Background and logo keep their value when the key is missing. Each child list
        // present in the JSON is reconciled and stamped with this school's id.
        super.update(data);

        if (!data.isNull("absentSubject")) {
            this.absentSubject = data.getString("absentSubject");
        }
        if (!data.isNull("absenteeUrl")) {
            this.absenteeUrl = data.getString("absenteeUrl");
        }
        if (!data.isNull("classroomNames")) {
            this.classroomNames = data.getString("classroomNames");
        }
        if (!data.isNull("colour")) {
            this.colour = data.getString("colour");
        }
        if (!data.isNull("hasWof")) {
            this.hasWof = data.getBoolean("hasWof");
        }
        if (!data.isNull("hideName")) {
            this.hideName = data.getBoolean("hideName");
        }
        if (!data.isNull("logoType")) {
            this.logoType = LogoType.valueOf(data.getString("logoType"));
        }
        if (!data.isNull("name")) {
            this.name = data.getString("name");
        }
        if (!data.isNull("newsletterUrl")) {
            // A changed newsletter URL resets the read flag: read true with URL A updated to URL B
            // gives false, while a repeat of A leaves it true.
            String newValue = data.getString("newsletterUrl");
            if (!newValue.equals(this.newsletterUrl)) {
                this.newsletterRead = false;
            }
            this.newsletterUrl = newValue;
        }
        if (!data.isNull("noAbsenteeForm")) {
            this.noAbsenteeForm = data.getBoolean("noAbsenteeForm");
        }
        if (!data.isNull("noContactTracing")) {
            this.noContactTracing = data.getBoolean("noContactTracing");
        }
        if (!data.isNull("portalUrl")) {
            this.portalUrl = data.getString("portalUrl");
        }
        if (!data.isNull("interviewsUrl")) {
            this.interviewsUrl = data.getString("interviewsUrl");
        }
        if (!data.isNull("linkTileLabel")) {
            this.linkTileLabel = data.getString("linkTileLabel");
        }
        if (!data.isNull("linkTileUrl")) {
            this.linkTileUrl = data.getString("linkTileUrl");
        }
        if (!data.isNull("restrictFormSubmissions")) {
            this.restrictFormSubmissions = data.getBoolean("restrictFormSubmissions");
        }
        if (!data.isNull("timezone")) {
            this.timezone = data.getString("timezone");
        }
        if (!data.isNull("zeroDataUrl")) {
            this.zeroDataUrl = data.getString("zeroDataUrl");
        }
        // isNull is also true for a missing key, so a reply without "absentContact" clears both
        // the cached contact and its id. The contact is saved before its id is recorded, so the id
        // is the one of the stored record.
        if (!data.isNull("absentContact")) {
            this.absentContact = this.builder.createOrUpdate(Contact.class, data.getJSONObject("absentContact"));
            this.absentContact.save();
            this.absentContactId = this.absentContact.id;
        } else {
            this.absentContact = null;
            this.absentContactId = null;
        }
        if (!data.isNull("background")) {
            String newValue = data.getString("background");
            // The old file is deleted only when the URL actually changes; getBackground can't be
            // null here because backgroundUrl is set.
            if (this.backgroundUrl != null) {
                if (!this.backgroundUrl.equals(newValue)) {
                    this.getBackground().delete();
                    this.background = null;
                }
            }
            this.backgroundUrl = newValue;
        } else if (data.has("background")) {
            if (this.backgroundUrl != null) {
                this.getBackground().delete();
            }
            this.background = null;
            this.backgroundUrl = null;
        }
        if (!data.isNull("logo")) {
            String newValue = data.getString("logo");
            if (this.logoUrl != null) {
                if (!this.logoUrl.equals(newValue)) {
                    this.getLogo().delete();
                    this.logo = null;
                }
            }
            this.logoUrl = newValue;
        } else if (data.has("logo")) {
            if (this.logoUrl != null) {
                this.getLogo().delete();
            }
            this.logo = null;
            this.logoUrl = null;
        }
        if (!data.isNull("primaryContact")) {
            this.primaryContact = this.builder.createOrUpdate(Contact.class, data.getJSONObject("primaryContact"));
            this.primaryContact.save();
            this.primaryContactId = this.primaryContact.id;
        } else {
            this.primaryContact = null;
            this.primaryContactId = null;
        }
        if (!data.isNull("absenteeFormExtender")) {
            this.absenteeFormExtender = this.builder.createOrUpdate(FormExtender.class, data.getJSONObject("absenteeFormExtender"));
            this.absenteeFormExtender.save();
            this.absenteeFormExtenderId = this.absenteeFormExtender.id;
        } else {
            this.absenteeFormExtender = null;
            this.absenteeFormExtenderId = null;
        }

        if (!data.isNull("absenteeReasons")) {
            // updateArrayFromJson receives the currently loaded list and the new JSON array and
            // returns the list that becomes the cache. The callback only stamps the school id on
            // each record and returns null.
            this.absenteeReasons = this.updateArrayFromJson(this.builder, AbsenteeReason.class, this.getAbsenteeReasons(), data.getJSONArray("absenteeReasons"), absenteeReason -> {
                absenteeReason.setSchoolId(this.id);
                return null;
            });
        }

        if (!data.isNull("adverts")) {
            this.adverts = this.updateArrayFromJson(this.builder, Advert.class, this.getAdverts(), data.getJSONArray("adverts"), advert -> {
                advert.schoolId = this.id;
                return null;
            });
        }

        if (!data.isNull("contacts")) {
            this.contacts = this.updateArrayFromJson(this.builder, Contact.class, this.getContacts(), data.getJSONArray("contacts"), contact -> {
                contact.schoolId = this.id;
                return null;
            });
            // Re-sorted by ordering so the cache keeps the order getContacts sets up on load.
            Collections.sort(this.contacts, (c1, c2) -> c1.ordering.compareTo(c2.ordering));
        }

        if (!data.isNull("events")) {
            this.events = this.updateArrayFromJson(this.builder, Event.class, this.getEvents(), data.getJSONArray("events"), event -> {
                event.schoolId = this.id;
                return null;
            });
        }

        if (!data.isNull("globalAdverts")) {
            this.globalAdvertLinks = this.updateArrayFromJson(this.builder, GlobalAdvertLink.class, this.getGlobalAdvertLinks(), data.getJSONArray("globalAdverts"), globalAdvertLink -> {
                globalAdvertLink.setSchoolId(this.id);
                return null;
            });
        }

        if (!data.isNull("noticeGroups")) {
            this.noticeGroups = this.updateArrayFromJson(this.builder, NoticeGroup.class, this.getNoticeGroups(), data.getJSONArray("noticeGroups"), noticeGroup -> {
                noticeGroup.schoolId = this.id;
                return null;
            });
        }

        if (!data.isNull("notices")) {
            this.notices = this.updateArrayFromJson(this.builder, Notice.class, this.getNotices(), data.getJSONArray("notices"), notice -> {
                notice.schoolId = this.id;
                return null;
            });
        }

        // The server's "permissionActivities" array feeds the permissionVentures list.
        if (!data.isNull("permissionActivities")) {
            this.permissionVentures = this.updateArrayFromJson(this.builder, PermissionVenture.class, this.getPermissionVentures(), data.getJSONArray("permissionActivities"), permissionVenture -> {
                permissionVenture.schoolId = this.id;
                return null;
            });
        }
        if (!data.isNull("teachers")) {
            this.teachers = this.updateArrayFromJson(this.builder, InterviewTeacher.class, this.getTeachers(), data.getJSONArray("teachers"), interviewTeacher -> {
                interviewTeacher.setSchoolId(this.id);
                return null;
            });
        }
        if (!data.isNull("schedules")) {
            this.schedules = this.updateArrayFromJson(this.builder, InterviewSchedule.class, this.getSchedules(), data.getJSONArray("schedules"), interviewSchedule -> {
                interviewSchedule.setSchoolId(this.id);
                return null;
            });
        }
    }

    /**
     * Runs the same passphrase update as fullDownload but reports no progress; when includeImages
     * is true it also downloads missing images before resolving.
     */
    public Promise<Void> update(Context context, boolean includeImages) {
        return new Promise<Void>() {
            @Override
            protected void run(PromiseResult result) {
                School.this.update(School.this.getPassphrase()).then(updated -> {
                    if (includeImages) {
                        School.this.downloadImages(context, (x, y) -> {}).then(downloaded -> {
                            result.success(null);
                        }).catchError(result::failure);
                    } else {
                        result.success(null);
                    }
                }).catchError(result::failure);
            }
        };
    }
    
    /**
     * Adds this school's id to the stored selected set, clears the cached selection, and then
     * recomputes notice subscriptions from every selected school.
     */
    public void addToSelected() {
        School.selected = null;
        SharedPreferences preferences = getSharedPreferences(builder.context);
        // The stored set is copied before adding, since Android's SharedPreferences documentation
        // forbids modifying the set that getStringSet returns.
        Set<String> schools = new HashSet<>(Objects.requireNonNull(preferences.getStringSet(SELECTED_SCHOOLS, new HashSet<>())));
        schools.add(Long.toString(id));
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(SELECTED_SCHOOLS);
        editor.putStringSet(SELECTED_SCHOOLS, schools);
        // A getSelected running on another thread may have cached the old set meanwhile.
        synchronized (School.class) {
            editor.apply();
            School.selected = null;
        }
        // Each selected id is retrieved again so NoticeGroup.processSubscriptions sees the whole
        // selection, not only this school.
        List<School> selectedSchools = new ArrayList<>();
        for (String schoolId: schools) {
            selectedSchools.add(this.builder.retrieve(School.class, schoolId));
        }
        NoticeGroup.processSubscriptions(this.builder, selectedSchools);
    }

    /**
     * Removes this school's id from the stored set and recomputes subscriptions from the remaining
     * schools.
     */
    public void removeFromSelected() {
        School.selected = null;
        // Compared by reference: the cache is cleared only when getCurrent, which may load and
        // cache a school itself, returns this very object; the stored current id stays and is
        // replaced by getCurrent's fallback on the next lookup.
        if (School.getCurrent(this.builder) == this) {
            School.current = null;
        }
        SharedPreferences preferences = getSharedPreferences(builder.context);
        Set<String> schools = new HashSet<>(Objects.requireNonNull(preferences.getStringSet(SELECTED_SCHOOLS, new HashSet<>())));
        schools.remove(Long.toString(id));
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(SELECTED_SCHOOLS);
        editor.putStringSet(SELECTED_SCHOOLS, schools);
        // A getSelected running on another thread may have cached the old set meanwhile.
        synchronized (School.class) {
            editor.apply();
            School.selected = null;
        }
        List<School> selectedSchools = new ArrayList<>();
        for (String schoolId: schools) {
            selectedSchools.add(this.builder.retrieve(School.class, schoolId));
        }
        NoticeGroup.processSubscriptions(this.builder, selectedSchools);
    }

    /**
     * Makes this school current in the cache at once and in preferences through apply, which
     * writes asynchronously. It also sets the analytics user property "School" to the name, cut to
     * its first 32 characters; a 40-character name sends only the first 32, and a null name sends
     * "".
     */
    private void setCurrent() {
        School.current = this;
        SharedPreferences preferences = getSharedPreferences(builder.context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(CURRENT_SCHOOL, id);
        editor.apply();
        String name = this.name;
        if (name == null) {
            name = "";
        } else if (name.length() > 32) {
            name = name.substring(0, 32);
        }
        FirebaseAnalytics.getInstance(builder.context).setUserProperty("School", name);
    }

    @Override
    public void delete() {
        if (this.getBackground() != null) this.getBackground().delete();
        if (this.getLogo() != null) this.getLogo().delete();
        if (this.getAbsenteeFormExtender() != null) this.getAbsenteeFormExtender().delete();

        for (Advert advert: this.getAdverts()) {
            advert.delete();
        }
        for (Contact contact: this.getContacts()) {
            contact.delete();
        }
        for (Event event: this.getEvents()) {
            event.delete();
        }
        for (GlobalAdvertLink globalAdvertLink: this.getGlobalAdvertLinks()) {
            globalAdvertLink.delete();
        }
        for (NoticeGroup noticeGroup: this.getNoticeGroups()) {
            noticeGroup.delete();
        }
        for (Notice notice: this.getNotices()) {
            notice.delete();
        }
        for (PermissionVenture permissionVenture: this.getPermissionVentures()) {
            permissionVenture.delete();
        }
        for (InterviewSchedule schedule: this.getSchedules()) {
            schedule.delete();
        }
        for (InterviewTeacher teacher: this.getTeachers()) {
            teacher.delete();
        }
        super.delete();
    }

    @Override
    public School getSchool() {
        // A school is its own school item, so callers of SchoolItem get this object back.
        return this;
    }

    /**
     * Receives a completed count and a total; fullDownload first reports 1 of 2 and then passes
     * the handler on to downloadImages, which reports counts of images.
     */
    public interface ProgressHandler {
        void onUpdate(int count, int total);
    }

    /**
     * This is used to specify the logo types for a School.
     */
    public enum LogoType {
        AUTOMATIC,
        CIRCLE,
        RECTANGLE
    }

    /**
     * Serializable summary of a school used for listings; two listings are equal when their ids
     * match.
     */
    public static class Listing implements Serializable {
        public final Long id;
        public final String name;
        final boolean requiresPassphrase;
        public final boolean requiresPrivacyPolicyAgreement;
        final String passphrase;

        /**
         * Private, so listings are only created by getListingsFrom and generateListing.
         */
        private Listing(long id, String name, boolean requiresPassphrase, boolean requiresPrivacyPolicyAgreement, String passphrase) {
            this.id = id;
            this.name = name;
            this.requiresPassphrase = requiresPassphrase;
            this.requiresPrivacyPolicyAgreement = requiresPrivacyPolicyAgreement;
            this.passphrase = passphrase;
        }

        /**
         * Retrieves the school for this id, copies the listing name onto it, stores the carried
         * passphrase, and saves it. A null passphrase, as in every server listing, goes through
         * setPassphrase and deletes any stored one. A secure storage failure is ignored, so the
         * school is still saved.
         */
        public School getSchool(Builder builder) {
            School retrieved = builder.retrieve(School.class, id.toString());
            retrieved.name = this.name;
            try {
                retrieved.setPassphrase(passphrase);
            } catch (SecureStorageException ignored) {

            }
            retrieved.save();
            return retrieved;
        }

        @NonNull
        @Override
        public String toString() {
            // Returns the name directly; generated listings never hold null here because
            // generateListing maps a null name to "".
            return this.name;
        }

        @Override
        public boolean equals(Object obj) {
            // Only the id is compared, so listings with the same id but different names or flags
            // are equal.
            if (obj instanceof Listing) {
                return Objects.equals(((Listing) obj).id, this.id);
            } else {
                return false;
            }
        }
    }
}
