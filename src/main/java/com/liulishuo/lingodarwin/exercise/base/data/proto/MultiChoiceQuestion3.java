/*
 * Defines an immutable protobuf message holding an audio id, a text, a translated text and an
 * int-keyed map of Choice entries, plus its builder and its codec. Decoding reads tags into a
 * Builder, and build() freezes the builder's values into the message. Encoding writes the same
 * four fields back with their unknown fields. The one static ADAPTER serves protobuf encoding,
 * parcelling through CREATOR, and redaction. A message is changed by calling newBuilder(), editing
 * the builder and building a new message.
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

public final class MultiChoiceQuestion3 extends AndroidMessage<MultiChoiceQuestion3, MultiChoiceQuestion3.Builder> {
  /**
   * The single shared codec instance; the constructor passes it to the base class, and CREATOR,
   * encoding and decoding all go through it.
   */
  public static final ProtoAdapter<MultiChoiceQuestion3> ADAPTER = new MultiChoiceQuestion3Adapter();

  /**
   * Parcels carry the protobuf encoding produced by ADAPTER, so any change to tags or field types
   * also changes the parcel format.
   */
  public static final Parcelable.Creator<MultiChoiceQuestion3> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_AUDIO_ID = "";

  public static final String DEFAULT_TEXT = "";

  public static final String DEFAULT_TR_TEXT = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String audio_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String text;

  /**
   * Map field with tag 3 and int32 keys; on the wire each entry is its own tag-3 record, not one
   * block.
   */
  @WireField(
      tag = 3,
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.Choice#ADAPTER",
      keyAdapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Map<Integer, Choice> choice;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String tr_text;

  /**
   * Delegates with ByteString.EMPTY, so a message built this way carries no unknown fields to
   * re-emit.
   */
  public MultiChoiceQuestion3(String audio_id, String text, Map<Integer, Choice> choice, String tr_text) {
    this(audio_id, text, choice, tr_text, ByteString.EMPTY);
  }

  public MultiChoiceQuestion3(String audio_id, String text, Map<Integer, Choice> choice, String tr_text, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.audio_id = audio_id;
    this.text = text;
    // The map is copied into an immutable one, so later changes to the caller's or builder's map
    // cannot reach this message.
    this.choice = Internal.immutableCopyOf("choice", choice);
    this.tr_text = tr_text;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.audio_id = audio_id;
    builder.text = text;
    // The builder receives a mutable copy of the map, so edits through the builder leave this
    // message untouched.
    builder.choice = Internal.copyOf(choice);
    builder.tr_text = tr_text;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MultiChoiceQuestion3)) return false;
    MultiChoiceQuestion3 o = (MultiChoiceQuestion3) other;
    // Unknown fields take part in equality, so two messages with the same four known fields but
    // different unread bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(audio_id, o.audio_id)
        && Internal.equals(text, o.text)
        && choice.equals(o.choice)
        && Internal.equals(tr_text, o.tr_text);
  }

  @Override
  public int hashCode() {
    // The hash is computed once and cached in the inherited hashCode field, where zero means not
    // yet computed; a message whose real hash is zero is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
      result = result * 37 + (text != null ? text.hashCode() : 0);
      result = result * 37 + choice.hashCode();
      result = result * 37 + (tr_text != null ? tr_text.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (audio_id != null) builder.append(", audio_id=").append(audio_id);
    if (text != null) builder.append(", text=").append(text);
    // An empty map is left out, while the string fields are left out only when null.
    if (!choice.isEmpty()) builder.append(", choice=").append(choice);
    if (tr_text != null) builder.append(", tr_text=").append(tr_text);
    // Each part starts with ", ", and replacing the first two characters swaps that prefix for the
    // class name; with every field null and the map empty the builder is empty and the result is
    // "MultiChoiceQuestion3{}".
    return builder.replace(0, 2, "MultiChoiceQuestion3{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<MultiChoiceQuestion3, Builder> {
    public String audio_id;

    public String text;

    public Map<Integer, Choice> choice;

    public String tr_text;

    public Builder() {
      // Starts with an empty mutable map so that decode can putAll into it directly without
      // calling the setter.
      choice = Internal.newMutableMap();
    }

    public Builder audio_id(String audio_id) {
      this.audio_id = audio_id;
      return this;
    }

    public Builder text(String text) {
      this.text = text;
      return this;
    }

    public Builder choice(Map<Integer, Choice> choice) {
      // The map passed in is stored as is, not copied, so caller changes made before build() are
      // still picked up; build() then takes the copy.
      Internal.checkElementsNotNull(choice);
      this.choice = choice;
      return this;
    }

    public Builder tr_text(String tr_text) {
      this.tr_text = tr_text;
      return this;
    }

    @Override
    public MultiChoiceQuestion3 build() {
      return new MultiChoiceQuestion3(audio_id, text, choice, tr_text, super.buildUnknownFields());
    }
  }

  private static final class MultiChoiceQuestion3Adapter extends ProtoAdapter<MultiChoiceQuestion3> {
    /**
     * The entry adapter pairs int32 keys with Choice values and is shared by encodedSize, encode
     * and decode.
     */
    private final ProtoAdapter<Map<Integer, Choice>> choiceAdapter = ProtoAdapter.newMapAdapter(ProtoAdapter.INT32, Choice.ADAPTER);

    public MultiChoiceQuestion3Adapter() {
      super(FieldEncoding.LENGTH_DELIMITED, MultiChoiceQuestion3.class);
    }

    @Override
    public int encodedSize(MultiChoiceQuestion3 value) {
      // Sums the sizes of exactly the fields encode writes, in the same tags, so the length prefix
      // matches the written bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.audio_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.text)
          + choiceAdapter.encodedSizeWithTag(3, value.choice)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.tr_text)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MultiChoiceQuestion3 value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.audio_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.text);
      choiceAdapter.encodeWithTag(writer, 3, value.choice);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.tr_text);
      // Unknown fields are written after the known ones, so bytes from tags this class does not
      // know survive a decode and re-encode.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MultiChoiceQuestion3 decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            builder.audio_id(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 2: {
            builder.text(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 3: {
            // Each tag-3 record decodes to a one-entry map that is merged in; if a key repeats,
            // the last entry wins.
            builder.choice.putAll(choiceAdapter.decode(reader));
            break;
          }
          case 4: {
            builder.tr_text(ProtoAdapter.STRING.decode(reader));
            break;
          }
          default: {
            // Unrecognised tags are kept by the reader and returned as unknown fields when the
            // message ends.
            reader.readUnknownField(tag);
          }
        }
      }
      // The token from beginMessage must be passed back here to close this message and collect the
      // unknown fields it gathered.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public MultiChoiceQuestion3 redact(MultiChoiceQuestion3 value) {
      Builder builder = value.newBuilder();
      // Only the Choice values are redacted, through their own adapter; the string fields are
      // kept, and the unknown fields are dropped on the next line.
      Internal.redactElements(builder.choice, Choice.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
