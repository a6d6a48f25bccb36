package app.galbevo.luckywukong.helpers;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class TextHelper {

    /**
     * Puts the text on the clipboard and toasts the message.
     */
    public static void copyMessage(Context context, String message, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(message, text));
        ToastHelper.showShort(context, message);
    }

    /**
     * True for null and for "".
     */
    public static boolean isTextEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /**
     * True when the amount reaches the minimum. The forms refuse an amount for which this is false.
     */
    public static boolean isAtLeast(int amount, int minimum) {
        return minimum <= amount;
    }
}
