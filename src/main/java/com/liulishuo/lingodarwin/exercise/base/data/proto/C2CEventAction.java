/*
 * Declares a Wire protocol-buffer message with no fields of its own, plus a nested Enum of event
 * actions UNKNOWN, BEGIN and END with wire values 0, 1 and 2. Every tag read during decoding is
 * kept as an unknown field. Equality, hashing, size and encoding therefore all come down to those
 * raw bytes, and a decode-then-encode round trip returns them as they were.
 */
package com.liulishuo.lingodarwin.exercise.base.data.proto;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.EnumAdapter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;

import java.io.IOException;

import okio.ByteString;

public final class C2CEventAction extends AndroidMessage<C2CEventAction, C2CEventAction.Builder> {
    public static final ProtoAdapter<C2CEventAction> ADAPTER = new C2CEventActionAdapter();
    public static final Parcelable.Creator<C2CEventAction> CREATOR = AndroidMessage.newCreator(ADAPTER);
    private static final long serialVersionUID = 0L;

    public C2CEventAction() {
        this(ByteString.EMPTY);
    }

    public C2CEventAction(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof C2CEventAction)) return false;
        C2CEventAction o = (C2CEventAction) other;
        // With no modelled fields, two instances are equal exactly when their unknown-field bytes
        // are equal. hashCode below follows the same rule and is computed on every call rather
        // than cached.
        return unknownFields().equals(o.unknownFields());
    }

    @Override
    public int hashCode() {
        return unknownFields().hashCode();
    }

    @Override
    public String toString() {
        // The buffer is always empty, so replace only inserts the header, and the result is
        // "C2CEventAction{}" whatever unknown fields are held.
        StringBuilder builder = new StringBuilder();
        return builder.replace(0, 2, "C2CEventAction{").append('}').toString();
    }

    /**
     * Each constant carries the number written for it on the wire. getValue gives that number, and
     * fromValue goes the other way.
     */
    public enum Enum implements WireEnum {
        UNKNOWN(0),
        BEGIN(1),
        END(2);
        public static final ProtoAdapter<Enum> ADAPTER = new ActionEnumAdapter();
        private final int value;

        Enum(int value) {
            this.value = value;
        }

        /**
         * Only 0, 1 and 2 map to constants, and any other number, such as 3 or -1, yields null.
         * Callers must therefore handle a value this enum does not list.
         */
        public static Enum fromValue(int value) {
            switch (value) {
                case 0:
                    return UNKNOWN;
                case 1:
                    return BEGIN;
                case 2:
                    return END;
                default:
                    return null;
            }
        }

        @Override
        public int getValue() {
            return value;
        }

        private static final class ActionEnumAdapter extends EnumAdapter<Enum> {
            ActionEnumAdapter() {
                super(Enum.class);
            }

            @Override
            protected Enum fromValue(int value) {
                // The EnumAdapter turns a decoded integer into a constant by delegating to the
                // static lookup above.
                return Enum.fromValue(value);
            }
        }
    }

    private static final class C2CEventActionAdapter extends ProtoAdapter<C2CEventAction> {
        C2CEventActionAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, C2CEventAction.class);
        }

        @Override
        public int encodedSize(C2CEventAction value) {
            // The size is the length of the stored unknown bytes, matching encode, which writes
            // nothing else.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, C2CEventAction value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public C2CEventAction decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // No tag is recognised, so every field read is recorded as unknown and then returned
            // by endMessageAndGetUnknownFields for the token from beginMessage.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                {
                    reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public C2CEventAction redact(C2CEventAction value) {
            // Redaction drops every unknown field. The result has no content and so equals a
            // freshly constructed C2CEventAction.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<C2CEventAction, Builder> {
        @Override
        public C2CEventAction build() {
            return new C2CEventAction(super.buildUnknownFields());
        }
    }
}
