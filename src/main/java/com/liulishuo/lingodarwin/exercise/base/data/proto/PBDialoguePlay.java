/*
 * Holds an immutable Wire protocol-buffer message: a picture id plus a repeated list of nested
 * Speaker messages, each with four string fields and one integer role. Each message type pairs a
 * ProtoAdapter, which sizes, encodes, decodes and redacts it, with a mutable Builder. Decoding
 * fills a Builder one tag at a time and then calls build, which hands the collected unknown fields
 * to the constructor. newBuilder goes the other way, copying an instance back into a Builder.
 * CREATOR is built from ADAPTER, so parcelling goes through the same codec.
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

public final class PBDialoguePlay extends AndroidMessage<PBDialoguePlay, PBDialoguePlay.Builder> {
    /**
     * ADAPTER must be declared before CREATOR: static fields initialize in source order, and
     * newCreator receives ADAPTER, so swapping the two lines would pass null.
     */
    public static final ProtoAdapter<PBDialoguePlay> ADAPTER = new PBDialoguePlayAdapter();
    public static final Parcelable.Creator<PBDialoguePlay> CREATOR = AndroidMessage.newCreator(ADAPTER);
    private static final long serialVersionUID = 0L;
    public static final String DEFAULT_PICTURE_ID = "";

    /**
     * Field tag 1; a null value means the field was never set, and equals, hashCode and toString
     * each treat null as absent.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String picture_id;

    /**
     * Field tag 2, one element per Speaker in wire order; equals, hashCode and toString call
     * methods on this list without a null check, so it must not be null.
     */
    @WireField(
            tag = 2,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.PBDialoguePlay$Speaker#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<Speaker> speaker;

    /**
     * Builds a message with no unknown fields by passing ByteString.EMPTY to the full constructor.
     */
    public PBDialoguePlay(String str, List<Speaker> list) {
        this(str, list, ByteString.EMPTY);
    }

    /**
     * The unknown-field bytes given here are held by the superclass and written back out unchanged
     * by the adapter's encode.
     */
    public PBDialoguePlay(String str, List<Speaker> list, ByteString byteString) {
        super(ADAPTER, byteString);
        this.picture_id = str;
        this.speaker = Internal.immutableCopyOf("speaker", list);
    }

    /**
     * Copies both fields and the unknown fields, so building an unchanged Builder yields a message
     * equal to this one; redact depends on that.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.picture_id = this.picture_id;
        builder.speaker = Internal.copyOf(this.speaker);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PBDialoguePlay)) {
            return false;
        }
        PBDialoguePlay pBDialoguePlay = (PBDialoguePlay) obj;
        // Unknown fields are compared too, so two messages with the same picture_id and speakers
        // but different unread bytes are not equal.
        return unknownFields().equals(pBDialoguePlay.unknownFields()) && Internal.equals(this.picture_id, pBDialoguePlay.picture_id) && this.speaker.equals(pBDialoguePlay.speaker);
    }

    /**
     * The result is cached in the inherited hashCode field, with 0 meaning "not yet computed"; a
     * message whose hash really is 0 is recomputed on every call.
     */
    public int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            i = unknownFields().hashCode() * 37;
            String str = this.picture_id;
            // With u, p and s as the hashes of the unknown fields, picture_id (0 if null) and the
            // list, the result is (u*37 + p)*37 + s.
            i = ((i + (str != null ? str.hashCode() : 0)) * 37) + this.speaker.hashCode();
            this.hashCode = i;
        }
        return i;
    }

    /**
     * Each present field is appended behind a ", " separator; the replace below turns the first
     * two characters into the opening brace text.
     */
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.picture_id != null) {
            stringBuilder.append(", picture_id=");
            stringBuilder.append(this.picture_id);
        }
        if (!this.speaker.isEmpty()) {
            stringBuilder.append(", speaker=");
            stringBuilder.append(this.speaker);
        }
        // For picture_id "a" and no speakers, ", picture_id=a" becomes
        // "PBDialoguePlay{picture_id=a}"; with nothing appended, replace clamps its end to the
        // empty length and the result is "PBDialoguePlay{}".
        StringBuilder replace = stringBuilder.replace(0, 2, "PBDialoguePlay{");
        replace.append('}');
        return replace.toString();
    }

    /**
     * LENGTH_DELIMITED because this message is written inside a parent as a length-prefixed block.
     */
    private static final class PBDialoguePlayAdapter extends ProtoAdapter<PBDialoguePlay> {
        PBDialoguePlayAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, PBDialoguePlay.class);
        }

        /**
         * The total must match exactly the bytes encode writes, tags and unknown fields included,
         * since it is the length written in front of an embedded copy.
         */
        public int encodedSize(PBDialoguePlay pBDialoguePlay) {
            return (ProtoAdapter.STRING.encodedSizeWithTag(1, pBDialoguePlay.picture_id) + Speaker.ADAPTER.asRepeated().encodedSizeWithTag(2, pBDialoguePlay.speaker)) + pBDialoguePlay.unknownFields().size();
        }

        /**
         * Writes tag 1, then each speaker under tag 2, then the unknown bytes unchanged, so data
         * from a newer schema survives a decode and re-encode.
         */
        public void encode(ProtoWriter protoWriter, PBDialoguePlay pBDialoguePlay) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 1, pBDialoguePlay.picture_id);
            Speaker.ADAPTER.asRepeated().encodeWithTag(protoWriter, 2, pBDialoguePlay.speaker);
            protoWriter.writeBytes(pBDialoguePlay.unknownFields());
        }

        /**
         * Reads tags until nextTag returns -1 at the end of the message; the token from
         * beginMessage must be handed back to endMessageAndGetUnknownFields.
         */
        public PBDialoguePlay decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                if (nextTag == -1) {
                    break;
                } else if (nextTag == 1) {
                    // The setter overwrites, so when tag 1 appears more than once the last value
                    // wins.
                    builder.picture_id(ProtoAdapter.STRING.decode(protoReader));
                } else if (nextTag != 2) {
                    // Any tag other than 1 or 2 is kept as an unknown field rather than discarded.
                    protoReader.readUnknownField(nextTag);
                } else {
                    // Each tag-2 entry is appended, so repeated entries build the list in the
                    // order they arrive.
                    builder.speaker.add(Speaker.ADAPTER.decode(protoReader));
                }
            }
            builder.addUnknownFields(protoReader.endMessageAndGetUnknownFields(beginMessage));
            return builder.build();
        }

        /**
         * Keeps picture_id, redacts each Speaker through its own adapter, and drops unknown fields
         * from the copy; the input message is not changed.
         */
        public PBDialoguePlay redact(PBDialoguePlay pBDialoguePlay) {
            Builder newBuilder = pBDialoguePlay.newBuilder();
            Internal.redactElements(newBuilder.speaker, Speaker.ADAPTER);
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * Mutable collector used by decode and newBuilder; build turns its current state into an
     * immutable message.
     */
    public static final class Builder extends Message.Builder<PBDialoguePlay, Builder> {
        public String picture_id;
        /**
         * Starts as an empty mutable list so decode can add elements straight into it.
         */
        public List<Speaker> speaker = Internal.newMutableList();

        public Builder picture_id(String str) {
            this.picture_id = str;
            return this;
        }

        /**
         * Stores the caller's list itself, not a copy, so later changes to that list made before
         * build are seen by build.
         */
        public Builder speaker(List<Speaker> list) {
            Internal.checkElementsNotNull(list);
            this.speaker = list;
            return this;
        }

        /**
         * buildUnknownFields gathers whatever addUnknownFields collected, which is how unread tags
         * reach the new message.
         */
        public PBDialoguePlay build() {
            return new PBDialoguePlay(this.picture_id, this.speaker, super.buildUnknownFields());
        }
    }

    /**
     * Nested message that fills PBDialoguePlay's speaker list, using the same adapter and builder
     * pattern with five optional scalar fields.
     */
    public static final class Speaker extends AndroidMessage<Speaker, Speaker.Builder> {
        /**
         * As in the outer class, ADAPTER comes before CREATOR because newCreator reads it during
         * static initialization.
         */
        public static final ProtoAdapter<Speaker> ADAPTER = new SpeakerAdapter();
        public static final Parcelable.Creator<Speaker> CREATOR = AndroidMessage.newCreator(ADAPTER);
        private static final long serialVersionUID = 0L;
        public static final String DEFAULT_AUDIO_ID = "";
        public static final String DEFAULT_SPEAKER_PICTURE_ID = "";
        public static final Integer DEFAULT_SPEAKER_ROLE = Integer.valueOf(0);
        public static final String DEFAULT_SPOKEN_TEXT = "";
        public static final String DEFAULT_TEXT = "";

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
         * Boxed Integer so that an unset role (null) differs from one explicitly set to 0; it is
         * written with the INT32 varint encoding.
         */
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

        /**
         * Stores all five fields as given, nulls included, with no defaults substituted.
         */
        public Speaker(String audio_id, String speaker_picture_id, Integer speaker_role, String spoken_text, String text, ByteString byteString) {
            super(ADAPTER, byteString);
            this.audio_id = audio_id;
            this.speaker_picture_id = speaker_picture_id;
            this.speaker_role = speaker_role;
            this.spoken_text = spoken_text;
            this.text = text;
        }

        /**
         * Copies every field and the unknown fields, so an unmodified Builder rebuilds an equal
         * Speaker.
         */
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.audio_id = this.audio_id;
            builder.speaker_picture_id = this.speaker_picture_id;
            builder.speaker_role = this.speaker_role;
            builder.spoken_text = this.spoken_text;
            builder.text = this.text;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Speaker)) {
                return false;
            }
            Speaker speaker = (Speaker) obj;
            // Compares the unknown fields first, then each of the five fields null-safely in tag
            // order.
            return unknownFields().equals(speaker.unknownFields()) && Internal.equals(this.audio_id, speaker.audio_id) && Internal.equals(this.speaker_picture_id, speaker.speaker_picture_id) && Internal.equals(this.speaker_role, speaker.speaker_role) && Internal.equals(this.spoken_text, speaker.spoken_text) && Internal.equals(this.text, speaker.text);
        }

        /**
         * Same caching as the outer class: 0 means not yet computed; each field hash, or 0 for
         * null, is folded in with a multiplier of 37.
         */
        public int hashCode() {
            int i = this.hashCode;
            if (i == 0) {
                int hashCode;
                int hashCode2;
                int hashCode3;
                int hashCode4;
                i = unknownFields().hashCode() * 37;
                String str = this.audio_id;
                hashCode = (i + (str != null ? str.hashCode() : 0)) * 37;
                str = this.speaker_picture_id;
                hashCode2 = (hashCode + (str != null ? str.hashCode() : 0)) * 37;
                Integer num = this.speaker_role;
                hashCode3 = (hashCode2 + (num != null ? num.hashCode() : 0)) * 37;
                str = this.spoken_text;
                hashCode4 = (hashCode3 + (str != null ? str.hashCode() : 0)) * 37;
                str = this.text;
                // The last field is added without a further multiply, giving u*37^5 + a*37^4 +
                // p*37^3 + r*37^2 + s*37 + t.
                hashCode = hashCode4 + (str != null ? str.hashCode() : 0);
                this.hashCode = hashCode;
                i = hashCode;
            }
            return i;
        }

        /**
         * Prints only non-null fields; the leading ", " of the first one is replaced by
         * "Speaker{", so an all-null Speaker prints "Speaker{}".
         */
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            if (this.audio_id != null) {
                stringBuilder.append(", audio_id=");
                stringBuilder.append(this.audio_id);
            }
            if (this.speaker_picture_id != null) {
                stringBuilder.append(", speaker_picture_id=");
                stringBuilder.append(this.speaker_picture_id);
            }
            if (this.speaker_role != null) {
                stringBuilder.append(", speaker_role=");
                stringBuilder.append(this.speaker_role);
            }
            if (this.spoken_text != null) {
                stringBuilder.append(", spoken_text=");
                stringBuilder.append(this.spoken_text);
            }
            if (this.text != null) {
                stringBuilder.append(", text=");
                stringBuilder.append(this.text);
            }
            StringBuilder replace = stringBuilder.replace(0, 2, "Speaker{");
            replace.append('}');
            return replace.toString();
        }

        private static final class SpeakerAdapter extends ProtoAdapter<Speaker> {
            SpeakerAdapter() {
                super(FieldEncoding.LENGTH_DELIMITED, Speaker.class);
            }

            /**
             * Sums the tag-prefixed size of all five fields plus the unknown bytes; it must stay
             * in step with encode below.
             */
            public int encodedSize(Speaker speaker) {
                return ((((ProtoAdapter.STRING.encodedSizeWithTag(1, speaker.audio_id) + ProtoAdapter.STRING.encodedSizeWithTag(2, speaker.speaker_picture_id)) + ProtoAdapter.INT32.encodedSizeWithTag(3, speaker.speaker_role)) + ProtoAdapter.STRING.encodedSizeWithTag(4, speaker.spoken_text)) + ProtoAdapter.STRING.encodedSizeWithTag(5, speaker.text)) + speaker.unknownFields().size();
            }

            /**
             * Fields go out in tag order 1 to 5, followed by the unknown bytes unchanged.
             */
            public void encode(ProtoWriter protoWriter, Speaker speaker) throws IOException {
                ProtoAdapter.STRING.encodeWithTag(protoWriter, 1, speaker.audio_id);
                ProtoAdapter.STRING.encodeWithTag(protoWriter, 2, speaker.speaker_picture_id);
                ProtoAdapter.INT32.encodeWithTag(protoWriter, 3, speaker.speaker_role);
                ProtoAdapter.STRING.encodeWithTag(protoWriter, 4, speaker.spoken_text);
                ProtoAdapter.STRING.encodeWithTag(protoWriter, 5, speaker.text);
                protoWriter.writeBytes(speaker.unknownFields());
            }

            /**
             * Loops until nextTag returns -1; a repeated tag overwrites the earlier value through
             * its setter, and unmatched tags are kept as unknown fields.
             */
            public Speaker decode(ProtoReader protoReader) throws IOException {
                Builder builder = new Builder();
                long beginMessage = protoReader.beginMessage();
                while (true) {
                    int nextTag = protoReader.nextTag();
                    if (nextTag == -1) {
                        break;
                    }
                    switch (nextTag) {
                        case 1:
                            builder.audio_id(ProtoAdapter.STRING.decode(protoReader));
                            break;
                        case 2:
                            builder.speaker_picture_id(ProtoAdapter.STRING.decode(protoReader));
                            break;
                        case 3:
                            builder.speaker_role(ProtoAdapter.INT32.decode(protoReader));
                            break;
                        case 4:
                            builder.spoken_text(ProtoAdapter.STRING.decode(protoReader));
                            break;
                        case 5:
                            builder.text(ProtoAdapter.STRING.decode(protoReader));
                            break;
                        default:
                            protoReader.readUnknownField(nextTag);
                            break;
                    }
                }
                builder.addUnknownFields(protoReader.endMessageAndGetUnknownFields(beginMessage));
                return builder.build();
            }

            /**
             * Only the unknown fields are cleared; all five known fields are copied into the
             * result unchanged.
             */
            public Speaker redact(Speaker speaker) {
                Builder newBuilder = speaker.newBuilder();
                newBuilder.clearUnknownFields();
                return newBuilder.build();
            }
        }

        /**
         * Public fields and chained setters; nothing is checked until build passes the values to
         * the constructor.
         */
        public static final class Builder extends Message.Builder<Speaker, Builder> {
            public String audio_id;
            public String speaker_picture_id;
            public Integer speaker_role;
            public String spoken_text;
            public String text;

            public Builder audio_id(String str) {
                this.audio_id = str;
                return this;
            }

            public Builder speaker_picture_id(String str) {
                this.speaker_picture_id = str;
                return this;
            }

            public Builder speaker_role(Integer num) {
                this.speaker_role = num;
                return this;
            }

            public Builder spoken_text(String str) {
                this.spoken_text = str;
                return this;
            }

            public Builder text(String str) {
                this.text = str;
                return this;
            }

            /**
             * Passes the fields as they stand, nulls included, along with the unknown fields
             * collected through addUnknownFields.
             */
            public Speaker build() {
                return new Speaker(this.audio_id, this.speaker_picture_id, this.speaker_role, this.spoken_text, this.text, super.buildUnknownFields());
            }
        }
    }
}
