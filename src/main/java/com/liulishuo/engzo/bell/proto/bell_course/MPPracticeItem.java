/*
 * Defines an immutable Wire protobuf message with three optional string fields, a Builder for
 * assembling it, and the adapter that writes the fields in tag order 1 to 3 and reads them back.
 * Decoding fills a Builder field by field and then builds the message, and newBuilder reverses
 * that for edits. Bytes under tags this class does not know are kept as unknownFields, count
 * toward equality and hashing, and are written back after the known fields. Parcelable support
 * goes through the same ADAPTER.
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

public final class MPPracticeItem extends AndroidMessage<MPPracticeItem, MPPracticeItem.Builder> {
  public static final ProtoAdapter<MPPracticeItem> ADAPTER = new ProtoAdapter_MPPracticeItem();

  private static final long serialVersionUID = 0L;

  /**
   * CREATOR depends on ADAPTER already being set, so the order of these two declarations matters.
   */
  public static final Parcelable.Creator<MPPracticeItem> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * These default constants are not applied by the constructor or the decoder, so a string whose
   * tag is missing stays null.
   */
  public static final String DEFAULT_AUDIO_ID = "";

  public static final String DEFAULT_PHONETIC_ALPHABET = "";

  public static final String DEFAULT_RICH_TEXT = "";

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

  public MPPracticeItem(String audio_id, String phonetic_alphabet, String rich_text) {
    this(audio_id, phonetic_alphabet, rich_text, ByteString.EMPTY);
  }

  public MPPracticeItem(String audio_id, String phonetic_alphabet, String rich_text,
      ByteString unknownFields) {
    // The strings are stored as given, and null means the field is absent; the adapter then
    // neither counts nor writes it.
    super(ADAPTER, unknownFields);
    this.audio_id = audio_id;
    this.phonetic_alphabet = phonetic_alphabet;
    this.rich_text = rich_text;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.audio_id = audio_id;
    builder.phonetic_alphabet = phonetic_alphabet;
    builder.rich_text = rich_text;
    // Carrying the unknown bytes into the builder lets a decode-edit-encode round trip keep fields
    // this class does not model.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MPPracticeItem)) return false;
    MPPracticeItem o = (MPPracticeItem) other;
    // Unknown fields are compared first, so messages with equal strings but different unknown
    // bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(audio_id, o.audio_id)
        && Internal.equals(phonetic_alphabet, o.phonetic_alphabet)
        && Internal.equals(rich_text, o.rich_text);
  }

  @Override
  public int hashCode() {
    // The cached value 0 doubles as "not computed", so a message whose hash works out to 0
    // recomputes it each time; the result does not change because the fields are final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
      result = result * 37 + (phonetic_alphabet != null ? phonetic_alphabet.hashCode() : 0);
      result = result * 37 + (rich_text != null ? rich_text.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (audio_id != null) builder.append(", audio_id=").append(audio_id);
    if (phonetic_alphabet != null) builder.append(", phonetic_alphabet=").append(phonetic_alphabet);
    if (rich_text != null) builder.append(", rich_text=").append(rich_text);
    // For example, with only rich_text set to "x", the builder holds ", rich_text=x", and
    // replacing its first two characters gives "MPPracticeItem{rich_text=x}".
    return builder.replace(0, 2, "MPPracticeItem{").append('}').toString();
  }

  private static final class ProtoAdapter_MPPracticeItem extends ProtoAdapter<MPPracticeItem> {
    ProtoAdapter_MPPracticeItem() {
      super(FieldEncoding.LENGTH_DELIMITED, MPPracticeItem.class);
    }

    @Override
    public int encodedSize(MPPracticeItem value) {
      // This must match encode exactly. For example, phonetic_alphabet "abc" costs 1 key byte + 1
      // length byte + 3 bytes = 5, and a null field costs 0.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.audio_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.phonetic_alphabet)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.rich_text)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MPPracticeItem value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.audio_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.phonetic_alphabet);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.rich_text);
      // Unknown bytes follow the three known fields, so re-encoding a decoded message can place
      // fields in a different order from the input.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MPPracticeItem decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop runs until nextTag returns -1 at the end of this message.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag overwrites the earlier value, so the last occurrence is the one kept.
          case 1: builder.audio_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.phonetic_alphabet(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.rich_text(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognized tags are skipped here but collected by the reader, then attached
            // through endMessageAndGetUnknownFields using the token from beginMessage.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public MPPracticeItem redact(MPPracticeItem value) {
      // This message has no nested messages, so redaction only drops the unknown bytes; all three
      // strings survive unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<MPPracticeItem, Builder> {
    public String audio_id;

    public String phonetic_alphabet;

    public String rich_text;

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

    public Builder rich_text(String rich_text) {
      this.rich_text = rich_text;
      return this;
    }

    @Override
    public MPPracticeItem build() {
      // buildUnknownFields returns whatever unknown bytes have been added to the builder, and no
      // field is required, so an empty builder produces an item with all fields null.
      return new MPPracticeItem(audio_id, phonetic_alphabet, rich_text, super.buildUnknownFields());
    }
  }
}
