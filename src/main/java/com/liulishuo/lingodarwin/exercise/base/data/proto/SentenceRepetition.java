/*
 * Defines an immutable protobuf message with four optional strings (tags 1 to 4: audio_id,
 * picture_id, spoken_text, text), a Builder and a Wire adapter. The adapter's decode fills a
 * Builder field by field and calls build(), and newBuilder() copies a message back into a builder
 * for edits. ADAPTER also backs the Parcelable CREATOR, so parceling reuses the wire encoding.
 * Unrecognized tags are kept as unknown fields and written back on encode.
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

public final class SentenceRepetition extends AndroidMessage<SentenceRepetition, SentenceRepetition.Builder> {
  public static final ProtoAdapter<SentenceRepetition> ADAPTER = new ProtoAdapter_SentenceRepetition();

  public static final Parcelable.Creator<SentenceRepetition> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * None of the DEFAULT_ constants is applied by the constructor or decoder, so a field missing
   * from the input stays null.
   */
  public static final String DEFAULT_AUDIO_ID = "";

  public static final String DEFAULT_PICTURE_ID = "";

  public static final String DEFAULT_SPOKEN_TEXT = "";

  public static final String DEFAULT_TEXT = "";

  /**
   * audio's id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String audio_id;

  /**
   * image's id
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String picture_id;

  /**
   * spoken text
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String spoken_text;

  /**
   * Tag 4 is also hard-coded in the adapter's encodedSize, encode and decode, so changing the
   * number here alone would break round trips.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String text;

  public SentenceRepetition(String audio_id, String picture_id, String spoken_text, String text) {
    this(audio_id, picture_id, spoken_text, text, ByteString.EMPTY);
  }

  /**
   * unknownFields are kept so bytes from tags this class does not know are written out again on
   * encode.
   */
  public SentenceRepetition(String audio_id, String picture_id, String spoken_text, String text, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.audio_id = audio_id;
    this.picture_id = picture_id;
    this.spoken_text = spoken_text;
    this.text = text;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.audio_id = audio_id;
    builder.picture_id = picture_id;
    builder.spoken_text = spoken_text;
    builder.text = text;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SentenceRepetition)) return false;
    SentenceRepetition o = (SentenceRepetition) other;
    // Unknown fields count toward equality; Internal.equals treats two nulls as equal, so messages
    // that both lack a field still match.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(audio_id, o.audio_id)
        && Internal.equals(picture_id, o.picture_id)
        && Internal.equals(spoken_text, o.spoken_text)
        && Internal.equals(text, o.text);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // Cached lazily in the inherited hashCode field, where 0 means not yet computed; each null
    // string adds 0 before the next multiply by 37.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
      result = result * 37 + (picture_id != null ? picture_id.hashCode() : 0);
      result = result * 37 + (spoken_text != null ? spoken_text.hashCode() : 0);
      result = result * 37 + (text != null ? text.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (audio_id != null) builder.append(", audio_id=").append(audio_id);
    if (picture_id != null) builder.append(", picture_id=").append(picture_id);
    if (spoken_text != null) builder.append(", spoken_text=").append(spoken_text);
    if (text != null) builder.append(", text=").append(text);
    // Only non-null fields are listed: with just text = "hi" the buffer is ", text=hi" and the
    // result is SentenceRepetition{text=hi}.
    return builder.replace(0, 2, "SentenceRepetition{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SentenceRepetition, Builder> {
    public String audio_id;

    public String picture_id;

    public String spoken_text;

    public String text;

    public Builder() {
    }

    /**
     * audio's id
     */
    public Builder audio_id(String audio_id) {
      this.audio_id = audio_id;
      return this;
    }

    /**
     * image's id
     */
    public Builder picture_id(String picture_id) {
      this.picture_id = picture_id;
      return this;
    }

    /**
     * spoken text
     */
    public Builder spoken_text(String spoken_text) {
      this.spoken_text = spoken_text;
      return this;
    }

    public Builder text(String text) {
      this.text = text;
      return this;
    }

    @Override
    public SentenceRepetition build() {
      // Strings are immutable, so changing the builder after build() does not affect the built
      // message.
      return new SentenceRepetition(audio_id, picture_id, spoken_text, text, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SentenceRepetition extends ProtoAdapter<SentenceRepetition> {
    ProtoAdapter_SentenceRepetition() {
      super(FieldEncoding.LENGTH_DELIMITED, SentenceRepetition.class);
    }

    @Override
    public int encodedSize(SentenceRepetition value) {
      // Null strings add 0, so a message with no fields set sizes to just its unknown fields; the
      // sum must equal what encode() writes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.audio_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.picture_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.spoken_text)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.text)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SentenceRepetition value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.audio_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.picture_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.spoken_text);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.text);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SentenceRepetition decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads until nextTag() returns -1 at the end of the message; a repeated tag replaces the
      // earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.audio_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.picture_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.spoken_text(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.text(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Attaches the unknown tags skipped since beginMessage(token) so they are encoded again
      // later.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SentenceRepetition redact(SentenceRepetition value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are removed; the four strings are copied through unchanged.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
