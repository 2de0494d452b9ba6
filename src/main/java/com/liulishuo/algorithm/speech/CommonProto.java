/*
 * Defines one protocol-buffer message, ScoreStatus, which declares no fields of its own, so
 * everything it reads from the wire is kept as unknown fields and written back unchanged. Its
 * nested Code enum maps status numbers 0 to 13 to named results, with an extra sentinel for
 * numbers it does not know. Parsing always goes through PARSER, which calls the stream
 * constructor, while ScoreStatusBuilder builds and merges instances. The static block at the
 * bottom builds the file descriptor, then the message descriptor, then the accessor table, and
 * both the message and the enum look up their descriptors from that chain.
 */
package com.liulishuo.algorithm.speech;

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
import java.nio.ByteBuffer;

/**
 * Outer holder class; its static initializer must finish before any descriptor lookup below can
 * return a non-null value.
 */
public final class CommonProto {

  /**
   * Message type with no declared fields, so equality, hashing, serialized size and output all
   * depend only on its unknown-field set.
   */
  public  static final class ScoreStatus extends
      GeneratedMessageV3 implements
      ScoreStatusOrBuilder {
    private static final long serialVersionUID = 0L;
    // Use ScoreStatus.newBuilder() to construct.
    private ScoreStatus(GeneratedMessageV3.Builder<?> builder) {
      // Used by buildPartial; the base constructor takes its state from the builder.
      super(builder);
    }
    /**
     * Used for the shared default instance and by newInstance.
     */
    private ScoreStatus() {
    }

    @Override
    protected Object newInstance(
        GeneratedMessageV3.UnusedPrivateParameter unused) {
      return new ScoreStatus();
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      return unknownFields;
    }
    /**
     * Stream-parsing constructor used only by PARSER. It reads tags until tag 0, which marks end
     * of input, or until parseUnknownField returns false. With no field cases in the switch, every
     * tag goes to the unknown-field set; for example, field 1 with varint 5 is kept there and
     * re-emitted by writeTo.
     */
    private ScoreStatus(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      this();
      // A null registry is rejected before any bytes are consumed.
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, unknownFields,
                  extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaching the partly read message lets the builder's mergeFrom recover whatever was
        // parsed before the failure.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        // Runs on success and failure alike, so an unfinished message still carries a built
        // unknown-field set.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
    getDescriptor() {
      return CommonProto.scoreStatusDescriptor;
    }

    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
      return CommonProto.internal_static_com_liulishuo_algorithm_speech_ScoreStatus_fieldAccessorTable.ensureFieldAccessorsInitialized(
              ScoreStatus.class, ScoreStatus.ScoreStatusBuilder.class);
    }

    /**
     * Status codes for a scoring result; declaration order must match the descriptor's value
     * order, because getValueDescriptor indexes by ordinal.
     */
    public enum Code implements ProtocolMessageEnum {
      /**
       * <code>SUCCESS = 0;</code>
       */
      SUCCESS(0),
      /**
       * <code>ERROR_UNKNOWN = 1;</code>
       */
      ERROR_UNKNOWN(1),
      /**
       * <code>ERROR_REFTEXT_EMPTY = 2;</code>
       */
      ERROR_REFTEXT_EMPTY(2),
      /**
       * <code>ERROR_REFTEXT_WRONG_FORMAT = 3;</code>
       */
      ERROR_REFTEXT_WRONG_FORMAT(3),
      /**
       * <code>ERROR_REFMODE_WORD_NOT_IN_DICT = 4;</code>
       */
      ERROR_REFMODE_WORD_NOT_IN_DICT(4),
      /**
       * <code>ERROR_REFMODE_EMPTY_COURSE_FILE = 5;</code>
       */
      ERROR_REFMODE_EMPTY_COURSE_FILE(5),
      /**
       * <code>ERROR_REFMODE_WRONG_COURSE_FILE = 6;</code>
       */
      ERROR_REFMODE_WRONG_COURSE_FILE(6),
      /**
       * <code>ERROR_REFMODE_COURSE_MISMATCH = 7;</code>
       */
      ERROR_REFMODE_COURSE_MISMATCH(7),
      /**
       * <code>ERROR_WORD_NOT_IN_DICT = 8;</code>
       */
      ERROR_WORD_NOT_IN_DICT(8),
      /**
       * <code>ERROR_WRONG_RESOURCE = 9;</code>
       */
      ERROR_WRONG_RESOURCE(9),
      /**
       * <code>ERROR_DICT_WORD_PARSE = 10;</code>
       */
      ERROR_DICT_WORD_PARSE(10),
      /**
       * <code>ERROR_ONLINE_REFTEXT_WRONG_FORMAT = 11;</code>
       */
      ERROR_ONLINE_REFTEXT_WRONG_FORMAT(11),
      /**
       * <code>ERROR_INVALID_WORD_INDEX = 12;</code>
       */
      ERROR_INVALID_WORD_INDEX(12),
      /**
       * <code>ERROR_INIT_PHONE_SYMBOL = 13;</code>
       */
      ERROR_INIT_PHONE_SYMBOL(13),
      /**
       * Sentinel for numbers outside 0 to 13; it has no wire number, so getNumber and
       * getValueDescriptor throw for it.
       */
      UNRECOGNIZED(-1),
      ;

      /**
       * <code>SUCCESS = 0;</code>
       */
      public static final int SUCCESS_VALUE = 0;
      /**
       * <code>ERROR_UNKNOWN = 1;</code>
       */
      public static final int ERROR_UNKNOWN_VALUE = 1;
      /**
       * <code>ERROR_REFTEXT_EMPTY = 2;</code>
       */
      public static final int ERROR_REFTEXT_EMPTY_VALUE = 2;
      /**
       * <code>ERROR_REFTEXT_WRONG_FORMAT = 3;</code>
       */
      public static final int ERROR_REFTEXT_WRONG_FORMAT_VALUE = 3;
      /**
       * <code>ERROR_REFMODE_WORD_NOT_IN_DICT = 4;</code>
       */
      public static final int ERROR_REFMODE_WORD_NOT_IN_DICT_VALUE = 4;
      /**
       * <code>ERROR_REFMODE_EMPTY_COURSE_FILE = 5;</code>
       */
      public static final int ERROR_REFMODE_EMPTY_COURSE_FILE_VALUE = 5;
      /**
       * <code>ERROR_REFMODE_WRONG_COURSE_FILE = 6;</code>
       */
      public static final int ERROR_REFMODE_WRONG_COURSE_FILE_VALUE = 6;
      /**
       * <code>ERROR_REFMODE_COURSE_MISMATCH = 7;</code>
       */
      public static final int ERROR_REFMODE_COURSE_MISMATCH_VALUE = 7;
      /**
       * <code>ERROR_WORD_NOT_IN_DICT = 8;</code>
       */
      public static final int ERROR_WORD_NOT_IN_DICT_VALUE = 8;
      /**
       * <code>ERROR_WRONG_RESOURCE = 9;</code>
       */
      public static final int ERROR_WRONG_RESOURCE_VALUE = 9;
      /**
       * <code>ERROR_DICT_WORD_PARSE = 10;</code>
       */
      public static final int ERROR_DICT_WORD_PARSE_VALUE = 10;
      /**
       * <code>ERROR_ONLINE_REFTEXT_WRONG_FORMAT = 11;</code>
       */
      public static final int ERROR_ONLINE_REFTEXT_WRONG_FORMAT_VALUE = 11;
      /**
       * <code>ERROR_INVALID_WORD_INDEX = 12;</code>
       */
      public static final int ERROR_INVALID_WORD_INDEX_VALUE = 12;
      /**
       * <code>ERROR_INIT_PHONE_SYMBOL = 13;</code>
       */
      public static final int ERROR_INIT_PHONE_SYMBOL_VALUE = 13;


      /**
       * Returns the wire number held in value, for example 4 for ERROR_REFMODE_WORD_NOT_IN_DICT.
       */
      public final int getNumber() {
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
      public static Code valueOf(int value) {
        // Same result as forNumber, including null for unknown numbers.
        return forNumber(value);
      }

      /**
       * Maps a wire number to its constant. Any number outside 0 to 13, such as 14 or -1, returns
       * null rather than UNRECOGNIZED, so callers must check for null.
       */
      public static Code forNumber(int value) {
        switch (value) {
          case 0: return SUCCESS;
          case 1: return ERROR_UNKNOWN;
          case 2: return ERROR_REFTEXT_EMPTY;
          case 3: return ERROR_REFTEXT_WRONG_FORMAT;
          case 4: return ERROR_REFMODE_WORD_NOT_IN_DICT;
          case 5: return ERROR_REFMODE_EMPTY_COURSE_FILE;
          case 6: return ERROR_REFMODE_WRONG_COURSE_FILE;
          case 7: return ERROR_REFMODE_COURSE_MISMATCH;
          case 8: return ERROR_WORD_NOT_IN_DICT;
          case 9: return ERROR_WRONG_RESOURCE;
          case 10: return ERROR_DICT_WORD_PARSE;
          case 11: return ERROR_ONLINE_REFTEXT_WRONG_FORMAT;
          case 12: return ERROR_INVALID_WORD_INDEX;
          case 13: return ERROR_INIT_PHONE_SYMBOL;
          default: return null;
        }
      }

      public static Internal.EnumLiteMap<Code>
          internalGetValueMap() {
        return internalValueMap;
      }
      /**
       * Lookup map handed to the protobuf runtime; it delegates to forNumber and so shares its
       * null result for unknown numbers.
       */
      private static final Internal.EnumLiteMap<
          Code> internalValueMap =
            new Internal.EnumLiteMap<Code>() {
              public Code findValueByNumber(int number) {
                return Code.forNumber(number);
              }
            };

      public final Descriptors.EnumValueDescriptor
          getValueDescriptor() {
        if (this == UNRECOGNIZED) {
          throw new IllegalStateException(
              "Can't get the descriptor of an unrecognized enum value.");
        }
        // Uses the ordinal as the index into the descriptor's value list, so reordering the
        // constants would return the wrong descriptor.
        return getDescriptor().getValues().get(ordinal());
      }
      public final Descriptors.EnumDescriptor
          getDescriptorForType() {
        return getDescriptor();
      }
      public static final Descriptors.EnumDescriptor
          getDescriptor() {
        // The enum descriptor is the first enum type nested in the ScoreStatus message descriptor.
        return CommonProto.ScoreStatus.getDescriptor().getEnumTypes().get(0);
      }

      /**
       * Cached once because values() builds a new array on every call.
       */
      private static final Code[] VALUES = values();

      /**
       * Converts a descriptor back to a constant. It throws if the descriptor belongs to another
       * enum type, returns UNRECOGNIZED for index -1, and otherwise indexes VALUES; for example,
       * index 2 gives ERROR_REFTEXT_EMPTY.
       */
      public static Code valueOf(
          Descriptors.EnumValueDescriptor desc) {
        if (desc.getType() != getDescriptor()) {
          throw new IllegalArgumentException(
            "EnumValueDescriptor is not for this type.");
        }
        if (desc.getIndex() == -1) {
          return UNRECOGNIZED;
        }
        return VALUES[desc.getIndex()];
      }

      private final int value;

      private Code(int value) {
        this.value = value;
      }
    }

    /**
     * Tri-state cache: -1 means not yet checked, 0 means false and 1 means true. With no required
     * fields, the first call always stores 1.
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
      // Only the unknown fields are written, which keeps bytes read by the parsing constructor
      // round-tripping unchanged.
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      // memoizedSize is inherited and holds -1 until the first computation; the message is
      // immutable, so the cached size stays valid.
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      size += unknownFields.getSerializedSize();
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof ScoreStatus)) {
        // Non-ScoreStatus objects fall back to the inherited comparison.
        return super.equals(obj);
      }
      ScoreStatus other = (ScoreStatus) obj;

      if (!unknownFields.equals(other.unknownFields)) return false;
      return true;
    }

    @Override
    public int hashCode() {
      // Zero means not yet computed, so a hash that really works out to 0 is recomputed on every
      // call.
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      // Starts at 41 and mixes in the descriptor hash (times 19) and then the unknown-field hash
      // (times 29), so messages of other types with the same unknown fields tend to hash
      // differently.
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * Every byte-based parseFrom overload delegates straight to PARSER, which throws
     * InvalidProtocolBufferException on malformed input.
     */
    public static ScoreStatus parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ScoreStatus parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ScoreStatus parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ScoreStatus parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ScoreStatus parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ScoreStatus parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ScoreStatus parseFrom(InputStream input)
        throws IOException {
      // Stream overloads go through parseWithIOException so that read failures reach the caller as
      // IOException.
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static ScoreStatus parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static ScoreStatus parseDelimitedFrom(InputStream input)
        throws IOException {
      // Reads a varint length prefix first and then parses only that many bytes, so several
      // messages can share one stream.
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static ScoreStatus parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static ScoreStatus parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static ScoreStatus parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public ScoreStatusBuilder newBuilderForType() { return newBuilder(); }
    public static ScoreStatusBuilder newBuilder() {
      // The default instance's toBuilder gives a fresh, empty builder.
      return defaultInstance.toBuilder();
    }
    public static ScoreStatusBuilder newBuilder(ScoreStatus prototype) {
      return defaultInstance.toBuilder().mergeFrom(prototype);
    }
    @Override
    public ScoreStatusBuilder toBuilder() {
      // Skips the merge for the default instance, since it has nothing to copy; any other instance
      // has its unknown fields merged into the new builder.
      return this == defaultInstance
          ? new ScoreStatusBuilder() : new ScoreStatusBuilder().mergeFrom(this);
    }

    @Override
    protected ScoreStatusBuilder newBuilderForType(
        GeneratedMessageV3.BuilderParent parent) {
      // Builder tied to a parent, so the parent is notified when this builder changes.
      ScoreStatusBuilder builder = new ScoreStatusBuilder(parent);
      return builder;
    }

    /**
     * Mutable counterpart of ScoreStatus; its only state is the unknown-field set held by the base
     * builder.
     */
    public static final class ScoreStatusBuilder extends GeneratedMessageV3.Builder<ScoreStatusBuilder> implements
        ScoreStatusOrBuilder {

      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return CommonProto.internal_static_com_liulishuo_algorithm_speech_ScoreStatus_fieldAccessorTable.ensureFieldAccessorsInitialized(
                ScoreStatus.class, ScoreStatus.ScoreStatusBuilder.class);
      }

      // Construct using CommonProto.ScoreStatus.newBuilder()
      private ScoreStatusBuilder() {
        maybeForceBuilderInitialization();
      }

      private ScoreStatusBuilder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        // There are no message fields, so there are no field builders to create here.
        if (ScoreStatus.alwaysUseFieldBuilders) {
        }
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return CommonProto.scoreStatusDescriptor;
      }

      @Override
      public ScoreStatus getDefaultInstanceForType() {
        return ScoreStatus.getDefaultInstance();
      }

      @Override
      public ScoreStatus build() {
        // The isInitialized check can never fail for this type, so build behaves the same as
        // buildPartial.
        ScoreStatus result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public ScoreStatus buildPartial() {
        // Hands this builder to the private constructor, which takes over its unknown fields;
        // onBuilt then updates the base builder's bookkeeping for the built message.
        ScoreStatus result = new ScoreStatus(this);
        onBuilt();
        return result;
      }

      @Override
      public ScoreStatusBuilder clone() {
        return (ScoreStatusBuilder) super.clone();
      }

      @Override
      public ScoreStatusBuilder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return (ScoreStatusBuilder)super.setField(field, value);
      }

      @Override
      public ScoreStatusBuilder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return (ScoreStatusBuilder)super.addRepeatedField(field, value);
      }

      public ScoreStatusBuilder mergeFrom(Message other) {
        // A ScoreStatus goes through the typed merge; any other message uses the reflective merge
        // in the base class.
        if (other instanceof ScoreStatus) {
          return mergeFrom((ScoreStatus)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public ScoreStatusBuilder mergeFrom(ScoreStatus other) {
        // Merging the default instance changes nothing, so onChanged is skipped.
        if (other == ScoreStatus.getDefaultInstance()) { return this; }
        // Unknown fields are merged into the existing ones rather than replacing them.
        mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      @Override
      public ScoreStatusBuilder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        // Parses a whole message and merges it in. On failure, the partly parsed message is still
        // merged in the finally block before the IOException propagates.
        ScoreStatus parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (ScoreStatus) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      @Override
      public final ScoreStatusBuilder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        return (ScoreStatusBuilder)super.setUnknownFields(unknownFields);
      }

      @Override
      public final ScoreStatusBuilder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return (ScoreStatusBuilder)super.mergeUnknownFields(unknownFields);
      }
    }

    /**
     * Shared empty instance; newBuilder, getDefaultInstance and the default-instance checks in
     * toBuilder and mergeFrom all compare against this one object.
     */
    private static final ScoreStatus defaultInstance;
    static {
      defaultInstance = new ScoreStatus();
    }

    public static ScoreStatus getDefaultInstance() {
      return defaultInstance;
    }

    /**
     * Single parser used by every parseFrom overload and by the builder; it builds each message
     * through the stream constructor.
     */
    private static final Parser<ScoreStatus>
        PARSER = new com.liulishuo.relocate.protobuf.AbstractParser<ScoreStatus>() {
      @Override
      public ScoreStatus parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new ScoreStatus(input, extensionRegistry);
      }
    };

    /**
     * Public access to the same parser used internally.
     */
    public static Parser<ScoreStatus> parser() {
      return PARSER;
    }

    @Override
    public Parser<ScoreStatus> getParserForType() {
      return PARSER;
    }

    @Override
    public ScoreStatus getDefaultInstanceForType() {
      return defaultInstance;
    }

  }

  /**
   * Read-only view shared by the message and its builder; it adds no accessors because the message
   * has no fields.
   */
  public interface ScoreStatusOrBuilder extends
      MessageOrBuilder {

  }

  /**
   * Assigned once in the static block below, after the file descriptor exists.
   */
  private static final Descriptors.Descriptor
    scoreStatusDescriptor;
  private static final GeneratedMessageV3.FieldAccessorTable
    internal_static_com_liulishuo_algorithm_speech_ScoreStatus_fieldAccessorTable;

  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static  Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized descriptor data from which the runtime rebuilds the file descriptor.
    String[] descriptorData = {
      ""
    };
    // Built with an empty dependency array, so this descriptor imports no other files.
    descriptor =
      Descriptors.FileDescriptor
        .internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[] { });
    // ScoreStatus is the first message type in the file descriptor; this must run after descriptor
    // is set, or getDescriptor would return null.
    scoreStatusDescriptor =
      getDescriptor().getMessageTypes().get(0);
    // The accessor table gets an empty field-name array, matching a message with no fields; the
    // message and builder classes are bound later by ensureFieldAccessorsInitialized.
    internal_static_com_liulishuo_algorithm_speech_ScoreStatus_fieldAccessorTable =
        new GeneratedMessageV3.FieldAccessorTable(
            scoreStatusDescriptor,
            new String[] { });
  }
}
