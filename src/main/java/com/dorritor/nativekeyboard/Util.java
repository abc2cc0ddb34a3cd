/*
 * Two int helpers: clamp bounds a value to a range, and countOccurences counts one char in a
 * string.
 */
package com.dorritor.nativekeyboard;

public class Util {
    public static int clamp(int value, int min, int max)
    {
        // With min above max, min wins: clamp(5, 9, 3) gives 9.
        return Math.max(min, Math.min(max, value));
    }

    public static int countOccurences(char c, String text)
    {
        int count = 0;
        for (int i = 0; i < text.length(); i++)
        {
            if (text.charAt(i) == c)
            {
                count++;
            }
        }
        return count;
    }
}
