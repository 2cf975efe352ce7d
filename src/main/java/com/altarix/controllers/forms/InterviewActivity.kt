/*
 * A form screen for booking parent interviews. It receives a school, an interview schedule and a
 * list of teacher and time pairs as Transfer-wrapped Intent extras. It builds one student-name row
 * per pair, plus parent name, email and signature fields. submit then posts them with the
 * signature PNG. The extras are read before super.onCreate, so times and schedule are already set
 * for anything the base class does during creation. Rows are linked to their submission entries by
 * position: tag index + 1000 for the row, and the index string for its extra fields.
 */
package com.altarix.controllers.forms

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.util.Pair
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.altarix.controllers.MainActivity
import com.altarix.controllers.Transfer
import com.altarix.controllers.adverts.DisplayableAdvert
import com.altarix.model.LoginHandler
import com.altarix.model.Request
import com.altarix.model.entities.Builder
import com.altarix.model.entities.InterviewSchedule
import com.altarix.model.entities.InterviewTeacher
import com.altarix.model.entities.School
import com.altarix.nz.R
import com.altarix.nz.databinding.FormsInterviewActivityBinding
import java.io.ByteArrayOutputStream
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.UUID

class InterviewActivity : FormActivity<FormsInterviewActivityBinding?>() {

  companion object {
    /**
     * The display formats fill the labels. The two export formats are joined with a space to send
     * "yyyy-MM-dd HH:mm:ss".
     */
    private val DISPLAY_TIME_FORMAT: DateFormat = SimpleDateFormat("h:mm a", Locale.UK)
    private val DISPLAY_DATE_FORMAT: DateFormat = SimpleDateFormat("EEEE, MMM d, yyyy", Locale.UK)
    private val EXPORT_DATE_FORMAT: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.UK)
    private val EXPORT_TIME_FORMAT: DateFormat = SimpleDateFormat("HH:mm:ss", Locale.UK)
    /**
     * These are the Intent extra keys. Each value must be a Transfer whose item has the stated
     * type.
     */
    const val SCHOOL: String = "school"
    const val SCHEDULE: String = "schedule"
    const val TIMES: String = "times"
  }

  private var school: School? = null
  private var schedule: InterviewSchedule? = null
  /**
   * Precondition: onCreate must fill this with at least one pair, because times.first() throws on
   * an empty list.
   */
  private var times: List<Pair<InterviewTeacher, Date>> = ArrayList()

  override fun getToggleColour(): Int {
    return R.color.interview
  }

  override fun getFieldBackground(): Drawable {
    return ContextCompat.getDrawable(this, R.drawable.field_shape_interview)!!
  }

  override fun getEditTexts(): Array<EditText> {
    return arrayOf<EditText>(views!!.parentName, views!!.email)
  }

  override fun setFormItems() {
    // The extra-field map is replaced on each call, so only rows from this pass remain.
    extraFields = HashMap()
    // Each row is inserted just before the placeholder, so the final order matches times.
    for ((index, pair) in times.withIndex()) {
      val teacherChild = layoutInflater.inflate(
        R.layout.forms_interview_student_child_item,
        views!!.fieldStack, false
      )
      val label: TextView = teacherChild.findViewById(R.id.label)
      val editText: EditText = teacherChild.findViewById(R.id.student_name)
      label.text =
        (pair.first.name + " - " + DISPLAY_TIME_FORMAT.format(pair.second) + " - " + "Student/child name:")
      // the tag lets submit() find this interview's student name field
      teacherChild.tag = index + 1000
      // The placeholder's index is looked up again on each pass because every insert pushes it one
      // slot later. This keeps the rows in times order.
      val indexOfChild =
        if (views?.fieldStack != null) views!!.fieldStack.indexOfChild(views!!.studentChildFieldsPlaceholder) else 0
      views?.fieldStack?.addView(teacherChild, indexOfChild)
      editText.setOnEditorActionListener(this)
      formItems.add(FormField(editText, "Student/child name", true, null, null))
      // The index string passed here is the same key submit gives to getExtraValues(i.toString()),
      // which collects this row's extra fields.
      apply(
        schedule!!.formExtender, false, views?.studentChildFieldsPlaceholder,
        index.toString()
      )
    }
    formItems.add(FormField(views!!.parentName, "Parent/guardian name", true, null, null))
    formItems.add(FormField(views!!.email, "Email address", true, null, null))
    // The signature field only passes when a signature bitmap exists, which is what makes
    // signature!! in submit hold after validate.
    formItems.add(
      FormField(
        views!!.signature, "Signature", true, null
      ) { signature != null }
    )
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      // On API 33 and later the typed overload is used; older versions use the deprecated one.
      // Either way the generic cast is unchecked, and the !! on times fails if the item is null.
      school = (intent.getSerializableExtra(SCHOOL, Transfer::class.java) as Transfer<School>).item
      schedule =
        (intent.getSerializableExtra(SCHEDULE, Transfer::class.java) as Transfer<InterviewSchedule>).item
      times =
        (intent.getSerializableExtra(TIMES, Transfer::class.java) as Transfer<List<Pair<InterviewTeacher, Date>>>).item!!
    } else {
      @Suppress("DEPRECATION")
      school = (intent.getSerializableExtra(SCHOOL) as Transfer<School>).item
      @Suppress("DEPRECATION")
      schedule =
        (intent.getSerializableExtra(SCHEDULE) as Transfer<InterviewSchedule>).item
      @Suppress("DEPRECATION")
      times =
        (intent.getSerializableExtra(TIMES) as Transfer<List<Pair<InterviewTeacher, Date>>>).item!!
    }
    super.onCreate(savedInstanceState)
    // The HashSet removes duplicate names, so a teacher with two slots is listed once. The order
    // follows the set, not times.
    val teacherNames: MutableList<String?> =
      ArrayList<String?>(HashSet<String?>(times.map { it.first.name }))
    // Sorting only affects the times label. The rows and the submission keep the original order of
    // times.
    val sortedTimes = times.sortedBy { it.second }
    val formattedTimes = sortedTimes.map { DISPLAY_TIME_FORMAT.format(it.second) }
    if (school != null) {
      views?.schoolLabel?.text = school?.name
    } else {
      views?.schoolHeading?.visibility = View.GONE
      views?.schoolLabel?.visibility = View.GONE
    }
    views?.teachersLabel?.text = teacherNames.joinToString(", ")
    // The date comes from the first pair in the original order.
    views?.dateLabel?.text = DISPLAY_DATE_FORMAT.format(times.first().second)
    views?.timesLabel?.text = formattedTimes.joinToString(", ")
  }

  override fun onResume() {
    super.onResume()
    @Suppress("DEPRECATION")
    window.statusBarColor = ContextCompat.getColor(this, R.color.interview)
  }

  override fun getAdvert(): DisplayableAdvert? {
    return getAdvert(school ?: School.getCurrent(Builder.getStandard(this)))
  }

  override fun submit(submissionId: UUID?) {
    // Returns if validation fails or a request is already running. This stops double submission.
    if (!super.validate() || isSubmitting) {
      return
    }
    // A retry passes the earlier sId back in, so every attempt sends the same submission-id.
    val sId = submissionId ?: UUID.randomUUID()
    val form: MutableMap<String?, String?> = HashMap<String?, String?>()
    form.put("Schedule_ID", schedule!!.id.toString())
    for ((i, pair) in times.withIndex()) {
      form.put("Interviews[" + i + "][Teacher_ID]", pair.first.id.toString())
      form.put(
        "Interviews[" + i + "][Time]",
        EXPORT_DATE_FORMAT.format(pair.second) + " " + EXPORT_TIME_FORMAT.format(pair.second)
      )
      // The row is found with the same i + 1000 tag set in setFormItems. If it is missing,
      // editText!! throws.
      val teacherChild = views?.fieldStack?.findViewWithTag<LinearLayout>(i + 1000)
      val editText = teacherChild?.findViewById<EditText>(R.id.student_name)
      form.put("Interviews[" + i + "][Student_Child_Name]", editText!!.text.toString())
      // Extra fields are nested under the interview. For example, key "Room" for index 1 becomes
      // "Interviews[1][Room]". A null value throws.
      for ((key, value) in getExtraValues(i.toString())) {
        form.put("Interviews[" + i + "][" + key + "]", value!!)
      }
    }
    form.put("Parent_Guardian_Name", views!!.parentName.text.toString())
    form.put("Email", views!!.email.text.toString())
    val token = LoginHandler.getLoginToken(this)
    // If there is no login token, an empty string is sent.
    form.put("token", token ?: "")
    form.put("submission-id", sId.toString())
    val files: MutableMap<String?, Request.FileData?> = HashMap<String?, Request.FileData?>()
    val stream = ByteArrayOutputStream()
    // PNG is lossless, so the quality argument of 100 has no effect.
    signature!!.compress(Bitmap.CompressFormat.PNG, 100, stream)
    files.put("Signature", Request.FileData(stream.toByteArray(), "Signature.png", "image/png"))
    loading.visibility = View.VISIBLE
    // This is set before the request and cleared in both the success and error callbacks. If the
    // activity is destroyed first, it is left set.
    isSubmitting = true
    val activity = this
    Request.submit(
      this,
      "https://www.console.altarix.com/json/bookings/submit/", form, files,
      school
    )
      .then { unused ->
        if (activity.isDestroyed) return@then
        activity.loading.visibility = View.GONE
        activity.isSubmitting = false
        AlertDialog.Builder(activity)
          .setTitle("Success")
          .setMessage("Booking successfully sent")
          .setNeutralButton("Okay") { dialog: DialogInterface?, which: Int ->
            val main = Intent(activity, MainActivity::class.java)
            // CLEAR_TOP returns to an existing MainActivity in the task and finishes the
            // activities above it.
            main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.startActivity(main)
          }
          .show()
      }
      .catchError { e: Exception ->
        if (activity.isDestroyed) return@catchError
        activity.loading.visibility = View.GONE
        activity.isSubmitting = false
        // "Try Again" calls submit again with the same sId, which runs validation and the
        // isSubmitting guard again.
        AlertDialog.Builder(activity)
          .setTitle("Error")
          .setMessage(e.message)
          .setNegativeButton("Cancel", null)
          .setPositiveButton("Try Again") { dialog: DialogInterface?, which: Int ->
            activity.submit(
              sId
            )
          }
          .show()
      }
  }
}
