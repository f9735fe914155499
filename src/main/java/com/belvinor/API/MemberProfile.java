/*
 * Plain Gson holder for one entry of the MemberProfileData profile list, with each field bound to
 * the JSON key of the same name.
 */
package com.belvinor.API;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MemberProfile {
    @SerializedName("name")
    public String name;
    @SerializedName("label")
    public String label;
    @SerializedName("type")
    public String type;
    @SerializedName("values")
    ArrayList<String> values;
    @SerializedName("value")
    public String value;
    @SerializedName("required")
    public boolean required;
}
