package com.liulishuo.algorithm.speech;
import com.liulishuo.relocate.protobuf.AbstractMessage;
import com.liulishuo.relocate.protobuf.AbstractMessageLite;
import com.liulishuo.relocate.protobuf.ByteString;
import com.liulishuo.relocate.protobuf.CodedInputStream;
import com.liulishuo.relocate.protobuf.CodedOutputStream;
import com.liulishuo.relocate.protobuf.Descriptors;
import com.liulishuo.relocate.protobuf.ExtensionRegistryLite;
import com.liulishuo.relocate.protobuf.GeneratedMessageV3;
import com.liulishuo.relocate.protobuf.InvalidProtocolBufferException;
import com.liulishuo.relocate.protobuf.Message;
import com.liulishuo.relocate.protobuf.MessageLite;
import com.liulishuo.relocate.protobuf.MessageOrBuilder;
import com.liulishuo.relocate.protobuf.Parser;
import com.liulishuo.relocate.protobuf.SingleFieldBuilderV3;
import com.liulishuo.relocate.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class SpeechScorerProto {

  /**
   * Resolved once when the class loads. The index binds this class to the fifth entry of that
   * list, so changing the order of messages there breaks the binding.
   */
  private static final  Descriptors.Descriptor
    internal_static_AssessmentMetrics_descriptor =
      (Descriptors.Descriptor) getDescriptor8().Yx().get(4);
  /**
   * The names follow field numbers 1 to 5 and must match the field accessor names.
   */
  private static final 
    GeneratedMessageV3.FieldAccessorTable
      internal_static_AssessmentMetrics_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_AssessmentMetrics_descriptor,
        new String[]{"EngineVersion", "ResVersion", "Platform", "AppName", "Stats", });

  public interface SpeechScorerRequestOrBuilder extends
      MessageOrBuilder {
  }

  public interface EndpointOptionsOrBuilder extends
      MessageOrBuilder {
  }

  public interface AssessmentResultOrBuilder extends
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

  public static final class AssessmentMetrics extends
      GeneratedMessageV3 implements
      AssessmentMetricsOrBuilder {
    private static final AssessmentMetrics DEFAULT_INSTANCE = new AssessmentMetrics();

    public interface StatisticsOrBuilder extends
        MessageOrBuilder {
    }


    /**
     * This holds either a String or a ByteString. The getters convert lazily and store the
     * converted form back, so each conversion is done at most once per form.
     */
    private volatile Object engineVersion_;

    private volatile Object resVersion_;

    private int platform_;

    private volatile Object appName_;
    /**
     * The UTF-8 bytes are decoded once and the String is cached in place of the ByteString.
     * Concurrent callers may both decode, but they store equal values.
     */
    public String getAppName() {
      Object ref = appName_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        appName_ = s;
        return s;
      }
    }
    /**
     * This is the inverse of getAppName: the String is encoded once and the bytes replace it in
     * the field.
     */
    public ByteString getAppNameBytes() {
      Object ref = appName_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        appName_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    private Statistics stats_;
    public boolean hasStats() {
      return stats_ != null;
    }
    /**
     * Never returns null; when stats is unset the default instance is returned. Use hasStats to
     * tell the two cases apart.
     */
    public Statistics getStats() {
      return stats_ == null ? Statistics.getDefaultInstance() : stats_;
    }
    public StatisticsOrBuilder getStatsOrBuilder() {
      return getStats();
    }

    /**
     * -1 means not yet checked, 1 means initialized and 0 means not initialized. Nothing here ever
     * stores 0, so the check always ends true.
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

    /**
     * The skip conditions here must stay identical to those in getSerializedSize, or the memoized
     * size will not match the bytes written. Fields holding their default value (empty string,
     * UNKNOWN platform, absent stats) are omitted from the output.
     */
    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {

        if (!getEngineVersionBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 1, engineVersion_);
        }
        if (!getResVersionBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 2, resVersion_);
        }
        // mergeAssessmentMetrics tests platform against 0, so both checks agree only while UNKNOWN
        // keeps number 0.
        if (platform_ != Platform.UNKNOWN.getNumber()) {
            output.aV(3, platform_);
        }
        if (!getAppNameBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 4, appName_);
        }
        if (stats_ != null) {
            output.a(5, getStats());
        }
        // Unknown fields are written last, so data from fields this class does not declare
        // survives a parse-and-write round trip.
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      // A value of -1 means the size has not been computed yet. The message is not changed after
      // build, so the cached size stays valid.
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
        if (!getEngineVersionBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(1, engineVersion_);
        }
        if (!getResVersionBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(2, resVersion_);
        }
        if (platform_ != Platform.UNKNOWN.getNumber()) {
            size += CodedOutputStream
        .aZ(3, platform_);
        }
        if (!getAppNameBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(4, appName_);
        }
        if (stats_ != null) {
            size += CodedOutputStream
      .c(5, getStats());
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
      if (!(obj instanceof AssessmentMetrics)) {
        return super.equals(obj);
      }
        AssessmentMetrics other = (AssessmentMetrics) obj;

        // The comparison uses decoded strings, so an instance holding a ByteString equals one
        // holding the same text as a String.
        if (!getEngineVersion()
            .equals(other.getEngineVersion())) return false;
        if (!getResVersion()
            .equals(other.getResVersion())) return false;
        if (platform_ != other.platform_) return false;
        if (!getAppName()
            .equals(other.getAppName())) return false;
        // Presence is compared first, so an unset stats and an explicitly set default stats make
        // the messages unequal.
        if (hasStats() != other.hasStats()) return false;
        if (hasStats()) {
            if (!getStats()
                .equals(other.getStats())) return false;
        }
        if (!unknownFields.equals(other.unknownFields)) return false;
        return true;
    }

    @Override
    public int hashCode() {
      // A value of 0 means the hash has not been computed, so a hash that really equals 0 is
      // recomputed on every call.
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      // Each field number is mixed in before its value, so equal values in different fields hash
      // differently. Stats contributes only when present, which matches equals.
      hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + 1;
        hash = (53 * hash) + getEngineVersion().hashCode();
        hash = (37 * hash) + 2;
        hash = (53 * hash) + getResVersion().hashCode();
        hash = (37 * hash) + 3;
        hash = (53 * hash) + platform_;
        hash = (37 * hash) + 4;
        hash = (53 * hash) + getAppName().hashCode();
        if (hasStats()) {
            hash = (37 * hash) + 5;
            hash = (53 * hash) + getStats().hashCode();
        }
        hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    public static AssessmentMetrics parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return PARSER.B(data);
    }
    public static AssessmentMetrics parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.b(data, extensionRegistry);
    }
    public static AssessmentMetrics parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.g(data);
    }
    public static AssessmentMetrics parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.f(data, extensionRegistry);
    }
    public static AssessmentMetrics parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.Y(data);
    }
    public static AssessmentMetrics parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.b(data, extensionRegistry);
    }
    public static AssessmentMetrics parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static AssessmentMetrics parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first and then that many bytes, so several messages can share
     * one stream.
     */
    public static AssessmentMetrics parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static AssessmentMetrics parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static AssessmentMetrics parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static AssessmentMetrics parseFrom(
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
    public static Builder newBuilder(AssessmentMetrics prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeAssessmentMetrics(prototype);
    }
    @Override
    public Builder toBuilder() {
      // The default instance starts from an empty builder, since merging it would change nothing.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeAssessmentMetrics(this);
    }

    @Override
    protected Builder newBuilderForType(
        GeneratedMessageV3.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }

    public static AssessmentMetrics getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static Parser<AssessmentMetrics> parser() {
      return PARSER;
    }

    @Override
    public Parser<AssessmentMetrics> getParserForType() {
      return PARSER;
    }

    @Override
    public AssessmentMetrics getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

    public static final class Builder extends
        GeneratedMessageV3.Builder implements
        AssessmentMetricsOrBuilder {
      /**
       * While statsBuilder_ is null, stats_ holds the authoritative value; once statsBuilder_
       * exists, it holds the value instead.
       */
      private SingleFieldBuilderV3<
          Statistics, Statistics.Builder, StatisticsOrBuilder> statsBuilder_;
      private Statistics stats_;
      /**
       * Strings start as "" rather than null, so merge and build always see a non-null value.
       */
      private Object engineVersion_ = "";
      private Object resVersion_ = "";
      private int platform_ = 0;
      private Object appName_ = "";

      // The library's builder methods forward to the typed methods below.
      @Override
      public GeneratedMessageV3.Builder abc() {
        return cloneBuilder();
      }

      @Override
      public AbstractMessage.Builder abd() {
        return cloneBuilder();
      }

      @Override
      public Message abe() {
        return buildPartial();
      }

      @Override
      public Message abf() {
        return build();
      }

      @Override
      public MessageLite abg() {
        return buildPartial();
      }

      @Override
      public MessageLite abh() {
        return build();
      }

      @Override
      public AbstractMessageLite.Builder abi() {
        return cloneBuilder();
      }

      @Override
      public AbstractMessage.Builder b(Message other) {
        return mergeFromMessage(other);
      }

      @Override
      public GeneratedMessageV3.Builder c(Descriptors.FieldDescriptor field, Object value) {
        return setFieldTyped(field, value);
      }

      @Override
      public GeneratedMessageV3.Builder c(UnknownFieldSet unknownFields) {
        return setUnknownFieldsTyped(unknownFields);
      }

      @Override
      public Message.Builder c(Message other) {
        return mergeFromMessage(other);
      }

      @Override
      public Object clone() throws CloneNotSupportedException {
        return cloneBuilder();
      }

      @Override
      public GeneratedMessageV3.Builder d(Descriptors.FieldDescriptor field, Object value) {
        return addRepeatedFieldTyped(field, value);
      }

      @Override
      public GeneratedMessageV3.Builder d(UnknownFieldSet unknownFields) {
        return mergeUnknownFieldsTyped(unknownFields);
      }

      @Override
      public AbstractMessage.Builder d(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return mergeFromStream(input, extensionRegistry);
      }

      @Override
      public AbstractMessage.Builder e(UnknownFieldSet unknownFields) {
        return setUnknownFieldsTyped(unknownFields);
      }

      @Override
      public Message.Builder e(Descriptors.FieldDescriptor field, Object value) {
        return setFieldTyped(field, value);
      }

      @Override
      public MessageLite.Builder e(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return mergeFromStream(input, extensionRegistry);
      }

      @Override
      public AbstractMessageLite.Builder f(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return mergeFromStream(input, extensionRegistry);
      }

      @Override
      public Message.Builder f(Descriptors.FieldDescriptor field, Object value) {
        return addRepeatedFieldTyped(field, value);
      }

      @Override
      public Message.Builder f(UnknownFieldSet unknownFields) {
        return mergeUnknownFieldsTyped(unknownFields);
      }

      @Override
      protected GeneratedMessageV3.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return internal_static_AssessmentMetrics_fieldAccessorTable
            .i(
                AssessmentMetrics.class, Builder.class);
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
        if (GeneratedMessageV3
                .alwaysUseFieldBuilders) {
        }
      }

      @Override
      public  Descriptors.Descriptor
          getDescriptorForType() {
        return internal_static_AssessmentMetrics_descriptor;
      }

      @Override
      public AssessmentMetrics getDefaultInstanceForType() {
        return AssessmentMetrics.getDefaultInstance();
      }

      /**
       * isInitialized on the result always returns true here, so the throw branch is not reached.
       */
      public AssessmentMetrics build() {
        AssessmentMetrics result = buildPartial();
        if (!result.isInitialized()) {
          throw aE(result);
        }
        return result;
      }

      /**
       * The fields are shared by reference rather than copied; they hold only Strings,
       * ByteStrings, an int and a built Statistics. Stats comes from statsBuilder_ when that
       * exists.
       */
      public AssessmentMetrics buildPartial() {
        AssessmentMetrics result = new AssessmentMetrics(this);
        result.engineVersion_ = engineVersion_;
        result.resVersion_ = resVersion_;
        result.platform_ = platform_;
        result.appName_ = appName_;
        if (statsBuilder_ == null) {
          result.stats_ = stats_;
        } else {
          result.stats_ = statsBuilder_.cUT();
        }
        YT();
        return result;
      }

      public Builder cloneBuilder() {
        return (Builder) super.abc();
      }
      public Builder addRepeatedFieldTyped(
          Descriptors.FieldDescriptor field,
          Object value) {
        return (Builder) super.d(field, value);
      }
      public Builder setFieldTyped(
          Descriptors.FieldDescriptor field,
          Object value) {
        return (Builder) super.c(field, value);
      }
      /**
       * A message of this same type takes the typed merge path; any other message goes to the
       * superclass.
       */
      public Builder mergeFromMessage(Message other) {
        if (other instanceof AssessmentMetrics) {
          return mergeAssessmentMetrics((AssessmentMetrics)other);
        } else {
          super.b(other);
          return this;
        }
      }

      /**
       * Scalar fields are copied only when they differ from their defaults. An empty string or a
       * platform of 0 in other leaves this builder's value unchanged, while stats is merged field
       * by field rather than replaced.
       */
      public Builder mergeAssessmentMetrics(AssessmentMetrics other) {
        // This is an identity check. A different instance that holds only defaults still runs the
        // body and triggers onChanged.
        if (other == AssessmentMetrics.getDefaultInstance()) return this;
        if (!other.getEngineVersion().isEmpty()) {
          engineVersion_ = other.engineVersion_;
          onChanged();
        }
        if (!other.getResVersion().isEmpty()) {
          resVersion_ = other.resVersion_;
          onChanged();
        }
        if (other.platform_ != 0) {
          setPlatformValue(other.getPlatformValue());
        }
        if (!other.getAppName().isEmpty()) {
          appName_ = other.appName_;
          onChanged();
        }
        if (other.hasStats()) {
          mergeStats(other.getStats());
        }
        setUnknownFieldsTyped(other.unknownFields);
        onChanged();
        return this;
      }

      /**
       * If parsing fails partway, the finally block still merges whatever was read before the
       * error, and only then does the exception propagate. The builder therefore keeps the fields
       * decoded before the bad bytes.
       */
      public Builder mergeFromStream(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        AssessmentMetrics parsedMessage = null;
        try {
          parsedMessage = PARSER.b(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (AssessmentMetrics) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeAssessmentMetrics(parsedMessage);
          }
        }
        return this;
      }

      /**
       * Any int is accepted, including numbers with no Platform constant. It is written back
       * unchanged by writeTo.
       */
      public Builder setPlatformValue(int value) {
        platform_ = value;
        onChanged();
        return this;
      }

      /**
       * An existing value is combined field by field into a new Statistics. With no existing
       * value, the argument is adopted as is.
       */
      public Builder mergeStats(Statistics value) {
        if (statsBuilder_ == null) {
          if (stats_ != null) {
            stats_ =
              Statistics.newBuilder(stats_).mergeStatistics(value).buildPartial();
          } else {
            stats_ = value;
          }
          onChanged();
        } else {
          statsBuilder_.c(value);
        }
        return this;
      }

      public final Builder mergeUnknownFieldsTyped(
          UnknownFieldSet unknownFields) {
        return (Builder) super.d(unknownFields);
      }

      public final Builder setUnknownFieldsTyped(
          UnknownFieldSet unknownFields) {
        return (Builder) super.c(unknownFields);
      }

      /**
       * The message has no required fields, so a builder is always complete.
       */
      @Override
      public final boolean isInitialized() {
        return true;
      }
    }

  }

}
