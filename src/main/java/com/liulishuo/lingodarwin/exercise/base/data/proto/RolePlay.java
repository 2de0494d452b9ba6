/*
 * Models a protobuf message that holds an ordered, repeated list of nested Speaker messages and an
 * optional integer practice_role_id; each Speaker holds four optional strings and one optional
 * integer. Data usually arrives through ADAPTER.decode, which fills a Builder tag by tag and then
 * builds an immutable message. encode and encodedSize walk the same tags in ascending order and
 * then append any unknown bytes kept from decoding. newBuilder copies a message back into a
 * mutable Builder, which redact uses to strip unknown bytes from both the outer message and each
 * speaker. equals, hashCode and toString cover every field plus the unknown bytes, and the hashes
 * are cached after their first use.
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

public final class RolePlay extends AndroidMessage<RolePlay, RolePlay.Builder> {
    /**
     * Must come before CREATOR, which captures ADAPTER during static initialisation.
     */
    public static final ProtoAdapter<RolePlay> ADAPTER = new RolePlayAdapter();

    public static final Parcelable.Creator<RolePlay> CREATOR = AndroidMessage.newCreator(ADAPTER);

    public static final Integer DEFAULT_PRACTICE_ROLE_ID = 0;

    private static final long serialVersionUID = 0L;

    /**
     * Repeated field: each element is written as its own tag-1 entry, and decode appends them in
     * the order they arrive.
     */
    @WireField(
            tag = 1,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.RolePlay$Speaker#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<Speaker> speaker;

    /**
     * Null means absent; the INT32 adapter then writes nothing for tag 2.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer practice_role_id;

    public RolePlay(List<Speaker> speaker, Integer practice_role_id) {
        this(speaker, practice_role_id, ByteString.EMPTY);
    }

    public RolePlay(List<Speaker> speaker, Integer practice_role_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Wire's immutableCopyOf stores an unmodifiable copy, so later changes to the caller's
        // list or to a builder's list cannot alter this message.
        this.speaker = Internal.immutableCopyOf("speaker", speaker);
        this.practice_role_id = practice_role_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Gives the builder its own mutable list, so adding speakers to it leaves this message
        // unchanged.
        builder.speaker = Internal.copyOf(speaker);
        builder.practice_role_id = practice_role_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof RolePlay)) {
            return false;
        }
        RolePlay other = (RolePlay) o;
        // speaker is compared with List.equals, so order matters: the same speakers in a different
        // order make two messages unequal.
        return unknownFields().equals(other.unknownFields())
                && speaker.equals(other.speaker)
                && Internal.equals(practice_role_id, other.practice_role_id);
    }

    @Override
    public int hashCode() {
        // Uses the hashCode field inherited from Wire's Message as a cache, with 0 meaning not yet
        // computed; a real hash of exactly 0 is simply recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each field is folded in as result * 37 + fieldHash; e.g. with u the unknown-bytes
            // hash and s the list hash, practice_role_id 2 gives (u * 37 + s) * 37 + 2.
            result = result * 37 + speaker.hashCode();
            result = result * 37 + (practice_role_id != null ? practice_role_id.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Every part starts with ", " and the replace below overwrites the first two characters
        // with the type name; an empty list and a null id leave the buffer empty, giving
        // RolePlay{}.
        if (!speaker.isEmpty()) {
            builder.append(", speaker=").append(speaker);
        }
        if (practice_role_id != null) {
            builder.append(", practice_role_id=").append(practice_role_id);
        }
        return builder.replace(0, 2, "RolePlay{").append('}').toString();
    }

    /**
     * One entry of the speaker list. All five fields are optional and may be null, and the class
     * follows the same pattern as RolePlay, with its own adapter, builder and cached hash.
     */
    public static final class Speaker extends AndroidMessage<Speaker, Speaker.Builder> {
        public static final ProtoAdapter<Speaker> ADAPTER = new SpeakerAdapter();

        public static final Parcelable.Creator<Speaker> CREATOR = AndroidMessage.newCreator(ADAPTER);

        public static final Integer DEFAULT_SPEAKER_ROLE = 0;

        public static final String DEFAULT_AUDIO_ID = "";

        public static final String DEFAULT_SPOKEN_TEXT = "";

        public static final String DEFAULT_SPEAKER_PICTURE_ID = "";

        public static final String DEFAULT_TEXT = "";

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

        @WireField(
                tag = 3,
                adapter = "com.squareup.wire.ProtoAdapter#INT32"
        )
        public final Integer speaker_role;

        @WireField(
                tag = 4,
                adapter = "com.squareup.wire.ProtoAdapter#STRING"
        )
        public final String spoken_text;

        @WireField(
                tag = 5,
                adapter = "com.squareup.wire.ProtoAdapter#STRING"
        )
        public final String text;

        public Speaker(String audio_id, String speaker_picture_id, Integer speaker_role, String spoken_text, String text) {
            this(audio_id, speaker_picture_id, speaker_role, spoken_text, text, ByteString.EMPTY);
        }

        public Speaker(String audio_id, String speaker_picture_id, Integer speaker_role, String spoken_text, String text, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            // Values are stored as given and nothing is defaulted, so a field missing from the
            // wire stays null instead of taking the matching DEFAULT_ constant.
            this.audio_id = audio_id;
            this.speaker_picture_id = speaker_picture_id;
            this.speaker_role = speaker_role;
            this.spoken_text = spoken_text;
            this.text = text;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.audio_id = audio_id;
            builder.speaker_picture_id = speaker_picture_id;
            builder.speaker_role = speaker_role;
            builder.spoken_text = spoken_text;
            builder.text = text;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof Speaker)) {
                return false;
            }
            Speaker other = (Speaker) o;
            // Internal.equals treats two nulls as equal, so an absent field matches only another
            // absent field.
            return unknownFields().equals(other.unknownFields())
                    && Internal.equals(audio_id, other.audio_id)
                    && Internal.equals(speaker_picture_id, other.speaker_picture_id)
                    && Internal.equals(speaker_role, other.speaker_role)
                    && Internal.equals(spoken_text, other.spoken_text)
                    && Internal.equals(text, other.text);
        }

        @Override
        public int hashCode() {
            int result = hashCode;
            // The same lazy cache as in RolePlay.hashCode; each null field adds 0 before the next
            // multiply by 37.
            if (result == 0) {
                result = unknownFields().hashCode();
                result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
                result = result * 37 + (speaker_picture_id != null ? speaker_picture_id.hashCode() : 0);
                result = result * 37 + (speaker_role != null ? speaker_role.hashCode() : 0);
                result = result * 37 + (spoken_text != null ? spoken_text.hashCode() : 0);
                result = result * 37 + (text != null ? text.hashCode() : 0);
                hashCode = result;
            }
            return result;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            // Null fields are left out of the text, while an empty string still prints, e.g. as
            // text=.
            if (audio_id != null) {
                builder.append(", audio_id=").append(audio_id);
            }
            if (speaker_picture_id != null) {
                builder.append(", speaker_picture_id=").append(speaker_picture_id);
            }
            if (speaker_role != null) {
                builder.append(", speaker_role=").append(speaker_role);
            }
            if (spoken_text != null) {
                builder.append(", spoken_text=").append(spoken_text);
            }
            if (text != null) {
                builder.append(", text=").append(text);
            }
            return builder.replace(0, 2, "Speaker{").append('}').toString();
        }

        public static final class Builder extends Message.Builder<Speaker, Builder> {
            public String audio_id;

            public String speaker_picture_id;

            public Integer speaker_role;

            public String spoken_text;

            public String text;

            /**
             * Each setter returns the builder so calls chain, e.g. new
             * Builder().audio_id(a).text(t).build().
             */
            public Builder audio_id(String audio_id) {
                this.audio_id = audio_id;
                return this;
            }

            public Builder speaker_picture_id(String speaker_picture_id) {
                this.speaker_picture_id = speaker_picture_id;
                return this;
            }

            public Builder speaker_role(Integer speaker_role) {
                this.speaker_role = speaker_role;
                return this;
            }

            public Builder spoken_text(String spoken_text) {
                this.spoken_text = spoken_text;
                return this;
            }

            public Builder text(String text) {
                this.text = text;
                return this;
            }

            @Override
            public Speaker build() {
                // Unknown bytes gathered by addUnknownFields, during decode or newBuilder, are
                // attached to the new message here.
                return new Speaker(audio_id, speaker_picture_id, speaker_role, spoken_text, text, super.buildUnknownFields());
            }
        }

        private static final class SpeakerAdapter extends ProtoAdapter<Speaker> {
            SpeakerAdapter() {
                super(FieldEncoding.LENGTH_DELIMITED, Speaker.class);
            }

            @Override
            public int encodedSize(Speaker value) {
                // Null fields contribute no bytes; this sum must match exactly what encode writes,
                // because the enclosing message's length prefix is taken from it.
                return ProtoAdapter.STRING.encodedSizeWithTag(1, value.audio_id)
                        + ProtoAdapter.STRING.encodedSizeWithTag(2, value.speaker_picture_id)
                        + ProtoAdapter.INT32.encodedSizeWithTag(3, value.speaker_role)
                        + ProtoAdapter.STRING.encodedSizeWithTag(4, value.spoken_text)
                        + ProtoAdapter.STRING.encodedSizeWithTag(5, value.text)
                        + value.unknownFields().size();
            }

            @Override
            public void encode(ProtoWriter writer, Speaker value) throws IOException {
                // Tags are written in ascending order, 1 to 5, and then the unknown bytes in their
                // original encoded form.
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.audio_id);
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.speaker_picture_id);
                ProtoAdapter.INT32.encodeWithTag(writer, 3, value.speaker_role);
                ProtoAdapter.STRING.encodeWithTag(writer, 4, value.spoken_text);
                ProtoAdapter.STRING.encodeWithTag(writer, 5, value.text);
                writer.writeBytes(value.unknownFields());
            }

            @SuppressWarnings("CheckResult")
            @Override
            public Speaker decode(ProtoReader reader) throws IOException {
                Builder builder = new Builder();
                long token = reader.beginMessage();
                // Tags may arrive in any order; a tag repeated in the stream overwrites the
                // earlier value, e.g. tag 3 sent with 1 and then 4 leaves speaker_role at 4.
                for (int tag = reader.nextTag(); tag != -1; tag = reader.nextTag()) {
                    switch (tag) {
                        case 1:
                            builder.audio_id(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 2:
                            builder.speaker_picture_id(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 3:
                            builder.speaker_role(ProtoAdapter.INT32.decode(reader));
                            break;
                        case 4:
                            builder.spoken_text(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 5:
                            builder.text(ProtoAdapter.STRING.decode(reader));
                            break;
                        default:
                            // Tags other than 1 to 5 are kept as unknown bytes rather than
                            // dropped, so they survive a later encode.
                            reader.readUnknownField(tag);
                            break;
                    }
                }
                builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                return builder.build();
            }

            @Override
            public Speaker redact(Speaker value) {
                // Only unknown bytes are removed; the five known fields are kept unchanged.
                Builder builder = value.newBuilder();
                builder.clearUnknownFields();
                return builder.build();
            }
        }
    }

    public static final class Builder extends Message.Builder<RolePlay, Builder> {
        /**
         * Starts as an empty mutable list so decode can append elements directly without going
         * through the setter.
         */
        public List<Speaker> speaker = Internal.newMutableList();

        public Integer practice_role_id;

        public Builder speaker(List<Speaker> speaker) {
            // Rejects a list that contains a null element; the list itself is then held by
            // reference until build copies it.
            Internal.checkElementsNotNull(speaker);
            this.speaker = speaker;
            return this;
        }

        public Builder practice_role_id(Integer practice_role_id) {
            this.practice_role_id = practice_role_id;
            return this;
        }

        @Override
        public RolePlay build() {
            // The builder's state is not reset, so the same builder can build again with the same
            // speakers.
            return new RolePlay(speaker, practice_role_id, super.buildUnknownFields());
        }
    }

    private static final class RolePlayAdapter extends ProtoAdapter<RolePlay> {
        RolePlayAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, RolePlay.class);
        }

        @Override
        public int encodedSize(RolePlay value) {
            // Each speaker adds its tag, a length prefix and its encoded bytes; an empty list adds
            // nothing, and a null practice_role_id adds 0.
            return Speaker.ADAPTER.asRepeated().encodedSizeWithTag(1, value.speaker)
                    + ProtoAdapter.INT32.encodedSizeWithTag(2, value.practice_role_id)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, RolePlay value) throws IOException {
            // Speakers are written in list order before tag 2, and decode rebuilds the list in
            // that same order.
            Speaker.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.speaker);
            ProtoAdapter.INT32.encodeWithTag(writer, 2, value.practice_role_id);
            writer.writeBytes(value.unknownFields());
        }

        @SuppressWarnings("CheckResult")
        @Override
        public RolePlay decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag = reader.nextTag(); tag != -1; tag = reader.nextTag()) {
                switch (tag) {
                    case 1:
                        // Each tag-1 entry holds one length-delimited speaker, so a list of three
                        // arrives as three separate entries, appended in turn.
                        builder.speaker.add(Speaker.ADAPTER.decode(reader));
                        break;
                    case 2:
                        // If tag 2 appears more than once, the last value wins.
                        builder.practice_role_id(ProtoAdapter.INT32.decode(reader));
                        break;
                    default:
                        reader.readUnknownField(tag);
                        break;
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public RolePlay redact(RolePlay value) {
            Builder builder = value.newBuilder();
            // Replaces each speaker in the builder's copied list with its redacted form, which
            // strips that speaker's unknown bytes; the original message is not touched.
            Internal.redactElements(builder.speaker, Speaker.ADAPTER);
            // Then the outer unknown bytes are dropped, while practice_role_id is kept.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
