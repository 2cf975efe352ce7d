/*
 * A form extender owns the ExtraField rows whose form_extender_id equals its id. It loads them
 * lazily, replaces them from the server's "extraFields" array with updateArrayFromJson, and
 * deletes them before its own row. Its table has no columns beyond Entity's id and version.
 */
package com.altarix.model.entities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extra fields added to a form, owned and deleted along with the extender.
 */
public class FormExtender extends Entity.LongEntity {
    /**
     * Null until the first getExtraFields call or a JSON update with "extraFields".
     */
    private List<ExtraField> extraFields;

    public FormExtender(Builder builder) {
        super(builder);
    }

    /**
     * A new list on every call, so callers may reorder it.
     */
    public List<ExtraField> getExtraFields() {
        if (extraFields == null) {
            List<String> conditions = new ArrayList<>();
            conditions.add("form_extender_id = " + this.id);
            extraFields = this.builder.loadAll(ExtraField.class, conditions);
        }
        // Returns a copy, so changes the caller makes never reach the cached list.
        return new ArrayList<>(extraFields);
    }

    @Override
    public String getTableName() {
        return "form_extenders";
    }

    @Override
    public void update(JSONObject data) throws JSONException {
        super.update(data);
        if (!data.isNull("extraFields")) {
            // The old list is a copy, so a field missing from the array is deleted; each new field
            // gets this id before it is saved.
            this.extraFields = updateArrayFromJson(this.builder, ExtraField.class, getExtraFields(), data.getJSONArray("extraFields"), field -> {
                field.formExtenderId = this.id;
                return null;
            });
        }
    }

    @Override
    public void delete() {
        // Fields go first, so no extra_fields row outlives its extender.
        for (ExtraField field : getExtraFields()) {
            field.delete();
        }
        super.delete();
    }
}
