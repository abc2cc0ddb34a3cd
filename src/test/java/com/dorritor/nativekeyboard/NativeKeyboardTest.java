/*
 * Drives NativeKeyboard under Robolectric through its hidden EditText, committing text the way an
 * input method does and reading what reached the game from UnityPlayer.messages.
 */
package com.dorritor.nativekeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import com.dorritor.nativekeyboard.NativeKeyboard.CharacterValidation;
import com.dorritor.nativekeyboard.NativeKeyboard.LineType;
import com.unity3d.player.UnityPlayer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeKeyboardTest {
    private NativeKeyboard keyboard;
    private EditText field;

    @Before
    public void showField() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The message list is static and outlives each test, so it is emptied first.
        UnityPlayer.messages.clear();
        keyboard = new NativeKeyboard(activity, "Field");
        keyboard.showKeyboard("", 0, 0, CharacterValidation.INTEGER.ordinal(), LineType.SINGLE_LINE.ordinal());
        // showKeyboard requested focus on its EditText, so the focused view is the field.
        field = (EditText) activity.getWindow().getDecorView().findFocus();
    }

    @Test
    public void typedDigitsReachTheGameAndDoneEndsTheInput() {
        InputConnection input = field.onCreateInputConnection(new EditorInfo());
        // Committed one character at a time, so the filter is asked once per key; the 'a' is
        // refused by INTEGER.
        for (char c : "12a3".toCharArray()) {
            input.commitText(String.valueOf(c), 1);
        }
        input.performEditorAction(EditorInfo.IME_ACTION_DONE);
        // Runs whatever was posted to the main looper before the messages are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(UnityPlayer.messages.contains("Field.OnKeyboardShow()"));
        assertTrue(UnityPlayer.messages.contains("Field.OnTextChanged(123)"));
        assertFalse(UnityPlayer.messages.stream().anyMatch(m -> m.matches("Field\\.OnTextChanged\\(.*a.*\\)")));
        assertTrue(UnityPlayer.messages.contains("Field.OnKeyboardDone()"));
    }

    @Test
    public void pastedTextIsValidatedCharacterByCharacter() {
        // Showing again reuses the same EditText, now with DECIMAL validation.
        keyboard.showKeyboard("", 0, 0, CharacterValidation.DECIMAL.ordinal(), LineType.SINGLE_LINE.ordinal());
        // One commit hands the whole string to the filter; the second point and the line break are
        // refused.
        field.onCreateInputConnection(new EditorInfo()).commitText("1.2.3\n4", 1);
        assertEquals("1.234", field.getText().toString());
    }

    @Test
    public void backCancelsAndClosesTheKeyboard() {
        // Only ACTION_UP is handled by the field.
        field.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        int cancel = UnityPlayer.messages.indexOf("Field.OnKeyboardCancel()");
        assertTrue(cancel >= 0);
        // Hide must come directly after Cancel.
        assertEquals("Field.OnKeyboardHide()", UnityPlayer.messages.get(cancel + 1));
    }
}
