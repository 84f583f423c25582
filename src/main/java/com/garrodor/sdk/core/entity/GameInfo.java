/*
 * Immutable game id and key created through Builder. NonNullStringField marks both as required,
 * under the labels GameId and GameKey. Neither the builder nor the constructor checks them, so an
 * unset value stays null.
 */
package com.garrodor.sdk.core.entity;

import com.garrodor.sdk.component.common.field.NonNullStringField;

/**
 * 游戏信息
 */
public final class GameInfo {
    @NonNullStringField(name = "GameId")
    public final String id;

    @NonNullStringField(name = "GameKey")
    public final String key;

    public GameInfo(Builder builder) {
        this.id = builder.id;
        this.key = builder.key;
    }

    @Override
    public String toString() {
        return "GameInfo{" +
                "id='" + id + '\'' +
                ", key='" + key + '\'' +
                '}';
    }

    public static class Builder {
        private String id;
        private String key;

        /**
         * Performs no validation; a builder can be reused, and each call yields a separate object.
         */
        public GameInfo build() {
            return new GameInfo(this);
        }

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }
    }
}
