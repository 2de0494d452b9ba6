/*
 * Immutable Wire protobuf message holding four optional string fields under tags 1 to 4. Instances
 * come from the public constructors, from Builder.build or from ADAPTER.decode, and newBuilder
 * copies every field and the unknown bytes back into a Builder so that an edited copy can be
 * built. ProtoAdapter_ReadAfter writes the known tags in order and then any unknown bytes. Its
 * decode fills a Builder, so tags this class does not recognise survive a decode followed by a
 * re-encode. CREATOR is built from ADAPTER, so parceling uses the same field layout.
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

public final class ReadAfter extends AndroidMessage<ReadAfter, ReadAfter.Builder> {
  public static final ProtoAdapter<ReadAfter> ADAPTER = new ProtoAdapter_ReadAfter();

  public static final Parcelable.Creator<ReadAfter> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_AUDIO_ID = "";

  public static final String DEFAULT_TEXT = "";

  public static final String DEFAULT_PICTURE_ID = "";

  public static final String DEFAULT_SPOKEN_TEXT = "";

  /**
   * 跟读音频Id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String audio_id;

  /**
   * 跟读文字
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String text;

  /**
   * 跟读图片Id
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String picture_id;

  /**
   * Tag 4 must match case 4 in decode and the tag-4 calls in encodedSize and encode; changing one
   * without the others breaks round trips.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String spoken_text;

  /**
   * Use the five-argument form when unknown bytes from a decode have to be kept.
   */
  public ReadAfter(String audio_id, String text, String picture_id, String spoken_text) {
    this(audio_id, text, picture_id, spoken_text, ByteString.EMPTY);
  }

  public ReadAfter(String audio_id, String text, String picture_id, String spoken_text,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.audio_id = audio_id;
    this.text = text;
    this.picture_id = picture_id;
    this.spoken_text = spoken_text;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.audio_id = audio_id;
    builder.text = text;
    builder.picture_id = picture_id;
    builder.spoken_text = spoken_text;
    // Carrying unknownFields over means a message edited through its builder still re-encodes tags
    // this class does not know.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ReadAfter)) return false;
    ReadAfter o = (ReadAfter) other;
    // Unknown bytes take part in equality, so two messages with the same four strings but
    // different unrecognised tags are not equal; Internal.equals lets two null fields compare
    // equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(audio_id, o.audio_id)
        && Internal.equals(text, o.text)
        && Internal.equals(picture_id, o.picture_id)
        && Internal.equals(spoken_text, o.spoken_text);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed. Each
    // null field adds 0 before the next multiply by 37. A message whose hash really is 0 is
    // recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
      result = result * 37 + (text != null ? text.hashCode() : 0);
      result = result * 37 + (picture_id != null ? picture_id.hashCode() : 0);
      result = result * 37 + (spoken_text != null ? spoken_text.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (audio_id != null) builder.append(", audio_id=").append(audio_id);
    if (text != null) builder.append(", text=").append(text);
    if (picture_id != null) builder.append(", picture_id=").append(picture_id);
    if (spoken_text != null) builder.append(", spoken_text=").append(spoken_text);
    // Every appended part starts with ", ", so replacing the first two characters turns the
    // leading separator into the prefix. With only text = "hi" set, ", text=hi" becomes
    // "ReadAfter{text=hi}", and with all fields null the empty builder becomes "ReadAfter{}".
    return builder.replace(0, 2, "ReadAfter{").append('}').toString();
  }

  /**
   * Fields start null and can be set in any order. build passes them as they are, together with
   * the unknown fields gathered by the base builder, so it never fills in the DEFAULT_ constants.
   */
  public static final class Builder extends Message.Builder<ReadAfter, Builder> {
    public String audio_id;

    public String text;

    public String picture_id;

    public String spoken_text;

    public Builder() {
    }

    /**
     * 跟读音频Id
     */
    public Builder audio_id(String audio_id) {
      this.audio_id = audio_id;
      return this;
    }

    /**
     * 跟读文字
     */
    public Builder text(String text) {
      this.text = text;
      return this;
    }

    /**
     * 跟读图片Id
     */
    public Builder picture_id(String picture_id) {
      this.picture_id = picture_id;
      return this;
    }

    public Builder spoken_text(String spoken_text) {
      this.spoken_text = spoken_text;
      return this;
    }

    @Override
    public ReadAfter build() {
      return new ReadAfter(audio_id, text, picture_id, spoken_text, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ReadAfter extends ProtoAdapter<ReadAfter> {
    ProtoAdapter_ReadAfter() {
      super(FieldEncoding.LENGTH_DELIMITED, ReadAfter.class);
    }

    @Override
    public int encodedSize(ReadAfter value) {
      // Must count exactly what encode writes, tag by tag plus the raw unknown bytes, because this
      // size serves as the length prefix when the message is nested inside another.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.audio_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.text)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.picture_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.spoken_text)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ReadAfter value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.audio_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.text);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.picture_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.spoken_text);
      // Unknown bytes go last, after the known tags, in the form they were read.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ReadAfter decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be passed to endMessageAndGetUnknownFields after the
      // loop, which ends when nextTag returns -1 at the end of this message.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag calls the setter again, so the last value read wins.
          case 1: builder.audio_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.text(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.picture_id(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.spoken_text(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Tags outside 1 to 4 are still read so the reader stays in step, and they end up in
            // the unknown bytes collected after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public ReadAfter redact(ReadAfter value) {
      // Redaction only drops unknown fields; the four strings are kept unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
