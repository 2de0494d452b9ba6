/*
 * Holds one consonant practice item as an immutable protobuf message with five fields: a video
 * element (tag 1), an audio id (2), a repeated list of expound strings (3), a phonetic alphabet
 * string (4) and activity type metadata (5). Instances are made through the constructors or the
 * Builder. The nested adapter converts them to and from the wire format, decoding field by field
 * into a Builder and then calling build. Fields the adapter does not recognise are kept as
 * unknown-field bytes, which pass through newBuilder, equality and hashing and are written back on
 * encode. CREATOR parcels instances through that same adapter.
 */
package com.liulishuo.engzo.bell.proto.bell_course;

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

public final class ConsonantPractice
        extends AndroidMessage<ConsonantPractice, ConsonantPractice.Builder> {
    public static final ProtoAdapter<ConsonantPractice> ADAPTER;
    public static final Parcelable.Creator<ConsonantPractice> CREATOR;
    /**
     * Defaults for the string fields; the constructor does not substitute them, so an unset field
     * stays null.
     */
    public static final String DEFAULT_AUDIO_ID = "";
    public static final String DEFAULT_PHONETIC_ALPHABET = "";
    private static final long serialVersionUID = 0;
    @WireField(adapter = "com.liulishuo.engzo.bell.proto.bell_course.ActivityTypeMeta#ADAPTER", tag = 5)
    public final ActivityTypeMeta activity_type_meta;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String audio_id;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED, tag = 3)
    public final List<String> expounds;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 4)
    public final String phonetic_alphabet;
    @WireField(adapter = "com.liulishuo.engzo.bell.proto.bell_course.PBVideoElement#ADAPTER", tag = 1)
    public final PBVideoElement video_element;

    /**
     * Builds a message that carries no unknown fields.
     */
    public ConsonantPractice(PBVideoElement video_element, String audio_id, List<String> expounds, String phonetic_alphabet, ActivityTypeMeta activity_type_meta) {
        this(video_element, audio_id, expounds, phonetic_alphabet, activity_type_meta, ByteString.EMPTY);
    }

    public ConsonantPractice(PBVideoElement video_element, String audio_id, List<String> expounds, String phonetic_alphabet, ActivityTypeMeta activity_type_meta, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.video_element = video_element;
        this.audio_id = audio_id;
        // Stores an immutable copy, so later changes to the caller's list do not reach this
        // message; a null list is rejected here instead of being stored.
        this.expounds = Internal.immutableCopyOf("expounds", expounds);
        this.phonetic_alphabet = phonetic_alphabet;
        this.activity_type_meta = activity_type_meta;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.video_element = this.video_element;
        builder.audio_id = this.audio_id;
        // Gives the builder a mutable copy, so adding to builder.expounds cannot change this
        // message's list.
        builder.expounds = Internal.copyOf(this.expounds);
        builder.phonetic_alphabet = this.phonetic_alphabet;
        builder.activity_type_meta = this.activity_type_meta;
        // Carries unknown fields over, so a message rebuilt from this builder re-encodes them
        // unchanged.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ConsonantPractice)) {
            return false;
        }
        ConsonantPractice o = (ConsonantPractice) other;
        // Equal only when every field and the unknown-field bytes match; the list is compared
        // without a null check because construction never leaves it null.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.video_element, o.video_element) && Internal.equals(this.audio_id, o.audio_id) && this.expounds.equals(o.expounds) && Internal.equals(this.phonetic_alphabet, o.phonetic_alphabet) && Internal.equals(this.activity_type_meta, o.activity_type_meta)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed; a
        // message whose hash really is 0 is recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int i;
        // Folds fields in tag order with multiplier 37, counting null fields as 0: with
        // unknown-field hash u and field hashes v, a, e, p and m, the result is
        // ((((u*37+v)*37+a)*37+e)*37+p)*37+m.
        int hashCode = (unknownFields().hashCode() * 37) + (this.video_element != null ? this.video_element.hashCode() : 0);
        if (this.audio_id != null) {
            i = this.audio_id.hashCode();
        } else {
            i = 0;
        }
        hashCode = ((((hashCode * 37) + i) * 37) + this.expounds.hashCode()) * 37;
        if (this.phonetic_alphabet != null) {
            i = this.phonetic_alphabet.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode + i) * 37;
        if (this.activity_type_meta != null) {
            i = this.activity_type_meta.hashCode();
        } else {
            i = 0;
        }
        result = hashCode + i;
        this.hashCode = result;
        return result;
    }

    public String toString() {
        // Each present field is appended with a leading comma. The final replace swaps the first
        // two characters for the class prefix, so with no fields set the text is just
        // ConsonantPractice{}.
        StringBuilder builder = new StringBuilder();
        if (this.video_element != null) {
            builder.append(", video_element=");
            builder.append(this.video_element);
        }
        if (this.audio_id != null) {
            builder.append(", audio_id=");
            builder.append(this.audio_id);
        }
        if (!this.expounds.isEmpty()) {
            builder.append(", expounds=");
            builder.append(this.expounds);
        }
        if (this.phonetic_alphabet != null) {
            builder.append(", phonetic_alphabet=");
            builder.append(this.phonetic_alphabet);
        }
        if (this.activity_type_meta != null) {
            builder.append(", activity_type_meta=");
            builder.append(this.activity_type_meta);
        }
        return builder.replace(0, 2, "ConsonantPractice{").append('}').toString();
    }

    static {
        // ADAPTER must be set before CREATOR, since the creator is built from it.
        ADAPTER = new ConsonantPracticeAdapter();
        CREATOR = AndroidMessage.newCreator(ADAPTER);
    }

    public static final class Builder extends Message.Builder<ConsonantPractice, Builder> {
        public ActivityTypeMeta activity_type_meta;
        public String audio_id;
        /**
         * Starts as an empty mutable list so decode can append repeated values one at a time.
         */
        public List<String> expounds = Internal.newMutableList();
        public String phonetic_alphabet;
        public PBVideoElement video_element;

        public Builder video_element(PBVideoElement video_element) {
            this.video_element = video_element;
            return this;
        }

        public Builder audio_id(String audio_id) {
            this.audio_id = audio_id;
            return this;
        }

        /**
         * Replaces the list rather than appending to it, and rejects a list holding null elements
         * before storing it.
         */
        public Builder expounds(List<String> expounds) {
            Internal.checkElementsNotNull(expounds);
            this.expounds = expounds;
            return this;
        }

        public Builder phonetic_alphabet(String phonetic_alphabet) {
            this.phonetic_alphabet = phonetic_alphabet;
            return this;
        }

        public Builder activity_type_meta(ActivityTypeMeta activity_type_meta) {
            this.activity_type_meta = activity_type_meta;
            return this;
        }

        public ConsonantPractice build() {
            // The constructor copies the list, so the builder can be reused afterwards without
            // affecting the built message.
            return new ConsonantPractice(this.video_element, this.audio_id, this.expounds, this.phonetic_alphabet, this.activity_type_meta, super.buildUnknownFields());
        }
    }

    private static final class ConsonantPracticeAdapter extends ProtoAdapter<ConsonantPractice> {
        public ConsonantPracticeAdapter() {
            // Length-delimited encoding is used when this message is nested inside another one.
            super(FieldEncoding.LENGTH_DELIMITED, ConsonantPractice.class);
        }

        public int encodedSize(ConsonantPractice value) {
            // Sums the tagged size of each field plus the raw unknown bytes; null fields and an
            // empty list add nothing. For example, an audio_id of "ab" costs one tag byte, one
            // length byte and two data bytes, 4 in all.
            return ((((PBVideoElement.ADAPTER.encodedSizeWithTag(1, value.video_element) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.audio_id)) + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(3, value.expounds)) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.phonetic_alphabet)) + ActivityTypeMeta.ADAPTER.encodedSizeWithTag(5, value.activity_type_meta)) + value.unknownFields().size();
        }

        /**
         * Writes fields in tag order, then appends the unknown bytes verbatim; this must stay
         * consistent with encodedSize, which is used to size the output.
         */
        public void encode(ProtoWriter writer, ConsonantPractice value) throws IOException {
            PBVideoElement.ADAPTER.encodeWithTag(writer, 1, value.video_element);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.audio_id);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 3, value.expounds);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.phonetic_alphabet);
            ActivityTypeMeta.ADAPTER.encodeWithTag(writer, 5, value.activity_type_meta);
            writer.writeBytes(value.unknownFields());
        }

        public ConsonantPractice decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token marks where this message began; it must be passed back after the loop to
            // close the message and collect the skipped fields.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once this message's bytes are exhausted.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.video_element(PBVideoElement.ADAPTER.decode(reader));
                        break;
                    case 2:
                        builder.audio_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        // Each tag-3 entry on the wire adds one string, so repeated values
                        // accumulate in arrival order.
                        builder.expounds.add(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.phonetic_alphabet(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.activity_type_meta(ActivityTypeMeta.ADAPTER.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are skipped here but recorded by the reader, which
                        // returns them from endMessageAndGetUnknownFields.
                        reader.readUnknownField(tag);
                        break;
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        /**
         * Returns a copy with nested messages redacted by their own adapters and unknown fields
         * dropped; the string fields and the list are kept as they are.
         */
        public ConsonantPractice redact(ConsonantPractice value) {
            Builder builder = value.newBuilder();
            if (builder.video_element != null) {
                builder.video_element = PBVideoElement.ADAPTER.redact(builder.video_element);
            }
            if (builder.activity_type_meta != null) {
                builder.activity_type_meta = ActivityTypeMeta.ADAPTER.redact(builder.activity_type_meta);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
