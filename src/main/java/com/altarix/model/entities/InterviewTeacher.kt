/*
 * Stores an interview teacher's name and school for interview_teachers. It reads snake_case maps
 * or camelCase JSON and writes rows through output(), with the school loaded lazily and cached.
 */
package com.altarix.model.entities

import org.json.JSONObject

class InterviewTeacher(builder: Builder) : Entity.LongEntity(builder) {

    override fun getTableName(): String = "interview_teachers"
    var name = ""
    var schoolId: Long? = null

    private var loadedSchool: School? = null
    internal val school: School?
        get() {
            schoolId?.let {
                if (loadedSchool == null)
                    loadedSchool = builder.load(School::class.java, "$it")
                return loadedSchool
            }
            return null
        }

    override fun output(): HashMap<String, String?> {
        val params = super.output()
        params["name"] = name
        params["school_id"] = schoolId?.toString()
        return params
    }

    override fun update(data: Map<String, Any?>) {
        super.update(data)

        if (data["name"] != null)
            name = data["name"] as String
        if (data["school_id"] != null)
            schoolId = data["school_id"] as Long
    }

    /**
     * The JSON sets only the name, so schoolId keeps its value.
     */
    override fun update(json: JSONObject) {
        super.update(json)

        if (!json.isNull("name")) {
            name = json.getString("name")
        }
    }

    override fun delete() {
        // Schedule links that name this teacher are deleted first, so no link row is left pointing
        // at a removed teacher.
        val deleteTeacherLinksQuery = """
			DELETE FROM interview_schedule_teacher_links
			WHERE teacher_id = $id
		""".trimIndent()
        builder.dataController.run(deleteTeacherLinksQuery)
        super.delete()
    }
}
