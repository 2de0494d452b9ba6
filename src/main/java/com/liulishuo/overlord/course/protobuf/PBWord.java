/*
 * Defines three Wire protobuf messages for a word and its pronunciation, each with an immutable
 * value class, a mutable Builder and a private ProtoAdapter that does the wire encoding. PBWord
 * declares no fields, so only its unknown fields survive a round trip. PBWordIPA holds a repeated
 * list of PBWordSyllable, and its adapter hands each element to PBWordSyllable.ADAPTER for
 * encoding, sizing, decoding and redaction. Decoding always goes through a Builder, so
 * PBWordSyllable's required-field check in build() runs on every decoded syllable, including those
 * nested in a PBWordIPA.
 */
package com.liulishuo.overlord.course.protobuf;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class PBWord extends Message<PBWord, PBWord.Builder> {
    /**
     * The adapter is created in a static initializer, and every constructor below passes it to
     * super, so it must be initialized before any instance is built.
     */
    public static final ProtoAdapter<PBWord> ADAPTER = new PBWordAdapter();

    private static final long serialVersionUID = 0L;

    public PBWord() {
        super(ADAPTER, ByteString.EMPTY);
    }

    public PBWord(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    /**
     * Because there are no declared fields, a copy made through this builder carries over only the
     * unknown fields.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();

        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PBWord)) {
            return false;
        }
        PBWord o = (PBWord) other;
        // Two PBWord values are equal exactly when their preserved unknown bytes match, because
        // that is their only state.
        return unknownFields().equals(o.unknownFields());
    }

    @Override
    public int hashCode() {
        return unknownFields().hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        // With nothing appended, replace(0, 2, ...) on the empty builder clamps its end to the
        // length, so the result is always "PBWord{}".
        return builder.replace(0, 2, "PBWord{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<PBWord, Builder> {


        @Override
        public PBWord build() {
            return new PBWord(super.buildUnknownFields());
        }
    }

    private static final class PBWordAdapter extends ProtoAdapter<PBWord> {
        PBWordAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, PBWord.class);
        }

        /**
         * The size is just the raw unknown-field bytes, which encode writes back verbatim; no tag
         * or length prefix is counted here, because the enclosing writer adds that.
         */
        @Override
        public int encodedSize(PBWord value) {
            int size = 0;
            size += value.unknownFields().size();
            return size;
        }

        @Override
        public void encode(ProtoWriter writer, PBWord value) throws IOException {

            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PBWord decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage has to be passed back to endMessageAndGetUnknownFields,
            // which closes the length-delimited scope and returns the bytes recorded by
            // readUnknownField.
            long token = reader.beginMessage();
            // nextTag returns -1 once the message's bytes are used up; every tag goes to the
            // default branch and is kept as unknown.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {

                    default: {
                        reader.readUnknownField(tag);
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public PBWord redact(PBWord value) {
            // Redaction drops the unknown fields, so a redacted PBWord is always empty.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class PBWordIPA extends Message<PBWordIPA, PBWordIPA.Builder> {
        public static final ProtoAdapter<PBWordIPA> ADAPTER = new PBWordIPAAdapter();

        private static final long serialVersionUID = 0L;

        @WireField(
                tag = 1,
                adapter = "com.liulishuo.overlord.course.protobuf.PBWord$PBWordSyllable#ADAPTER",
                label = WireField.Label.REPEATED
        )
        public final List<PBWordSyllable> syllables;

        public PBWordIPA(List<PBWordSyllable> syllables) {
            this(syllables, ByteString.EMPTY);
        }

        public PBWordIPA(List<PBWordSyllable> syllables, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            // The list is stored as an immutable copy, so later changes to the caller's list or a
            // builder's list do not reach this message.
            this.syllables = Internal.immutableCopyOf("syllables", syllables);
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            // The builder gets its own mutable copy, so adding to builder.syllables leaves this
            // message's immutable list untouched.
            builder.syllables = Internal.copyOf(syllables);
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        @Override
        public boolean equals(Object other) {
            if (other == this) {
                return true;
            }
            if (!(other instanceof PBWordIPA)) {
                return false;
            }
            PBWordIPA o = (PBWordIPA) other;
            return unknownFields().equals(o.unknownFields())
                    && syllables.equals(o.syllables);
        }

        @Override
        public int hashCode() {
            // The computed hash is cached in the inherited hashCode field, and zero means not yet
            // computed, so a value whose hash really is 0 is recomputed on each call.
            int result = hashCode;
            if (result == 0) {
                result = unknownFields().hashCode();
                result = result * 37 + syllables.hashCode();
                hashCode = result;
            }
            return result;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            // An empty list is left out, so the output is "PBWordIPA{}"; otherwise replace swaps
            // the leading ", " for the class prefix, giving "PBWordIPA{syllables=[...]}".
            if (!syllables.isEmpty()) {
                builder.append(", syllables=").append(syllables);
            }
            return builder.replace(0, 2, "PBWordIPA{").append('}').toString();
        }

        public static final class Builder extends Message.Builder<PBWordIPA, Builder> {
            public List<PBWordSyllable> syllables = Internal.newMutableList();

            /**
             * Elements are checked for null here, but the list is kept by reference rather than
             * copied; the copy happens only when build() calls the constructor.
             */
            public Builder syllables(List<PBWordSyllable> syllables) {
                Internal.checkElementsNotNull(syllables);
                this.syllables = syllables;
                return this;
            }

            @Override
            public PBWordIPA build() {
                return new PBWordIPA(syllables, super.buildUnknownFields());
            }
        }

        private static final class PBWordIPAAdapter extends ProtoAdapter<PBWordIPA> {
            PBWordIPAAdapter() {
                super(FieldEncoding.LENGTH_DELIMITED, PBWordIPA.class);
            }

            @Override
            public int encodedSize(PBWordIPA value) {
                int size = 0;
                // Each element is sized as its own tag key, length prefix and body. A syllable
                // with text "ab", ipa "x" and ipa_visible true takes 4 + 3 + 2 = 9 bytes, so with
                // a one-byte key and a one-byte length it adds 11 here.
                size += PBWordSyllable.ADAPTER.asRepeated().encodedSizeWithTag(1, value.syllables);
                size += value.unknownFields().size();
                return size;
            }

            @Override
            public void encode(ProtoWriter writer, PBWordIPA value) throws IOException {
                // Elements are written in list order, each under tag 1, with unknown bytes after
                // them; encodedSize has to count exactly what this writes.
                PBWordSyllable.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.syllables);
                writer.writeBytes(value.unknownFields());
            }

            @Override
            public PBWordIPA decode(ProtoReader reader) throws IOException {
                Builder builder = new Builder();
                long token = reader.beginMessage();
                for (int tag; (tag = reader.nextTag()) != -1; ) {
                    switch (tag) {
                        // Each tag-1 occurrence appends one syllable, so list order follows wire
                        // order; a syllable missing a required field makes its build() throw, and
                        // that aborts decoding of the whole PBWordIPA.
                        case 1: builder.syllables.add(PBWordSyllable.ADAPTER.decode(reader)); break;
                        default: {
                            reader.readUnknownField(tag);
                        }
                    }
                }
                builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                return builder.build();
            }

            @Override
            public PBWordIPA redact(PBWordIPA value) {
                Builder builder = value.newBuilder();
                // The builder's list is the mutable copy from newBuilder, so redacting its
                // elements in place does not touch the original message.
                Internal.redactElements(builder.syllables, PBWordSyllable.ADAPTER);
                builder.clearUnknownFields();
                return builder.build();
            }
        }
    }

    public static final class PBWordSyllable extends Message<PBWordSyllable, PBWordSyllable.Builder> {
        public static final ProtoAdapter<PBWordSyllable> ADAPTER = new PBWordSyllableAdapter();

        private static final long serialVersionUID = 0L;

        public static final String DEFAULT_TEXT = "";

        public static final String DEFAULT_IPA = "";

        public static final Boolean DEFAULT_IPA_VISIBLE = false;

        /**
         * The field is REQUIRED in the schema, and Builder.build() throws if it was never set.
         */
        @WireField(
                tag = 1,
                adapter = "com.squareup.wire.ProtoAdapter#STRING",
                label = WireField.Label.REQUIRED
        )
        public final String text;

        @WireField(
                tag = 2,
                adapter = "com.squareup.wire.ProtoAdapter#STRING",
                label = WireField.Label.REQUIRED
        )
        public final String ipa;

        @WireField(
                tag = 3,
                adapter = "com.squareup.wire.ProtoAdapter#BOOL",
                label = WireField.Label.REQUIRED
        )
        public final Boolean ipa_visible;

        public PBWordSyllable(String text, String ipa, Boolean ipa_visible) {
            this(text, ipa, ipa_visible, ByteString.EMPTY);
        }

        public PBWordSyllable(String text, String ipa, Boolean ipa_visible, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.text = text;
            this.ipa = ipa;
            this.ipa_visible = ipa_visible;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.text = text;
            builder.ipa = ipa;
            builder.ipa_visible = ipa_visible;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        @Override
        public boolean equals(Object other) {
            if (other == this) {
                return true;
            }
            if (!(other instanceof PBWordSyllable)) {
                return false;
            }
            PBWordSyllable o = (PBWordSyllable) other;
            // No null checks are made here, because build() and decode guarantee that all three
            // fields are non-null.
            return unknownFields().equals(o.unknownFields())
                    && text.equals(o.text)
                    && ipa.equals(o.ipa)
                    && ipa_visible.equals(o.ipa_visible);
        }

        @Override
        public int hashCode() {
            int result = hashCode;
            if (result == 0) {
                result = unknownFields().hashCode();
                // Fields are folded in declaration order with multiplier 37, after the
                // unknown-field hash, matching the field order used in equals.
                result = result * 37 + text.hashCode();
                result = result * 37 + ipa.hashCode();
                result = result * 37 + ipa_visible.hashCode();
                hashCode = result;
            }
            return result;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            // All three fields are always printed, because they are required; replace then turns
            // the first ", " into "PBWordSyllable{".
            builder.append(", text=").append(text);
            builder.append(", ipa=").append(ipa);
            builder.append(", ipa_visible=").append(ipa_visible);
            return builder.replace(0, 2, "PBWordSyllable{").append('}').toString();
        }

        public static final class Builder extends Message.Builder<PBWordSyllable, Builder> {
            public String text;

            public String ipa;

            public Boolean ipa_visible;

            public Builder text(String text) {
                this.text = text;
                return this;
            }

            public Builder ipa(String ipa) {
                this.ipa = ipa;
                return this;
            }

            public Builder ipa_visible(Boolean ipa_visible) {
                this.ipa_visible = ipa_visible;
                return this;
            }

            @Override
            public PBWordSyllable build() {
                // The null checks run together so that missingRequiredFields can name every absent
                // field in a single exception, not just the first one.
                if (text == null
                        || ipa == null
                        || ipa_visible == null) {
                    throw Internal.missingRequiredFields(
                            text, "text",
                            ipa, "ipa",
                            ipa_visible, "ipa_visible");
                }
                return new PBWordSyllable(text, ipa, ipa_visible, super.buildUnknownFields());
            }
        }

        private static final class PBWordSyllableAdapter extends ProtoAdapter<PBWordSyllable> {
            PBWordSyllableAdapter() {
                super(FieldEncoding.LENGTH_DELIMITED, PBWordSyllable.class);
            }

            @Override
            public int encodedSize(PBWordSyllable value) {
                int size = 0;
                // Required fields are always written, even when text or ipa is "" or ipa_visible
                // is false.
                size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.text);
                size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.ipa);
                size += ProtoAdapter.BOOL.encodedSizeWithTag(3, value.ipa_visible);
                size += value.unknownFields().size();
                return size;
            }

            @Override
            public void encode(ProtoWriter writer, PBWordSyllable value) throws IOException {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.text);
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.ipa);
                ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.ipa_visible);
                writer.writeBytes(value.unknownFields());
            }

            @Override
            public PBWordSyllable decode(ProtoReader reader) throws IOException {
                Builder builder = new Builder();
                long token = reader.beginMessage();
                for (int tag; (tag = reader.nextTag()) != -1; ) {
                    switch (tag) {
                        // If a tag occurs more than once, the setter overwrites the earlier value,
                        // so the last occurrence on the wire wins.
                        case 1: builder.text(ProtoAdapter.STRING.decode(reader)); break;
                        case 2: builder.ipa(ProtoAdapter.STRING.decode(reader)); break;
                        case 3: builder.ipa_visible(ProtoAdapter.BOOL.decode(reader)); break;
                        default: {
                            // Unrecognized tags are kept by the reader so that re-encoding writes
                            // them back after the known fields.
                            reader.readUnknownField(tag);
                        }
                    }
                }
                builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                return builder.build();
            }

            @Override
            public PBWordSyllable redact(PBWordSyllable value) {
                // The three declared fields are kept as they are and only the unknown fields are
                // removed, so this redaction never fails the required-field check in build().
                Builder builder = value.newBuilder();
                builder.clearUnknownFields();
                return builder.build();
            }
        }
    }
}
