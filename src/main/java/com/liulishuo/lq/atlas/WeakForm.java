/*
 * Holds one record made of an integer Kind category, three text fields (kindCn, word, wordCn) and
 * an optional nested ConsecutiveWeakForm, and converts it to and from the Protocol Buffers wire
 * format described by AtlasProto.weakFormWordDescriptor. Bytes enter through the static parseFrom
 * methods and go to PARSER, which runs the private stream constructor; its loop reads tags, fills
 * the fields and keeps unrecognised ones in unknownFields. The message offers no setters, so
 * changes go through Builder, whose buildPartial copies its values into a new WeakForm.
 * Serialization, size, equality and hashing treat kind 0, empty strings and an absent nested
 * message as unset, and size and hash are cached after their first computation.
 */
package com.liulishuo.lq.atlas;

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
import com.liulishuo.relocate.protobuf.Parser;
import com.liulishuo.relocate.protobuf.ProtocolMessageEnum;
import com.liulishuo.relocate.protobuf.SingleFieldBuilderV3;
import com.liulishuo.relocate.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class WeakForm extends GeneratedMessageV3 implements WeakFormOrBuilder {
   /**
    * Field numbers feed the wire tags, for example kind's tag is (1 << 3) | 0 = 8 and word's is (5
    * << 3) | 2 = 42.
    */
   public static final int KIND_FIELD_NUMBER = 1;
   private int kind_;
   public static final int KIND_CN_FIELD_NUMBER = 4;
   /**
    * Holds either a String or a ByteString; the getters swap in whichever form was last asked for,
    * so every reader must handle both types.
    */
   private volatile Object kindCn_;
   public static final int WORD_FIELD_NUMBER = 5;
   private volatile Object word_;
   public static final int WORD_CN_FIELD_NUMBER = 6;
   private volatile Object wordCn_;
   public static final int CONSECUTIVE_WEAK_FORM_FIELD_NUMBER = 7;
   /**
    * Null means the field is absent; the getter substitutes the default instance, so only
    * hasConsecutiveWeakForm can tell the two apart.
    */
   private ConsecutiveWeakForm consecutiveWeakForm_;
   /**
    * -1 means not yet checked and 1 means initialized.
    */
   private byte memoizedIsInitialized;
   /**
    * Shared all-defaults instance; toBuilder and mergeWeakForm compare against it by identity to
    * skip needless copying.
    */
   private static final WeakForm DEFAULT_INSTANCE = new WeakForm();
   /**
    * Single shared parser; parsePartialFrom delegates to the private stream constructor, which
    * does the actual field decoding.
    */
   private static final Parser<WeakForm> PARSER = new AbstractParser() {
      public WeakForm parseWeakForm(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return new WeakForm(input, extensionRegistry);
      }

      public Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return this.parseWeakForm(input, extensionRegistry);
      }
   };
   private static final long serialVersionUID = 0L;

   /**
    * Used only by Builder.buildPartial, which assigns every field right after this call.
    */
   private WeakForm(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
      this.memoizedIsInitialized = -1;
   }

   /**
    * Sets the wire defaults (kind 0, empty strings); consecutiveWeakForm_ stays null, meaning
    * absent.
    */
   private WeakForm() {
      this.memoizedIsInitialized = -1;
      this.kind_ = 0;
      this.kindCn_ = "";
      this.word_ = "";
      this.wordCn_ = "";
   }

   protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
      return new WeakForm();
   }

   public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
   }

   /**
    * Decodes one message from the stream; a null registry is rejected before any byte is read.
    */
   private WeakForm(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      this();
      if (extensionRegistry == null) {
         throw new NullPointerException();
      } else {
         UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
         boolean done = false;

         try {
            // tags are (field number << 3) | wire type
            while(!done) {
               // A tag of 0 means the input has ended, which finishes the message.
               int tag = input.readTag();
               if (tag == 0) {
                  done = true;
                  continue;
               }

               // Tag 8 is field 1 with wire type 0 (varint); readEnum keeps the raw number even
               // when no Kind constant has it, so unknown categories survive a round trip.
               if (tag == 8) {
                  this.kind_ = input.readEnum();
                  continue;
               }

               // Tag 34 is field 4 with wire type 2 (length-delimited); readStringRequireUtf8
               // fails the parse on malformed UTF-8 instead of storing it.
               if (tag == 34) {
                  this.kindCn_ = input.readStringRequireUtf8();
                  continue;
               }

               if (tag == 42) {
                  this.word_ = input.readStringRequireUtf8();
                  continue;
               }

               if (tag == 50) {
                  this.wordCn_ = input.readStringRequireUtf8();
                  continue;
               }

               // Tag 58 is (7 << 3) | 2; if field 7 appears twice, the second copy is merged into
               // the first through a builder rather than replacing it.
               if (tag == 58) {
                  ConsecutiveWeakForm.Builder subBuilder = null;
                  if (this.consecutiveWeakForm_ != null) {
                     subBuilder = this.consecutiveWeakForm_.toBuilder();
                  }

                  this.consecutiveWeakForm_ = input.readMessage(ConsecutiveWeakForm.parser(), extensionRegistry);
                  if (subBuilder != null) {
                     subBuilder.mergeFrom(this.consecutiveWeakForm_);
                     this.consecutiveWeakForm_ = subBuilder.buildPartial();
                  }
                  continue;
               }

               // Any other tag is stored in unknownFieldsBuilder; a false return stops the loop.
               if (!this.parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                  done = true;
               }
            }
         } catch (InvalidProtocolBufferException e) {
            // Attaching this partially filled message lets callers recover what was read before
            // the error, as Builder.mergeFrom does.
            throw e.setUnfinishedMessage(this);
         } catch (IOException e) {
            throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
         } finally {
            // Runs on success and on failure, so even an unfinished message carries the unknown
            // fields gathered so far.
            this.unknownFields = unknownFieldsBuilder.build();
            this.makeExtensionsImmutable();
         }
      }
   }

   public static final Descriptors.Descriptor getDescriptor() {
      return AtlasProto.weakFormWordDescriptor;
   }

   protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      return AtlasProto.weakFormWordFieldAccessorTable.ensureFieldAccessorsInitialized(WeakForm.class, WeakForm.Builder.class);
   }

   /**
    * Returns the stored number as is, including numbers that have no Kind constant.
    */
   public int getKindValue() {
      return this.kind_;
   }

   /**
    * A number without a constant, such as 20, yields UNRECOGNIZED here instead of null.
    */
   public Kind getKind() {
      Kind result = Kind.valueOf(this.kind_);
      return result == null ? Kind.UNRECOGNIZED : result;
   }

   /**
    * After parsing, the field holds the raw bytes; the first call decodes them and stores the
    * String back, so later calls skip the decoding.
    */
   public String getKindCn() {
      Object ref = this.kindCn_;
      if (ref instanceof String) {
         return (String)ref;
      } else {
         String s = ((ByteString)ref).toStringUtf8();
         this.kindCn_ = s;
         return s;
      }
   }

   /**
    * Encodes the String once and caches the ByteString in the field; alternating calls with
    * getKindCn keep swapping the stored form.
    */
   public ByteString getKindCnBytes() {
      Object ref = this.kindCn_;
      if (ref instanceof String) {
         ByteString b = ByteString.copyFromUtf8((String)ref);
         this.kindCn_ = b;
         return b;
      } else {
         return (ByteString)ref;
      }
   }

   /**
    * Same String/ByteString caching as getKindCn, applied to field 5.
    */
   public String getWord() {
      Object ref = this.word_;
      if (ref instanceof String) {
         return (String)ref;
      } else {
         String s = ((ByteString)ref).toStringUtf8();
         this.word_ = s;
         return s;
      }
   }

   /**
    * Same bytes caching as getKindCnBytes, applied to field 5.
    */
   public ByteString getWordBytes() {
      Object ref = this.word_;
      if (ref instanceof String) {
         ByteString b = ByteString.copyFromUtf8((String)ref);
         this.word_ = b;
         return b;
      } else {
         return (ByteString)ref;
      }
   }

   /**
    * Same String/ByteString caching as getKindCn, applied to field 6.
    */
   public String getWordCn() {
      Object ref = this.wordCn_;
      if (ref instanceof String) {
         return (String)ref;
      } else {
         String s = ((ByteString)ref).toStringUtf8();
         this.wordCn_ = s;
         return s;
      }
   }

   /**
    * Same bytes caching as getKindCnBytes, applied to field 6.
    */
   public ByteString getWordCnBytes() {
      Object ref = this.wordCn_;
      if (ref instanceof String) {
         ByteString b = ByteString.copyFromUtf8((String)ref);
         this.wordCn_ = b;
         return b;
      } else {
         return (ByteString)ref;
      }
   }

   public boolean hasConsecutiveWeakForm() {
      return this.consecutiveWeakForm_ != null;
   }

   /**
    * Never returns null; an absent field reads as the default ConsecutiveWeakForm.
    */
   public ConsecutiveWeakForm getConsecutiveWeakForm() {
      return this.consecutiveWeakForm_ == null ? ConsecutiveWeakForm.getDefaultInstance() : this.consecutiveWeakForm_;
   }

   public ConsecutiveWeakFormOrBuilder getConsecutiveWeakFormOrBuilder() {
      return this.getConsecutiveWeakForm();
   }

   /**
    * Nothing in this message is checked here, so the first call records 1 and every call returns
    * true.
    */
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

   /**
    * Writes fields in ascending field-number order and then the unknown fields; a default value
    * writes nothing, so a message with only kind 0 set serializes to no bytes at all.
    */
   public void writeTo(CodedOutputStream output) throws IOException {
      if (this.kind_ != WeakForm.Kind.UNKNOWN.getNumber()) {
         output.writeEnum(1, this.kind_);
      }

      // Calling getKindCnBytes to test emptiness also caches the encoded bytes, which writeString
      // then reuses.
      if (!this.getKindCnBytes().isEmpty()) {
         writeString(output, 4, this.kindCn_);
      }

      if (!this.getWordBytes().isEmpty()) {
         writeString(output, 5, this.word_);
      }

      if (!this.getWordCnBytes().isEmpty()) {
         writeString(output, 6, this.wordCn_);
      }

      if (this.consecutiveWeakForm_ != null) {
         output.writeMessage(7, this.getConsecutiveWeakForm());
      }

      this.unknownFields.writeTo(output);
   }

   /**
    * memoizedSize of -1 means not yet computed; the first call sums the fields and stores the
    * result for later calls.
    */
   public int getSerializedSize() {
      int size = this.memoizedSize;
      if (size != -1) {
         return size;
      } else {
         size = 0;
         // These conditions must match writeTo exactly, or length prefixes written by enclosing
         // messages would disagree with the bytes actually emitted.
         if (this.kind_ != WeakForm.Kind.UNKNOWN.getNumber()) {
            size += CodedOutputStream.computeEnumSize(1, this.kind_);
         }

         if (!this.getKindCnBytes().isEmpty()) {
            size += computeStringSize(4, this.kindCn_);
         }

         if (!this.getWordBytes().isEmpty()) {
            size += computeStringSize(5, this.word_);
         }

         if (!this.getWordCnBytes().isEmpty()) {
            size += computeStringSize(6, this.wordCn_);
         }

         if (this.consecutiveWeakForm_ != null) {
            size += CodedOutputStream.computeMessageSize(7, this.getConsecutiveWeakForm());
         }

         size += this.unknownFields.getSerializedSize();
         this.memoizedSize = size;
         return size;
      }
   }

   /**
    * Compares strings through their getters, so one side holding a String and the other a
    * ByteString still compares equal; a non-WeakForm argument is handed to the superclass.
    */
   public boolean equals(Object obj) {
      if (obj == this) {
         return true;
      } else if (!(obj instanceof WeakForm)) {
         return super.equals(obj);
      } else {
         WeakForm other = (WeakForm)obj;
         if (this.kind_ != other.kind_) {
            return false;
         } else if (!this.getKindCn().equals(other.getKindCn())) {
            return false;
         } else if (!this.getWord().equals(other.getWord())) {
            return false;
         } else if (!this.getWordCn().equals(other.getWordCn())) {
            return false;
         } else if (this.hasConsecutiveWeakForm() != other.hasConsecutiveWeakForm()) {
            return false;
         } else if (this.hasConsecutiveWeakForm() && !this.getConsecutiveWeakForm().equals(other.getConsecutiveWeakForm())) {
            return false;
         } else {
            return this.unknownFields.equals(other.unknownFields);
         }
      }
   }

   /**
    * A stored 0 means not yet computed; each field mixes in 37 * hash + field number, then 53 *
    * hash + value, and the nested message counts only when present, matching equals.
    */
   public int hashCode() {
      if (this.memoizedHashCode != 0) {
         return this.memoizedHashCode;
      } else {
         int hash = 41;
         hash = 19 * hash + getDescriptor().hashCode();
         hash = 37 * hash + 1;
         hash = 53 * hash + this.kind_;
         hash = 37 * hash + 4;
         hash = 53 * hash + this.getKindCn().hashCode();
         hash = 37 * hash + 5;
         hash = 53 * hash + this.getWord().hashCode();
         hash = 37 * hash + 6;
         hash = 53 * hash + this.getWordCn().hashCode();
         if (this.hasConsecutiveWeakForm()) {
            hash = 37 * hash + 7;
            hash = 53 * hash + this.getConsecutiveWeakForm().hashCode();
         }

         hash = (29 * hash + this.unknownFields.hashCode());
         this.memoizedHashCode = hash;
         return hash;
      }
   }

   /**
    * Every parseFrom overload delegates to PARSER; the InputStream and CodedInputStream forms pass
    * through parseWithIOException, which lets plain IOExceptions propagate as IOException.
    */
   public static WeakForm parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
   }

   public static WeakForm parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
   }

   public static WeakForm parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
   }

   public static WeakForm parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
   }

   public static WeakForm parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
   }

   public static WeakForm parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
   }

   public static WeakForm parseFrom(InputStream input) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input);
   }

   public static WeakForm parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
   }

   /**
    * Reads a varint length prefix first and then parses exactly that many bytes, so several
    * messages can be read from one stream in sequence.
    */
   public static WeakForm parseDelimitedFrom(InputStream input) throws IOException {
      return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
   }

   public static WeakForm parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
   }

   public static WeakForm parseFrom(CodedInputStream input) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input);
   }

   public static WeakForm parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
   }

   public com.liulishuo.lq.atlas.WeakForm.Builder newBuilderForType() {
      return newBuilder();
   }

   /**
    * toBuilder on DEFAULT_INSTANCE takes its shortcut branch, so this yields an empty Builder.
    */
   public static com.liulishuo.lq.atlas.WeakForm.Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
   }

   /**
    * Starts empty and copies only the prototype's non-default fields, as mergeWeakForm defines.
    */
   public static com.liulishuo.lq.atlas.WeakForm.Builder newBuilder(WeakForm prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeWeakForm(prototype);
   }

   /**
    * The default instance has nothing to copy, so merging is skipped for it.
    */
   public com.liulishuo.lq.atlas.WeakForm.Builder toBuilder() {
      return this == DEFAULT_INSTANCE ? new com.liulishuo.lq.atlas.WeakForm.Builder() : (new com.liulishuo.lq.atlas.WeakForm.Builder()).mergeWeakForm(this);
   }

   protected com.liulishuo.lq.atlas.WeakForm.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
      return new com.liulishuo.lq.atlas.WeakForm.Builder(parent);
   }

   public static WeakForm getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static Parser<WeakForm> parser() {
      return PARSER;
   }

   public Parser<WeakForm> getParserForType() {
      return PARSER;
   }

   public WeakForm getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
   }

   /**
    * Mutable mirror of the message's fields; when consecutiveWeakFormBuilder is non-null it holds
    * the nested value and takes precedence over consecutiveWeakForm_ in buildPartial.
    */
   public static final class Builder extends GeneratedMessageV3.Builder implements WeakFormOrBuilder {
      private int kind_;
      private Object kindCn_;
      private Object word_;
      private Object wordCn_;
      private ConsecutiveWeakForm consecutiveWeakForm_;
      private SingleFieldBuilderV3<ConsecutiveWeakForm, ConsecutiveWeakForm.Builder, ConsecutiveWeakFormOrBuilder> consecutiveWeakFormBuilder;

      protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
         return AtlasProto.weakFormWordFieldAccessorTable.ensureFieldAccessorsInitialized(WeakForm.class, Builder.class);
      }

      /**
       * Starts with the same defaults as the message's no-argument constructor.
       */
      private Builder() {
         this.kind_ = 0;
         this.kindCn_ = "";
         this.word_ = "";
         this.wordCn_ = "";
         this.initializeFields();
      }

      /**
       * Same defaults as the no-argument constructor, with the parent passed to the superclass.
       */
      private Builder(GeneratedMessageV3.BuilderParent parent) {
         super(parent);
         this.kind_ = 0;
         this.kindCn_ = "";
         this.word_ = "";
         this.wordCn_ = "";
         this.initializeFields();
      }

      private void initializeFields() {
         boolean alwaysUse = WeakForm.alwaysUseFieldBuilders;
      }

      public Descriptors.Descriptor getDescriptorForType() {
         return AtlasProto.weakFormWordDescriptor;
      }

      public WeakForm getDefaultInstanceForType() {
         return WeakForm.getDefaultInstance();
      }

      /**
       * Since isInitialized always returns true, this never throws and behaves like buildPartial.
       */
      public WeakForm build() {
         WeakForm result = this.buildPartial();
         if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
         } else {
            return result;
         }
      }

      /**
       * Copies field references into the new message; strings may be passed on in either String or
       * ByteString form, and the nested value comes from the sub-builder when one exists.
       */
      public WeakForm buildPartial() {
         WeakForm result = new WeakForm(this);
         result.kind_ = this.kind_;
         result.kindCn_ = this.kindCn_;
         result.word_ = this.word_;
         result.wordCn_ = this.wordCn_;
         if (this.consecutiveWeakFormBuilder == null) {
            result.consecutiveWeakForm_ = this.consecutiveWeakForm_;
         } else {
            result.consecutiveWeakForm_ = this.consecutiveWeakFormBuilder.build();
         }

         this.onBuilt();
         return result;
      }

      public com.liulishuo.lq.atlas.WeakForm.Builder cloneTyped() {
         return (com.liulishuo.lq.atlas.WeakForm.Builder)super.clone();
      }

      public com.liulishuo.lq.atlas.WeakForm.Builder setField(Descriptors.FieldDescriptor field, Object value) {
         return (com.liulishuo.lq.atlas.WeakForm.Builder)super.setField(field, value);
      }

      public com.liulishuo.lq.atlas.WeakForm.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
         return (com.liulishuo.lq.atlas.WeakForm.Builder)super.addRepeatedField(field, value);
      }

      /**
       * Messages of this type use the typed merge; anything else goes through the superclass's
       * descriptor-based merge.
       */
      public com.liulishuo.lq.atlas.WeakForm.Builder mergeFrom(Message other) {
         if (other instanceof WeakForm) {
            return this.mergeWeakForm((WeakForm)other);
         } else {
            super.mergeFrom(other);
            return this;
         }
      }

      /**
       * Only non-default values overwrite; for example merging a message whose word is "" keeps
       * this builder's word, and kind 0 never resets kind. The nested message is merged field by
       * field and unknown fields are appended.
       */
      public com.liulishuo.lq.atlas.WeakForm.Builder mergeWeakForm(WeakForm other) {
         if (other == WeakForm.getDefaultInstance()) {
            return this;
         } else {
            if (other.kind_ != 0) {
               this.setKindValue(other.getKindValue());
            }

            if (!other.getKindCn().isEmpty()) {
               this.kindCn_ = other.kindCn_;
               this.onChanged();
            }

            if (!other.getWord().isEmpty()) {
               this.word_ = other.word_;
               this.onChanged();
            }

            if (!other.getWordCn().isEmpty()) {
               this.wordCn_ = other.wordCn_;
               this.onChanged();
            }

            if (other.hasConsecutiveWeakForm()) {
               this.mergeConsecutiveWeakForm(other.getConsecutiveWeakForm());
            }

            this.mergeUnknownFields(other.unknownFields);
            this.onChanged();
            return this;
         }
      }

      public final boolean isInitialized() {
         return true;
      }

      /**
       * If parsing fails, the finally block still merges the partial message, and then the
       * original IOException is rethrown, so the builder keeps whatever was read before the error.
       */
      public com.liulishuo.lq.atlas.WeakForm.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         WeakForm parsedMessage = null;

         try {
            parsedMessage = WeakForm.PARSER.parsePartialFrom(input, extensionRegistry);
         } catch (InvalidProtocolBufferException e) {
            parsedMessage = (WeakForm)e.getUnfinishedMessage();
            throw e.unwrapIOException();
         } finally {
            if (parsedMessage != null) {
               this.mergeWeakForm(parsedMessage);
            }

         }

         return this;
      }

      /**
       * Accepts any int, including numbers with no Kind constant; getKind would report those as
       * UNRECOGNIZED.
       */
      public com.liulishuo.lq.atlas.WeakForm.Builder setKindValue(int value) {
         this.kind_ = value;
         this.onChanged();
         return this;
      }

      /**
       * With a sub-builder present the merge goes into it; otherwise an existing value is merged
       * with the new one, and an absent value is simply replaced.
       */
      public com.liulishuo.lq.atlas.WeakForm.Builder mergeConsecutiveWeakForm(ConsecutiveWeakForm value) {
         if (this.consecutiveWeakFormBuilder == null) {
            if (this.consecutiveWeakForm_ != null) {
               this.consecutiveWeakForm_ = ConsecutiveWeakForm.newBuilder(this.consecutiveWeakForm_).mergeFrom(value).buildPartial();
            } else {
               this.consecutiveWeakForm_ = value;
            }

            this.onChanged();
         } else {
            this.consecutiveWeakFormBuilder.mergeFrom(value);
         }

         return this;
      }

      public final com.liulishuo.lq.atlas.WeakForm.Builder setUnknownFields(UnknownFieldSet unknownFields) {
         return (com.liulishuo.lq.atlas.WeakForm.Builder)super.setUnknownFields(unknownFields);
      }

      public final com.liulishuo.lq.atlas.WeakForm.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
         return (com.liulishuo.lq.atlas.WeakForm.Builder)super.mergeUnknownFields(unknownFields);
      }

      public Builder clone() {
         return this.cloneTyped();
      }
   }

   /**
    * Numbers 0 to 14 are the values that appear on the wire; UNRECOGNIZED (-1) only represents
    * numbers outside that list and cannot be serialized.
    */
   public static enum Kind implements ProtocolMessageEnum {
      UNKNOWN(0),
      ARTICLE(1),
      CONJUNCTION(2),
      PERSONAL_PRONOUN(3),
      POSSESSIVE_PRONOUN(4),
      COPULA(5),
      AUXILIARY_VERB(6),
      MODAL_VERB(7),
      PREPOSITION(8),
      EXISTENTIAL_THERE(9),
      DETERMINER(10),
      TWO_WEAK_FORM(11),
      THREE_WEAK_FORM(12),
      OTHER(13),
      CONSECUTIVE_WEAK_FORM(14),
      UNRECOGNIZED(-1);

      public static final int UNKNOWN_VALUE = 0;
      public static final int ARTICLE_VALUE = 1;
      public static final int CONJUNCTION_VALUE = 2;
      public static final int PERSONAL_PRONOUN_VALUE = 3;
      public static final int POSSESSIVE_PRONOUN_VALUE = 4;
      public static final int COPULA_VALUE = 5;
      public static final int AUXILIARY_VERB_VALUE = 6;
      public static final int MODAL_VERB_VALUE = 7;
      public static final int PREPOSITION_VALUE = 8;
      public static final int EXISTENTIAL_THERE_VALUE = 9;
      public static final int DETERMINER_VALUE = 10;
      public static final int TWO_WEAK_FORM_VALUE = 11;
      public static final int THREE_WEAK_FORM_VALUE = 12;
      public static final int OTHER_VALUE = 13;
      public static final int CONSECUTIVE_WEAK_FORM_VALUE = 14;
      /**
       * Adapts forNumber to the lookup interface the protobuf runtime uses for enum fields.
       */
      private static final Internal.EnumLiteMap<Kind> internalValueMap = new Internal.EnumLiteMap() {
         public Kind lookupByNumber(int number) {
            return WeakForm.Kind.forNumber(number);
         }

         public Internal.EnumLite findValueByNumber(int number) {
            return this.lookupByNumber(number);
         }
      };
      /**
       * Indexed by descriptor position in valueOf(EnumValueDescriptor), which relies on the
       * constants being declared in the same order as the descriptor's values.
       */
      private static final Kind[] VALUES_CACHE = values();
      private final int value;

      /**
       * UNRECOGNIZED has no wire number, so asking for it throws instead of returning -1.
       */
      public final int getNumber() {
         if (this == UNRECOGNIZED) {
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
         } else {
            return this.value;
         }
      }

      /**
       * Same as forNumber, including a null result for unlisted numbers.
       */
      @Deprecated
      public static Kind valueOf(int value) {
         return forNumber(value);
      }

      /**
       * Unlisted numbers, such as 15 or -1, return null; callers like getKind map that to
       * UNRECOGNIZED.
       */
      public static Kind forNumber(int value) {
         switch(value) {
         case 0:
            return UNKNOWN;
         case 1:
            return ARTICLE;
         case 2:
            return CONJUNCTION;
         case 3:
            return PERSONAL_PRONOUN;
         case 4:
            return POSSESSIVE_PRONOUN;
         case 5:
            return COPULA;
         case 6:
            return AUXILIARY_VERB;
         case 7:
            return MODAL_VERB;
         case 8:
            return PREPOSITION;
         case 9:
            return EXISTENTIAL_THERE;
         case 10:
            return DETERMINER;
         case 11:
            return TWO_WEAK_FORM;
         case 12:
            return THREE_WEAK_FORM;
         case 13:
            return OTHER;
         case 14:
            return CONSECUTIVE_WEAK_FORM;
         default:
            return null;
         }
      }

      public static Internal.EnumLiteMap<Kind> internalGetValueMap() {
         return internalValueMap;
      }

      /**
       * Uses ordinal as the descriptor index, which works because UNRECOGNIZED is declared last
       * and every other constant sits at its descriptor position.
       */
      public final Descriptors.EnumValueDescriptor getValueDescriptor() {
         if (this == UNRECOGNIZED) {
            throw new IllegalStateException("Can't get the descriptor of an unrecognized enum value.");
         } else {
            return (Descriptors.EnumValueDescriptor)getDescriptor().getValues().get(this.ordinal());
         }
      }

      public final Descriptors.EnumDescriptor getDescriptorForType() {
         return getDescriptor();
      }

      /**
       * Kind is the first enum type nested in WeakForm's descriptor.
       */
      public static final Descriptors.EnumDescriptor getDescriptor() {
         return (Descriptors.EnumDescriptor)WeakForm.getDescriptor().getEnumTypes().get(0);
      }

      /**
       * A descriptor index of -1 maps to UNRECOGNIZED; any other index selects the constant at
       * that position.
       */
      public static Kind valueOf(Descriptors.EnumValueDescriptor desc) {
         if (desc.getType() != getDescriptor()) {
            throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
         } else {
            return desc.getIndex() == -1 ? UNRECOGNIZED : VALUES_CACHE[desc.getIndex()];
         }
      }

      private Kind(int value) {
         this.value = value;
      }
   }
}
