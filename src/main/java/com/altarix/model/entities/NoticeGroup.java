/*
 * Models a notice group and keeps the device's per-school subscription choices in private
 * SharedPreferences. The choices are a map from school id to a set of group ids, stored as one
 * Java-serialized, Base64-encoded string and read back with Integer ids widened to Long.
 * getSubscriptionIds, isSubscribed, subscribe and unsubscribe each reread that string; the last
 * two change the copy and write the whole map back. processSubscriptions gives each school that
 * has groups but no stored set a default set holding its first group, then asks
 * SubscriptionHandler to refresh the push identifier. The rest follows the other entities: row and
 * JSON updates, row output and a cached school lookup.
 */
package com.altarix.model.entities;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.altarix.model.SchoolItem;
import com.altarix.model.SubscriptionHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeGroup extends Entity.LongEntity implements SchoolItem {
    public boolean isDefault = false;

    public Long parentId;

    public String password = "";

    public boolean read = false;

    public String title = "";

    /**
     * Stored as the organisation_id column and loaded lazily by getSchool.
     */
    Long schoolId;
    private School school;

    /**
     * Name of the private preferences file that holds the subscription map.
     */
    private static final String PREFERENCES_IDENTIFIER = "subscriptionPreferences";
    /**
     * Key under which the encoded subscription map is stored.
     */
    private static final String SUBSCRIPTIONS_PREFERENCE_IDENTIFIER = "subscriptions";

    public NoticeGroup(Builder builder) {
        super(builder);
    }

    /**
     * Serializes the object with Java object streams and Base64-encodes the bytes, so the map fits
     * into a string preference.
     */
    private static String objectToString(Serializable obj) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(obj);
        oos.flush();
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Inverse of objectToString: decodes the Base64 text and reads back a single object.
     */
    private static Object stringToObject(String s) throws IOException, ClassNotFoundException {
        byte[] data = Base64.decode(s, Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        ObjectInputStream is = new ObjectInputStream(bais);
        return is.readObject();
    }

    /**
     * Returns a fresh map on each call. With nothing stored, the default is an encoded empty map,
     * so the result is empty; if reading the stored string raises IOException or
     * ClassNotFoundException, an empty map is returned as well.
     */
    private static HashMap<Long, Set<Long>> getSubscriptions(Context context) {
        HashMap<Long, Set<Long>> emptyMap = new HashMap<>();
        String emptyMapString = "";
        try {
            emptyMapString = objectToString(emptyMap);
        } catch (IOException e) {
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_IDENTIFIER, Context.MODE_PRIVATE);
        String subscriptionsString = preferences.getString(SUBSCRIPTIONS_PREFERENCE_IDENTIFIER, emptyMapString);
        HashMap<Long, Set<Long>> subscriptions = new HashMap<>();
        try {
            HashMap<?, ?> intermediate = (HashMap<?, ?>) stringToObject(subscriptionsString);
            // stored ids may be Integer or Long; both are normalised to Long
            for (Map.Entry<?, ?> entry : intermediate.entrySet()) {
                Set<Long> groupsSet = new HashSet<>();
                // Set members of any other type are dropped one by one, and a key of any other
                // type is dropped together with its whole set.
                for (Object id : (Set<?>) entry.getValue()) {
                    if (id instanceof Integer) {
                        groupsSet.add((long) (Integer) id);
                    } else if (id instanceof Long) {
                        groupsSet.add((Long) id);
                    }
                }
                if (entry.getKey() instanceof Integer) {
                    subscriptions.put((long) (Integer) entry.getKey(), groupsSet);
                } else if (entry.getKey() instanceof Long) {
                    subscriptions.put((Long) entry.getKey(), groupsSet);
                }
            }
        } catch (IOException | ClassNotFoundException e) {
        }
        return subscriptions;
    }

    /**
     * Flattens the stored sets of the currently selected schools into one list. Sets of schools
     * not selected are ignored, and an id stored under two selected schools appears twice.
     */
    public static List<Long> getSubscriptionIds(Builder builder) {
        List<School> organisations = School.getSelected(builder);
        List<Long> schoolIds = new ArrayList<>();
        for (School org : organisations) {
            schoolIds.add(org.id);
        }

        List<Long> subscriptionIds = new ArrayList<>();

        HashMap<Long, Set<Long>> subscriptions = getSubscriptions(builder.context);
        for (Map.Entry<Long, Set<Long>> entry : subscriptions.entrySet()) {
            if (!schoolIds.contains(entry.getKey())) {
                continue;
            }

            subscriptionIds.addAll(entry.getValue());
        }

        return subscriptionIds;
    }

    /**
     * Replaces the whole stored map. apply() writes to disk in the background, but later reads
     * through getSubscriptions already see the new value.
     */
    private static void setSubscriptions(Context context, HashMap<Long, Set<Long>> subscriptions) {
        String subscriptionsString = "";
        try {
            subscriptionsString = objectToString(subscriptions);
        } catch (IOException e) {
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_IDENTIFIER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SUBSCRIPTIONS_PREFERENCE_IDENTIFIER, subscriptionsString);
        editor.apply();
    }

    /**
     * Fills in default subscriptions for schools that have none stored yet, then refreshes the
     * push identifier.
     */
    static void processSubscriptions(Builder builder, List<School> organisations) {
        HashMap<Long, Set<Long>> subscriptions = getSubscriptions(builder.context);

        for (School org : organisations) {
            // if no set, create one (with default set), once the school has a group
            Set<Long> groups = subscriptions.get(org.id);
            // A school that already has a set, even one emptied by unsubscribe, keeps it
            // untouched; a school with no groups gets no entry, so it can be defaulted on a later
            // call.
            if (groups == null && !org.getNoticeGroups().isEmpty()) {
                Set<Long> defaultGroupSet = new HashSet<>();
                // The default is the first group from the school's getNoticeGroups.
                defaultGroupSet.add(org.getNoticeGroups().get(0).id);
                subscriptions.put(org.id, defaultGroupSet);
                // Written inside the loop, so each newly defaulted school is persisted as soon as
                // it is added.
                setSubscriptions(builder.context, subscriptions);
            }
        }

        // Runs on every call, whether or not a default was added.
        SubscriptionHandler.instance(builder.context).updatePushIdentifier(builder);
    }

    /**
     * Returns null without a school id; otherwise loads once and caches, so a later schoolId
     * change is not picked up.
     */
    @Override
    public School getSchool() {
        if (schoolId == null) return null;
        if (school == null) {
            school = this.builder.load(School.class, schoolId.toString());
        }

        return school;
    }

    @Override
    public String getTableName() {
        return "notice_groups";
    }

    @Override
    public String getCheckVersionUrl() {
        return "https://www.console.campusportal.example/json/notice-group/version/";
    }

    @Override
    public String getUpdateUrl() {
        return "https://www.console.campusportal.example/json/notice-group/update/";
    }

    /**
     * True if this group's id is in the stored set of any selected school, not only its own.
     * Preferences are reread for every school checked; the selected schools come from this group's
     * builder, the preferences from the given context.
     */
    public boolean isSubscribed(Context context) {
        List<School> organisations = School.getSelected(this.builder);
        for (School org : organisations) {
            // if set, check whether it contains ID
            Set<Long> groups = getSubscriptions(context).get(org.id);
            if (groups != null && groups.contains(id)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Adds this group's id to its own school's set, creating the set if needed, and writes the map
     * back; without a school nothing happens, and adding an id already present leaves the set as
     * it was.
     */
    public void subscribe(Context context) {
        HashMap<Long, Set<Long>> subscriptions = getSubscriptions(context);
        School org = getSchool();
        if (org == null) return;
        Set<Long> groupSet = subscriptions.get(org.id);
        if (groupSet == null) {
            groupSet = new HashSet<>();
            subscriptions.put(org.id, groupSet);
        }
        groupSet.add(id);
        setSubscriptions(context, subscriptions);
    }

    /**
     * Removes this id from its school's set and writes the map back. A set emptied here stays
     * stored as empty, which keeps processSubscriptions from re-adding the default.
     */
    public void unsubscribe(Context context) {
        HashMap<Long, Set<Long>> subscriptions = getSubscriptions(context);
        School org = getSchool();
        if (org == null) return;
        Set<Long> groupSet = subscriptions.get(org.id);
        // A new empty set is not put into the map, so for a school without a stored set the
        // written map is unchanged.
        if (groupSet == null) groupSet = new HashSet<>();
        groupSet.remove(id);
        setSubscriptions(context, subscriptions);
    }

    /**
     * Booleans go out as "1"/"0", a null parent or school id as an explicit null, and the school
     * id under organisation_id.
     */
    @Override
    public HashMap<String, String> output() {
        HashMap<String, String> data = super.output();
        data.put("is_default", isDefault ? "1" : "0");
        data.put("parent_id", parentId == null ? null : parentId.toString());
        data.put("password", password);
        data.put("read", read ? "1" : "0");
        data.put("title", title);
        if (schoolId != null) data.put("organisation_id", schoolId.toString()); else data.put("organisation_id", null);

        return data;
    }

    /**
     * Numeric boolean columns count any value above 0 as true, so 2 reads as true here, whereas
     * Notice tests for exactly 1.
     */
    @Override
    public void update(Map<String, Object> data) {
        super.update(data);
        if (data.get("is_default") != null) this.isDefault = (long) data.get("is_default") > 0;
        if (data.get("parent_id") != null) this.parentId = (Long) data.get("parent_id");
        if (data.get("password") != null) this.password = (String) data.get("password");
        if (data.get("read") != null) this.read = (long) data.get("read") > 0;
        if (data.get("title") != null) this.title = (String) data.get("title");
        if (data.get("organisation_id") != null) this.schoolId = (Long) data.get("organisation_id");
    }

    @Override
    public void update(JSONObject data) throws JSONException {
        super.update(data);
        if (!data.isNull("isDefault")) this.isDefault = data.getBoolean("isDefault");
        // An explicit JSON null clears the parent, while an absent key keeps the current one; read
        // and the school id are not taken from JSON.
        if (!data.isNull("parentId")) {
            this.parentId = data.getLong("parentId");
        } else if (data.has("parentId")) {
            this.parentId = null;
        }
        if (!data.isNull("password")) this.password = data.getString("password");
        if (!data.isNull("title")) this.title = data.getString("title");
    }
}
