/*
 * Holds a question message made of an audio key, stem text, a list of picture keys, an
 * integer-keyed map of Choice values and passage text, and converts it to and from the protobuf
 * wire format. Messages are made through the nested Builder, whose build call copies its list and
 * map into immutable collections on the message, while newBuilder goes the other way with mutable
 * copies. The private adapter, exposed as ADAPTER, writes tags 1 to 5 in order and then any
 * unknown bytes, reads them back in any order through a fresh Builder, and also backs the
 * Parcelable CREATOR.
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

public final class MultiChoiceQuestion1A extends AndroidMessage<MultiChoiceQuestion1A, MultiChoiceQuestion1A.Builder> {
  /**
   * The one adapter used for encoding, decoding, redaction and parceling; it is declared before
   * CREATOR because static fields initialise in order and newCreator must receive a non-null
   * adapter.
   */
  public static final ProtoAdapter<MultiChoiceQuestion1A> ADAPTER = new MultiChoiceQuestion1AAdapter();

  public static final Parcelable.Creator<MultiChoiceQuestion1A> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_AUDIO_ID = "";

  public static final String DEFAULT_TEXT = "";

  public static final String DEFAULT_PASSAGE = "";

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
   * 题干文字
   * </pre>
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String text;

  /**
   * <pre>
   * 题干图片keyID
   * </pre>
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> picture_id;

  /**
   * <pre>
   * 答案选项
   * </pre>
   */
  @WireField(
      tag = 4,
      keyAdapter = "com.squareup.wire.ProtoAdapter#INT32",
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.Choice#ADAPTER"
  )
  public final Map<Integer, Choice> choice;

  /**
   * <pre>
   * 段落文字
   * </pre>
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String passage;

  /**
   * For messages with no unrecognised fields; it delegates with an empty byte string.
   */
  public MultiChoiceQuestion1A(String audio_id, String text, List<String> picture_id,
      Map<Integer, Choice> choice, String passage) {
    this(audio_id, text, picture_id, choice, passage, ByteString.EMPTY);
  }

  public MultiChoiceQuestion1A(String audio_id, String text, List<String> picture_id,
      Map<Integer, Choice> choice, String passage, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.audio_id = audio_id;
    this.text = text;
    // Immutable copies keep later edits to the caller's or a builder's collection from reaching
    // this message; a null list or map is rejected with the field name in the error, while the
    // three strings may be null.
    this.picture_id = Internal.immutableCopyOf("picture_id", picture_id);
    this.choice = Internal.immutableCopyOf("choice", choice);
    this.passage = passage;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.audio_id = audio_id;
    builder.text = text;
    // Mutable copies let the builder be edited without touching this immutable message.
    builder.picture_id = Internal.copyOf(picture_id);
    builder.choice = Internal.copyOf(choice);
    builder.passage = passage;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MultiChoiceQuestion1A)) return false;
    MultiChoiceQuestion1A o = (MultiChoiceQuestion1A) other;
    // Unknown fields take part in equality, so messages that differ only in unrecognised tags are
    // not equal; Internal.equals allows any of the three strings to be null.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(audio_id, o.audio_id)
        && Internal.equals(text, o.text)
        && picture_id.equals(o.picture_id)
        && choice.equals(o.choice)
        && Internal.equals(passage, o.passage);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with zero meaning not yet computed, so a
    // hash that really is 0 is recomputed on every call; each field is folded in with a factor of
    // 37 and null strings count as 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
      result = result * 37 + (text != null ? text.hashCode() : 0);
      result = result * 37 + picture_id.hashCode();
      result = result * 37 + choice.hashCode();
      result = result * 37 + (passage != null ? passage.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (audio_id != null) builder.append(", audio_id=").append(audio_id);
    if (text != null) builder.append(", text=").append(text);
    if (!picture_id.isEmpty()) builder.append(", picture_id=").append(picture_id);
    if (!choice.isEmpty()) builder.append(", choice=").append(choice);
    if (passage != null) builder.append(", passage=").append(passage);
    // Each part starts with ", ", so the first two characters are swapped for the prefix: with
    // only text "hi" set, the result is "MultiChoiceQuestion1A{text=hi}", and with nothing set it
    // is "MultiChoiceQuestion1A{}".
    return builder.replace(0, 2, "MultiChoiceQuestion1A{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<MultiChoiceQuestion1A, Builder> {
    public String audio_id;

    public String text;

    public List<String> picture_id;

    public Map<Integer, Choice> choice;

    public String passage;

    /**
     * The collections start empty and mutable so that decode can add to them directly; the string
     * fields start null.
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
     * 题干文字
     * </pre>
     */
    public Builder text(String text) {
      this.text = text;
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
     * 答案选项
     * </pre>
     */
    public Builder choice(Map<Integer, Choice> choice) {
      // Null keys or values are rejected, but the caller's map itself is kept until build copies
      // it.
      Internal.checkElementsNotNull(choice);
      this.choice = choice;
      return this;
    }

    /**
     * <pre>
     * 段落文字
     * </pre>
     */
    public Builder passage(String passage) {
      this.passage = passage;
      return this;
    }

    @Override
    public MultiChoiceQuestion1A build() {
      return new MultiChoiceQuestion1A(audio_id, text, picture_id, choice, passage, super.buildUnknownFields());
    }
  }

  private static final class MultiChoiceQuestion1AAdapter extends ProtoAdapter<MultiChoiceQuestion1A> {
    /**
     * Map adapter built once per adapter instance; each map entry travels as its own tag-4 record
     * holding an INT32 key and a Choice value.
     */
    private final ProtoAdapter<Map<Integer, Choice>> choiceAdapter = ProtoAdapter.newMapAdapter(ProtoAdapter.INT32, Choice.ADAPTER);

    public MultiChoiceQuestion1AAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, MultiChoiceQuestion1A.class);
    }

    @Override
    public int encodedSize(MultiChoiceQuestion1A value) {
      // Must match encode byte for byte; null strings add nothing, and empty collections add no
      // bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.audio_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.text)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(3, value.picture_id)
          + choiceAdapter.encodedSizeWithTag(4, value.choice)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.passage)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MultiChoiceQuestion1A value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.audio_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.text);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 3, value.picture_id);
      choiceAdapter.encodeWithTag(writer, 4, value.choice);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.passage);
      // Unknown fields are written after all known ones, so unrecognised tags read during decode
      // come back out at the end.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MultiChoiceQuestion1A decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once the current message ends; fields may arrive in any order.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.audio_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.text(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-3 record appends one string, so the order on the wire is preserved.
          case 3: builder.picture_id.add(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-4 record decodes to a one-entry map, and putAll merges it, so a repeated key
          // keeps the last value read.
          case 4: builder.choice.putAll(choiceAdapter.decode(reader)); break;
          // For a single string field that appears more than once, the setter overwrites, so the
          // last occurrence wins.
          case 5: builder.passage(ProtoAdapter.STRING.decode(reader)); break;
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
    public MultiChoiceQuestion1A redact(MultiChoiceQuestion1A value) {
      // The copy has its Choice values redacted through Choice.ADAPTER and its unknown fields
      // dropped, while the string and picture fields are left as they are.
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.choice, Choice.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
