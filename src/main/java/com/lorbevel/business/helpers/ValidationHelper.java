/*
 * Stateless checks on user input strings, plus an InputFilter that strips characters from text as
 * it is typed into edit fields. The number, e-mail, phone and length checks reject null or empty
 * text first. isTCNo checks the length, the first digit and two digit-sum rules.
 */
package com.lorbevel.business.helpers;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Patterns;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidationHelper {

    public static boolean isNumber(String txt)
    {
        // Dots and commas are removed before the digit test, so "1.234,5" passes, while "-5" fails
        // because the minus sign stays.
        return !TextUtils.isEmpty(txt) && TextUtils.isDigitsOnly(txt.replace(".","").replace(",",""));
    }

    public static boolean isTextOnly(String txt)
    {
        // Turkish letters and the space are allowed alongside ASCII letters; the + makes an empty
        // string fail.
        Pattern ps = Pattern.compile("^[a-zA-Z çöşığüÇÖŞİĞÜ]+$");
        Matcher ms = ps.matcher(txt);
        return ms.matches();
    }

    public static boolean isEmail(String txt)
    {
        return !TextUtils.isEmpty(txt) && Patterns.EMAIL_ADDRESS.matcher(txt).matches();
    }



    public static boolean isTCNo(String txt) {

        // The first digit may not be 0. A non-digit in the first ten characters makes
        // Integer.valueOf below throw NumberFormatException instead of returning false.
        if (TextUtils.isEmpty(txt) || txt.length() != 11 || txt.substring(0, 1).equals("0")) {
            return false;
        }

        // tek: digits at positions 1,3,5,7,9; cift: digits at positions 2,4,6,8
        int tek = 0, cift = 0;
        for (int i = 0; i < 9; i++) {
            int val = Integer.valueOf(txt.substring(i, i + 1));
            if (i % 2 == 0) {
                tek = tek + val;
            } else {
                cift = cift + val;
            }
        }

        int hane = Integer.valueOf(txt.substring(9, 10));
        int toplam = tek + cift + hane;
        // The 11th character must equal the last digit of the sum of the first ten digits; for
        // example, a sum of 46 requires it to be 6.
        int kalan = toplam % 10;

        if (!txt.substring(10).equals(String.valueOf(kalan))) {
            return false;
        }

        // check value for the 10th digit, kept in 0..9
        int controlkalan = (((7 * tek) - cift) % 10 + 10) % 10;
        // For example, tek 25 and cift 20 give 7*25-20 = 155, so the 10th digit must be 5; tek 5
        // and cift 36 give -1, which becomes 9.
        return txt.substring(9, 10).equals(String.valueOf(controlkalan));
    }

    public static boolean isPhone(String txt)
    {
        boolean valid=false;
        if(!TextUtils.isEmpty(txt) && txt.length()==10){
            // Integer.parseInt throws NumberFormatException if the first three characters are not
            // all digits.
            int prefix=Integer.parseInt(txt.substring(0,3));
            // The range is inclusive: a leading 532 or 600 passes, and 212 fails.
            if(prefix>=500 && prefix<=600)// We are only accepting Cell Phones !
                valid=true;
        }

        return valid;
    }

    public static boolean length(String txt,int length)
    {
        // Null or empty text never matches, even when length is 0.
        return !TextUtils.isEmpty(txt) && txt.length()==length;
    }


    public static InputFilter getNormalInputFilter() {


        return new InputFilter() {
            // Returning null keeps the inserted text as typed; any other return value replaces
            // source from start to end.
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {


                boolean keepOriginal = true;
                StringBuilder sb = new StringBuilder(end -start);
                for (int i = start; i < end; i++) {

                    int type = Character.getType(source.charAt(i));
                    // A single surrogate or other-symbol character, such as half of an emoji pair,
                    // rejects the whole insertion, not just that character.
                    if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                        return "";
                    }

                    char c = source.charAt(i);
                    if (isCharAllowed(c))
                        sb.append(c);
                    else
                        keepOriginal = false;
                }
                if (keepOriginal)
                    return null;
                else {

                    // When characters were dropped, only the kept ones are returned, so typing
                    // "a-b" yields "ab"; spanned input has its spans copied onto the result.
                    if (source instanceof Spanned) {
                        SpannableString sp = new SpannableString(sb);
                        TextUtils.copySpansFrom((Spanned) source, start, sb.length(), null, sp, 0);
                        return sp;
                    } else {

                        return sb;
                    }
                }

            }

            private boolean isCharAllowed(char c) {
                // isSpaceChar admits Unicode space, line and paragraph separators, but not tabs or
                // newlines.
                return Character.isLetterOrDigit(c) || Character.isSpaceChar(c);
            }
        };
    }

}
