/*
 * Describes a user for a service: ids and names, zone, tags, role level and a free-form map. It is
 * built through Builder, with fields final once constructed. Nothing is validated, and unset
 * fields stay null, or 0 for roleLevel.
 */
package com.garrodor.sdk.core.entity;

import java.util.Map;

/**
 * 服务用户信息
 */
public final class ServiceUserInfo {
    public final String userId;
    public final String userName;
    public final String zoneId;
    public final String zoneName;

    /**
     * The array and map are the references the caller gave the builder, not copies; final fixes
     * only the reference, so later changes the caller makes to them show through here.
     */
    public final String[] userTags;
    public final int roleLevel;
    public final Map<String, Object> customData;

    /**
     * Assigns each builder field directly; several objects built from one builder share the same
     * tag array and data map.
     */
    public ServiceUserInfo(Builder builder) {
        this.userId = builder.userId;
        this.userName = builder.userName;
        this.zoneId = builder.zoneId;
        this.zoneName = builder.zoneName;
        this.roleLevel = builder.roleLevel;
        this.userTags = builder.userTags;
        this.customData = builder.customData;
    }

    /**
     * Each setter returns this for chaining; build() can be called repeatedly.
     */
    public static class Builder {
        private String userId;
        private String userName;
        private String zoneId;
        private String zoneName;
        private String[] userTags;
        private int roleLevel;
        private Map<String, Object> customData;

        public ServiceUserInfo build() {
            return new ServiceUserInfo(this);
        }

        public Builder setCustomData(Map<String, Object> customData) {
            this.customData = customData;
            return this;
        }

        public Builder setRoleLevel(int roleLevel) {
            this.roleLevel = roleLevel;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder setUserTags(String[] userTags) {
            this.userTags = userTags;
            return this;
        }

        public Builder setZoneId(String zoneId) {
            this.zoneId = zoneId;
            return this;
        }

        public Builder setZoneName(String zoneName) {
            this.zoneName = zoneName;
            return this;
        }
    }
}
