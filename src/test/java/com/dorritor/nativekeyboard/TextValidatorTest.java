/*
 * Tests TextValidator on its own, with no view. type feeds characters one by one at the end of the
 * text with a collapsed caret, as the field's filter does for keys, and insert checks a single
 * character at any index and selection.
 */
package com.dorritor.nativekeyboard;

import static com.dorritor.nativekeyboard.NativeKeyboard.CharacterValidation.*;
import static org.junit.Assert.assertEquals;

import com.dorritor.nativekeyboard.NativeKeyboard.CharacterValidation;
import com.dorritor.nativekeyboard.NativeKeyboard.LineType;
import org.junit.Test;

public class TextValidatorTest {
    /** Types each character at the end of the text, as a player does, dropping what is refused. */
    private static String type(CharacterValidation mode, LineType lineType, String typed) {
        TextValidator validator = new TextValidator();
        validator.setValidation(mode);
        validator.setLineType(lineType);
        StringBuilder text = new StringBuilder();
        for (char c : typed.toCharArray()) {
            int end = text.length();
            // Index and both selection bounds are the end, so nothing is selected.
            char validated = validator.validate(text.toString(), end, c, end, end);
            if (validated != '\0') {
                text.append(validated);
            }
        }
        return text.toString();
    }

    private static String type(CharacterValidation mode, String typed) {
        return type(mode, LineType.SINGLE_LINE, typed);
    }

    /** Validates one character typed at index with the selection from begin to end. */
    private static char insert(CharacterValidation mode, String text, int index, char c, int begin, int end) {
        TextValidator validator = new TextValidator();
        validator.setValidation(mode);
        validator.setLineType(LineType.SINGLE_LINE);
        return validator.validate(text, index, c, begin, end);
    }

    @Test
    public void typingANameCapitalisesAndDropsWhatIsRefused() {
        // The H is lowered inside the word, the second space and the 7 are refused, and the letter
        // after the space is capitalised.
        assertEquals("John O'Neil", type(NAME, "joHn  o'Neil7"));
    }

    @Test
    public void onlyTheNewlineLineTypeKeepsLineBreaks() {
        assertEquals("ab", type(NONE, LineType.SINGLE_LINE, "a\nb\r"));
        assertEquals("ab", type(NONE, LineType.MULTI_LINE_SUBMIT, "a\nb\r"));
        assertEquals("a\nb\r", type(NONE, LineType.MULTI_LINE_NEWLINE, "a\nb\r"));
    }

    @Test
    public void numbersTakeDigitsALeadingSignAndOneDecimalPoint() {
        // The second minus, the point, the comma and the x are refused.
        assertEquals("-1234", type(INTEGER, "-1-2.3,4x"));
        assertEquals("-1.23", type(DECIMAL, "-1.2.3"));
        // A comma is taken as a decimal point, so the second comma is refused.
        assertEquals("1.5", type(DECIMAL, "1,5,"));
        // Nothing goes before an unselected sign; a selected sign may be replaced.
        assertEquals('\0', insert(INTEGER, "-5", 0, '3', 0, 0));
        assertEquals('3', insert(INTEGER, "-5", 0, '3', 0, 1));
        // A caret at index 0 lets a sign in.
        assertEquals('-', insert(INTEGER, "5", 0, '-', 0, 0));
    }

    @Test
    public void alphanumericTakesAsciiLettersAndDigitsOnly() {
        assertEquals("aZ9", type(ALPHANUMERIC, "aZ9_é-"));
    }

    @Test
    public void nameTakesOneApostropheAndNoSpaceBesideASpaceOrApostrophe() {
        // The second apostrophe is refused.
        assertEquals("D'arcy", type(NAME, "d'arc'y"));
        assertEquals("Anna Lee", type(NAME, "aNNA  lEE"));
        // An apostrophe right after a space is refused.
        assertEquals("A ", type(NAME, "a '"));
        // A space typed just before the apostrophe is refused.
        assertEquals('\0', insert(NAME, "a'b", 1, ' ', 1, 1));
    }

    @Test
    public void emailTakesOneAtAndNoTwoDotsTogether() {
        // The second dot of each pair, the second @ and the trailing space are refused.
        assertEquals("a.b@c.d", type(EMAIL_ADDRESS, "a..b@c@..d "));
        // Dots may not touch: inserting at index 1 of ".a" or of "a." is refused, while between
        // two letters it is accepted.
        assertEquals('\0', insert(EMAIL_ADDRESS, ".a", 1, '.', 1, 1));
        assertEquals('\0', insert(EMAIL_ADDRESS, "a.", 1, '.', 1, 1));
        assertEquals('.', insert(EMAIL_ADDRESS, "ab.", 1, '.', 1, 1));
    }

    @Test
    public void ipAddressTakesThreeDigitsAnOctetAndThreeDotsAtMost() {
        // The leading dot, the fourth digit of each octet, the doubled dot and a fourth dot are
        // refused, so the final 1 and 2 join into one octet.
        assertEquals("123.567.9.12", type(IP_ADDRESS, ".1234.5678.9..1.2"));
    }

    @Test
    public void sentenceCapitalisesAfterEachSentenceEnd() {
        // Capitals follow each sentence end and the line break, but not the comma.
        assertEquals("Hi. Ok! So? Yes\nNo, fine",
                type(SENTENCE, LineType.MULTI_LINE_NEWLINE, "hi. ok! so? yes\nno, fine"));
        // In the middle of the text, what stands before the insert point decides.
        assertEquals('b', insert(SENTENCE, "Hello world.", 6, 'b', 6, 6));
        assertEquals('N', insert(SENTENCE, "Hi. there", 4, 'n', 4, 4));
    }
}
