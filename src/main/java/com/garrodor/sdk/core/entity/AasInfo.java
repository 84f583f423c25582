/*
 * Holds age-related play limits parsed from JSON by the keys in the JsonField annotations. They
 * are an age group code (one of AGE_GROUP_NONE through AGE_GROUP_ADULT, 0 to 4), two integer
 * timing values, three tip texts and a policy URL. toString prints every field for logging.
 */
package com.garrodor.sdk.core.entity;

import com.garrodor.sdk.component.common.json.JsonField;

public class AasInfo {
    /**
     * 未填写
     */
    public final static int AGE_GROUP_NONE = 0;
    /**
     * 7岁以下
     */
    public final static int AGE_GROUP_0_7 = 1;
    /**
     * 8-15岁
     */
    public final static int AGE_GROUP_8_15 = 2;
    /**
     * 16-17岁
     */
    public final static int AGE_GROUP_16_17 = 3;
    /**
     * 18岁以上
     */
    public final static int AGE_GROUP_ADULT = 4;

    @JsonField(key = "alive_time")
    public int aliveTime;
    @JsonField(key = "refresh_interval")
    public int refreshInterval;
    /**
     * Expected to hold 0 to 4 from the AGE_GROUP constants; an int field starts at 0, the same
     * value as AGE_GROUP_NONE.
     */
    @JsonField(key = "age_group")
    public int ageGroup;
    @JsonField(key = "warning_tips")
    public String warningTips;
    @JsonField(key = "end_tips")
    public String endTips;
    @JsonField(key = "aas_tips")
    public String aasTips;

    @JsonField(key = "aas_policy_url")
    public String aasPolicyUrl;


    @Override
    public String toString() {
        return "RealNameInfo{" +
                "ageGroup=" + ageGroup +
                ", aliveTime=" + aliveTime +
                ", refreshInterval=" + refreshInterval +
                ", warningTips='" + warningTips + '\'' +
                ", endTips='" + endTips + '\'' +
                ", aasTips='" + aasTips + '\'' +
                ", aasPolicyUrl='" + aasPolicyUrl + '\'' +
                '}';
    }
}
