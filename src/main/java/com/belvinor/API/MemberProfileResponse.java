/*
 * APIResponse whose data key is parsed into MemberProfileData.
 */
package com.belvinor.API;

import com.google.gson.annotations.SerializedName;

public class MemberProfileResponse extends APIResponse {

    @SerializedName("data")
    public MemberProfileData data;

}
