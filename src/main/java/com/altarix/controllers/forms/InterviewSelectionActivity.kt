/*
 * Drives a step-by-step picker for booking interviews: the user picks a school, then a schedule,
 * one or more teachers, a date and finally one or more time slots, and the result is handed to
 * InterviewActivity. A single list, fed by the inner SelectionAdapter, shows the options for
 * whichever stage is current. setStage switches stages, refreshes the summary rows and, on
 * entering the date stage, fetches the offered dates and slots from the server. Tapping a list
 * item records that choice and clears the choices of the stages after it, so no stale later choice
 * survives a change. The select button advances only once the current stage has a choice, with an
 * optional permission check between teachers and dates.
 */
package com.altarix.controllers.forms

import android.content.Intent
import android.os.Bundle
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.TextView
import com.altarix.controllers.Transfer
import com.altarix.controllers.ViewBindingActivity
import com.altarix.model.Request
import com.altarix.model.entities.Builder
import com.altarix.model.entities.InterviewSchedule
import com.altarix.model.entities.InterviewTeacher
import com.altarix.model.entities.School
import com.altarix.nz.R
import com.altarix.nz.databinding.FormsInterviewSelectionActivityBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class InterviewSelectionActivity : ViewBindingActivity<FormsInterviewSelectionActivityBinding>() {
    /**
     * Stages in the order the user passes through them; the current stage decides what the list
     * shows, what a tap stores and what the select button does.
     */
    private enum class SelectionStage { SCHOOL, SCHEDULE, TEACHERS, DATE, TIMES }

    private var stage = SelectionStage.SCHOOL
    private var school: School? = null      // null means not yet selected; otherwise item selected
    private var schedule: InterviewSchedule? = null // null means not yet selected; otherwise item selected
    private var teachers: MutableList<InterviewTeacher> = mutableListOf() // if empty, teachers not yet selected; otherwise item(s) selected
    private var date: Date? = null          // null means not yet selected; otherwise item selected
    private var times: MutableList<Pair<InterviewTeacher, Date>> = mutableListOf() // if empty, times not yet selected; otherwise item(s) selected
    /**
     * Available dates and times are read and written only through these synchronized accessors;
     * the request callback in setStage writes them and the adapter reads them to draw the list.
     */
    @Synchronized private fun getAvailableDates(): List<Date>? = availableDates
    @Synchronized private fun getAvailableTimes(): Map<Date, List<Pair<InterviewTeacher, Date>>>? = availableTimes
    /**
     * Replaces both values together so the date list and the per-date slot map stay matched, then
     * redraws the list; passing nulls empties the date and times stages because getCount then
     * returns 0.
     */
    @Synchronized private fun setAvailableDatesAndTimes(availableDates: List<Date>?, availableTimes: Map<Date, List<Pair<InterviewTeacher, Date>>>?) {
        this.availableDates = availableDates
        this.availableTimes = availableTimes
        selectionAdapter.notifyDataSetChanged()
    }
    /**
     * Dates offered for the current teacher set, sorted ascending; null until a response arrives.
     */
    private var availableDates: List<Date>? = null
    /**
     * Maps each offered date to its slots as (teacher, start time) pairs, each list sorted by
     * start time.
     */
    private var availableTimes: Map<Date, List<Pair<InterviewTeacher, Date>>>? = null

    /**
     * Schools that have at least one schedule; set once in onCreate.
     */
    private var schools: List<School> = mutableListOf()

    private val selectionAdapter = SelectionAdapter()

    /**
     * Rebuilds everything shown from the stored selections, so it serves both for moving forward
     * and for jumping back through the change buttons; summary rows appear only for stages that
     * already hold a choice.
     */
    private fun setStage(stage: SelectionStage) {
        this.stage = stage
        // The details area shows whenever any summary row below it is visible; a chosen school
        // alone does not count when it is the only school, since its row stays hidden then.
        views?.detailsView?.visibility = if (school != null && schools.size != 1 || schedule != null || teachers.isNotEmpty() || date != null || times.isNotEmpty()) View.VISIBLE else View.GONE
        // Hidden when no school is chosen or when only one school exists (onCreate chose it
        // automatically); shown only for a chosen school out of two or more.
        views?.schoolRow?.visibility = if (this.school?.let {s -> schools.size == 1} != false || school == null) View.GONE else View.VISIBLE
        views?.scheduleRow?.visibility = if (schedule == null) View.GONE else View.VISIBLE
        views?.teachersRow?.visibility = if (teachers.isEmpty()) View.GONE else View.VISIBLE
        views?.dateRow?.visibility = if (date == null) View.GONE else View.VISIBLE
        views?.timesRow?.visibility = if (times.isEmpty()) View.GONE else View.VISIBLE
        school?.let{views?.schoolLabel?.text = it.name}
        // A schedule whose title is blank or only whitespace is labelled with its dateLabel
        // instead.
        schedule?.let{views?.scheduleLabel?.text = it.title.takeIf{p -> p.trim() != ""} ?: it.dateLabel}
        if (teachers.isNotEmpty()) views?.teachersLabel?.text = teachers.joinToString(", ") {t -> t.name}
        date?.let{views?.dateLabel?.text = DATE_FORMAT.format(it)}
        // Only start times are summarized, e.g. two slots give "9:00 AM, 9:15 AM".
        if (times.isNotEmpty()) views?.timesLabel?.text = times.joinToString(", ") { pair -> TIME_FORMAT.format(pair.second) }
        val heading = when (stage) {
            SelectionStage.SCHOOL -> "Select a school..."
            SelectionStage.SCHEDULE -> "Select a schedule..."
            SelectionStage.TEACHERS -> "Select the teachers..."
            SelectionStage.DATE -> {
                // Teacher IDs are captured now so the callback can tell whether the selection it
                // asked about still holds when the reply arrives.
                val teacherIDs = teachers.map { it.id.toString() }
                // Each entry into the date stage clears the offered dates and times and starts a
                // new request; a missing schedule sends 0 as its ID.
                setAvailableDatesAndTimes(null, null)
                // The path ends with the schedule ID and the comma-joined teacher IDs, e.g.
                // schedule 12 with teachers 7 and 9 gives ".../12/7,9/".
                val url = "https://console.school-portal.example/json/interview/request-all-times/${schedule?.id ?: 0}/${teacherIDs.joinToString(",")}/"
                Request.retrieveJson(this, url, school).then { json ->
                    // Ignore the response if the teacher selection changed in the meantime
                    if (this.teachers.joinToString(transform = { it.id.toString() }) == teacherIDs.joinToString()) {
                        // Expected layout: "dates" maps each teacher ID to an array of entries,
                        // each with a "date" string and a "times" array of objects holding a
                        // "from" string.
                        val dates = json?.getJSONObject("dates")
                        if (dates != null) {
                            val availableDates = mutableSetOf<Date>()
                            val availableTimes: MutableMap<Date, MutableList<Pair<InterviewTeacher, Date>>> = mutableMapOf()
                            val datesKeys = dates.keys()
                            while (datesKeys.hasNext()) {
                                val teacherID = datesKeys.next()
                                val teacherGroup = dates.getJSONArray(teacherID)
                                // JSON keys that match none of the selected teachers are skipped.
                                val teacher = teachers.firstOrNull { t -> t.id == teacherID.toLong() }
                                if (teacher != null) {
                                    for (i in 0..<teacherGroup.length()) {
                                        val teacherDate = teacherGroup.getJSONObject(i)
                                        val dateString = teacherDate.getString("date")
                                        val timesArray = teacherDate.getJSONArray("times")
                                        val date = IMPORT_FORMAT.parse(dateString)
                                        // Slots of different teachers on the same date merge into
                                        // one list; e.g. teacher 7 at 10:00 and teacher 9 at 9:30
                                        // on one date end up as [9:30 teacher 9, 10:00 teacher 7]
                                        // after the sort below.
                                        val existing = availableTimes[date] ?: mutableListOf()
                                        for (j in 0..<timesArray.length()) {
                                            val time = timesArray.getJSONObject(j).getString("from")
                                            existing.add(Pair(teacher, IMPORT_FORMAT.parse(time)))
                                        }
                                        if(existing.size > 1) existing.sortBy { it.second }
                                        // A set, so a date offered by several teachers is listed
                                        // once.
                                        availableDates.add(date)
                                        availableTimes[date] = existing
                                    }
                                }
                            }
                            // If "dates" is absent, the nulls set earlier stay and the date list
                            // remains empty.
                            setAvailableDatesAndTimes(availableDates.sorted(), availableTimes)
                        }
                    }
                }
                "Select a date..."
            }
            SelectionStage.TIMES -> "Select the times..."
        }
        val button = when (stage) {
            SelectionStage.SCHOOL -> "Select School"
            SelectionStage.SCHEDULE -> "Select Schedule"
            SelectionStage.TEACHERS -> "Select Teachers"
            SelectionStage.DATE -> "Select Date"
            SelectionStage.TIMES -> "Select Times"
        }
        views?.headingLabel?.text = heading
        views?.selectButton?.text = button
        // Redraws the list for the new stage even when no request was made.
        selectionAdapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only schools with schedules are offered at all.
        schools = School.getSelected(Builder.getStandard(this)).filter {
            it.schedules.isNotEmpty()
        }
        // With exactly one school it is chosen for the user and the school stage is skipped; with
        // zero or several the school stage shows, and zero leaves the list empty.
        when(schools.size) {
            1 -> {
                this.school = schools.first()
                setStage(SelectionStage.SCHEDULE)
            }
            else -> setStage(SelectionStage.SCHOOL)
        }



        // The change buttons reopen earlier stages without clearing anything; only a new tap in
        // the list clears later choices.
        views?.selectButton?.setOnClickListener { selectPressed() }
        views?.changeSchoolButton?.setOnClickListener { setStage(SelectionStage.SCHOOL) }
        views?.changeScheduleButton?.setOnClickListener { setStage(SelectionStage.SCHEDULE) }
        views?.changeTeachersButton?.setOnClickListener { setStage(SelectionStage.TEACHERS) }
        views?.changeDateButton?.setOnClickListener { setStage(SelectionStage.DATE) }
        views?.changeTimesButton?.setOnClickListener { setStage(SelectionStage.TIMES) }
        // The adapter serves both as the list's data source and as its tap handler.
        views?.selectionTable?.adapter = selectionAdapter
        views?.selectionTable?.onItemClickListener = selectionAdapter
    }

    /**
     * Each press moves to the next stage only when the current stage has a choice; otherwise it
     * does nothing.
     */
    private fun selectPressed() {
        when(stage) {
            SelectionStage.SCHOOL -> if (school != null) setStage(SelectionStage.SCHEDULE)
            SelectionStage.SCHEDULE -> if (schedule != null) setStage(SelectionStage.TEACHERS)
            SelectionStage.TEACHERS -> {
                // For schools with restrictFormSubmissions the press opens
                // VerifyPermissionsActivity, even before any teacher is chosen; onActivityResult
                // then moves to the date stage on success if teachers are set.
                if (this.school?.restrictFormSubmissions == true) {
                    val intent = Intent(this, VerifyPermissionsActivity::class.java)
                    intent.putExtra(VerifyPermissionsActivity.SCHOOL_ID, this.school?.id)
                    @Suppress("deprecation")
                    startActivityForResult(intent, VERIFICATION_REQUEST)
                } else if (teachers.isNotEmpty()) {
                    setStage(SelectionStage.DATE)
                }
            }
            SelectionStage.DATE -> if (date != null)  setStage(SelectionStage.TIMES)
            SelectionStage.TIMES -> if (times.isNotEmpty()) {
                val intent = Intent(this, InterviewActivity::class.java)
                // When only one school exists, null is sent in place of the school.
                intent.putExtra(InterviewActivity.SCHOOL, Transfer(if (schools.size == 1) null else school))
                intent.putExtra(InterviewActivity.SCHEDULE, Transfer(schedule))
                intent.putExtra(InterviewActivity.TIMES, Transfer(times))
                startActivity(intent)
            }
        }
    }

    @Deprecated("Deprecated, replace with the newer, stupider thing when you've got a chance / can no longer put it off")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // todo: the newer, stupider thing

        if (requestCode == VERIFICATION_REQUEST) {
            if (resultCode == RESULT_OK && teachers.isNotEmpty()) setStage(SelectionStage.DATE)
        }
    }

    /**
     * getCount and getView read the same per-stage source as onItemClick, so a position means the
     * same option in all three.
     */
    inner class SelectionAdapter : BaseAdapter(), AdapterView.OnItemClickListener {
        override fun getCount(): Int = when (stage) {
            SelectionStage.SCHOOL -> schools.size
            SelectionStage.SCHEDULE -> school?.schedules?.size ?: 0
            SelectionStage.TEACHERS -> schedule?.teachers?.size ?: 0
            SelectionStage.DATE -> getAvailableDates()?.size ?: 0
            // Slots come only from the entry for the chosen date; the count is 0 with no date or
            // no data yet.
            SelectionStage.TIMES -> date?.let {getAvailableTimes()?.get(it)}?.size ?: 0
        }

        override fun getItem(position: Int): Any = 0

        override fun getItemId(position: Int): Long = 0

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // Reuses a recycled row when given one; the secondary label is hidden up front so a
            // recycled row does not keep details from another schedule.
            val view = convertView ?: layoutInflater.inflate(R.layout.forms_interview_item_list_item, parent, false)
            val checkbox = view.findViewById<CheckBox>(R.id.checkbox)
            val details = view.findViewById<TextView>(R.id.secondary_label)
            details.visibility = View.GONE
            when (stage) {
                SelectionStage.SCHOOL -> {
                    val school = schools[position]
                    checkbox.text = school.name
                    // Checked when this row equals the stored selection.
                    checkbox.isChecked = this@InterviewSelectionActivity.school == school
                }
                SelectionStage.SCHEDULE -> {
                    school?.let { school ->
                        val schedule = school.schedules[position]
                        checkbox.isChecked = this@InterviewSelectionActivity.schedule == schedule
                        val title = schedule.title.trim()
                        if (title == "") {
                            checkbox.text = schedule.dateLabel
                        } else {
                            checkbox.text = schedule.title
                            details.visibility = View.VISIBLE
                            details.text = schedule.dateLabel
                        }
                    }
                }
                SelectionStage.TEACHERS -> {
                    schedule?.let { schedule ->
                        val teacher = schedule.teachers[position]
                        checkbox.text = teacher.name
                        // Several teachers can be checked at once.
                        checkbox.isChecked = this@InterviewSelectionActivity.teachers.contains(teacher)
                    }
                }
                SelectionStage.DATE -> {
                    getAvailableDates()?.let {dates ->
                        val date = dates[position]
                        if (date != null) {
                            checkbox.text = DATE_FORMAT.format(date)
                            checkbox.isChecked = this@InterviewSelectionActivity.date == date
                        }
                    }
                }
                SelectionStage.TIMES -> {
                    date?.let {
                        getAvailableTimes()?.let { map ->
                            map[it]?.let { list ->
                                val pair = list[position]
                                checkbox.text = TIME_FORMAT.format(pair.second) + " - " + pair.first.name
                                // A slot is matched on both teacher and start time, as two
                                // teachers can share the same time.
                                checkbox.isChecked = times.any{ t -> t.first == pair.first && t.second == pair.second }
                            }
                        }
                    }
                }
            }
            return view
        }

        /**
         * Stores the tapped option; at every stage except times it also clears the choices of all
         * later stages, since those depend on it.
         */
        override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            when (stage) {
                SelectionStage.SCHOOL -> {
                    this@InterviewSelectionActivity.school = schools[position]
                    this@InterviewSelectionActivity.schedule = null
                    this@InterviewSelectionActivity.teachers = mutableListOf()
                    this@InterviewSelectionActivity.date = null
                    this@InterviewSelectionActivity.times = mutableListOf()
                }
                SelectionStage.SCHEDULE -> {
                    val school = this@InterviewSelectionActivity.school ?: return
                    this@InterviewSelectionActivity.schedule = school.schedules[position]
                    this@InterviewSelectionActivity.teachers = mutableListOf()
                    this@InterviewSelectionActivity.date = null
                    this@InterviewSelectionActivity.times = mutableListOf()
                }
                SelectionStage.TEACHERS -> {
                    val schedule = this@InterviewSelectionActivity.schedule ?: return
                    val teacher = schedule.teachers[position]
                    // Tapping a teacher toggles it in or out of the selection.
                    if (this@InterviewSelectionActivity.teachers.contains(teacher)) this@InterviewSelectionActivity.teachers.remove(teacher)
                    else this@InterviewSelectionActivity.teachers.add(teacher)
                    this@InterviewSelectionActivity.date = null
                    this@InterviewSelectionActivity.times = mutableListOf()
                }
                SelectionStage.DATE -> {
                    // If no dates have arrived yet this stores null.
                    this@InterviewSelectionActivity.date = getAvailableDates()?.let{it[position]}
                    this@InterviewSelectionActivity.times = mutableListOf()
                }
                SelectionStage.TIMES -> {
                    val date = this@InterviewSelectionActivity.date ?: return
                    val map = getAvailableTimes() ?: return
                    val list = map[date] ?: return
                    val pair = list[position]
                    // Toggle: a matching slot is removed, otherwise the tapped slot is added.
                    val time = this@InterviewSelectionActivity.times.firstOrNull { t -> t.first == pair.first && t.second == pair.second }
                    if (time != null) {
                        this@InterviewSelectionActivity.times.removeAll{ t -> t.first == pair.first && t.second == pair.second}
                    } else {
                        this@InterviewSelectionActivity.times.add(pair)
                    }
                }
            }
            // Redraws the check marks; the summary rows update only on the next setStage call.
            notifyDataSetChanged()
        }
    }

    companion object {
        /**
         * Request code onActivityResult matches to recognise the verification result.
         */
        private const val VERIFICATION_REQUEST = 345
        /**
         * Used for date labels in the list and summary; IMPORT_FORMAT below parses the server's
         * date and time strings.
         */
        private val DATE_FORMAT = SimpleDateFormat("EEEE, MMM d, yyyy", Locale.UK)
        /**
         * Internal, so other classes in the module can format times the same way.
         */
        internal val TIME_FORMAT = SimpleDateFormat("h:mm a", Locale.UK)
        private val IMPORT_FORMAT = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK)
    }
}
