/*
 * Holds an absence reason for the absentee_reasons table. update(data) reads a map keyed with the
 * same snake_case names that output() writes, update(json) reads camelCase JSON, and output()
 * turns every field into a string. The school is resolved lazily from schoolId through the builder
 * and cached in loadedSchool.
 */
package com.altarix.model.entities

import com.altarix.model.SchoolItem
import org.json.JSONObject

class AbsenteeReason(builder: Builder) : Entity.LongEntity(builder), SchoolItem {

    override fun getTableName(): String = "absentee_reasons"
    var label = ""
    var moreInfoLabel = ""
    var moreInfoRequired = false
    var requestMoreInfo = false
    var schoolId: Long? = 0L

    private var loadedSchool: School? = null

    /**
     * Returns null when schoolId is null; otherwise the school is loaded once and reused, but a
     * null load result is not cached, so a later call tries again.
     */
    override fun getSchool(): School? {
        schoolId?.let {
            if (loadedSchool == null)
                loadedSchool = builder.load(School::class.java, "$it")
            return loadedSchool
        }
        return null
    }

    override fun output(): HashMap<String, String?> {
        val params = super.output()
        params["label"] = label
        params["more_info_label"] = moreInfoLabel
        // Flags are written as 1 or 0 so that update(data) can read them back as Long values
        // greater than zero.
        params["more_info_required"] = if (moreInfoRequired) "1" else "0"
        params["request_more_info"] = if (requestMoreInfo) "1" else "0"
        params["school_id"] = schoolId?.toString()
        return params
    }

    override fun update(data: Map<String, Any?>) {
        super.update(data)

        if (data["label"] != null) {
            label = data["label"] as String
        }
        if (data["more_info_label"] != null) {
            moreInfoLabel = data["more_info_label"] as String
        }
        if (data["more_info_required"] != null) {
            moreInfoRequired = (data["more_info_required"] as Long) > 0L
        }
        if (data["request_more_info"] != null) {
            requestMoreInfo = (data["request_more_info"] as Long) > 0L
        }
        if (data["school_id"] != null) {
            schoolId = data["school_id"] as Long
        }
    }

    /**
     * The JSON carries no school id, so schoolId keeps its current value, and an absent or null
     * key leaves its field unchanged.
     */
    override fun update(json: JSONObject) {
        super.update(json)
        if (!json.isNull("label")) {
            label = json.getString("label")
        }
        if (!json.isNull("moreInfoLabel")) {
            moreInfoLabel = json.getString("moreInfoLabel")
        }
        if (!json.isNull("moreInfoRequired")) {
            moreInfoRequired = json.getBoolean("moreInfoRequired")
        }
        if (!json.isNull("requestMoreInfo")) {
            requestMoreInfo = json.getBoolean("requestMoreInfo")
        }
    }
}
