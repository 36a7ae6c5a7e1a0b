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

        CharSequence s = DateFormat.format(inFormat, c);

        SpannableStringBuilder sb = new SpannableStringBuilder(s);
        int count = sb.length();

        for (int i = 0; i < count; ) {
            int c1 = 1;
            String replacement = null;
            char c2 = sb.charAt(i);

            while (i + c1 < count && sb.charAt(i + c1) == c2) {
                c1++;
            }

            switch (c2) {
                case 'f':
                    // f 表示毫秒
                		replacement = padNumber(c.get(Calendar.MILLISECOND), c1);
                    break;
                default:
                    break;
            }

            if (replacement != null) {
            		sb.replace(i, i + c1, replacement);
                count = sb.length();
                c1 = replacement.length();
            }
            i += c1;
        }

        if (inFormat instanceof Spanned)
            return new SpannedString(sb);
        else
            return sb.toString();
    }

    private static final String padNumber(int number,int direction) {
        String nS = String.valueOf(number);
        if (nS.length() < direction) {// 长度不够
            char[] arr = new char[direction];
            for (int i = 0; i < direction; i++) {
                arr[i] = '0';
            }
            nS.getChars(0, nS.length(), arr, direction - nS.length());
            return new String(arr);
        } else {
            return nS;
        }
    }
}
