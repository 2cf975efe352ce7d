/*
 * Single-choice picker screen. present launches it for a result with the options, the current
 * choice and a field name. Tapping a row returns that option together with the field name and
 * closes the screen. The caller passes its result arguments to getResult to unwrap the chosen
 * value. ListAdapter shows the row equal to the current choice with a check mark.
 */
package com.altarix.controllers.forms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.altarix.controllers.ViewBindingActivity;
import com.altarix.nz.databinding.FormsSelectActivityBinding;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectActivity extends ViewBindingActivity<FormsSelectActivityBinding> {

    /**
     * Serializable so that lists of options and the chosen one can travel in intent extras.
     */
    public static class PickerOption implements Serializable {

        public String label;
        public Serializable value;

        public PickerOption(String label, Serializable value) {
            this.label = label;
            this.value = value;
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof PickerOption)) {
                return false;
            }

            PickerOption other = (PickerOption) obj;
            // Equality is on label and value, with a null value equal only to null, so that
            // indexOf can find the deserialized current option within the deserialized list.
            return this.label.equals(other.label) && (this.value != null ? this.value.equals(other.value) : other.value == null);
        }

        @Override
        public int hashCode() {
            return label.hashCode() * 31 + (value == null ? 0 : value.hashCode());
        }
    }

    /**
     * Callers must hand their result arguments to getResult, which answers only for this request
     * code.
     */
    private static final int REQUEST_ID = 4325;
    private static final String OPTIONS = "options";
    private static final String CURRENT = "current";
    private static final String RESULT = "result";
    private static final String FIELD_NAME = "fieldName";

    private List<PickerOption> options;
    private PickerOption current;

    /**
     * An ArrayList is required because putExtra needs a Serializable list.
     */
    public static void present(Activity activity, ArrayList<PickerOption> options, PickerOption current, String fieldName) {
        Intent intent = new Intent(activity, SelectActivity.class);
        intent.putExtra(OPTIONS, options);
        intent.putExtra(CURRENT, current);
        intent.putExtra(FIELD_NAME, fieldName);
        activity.startActivityForResult(intent, REQUEST_ID);
    }

    /**
     * Returns null for other request codes or a cancelled picker, so null also means that nothing
     * was chosen.
     */
    public static Serializable getResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_ID && resultCode == Activity.RESULT_OK) {
            PickerOption result = (PickerOption) data.getSerializableExtra(RESULT);
            return result.value;
        } else {
            return null;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.options = (List<PickerOption>) getIntent().getSerializableExtra(OPTIONS);
        this.current = (PickerOption) getIntent().getSerializableExtra(CURRENT);

        this.views.options.setAdapter(new ListAdapter());
        this.views.options.setOnItemClickListener((adapterView, view, position, id) -> {
            Intent result = new Intent();
            result.putExtra(RESULT, this.options.get(position));
            // The field name is echoed back so that a caller running several pickers can tell from
            // the result data which field was answered.
            result.putExtra(FIELD_NAME, getIntent().getStringExtra(FIELD_NAME));
            setResult(RESULT_OK, result);
            finish();
        });
    }

    /**
     * getItem and getItemId return placeholders; the click listener indexes options by position
     * directly.
     */
    private class ListAdapter extends BaseAdapter {

        private static final String CHECKED_TAG = "checked";
        private static final String UNCHECKED_TAG = "unchecked";

        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // Two layouts are used, and the tag records which one a view came from. A recycled
            // view is reused only when its tag matches; for example, an unchecked row recycled for
            // the current position is inflated again with the checked layout.
            boolean isChecked = position == options.indexOf(current);
            boolean wasChecked = view != null && view.getTag().equals(CHECKED_TAG);
            if (isChecked && (view == null || !wasChecked)) {
                view = getLayoutInflater().inflate(android.R.layout.simple_list_item_checked, viewGroup, false);
            } else if (!isChecked && (view == null || wasChecked)) {
                view = getLayoutInflater().inflate(android.R.layout.simple_list_item_1, viewGroup, false);
            }
            view.setTag(isChecked ? CHECKED_TAG : UNCHECKED_TAG);
            TextView title = view.findViewById(android.R.id.text1);
            title.setText(options.get(position).label);
            // Only the checked layout's text view is cast to CheckedTextView, so the cast happens
            // only when isChecked is true.
            if (isChecked) ((CheckedTextView) title).setChecked(true);

            return view;
        }
    }
}
