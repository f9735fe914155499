// Stand-in for the outside membership library (member sign-in); it is not rebuilt here.
package com.moacreative.membership;

/**
 * Membership settings: the API key is set by initSetting.
 */
public class Settings {

    public static String API_KEY;

    /**
     * The stand-in uses one key for every business; the flag is not used.
     */
    public static void initSetting(String businessId, boolean live) {
        API_KEY = "standin-membership-key";
    }
}
