package app.galbevo.luckywukong.constant;

import app.galbevo.luckywukong.BuildConfig;
import app.galbevo.luckywukong.helpers.PreferenceHelper;

/**
 * Values that every server call sends besides its own fields.
 */
public class Constant {

    /**
     * Preference key of the session token. Login saves it here and BeforeLoginActivity checks it
     * at start.
     */
    public static final String TOKEN_KEY = "skfas8dkkaksd";

    /**
     * The session header, built from the saved token. Before login the token part is empty.
     */
    public static String getHeader() {
        return "Bearer " + PreferenceHelper.getString(TOKEN_KEY);
    }

    /**
     * The channel this build was published through, so the server can tell its members apart.
     */
    public static String getAgent() {
        return BuildConfig.FLAVOR;
    }
}
