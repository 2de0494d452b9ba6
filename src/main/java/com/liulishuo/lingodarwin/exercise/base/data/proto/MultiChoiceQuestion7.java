/*
 * Holds a question made of an audio id, a text string and a map from integer keys to Choice
 * values, and turns it into protobuf bytes and back through the Wire library. The nested adapter
 * decodes by feeding each tag into a Builder and finishing with build(); the constructor then
 * freezes the map. newBuilder() reverses this by giving a Builder an editable copy. Unrecognised
 * tags are carried along as unknown fields and re-emitted after the known ones on encode.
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

public final class MultiChoiceQuestion7 extends AndroidMessage<MultiChoiceQuestion7, MultiChoiceQuestion7.Builder> {
  /**
   * The constructor and CREATOR both use this codec, so the Parcelable form is the protobuf
   * encoding; encodedSize, encode and decode must stay in step whenever a field changes.
   */
  public static final ProtoAdapter<MultiChoiceQuestion7> ADAPTER = new ProtoAdapter_MultiChoiceQuestion7();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<MultiChoiceQuestion7> CREATOR = AndroidMessage.newCreator(ADAPTER);

  public static final String DEFAULT_AUDIO_ID = "";

  public static final String DEFAULT_TEXT = "";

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

  @WireField(
      tag = 3,
      keyAdapter = "com.squareup.wire.ProtoAdapter#INT32",
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.Choice#ADAPTER"
  )
  public final Map<Integer, Choice> choice;

  public MultiChoiceQuestion7(String audio_id, String text, Map<Integer, Choice> choice) {
    this(audio_id, text, choice, ByteString.EMPTY);
  }

  public MultiChoiceQuestion7(String audio_id, String text, Map<Integer, Choice> choice,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.audio_id = audio_id;
    this.text = text;
    // The frozen copy keeps the message immutable even if the builder's map is changed later.
    this.choice = Internal.immutableCopyOf("choice", choice);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.audio_id = audio_id;
    builder.text = text;
    // Copies the map so that builder edits leave this message untouched.
    builder.choice = Internal.copyOf(choice);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MultiChoiceQuestion7)) return false;
    MultiChoiceQuestion7 o = (MultiChoiceQuestion7) other;
    // Unrecognised wire bytes count toward equality, not just the three known fields.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(audio_id, o.audio_id)
        && Internal.equals(text, o.text)
        && choice.equals(o.choice);
  }

  @Override
  public int hashCode() {
    // The base message's cache field treats 0 as not yet computed, so a true hash of 0 is
    // recomputed on each call; fields combine with the multiplier 37 and null strings contribute
    // 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
      result = result * 37 + (text != null ? text.hashCode() : 0);
      result = result * 37 + choice.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Fields are appended after ", " and replace(0, 2, …) turns the first separator into the
    // header. For example, text "go" alone yields MultiChoiceQuestion7{text=go}, and an all-empty
    // message yields MultiChoiceQuestion7{}.
    StringBuilder builder = new StringBuilder();
    if (audio_id != null) builder.append(", audio_id=").append(audio_id);
    if (text != null) builder.append(", text=").append(text);
    if (!choice.isEmpty()) builder.append(", choice=").append(choice);
    return builder.replace(0, 2, "MultiChoiceQuestion7{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<MultiChoiceQuestion7, Builder> {
    public String audio_id;

    public String text;

    public Map<Integer, Choice> choice;

    public Builder() {
      // Empty mutable map so that decode() can putAll into it directly.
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
      // Null keys or values are rejected here, but the caller's map is stored as given and copied
      // only when build() calls the constructor.
      Internal.checkElementsNotNull(choice);
      this.choice = choice;
      return this;
    }

    @Override
    public MultiChoiceQuestion7 build() {
      return new MultiChoiceQuestion7(audio_id, text, choice, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_MultiChoiceQuestion7 extends ProtoAdapter<MultiChoiceQuestion7> {
    /**
     * Encodes each map entry as a separate tag-3 record holding an int32 key and a Choice.
     */
    private final ProtoAdapter<Map<Integer, Choice>> choice = ProtoAdapter.newMapAdapter(ProtoAdapter.INT32, Choice.ADAPTER);

    ProtoAdapter_MultiChoiceQuestion7() {
      super(FieldEncoding.LENGTH_DELIMITED, MultiChoiceQuestion7.class);
    }

    @Override
    public int encodedSize(MultiChoiceQuestion7 value) {
      // Sums the same fields in the same order as encode; a mismatch would corrupt the length
      // prefix of an enclosing message.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.audio_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.text)
          + choice.encodedSizeWithTag(3, value.choice)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MultiChoiceQuestion7 value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.audio_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.text);
      choice.encodeWithTag(writer, 3, value.choice);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MultiChoiceQuestion7 decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops until nextTag() reports -1. The strings keep their last occurrence, and map records
      // merge, so two records with key 1 leave only the second Choice.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.audio_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.text(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.choice.putAll(choice.decode(reader)); break;
          default: {
            // Skipped fields are kept by the reader and attached to the builder after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public MultiChoiceQuestion7 redact(MultiChoiceQuestion7 value) {
      // Applies Choice.ADAPTER's redaction to every map value and drops the unknown fields;
      // audio_id and text pass through unchanged.
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.choice, Choice.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
