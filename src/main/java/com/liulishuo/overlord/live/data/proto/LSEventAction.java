/*
 * Wraps the event-step enum in a Wire message that has no fields of its own. Decoding keeps every
 * field it meets as unknown bytes, and encoding writes those bytes back. Equality and hashing look
 * only at those bytes. The nested Enum maps the numbers 0 to 4 to constants, and its adapter turns
 * a wire number into a constant through fromValue.
 */
package com.liulishuo.overlord.live.data.proto;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;

import java.io.IOException;

import okio.ByteString;

/**
 * The step of an event: a question or entry begins, an answer is submitted, feedback arrives, it ends.
 */
public final class LSEventAction extends com.squareup.wire.Message<LSEventAction, LSEventAction.Builder> {
  public static final ProtoAdapter<LSEventAction> ADAPTER = new ProtoAdapter_LSEventAction();

  private static final long serialVersionUID = 0L;

  public LSEventAction() {
    this(ByteString.EMPTY);
  }

  public LSEventAction(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof LSEventAction)) return false;
    LSEventAction o = (LSEventAction) other;
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    // The hash is cached in the message's hashCode field; an unknown-fields hash of 0 looks
    // uncached, so it is worked out again on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // On the empty builder the replace just inserts the name, so the result is always
    // LSEventAction{}.
    return builder.replace(0, 2, "LSEventAction{").append('}').toString();
  }

  public enum Enum implements WireEnum {
      UNKNOWN(0),

      BEGIN(1),

      SUBMIT(2),

      FEEDBACK(3),

      END(4);

    public static final ProtoAdapter<Enum> ADAPTER = new ProtoAdapter_Enum();

    private final int value;

    Enum(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static Enum fromValue(int value) {
      // A number outside 0 to 4, say 7, gives null rather than throwing.
      switch (value) {
          case 0: return UNKNOWN;
          case 1: return BEGIN;
          case 2: return SUBMIT;
          case 3: return FEEDBACK;
          case 4: return END;
          default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }

    private static final class ProtoAdapter_Enum extends EnumAdapter<Enum> {
      ProtoAdapter_Enum() {
        super(Enum.class);
      }

      @Override
      protected Enum fromValue(int value) {
        return Enum.fromValue(value);
      }
    }
  }

  private static final class ProtoAdapter_LSEventAction extends ProtoAdapter<LSEventAction> {
    ProtoAdapter_LSEventAction() {
      super(FieldEncoding.LENGTH_DELIMITED, LSEventAction.class);
    }

    @Override
    public int encodedSize(LSEventAction value) {
      // The size is just the kept bytes, matching what encode writes.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, LSEventAction value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public LSEventAction decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Every tag is read as unknown and kept, so decoding loses none of them and encode writes
      // them back.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        reader.readUnknownField(tag);
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public LSEventAction redact(LSEventAction value) {
      // Redacting drops the unknown fields, which leaves an empty message equal to new
      // LSEventAction().
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends com.squareup.wire.Message.Builder<LSEventAction, Builder> {
    @Override
    public LSEventAction build() {
      return new LSEventAction(super.buildUnknownFields());
    }
  }
}
