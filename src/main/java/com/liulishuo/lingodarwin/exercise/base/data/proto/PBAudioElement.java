/*
 * Defines a Wire protobuf message for one audio element, with a nested animation message, and the
 * code that writes it to bytes, reads it back and builds it. Messages are immutable: a Builder
 * gathers values, and build() passes them to the constructor, which copies both lists. The ADAPTER
 * writes known fields by tag and reads them back in any order through a fresh Builder. Tags it
 * does not know are kept as unknown-field bytes and written out again, so round trips keep them.
 * CREATOR lets the message be passed as an Android Parcelable by going through the same adapter.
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
import java.util.List;

import okio.ByteString;

public final class PBAudioElement extends AndroidMessage<PBAudioElement, PBAudioElement.Builder> {
    /**
     * None of the constructors apply these defaults, so a field that was never set or decoded
     * stays null rather than equal to the constant.
     */
    public static final String DEFAULT_AUDIO_ID = "";

    public static final String DEFAULT_SPEAKER_PICTURE_ID = "";

    public static final String DEFAULT_TEXT = "";

    /**
     * ADAPTER is declared before CREATOR because static fields initialise in order, and CREATOR
     * reads ADAPTER; swapping the two would hand newCreator a null adapter.
     */
    public static final ProtoAdapter<PBAudioElement> ADAPTER = new AudioElementAdapter();

    /**
     * Parcels carry the protobuf encoding, so a message written to a Parcel and read back holds
     * the same known and unknown fields.
     */
    public static final Parcelable.Creator<PBAudioElement> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String audio_id;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String speaker_picture_id;

    /**
     * Both repeated fields store each element with its own tag, and decode appends one element for
     * each tag it meets.
     */
    @WireField(
            tag = 7,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.PBAudioElement$PBAnimation#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<PBAnimation> animations;

    @WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REPEATED
    )
    public final List<String> extra_picture_ids;

    /**
     * Tags 3 to 6, 8 and 10 to 29 are not declared here, so any such field in the input ends up in
     * the unknown fields.
     */
    @WireField(
            tag = 30,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String text;

    public PBAudioElement(String audio_id, String speaker_picture_id, List<PBAnimation> animations, List<String> extra_picture_ids, String text) {
        this(audio_id, speaker_picture_id, animations, extra_picture_ids, text, ByteString.EMPTY);
    }

    /**
     * The lists are copied into immutable lists, so later changes to a builder's list do not reach
     * a message already built from it.
     */
    public PBAudioElement(String audio_id, String speaker_picture_id, List<PBAnimation> animations, List<String> extra_picture_ids, String text, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.audio_id = audio_id;
        this.speaker_picture_id = speaker_picture_id;
        this.animations = Internal.immutableCopyOf("animations", animations);
        this.extra_picture_ids = Internal.immutableCopyOf("extra_picture_ids", extra_picture_ids);
        this.text = text;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.audio_id = audio_id;
        builder.speaker_picture_id = speaker_picture_id;
        // Mutable copies are made so that editing the builder never touches this message's
        // immutable lists.
        builder.animations = Internal.copyOf(this.animations);
        builder.extra_picture_ids = Internal.copyOf(this.extra_picture_ids);
        builder.text = text;
        // Unknown fields are carried over so a message rebuilt from this builder encodes to the
        // same bytes.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PBAudioElement)) return false;
        PBAudioElement o = (PBAudioElement) other;
        // Unknown fields are compared as well, so two messages with equal known fields but
        // different unknown bytes are not equal; Internal.equals also treats two nulls as equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(audio_id, o.audio_id)
                && Internal.equals(speaker_picture_id, o.speaker_picture_id)
                && animations.equals(o.animations)
                && extra_picture_ids.equals(o.extra_picture_ids)
                && Internal.equals(text, o.text);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited field, and 0 means not yet computed; a message whose
        // real hash is 0 is simply recomputed on every call, with the same result.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
            result = result * 37 + (speaker_picture_id != null ? speaker_picture_id.hashCode() : 0);
            // The lists are never null after construction, so they need no null check, unlike the
            // string fields.
            result = result * 37 + animations.hashCode();
            result = result * 37 + extra_picture_ids.hashCode();
            result = result * 37 + (text != null ? text.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each part starts with ", ", and the replace below swaps the first two characters for the
        // class prefix; with only text "hi" set, ", text=hi" becomes "PBAudioElement{text=hi}",
        // and with nothing set it yields "PBAudioElement{}".
        if (audio_id != null) builder.append(", audio_id=").append(audio_id);
        if (speaker_picture_id != null) builder.append(", speaker_picture_id=").append(speaker_picture_id);
        if (!animations.isEmpty()) builder.append(", animations=").append(animations);
        if (!extra_picture_ids.isEmpty()) builder.append(", extra_picture_ids=").append(extra_picture_ids);
        if (text != null) builder.append(", text=").append(text);
        return builder.replace(0, 2, "PBAudioElement{").append('}').toString();
    }

    /**
     * LENGTH_DELIMITED is the wire type of an embedded message, so this adapter can also write the
     * message as a length-prefixed field of a larger one.
     */
    private static final class AudioElementAdapter extends ProtoAdapter<PBAudioElement> {
        AudioElementAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, PBAudioElement.class);
        }

        @Override
        public int encodedSize(PBAudioElement value) {
            // This must match encode byte for byte, because callers can use it to size the length
            // prefix. A null singular field adds 0 bytes, and an empty list adds nothing.
            return STRING.encodedSizeWithTag(1, value.audio_id)
                    + STRING.encodedSizeWithTag(2, value.speaker_picture_id)
                    + PBAnimation.ADAPTER.asRepeated().encodedSizeWithTag(7, value.animations)
                    + STRING.asRepeated().encodedSizeWithTag(9, value.extra_picture_ids)
                    + STRING.encodedSizeWithTag(30, value.text)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PBAudioElement value) throws IOException {
            // Fields are written in ascending tag order, and the unknown bytes always go last, so
            // after a round trip they follow the known fields whatever their original place.
            STRING.encodeWithTag(writer, 1, value.audio_id);
            STRING.encodeWithTag(writer, 2, value.speaker_picture_id);
            PBAnimation.ADAPTER.asRepeated().encodeWithTag(writer, 7, value.animations);
            STRING.asRepeated().encodeWithTag(writer, 9, value.extra_picture_ids);
            STRING.encodeWithTag(writer, 30, value.text);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PBAudioElement decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed back to endMessageAndGetUnknownFields,
            // which ends the same message level and returns the unknown fields gathered for it.
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message's bytes, which ends the loop.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // If a singular tag appears more than once, each setter call overwrites
                        // the last, so the last value read wins.
                        builder.audio_id(STRING.decode(reader)); break;
                    case 2:
                        builder.speaker_picture_id(STRING.decode(reader)); break;
                    case 7:
                        // Repeated values go straight into the builder's list, which starts as an
                        // empty mutable list.
                        builder.animations.add(PBAnimation.ADAPTER.decode(reader)); break;
                    case 9:
                        builder.extra_picture_ids.add(STRING.decode(reader)); break;
                    case 30:
                        builder.text(STRING.decode(reader)); break;
                    // Skipped fields are not lost: the reader records them and returns them when
                    // the message ends.
                    default: reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public PBAudioElement redact(PBAudioElement value) {
            Builder builder = value.newBuilder();
            // Redaction goes into each animation through its own adapter. The string fields are
            // kept, because none of them is marked redacted. Unknown fields are dropped because
            // their meaning is not known.
            Internal.redactElements(builder.animations, PBAnimation.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Nested message for one animation step: a name, two INT32 values and a picture id, each
     * optional and null when absent.
     */
    public static final class PBAnimation extends AndroidMessage<PBAnimation, PBAnimation.Builder> {
        public static final String DEFAULT_NAME = "";

        public static final Integer DEFAULT_INDEX = 0;

        public static final Integer DEFAULT_TRANSITION_AT = 0;

        public static final String DEFAULT_PICTURE_ID = "";

        public static final ProtoAdapter<PBAnimation> ADAPTER = new AnimationAdapter();

        public static final Parcelable.Creator<PBAnimation> CREATOR = AndroidMessage.newCreator(ADAPTER);

        private static final long serialVersionUID = 0L;

        @WireField(
                tag = 1,
                adapter = "com.squareup.wire.ProtoAdapter#STRING"
        )
        public final String name;

        /**
         * INT32 is written as a varint, so a negative index takes ten bytes while small
         * non-negative values take one.
         */
        @WireField(
                tag = 2,
                adapter = "com.squareup.wire.ProtoAdapter#INT32"
        )
        public final Integer index;

        @WireField(
                tag = 3,
                adapter = "com.squareup.wire.ProtoAdapter#INT32"
        )
        public final Integer transition_at;

        @WireField(
                tag = 4,
                adapter = "com.squareup.wire.ProtoAdapter#STRING"
        )
        public final String picture_id;

        public PBAnimation(String name, Integer index, Integer transition_at, String picture_id) {
            this(name, index, transition_at, picture_id, ByteString.EMPTY);
        }

        /**
         * No value is checked here, so any mix of nulls gives a valid message that simply omits
         * those fields when encoded.
         */
        public PBAnimation(String name, Integer index, Integer transition_at, String picture_id, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.name = name;
            this.index = index;
            this.transition_at = transition_at;
            this.picture_id = picture_id;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.name = name;
            builder.index = index;
            builder.transition_at = transition_at;
            builder.picture_id = picture_id;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        @Override
        public boolean equals(Object other) {
            if (other == this) return true;
            if (!(other instanceof PBAnimation)) return false;
            PBAnimation o = (PBAnimation) other;
            return unknownFields().equals(o.unknownFields())
                    && Internal.equals(name, o.name)
                    && Internal.equals(index, o.index)
                    && Internal.equals(transition_at, o.transition_at)
                    && Internal.equals(picture_id, o.picture_id);
        }

        @Override
        public int hashCode() {
            // Same caching rule as the outer message: 0 marks an unset cache, and the fields fold
            // into it with the multiplier 37 in declaration order.
            int result = hashCode;
            if (result == 0) {
                result = unknownFields().hashCode();
                result = result * 37 + (name != null ? name.hashCode() : 0);
                result = result * 37 + (index != null ? index.hashCode() : 0);
                result = result * 37 + (transition_at != null ? transition_at.hashCode() : 0);
                result = result * 37 + (picture_id != null ? picture_id.hashCode() : 0);
                hashCode = result;
            }
            return result;
        }

        @Override
        public String toString() {
            // With index 2 only, ", index=2" becomes "PBAnimation{index=2}" once the first two
            // characters are replaced.
            StringBuilder builder = new StringBuilder();
            if (name != null) builder.append(", name=").append(name);
            if (index != null) builder.append(", index=").append(index);
            if (transition_at != null) builder.append(", transition_at=").append(transition_at);
            if (picture_id != null) builder.append(", picture_id=").append(picture_id);
            return builder.replace(0, 2, "PBAnimation{").append('}').toString();
        }

        private static final class AnimationAdapter extends ProtoAdapter<PBAnimation> {
            AnimationAdapter() {
                super(FieldEncoding.LENGTH_DELIMITED, PBAnimation.class);
            }

            @Override
            public int encodedSize(PBAnimation value) {
                // Each null field adds no bytes, so an animation with every field null and no
                // unknown fields has size 0.
                return STRING.encodedSizeWithTag(1, value.name)
                        + INT32.encodedSizeWithTag(2, value.index)
                        + INT32.encodedSizeWithTag(3, value.transition_at)
                        + STRING.encodedSizeWithTag(4, value.picture_id)
                        + value.unknownFields().size();
            }

            @Override
            public void encode(ProtoWriter writer, PBAnimation value) throws IOException {
                STRING.encodeWithTag(writer, 1, value.name);
                INT32.encodeWithTag(writer, 2, value.index);
                INT32.encodeWithTag(writer, 3, value.transition_at);
                STRING.encodeWithTag(writer, 4, value.picture_id);
                // Unknown bytes are appended after the four known fields, mirroring the outer
                // adapter.
                writer.writeBytes(value.unknownFields());
            }

            @Override
            public PBAnimation decode(ProtoReader reader) throws IOException {
                Builder builder = new Builder();
                long token = reader.beginMessage();
                // Fields may arrive in any order; the switch maps each tag to its setter, and
                // repeats of a tag overwrite the earlier value.
                for (int tag; (tag = reader.nextTag()) != -1; ) {
                    switch (tag) {
                        case 1:
                            builder.name(STRING.decode(reader)); break;
                        case 2:
                            builder.index(INT32.decode(reader)); break;
                        case 3:
                            builder.transition_at(INT32.decode(reader)); break;
                        case 4:
                            builder.picture_id(STRING.decode(reader)); break;
                        default: reader.readUnknownField(tag);
                    }
                }
                builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                return builder.build();
            }

            @Override
            public PBAnimation redact(PBAnimation value) {
                // This message has no nested messages or redacted fields, so redaction only clears
                // the unknown fields.
                Builder builder = value.newBuilder();
                builder.clearUnknownFields();
                return builder.build();
            }
        }

        /**
         * Fields are public and mutable and may be set in any order; build() performs no
         * validation.
         */
        public static final class Builder extends Message.Builder<PBAnimation, Builder> {
            public String name;

            public Integer index;

            public Integer transition_at;

            public String picture_id;

            public Builder name(String name) {
                this.name = name;
                return this;
            }

            public Builder index(Integer index) {
                this.index = index;
                return this;
            }

            public Builder transition_at(Integer transition_at) {
                this.transition_at = transition_at;
                return this;
            }

            public Builder picture_id(String picture_id) {
                this.picture_id = picture_id;
                return this;
            }

            @Override
            public PBAnimation build() {
                // buildUnknownFields returns the bytes added through addUnknownFields, or an empty
                // value if none were added.
                return new PBAnimation(name, index, transition_at, picture_id, super.buildUnknownFields());
            }
        }
    }

    public static final class Builder extends Message.Builder<PBAudioElement, Builder> {
        public String audio_id;

        public String speaker_picture_id;

        /**
         * The lists start as empty mutable lists so that decode can append to them without a null
         * check.
         */
        public List<PBAnimation> animations = Internal.newMutableList();

        public List<String> extra_picture_ids = Internal.newMutableList();

        public String text;

        public Builder audio_id(String audio_id) {
            this.audio_id = audio_id;
            return this;
        }

        public Builder speaker_picture_id(String speaker_picture_id) {
            this.speaker_picture_id = speaker_picture_id;
            return this;
        }

        /**
         * The caller's list is kept without copying, after its elements are checked for null.
         * Changes the caller makes before build() therefore still appear, while the constructor's
         * copy fixes the contents at build time.
         */
        public Builder animations(List<PBAnimation> animations) {
            Internal.checkElementsNotNull(animations);
            this.animations = animations;
            return this;
        }

        public Builder extra_picture_ids(List<String> extra_picture_ids) {
            Internal.checkElementsNotNull(extra_picture_ids);
            this.extra_picture_ids = extra_picture_ids;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        @Override
        public PBAudioElement build() {
            // Because the constructor copies the lists, the same builder can be changed and built
            // again without affecting messages already built.
            return new PBAudioElement(audio_id, speaker_picture_id, animations, extra_picture_ids, text, super.buildUnknownFields());
        }
    }
}
