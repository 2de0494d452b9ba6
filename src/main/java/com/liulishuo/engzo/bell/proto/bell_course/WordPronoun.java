/*
 * Carries the same five fields as a sibling message type, but here tag 3 is the nested
 * ActivityTypeMeta and tag 4 is rich_text. Bytes written by one of the two types therefore decode
 * with those two fields misplaced in the other. A ProtoReader feeds tagged values into a Builder
 * and build() freezes them; encode writes tags 1 to 5 and then the preserved unknown bytes. Copies
 * go through newBuilder(), and redact() reuses that path before stripping data.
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

public final class WordPronoun extends AndroidMessage<WordPronoun, WordPronoun.Builder> {
    /**
     * Must stay declared above CREATOR, because newCreator reads it during static initialisation.
     */
    public static final ProtoAdapter<WordPronoun> ADAPTER = new WordPronounAdapter();
    public static final Parcelable.Creator<WordPronoun> CREATOR = AndroidMessage.newCreator(ADAPTER);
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
            adapter = "com.liulishuo.engzo.bell.proto.bell_course.ActivityTypeMeta#ADAPTER"
    )
    public final ActivityTypeMeta activity_type_meta;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String rich_text;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean shadowing;

    public WordPronoun(String audio_id, String phonetic_alphabet, ActivityTypeMeta activity_type_meta, String rich_text, Boolean shadowing) {
        // Delegates with no unknown fields attached.
        this(audio_id, phonetic_alphabet, activity_type_meta, rich_text, shadowing, ByteString.EMPTY);
    }

    public WordPronoun(String audio_id, String phonetic_alphabet, ActivityTypeMeta activity_type_meta, String rich_text, Boolean shadowing, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.audio_id = audio_id;
        this.phonetic_alphabet = phonetic_alphabet;
        this.activity_type_meta = activity_type_meta;
        this.rich_text = rich_text;
        this.shadowing = shadowing;
    }

    /**
     * Hands over every field plus the unknown bytes; the nested message is shared by reference,
     * not cloned.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.audio_id = this.audio_id;
        builder.phonetic_alphabet = this.phonetic_alphabet;
        builder.activity_type_meta = this.activity_type_meta;
        builder.rich_text = this.rich_text;
        builder.shadowing = this.shadowing;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof WordPronoun)) {
            return false;
        }
        WordPronoun wordPronoun = (WordPronoun) obj;
        // Unknown bytes are compared first, so two messages with identical known fields but
        // different leftover data are unequal.
        if (((((!unknownFields().equals(wordPronoun.unknownFields()) || !Internal.equals(this.audio_id, wordPronoun.audio_id)) || !Internal.equals(this.phonetic_alphabet, wordPronoun.phonetic_alphabet)) || !Internal.equals(this.activity_type_meta, wordPronoun.activity_type_meta)) || !Internal.equals(this.rich_text, wordPronoun.rich_text)) || !Internal.equals(this.shadowing, wordPronoun.shadowing)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Serves the cached value when it is non-zero; a computed hash of exactly 0 is never
        // treated as cached.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int hashCode;
        // The fold follows this class's field order, in which activity_type_meta comes before
        // rich_text. Example: with unknown-field hash u, audio_id hash a and every other field
        // null, the result is (u * 37 + a) * 37^4.
        int hashCode2 = (unknownFields().hashCode() * 37) + (this.audio_id != null ? this.audio_id.hashCode() : 0);
        if (this.phonetic_alphabet != null) {
            hashCode = this.phonetic_alphabet.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode = (hashCode2 * 37) + hashCode;
        if (this.activity_type_meta != null) {
            hashCode2 = this.activity_type_meta.hashCode();
        } else {
            hashCode2 = 0;
        }
        hashCode2 = (hashCode * 37) + hashCode2;
        if (this.rich_text != null) {
            hashCode = this.rich_text.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode = (hashCode2 * 37) + hashCode;
        // i is known to be 0 here, which stands in for the hash of a null shadowing.
        if (this.shadowing != null) {
            i = this.shadowing.hashCode();
        }
        hashCode = i + (hashCode * 37);
        this.hashCode = hashCode;
        return hashCode;
    }

    public String toString() {
        // Fields that are null are left out rather than printed as null.
        StringBuilder stringBuilder = new StringBuilder();
        if (this.audio_id != null) {
            stringBuilder.append(", audio_id=");
            stringBuilder.append(this.audio_id);
        }
        if (this.phonetic_alphabet != null) {
            stringBuilder.append(", phonetic_alphabet=");
            stringBuilder.append(this.phonetic_alphabet);
        }
        if (this.activity_type_meta != null) {
            stringBuilder.append(", activity_type_meta=");
            stringBuilder.append(this.activity_type_meta);
        }
        if (this.rich_text != null) {
            stringBuilder.append(", rich_text=");
            stringBuilder.append(this.rich_text);
        }
        if (this.shadowing != null) {
            stringBuilder.append(", shadowing=");
            stringBuilder.append(this.shadowing);
        }
        // Replaces the first ", " with the type name; when nothing was appended the buffer is
        // empty and this yields "WordPronoun{}".
        return stringBuilder.replace(0, 2, "WordPronoun{").append('}').toString();
    }

    /**
     * Adapter used for encoding, decoding, sizing and redaction, as a length-delimited message.
     */
    private static final class WordPronounAdapter extends ProtoAdapter<WordPronoun> {
        public WordPronounAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, WordPronoun.class);
        }

        public int encodedSize(WordPronoun value) {
            // Adds each field's tagged size and the raw unknown bytes; null fields add 0, just as
            // encode skips them.
            return ((((ProtoAdapter.STRING.encodedSizeWithTag(1, value.audio_id) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.phonetic_alphabet)) + ActivityTypeMeta.ADAPTER.encodedSizeWithTag(3, value.activity_type_meta)) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.rich_text)) + ProtoAdapter.BOOL.encodedSizeWithTag(5, value.shadowing)) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, WordPronoun value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.audio_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.phonetic_alphabet);
            ActivityTypeMeta.ADAPTER.encodeWithTag(writer, 3, value.activity_type_meta);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.rich_text);
            ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.shadowing);
            // Appends the unknown bytes last, so data from tags this class does not know is
            // written back unchanged.
            writer.writeBytes(value.unknownFields());
        }

        public WordPronoun decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token returned here closes this message's scope at
            // endMessageAndGetUnknownFields.
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                // -1 marks the end of this message's bytes; any unknown fields gathered so far are
                // attached before build().
                if (nextTag == -1) {
                    builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                    return builder.build();
                }
                switch (nextTag) {
                    case 1:
                        builder.audio_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.phonetic_alphabet(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        // A later tag 3 replaces an earlier nested message outright rather than
                        // merging with it.
                        builder.activity_type_meta(ActivityTypeMeta.ADAPTER.decode(reader));
                        break;
                    case 4:
                        builder.rich_text(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.shadowing(ProtoAdapter.BOOL.decode(reader));
                        break;
                    default:
                        // Tags outside 1 to 5 are kept by the reader and surface as unknown fields
                        // at the end.
                        reader.readUnknownField(nextTag);
                        break;
                }
            }
        }

        /**
         * Only the nested message is passed through its adapter's redact; the strings and the
         * boolean are copied as they are, and the unknown fields are cleared.
         */
        public WordPronoun redact(WordPronoun value) {
            Builder builder = value.newBuilder();
            if (builder.activity_type_meta != null) {
                builder.activity_type_meta = ActivityTypeMeta.ADAPTER.redact(builder.activity_type_meta);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Setters return this for chaining, and nothing is validated before build().
     */
    public static final class Builder extends Message.Builder<WordPronoun, Builder> {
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

        public Builder activity_type_meta(ActivityTypeMeta activity_type_meta) {
            this.activity_type_meta = activity_type_meta;
            return this;
        }

        public Builder rich_text(String rich_text) {
            this.rich_text = rich_text;
            return this;
        }

        public Builder shadowing(Boolean shadowing) {
            this.shadowing = shadowing;
            return this;
        }

        public WordPronoun build() {
            // Attaches any unknown bytes collected through addUnknownFields, so a decoded or
            // copied message keeps them.
            return new WordPronoun(this.audio_id, this.phonetic_alphabet, this.activity_type_meta, this.rich_text, this.shadowing, super.buildUnknownFields());
        }
    }
}
