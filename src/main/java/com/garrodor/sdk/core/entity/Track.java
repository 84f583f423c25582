/*
 * Represents one analytics event: a vendor code, an event name and a map of values. It is read
 * from a mutable TrackSource at construction.
 */
package com.garrodor.sdk.core.entity;

import java.util.Map;

/**
 * 数据上报
 */
public final class Track {
    public final int vendor;
    public final String name;
    public final Map<String, Object> value;

    /**
     * vendor and name are copied now, so later edits to the source leave this Track unchanged, but
     * the value map is shared with the source.
     */
    public Track(TrackSource source) {
        this.vendor = source.vendor;
        this.name = source.name;
        this.value = source.value;
    }

    @Override
    public String toString() {
        return "Track{" +
                "vendor=" + vendor +
                ", name='" + name + '\'' +
                ", value=" + value +
                '}';
    }

    /**
     * Mutable holder filled field by field and then passed to the Track constructor.
     */
    public static class TrackSource {
        public int vendor;
        public String name;
        public Map<String, Object> value;
    }
}
