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
import com.liulishuo.relocate.protobuf.SingleFieldBuilderV3;
import com.liulishuo.relocate.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class SpeechScorerProto {
  public interface SpeechScorerRequestOrBuilder extends
      MessageOrBuilder {
  }

  public interface EndpointOptionsOrBuilder extends
      MessageOrBuilder {
  }

  public interface KPNodeScoreOrBuilder extends
      MessageOrBuilder {
  }

  public interface AssessmentMetricsOrBuilder extends
      MessageOrBuilder {
  }

  public interface AssessmentMetaOrBuilder extends
      MessageOrBuilder {
  }

  public interface DictResourceOrBuilder extends
      MessageOrBuilder {
  }

  public interface ChooseAndReadMetaOrBuilder extends
      MessageOrBuilder {
  }

  public static final class AssessmentResult extends
      GeneratedMessageV3 implements
      AssessmentResultOrBuilder {

    /**
     * Reports which member of the score oneof is set. The numbers equal the member field numbers,
     * and 0 means neither is set.
     */
    public enum ScoreCase
        implements Internal.EnumLite {
      READALOUD_SCORE(2),
      TELIS_SCORE(3),
      SCORE_NOT_SET(0);
      private final int value;
      private ScoreCase(int value) {
        this.value = value;
      }
      /**
       * @param value The number of the enum to look for.
       * @return The enum associated with the given number.
       * @deprecated Use {@link #forNumber(int)} instead.
       */
      @Deprecated
      public static ScoreCase valueOf(int value) {
        return forNumber(value);
      }

      /**
       * Unknown numbers give null rather than an exception, so callers must handle null.
       */
      public static ScoreCase forNumber(int value) {
        switch (value) {
          case 2: return READALOUD_SCORE;
          case 3: return TELIS_SCORE;
          case 0: return SCORE_NOT_SET;
          default: return null;
        }
      }

      @Override
      public int getNumber() {
        return this.value;
      }
    };
  }

  public interface AssessmentResultOrBuilder extends
      MessageOrBuilder {
  }

  public static final class KPNodeScore extends
      GeneratedMessageV3 implements
      KPNodeScoreOrBuilder {
    private static final long serialVersionUID = 0L;
    // Use KPNodeScore.newBuilder() to construct.
    private KPNodeScore(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }
    /**
     * Sets the defaults shared by the default instance and by every parse before any field is
     * read.
     */
    private KPNodeScore() {
      nodeId_ = "";
      correctness_ = 0;
    }

    @Override
    @SuppressWarnings({"unused"})
    protected Object newInstance(
        GeneratedMessageV3.UnusedPrivateParameter unused) {
      return new KPNodeScore();
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      return this.unknownFields;
    }
    private KPNodeScore(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      this();
      // A null registry is rejected before any input is read.
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          // Each tag is the field number shifted left by 3, ORed with the wire type. For example,
          // 10 = 1<<3|2 (nodeId, length-delimited), 16 = 2<<3|0 (nodeScore, varint), 26 = 3<<3|2,
          // 32 = 4<<3|0 and 42 = 5<<3|2. A tag of 0 means end of input.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            // Unmatched tags are kept in unknownFields and written back by writeTo, so newer
            // fields survive a round trip. A false return ends the loop, as at an end-group tag.
            default: {
              if (!parseUnknownField(
                  input, unknownFields, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 10: {
              // Bytes that are not valid UTF-8 make the whole parse fail instead of being stored.
              String s = input.readStringRequireUtf8();

              nodeId_ = s;
              break;
            }
            case 16: {

              nodeScore_ = input.readInt32();
              break;
            }
            case 26: {
              Range.Builder subBuilder = null;
              if (byteRange_ != null) {
                subBuilder = byteRange_.toBuilder();
              }
              // A second occurrence of field 3 on the wire is merged into the Range already read,
              // not swapped for it. So two partial ranges sent in pieces end up combined into one
              // value.
              byteRange_ = input.readMessage(Range.parser(), extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(byteRange_);
                byteRange_ = subBuilder.buildPartial();
              }

              break;
            }
            case 32: {
              // The raw number is stored without a range check, so enum values this code does not
              // know are kept and re-serialized unchanged.
              int rawValue = input.readEnum();

              correctness_ = rawValue;
              break;
            }
            case 42: {
              Range.Builder subBuilder = null;
              if (tokenRange_ != null) {
                subBuilder = tokenRange_.toBuilder();
              }
              // Same rule as field 3: a repeated field 5 merges into the earlier tokenRange rather
              // than replacing it.
              tokenRange_ = input.readMessage(Range.parser(), extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(tokenRange_);
                tokenRange_ = subBuilder.buildPartial();
              }

              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // The partly filled message travels with the exception, so Builder.mergeFrom can still
        // merge whatever fields were read before the failure.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
    getDescriptor() {
      return SpeechScorerProto.tokenScoreDescriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return SpeechScorerProto.tokenScoreAccessorTable
          .ensureFieldAccessorsInitialized(
              KPNodeScore.class, Builder.class);
    }

    public interface RangeOrBuilder extends
        MessageOrBuilder {

    }

    public static final int NODE_ID_FIELD_NUMBER = 1;
    /**
     * Holds either a String or a ByteString, whichever form was last asked for. The getters swap
     * in the converted form, and volatile makes that swap visible to other threads. A racing
     * conversion only repeats the work.
     */
    private volatile Object nodeId_;
    public String getNodeId() {
      Object ref = nodeId_;
      if (ref instanceof String) {
        return (String) ref;
      }
      // Cache the decoded string in place of the bytes.
      String s = ((ByteString) ref).toStringUtf8();
      nodeId_ = s;
      return s;
    }
    public ByteString getNodeIdBytes() {
      Object ref = nodeId_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8((String) ref);
        nodeId_ = b;
        return b;
      }
      return (ByteString) ref;
    }

    public static final int NODE_SCORE_FIELD_NUMBER = 2;
    private int nodeScore_;
    public int getNodeScore() {
      return nodeScore_;
    }

    public static final int BYTE_RANGE_FIELD_NUMBER = 3;
    private Range byteRange_;
    public boolean hasByteRange() {
      return byteRange_ != null;
    }
    public Range getByteRange() {
      return byteRange_ == null ? Range.getDefaultInstance() : byteRange_;
    }
    public RangeOrBuilder getByteRangeOrBuilder() {
      return getByteRange();
    }

    public static final int CORRECTNESS_FIELD_NUMBER = 4;
    private int correctness_;
    /**
     * @return The enum numeric value on the wire for correctness.
     */
    public int getCorrectnessValue() {
      return correctness_;
    }
    /**
     * @return The correctness.
     */
    public Correctness getCorrectness() {
      // A number with no matching constant comes back as UNRECOGNIZED, never null. Use
      // getCorrectnessValue to see the actual wire number.
      Correctness result = Correctness.valueOf(correctness_);
      return result == null ? Correctness.UNRECOGNIZED : result;
    }

    public static final int TOKEN_RANGE_FIELD_NUMBER = 5;
    private Range tokenRange_;
    /**
     * @return Whether the tokenRange field is set.
     */
    public boolean hasTokenRange() {
      return tokenRange_ != null;
    }
    /**
     * @return The tokenRange.
     */
    public Range getTokenRange() {
      return tokenRange_ == null ? Range.getDefaultInstance() : tokenRange_;
    }
    public RangeOrBuilder getTokenRangeOrBuilder() {
      return getTokenRange();
    }

    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      // No field is required, so the check always ends as true and is cached after the first call.
      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Calling getNodeIdBytes here has a side effect: it converts the cached String to bytes, so
      // writeString below reuses that encoding. An empty id is not written at all.
      if (!getNodeIdBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 1, nodeId_);
      }
      // Zero scalars and unset message fields are left off the wire. A reader cannot tell an
      // explicit 0 from an absent value.
      if (nodeScore_ != 0) {
        output.writeInt32(2, nodeScore_);
      }
      if (byteRange_ != null) {
        output.writeMessage(3, getByteRange());
      }
      if (correctness_ != Correctness.NOT_SET.getNumber()) {
        output.writeEnum(4, correctness_);
      }
      if (tokenRange_ != null) {
        output.writeMessage(5, getTokenRange());
      }
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      // -1 marks the size as not yet computed. The cached value stays valid only because a built
      // message's fields never change afterwards.
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (!getNodeIdBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(1, nodeId_);
      }
      if (nodeScore_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(2, nodeScore_);
      }
      if (byteRange_ != null) {
        size += CodedOutputStream
          .computeMessageSize(3, getByteRange());
      }
      if (correctness_ != Correctness.NOT_SET.getNumber()) {
        size += CodedOutputStream
          .computeEnumSize(4, correctness_);
      }
      if (tokenRange_ != null) {
        size += CodedOutputStream
          .computeMessageSize(5, getTokenRange());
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
      if (!(obj instanceof KPNodeScore)) {
        return super.equals(obj);
      }
      KPNodeScore other = (KPNodeScore) obj;

      boolean result = true;
      result = result && getNodeId()
          .equals(other.getNodeId());
      result = result && (getNodeScore()
          == other.getNodeScore());
      // Presence is compared only for the Range fields. For scalar fields, an unset value and an
      // explicit zero or empty string are equal.
      result = result && (hasByteRange() == other.hasByteRange());
      if (hasByteRange()) {
        result = result && getByteRange()
            .equals(other.getByteRange());
      }
      result = result && correctness_ == other.correctness_;
      result = result && (hasTokenRange() == other.hasTokenRange());
      if (hasTokenRange()) {
        result = result && getTokenRange()
            .equals(other.getTokenRange());
      }
      result = result && unknownFields.equals(other.unknownFields);
      return result;
    }

    @Override
    public int hashCode() {
      // 0 means not yet computed. A message whose real hash is 0 is recomputed on every call,
      // which is still correct.
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      // Mixing in the descriptor keeps messages of different types with equal field values from
      // hashing alike. Each field number is mixed in before its value, so field order matters.
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + NODE_ID_FIELD_NUMBER;
      hash = (53 * hash) + getNodeId().hashCode();
      hash = (37 * hash) + NODE_SCORE_FIELD_NUMBER;
      hash = (53 * hash) + getNodeScore();
      if (hasByteRange()) {
        hash = (37 * hash) + BYTE_RANGE_FIELD_NUMBER;
        hash = (53 * hash) + getByteRange().hashCode();
      }
      hash = (37 * hash) + CORRECTNESS_FIELD_NUMBER;
      hash = (53 * hash) + correctness_;
      if (hasTokenRange()) {
        hash = (37 * hash) + TOKEN_RANGE_FIELD_NUMBER;
        hash = (53 * hash) + getTokenRange().hashCode();
      }
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    public static KPNodeScore parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static KPNodeScore parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static KPNodeScore parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static KPNodeScore parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static KPNodeScore parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static KPNodeScore parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static KPNodeScore parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static KPNodeScore parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static KPNodeScore parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static KPNodeScore parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static KPNodeScore parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static KPNodeScore parseFrom(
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
    public static Builder newBuilder(KPNodeScore prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
      // The shared default instance gets a fresh builder with no merge step, because it has
      // nothing to copy.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
        GeneratedMessageV3.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        GeneratedMessageV3.Builder implements
        KPNodeScoreOrBuilder {
      private Object nodeId_ = "";
      private int nodeScore_ ;
      private Range byteRange_;
      private SingleFieldBuilderV3<
          Range, Range.Builder, RangeOrBuilder> byteRangeBuilder_;
      private int correctness_ = 0;
      private Range tokenRange_;
      private SingleFieldBuilderV3<
          Range, Range.Builder, RangeOrBuilder> tokenRangeBuilder_;

      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return SpeechScorerProto.tokenScoreAccessorTable
            .ensureFieldAccessorsInitialized(
                KPNodeScore.class, Builder.class);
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
        if (KPNodeScore.alwaysUseFieldBuilders) {
        }
      }

      @Override
      public Descriptors.Descriptor
      getDescriptorForType() {
        return SpeechScorerProto.tokenScoreDescriptor;
      }

      @Override
      public KPNodeScore getDefaultInstanceForType() {
        return KPNodeScore.getDefaultInstance();
      }

      @Override
      public KPNodeScore build() {
        // isInitialized is always true for this type, so build never throws here.
        KPNodeScore result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public KPNodeScore buildPartial() {
        KPNodeScore result = new KPNodeScore(this);
        result.nodeId_ = nodeId_;
        result.nodeScore_ = nodeScore_;
        // Takes whichever storage form is active, matching mergeByteRange.
        if (byteRangeBuilder_ == null) {
          result.byteRange_ = byteRange_;
        } else {
          result.byteRange_ = byteRangeBuilder_.build();
        }
        result.correctness_ = correctness_;
        if (tokenRangeBuilder_ == null) {
          result.tokenRange_ = tokenRange_;
        } else {
          result.tokenRange_ = tokenRangeBuilder_.build();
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
        if (other instanceof KPNodeScore) {
          return mergeFrom((KPNodeScore)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(KPNodeScore other) {
        // The default instance is detected by identity and skipped, since it holds only defaults.
        if (other == KPNodeScore.getDefaultInstance()) return this;
        // Empty, zero and default values in other do not overwrite values already set here. Range
        // fields are merged, not replaced.
        if (!other.getNodeId().isEmpty()) {
          nodeId_ = other.nodeId_;
          onChanged();
        }
        if (other.getNodeScore() != 0) {
          setNodeScore(other.getNodeScore());
        }
        if (other.hasByteRange()) {
          mergeByteRange(other.getByteRange());
        }
        if (other.correctness_ != 0) {
          setCorrectnessValue(other.getCorrectnessValue());
        }
        if (other.hasTokenRange()) {
          mergeTokenRange(other.getTokenRange());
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
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        KPNodeScore parsedMessage = null;
        try {
          // On a parse error, the finally block still merges the partial message into this builder
          // before the IOException is rethrown. The builder keeps the fields that did parse.
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (KPNodeScore) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      public Builder setNodeScore(int value) {
        
        nodeScore_ = value;
        onChanged();
        return this;
      }

      public Builder mergeByteRange(Range value) {
        // A field is held either as a plain value or by a nested field builder. Once that builder
        // exists, it owns the value and receives all merges.
        if (byteRangeBuilder_ == null) {
          if (byteRange_ != null) {
            byteRange_ =
              Range.newBuilder(byteRange_).mergeFrom(value).buildPartial();
          } else {
            byteRange_ = value;
          }
          onChanged();
        } else {
          byteRangeBuilder_.mergeFrom(value);
        }

        return this;
      }

      /**
       * @param value The enum numeric value on the wire for correctness to set.
       * @return This builder for chaining.
       */
      public Builder setCorrectnessValue(int value) {
        
        correctness_ = value;
        onChanged();
        return this;
      }

      public Builder mergeTokenRange(Range value) {
        if (tokenRangeBuilder_ == null) {
          if (tokenRange_ != null) {
            tokenRange_ =
              Range.newBuilder(tokenRange_).mergeFrom(value).buildPartial();
          } else {
            tokenRange_ = value;
          }
          onChanged();
        } else {
          tokenRangeBuilder_.mergeFrom(value);
        }

        return this;
      }
      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        return (Builder) super.setUnknownFields(unknownFields);
      }

      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return (Builder) super.mergeUnknownFields(unknownFields);
      }
    }

    private static final KPNodeScore DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new KPNodeScore();
    }

    public static KPNodeScore getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final Parser<KPNodeScore>
        PARSER = new AbstractParser<KPNodeScore>() {
      @Override
      public KPNodeScore parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new KPNodeScore(input, extensionRegistry);
      }
    };

    public static Parser<KPNodeScore> parser() {
      return PARSER;
    }

    @Override
    public Parser<KPNodeScore> getParserForType() {
      return PARSER;
    }

    @Override
    public KPNodeScore getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Index 5 selects the sixth top-level message type in the file descriptor, in declaration order.
   * Reordering message types in the schema would bind this class to the wrong descriptor.
   */
  private static final Descriptors.Descriptor
    tokenScoreDescriptor = getDescriptor().getMessageTypes().get(5);
  private static final
    GeneratedMessageV3.FieldAccessorTable
      tokenScoreAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
        tokenScoreDescriptor,
        new String[] { "NodeId", "NodeScore", "ByteRange", "Correctness", "TokenRange" });
}
