/*
 * Defines a protocol buffer message with no declared fields: whatever arrives on the wire is
 * stored as unknown fields and serialized back as received. Parsing runs through the static PARSER
 * into the stream constructor. The Builder merges unknown fields from messages or streams and
 * builds instances through the builder constructor. The shared DEFAULT_INSTANCE is returned by
 * getDefaultInstance and seeds every new Builder, while AtlasProto provides the descriptor and
 * field accessor table for reflection.
 */
package com.liulishuo.lq.atlas;

import com.liulishuo.relocate.protobuf.AbstractParser;
import com.liulishuo.relocate.protobuf.CodedInputStream;
import com.liulishuo.relocate.protobuf.CodedOutputStream;
import com.liulishuo.relocate.protobuf.Descriptors;
import com.liulishuo.relocate.protobuf.ExtensionRegistryLite;
import com.liulishuo.relocate.protobuf.GeneratedMessageV3;
import com.liulishuo.relocate.protobuf.InvalidProtocolBufferException;
import com.liulishuo.relocate.protobuf.Message;
import com.liulishuo.relocate.protobuf.Parser;
import com.liulishuo.relocate.protobuf.UnknownFieldSet;

import java.io.IOException;

public final class StressRule extends GeneratedMessageV3 implements StressRuleOrBuilder {
  private static final long serialVersionUID = 0L;

  /**
   * Takes the builder's accumulated unknown fields; invoked from Builder.buildPartial.
   */
  private StressRule(GeneratedMessageV3.Builder<?> builder) {
    super(builder);
  }

  /**
   * Empty message for DEFAULT_INSTANCE and newInstance, and the base the stream constructor starts
   * from.
   */
  private StressRule() {
  }

  @java.lang.Override
  @SuppressWarnings({"unused"})
  protected Object newInstance(UnusedPrivateParameter unused) {
    return new StressRule();
  }

  @java.lang.Override
  public final UnknownFieldSet getUnknownFields() {
    return this.unknownFields;
  }

  /**
   * Reads every tag into an UnknownFieldSet builder until the input runs out or an end-group tag
   * closes the message; a null registry fails at once with NullPointerException.
   */
  private StressRule(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    this();
    if (extensionRegistry == null) {
      throw new java.lang.NullPointerException();
    }
    UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        int tag = input.readTag();
        switch (tag) {
          // Tag 0 is returned at end of input and ends the loop.
          case 0:
            done = true;
            break;
          default: {
            // All nonzero tags are unknown to this type and kept; a false return from
            // parseUnknownField means an end-group tag was read.
            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Carries the partly read message out with the exception so Builder.mergeFrom can keep what
      // was parsed.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      // Other I/O errors become InvalidProtocolBufferException with the partial message attached.
      throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
    } finally {
      // Stores the fields read so far whether the loop finished or an exception is leaving.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }

  public static final Descriptors.Descriptor getDescriptor() {
    // Same AtlasProto descriptor as the Builder's getDescriptorForType.
    return AtlasProto.fourSlotAnnotationDescriptor;
  }

  @java.lang.Override
  protected FieldAccessorTable internalGetFieldAccessorTable() {
    return AtlasProto.fourSlotAnnotationFieldAccessorTable
        .ensureFieldAccessorsInitialized(StressRule.class, StressRule.Builder.class);
  }

  /**
   * -1 not yet checked, 1 initialized, 0 not initialized.
   */
  private byte memoizedIsInitialized = -1;
  @java.lang.Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    // No required fields are checked, so 1 is cached on the first call and true is returned from
    // then on.
    memoizedIsInitialized = 1;
    return true;
  }

  @java.lang.Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // The unknown fields are the entire encoding; getSerializedSize must report the same byte
    // count.
    unknownFields.writeTo(output);
  }

  @java.lang.Override
  public int getSerializedSize() {
    // -1 means not computed; otherwise the stored size is returned, which holds because
    // unknownFields is set only at construction.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    // Example: one unknown fixed32 field 1 takes one tag byte plus four data bytes, so the size is
    // 5.
    size += unknownFields.getSerializedSize();
    memoizedSize = size;
    return size;
  }

  @java.lang.Override
  public Builder newBuilderForType() {
    return newBuilder();
  }

  public static Builder newBuilder() {
    // Begins from the shared empty instance, which toBuilder answers with a new, empty Builder.
    return DEFAULT_INSTANCE.toBuilder();
  }

  public static Builder newBuilder(StressRule prototype) {
    // Yields a Builder holding a copy of the prototype's unknown fields.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  @java.lang.Override
  public Builder toBuilder() {
    // Skips mergeFrom for the default instance, which has nothing to copy; other instances are
    // merged into the new Builder.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @java.lang.Override
  protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
    Builder builder = new Builder(parent);
    return builder;
  }

  /**
   * Builder that accumulates only unknown fields and moves them into a new StressRule on build or
   * buildPartial.
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements StressRuleOrBuilder {
    @java.lang.Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
      return AtlasProto.fourSlotAnnotationFieldAccessorTable
          .ensureFieldAccessorsInitialized(StressRule.class, StressRule.Builder.class);
    }

    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(GeneratedMessageV3.BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }

    private void maybeForceBuilderInitialization() {
      if (GeneratedMessageV3.alwaysUseFieldBuilders) {
      }
    }

    @java.lang.Override
    public Descriptors.Descriptor getDescriptorForType() {
      return AtlasProto.fourSlotAnnotationDescriptor;
    }

    @java.lang.Override
    public StressRule getDefaultInstanceForType() {
      return StressRule.getDefaultInstance();
    }

    @java.lang.Override
    public StressRule build() {
      // The result's isInitialized is always true, so the exception branch is never taken and
      // build gives what buildPartial gives.
      StressRule result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @java.lang.Override
    public StressRule buildPartial() {
      StressRule result = new StressRule(this);
      onBuilt();
      return result;
    }

    @java.lang.Override
    public Builder mergeFrom(Message other) {
      // StressRule values use the direct merge; anything else goes through the base class's
      // reflection-based merge.
      if (other instanceof StressRule) {
        return mergeFrom((StressRule) other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(StressRule other) {
      // Returns early for the shared empty instance, leaving the builder as it was.
      if (other == StressRule.getDefaultInstance()) return this;
      // Appends the other message's unknown fields to those already gathered.
      this.mergeUnknownFields(other.unknownFields);
      onChanged();
      return this;
    }

    @java.lang.Override
    public final boolean isInitialized() {
      return true;
    }

    @java.lang.Override
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      // Null only when the parser threw before any message existed, so nothing is merged in that
      // case.
      StressRule parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        // Recovers the partial message so the finally block merges whatever was read, then
        // rethrows the underlying IOException where one was wrapped.
        parsedMessage = (StressRule) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }
  }

  /**
   * Shared immutable empty message used by getDefaultInstance and as the identity shortcut in
   * toBuilder and mergeFrom.
   */
  private static final StressRule DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new StressRule();
  }

  public static StressRule getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * One parser for all callers; each call creates a new StressRule through the stream constructor.
   */
  private static final Parser<StressRule>
      PARSER = new AbstractParser<StressRule>() {
    @java.lang.Override
    public StressRule parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return new StressRule(input, extensionRegistry);
    }
  };

  public static Parser<StressRule> parser() {
    return PARSER;
  }

  @java.lang.Override
  public Parser<StressRule> getParserForType() {
    return PARSER;
  }

  @java.lang.Override
  public StressRule getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }
}
