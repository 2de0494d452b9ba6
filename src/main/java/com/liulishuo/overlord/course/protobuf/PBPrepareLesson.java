/*
 * Defines a message of four strings, only emphasis_phrases_title required, plus a repeated list of
 * PBPhrase. Each phrase holds five required strings and a repeated list of PBPosition. Decoding is
 * nested: the outer adapter hands tag 3 to PBPhrase.ADAPTER, which hands tag 6 to
 * PBPosition.ADAPTER. Each level fills its own Builder and calls build(), so a missing required
 * field at any depth aborts the whole decode. Encoding and sizing follow the same nesting, unknown
 * tags are kept at every level, and redaction walks the same tree, clearing unknown fields at each
 * level.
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

public final class PBPrepareLesson extends Message<PBPrepareLesson, PBPrepareLesson.Builder> {
    public static final ProtoAdapter<PBPrepareLesson> ADAPTER = new ProtoAdapter_PBPrepareLesson();
    /**
     * None of these defaults is read by the code here. Absent optional strings stay null, and an
     * absent emphasis_phrases_title makes build() throw.
     */
    public static final String DEFAULT_GUIDE_TEXT = "";
    public static final String DEFAULT_PICTURE = "";
    public static final String DEFAULT_GUIDE_TITLE = "";
    public static final String DEFAULT_EMPHASIS_PHRASES_TITLE = "";
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 1
    )
    public final String guide_text;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 2
    )
    public final String picture;
    /**
     * Repeated field: each PBPhrase is encoded as its own tag-3 entry, and list order is the order
     * of those entries on the wire.
     */
    @WireField(
            adapter = "com.liulishuo.overlord.course.protobuf.PBPrepareLesson$PBPhrase#ADAPTER",
            label = WireField.Label.REPEATED,
            tag = 3
    )
    public final List<PBPhrase> phrases;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 4
    )
    public final String guide_title;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED,
            tag = 5
    )
    public final String emphasis_phrases_title;
    private static final long serialVersionUID = 0L;

    public PBPrepareLesson(String guide_text, String picture,
            List<PBPrepareLesson.PBPhrase> phrases, String guide_title,
            String emphasis_phrases_title) {
        this(guide_text, picture, phrases, guide_title, emphasis_phrases_title, ByteString.EMPTY);
    }

    /**
     * phrases goes through Internal.immutableCopyOf, which, unlike the optional strings, does not
     * accept a null list, so callers pass an empty list when there are no phrases.
     */
    public PBPrepareLesson(String guide_text, String picture,
            List<PBPrepareLesson.PBPhrase> phrases, String guide_title,
            String emphasis_phrases_title, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.guide_text = guide_text;
        this.picture = picture;
        this.phrases = Internal.immutableCopyOf("phrases", phrases);
        this.guide_title = guide_title;
        this.emphasis_phrases_title = emphasis_phrases_title;
    }

    @Override
    public PBPrepareLesson.Builder newBuilder() {
        PBPrepareLesson.Builder builder = new PBPrepareLesson.Builder();
        builder.guide_text = guide_text;
        builder.picture = picture;
        // Internal.copyOf gives the builder a mutable list, so phrases can be added to it without
        // touching this message's list.
        builder.phrases = Internal.copyOf(phrases);
        builder.guide_title = guide_title;
        builder.emphasis_phrases_title = emphasis_phrases_title;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PBPrepareLesson)) return false;
        PBPrepareLesson o = (PBPrepareLesson) other;
        // Internal.equals handles the three optional strings, which may be null. phrases and
        // emphasis_phrases_title call equals() directly, relying on the list always being present
        // and on build() having checked the title. List equality depends on order, so the same
        // phrases in a different order are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(guide_text, o.guide_text)
                && Internal.equals(picture, o.picture)
                && phrases.equals(o.phrases)
                && Internal.equals(guide_title, o.guide_title)
                && emphasis_phrases_title.equals(o.emphasis_phrases_title);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // A null optional string contributes 0, so a null guide_text hashes the same as a
            // string whose own hashCode is 0.
            result = result * 37 + (guide_text != null ? guide_text.hashCode() : 0);
            result = result * 37 + (picture != null ? picture.hashCode() : 0);
            result = result * 37 + phrases.hashCode();
            result = result * 37 + (guide_title != null ? guide_title.hashCode() : 0);
            result = result * 37 + emphasis_phrases_title.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Null optional fields and an empty phrases list are left out of the text, while the
        // required title is always printed. The builder therefore always starts with ", ", and
        // replace(0, 2, ...) always replaces that separator. With only the title "T" set, the
        // result is "PBPrepareLesson{emphasis_phrases_title=T}".
        if (guide_text != null) {
            builder.append(", guide_text=").append(guide_text);
        }
        if (picture != null) {
            builder.append(", picture=").append(picture);
        }
        if (!phrases.isEmpty()) {
            builder.append(", phrases=").append(phrases);
        }
        if (guide_title != null) {
            builder.append(", guide_title=").append(guide_title);
        }
        builder.append(", emphasis_phrases_title=").append(emphasis_phrases_title);
        return builder.replace(0, 2, "PBPrepareLesson{").append('}').toString();
    }

    /**
     * Nested message for one phrase entry. Its five strings are all required; positions is
     * repeated and may be empty. The outer adapter reaches it only through tag 3.
     */
    public static final class PBPhrase extends Message<PBPhrase, PBPhrase.Builder> {
        public static final ProtoAdapter<PBPhrase> ADAPTER = new ProtoAdapter_PBPhrase();
        public static final String DEFAULT_RESOURCE_ID = "";
        public static final String DEFAULT_TEXT = "";
        public static final String DEFAULT_TRANSLATED_TEXT = "";
        public static final String DEFAULT_EXPLAIN_TEXT = "";
        public static final String DEFAULT_AUDIO_FILENAME = "";
        @WireField(
                adapter = "com.squareup.wire.ProtoAdapter#STRING",
                label = WireField.Label.REQUIRED,
                tag = 1
        )
        public final String resource_id;
        @WireField(
                adapter = "com.squareup.wire.ProtoAdapter#STRING",
                label = WireField.Label.REQUIRED,
                tag = 2
        )
        public final String text;
        @WireField(
                adapter = "com.squareup.wire.ProtoAdapter#STRING",
                label = WireField.Label.REQUIRED,
                tag = 3
        )
        public final String translated_text;
        @WireField(
                adapter = "com.squareup.wire.ProtoAdapter#STRING",
                label = WireField.Label.REQUIRED,
                tag = 4
        )
        public final String explain_text;
        @WireField(
                adapter = "com.squareup.wire.ProtoAdapter#STRING",
                label = WireField.Label.REQUIRED,
                tag = 5
        )
        public final String audio_filename;
        /**
         * Each PBPosition is a length-delimited tag-6 entry holding a start and end pair. An empty
         * list writes nothing.
         */
        @WireField(
                adapter = "com.liulishuo.overlord.course.protobuf.PBPosition#ADAPTER",
                label = WireField.Label.REPEATED,
                tag = 6
        )
        public final List<PBPosition> positions;
        private static final long serialVersionUID = 0L;

        public PBPhrase(String resource_id, String text, String translated_text, String explain_text,
                String audio_filename, List<PBPosition> positions) {
            this(resource_id, text, translated_text, explain_text, audio_filename, positions,
                    ByteString.EMPTY);
        }

        public PBPhrase(String resource_id, String text, String translated_text, String explain_text,
                String audio_filename, List<PBPosition> positions, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.resource_id = resource_id;
            this.text = text;
            this.translated_text = translated_text;
            this.explain_text = explain_text;
            this.audio_filename = audio_filename;
            // As with phrases in the outer message, a null positions list is not accepted here,
            // while the Builder always starts with an empty list.
            this.positions = Internal.immutableCopyOf("positions", positions);
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.resource_id = resource_id;
            builder.text = text;
            builder.translated_text = translated_text;
            builder.explain_text = explain_text;
            builder.audio_filename = audio_filename;
            builder.positions = Internal.copyOf(positions);
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        @Override
        public boolean equals(Object other) {
            if (other == this) return true;
            if (!(other instanceof PBPhrase)) return false;
            PBPhrase o = (PBPhrase) other;
            // Every string is compared directly because build() refuses null for all five.
            // positions compares element by element, in order.
            return unknownFields().equals(o.unknownFields())
                    && resource_id.equals(o.resource_id)
                    && text.equals(o.text)
                    && translated_text.equals(o.translated_text)
                    && explain_text.equals(o.explain_text)
                    && audio_filename.equals(o.audio_filename)
                    && positions.equals(o.positions);
        }

        @Override
        public int hashCode() {
            int result = hashCode;
            if (result == 0) {
                result = unknownFields().hashCode();
                result = result * 37 + resource_id.hashCode();
                result = result * 37 + text.hashCode();
                result = result * 37 + translated_text.hashCode();
                result = result * 37 + explain_text.hashCode();
                result = result * 37 + audio_filename.hashCode();
                result = result * 37 + positions.hashCode();
                hashCode = result;
            }
            return result;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            // The five required strings are always printed, so the leading ", " that replace(0, 2,
            // ...) removes is always present. positions is printed only when it is non-empty.
            builder.append(", resource_id=").append(resource_id);
            builder.append(", text=").append(text);
            builder.append(", translated_text=").append(translated_text);
            builder.append(", explain_text=").append(explain_text);
            builder.append(", audio_filename=").append(audio_filename);
            if (!positions.isEmpty()) {
                builder.append(", positions=").append(positions);
            }
            return builder.replace(0, 2, "PBPhrase{").append('}').toString();
        }

        public static final class Builder extends Message.Builder<PBPhrase, Builder> {
            public String resource_id;

            public String text;

            public String translated_text;

            public String explain_text;

            public String audio_filename;

            public List<PBPosition> positions;

            /**
             * Starting with an empty mutable list lets decode() call positions.add for each tag-6
             * entry without a null check.
             */
            public Builder() {
                positions = Internal.newMutableList();
            }

            public Builder resource_id(String resource_id) {
                this.resource_id = resource_id;
                return this;
            }

            public Builder text(String text) {
                this.text = text;
                return this;
            }

            public Builder translated_text(String translated_text) {
                this.translated_text = translated_text;
                return this;
            }

            public Builder explain_text(String explain_text) {
                this.explain_text = explain_text;
                return this;
            }

            public Builder audio_filename(String audio_filename) {
                this.audio_filename = audio_filename;
                return this;
            }

            /**
             * The builder keeps the caller's list itself, after checking it has no null elements.
             * Later changes the caller makes to that list before build() are seen by the builder.
             */
            public Builder positions(List<PBPosition> positions) {
                Internal.checkElementsNotNull(positions);
                this.positions = positions;
                return this;
            }

            @Override
            public PBPhrase build() {
                // All five missing names are reported together. A decoded phrase lacking any of
                // tags 1 to 5 fails here, and the failure propagates out of the enclosing
                // PBPrepareLesson decode.
                if (resource_id == null
                        || text == null
                        || translated_text == null
                        || explain_text == null
                        || audio_filename == null) {
                    throw Internal.missingRequiredFields(resource_id, "resource_id",
                            text, "text",
                            translated_text, "translated_text",
                            explain_text, "explain_text",
                            audio_filename, "audio_filename");
                }
                return new PBPhrase(resource_id, text, translated_text, explain_text, audio_filename, positions, super.buildUnknownFields());
            }
        }

        private static final class ProtoAdapter_PBPhrase extends ProtoAdapter<PBPhrase> {
            public ProtoAdapter_PBPhrase() {
                super(FieldEncoding.LENGTH_DELIMITED, PBPhrase.class);
            }

            @Override
            public int encodedSize(PBPhrase value) {
                // Each string's size includes its tag and length prefix. The repeated term sums
                // one tagged entry per position, each entry sized by PBPosition.ADAPTER.
                return ProtoAdapter.STRING.encodedSizeWithTag(1, value.resource_id)
                        + ProtoAdapter.STRING.encodedSizeWithTag(2, value.text)
                        + ProtoAdapter.STRING.encodedSizeWithTag(3, value.translated_text)
                        + ProtoAdapter.STRING.encodedSizeWithTag(4, value.explain_text)
                        + ProtoAdapter.STRING.encodedSizeWithTag(5, value.audio_filename)
                        + PBPosition.ADAPTER.asRepeated().encodedSizeWithTag(6, value.positions)
                        + value.unknownFields().size();
            }

            @Override
            public void encode(ProtoWriter writer, PBPhrase value) throws IOException {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.resource_id);
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.text);
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.translated_text);
                ProtoAdapter.STRING.encodeWithTag(writer, 4, value.explain_text);
                ProtoAdapter.STRING.encodeWithTag(writer, 5, value.audio_filename);
                // asRepeated() writes one tag-6 entry per position in list order, each entry
                // prefixed by its encoded size.
                PBPosition.ADAPTER.asRepeated().encodeWithTag(writer, 6, value.positions);
                writer.writeBytes(value.unknownFields());
            }

            @Override
            public PBPhrase decode(ProtoReader reader) throws IOException {
                Builder builder = new Builder();
                long token = reader.beginMessage();
                // Scalar tags overwrite through the setters, while tag 6 appends, so two tag-6
                // entries produce a two-element positions list. The reader is handed to
                // PBPosition.ADAPTER for each entry, which consumes exactly that entry's bytes.
                for (int tag; (tag = reader.nextTag()) != -1; ) {
                    switch (tag) {
                        case 1:
                            builder.resource_id(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 2:
                            builder.text(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 3:
                            builder.translated_text(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 4:
                            builder.explain_text(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 5:
                            builder.audio_filename(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 6:
                            builder.positions.add(PBPosition.ADAPTER.decode(reader));
                            break;
                        default:
                            reader.readUnknownField(tag);
                    }
                }
                builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                return builder.build();
            }

            @Override
            public PBPhrase redact(PBPhrase value) {
                Builder builder = value.newBuilder();
                // Each nested position is replaced by its redacted form, which drops its unknown
                // fields, before this phrase's own unknown fields are cleared.
                Internal.redactElements(builder.positions, PBPosition.ADAPTER);
                builder.clearUnknownFields();
                return builder.build();
            }
        }
    }

    public static final class Builder extends Message.Builder<PBPrepareLesson, Builder> {
        public String guide_text;

        public String picture;

        public List<PBPhrase> phrases;

        public String guide_title;

        public String emphasis_phrases_title;

        /**
         * The empty list lets decode() append tag-3 phrases directly. A message with no phrases
         * builds with an empty list rather than null.
         */
        public Builder() {
            phrases = Internal.newMutableList();
        }

        public Builder guide_text(String guide_text) {
            this.guide_text = guide_text;
            return this;
        }

        public Builder picture(String picture) {
            this.picture = picture;
            return this;
        }

        /**
         * The elements are checked for null, but the list itself is kept as given, as with
         * PBPhrase.Builder.positions.
         */
        public Builder phrases(List<PBPhrase> phrases) {
            Internal.checkElementsNotNull(phrases);
            this.phrases = phrases;
            return this;
        }

        public Builder guide_title(String guide_title) {
            this.guide_title = guide_title;
            return this;
        }

        public Builder emphasis_phrases_title(String emphasis_phrases_title) {
            this.emphasis_phrases_title = emphasis_phrases_title;
            return this;
        }

        @Override
        public PBPrepareLesson build() {
            // emphasis_phrases_title is the only field checked. guide_text, picture and
            // guide_title may stay null, and phrases was set non-null by the constructor.
            if (emphasis_phrases_title == null) {
                throw Internal.missingRequiredFields(emphasis_phrases_title, "emphasis_phrases_title");
            }
            return new PBPrepareLesson(guide_text, picture, phrases, guide_title, emphasis_phrases_title, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_PBPrepareLesson extends ProtoAdapter<PBPrepareLesson> {
        public ProtoAdapter_PBPrepareLesson() {
            super(FieldEncoding.LENGTH_DELIMITED, PBPrepareLesson.class);
        }

        @Override
        public int encodedSize(PBPrepareLesson value) {
            // encodedSizeWithTag returns 0 for a null optional string, matching encode(), which
            // writes nothing for it. A message with only the title set is sized for tag 5 alone.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.guide_text)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.picture)
                    + PBPhrase.ADAPTER.asRepeated().encodedSizeWithTag(3, value.phrases)
                    + ProtoAdapter.STRING.encodedSizeWithTag(4, value.guide_title)
                    + ProtoAdapter.STRING.encodedSizeWithTag(5, value.emphasis_phrases_title)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PBPrepareLesson value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.guide_text);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.picture);
            // Each phrase is written as a nested tag-3 entry, and PBPhrase.ADAPTER also writes its
            // positions and unknown fields inside that entry.
            PBPhrase.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.phrases);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.guide_title);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.emphasis_phrases_title);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PBPrepareLesson decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Tags may arrive in any order. Repeated tag 3 appends, while tags 1, 2, 4 and 5 keep
            // their last value.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.guide_text(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.picture(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        // PBPhrase.ADAPTER.decode builds the phrase immediately, so a phrase
                        // missing a required string throws before the outer message is finished.
                        builder.phrases.add(PBPhrase.ADAPTER.decode(reader));
                        break;
                    case 4:
                        builder.guide_title(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.emphasis_phrases_title(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public PBPrepareLesson redact(PBPrepareLesson value) {
            Builder builder = value.newBuilder();
            // Redaction recurses: each phrase is redacted, which in turn redacts its positions.
            // Then the outer unknown fields are cleared, while the text fields are kept as they
            // are.
            Internal.redactElements(builder.phrases, PBPhrase.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
