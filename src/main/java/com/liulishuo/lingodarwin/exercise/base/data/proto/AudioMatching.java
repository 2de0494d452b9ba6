/*
 * Defines AudioMatching, a Wire protobuf message with three optional fields: tag 1 audio_id
 * (string), tag 2 matching_audio_id (string) and tag 3 matched (bool). Tags it does not recognise
 * are kept as unknown bytes. Instances are immutable. Changes go through newBuilder, which copies
 * every field into a Builder, and build, which produces a new message. AudioMatchingAdapter
 * measures, encodes and decodes the three fields by tag. It keeps unrecognised tags as unknown
 * bytes and writes them after the known fields.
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

public final class AudioMatching extends AndroidMessage<AudioMatching, AudioMatching.Builder> {
    public static final ProtoAdapter<AudioMatching> ADAPTER = new AudioMatchingAdapter();
    public static final Parcelable.Creator<AudioMatching> CREATOR = AndroidMessage.newCreator(ADAPTER);
    /**
     * The DEFAULT_ constants are not applied by the constructor or the decoder, so an absent field
     * stays null rather than becoming false or "".
     */
    public static final Boolean DEFAULT_MATCHED = false;
    public static final String DEFAULT_AUDIO_ID = "";
    public static final String DEFAULT_MATCHING_AUDIO_ID = "";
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
    public final String matching_audio_id;
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean matched;

    public AudioMatching(String audio_id, String matching_audio_id, Boolean matched) {
        this(audio_id, matching_audio_id, matched, ByteString.EMPTY);
    }

    /**
     * Field values are stored as given, including null, which means the field is absent from the
     * encoding.
     */
    public AudioMatching(String audio_id, String matching_audio_id, Boolean matched, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.audio_id = audio_id;
        this.matching_audio_id = matching_audio_id;
        this.matched = matched;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Copying all three fields and the unknown bytes means newBuilder().build() equals the
        // original.
        builder.audio_id = audio_id;
        builder.matching_audio_id = matching_audio_id;
        builder.matched = matched;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof AudioMatching)) return false;
        AudioMatching o = (AudioMatching) other;
        // The unknown bytes are compared first, then each field. A null field only matches another
        // null, so a missing matched is not equal to matched=false.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(audio_id, o.audio_id)
                && Internal.equals(matching_audio_id, o.matching_audio_id)
                && Internal.equals(matched, o.matched);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed. For
        // example, with empty unknown bytes and all fields null, every step multiplies 0 by 37 and
        // adds 0, so the result is 0 and is recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
            result = result * 37 + (matching_audio_id != null ? matching_audio_id.hashCode() : 0);
            result = result * 37 + (matched != null ? matched.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each present field is appended with a leading ", ". The replace(0, 2, ...) call then
        // turns the first ", " into "AudioMatching{", so only matched=true gives
        // "AudioMatching{matched=true}", and no fields gives "AudioMatching{}".
        if (audio_id != null) builder.append(", audio_id=").append(audio_id);
        if (matching_audio_id != null) builder.append(", matching_audio_id=").append(matching_audio_id);
        if (matched != null) builder.append(", matched=").append(matched);
        return builder.replace(0, 2, "AudioMatching{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<AudioMatching, Builder> {
        public String audio_id;
        public String matching_audio_id;
        public Boolean matched;

        public Builder audio_id(String audio_id) {
            this.audio_id = audio_id;
            return this;
        }

        public Builder matching_audio_id(String matching_audio_id) {
            this.matching_audio_id = matching_audio_id;
            return this;
        }

        public Builder matched(Boolean matched) {
            this.matched = matched;
            return this;
        }

        @Override
        public AudioMatching build() {
            return new AudioMatching(audio_id, matching_audio_id, matched, super.buildUnknownFields());
        }
    }

    private static final class AudioMatchingAdapter extends ProtoAdapter<AudioMatching> {
        public AudioMatchingAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, AudioMatching.class);
        }

        @Override
        public int encodedSize(AudioMatching value) {
            // encodedSizeWithTag returns 0 for a null field, so the size counts only the present
            // fields plus the unknown bytes. It must total exactly what encode writes.
            return STRING.encodedSizeWithTag(1, value.audio_id)
                    + STRING.encodedSizeWithTag(2, value.matching_audio_id)
                    + BOOL.encodedSizeWithTag(3, value.matched)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, AudioMatching value) throws IOException {
            // Fields are written in tag order 1, 2, 3, followed by the unknown bytes. Re-encoding
            // a decoded message therefore moves any unknown fields after the known ones.
            STRING.encodeWithTag(writer, 1, value.audio_id);
            STRING.encodeWithTag(writer, 2, value.matching_audio_id);
            BOOL.encodeWithTag(writer, 3, value.matched);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public AudioMatching decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // If a tag appears more than once, the builder setter overwrites it, so the last
            // occurrence wins. Tags other than 1–3 are saved as unknown fields until nextTag
            // returns -1.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1:
                        builder.audio_id(STRING.decode(reader));
                        break;
                    case 2:
                        builder.matching_audio_id(STRING.decode(reader));
                        break;
                    case 3:
                        builder.matched(BOOL.decode(reader));
                        break;
                    default:
                        reader.readUnknownField(tag);
                        break;
                }
            }
            // Closes the scope opened by beginMessage using the same token and attaches the
            // collected unknown bytes.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public AudioMatching redact(AudioMatching value) {
            // Only the unknown bytes are removed. audio_id, matching_audio_id and matched pass
            // through redaction unchanged.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
