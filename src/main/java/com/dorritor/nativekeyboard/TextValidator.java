package com.dorritor.nativekeyboard;

import com.dorritor.nativekeyboard.NativeKeyboard.CharacterValidation;
import com.dorritor.nativekeyboard.NativeKeyboard.LineType;

public class TextValidator {

    public TextValidator()
    {

    }

    public CharacterValidation getValidation() {
        return validation;
    }

    public LineType getLineType() {
        return lineType;
    }

    public void setValidation(CharacterValidation validation) {
        this.validation = validation;
    }

    public void setLineType(LineType lineType) {
        this.lineType = lineType;
    }

    private CharacterValidation validation;
    private LineType lineType;
    private final String EMAIL_SPECIAL_CHARACTERS = "!#$%&\'*+-/=?^_`{|}~";

    /// <summary>
    /// Validates and modifies the given character according to the current validation mode.
    /// </summary>
    /// <returns>The validated character.</returns>
    /// <param name="text">The string to add the character to.</param>
    /// <param name="charIndex">The index of the character in the string.</param>
    /// <param name="addedChar">The character to validate.</param>
    public char validate(String text,  int charIndex,  char addedChar, int beginCaretPos, int endCaretPos)
    {
        // Only the newline-capable multiline type keeps line breaks; every other line type
        // swallows them before any validation mode runs.
        boolean isMultiline = (lineType == LineType.MULTI_LINE_NEWLINE);

        // Returning '\0' means the character is rejected; every swallowing branch below relies on
        // that sentinel.
        char validatedChar = addedChar;
        if (!isMultiline && (validatedChar == '\r' || validatedChar == '\n'))
        {
            // Swallow newline and carriage-return
            validatedChar = '\0';
        }
        else
        {
            // Apply validation
            if (validation == CharacterValidation.NONE)
            {
                // Allow all input
            }
            else if (validation == CharacterValidation.INTEGER
                    || validation == CharacterValidation.DECIMAL)
            {
                // Determine if there is a negative sign present
                boolean negativeSelected = ((text.length() > 0 && text.charAt(0) == '-')
                        && charIndex == 0);
                // True when the text starts with '-' and the selection runs from index 0 over at
                // least one character, so a typed char would replace the sign. For example, begin
                // 0 and end 1 over "-5" counts as selected.
                boolean hasNegativeSign = ((text.length() > 0 && text.charAt(0) == '-')
                        && ((beginCaretPos == 0 && endCaretPos > 0)
                        || (endCaretPos == 0 && beginCaretPos > 0)));
                // A caret or selection touching index 0 lets '-' be typed there even when
                // charIndex is not 0.
                boolean caretSelected = (beginCaretPos == 0 || endCaretPos == 0);

                // Typing at index 0 in front of an existing, unselected '-' would put a character
                // before the sign, so it is rejected.
                if (negativeSelected && ! hasNegativeSign)
                {
                    // Don't allow a character to be added before a selected negative sign
                    validatedChar = '\0';
                }
                else if ((validatedChar >= '0' && validatedChar <= '9')
                        || (validatedChar == '-' && (charIndex == 0 || caretSelected ==true))
                        || (validatedChar == '.' && (validation == CharacterValidation.DECIMAL && !text.contains(".")))) // Decimal point
                {
                    // Allow through
                }
                else if (validatedChar == ','
                        && (validation == CharacterValidation.DECIMAL && !text.contains(".")))
                {
                    // Replace using correct decimal point
                    validatedChar = '.';
                }
                else
                {
                    // Swallow
                    validatedChar = '\0';
                }
            }
            else if (validation == CharacterValidation.ALPHANUMERIC)
            {
                // Plain ASCII ranges only; accented or other Unicode letters and digits are
                // rejected here, unlike the NAME mode.
                if ((validatedChar >= 'A' && validatedChar <= 'Z')
                        || (validatedChar >= 'a' && validatedChar <= 'z')
                        || (validatedChar >= '0' && validatedChar <= '9'))
                {
                    // Allow through
                }
                else
                {
                    // Swallow all other characters
                    validatedChar = '\0';
                }
            }
            else if (validation == CharacterValidation.NAME)
            {
                // Character.isLetter accepts any Unicode letter, so non-Latin names pass;
                // capitalisation follows the word-start rule below.
                if (Character.isLetter(validatedChar))
                {
                    // A letter
                    // Capitalize first letter of first name and last name, set rest to lower case.
                    if (Character.isLowerCase(validatedChar)
                            && (charIndex == 0 || text.charAt(charIndex - 1) == ' '))
                    {
                        // Character is at the start of the word, capitalize it.
                        validatedChar = Character.toUpperCase(validatedChar);
                    }
                    else if (Character.isUpperCase(validatedChar)
                            && charIndex > 0
                            &&  text.charAt(charIndex - 1) != ' '
                            &&  text.charAt(charIndex - 1) != '\'')
                    {
                        // Character is in the middle of a word, lower case it.
                        validatedChar = Character.toLowerCase(validatedChar);
                    }
                }
                else if (validatedChar == '\'' &&
                        !text.contains("'")
                        && ((charIndex <= 0 || (text.charAt(charIndex - 1) != ' '
                        && text.charAt(charIndex - 1) != '\''))
                        && (charIndex >= text.length() || (text.charAt(charIndex) != ' '
                        && text.charAt(charIndex) != '\''))
                )
                        || (validatedChar == ' '
                        && ((charIndex <= 0 || (text.charAt(charIndex - 1) != ' '
                        && text.charAt(charIndex - 1) != '\''))
                        && (charIndex >= text.length() || (text.charAt(charIndex) != ' '
                        && text.charAt(charIndex) != '\'')))
                ))
                {
                    // Allow a single apostrophe, and spaces, but never next to another space or apostrophe
                }
                else
                {
                    // Swallow all other characters
                    validatedChar = '\0';
                }
            }
            else if (validation == CharacterValidation.EMAIL_ADDRESS)
            {
                // The '@' check only looks at the existing text, so at most one '@' can be
                // entered, wherever it goes.
                if ((validatedChar >= 'A' && validatedChar <= 'Z')
                        || (validatedChar >= 'a' && validatedChar <= 'z')
                        || (validatedChar >= '0' && validatedChar <= '9')
                        || (validatedChar == '@' && text.indexOf('@') == -1) // Only allow one @ character
                        || (EMAIL_SPECIAL_CHARACTERS.indexOf(validatedChar) != -1))
                {
                    // Allow through
                }
                else if (validatedChar == '.')
                {
                    // Do not allow consecutive dots
                    char nextChar = '\n';
                    // With empty text, prevChar ' ' and nextChar '\n' are never '.', so a first
                    // dot is always accepted.
                    char prevChar = ' ';
                    if(text.length() > 0)
                    {
                        // Clamping keeps the index inside the text; the char before the insert
                        // point stands at charIndex - 1, e.g. text ".a" with charIndex 1 gives '.'.
                        prevChar = text.charAt(Util.clamp(charIndex - 1, 0, text.length() - 1));
                    }
                    // The char after the insert point stands at charIndex; at the end of the text
                    // clamping rereads the last character.
                    if(text.length() > 0){
                     nextChar = text.charAt(
                             Util.clamp(charIndex, 0, text.length() - 1));
                     }
                    if (prevChar != '.' && nextChar != '.')
                    {
                        // Allow through
                    }
                    else
                    {
                        // Swallow .
                        validatedChar = '\0';
                    }
                }
                else
                {
                    // Swallow all other characters
                    validatedChar = '\0';
                }
            }
            else if (validation == CharacterValidation.IP_ADDRESS)
            {
                // Only the segment after the last dot is checked, so each octet is limited by
                // length, not by value.
                int lastDotInd = text.lastIndexOf('.');
                boolean firstPart = (lastDotInd == -1);
                // In the first segment, a digit is accepted while fewer than 3 chars exist and a
                // dot only after at least one digit.
                if (firstPart) // Before first dot
                {
                    // E.g.: 123.456.
                    if ((text.length() < 3 && (validatedChar >= '0' && validatedChar <= '9'))
                            || (validatedChar == '.' && text.length() > 0))
                    {
                        // Allow, and only allow a . after a char and keep it below length 3
                    }
                    else
                    {
                        // Swallow all other characters
                        validatedChar = '\0';
                    }
                }
                else // After first dot
                {
                    // E.g.: 123.456.789.123 Only allow 3 dots
                    int substrLen = text.length() - 1 - lastDotInd;
                    // substrLen counts characters after the last dot, e.g. "10.25" gives 5 - 1 - 2
                    // = 2, so one more digit is allowed. A dot needs a digit before it and fewer
                    // than 3 dots in total.
                    if ((validatedChar >= '0' && validatedChar <= '9' && substrLen < 3
                            && (validatedChar >= '0' && validatedChar <= '9'))
                    // Only allow . after char, only 3 digits between dots, they must be numbers
                    || (validatedChar == '.' && lastDotInd!= text.length() - 1
                            &&  Util.countOccurences('.', text) < 3))
                    {
                        // Allow
                    }
                    else
                    {
                        // Swallow
                        validatedChar = '\0';
                    }
                }
            }
            else if (validation == CharacterValidation.SENTENCE)
            {
                if (Character.isLetter(validatedChar))
                {
                    // A letter
                    // Set first letter to upper case
                    if (Character.isLowerCase(validatedChar))
                    {
                        // Check for previous end-of-sentence punctuation
                        boolean prevEndOfSentencePunctuation = false;
                        // Spaces and tabs are stripped so the last real character before the
                        // insert point decides whether a new sentence starts.
                        String textRemovedSpaces = text.substring(0, charIndex).replace(" ", "");
                        textRemovedSpaces = textRemovedSpaces.replace("\t", "");
                        // Nothing but whitespace before the insert point means this letter begins
                        // the first sentence.
                        if (textRemovedSpaces.length() == 0)
                        {
                            // This is the first non-space character
                            prevEndOfSentencePunctuation = true;
                        }
                        else
                        {
                            // Get last character
                            char lastNonSpaceChar = textRemovedSpaces.charAt(textRemovedSpaces.length() - 1);
                            // '.', '!', '?' and newline end a sentence.
                            if (charIndex == 0
                                    || lastNonSpaceChar == '.'
                                            || lastNonSpaceChar == '!'
                                            || lastNonSpaceChar == '?'
                                            || lastNonSpaceChar == '\n'
                            )
                            {
                                prevEndOfSentencePunctuation = true;
                            }
                        }

                        if (prevEndOfSentencePunctuation)
                        {
                            // Set to upper
                            validatedChar = Character.toUpperCase(validatedChar);
                        }
                        // Otherwise, don't change anything
                    }
                    // Otherwise, don't change anything
                }
                // Otherwise, don't change anything
            }
            else
            {
                // Unknown validation mode, swallow
                validatedChar = '\0';
            }
        }

        // '\0' tells the caller to drop the character; any other value replaces addedChar.
        return validatedChar;
    }
}
