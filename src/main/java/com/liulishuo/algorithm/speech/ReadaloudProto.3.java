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
import java.nio.ByteBuffer;

public final class ReadaloudProto {
  public interface SectionOrBuilder extends
      MessageOrBuilder {
  }
  public interface EntryOrBuilder extends
      MessageOrBuilder {
  }
  public interface ItemOrBuilder extends
      MessageOrBuilder {
  }
  public interface DetailOrBuilder extends
      MessageOrBuilder {
  }
  public interface ElementOrBuilder extends
      MessageOrBuilder {
  }
  public interface RecordOrBuilder extends
      MessageOrBuilder {
  }
  public interface LiaisonOrBuilder extends
      MessageOrBuilder {
  }
  /**
   * Protobuf type {@code Liaison}
   */
  public  static final class Liaison extends
      GeneratedMessageV3 implements
      LiaisonOrBuilder {
  private static final long serialVersionUID = 0L;
  private byte memoizedIsInitialized = -1;
    private Liaison(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }
    private Liaison() {
      type_ = 0;
      phones_ = "";
    }

    @Override
    protected Object newInstance(
        GeneratedMessageV3.UnusedPrivateParameter unused) {
      return new Liaison();
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
    }
    private Liaison(CodedInputStream ip, ExtensionRegistryLite extraRegistry) throws InvalidProtocolBufferException {
      this();
      // A null registry is rejected before any input is read.
      if (extraRegistry == null) {
        throw new NullPointerException();
      }
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = ip.readTag();
          // Each tag packs the field number and wire type as (field << 3) | wireType. Tag 8 is
          // field 1 as a varint (1 << 3 | 0) and tag 18 is field 2 length-delimited (2 << 3 | 2).
          // Tag 0 means the input has ended. The default branch is listed first, but a switch
          // matches by value, so it only takes tags not listed.
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              // Unrecognised fields are kept in unknownFields so they survive a re-serialise. A
              // false return means an end-group tag was read, and it ends this message.
              if (!parseUnknownField(ip, unknownFields, extraRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 8: {
              int rawValue = ip.readEnum();
              // The raw number is stored even when Type has no constant for it. getTypeValue keeps
              // it, getType reports UNRECOGNIZED, and writeTo writes it back unchanged.
              this.type_ = rawValue;
              break;
            }
            case 18: {
              // Bytes that are not valid UTF-8 make this throw instead of storing a damaged
              // string.
              String s = ip.readStringRequireUtf8();

              phones_ = s;
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // The fields read before the failure travel with the exception, so Builder.mergeFrom can
        // still merge them.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        // This runs on failure too, so the partial message handed out above always has its unknown
        // fields set.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
        getDescriptor() {
      return ReadaloudProto.LIAISON_DESCRIPTOR;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      // Binds the accessor table to these classes on first use; later calls reuse it.
      return ReadaloudProto.FIELD_ACCESSOR_TABLE2
          .ensureFieldAccessorsInitialized(
              Liaison.class,Liaison.Builder.class);
    }

    /**
     * <pre>
     *连读的类型
     * </pre>
     *
     * Protobuf enum {@code Liaison.Type}
     */
    public enum Type
        implements ProtocolMessageEnum {
      /**
       * @see #INVALID_VALUE
       */
      INVALID(0),
      /**
       * <pre>
       *辅音+元音
       * </pre>
       *
       * <code>CONSO_VOWEL = 1;</code>
       */
      CONSO_VOWEL(1),
      /**
       * <code>D2JH = 2;</code>
       */
      D2JH(2),
      /**
       * <code>T2CH = 3;</code>
       */
      T2CH(3),
      /**
       * <code>S2SH = 4;</code>
       */
      S2SH(4),
      /**
       * <code>Z2ZH = 5;</code>
       */
      Z2ZH(5),
      /**
       * <pre>
       *吞音//烂爆
       * </pre>
       *
       * <code>LOST_PLOSION = 6;</code>
       */
      LOST_PLOSION(6),
      /**
       * <code>CONSO_CONSO = 7;</code>
       */
      CONSO_CONSO(7),
      /**
       * <code>VOWEL_VOWEL = 8;</code>
       */
      VOWEL_VOWEL(8),
      /**
       * <code>Reduce_Pronouns = 9;</code>
       */
      Reduce_Pronouns(9),
      UNRECOGNIZED(-1),
      ;

      /**
       * @see #INVALID
       */
      public static final int INVALID_VALUE = 0;
      /**
       * <pre>
       *辅音+元音
       * </pre>
       *
       * <code>CONSO_VOWEL = 1;</code>
       */
      public static final int CONSO_VOWEL_VALUE = 1;
      /**
       * @see #D2JH
       */
      public static final int D2JH_VALUE = 2;
      /**
       * @see #T2CH
       */
      public static final int T2CH_VALUE = 3;
      /**
       * @see #S2SH
       */
      public static final int S2SH_VALUE = 4;
      /**
       * @see #Z2ZH
       */
      public static final int Z2ZH_VALUE = 5;
      /**
       * <pre>
       *吞音//烂爆
       * </pre>
       *
       * <code>LOST_PLOSION = 6;</code>
       */
      public static final int LOST_PLOSION_VALUE = 6;
      /**
       * @see #CONSO_CONSO
       */
      public static final int CONSO_CONSO_VALUE = 7;
      /**
       * @see #VOWEL_VOWEL
       */
      public static final int VOWEL_VOWEL_VALUE = 8;
      /**
       * @see #Reduce_Pronouns
       */
      public static final int Reduce_Pronouns_VALUE = 9;


      @Override
      public final int getNumber() {
        // UNRECOGNIZED stands for any number not listed here and has no number of its own. Use
        // getTypeValue on the message to get the raw number.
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
          case 1: return CONSO_VOWEL;
          case 2: return D2JH;
          case 3: return T2CH;
          case 4: return S2SH;
          case 5: return Z2ZH;
          case 6: return LOST_PLOSION;
          case 7: return CONSO_CONSO;
          case 8: return VOWEL_VOWEL;
          case 9: return Reduce_Pronouns;
          default: return null;
        }
      }

      public static Internal.EnumLiteMap<Type>
          internalGetValueMap() {
        return internalValueMap;
      }
      private static final Internal.EnumLiteMap<
          Type> internalValueMap =
            new Internal.EnumLiteMap<Type>() {
              @Override
              public Type findValueByNumber(int number) {
                return Type.forNumber(number);
              }
            };

      @Override
      public final Descriptors.EnumValueDescriptor
          getValueDescriptor() {
        if (this == UNRECOGNIZED) {
          throw new IllegalStateException(
              "Can't get the descriptor of an unrecognized enum value.");
        }
        // Relies on the constants being declared in the same order as the descriptor's values.
        // UNRECOGNIZED is last and has no descriptor entry.
        return getDescriptor().getValues().get(ordinal());
      }
      @Override
      public final Descriptors.EnumDescriptor
      getDescriptorForType() {
        return getDescriptor();
      }
      public static final Descriptors.EnumDescriptor
          getDescriptor() {
        // Type is the first, and only, enum nested in Liaison.
        return Liaison.getDescriptor().getEnumTypes().get(0);
      }

      /**
       * Cached because values() returns a fresh copy of the array on every call.
       */
      private static final Type[] VALUES = values();

      public static Type valueOf(
          Descriptors.EnumValueDescriptor desc) {
        if (desc.getType() != getDescriptor()) {
          throw new IllegalArgumentException(
              "EnumValueDescriptor is not for this type.");
        }
        // -1 marks a descriptor made up for a number that is not in the enum.
        if (desc.getIndex() == -1) {
          return UNRECOGNIZED;
        }
        return VALUES[desc.getIndex()];
      }

      private final int value;

      private Type(int value) {
        this.value = value;
      }

      // @@protoc_insertion_point(enum_scope:Liaison.Type)
    }

    public static final int TYPE_FIELD_NUMBER = 1;
    private int type_;
    /**
     * <code>.Liaison.Type type = 1;</code>
     */
    public int getTypeValue() {
      return type_;
    }
    /**
     * <code>.Liaison.Type type = 1;</code>
     */
    public Type getType() {
      // forNumber returns null for numbers with no constant, for example 10 or -1.
      Type result = Type.valueOf(type_);
      return result == null ? Type.UNRECOGNIZED : result;
    }

    public static final int PHONES_FIELD_NUMBER = 2;
    /**
     * Holds either a String or a ByteString. The getters swap in the other form on demand and
     * cache it. Both forms are immutable, so two threads converting at once store equal values.
     */
    private volatile Object phones_;
    /**
     * <code>string phones = 2;</code>
     */
    public String getPhones() {
      Object ref = phones_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        phones_ = s;
        return s;
      }
    }
    /**
     * <code>string phones = 2;</code>
     */
    public ByteString
        getPhonesBytes() {
      Object ref = phones_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        phones_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;
      // Liaison has no required fields, so it is always initialised.
      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Proto3 does not write default values, so type 0 and an empty phones string are never sent.
      // On parse they cannot be told apart from an absent field.
      if (this.type_ != Type.INVALID.getNumber()) {
        output.writeEnum(1, this.type_);
      }
      if (!getPhonesBytes().isEmpty()) {
        // phones_ is passed as is and may hold either a String or a ByteString.
        GeneratedMessageV3.writeString(output, 2, this.phones_);
      }
      this.unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      // -1 means not yet computed. Caching is sound because a built message never changes.
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (this.type_ != Type.INVALID.getNumber()) {
        size += CodedOutputStream
          .computeEnumSize(1, this.type_);
      }
      if (!getPhonesBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(2, this.phones_);
      }
      size += this.unknownFields.getSerializedSize();
      this.memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof Liaison)) {
        return super.equals(obj);
      }
      Liaison other = (Liaison) obj;

      // Compares the raw numbers, so two different unrecognised numbers are not equal even though
      // both report UNRECOGNIZED.
      if (this.type_ != other.type_) return false;
      if (!getPhones()
          .equals(other.getPhones())) return false;
      if (!this.unknownFields.equals(other.unknownFields)) return false;
      return true;
    }

    @Override
    public int hashCode() {
      // 0 means not yet computed. A hash that really comes out as 0 is recomputed on every call.
      if (this.memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + TYPE_FIELD_NUMBER;
      hash = (53 * hash) + this.type_;
      hash = (37 * hash) + PHONES_FIELD_NUMBER;
      hash = (53 * hash) + getPhones().hashCode();
      hash = (29 * hash) + this.unknownFields.hashCode();
      this.memoizedHashCode = hash;
      return hash;
    }

    public static Liaison parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static Liaison parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extraRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extraRegistry);
    }
    public static Liaison parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static Liaison parseFrom(
        ByteString data,
        ExtensionRegistryLite extraRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extraRegistry);
    }
    public static Liaison parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static Liaison parseFrom(
        byte[] data,
        ExtensionRegistryLite extraRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extraRegistry);
    }
    public static Liaison parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static Liaison parseFrom(
        InputStream input,
        ExtensionRegistryLite extraRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extraRegistry);
    }
    public static Liaison parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static Liaison parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extraRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extraRegistry);
    }
    public static Liaison parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static Liaison parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extraRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extraRegistry);
    }

    @Override
    public Liaison.Builder newBuilderForType() { return newBuilder(); }
    public static Liaison.Builder newBuilder() {
      // Goes through toBuilder so the default instance yields a plain empty Builder.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Liaison.Builder newBuilder(Liaison prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Liaison.Builder toBuilder() {
      // The default instance has nothing to copy, so the merge step is skipped for it.
      return this == DEFAULT_INSTANCE
          ? new Liaison.Builder() : new Liaison.Builder().mergeFrom(this);
    }

    @Override
    protected Liaison.Builder newBuilderForType(
        GeneratedMessageV3.BuilderParent parent) {
      Liaison.Builder builder = new Liaison.Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code Liaison}
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder implements
        LiaisonOrBuilder {
      private int type_ = 0;
      private Object phones_ = "";

      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return ReadaloudProto.FIELD_ACCESSOR_TABLE2
            .ensureFieldAccessorsInitialized(
                Liaison.class,Liaison.Builder.class);
      }

      // Construct using Liaison.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          GeneratedMessageV3.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        // Left empty because Liaison has no message-typed fields that need nested builders.
        if (alwaysUseFieldBuilders) {
        }
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return ReadaloudProto.LIAISON_DESCRIPTOR;
      }

      @Override
      public Liaison getDefaultInstanceForType() {
        return Liaison.getDefaultInstance();
      }

      @Override
      public Liaison build() {
        Liaison result = buildPartial();
        // Never throws here, since isInitialized is always true.
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public Liaison buildPartial() {
        Liaison result = new Liaison(this);
        result.type_ = type_;
        // The String or ByteString reference is shared with the builder, not copied. Both types
        // are immutable.
        result.phones_ = phones_;
        onBuilt();
        return result;
      }

      @Override
      public Liaison.Builder clone() {
        return (Liaison.Builder) super.clone();
      }
      @Override
      public Liaison.Builder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return (Liaison.Builder) super.setField(field, value);
      }
      @Override
      public Liaison.Builder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return (Liaison.Builder) super.addRepeatedField(field, value);
      }
      @Override
      public Liaison.Builder mergeFrom(Message other) {
        if (other instanceof Liaison) {
          return mergeFrom((Liaison)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Liaison.Builder mergeFrom(Liaison other) {
        // Identity check. Merging the default instance cannot change anything.
        if (other == Liaison.getDefaultInstance()) return this;
        // Proto3 merge rule: only non-default values overwrite. Merging therefore cannot reset
        // type to 0 or phones to empty.
        if (other.type_ != 0) {
          setTypeValue(other.getTypeValue());
        }
        if (!other.getPhones().isEmpty()) {
          // Copies the raw reference, so a ByteString is not decoded again here.
          phones_ = other.phones_;
          onChanged();
        }
        mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      @Override
      public Liaison.Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extraRegistry)
          throws IOException {
        Liaison parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extraRegistry);
        } catch (InvalidProtocolBufferException e) {
          // Keeps whatever was parsed before the error. The finally block merges it into this
          // builder before the exception leaves.
          parsedMessage = (Liaison) e.getUnfinishedMessage();
          // If the parse failure wrapped an IOException from the stream, the original IOException
          // is rethrown.
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * <code>.Liaison.Type type = 1;</code>
       */
      public Liaison.Builder setTypeValue(int value) {
        type_ = value;
        onChanged();
        return this;
      }
      @Override
      public final Liaison.Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        return (Liaison.Builder) super.setUnknownFields(unknownFields);
      }

      @Override
      public final Liaison.Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return (Liaison.Builder) super.mergeUnknownFields(unknownFields);
      }


      // @@protoc_insertion_point(builder_scope:Liaison)
    }

    // @@protoc_insertion_point(class_scope:Liaison)
    private static final Liaison DEFAULT_INSTANCE;
    static {
      // Holds type 0 (INVALID) and an empty phones string, which is what every unset field reads
      // as.
      DEFAULT_INSTANCE = new Liaison();
    }

    public static Liaison getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final Parser<Liaison>
        PARSER = new AbstractParser<Liaison>() {
      @Override
      public Liaison parsePartialFrom(CodedInputStream ip, ExtensionRegistryLite extraRegistry)
          throws InvalidProtocolBufferException {
        return new Liaison(ip, extraRegistry);
      }
    };

    public static Parser<Liaison> parser() {
      return PARSER;
    }

    @Override
    public Parser<Liaison> getParserForType() {
      return PARSER;
    }

    @Override
    public Liaison getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }


  private static final Descriptors.Descriptor
    LIAISON_DESCRIPTOR;
  private static final 
    GeneratedMessageV3.FieldAccessorTable FIELD_ACCESSOR_TABLE2;
  static {
    // Liaison is the sixth message type (index 5) of the file descriptor. This index must follow
    // the declaration order in that descriptor.
    LIAISON_DESCRIPTOR = getDescriptor().getMessageTypes().get(5);
    // These names are resolved by reflection to the getType/getPhones style accessors. Their order
    // must match the field order in LIAISON_DESCRIPTOR.
    FIELD_ACCESSOR_TABLE2 = new GeneratedMessageV3.FieldAccessorTable(LIAISON_DESCRIPTOR, new String[] { "Type", "Phones", });
  }
}
