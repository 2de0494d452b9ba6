package com.liulishuo.algorithm.speech;

import com.liulishuo.relocate.protobuf.AbstractParser;
import com.liulishuo.relocate.protobuf.ByteString;
import com.liulishuo.relocate.protobuf.CodedInputStream;
import com.liulishuo.relocate.protobuf.CodedOutputStream;
import com.liulishuo.relocate.protobuf.Descriptors;
import com.liulishuo.relocate.protobuf.ExtensionRegistryLite;
import com.liulishuo.relocate.protobuf.GeneratedMessageV3;
import com.liulishuo.relocate.protobuf.Internal;
import com.liulishuo.relocate.protobuf.InvalidProtocolBufferException;
import com.liulishuo.relocate.protobuf.Message;
import com.liulishuo.relocate.protobuf.MessageOrBuilder;
import com.liulishuo.relocate.protobuf.Parser;
import com.liulishuo.relocate.protobuf.ProtocolMessageEnum;
import com.liulishuo.relocate.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;

public final class ReadaloudProto {

  public interface ReadaloudRequestOrBuilder extends MessageOrBuilder {
  }

  public interface ReadaloudResponseOrBuilder extends MessageOrBuilder {
  }

  public interface WordOrBuilder extends MessageOrBuilder {
  }

  public interface SentenceOrBuilder extends MessageOrBuilder {
  }

  public interface PhonemeOrBuilder extends MessageOrBuilder {
  }

  public interface StressOrBuilder extends MessageOrBuilder {
  }

  public interface EndIntonationOrBuilder extends
      MessageOrBuilder {
  }

  public static final class EndIntonation extends
      GeneratedMessageV3 implements
      EndIntonationOrBuilder {
    private static final long serialVersionUID = 0L;
    // Use EndIntonation.newBuilder() to construct.
    private EndIntonation(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }
    private EndIntonation() {
      // Both fields start at INVALID (0), the value that is omitted on the wire.
      type_ = 0;
      refType_ = 0;
    }

    @Override
    protected Object newInstance(
        UnusedPrivateParameter unused) {
      return new EndIntonation();
    }

    @java.lang.Override
    public final UnknownFieldSet
    getUnknownFields() {
      return this.unknownFields;
    }
    private EndIntonation(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      this();
      // The parser requires a registry; callers without extensions pass an empty one.
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          // A tag is (field number << 3) | wire type, and 0 means end of input.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              // Unknown tags are kept in unknownFields so they survive re-serialization; a false
              // return (an end-group tag) stops parsing.
              if (!parseUnknownField(input, unknownFields,
                  extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Field 1 as a varint: (1 << 3) | 0 = 8.
            case 8: {
              int rawValue = input.readEnum();

              // The raw number is stored even if Type has no constant for it, so unknown values
              // round-trip unchanged.
              type_ = rawValue;
              break;
            }
            // Field 2 as a varint: (2 << 3) | 0 = 16.
            case 16: {
              int rawValue = input.readEnum();

              refType_ = rawValue;
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attach whatever was read before the failure so callers can recover the partial message
        // from the exception.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        // Runs on success and on failure alike, so a partial message still carries the unknown
        // fields read so far.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
        getDescriptor() {
      return ReadaloudProto.endIntonationDescriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      // Accessors are bound lazily on first reflective use, for the message and builder classes
      // together.
      return ReadaloudProto.endIntonationFieldAccessorTable
          .ensureFieldAccessorsInitialized(
              EndIntonation.class, EndIntonation.EndIntonationBuilder.class);
    }

    public enum Type
        implements ProtocolMessageEnum {
      INVALID(0),
      END_RISING(1),
      END_FALLING(2),
      REF_NONE(3),
      UNRECOGNIZED(-1),
      ;

      public static final int INVALID_VALUE = 0;
      public static final int END_RISING_VALUE = 1;
      public static final int END_FALLING_VALUE = 2;
      public static final int REF_NONE_VALUE = 3;


      @Override
      public final int getNumber() {
        // UNRECOGNIZED has no wire number; use getTypeValue on the message to read the raw value
        // instead.
        if (this == UNRECOGNIZED) {
          throw new IllegalArgumentException(
              "Can't get the number of an unknown enum value.");
        }
        return value;
      }

      /**
       * @deprecated Use {@link #forNumber(int)} instead.
       */
      @Deprecated
      public static Type valueOf(int value) {
        return forNumber(value);
      }

      public static Type forNumber(int value) {
        switch (value) {
          case 0: return INVALID;
          case 1: return END_RISING;
          case 2: return END_FALLING;
          case 3: return REF_NONE;
          // Returns null for unknown numbers; message getters turn that into UNRECOGNIZED.
          default: return null;
        }
      }

      public static Internal.EnumLiteMap<Type>
          internalGetValueMap() {
        return valueMap;
      }
      private static final Internal.EnumLiteMap<
          Type> valueMap =
          new Internal.EnumLiteMap<Type>() {
            @Override
            public Type findValueByNumber(int number) {
              return Type.forNumber(number);
            }
          };

      public final Descriptors.EnumValueDescriptor
          getValueDescriptor() {
        if (this == UNRECOGNIZED) {
          throw new IllegalStateException(
              "Can't get the descriptor of an unrecognized enum value.");
        }
        // Looking up by ordinal relies on the declaration order here matching the descriptor's
        // value order, with UNRECOGNIZED last and outside it.
        return getDescriptor().getValues().get(ordinal());
      }
      public final Descriptors.EnumDescriptor
          getDescriptorForType() {
        return getDescriptor();
      }
      public static final Descriptors.EnumDescriptor
          getDescriptor() {
        // Type is the first enum declared inside EndIntonation.
        return EndIntonation.getDescriptor().getEnumTypes().get(0);
      }

      private static final Type[] values = values();

      public static Type valueOf(
          Descriptors.EnumValueDescriptor desc) {
        if (desc.getType() != getDescriptor()) {
          throw new IllegalArgumentException(
              "EnumValueDescriptor is not for this type.");
        }
        // An index of -1 marks a descriptor built for a number that is not declared in the enum.
        if (desc.getIndex() == -1) {
          return UNRECOGNIZED;
        }
        // Indexed by descriptor position, which works only while the constants stay in descriptor
        // order.
        return values[desc.getIndex()];
      }

      private final int value;

      private Type(int value) {
        this.value = value;
      }
    }

    public static final int TYPE_FIELD_NUMBER = 1;
    private int type_;
    public int getTypeValue() {
      return type_;
    }
    public Type getType() {
      Type result = Type.valueOf(type_);
      // Numbers outside 0..3 read as UNRECOGNIZED here, while getTypeValue still returns the raw
      // number.
      return result == null ? Type.UNRECOGNIZED : result;
    }

    public static final int REF_TYPE_FIELD_NUMBER = 2;
    private int refType_;
    public int getRefTypeValue() {
      return refType_;
    }
    public Type getRefType() {
      // refType_ uses the same Type enum as type_.
      Type result = Type.valueOf(refType_);
      return result == null ? Type.UNRECOGNIZED : result;
    }

    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      // This message has no required fields, so the check always passes and only the cached flag
      // is set.
      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // INVALID (0) is the default and is never written, so a message with both fields at 0 and no
      // unknown fields serializes to zero bytes.
      if (type_ != Type.INVALID.getNumber()) {
        output.writeEnum(1, type_);
      }
      if (refType_ != Type.INVALID.getNumber()) {
        output.writeEnum(2, refType_);
      }
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      // -1 means not yet computed; the message is immutable, so the first result is cached for
      // good.
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      // These conditions must stay identical to writeTo, or the cached size will disagree with the
      // bytes written.
      if (type_ != Type.INVALID.getNumber()) {
        size += CodedOutputStream
          .computeEnumSize(1, type_);
      }
      if (refType_ != Type.INVALID.getNumber()) {
        size += CodedOutputStream
          .computeEnumSize(2, refType_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSize = size;
      return size;
    }

    @java.lang.Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof EndIntonation)) {
        return super.equals(obj);
      }
      EndIntonation other = (EndIntonation) obj;

      boolean result = true;
      // Raw ints are compared, so two messages holding different unknown numbers are unequal even
      // though both report UNRECOGNIZED.
      result = result && type_ == other.type_;
      result = result && (
          refType_ == other.refType_);
      result = result && unknownFields.equals(other.unknownFields);
      return result;
    }

    @java.lang.Override
    public int hashCode() {
      // 0 means not yet computed, so a hash that happens to come out as 0 is simply recomputed on
      // each call.
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + TYPE_FIELD_NUMBER;
      hash = (53 * hash) + type_;
      hash = (37 * hash) + REF_TYPE_FIELD_NUMBER;
      hash = (53 * hash) + refType_;
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    public static EndIntonation parseFrom(
        java.nio.ByteBuffer data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static EndIntonation parseFrom(
        java.nio.ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static EndIntonation parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static EndIntonation parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static EndIntonation parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static EndIntonation parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static EndIntonation parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static EndIntonation parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static EndIntonation parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static EndIntonation parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static EndIntonation parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static EndIntonation parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public EndIntonationBuilder newBuilderForType() { return newBuilder(); }
    public static EndIntonationBuilder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static EndIntonationBuilder newBuilder(EndIntonation prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeIntonation(prototype);
    }
    @Override
    public EndIntonationBuilder toBuilder() {
      // The default instance has nothing to copy, so the merge is skipped.
      return this == DEFAULT_INSTANCE
          ? new EndIntonationBuilder() : new EndIntonationBuilder().mergeIntonation(this);
    }

    @Override
    protected EndIntonationBuilder newBuilderForType(
        BuilderParent parent) {
      EndIntonationBuilder builder = new EndIntonationBuilder(parent);
      return builder;
    }

    public static final class EndIntonationBuilder extends
        GeneratedMessageV3.Builder<EndIntonationBuilder> implements
        EndIntonationOrBuilder {

      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return ReadaloudProto.endIntonationFieldAccessorTable
            .ensureFieldAccessorsInitialized(
                EndIntonation.class, EndIntonation.EndIntonationBuilder.class);
      }

      private EndIntonationBuilder() {
        maybeForceBuilderInitialization();
      }

      private EndIntonationBuilder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessageV3
                .alwaysUseFieldBuilders) {
        }
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return ReadaloudProto.endIntonationDescriptor;
      }

      @Override
      public EndIntonation getDefaultInstanceForType() {
        return EndIntonation.getDefaultInstance();
      }

      @java.lang.Override
      public EndIntonation build() {
        EndIntonation result = buildPartial();
        // Never throws for this type, since isInitialized always returns true.
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @java.lang.Override
      public EndIntonation buildPartial() {
        // Fields are copied by value, so later setter calls on this builder do not change the
        // built message.
        EndIntonation result = new EndIntonation(this);
        result.type_ = type_;
        result.refType_ = refType_;
        onBuilt();
        return result;
      }

      @Override
      public EndIntonationBuilder clone() {
        return (EndIntonationBuilder) super.clone();
      }
      public EndIntonationBuilder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return (EndIntonationBuilder) super.d(field, value);
      }
      public EndIntonationBuilder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return (EndIntonationBuilder) super.c(field, value);
      }
      @Override
      public EndIntonationBuilder mergeFrom(Message other) {
        if (other instanceof EndIntonation) {
          return mergeIntonation((EndIntonation)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public EndIntonationBuilder mergeIntonation(EndIntonation other) {
        // Merging the shared default instance is a no-op, so it returns early.
        if (other == EndIntonation.getDefaultInstance()) return this;
        // Only non-zero fields overwrite: merging a message with type 0 into a builder with type 2
        // leaves 2, so a merge can never reset a field to INVALID.
        if (other.type_ != 0) {
          setType(other.getTypeValue());
        }
        if (other.refType_ != 0) {
          setRefType(other.getRefTypeValue());
        }
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      @Override
      public EndIntonationBuilder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        EndIntonation parsedMessage = null;
        try {
          // parsePartialFrom builds the message without the isInitialized check.
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // On failure the fields read so far are still merged in the finally block before the
          // IOException is rethrown.
          parsedMessage = (EndIntonation) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeIntonation(parsedMessage);
          }
        }
        return this;
      }

      private int type_ = 0;
      public EndIntonationBuilder setType(int value) {
        // Any int is accepted, including numbers Type does not declare; they serialize as-is.
        type_ = value;
        onChanged();
        return this;
      }

      private int refType_ = 0;
      public EndIntonationBuilder setRefType(int value) {
        refType_ = value;
        onChanged();
        return this;
      }
      @Override
      public final EndIntonationBuilder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.setUnknownFields(unknownFields);
      }

      @Override
      public final EndIntonationBuilder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }
    }

    private static final Parser<EndIntonation>
        PARSER = new AbstractParser<EndIntonation>() {
      @Override
      public EndIntonation parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new EndIntonation(input, extensionRegistry);
      }
    };

    public static Parser<EndIntonation> parser() {
      return PARSER;
    }

    @java.lang.Override
    public Parser<EndIntonation> getParserForType() {
      return PARSER;
    }

    @Override
    public EndIntonation getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

    private static final EndIntonation DEFAULT_INSTANCE;
    static {
      // Built with both fields 0; newBuilder and getDefaultInstance share this single instance.
      DEFAULT_INSTANCE = new EndIntonation();
    }

    public static EndIntonation getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

  }

  // EndIntonation is the fourth message type of the file descriptor.
  private static final Descriptors.Descriptor
    endIntonationDescriptor = getDescriptor().getMessageTypes().get(3);
  /**
   * The names must follow the descriptor's field order; the table looks up accessors such as
   * getType and getRefType from them by reflection.
   */
  private static final GeneratedMessageV3.FieldAccessorTable
    endIntonationFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
        endIntonationDescriptor,
        new String[] { "Type", "RefType", });

}
