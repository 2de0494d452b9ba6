/*
 * Holds a protobuf message with two 32-bit integers, begin (field 1) and end (field 2), and
 * converts it to and from the binary wire format. Every parseFrom and parseDelimitedFrom overload
 * goes through the static PARSER, whose parsePartialFrom runs the stream constructor. Building
 * goes the other way through the nested Builder: buildPartial copies its two fields into a new
 * instance, while toBuilder and mergeRange load a message's values into a builder. Once a message
 * is returned its fields are not reassigned, which is why isInitialized, getSerializedSize and
 * hashCode can cache their results in memo fields.
 */
package com.liulishuo.highlight;

import com.liulishuo.relocate.protobuf.AbstractMessage;
import com.liulishuo.relocate.protobuf.AbstractMessageLite;
import com.liulishuo.relocate.protobuf.AbstractParser;
import com.liulishuo.relocate.protobuf.ByteString;
import com.liulishuo.relocate.protobuf.CodedOutputStream;
import com.liulishuo.relocate.protobuf.Descriptors;
import com.liulishuo.relocate.protobuf.GeneratedMessageV3;
import com.liulishuo.relocate.protobuf.InvalidProtocolBufferException;
import com.liulishuo.relocate.protobuf.ExtensionRegistryLite;
import com.liulishuo.relocate.protobuf.Message;
import com.liulishuo.relocate.protobuf.MessageLite;
import com.liulishuo.relocate.protobuf.Parser;
import com.liulishuo.relocate.protobuf.UnknownFieldSet;
import com.liulishuo.relocate.protobuf.CodedInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class Range extends GeneratedMessageV3
    implements
    ResultOrBuilder {
  private static final long serialVersionUID = 0L;
  private Range(
      GeneratedMessageV3.Builder<?> builder) {
    super(builder);
  }
  private Range() {
  }

  @Override
  @SuppressWarnings({"unused"})
  protected Object newInstance(
      UnusedPrivateParameter unused) {
    return new Range();
  }

  @Override
  public final UnknownFieldSet
  getUnknownFields() {
    return this.unknownFields;
  }
  /**
   * Reads tag and value pairs until the stream ends or parseUnknownField asks to stop. Fields with
   * other numbers or wire types are kept in unknownFields rather than dropped, so writeTo writes
   * them out again.
   */
  private Range(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    this();
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        // Each tag packs the field number and wire type as (number << 3) | type. Begin, field 1
        // sent as a varint (type 0), arrives as tag 8, and end, field 2, arrives as tag 16. A tag
        // of 0 means the input is exhausted.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          case 8: {

            // If a field appears twice, the last value read wins.
            begin_ = input.readInt32();
            break;
          }
          case 16: {

            end_ = input.readInt32();
            break;
          }
          // A field 1 or 2 sent with a different wire type has a different tag and lands here as
          // an unknown field.
          default: {
            if (!parseUnknownField(
                input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaching this half-filled message lets callers such as Builder.mergeFrom recover the
      // fields read before the error.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      // Other I/O failures are wrapped, so this constructor only ever throws
      // InvalidProtocolBufferException.
      throw new InvalidProtocolBufferException(
          e).setUnfinishedMessage(this);
    } finally {
      // Runs on success and on failure alike, so even an unfinished message carries the unknown
      // fields collected so far.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  public static final Descriptors.Descriptor
      getDescriptor() {
    return RangeProto.rangeDescriptor;
  }

  @Override
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    return RangeProto.rangeFieldAccessorTable
        .ensureFieldAccessorsInitialized(
            Range.class, Builder.class);
  }

  public static final int BEGIN_FIELD_NUMBER = 1;
  private int begin_;
  public int getBegin() {
    return begin_;
  }

  public static final int END_FIELD_NUMBER = 2;
  private int end_;
  public int getEnd() {
    return end_;
  }

  /**
   * -1 means not yet computed, 1 means true and 0 means false. With no required fields to check,
   * the method only ever stores 1.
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
    // A zero value is left out of the output. A field that is absent from parsed input therefore
    // reads back as 0, the same as one explicitly set to 0.
    if (begin_ != 0) {
      output.writeInt32(1, begin_);
    }
    if (end_ != 0) {
      output.writeInt32(2, end_);
    }
    unknownFields.writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    // -1 marks an uncached size. For begin 5 and end 300 with no unknown fields, each field costs
    // one tag byte plus its varint: 1 + 1 for 5 and 1 + 2 for 300, giving 5. A negative value is
    // sign-extended to 10 varint bytes, so it costs 11 with its tag.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (begin_ != 0) {
      size += CodedOutputStream
        .computeInt32Size(1, begin_);
    }
    if (end_ != 0) {
      size += CodedOutputStream
        .computeInt32Size(2, end_);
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
    // Non-Range objects are left to the base comparison. Two Ranges are equal only when both
    // fields and their unknown fields match.
    if (!(obj instanceof Range)) {
      return super.equals(obj);
    }
    Range other = (Range) obj;

    if (getBegin()
        != other.getBegin()) return false;
    if (getEnd()
        != other.getEnd()) return false;
    if (!unknownFields.equals(other.unknownFields)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // 0 marks an uncached hash. The descriptor and each field number are mixed in along with the
    // values, each step using its own prime multiplier.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    hash = (37 * hash) + BEGIN_FIELD_NUMBER;
    hash = (53 * hash) + getBegin();
    hash = (37 * hash) + END_FIELD_NUMBER;
    hash = (53 * hash) + getEnd();
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  /**
   * The byte-array, ByteString and ByteBuffer forms report any read failure as
   * InvalidProtocolBufferException, while the stream forms further down declare IOException.
   */
  public static Range parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static Range parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static Range parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static Range parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static Range parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static Range parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static Range parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static Range parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  /**
   * Expects a varint length prefix before each message's bytes, so several messages can be read
   * one after another from the same stream.
   */
  public static Range parseDelimitedFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static Range parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static Range parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static Range parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  /**
   * Calling toBuilder on DEFAULT_INSTANCE takes the branch that returns an empty Builder.
   */
  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(Range prototype) {
    // Copies only the prototype's non-zero fields and its unknown fields, following mergeRange.
    return DEFAULT_INSTANCE.toBuilder().mergeRange(prototype);
  }
  @Override
  public Builder toBuilder() {
    // Both fields of the default instance are 0, so merging it would set nothing; a bare Builder
    // is returned instead.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeRange(this);
  }

  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    Builder builder = new Builder(parent);
    return builder;
  }
  public static final class Builder extends
      GeneratedMessageV3.Builder implements
      ResultOrBuilder {
    // Overrides of the library's builder methods, forwarding to the typed versions below.

    @Override
    public Builder clone() {
      return cloneBuilder();
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return RangeProto.rangeFieldAccessorTable
          .ensureFieldAccessorsInitialized(
              Range.class, Builder.class);
    }

    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      if (Range.alwaysUseFieldBuilders) {
      }
    }

    @Override
    public Descriptors.Descriptor
        getDescriptorForType() {
      return RangeProto.rangeDescriptor;
    }

    @Override
    public Range getDefaultInstanceForType() {
      return Range.getDefaultInstance();
    }

    /**
     * Differs from buildPartial only by the isInitialized check, which for this message always
     * passes.
     */
    public Range build() {
      Range result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    public Range buildPartial() {
      // The two ints are copied by value, so later setBegin or setEnd calls on this builder do not
      // change the returned message.
      Range result = new Range(this);
      result.begin_ = begin_;
      result.end_ = end_;
      onBuilt();
      return result;
    }

    public Builder cloneBuilder() {
      return (Builder) super.clone();
    }
    public Builder setField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return (Builder) super.setField(field, value);
    }
    public Builder addRepeatedField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return (Builder) super.addRepeatedField(field, value);
    }
    /**
     * A Range goes through the typed mergeRange; any other message is handed to the base builder's
     * merge.
     */
    public Builder mergeFrom(Message other) {
      if (other instanceof Range) {
        return mergeRange((Range)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeRange(Range other) {
      // The shared default instance has only zero fields, so merging it would change nothing and
      // the method returns at once.
      if (other == Range.getDefaultInstance()) return this;
      // Zero counts as absent here, so a zero in other never overwrites a value already set.
      // Merging begin 0, end 9 into a builder holding begin 3, end 7 leaves begin 3, end 9.
      if (other.getBegin() != 0) {
        setBegin(other.getBegin());
      }
      if (other.getEnd() != 0) {
        setEnd(other.getEnd());
      }
      this.mergeUnknownFields(other.unknownFields);
      onChanged();
      return this;
    }

    @Override
    public final boolean isInitialized() {
      return true;
    }

    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      Range parsedMessage = null;
      try {
        // If parsing fails, the fields read before the error are taken from the exception and
        // merged in the finally block before the exception propagates. The builder therefore keeps
        // partial data.
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (Range) e.getUnfinishedMessage();
        // When the parse error wraps an IOException, that original exception is rethrown instead.
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeRange(parsedMessage);
        }
      }
      return this;
    }

    private int begin_ ;
    public Builder setBegin(int value) {
      
      begin_ = value;
      onChanged();
      return this;
    }

    private int end_ ;
    public Builder setEnd(int value) {
      
      end_ = value;
      onChanged();
      return this;
    }
    public final Builder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      return (Builder) super.setUnknownFields(unknownFields);
    }

    public final Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      return (Builder) super.mergeUnknownFields(unknownFields);
    }
  }

  /**
   * Shared zero-valued instance: it is the starting point for newBuilder and the identity that
   * mergeRange and toBuilder check against.
   */
  private static final Range DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new Range();
  }

  public static Range getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * The single parser behind every parse overload and parser(); it builds each message through the
   * stream constructor.
   */
  private static final Parser<Range>
      PARSER = new AbstractParser<Range>() {
    @Override
    public Range parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return new Range(input, extensionRegistry);
    }
  };

  public static Parser<Range> parser() {
    return PARSER;
  }

  @Override
  public Parser<Range> getParserForType() {
    return PARSER;
  }

  @Override
  public Range getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
