package com.liulishuo.lq.atlas;

import com.liulishuo.relocate.protobuf.ByteString;
import com.liulishuo.relocate.protobuf.CodedOutputStream;
import com.liulishuo.relocate.protobuf.Descriptors;
import com.liulishuo.relocate.protobuf.GeneratedMessageV3;
import com.liulishuo.relocate.protobuf.InvalidProtocolBufferException;
import com.liulishuo.relocate.protobuf.ae;
import com.liulishuo.relocate.protobuf.au;
import com.liulishuo.relocate.protobuf.bj;
import com.liulishuo.relocate.protobuf.bm;
import com.liulishuo.relocate.protobuf.cb;
import com.liulishuo.relocate.protobuf.ce;
import com.liulishuo.relocate.protobuf.cm;
import com.liulishuo.relocate.protobuf.de;
import com.liulishuo.relocate.protobuf.p;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class PhoneticsConsonant extends GeneratedMessageV3 implements PhoneticsConsonantOrBuilder {
   private static final PhoneticsConsonant DEFAULT_INSTANCE = new PhoneticsConsonant();
   private static final cb<PhoneticsConsonant> PARSER = new com.liulishuo.relocate.protobuf.c() {
      @Override
      public Object b(p input, ae extensionRegistry) throws InvalidProtocolBufferException {
         return parse(input, extensionRegistry);
      }

      public PhoneticsConsonant parse(p input, ae extensionRegistry) throws InvalidProtocolBufferException {
         return new PhoneticsConsonant(input, extensionRegistry);
      }
   };
   public static final int KIND_FIELD_NUMBER = 1;
   public static final int KIND_CN_FIELD_NUMBER = 2;
   public static final int CONTENT_FIELD_NUMBER = 3;
   public static final int PHONE_FIELD_NUMBER = 4;
   public static final int CONSONANT_POSITION_FIELD_NUMBER = 9;
   public static final int DETAIL_FIELD_NUMBER = 5;
   public static final int IS_CLUSTER_FIELD_NUMBER = 6;
   private static final long serialVersionUID = 0L;
   private int kind_;
   private volatile Object kindCn_;
   private volatile Object content_;
   private volatile Object phone_;
   private volatile Object detail_;
   private ConsonantPosition consonantPosition_;
   private boolean isCluster_;
   private byte memoizedIsInitialized;

   private PhoneticsConsonant(GeneratedMessageV3.a_2<?> builder) {
      super(builder);
      this.memoizedIsInitialized = -1;
   }

   private PhoneticsConsonant() {
      this.memoizedIsInitialized = -1;
      this.kind_ = 0;
      this.kindCn_ = "";
      this.content_ = "";
      this.phone_ = "";
      this.detail_ = "";
   }

   @Override
   protected Object newInstance(GeneratedMessageV3.f unused) {
      return new PhoneticsConsonant();
   }

   @Override
   public final de getUnknownFields() {
      return this.unknownFields;
   }

   private PhoneticsConsonant(p input, ae extensionRegistry) throws InvalidProtocolBufferException {
      this();
      // The registry must be non-null even when the message has no extensions; passing null fails
      // before any bytes are read.
      if (extensionRegistry == null) {
         throw new NullPointerException();
      } else {
         de.a_2 unknownFields = de.cVL();
         boolean done = false;

         try {
            while(!done) {
               try {
                  // A tag packs the field number and wire type as (field << 3) | type, so 8 is
                  // field 1 varint, 18 is field 2 length-delimited, 48 is field 6 varint and 74 is
                  // field 9 length-delimited; tag 0 means the input has ended.
                  int tag = input.TJ();
                  switch(tag) {
                  case 0:
                     done = true;
                     break;
                  case 8:
                     this.kind_ = input.TS();
                     break;
                  case 18:
                     // String fields are kept as raw bytes here and turned into text lazily by the
                     // getters, so malformed UTF-8 does not fail the parse.
                     this.kindCn_ = input.TP();
                     break;
                  case 26:
                     this.content_ = input.TP();
                     break;
                  case 34:
                     this.phone_ = input.TP();
                     break;
                  case 42:
                     this.detail_ = input.TP();
                     break;
                  case 48:
                     this.isCluster_ = input.TO();
                     break;
                  // Field 9 is read after field 6 in the switch even though it is declared fourth;
                  // only the tag decides the match, so the order of cases and fields carries no
                  // meaning.
                  case 74:
                     // When field 9 appears more than once in the input, the new value is merged
                     // into the earlier one rather than replacing it, so fields set only in the
                     // first occurrence survive.
                     ConsonantPosition.Builder subBuilder = null;
                     if (this.consonantPosition_ != null) {
                        subBuilder = this.consonantPosition_.toBuilder();
                     }

                     this.consonantPosition_ = input.a(ConsonantPosition.parser(), extensionRegistry);
                     if (subBuilder != null) {
                        subBuilder.mergeFrom(this.consonantPosition_);
                        this.consonantPosition_ = subBuilder.buildPartial();
                     }
                     break;
                  default:
                     // Fields with unknown numbers are kept in the unknown-field set so they are
                     // written back out unchanged; a false return ends parsing as if the input had
                     // ended.
                     if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                        done = true;
                     }
                  }
               } catch (InvalidProtocolBufferException e) {
                  // The partly filled message is attached to the exception so a caller can still
                  // get at whatever fields were read before the failure.
                  throw e.setUnfinishedMessage(this);
               } catch (IOException e) {
                  throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
               }
            }
         } finally {
            this.unknownFields = unknownFields.cVS();
            this.makeExtensionsImmutable();
         }

      }
   }

   public static final Descriptors.a_2 getDescriptor() {
      return AtlasProto.descriptor;
   }

   @Override
   protected GeneratedMessageV3.e internalGetFieldAccessorTable() {
      return AtlasProto.fieldAccessorTable.i(PhoneticsConsonant.class, Builder.class);
   }

   public int getKindValue() {
      return this.kind_;
   }

   public Kind getKind() {
      // Numbers outside 0 to 7, such as a value written by a newer schema, map to UNRECOGNIZED
      // here while getKindValue still returns the raw number.
      Kind result = Kind.valueOf(this.kind_);
      return result == null ? Kind.UNRECOGNIZED : result;
   }

   /**
    * The field holds either a String or a ByteString; each getter swaps in the converted form so
    * later calls skip the conversion. The field is volatile so another thread sees a whole object,
    * never a half-built one.
    */
   public String getKindCn() {
      Object ref = this.kindCn_;
      if (ref instanceof String) {
         return (String)ref;
      } else {
         ByteString bs = (ByteString)ref;
         return (String)(this.kindCn_ = bs.toStringUtf8());
      }
   }

   /**
    * Caches the UTF-8 bytes in place of the String; writeTo and getSerializedSize call this first,
    * so the write that follows always sees the encoded form.
    */
   public ByteString getKindCnBytes() {
      Object ref = this.kindCn_;
      if (ref instanceof String) {
         ByteString b = ByteString.copyFromUtf8((String)ref);
         return (ByteString)(this.kindCn_ = b);
      } else {
         return (ByteString)ref;
      }
   }

   public String getContent() {
      Object ref = this.content_;
      if (ref instanceof String) {
         return (String)ref;
      } else {
         ByteString bs = (ByteString)ref;
         return (String)(this.content_ = bs.toStringUtf8());
      }
   }

   public ByteString getContentBytes() {
      Object ref = this.content_;
      if (ref instanceof String) {
         ByteString b = ByteString.copyFromUtf8((String)ref);
         return (ByteString)(this.content_ = b);
      } else {
         return (ByteString)ref;
      }
   }

   public String getPhone() {
      Object ref = this.phone_;
      if (ref instanceof String) {
         return (String)ref;
      } else {
         ByteString bs = (ByteString)ref;
         return (String)(this.phone_ = bs.toStringUtf8());
      }
   }

   public ByteString getPhoneBytes() {
      Object ref = this.phone_;
      if (ref instanceof String) {
         ByteString b = ByteString.copyFromUtf8((String)ref);
         return (ByteString)(this.phone_ = b);
      } else {
         return (ByteString)ref;
      }
   }

   public boolean hasConsonantPosition() {
      return this.consonantPosition_ != null;
   }

   public ConsonantPosition getConsonantPosition() {
      // Returns the shared default instead of null when field 9 is absent; use
      // hasConsonantPosition to tell "absent" apart from "present but empty".
      return this.consonantPosition_ == null ? ConsonantPosition.getDefaultInstance() : this.consonantPosition_;
   }

   public AtlasMessageOrBuilderN getConsonantPositionOrBuilder() {
      return this.getConsonantPosition();
   }

   public String getDetail() {
      Object ref = this.detail_;
      if (ref instanceof String) {
         return (String)ref;
      } else {
         ByteString bs = (ByteString)ref;
         return (String)(this.detail_ = bs.toStringUtf8());
      }
   }

   public ByteString getDetailBytes() {
      Object ref = this.detail_;
      if (ref instanceof String) {
         ByteString b = ByteString.copyFromUtf8((String)ref);
         return (ByteString)(this.detail_ = b);
      } else {
         return (ByteString)ref;
      }
   }

   public boolean getIsCluster() {
      return this.isCluster_;
   }

   @Override
   public final boolean isInitialized() {
      byte isInitialized = this.memoizedIsInitialized;
      if (isInitialized == 1) {
         return true;
      } else if (isInitialized == 0) {
         return false;
      } else {
         this.memoizedIsInitialized = 1;
         return true;
      }
   }

   @Override
   public void writeTo(CodedOutputStream output) throws IOException {
      // Kind.INVALID is number 0, the proto3 default, so it is never put on the wire.
      if (this.kind_ != Kind.INVALID.getNumber()) {
         output.aV(1, this.kind_);
      }

      if (!this.getKindCnBytes().isEmpty()) {
         GeneratedMessageV3.writeString(output, 2, this.kindCn_);
      }

      if (!this.getContentBytes().isEmpty()) {
         GeneratedMessageV3.writeString(output, 3, this.content_);
      }

      if (!this.getPhoneBytes().isEmpty()) {
         GeneratedMessageV3.writeString(output, 4, this.phone_);
      }

      if (!this.getDetailBytes().isEmpty()) {
         GeneratedMessageV3.writeString(output, 5, this.detail_);
      }

      if (this.isCluster_) {
         output.z(6, this.isCluster_);
      }

      if (this.consonantPosition_ != null) {
         output.a(9, this.getConsonantPosition());
      }

      this.unknownFields.writeTo(output);
   }

   @Override
   public int getSerializedSize() {
      int size = this.memoizedSize;
      if (size != -1) {
         return size;
      } else {
         size = 0;
         if (this.kind_ != Kind.INVALID.getNumber()) {
            size += CodedOutputStream.aZ(1, this.kind_);
         }

         if (!this.getKindCnBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(2, this.kindCn_);
         }

         if (!this.getContentBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(3, this.content_);
         }

         if (!this.getPhoneBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(4, this.phone_);
         }

         if (!this.getDetailBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(5, this.detail_);
         }

         if (this.isCluster_) {
            size += CodedOutputStream.A(6, this.isCluster_);
         }

         if (this.consonantPosition_ != null) {
            size += CodedOutputStream.c(9, this.getConsonantPosition());
         }

         size += this.unknownFields.getSerializedSize();
         this.memoizedSize = size;
         return size;
      }
   }

   @Override
   public boolean equals(Object obj) {
      if (obj == this) {
         return true;
      } else if (!(obj instanceof PhoneticsConsonant)) {
         // A message of another type is handed to the base-class comparison rather than being
         // reported unequal here.
         return super.equals(obj);
      } else {
         PhoneticsConsonant other = (PhoneticsConsonant)obj;
         if (this.kind_ != other.kind_) {
            return false;
         } else if (!this.getKindCn().equals(other.getKindCn())) {
            return false;
         } else if (!this.getContent().equals(other.getContent())) {
            return false;
         } else if (!this.getPhone().equals(other.getPhone())) {
            return false;
         } else if (this.hasConsonantPosition() != other.hasConsonantPosition()) {
            return false;
         } else if (this.hasConsonantPosition() && !this.getConsonantPosition().equals(other.getConsonantPosition())) {
            return false;
         } else if (!this.getDetail().equals(other.getDetail())) {
            return false;
         } else if (this.getIsCluster() != other.getIsCluster()) {
            return false;
         } else {
            return this.unknownFields.equals(other.unknownFields);
         }
      }
   }

   @Override
   public int hashCode() {
      if (this.memoizedHashCode != 0) {
         return this.memoizedHashCode;
      } else {
         int hash = 41;
         hash = 19 * hash + getDescriptor().hashCode();
         hash = 37 * hash + 1;
         hash = 53 * hash + this.kind_;
         hash = 37 * hash + 2;
         hash = 53 * hash + this.getKindCn().hashCode();
         hash = 37 * hash + 3;
         hash = 53 * hash + this.getContent().hashCode();
         hash = 37 * hash + 4;
         hash = 53 * hash + this.getPhone().hashCode();
         // Field 9 adds to the hash only when present, which keeps it in step with equals: an
         // absent field and a present default-valued field are not equal and usually hash
         // differently.
         if (this.hasConsonantPosition()) {
            hash = 37 * hash + 9;
            hash = 53 * hash + this.getConsonantPosition().hashCode();
         }

         hash = 37 * hash + 5;
         hash = 53 * hash + this.getDetail().hashCode();
         hash = 37 * hash + 6;
         hash = 53 * hash + au.hashBoolean(this.getIsCluster());
         hash = 29 * hash + this.unknownFields.hashCode();
         this.memoizedHashCode = hash;
         return hash;
      }
   }

   public static PhoneticsConsonant parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return PARSER.B(data);
   }

   public static PhoneticsConsonant parseFrom(ByteBuffer data, ae extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.b(data, extensionRegistry);
   }

   public static PhoneticsConsonant parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return PARSER.g(data);
   }

   public static PhoneticsConsonant parseFrom(ByteString data, ae extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.f(data, extensionRegistry);
   }

   public static PhoneticsConsonant parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return PARSER.Y(data);
   }

   public static PhoneticsConsonant parseFrom(byte[] data, ae extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.b(data, extensionRegistry);
   }

   public static PhoneticsConsonant parseFrom(InputStream input) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input);
   }

   public static PhoneticsConsonant parseFrom(InputStream input, ae extensionRegistry) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
   }

   public static PhoneticsConsonant parseDelimitedFrom(InputStream input) throws IOException {
      return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
   }

   public static PhoneticsConsonant parseDelimitedFrom(InputStream input, ae extensionRegistry) throws IOException {
      return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
   }

   public static PhoneticsConsonant parseFrom(p input) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input);
   }

   public static PhoneticsConsonant parseFrom(p input, ae extensionRegistry) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
   }

   @Override
   public Builder newBuilderForType() {
      return newBuilder();
   }

   public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
   }

   public static Builder newBuilder(PhoneticsConsonant prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
   }

   @Override
   public Builder toBuilder() {
      // The shared default has nothing to copy, so a fresh builder is returned without merging.
      return this == DEFAULT_INSTANCE ? new Builder() : (new Builder()).mergeFrom(this);
   }

   @Override
   protected Builder newBuilderForType(GeneratedMessageV3.b_2 parent) {
      return new Builder(parent);
   }

   public static PhoneticsConsonant getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static cb<PhoneticsConsonant> parser() {
      return PARSER;
   }

   @Override
   public cb<PhoneticsConsonant> getParserForType() {
      return PARSER;
   }

   @Override
   public PhoneticsConsonant getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
   }

   public static enum Kind implements ce {
      INVALID(0),
      STOPS(1),
      AFFRICATES(2),
      FRICATIVES(3),
      LATERAL_APPROXIMANT(4),
      NASALS(5),
      APPROXIMANT(6),
      SEMIVOWEL(7),
      UNRECOGNIZED(-1);

      public static final int INVALID_VALUE = 0;
      public static final int STOPS_VALUE = 1;
      public static final int AFFRICATES_VALUE = 2;
      public static final int FRICATIVES_VALUE = 3;
      public static final int LATERAL_APPROXIMANT_VALUE = 4;
      public static final int NASALS_VALUE = 5;
      public static final int APPROXIMANT_VALUE = 6;
      public static final int SEMIVOWEL_VALUE = 7;
      private static final au.d<Kind> INTERNAL_VALUE_MAP = new au.d() {
         @Override
         public au.c kO(int number) {
            return findValueByNumber(number);
         }

         public Kind findValueByNumber(int number) {
            return Kind.forNumber(number);
         }
      };
      private static final Kind[] VALUES = values();
      private final int value;

      @Override
      public final int getNumber() {
         // UNRECOGNIZED has no wire number; callers have to check for it before calling getNumber
         // or writing the value.
         if (this == UNRECOGNIZED) {
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
         } else {
            return this.value;
         }
      }

      @Deprecated
      public static Kind valueOf(int value) {
         return forNumber(value);
      }

      public static Kind forNumber(int value) {
         switch(value) {
         case 0:
            return INVALID;
         case 1:
            return STOPS;
         case 2:
            return AFFRICATES;
         case 3:
            return FRICATIVES;
         case 4:
            return LATERAL_APPROXIMANT;
         case 5:
            return NASALS;
         case 6:
            return APPROXIMANT;
         case 7:
            return SEMIVOWEL;
         default:
            return null;
         }
      }

      public static au.d<Kind> internalGetValueMap() {
         return INTERNAL_VALUE_MAP;
      }

      public final Descriptors.c getValueDescriptor() {
         if (this == UNRECOGNIZED) {
            throw new IllegalStateException("Can't get the descriptor of an unrecognized enum value.");
         } else {
            // Uses the ordinal as the index into the descriptor's values, so the enum constants
            // must stay in the same order as the schema declares them.
            return (Descriptors.c)getDescriptor().qz().get(this.ordinal());
         }
      }

      public final Descriptors.b_2 getDescriptorForType() {
         return getDescriptor();
      }

      public static final Descriptors.b_2 getDescriptor() {
         return (Descriptors.b_2)PhoneticsConsonant.getDescriptor().Yd().get(0);
      }

      public static Kind valueOf(Descriptors.c desc) {
         if (desc.cRL() != getDescriptor()) {
            throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
         } else {
            // Index -1 maps to UNRECOGNIZED; any other index picks from VALUES by position, which
            // relies on the same ordering.
            return desc.getIndex() == -1 ? UNRECOGNIZED : VALUES[desc.getIndex()];
         }
      }

      private Kind(int value) {
         this.value = value;
      }
   }

   public static final class Builder extends GeneratedMessageV3.a_2 implements PhoneticsConsonantOrBuilder {
      private int kind_;
      private Object kindCn_;
      private Object content_;
      private Object phone_;
      private ConsonantPosition consonantPosition_;
      private cm<ConsonantPosition, ConsonantPosition.Builder, AtlasMessageOrBuilderN> consonantPositionBuilder;
      private Object detail_;
      private boolean isCluster_;

      @Override
      public GeneratedMessageV3.a_2 abc() {
         return this.cloneBuilder();
      }

      @Override
      public com.liulishuo.relocate.protobuf.a_2.a_3 abd() {
         return this.cloneBuilder();
      }

      @Override
      public bj abe() {
         return this.buildPartial();
      }

      @Override
      public bj abf() {
         return this.build();
      }

      @Override
      public bm abg() {
         return this.buildPartial();
      }

      @Override
      public bm abh() {
         return this.build();
      }

      @Override
      public com.liulishuo.relocate.protobuf.b_2.a_2 abi() {
         return this.cloneBuilder();
      }

      @Override
      public com.liulishuo.relocate.protobuf.a_2.a_3 b(bj other) {
         return this.mergeFrom(other);
      }

      @Override
      public GeneratedMessageV3.a_2 c(Descriptors.FieldDescriptor field, Object value) {
         return this.addRepeatedField(field, value);
      }

      @Override
      public GeneratedMessageV3.a_2 c(de unknownFields) {
         return this.mergeUnknownFields(unknownFields);
      }

      @Override
      public bj.a_2 c(bj other) {
         return this.mergeFrom(other);
      }

      @Override
      public Object clone() throws CloneNotSupportedException {
         return this.cloneBuilder();
      }

      @Override
      public GeneratedMessageV3.a_2 d(Descriptors.FieldDescriptor field, Object value) {
         return this.setField(field, value);
      }

      @Override
      public GeneratedMessageV3.a_2 d(de unknownFields) {
         return this.setUnknownFields(unknownFields);
      }

      @Override
      public com.liulishuo.relocate.protobuf.a_2.a_3 d(p input, ae extensionRegistry) throws IOException {
         return this.mergeFrom(input, extensionRegistry);
      }

      @Override
      public com.liulishuo.relocate.protobuf.a_2.a_3 e(de unknownFields) {
         return this.mergeUnknownFields(unknownFields);
      }

      @Override
      public bj.a_2 e(Descriptors.FieldDescriptor field, Object value) {
         return this.addRepeatedField(field, value);
      }

      @Override
      public bm.a_2 e(p input, ae extensionRegistry) throws IOException {
         return this.mergeFrom(input, extensionRegistry);
      }

      @Override
      public com.liulishuo.relocate.protobuf.b_2.a_2 f(p input, ae extensionRegistry) throws IOException {
         return this.mergeFrom(input, extensionRegistry);
      }

      @Override
      public bj.a_2 f(Descriptors.FieldDescriptor field, Object value) {
         return this.setField(field, value);
      }

      @Override
      public bj.a_2 f(de unknownFields) {
         return this.setUnknownFields(unknownFields);
      }

      @Override
      protected GeneratedMessageV3.e internalGetFieldAccessorTable() {
         return AtlasProto.fieldAccessorTable.i(PhoneticsConsonant.class, Builder.class);
      }

      private Builder() {
         this.kind_ = 0;
         this.kindCn_ = "";
         this.content_ = "";
         this.phone_ = "";
         this.detail_ = "";
         this.maybeForceBuilderInitialization();
      }

      private Builder(GeneratedMessageV3.b_2 parent) {
         super(parent);
         this.kind_ = 0;
         this.kindCn_ = "";
         this.content_ = "";
         this.phone_ = "";
         this.detail_ = "";
         this.maybeForceBuilderInitialization();
      }

      // Only reads the flag; no nested field builder is created eagerly.
      private void maybeForceBuilderInitialization() {
         boolean useFieldBuilders = GeneratedMessageV3.alwaysUseFieldBuilders;
      }

      @Override
      public Descriptors.a_2 getDescriptorForType() {
         return AtlasProto.descriptor;
      }

      @Override
      public PhoneticsConsonant getDefaultInstanceForType() {
         return PhoneticsConsonant.getDefaultInstance();
      }

      public PhoneticsConsonant build() {
         PhoneticsConsonant result = this.buildPartial();
         if (!result.isInitialized()) {
            throw aE(result);
         } else {
            return result;
         }
      }

      /**
       * Copies the fields without checking that the message is initialized. The string fields are
       * shared with the new message, not copied, which works because the message is immutable.
       */
      public PhoneticsConsonant buildPartial() {
         PhoneticsConsonant result = new PhoneticsConsonant(this);
         result.kind_ = this.kind_;
         result.kindCn_ = this.kindCn_;
         result.content_ = this.content_;
         result.phone_ = this.phone_;
         // When a nested builder exists it owns the current value of field 9, and
         // consonantPosition_ is ignored.
         if (this.consonantPositionBuilder == null) {
            result.consonantPosition_ = this.consonantPosition_;
         } else {
            result.consonantPosition_ = this.consonantPositionBuilder.cUT();
         }

         result.detail_ = this.detail_;
         result.isCluster_ = this.isCluster_;
         this.YT();
         return result;
      }

      public Builder cloneBuilder() {
         return (Builder)super.abc();
      }

      public Builder setField(Descriptors.FieldDescriptor field, Object value) {
         return (Builder)super.d(field, value);
      }

      public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
         return (Builder)super.c(field, value);
      }

      public Builder mergeFrom(bj other) {
         if (other instanceof PhoneticsConsonant) {
            return this.mergeFrom((PhoneticsConsonant)other);
         } else {
            super.b(other);
            return this;
         }
      }

      public Builder mergeFrom(PhoneticsConsonant other) {
         // Merging the shared default changes nothing, so it returns before any onChanged call.
         if (other == PhoneticsConsonant.getDefaultInstance()) {
            return this;
         } else {
            // proto3 merge semantics: only non-default scalar values from other overwrite this
            // builder, so merging cannot reset a field back to 0, empty or false.
            if (other.kind_ != 0) {
               this.setKindValue(other.getKindValue());
            }

            if (!other.getKindCn().isEmpty()) {
               this.kindCn_ = other.kindCn_;
               this.onChanged();
            }

            if (!other.getContent().isEmpty()) {
               this.content_ = other.content_;
               this.onChanged();
            }

            if (!other.getPhone().isEmpty()) {
               this.phone_ = other.phone_;
               this.onChanged();
            }

            // A present field 9 is merged field by field into the current value rather than
            // replacing it.
            if (other.hasConsonantPosition()) {
               this.mergeConsonantPosition(other.getConsonantPosition());
            }

            if (!other.getDetail().isEmpty()) {
               this.detail_ = other.detail_;
               this.onChanged();
            }

            if (other.getIsCluster()) {
               this.setIsCluster(other.getIsCluster());
            }

            this.mergeUnknownFields(other.unknownFields);
            this.onChanged();
            return this;
         }
      }

      @Override
      public final boolean isInitialized() {
         return true;
      }

      public Builder mergeFrom(p input, ae extensionRegistry) throws IOException {
         PhoneticsConsonant parsedMessage = null;

         try {
            parsedMessage = (PhoneticsConsonant)PhoneticsConsonant.PARSER.b(input, extensionRegistry);
         } catch (InvalidProtocolBufferException e) {
            // On a parse error, whatever fields were read are still merged into this builder
            // before the exception goes on to the caller.
            parsedMessage = (PhoneticsConsonant)e.getUnfinishedMessage();
            // Rethrows the underlying IOException when the failure came from the stream rather
            // than from malformed data.
            throw e.unwrapIOException();
         } finally {
            if (parsedMessage != null) {
               this.mergeFrom(parsedMessage);
            }

         }

         return this;
      }

      /**
       * Takes any int without checking it; numbers that are not defined come back from getKind as
       * UNRECOGNIZED.
       */
      public Builder setKindValue(int value) {
         this.kind_ = value;
         this.onChanged();
         return this;
      }

      public Builder mergeConsonantPosition(ConsonantPosition value) {
         if (this.consonantPositionBuilder == null) {
            if (this.consonantPosition_ != null) {
               // Merges into a new copy built from the current value, so the message passed to
               // this builder earlier is never changed.
               this.consonantPosition_ = ConsonantPosition.newBuilder(this.consonantPosition_).mergeFrom(value).buildPartial();
            } else {
               this.consonantPosition_ = value;
            }

            this.onChanged();
         } else {
            this.consonantPositionBuilder.c(value);
         }

         return this;
      }

      public Builder setIsCluster(boolean value) {
         this.isCluster_ = value;
         this.onChanged();
         return this;
      }

      public final Builder setUnknownFields(de unknownFields) {
         return (Builder)super.d(unknownFields);
      }

      public final Builder mergeUnknownFields(de unknownFields) {
         return (Builder)super.c(unknownFields);
      }
   }
}
