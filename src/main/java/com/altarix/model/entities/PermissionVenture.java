/*
 * Models a permission activity tied to a school, an optional form extender and a list of notice
 * group ids, converting between stored rows (update(Map), output()) and server JSON
 * (update(JSONObject)). Dates carry only the day, in yyyy-MM-dd form, through overridden
 * conversion methods that the updates and output call. The JSON update also creates or updates the
 * nested form extender, saves it and keeps its id, and delete removes that extender before the
 * record itself. Subscribed groups are filtered through NoticeGroup.getSubscriptionIds, as in
 * Notice.
 */
package com.altarix.model.entities;

import android.text.TextUtils;

import com.altarix.model.CollectionMethods;
import com.altarix.model.SchoolItem;
import com.altarix.model.Utility;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PermissionVenture extends Entity.LongEntity implements SchoolItem {
    public String attachment = null;

    public Date date = new Date();

    public String details = "";

    public String externalUrl = "";

    public String name = "";

    public boolean requestTransport = false;

    public boolean read = false;

    public String removedFields = "";

    Long schoolId;
    private School school;

    /**
     * Kept in the form_extender_id column; update(JSONObject) always sets it together with the
     * cached formExtender.
     */
    private Long formExtenderId;
    private FormExtender formExtender;

    public List<Long> noticeGroupIds = new ArrayList<>();
    private List<NoticeGroup> noticeGroups;

    public PermissionVenture(Builder builder) {
        super(builder);
    }

    /**
     * Parses day-only yyyy-MM-dd text in the default locale; text that does not parse gives null,
     * which the updates then store in date.
     */
    @Override
    Date stringToDate(String dateString) {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            return format.parse(dateString);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Writes the same yyyy-MM-dd form, so a stored row parses again through stringToDate; the time
     * of day is dropped.
     */
    @Override
    String dateToString(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return dateFormat.format(date);
    }

    /**
     * Returns null without a school id; otherwise loads once and caches the school.
     */
    @Override
    public School getSchool() {
        if (schoolId == null) return null;
        if (school == null) {
            school = this.builder.load(School.class, schoolId.toString());
        }

        return school;
    }

    /**
     * Returns null without a form extender id; otherwise loads once and caches it.
     */
    public FormExtender getFormExtender() {
        if (formExtenderId == null) return null;
        if (formExtender == null) {
            formExtender = this.builder.load(FormExtender.class, formExtenderId.toString());
        }

        return formExtender;
    }

    /**
     * Loads each listed group id through the builder on every call, with no caching.
     */
    public List<NoticeGroup> getNoticeGroups() {
        return Utility.filterNull(CollectionMethods.map(noticeGroupIds, noticeGroupId -> this.builder.load(NoticeGroup.class, noticeGroupId.toString())));
    }

    @Override
    public String getTableName() {
        return "permission_activities";
    }

    @Override
    public String getCheckVersionUrl() {
        return "https://www.console.campusportal.example/json/activity/version/";
    }

    @Override
    public String getUpdateUrl() {
        return "https://www.console.campusportal.example/json/activity/update/";
    }

    /**
     * attachment may be null and is written as is; the school id goes under organisation_id, unset
     * ids become explicit nulls, and group ids are comma-joined.
     */
    @Override
    public HashMap<String, String> output() {
        HashMap<String, String> data = super.output();
        data.put("attachment", attachment);
        data.put("date", dateToString(date));
        data.put("details", details);
        data.put("external_url", externalUrl);
        data.put("name", name);
        data.put("read", read ? "1" : "0");
        data.put("removed_fields", removedFields);
        data.put("request_transport", requestTransport ? "1" : "0");
        if (schoolId != null) data.put("organisation_id", schoolId.toString()); else data.put("organisation_id", null);
        if (formExtenderId != null) data.put("form_extender_id", formExtenderId.toString()); else data.put("form_extender_id", null);

        data.put("notice_group_ids", TextUtils.join(",", CollectionMethods.map(noticeGroupIds, x -> Long.toString(x))));

        return data;
    }

    /**
     * Reads a stored row back; non-null columns only, with numeric boolean columns true only when
     * exactly 1.
     */
    @Override
    public void update(Map<String, Object> data) {
        super.update(data);
        if (data.get("attachment") != null) this.attachment = (String) data.get("attachment");
        if (data.get("date") != null) this.date = stringToDate((String) data.get("date"));
        if (data.get("details") != null) this.details = (String) data.get("details");
        if (data.get("external_url") != null) this.externalUrl = (String) data.get("external_url");
        if (data.get("name") != null) this.name = (String) data.get("name");
        if (data.get("read") != null) this.read = (long) data.get("read") == 1;
        if (data.get("removed_fields") != null) this.removedFields = (String) data.get("removed_fields");
        if (data.get("request_transport") != null) this.requestTransport = (long) data.get("request_transport") == 1;
        if (data.get("organisation_id") != null) this.schoolId = (Long) data.get("organisation_id");
        if (data.get("form_extender_id") != null) this.formExtenderId = (Long) data.get("form_extender_id");
        if (data.get("notice_group_ids") != null) {
            // Parses the comma list, e.g. "4,9" gives [4, 9]; one unparsable piece empties the
            // whole list.
            String[] noticeGroupsStrings = ((String) data.get("notice_group_ids")).split(",");
            try {
                this.noticeGroupIds = CollectionMethods.map(Arrays.asList(noticeGroupsStrings), x -> Long.parseLong(x));
            } catch (NumberFormatException e) {
                this.noticeGroupIds = new ArrayList<>();
            }
        }
    }

    @Override
    public void update(JSONObject data) throws JSONException {
        super.update(data);
        // An explicit JSON null clears the attachment, while an absent key keeps the current one.
        if (!data.isNull("attachment")) {
            this.attachment = data.getString("attachment");
        } else if (data.has("attachment")) {
            this.attachment = null;
        }
        if (!data.isNull("date")) this.date = stringToDate(data.getString("date"));
        if (!data.isNull("details")) this.details = data.getString("details");
        if (!data.isNull("externalUrl")) this.externalUrl = data.getString("externalUrl");
        if (!data.isNull("name")) this.name = data.getString("name");
        if (!data.isNull("removedFields")) this.removedFields = data.getString("removedFields");
        if (!data.isNull("requestTransport")) this.requestTransport = data.getBoolean("requestTransport");
        // Unlike the other fields, a null or missing formExtender clears the link; when present,
        // the nested extender is created or updated and saved first, so its id can be stored here.
        if (!data.isNull("formExtender")) {
            this.formExtender = this.builder.createOrUpdate(FormExtender.class, data.getJSONObject("formExtender"));
            this.formExtender.save();
            this.formExtenderId = this.formExtender.id;
        } else {
            this.formExtender = null;
            this.formExtenderId = null;
        }

        // The group list is replaced only when the key is present and non-null.
        if (!data.isNull("noticeGroupIds")) {
            JSONArray noticeGroupIdsJson = data.getJSONArray("noticeGroupIds");
            ArrayList<Long> updatedIdsList = new ArrayList<>();
            for (int i = 0; i < noticeGroupIdsJson.length(); i++) {
                updatedIdsList.add(noticeGroupIdsJson.getLong(i));
            }
            this.noticeGroupIds = updatedIdsList;
        }
    }

    /**
     * Uses the name as the display text, or "" when it is null.
     */
    @Override
    public String toString() {
        return name == null ? "" : name;
    }

    /**
     * Takes the text after the last '/' and turns only %20 into spaces, e.g.
     * ".../forms/Trip%20Form.pdf" gives "Trip Form.pdf"; any query part stays, and an attachment
     * without '/' is returned whole.
     */
    public String getFilename() {
        if (attachment == null) return null;
        String fileNameWithQuery = attachment.substring(attachment.lastIndexOf("/") + 1);
        return fileNameWithQuery.replace("%20", " ");
    }

    /**
     * Keeps only the linked groups whose id is stored for a selected school, using this record's
     * own builder.
     */
    public List<NoticeGroup> getSubscribedNoticeGroups() {
        List<Long> subscriptions = NoticeGroup.getSubscriptionIds(builder);
        return CollectionMethods.filter(this.getNoticeGroups(), (NoticeGroup group) -> subscriptions.contains(group.id));
    }

    /**
     * Deletes the linked form extender first, then the record; getFormExtender loads it if needed,
     * so the linked row is removed even when it was never read before.
     */
    @Override
    public void delete() {
        if (getFormExtender() != null) {
            getFormExtender().delete();
        }
        super.delete();
    }
}
