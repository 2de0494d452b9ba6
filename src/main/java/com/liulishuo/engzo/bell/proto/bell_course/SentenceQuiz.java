/*
 * Holds one quiz item as a protocol buffer message with three optional fields: an audio id string,
 * a nested ActivityTypeMeta message and a rich text string. Anything the parser does not recognise
 * is kept as raw bytes. Messages are assembled through Builder or the constructors and turned back
 * into a Builder by newBuilder. The private adapter, published as ADAPTER and reused by CREATOR
 * for Android parcels, reads wire data tag by tag into a Builder and writes tags 1 to 3 in order,
 * then appends the kept unknown bytes, so those bytes survive a decode–encode round trip.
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

public final class SentenceQuiz extends AndroidMessage<SentenceQuiz, SentenceQuiz.Builder> {
  /**
   * ADAPTER must be declared above CREATOR, because static fields are set in order and CREATOR
   * reads ADAPTER at that moment; if the order were swapped it would capture null.
   */
  public static final ProtoAdapter<SentenceQuiz> ADAPTER = new ProtoAdapter_SentenceQuiz();

  public static final Parcelable.Creator<SentenceQuiz> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Nothing in this class applies these defaults: a field absent from the wire stays null.
   */
  public static final String DEFAULT_AUDIO_ID = "";

  public static final String DEFAULT_RICH_TEXT = "";

  /**
   * The tag number is what goes on the wire, so changing it breaks reading of data already encoded
   * with the old number.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String audio_id;

  @WireField(
      tag = 2,
      adapter = "com.liulishuo.engzo.bell.proto.bell_course.ActivityTypeMeta#ADAPTER"
  )
  public final ActivityTypeMeta activity_type_meta;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String rich_text;

  public SentenceQuiz(String audio_id, ActivityTypeMeta activity_type_meta, String rich_text) {
    // Used when there are no unrecognised bytes to carry.
    this(audio_id, activity_type_meta, rich_text, ByteString.EMPTY);
  }

  public SentenceQuiz(String audio_id, ActivityTypeMeta activity_type_meta, String rich_text,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.audio_id = audio_id;
    this.activity_type_meta = activity_type_meta;
    this.rich_text = rich_text;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.audio_id = audio_id;
    builder.activity_type_meta = activity_type_meta;
    builder.rich_text = rich_text;
    // Copying the unknown bytes lets a message edited and rebuilt through the Builder still write
    // out fields this class does not know.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SentenceQuiz)) return false;
    SentenceQuiz o = (SentenceQuiz) other;
    // Unknown bytes take part in equality, so two messages with identical known fields are unequal
    // if only one carries extra unrecognised fields.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(audio_id, o.audio_id)
        && Internal.equals(activity_type_meta, o.activity_type_meta)
        && Internal.equals(rich_text, o.rich_text);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning "not yet computed"; this
    // is sound because every field is final, and a message whose real hash is 0 simply recomputes
    // each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
      result = result * 37 + (activity_type_meta != null ? activity_type_meta.hashCode() : 0);
      result = result * 37 + (rich_text != null ? rich_text.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (audio_id != null) builder.append(", audio_id=").append(audio_id);
    if (activity_type_meta != null) builder.append(", activity_type_meta=").append(activity_type_meta);
    if (rich_text != null) builder.append(", rich_text=").append(rich_text);
    // Each part starts with ", ", and replace swaps the first two characters for the header:
    // audio_id "a" alone gives "SentenceQuiz{audio_id=a}", and with every field null the empty
    // buffer becomes "SentenceQuiz{}".
    return builder.replace(0, 2, "SentenceQuiz{").append('}').toString();
  }

  /**
   * Setters do no checking, so any field may be left null and the built message treats it as
   * absent.
   */
  public static final class Builder extends Message.Builder<SentenceQuiz, Builder> {
    public String audio_id;

    public ActivityTypeMeta activity_type_meta;

    public String rich_text;

    public Builder() {
    }

    public Builder audio_id(String audio_id) {
      this.audio_id = audio_id;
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

    @Override
    public SentenceQuiz build() {
      return new SentenceQuiz(audio_id, activity_type_meta, rich_text, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SentenceQuiz extends ProtoAdapter<SentenceQuiz> {
    ProtoAdapter_SentenceQuiz() {
      super(FieldEncoding.LENGTH_DELIMITED, SentenceQuiz.class);
    }

    @Override
    public int encodedSize(SentenceQuiz value) {
      // This sum must match exactly what encode writes, since the enclosing writer uses it for the
      // length prefix; Wire's encodedSizeWithTag counts a null value as 0 bytes, matching
      // encodeWithTag, which writes nothing for null.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.audio_id)
          + ActivityTypeMeta.ADAPTER.encodedSizeWithTag(2, value.activity_type_meta)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.rich_text)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SentenceQuiz value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.audio_id);
      ActivityTypeMeta.ADAPTER.encodeWithTag(writer, 2, value.activity_type_meta);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.rich_text);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SentenceQuiz decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once the bytes of this message are used up.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A singular tag seen twice is not merged: the later value replaces the earlier one
          // through the setter.
          case 1: builder.audio_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.activity_type_meta(ActivityTypeMeta.ADAPTER.decode(reader)); break;
          case 3: builder.rich_text(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // The skipped field is buffered by the reader and returned by
            // endMessageAndGetUnknownFields below.
            reader.readUnknownField(tag);
          }
        }
      }
      // The token from beginMessage must be handed back here to close the same nesting level it
      // opened.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SentenceQuiz redact(SentenceQuiz value) {
      // The nested meta is redacted by its own adapter, the two strings pass through unchanged,
      // and every unknown byte is dropped.
      Builder builder = value.newBuilder();
      if (builder.activity_type_meta != null) builder.activity_type_meta = ActivityTypeMeta.ADAPTER.redact(builder.activity_type_meta);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
