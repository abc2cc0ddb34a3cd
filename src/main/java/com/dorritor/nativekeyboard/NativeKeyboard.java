/*
 * Lets the game edit one text field with the system soft keyboard. On the first show a transparent
 * 1x1 EditText is created and added to the activity. Each showKeyboard loads the game's text,
 * selection and validation into it and opens the input method, and hideKeyboard closes it again;
 * both do their work on the UI thread. Keys pass through filter, which asks the validator about
 * each character, and the view's listeners report text, selection, editor actions and covered
 * height to the callback.
 */
package com.dorritor.nativekeyboard;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Called by the game to type into one of its input fields with the device's own keyboard: a hidden
 * EditText takes the keys, TextValidator checks each character, and UnityCallback hands every event
 * to the game object.
 */
public class NativeKeyboard {
    // The game passes both enums as their ordinals: keep these orders.
    public enum CharacterValidation { NONE, INTEGER, DECIMAL, ALPHANUMERIC, NAME, EMAIL_ADDRESS, IP_ADDRESS, SENTENCE }

    public enum LineType { SINGLE_LINE, MULTI_LINE_SUBMIT, MULTI_LINE_NEWLINE }

    private final Activity activity;
    private final UnityCallback callback;
    /**
     * Holds the mode and line type set by the latest showKeyboard; filter reads them on every
     * edit.
     */
    private final TextValidator validator = new TextValidator();
    private final InputFilter[] filters = { this::filter };
    private EditText editText;
    /**
     * True between a show and a hide; the back key is only taken over while it is set.
     */
    private boolean shown;
    /**
     * Last height sent to the game, starting at 0, so a height is only reported when it differs
     * from the previous one.
     */
    private int keyboardHeight;

    public NativeKeyboard(Activity activity, String gameObjectName)
    {
        this.activity = activity;
        this.callback = new UnityCallback(gameObjectName);
    }

    public void showKeyboard(final String text, final int selectionBegin, final int selectionEnd,
                             final int characterValidation, final int lineType)
    {
        activity.runOnUiThread(() -> {
            if (editText == null)
            {
                createEditText();
            }
            // The ints index the enums' values, so an ordinal outside the range throws inside the
            // UI runnable.
            validator.setValidation(CharacterValidation.values()[characterValidation]);
            validator.setLineType(LineType.values()[lineType]);
            boolean multiline = validator.getLineType() == LineType.MULTI_LINE_NEWLINE;
            editText.setInputType(InputType.TYPE_CLASS_TEXT
                    | (multiline ? InputType.TYPE_TEXT_FLAG_MULTI_LINE : 0));
            // The game's own text is taken as it is; only typed characters are validated.
            editText.setFilters(new InputFilter[0]);
            // setText passes the new text through the installed filters, so the empty set above is
            // what lets the game's text in unvalidated; the text watcher still reports it to the
            // game.
            editText.setText(text);
            editText.setFilters(filters);
            editText.setSelection(selectionBegin, selectionEnd);
            editText.requestFocus();
            inputMethodManager().showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            shown = true;
            callback.onKeyboardShow();
            callback.onHardwareKeyboardChanged(activity.getResources().getConfiguration().keyboard
                    != Configuration.KEYBOARD_NOKEYS);
        });
    }

    public void hideKeyboard()
    {
        activity.runOnUiThread(() -> {
            if (editText == null)
            {
                return;
            }
            inputMethodManager().hideSoftInputFromWindow(editText.getWindowToken(), 0);
            editText.clearFocus();
            shown = false;
            callback.onKeyboardHide();
        });
    }

    private InputMethodManager inputMethodManager()
    {
        return (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
    }

    private void createEditText()
    {
        editText = new EditText(activity) {
            @Override
            protected void onSelectionChanged(int selStart, int selEnd)
            {
                super.onSelectionChanged(selStart, selEnd);
                callback.onSelectionChanged(selStart, selEnd);
            }

            @Override
            public boolean onKeyPreIme(int keyCode, KeyEvent event)
            {
                // Only the key release while shown counts: Cancel is sent first, then hideKeyboard
                // runs at once because this is already the UI thread, so Hide follows it.
                // Returning true keeps the system's own back handling from running.
                if (shown && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
                {
                    callback.onKeyboardCancel();
                    hideKeyboard();
                    return true;
                }
                return super.onKeyPreIme(keyCode, event);
            }
        };
        // Out of sight but still focusable: the game draws the field itself.
        editText.setAlpha(0f);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s)
            {
                callback.onTextChanged(s.toString());
            }
        });
        editText.setOnEditorActionListener((view, actionId, event) -> {
            // Done reports and closes the keyboard, Next only reports and leaves it open, and any
            // other action falls to the default handling.
            if (actionId == EditorInfo.IME_ACTION_DONE)
            {
                callback.onKeyboardDone();
                hideKeyboard();
                return true;
            }
            if (actionId == EditorInfo.IME_ACTION_NEXT)
            {
                callback.onKeyboardNext();
                return true;
            }
            return false;
        });
        activity.addContentView(editText, new ViewGroup.LayoutParams(1, 1));
        final View root = editText.getRootView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // The keyboard covers what lies below the window's visible frame.
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            // Example: a 2000-pixel root whose visible frame ends at 1200 gives 800; with the
            // keyboard closed the frame reaches the bottom and this gives 0.
            int height = root.getHeight() - visible.bottom;
            if (height != keyboardHeight)
            {
                keyboardHeight = height;
                callback.onKeyboardHeightChanged(height);
            }
        });
    }

    /** Lets each typed or pasted character through TextValidator: '\0' drops it. */
    private CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
    {
        StringBuilder accepted = new StringBuilder();
        boolean changed = false;
        // Each source character is checked against the text as it would stand with the characters
        // accepted so far inserted at dstart. Example: pasting "1.2.3\n4" into an empty DECIMAL
        // field accepts 1, the point and 2, refuses the second point, accepts 3, refuses the line
        // break on a single line and accepts 4.
        for (int i = start; i < end; i++)
        {
            char added = source.charAt(i);
            // The replaced range dstart..dend is still in this text; the selection bounds passed
            // along let the validator account for it.
            String text = dest.subSequence(0, dstart) + accepted.toString()
                    + dest.subSequence(dstart, dest.length());
            char validated = validator.validate(text, dstart + accepted.length(), added,
                    Selection.getSelectionStart(dest), Selection.getSelectionEnd(dest));
            if (validated != '\0')
            {
                accepted.append(validated);
            }
            // Set both by a dropped character and by one the validator changed, such as a
            // capitalised letter.
            changed |= validated != added;
        }
        // Null keeps the source as typed, spans included; otherwise the accepted characters
        // replace it as plain text.
        return changed ? accepted : null;
    }
}
