/*
 * A protobuf message type that declares no fields, so it only carries unknown fields. Parsing
 * stores each tag-value pair it meets in the unknown-field set, and writeTo and getSerializedSize
 * work on that set alone. The Builder merges unknown fields from messages or streams, and
 * buildPartial turns them into an immutable instance. DEFAULT_INSTANCE is the empty message that
 * newBuilder starts from and that the parser is paired with. A stream holding 0x10 0x07 (field 2,
 * varint 7) comes back out byte for byte as 0x10 0x07.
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

public final class BetweenThoughtGroups extends GeneratedMessageV3 implements BetweenThoughtGroupsOrBuilder {
  private static final long serialVersionUID = 0L;

  /**
   * Used by buildPartial; the superclass copies the builder's unknown fields into the new message.
   */
  private BetweenThoughtGroups(GeneratedMessageV3.Builder<?> builder) {
    super(builder);
  }

  /**
   * The empty message behind DEFAULT_INSTANCE, which the parsing constructor also starts from
   * through this().
   */
  private BetweenThoughtGroups() {
  }

  @java.lang.Override
  @SuppressWarnings({"unused"})
  protected Object newInstance(UnusedPrivateParameter unused) {
    return new BetweenThoughtGroups();
  }

  @java.lang.Override
  public final UnknownFieldSet getUnknownFields() {
    return this.unknownFields;
  }

  /**
   * Loops over tags: a tag of 0 marks the end of input, and a false return from parseUnknownField
   * (as for an end-group tag) also stops the loop. Every other tag is kept as an unknown field.
   */
  private BetweenThoughtGroups(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    this();
    // The registry is checked up front, so a null argument fails before any input is consumed.
    if (extensionRegistry == null) {
      throw new java.lang.NullPointerException();
    }
    UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          default: {
            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaching this instance lets a caller recover the fields parsed before the failure.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      // A plain IOException is turned into an InvalidProtocolBufferException, so callers handle a
      // single exception type.
      throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
    } finally {
      // The unknown set is built even when parsing fails, so the unfinished message carried by the
      // exception is never left without it.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }

  public static final Descriptors.Descriptor getDescriptor() {
    return AtlasProto.kindPairDescriptor;
  }

  @java.lang.Override
  protected FieldAccessorTable internalGetFieldAccessorTable() {
    return AtlasProto.kindPairFieldAccessorTable
        .ensureFieldAccessorsInitialized(BetweenThoughtGroups.class, BetweenThoughtGroups.Builder.class);
  }

  /**
   * Holds -1 until the first isInitialized call, then 1. Nothing here stores 0, so the answer is
   * always true.
   */
  private byte memoizedIsInitialized = -1;
  @java.lang.Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    memoizedIsInitialized = 1;
    return true;
  }

  @java.lang.Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    unknownFields.writeTo(output);
  }

  /**
   * The first call adds up the unknown fields' size and caches it in memoizedSize; later calls
   * return the cached value. The two-byte example in the overview gives 2.
   */
  @java.lang.Override
  public int getSerializedSize() {
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    size += unknownFields.getSerializedSize();
    memoizedSize = size;
    return size;
  }

  @java.lang.Override
  public Builder newBuilderForType() {
    return newBuilder();
  }

  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }

  public static Builder newBuilder(BetweenThoughtGroups prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * A builder for the default instance starts empty, since merging an empty message would change
   * nothing.
   */
  @java.lang.Override
  public Builder toBuilder() {
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @java.lang.Override
  protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
    Builder builder = new Builder(parent);
    return builder;
  }

  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements BetweenThoughtGroupsOrBuilder {
    @java.lang.Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
      return AtlasProto.kindPairFieldAccessorTable
          .ensureFieldAccessorsInitialized(BetweenThoughtGroups.class, BetweenThoughtGroups.Builder.class);
    }

    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(GeneratedMessageV3.BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }

    /**
     * The message has no nested fields, so even with alwaysUseFieldBuilders set there is nothing
     * to prepare.
     */
    private void maybeForceBuilderInitialization() {
      if (GeneratedMessageV3.alwaysUseFieldBuilders) {
      }
    }

    @java.lang.Override
    public Descriptors.Descriptor getDescriptorForType() {
      return AtlasProto.kindPairDescriptor;
    }

    @java.lang.Override
    public BetweenThoughtGroups getDefaultInstanceForType() {
      return BetweenThoughtGroups.getDefaultInstance();
    }

    /**
     * Because isInitialized is constantly true, the uninitialized-message exception is never
     * thrown here.
     */
    @java.lang.Override
    public BetweenThoughtGroups build() {
      BetweenThoughtGroups result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @java.lang.Override
    public BetweenThoughtGroups buildPartial() {
      BetweenThoughtGroups result = new BetweenThoughtGroups(this);
      onBuilt();
      return result;
    }

    @java.lang.Override
    public Builder mergeFrom(Message other) {
      if (other instanceof BetweenThoughtGroups) {
        return mergeFrom((BetweenThoughtGroups) other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    /**
     * Merging the shared empty instance returns at once. Any other message contributes its unknown
     * fields, and onChanged then tells a parent builder about the change.
     */
    public Builder mergeFrom(BetweenThoughtGroups other) {
      if (other == BetweenThoughtGroups.getDefaultInstance()) return this;
      this.mergeUnknownFields(other.unknownFields);
      onChanged();
      return this;
    }

    @java.lang.Override
    public final boolean isInitialized() {
      return true;
    }

    /**
     * Whatever was parsed before an InvalidProtocolBufferException is merged in the finally block,
     * and only then is the underlying IOException rethrown.
     */
    @java.lang.Override
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      BetweenThoughtGroups parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (BetweenThoughtGroups) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }
  }

  private static final BetweenThoughtGroups DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new BetweenThoughtGroups();
  }

  public static BetweenThoughtGroups getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Builds each message through the parsing constructor, and does not check initialization, since
   * every instance is initialized anyway.
   */
  private static final Parser<BetweenThoughtGroups>
      PARSER = new AbstractParser<BetweenThoughtGroups>() {
    @java.lang.Override
    public BetweenThoughtGroups parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return new BetweenThoughtGroups(input, extensionRegistry);
    }
  };

  public static Parser<BetweenThoughtGroups> parser() {
    return PARSER;
  }

  @java.lang.Override
  public Parser<BetweenThoughtGroups> getParserForType() {
    return PARSER;
  }

  @java.lang.Override
  public BetweenThoughtGroups getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }
}
