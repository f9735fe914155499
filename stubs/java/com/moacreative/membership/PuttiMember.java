// Stand-in for the outside membership library (member sign-in); it is not rebuilt here.
package com.moacreative.membership;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belvinor.util.ALCUtils;
import com.moacreative.membership.ui.MembershipActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in member. MembershipActivity stores the member's data in the app's shared
 * preferences under KEY_PREFIX + key; a member is logged in while "member_id" is set.
 */
public class PuttiMember {

    public static final String KEY_PREFIX = "membership.";

    private static final String[] KEYS = {"member_id", "member_token", "member_email"};
    private static final PuttiMember INSTANCE = new PuttiMember();

    public static PuttiMember getInstance() {
        return INSTANCE;
    }

    public boolean isMemberLoggedIn() {
        return !TextUtils.isEmpty(getMemberData("member_id"));
    }

    /**
     * @param key "member_id", "member_token" or "member_email"
     * @return the stored value, or null when none
     */
    public String getMemberData(String key) {
        return ALCUtils.getSharedPreference().getString(KEY_PREFIX + key, null);
    }

    public void logout() {
        android.content.SharedPreferences.Editor editor = ALCUtils.getSharedPreference().edit();
        for (String key : KEYS) {
            editor.remove(KEY_PREFIX + key);
        }
        editor.apply();
    }

    /**
     * The sign-in screen for the business. The theme colours go along as the "theme" extra; the
     * last flag is not used by this stand-in.
     */
    public static Intent getMemberView(Context context, String businessId, Map<String, Integer> theme, boolean showClose) {
        Intent intent = new Intent(context, MembershipActivity.class);
        intent.putExtra("business_id", businessId);
        intent.putExtra("theme", (Serializable) new HashMap<>(theme));
        return intent;
    }
}
