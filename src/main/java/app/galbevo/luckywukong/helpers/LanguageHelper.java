package app.galbevo.luckywukong.helpers;

import java.util.Locale;

public class LanguageHelper {

    /**
     * The language of the device, such as "en" or "ms", for the server's messages.
     */
    public static String getCurrentLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
