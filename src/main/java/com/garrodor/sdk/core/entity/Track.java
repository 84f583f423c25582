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
     * vendor and name are copied at construction, but value shares the source's map, so later map
     * changes affect this Track.
     */
    public Track(TrackSource source) {
        this.vendor = TrackSource.getVendor(source);
        this.name = TrackSource.getName(source);
        this.value = TrackSource.getValue(source);
    }

    @Override
    public String toString() {
        return "Track{" +
                "vendor=" + vendor +
                ", name='" + name + '\'' +
                ", value=" + value +
                '}';
    }

    public static class TrackSource {
        public int vendor;
        public String name;
        public Map<String, Object> value;

        public static int getVendor(TrackSource source) {
            return source.vendor;
        }

        public static String getName(TrackSource source) {
            return source.name;
        }

        /**
         * Returns the raw map type; it is the same map object held by the source.
         */
        public static Map getValue(TrackSource source) {
            return source.value;
        }
    }
}
