/*
 * A protobuf message holding a float height and an optional nested IntonationHow message, with a
 * Builder to assemble it and a parser to read it from the wire. Every static parseFrom variant
 * goes through PARSER, which runs the private stream constructor. That constructor reads tags
 * until the input ends, stores field 1, merges field 2 and keeps any other tag in an unknown-field
 * set. writeTo and getSerializedSize both skip a zero height and an absent how, so default values
 * cost no bytes. Builders start from DEFAULT_INSTANCE through toBuilder and yield instances
 * through buildPartial, and the memoized size and hash rely on instances not changing after that.
 */
package com.liulishuo.lq.atlas;

import com.liulishuo.relocate.protobuf.AbstractParser;
import com.liulishuo.relocate.protobuf.ByteString;
import com.liulishuo.relocate.protobuf.CodedInputStream;
import com.liulishuo.relocate.protobuf.CodedOutputStream;
import com.liulishuo.relocate.protobuf.Descriptors;
import com.liulishuo.relocate.protobuf.ExtensionRegistryLite;
import com.liulishuo.relocate.protobuf.GeneratedMessageV3;
import com.liulishuo.relocate.protobuf.InvalidProtocolBufferException;
import com.liulishuo.relocate.protobuf.Message;
import com.liulishuo.relocate.protobuf.Parser;
import com.liulishuo.relocate.protobuf.SingleFieldBuilderV3;
import com.liulishuo.relocate.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class SyllableIntonationMetric extends
        GeneratedMessageV3 implements
        SyllableIntonationMetricOrBuilder {
private static final long serialVersionUID = 0L;
  // Use SyllableIntonationMetric.newBuilder() to construct.
  private SyllableIntonationMetric(GeneratedMessageV3.Builder<?> builder) {
    // The base constructor runs first; buildPartial then copies height and how into the new
    // instance.
    super(builder);
  }
  /**
   * Leaves height_ at 0 and how_ null, the empty state used by DEFAULT_INSTANCE and as the
   * starting point for parsing.
   */
  private SyllableIntonationMetric() {
  }

  @Override
  @SuppressWarnings({"unused"})
  protected Object newInstance(
          GeneratedMessageV3.UnusedPrivateParameter unused) {
    // Gives the runtime a fresh empty instance of this type, separate from the shared default.
    return new SyllableIntonationMetric();
  }

  @Override
  public final UnknownFieldSet
  getUnknownFields() {
    return this.unknownFields;
  }
  private SyllableIntonationMetric(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    this();
    // A null registry is rejected before any byte is read.
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        // readTag returns 0 at the end of the input, which is what ends the loop in case 0.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          // Tag 13 is field 1 times 8 plus wire type 5 (fixed 32-bit), so four bytes holding the
          // float height.
          case 13: {

            height_ = input.readFloat();
            break;
          }
          // Tag 18 is field 2 times 8 plus wire type 2 (length-delimited), the nested
          // IntonationHow.
          case 18: {
            IntonationHow.Builder subBuilder = null;
            // When how already appeared earlier in the same input, the new occurrence is merged
            // onto the earlier one instead of replacing it, as protobuf requires for repeated
            // occurrences of a singular message field.
            if (how_ != null) {
              subBuilder = how_.toBuilder();
            }
            how_ = input.readMessage(IntonationHow.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(how_);
              how_ = subBuilder.buildPartial();
            }

            break;
          }
          default: {
            // Tags this message does not know are kept in unknownFields so writeTo can emit them
            // again; a false return stops the loop.
            if (!parseUnknownField(
                    input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // The partly filled instance travels with the exception, so Builder.mergeFrom can still
      // merge what was read before the failure.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      throw new InvalidProtocolBufferException(
              e).setUnfinishedMessage(this);
    } finally {
      // Runs on success and on failure, so even an unfinished message gets its unknown fields set.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  public static final Descriptors.Descriptor
  getDescriptor() {
    return AtlasProto.heightHowDescriptor;
  }

  @Override
  protected GeneratedMessageV3.FieldAccessorTable
  internalGetFieldAccessorTable() {
    // The accessor table backs the reflective field access used by setField and the generic
    // mergeFrom path.
    return AtlasProto.heightHowFieldAccessorTable
            .ensureFieldAccessorsInitialized(
                    SyllableIntonationMetric.class, Builder.class);
  }

  public static final int HEIGHT_FIELD_NUMBER = 1;
  private float height_;
  /**
   * <code>float height = 1;</code>
   * @return The height.
   */
  public float getHeight() {
    return height_;
  }

  public static final int HOW_FIELD_NUMBER = 2;
  private IntonationHow how_;
  /**
   * <code>IntonationHow how = 2;</code>
   * @return Whether the how field is set.
   */
  public boolean hasHow() {
    return how_ != null;
  }
  /**
   * <code>IntonationHow how = 2;</code>
   * @return The how.
   */
  public IntonationHow getHow() {
    return how_ == null ? IntonationHow.getDefaultInstance() : how_;
  }
  /**
   * <code>IntonationHow how = 2;</code>
   */
  public IntonationHowOrBuilder
      getHowOrBuilder() {
    return getHow();
  }

  /**
   * -1 means not yet checked; because no required fields are checked, the first call stores 1 and
   * every call returns true.
   */
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // A zero height is not written; -0.0F also compares equal to 0F here, so negative zero is
    // skipped as well.
    if (height_ != 0F) {
      output.writeFloat(1, height_);
    }
    // Presence rests on how_ being non-null, so a set but empty IntonationHow is still written as
    // a tag with a zero length.
    if (how_ != null) {
      output.writeMessage(2, getHow());
    }
    unknownFields.writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    // -1 means not yet computed. For example, a height of 1.5 with no how gives one tag byte plus
    // four float bytes, 5 in total.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (height_ != 0F) {
      size += CodedOutputStream
        .computeFloatSize(1, height_);
    }
    if (how_ != null) {
      size += CodedOutputStream
        .computeMessageSize(2, getHow());
    }
    size += unknownFields.getSerializedSize();
    memoizedSize = size;
    return size;
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof SyllableIntonationMetric)) {
      // Objects of other types fall back to the superclass comparison instead of returning false
      // at once.
      return super.equals(obj);
    }
    SyllableIntonationMetric other = (SyllableIntonationMetric) obj;

    // Bit patterns are compared, so NaN equals NaN and 0.0 differs from -0.0, unlike a plain float
    // comparison.
    if (Float.floatToIntBits(getHeight())
        != Float.floatToIntBits(
            other.getHeight())) return false;
    // Presence is compared first, so an absent how is unequal to a present default IntonationHow.
    if (hasHow() != other.hasHow()) return false;
    if (hasHow()) {
      if (!getHow()
          .equals(other.getHow())) return false;
    }
    if (!unknownFields.equals(other.unknownFields)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // 0 marks "not computed", so a hash that happens to be 0 is recomputed on every call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    // Height is always mixed in, while how adds its field number and hash only when present,
    // matching the presence rule in equals.
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    hash = (37 * hash) + HEIGHT_FIELD_NUMBER;
    hash = (53 * hash) + Float.floatToIntBits(
        getHeight());
    if (hasHow()) {
      hash = (37 * hash) + HOW_FIELD_NUMBER;
      hash = (53 * hash) + getHow().hashCode();
    }
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  /**
   * All byte-based variants delegate to PARSER and report malformed data as
   * InvalidProtocolBufferException.
   */
  public static SyllableIntonationMetric parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static SyllableIntonationMetric parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static SyllableIntonationMetric parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static SyllableIntonationMetric parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static SyllableIntonationMetric parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static SyllableIntonationMetric parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  /**
   * The InputStream and CodedInputStream variants go through GeneratedMessageV3 helpers that
   * declare IOException for read failures.
   */
  public static SyllableIntonationMetric parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static SyllableIntonationMetric parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  /**
   * Reads a varint length prefix first, so several messages can follow one another in a single
   * stream.
   */
  public static SyllableIntonationMetric parseDelimitedFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static SyllableIntonationMetric parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static SyllableIntonationMetric parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static SyllableIntonationMetric parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(SyllableIntonationMetric prototype) {
    // Copies only the prototype's non-default fields onto an empty builder.
    return DEFAULT_INSTANCE.toBuilder().mergeMetric(prototype);
  }
  @Override
  public Builder toBuilder() {
    // The default instance has nothing to copy, so the merge is skipped for it.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeMetric(this);
  }

  @Override
  protected Builder newBuilderForType(
      GeneratedMessageV3.BuilderParent parent) {
    // The parent is notified of changes when this builder is nested inside another message's
    // builder.
    Builder builder = new Builder(parent);
    return builder;
  }

  /**
   * Holds the mutable height and how; buildPartial takes how from howBuilder when one exists and
   * from how_ otherwise.
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      SyllableIntonationMetricOrBuilder {
    @Override
    public Descriptors.Descriptor
        getDescriptorForType() {
      return AtlasProto.heightHowDescriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return AtlasProto.heightHowFieldAccessorTable
          .ensureFieldAccessorsInitialized(
              SyllableIntonationMetric.class, Builder.class);
    }

    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        GeneratedMessageV3.BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      if (SyllableIntonationMetric.alwaysUseFieldBuilders) {
      }
    }

    @Override
    public SyllableIntonationMetric getDefaultInstanceForType() {
      return SyllableIntonationMetric.getDefaultInstance();
    }

    @Override
    public SyllableIntonationMetric build() {
      // isInitialized always returns true for this type, so build does not throw here.
      SyllableIntonationMetric result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public SyllableIntonationMetric buildPartial() {
      // Values are copied into a new instance, and onBuilt lets the builder framework know a
      // message was produced from this builder.
      SyllableIntonationMetric result = new SyllableIntonationMetric(this);
      result.height_ = height_;
      if (howBuilder == null) {
        result.how_ = how_;
      } else {
        result.how_ = howBuilder.build();
      }
      onBuilt();
      return result;
    }

    @Override
    public Builder clone() {
      return (Builder) super.clone();
    }
    @Override
    public Builder setField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return (Builder) super.setField(field, value);
    }

    @Override
    public Builder addRepeatedField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return (Builder) super.addRepeatedField(field, value);
    }
    @Override
    public Builder mergeFrom(Message other) {
      if (other instanceof SyllableIntonationMetric) {
        // A message of this exact type takes the direct field merge; any other Message goes
        // through the reflective path in the superclass.
        return mergeMetric((SyllableIntonationMetric)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeMetric(SyllableIntonationMetric other) {
      // An identity check: merging the shared default changes nothing.
      if (other == getDefaultInstance()) return this;
      // A zero height in other never overwrites: merging height 0 into a builder holding 2.5 keeps
      // 2.5.
      if (other.getHeight() != 0F) {
        setHeight(other.getHeight());
      }
      // how is merged field by field into any existing value rather than replaced.
      if (other.hasHow()) {
        mergeHow(other.getHow());
      }
      // onChanged tells a parent builder, if any, that this builder changed.
      this.mergeUnknownFields(other.unknownFields);
      onChanged();
      return this;
    }

    @Override
    public final boolean isInitialized() {
      return true;
    }

    @Override
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      SyllableIntonationMetric parsedMessage = null;
      try {
        // parsePartialFrom skips the initialization check; a failed parse still merges the
        // unfinished message in the finally block before the unwrapped IOException propagates.
        parsedMessage = (SyllableIntonationMetric) SyllableIntonationMetric.PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (SyllableIntonationMetric) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeMetric(parsedMessage);
        }
      }
      return this;
    }

    private float height_ ;
    /**
     * <code>float height = 1;</code>
     * @param value The height to set.
     * @return This builder for chaining.
     */
    public Builder setHeight(float value) {

      // Any float is accepted, NaN included; a value of 0 is simply not serialized later.
      height_ = value;
      onChanged();
      return this;
    }

    private IntonationHow how_;
    private SingleFieldBuilderV3<
        IntonationHow, IntonationHow.Builder, IntonationHowOrBuilder> howBuilder;
    /**
     * <code>IntonationHow how = 2;</code>
     */
    public Builder mergeHow(IntonationHow value) {
      // With no existing how_, value is stored as given; otherwise both are combined through an
      // IntonationHow builder so fields set in value override and the rest are kept.
      if (howBuilder == null) {
        if (how_ != null) {
          how_ =
            IntonationHow.newBuilder(how_).mergeFrom(value).buildPartial();
        } else {
          how_ = value;
        }
        onChanged();
      } else {
        // When a field builder exists, the merge goes through it so anyone holding that builder
        // sees the change.
        howBuilder.mergeFrom(value);
      }

      return this;
    }

    @Override
    public final Builder setUnknownFields(final UnknownFieldSet unknownFields) {
      return (Builder) super.setUnknownFields(unknownFields);
    }

    @Override
    public final Builder mergeUnknownFields(final UnknownFieldSet unknownFields) {
      return (Builder) super.mergeUnknownFields(unknownFields);
    }

  }

  /**
   * One shared empty instance serves as the default, the comparison target in mergeMetric and the
   * origin of newBuilder.
   */
  private static final SyllableIntonationMetric DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new SyllableIntonationMetric();
  }

  public static SyllableIntonationMetric getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final Parser<SyllableIntonationMetric>
      PARSER = new AbstractParser<SyllableIntonationMetric>() {
    @Override
    public SyllableIntonationMetric parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return new SyllableIntonationMetric(input, extensionRegistry);
    }
  };

  /**
   * The same PARSER instance is returned by parser and by getParserForType.
   */
  public static Parser<SyllableIntonationMetric> parser() {
    return PARSER;
  }

  @Override
  public Parser<SyllableIntonationMetric> getParserForType() {
    return PARSER;
  }

  @Override
  public SyllableIntonationMetric getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
