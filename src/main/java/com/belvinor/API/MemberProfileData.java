/*
 * Gson holder whose profile key becomes the list of MemberProfile entries.
 */
package com.belvinor.API;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MemberProfileData {

    @SerializedName("profile")
    public ArrayList<MemberProfile> profiles;

}
