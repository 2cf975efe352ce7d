/*
 * Builds data-entry forms from two kinds of input: fixed fields that subclasses register in
 * formItems, and extra fields inflated at runtime from a FormExtender model. It also captures a
 * signature image. onCreate wires the shared views, the selectable schools, Done-key handling, the
 * submit button and the signature picker, then calls setFormItems and setupAdvert. Extra fields
 * are stored per group name in extraFields and inflated just before a view tagged
 * "insertion_point"; whenever apply rebuilds a group, the values already typed are carried over
 * through filledValues. validate checks formItems first and then every labelled extra field,
 * stopping at the first one that fails. getExtraValues turns one group into "extra:"-prefixed
 * entries for submission.
 */
package com.altarix.controllers.forms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.viewbinding.ViewBinding;

import com.altarix.controllers.Transfer;
import com.altarix.controllers.adverts.AdvertDisplayingActivity;
import com.altarix.controllers.adverts.DisplayableAdvert;
import com.altarix.model.Callback;
import com.altarix.model.entities.Builder;
import com.altarix.model.entities.ExtraField;
import com.altarix.model.entities.FormExtender;
import com.altarix.model.entities.School;
import com.altarix.nz.R;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Implements OnEditorActionListener so that each EditText from getEditTexts sends its Done presses
 * to onEditorAction.
 */
public abstract class FormActivity<T extends ViewBinding> extends AdvertDisplayingActivity<T> implements TextView.OnEditorActionListener {

    /**
     * Request code passed to onActivityResult by the signature launcher's callback, so the
     * result-code handler can tell signature results apart.
     */
    private static final int SIGNATURE_RESULT = 34534;
    /**
     * Tag of the view before which extra fields are inserted; the other tags locate the input, its
     * label and the two toggle buttons inside each inflated field layout.
     */
    private static final String INSERTION_POINT_TAG = "insertion_point";
    private static final String FIELD_TAG = "field";
    private static final String LABEL_TAG = "label";
    private static final String YES_TAG = "yes";
    private static final String NO_TAG = "no";

    protected ProgressBar loading;

    private ScrollView scrollView;
    private TextView schoolName;
    private TextView message;
    private View messageHolder;
    private ImageView signatureHolder;
    /**
     * Schools the user has picked; nextSchool cycles only through these, and adverts are chosen
     * from them.
     */
    private List<School> selectableSchools = new ArrayList<School>();


    protected boolean isSubmitting = false;
    /**
     * Maps group name to field to the inflated wrapper view, not the input itself, whose input is
     * found by FIELD_TAG; the single-argument methods use the group "".
     */
    protected Map<String, Map<ExtraField, View>> extraFields = new HashMap<>();
    /**
     * Last value read from each extra field before apply removed its view, so rebuilding a group
     * restores what the user typed instead of the default.
     */
    private final Map<String, Map<ExtraField, String>> filledValues = new HashMap<>();
    /**
     * Null until SignatureActivity returns a result; it is passed back on the next launch so
     * drawing continues on the same image.
     */
    protected Bitmap signature = null;

    /**
     * Registered in a field initialiser because registerForActivityResult must be called before
     * the activity is started; results are forwarded to the request-code handler under
     * SIGNATURE_RESULT.
     */
    private final ActivityResultLauncher<Intent> signatureLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> onActivityResult(SIGNATURE_RESULT, result.getResultCode(), result.getData()));

    /**
     * Wraps one fixed input with the label shown in validation messages, a required flag, an
     * optional action that runs instead of focusing when Done reaches it, and an optional custom
     * check.
     */
    public class FormField {

        final View field;
        final String label;
        final boolean required;
        final Runnable nextCallback;
        final Callback<FormField, Boolean> validCallback;

        FormField(View field, String label, boolean required, Runnable nextCallback, Callback<FormField, Boolean> validCallback) {
            this.field = field;
            this.label = label;
            this.required = required;
            this.nextCallback = nextCallback;
            this.validCallback = validCallback;
        }

        /**
         * Compares by identity, which lets onEditorAction find the field that raised the event.
         */
        boolean matches(View view) {
            return this.field == view;
        }

        /**
         * Every field type is scrolled to, but only EditTexts take focus and get the soft
         * keyboard.
         */
        void focus() {
            scrollTo();
            if (this.field instanceof EditText) {
                this.field.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
            }
        }

        void scrollTo() {
            // Posting defers the scroll until pending layout has run; getBottom is measured in the
            // field's parent, so the target matches the field's position only when the field sits
            // directly in the scroll content.
            scrollView.post(() -> scrollView.smoothScrollTo(0, field.getBottom()));
        }

        /**
         * When defaultCheckOnly is set, or there is no custom check, a required EditText must be
         * non-empty, and every other view type counts as filled; otherwise the custom callback
         * decides, and an exception counts as invalid.
         */
        boolean valid(boolean defaultCheckOnly) {
            if (defaultCheckOnly || this.validCallback == null) {
                if (!this.required) {
                    return true;
                } else if (this.field instanceof EditText) {
                    return !((EditText) this.field).getText().toString().isEmpty();
                } else {
                    return true;
                }
            } else {
                try {
                    return this.validCallback.call(this);
                } catch (Exception e) {
                    return false;
                }
            }
        }
    }

    /**
     * Reads an extra field as a string. EditTexts fall under the TextView branch and give their
     * text, toggles give "Yes" when the yes button is checked and otherwise "No", and spinners
     * give the selected item's string. It returns null when the group, the field, the tagged input
     * or a supported input type is missing.
     */
    private String getValue(ExtraField field, String group) {
        Map<ExtraField, View> fields = extraFields.get(group);
        if (fields == null) {
            return null;
        }

        View view = fields.get(field);
        if (view == null) {
            return null;
        }

        View input = view.findViewWithTag(FIELD_TAG);
        if (input == null) {
            return null;
        } else if (input instanceof TextView) {
            return ((TextView) input).getText().toString();
        } else if (input instanceof SegmentedGroup) {
            return ((RadioButton) input.findViewWithTag(YES_TAG)).isChecked() ? "Yes" : "No";
        } else if (input instanceof Spinner) {
            return ((Spinner) input).getSelectedItem().toString();
        } else {
            return null;
        }
    }

    /**
     * Replaces a spinner's adapter with the given strings and does nothing for other inputs;
     * because the view is looked up through extraFields, the field must already be registered
     * there.
     */
    private void setOptions(String[] values, ExtraField field, String group) {
        Map<ExtraField, View> fields = extraFields.get(group);
        if (fields == null) {
            return;
        }

        View view = fields.get(field);
        if (view == null) {
            return;
        }

        View input = view.findViewWithTag(FIELD_TAG);
        if (input == null) {
            return;
        } else if (input instanceof Spinner) {
            ((Spinner) input).setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, values));
        }
    }

    /**
     * Writes a value back through the same lookup as getValue. A toggle checks yes only for the
     * exact text "Yes" and otherwise checks no.
     */
    private void setValue(String value, ExtraField field, String group) {
        Map<ExtraField, View> fields = extraFields.get(group);
        if (fields == null) {
            return;
        }

        View view = fields.get(field);
        if (view == null) {
            return;
        }

        View input = view.findViewWithTag(FIELD_TAG);
        if (input == null) {
            return;
        } else if (input instanceof TextView) {
            ((TextView) input).setText(value);
        } else if (input instanceof SegmentedGroup) {
            ((RadioButton) input.findViewWithTag(value.equals("Yes") ? YES_TAG : NO_TAG)).setChecked(true);
        } else if (input instanceof Spinner) {
            // Picks the first option that matches case-insensitively, so with options
            // {"Red","Blue"} the value "blue" selects index 1; with no match the selection is left
            // alone. The indexes line up because setOptions built the adapter from this same
            // array.
            for (int i = 0; i < field.options.length; i++) {
                if (field.options[i].equalsIgnoreCase(value)) {
                    ((Spinner) input).setSelection(i);
                    return;
                }
            }
        }
    }

    /**
     * Rebuilds the default group "" with wipe on, at the view tagged "insertion_point" anywhere in
     * the content.
     */
    protected void apply(FormExtender model) {
        apply(model, true, null, "");
    }

    /**
     * Tears down the group's current views and keeps their values, then returns early if the model
     * is null, which leaves the group empty. It then inflates one view per supported field of the
     * model in front of the insertion point. Any early return below still leaves the old views
     * removed.
     */
    protected void apply(FormExtender model, boolean wipe, View insertionPoint, String group) {
        Map<ExtraField, View> fields = this.extraFields.get(group);
        if (fields == null) {
            fields = new HashMap<>();
            this.extraFields.put(group, fields);
        }
        Map<ExtraField, String> filled = this.filledValues.get(group);
        if (filled == null) {
            filled = new HashMap<>();
            this.filledValues.put(group, filled);
        }

        for (Map.Entry<ExtraField, View> entry : fields.entrySet()) {
            ExtraField field = entry.getKey();
            View view = entry.getValue();
            // Read before the view is removed and before fields.clear(), because getValue finds
            // the input through this map entry.
            filled.put(field, getValue(field, group));
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);
        }
        fields.clear();

        if (model == null) {
            return;
        }
        // With wipe, extraFields is replaced by a map that holds only this group, so entries of
        // other groups are dropped from it, though their views stay where they are.
        if (wipe) {
            this.extraFields = new HashMap<>();
            this.extraFields.put(group, fields);
        }

        List<ExtraField> fieldList = model.getExtraFields();
        // Each field is inserted at the same index, so reverse to keep the original order
        Collections.reverse(fieldList);
        if (insertionPoint == null) {
            View content = findViewById(android.R.id.content);
            insertionPoint = content.findViewWithTag(INSERTION_POINT_TAG);
        }
        if (insertionPoint == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) insertionPoint.getParent();
        if (parent == null) {
            return;
        }
        // Example: the insertion point is at index 3 and fields A,B are reversed to B,A. B goes in
        // at 3, then A goes in at 3 and pushes B to 4, so the result reads A,B just before the
        // insertion point.
        int index = parent.indexOfChild(insertionPoint);
        if (index == -1) {
            return;
        }
        for (ExtraField field : fieldList) {
            // Fields without a type, or of a type with no layout below, are skipped and never
            // registered.
            if (field.type == null) {
                continue;
            }
            View element;
            switch (field.type) {
                case TEXT_FIELD:
                    element = getLayoutInflater().inflate(R.layout.forms_example_text_field, parent, false);
                    break;
                case TEXT_BOX:
                    element = getLayoutInflater().inflate(R.layout.forms_example_text_box, parent, false);
                    break;
                case TOGGLE:
                    element = getLayoutInflater().inflate(R.layout.forms_example_toggle, parent, false);
                    break;
                case DROPDOWN:
                    element = getLayoutInflater().inflate(R.layout.forms_example_dropdown, parent, false);
                    break;
                default:
                    continue;
            }
            View view = element.findViewWithTag(FIELD_TAG);
            TextView label = element.findViewWithTag(LABEL_TAG);
            // A layout without a tagged input or label is skipped, so it is neither added nor
            // validated.
            if (view == null || label == null) {
                continue;
            }
            if (view instanceof TextView || view instanceof Spinner) {
                view.setBackground(getFieldBackground());
            } else if (view instanceof SegmentedGroup) {
                ((SegmentedGroup) view).setTintColor(getResources().getColor(getToggleColour()));
            }
            label.setText(field.label);
            // Registered before setOptions and setValue because both find the view through
            // extraFields.
            fields.put(field, element);
            setOptions(field.options, field, group);
            // A value kept from an earlier build wins; the default is used on the first build, or
            // when the earlier read returned null.
            if (filled.get(field) == null) {
                setValue(field.defaultValue, field, group);
            } else {
                setValue(filled.get(field), field, group);
            }
            // Inserting at index pushes the insertion point one place down, so the next field
            // lands in front of this one.
            parent.addView(element, index);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The lookups below need the layout to be in place once super.onCreate returns.
        super.onCreate(savedInstanceState);

        this.scrollView = findViewById(R.id.scroll);
        this.schoolName = findViewById(R.id.school_name);
        this.loading = findViewById(R.id.loading);
        this.loading.setVisibility(View.GONE);
        this.messageHolder = findViewById(R.id.message_holder);
        this.message = findViewById(R.id.message);
        this.messageHolder.setVisibility(View.GONE);

        // Loaded once here; both nextSchool and getAdvert rely on this list.
        selectableSchools = School.getSelected(Builder.getStandard(FormActivity.this));

        for (EditText field : getEditTexts()) {
            field.setOnEditorActionListener(this);
        }

        // Submitting from the button passes no guardian id.
        this.findViewById(R.id.submit).setOnClickListener(view -> submit(null));
        updateDetails();

        ImageButton nextBtn = this.findViewById(R.id.next_school);
        if (nextBtn != null) {
            // The next-school button is shown only when there is more than one school to switch
            // between.
            nextBtn.setVisibility(selectableSchools.size() > 1 ? View.VISIBLE : View.GONE);
            nextBtn.setOnClickListener(view -> nextSchool());
        }

        // Runs after the views are wired so that subclasses can fill formItems, which validate and
        // onEditorAction walk in order.
        this.setFormItems();
        this.setupAdvert();

        this.signatureHolder = this.findViewById(R.id.signature);
        // Opens the signature pad with the toggle colour resource and the current signature, which
        // may be null, wrapped in a Transfer.
        this.signatureHolder.setOnClickListener(view -> {
            Intent intent = new Intent(this, SignatureActivity.class);
            intent.putExtra(SignatureActivity.PRIMARY_COLOUR, getToggleColour());
            intent.putExtra(SignatureActivity.IMAGE, new Transfer(signature));
            signatureLauncher.launch(intent);
        });
    }

    /**
     * Advances at least once, then keeps advancing past schools that are not selectable. With
     * A,B,C and only A and C selectable, starting at A it moves to B, skips it, and stops at C.
     * The name and advert are then refreshed.
     */
    protected void nextSchool() {
        Builder builder = Builder.getStandard(this);
        School.nextSchool(builder);
        while (!this.selectableSchools.contains(School.getCurrent(builder))) {
            School.nextSchool(builder);
        }

        updateDetails();
        displayAdvert();
    }

    /**
     * Leaves the shown name unchanged when there is no current school or no name view.
     */
    protected void updateDetails() {
        School current = School.getCurrent(Builder.getStandard(FormActivity.this));
        if (this.schoolName != null && current != null) {
            this.schoolName.setText(current.name);
        }
    }

    @Override
    protected DisplayableAdvert getAdvert() {
        return getAdvert(this.selectableSchools);
    }

    protected Map<String, String> getExtraValues() {
        return getExtraValues("");
    }

    /**
     * Keys are "extra:" plus the field id, so a field with id 7 and text "Blue" yields "extra:7" →
     * "Blue". Null reads are left out, and an unknown group yields an empty map.
     */
    protected Map<String, String> getExtraValues(String group) {
        Map<String, String> result = new HashMap<>();

        Map<ExtraField, View> fields = this.extraFields.get(group);
        fields = fields == null ? new HashMap<>() : fields;
        for (ExtraField field : fields.keySet()) {
            String value = getValue(field, group);
            if (value == null) {
                continue;
            }
            result.put("extra:" + field.id, value);
        }

        return result;
    }

    /**
     * The banner hides itself 10 seconds after each call.
     */
    protected final void displayMessage(String message) {
        this.messageHolder.setVisibility(View.VISIBLE);
        this.message.setText(message);
        new Handler().postDelayed(() -> FormActivity.this.messageHolder.setVisibility(View.GONE), 10000);
    }

    /**
     * Fixed fields are checked first, in list order, and their custom checks apply. Extra fields
     * are checked next, with the default check only and skipping those without a label; their
     * HashMap order is unspecified. The first failure shows a message, focuses the field and
     * returns false.
     */
    protected boolean validate() {
        for (FormField item : this.formItems) {
            if (!item.valid(false)) {
                displayMessage("Please fill in the " + item.label + " field");
                item.focus();
                return false;
            }
        }
        for (Map<ExtraField, View> group : this.extraFields.values()) {
            for (Map.Entry<ExtraField, View> entry : group.entrySet()) {
                if (entry.getKey().label == null) {
                    continue;
                }
                FormField item = new FormField(entry.getValue().findViewWithTag(FIELD_TAG), entry.getKey().label, entry.getKey().mandatory, null, null);
                if (!item.valid(false)) {
                    displayMessage("Please fill in the " + item.label + " field");
                    item.focus();
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Called for each text or dropdown extra field that apply inflates.
     */
    protected abstract Drawable getFieldBackground();

    protected abstract void setFormItems();

    /**
     * Order matters: it sets both the order of validation and the field that Done moves to next.
     */
    protected final List<FormField> formItems = new ArrayList<>();

    protected abstract EditText[] getEditTexts();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == SIGNATURE_RESULT && resultCode == Activity.RESULT_OK && data != null) {
            // The returned extra is a Transfer whose item is the drawn bitmap; it replaces both
            // the stored signature and the preview.
            Bitmap signature = (Bitmap) ((Transfer) data.getSerializableExtra(SignatureActivity.IMAGE)).getItem();
            this.signature = signature;

            this.signatureHolder.setImageBitmap(signature);
        }
    }

    protected abstract void submit(UUID guardianId);

    /**
     * A colour resource id, not a colour: it is resolved for the toggle tint and passed to
     * SignatureActivity, which resolves it again.
     */
    protected abstract int getToggleColour();

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }

        boolean foundCurrent = false;
        for (FormField item : this.formItems) {
            if (foundCurrent) {
                if (item.nextCallback != null) {
                    item.nextCallback.run();
                } else {
                    item.focus();
                }
                return true;
            }
            if (item.matches(v)) {
                foundCurrent = true;
            }
        }

        return false;
    }
}
