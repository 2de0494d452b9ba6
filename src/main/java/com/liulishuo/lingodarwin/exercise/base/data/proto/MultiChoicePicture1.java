/*
 * Holds an immutable protobuf message made of an audio id string and a map from int keys to Choice
 * values. The nested adapter decodes tags into a fresh Builder, and the Builder's build runs the
 * constructor that freezes the map. newBuilder copies the fields back into a mutable Builder.
 * Unrecognised fields survive a round trip as unknownFields and count in equals, hashCode and
 * encoding.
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

public final class MultiChoicePicture1 extends AndroidMessage<MultiChoicePicture1, MultiChoicePicture1.Builder> {
  /**
   * Must stay declared before CREATOR, because static fields initialise in order and CREATOR reads
   * this adapter; parcels therefore carry the protobuf bytes.
   */
  public static final ProtoAdapter<MultiChoicePicture1> ADAPTER = new ProtoAdapter_MultiChoicePicture1();

  public static final Parcelable.Creator<MultiChoicePicture1> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_AUDIO_ID = "";

  /**
   * 音频id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String audio_id;

  /**
   * 选项s
   */
  @WireField(
      tag = 2,
      keyAdapter = "com.squareup.wire.ProtoAdapter#INT32",
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.Choice#ADAPTER"
  )
  public final Map<Integer, Choice> choice;

  public MultiChoicePicture1(String audio_id, Map<Integer, Choice> choice) {
    this(audio_id, choice, ByteString.EMPTY);
  }

  public MultiChoicePicture1(String audio_id, Map<Integer, Choice> choice, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.audio_id = audio_id;
    // Keeps a read-only copy, and newBuilder hands out a separate mutable copy, so neither the
    // caller's map nor a builder's later edits can change this message.
    this.choice = Internal.immutableCopyOf("choice", choice);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.audio_id = audio_id;
    builder.choice = Internal.copyOf(choice);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MultiChoicePicture1)) return false;
    MultiChoicePicture1 o = (MultiChoicePicture1) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(audio_id, o.audio_id)
        && choice.equals(o.choice);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // The inherited hashCode field caches the result, with zero meaning not yet computed, so a
    // hash that truly comes out as zero is recomputed on every call. The value folds as
    // (unknown*37 + audio)*37 + choice, and a null audio_id adds 0.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
      result = result * 37 + choice.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (audio_id != null) builder.append(", audio_id=").append(audio_id);
    if (!choice.isEmpty()) builder.append(", choice=").append(choice);
    // Each part is appended with a leading ", ", and replacing the first two characters swaps that
    // separator for the class prefix. For example, audio_id "a1" with an empty map gives
    // MultiChoicePicture1{audio_id=a1}, and with nothing appended the clamped replace gives
    // MultiChoicePicture1{}.
    return builder.replace(0, 2, "MultiChoicePicture1{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<MultiChoicePicture1, Builder> {
    public String audio_id;

    public Map<Integer, Choice> choice;

    public Builder() {
      // Starts with a mutable map so decode can putAll entries into it directly.
      choice = Internal.newMutableMap();
    }

    /**
     * 音频id
     */
    public Builder audio_id(String audio_id) {
      this.audio_id = audio_id;
      return this;
    }

    /**
     * 选项s
     */
    public Builder choice(Map<Integer, Choice> choice) {
      // Rejects a map holding null keys or values before storing it.
      Internal.checkElementsNotNull(choice);
      this.choice = choice;
      return this;
    }

    @Override
    public MultiChoicePicture1 build() {
      return new MultiChoicePicture1(audio_id, choice, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_MultiChoicePicture1 extends ProtoAdapter<MultiChoicePicture1> {
    private final ProtoAdapter<Map<Integer, Choice>> choice = ProtoAdapter.newMapAdapter(ProtoAdapter.INT32, Choice.ADAPTER);


    public ProtoAdapter_MultiChoicePicture1() {
      super(FieldEncoding.LENGTH_DELIMITED, MultiChoicePicture1.class);
    }

    @Override
    public int encodedSize(MultiChoicePicture1 value) {
      // Must add up exactly what encode writes, since an enclosing message takes its length prefix
      // from this size.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.audio_id) + choice.encodedSizeWithTag(2, value.choice) + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MultiChoicePicture1 value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.audio_id);
      choice.encodeWithTag(writer, 2, value.choice);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MultiChoicePicture1 decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. A repeated tag 1 keeps the last string, and
      // repeated tag 2 entries merge, with a later entry overwriting an earlier one that has the
      // same key.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.audio_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.choice.putAll(choice.decode(reader)); break;
          default: {
            // Skips the field's bytes while keeping them for endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public MultiChoicePicture1 redact(MultiChoicePicture1 value) {
      Builder builder = value.newBuilder();
      // Each Choice value is redacted through its own adapter and unknown fields are dropped,
      // while audio_id is carried over unchanged.
      Internal.redactElements(builder.choice, Choice.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
