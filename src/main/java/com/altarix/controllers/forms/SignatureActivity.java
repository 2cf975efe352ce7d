/*
 * Full-screen signature pad. It loads the starting bitmap and a colour resource from the intent,
 * tints the header, background, border and status bar, and always returns the current drawing as
 * an OK result when the user leaves by back.
 */
package com.altarix.controllers.forms;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.altarix.controllers.Transfer;
import com.altarix.controllers.ViewBindingActivity;
import com.altarix.nz.databinding.FormsSignatureActivityBinding;

import java.util.Objects;

public class SignatureActivity extends ViewBindingActivity<FormsSignatureActivityBinding> {
    public static final String PRIMARY_COLOUR = "primaryColour";
    public static final String IMAGE = "image";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The Transfer extra must be present, but the bitmap inside it may be null, in which case
        // the pad starts blank.
        Bitmap image = (Bitmap) ((Transfer) Objects.requireNonNull(getIntent().getSerializableExtra(IMAGE))).getItem();
        // The extra is a colour resource id, which is resolved to a colour here.
        int colourRes = getIntent().getIntExtra(PRIMARY_COLOUR, 0);
        int colour = getResources().getColor(colourRes);

        this.views.resetButton.setOnClickListener(view -> this.views.signature.resetArea());
        this.views.header.setBackgroundColor(colour);
        this.views.getRoot().setBackgroundColor(colour);
        this.views.border.setBackgroundColor(colour);

        if (image != null) {
            this.views.signature.setBitmap(image);
        }

        this.getWindow().setStatusBarColor(colour);

        this.views.backButton.setOnClickListener(view -> onBackPressed());
    }

    /**
     * Both the system back and the header back button end here, returning RESULT_OK with the
     * bitmap even if it is unchanged, so the form always replaces its stored signature.
     */
    @Override
    public void onBackPressed() {
        Bitmap image = this.views.signature.bitmap;
        Intent intent = new Intent();
        intent.putExtra(IMAGE, new Transfer(image));
        setResult(RESULT_OK, intent);

        finish();
    }
}
