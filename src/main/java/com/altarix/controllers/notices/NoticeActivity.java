/*
 * Shows one notice, loaded by its id extra: heading, HTML text, date, reply-email button, an
 * attachment picker, a translation button and an advert. onCreate loads the stored notice, draws
 * it, starts a refresh that redraws when it completes, and marks the notice read. displayNotice is
 * the single redraw path. It keeps the chosen attachment and leaves heading and text alone while
 * translated content is displayed. Tapping the filename opens AttachmentActivity, and the arrow
 * buttons cycle through attachments with wraparound.
 */
package com.altarix.controllers.notices;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.altarix.controllers.TranslationHelper;
import com.altarix.controllers.UiUtility;
import com.altarix.controllers.adverts.AdvertDisplayingActivity;
import com.altarix.controllers.adverts.DisplayableAdvert;
import com.altarix.model.entities.Builder;
import com.altarix.model.entities.Contact;
import com.altarix.model.entities.Notice;
import com.altarix.model.entities.NoticeAttachment;
import com.altarix.model.entities.School;
import com.altarix.nz.R;
import com.altarix.nz.databinding.NoticesNoticeActivityBinding;

import org.json.JSONException;

public class NoticeActivity
        extends AdvertDisplayingActivity<NoticesNoticeActivityBinding> {
    @Nullable private Notice notice = null;
    @Nullable private NoticeAttachment attachment = null;
    public static final String NOTICE_ID_IDENTIFIER = "noticeId";

    /**
     * Records the current attachment, which the filename tap and both arrow buttons read, and
     * updates its labels.
     */
    private void switchTo(@NonNull NoticeAttachment attachment) {
        this.attachment = attachment;
        views.filename.setText(attachment.getLabel());
        views.attachmentIndex.setText(attachment.getIndexLabel());
    }

    private void displayNotice() {
        if (notice != null) {
            views.date.setText(notice.outputDate());
            // Show the first attachment, or keep the one already chosen.
            if (notice.getAttachments().size() > 0) {
                switchTo(notice.getAttachments().contains(attachment) ? attachment : notice.getAttachments().get(0));
                views.attachmentSelector.setVisibility(
                    (notice.getAttachments().size() > 1) ? View.VISIBLE : View.GONE);
            } else {
                // With no attachments, the whole filename row is hidden.
                views.filenameHolder.setVisibility(View.GONE);
            }
            // While a translation is displayed, a redraw updates only the date and attachments, so
            // a refresh does not overwrite the translated heading and text.
            if (this.displayingTranslatedContent) return;
            String formatted = (notice.text == null) ? "" : notice.text;
            views.heading.setText(notice.heading);
            UiUtility.formatHtmlLabel(this, views.text, formatted);
            views.emailButton.setVisibility(
                "".equals(notice.replyEmail) ? View.GONE : View.VISIBLE);
        } else {
            // Without a notice there is nothing to translate, so the translate button is hidden.
            views.translateButton.setVisibility(View.GONE);
        }
    }

    private boolean displayingTranslatedContent = false;
    private TranslationHelper translationHelper = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing id extra gives 0, and only positive ids load a notice. Otherwise notice stays
        // null, and no translation helper or redraw is set up.
        Long id = getIntent().getLongExtra(NOTICE_ID_IDENTIFIER, 0);
        if (id > 0) {
            Builder builder = Builder.getStandard(this);
            notice = builder.retrieve(Notice.class, id.toString());

            displayNotice();

            // The refresh runs asynchronously, and displayNotice runs again once the promise
            // resolves.
            notice.update("").then(o -> displayNotice());

            // Marking the notice read and saving it is what hides its new label in the notices
            // list.
            notice.read = true;
            notice.save();
        }
        setupAdvert();
        if (notice != null) {
            this.translationHelper = new TranslationHelper(notice, this, result -> {
                // Choosing the original clears the flag first, so displayNotice redraws the
                // heading and text from the notice's own fields.
                if (result instanceof TranslationHelper.Result.Original) {
                    displayingTranslatedContent = false;
                    displayNotice();
                } else if (result instanceof TranslationHelper.Result.Translation) {
                    ((TranslationHelper.Result.Translation) result).getPromise().then(json -> {
                        try {
                            String heading = json.getString("heading"), text = json.getString("text");
                            views.heading.setText(heading);
                            UiUtility.formatHtmlLabel(this, views.text, text);
                            // Both fields are read before either is applied; on a JSON error the
                            // screen keeps its previous content and flag.
                            displayingTranslatedContent = true;
                        } catch (JSONException e) {

                        }
                    });
                }
                return null;
            });
            views.translateButton.setOnClickListener(v ->
                translationHelper.launchSelector(this));
        }
        views.filenameHolder.setOnClickListener((View v) -> {
            // A tap does nothing until an attachment with a file is selected.
            if (attachment == null || attachment.getFile() == null) return;

            School school = attachment.getSchool();
            Intent intent = new Intent(this, AttachmentActivity.class);
            intent.putExtra(AttachmentActivity.PATH_IDENTIFIER, attachment.getFile());
            // The school id is sent only when the attachment has a school; otherwise
            // AttachmentActivity falls back to id 0.
            if (school != null) {
                intent.putExtra(AttachmentActivity.SCHOOL_ID_IDENTIFIER, school.id);
            }
            startActivity(intent);
        });
        views.nextAttachment.setOnClickListener(v -> {
            // The next index wraps around. With three attachments at index 2, (2 + 1) % 3 = 0
            // returns to the first.
            int newIndex
                = (notice.getAttachments().indexOf(this.attachment) + 1) % notice.getAttachments().size();
            switchTo(notice.getAttachments().get(newIndex));
        });
        views.previousAttachment.setOnClickListener(v -> {
            // Wrap around to the last attachment when moving back from the first.
            int newIndex
                    = (notice.getAttachments().indexOf(this.attachment) - 1 + notice.getAttachments().size())
                        % notice.getAttachments().size();
            // With three attachments and the first shown, (0 - 1 + 3) % 3 = 2 selects the last.
            // Adding the size keeps the left operand non-negative, since Java's % keeps the sign
            // of a negative dividend.
            switchTo(notice.getAttachments().get(newIndex));
        });
        views.emailButton.setOnClickListener(v ->
            Contact.email(this, notice.replyEmail, "Re: " + notice.heading));
    }

    @Override
    public void onResume() {
        super.onResume();
        getWindow().setStatusBarColor(getResources().getColor(R.color.notices));
    }

    /**
     * There is no advert when the notice or its school is missing. Otherwise one is chosen for the
     * notice's school and date.
     */
    @Override @Nullable protected DisplayableAdvert getAdvert() {
        return (notice == null || notice.getSchool() == null)
                ? null : getAdvert(notice.getSchool(), notice.date);
    }
}
