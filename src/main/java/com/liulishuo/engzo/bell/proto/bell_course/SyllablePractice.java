/*
 * Holds one syllable-practice item as an immutable Wire protobuf message: an audio id, a phonetic
 * string, a nested ActivityTypeMeta, and a shadowing flag. Values flow from the Builder's setters
 * into build(), which passes them, together with any unknown fields it has buffered, to the full
 * constructor. The private adapter writes the four fields in tag order and reads them back into a
 * fresh Builder. Redacting keeps the strings and the flag, but runs the nested meta through its
 * own redaction and drops unknown fields.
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

//音节练习
public final class SyllablePractice extends AndroidMessage<SyllablePractice, SyllablePractice.Builder> {
  /**
   * CREATOR below uses this adapter to turn the message into a Parcel and back, so parceling
   * produces the same bytes as protobuf encoding.
   */
  public static final ProtoAdapter<SyllablePractice> ADAPTER = new SyllablePracticeAdapter();

  public static final Parcelable.Creator<SyllablePractice> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * These defaults are never assigned by the constructors or by decode; a field that was not sent
   * stays null, not "" or false.
   */
  public static final String DEFAULT_AUDIO_ID = "";

  public static final String DEFAULT_PHONETIC_ALPHABET = "";

  public static final Boolean DEFAULT_SHADOWING = false;

  private static final long serialVersionUID = 0L;

  //音频Id
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String audio_id;

  //音标
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String phonetic_alphabet;

  /**
   * The meta is a nested message, stored as a reference rather than copied, so it is shared with
   * the Builder that built this message.
   */
  @WireField(
      tag = 3,
      adapter = "com.liulishuo.engzo.bell.proto.bell_course.ActivityTypeMeta#ADAPTER"
  )
  public final ActivityTypeMeta activity_type_meta;

  //是否是跟读
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean shadowing;

  public SyllablePractice(String audio_id, String phonetic_alphabet,
      ActivityTypeMeta activity_type_meta, Boolean shadowing) {
    // An empty ByteString means the message carries no unknown tags.
    this(audio_id, phonetic_alphabet, activity_type_meta, shadowing, ByteString.EMPTY);
  }

  public SyllablePractice(String audio_id, String phonetic_alphabet,
      ActivityTypeMeta activity_type_meta, Boolean shadowing, ByteString unknownFields) {
    // The superclass stores the adapter and the unknown bytes, and encode and equals later use
    // them.
    super(ADAPTER, unknownFields);
    this.audio_id = audio_id;
    this.phonetic_alphabet = phonetic_alphabet;
    this.activity_type_meta = activity_type_meta;
    this.shadowing = shadowing;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.audio_id = audio_id;
    builder.phonetic_alphabet = phonetic_alphabet;
    // The meta reference is shared, and because messages are immutable, sharing it is harmless.
    builder.activity_type_meta = activity_type_meta;
    builder.shadowing = shadowing;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SyllablePractice)) return false;
    SyllablePractice o = (SyllablePractice) other;
    // The message is compared field by field; Internal.equals treats two nulls as equal, and
    // unknown fields must match too.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(audio_id, o.audio_id)
        && Internal.equals(phonetic_alphabet, o.phonetic_alphabet)
        && Internal.equals(activity_type_meta, o.activity_type_meta)
        && Internal.equals(shadowing, o.shadowing);
  }

  @Override
  public int hashCode() {
    // hashCode is inherited and starts at 0; once a non-zero result is computed, it is cached and
    // the fields are not read again.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each present field is folded in as result * 37 + field hash, and a null field adds 0; for
      // example, a running 2 with shadowing true (Boolean hash 1231) becomes 2 * 37 + 1231 = 1305.
      result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
      result = result * 37 + (phonetic_alphabet != null ? phonetic_alphabet.hashCode() : 0);
      result = result * 37 + (activity_type_meta != null ? activity_type_meta.hashCode() : 0);
      result = result * 37 + (shadowing != null ? shadowing.hashCode() : 0);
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
    if (shadowing != null) builder.append(", shadowing=").append(shadowing);
    // Every field that is present is prefixed with ", ", and replace(0, 2, ...) turns the first
    // separator into "SyllablePractice{"; when every field is null the empty builder still yields
    // "SyllablePractice{}".
    return builder.replace(0, 2, "SyllablePractice{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SyllablePractice, Builder> {
    public String audio_id;

    public String phonetic_alphabet;

    public ActivityTypeMeta activity_type_meta;

    public Boolean shadowing;

    /**
     * Every field starts as null; nothing is filled with the DEFAULT_ values.
     */
    public Builder() {
    }

    //音频Id
    public Builder audio_id(String audio_id) {
      this.audio_id = audio_id;
      return this;
    }

    //音标
    public Builder phonetic_alphabet(String phonetic_alphabet) {
      this.phonetic_alphabet = phonetic_alphabet;
      return this;
    }

    public Builder activity_type_meta(ActivityTypeMeta activity_type_meta) {
      this.activity_type_meta = activity_type_meta;
      return this;
    }

    //是否是跟读
    public Builder shadowing(Boolean shadowing) {
      this.shadowing = shadowing;
      return this;
    }

    @Override
    public SyllablePractice build() {
      // Calling build() more than once gives separate messages with the same values and the same
      // nested meta reference.
      return new SyllablePractice(audio_id, phonetic_alphabet, activity_type_meta, shadowing, super.buildUnknownFields());
    }
  }

  private static final class SyllablePracticeAdapter extends ProtoAdapter<SyllablePractice> {
    /**
     * LENGTH_DELIMITED marks this message as a length-prefixed value when it is nested inside
     * another message.
     */
    public SyllablePracticeAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, SyllablePractice.class);
    }

    @Override
    public int encodedSize(SyllablePractice value) {
      // Each encodedSizeWithTag returns 0 for a null field, and the sum has to match exactly what
      // encode writes, because an enclosing message uses this size as its length prefix.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.audio_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.phonetic_alphabet)
          + ActivityTypeMeta.ADAPTER.encodedSizeWithTag(3, value.activity_type_meta)
          + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.shadowing)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SyllablePractice value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.audio_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.phonetic_alphabet);
      // The nested meta is written with its own adapter under tag 3, so its bytes appear as one
      // length-delimited field inside this message.
      ActivityTypeMeta.ADAPTER.encodeWithTag(writer, 3, value.activity_type_meta);
      ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.shadowing);
      // Unknown fields go last, so tags this class does not read are kept when a decoded message
      // is encoded again.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SyllablePractice decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop runs until nextTag returns -1 at the end of the message; if a tag repeats, its
      // setter runs again and the last value wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            builder.audio_id(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 2: {
            builder.phonetic_alphabet(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 3: {
            // A repeated tag 3 replaces the earlier meta completely instead of merging the two.
            builder.activity_type_meta(ActivityTypeMeta.ADAPTER.decode(reader));
            break;
          }
          case 4: {
            builder.shadowing(ProtoAdapter.BOOL.decode(reader));
            break;
          }
          default: {
            // The bytes of any other tag are buffered by the reader rather than dropped, and come
            // back from endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      // The token from beginMessage must be passed back here to close this message's length scope
      // and collect the buffered unknown bytes.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SyllablePractice redact(SyllablePractice value) {
      Builder builder = value.newBuilder();
      // Only the nested meta is redacted, and the null check keeps a missing meta as null.
      if (builder.activity_type_meta != null) builder.activity_type_meta = ActivityTypeMeta.ADAPTER.redact(builder.activity_type_meta);
      // Unknown fields are dropped, since they cannot be redacted field by field.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
