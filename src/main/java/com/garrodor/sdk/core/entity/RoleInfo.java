/*
 * Describes a player role, built through Builder. id, zone, vip level and party fields are final;
 * name and level stay assignable. Annotations require id, name, zone id and zone name and bound
 * level and vip level at 0 or above; party fields carry none. Property holds string keys for role
 * name and level, and allTargets lists them.
 */
package com.garrodor.sdk.core.entity;

import com.garrodor.sdk.component.common.field.BoundIntField;
import com.garrodor.sdk.component.common.field.NonNullStringField;

/**
 * 角色信息
 */
public final class RoleInfo {

    /**
     * 角色id
     */
    @NonNullStringField(name = "角色Id")
    public final String id;

    /**
     * 角色名称
     */
    @NonNullStringField(name = "角色名")
    public String name;

    /**
     * 区服id
     */
    @NonNullStringField(name = "区服Id")
    public final String zoneId;

    /**
     * 区服名称
     */
    @NonNullStringField(name = "区服名")
    public final String zoneName;

    /**
     * 角色等级
     */
    @BoundIntField(min = 0, name = "角色等级")
    public int level;

    /**
     * 角色Vip等级
     */
    @BoundIntField(min = 0, name = "角色Vip等级")
    public final int vipLevel;

    /**
     * 帮派id
     */
    public final String partyId;

    /**
     * 帮派名称
     */
    public final String partyName;

    /**
     * String keys for the two attributes these constants name; in this class, name and level are
     * the only fields that stay assignable after construction.
     */
    public static class Property {

        /**
         * 角色名
         */
        public static final String ROLE_NAME = "role_name";

        /**
         * 角色等级
         */
        public static final String ROLE_LEVEL = "role_level";
    }

    /**
     * Copies builder values without checking the annotated constraints.
     */
    public RoleInfo(Builder builder) {
        this.id = builder.id;
        this.name = builder.name;
        this.zoneId = builder.zoneId;
        this.zoneName = builder.zoneName;
        this.level = builder.level;
        this.vipLevel = builder.vipLevel;
        this.partyId = builder.partyId;
        this.partyName = builder.partyName;
    }

    /**
     * Builds a new array on each call, name first and then level, so a caller may change it
     * without affecting others.
     */
    public static String[] allTargets() {
        return new String[]{Property.ROLE_NAME, Property.ROLE_LEVEL};
    }

    @Override
    public String toString() {
        return "RoleInfo{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", zoneId='" + zoneId + '\'' +
                ", zoneName='" + zoneName + '\'' +
                ", level=" + level +
                ", vipLevel=" + vipLevel +
                ", partyId='" + partyId + '\'' +
                ", partyName='" + partyName + '\'' +
                '}';
    }

    /**
     * Unset ints stay 0, which meets the min of 0; unset strings stay null, which the
     * NonNullStringField fields do not allow.
     */
    public static class Builder {
        private String id;
        private String name;
        private String zoneId;
        private String zoneName;
        private int level;
        private int vipLevel;
        private String partyId;
        private String partyName;

        public RoleInfo build() {
            return new RoleInfo(this);
        }

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        /**
         * Negative levels are stored here too; only the annotation states the lower bound of 0.
         */
        public Builder setLevel(int level) {
            this.level = level;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setPartyId(String partyId) {
            this.partyId = partyId;
            return this;
        }

        public Builder setPartyName(String partyName) {
            this.partyName = partyName;
            return this;
        }

        public Builder setVipLevel(int vipLevel) {
            this.vipLevel = vipLevel;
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
