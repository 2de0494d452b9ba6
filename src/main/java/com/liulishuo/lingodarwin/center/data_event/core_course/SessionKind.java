/*
 * Declares a Wire protobuf message with no fields of its own that holds an Enum of session kinds,
 * numbered 0 to 9 with LISTENING at 0. All state is the unknown-field ByteString.
 * SessionKindAdapter fills it on decode by reading every tag as unknown and writes it back
 * verbatim on encode, while equals, hashCode and newBuilder compare or copy it. CREATOR reuses
 * ADAPTER, so Android parcels carry the same bytes.
 */
package com.liulishuo.lingodarwin.center.data_event.core_course;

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

public final class SessionKind extends AndroidMessage<SessionKind, SessionKind.Builder> {
    private static final long serialVersionUID = 0L;
    /**
     * Must precede CREATOR, because newCreator reads ADAPTER while the static initializers run top
     * to bottom.
     */
    public static final ProtoAdapter<SessionKind> ADAPTER = new SessionKindAdapter();
    public static final Parcelable.Creator<SessionKind> CREATOR = AndroidMessage.newCreator(ADAPTER);

    public SessionKind() {
        this(ByteString.EMPTY);
    }

    public SessionKind(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    /**
     * Starts the Builder with this instance's unknown fields, so building it straight away gives
     * an equal message.
     */
    @Override public Builder newBuilder() {
        Builder builder = new Builder();
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SessionKind)) return false;
        SessionKind o = (SessionKind) other;
        return unknownFields().equals(o.unknownFields());
    }

    @Override public int hashCode() {
        return unknownFields().hashCode();
    }

    @Override public String toString() {
        StringBuilder builder = new StringBuilder();
        // Appending through replace(0, 2, ...) on an empty builder works because the end index is
        // clamped to 0, yielding "SessionKind{}".
        builder.replace(0, 2, "SessionKind{");
        builder.append('}');
        return builder.toString();
    }

    public enum Enum implements WireEnum {
        /**
         * Unlike the other enums in this package, 0 is a real kind here, so this enum has no
         * UNKNOWN constant.
         */
        LISTENING(0),
        VOCABULARY(1),
        DIALOG(2),
        SPEAKING(3),
        READING(4),
        GRAMMAR(5),
        LETTERS_AND_NUMBERS(6),
        MATCHING(7),
        LESSON_DICTATION(8),
        AUTO_GENERATED_MIX(9);

        public static final ProtoAdapter<Enum> ADAPTER = new SessionKindEnumAdapter();

        private final int value;

        private Enum(int value) {
            this.value = value;
        }

        /**
         * @return the constant for {@code value} or null.
         */
        public static Enum fromValue(int value) {
            // Direct map of 0 to 9; for example, 8 gives LESSON_DICTATION. 10 or any negative
            // number returns null.
            switch (value) {
                case 0: return LISTENING;
                case 1: return VOCABULARY;
                case 2: return DIALOG;
                case 3: return SPEAKING;
                case 4: return READING;
                case 5: return GRAMMAR;
                case 6: return LETTERS_AND_NUMBERS;
                case 7: return MATCHING;
                case 8: return LESSON_DICTATION;
                case 9: return AUTO_GENERATED_MIX;
                default: return null;
            }
        }

        @Override public int getValue() {
            return value;
        }

        /**
         * Wire's EnumAdapter calls fromValue when reading and getValue when writing, so both must
         * agree on each number.
         */
        private static final class SessionKindEnumAdapter extends EnumAdapter<Enum> {
            SessionKindEnumAdapter() {
                super(Enum.class);
            }

            @Override
            protected Enum fromValue(int value) {
                return Enum.fromValue(value);
            }
        }
    }

    public static final class Builder extends Message.Builder<SessionKind, Builder> {
        @Override public SessionKind build() {
            return new SessionKind(super.buildUnknownFields());
        }
    }

    private static final class SessionKindAdapter extends ProtoAdapter<SessionKind> {
        SessionKindAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SessionKind.class);
        }

        @Override
        public int encodedSize(SessionKind value) {
            // Equals the number of bytes encode writes, since the unknown fields are the only
            // content.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SessionKind value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SessionKind decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Reads until nextTag signals the end with -1. Each tag goes through readUnknownField,
            // so its bytes are retained for endMessageAndGetUnknownFields.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                reader.readUnknownField(tag);
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public SessionKind redact(SessionKind value) {
            // Clears the only content, so the redacted message equals new SessionKind().
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
