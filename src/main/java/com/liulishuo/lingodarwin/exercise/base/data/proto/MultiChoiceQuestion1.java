/*
 * Holds a question message made of an audio key, a list of picture keys and an integer-keyed map
 * of Choice values, and converts it to and from the protobuf wire format. Messages are made
 * through the nested Builder, whose build call copies its list and map into immutable collections
 * on the message, while newBuilder goes the other way with mutable copies. The private adapter,
 * exposed as ADAPTER, writes tags 1 to 3 and then any unknown bytes, reads them back through a
 * fresh Builder, and also backs the Parcelable CREATOR.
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
import java.util.List;
import java.util.Map;

import okio.ByteString;

public final class MultiChoiceQuestion1 extends AndroidMessage<MultiChoiceQuestion1, MultiChoiceQuestion1.Builder> {
  /**
   * The one adapter used for encoding, decoding, redaction and parceling; it is declared before
   * CREATOR because static fields initialise in order and newCreator must receive a non-null
   * adapter.
   */
  public static final ProtoAdapter<MultiChoiceQuestion1> ADAPTER = new MultiChoiceQuestion1Adapter();

  public static final Parcelable.Creator<MultiChoiceQuestion1> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_AUDIO_ID = "";

  /**
   * <pre>
   * 题干音频keyID
   * </pre>
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String audio_id;

  /**
   * <pre>
   * 题干图片keyID
   * </pre>
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> picture_id;

  /**
   * <pre>
   * 答案选项keyID
   * </pre>
   */
  @WireField(
      tag = 3,
      keyAdapter = "com.squareup.wire.ProtoAdapter#INT32",
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.Choice#ADAPTER"
  )
  public final Map<Integer, Choice> choice;

  /**
   * For messages with no unrecognised fields; it delegates with an empty byte string.
   */
  public MultiChoiceQuestion1(String audio_id, List<String> picture_id,
      Map<Integer, Choice> choice) {
    this(audio_id, picture_id, choice, ByteString.EMPTY);
  }

  public MultiChoiceQuestion1(String audio_id, List<String> picture_id,
      Map<Integer, Choice> choice, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.audio_id = audio_id;
    // Immutable copies keep later edits to the caller's or a builder's collection from reaching
    // this message; a null list or map is rejected with the field name in the error.
    this.picture_id = Internal.immutableCopyOf("picture_id", picture_id);
    this.choice = Internal.immutableCopyOf("choice", choice);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.audio_id = audio_id;
    // Mutable copies let the builder be edited without touching this immutable message.
    builder.picture_id = Internal.copyOf(picture_id);
    builder.choice = Internal.copyOf(choice);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MultiChoiceQuestion1)) return false;
    MultiChoiceQuestion1 o = (MultiChoiceQuestion1) other;
    // Unknown fields take part in equality, so two messages that differ only in unrecognised tags
    // are not equal; Internal.equals lets audio_id be null on either side.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(audio_id, o.audio_id)
        && picture_id.equals(o.picture_id)
        && choice.equals(o.choice);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with zero meaning not yet computed, so a
    // hash that really is 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
      result = result * 37 + picture_id.hashCode();
      result = result * 37 + choice.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (audio_id != null) builder.append(", audio_id=").append(audio_id);
    if (!picture_id.isEmpty()) builder.append(", picture_id=").append(picture_id);
    if (!choice.isEmpty()) builder.append(", choice=").append(choice);
    // Each part starts with ", ", so the first two characters are swapped for the prefix: with
    // only audio_id "a" set, ", audio_id=a" becomes "MultiChoiceQuestion1{audio_id=a}", and with
    // nothing set the result is "MultiChoiceQuestion1{}".
    return builder.replace(0, 2, "MultiChoiceQuestion1{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<MultiChoiceQuestion1, Builder> {
    public String audio_id;

    public List<String> picture_id;

    public Map<Integer, Choice> choice;

    /**
     * The collections start empty and mutable so that decode can add to them directly.
     */
    public Builder() {
      picture_id = Internal.newMutableList();
      choice = Internal.newMutableMap();
    }

    /**
     * <pre>
     * 题干音频keyID
     * </pre>
     */
    public Builder audio_id(String audio_id) {
      this.audio_id = audio_id;
      return this;
    }

    /**
     * <pre>
     * 题干图片keyID
     * </pre>
     */
    public Builder picture_id(List<String> picture_id) {
      // Null elements are rejected, but the caller's list itself is kept until build copies it.
      Internal.checkElementsNotNull(picture_id);
      this.picture_id = picture_id;
      return this;
    }

    /**
     * <pre>
     * 答案选项keyID
     * </pre>
     */
    public Builder choice(Map<Integer, Choice> choice) {
      Internal.checkElementsNotNull(choice);
      this.choice = choice;
      return this;
    }

    @Override
    public MultiChoiceQuestion1 build() {
      return new MultiChoiceQuestion1(audio_id, picture_id, choice, super.buildUnknownFields());
    }
  }

  private static final class MultiChoiceQuestion1Adapter extends ProtoAdapter<MultiChoiceQuestion1> {
    /**
     * Map adapter built once per adapter instance; each map entry travels as its own tag-3 record
     * holding an INT32 key and a Choice value.
     */
    private final ProtoAdapter<Map<Integer, Choice>> choiceAdapter = ProtoAdapter.newMapAdapter(ProtoAdapter.INT32, Choice.ADAPTER);

    public MultiChoiceQuestion1Adapter() {
      super(FieldEncoding.LENGTH_DELIMITED, MultiChoiceQuestion1.class);
    }

    @Override
    public int encodedSize(MultiChoiceQuestion1 value) {
      // Must match encode byte for byte; a null audio_id adds nothing, and empty collections add
      // no bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.audio_id)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(2, value.picture_id)
          + choiceAdapter.encodedSizeWithTag(3, value.choice)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MultiChoiceQuestion1 value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.audio_id);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.picture_id);
      choiceAdapter.encodeWithTag(writer, 3, value.choice);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MultiChoiceQuestion1 decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once the current message ends.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.audio_id(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-2 record appends one string, so the order on the wire is preserved.
          case 2: builder.picture_id.add(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-3 record decodes to a one-entry map, and putAll merges it, so a repeated key
          // keeps the last value read.
          case 3: builder.choice.putAll(choiceAdapter.decode(reader)); break;
          default: {
            // Unrecognised tags are skipped here but kept by the reader, then attached at message
            // end so encode writes them back out.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public MultiChoiceQuestion1 redact(MultiChoiceQuestion1 value) {
      // The copy has its Choice values redacted through Choice.ADAPTER and its unknown fields
      // dropped, while audio_id and picture_id are left as they are.
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.choice, Choice.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
