/*
 * Wraps one optional PBDialoguePlay as a Wire protobuf message at field tag 1, and supports
 * Android parcelling through CREATOR, which is built on ADAPTER. DialoguePlayAdapter converts
 * instances to and from the wire format. Its decode fills a Builder tag by tag and keeps
 * unrecognised fields as raw bytes, and its encode writes the nested message followed by those
 * bytes. newBuilder and Builder.build move values between the immutable message and a mutable
 * copy. equals and hashCode cover both the nested message and the kept unknown bytes.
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

import okio.ByteString;

public final class PresDialoguePlay extends AndroidMessage<PresDialoguePlay, PresDialoguePlay.Builder> {
  /**
   * ADAPTER is declared before CREATOR because static fields initialise in order, and newCreator
   * would otherwise receive null.
   */
  public static final ProtoAdapter<PresDialoguePlay> ADAPTER = new DialoguePlayAdapter();

  public static final Parcelable.Creator<PresDialoguePlay> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.PBDialoguePlay#ADAPTER"
  )
  public final PBDialoguePlay dialogue_play;

  public PresDialoguePlay(PBDialoguePlay dialogue_play) {
    this(dialogue_play, ByteString.EMPTY);
  }

  /**
   * build() and decoding use this constructor so that fields this class does not recognise survive
   * a decode-then-encode round trip.
   */
  public PresDialoguePlay(PBDialoguePlay dialogue_play, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.dialogue_play = dialogue_play;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.dialogue_play = dialogue_play;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PresDialoguePlay)) return false;
    PresDialoguePlay o = (PresDialoguePlay) other;
    // Two instances with the same nested message but different kept unknown bytes compare unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(dialogue_play, o.dialogue_play);
  }

  @Override
  public int hashCode() {
    // The hashCode field inherited from Message caches the result, with 0 meaning "not yet
    // computed", so a message whose real hash is 0 recomputes on every call. For example, an
    // unknown-bytes hash of 2 and a nested hash of 5 give 2*37+5 = 79.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (dialogue_play != null ? dialogue_play.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (dialogue_play != null) builder.append(", dialogue_play=").append(dialogue_play);
    // Each present field is appended with a leading ", ", and replace(0, 2, ...) swaps that first
    // separator for the class name. When the field is null the builder is empty, so the replace
    // end is clamped to length 0 and the output is "PresDialoguePlay{}".
    return builder.replace(0, 2, "PresDialoguePlay{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PresDialoguePlay, Builder> {
    public PBDialoguePlay dialogue_play;

    public Builder() {
    }

    public Builder dialogue_play(PBDialoguePlay dialogue_play) {
      this.dialogue_play = dialogue_play;
      return this;
    }

    @Override
    public PresDialoguePlay build() {
      return new PresDialoguePlay(dialogue_play, super.buildUnknownFields());
    }
  }

  private static final class DialoguePlayAdapter extends ProtoAdapter<PresDialoguePlay> {
    DialoguePlayAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, PresDialoguePlay.class);
    }

    @Override
    public int encodedSize(PresDialoguePlay value) {
      // This must match encode byte for byte: it adds the tagged size of field 1, which Wire
      // counts as 0 for null, to the raw unknown byte count.
      return PBDialoguePlay.ADAPTER.encodedSizeWithTag(1, value.dialogue_play) + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PresDialoguePlay value) throws IOException {
      PBDialoguePlay.ADAPTER.encodeWithTag(writer, 1, value.dialogue_play);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PresDialoguePlay decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token marks this message's start, and nextTag returns -1 at the end of this message
      // rather than at the end of the stream.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If tag 1 appears twice, the later value replaces the earlier one, because the builder
          // setter overwrites the field.
          case 1: builder.dialogue_play(PBDialoguePlay.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Unknown fields are attached before build() so the message keeps them for re-encoding.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PresDialoguePlay redact(PresDialoguePlay value) {
      Builder builder = value.newBuilder();
      // The nested message is redacted recursively, and unknown fields are then cleared so that
      // only the known field remains.
      if (builder.dialogue_play != null) builder.dialogue_play = PBDialoguePlay.ADAPTER.redact(builder.dialogue_play);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
