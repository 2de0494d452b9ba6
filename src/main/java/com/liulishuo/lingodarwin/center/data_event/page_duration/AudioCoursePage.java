/*
 * Defines an immutable protobuf message on the Wire runtime that names an audio-course location by
 * course, unit and lesson identifiers, plus unknown fields kept from the wire. Values are built
 * through the constructors or Builder, and the nested adapter encodes them and decodes bytes back
 * into them through Builder. Every field is an optional string where null means absent, and null
 * fields are skipped when encoding and in toString. Unknown fields take part in equality, hashing
 * and encoding, so bytes this class cannot interpret are carried through unchanged.
 */
package com.liulishuo.lingodarwin.center.data_event.page_duration;

import android.os.Parcelable;

import androidx.annotation.Nullable;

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

public final class AudioCoursePage extends AndroidMessage<AudioCoursePage, AudioCoursePage.Builder> {
    /**
     * Shared codec; CREATOR and the Wire runtime use it to read and write this message.
     */
    public static final ProtoAdapter<AudioCoursePage> ADAPTER = new ProtoAdapter_AudioCoursePage();
    /**
     * Rebuilds instances from a Parcel by decoding them with ADAPTER.
     */
    public static final Parcelable.Creator<AudioCoursePage> CREATOR = AndroidMessage.newCreator(ADAPTER);
    private static final long serialVersionUID = 0L;
    /**
     * None of these defaults is applied when building or decoding, so a missing identifier stays
     * null.
     */
    public static final String DEFAULT_COURSE_ID = "";
    public static final String DEFAULT_UNIT_ID = "";
    public static final String DEFAULT_LESSON_ID = "";
    /**
     * Tags 1 to 3 are UTF-8 strings, length-delimited on the wire; each is null when not set.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 1
    )
    @Nullable
    public final String course_id;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 2
    )
    @Nullable
    public final String unit_id;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 3
    )
    @Nullable
    public final String lesson_id;

    public AudioCoursePage(@Nullable String courseId, @Nullable String unitId, @Nullable String lessonId) {
        this(courseId, unitId, lessonId, ByteString.EMPTY);
    }

    /**
     * The base class keeps unknownFields and writes them back after the known fields.
     */
    public AudioCoursePage(@Nullable String courseId, @Nullable String unitId, @Nullable String lessonId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.course_id = courseId;
        this.unit_id = unitId;
        this.lesson_id = lessonId;
    }

    /**
     * Carries over every field and the unknown fields, so an unchanged builder rebuilds an equal
     * message.
     */
    public AudioCoursePage.Builder newBuilder() {
        AudioCoursePage.Builder builder = new AudioCoursePage.Builder();
        builder.course_id = this.course_id;
        builder.unit_id = this.unit_id;
        builder.lesson_id = this.lesson_id;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof AudioCoursePage)) {
            return false;
        } else {
            AudioCoursePage page = (AudioCoursePage)other;
            // Equality needs the unknown fields and all three identifiers to match;
            // Internal.equals counts two nulls as equal.
            return !this.unknownFields().equals(page.unknownFields()) || !Internal.equals(this.course_id, page.course_id) || !Internal.equals(this.unit_id, page.unit_id) || !Internal.equals(this.lesson_id, page.lesson_id) ? false : true;
        }
    }

    public int hashCode() {
        // 0 marks the cached hash as not yet computed, so a hash that really is 0 is recomputed on
        // each call.
        int result = this.hashCode;
        if (result == 0) {
            // The result is ((unknown*37 + course)*37 + unit)*37 + lesson, where a null identifier
            // contributes 0; the two variables trade roles before the last term.
            result = this.unknownFields().hashCode() * 37;
            int fieldHash;
            if (this.course_id != null) {
                fieldHash = this.course_id.hashCode();
            } else {
                fieldHash = 0;
            }

            result = (result + fieldHash) * 37;
            if (this.unit_id != null) {
                fieldHash = this.unit_id.hashCode();
            } else {
                fieldHash = 0;
            }

            fieldHash = (result + fieldHash) * 37;
            if (this.lesson_id != null) {
                result = this.lesson_id.hashCode();
            } else {
                result = 0;
            }

            result += fieldHash;
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        // Each present field is prefixed with ", ", and the first two characters are then replaced
        // by the class name. With course "c1" and lesson "l2" the text ", course_id=c1,
        // lesson_id=l2" becomes "AudioCoursePage{course_id=c1, lesson_id=l2}"; with no fields,
        // replace on the empty builder leaves "AudioCoursePage{}".
        StringBuilder builder = new StringBuilder();
        if (this.course_id != null) {
            builder.append(", course_id=");
            builder.append(this.course_id);
        }

        if (this.unit_id != null) {
            builder.append(", unit_id=");
            builder.append(this.unit_id);
        }

        if (this.lesson_id != null) {
            builder.append(", lesson_id=");
            builder.append(this.lesson_id);
        }

        StringBuilder result = builder.replace(0, 2, "AudioCoursePage{");
        result.append('}');
        return result.toString();
    }

    private static final class ProtoAdapter_AudioCoursePage extends ProtoAdapter<AudioCoursePage> {
        ProtoAdapter_AudioCoursePage() {
            super(FieldEncoding.LENGTH_DELIMITED, AudioCoursePage.class);
        }

        public int encodedSize(AudioCoursePage value) {
            // The sum must equal what encode writes, because enclosing writers use it as the
            // length prefix; null identifiers add nothing.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.course_id) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.unit_id) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.lesson_id) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, AudioCoursePage value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.course_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.unit_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.lesson_id);
            // Unknown bytes are appended after tags 1 to 3 without being parsed.
            writer.writeBytes(value.unknownFields());
        }

        public AudioCoursePage decode(ProtoReader reader) throws IOException {
            AudioCoursePage.Builder builder = new AudioCoursePage.Builder();
            // The token ties this decode to its message boundary, so endMessageAndGetUnknownFields
            // returns only this message's skipped fields.
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                // -1 from nextTag marks the end of this message's bytes.
                if (tag == -1) {
                    builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                    return builder.build();
                }

                switch(tag) {
                    case 1:
                        // A repeated tag overwrites the earlier value, so the last occurrence
                        // wins.
                        builder.course_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.unit_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.lesson_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Tags other than 1 to 3 are kept by the reader rather than dropped.
                        reader.readUnknownField(tag);
                }
            }
        }

        public AudioCoursePage redact(AudioCoursePage value) {
            // Only the unknown fields are stripped; the identifiers are kept as they are.
            AudioCoursePage.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Public fields start null, and each setter returns the builder so calls can be chained.
     */
    public static final class Builder extends Message.Builder<AudioCoursePage, AudioCoursePage.Builder> {
        public String course_id;
        public String lesson_id;
        public String unit_id;

        public Builder() {
        }

        public AudioCoursePage.Builder course_id(String courseId) {
            this.course_id = courseId;
            return this;
        }

        public AudioCoursePage.Builder unit_id(String unitId) {
            this.unit_id = unitId;
            return this;
        }

        public AudioCoursePage.Builder lesson_id(String lessonId) {
            this.lesson_id = lessonId;
            return this;
        }

        /**
         * Nothing is validated, so any combination of null identifiers builds.
         */
        public AudioCoursePage build() {
            return new AudioCoursePage(this.course_id, this.unit_id, this.lesson_id, this.buildUnknownFields());
        }
    }
}
