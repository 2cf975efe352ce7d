/*
 * Advert entity kept in the "adverts" table, with a name, a start and end date, two optional image
 * URLs and optional links to a contact and a school. Linked objects are held as ids and resolved
 * lazily through the shared Builder on the first getter call, then cached on the instance.
 * update(Map) reads a database row with snake_case columns, update(JSONObject) reads server JSON
 * with camelCase keys, and output writes the row back. Image files are deleted when their URL
 * changes or is cleared, and when the advert itself is deleted.
 */
package com.altarix.model.entities;

import com.altarix.controllers.adverts.DisplayableAdvert;
import com.altarix.model.Image;
import com.altarix.model.SchoolItem;
import com.altarix.model.Url;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Advert extends Entity.LongEntity implements SchoolItem, DisplayableAdvert {
    /**
     * Null means the advert has no banner, and getBannerImage then returns null.
     */
    private String bannerImageUrl = null;
    private Contact contact;
    /**
     * Stored foreign key; the contact field caches the object it resolves to.
     */
    private Long contactId;
    /**
     * Both dates default to the moment of construction until a row or JSON sets them.
     */
    public Date endDate = new Date();
    private String fullScreenImageUrl = null;
    private Image bannerImage;
    private Image fullScreenImage;
    public String name = "";
    private School school;
    Long schoolId;
    public Date startDate = new Date();

    /**
     * Public single-argument constructor that Builder calls by reflection.
     */
    public Advert(Builder builder) {
        super(builder);
    }

    /**
     * Builds the Image from the builder's context and the current URL only once, then reuses it
     * until an update nulls the cache.
     */
    public Image getBannerImage() {
        if (bannerImageUrl == null) {
            return null;
        }

        if (bannerImage == null) {
            bannerImage = new Image(builder.context, bannerImageUrl);
        }

        return bannerImage;
    }

    public Contact getContact() {
        if (contactId == null) {
            return null;
        }

        if (contact == null) {
            // Builder returns its cached instance for this table and id if there is one, otherwise
            // it reads the row from the database.
            contact = builder.load(Contact.class, contactId.toString());
        }

        return contact;
    }

    public Image getFullScreenImage() {
        if (fullScreenImageUrl == null) {
            return null;
        }

        if (fullScreenImage == null) {
            fullScreenImage = new Image(builder.context, fullScreenImageUrl);
        }

        return fullScreenImage;
    }

    @Override
    public School getSchool() {
        if (schoolId == null) {
            return null;
        }

        if (school == null) {
            school = builder.load(School.class, schoolId.toString());
        }

        return school;
    }

    @Override
    public String getTableName() {
        return "adverts";
    }

    @Override
    public String getCheckVersionUrl() {
        return Url.ADVERT_VERSION;
    }

    @Override
    public String getUpdateUrl() {
        return Url.ADVERT_UPDATE;
    }

    /**
     * Null ids are written as explicit null entries, so saving clears the column instead of
     * leaving an old value.
     */
    @Override
    public HashMap<String, String> output() {
        HashMap<String, String> data = super.output();

        data.put("banner_image", bannerImageUrl);
        data.put("end_date", dateToString(endDate));
        data.put("full_screen_image", fullScreenImageUrl);
        data.put("name", name);
        data.put("start_date", dateToString(startDate));

        if (contactId != null) {
            data.put("contact_id", contactId.toString());
        } else {
            data.put("contact_id", null);
        }

        if (schoolId != null) {
            data.put("organisation_id", schoolId.toString());
        } else {
            data.put("organisation_id", null);
        }

        return data;
    }

    /**
     * Image caches are dropped because the URLs may change. Name and dates keep their old values
     * when the row lacks them, but image URLs and ids are reset to null, so a row always fully
     * defines those nullable columns.
     */
    @Override
    public void update(Map<String, Object> data) {
        super.update(data);

        bannerImage = null;
        fullScreenImage = null;

        if (data.get("end_date") != null) {
            endDate = stringToDate((String) data.get("end_date"));
        }

        if (data.get("name") != null) {
            name = (String) data.get("name");
        }

        if (data.get("start_date") != null) {
            startDate = stringToDate((String) data.get("start_date"));
        }

        if (data.get("banner_image") != null) {
            bannerImageUrl = (String) data.get("banner_image");
        } else {
            bannerImageUrl = null;
        }

        if (data.get("contact_id") != null) {
            // The row must hold a Long here, or the cast throws ClassCastException.
            contactId = (Long) data.get("contact_id");
        } else {
            contactId = null;
        }

        if (data.get("full_screen_image") != null) {
            fullScreenImageUrl = (String) data.get("full_screen_image");
        } else {
            fullScreenImageUrl = null;
        }

        if (data.get("organisation_id") != null) {
            schoolId = (Long) data.get("organisation_id");
        } else {
            schoolId = null;
        }
    }

    /**
     * isNull is true both for a missing key and for an explicit JSON null, so has() separates them
     * for images. A missing "bannerImage" leaves the banner untouched, while "bannerImage": null
     * deletes the file and clears the URL.
     */
    @Override
    public void update(JSONObject data) throws JSONException {
        super.update(data);

        if (!data.isNull("endDate")) {
            endDate = stringToDate(data.getString("endDate"));
        }

        if (!data.isNull("name")) {
            name = data.getString("name");
        }

        if (!data.isNull("startDate")) {
            startDate = stringToDate(data.getString("startDate"));
        }

        if (!data.isNull("bannerImage")) {
            String newBannerImage = data.getString("bannerImage");

            // The old URL is still in bannerImageUrl at this point, so getBannerImage builds the
            // old image and delete removes the old file before the new URL is stored.
            if (bannerImageUrl != null && !bannerImageUrl.equals(newBannerImage)) {
                getBannerImage().delete();
                bannerImage = null;
            }

            bannerImageUrl = newBannerImage;
        } else if (data.has("bannerImage")) {
            if (bannerImageUrl != null) {
                getBannerImage();
                getBannerImage().delete();
            }

            bannerImage = null;
            bannerImageUrl = null;
        }

        // Unlike the images, a missing or null "contact" both clear the link. A present contact is
        // created or updated through the builder and saved first, so its id exists before being
        // stored here.
        if (!data.isNull("contact")) {
            contact = builder.createOrUpdate(Contact.class, data.getJSONObject("contact"));
            contact.save();
            contactId = contact.id;
        } else {
            contactId = null;
            contact = null;
        }

        if (!data.isNull("fullScreenImage")) {
            String newFullScreenImage = data.getString("fullScreenImage");

            // Same order as the banner: the stale image is deleted while the old URL is still set.
            if (fullScreenImageUrl != null && !fullScreenImageUrl.equals(newFullScreenImage)) {
                getFullScreenImage();
                getFullScreenImage().delete();
                fullScreenImage = null;
            }

            fullScreenImageUrl = newFullScreenImage;
        } else if (data.has("fullScreenImage")) {
            if (fullScreenImageUrl != null) {
                getFullScreenImage();
                getFullScreenImage().delete();
            }

            fullScreenImage = null;
            fullScreenImageUrl = null;
        }
    }

    /**
     * Files go first, because the getters build Image objects from the stored URLs; then the
     * entity's own removal runs.
     */
    @Override
    public void delete() {
        if (getBannerImage() != null) getBannerImage().delete();
        if (getFullScreenImage() != null) getFullScreenImage().delete();
        super.delete();
    }

    /**
     * Null when there is no linked contact, otherwise that contact's website field, which may be
     * an empty string.
     */
    @Override
    public String getWebsite() {
        Contact contact = getContact();
        return contact == null ? null : contact.website;
    }

    @Override
    public boolean getHasFullScreen() {
        // Adverts always report a full-screen view, even when fullScreenImageUrl is null.
        return true;
    }

    @Override
    public Advert getAdvert() {
        // Adverts are displayable directly, so an advert returns itself.
        return this;
    }
}
