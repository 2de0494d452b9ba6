/*
 * Represents a question with an audio id, an introductory text, a main text and a map from integer
 * keys to Choice values, and reads and writes it as protobuf through the Wire library. Bytes flow
 * in through the nested adapter, which accumulates tags into a Builder whose build() runs the
 * constructor, and the constructor freezes the map. newBuilder() gives a Builder an editable copy
 * for changes, and build() produces a new immutable message. Tags outside 1 to 4 are kept as
 * unknown fields, so encoding writes them back after the known fields instead of losing them.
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

public final class MultiChoiceQuestionX extends AndroidMessage<MultiChoiceQuestionX, MultiChoiceQuestionX.Builder> {
  /**
   * Single codec instance handed to the base class and to CREATOR, so parcels carry the protobuf
   * bytes; its encodedSize, encode and decode must agree on every field and tag number.
   */
  public static final ProtoAdapter<MultiChoiceQuestionX> ADAPTER = new ProtoAdapter_MultiChoiceQuestionX();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<MultiChoiceQuestionX> CREATOR = AndroidMessage.newCreator(ADAPTER);

  public static final String DEFAULT_AUDIO_ID = "";

  public static final String DEFAULT_INTRO_TEXT = "";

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
  public final String intro_text;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String text;

  @WireField(
      tag = 4,
      keyAdapter = "com.squareup.wire.ProtoAdapter#INT32",
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.Choice#ADAPTER"
  )
  public final Map<Integer, Choice> choice;

  public MultiChoiceQuestionX(String audio_id, String intro_text, String text,
      Map<Integer, Choice> choice) {
    this(audio_id, intro_text, text, choice, ByteString.EMPTY);
  }

  public MultiChoiceQuestionX(String audio_id, String intro_text, String text,
      Map<Integer, Choice> choice, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.audio_id = audio_id;
    this.intro_text = intro_text;
    this.text = text;
    // The frozen copy keeps this message unchanged even when the Builder's map is edited
    // afterwards.
    this.choice = Internal.immutableCopyOf("choice", choice);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.audio_id = audio_id;
    builder.intro_text = intro_text;
    builder.text = text;
    // The builder receives its own copy of the map, so edits made through it leave this message as
    // it is.
    builder.choice = Internal.copyOf(choice);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MultiChoiceQuestionX)) return false;
    MultiChoiceQuestionX o = (MultiChoiceQuestionX) other;
    // Two messages differ if their unrecognised wire bytes differ, even when all four known fields
    // match.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(audio_id, o.audio_id)
        && Internal.equals(intro_text, o.intro_text)
        && Internal.equals(text, o.text)
        && choice.equals(o.choice);
  }

  @Override
  public int hashCode() {
    // The cached value uses 0 to mean not computed, so a message whose hash really is 0 recomputes
    // it on each call. Strings fold in with the multiplier 37 and count as 0 when null.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
      result = result * 37 + (intro_text != null ? intro_text.hashCode() : 0);
      result = result * 37 + (text != null ? text.hashCode() : 0);
      result = result * 37 + choice.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Every present field adds ", name=value" and the replace turns the leading separator into the
    // header. For example, intro_text "Hi" and text "Go" give MultiChoiceQuestionX{intro_text=Hi,
    // text=Go}, and an empty message gives MultiChoiceQuestionX{}.
    StringBuilder builder = new StringBuilder();
    if (audio_id != null) builder.append(", audio_id=").append(audio_id);
    if (intro_text != null) builder.append(", intro_text=").append(intro_text);
    if (text != null) builder.append(", text=").append(text);
    if (!choice.isEmpty()) builder.append(", choice=").append(choice);
    return builder.replace(0, 2, "MultiChoiceQuestionX{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<MultiChoiceQuestionX, Builder> {
    public String audio_id;

    public String intro_text;

    public String text;

    public Map<Integer, Choice> choice;

    public Builder() {
      // The map starts empty and mutable because decode() merges entries into it directly.
      choice = Internal.newMutableMap();
    }

    public Builder audio_id(String audio_id) {
      this.audio_id = audio_id;
      return this;
    }

    public Builder intro_text(String intro_text) {
      this.intro_text = intro_text;
      return this;
    }

    public Builder text(String text) {
      this.text = text;
      return this;
    }

    public Builder choice(Map<Integer, Choice> choice) {
      // Checks for null keys and values, then holds the caller's map by reference until build()
      // copies it through the constructor.
      Internal.checkElementsNotNull(choice);
      this.choice = choice;
      return this;
    }

    @Override
    public MultiChoiceQuestionX build() {
      return new MultiChoiceQuestionX(audio_id, intro_text, text, choice, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_MultiChoiceQuestionX extends ProtoAdapter<MultiChoiceQuestionX> {
    /**
     * Map adapter writing each entry as its own tag-4 record with an int32 key and a Choice value.
     */
    private final ProtoAdapter<Map<Integer, Choice>> choice = ProtoAdapter.newMapAdapter(ProtoAdapter.INT32, Choice.ADAPTER);

    ProtoAdapter_MultiChoiceQuestionX() {
      super(FieldEncoding.LENGTH_DELIMITED, MultiChoiceQuestionX.class);
    }

    @Override
    public int encodedSize(MultiChoiceQuestionX value) {
      // Must match encode byte for byte, since this size becomes the length prefix when the
      // message is embedded in another.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.audio_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.intro_text)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.text)
          + choice.encodedSizeWithTag(4, value.choice)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MultiChoiceQuestionX value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.audio_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.intro_text);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.text);
      choice.encodeWithTag(writer, 4, value.choice);
      // Re-emits unrecognised tags last, exactly as they were read.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MultiChoiceQuestionX decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Runs until nextTag() gives -1. Tags 1, 2 and 3 keep their last value, and tag 4 records
      // merge into the map, so a later entry with an existing key replaces that key's Choice.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.audio_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.intro_text(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.text(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.choice.putAll(choice.decode(reader)); break;
          default: {
            // The reader keeps the skipped bytes, and endMessageAndGetUnknownFields returns them
            // for the builder after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public MultiChoiceQuestionX redact(MultiChoiceQuestionX value) {
      // Builds a copy whose Choice values have been through Choice.ADAPTER's redaction and whose
      // unknown fields are cleared; the three strings are kept as they are.
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.choice, Choice.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
