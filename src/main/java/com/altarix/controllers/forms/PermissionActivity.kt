/*
 * Shows a permission form for one venture passed in through the intent, then posts the answers and
 * a signature image. onCreate reads the venture and wires listeners. setupRows sets which rows are
 * visible from the venture's external URL, its transport flag, its removed-field keys and the
 * radio choices. setFormItems registers the rules that the base form checks before submit. submit
 * builds a string map and a PNG file map and sends them; on failure, a retry reuses the same
 * submission id.
 */
package com.altarix.controllers.forms

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.View.OnFocusChangeListener
import android.widget.EditText
import android.widget.RadioGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.altarix.controllers.MainActivity
import com.altarix.controllers.Transfer
import com.altarix.controllers.adverts.DisplayableAdvert
import com.altarix.model.LoginHandler
import com.altarix.model.Promise
import com.altarix.model.Request
import com.altarix.model.entities.Builder
import com.altarix.model.entities.PermissionVenture
import com.altarix.model.entities.School
import com.altarix.nz.R
import com.altarix.nz.databinding.FormsPermissionActivityBinding
import java.io.ByteArrayOutputStream
import java.util.UUID
import org.json.JSONArray
import org.json.JSONException

class PermissionActivity : FormActivity<FormsPermissionActivityBinding>() {
	private var permissionVenture: PermissionVenture? = null
	/**
	 * Stays empty until onCreate splits the venture's string. Matching is by exact key with no
	 * trimming, so "email, phone" yields " phone", which will not match "phone".
	 */
	private var removedFields: List<String> = ArrayList()

	override fun getEditTexts(): Array<EditText> {
		return arrayOf(
			views!!.studentName,
			views!!.classroom,
			views!!.parentName,
			views!!.email,
			views!!.phoneNumber,
			views!!.alternatePhoneNumber,
			views!!.address
		)
	}

	override fun getToggleColour(): Int {
		return R.color.permission
	}

	override fun getFieldBackground(): Drawable {
		return ContextCompat.getDrawable(this, R.drawable.field_shape_permission)!!
	}

	public override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// The extra must hold a Transfer under PERMISSION_ACTIVITY; if it is missing or of another
		// type, this cast throws and the activity does not open.
		val transfer: Transfer<PermissionVenture> = intent.getSerializableExtra(PERMISSION_ACTIVITY) as Transfer<PermissionVenture>
		permissionVenture = transfer.item
		views?.visit?.setOnClickListener { v: View? -> visitForm() }
		// Any change in either radio group reruns setupRows, so the licence and seats rows follow
		// the current answers.
		views?.transport?.setOnCheckedChangeListener { group: RadioGroup?, id: Int -> setupRows() }
		views?.licence?.setOnCheckedChangeListener { group: RadioGroup?, id: Int -> setupRows() }
		views?.schoolLabel?.setTextColor(ContextCompat.getColor(this, android.R.color.black))
		views?.ventureLabel?.setTextColor(ContextCompat.getColor(this, android.R.color.black))
		views?.schoolLabel?.setText(permissionVenture?.school?.name)
		views?.ventureLabel?.setText(permissionVenture?.name)
		views?.ventureDetails?.setText(permissionVenture?.details)
		// Comma-separated keys of the form fields this venture hides
		removedFields = permissionVenture?.removedFields?.split(",") ?: listOf()
		// The logo is cleared first and only set when the promise resolves, if the venture's
		// school has a logo.
		views?.schoolLogo?.setImageBitmap(null)

		permissionVenture?.school?.logo
			?.getBitmap(permissionVenture?.school)
			?.then(Promise.PromiseTask { bitmap: Bitmap? ->
				views?.schoolLogo?.setImageBitmap(
					bitmap
				)
			})
		// When focused, the classroom field opens a picker instead of the keyboard, but only if
		// classroomNames parse as a JSON array with at least one entry. Invalid JSON leaves
		// options empty, so the field stays a plain text field.
		views?.classroom?.onFocusChangeListener = OnFocusChangeListener { view: View, hasFocus: Boolean ->
			if(hasFocus){
				val options = ArrayList<SelectActivity.PickerOption>()
				var current: SelectActivity.PickerOption? = null
				try {
					val classrooms = JSONArray(permissionVenture!!.school!!.classroomNames)
					for (i in 0 until classrooms.length()) {
						val classroom = classrooms.getString(i)
						val option = SelectActivity.PickerOption(classroom, classroom)
						options.add(option)
						// Preselects the option whose text equals what the field already holds.
						if (views?.classroom?.text?.toString() == classroom) {
							current = option
						}
					}
				} catch (json: JSONException) {
				}

				if (options.size > 0) {
					SelectActivity.present(this@PermissionActivity, options, current, "classroom")
					// Dropping focus lets the next tap on the field fire this listener again.
					view.clearFocus()
				}
			}
		}
		views?.filename?.text = permissionVenture?.filename
		views?.attachment?.setOnClickListener {
			val intent = Intent(this, PermissionAttachmentController::class.java)
			intent.putExtra(PermissionAttachmentController.PATH_IDENTIFIER, permissionVenture?.attachment)
			startActivity(intent)
		}
		setupRows()
	}

	override fun onResume() {
		super.onResume()
		window.statusBarColor = ContextCompat.getColor(this, R.color.permission)
	}

	@Deprecated("Deprecated, replace with the newer, stupider thing when you've got a chance / can no longer put it off")
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Reads the picker's choice; a null result leaves the field unchanged.
		val result = SelectActivity.getResult(requestCode, resultCode, data) as String?
		if(result != null){
			views?.classroom?.setText(result);
		}
	}

	override fun updateDetails() {
		super.updateDetails()
		// Marks every permission venture of each selected school as read and saves it, then lays
		// out the rows again.
		for (school in School.getSelected(Builder.getStandard(this))) {
			for (venture in school.permissionVentures) {
				venture.read = true
				venture.save()
			}
		}
		setupRows()
	}

	override fun setFormItems() {
		// The Activity field passes only when a venture was passed in.
		formItems.add(FormField(views!!.selectionArea, "Activity", true, null, { field ->
			permissionVenture != null
		}))
		// Each text validator passes outright when its key is in removedFields, so hidden rows
		// never block submit. The keys are studentName, classroom, parentName, email, medication,
		// phone, alternatePhone and address.
		formItems.add(FormField(
			views!!.studentName,
			"Student/child name",
			true,
			null
		) { field -> removedFields.contains("studentName") || field.valid(true) })
		formItems.add(
			FormField(
				views!!.classroom,
				"Classroom",
				true,
				Runnable {  },
				{ field -> removedFields.contains("classroom") || field.valid(true) }
			)
		)
		formItems.add(FormField(
			views!!.parentName,
			"Parent/guardian name",
			true,
			null
		) { field -> removedFields.contains("parentName") || field.valid(true) })
		formItems.add(FormField(
			views!!.email,
			"Email",
			true,
			null
		) { field -> removedFields.contains("email") || field.valid(true) })
		// The transport, licence and seats fields carry no validator.
		formItems.add(FormField(
			views!!.transport,
			"Transport",
			false,
			null,
			null
		))
		formItems.add(FormField(
			views!!.licence,
			"Licence",
			false,
			null,
			null
		))
		formItems.add(FormField(
			views!!.seats,
			"Seats",
			false,
			null,
			null
		))
		// Further information is hidden and excused by the key "medication", the same key
		// setupRows checks for extraRow.
		formItems.add(FormField(
			views!!.furtherInformation,
			"Further information",
			false,
			null
		) { field -> removedFields.contains("medication") || field.valid(true) })


		formItems.add(FormField(
			views!!.phoneNumber,
			"Phone number",
			true,
			null
		) { field -> removedFields.contains("phone") || field.valid(true) })
		formItems.add(FormField(
			views!!.alternatePhoneNumber,
			"Alternative phone number",
			false,
			null
		) { field -> removedFields.contains("alternatePhone") || field.valid(true) })
		formItems.add(FormField(
			views!!.address,
			"Address",
			true,
			null
		) { field -> removedFields.contains("address") || field.valid(true) })
		// submit force-unwraps signature, so it relies on this rule having passed in validate.
		formItems.add(FormField(views!!.signature, "Signature", true, null, { field ->
			signature != null
		}))
	}

	override fun getAdvert(): DisplayableAdvert? {
		return getAdvert(permissionVenture?.school)
	}

	private fun setupRows() {
		// A venture with an external URL is filled in through the browser instead of the in-app form
		val form = permissionVenture?.externalUrl != ""
		val transport = permissionVenture?.requestTransport ?: false
		views?.ventureDetails?.visibility = if(permissionVenture != null) View.VISIBLE else View.GONE
		views?.attachment?.visibility = if(permissionVenture?.attachment == null) View.GONE else View.VISIBLE
		val rows = arrayOf(
			views!!.childRow,
			views!!.parentRow,
			views!!.emailRow,
			views!!.classroomRow,
			views!!.transportRow,
			views!!.licenceRow,
			views!!.seatsRow,
			views!!.extraRow,
			views!!.phoneRow,
			views!!.alternativePhoneRow,
			views!!.addressRow,
			views!!.signatureRow,
			views!!.submitRow
		)

		// The visit row shows only for ventures with an external URL, and every other row only for
		// in-app ones. With no venture, all rows are hidden.
		views?.visitRow?.visibility = if(permissionVenture != null && form) View.VISIBLE else View.GONE

		for (row in rows) {
			row.visibility = if(permissionVenture != null && !form) View.VISIBLE else View.GONE
		}

		if (permissionVenture != null && !form) {
			// Example: requestTransport true and Transport No checked gives transportGone and
			// licenceGone true, so only the transport row shows. Transport Yes with Licence No
			// shows the licence row and hides seats. requestTransport false hides all three rows.
			val transportGone = !transport || views?.transportNo?.isChecked == true
			val licenceGone = transportGone || views?.licenceNo?.isChecked == true
			views?.transportRow?.visibility =  if(!transport) View.GONE else View.VISIBLE
			views?.licenceRow?.visibility =  if(transportGone) View.GONE else View.VISIBLE
			views?.seatsRow?.visibility =  if(licenceGone) View.GONE else View.VISIBLE
			// These removals run after the general visibility pass, so they override it;
			// consentText hides only the label.
			if (removedFields.contains("consentText")) {
				views?.consentLabel?.visibility = View.GONE
			}
			if (removedFields.contains("studentName")) {
				views?.childRow?.visibility = View.GONE
			}
			if (removedFields.contains("classroom")) {
				views?.classroomRow?.visibility = View.GONE
			}
			if (removedFields.contains("parentName")) {
				views?.parentRow?.visibility = View.GONE
			}
			if (removedFields.contains("email")) {
				views?.emailRow?.visibility = View.GONE
			}
			if (removedFields.contains("medication")) {
				views?.extraRow?.visibility = View.GONE
			}
			if (removedFields.contains("phone")) {
				views?.phoneRow?.visibility = View.GONE
			}
			if (removedFields.contains("alternatePhone")) {
				views?.alternativePhoneRow?.visibility = View.GONE
			}
			if (removedFields.contains("address")) {
				views?.addressRow?.visibility = View.GONE
			}
			// The licence wording follows the school's hasWof flag.
			views?.licenceLabel?.setText(if(permissionVenture?.school?.hasWof == true) WOF_TEXT else NO_WOF_TEXT)
			// apply receives the venture's formExtender only for in-app forms, and null otherwise.
			apply(permissionVenture?.formExtender)
		} else {
			apply(null)
		}
	}

	override fun submit(submissionId: UUID?) {
		val activity = permissionVenture;
		// validate runs every FormField rule. isSubmitting drops taps while a request is in
		// flight.
		if(super.validate() && !isSubmitting && activity != null){
			// A retry passes the previous id, so every attempt for one filled form carries the
			// same submission-id.
			val id = submissionId ?: UUID.randomUUID()
			val vw = views;
			val request = HashMap<String, String>()
			request["Activity_ID"] = activity.id.toString()
			request["Student_Child_Name"] = vw?.studentName?.text.toString()
			request["Classroom"] = vw?.classroom?.text.toString()
			request["Parent_Guardian_Name"] = vw?.parentName?.text.toString()
			request["Email"] = vw?.email?.text.toString()
			// Transport Yes with Licence Yes sends Transport, Licence and Seats. Transport Yes
			// alone sends Licence No. Anything else sends Transport No. Ventures without
			// requestTransport send none of these keys.
			if(activity.requestTransport){
				if(vw?.transportYes?.isChecked == true && vw.licenceYes?.isChecked == true) {
					request["Transport"] = "Yes"
					request["Licence"] = "Yes"
					request["Seats"] = vw.seats?.text.toString()
				}
				else if(vw?.transportYes?.isChecked == true) {
					request["Transport"] = "Yes"
					request["Licence"] = "No"
				}
				else {
					request["Transport"] = "No"
				}
			}
			request["Further_Information"] = vw?.furtherInformation?.text.toString()
			request["Phone_Number"] = vw?.phoneNumber?.text.toString()
			request["Alternate_Phone_Number"] = vw?.alternatePhoneNumber?.text.toString()
			request["Address"] = vw?.address?.text.toString()
			val token = LoginHandler.getLoginToken(this)
			// With no login token, an empty string is sent.
			request["token"] = if(token != null) token else ""
			request["submission-id"] = id.toString()

			// Extra values are written last, so an extra with the same key replaces a fixed field.
			for(entry in getExtraValues()){
				request[entry.key] = entry.value
			}

			val files = HashMap<String, Request.FileData>()

			run {
				val bitmap = signature!!
				val bos = ByteArrayOutputStream()
				// PNG is lossless, so Android ignores the quality argument for it.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos)
				val bytes = bos.toByteArray()

				files["Signature"] = Request.FileData(bytes, "Signature.png", "image/png")
			}

			loading.visibility = View.VISIBLE
			// Set before the request and reset in both branches, which re-enables submit once the
			// call settles.
			isSubmitting = true
			Request.submit(this, "https://www.console.schoolapp.example/json/activity/submit/", request, files, activity.school)
				.then(Promise.PromiseTask { v: Void? ->
					loading.visibility = View.GONE
					isSubmitting = false;
					// The dialog is skipped if the activity was destroyed while the request ran.
					if(!isDestroyed){
						AlertDialog.Builder(this)
							.setTitle("Success")
							.setMessage("Permission successfully sent")
							.setNeutralButton("Okay") { dialog, which ->
								val intent = Intent(this, MainActivity::class.java)
								// CLEAR_TOP reuses an existing MainActivity and finishes the
								// activities above it, including this form.
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
								startActivity(intent)
							}
							.show()
					}

				}).catchError { e ->
					loading.visibility = View.GONE
					isSubmitting = false
					// The Try Again button calls submit with the same id, so it goes through
					// validation again.
					if(!isDestroyed) {
						AlertDialog.Builder(this)
							.setTitle("Error")
							.setMessage(e!!.message)
							.setNegativeButton("Cancel", null)
							.setPositiveButton("Try Again") { dialog, which ->
								submit(id)
							}
							.show()
					}
				}
		}
	}

	private fun visitForm() {
		val venture = permissionVenture ?: return
		val url = venture.externalUrl
		// An empty URL makes the visit button do nothing.
		if(url != ""){
			val intent = Intent(Intent.ACTION_VIEW)
			intent.data = Uri.parse(url)
			startActivity(Intent.createChooser(intent, "Select an application"))
		}
	}

	companion object {
		const val PERMISSION_ACTIVITY = "permissionActivity"
		/**
		 * setupRows picks between these two labels by the school's hasWof flag.
		 */
		private const val NO_WOF_TEXT = "I declare that I hold a current full driver's licence & car registration:"
		private const val WOF_TEXT = "I declare that I hold a current full driver's licence, WOF & car registration:"
	}
}
