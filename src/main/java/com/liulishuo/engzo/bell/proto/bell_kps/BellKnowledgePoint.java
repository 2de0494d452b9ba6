/*
 * Defines an immutable protobuf message pairing a knowledge-point label with a pronunciation
 * dimension enum, written under tags 1 and 8. The Builder collects values, and the private adapter
 * sizes, encodes, decodes and redacts them; CREATOR reuses that adapter for Android parcelling.
 * During decode, a dimension number the enum does not know is kept as an unknown varint field
 * instead of failing, so re-encoding writes it back.
 */
package com.liulishuo.engzo.bell.proto.bell_kps;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.EnumAdapter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class BellKnowledgePoint extends AndroidMessage<BellKnowledgePoint, BellKnowledgePoint.Builder> {
  public static final ProtoAdapter<BellKnowledgePoint> ADAPTER = new ProtoAdapter_BellKnowledgePoint();

  /**
   * Reads ADAPTER, so it has to stay below that field in the static initialization order.
   */
  public static final Parcelable.Creator<BellKnowledgePoint> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_LABEL = "";

  /**
   * Not applied automatically; a message with no tag 8 on the wire decodes with dimension null,
   * not INVALID.
   */
  public static final Dimension DEFAULT_DIMENSION = Dimension.INVALID;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String label;

  /**
   * The enum is written as a varint under tag 8; no other tag carries a known field, so any other
   * tag number on the wire ends up in the unknown fields.
   */
  @WireField(
      tag = 8,
      adapter = "com.liulishuo.engzo.bell.proto.bell_kps.BellKnowledgePoint$Dimension#ADAPTER"
  )
  public final Dimension dimension;

  public BellKnowledgePoint(String label, Dimension dimension) {
    this(label, dimension, ByteString.EMPTY);
  }

  public BellKnowledgePoint(String label, Dimension dimension, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.label = label;
    this.dimension = dimension;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.label = label;
    builder.dimension = dimension;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BellKnowledgePoint)) return false;
    BellKnowledgePoint o = (BellKnowledgePoint) other;
    // Unknown bytes are compared too, so a message holding an unrecognized dimension differs from
    // one where that dimension is just absent.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(label, o.label)
        && Internal.equals(dimension, o.dimension);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited field; a computed value of 0 cannot be cached and is recomputed on
    // each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (label != null ? label.hashCode() : 0);
      result = result * 37 + (dimension != null ? dimension.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (label != null) builder.append(", label=").append(label);
    if (dimension != null) builder.append(", dimension=").append(dimension);
    // With label "x" and dimension RHYTHM this gives "BellKnowledgePoint{label=x,
    // dimension=RHYTHM}"; with both fields null it gives "BellKnowledgePoint{}".
    return builder.replace(0, 2, "BellKnowledgePoint{").append('}').toString();
  }

  /**
   * Each constant carries the number written on the wire, and getValue returns that number, not
   * the ordinal; INVALID is 0.
   */
  public enum Dimension implements WireEnum {
    INVALID(0),

    PHONETICS(1),

    SYLLABLE_STRESS(2),

    INTONATION(3),

    LINKING(4),

    RHYTHM(5);

    public static final ProtoAdapter<Dimension> ADAPTER = new ProtoAdapter_Dimension();

    private final int value;

    Dimension(int value) {
      this.value = value;
    }

    @Override
    public int getValue() {
      return value;
    }

    /**
     * Numbers outside 0 to 5 give null, which the enum adapter reports by throwing
     * EnumConstantNotFoundException while decoding.
     */
    public static Dimension fromValue(int value) {
      switch (value) {
        case 0: return INVALID;
        case 1: return PHONETICS;
        case 2: return SYLLABLE_STRESS;
        case 3: return INTONATION;
        case 4: return LINKING;
        case 5: return RHYTHM;
        default: return null;
      }
    }

    /**
     * Routes the library's number-to-constant lookup to fromValue above.
     */
    private static final class ProtoAdapter_Dimension extends EnumAdapter<Dimension> {
      ProtoAdapter_Dimension() {
        super(Dimension.class);
      }

      @Override
      protected Dimension fromValue(int value) {
        return Dimension.fromValue(value);
      }
    }
  }

  /**
   * Performs no checks, so a label or dimension left unset stays null in the built message.
   */
  public static final class Builder extends Message.Builder<BellKnowledgePoint, Builder> {
    public String label;

    public Dimension dimension;

    public Builder() {
    }

    public Builder label(String label) {
      this.label = label;
      return this;
    }

    public Builder dimension(Dimension dimension) {
      this.dimension = dimension;
      return this;
    }

    @Override
    public BellKnowledgePoint build() {
      return new BellKnowledgePoint(label, dimension, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_BellKnowledgePoint extends ProtoAdapter<BellKnowledgePoint> {
    public ProtoAdapter_BellKnowledgePoint() {
      super(FieldEncoding.LENGTH_DELIMITED, BellKnowledgePoint.class);
    }

    @Override
    public int encodedSize(BellKnowledgePoint value) {
      // A null label or dimension adds nothing; the total has to equal the bytes encode writes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.label)
          + Dimension.ADAPTER.encodedSizeWithTag(8, value.dimension)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BellKnowledgePoint value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.label);
      // A null dimension writes nothing; a dimension that was unrecognized on input is written
      // back from the unknown bytes on the next line.
      Dimension.ADAPTER.encodeWithTag(writer, 8, value.dimension);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BellKnowledgePoint decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage's token closes the message after the loop; nextTag returning -1 marks the end
      // of this message.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.label(ProtoAdapter.STRING.decode(reader)); break;
          case 8: {
            try {
              builder.dimension(Dimension.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // For example a wire value of 9: fromValue gives null, the adapter throws, and tag 8
              // with varint 9 is kept as an unknown field while dimension stays null.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Any other tag is skipped here and its bytes are recovered by
            // endMessageAndGetUnknownFields below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public BellKnowledgePoint redact(BellKnowledgePoint value) {
      // There is no nested message to redact, so this just strips the unknown fields, including
      // any unrecognized dimension kept by decode.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
