/*
 * Defines an immutable protobuf message holding three strings, a nested ActivityTypeMeta and a
 * boolean, together with its Wire adapter and a mutable Builder. Decoding reads tagged fields from
 * a ProtoReader into a Builder and then calls build(). Encoding writes the known fields in tag
 * order, followed by any unknown bytes kept from an earlier decode. Because the message's fields
 * are final, newBuilder() and the adapter's redact() derive changed copies through the Builder.
 * equals, hashCode and toString all cover the five fields plus the unknown-field bytes.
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

import okio.ByteString;

public final class WordIntonation extends AndroidMessage<WordIntonation, WordIntonation.Builder> {
    /**
     * The constructor passes this shared adapter to the superclass, and CREATOR parcels instances
     * through it, so ADAPTER must be initialised first; the static field order guarantees this,
     * and swapping the two lines would hand newCreator a null.
     */
    public static final ProtoAdapter<WordIntonation> ADAPTER = new WordIntonationAdapter();
    public static final Parcelable.Creator<WordIntonation> CREATOR = AndroidMessage.newCreator(ADAPTER);
    private static final long serialVersionUID = 0L;
    public static final String DEFAULT_AUDIO_ID = "";

    public static final String DEFAULT_PHONETIC_ALPHABET = "";

    public static final String DEFAULT_RICH_TEXT = "";

    public static final Boolean DEFAULT_SHADOWING = false;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String audio_id;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String phonetic_alphabet;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String rich_text;

    @WireField(
            tag = 4,
            adapter = "com.liulishuo.engzo.bell.proto.bell_course.ActivityTypeMeta#ADAPTER"
    )
    public final ActivityTypeMeta activity_type_meta;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean shadowing;

    public WordIntonation(String audio_id, String phonetic_alphabet, String rich_text, ActivityTypeMeta activity_type_meta, Boolean shadowing) {
        // Uses ByteString.EMPTY, so a message built in code carries no unknown fields.
        this(audio_id, phonetic_alphabet, rich_text, activity_type_meta, shadowing, ByteString.EMPTY);
    }

    public WordIntonation(String audio_id, String phonetic_alphabet, String rich_text, ActivityTypeMeta activity_type_meta, Boolean shadowing, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.audio_id = audio_id;
        this.phonetic_alphabet = phonetic_alphabet;
        this.rich_text = rich_text;
        this.activity_type_meta = activity_type_meta;
        this.shadowing = shadowing;
    }

    /**
     * Copies each field and the unknown-field bytes; the activity_type_meta reference is assigned
     * as is, not deep-copied.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.audio_id = this.audio_id;
        builder.phonetic_alphabet = this.phonetic_alphabet;
        builder.rich_text = this.rich_text;
        builder.activity_type_meta = this.activity_type_meta;
        builder.shadowing = this.shadowing;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof WordIntonation)) {
            return false;
        }
        WordIntonation wordIntonation = (WordIntonation) obj;
        // A difference in the unknown-field bytes alone makes two messages unequal, even when all
        // five known fields match.
        if (((((!unknownFields().equals(wordIntonation.unknownFields()) || !Internal.equals(this.audio_id, wordIntonation.audio_id)) || !Internal.equals(this.phonetic_alphabet, wordIntonation.phonetic_alphabet)) || !Internal.equals(this.rich_text, wordIntonation.rich_text)) || !Internal.equals(this.activity_type_meta, wordIntonation.activity_type_meta)) || !Internal.equals(this.shadowing, wordIntonation.shadowing)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // The result is cached in the inherited hashCode field, and 0 means not yet computed, so a
        // message whose hash comes out as 0 recomputes it on every call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int hashCode;
        // Starts from the unknown-field hash and folds each field in declaration order as h = h *
        // 37 + fieldHash, with a null field contributing 0.
        int hashCode2 = (unknownFields().hashCode() * 37) + (this.audio_id != null ? this.audio_id.hashCode() : 0);
        if (this.phonetic_alphabet != null) {
            hashCode = this.phonetic_alphabet.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode = (hashCode2 * 37) + hashCode;
        if (this.rich_text != null) {
            hashCode2 = this.rich_text.hashCode();
        } else {
            hashCode2 = 0;
        }
        hashCode2 = (hashCode * 37) + hashCode2;
        if (this.activity_type_meta != null) {
            hashCode = this.activity_type_meta.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode = (hashCode2 * 37) + hashCode;
        // i is still 0 at this point, so a null shadowing adds 0 without needing an else branch.
        if (this.shadowing != null) {
            i = this.shadowing.hashCode();
        }
        hashCode = i + (hashCode * 37);
        this.hashCode = hashCode;
        return hashCode;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.audio_id != null) {
            stringBuilder.append(", audio_id=");
            stringBuilder.append(this.audio_id);
        }
        if (this.phonetic_alphabet != null) {
            stringBuilder.append(", phonetic_alphabet=");
            stringBuilder.append(this.phonetic_alphabet);
        }
        if (this.rich_text != null) {
            stringBuilder.append(", rich_text=");
            stringBuilder.append(this.rich_text);
        }
        if (this.activity_type_meta != null) {
            stringBuilder.append(", activity_type_meta=");
            stringBuilder.append(this.activity_type_meta);
        }
        if (this.shadowing != null) {
            stringBuilder.append(", shadowing=");
            stringBuilder.append(this.shadowing);
        }
        // Each non-null field appended a leading ", name=value", and replace swaps the first two
        // characters for the type name. With every field null the buffer is empty, replace clamps
        // its end to 0, and the result is "WordIntonation{}".
        return stringBuilder.replace(0, 2, "WordIntonation{").append('}').toString();
    }

    private static final class WordIntonationAdapter extends ProtoAdapter<WordIntonation> {
        public WordIntonationAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, WordIntonation.class);
        }

        public int encodedSize(WordIntonation value) {
            // Wire's encodedSizeWithTag gives 0 for a null value, which matches encode writing
            // nothing for that field, so the size always agrees with the bytes written.
            return ((((ProtoAdapter.STRING.encodedSizeWithTag(1, value.audio_id) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.phonetic_alphabet)) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.rich_text)) + ActivityTypeMeta.ADAPTER.encodedSizeWithTag(4, value.activity_type_meta)) + ProtoAdapter.BOOL.encodedSizeWithTag(5, value.shadowing)) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, WordIntonation value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.audio_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.phonetic_alphabet);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.rich_text);
            ActivityTypeMeta.ADAPTER.encodeWithTag(writer, 4, value.activity_type_meta);
            ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.shadowing);
            // Writes the unknown bytes after the known fields, so fields this class does not know
            // survive a decode and re-encode.
            writer.writeBytes(value.unknownFields());
        }

        public WordIntonation decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token must be handed back to endMessageAndGetUnknownFields to close this
            // message's scope in the reader.
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                    return builder.build();
                }
                switch (nextTag) {
                    case 1:
                        // A repeated tag overwrites the earlier value through the setter, so the
                        // last occurrence wins, including for the nested message at tag 4.
                        builder.audio_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.phonetic_alphabet(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.rich_text(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.activity_type_meta(ActivityTypeMeta.ADAPTER.decode(reader));
                        break;
                    case 5:
                        builder.shadowing(ProtoAdapter.BOOL.decode(reader));
                        break;
                    default:
                        // The reader buffers unrecognised tags instead of dropping them, and they
                        // come back through the -1 branch above.
                        reader.readUnknownField(nextTag);
                        break;
                }
            }
        }

        /**
         * Returns a copy in which the nested message is redacted by its own adapter and the
         * unknown fields are removed; the strings and the boolean are kept unchanged.
         */
        public WordIntonation redact(WordIntonation value) {
            Builder builder = value.newBuilder();
            if (builder.activity_type_meta != null) {
                builder.activity_type_meta = ActivityTypeMeta.ADAPTER.redact(builder.activity_type_meta);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * The fields are public and are not checked, so build() accepts any mix of nulls.
     */
    public static final class Builder extends Message.Builder<WordIntonation, Builder> {
        public String audio_id;

        public ActivityTypeMeta activity_type_meta;

        public String phonetic_alphabet;

        public String rich_text;

        public Boolean shadowing;

        public Builder audio_id(String audio_id) {
            this.audio_id = audio_id;
            return this;
        }

        public Builder phonetic_alphabet(String phonetic_alphabet) {
            this.phonetic_alphabet = phonetic_alphabet;
            return this;
        }

        public Builder rich_text(String rich_text) {
            this.rich_text = rich_text;
            return this;
        }

        public Builder activity_type_meta(ActivityTypeMeta activity_type_meta) {
            this.activity_type_meta = activity_type_meta;
            return this;
        }

        public Builder shadowing(Boolean shadowing) {
            this.shadowing = shadowing;
            return this;
        }

        public WordIntonation build() {
            // buildUnknownFields returns the bytes gathered through addUnknownFields, from decode
            // or from newBuilder.
            return new WordIntonation(this.audio_id, this.phonetic_alphabet, this.rich_text, this.activity_type_meta, this.shadowing, super.buildUnknownFields());
        }
    }
}
