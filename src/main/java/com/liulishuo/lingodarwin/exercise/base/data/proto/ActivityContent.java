/*
 * Protobuf message describing one activity: raw text, an asset, a type, optional presentation and
 * comprehension payloads, and a list of tips, under tags 1 and 4 through 8. Callers fill a
 * Builder, whose build() passes everything to the constructor, which freezes tips into an
 * unmodifiable copy; newBuilder() reverses that for editing. ActivityContentAdapter writes each
 * set field in tag order followed by the unknown-field bytes, and on decode routes known tags into
 * the builder while keeping the rest, including any under tags 2 and 3, as unknown fields.
 * Redaction walks into every nested message and tip through their own adapters.
 */
package com.liulishuo.lingodarwin.exercise.base.data.proto;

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
import java.util.List;

import okio.ByteString;

public final class ActivityContent extends AndroidMessage<ActivityContent, ActivityContent.Builder> {
  public static final ProtoAdapter<ActivityContent> ADAPTER = new ActivityContentAdapter();

  public static final Parcelable.Creator<ActivityContent> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Neither default is applied by the constructor or builder; an unset raw_text or type stays
   * null.
   */
  public static final String DEFAULT_RAW_TEXT = "";

  public static final TypeEnum DEFAULT_TYPE = TypeEnum.UNKNOWN;

  /**
   * May be null; a null field is left out of encoding, equality treats two nulls as equal, and
   * toString skips it.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String raw_text;

  @WireField(
      tag = 4,
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.PBAsset#ADAPTER"
  )
  public final PBAsset asset;

  /**
   * Null both when never set and when the wire carried a number TypeEnum does not list; in the
   * latter case the number is kept among the unknown fields.
   */
  @WireField(
      tag = 5,
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityContent$TypeEnum#ADAPTER"
  )
  public final TypeEnum type;

  /**
   * Darwin presentation data.
   */
  @WireField(
      tag = 6,
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.PresActivity#ADAPTER"
  )
  public final PresActivity darwin_presentation;

  /**
   * Darwin comprehension data.
   */
  @WireField(
      tag = 7,
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.CompActivity#ADAPTER"
  )
  public final CompActivity darwin_comprehension;

  /**
   * Never null after construction; empty when no tips were set or decoded.
   */
  @WireField(
      tag = 8,
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.Tip#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Tip> tips;

  public ActivityContent(String raw_text, PBAsset asset, TypeEnum type,
      PresActivity darwin_presentation, CompActivity darwin_comprehension, List<Tip> tips) {
    this(raw_text, asset, type, darwin_presentation, darwin_comprehension, tips, ByteString.EMPTY);
  }

  public ActivityContent(String raw_text, PBAsset asset, TypeEnum type,
      PresActivity darwin_presentation, CompActivity darwin_comprehension, List<Tip> tips,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.raw_text = raw_text;
    this.asset = asset;
    this.type = type;
    this.darwin_presentation = darwin_presentation;
    this.darwin_comprehension = darwin_comprehension;
    // Tips are frozen into an unmodifiable copy; the nested messages are stored as given.
    this.tips = Internal.immutableCopyOf("tips", tips);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.raw_text = raw_text;
    builder.asset = asset;
    builder.type = type;
    builder.darwin_presentation = darwin_presentation;
    builder.darwin_comprehension = darwin_comprehension;
    // Only tips needs a fresh mutable list; the other fields are immutable messages, strings or
    // enum constants and can be shared.
    builder.tips = Internal.copyOf(this.tips);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ActivityContent)) return false;
    ActivityContent o = (ActivityContent) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(raw_text, o.raw_text)
        && Internal.equals(asset, o.asset)
        && Internal.equals(type, o.type)
        && Internal.equals(darwin_presentation, o.darwin_presentation)
        && Internal.equals(darwin_comprehension, o.darwin_comprehension)
        && tips.equals(o.tips);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited field, with 0 meaning not yet computed; null fields contribute 0 at
    // their step.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // E.g. with only raw_text set, to a string of hash s, and unknown-field hash h, the result
      // after this step is h*37+s, and each later null field just multiplies by 37.
      result = result * 37 + (raw_text != null ? raw_text.hashCode() : 0);
      result = result * 37 + (asset != null ? asset.hashCode() : 0);
      result = result * 37 + (type != null ? type.hashCode() : 0);
      result = result * 37 + (darwin_presentation != null ? darwin_presentation.hashCode() : 0);
      result = result * 37 + (darwin_comprehension != null ? darwin_comprehension.hashCode() : 0);
      result = result * 37 + tips.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Only non-null fields and a non-empty tip list are printed; with none of them the builder
    // stays empty and the output is ActivityContent{}.
    StringBuilder builder = new StringBuilder();
    if (raw_text != null) builder.append(", raw_text=").append(raw_text);
    if (asset != null) builder.append(", asset=").append(asset);
    if (type != null) builder.append(", type=").append(type);
    if (darwin_presentation != null) builder.append(", darwin_presentation=").append(darwin_presentation);
    if (darwin_comprehension != null) builder.append(", darwin_comprehension=").append(darwin_comprehension);
    if (!tips.isEmpty()) builder.append(", tips=").append(tips);
    return builder.replace(0, 2, "ActivityContent{").append('}').toString();
  }

  private static final class ActivityContentAdapter extends ProtoAdapter<ActivityContent> {
    ActivityContentAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, ActivityContent.class);
    }

    @Override
    public int encodedSize(ActivityContent value) {
      // Each term must match a write in encode, including the unknown-field bytes at the end, or
      // the length prefix computed for this message will be wrong.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.raw_text)
          + PBAsset.ADAPTER.encodedSizeWithTag(4, value.asset)
          + TypeEnum.ADAPTER.encodedSizeWithTag(5, value.type)
          + PresActivity.ADAPTER.encodedSizeWithTag(6, value.darwin_presentation)
          + CompActivity.ADAPTER.encodedSizeWithTag(7, value.darwin_comprehension)
          + Tip.ADAPTER.asRepeated().encodedSizeWithTag(8, value.tips)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ActivityContent value) throws IOException {
      // Fields are written in tag order; Wire's encodeWithTag writes nothing for a null value, so
      // unset fields take no bytes.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.raw_text);
      PBAsset.ADAPTER.encodeWithTag(writer, 4, value.asset);
      TypeEnum.ADAPTER.encodeWithTag(writer, 5, value.type);
      PresActivity.ADAPTER.encodeWithTag(writer, 6, value.darwin_presentation);
      CompActivity.ADAPTER.encodeWithTag(writer, 7, value.darwin_comprehension);
      Tip.ADAPTER.asRepeated().encodeWithTag(writer, 8, value.tips);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ActivityContent decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.raw_text(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.asset(PBAsset.ADAPTER.decode(reader)); break;
          // An unlisted number such as 3 makes TypeEnum.fromValue return null, so the adapter
          // throws; the number is then recorded as a varint unknown field under tag 5 so that
          // re-encoding still emits it, and type keeps any value set earlier in this decode.
          case 5: {
            try {
              builder.type(TypeEnum.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 6: builder.darwin_presentation(PresActivity.ADAPTER.decode(reader)); break;
          case 7: builder.darwin_comprehension(CompActivity.ADAPTER.decode(reader)); break;
          // Each tag 8 appends one Tip to the builder's list, keeping wire order.
          case 8: builder.tips.add(Tip.ADAPTER.decode(reader)); break;
          // Tags 2, 3 and any beyond 8 land here and are kept as unknown fields.
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public ActivityContent redact(ActivityContent value) {
      Builder builder = value.newBuilder();
      // Only set nested messages are redacted, each through its own adapter so redaction reaches
      // every level.
      if (builder.asset != null) builder.asset = PBAsset.ADAPTER.redact(builder.asset);
      if (builder.darwin_presentation != null) builder.darwin_presentation = PresActivity.ADAPTER.redact(builder.darwin_presentation);
      if (builder.darwin_comprehension != null) builder.darwin_comprehension = CompActivity.ADAPTER.redact(builder.darwin_comprehension);
      // Works on the builder's own copy from newBuilder(), so the tips of the original message are
      // left unchanged.
      Internal.redactElements(builder.tips, Tip.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<ActivityContent, Builder> {
    public String raw_text;

    public PBAsset asset;

    public TypeEnum type;

    public PresActivity darwin_presentation;

    public CompActivity darwin_comprehension;

    public List<Tip> tips;

    public Builder() {
      // Starts as an empty mutable list so decode can append tips without a null check.
      tips = Internal.newMutableList();
    }

    public Builder raw_text(String raw_text) {
      this.raw_text = raw_text;
      return this;
    }

    public Builder asset(PBAsset asset) {
      this.asset = asset;
      return this;
    }

    public Builder type(TypeEnum type) {
      this.type = type;
      return this;
    }

    public Builder darwin_presentation(PresActivity darwin_presentation) {
      this.darwin_presentation = darwin_presentation;
      return this;
    }

    public Builder darwin_comprehension(CompActivity darwin_comprehension) {
      this.darwin_comprehension = darwin_comprehension;
      return this;
    }

    public Builder tips(List<Tip> tips) {
      // Rejects null elements; the list is kept by reference until build() copies it.
      Internal.checkElementsNotNull(tips);
      this.tips = tips;
      return this;
    }

    @Override
    public ActivityContent build() {
      return new ActivityContent(raw_text, asset, type, darwin_presentation,
          darwin_comprehension, tips, super.buildUnknownFields());
    }
  }

  /**
   * getValue(), not ordinal(), is what the adapter writes for each constant.
   */
  public enum TypeEnum implements WireEnum {
    UNKNOWN(0),

    CORE_COURSE(1),

    DARWIN(2);

    public static final ProtoAdapter<TypeEnum> ADAPTER = new ActivityContentTypeEnumAdapter();

    private final int value;

    TypeEnum(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static TypeEnum fromValue(int value) {
      // E.g. 2 maps to DARWIN; any number outside 0 to 2 gives null, which the decoder above
      // handles.
      switch (value) {
        case 0: return UNKNOWN;
        case 1: return CORE_COURSE;
        case 2: return DARWIN;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }

    private static final class ActivityContentTypeEnumAdapter extends EnumAdapter<TypeEnum> {
      ActivityContentTypeEnumAdapter() {
        super(TypeEnum.class);
      }

      @Override
      protected TypeEnum fromValue(int value) {
        return TypeEnum.fromValue(value);
      }
    }
  }
}
