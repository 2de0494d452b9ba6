/*
 * Holds an immutable protobuf error record with an int32 code, a string message and a recover
 * flag, built through Builder and serialized by the nested ErrorAdapter. Decode reads tagged
 * fields into a Builder, and build() then creates the Error together with any unrecognized bytes,
 * which encode writes back after the known fields. newBuilder copies a message's values into a
 * Builder so that a changed copy can be built. CREATOR carries the message through an Android
 * Parcel using the same ADAPTER.
 */
package com.liulishuo.lingodarwin.exercise.base.data.proto;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class Error extends AndroidMessage<Error, Error.Builder> {
    public static final ProtoAdapter<Error> ADAPTER = new ErrorAdapter();

    public static final Parcelable.Creator<Error> CREATOR = AndroidMessage.newCreator(ADAPTER);
    private static final long serialVersionUID = 0L;
    /**
     * The constructors and decode never apply these DEFAULT_ constants, so a field missing from
     * the input stays null.
     */
    public static final Integer DEFAULT_CODE = 0;
    public static final String DEFAULT_ERROR_MSG = "";
    public static final Boolean DEFAULT_CAN_RECOVER = false;
    /**
     * Tags 1 to 3 must match those used in ErrorAdapter's encodedSize, encode and decode, because
     * the wire format identifies each field only by its tag.
     */
    @WireField(
            tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32") public final Integer code;
    @WireField(
            tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING") public final String error_msg;
    @WireField(
            tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL") public final Boolean can_recover;

    public Error(Integer code, String error_msg, Boolean can_recover) {
        this(code, error_msg, can_recover, ByteString.EMPTY);
    }

    /**
     * unknownFields holds bytes for tags this class does not recognize, so a decode followed by an
     * encode keeps them.
     */
    public Error(Integer code, String error_msg, Boolean can_recover, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.code = code;
        this.error_msg = error_msg;
        this.can_recover = can_recover;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.code = code;
        builder.error_msg = error_msg;
        builder.can_recover = can_recover;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Error)) return false;
        Error o = (Error) other;
        // Unknown bytes count toward equality, so two errors with the same code, message and flag
        // but different unknown fields are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(code, o.code)
                && Internal.equals(error_msg, o.error_msg)
                && Internal.equals(can_recover, o.can_recover);
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, and 0 means not yet computed, so a
        // hash that works out to 0 is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (code != null ? code.hashCode() : 0);
            result = result * 37 + (error_msg != null ? error_msg.hashCode() : 0);
            result = result * 37 + (can_recover != null ? can_recover.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (code != null) builder.append(", code=").append(code);
        if (error_msg != null) builder.append(", error_msg=").append(error_msg);
        if (can_recover != null) builder.append(", can_recover=").append(can_recover);
        // Each field that is present adds a leading ", ", and replace swaps the first two
        // characters for the prefix. For example, code 5, a null message and can_recover true give
        // "Error{code=5, can_recover=true}". With every field null the builder is empty, and the
        // result is "Error{}".
        return builder.replace(0, 2, "Error{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<Error, Builder> {
        public Integer code;
        public String error_msg;
        public Boolean can_recover;

        public Builder code(Integer code) {
            this.code = code;
            return this;
        }

        public Builder error_msg(String error_msg) {
            this.error_msg = error_msg;
            return this;
        }

        public Builder can_recover(Boolean can_recover) {
            this.can_recover = can_recover;
            return this;
        }

        @Override
        public Error build() {
            return new Error(code, error_msg, can_recover, super.buildUnknownFields());
        }
    }

    private static final class ErrorAdapter extends ProtoAdapter<Error> {
        ErrorAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, Error.class);
        }

        @Override
        public int encodedSize(Error value) {
            // The size must equal what encode writes, so it covers the same three tags plus the
            // raw unknown bytes.
            return ProtoAdapter.INT32.encodedSizeWithTag(1, value.code)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.error_msg)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.can_recover)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Error value) throws IOException {
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.code);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.error_msg);
            ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.can_recover);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Error decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message. If a tag appears more than once, its
            // setter overwrites the earlier value, so the last occurrence wins.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.code(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 2:
                        builder.error_msg(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.can_recover(ProtoAdapter.BOOL.decode(reader));
                        break;
                    default:
                        // The reader keeps the bytes of unrecognized tags, and
                        // endMessageAndGetUnknownFields returns them after the loop, so they
                        // survive a later encode.
                        reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public Error redact(Error value) {
            // Redaction only drops unknown fields here; code, error_msg and can_recover are
            // carried over unchanged.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
