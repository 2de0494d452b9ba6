/*
 * Holds one consonant record made of an enum kind, four text fields, a boolean cluster flag and an
 * optional nested ConsonantPosition, and converts it to and from the protocol buffer wire format.
 * Parsing goes through PARSER into the stream constructor, which fills fields by tag. Building
 * goes through the nested Builder, whose buildPartial copies its fields into a new message. Each
 * text field is stored as either a String or a ByteString and is converted lazily when the other
 * form is requested. Serialization, size and hash read the same fields and skip default values,
 * and size and hash are cached after their first computation.
 */
package com.liulishuo.lq.atlas;

import com.liulishuo.relocate.protobuf.ByteString;
import com.liulishuo.relocate.protobuf.CodedOutputStream;
import com.liulishuo.relocate.protobuf.Descriptors;
import com.liulishuo.relocate.protobuf.GeneratedMessageV3;
import com.liulishuo.relocate.protobuf.InvalidProtocolBufferException;
import com.liulishuo.relocate.protobuf.ExtensionRegistryLite;
import com.liulishuo.relocate.protobuf.Internal;
import com.liulishuo.relocate.protobuf.Message;
import com.liulishuo.relocate.protobuf.MessageLite;
import com.liulishuo.relocate.protobuf.Parser;
import com.liulishuo.relocate.protobuf.ProtocolMessageEnum;
import com.liulishuo.relocate.protobuf.SingleFieldBuilderV3;
import com.liulishuo.relocate.protobuf.UnknownFieldSet;
import com.liulishuo.relocate.protobuf.CodedInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Equality and hashing compare field values plus any unknown fields kept from parsing, not object
 * identity.
 */
public final class PhoneticsConsonant extends GeneratedMessageV3 implements PhoneticsConsonantOrBuilder {
   /**
    * Shared empty message with kind 0, empty strings, no position and isCluster false; toBuilder
    * and Builder.mergeFrom test identity against it to skip needless work.
    */
   private static final PhoneticsConsonant DEFAULT_INSTANCE = new PhoneticsConsonant();
   /**
    * Every static parseFrom overload and Builder.mergeFrom(CodedInputStream) reach this parser,
    * which delegates to the stream constructor so that a partly read message can travel with a
    * thrown exception.
    */
   private static final Parser<PhoneticsConsonant> PARSER = new com.liulishuo.relocate.protobuf.AbstractParser() {
      @Override
      public Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return parse(input, extensionRegistry);
      }

      public PhoneticsConsonant parse(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return new PhoneticsConsonant(input, extensionRegistry);
      }
   };
   /**
    * A wire tag is the field number shifted left three bits plus the wire type, so kind (1,
    * varint) is read as tag 8 and consonant position (9, length-delimited) as 9*8+2 = 74.
    */
   public static final int KIND_FIELD_NUMBER = 1;
   public static final int KIND_CN_FIELD_NUMBER = 2;
   public static final int CONTENT_FIELD_NUMBER = 3;
   public static final int PHONE_FIELD_NUMBER = 4;
   public static final int CONSONANT_POSITION_FIELD_NUMBER = 9;
   public static final int DETAIL_FIELD_NUMBER = 5;
   public static final int IS_CLUSTER_FIELD_NUMBER = 6;
   private static final long serialVersionUID = 0L;
   private int kind_;
   /**
    * Each text field holds either a String or a ByteString; the getters store whichever form was
    * last requested, and volatile makes the swapped reference visible to other threads.
    */
   private volatile Object kindCn_;
   private volatile Object content_;
   private volatile Object phone_;
   private volatile Object detail_;
   /**
    * Null means absent. The getter then returns the nested default instance, so
    * hasConsonantPosition is the only way to tell an absent position from an empty one.
    */
   private ConsonantPosition consonantPosition_;
   private boolean isCluster_;
   /**
    * -1 means not yet checked and 1 means initialized; see isInitialized.
    */
   private byte memoizedIsInitialized;

   /**
    * Used by Builder.buildPartial, which assigns every field right after this constructor returns.
    */
   private PhoneticsConsonant(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
      this.memoizedIsInitialized = -1;
   }

   /**
    * Sets the all-default state; the stream constructor calls this first, so fields absent from
    * the input keep these values.
    */
   private PhoneticsConsonant() {
      this.memoizedIsInitialized = -1;
      this.kind_ = 0;
      this.kindCn_ = "";
      this.content_ = "";
      this.phone_ = "";
      this.detail_ = "";
   }

   /**
    * Returns a new default-state message when the base class needs a fresh instance.
    */
   @Override
   protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
      return new PhoneticsConsonant();
   }

   @Override
   public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
   }

   /**
    * Reads tags until end of input (tag 0) or until parseUnknownField returns false. A field that
    * appears more than once keeps its last value, except field 9, whose occurrences are merged.
    */
   private PhoneticsConsonant(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      this();
      // A null registry is rejected before any input is read.
      if (extensionRegistry == null) {
         throw new NullPointerException();
      } else {
         UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
         boolean done = false;

         try {
            while(!done) {
               try {
                  int tag = input.readTag();
                  switch(tag) {
                  case 0:
                     done = true;
                     break;
                  // The enum number is stored raw, so a number outside Kind still round-trips and
                  // getKind reports it as UNRECOGNIZED.
                  case 8:
                     this.kind_ = input.readEnum();
                     break;
                  case 18:
                     // Invalid UTF-8 fails the parse here instead of being kept as bytes.
                     this.kindCn_ = input.readStringRequireUtf8();
                     break;
                  case 26:
                     this.content_ = input.readStringRequireUtf8();
                     break;
                  case 34:
                     this.phone_ = input.readStringRequireUtf8();
                     break;
                  case 42:
                     this.detail_ = input.readStringRequireUtf8();
                     break;
                  case 48:
                     this.isCluster_ = input.readBool();
                     break;
                  // A repeated field 9 is merged into the earlier copy. The earlier value becomes
                  // a builder and the new value is merged over it, so fields set in the later copy
                  // win and unset ones keep their earlier values.
                  case 74:
                     ConsonantPosition.Builder subBuilder = null;
                     if (this.consonantPosition_ != null) {
                        subBuilder = this.consonantPosition_.toBuilder();
                     }

                     this.consonantPosition_ = input.readMessage(ConsonantPosition.parser(), extensionRegistry);
                     if (subBuilder != null) {
                        subBuilder.mergeFrom(this.consonantPosition_);
                        this.consonantPosition_ = subBuilder.buildPartial();
                     }
                     break;
                  // Tags this message does not know are kept in unknownFields, so writeTo emits
                  // them again.
                  default:
                     if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                        done = true;
                     }
                  }
               } catch (InvalidProtocolBufferException e) {
                  // Attaching this half-filled message lets Builder.mergeFrom(CodedInputStream)
                  // still merge whatever was read before the error.
                  throw e.setUnfinishedMessage(this);
               } catch (IOException e) {
                  // Plain I/O errors are wrapped so that callers see a single exception type,
                  // which also carries the partial message.
                  throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
               }
            }
         } finally {
            // Runs on success and on failure, so an unfinished message still carries the unknown
            // fields read up to that point.
            this.unknownFields = unknownFields.build();
            this.makeExtensionsImmutable();
         }

      }
   }

   public static final Descriptors.Descriptor getDescriptor() {
      // Returns the descriptor held in AtlasProto; Kind.getDescriptor takes its first enum type
      // from it.
      return AtlasProto.consonantPhoneDetailDescriptor;
   }

   @Override
   protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      // Reflective access such as setField goes through this table, which is bound to this class
      // and its Builder on first use.
      return AtlasProto.consonantPhoneDetailFieldAccessorTable.ensureFieldAccessorsInitialized(PhoneticsConsonant.class, Builder.class);
   }

   public int getKindValue() {
      return this.kind_;
   }

   /**
    * Maps the raw number through Kind.valueOf, so a number with no constant gives UNRECOGNIZED
    * rather than null.
    */
   public Kind getKind() {
      Kind result = Kind.valueOf(this.kind_);
      return result == null ? Kind.UNRECOGNIZED : result;
   }

   /**
    * If the field still holds bytes, they are decoded once and the String replaces them, so later
    * calls skip the decoding.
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
    * Encodes the String to UTF-8 and caches the ByteString in its place. writeTo and
    * getSerializedSize call this to test for emptiness, so after serialization the field holds
    * bytes.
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

   /**
    * Follows the same decode-and-cache rule as getKindCn.
    */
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
      return this.consonantPosition_ == null ? ConsonantPosition.getDefaultInstance() : this.consonantPosition_;
   }

   /**
    * Returns the message itself, because the message already serves as its own read-only view.
    */
   public ConsonantPositionOrBuilder getConsonantPositionOrBuilder() {
      return this.getConsonantPosition();
   }

   /**
    * Follows the same decode-and-cache rule as getKindCn.
    */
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
      // Fields equal to their defaults are not written: kind 0, empty strings, false and a null
      // position. Fields go out in ascending number order, 1 through 6 and then 9, followed by
      // unknown fields.
      if (this.kind_ != Kind.INVALID.getNumber()) {
         output.writeEnum(1, this.kind_);
      }

      if (!this.getKindCnBytes().isEmpty()) {
         // The stored Object is passed as it is; writeString accepts either a String or the
         // ByteString that was just cached.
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

      // False is the default, so only true is written, which costs two bytes (tag 48 and value 1).
      if (this.isCluster_) {
         output.writeBool(6, this.isCluster_);
      }

      // Written with tag 74 even when the position is empty, since only null is skipped.
      if (this.consonantPosition_ != null) {
         output.writeMessage(9, this.getConsonantPosition());
      }

      this.unknownFields.writeTo(output);
   }

   @Override
   public int getSerializedSize() {
      // -1 means not yet computed. For example, kind STOPS alone costs 2 bytes (tag 8 plus varint
      // 1), and content "ab" adds 4 (tag, length 2, two bytes), for a total of 6.
      int size = this.memoizedSize;
      if (size != -1) {
         return size;
      } else {
         size = 0;
         // Each skip condition here must match writeTo, or the cached size will differ from the
         // bytes actually written.
         if (this.kind_ != Kind.INVALID.getNumber()) {
            size += CodedOutputStream.computeEnumSize(1, this.kind_);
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
            size += CodedOutputStream.computeBoolSize(6, this.isCluster_);
         }

         if (this.consonantPosition_ != null) {
            size += CodedOutputStream.computeMessageSize(9, this.getConsonantPosition());
         }

         // Unknown fields are counted so the size equals what writeTo emits, including fields kept
         // from parsing.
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
      // Zero marks a hash that is not yet computed, so a hash that happens to be 0 is recomputed
      // on each call.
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
         // Field 9 is mixed in only when present, so an absent position and an empty present one
         // usually hash differently, in line with equals.
         if (this.hasConsonantPosition()) {
            hash = 37 * hash + 9;
            hash = 53 * hash + this.getConsonantPosition().hashCode();
         }

         hash = 37 * hash + 5;
         hash = 53 * hash + this.getDetail().hashCode();
         hash = 37 * hash + 6;
         hash = 53 * hash + Internal.hashBoolean(this.getIsCluster());
         hash = 29 * hash + this.unknownFields.hashCode();
         this.memoizedHashCode = hash;
         return hash;
      }
   }

   /**
    * The byte-based overloads report malformed input as InvalidProtocolBufferException, while the
    * InputStream and CodedInputStream forms declare IOException for stream failures.
    */
   public static PhoneticsConsonant parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
   }

   public static PhoneticsConsonant parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
   }

   public static PhoneticsConsonant parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
   }

   public static PhoneticsConsonant parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
   }

   public static PhoneticsConsonant parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
   }

   public static PhoneticsConsonant parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
   }

   public static PhoneticsConsonant parseFrom(InputStream input) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input);
   }

   public static PhoneticsConsonant parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
   }

   /**
    * Reads a varint length prefix first and then exactly that many bytes, so several messages can
    * be read one after another from one stream.
    */
   public static PhoneticsConsonant parseDelimitedFrom(InputStream input) throws IOException {
      return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
   }

   public static PhoneticsConsonant parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
   }

   public static PhoneticsConsonant parseFrom(CodedInputStream input) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input);
   }

   public static PhoneticsConsonant parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
   }

   @Override
   public Builder newBuilderForType() {
      return newBuilder();
   }

   /**
    * Calls toBuilder on the default instance, which returns a fresh builder without any merge.
    */
   public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
   }

   /**
    * Starts from defaults and merges the prototype, so only its non-default fields are copied.
    */
   public static Builder newBuilder(PhoneticsConsonant prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
   }

   @Override
   public Builder toBuilder() {
      // The identity check skips a merge that would change nothing.
      return this == DEFAULT_INSTANCE ? new Builder() : (new Builder()).mergeFrom(this);
   }

   @Override
   protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
      return new Builder(parent);
   }

   public static PhoneticsConsonant getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static Parser<PhoneticsConsonant> parser() {
      return PARSER;
   }

   @Override
   public Parser<PhoneticsConsonant> getParserForType() {
      return PARSER;
   }

   @Override
   public PhoneticsConsonant getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
   }

   /**
    * Wire numbers 0 through 7 map to constants. UNRECOGNIZED (-1) stands for any other number read
    * from input and has no number of its own.
    */
   public static enum Kind implements ProtocolMessageEnum {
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
      private static final Internal.EnumLiteMap<Kind> INTERNAL_VALUE_MAP = new Internal.EnumLiteMap() {
         public Kind findValueByNumber(int number) {
            return Kind.forNumber(number);
         }
      };
      /**
       * Constants in declaration order. valueOf(EnumValueDescriptor) indexes this array by
       * descriptor index, which relies on the declaration order matching the descriptor's value
       * order.
       */
      private static final Kind[] VALUES = values();
      private final int value;

      @Override
      public final int getNumber() {
         // Throws for UNRECOGNIZED because the constant does not keep the real number;
         // getKindValue on the message still has it.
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

      /**
       * Returns null for any number without a constant, such as 8 or -1; getKind turns that null
       * into UNRECOGNIZED.
       */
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

      public static Internal.EnumLiteMap<Kind> internalGetValueMap() {
         return INTERNAL_VALUE_MAP;
      }

      public final Descriptors.EnumValueDescriptor getValueDescriptor() {
         if (this == UNRECOGNIZED) {
            throw new IllegalStateException("Can't get the descriptor of an unrecognized enum value.");
         } else {
            // Uses the ordinal as the descriptor index, which lines up for these constants because
            // they are declared in numeric order from 0.
            return (Descriptors.EnumValueDescriptor)getDescriptor().getValues().get(this.ordinal());
         }
      }

      public final Descriptors.EnumDescriptor getDescriptorForType() {
         return getDescriptor();
      }

      public static final Descriptors.EnumDescriptor getDescriptor() {
         return (Descriptors.EnumDescriptor)PhoneticsConsonant.getDescriptor().getEnumTypes().get(0);
      }

      public static Kind valueOf(Descriptors.EnumValueDescriptor desc) {
         if (desc.getType() != getDescriptor()) {
            throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
         } else {
            // A descriptor index of -1 maps to UNRECOGNIZED; any other index picks from VALUES, so
            // index 3 gives FRICATIVES.
            return desc.getIndex() == -1 ? UNRECOGNIZED : VALUES[desc.getIndex()];
         }
      }

      private Kind(int value) {
         this.value = value;
      }
   }

   /**
    * Starts at the same defaults as the message. Setters and merges change its fields in place,
    * and buildPartial copies them into a new message while leaving the builder usable.
    */
   public static final class Builder extends GeneratedMessageV3.Builder implements PhoneticsConsonantOrBuilder {
      private int kind_;
      private Object kindCn_;
      private Object content_;
      private Object phone_;
      private ConsonantPosition consonantPosition_;
      /**
       * When this field builder exists, it owns the nested position in place of
       * consonantPosition_, so buildPartial and mergeConsonantPosition check it first.
       */
      private SingleFieldBuilderV3<ConsonantPosition, ConsonantPosition.Builder, ConsonantPositionOrBuilder> consonantPositionBuilder;
      private Object detail_;
      private boolean isCluster_;

      @Override
      public Builder clone() {
         return this.cloneBuilder();
      }

      @Override
      protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
         return AtlasProto.consonantPhoneDetailFieldAccessorTable.ensureFieldAccessorsInitialized(PhoneticsConsonant.class, Builder.class);
      }

      /**
       * Uses the same defaults as the message's private constructor, so an untouched builder
       * builds a message equal to DEFAULT_INSTANCE.
       */
      private Builder() {
         this.kind_ = 0;
         this.kindCn_ = "";
         this.content_ = "";
         this.phone_ = "";
         this.detail_ = "";
         this.maybeForceBuilderInitialization();
      }

      /**
       * Variant whose changes are reported to the given parent builder.
       */
      private Builder(GeneratedMessageV3.BuilderParent parent) {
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
      public Descriptors.Descriptor getDescriptorForType() {
         return AtlasProto.consonantPhoneDetailDescriptor;
      }

      @Override
      public PhoneticsConsonant getDefaultInstanceForType() {
         return PhoneticsConsonant.getDefaultInstance();
      }

      /**
       * The message's isInitialized always returns true, so build returns the same result as
       * buildPartial.
       */
      public PhoneticsConsonant build() {
         PhoneticsConsonant result = this.buildPartial();
         if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
         } else {
            return result;
         }
      }

      /**
       * Strings and ByteStrings are immutable, so the message shares them with the builder; later
       * setter calls on this builder do not alter the returned message.
       */
      public PhoneticsConsonant buildPartial() {
         PhoneticsConsonant result = new PhoneticsConsonant(this);
         result.kind_ = this.kind_;
         result.kindCn_ = this.kindCn_;
         result.content_ = this.content_;
         result.phone_ = this.phone_;
         if (this.consonantPositionBuilder == null) {
            result.consonantPosition_ = this.consonantPosition_;
         } else {
            result.consonantPosition_ = this.consonantPositionBuilder.build();
         }

         result.detail_ = this.detail_;
         result.isCluster_ = this.isCluster_;
         this.onBuilt();
         return result;
      }

      public Builder cloneBuilder() {
         return (Builder)super.clone();
      }

      public Builder setField(Descriptors.FieldDescriptor field, Object value) {
         return (Builder)super.setField(field, value);
      }

      public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
         return (Builder)super.addRepeatedField(field, value);
      }

      /**
       * Other message types fall back to reflective, field-by-field merging in the superclass.
       */
      public Builder mergeFrom(Message other) {
         if (other instanceof PhoneticsConsonant) {
            return this.mergeFrom((PhoneticsConsonant)other);
         } else {
            super.mergeFrom(other);
            return this;
         }
      }

      /**
       * Only non-default values overwrite. A kind of 0, an empty string or a false isCluster in
       * other leaves this builder's value unchanged, so a merge cannot reset a field. For example,
       * if this has kind 3 and other has kind 0, kind stays 3.
       */
      public Builder mergeFrom(PhoneticsConsonant other) {
         if (other == PhoneticsConsonant.getDefaultInstance()) {
            return this;
         } else {
            if (other.kind_ != 0) {
               this.setKindValue(other.getKindValue());
            }

            // The raw Object is copied, so whichever String or ByteString form other holds is
            // reused without conversion.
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

            // A present position is merged rather than replaced; see mergeConsonantPosition.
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

            // Unknown fields from other are added to those this builder already holds.
            this.mergeUnknownFields(other.unknownFields);
            this.onChanged();
            return this;
         }
      }

      @Override
      public final boolean isInitialized() {
         return true;
      }

      /**
       * On a parse error, the finally block still merges the partly read message before the
       * exception is rethrown, so the builder may hold part of the input after a failure.
       */
      public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         PhoneticsConsonant parsedMessage = null;

         try {
            parsedMessage = (PhoneticsConsonant)PhoneticsConsonant.PARSER.parsePartialFrom(input, extensionRegistry);
         } catch (InvalidProtocolBufferException e) {
            parsedMessage = (PhoneticsConsonant)e.getUnfinishedMessage();
            // If the failure wraps an IOException from the stream, that original exception is
            // rethrown; otherwise the parse exception itself is rethrown.
            throw e.unwrapIOException();
         } finally {
            if (parsedMessage != null) {
               this.mergeFrom(parsedMessage);
            }

         }

         return this;
      }

      /**
       * Stores the number without checking it against Kind, so a value such as 42 is kept and
       * getKind on the built message reports UNRECOGNIZED.
       */
      public Builder setKindValue(int value) {
         this.kind_ = value;
         this.onChanged();
         return this;
      }

      /**
       * With no existing position, the value is taken as it is; otherwise it is merged over a copy
       * of the existing one, so its set fields win. When a field builder exists, the merge goes
       * into that builder instead.
       */
      public Builder mergeConsonantPosition(ConsonantPosition value) {
         if (this.consonantPositionBuilder == null) {
            if (this.consonantPosition_ != null) {
               this.consonantPosition_ = ConsonantPosition.newBuilder(this.consonantPosition_).mergeFrom(value).buildPartial();
            } else {
               this.consonantPosition_ = value;
            }

            this.onChanged();
         } else {
            this.consonantPositionBuilder.mergeFrom(value);
         }

         return this;
      }

      /**
       * Calling this with false is the way to clear the flag, because mergeFrom never copies a
       * false value.
       */
      public Builder setIsCluster(boolean value) {
         this.isCluster_ = value;
         this.onChanged();
         return this;
      }

      public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
         return (Builder)super.setUnknownFields(unknownFields);
      }

      public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
         return (Builder)super.mergeUnknownFields(unknownFields);
      }
   }
}
