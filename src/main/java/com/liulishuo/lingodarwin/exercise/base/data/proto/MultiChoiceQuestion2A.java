/*
 * Holds a multiple-choice question that carries a reading passage, as an immutable Wire protobuf
 * message that can also be passed through an Android Parcel. Its fields are an audio id, narrative
 * text, a picture id, a map from int32 keys to Choice messages, tr_text and the passage. Its tags
 * are numbered differently from MultiChoiceQuestion2's: audio_id is 1 and text is 2. Bytes written
 * by one class therefore decode into the wrong fields of the other. Builder collects values, and
 * the nested adapter's decode fills a Builder and then calls build. Any new field has to be added
 * to every method that lists the fields.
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

public final class MultiChoiceQuestion2A extends AndroidMessage<MultiChoiceQuestion2A, MultiChoiceQuestion2A.Builder> {
  /**
   * ADAPTER is declared before CREATOR because static initializers run top to bottom; newCreator
   * must receive an adapter that already exists.
   */
  public static final ProtoAdapter<MultiChoiceQuestion2A> ADAPTER = new ProtoAdapter_MultiChoiceQuestion2A();

  public static final Parcelable.Creator<MultiChoiceQuestion2A> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_AUDIO_ID = "";

  public static final String DEFAULT_TEXT = "";

  public static final String DEFAULT_PICTURE_ID = "";

  public static final String DEFAULT_TR_TEXT = "";

  public static final String DEFAULT_PASSAGE = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String audio_id;

  /**
   * 叙述性文字
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String text;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String picture_id;

  /**
   * Tag 4 is the choice map: int32 keys with Choice values. The methods below use it without null
   * checks, so it must be non-null when the message is built.
   */
  @WireField(
      tag = 4,
      keyAdapter = "com.squareup.wire.ProtoAdapter#INT32",
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.Choice#ADAPTER"
  )
  public final Map<Integer, Choice> choice;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String tr_text;

  /**
   * 文章
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String passage;

  public MultiChoiceQuestion2A(String audio_id, String text, String picture_id,
      Map<Integer, Choice> choice, String tr_text, String passage) {
    this(audio_id, text, picture_id, choice, tr_text, passage, ByteString.EMPTY);
  }

  /**
   * The last argument holds tags this class does not recognise; encode writes them back unchanged,
   * and the six-argument constructor uses ByteString.EMPTY.
   */
  public MultiChoiceQuestion2A(String audio_id, String text, String picture_id,
      Map<Integer, Choice> choice, String tr_text, String passage, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.audio_id = audio_id;
    this.text = text;
    this.picture_id = picture_id;
    this.choice = Internal.immutableCopyOf("choice", choice);
    this.tr_text = tr_text;
    this.passage = passage;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.audio_id = audio_id;
    builder.text = text;
    builder.picture_id = picture_id;
    // Copying gives the builder a mutable map of its own, so changes made through the builder do
    // not reach the message's immutable map.
    builder.choice = Internal.copyOf(choice);
    builder.tr_text = tr_text;
    builder.passage = passage;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MultiChoiceQuestion2A)) return false;
    MultiChoiceQuestion2A o = (MultiChoiceQuestion2A) other;
    // Unknown fields are compared first, so messages that differ only in unrecognised tags are
    // unequal; the strings use Internal.equals, which accepts nulls.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(audio_id, o.audio_id)
        && Internal.equals(text, o.text)
        && Internal.equals(picture_id, o.picture_id)
        && choice.equals(o.choice)
        && Internal.equals(tr_text, o.tr_text)
        && Internal.equals(passage, o.passage);
  }

  @Override
  public int hashCode() {
    // A result of 0 means "not computed yet", so a genuinely zero hash is recomputed on every
    // call. The value is built as ((((((u*37+a)*37+t)*37+p)*37+c)*37+tr)*37+ps), where each letter
    // is a field's hash and a null string counts as 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
      result = result * 37 + (text != null ? text.hashCode() : 0);
      result = result * 37 + (picture_id != null ? picture_id.hashCode() : 0);
      result = result * 37 + choice.hashCode();
      result = result * 37 + (tr_text != null ? tr_text.hashCode() : 0);
      result = result * 37 + (passage != null ? passage.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each set field adds ", name=value", and the replace turns the leading ", " into the class
    // name and brace. With only passage set to P, the result is
    // 'MultiChoiceQuestion2A{passage=P}'; an empty choice map is left out.
    StringBuilder builder = new StringBuilder();
    if (audio_id != null) builder.append(", audio_id=").append(audio_id);
    if (text != null) builder.append(", text=").append(text);
    if (picture_id != null) builder.append(", picture_id=").append(picture_id);
    if (!choice.isEmpty()) builder.append(", choice=").append(choice);
    if (tr_text != null) builder.append(", tr_text=").append(tr_text);
    if (passage != null) builder.append(", passage=").append(passage);
    return builder.replace(0, 2, "MultiChoiceQuestion2A{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<MultiChoiceQuestion2A, Builder> {
    public String audio_id;

    public String text;

    public String picture_id;

    public Map<Integer, Choice> choice;

    public String tr_text;

    public String passage;

    public Builder() {
      // The builder starts with an empty mutable map, so decode can putAll into it and build works
      // even if choice is never set.
      choice = Internal.newMutableMap();
    }

    public Builder audio_id(String audio_id) {
      this.audio_id = audio_id;
      return this;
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
      // The caller's map replaces the builder's map by reference, so the caller's later edits are
      // seen until build makes the immutable copy.
      Internal.checkElementsNotNull(choice);
      this.choice = choice;
      return this;
    }

    public Builder tr_text(String tr_text) {
      this.tr_text = tr_text;
      return this;
    }

    /**
     * 文章
     */
    public Builder passage(String passage) {
      this.passage = passage;
      return this;
    }

    @Override
    public MultiChoiceQuestion2A build() {
      return new MultiChoiceQuestion2A(audio_id, text, picture_id, choice, tr_text, passage, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_MultiChoiceQuestion2A extends ProtoAdapter<MultiChoiceQuestion2A> {
    /**
     * This single map adapter encodes and decodes tag 4 as one record per entry, with an int32 key
     * and a Choice value.
     */
    private final ProtoAdapter<Map<Integer, Choice>> choice = ProtoAdapter.newMapAdapter(ProtoAdapter.INT32, Choice.ADAPTER);

    ProtoAdapter_MultiChoiceQuestion2A() {
      super(FieldEncoding.LENGTH_DELIMITED, MultiChoiceQuestion2A.class);
    }

    @Override
    public int encodedSize(MultiChoiceQuestion2A value) {
      // The sum must match what encode writes byte for byte, unknown fields included, because it
      // sets the length prefix when this message is nested.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.audio_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.text)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.picture_id)
          + choice.encodedSizeWithTag(4, value.choice)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.tr_text)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.passage)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MultiChoiceQuestion2A value) throws IOException {
      // Tags are written from 1 to 6 in order, followed by the stored unknown bytes; a null string
      // adds nothing to the output.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.audio_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.text);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.picture_id);
      choice.encodeWithTag(writer, 4, value.choice);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.tr_text);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.passage);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MultiChoiceQuestion2A decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop ends when nextTag returns -1. A later occurrence of a string tag wins. Tag-4
      // records are merged with putAll, so a repeated key keeps its last Choice. Strings missing
      // from the input stay null.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.audio_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.text(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.picture_id(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.choice.putAll(choice.decode(reader)); break;
          case 5: builder.tr_text(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.passage(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // An unrecognised tag is skipped here but recorded, and endMessageAndGetUnknownFields
            // hands it to the builder so that re-encoding keeps it.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public MultiChoiceQuestion2A redact(MultiChoiceQuestion2A value) {
      // Only the Choice values are redacted, through Choice.ADAPTER, and the unknown fields are
      // cleared; the audio id, texts, picture id and passage pass through unchanged.
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.choice, Choice.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
