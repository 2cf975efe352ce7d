/*
 * Models a notice's file attachment, copies its fields to and from maps and JSON, and derives its
 * school and index label from the parent notice, which is loaded through the builder on first use
 * and then cached.
 */
package com.altarix.model.entities

import com.altarix.model.SchoolItem
import org.json.JSONObject

class NoticeAttachment(builder: Builder) : Entity.LongEntity(builder), SchoolItem {

    override fun getTableName(): String = "notice_attachments"

    var label: String = ""
    var file: String? = null
    var noticeId: Long? = null
    private var notice: Notice? = null
    var position: Long = 0

    // Loads the parent notice on first access and caches it
    fun getNotice(): Notice? {
        val nid = noticeId ?: return null
        return notice ?: builder.load(Notice::class.java, nid.toString()).also { notice = it }
    }

    /**
     * Reads only the cached notice, so this returns null until getNotice has loaded it.
     */
    override fun getSchool(): School? = notice?.getSchool()

    // One-based position of this attachment among the notice's attachments, e.g. "2 of 5"
    fun getIndexLabel(): String {
        val n = getNotice()
        // indexOf yields -1 when this attachment is absent, giving "0 of N"; with no notice the
        // label is "1 of 0".
        val idx = n?.getAttachments()?.indexOf(this) ?: 0
        val count = n?.getAttachments()?.size ?: 0
        return "${idx + 1} of $count"
    }

    override fun output(): HashMap<String, String> {
        val map = super.output()
        map["label"] = label
        map["file"] = file
        map["notice_id"] = noticeId?.toString()
        map["position"] = position.toString()
        return map
    }

    override fun update(data: Map<String, Any?>) {
        super.update(data)
        if (data["label"] != null) label = data["label"] as String
        if (data["file"] != null) file = data["file"] as String
        // A notice_id given as the string "null" leaves the id unchanged; any other non-Long value
        // makes the cast throw.
        if (data["notice_id"] != null && data["notice_id"] != "null")
            noticeId = data["notice_id"] as Long
        if (data["position"] != null) position = data["position"] as Long
    }

    override fun update(json: JSONObject) {
        super.update(json)
        if (!json.isNull("label")) label = json.getString("label")
        // Unlike label and position, a missing or null file clears the field; notice_id is never
        // read from JSON.
        if (!json.isNull("file")) file = json.getString("file") else file = null
        if (!json.isNull("position")) position = json.getLong("position")
    }
}
