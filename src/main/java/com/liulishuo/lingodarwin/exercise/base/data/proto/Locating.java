/*
 * Pairs an audio id string with an optional PBPassage in a protobuf message, with a Builder and a
 * binary adapter. decode reads tags 1 and 2 into a Builder and build() creates the immutable
 * message. newBuilder returns a Builder holding the same values, which redact uses to clean the
 * nested passage. encodedSize and encode cover the same two tags followed by unknown fields, and
 * must report and produce the same byte count.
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

public final class Locating extends AndroidMessage<Locating, Locating.Builder> {
  /**
   * Used by CREATOR for Parcel transport, by the Message base class and by messages that embed
   * Locating.
   */
  public static final ProtoAdapter<Locating> ADAPTER = new ProtoAdapter_Locating();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<Locating> CREATOR = AndroidMessage.newCreator(ADAPTER);

  public static final String DEFAULT_AUDIO_ID = "";

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 1
  )
  public final String audio_id;

  @WireField(
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.PBPassage#ADAPTER",
      tag = 2
  )
  public final PBPassage passage;

  public Locating(String audio_id, PBPassage passage) {
    this(audio_id, passage, ByteString.EMPTY);
  }

  public Locating(String audio_id, PBPassage passage, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.audio_id = audio_id;
    // Neither field is checked, so either one may be null; absent fields in the wire data also end
    // up null.
    this.passage = passage;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.audio_id = audio_id;
    builder.passage = passage;
    // The PBPassage is shared with the builder, not deep-copied; it is only replaced, never
    // changed in place.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Locating)) return false;
    Locating o = (Locating) other;
    // Unknown fields are part of equality, so an otherwise identical message decoded from
    // different bytes can be unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(audio_id, o.audio_id)
        && Internal.equals(passage, o.passage);
  }

  @Override
  public int hashCode() {
    // The cached hash lives in the inherited hashCode field; a computed value of 0 is
    // indistinguishable from "not cached" and is simply recalculated.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
      result = result * 37 + (passage != null ? passage.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (audio_id != null) builder.append(", audio_id=").append(audio_id);
    if (passage != null) builder.append(", passage=").append(passage);
    // If neither field is set, replace on the empty buffer produces "Locating{}"; otherwise the
    // first ", " becomes the prefix.
    return builder.replace(0, 2, "Locating{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Locating, Builder> {
    public String audio_id;

    public PBPassage passage;

    public Builder() {
    }

    public Builder audio_id(String audio_id) {
      this.audio_id = audio_id;
      return this;
    }

    public Builder passage(PBPassage passage) {
      this.passage = passage;
      return this;
    }

    @Override
    public Locating build() {
      return new Locating(audio_id, passage, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Locating extends ProtoAdapter<Locating> {
    ProtoAdapter_Locating() {
      super(FieldEncoding.LENGTH_DELIMITED, Locating.class);
    }

    @Override
    public int encodedSize(Locating value) {
      // A null field adds no bytes. A string costs its tag byte, a length varint and the UTF-8
      // bytes: "abc" gives 1 + 1 + 3 = 5.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.audio_id)
          + PBPassage.ADAPTER.encodedSizeWithTag(2, value.passage)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Locating value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.audio_id);
      PBPassage.ADAPTER.encodeWithTag(writer, 2, value.passage);
      // Unknown fields are written after the known tags whatever their original position.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Locating decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Stops when nextTag returns -1 at this message's end. If a tag appears twice, the later
      // value replaces the earlier one.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.audio_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.passage(PBPassage.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Locating redact(Locating value) {
      Builder builder = value.newBuilder();
      // The audio id is kept as is; only the nested passage goes through its adapter's redaction,
      // and unknown fields are removed next.
      if (builder.passage != null) builder.passage = PBPassage.ADAPTER.redact(builder.passage);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
