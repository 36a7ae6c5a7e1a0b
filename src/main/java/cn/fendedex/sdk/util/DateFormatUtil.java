/*
 * Formats a date with Android's DateFormat, then replaces each run of 'f' in the result with the
 * milliseconds. padNumber zero-pads those milliseconds to the run's length.
 */
package cn.fendedex.sdk.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * DateFormatUtil <br/>
 * Date格式化
 * 
 */
public final class DateFormatUtil {

    public static final CharSequence formatDate(CharSequence inFormat, Date date) {
        Calendar c = new GregorianCalendar();
        c.setTime(date);

        // The loop below scans this formatted output for runs of 'f'.
        CharSequence s = DateFormat.format(inFormat, c);

        SpannableStringBuilder sb = new SpannableStringBuilder(s);
        int count = sb.length();

        for (int i = 0; i < count; ) {
            int runLength = 1;
            String replacement = null;
            char ch = sb.charAt(i);

            // Counts how many identical characters follow, so "fff" is handled as one run of 3.
            while (i + runLength < count && sb.charAt(i + runLength) == ch) {
                runLength++;
            }

            switch (ch) {
                case 'f':
                    // f 表示毫秒
                		replacement = padNumber(c.get(Calendar.MILLISECOND), runLength);
                    break;
                default:
                    break;
            }

            if (replacement != null) {
            		// After a replacement, count and runLength are updated so i skips past the
            		// inserted digits, e.g. 7 ms with "fff" becomes "007".
            		sb.replace(i, i + runLength, replacement);
                count = sb.length();
                runLength = replacement.length();
            }
            i += runLength;
        }

        // A Spanned format gets a SpannedString back; any other input gets a plain String.
        if (inFormat instanceof Spanned)
            return new SpannedString(sb);
        else
            return sb.toString();
    }

    /**
     * Left-pads with zeros up to minDigits and never truncates: 123 with minDigits 2 stays "123".
     */
    private static final String padNumber(int number,int minDigits) {
        String nS = String.valueOf(number);
        if (nS.length() < minDigits) {// 长度不够
            char[] arr = new char[minDigits];
            for (int i = 0; i < minDigits; i++) {
                arr[i] = '0';
            }
            // Copies the digits into the right end of the zero-filled array, e.g. 7 with 3 digits
            // lands at index 2.
            nS.getChars(0, nS.length(), arr, minDigits - nS.length());
            return new String(arr);
        } else {
            return nS;
        }
    }
}
