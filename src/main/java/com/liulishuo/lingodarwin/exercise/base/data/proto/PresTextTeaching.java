/*
 * Wraps an optional PBTextTeaching under field tag 1 as a Wire protobuf message, and can be
 * parcelled on Android through a CREATOR backed by ADAPTER. TextTeachingAdapter reads and writes
 * the wire form: decode gathers tag 1 into a Builder and buffers every other tag as unknown bytes,
 * and encode emits the nested message before those bytes. The message itself is immutable, so any
 * change goes through newBuilder, an edit, and then build.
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

public final class PresTextTeaching extends AndroidMessage<PresTextTeaching, PresTextTeaching.Builder> {
  public static final ProtoAdapter<PresTextTeaching> ADAPTER = new TextTeachingAdapter();

  /**
   * CREATOR depends on ADAPTER having been initialised first, which the declaration order
   * guarantees.
   */
  public static final Parcelable.Creator<PresTextTeaching> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.PBTextTeaching#ADAPTER"
  )
  public final PBTextTeaching text_teaching;

  public PresTextTeaching(PBTextTeaching text_teaching) {
    this(text_teaching, ByteString.EMPTY);
  }

  /**
   * The unknownFields argument carries bytes for tags this class does not model, so that they can
   * be written back out later.
   */
  public PresTextTeaching(PBTextTeaching text_teaching, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.text_teaching = text_teaching;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.text_teaching = text_teaching;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PresTextTeaching)) return false;
    PresTextTeaching o = (PresTextTeaching) other;
    // Messages holding equal teaching content but different unknown bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(text_teaching, o.text_teaching);
  }

  @Override
  public int hashCode() {
    // A cached value of 0 is treated as "not computed", so a true hash of 0 is recalculated on
    // each call. For example, hashes of 4 for the unknown bytes and 2 for the field give 4*37+2 =
    // 150.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (text_teaching != null ? text_teaching.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (text_teaching != null) builder.append(", text_teaching=").append(text_teaching);
    // replace(0, 2, ...) overwrites the first ", " separator with the class name. For an empty
    // builder the end index is clamped, giving "PresTextTeaching{}".
    return builder.replace(0, 2, "PresTextTeaching{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PresTextTeaching, Builder> {
    public PBTextTeaching text_teaching;

    public Builder() {
    }

    public Builder text_teaching(PBTextTeaching text_teaching) {
      this.text_teaching = text_teaching;
      return this;
    }

    @Override
    public PresTextTeaching build() {
      // The built message takes whatever unknown bytes the builder has collected so far.
      return new PresTextTeaching(text_teaching, super.buildUnknownFields());
    }
  }

  private static final class TextTeachingAdapter extends ProtoAdapter<PresTextTeaching> {
    TextTeachingAdapter() {
      // LENGTH_DELIMITED makes this message appear as a length-prefixed block when embedded in
      // another message.
      super(FieldEncoding.LENGTH_DELIMITED, PresTextTeaching.class);
    }

    @Override
    public int encodedSize(PresTextTeaching value) {
      // The size must agree with encode's output: the tagged field (0 when it is null, per Wire)
      // plus the unknown byte length.
      return PBTextTeaching.ADAPTER.encodedSizeWithTag(1, value.text_teaching) + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PresTextTeaching value) throws IOException {
      PBTextTeaching.ADAPTER.encodeWithTag(writer, 1, value.text_teaching);
      // The captured unknown bytes are re-emitted verbatim after tag 1.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PresTextTeaching decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage returns a token that is later passed to endMessageAndGetUnknownFields to
      // close this same message.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A second occurrence of tag 1 overwrites the first, rather than merging with it.
          case 1: builder.text_teaching(PBTextTeaching.ADAPTER.decode(reader)); break;
          default: {
            // The field is consumed so that reading continues at the next tag, and its bytes are
            // kept for the unknown-field buffer.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PresTextTeaching redact(PresTextTeaching value) {
      Builder builder = value.newBuilder();
      // The nested message is redacted through its own adapter, and all unknown bytes are then
      // dropped from the copy.
      if (builder.text_teaching != null) builder.text_teaching = PBTextTeaching.ADAPTER.redact(builder.text_teaching);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
