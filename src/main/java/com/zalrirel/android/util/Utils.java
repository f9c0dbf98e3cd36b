/*
 * Static helpers for splitting and joining 16-bit values, formatting bytes as hex, describing
 * colors, comparing strings when either may be null, and showing toasts.
 */
package com.zalrirel.android.util;

import android.content.Context;
import android.graphics.Color;
import android.widget.Toast;

public class Utils {

    public static byte highByte(short s) {
        // The arithmetic shift keeps the top byte, so 0x1234 gives 0x12 and -1 gives 0xFF.
        return (byte) (s >> 8);
    }

    public static byte lowByte(short s) {
        return (byte) (s & 0xFF);
    }

    public static short toShort(byte high, byte low) {
        // Masking low prevents sign extension: high 0x12 with low 0xFF gives 0x12FF, whereas
        // unmasked it would give 0x1200 - 1 = 0x11FF.
        return (short) ((high << 8) + (low & 0xff));
    }

    public static String toHex(byte b) {
        // The result is unsigned and has no zero padding, so 0x0A becomes "a" and -1 becomes "ff".
        return Integer.toHexString(b & 0xFF);
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder result = new StringBuilder();
        // A null array yields "null", an empty one "[]", and otherwise something like "[fa fa b1]"
        // with single spaces between bytes.
        if (bytes == null) {
            result.append("null");
        } else {
            result.append("[");
            for (int i = 0; i < bytes.length; i++) {
                result.append(Utils.toHex(bytes[i])).append(i < bytes.length - 1 ? " " : "");
            }
            result.append("]");
        }
        return result.toString();
    }

    public static String colorToString(int color) {
        // Channels are listed alpha first, each as a value from 0 to 255.
        return "Color[" + Color.alpha(color) + ", " + Color.red(color) + ", " + Color.green(color) + ", " + Color.blue(color) + "]";
    }

    public static boolean equalsNullSafe(String str1, String str2) {
        if (str1 == null && str2 == null) {
            return true;
        }
        // At most one string is null here; a null str1 is unequal to a non-null str2, and a null
        // str2 reaches equals, which returns false.
        if (str1 == null) {
            return false;
        }
        return str1.equals(str2);
    }

    public static void showToast(Context context, int messageId) {
        // Uses Toast.LENGTH_SHORT as the duration.
        showToast(context, messageId, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int messageId, int duration) {
        Toast.makeText(context, messageId, duration).show();
    }

    public static void showToast(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
