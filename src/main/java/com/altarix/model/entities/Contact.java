/*
 * Contact entity in the "contacts" table, holding a name, job title, phone and SMS numbers, email,
 * website and sort order, plus a school resolved lazily by id through the shared Builder. Action
 * methods build Android intents, each wrapped in a chooser, to dial, text, email or open the
 * website, and each does nothing when its field is an empty string. update(Map) reads snake_case
 * database columns, update(JSONObject) reads camelCase server keys, and output writes the row
 * back.
 */
package com.altarix.model.entities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.altarix.model.Url;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import kotlin.text.Charsets;

import org.json.JSONException;
import org.json.JSONObject;

public class Contact extends Entity.LongEntity {
    public String email = "";
    public String jobTitle = "";
    public String name = "";
    /**
     * Written as text by output through Long.toString.
     */
    Long ordering = 0L;
    public String phone = "";
    public String smsPhone = "";
    private School school;
    Long schoolId;
    public String website = "";

    public Contact(Builder builder) {
        super(builder);
    }

    /**
     * A null subject becomes empty. Example: "Trip form & fees" encodes to
     * "Trip%20form%20%26%20fees" in the mailto URI.
     */
    public static void email(Activity activity, String emailAddress, String subject) {
        if(subject == null) {
            subject = "";
        }

        if(!"".equals(emailAddress)) {
            String encodedSubject = "";

            try {
                // The subject is percent-encoded for the mailto URI, spaces as %20, and also passed
                // unencoded as an extra.
                encodedSubject = URLEncoder.encode(subject, Charsets.UTF_8.name()).replace("+", "%20");
            } catch (UnsupportedEncodingException ignored) {}

            // ACTION_SENDTO with mailto data limits the chooser to apps that handle email.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse("mailto:" + emailAddress + "?subject=" + encodedSubject));
            emailIntent.putExtra(Intent.EXTRA_EMAIL, emailAddress);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            activity.startActivity(Intent.createChooser(emailIntent, "Select an application"));
        }
    }

    /**
     * Resolved once through the builder and cached; null when no school id is stored.
     */
    public School getSchool() {
        if(schoolId == null) {
            return null;
        }

        if(school == null) {
            school = builder.load(School.class, schoolId.toString());
        }

        return school;
    }

    @Override
    public String getTableName() {
        return "contacts";
    }

    @Override
    public String getCheckVersionUrl() {
        return Url.CONTACT_VERSION;
    }

    @Override
    public String getUpdateUrl() {
        return Url.CONTACT_UPDATE;
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call.
     */
    public void call(Activity activity) {
        if(!"".equals(phone)) {
            // Every character but digits and "+" is stripped: "+44 20 7946" dials "+44207946".
            Uri number = Uri.parse("tel:" + phone.replaceAll("[^\\d+]", ""));
            Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
            activity.startActivity(Intent.createChooser(callIntent, "Select an application"));
        }
    }

    public void sms(Activity activity) {
        if(!"".equals(smsPhone)) {
            // Same stripping as call, so "07700 900123" becomes "sms:07700900123".
            Uri number = Uri.parse("sms:" + smsPhone.replaceAll("[^\\d+]", ""));
            Intent smsIntent = new Intent(Intent.ACTION_VIEW, number);
            activity.startActivity(Intent.createChooser(smsIntent, "Select an application"));
        }
    }

    /**
     * Uses this contact's email field as the address.
     */
    public void email(Activity activity, String subject) {
        email(activity, email, subject);
    }

    public void email(Activity activity) {
        email(activity, null);
    }

    /**
     * The website string is parsed exactly as stored, with no scheme added.
     */
    public void visitWebsite(Activity activity) {
        if(!"".equals(website)) {
            Intent websiteIntent = new Intent(Intent.ACTION_VIEW);
            websiteIntent.setData(Uri.parse(website));
            activity.startActivity(Intent.createChooser(websiteIntent, "Select an application"));
        }
    }

    /**
     * A null school id is written as an explicit null entry, which clears the column.
     */
    @Override
    public HashMap<String, String> output() {
        HashMap<String, String> data = super.output();

        data.put("email", email);
        data.put("job_title", jobTitle);
        data.put("name", name);
        data.put("ordering", Long.toString(ordering));
        data.put("phone", phone);
        data.put("sms_phone", smsPhone);
        data.put("website", website);

        if(schoolId != null) {
            data.put("organisation_id", schoolId.toString());
        } else {
            data.put("organisation_id", null);
        }

        return data;
    }

    /**
     * Unlike Advert, every field including organisation_id keeps its current value when the row
     * lacks it. The ordering and organisation_id values must be Longs for the casts to succeed.
     */
    @Override
    public void update(Map<String, Object> data) {
        super.update(data);

        if(data.get("email") != null) {
            email = (String) data.get("email");
        }

        if(data.get("job_title") != null) {
            jobTitle = (String) data.get("job_title");
        }

        if(data.get("name") != null) {
            name = (String) data.get("name");
        }

        if(data.get("ordering") != null) {
            ordering = (Long) data.get("ordering");
        }

        if(data.get("phone") != null) {
            phone = (String) data.get("phone");
        }

        if(data.get("sms_phone") != null) {
            smsPhone = (String) data.get("sms_phone");
        }

        if(data.get("website") != null) {
            website = (String) data.get("website");
        }

        if(data.get("organisation_id") != null) {
            schoolId = (Long) data.get("organisation_id");
        }
    }

    /**
     * Missing or null keys leave fields unchanged. No school key is read, so schoolId changes only
     * through database rows.
     */
    @Override
    public void update(JSONObject data) throws JSONException {
        super.update(data);

        if(!data.isNull("email")) {
            email = data.getString("email");
        }

        if(!data.isNull("jobTitle")) {
            jobTitle = data.getString("jobTitle");
        }

        if(!data.isNull("name")) {
            name = data.getString("name");
        }

        if(!data.isNull("ordering")) {
            ordering = data.getLong("ordering");
        }

        if(!data.isNull("phone")) {
            phone = data.getString("phone");
        }

        if(!data.isNull("smsPhone")) {
            smsPhone = data.getString("smsPhone");
        }

        if(!data.isNull("website")) {
            website = data.getString("website");
        }
    }
}
