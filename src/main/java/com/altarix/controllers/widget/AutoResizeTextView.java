package com.altarix.controllers.widget;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * Text view that auto adjusts text size to fit within the view. If the text
 * size equals the minimum text size and still does not fit, append with an
 * ellipsis.
 */
public class AutoResizeTextView extends AppCompatTextView {

    /**
     * Floor for the shrink loop, in pixels, the same unit getTextSize() returns.
     */
    public static final float MIN_TEXT_SIZE = 20;

    private static final String mEllipsis = "...";
    private boolean mNeedsResize = false;
    private float mMaxTextSize = 0;
    private float mSpacingMult = 1.0f;

    private float mSpacingAdd = 0.0f;
    /**
     * Pixel size from the last setTextSize call. resizeText sets its fitted size through super, so
     * this keeps the size to return to.
     */
    private float mTextSize;

    public AutoResizeTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        mTextSize = getTextSize();
    }

    public AutoResizeTextView(final Context context) {
        this(context, null);
    }

    public AutoResizeTextView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int lengthBefore,
                                 final int lengthAfter) {
        // Any text change, including the setText calls in resizeText, asks for a new fit on the
        // next layout.
        mNeedsResize = true;
        // Since this view may be reused, it is good to reset the text size
        resetTextSize();
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        // Only a real change in dimensions forces a refit; an unchanged size keeps the current
        // flag.
        if (w != oldw || h != oldh) {
            mNeedsResize = true;
        }
    }

    /**
     * Override for {@link TextView#setTextSize(float)}. Makes sure {@link AutoResizeTextView#mTextSize} stores the new value.
     */
    @Override
    public void setTextSize(final float size) {
        super.setTextSize(size);

        mTextSize = getTextSize();
    }

    /**
     * Override for {@link TextView#setTextSize(int, float)}. Makes sure {@link AutoResizeTextView#mTextSize} stores the new value.
     */
    @Override
    public void setTextSize(final int unit, final float size) {
        super.setTextSize(unit, size);

        mTextSize = getTextSize();
    }

    /**
     * Override for {@link TextView#setLineSpacing(float, float)}. Makes sure {@link AutoResizeTextView#mSpacingMult}
     * and {@link AutoResizeTextView#mSpacingAdd} store the new values.
     */
    @Override
    public void setLineSpacing(final float add, final float mult) {
        super.setLineSpacing(add, mult);

        mSpacingMult = mult;
        mSpacingAdd = add;
    }

    /**
     * Restore the stored text size and use it as the upper text size limit.
     */
    public void resetTextSize() {
        // With no positive stored size, the current size and cap stay as they are.
        if (mTextSize > 0) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            mMaxTextSize = mTextSize;
        }
    }

    /**
     * Resize the text size with default width and height.
     */
    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        // Both limits exclude the compound padding, so drawables and padding are not counted as
        // text space.
        final int widthLimit = (right - left) - getCompoundPaddingLeft()
                - getCompoundPaddingRight();
        final int heightLimit = (bottom - top) - getCompoundPaddingBottom()
                - getCompoundPaddingTop();

        // Resizing runs before super.onLayout, so the new size is in place when the base class
        // lays out.
        if (changed || mNeedsResize) {
            resizeText(widthLimit, heightLimit);
        }

        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Resize the text size with specified width and height.
     *
     * @param width     the new width value
     * @param height    the new height value
     */
    public void resizeText(final int width, final int height) {
        final CharSequence text = getText();

        // Do not resize if the view does not have text or if the text size has already been initialized to 0
        if (text == null || text.length() == 0 || height <= 0 || width <= 0 || mTextSize == 0) {
            return;
        }

        // Get the desired text size
        final CharSequence newText =
                getTransformationMethod() != null ? getTransformationMethod()
                        .getTransformation(text, this) : text;
        final TextPaint textPaint = getPaint();
        // Starts from the smaller of the stored size and the cap; with no positive cap, the stored
        // size alone.
        float targetTextSize = mMaxTextSize > 0 ? Math.min(mTextSize, mMaxTextSize) : mTextSize;
        int textHeight = getTextHeight(newText, textPaint, width, targetTextSize);

        while (textHeight > height && targetTextSize > MIN_TEXT_SIZE) {
            // Shrinks in 2 px steps, clamped at the floor. For example, 29 goes to 27, 25, 23, 21,
            // then 20.
            targetTextSize = Math.max(targetTextSize - 2, MIN_TEXT_SIZE);
            textHeight = getTextHeight(newText, textPaint, width, targetTextSize);
        }

        // If the text still does not fit at the minimum size, truncate it with an ellipsis
        if (targetTextSize == MIN_TEXT_SIZE && textHeight > height) {
            final TextPaint paint = new TextPaint(textPaint);
            final StaticLayout layout =
                    new StaticLayout(newText, paint, width, Layout.Alignment.ALIGN_NORMAL,
                            mSpacingMult, mSpacingAdd, false);

            if (layout.getLineCount() > 0) {
                // This is the line before the one at the bottom edge. A negative value means not
                // even the first line fits, so the text is cleared.
                final int lastLine = layout.getLineForVertical(height) - 1;

                if (lastLine < 0) {
                    setText("");
                } else {
                    final int start = layout.getLineStart(lastLine);
                    int end = layout.getLineEnd(lastLine);
                    float lineWidth = layout.getLineWidth(lastLine);
                    final float ellipseWidth = textPaint.measureText(mEllipsis);

                    // Trim characters off until we have enough room to draw the ellipsis
                    while (width < lineWidth + ellipseWidth) {
                        lineWidth = textPaint.measureText(newText.subSequence(start, --end + 1)
                                .toString());
                    }

                    // Keeps everything up to the trimmed end of the last fitting line, then
                    // appends the ellipsis.
                    setText(String.format(Locale.getDefault(), "%s%s", newText.subSequence(0, end), mEllipsis));
                }
            }
        }

        // Some devices try to auto adjust line spacing, so force default line spacing
        // and invalidate the layout as a side effect
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTextSize);
        setLineSpacing(mSpacingAdd, mSpacingMult);

        // Cleared last because setText above runs onTextChanged, which sets the flag again.
        mNeedsResize = false;
    }

    /**
     * Measures on a copy, so the view's own paint keeps its size. Line spacing matches the view,
     * and font padding is included.
     */
    private int getTextHeight(final CharSequence source, final TextPaint paint, final int width,
                              final float textSize) {
        final TextPaint paintCopy = new TextPaint(paint);
        paintCopy.setTextSize(textSize);
        final StaticLayout layout =
                new StaticLayout(source, paintCopy, width, Layout.Alignment.ALIGN_NORMAL, mSpacingMult, mSpacingAdd,
                        true);

        return layout.getHeight();
    }
}
