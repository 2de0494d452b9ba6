// Stand-in for Wire 2.x's com.google.protobuf.EnumOptions (descriptor.proto's enum options, which Wire 3's
// runtime no longer ships): the options value that generated enums keep as ENUM_OPTIONS.
package com.google.protobuf;

public final class EnumOptions {
    public final Boolean allow_alias;

    private EnumOptions(Builder builder) {
        this.allow_alias = builder.allow_alias;
    }

    public static final class Builder {
        private Boolean allow_alias;

        public Builder allow_alias(Boolean allow_alias) {
            this.allow_alias = allow_alias;
            return this;
        }

        public EnumOptions build() {
            return new EnumOptions(this);
        }
    }
}
