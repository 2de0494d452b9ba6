package com.liulishuo.algorithm.speech;
import com.liulishuo.relocate.protobuf.AbstractMessage;
import com.liulishuo.relocate.protobuf.AbstractMessageLite;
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
import com.liulishuo.relocate.protobuf.MessageLite;
import com.liulishuo.relocate.protobuf.MessageOrBuilder;
import com.liulishuo.relocate.protobuf.Parser;
import com.liulishuo.relocate.protobuf.ProtocolMessageEnum;
import com.liulishuo.relocate.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class SpeechScorerProto {
  private static final Descriptors.Descriptor readaloudMetaDescriptor;
  private static final GeneratedMessageV3.FieldAccessorTable readaloudMetaFieldAccessorTable;

  public interface FirstMessageOrBuilder extends
      MessageOrBuilder {
  }

  public interface SecondMessageOrBuilder extends
      MessageOrBuilder {
  }

  public interface ThirdMessageOrBuilder extends
      MessageOrBuilder {
  }

  public interface FourthMessageOrBuilder extends
      MessageOrBuilder {
  }

  public interface FifthMessageOrBuilder extends
      MessageOrBuilder {
  }

  public interface SixthMessageOrBuilder extends
      MessageOrBuilder {
  }

  public interface SeventhMessageOrBuilder extends
      MessageOrBuilder {
  }

  public interface EighthMessageOrBuilder extends
      MessageOrBuilder {
  }

  public static final class ReadaloudMeta extends GeneratedMessageV3 implements ReadaloudMetaOrBuilder {
    private static final long serialVersionUID = 0L;
    public static final int KIND_FIELD_NUMBER = 1;
    private int kind_;
    public static final int RICH_TEXT_FIELD_NUMBER = 2;
    /**
     * Holds either a String or a UTF-8 ByteString. Each getter converts on demand and stores the
     * converted form in its place. Concurrent callers may each convert, but both forms hold the
     * same text.
     */
    private volatile Object richText_;
    public static final int REMOVE_WORD_LEVEL_PUNCTUATION_FIELD_NUMBER = 3;
    private boolean removeWordLevelPunctuation_;
    private byte memoizedIsInitialized = -1;

    private ReadaloudMeta(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }

    private ReadaloudMeta() {
      kind_ = 0;
      richText_ = "";
    }

    @Override
    protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
      return new ReadaloudMeta();
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
      return unknownFields;
    }

    /**
     * A null extension registry is rejected with NullPointerException before any input is read.
     */
    private ReadaloudMeta(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      this();
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.cVL();
      try {
        boolean done = false;
        while (!done) {
          // Tags follow the protobuf rule field number times 8 plus wire type: 8 is field 1 as a
          // varint, 18 is field 2 length-delimited (2*8+2), 24 is field 3 as a varint. A tag of 0
          // ends the loop.
          int tag = input.TJ();
          switch (tag) {
            case 0:
              done = true;
              break;
            case 8: {
              int rawValue = input.TS();
              // The raw number is stored without checking it against Kind, so numbers outside 0 to
              // 2 survive a parse and are written back unchanged; only getKind maps them to
              // UNRECOGNIZED.
              kind_ = rawValue;
              break;
            }
            case 18: {
              richText_ = input.TP();
              break;
            }
            case 24: {
              removeWordLevelPunctuation_ = input.TO();
              break;
            }
            default: {
              // Unrecognized fields are kept in unknownFields so they are written back out by
              // writeTo. A false return ends parsing at that tag.
              if (!parseUnknownField(
                  input, unknownFields, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaching this partly filled message lets callers recover the fields read before the
        // error, as Builder.mergeFrom does.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        // This runs even when parsing fails, so the unfinished message attached to the exception
        // still has its unknown fields set.
        this.unknownFields = unknownFields.cVS();
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
        getDescriptor() {
      return readaloudMetaDescriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return readaloudMetaFieldAccessorTable
          .ensureFieldAccessorsInitialized(
              ReadaloudMeta.class, Builder.class);
    }

    public int getKindValue() {
      return kind_;
    }

    public Kind getKind() {
      Kind result = Kind.valueOf(kind_);
      return result == null ? Kind.UNRECOGNIZED : result;
    }

    public String getRichText() {
      Object ref = richText_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();

        richText_ = s;
        return s;
      }
    }

    public ByteString getRichTextBytes() {
      Object ref = richText_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8((String) ref);
        richText_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public boolean getRemoveWordLevelPunctuation() {
      return removeWordLevelPunctuation_;
    }

    @Override
    public final boolean isInitialized() {
      // Starts at -1 for not yet checked. With no required fields it only ever becomes 1, so this
      // always returns true and buildChecked never throws.
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) {
        return true;
      }
      if (isInitialized == 0) {
        return false;
      }

      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
        throws IOException {
      // Fields at their default (kind 0, empty text, false) are left out of the output. This check
      // and the ones below must stay identical to those in getSerializedSize, or the computed size
      // will not match the bytes written.
      if (kind_ != Kind.BASIC.getNumber()) {
        output.aV(1, kind_);
      }
      // Calling getRichTextBytes here stores the encoded bytes, so the write below reuses them
      // instead of encoding again.
      if (!getRichTextBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 2, richText_);
      }
      if (removeWordLevelPunctuation_ != false) {
        output.writeBool(3, removeWordLevelPunctuation_);
      }
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      // -1 means not yet computed. The cached size assumes the message does not change after it is
      // built.
      int size = memoizedSize;
      if (size != -1) {
        return size;
      }

      size = 0;
      if (kind_ != Kind.BASIC.getNumber()) {
        size += CodedOutputStream
          .aZ(1, kind_);
      }
      if (!getRichTextBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(2, richText_);
      }
      if (removeWordLevelPunctuation_ != false) {
        size += CodedOutputStream
          .computeBoolSize(3, removeWordLevelPunctuation_);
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
      if (!(obj instanceof ReadaloudMeta)) {
        return super.equals(obj);
      }
      ReadaloudMeta other = (ReadaloudMeta) obj;

      // Compares the raw number, so two different unrecognized kinds are not equal even though
      // getKind returns UNRECOGNIZED for both.
      if (kind_ != other.kind_) return false;
      // Compares decoded text, so a String and a ByteString form of the same text are equal.
      if (!getRichText()
          .equals(other.getRichText())) return false;
      if (getRemoveWordLevelPunctuation()
          != other.getRemoveWordLevelPunctuation()) return false;
      if (!unknownFields.equals(other.unknownFields)) return false;
      return true;
    }

    @Override
    public int hashCode() {
      // 0 means not yet computed, so a message whose hash really is 0 is rehashed on every call.
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + KIND_FIELD_NUMBER;
      hash = (53 * hash) + kind_;
      hash = (37 * hash) + RICH_TEXT_FIELD_NUMBER;
      hash = (53 * hash) + getRichText().hashCode();
      hash = (37 * hash) + REMOVE_WORD_LEVEL_PUNCTUATION_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashBoolean(
          getRemoveWordLevelPunctuation());
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    public static ReadaloudMeta parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ReadaloudMeta parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static
        ReadaloudMeta parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.g(data);
    }
    public static
        ReadaloudMeta parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.f(data, extensionRegistry);
    }
    public static ReadaloudMeta parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.Y(data);
    }
    public static
        ReadaloudMeta parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.b(data, extensionRegistry);
    }
    public static ReadaloudMeta parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static
        ReadaloudMeta parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads a length prefix before the message, so several messages can be read in sequence from
     * one stream.
     */
    public static ReadaloudMeta parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static ReadaloudMeta parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static ReadaloudMeta parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static ReadaloudMeta parseFrom(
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
    public static Builder newBuilder(ReadaloudMeta prototype) {
      // Starts from an empty builder and copies only the prototype's non-default fields.
      return DEFAULT_INSTANCE.toBuilder().mergeFromReadaloudMeta(prototype);
    }
    @Override
    public Builder toBuilder() {
      // The default instance needs no merge, since it holds only default values.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFromReadaloudMeta(this);
    }

    @Override
    protected Builder newBuilderForType(
        GeneratedMessageV3.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }

    public static final class Builder extends
        GeneratedMessageV3.Builder implements
        ReadaloudMetaOrBuilder {
      // Base-class entry points, each delegating to the typed method below.
      @Override
      public GeneratedMessageV3.Builder abc() {
        return clone();
      }

      @Override
      public AbstractMessage.Builder abd() {
        return clone();
      }

      @Override
      public Message abe() {
        return buildPartial();
      }

      @Override
      public Message abf() {
        return buildChecked();
      }

      @Override
      public MessageLite abg() {
        return buildPartial();
      }

      @Override
      public MessageLite abh() {
        return buildChecked();
      }

      @Override
      public AbstractMessageLite.Builder abi() {
        return clone();
      }

      @Override
      public GeneratedMessageV3.Builder c(Descriptors.FieldDescriptor field, Object value) {
        return addRepeatedField(field, value);
      }

      @Override
      public GeneratedMessageV3.Builder c(UnknownFieldSet unknownFields) {
        return mergeUnknownFieldsTyped(unknownFields);
      }

      @Override
      public GeneratedMessageV3.Builder d(Descriptors.FieldDescriptor field, Object value) {
        return setField(field, value);
      }

      @Override
      public GeneratedMessageV3.Builder d(UnknownFieldSet unknownFields) {
        return setUnknownFieldsTyped(unknownFields);
      }

      @Override
      public AbstractMessage.Builder e(UnknownFieldSet unknownFields) {
        return mergeUnknownFieldsTyped(unknownFields);
      }

      @Override
      public Message.Builder e(Descriptors.FieldDescriptor field, Object value) {
        return addRepeatedField(field, value);
      }

      @Override
      public Message.Builder f(Descriptors.FieldDescriptor field, Object value) {
        return setField(field, value);
      }

      @Override
      public Message.Builder f(UnknownFieldSet unknownFields) {
        return setUnknownFieldsTyped(unknownFields);
      }

      @Override
      protected GeneratedMessageV3.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return readaloudMetaFieldAccessorTable
            .ensureFieldAccessorsInitialized(ReadaloudMeta.class, Builder.class);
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
        if (ReadaloudMeta.alwaysUseFieldBuilders) {
        }
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return readaloudMetaDescriptor;
      }

      @Override
      public ReadaloudMeta getDefaultInstanceForType() {
        return ReadaloudMeta.getDefaultInstance();
      }

      public ReadaloudMeta buildChecked() {
        ReadaloudMeta result = buildPartial();
        if (!result.isInitialized()) {
          throw aE(result);
        }
        return result;
      }

      public ReadaloudMeta buildPartial() {
        ReadaloudMeta result = new ReadaloudMeta(this);
        result.kind_ = kind_;
        // The text is shared in its stored form. String and ByteString are both immutable.
        result.richText_ = richText_;
        result.removeWordLevelPunctuation_ = removeWordLevelPunctuation_;
        YT();
        return result;
      }

      @Override
      public Builder clone() {
        return (Builder) super.abc();
      }
      public Builder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return (Builder) super.d(field, value);
      }
      public Builder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return (Builder) super.c(field, value);
      }
      @Override
      public Builder mergeFrom(Message other) {
        if (other instanceof ReadaloudMeta) {
          return mergeFromReadaloudMeta((ReadaloudMeta)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFromReadaloudMeta(ReadaloudMeta other) {
        // Identity shortcut: the default instance has nothing to merge.
        if (other == ReadaloudMeta.getDefaultInstance()) return this;
        // Only non-default values overwrite the builder. Merging a message with BASIC, empty text
        // or false never clears values already set.
        if (other.kind_ != 0) {
          setKindValue(other.getKindValue());
        }
        if (!other.getRichText().isEmpty()) {
          // Copies the stored form as it is, with no decode.
          richText_ = other.richText_;
          onChanged();
        }
        if (other.getRemoveWordLevelPunctuation() != false) {
          setRemoveWordLevelPunctuation(other.getRemoveWordLevelPunctuation());
        }
        mergeUnknownFieldsTyped(other.unknownFields);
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
        ReadaloudMeta parsedMessage = null;
        try {
          parsedMessage = PARSER.b(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // The partly parsed message is still merged in the finally block before the exception
          // propagates, so the builder can hold partial data after a throw.
          parsedMessage = (ReadaloudMeta) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFromReadaloudMeta(parsedMessage);
          }
        }
        return this;
      }

      private int kind_ = 0;

      /**
       * Accepts any number, including ones Kind does not define.
       */
      public Builder setKindValue(int value) {
        kind_ = value;
        onChanged();
        return this;
      }

      /**
       * Passing UNRECOGNIZED throws IllegalArgumentException from getNumber, and null throws
       * NullPointerException.
       */
      public Builder setKind(Kind value) {
        if (value == null) {
          throw new NullPointerException();
        }
        
        kind_ = value.getNumber();
        onChanged();
        return this;
      }

      private Object richText_ = "";

      private boolean removeWordLevelPunctuation_ ;

      public Builder setRemoveWordLevelPunctuation(boolean value) {
        
        removeWordLevelPunctuation_ = value;
        onChanged();
        return this;
      }

      public final Builder setUnknownFieldsTyped(
          final UnknownFieldSet unknownFields) {
        return (Builder) super.d(unknownFields);
      }

      public final Builder mergeUnknownFieldsTyped(
          final UnknownFieldSet unknownFields) {
        return (Builder) super.c(unknownFields);
      }
    }

    public static ReadaloudMeta getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static Parser<ReadaloudMeta> parser() {
      return PARSER;
    }

    @Override
    public Parser<ReadaloudMeta> getParserForType() {
      return PARSER;
    }

    @Override
    public ReadaloudMeta getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

    private static final ReadaloudMeta DEFAULT_INSTANCE;
    static {
      // Holds kind 0, empty text and false, and is the base that newBuilder and toBuilder start
      // from.
      DEFAULT_INSTANCE = new ReadaloudMeta();
    }

    private static final Parser<ReadaloudMeta>
        PARSER = new AbstractParser() {
      @Override
      public Object b(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return parsePartialFrom(input, extensionRegistry);
      }

      public ReadaloudMeta parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new ReadaloudMeta(input, extensionRegistry);
      }
    };

    public enum Kind
        implements ProtocolMessageEnum {
      BASIC(0),
      PREMIUM(1),
      PROFESSIONAL(2),
      /**
       * Stands for any wire number outside 0 to 2. getNumber throws for it, so it can never be set
       * through setKind or written.
       */
      UNRECOGNIZED(-1),
      ;

      public static final int BASIC_VALUE = 0;
      public static final int PREMIUM_VALUE = 1;
      public static final int PROFESSIONAL_VALUE = 2;


      @Override
      public final int getNumber() {
        if (this == UNRECOGNIZED) {
          throw new IllegalArgumentException(
              "Can't get the number of an unknown enum value.");
        }
        return value;
      }

      @Deprecated
      public static Kind valueOf(int value) {
        return forNumber(value);
      }

      /**
       * Returns null rather than UNRECOGNIZED for an unknown number; getKind performs that
       * mapping.
       */
      public static Kind forNumber(int value) {
        switch (value) {
          case 0: return BASIC;
          case 1: return PREMIUM;
          case 2: return PROFESSIONAL;
          default: return null;
        }
      }

      public static Internal.EnumLiteMap<Kind>
          internalGetValueMap() {
        return internalValueMap;
      }
      private static final Internal.EnumLiteMap<
          Kind> internalValueMap =
            new Internal.EnumLiteMap<Kind>() {
              @Override
              public Kind findValueByNumber(int number) {
                return Kind.forNumber(number);
              }
            };

      public final Descriptors.EnumValueDescriptor
          getValueDescriptor() {
        if (this == UNRECOGNIZED) {
          throw new IllegalStateException(
              "Can't get the descriptor of an unrecognized enum value.");
        }
        // Uses the ordinal as the descriptor index, so constants must stay in descriptor order
        // with UNRECOGNIZED last.
        return getDescriptor().qz().get(ordinal());
      }
      public final Descriptors.EnumDescriptor
          getDescriptorForType() {
        return getDescriptor();
      }
      public static final Descriptors.EnumDescriptor
          getDescriptor() {
        return ReadaloudMeta.getDescriptor().Yd().get(0);
      }

      /**
       * Cached once because values() returns a new array on each call.
       */
      private static final Kind[] VALUES = values();

      public static Kind valueOf(
          Descriptors.EnumValueDescriptor desc) {
        if (desc.cRL() != getDescriptor()) {
          throw new IllegalArgumentException(
            "EnumValueDescriptor is not for this type.");
        }
        // An index of -1 marks a descriptor for an unknown value.
        if (desc.getIndex() == -1) {
          return UNRECOGNIZED;
        }
        return VALUES[desc.getIndex()];
      }

      private final int value;

      private Kind(int value) {
        this.value = value;
      }

    }

    
  }

  public interface ReadaloudMetaOrBuilder extends
      MessageOrBuilder {
  }

  static {
    // Runs when the outer class is initialized and fills the two static fields declared at the
    // top.
    readaloudMetaDescriptor =
      getDescriptor().Yx().get(0);
    // Each name is joined to get, set and similar prefixes to find this class's accessors, and the
    // names are listed in field order. Renaming a getter or setter breaks reflective field access.
    readaloudMetaFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
        readaloudMetaDescriptor,
        new String[] { "Kind", "RichText", "RemoveWordLevelPunctuation", });
  }
}
