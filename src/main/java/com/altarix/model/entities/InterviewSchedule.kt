/*
 * Represents an interview schedule: a titled date range for a school, with an optional form
 * extender and a set of teachers joined through interview_schedule_teacher_links. Plain fields
 * come from a snake_case map via update(data) or from camelCase JSON via update(json), and go back
 * out through output(). The school, form extender and teachers are loaded on first access and
 * cached. update(json) also rewrites the link table at once and refreshes the cached teacher list,
 * and delete() removes the links before the schedule row.
 */
package com.altarix.model.entities

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONObject

class InterviewSchedule(builder: Builder) : Entity.LongEntity(builder) {

    companion object {
        /**
         * A day-level pattern with no time part, shared by every instance.
         */
        private val DATE_FORMAT: DateFormat = SimpleDateFormat("EEEE, MMM d, yyyy", Locale.UK)
    }

    override fun getTableName(): String = "interview_schedules"
    var endDate = Date()
    var startDate = Date()
    var title = ""
    var schoolId: Long? = 0L
    var formExtenderId: Long? = 0L

    internal val dateLabel: String
        get() {
            val startDateString = DATE_FORMAT.format(startDate)
            val endDateString = DATE_FORMAT.format(endDate)
            var dateLabel = startDateString
            if (startDateString != endDateString) dateLabel += " - $endDateString"
            return dateLabel
        }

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

    private var loadedFormExtender: FormExtender? = null
    internal val formExtender: FormExtender?
        get() {
            formExtenderId?.let {
                if (loadedFormExtender == null)
                    loadedFormExtender = builder.load(FormExtender::class.java, "$it")
                return loadedFormExtender
            }
            return null
        }

    private var loadedTeachers: List<InterviewTeacher>? = null
    internal val teachers: List<InterviewTeacher>
        get() {
            if (loadedTeachers == null) {
                val query = """
				SELECT *
				FROM interview_teachers
				INNER JOIN interview_schedule_teacher_links ON interview_schedule_teacher_links.teacher_id = interview_teachers.id
				WHERE interview_schedule_teacher_links.schedule_id = $id
				ORDER BY interview_teachers.name
			""".trimIndent()
                loadedTeachers = builder.loadAll(InterviewTeacher::class.java, query)
            }
            return loadedTeachers!!
        }

    override fun output(): HashMap<String, String?> {
        val params = super.output()
        params["end_date"] = dateToString(endDate)
        params["start_date"] = dateToString(startDate)
        params["title"] = title
        params["school_id"] = schoolId?.toString()
        params["form_extender_id"] = formExtenderId?.toString()
        return params
    }

    override fun update(data: Map<String, Any?>) {
        super.update(data)

        if (data["end_date"] != null) {
            // A date that cannot be parsed becomes the current time rather than null.
            endDate = stringToDate(data["end_date"] as String) ?: Date()
        }
        if (data["start_date"] != null) {
            startDate = stringToDate(data["start_date"] as String) ?: Date()
        }
        if (data["title"] != null)
            title = data["title"] as String
        if (data["school_id"] != null) {
            schoolId = data["school_id"] as Long
        }
        if (data["form_extender_id"] != null) {
            formExtenderId = data["form_extender_id"] as Long
        }
    }

    override fun update(json: JSONObject) {
        super.update(json)

        if (!json.isNull("endDate")) {
            endDate = stringToDate(json.getString("endDate")) ?: Date()
        }
        if (!json.isNull("startDate")) {
            startDate = stringToDate(json.getString("startDate")) ?: Date()
        }

        if (!json.isNull("title")) {
            title = json.getString("title")
        }

        // A missing or null formExtender key clears the reference; otherwise the embedded object
        // is created or updated and saved before its id is stored.
        if (!json.isNull("formExtender")) {
            loadedFormExtender = builder.createOrUpdate(FormExtender::class.java, json.getJSONObject("formExtender"))
            loadedFormExtender?.save()
            formExtenderId = loadedFormExtender?.id
        } else {
            loadedFormExtender = null
            formExtenderId = null
        }

        if (!json.isNull("teacherIds")) {
            // Existing links are deleted first, so the array replaces the whole teacher set. An id
            // whose teacher cannot be loaded still gets a link row but is left out of the cached
            // list, and a repeated id gives a repeated link and list entry.
            val deleteTeacherLinksQuery = """
				DELETE FROM interview_schedule_teacher_links
				WHERE schedule_id = $id
			""".trimIndent()
            builder.dataController.run(deleteTeacherLinksQuery)

            val teachers = mutableListOf<InterviewTeacher>()
            val teacherJsonArray = json.getJSONArray("teacherIds")
            val teacherCount = teacherJsonArray.length()
            (0 until teacherCount).forEach {
                val teacherId = teacherJsonArray.getLong(it)
                builder.dataController.insert(
                        "interview_schedule_teacher_links",
                        hashMapOf("teacher_id" to teacherId.toString(), "schedule_id" to id.toString())
                )
                val teacher = builder.load(InterviewTeacher::class.java, teacherId.toString())
                if (teacher != null) teachers.add(teacher)
            }
            // Sorted by name to match the order the teachers query returns.
            loadedTeachers = teachers.sortedBy { it.name }
        }
    }

    override fun delete() {
        loadedFormExtender?.delete()
        // The link rows for this schedule are removed before the schedule row itself, so none are
        // left pointing at it.
        val deleteTeacherLinksQuery = """
			DELETE FROM interview_schedule_teacher_links
			WHERE schedule_id = $id
		""".trimIndent()
        builder.dataController.run(deleteTeacherLinksQuery)
        super.delete()
    }
}
