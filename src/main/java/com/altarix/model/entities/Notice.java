/*
 * Models a school notice that moves between four sources: database rows read by update(Map) and
 * written by output(), server JSON read by update(JSONObject), and push payloads read from a
 * string map or an Android Bundle. The school, notice groups and attachments are fetched through
 * the inherited builder by their stored ids. The school and the attachment list are cached after
 * the first load, while groups are reloaded on every call. The JSON update also syncs attachment
 * rows, keeping those in the payload and deleting the rest. Language detection and translation go
 * through Utility and Request, using the heading, text, id and school.
 */
package com.altarix.model.entities;

import android.os.Bundle;
import android.text.TextUtils;

import com.altarix.model.CollectionMethods;
import com.altarix.model.Notifiable;
import com.altarix.model.Promise;
import com.altarix.model.Request;
import com.altarix.model.SchoolItem;
import com.altarix.model.Translatable;
import com.altarix.model.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Notice extends Entity.LongEntity implements Notifiable, Translatable, SchoolItem {
    public Date date = new Date();

    public String heading = "";

    public boolean pinned = false;

    public boolean read = false;

    public String replyEmail = "";

    public String text = "";

    /**
     * Stored as the school_id column; the school itself is only loaded on demand by getSchool.
     */
    Long schoolId;
    private School school;

    /**
     * Null until getAttachments first loads it; update(JSONObject) replaces it directly.
     */
    private List<NoticeAttachment> attachments;

    public List<Long> noticeGroupIds = new ArrayList<>();
    private List<NoticeGroup> noticeGroups;

    public Notice(Builder builder) {
        super(builder);
    }

    /**
     * Returns null when no school id is set; otherwise loads once and keeps the result, so a later
     * change to schoolId still returns the school loaded first.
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
     * Loads each listed id through the builder on every call, with no caching, and passes the
     * results through Utility.filterNull.
     */
    public List<NoticeGroup> getNoticeGroups() {
        return Utility.filterNull(CollectionMethods.map(noticeGroupIds, noticeGroupId -> this.builder.load(NoticeGroup.class, noticeGroupId.toString())));
    }

    /**
     * Loads this notice's attachment rows on first call, sorts them and caches the list; later
     * calls return the cache as is.
     */
    public List<NoticeAttachment> getAttachments() {
        if (attachments == null) {
            List<String> queryParams = new ArrayList<>();
            // Selects attachment rows by this notice's current id.
            queryParams.add("notice_id = " + this.id );
            attachments = this.builder.loadAll(NoticeAttachment.class, queryParams);
            // Orders attachments by ascending position, e.g. positions 3, 1, 2 come back as 1, 2,
            // 3.
            Collections.sort(attachments, (lhs, rhs) -> (int)(lhs.getPosition() - rhs.getPosition()));
        }
        return attachments;
    }

    @Override
    public String getTableName() {
        return "notices";
    }

    @Override
    public String getCheckVersionUrl() {
        return "https://www.console.campusportal.example/json/notice/version/";
    }

    @Override
    public String getUpdateUrl() {
        return "https://www.console.campusportal.example/json/notice/update/";
    }

    /**
     * Every value is a string: booleans become "1" or "0", a missing school id is written as an
     * explicit null, and group ids are comma-joined, e.g. ids 4 and 9 become "4,9".
     */
    @Override
    public HashMap<String, String> output() {
        HashMap<String, String> data = super.output();
        data.put("date", dateToString(date));
        data.put("heading", heading);
        data.put("pinned", pinned ? "1" : "0");
        data.put("read", read ? "1" : "0");
        data.put("reply_email", replyEmail);
        data.put("text", text);
        if (schoolId != null) data.put("school_id", schoolId.toString()); else data.put("school_id", null);
        data.put("notice_group_ids", TextUtils.join(",", CollectionMethods.map(noticeGroupIds, x -> Long.toString(x))));

        return data;
    }

    /**
     * Reads a stored row back; each column is applied only when non-null, and numeric boolean
     * columns mean true only when exactly 1.
     */
    @Override
    public void update(Map<String, Object> data) {
        super.update(data);
        if (data.get("date") != null) this.date = stringToDate((String) data.get("date"));
        if (data.get("heading") != null) this.heading = (String) data.get("heading");
        if (data.get("pinned") != null) this.pinned = (long) data.get("pinned") == 1;
        if (data.get("read") != null) this.read = (long) data.get("read") == 1;
        if (data.get("reply_email") != null) this.replyEmail = (String) data.get("reply_email");
        if (data.get("text") != null) this.text = (String) data.get("text");
        if (data.get("school_id") != null) this.schoolId = (Long) data.get("school_id");
        if (data.get("notice_group_ids") != null) {
            // The comma list is split and parsed, so "4,9" gives [4, 9]; if any piece fails to
            // parse, the whole list becomes empty rather than keeping the parsed part.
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

        // Collects the attachments present in this payload; when "attachments" is null or missing
        // the list stays empty, so every stored attachment of this notice is deleted below.
        List<NoticeAttachment> updatedAttachmentsList = new ArrayList<>();
        if (!data.isNull("attachments")) {
            JSONArray attachmentsJson = data.getJSONArray("attachments");
            for (int i = 0; i < attachmentsJson.length(); i++) {
                JSONObject attachmentJson = attachmentsJson.getJSONObject(i);
                NoticeAttachment updatedAttachment = this.builder.createOrUpdate(NoticeAttachment.class, attachmentJson);

                // Each attachment is linked to this notice's id and saved before the stored list
                // is read, so the load below can already include it.
                updatedAttachment.setNoticeId(id);
                updatedAttachment.save();
                updatedAttachmentsList.add(updatedAttachment);
            }
        }
        // Stored attachments not among those just saved, as judged by List.contains, are deleted.
        List<NoticeAttachment> attachments = getAttachments();
        for (NoticeAttachment attachment : attachments) {
            if (!updatedAttachmentsList.contains(attachment)) {
                attachment.delete();
            }
        }
        // The cache becomes the payload's list in its JSON order, without the position sort
        // getAttachments applies on a fresh load.
        this.attachments = updatedAttachmentsList;

        // Scalar fields change only when their camelCase key is present and non-null; read and the
        // school id are not taken from JSON.
        if (!data.isNull("date")) this.date = stringToDate(data.getString("date"));
        if (!data.isNull("heading")) this.heading = data.getString("heading");
        if (!data.isNull("pinned")) this.pinned = data.getBoolean("pinned");
        if (!data.isNull("noticeGroupIds")) {
            JSONArray noticeGroupIdsJson = data.getJSONArray("noticeGroupIds");
            ArrayList<Long> updatedGroupsList = new ArrayList<>();
            for (int i = 0; i < noticeGroupIdsJson.length(); i++) {
                updatedGroupsList.add(noticeGroupIdsJson.getLong(i));
            }
            this.noticeGroupIds = updatedGroupsList;
        }
        if (!data.isNull("replyEmail")) this.replyEmail = data.getString("replyEmail");
        if (!data.isNull("text")) this.text = data.getString("text");
    }

    /**
     * Applies a push payload of strings and saves immediately. The optional fields change only
     * when present, but id and version are required: Long.parseLong throws NumberFormatException
     * if either is missing or not a number, before save runs. pinned is true only for the text
     * "true", ignoring case.
     */
    @Override
    public void updateFromNotification(Map<String, String> data) {
        if (data.get("date") != null) this.date = stringToDate(data.get("date"));
        if (data.get("heading") != null) this.heading = data.get("heading");
        this.id = Long.parseLong(data.get("id"));
        if (data.get("pinned") != null) this.pinned = Boolean.parseBoolean(data.get("pinned"));
        if (data.get("replyEmail") != null) this.replyEmail = data.get("replyEmail");
        if (data.get("text") != null) this.text = data.get("text");
        this.version = (int) Long.parseLong(data.get("version"));
        save();
    }

    /**
     * Same mapping as updateFromNotification but read from an Android Bundle; the version is kept
     * as a long here rather than cast to int.
     */
    public void updateFromExtras(Bundle extras) {
        if (extras.getString("date") != null) this.date = stringToDate(extras.getString("date"));
        if (extras.getString("heading") != null) this.heading = extras.getString("heading");
        if (extras.getString("pinned") != null) this.pinned = Boolean.parseBoolean(extras.getString("pinned"));
        this.id = Long.parseLong(extras.getString("id"));
        if (extras.get("replyEmail") != null) this.replyEmail = extras.getString("replyEmail");
        if (extras.getString("text") != null) this.text = extras.getString("text");
        this.version = Long.parseLong(extras.getString("version"));
        save();
    }

    /**
     * Formats the date as full month name, day and four-digit year, then a 12-hour time with an
     * AM/PM marker, in the device's default locale; a new formatter is built on each call.
     */
    public String outputDate() {
        SimpleDateFormat format = new SimpleDateFormat("MMMM d, yyyy - h:mm a", Locale.getDefault());
        return format.format(date);
    }

    /**
     * Keeps only this notice's groups whose id appears in the subscription ids stored for the
     * currently selected schools.
     */
    public List<NoticeGroup> getSubscribedNoticeGroups(Builder builder) {
        List<Long> subscriptions = NoticeGroup.getSubscriptionIds(builder);
        return CollectionMethods.filter(this.getNoticeGroups(), (NoticeGroup group) -> subscriptions.contains(group.id));
    }

    @Override
    public Promise<String> getOriginalLanguage() {
        // Passes heading and text to Utility.getLanguage as one string joined by " | ".
        return Utility.getLanguage(this.heading + " | " + this.text);
    }

    @Override
    public Promise<JSONObject> translateTo(String language) {
        // Requests a server translation by notice id and target language; the school passed along
        // is null when no school id is set.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", Long.toString(this.id));
        params.put("language", language);

        String url = "https://www.console.campusportal.example/json/notice/translate/";
        return Request.retrieveJson(this.builder.context, url, params, this.getSchool());
    }

}
