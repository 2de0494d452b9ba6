/*
 * Defines immutable protocol-buffer messages built on the Wire runtime: a top-level entry with a
 * word, a boolean flag, a resource id and two repeated lists of nested Definition and Phonetic
 * messages. Each message type pairs with a private ProtoAdapter that computes its encoded size,
 * writes set fields in tag order followed by any preserved unknown bytes, and decodes by filling a
 * mutable Builder tag by tag. Building copies the builder's lists into the message, and newBuilder
 * copies them back out, so edits on either side never reach the other. Tags absent from the input
 * leave their fields null, and tags the adapters do not know are kept as unknown fields, so they
 * survive a decode and re-encode round trip.
 */
package com.liulishuo.overlord.glossary.model.proto;

import com.liulishuo.overlord.corecourse.migrate.PBAudio;
import com.liulishuo.overlord.corecourse.migrate.PBLessonKind;
import com.liulishuo.overlord.corecourse.migrate.PBPicture;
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

/**
 * Top-level message whose instances are read-only after construction; changes go through
 * newBuilder(), edits on the Builder, and build(), which yields a new instance.
 */
public final class PBGlossary extends Message<PBGlossary, PBGlossary.Builder> {
    /**
     * Single shared adapter used for encoding, decoding and redaction; it is passed to the
     * superclass constructor, so every instance is tied to it.
     */
    public static final ProtoAdapter<PBGlossary> ADAPTER = new PBGlossaryAdapter();

    private static final long serialVersionUID = 0;

    public static final String DEFAULT_WORD = "";

    public static final Boolean DEFAULT_KEYWORDP = false;

    public static final String DEFAULT_RESOURCE_ID = "";

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String word;

    /**
     * Boxed Boolean rather than boolean, so null can mean the tag was absent on the wire. A
     * present false is still written as its own field by encode.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean keywordp;

    /**
     * Repeated field: each occurrence of tag 3 on the wire becomes one element, in the order read.
     * After construction the list is an immutable copy, so callers cannot add to it.
     */
    @WireField(
            tag = 3,
            adapter = "com.liulishuo.overlord.glossary.model.PBGlossary$Definition#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<Definition> definitions;

    @WireField(
            tag = 4,
            adapter = "com.liulishuo.overlord.glossary.model.PBGlossary$Phonetic#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<Phonetic> phonetics;

    /**
     * Tag 5 is written last by encode, after both repeated lists, because fields are emitted in
     * tag order.
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String resource_id;

    /**
     * Convenience form for building from code; it records no unknown fields by passing the empty
     * ByteString.
     */
    public PBGlossary(String word, Boolean keywordp, List<Definition> definitions, List<Phonetic> phonetics, String resource_id) {
        this(word, keywordp, definitions, phonetics, resource_id, ByteString.EMPTY);
    }

    /**
     * All other construction paths end here: build() passes the builder's buffered unknown fields,
     * decode passes whatever unrecognised tags it met, and the shorter constructor passes an empty
     * ByteString.
     */
    public PBGlossary(String word, Boolean keywordp, List<Definition> definitions, List<Phonetic> phonetics, String resource_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.word = word;
        this.keywordp = keywordp;
        // Copying both lists here means a Builder can keep changing its own lists after build()
        // without altering this message.
        this.definitions = Internal.immutableCopyOf("definitions", definitions);
        this.phonetics = Internal.immutableCopyOf("phonetics", phonetics);
        this.resource_id = resource_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.word = word;
        builder.keywordp = keywordp;
        // The builder receives mutable copies, so adding or removing entries on it does not touch
        // this message's immutable lists.
        builder.definitions = Internal.copyOf("definitions", definitions);
        builder.phonetics = Internal.copyOf("phonetics", phonetics);
        builder.resource_id = resource_id;
        // Carries unknown fields over, so a message decoded with unrecognised tags and then
        // rebuilt still writes those bytes back out.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PBGlossary)) return false;
        PBGlossary o = (PBGlossary) other;
        // Unknown fields are compared first, so two entries with identical known fields but
        // different preserved unknown bytes are not equal. Lists compare by element and order.
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(word, o.word)
                && Internal.equals(keywordp, o.keywordp)
                && Internal.equals(definitions, o.definitions)
                && Internal.equals(phonetics, o.phonetics)
                && Internal.equals(resource_id, o.resource_id);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed. A
        // hash that happens to come out as 0 is just recomputed on every call, with the same
        // result.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (word != null ? word.hashCode() : 0);
            result = result * 37 + (keywordp != null ? keywordp.hashCode() : 0);
            // Each field folds in with the multiplier 37, so field order matters. For example,
            // starting from an empty unknown-fields hash h, a non-null word w gives h*37 +
            // w.hashCode(), and that value is then multiplied by 37 again before keywordp is
            // added.
            result = result * 37 + (definitions != null ? definitions.hashCode() : 1);
            result = result * 37 + (phonetics != null ? phonetics.hashCode() : 1);
            result = result * 37 + (resource_id != null ? resource_id.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (word != null) builder.append(", word=").append(word);
        if (keywordp != null) builder.append(", keywordp=").append(keywordp);
        if (definitions != null) builder.append(", definitions=").append(definitions);
        if (phonetics != null) builder.append(", phonetics=").append(phonetics);
        if (resource_id != null) builder.append(", resource_id=").append(resource_id);
        // Every present field is appended with a leading ", ", so replacing the first two
        // characters turns that separator into the class prefix. For example, ", word=cat,
        // keywordp=true" becomes "PBGlossary{word=cat, keywordp=true}". On an empty builder,
        // replace clamps the end index and the result is "PBGlossary{}".
        return builder.replace(0, 2, "PBGlossary{").append('}').toString();
    }

    /**
     * Serialises the top-level message. encodedSize and encode must agree field for field, because
     * an enclosing message writes the size as this message's length prefix before calling encode.
     */
    private static final class PBGlossaryAdapter extends ProtoAdapter<PBGlossary> {
        PBGlossaryAdapter() {
            // LENGTH_DELIMITED is how this message is framed when it is nested inside another
            // message's field.
            super(FieldEncoding.LENGTH_DELIMITED, PBGlossary.class);
        }

        @Override
        public int encodedSize(PBGlossary value) {
            // Sums the tagged size of each set field plus the raw unknown bytes. For example, word
            // "cat" costs 1 key byte, 1 length byte and 3 data bytes, which is 5, and keywordp
            // true costs 1 key byte and 1 varint byte, which is 2. Repeated adapters contribute 0
            // for empty lists.
            return (value.word != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.word) : 0)
                    + (value.keywordp != null ? ProtoAdapter.BOOL.encodedSizeWithTag(2, value.keywordp) : 0)
                    + Definition.ADAPTER.asRepeated().encodedSizeWithTag(3, value.definitions)
                    + Phonetic.ADAPTER.asRepeated().encodedSizeWithTag(4, value.phonetics)
                    + (value.resource_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.resource_id) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PBGlossary value) throws IOException {
            // Null scalar fields are skipped entirely rather than written as defaults, which
            // matches the zero that encodedSize counts for them.
            if (value.word != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.word);
            if (value.keywordp != null) ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.keywordp);
            // One tagged record is written per list element, so an empty list writes nothing for
            // tag 3.
            if (value.definitions != null)
                Definition.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.definitions);
            if (value.phonetics != null)
                Phonetic.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.phonetics);
            if (value.resource_id != null)
                ProtoAdapter.STRING.encodeWithTag(writer, 5, value.resource_id);
            // Unknown fields are appended after all known fields, so a round trip keeps their
            // bytes even though their position relative to known fields may change.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PBGlossary decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage marks this message's bounds, and nextTag returns -1 once
            // those bounds are reached. endMessage must receive the same token to close the
            // nesting correctly.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // Scalar setters overwrite, so if a tag repeats in the input, the last
                        // occurrence wins.
                        builder.word(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.keywordp(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 3:
                        // Appends directly to the builder's list, which the Builder constructor
                        // created empty. Each tag 3 record therefore adds one Definition in input
                        // order.
                        builder.definitions.add(Definition.ADAPTER.decode(reader));
                        break;
                    case 4:
                        builder.phonetics.add(Phonetic.ADAPTER.decode(reader));
                        break;
                    case 5:
                        builder.resource_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // An unrecognised tag is read using its own wire encoding and buffered on
                        // the builder instead of failing, so newer senders' fields are kept.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            // endMessage is called before build(), so the message's bounds are closed before the
            // result is constructed.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public PBGlossary redact(PBGlossary value) {
            // Works on a copy via newBuilder, so the input value is left unchanged.
            Builder builder = value.newBuilder();
            Internal.redactElements(builder.definitions, Definition.ADAPTER);
            Internal.redactElements(builder.phonetics, Phonetic.ADAPTER);
            // No scalar field of this message is cleared; redaction only passes nested messages to
            // their own adapters and drops the unknown bytes.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * A mutable staging area with public fields and chaining setters. It is not thread-safe in any
     * way shown, and build() can be called repeatedly, each call copying the current lists.
     */
    public static final class Builder extends Message.Builder<PBGlossary, Builder> {
        public String word;

        public Boolean keywordp;

        public List<Definition> definitions;

        public List<Phonetic> phonetics;

        public String resource_id;

        public Builder() {
            // Both lists start empty rather than null, so decode can add to them directly and
            // build() always has a list to copy.
            definitions = Internal.newMutableList();
            phonetics = Internal.newMutableList();
        }

        public Builder word(String word) {
            this.word = word;
            return this;
        }

        public Builder keywordp(Boolean keywordp) {
            this.keywordp = keywordp;
            return this;
        }

        public Builder definitions(List<Definition> definitions) {
            // Rejects a list containing null elements at the time it is set, before it is ever
            // stored.
            Internal.checkElementsNotNull(definitions);
            // The caller's list is kept by reference, so changes the caller makes to it before
            // build() are included in the built message.
            this.definitions = definitions;
            return this;
        }

        public Builder phonetics(List<Phonetic> phonetics) {
            Internal.checkElementsNotNull(phonetics);
            this.phonetics = phonetics;
            return this;
        }

        public Builder resource_id(String resource_id) {
            this.resource_id = resource_id;
            return this;
        }

        @Override
        public PBGlossary build() {
            // Combines the buffered unknown fields into one ByteString for the new message.
            return new PBGlossary(word, keywordp, definitions, phonetics, resource_id, buildUnknownFields());
        }
    }

    /**
     * Nested message describing one meaning of the entry, with ids, ordering numbers, a lesson
     * kind, text lists and media lists. Its adapter follows the same size, encode, decode and
     * redact pattern as the outer message.
     */
    public static final class Definition extends Message<Definition, Definition.Builder> {
        public static final ProtoAdapter<Definition> ADAPTER = new DefinitionAdapter();

        private static final long serialVersionUID = 0;

        public static final String DEFAULT_RESOURCE_ID = "";

        public static final PBLessonKind DEFAULT_LESSON_KIND = PBLessonKind.LISTENING;

        public static final String DEFAULT_LEVEL_ID = "";

        public static final String DEFAULT_UNIT_ID = "";

        public static final String DEFAULT_VARIATION_ID = "";

        public static final Integer DEFAULT_LEVEL_ORDER = 0;

        public static final Integer DEFAULT_UNIT_ORDER = 0;

        public static final Integer DEFAULT_VARIATION_ORDER = 0;

        public static final String DEFAULT_PART_OF_SPEECH = "";

        @WireField(
                tag = 1,
                adapter = "com.squareup.wire.ProtoAdapter#STRING"
        )
        public final String resource_id;

        /**
         * Enum-typed field. On decode, a number with no matching constant leaves this field unset
         * and keeps the raw number as an unknown field.
         */
        @WireField(
                tag = 2,
                adapter = "com.liulishuo.overlord.glossary.model.PBLessonKind#ADAPTER"
        )
        public final PBLessonKind lesson_kind;

        @WireField(
                tag = 3,
                adapter = "com.squareup.wire.ProtoAdapter#STRING"
        )
        public final String level_id;

        @WireField(
                tag = 4,
                adapter = "com.squareup.wire.ProtoAdapter#STRING"
        )
        public final String unit_id;

        @WireField(
                tag = 5,
                adapter = "com.squareup.wire.ProtoAdapter#STRING"
        )
        public final String variation_id;

        /**
         * Declared as UINT32 but held in a Java Integer, so a wire value above Integer.MAX_VALUE
         * shows up here as a negative number.
         */
        @WireField(
                tag = 6,
                adapter = "com.squareup.wire.ProtoAdapter#UINT32"
        )
        public final Integer level_order;

        @WireField(
                tag = 7,
                adapter = "com.squareup.wire.ProtoAdapter#UINT32"
        )
        public final Integer unit_order;

        @WireField(
                tag = 8,
                adapter = "com.squareup.wire.ProtoAdapter#UINT32"
        )
        public final Integer variation_order;

        @WireField(
                tag = 9,
                adapter = "com.squareup.wire.ProtoAdapter#STRING"
        )
        public final String part_of_speech;

        /**
         * Repeated strings: each tag 10 record adds one entry. An empty list is encoded as no
         * records at all.
         */
        @WireField(
                tag = 10,
                adapter = "com.squareup.wire.ProtoAdapter#STRING",
                label = WireField.Label.REPEATED
        )
        public final List<String> explanations;

        @WireField(
                tag = 11,
                adapter = "com.liulishuo.overlord.glossary.model.PBPicture#ADAPTER",
                label = WireField.Label.REPEATED
        )
        public final List<PBPicture> pictures;

        @WireField(
                tag = 12,
                adapter = "com.liulishuo.overlord.glossary.model.PBAudio#ADAPTER",
                label = WireField.Label.REPEATED
        )
        public final List<PBAudio> audios;

        @WireField(
                tag = 13,
                adapter = "com.squareup.wire.ProtoAdapter#STRING",
                label = WireField.Label.REPEATED
        )
        public final List<String> tips;

        public Definition(String resource_id, PBLessonKind lesson_kind, String level_id, String unit_id, String variation_id, Integer level_order, Integer unit_order, Integer variation_order, String part_of_speech, List<String> explanations, List<PBPicture> pictures, List<PBAudio> audios, List<String> tips) {
            this(resource_id, lesson_kind, level_id, unit_id, variation_id, level_order, unit_order, variation_order, part_of_speech, explanations, pictures, audios, tips, ByteString.EMPTY);
        }

        /**
         * Every list argument is copied into an immutable list, so the four lists of a built
         * Definition cannot be changed afterwards.
         */
        public Definition(String resource_id, PBLessonKind lesson_kind, String level_id, String unit_id, String variation_id, Integer level_order, Integer unit_order, Integer variation_order, String part_of_speech, List<String> explanations, List<PBPicture> pictures, List<PBAudio> audios, List<String> tips, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.resource_id = resource_id;
            this.lesson_kind = lesson_kind;
            this.level_id = level_id;
            this.unit_id = unit_id;
            this.variation_id = variation_id;
            this.level_order = level_order;
            this.unit_order = unit_order;
            this.variation_order = variation_order;
            this.part_of_speech = part_of_speech;
            // Copying here isolates the message from any later changes to the builder's lists.
            this.explanations = Internal.immutableCopyOf("explanations", explanations);
            this.pictures = Internal.immutableCopyOf("pictures", pictures);
            this.audios = Internal.immutableCopyOf("audios", audios);
            this.tips = Internal.immutableCopyOf("tips", tips);
        }

        @Override
        public Builder newBuilder() {
            // Each list is copied into a fresh mutable list, so edits on the returned builder
            // leave this message unchanged.
            Builder builder = new Builder();
            builder.resource_id = resource_id;
            builder.lesson_kind = lesson_kind;
            builder.level_id = level_id;
            builder.unit_id = unit_id;
            builder.variation_id = variation_id;
            builder.level_order = level_order;
            builder.unit_order = unit_order;
            builder.variation_order = variation_order;
            builder.part_of_speech = part_of_speech;
            builder.explanations = Internal.copyOf("explanations", explanations);
            builder.pictures = Internal.copyOf("pictures", pictures);
            builder.audios = Internal.copyOf("audios", audios);
            builder.tips = Internal.copyOf("tips", tips);
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        @Override
        public boolean equals(Object other) {
            if (other == this) return true;
            if (!(other instanceof Definition)) return false;
            Definition o = (Definition) other;
            // All thirteen fields and the unknown bytes must match for two Definitions to be
            // equal, and list contents are compared in order.
            return Internal.equals(unknownFields(), o.unknownFields())
                    && Internal.equals(resource_id, o.resource_id)
                    && Internal.equals(lesson_kind, o.lesson_kind)
                    && Internal.equals(level_id, o.level_id)
                    && Internal.equals(unit_id, o.unit_id)
                    && Internal.equals(variation_id, o.variation_id)
                    && Internal.equals(level_order, o.level_order)
                    && Internal.equals(unit_order, o.unit_order)
                    && Internal.equals(variation_order, o.variation_order)
                    && Internal.equals(part_of_speech, o.part_of_speech)
                    && Internal.equals(explanations, o.explanations)
                    && Internal.equals(pictures, o.pictures)
                    && Internal.equals(audios, o.audios)
                    && Internal.equals(tips, o.tips);
        }

        @Override
        public int hashCode() {
            // Cached in the same way as the outer message: 0 means not yet computed, and each of
            // the thirteen fields is folded in with the multiplier 37, in tag order.
            int result = hashCode;
            if (result == 0) {
                result = unknownFields().hashCode();
                result = result * 37 + (resource_id != null ? resource_id.hashCode() : 0);
                result = result * 37 + (lesson_kind != null ? lesson_kind.hashCode() : 0);
                result = result * 37 + (level_id != null ? level_id.hashCode() : 0);
                result = result * 37 + (unit_id != null ? unit_id.hashCode() : 0);
                result = result * 37 + (variation_id != null ? variation_id.hashCode() : 0);
                result = result * 37 + (level_order != null ? level_order.hashCode() : 0);
                result = result * 37 + (unit_order != null ? unit_order.hashCode() : 0);
                result = result * 37 + (variation_order != null ? variation_order.hashCode() : 0);
                result = result * 37 + (part_of_speech != null ? part_of_speech.hashCode() : 0);
                result = result * 37 + (explanations != null ? explanations.hashCode() : 1);
                result = result * 37 + (pictures != null ? pictures.hashCode() : 1);
                result = result * 37 + (audios != null ? audios.hashCode() : 1);
                result = result * 37 + (tips != null ? tips.hashCode() : 1);
                hashCode = result;
            }
            return result;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            if (resource_id != null) builder.append(", resource_id=").append(resource_id);
            if (lesson_kind != null) builder.append(", lesson_kind=").append(lesson_kind);
            if (level_id != null) builder.append(", level_id=").append(level_id);
            if (unit_id != null) builder.append(", unit_id=").append(unit_id);
            if (variation_id != null) builder.append(", variation_id=").append(variation_id);
            if (level_order != null) builder.append(", level_order=").append(level_order);
            if (unit_order != null) builder.append(", unit_order=").append(unit_order);
            if (variation_order != null)
                builder.append(", variation_order=").append(variation_order);
            if (part_of_speech != null)
                builder.append(", part_of_speech=").append(part_of_speech);
            if (explanations != null) builder.append(", explanations=").append(explanations);
            if (pictures != null) builder.append(", pictures=").append(pictures);
            if (audios != null) builder.append(", audios=").append(audios);
            if (tips != null) builder.append(", tips=").append(tips);
            // Same leading-separator trick as the outer toString: the first ", " is swapped for
            // "Definition{".
            return builder.replace(0, 2, "Definition{").append('}').toString();
        }

        /**
         * Serialises Definition. Its size and encode steps must match field for field, because the
         * outer adapter writes this size as the length prefix of each tag 3 record.
         */
        private static final class DefinitionAdapter extends ProtoAdapter<Definition> {
            DefinitionAdapter() {
                super(FieldEncoding.LENGTH_DELIMITED, Definition.class);
            }

            @Override
            public int encodedSize(Definition value) {
                // Null scalars contribute 0 bytes. The enum and UINT32 fields use varint sizes, so
                // a level_order of 5 costs 1 key byte and 1 value byte, which is 2 bytes.
                return (value.resource_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.resource_id) : 0)
                        + (value.lesson_kind != null ? PBLessonKind.ADAPTER.encodedSizeWithTag(2, value.lesson_kind) : 0)
                        + (value.level_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.level_id) : 0)
                        + (value.unit_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.unit_id) : 0)
                        + (value.variation_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.variation_id) : 0)
                        + (value.level_order != null ? ProtoAdapter.UINT32.encodedSizeWithTag(6, value.level_order) : 0)
                        + (value.unit_order != null ? ProtoAdapter.UINT32.encodedSizeWithTag(7, value.unit_order) : 0)
                        + (value.variation_order != null ? ProtoAdapter.UINT32.encodedSizeWithTag(8, value.variation_order) : 0)
                        + (value.part_of_speech != null ? ProtoAdapter.STRING.encodedSizeWithTag(9, value.part_of_speech) : 0)
                        + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(10, value.explanations)
                        + PBPicture.ADAPTER.asRepeated().encodedSizeWithTag(11, value.pictures)
                        + PBAudio.ADAPTER.asRepeated().encodedSizeWithTag(12, value.audios)
                        + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(13, value.tips)
                        + value.unknownFields().size();
            }

            @Override
            public void encode(ProtoWriter writer, Definition value) throws IOException {
                // Fields are written in ascending tag order, 1 through 13, followed by the unknown
                // bytes.
                if (value.resource_id != null)
                    ProtoAdapter.STRING.encodeWithTag(writer, 1, value.resource_id);
                if (value.lesson_kind != null)
                    PBLessonKind.ADAPTER.encodeWithTag(writer, 2, value.lesson_kind);
                if (value.level_id != null)
                    ProtoAdapter.STRING.encodeWithTag(writer, 3, value.level_id);
                if (value.unit_id != null)
                    ProtoAdapter.STRING.encodeWithTag(writer, 4, value.unit_id);
                if (value.variation_id != null)
                    ProtoAdapter.STRING.encodeWithTag(writer, 5, value.variation_id);
                if (value.level_order != null)
                    ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.level_order);
                if (value.unit_order != null)
                    ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.unit_order);
                if (value.variation_order != null)
                    ProtoAdapter.UINT32.encodeWithTag(writer, 8, value.variation_order);
                if (value.part_of_speech != null)
                    ProtoAdapter.STRING.encodeWithTag(writer, 9, value.part_of_speech);
                // Repeated strings are written as one tagged record per element, not as a single
                // packed block.
                if (value.explanations != null)
                    ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 10, value.explanations);
                if (value.pictures != null)
                    PBPicture.ADAPTER.asRepeated().encodeWithTag(writer, 11, value.pictures);
                if (value.audios != null)
                    PBAudio.ADAPTER.asRepeated().encodeWithTag(writer, 12, value.audios);
                if (value.tips != null)
                    ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 13, value.tips);
                // Preserved unknown bytes, including enum numbers that had no matching constant
                // during decode, are written back here.
                writer.writeBytes(value.unknownFields());
            }

            @Override
            public Definition decode(ProtoReader reader) throws IOException {
                Builder builder = new Builder();
                // The token pairs with endMessage below to bound this nested message inside the
                // outer one.
                long token = reader.beginMessage();
                for (int tag; (tag = reader.nextTag()) != -1; ) {
                    switch (tag) {
                        case 1:
                            builder.resource_id(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 2:
                            // Decoding the enum can throw EnumConstantNotFoundException when the
                            // number has no constant. Catching it keeps the rest of the message
                            // readable instead of aborting the whole decode.
                            try {
                                builder.lesson_kind(PBLessonKind.ADAPTER.decode(reader));
                            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                                // The unmatched number is stored as a VARINT unknown field under
                                // tag 2, so re-encoding writes the same number back even though
                                // lesson_kind itself stays null.
                                builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                            }
                            break;
                        case 3:
                            builder.level_id(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 4:
                            builder.unit_id(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 5:
                            builder.variation_id(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 6:
                            // A UINT32 varint read into a signed Integer. When the tag repeats,
                            // later values replace earlier ones.
                            builder.level_order(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 7:
                            builder.unit_order(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 8:
                            builder.variation_order(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 9:
                            builder.part_of_speech(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 10:
                            // Each tag 10 record adds exactly one string, so duplicate strings are
                            // kept as separate entries.
                            builder.explanations.add(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 11:
                            builder.pictures.add(PBPicture.ADAPTER.decode(reader));
                            break;
                        case 12:
                            builder.audios.add(PBAudio.ADAPTER.decode(reader));
                            break;
                        case 13:
                            builder.tips.add(ProtoAdapter.STRING.decode(reader));
                            break;
                        default:
                            // Unknown tags are buffered with their own encoding, which keeps the
                            // data rather than discarding it.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                            builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
                // The bounds are closed before build() copies the builder's lists into the
                // immutable message.
                reader.endMessage(token);
                return builder.build();
            }

            @Override
            public Definition redact(Definition value) {
                // Operates on a copied builder, so the original Definition is not modified.
                Builder builder = value.newBuilder();
                // Each picture is replaced by its adapter's redacted form. The string lists
                // explanations and tips, and all scalar fields, pass through unchanged.
                Internal.redactElements(builder.pictures, PBPicture.ADAPTER);
                Internal.redactElements(builder.audios, PBAudio.ADAPTER);
                // Unknown bytes are dropped, which also discards any lesson_kind number that had
                // no enum constant.
                builder.clearUnknownFields();
                return builder.build();
            }
        }

        /**
         * Mutable builder for Definition with public fields. List setters check that no element is
         * null and keep the list by reference until build().
         */
        public static final class Builder extends Message.Builder<Definition, Builder> {
            public String resource_id;

            public PBLessonKind lesson_kind;

            public String level_id;

            public String unit_id;

            public String variation_id;

            public Integer level_order;

            public Integer unit_order;

            public Integer variation_order;

            public String part_of_speech;

            public List<String> explanations;

            public List<PBPicture> pictures;

            public List<PBAudio> audios;

            public List<String> tips;

            /**
             * All four lists start empty so decode can add elements directly, one per incoming
             * record.
             */
            public Builder() {
                explanations = Internal.newMutableList();
                pictures = Internal.newMutableList();
                audios = Internal.newMutableList();
                tips = Internal.newMutableList();
            }

            public Builder resource_id(String resource_id) {
                this.resource_id = resource_id;
                return this;
            }

            public Builder lesson_kind(PBLessonKind lesson_kind) {
                this.lesson_kind = lesson_kind;
                return this;
            }

            public Builder level_id(String level_id) {
                this.level_id = level_id;
                return this;
            }

            public Builder unit_id(String unit_id) {
                this.unit_id = unit_id;
                return this;
            }

            public Builder variation_id(String variation_id) {
                this.variation_id = variation_id;
                return this;
            }

            public Builder level_order(Integer level_order) {
                this.level_order = level_order;
                return this;
            }

            public Builder unit_order(Integer unit_order) {
                this.unit_order = unit_order;
                return this;
            }

            public Builder variation_order(Integer variation_order) {
                this.variation_order = variation_order;
                return this;
            }

            public Builder part_of_speech(String part_of_speech) {
                this.part_of_speech = part_of_speech;
                return this;
            }

            public Builder explanations(List<String> explanations) {
                // Fails fast on null elements here; the list itself is stored by reference and
                // only copied in build().
                Internal.checkElementsNotNull(explanations);
                this.explanations = explanations;
                return this;
            }

            public Builder pictures(List<PBPicture> pictures) {
                Internal.checkElementsNotNull(pictures);
                this.pictures = pictures;
                return this;
            }

            public Builder audios(List<PBAudio> audios) {
                Internal.checkElementsNotNull(audios);
                this.audios = audios;
                return this;
            }

            public Builder tips(List<String> tips) {
                Internal.checkElementsNotNull(tips);
                this.tips = tips;
                return this;
            }

            @Override
            public Definition build() {
                // Passes every field together with the combined unknown bytes. The constructor
                // makes immutable copies of the four lists.
                return new Definition(resource_id, lesson_kind, level_id, unit_id, variation_id, level_order, unit_order, variation_order, part_of_speech, explanations, pictures, audios, tips, buildUnknownFields());
            }
        }
    }

    /**
     * Nested message holding pronunciation data: text, a single optional audio message, a locale
     * and a part of speech. It has no repeated fields.
     */
    public static final class Phonetic extends Message<Phonetic, Phonetic.Builder> {
        public static final ProtoAdapter<Phonetic> ADAPTER = new PhoneticAdapter();

        private static final long serialVersionUID = 0;

        public static final String DEFAULT_RESOURCE_ID = "";

        public static final String DEFAULT_TEXT = "";

        public static final String DEFAULT_LOCALE = "";

        public static final String DEFAULT_PART_OF_SPEECH = "";

        @WireField(
                tag = 1,
                adapter = "com.squareup.wire.ProtoAdapter#STRING"
        )
        public final String resource_id;

        @WireField(
                tag = 2,
                adapter = "com.squareup.wire.ProtoAdapter#STRING"
        )
        public final String text;

        /**
         * Singular nested message. If tag 3 appears more than once, the last decoded audio
         * replaces the earlier ones rather than being merged with them.
         */
        @WireField(
                tag = 3,
                adapter = "com.liulishuo.overlord.glossary.model.PBAudio#ADAPTER"
        )
        public final PBAudio audio;

        @WireField(
                tag = 4,
                adapter = "com.squareup.wire.ProtoAdapter#STRING"
        )
        public final String locale;

        @WireField(
                tag = 5,
                adapter = "com.squareup.wire.ProtoAdapter#STRING"
        )
        public final String part_of_speech;

        public Phonetic(String resource_id, String text, PBAudio audio, String locale, String part_of_speech) {
            this(resource_id, text, audio, locale, part_of_speech, ByteString.EMPTY);
        }

        /**
         * Every field is stored as given with no copying; audio is itself a message, so its
         * immutability depends on its own class.
         */
        public Phonetic(String resource_id, String text, PBAudio audio, String locale, String part_of_speech, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.resource_id = resource_id;
            this.text = text;
            this.audio = audio;
            this.locale = locale;
            this.part_of_speech = part_of_speech;
        }

        @Override
        public Builder newBuilder() {
            // Copies the five field values and the unknown bytes. No list copying is needed,
            // because this message has no repeated fields.
            Builder builder = new Builder();
            builder.resource_id = resource_id;
            builder.text = text;
            builder.audio = audio;
            builder.locale = locale;
            builder.part_of_speech = part_of_speech;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        @Override
        public boolean equals(Object other) {
            if (other == this) return true;
            if (!(other instanceof Phonetic)) return false;
            Phonetic o = (Phonetic) other;
            // The nested audio is compared through its own equals; a null audio equals only
            // another null audio.
            return Internal.equals(unknownFields(), o.unknownFields())
                    && Internal.equals(resource_id, o.resource_id)
                    && Internal.equals(text, o.text)
                    && Internal.equals(audio, o.audio)
                    && Internal.equals(locale, o.locale)
                    && Internal.equals(part_of_speech, o.part_of_speech);
        }

        @Override
        public int hashCode() {
            // Cached hash using the same 37-multiplier scheme; a null field contributes 0 at its
            // step.
            int result = hashCode;
            if (result == 0) {
                result = unknownFields().hashCode();
                result = result * 37 + (resource_id != null ? resource_id.hashCode() : 0);
                result = result * 37 + (text != null ? text.hashCode() : 0);
                result = result * 37 + (audio != null ? audio.hashCode() : 0);
                result = result * 37 + (locale != null ? locale.hashCode() : 0);
                result = result * 37 + (part_of_speech != null ? part_of_speech.hashCode() : 0);
                hashCode = result;
            }
            return result;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            if (resource_id != null) builder.append(", resource_id=").append(resource_id);
            if (text != null) builder.append(", text=").append(text);
            if (audio != null) builder.append(", audio=").append(audio);
            if (locale != null) builder.append(", locale=").append(locale);
            if (part_of_speech != null)
                builder.append(", part_of_speech=").append(part_of_speech);
            // Swaps the leading ", " for "Phonetic{". With only text "kat" set, the result is
            // "Phonetic{text=kat}".
            return builder.replace(0, 2, "Phonetic{").append('}').toString();
        }

        /**
         * Serialises Phonetic. Its size must match what encode writes, because each Phonetic is
         * length-prefixed inside tag 4 of the outer message.
         */
        private static final class PhoneticAdapter extends ProtoAdapter<Phonetic> {
            PhoneticAdapter() {
                super(FieldEncoding.LENGTH_DELIMITED, Phonetic.class);
            }

            @Override
            public int encodedSize(Phonetic value) {
                // The audio size includes its own key and length prefix as computed by its
                // adapter; absent fields add 0.
                return (value.resource_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.resource_id) : 0)
                        + (value.text != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.text) : 0)
                        + (value.audio != null ? PBAudio.ADAPTER.encodedSizeWithTag(3, value.audio) : 0)
                        + (value.locale != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.locale) : 0)
                        + (value.part_of_speech != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.part_of_speech) : 0)
                        + value.unknownFields().size();
            }

            @Override
            public void encode(ProtoWriter writer, Phonetic value) throws IOException {
                if (value.resource_id != null)
                    ProtoAdapter.STRING.encodeWithTag(writer, 1, value.resource_id);
                if (value.text != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.text);
                // Audio is written as a nested length-delimited record under tag 3, only when it
                // is present.
                if (value.audio != null) PBAudio.ADAPTER.encodeWithTag(writer, 3, value.audio);
                if (value.locale != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.locale);
                if (value.part_of_speech != null)
                    ProtoAdapter.STRING.encodeWithTag(writer, 5, value.part_of_speech);
                // Unknown bytes are appended last, after the five known tags.
                writer.writeBytes(value.unknownFields());
            }

            @Override
            public Phonetic decode(ProtoReader reader) throws IOException {
                Builder builder = new Builder();
                long token = reader.beginMessage();
                // Loops over records until nextTag reports the end of this nested message with -1.
                for (int tag; (tag = reader.nextTag()) != -1; ) {
                    switch (tag) {
                        case 1:
                            builder.resource_id(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 2:
                            builder.text(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 3:
                            // A repeated tag 3 overwrites the earlier value, so only the last
                            // audio in the input is kept.
                            builder.audio(PBAudio.ADAPTER.decode(reader));
                            break;
                        case 4:
                            builder.locale(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 5:
                            builder.part_of_speech(ProtoAdapter.STRING.decode(reader));
                            break;
                        default:
                            // Unrecognised tags are read using their peeked encoding and kept on
                            // the builder for re-encoding.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                            builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
                reader.endMessage(token);
                return builder.build();
            }

            @Override
            public Phonetic redact(Phonetic value) {
                // Redaction starts from a copy, leaving the input Phonetic untouched.
                Builder builder = value.newBuilder();
                // Only the nested audio is passed to redaction, and only when present; the four
                // string fields are kept as they are.
                if (builder.audio != null) builder.audio = PBAudio.ADAPTER.redact(builder.audio);
                builder.clearUnknownFields();
                return builder.build();
            }
        }

        /**
         * Mutable builder for Phonetic with public fields and chaining setters. It performs no
         * checks of its own.
         */
        public static final class Builder extends Message.Builder<Phonetic, Builder> {
            public String resource_id;

            public String text;

            public PBAudio audio;

            public String locale;

            public String part_of_speech;

            /**
             * Nothing needs initialising, because no field is a list; every field starts null.
             */
            public Builder() {
            }

            public Builder resource_id(String resource_id) {
                this.resource_id = resource_id;
                return this;
            }

            public Builder text(String text) {
                this.text = text;
                return this;
            }

            /**
             * Stores the reference as given; a null value clears any audio set earlier.
             */
            public Builder audio(PBAudio audio) {
                this.audio = audio;
                return this;
            }

            public Builder locale(String locale) {
                this.locale = locale;
                return this;
            }

            public Builder part_of_speech(String part_of_speech) {
                this.part_of_speech = part_of_speech;
                return this;
            }

            @Override
            public Phonetic build() {
                // Hands the current field values and the buffered unknown bytes to the full
                // constructor; a field never set stays null in the built message.
                return new Phonetic(resource_id, text, audio, locale, part_of_speech, buildUnknownFields());
            }
        }
    }
}
