/*
 * Drives the home screen for the current school. onCreate wires each tile to a screen or URL
 * handler, opens a notice when launched with notice extras, and starts an app-update check.
 * onResume refreshes every selected school, and setDetails repaints the header, logo, background,
 * tile states and unread badges from the current school and from flags gathered across all
 * selected schools. When no school is current, displaySchoolDetails sends the user to school
 * selection instead. updateInfo is set by the Play Core update check and is used by the update
 * button through resultLauncher.
 */
package com.altarix.controllers;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.altarix.controllers.adverts.AdvertDisplayingActivity;
import com.altarix.controllers.adverts.DisplayableAdvert;
import com.altarix.controllers.calendar.CalendarActivity;
import com.altarix.controllers.forms.AbsenteeActivity;
import com.altarix.controllers.forms.InterviewSelectionActivity;
import com.altarix.controllers.forms.PermissionVentureSelectionActivity;
import com.altarix.controllers.notices.NoticeActivity;
import com.altarix.controllers.notices.NoticesActivity;
import com.altarix.controllers.school_selection.PassphraseActivity;
import com.altarix.controllers.school_selection.SchoolSelectionActivity;
import com.altarix.controllers.settings.SettingsActivity;
import com.altarix.model.AdvertViewTracking;
import com.altarix.model.Request;
import com.altarix.model.SubscriptionHandler;
import com.altarix.model.Utility;
import com.altarix.model.entities.Builder;
import com.altarix.model.entities.Notice;
import com.altarix.model.entities.NoticeGroup;
import com.altarix.model.entities.ProtectedDataException;
import com.altarix.model.entities.School;
import com.altarix.nz.R;
import com.altarix.nz.databinding.MainMainActivityBinding;

import java.util.Locale;
import java.util.Objects;

public class MainActivity extends AdvertDisplayingActivity<MainMainActivityBinding> {
	/**
	 * These request codes tell the calendar permission request apart from the passphrase screen's
	 * result in onActivityResult.
	 */
	private static final int PERMISSION_REQUEST = 0;
	private static final int PASSCODE_REQUEST = 1;
	/**
	 * Holds the update found by the last check; while it is null, the update button does nothing.
	 */
	private AppUpdateInfo updateInfo = null;
	/**
	 * Receives the outcome of the immediate update flow; it is registered in onCreate.
	 */
	private ActivityResultLauncher<IntentSenderRequest> resultLauncher = null;

	private void presentSchoolSelection() {
		Intent intent = new Intent(this, SchoolSelectionActivity.class);
		// REORDER_TO_FRONT brings an existing selection screen forward instead of stacking another
		// copy each time it is presented.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		this.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupAdvert();

		final Builder builder = Builder.getStandard(this);

		// Advances the current school through School.nextSchool, then repaints for the newly
		// current school.
		views.nextSchool.setOnClickListener(v -> {
			School.nextSchool(builder);
			displaySchoolDetails();
		});

		views.calendar.setOnClickListener(v -> this.startActivity(new Intent(this, CalendarActivity.class)));

		views.notices.setOnClickListener(v -> this.startActivity(new Intent(this, NoticesActivity.class)));

		views.newsletter.setOnClickListener(v -> this.startActivity(new Intent(this, NewsletterActivity.class)));

		views.permission.setOnClickListener(v -> this.startActivity(new Intent(this, PermissionVentureSelectionActivity.class)));

		views.contacts.setOnClickListener(v -> this.startActivity(new Intent(this, ContactsActivity.class)));

		views.settings.setOnClickListener(v -> this.startActivity(new Intent(this, SettingsActivity.class)));

		views.interviews.setOnClickListener(v -> interviewsTapped());

		views.absentee.setOnClickListener(v-> absenteeTapped());

		views.checkIn.setOnClickListener(v-> linkTileTapped());

		views.viewUpdateButton.setOnClickListener(v-> viewUpdateButtonTapped());

		Bundle extras = getIntent().getExtras();
		// A launch whose extras carry both a type and an id string opens that notice directly; the
		// id must parse to a positive long, so "42" opens notice 42 and "0" is ignored.
		if (extras != null && extras.getString("type") != null && extras.getString("id") != null) {
			String type = extras.getString("type");
			Long id = Long.parseLong(Objects.requireNonNull(extras.getString("id")));
			if (type != null && id > 0) {
				// The notice is looked up by its id string, refreshed from the extras, updated and
				// acknowledged with the subscription handler before NoticeActivity starts with the
				// numeric id.
				Notice notice = builder.retrieve(Notice.class, id.toString());
				notice.updateFromExtras(extras);
				notice.update("");
				SubscriptionHandler.instance(this).acknowledge(builder, id);
				Intent intent = new Intent(this, NoticeActivity.class);
				intent.putExtra("noticeId", id);
				startActivity(intent);
			}
		}

		checkForUpdates();
		// The launcher is registered in onCreate, as the activity result API requires registration
		// before the activity starts; a cancelled or failed update flow clears updateInfo and runs
		// the check again, so the banner can reappear.
		resultLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), result -> {
			if (result.getResultCode() != Activity.RESULT_OK) {
				updateInfo = null;
				checkForUpdates();
			}
		});
	}

	private void checkForUpdates() {
		// The banner is hidden first and shown again only when a fresh check returns an update, so
		// an earlier result does not linger.
		views.updateAvailableBanner.setVisibility(View.GONE);
		// When Request.zeroDataEnabled reports true, no update check is made and the banner stays
		// hidden.
		if (Request.zeroDataEnabled(this)) {
			return;
		}
		Utility.checkForUpdate(this).then(updateInfo -> {
			// A null result leaves the banner hidden and keeps any earlier updateInfo.
			if (updateInfo == null) {
				return;
			}
			this.views.updateAvailableBanner.setVisibility(View.VISIBLE);
			this.updateInfo = updateInfo;
		});
	}

	private void requestCalendarPermission() {
		// READ_CALENDAR is requested only when not yet granted; if the system asks for a
		// rationale, a dialog explains the use first and its button makes the actual request.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CALENDAR)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Parent Teacher Calendar would like to access your device's calendar");
				builder.setMessage("Parent Teacher Calendar uses your device's calendar to display your own events alongside your school's");
				builder.setNeutralButton("Okay", (dialog, which) -> ActivityCompat.requestPermissions(MainActivity.this, new String[] { Manifest.permission.READ_CALENDAR }, PERMISSION_REQUEST));
				builder.show();
			} else {
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_CALENDAR }, PERMISSION_REQUEST);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		final Builder builder = Builder.getStandard(this);
		final School school = School.getCurrent(builder);
		// Advert view sending and the next pending subscription run on every resume, whether or
		// not a school is selected.
		AdvertViewTracking.Companion.sendAll(builder);
		SubscriptionHandler.instance(this).handleNextPending(builder);

		if (school != null) {
			// Cached details are painted at once, so the screen is filled while each selected
			// school refreshes.
			setDetails(school);
			for (School s : School.getSelected(builder)) {
				// Each selected school is refreshed with its stored passphrase; a refresh repaints
				// only if its school is still current when it finishes, since the user may have
				// switched schools meanwhile.
				s.update(s.getPassphrase()).then(v -> {
					if (s == School.getCurrent(builder)) {
						displaySchoolDetails();
					}
					// After a successful refresh, the school's default notice group is subscribed
					// if it is not already.
					NoticeGroup defaultGroup = s.getDefaultNoticeGroup();
					if (defaultGroup != null && !defaultGroup.isSubscribed(this)) {
						defaultGroup.subscribe(this);
					}
				}).catchError(e -> {
					// A ProtectedDataException opens the passphrase screen for that school with
					// PASSCODE_REQUEST, and onActivityResult repaints on RESULT_OK; other errors
					// are ignored.
					if (e instanceof ProtectedDataException) {
						PassphraseActivity.present(this, s, PASSCODE_REQUEST);
					}
				});
			}
			// The calendar permission is requested only when a current school exists.
			requestCalendarPermission();
		}
		else {
			// With no current school, displaySchoolDetails redirects to school selection.
			displaySchoolDetails();
		}

		// The flag stays set until the dialog's button is pressed, so the dialog reappears on each
		// resume until then.
		if (builder.dataController.databaseCorrupted) {
			new AlertDialog.Builder(this).setTitle("Database Corrupted").setMessage("Your database has been identified as corrupted, and reset back to default. Some data will need to be redownloaded.").setNeutralButton("Okay", (dialog, which) -> {
				builder.dataController.databaseCorrupted = false;
			}).show();
		}
	}

	private void displaySchoolDetails() {
		Builder builder = Builder.getStandard(this);
		School school = School.getCurrent(builder);
		if (school == null) {
			presentSchoolSelection();
			return;
		}
		setDetails(school);
	}

	protected void updateLogo(School school, View logoHolder, ImageView logoView) {
		// The old image is cleared first, so a previous school's logo is not shown while the new
		// bitmap loads.
		logoView.setImageBitmap(null);
		if (school.getLogo() != null) {
			school.getLogo().getBitmap(school).then(bitmap -> {
				logoView.setImageBitmap(bitmap);
				School.LogoType logoType = school.logoType;
				// Logos that are close to square go in the circular holder
				if (logoType == School.LogoType.AUTOMATIC) {
					// For example, a 130x100 bitmap (width 1.3 times height) gets CIRCLE, while a
					// 140x100 one (1.4 times) gets RECTANGLE.
					if (bitmap.getWidth() < bitmap.getHeight() * 1.34) {
						logoType = School.LogoType.CIRCLE;
					}
					else {
						logoType = School.LogoType.RECTANGLE;
					}
				}
				logoHolder.setVisibility(View.VISIBLE);
				if (school.getLogo() == null) {
					return;
				}
				// The holder's parent must be a LinearLayout and the logo's parent a
				// RelativeLayout, or these casts throw ClassCastException.
				LinearLayout.LayoutParams piParams = (LinearLayout.LayoutParams)logoHolder.getLayoutParams();
				RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams)logoView.getLayoutParams();
				DisplayMetrics metrics = getResources().getDisplayMetrics();
				if (logoType == School.LogoType.CIRCLE) {
					logoHolder.setBackground(ContextCompat.getDrawable(this, R.drawable.header_icons_icon_holder_circle));
					// Circle sizes are fixed dp constants converted to pixels for this screen's
					// density.
					int piSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Dimensions.ROUND_LOGO_HOLDER_DIMENSION, metrics);
					int lSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Dimensions.ROUND_LOGO_DIMENSION, metrics);
					piParams.width = piSize;
					piParams.height = piSize;
					lParams.width = lSize;
					lParams.height = lSize;
				}
				else {
					logoHolder.setBackground(ContextCompat.getDrawable(this, R.drawable.header_icons_icon_holder_rectangle));
					int maxLWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Dimensions.RECTANGULAR_LOGO_MAX_WIDTH, metrics);
					int maxLHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Dimensions.RECTANGULAR_LOGO_MAX_HEIGHT, metrics);
					// The rectangle keeps the bitmap's aspect ratio: it starts at the max width
					// and scales the height, then fits to the max height if that is exceeded; with
					// a 200x60 px limit, a 400x100 bitmap gives 200x50, while a 200x100 bitmap
					// gives height 100 and is refit to 120x60.
					int lWidth = maxLWidth;
					int lHeight = (int)((float)maxLWidth / bitmap.getWidth() * bitmap.getHeight());
					if (lHeight > maxLHeight) {
						lHeight = maxLHeight;
						lWidth = (int)((float)maxLHeight / bitmap.getHeight() * bitmap.getWidth());
					}
					// Unlike the fixed-size circle, the holder wraps the sized logo.
					piParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
					piParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
					lParams.width = lWidth;
					lParams.height = lHeight;
				}
				// Setting the params again makes the new sizes take effect in a layout pass.
				logoHolder.setLayoutParams(piParams);
				logoView.setLayoutParams(lParams);
			});
		}
		else {
			views.logoHolder.setVisibility(View.INVISIBLE);
		}
	}

	private void setDetails(School school) {
		Builder builder = Builder.getStandard(this);
		// The next-school button appears only when more than one school is selected.
		views.nextSchool.setVisibility(School.getSelected(builder).size() > 1 ? View.VISIBLE : View.GONE);
		// These flags are OR-ed across all selected schools, not just the current one, so a badge
		// or tile lights up if any school qualifies.
		boolean unreadNotices = false;
		boolean unreadPermissions = false;
		boolean unreadNoticeGroups = false;
		boolean interviews = false;
		boolean permissions = false;
		for (School s : School.getSelected(builder)) {
			if (s.hasUnreadNotices()) {
				unreadNotices = true;
			}
			if (s.hasUnreadVentures()) {
				unreadPermissions = true;
			}
			if (s.hasUnreadNoticeGroups()) {
				unreadNoticeGroups = true;
			}
			if (s.getSchedules().size() > 0) {
				interviews = true;
			}
			if (s.getPermissionVentures().size() > 0) {
				permissions = true;
			}
		}

		views.schoolName.setText(school.name);

		int colour = Color.parseColor(school.colour);
		views.header.setBackgroundColor(colour);

		// Without a background image, a default drawable shows faintly at 0.1 alpha; with one, the
		// header turns black and the image shows at 0.7 once its bitmap loads, replacing the
		// school colour in the header only.
		if (school.getBackground() == null) {
			views.background.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.backgrounds_main));
			views.background.setAlpha(0.1f);
		}
		else {
			school.getBackground().getBitmap(school).then(bitmap -> {
				views.header.setBackgroundColor(ContextCompat.getColor(this, android.R.color.black));
				views.background.setImageBitmap(bitmap);
				views.background.setAlpha(0.7f);
			});
		}

		// A custom link tile with both label and URL non-empty takes precedence; otherwise
		// noContactTracing disables the Check In tile, and otherwise Check In is active.
		// linkTileTapped applies the same label-and-URL test.
		if (!"".equals(school.linkTileLabel) && !"".equals(school.linkTileUrl)) {
			views.checkIn.setEnabled(true);
			views.checkIn.setAlpha(1f);
			views.linkTileLabel.setText(school.linkTileLabel);
			views.checkInIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.main_buttons_link));
			views.checkInUnderline.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
		}
		else if (school.noContactTracing) {
			views.checkIn.setEnabled(false);
			views.checkIn.setAlpha(0.5f);
			views.linkTileLabel.setText("Check In");
			views.checkInIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.main_buttons_check_in_disabled));
			views.checkInUnderline.setBackgroundColor(ContextCompat.getColor(this, R.color.disabled));
		}
		else {
			views.checkIn.setEnabled(true);
			views.checkIn.setAlpha(1f);
			views.linkTileLabel.setText("Check In");
			views.checkInIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.main_buttons_check_in_active));
			views.checkInUnderline.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
		}

		// An empty newsletter URL disables the tile, matching NewsletterActivity.getUrl, which
		// returns null in that case.
		if ("".equals(school.newsletterUrl)) {
			views.newsletter.setEnabled(false);
			views.newsletter.setAlpha(0.5f);
			views.newsletterIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.main_buttons_newsletter_disabled));
			views.newsletterUnderline.setBackgroundColor(ContextCompat.getColor(this, R.color.disabled));
		}
		else {
			views.newsletter.setEnabled(true);
			views.newsletter.setAlpha(1f);
			views.newsletterIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.main_buttons_newsletter_active));
			views.newsletterUnderline.setBackgroundColor(ContextCompat.getColor(this, R.color.newsletter));
		}

		if (!permissions) {
			views.permission.setEnabled(false);
			views.permission.setAlpha(0.5f);
			views.permissionIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.main_buttons_permission_disabled));
			views.permissionUnderline.setBackgroundColor(ContextCompat.getColor(this, R.color.disabled));
		}
		else {
			views.permission.setEnabled(true);
			views.permission.setAlpha(1f);
			views.permissionIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.main_buttons_permission_active));
			views.permissionUnderline.setBackgroundColor(ContextCompat.getColor(this, R.color.permission));
		}

		// Interviews stay enabled if any selected school has schedules or the current school has
		// an interviews URL, matching the two routes in interviewsTapped.
		if (!interviews && "".equals(school.interviewsUrl)) {
			views.interviews.setEnabled(false);
			views.interviews.setAlpha(0.5f);
			views.interviewsIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.main_buttons_interviews_disabled));
			views.interviewsUnderline.setBackgroundColor(ContextCompat.getColor(this, R.color.disabled));
		}
		else {
			views.interviews.setEnabled(true);
			views.interviews.setAlpha(1f);
			views.interviewsIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.main_buttons_interviews_active));
			views.interviewsUnderline.setBackgroundColor(ContextCompat.getColor(this, R.color.interview));
		}

		updateLogo(school, views.logoHolder, views.logo);
		views.schoolName.setVisibility(school.hideName ? View.GONE : View.VISIBLE);
		views.unreadNoticesIcon.setVisibility(unreadNotices ? View.VISIBLE : View.GONE);
		views.undreadPermissionsIcon.setVisibility(unreadPermissions ? View.VISIBLE : View.GONE);
		// The newsletter badge shows only when the current school has a newsletter URL that is not
		// yet read; NewsletterActivity sets newsletterRead when it opens.
		views.unreadNewsletterIcon.setVisibility(!"".equals(school.newsletterUrl) && !school.newsletterRead ? View.VISIBLE : View.GONE);
		views.unreadSettingsIcon.setVisibility(unreadNoticeGroups ? View.VISIBLE : View.GONE);

		getWindow().setStatusBarColor(colour);

		// The advert slot is hidden when the current school has no global advert links.
		views.advert.setVisibility(school.getGlobalAdvertLinks().isEmpty() ? View.GONE : View.VISIBLE);
		displayAdvert();
	}

	/**
	 * Supplies the advert for the advert base class: a random global advert of the given school,
	 * or null when there is no school.
	 */
	@Override
	protected DisplayableAdvert getAdvert(School school) {
		if (school == null) {
			return null;
		}
		return school.randomGlobalAdvert();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful passphrase entry repaints here; other results are ignored.
		if (requestCode == PASSCODE_REQUEST && resultCode == Activity.RESULT_OK) {
			displaySchoolDetails();
		}
	}

	private void interviewsTapped() {
		School school = School.getCurrent(Builder.getStandard(this));
		if (school == null) {
			return;
		}

		String url = school.interviewsUrl;
		// A non-empty interviewsUrl opens in an external app through a chooser; otherwise the
		// in-app interview selection screen starts.
		if (!"".equals(url)) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			startActivity(Intent.createChooser(intent, "Select an application"));
		}
		else {
			startActivity(new Intent(this, InterviewSelectionActivity.class));
		}
	}

	private void absenteeTapped() {
		School school = School.getCurrent(Builder.getStandard(this));
		if (school == null) {
			return;
		}

		String url = school.absenteeUrl;
		// This follows the same pattern as interviewsTapped, using absenteeUrl and the in-app
		// absentee screen.
		if (!"".equals(url)) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			startActivity(Intent.createChooser(intent, "Select an application"));
		}
		else {
			startActivity(new Intent(this, AbsenteeActivity.class));
		}
	}

	private void linkTileTapped() {
		School school = School.getCurrent(Builder.getStandard(this));
		if (school == null) {
			return;
		}

		String urlString;
		// With no custom link tile (label and URL), the Check In page is built from the school id
		// and this device's token.
		if ("".equals(school.linkTileUrl) || "".equals(school.linkTileLabel)) {
			Long schoolId = school.id;
			String deviceToken = SubscriptionHandler.instance(this).getDeviceToken();
			// Locale.ROOT keeps the formatted school id in ASCII digits regardless of the device
			// locale.
			urlString = String.format(Locale.ROOT, "%s?id=%d&key=%s", "https://console.schoolportal.example/Check-In/", schoolId, deviceToken);
		}
		else {
			urlString = school.linkTileUrl;
		}

		Uri url = Uri.parse(urlString);
		// Unlike the interview and absentee tiles, no chooser is shown here, so the system's
		// default handler for the URL opens it.
		startActivity(new Intent(Intent.ACTION_VIEW, url));
	}

	private void viewUpdateButtonTapped() {
		// This does nothing until a check has found an update; the flow is IMMEDIATE, and its
		// result comes back to resultLauncher.
		if (updateInfo != null) {
			AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);
			appUpdateManager.startUpdateFlowForResult(updateInfo, resultLauncher, AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build());
		}
	}
}
