/*
 * Holds one multiple-choice question as an immutable Wire protobuf message that can also be passed
 * through an Android Parcel. Its fields are narrative text, a picture id, a map from int32 keys to
 * Choice messages, tr_text and an audio id. Messages come from the constructors or from Builder.
 * The nested adapter turns messages into protobuf bytes and back, and its decode fills a Builder
 * before calling build. Tags 1 to 5 must match across encodedSize, encode and decode, and a new
 * field must also go into newBuilder, equals, hashCode and toString.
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
import java.util.Map;

import okio.ByteString;

public final class MultiChoiceQuestion2 extends AndroidMessage<MultiChoiceQuestion2, MultiChoiceQuestion2.Builder> {
  /**
   * ADAPTER must stay above CREATOR because static fields initialize in textual order; if they
   * were swapped, newCreator would receive a null adapter. Parcel reads and writes go through this
   * adapter's protobuf encoding.
   */
  public static final ProtoAdapter<MultiChoiceQuestion2> ADAPTER = new ProtoAdapter_MultiChoiceQuestion2();

  public static final Parcelable.Creator<MultiChoiceQuestion2> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_TEXT = "";

  public static final String DEFAULT_PICTURE_ID = "";

  public static final String DEFAULT_TR_TEXT = "";

  public static final String DEFAULT_AUDIO_ID = "";

  /**
   * 叙述性文字
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String text;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String picture_id;

  /**
   * Tag 3 is a protobuf map with int32 keys and Choice values. equals, hashCode and toString call
   * methods on it without a null check, so a built message needs a non-null map here.
   */
  @WireField(
      tag = 3,
      keyAdapter = "com.squareup.wire.ProtoAdapter#INT32",
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.Choice#ADAPTER"
  )
  public final Map<Integer, Choice> choice;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String tr_text;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String audio_id;

  public MultiChoiceQuestion2(String text, String picture_id, Map<Integer, Choice> choice,
      String tr_text, String audio_id) {
    this(text, picture_id, choice, tr_text, audio_id, ByteString.EMPTY);
  }

  /**
   * unknownFields holds the raw bytes of tags this class does not recognise, so encode can write
   * them back and newBuilder can carry them over; the shorter constructor passes ByteString.EMPTY.
   */
  public MultiChoiceQuestion2(String text, String picture_id, Map<Integer, Choice> choice,
      String tr_text, String audio_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.text = text;
    this.picture_id = picture_id;
    this.choice = Internal.immutableCopyOf("choice", choice);
    this.tr_text = tr_text;
    this.audio_id = audio_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.text = text;
    builder.picture_id = picture_id;
    // Internal.copyOf gives the builder its own mutable map, so edits made through the builder
    // leave this message's immutable map unchanged.
    builder.choice = Internal.copyOf(choice);
    builder.tr_text = tr_text;
    builder.audio_id = audio_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MultiChoiceQuestion2)) return false;
    MultiChoiceQuestion2 o = (MultiChoiceQuestion2) other;
    // Unknown fields take part in equality, so two messages with the same known fields but
    // different extra tags are unequal; the strings go through the null-tolerant Internal.equals.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(text, o.text)
        && Internal.equals(picture_id, o.picture_id)
        && choice.equals(o.choice)
        && Internal.equals(tr_text, o.tr_text)
        && Internal.equals(audio_id, o.audio_id);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed, so a
    // message whose hash really is 0 is recomputed on every call. Each step multiplies by 37 and
    // adds the next field's hash, counting a null string as 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (text != null ? text.hashCode() : 0);
      result = result * 37 + (picture_id != null ? picture_id.hashCode() : 0);
      result = result * 37 + choice.hashCode();
      result = result * 37 + (tr_text != null ? tr_text.hashCode() : 0);
      result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Every present field is prefixed with a comma and a space, and the final replace swaps the
    // first two characters for the class name and brace. With only text set to hi, the buffer ',
    // text=hi' becomes 'MultiChoiceQuestion2{text=hi}'. With nothing set, replace clamps its end
    // to the empty buffer and yields 'MultiChoiceQuestion2{}'.
    if (text != null) builder.append(", text=").append(text);
    if (picture_id != null) builder.append(", picture_id=").append(picture_id);
    if (!choice.isEmpty()) builder.append(", choice=").append(choice);
    if (tr_text != null) builder.append(", tr_text=").append(tr_text);
    if (audio_id != null) builder.append(", audio_id=").append(audio_id);
    return builder.replace(0, 2, "MultiChoiceQuestion2{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<MultiChoiceQuestion2, Builder> {
    public String text;

    public String picture_id;

    public Map<Integer, Choice> choice;

    public String tr_text;

    public String audio_id;

    public Builder() {
      // Starting with an empty mutable map lets decode call putAll without a null check, and it
      // lets build run when choice was never set.
      choice = Internal.newMutableMap();
    }

    /**
     * 叙述性文字
     */
    public Builder text(String text) {
      this.text = text;
      return this;
    }

    public Builder picture_id(String picture_id) {
      this.picture_id = picture_id;
      return this;
    }

    public Builder choice(Map<Integer, Choice> choice) {
      // The caller's map is stored as is, so the caller's later changes to it show up in this
      // builder until build copies it.
      Internal.checkElementsNotNull(choice);
      this.choice = choice;
      return this;
    }

    public Builder tr_text(String tr_text) {
      this.tr_text = tr_text;
      return this;
    }

    public Builder audio_id(String audio_id) {
      this.audio_id = audio_id;
      return this;
    }

    @Override
    public MultiChoiceQuestion2 build() {
      return new MultiChoiceQuestion2(text, picture_id, choice, tr_text, audio_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_MultiChoiceQuestion2 extends ProtoAdapter<MultiChoiceQuestion2> {
    /**
     * The map adapter is created once per message adapter. It writes each map entry as its own
     * tag-3 record holding an int32 key and a Choice value.
     */
    private final ProtoAdapter<Map<Integer, Choice>> choice = ProtoAdapter.newMapAdapter(ProtoAdapter.INT32, Choice.ADAPTER);

    ProtoAdapter_MultiChoiceQuestion2() {
      super(FieldEncoding.LENGTH_DELIMITED, MultiChoiceQuestion2.class);
    }

    @Override
    public int encodedSize(MultiChoiceQuestion2 value) {
      // This total must equal exactly what encode writes, unknown-field bytes included, because
      // that length becomes the prefix when this message is nested inside another.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.text)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.picture_id)
          + choice.encodedSizeWithTag(3, value.choice)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.tr_text)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.audio_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MultiChoiceQuestion2 value) throws IOException {
      // Fields are written in ascending tag order and the unknown bytes last; a null string writes
      // nothing.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.text);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.picture_id);
      choice.encodeWithTag(writer, 3, value.choice);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.tr_text);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.audio_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MultiChoiceQuestion2 decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. A repeated string tag overwrites the
      // earlier value. Each tag-3 record adds its entry through putAll, so a later entry with the
      // same key replaces an earlier one. Strings that are absent from the input stay null.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.text(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.picture_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.choice.putAll(choice.decode(reader)); break;
          case 4: builder.tr_text(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.audio_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Each unrecognised tag is consumed here and gathered by
            // endMessageAndGetUnknownFields, so it survives a decode and encode round trip.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public MultiChoiceQuestion2 redact(MultiChoiceQuestion2 value) {
      Builder builder = value.newBuilder();
      // Redaction runs each Choice value through Choice.ADAPTER and drops the unknown fields; the
      // string fields are copied unchanged.
      Internal.redactElements(builder.choice, Choice.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
