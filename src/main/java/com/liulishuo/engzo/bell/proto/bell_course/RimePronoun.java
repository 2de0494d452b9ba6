/*
 * Holds an immutable protobuf message with three optional fields and any unknown fields read off
 * the wire: an audio id string (tag 1), a phonetic alphabet string (tag 2) and a nested
 * ActivityTypeMeta message (tag 3). Instances are built through the nested Builder, which the
 * decoder also uses, and newBuilder copies a message back into a builder for editing. The private
 * adapter, exposed as ADAPTER, sizes, writes, reads and redacts instances. CREATOR is built from
 * that adapter, so Android parcels carry the same encoded bytes.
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

public final class RimePronoun extends AndroidMessage<RimePronoun, RimePronoun.Builder> {
  /**
   * Static fields initialize in textual order, so this must stay above CREATOR, which is built
   * from it; every constructor also hands it to the superclass.
   */
  public static final ProtoAdapter<RimePronoun> ADAPTER = new RimePronounAdapter();

  public static final Parcelable.Creator<RimePronoun> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The constructors never apply these defaults, so an unset field stays null rather than becoming
   * an empty string.
   */
  public static final String DEFAULT_AUDIO_ID = "";

  public static final String DEFAULT_PHONETIC_ALPHABET = "";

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

  /**
   * Shorthand for a message with no unknown fields. Any argument may be null, meaning the field is
   * absent and is skipped when encoding.
   */
  public RimePronoun(String audio_id, String phonetic_alphabet,
      ActivityTypeMeta activity_type_meta) {
    this(audio_id, phonetic_alphabet, activity_type_meta, ByteString.EMPTY);
  }

  public RimePronoun(String audio_id, String phonetic_alphabet,
      ActivityTypeMeta activity_type_meta, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.audio_id = audio_id;
    this.phonetic_alphabet = phonetic_alphabet;
    this.activity_type_meta = activity_type_meta;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.audio_id = audio_id;
    builder.phonetic_alphabet = phonetic_alphabet;
    builder.activity_type_meta = activity_type_meta;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RimePronoun)) return false;
    RimePronoun o = (RimePronoun) other;
    // Unknown fields take part in equality, so two messages with identical known fields but
    // different unread bytes are unequal. Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(audio_id, o.audio_id)
        && Internal.equals(phonetic_alphabet, o.phonetic_alphabet)
        && Internal.equals(activity_type_meta, o.activity_type_meta);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed, so a
    // hash that really is 0 is recomputed on every call. Each step multiplies by 37 before adding
    // the next field, and a null field adds 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
      result = result * 37 + (phonetic_alphabet != null ? phonetic_alphabet.hashCode() : 0);
      result = result * 37 + (activity_type_meta != null ? activity_type_meta.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (audio_id != null) builder.append(", audio_id=").append(audio_id);
    if (phonetic_alphabet != null) builder.append(", phonetic_alphabet=").append(phonetic_alphabet);
    if (activity_type_meta != null) builder.append(", activity_type_meta=").append(activity_type_meta);
    // Each present field was appended with a leading ", ", so replacing the first two characters
    // swaps that separator for the prefix. With every field null the builder is empty, replace
    // simply inserts the prefix, and the result is RimePronoun{}.
    return builder.replace(0, 2, "RimePronoun{").append('}').toString();
  }

  /**
   * Mutable staging for one message whose setters return this for chaining. build snapshots the
   * current values together with the unknown fields gathered through addUnknownFields.
   */
  public static final class Builder extends Message.Builder<RimePronoun, Builder> {
    public String audio_id;

    public String phonetic_alphabet;

    public ActivityTypeMeta activity_type_meta;

    public Builder() {
    }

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

    @Override
    public RimePronoun build() {
      return new RimePronoun(audio_id, phonetic_alphabet, activity_type_meta, super.buildUnknownFields());
    }
  }

  private static final class RimePronounAdapter extends ProtoAdapter<RimePronoun> {
    RimePronounAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, RimePronoun.class);
    }

    @Override
    public int encodedSize(RimePronoun value) {
      // Must match encode field for field, because this size becomes the length prefix when the
      // message is nested inside another. Unknown fields count at their raw byte length.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.audio_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.phonetic_alphabet)
          + ActivityTypeMeta.ADAPTER.encodedSizeWithTag(3, value.activity_type_meta)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RimePronoun value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.audio_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.phonetic_alphabet);
      ActivityTypeMeta.ADAPTER.encodeWithTag(writer, 3, value.activity_type_meta);
      // Unknown fields are appended after the known ones, byte for byte as they were decoded.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RimePronoun decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes. A repeated tag overwrites the
      // earlier value, tag 3 included, because the setter replaces rather than merges.
      // Unrecognized tags are stashed by readUnknownField and returned by
      // endMessageAndGetUnknownFields, so re-encoding keeps them.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.audio_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.phonetic_alphabet(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.activity_type_meta(ActivityTypeMeta.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public RimePronoun redact(RimePronoun value) {
      // Only the nested message and the unknown fields are changed; both strings pass through
      // unchanged.
      Builder builder = value.newBuilder();
      if (builder.activity_type_meta != null) builder.activity_type_meta = ActivityTypeMeta.ADAPTER.redact(builder.activity_type_meta);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
