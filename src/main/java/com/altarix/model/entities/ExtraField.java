/*
 * A form field's label, type, options, default value and mandatory flag are stored in
 * extra_fields, linked by form_extender_id. In the stored row the type is its enum name, the
 * options are JSON array text and mandatory is "1" or "0"; the row-map update turns those back.
 * The JSON update reads the server's camelCase keys and never sets formExtenderId. FormExtender's
 * callback sets that id before saving.
 */
package com.altarix.model.entities;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One extra form field; options are stored as a JSON array string.
 */
public class ExtraField extends Entity.LongEntity {
    public enum Type {
        TEXT_FIELD,
        TEXT_BOX,
        TOGGLE,
        DROPDOWN
    }

    public String label = "";

    /**
     * Null when no type has been read or the name matched no constant.
     */
    public Type type = null;

    public String[] options = new String[0];

    public String defaultValue = "";

    public boolean mandatory = false;

    Long formExtenderId;

    public ExtraField(Builder builder) {
        super(builder);
    }

    @Override
    public String getTableName() {
        return "extra_fields";
    }

    /**
     * The name must match a constant exactly, case included; any other name gives null instead of
     * throwing.
     */
    private static Type parseType(String name) {
        try {
            return Type.valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Keeps the array order, so options display in the order the server sent them.
     */
    private static String[] parseOptions(JSONArray array) throws JSONException {
        String[] options = new String[array.length()];
        for (int i = 0; i < options.length; i++) {
            options[i] = array.getString(i);
        }
        return options;
    }

    @Override
    public HashMap<String, String> output() {
        HashMap<String, String> data = super.output();
        data.put("default_value", defaultValue);
        data.put("label", label);
        data.put("type", type == null ? null : type.name());
        // An options array {"A","B"} is stored as the text ["A","B"], which update(Map) parses
        // back.
        data.put("options", new JSONArray(Arrays.asList(options)).toString());
        data.put("mandatory", mandatory ? "1" : "0");
        data.put("form_extender_id", formExtenderId == null ? null : formExtenderId.toString());
        return data;
    }

    @Override
    public void update(Map<String, Object> data) {
        super.update(data);
        if (data.get("default_value") != null) this.defaultValue = (String) data.get("default_value");
        if (data.get("label") != null) this.label = (String) data.get("label");
        if (data.get("type") != null) this.type = parseType((String) data.get("type"));
        if (data.get("options") != null) {
            try {
                // Stored options that are not valid JSON array text reset to an empty array rather
                // than failing the load.
                this.options = parseOptions(new JSONArray((String) data.get("options")));
            } catch (JSONException e) {
                this.options = new String[0];
            }
        }
        // The stored value must come back as a Long; only 1 counts as mandatory.
        if (data.get("mandatory") != null) this.mandatory = (long) data.get("mandatory") == 1;
        if (data.get("form_extender_id") != null) this.formExtenderId = (Long) data.get("form_extender_id");
    }

    @Override
    public void update(JSONObject data) throws JSONException {
        super.update(data);
        if (!data.isNull("defaultValue")) this.defaultValue = data.getString("defaultValue");
        if (!data.isNull("label")) this.label = data.getString("label");
        if (!data.isNull("type")) this.type = parseType(data.getString("type"));
        if (!data.isNull("options")) this.options = parseOptions(data.getJSONArray("options"));
        // The server sends mandatory as a boolean, unlike the stored "1" or "0".
        if (!data.isNull("mandatory")) this.mandatory = data.getBoolean("mandatory");
    }
}
