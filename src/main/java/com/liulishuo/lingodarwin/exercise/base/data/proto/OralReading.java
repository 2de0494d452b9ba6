/*
 * Holds an oral reading exercise as an immutable protocol-buffer message of four optional strings,
 * and converts it to and from wire bytes. OralReadingAdapter writes audio_id, picture_id, text and
 * spoken_text under tags 1 to 4. It reads them back into a Builder, whose build() makes the
 * message; newBuilder copies a message into a Builder for editing. Tags it does not know are kept
 * as unknown fields, compared in equals and hashCode, and written after the known ones.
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
import okio.ByteString;
import java.io.IOException;

/**
 * An oral reading activity: the passage's text and spoken text, its audio (which also keys its
 * scorer) and an optional picture.
 */
public final class OralReading extends AndroidMessage<OralReading, OralReading.Builder> {
  /**
   * The single adapter every instance hands to its superclass; CREATOR and the decoder both go
   * through it.
   */
  public static final ProtoAdapter<OralReading> ADAPTER = new OralReadingAdapter();

  /**
   * Lets Android rebuild an OralReading from a Parcel by decoding it through ADAPTER.
   */
  public static final Parcelable.Creator<OralReading> CREATOR = AndroidMessage.newCreator(ADAPTER);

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
  public final String picture_id;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String text;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String spoken_text;

  public OralReading(String audio_id, String picture_id, String text, String spoken_text) {
    this(audio_id, picture_id, text, spoken_text, ByteString.EMPTY);
  }

  /**
   * The trailing ByteString holds fields read under tags other than 1 to 4; the four-argument
   * constructor passes ByteString.EMPTY.
   */
  public OralReading(String audio_id, String picture_id, String text, String spoken_text, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.audio_id = audio_id;
    this.picture_id = picture_id;
    this.text = text;
    this.spoken_text = spoken_text;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.audio_id = audio_id;
    builder.picture_id = picture_id;
    builder.text = text;
    builder.spoken_text = spoken_text;
    // Unknown fields move into the builder too, so rebuilding an unedited message gives one equal
    // to this.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof OralReading)) return false;
    OralReading o = (OralReading) other;
    // All four strings may be null and are compared null-safely; unknown fields count as well, so
    // extra tags alone make two readings unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(audio_id, o.audio_id)
        && Internal.equals(picture_id, o.picture_id)
        && Internal.equals(text, o.text)
        && Internal.equals(spoken_text, o.spoken_text);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the field inherited from Message, with 0 meaning not yet computed, so
    // a real hash of 0 is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
      result = result * 37 + (picture_id != null ? picture_id.hashCode() : 0);
      result = result * 37 + (text != null ? text.hashCode() : 0);
      // Each string adds result * 37 + its hash, a null adding 0; from unknown-field hash h with
      // all four strings null the result is 37 * 37 * 37 * 37 * h.
      result = result * 37 + (spoken_text != null ? spoken_text.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (audio_id != null) builder.append(", audio_id=").append(audio_id);
    if (picture_id != null) builder.append(", picture_id=").append(picture_id);
    if (text != null) builder.append(", text=").append(text);
    if (spoken_text != null) builder.append(", spoken_text=").append(spoken_text);
    // The first present field's leading ", " becomes the prefix: text "hi" alone gives
    // "OralReading{text=hi}", and no fields give "OralReading{}".
    return builder.replace(0, 2, "OralReading{").append('}').toString();
  }

  private static final class OralReadingAdapter extends ProtoAdapter<OralReading> {
    OralReadingAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, OralReading.class);
    }

    @Override
    public int encodedSize(OralReading value) {
      // The sum of each present field's tagged size plus the raw unknown bytes; it has to agree
      // with what encode writes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.audio_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.picture_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.text)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.spoken_text)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, OralReading value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.audio_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.picture_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.text);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.spoken_text);
      // Unknown fields go last, after tags 1 to 4, as the bytes they were read as.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public OralReading decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag gives -1 at the end of this message; a tag seen twice leaves the later string in
      // the builder.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.audio_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.picture_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.text(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.spoken_text(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognised tags are read and collected by the reader until
            // endMessageAndGetUnknownFields passes them to the builder.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public OralReading redact(OralReading value) {
      // Only unknown fields are dropped; the four declared strings stay as they are.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<OralReading, Builder> {
    public String audio_id;

    public String picture_id;

    public String text;

    public String spoken_text;

    /**
     * Every field starts null, so any tag missing from the bytes stays null in the built reading.
     */
    public Builder() {
    }

    public Builder audio_id(String audio_id) {
      this.audio_id = audio_id;
      return this;
    }

    public Builder picture_id(String picture_id) {
      this.picture_id = picture_id;
      return this;
    }

    public Builder text(String text) {
      this.text = text;
      return this;
    }

    public Builder spoken_text(String spoken_text) {
      this.spoken_text = spoken_text;
      return this;
    }

    @Override
    public OralReading build() {
      // buildUnknownFields returns what addUnknownFields gathered, so a decoded reading keeps its
      // unknown tags.
      return new OralReading(audio_id, picture_id, text, spoken_text, super.buildUnknownFields());
    }
  }
}
