/*
 * Defines two protocol-buffer message types on top of the library base class GeneratedMessageV3.
 * PhoneScore holds a phone, an integer score and IPA text. Mispronunciation holds an error kind,
 * reference and hypothesis text, IPA text for both, and a repeated list of PhoneScore entries.
 * Bytes come in through each type's static parseFrom overloads, which call a per-type PARSER whose
 * private stream constructor reads tags one field at a time; bytes go out through writeTo, with
 * getSerializedSize giving the length in advance. Neither message type has setters, so changes go
 * through its nested builder, which copies fields into a new message in buildPartial and merges
 * other messages by overwriting non-default scalars and appending list entries. Descriptors and
 * reflection tables come from one shared file descriptor in static initializers, so the order in
 * which they are declared matters.
 */
package com.liulishuo.algorithm.speech;

import com.liulishuo.relocate.protobuf.ByteString;
import com.liulishuo.relocate.protobuf.CodedOutputStream;
import com.liulishuo.relocate.protobuf.Descriptors;
import com.liulishuo.relocate.protobuf.GeneratedMessageV3;
import com.liulishuo.relocate.protobuf.InvalidProtocolBufferException;
import com.liulishuo.relocate.protobuf.ExtensionRegistryLite;
import com.liulishuo.relocate.protobuf.Internal;
import com.liulishuo.relocate.protobuf.Message;
import com.liulishuo.relocate.protobuf.MessageLite;
import com.liulishuo.relocate.protobuf.MessageOrBuilder;
import com.liulishuo.relocate.protobuf.Parser;
import com.liulishuo.relocate.protobuf.ProtocolMessageEnum;
import com.liulishuo.relocate.protobuf.RepeatedFieldBuilderV3;
import com.liulishuo.relocate.protobuf.UnknownFieldSet;
import com.liulishuo.relocate.protobuf.CodedInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SpeechAssessProto {
    /**
     * Static initializers run top to bottom, so this field must stay above the fields that read it
     * through getFileDescriptor(); if it were moved below them, they would see null and fail with
     * a NullPointerException during class loading.
     */
    private static Descriptors.FileDescriptor fileDescriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new String[]{""}, new Descriptors.FileDescriptor[0]);
    /**
     * Message types are looked up by position: index 0 is taken as PhoneScore and index 1 as
     * Mispronunciation, so the order of types in the file descriptor must match these indices.
     */
    private static final Descriptors.Descriptor phoneScoreDescriptor = (Descriptors.Descriptor) getFileDescriptor().getMessageTypes().get(0);
    /**
     * Camel-case field names in field-number order; ensureFieldAccessorsInitialized later binds
     * each name to the matching accessor methods on the message and builder classes by reflection.
     */
    private static final GeneratedMessageV3.FieldAccessorTable phoneScoreFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(phoneScoreDescriptor,
            new String[]{"Phone", "Score", "Ipa"});
    private static final Descriptors.Descriptor mispronunciationDescriptor = (Descriptors.Descriptor) getFileDescriptor().getMessageTypes().get(1);
    /**
     * Six names for fields 1 to 6 of Mispronunciation, in the same order as the field numbers
     * declared in that class.
     */
    private static final GeneratedMessageV3.FieldAccessorTable mispronunciationFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(mispronunciationDescriptor,
            new String[]{"ErrorType", "ReferenceContent", "HypothesisContent", "PossibleMisprons",
            "ReferenceIpaContent", "HypothesisIpaContent"});

    /**
     * Both message types' descriptor lookups go through this accessor, including the static
     * initializers above.
     */
    public static Descriptors.FileDescriptor getFileDescriptor() {
        return fileDescriptor;
    }

    /**
     * Message with three fields: phone text (field 1), an int32 score (field 2) and IPA text
     * (field 3). Instances come from the stream-parsing constructor or from
     * PhoneScoreBuilder.buildPartial, or are the shared default instance, which has empty strings
     * and score 0.
     */
    public static final class PhoneScore extends GeneratedMessageV3 implements PhoneScoreOrBuilder {
        /**
         * The tag switch in the parsing constructor and the field numbers passed in writeTo use
         * these same numbers. A tag is the field number times 8 plus the wire type, so field 1, a
         * length-delimited string (type 2), arrives as tag 10.
         */
        public static final int PHONE_FIELD_NUMBER = 1;
        public static final int SCORE_FIELD_NUMBER = 2;
        public static final int IPA_FIELD_NUMBER = 3;
        private static final long serialVersionUID = 0;
        /**
         * Holds either a String or a UTF-8 ByteString; the getters convert on demand and cache the
         * converted form here. volatile makes a conversion written by one thread visible to
         * others, and both forms hold the same text.
         */
        private volatile Object phone_;
        /**
         * A plain int32 whose default is 0; writeTo does not write 0 and getSerializedSize does
         * not count it.
         */
        private int score_;
        private volatile Object ipa_;
        /**
         * -1 means the check has not run yet and 1 means the message is initialized; isInitialized
         * reads and sets it.
         */
        private byte memoizedIsInitialized;
        /**
         * Created once in the static block with empty strings and score 0; newBuilder and
         * toBuilder compare against it by identity.
         */
        private static final PhoneScore defaultInstance;
        private static final Parser<PhoneScore> PARSER;

        /**
         * buildPartial uses this constructor and then copies the field values in; the base
         * constructor takes its remaining state from the builder.
         */
        private PhoneScore(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        /**
         * Sets both strings to empty and leaves score at Java's default 0. The default instance,
         * newInstance and the start of parsing all use this constructor.
         */
        private PhoneScore() {
            this.memoizedIsInitialized = -1;
            this.phone_ = "";
            this.ipa_ = "";
        }

        /**
         * The library calls this when it needs a blank instance of this type.
         */
        protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new PhoneScore();
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Reads fields until readTag returns 0 (end of input or of an enclosing length limit) or
         * until parseUnknownField stops the loop. If a field appears twice, the later value
         * overwrites the earlier one, so with two field-1 entries the last one wins.
         */
        private PhoneScore(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            // A null registry is rejected here, before any bytes are read.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            } else {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();

                try {
                    boolean done = false;

                    while (!done) {
                        int tag = input.readTag();
                        switch (tag) {
                            // Tag 0 marks the end of this message's bytes.
                            case 0:
                                done = true;
                                break;
                            // Tag 10 = field 1 × 8 + wire type 2 (length-delimited);
                            // readStringRequireUtf8 throws InvalidProtocolBufferException on
                            // malformed UTF-8 rather than storing it.
                            case 10:
                                this.phone_ = input.readStringRequireUtf8();
                                break;
                            // Tag 16 = field 2 × 8 + wire type 0 (varint).
                            case 16:
                                this.score_ = input.readInt32();
                                break;
                            // Tag 26 = field 3 × 8 + wire type 2.
                            case 26:
                                this.ipa_ = input.readStringRequireUtf8();
                                break;
                            // Fields this class does not know are kept in unknownFields so writeTo
                            // can emit them again; when parseUnknownField returns false, this
                            // message ends.
                            default:
                                if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                    done = true;
                                }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e) {
                    throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
                } finally {
                    this.unknownFields = unknownFields.build();
                    this.makeExtensionsImmutable();
                }

            }
        }

        /**
         * This is the descriptor looked up by position during class loading.
         */
        public static final Descriptors.Descriptor getDescriptor() {
            return SpeechAssessProto.phoneScoreDescriptor;
        }

        /**
         * ensureFieldAccessorsInitialized resolves the accessors on first use and returns the
         * already prepared table afterwards.
         */
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return SpeechAssessProto.phoneScoreFieldAccessorTable.ensureFieldAccessorsInitialized(PhoneScore.class, PhoneScoreBuilder.class);
        }

        /**
         * When the field holds parsed bytes, they are decoded once and the String replaces them,
         * so later calls skip the decoding.
         */
        public String getPhone() {
            Object ref = this.phone_;
            if (ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                this.phone_ = s;
                return s;
            }
        }

        /**
         * The reverse of getPhone: it encodes the String once and caches the ByteString. writeTo
         * and getSerializedSize call it to test for emptiness, which also leaves bytes in phone_
         * ready for writeString.
         */
        public ByteString getPhoneBytes() {
            Object ref = this.phone_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.phone_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        /**
         * Returns 0 when the score was absent from the input or never set.
         */
        public int getScore() {
            return this.score_;
        }

        /**
         * Same decode-and-cache scheme as getPhone, applied to the IPA field.
         */
        public String getIpa() {
            Object ref = this.ipa_;
            if (ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                this.ipa_ = s;
                return s;
            }
        }

        /**
         * Same encode-and-cache scheme as getPhoneBytes, applied to the IPA field.
         */
        public ByteString getIpaBytes() {
            Object ref = this.ipa_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.ipa_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        /**
         * No field is required, so there is nothing to verify: the first call stores 1, and every
         * call returns true.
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
         * Writes fields in field-number order and only when they are non-default. An empty string
         * or a score of 0 is skipped, so the default instance writes no field of its own.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            if (!this.getPhoneBytes().isEmpty()) {
                writeString(output, 1, this.phone_);
            }

            // On the wire a score of 0 looks the same as a missing score; parsing either one gives
            // 0.
            if (this.score_ != 0) {
                output.writeInt32(2, this.score_);
            }

            if (!this.getIpaBytes().isEmpty()) {
                writeString(output, 3, this.ipa_);
            }

            // Unknown fields are written after the known ones, so a parse followed by writeTo
            // keeps them.
            this.unknownFields.writeTo(output);
        }

        /**
         * Computes and caches the number of bytes writeTo will produce; -1 in memoizedSize means
         * the size is not known yet. The conditions must match writeTo exactly. Example: phone
         * "AA" and score 5 give 1 tag + 1 length + 2 text bytes = 4, plus 1 tag + 1 varint byte =
         * 2, for a total of 6.
         */
        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if (!this.getPhoneBytes().isEmpty()) {
                    size += computeStringSize(1, this.phone_);
                }

                if (this.score_ != 0) {
                    size += CodedOutputStream.computeInt32Size(2, this.score_);
                }

                if (!this.getIpaBytes().isEmpty()) {
                    size += computeStringSize(3, this.ipa_);
                }

                size += this.unknownFields.getSerializedSize();
                // Caching is valid because a built message's field values never change.
                this.memoizedSize = size;
                return size;
            }
        }

        /**
         * Compares decoded text, not the stored form, so a String-backed field and a
         * ByteString-backed field with the same text count as equal. An object of any other type
         * falls back to the base class comparison.
         */
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof PhoneScore)) {
                return super.equals(obj);
            } else {
                PhoneScore other = (PhoneScore)obj;
                boolean result = true;
                result = result && this.getPhone().equals(other.getPhone());
                result = result && this.getScore() == other.getScore();
                result = result && this.getIpa().equals(other.getIpa());
                result = result && this.unknownFields.equals(other.unknownFields);
                return result;
            }
        }

        /**
         * Starts from 779, mixes in the descriptor, then each field number with its value using
         * multipliers 37 and 53, then the unknown fields with 29; int overflow simply wraps. The
         * result is cached with 0 meaning "not computed", so a hash that happens to be 0 is
         * computed again on every call.
         */
        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = 779;
                hash = 37 * hash + getDescriptor().hashCode();
                hash = 37 * hash + 1;
                hash = 53 * hash + this.getPhone().hashCode();
                hash = 37 * hash + 2;
                hash = 53 * hash + this.getScore();
                hash = 37 * hash + 3;
                hash = 53 * hash + this.getIpa().hashCode();
                hash = 29 * hash + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        /**
         * Parses one whole message from the buffer through PARSER; malformed or truncated input
         * throws InvalidProtocolBufferException.
         */
        public static PhoneScore parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        /**
         * The registry is passed through to the parsing constructor, which rejects null.
         */
        public static PhoneScore parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * Same as the ByteBuffer form but reads from a ByteString.
         */
        public static PhoneScore parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static PhoneScore parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * Parses the full array as one message; the registry-free overloads use the library's
         * empty registry, which passes the constructor's null check.
         */
        public static PhoneScore parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static PhoneScore parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * parseWithIOException turns an I/O-caused parse failure back into a plain IOException for
         * the caller.
         */
        public static PhoneScore parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static PhoneScore parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix and then exactly that many bytes, so several messages can
         * be read one after another from one stream; returns null if the stream is already at its
         * end.
         */
        public static PhoneScore parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static PhoneScore parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reads until the stream's end or its current limit, where readTag returns 0.
         */
        public static PhoneScore parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static PhoneScore parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Returns a fresh empty builder; this instance's fields are not copied.
         */
        public PhoneScoreBuilder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Goes through toBuilder on the default instance, which takes the empty-builder branch.
         */
        public static PhoneScoreBuilder newBuilder() {
            return defaultInstance.toBuilder();
        }

        /**
         * Starts empty and merges the prototype, so only its non-default fields and its unknown
         * fields are carried over.
         */
        public static PhoneScoreBuilder newBuilder(PhoneScore prototype) {
            return defaultInstance.toBuilder().mergePhoneScore(prototype);
        }

        /**
         * The identity check skips merging the default instance, which would add nothing; any
         * other message is merged into a fresh builder.
         */
        public PhoneScoreBuilder toBuilder() {
            return this == defaultInstance ? new PhoneScoreBuilder() : (new PhoneScoreBuilder()).mergePhoneScore(this);
        }

        /**
         * Used when this message is nested in another builder, so changes here are reported to the
         * parent.
         */
        protected PhoneScoreBuilder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            PhoneScoreBuilder builder = new PhoneScoreBuilder(parent);
            return builder;
        }

        public static PhoneScore getDefaultInstance() {
            return defaultInstance;
        }

        public static Parser<PhoneScore> parser() {
            return PARSER;
        }

        public Parser<PhoneScore> getParserForType() {
            return PARSER;
        }

        public PhoneScore getDefaultInstanceForType() {
            return defaultInstance;
        }

        static {
            // The default instance is created before PARSER; newBuilder and toBuilder compare
            // against this exact object.
            defaultInstance = new PhoneScore();
            // The library's parseFrom methods call parsePartialFrom, which runs the stream
            // constructor, and then check isInitialized, which for this type always returns true.
            PARSER = new com.liulishuo.relocate.protobuf.AbstractParser() {
                public PhoneScore parsePhoneScore(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return new PhoneScore(input, extensionRegistry);
                }

                public Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return this.parsePhoneScore(input, extensionRegistry);
                }
            };
        }

        /**
         * Mutable counterpart of PhoneScore, holding the same three fields. It creates messages
         * with buildPartial and merges from messages or streams. As in the message, each string
         * field may hold a String or a ByteString.
         */
        public static final class PhoneScoreBuilder extends GeneratedMessageV3.Builder implements PhoneScoreOrBuilder {
            private Object phone_ = "";
            private int score_;
            private Object ipa_ = "";

            // Overrides of the library's builder methods, forwarding to the typed versions below.
            public GeneratedMessageV3.Builder clone() {
                return this.cloneBuilder();
            }

            public com.liulishuo.relocate.protobuf.AbstractMessage.Builder mergeFrom(Message other) {
                return this.mergeFromGeneric(other);
            }

            public com.liulishuo.relocate.protobuf.AbstractMessage.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                return this.mergeFromStream(input, extensionRegistry);
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return SpeechAssessProto.phoneScoreFieldAccessorTable.ensureFieldAccessorsInitialized(PhoneScore.class, PhoneScoreBuilder.class);
            }

            /**
             * Both constructors run the same maybeForceBuilderInitialization step; this one has no
             * parent to notify.
             */
            private PhoneScoreBuilder() {
                this.maybeForceBuilderInitialization();
            }

            /**
             * The parent is told about changes through onChanged, so an enclosing builder knows
             * its nested value moved.
             */
            private PhoneScoreBuilder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                boolean alwaysUse = PhoneScore.alwaysUseFieldBuilders;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return SpeechAssessProto.phoneScoreDescriptor;
            }

            public PhoneScore getDefaultInstanceForType() {
                return PhoneScore.getDefaultInstance();
            }

            /**
             * isInitialized on PhoneScore always returns true, so this never throws and returns
             * what buildPartial returns.
             */
            public PhoneScore build() {
                PhoneScore result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            /**
             * Copies field references, including any cached ByteString forms. Strings and
             * ByteStrings are immutable, so later edits only replace the builder's own references
             * and leave the built message unchanged.
             */
            public PhoneScore buildPartial() {
                PhoneScore result = new PhoneScore(this);
                result.phone_ = this.phone_;
                result.score_ = this.score_;
                result.ipa_ = this.ipa_;
                this.onBuilt();
                return result;
            }

            /**
             * Copies this builder through the library's clone and casts the result to the concrete
             * type.
             */
            public PhoneScoreBuilder cloneBuilder() {
                return (PhoneScoreBuilder)super.clone();
            }

            public PhoneScoreBuilder setField(Descriptors.FieldDescriptor field, Object value) {
                return (PhoneScoreBuilder)super.setField(field, value);
            }

            public PhoneScoreBuilder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return (PhoneScoreBuilder)super.addRepeatedField(field, value);
            }

            /**
             * A PhoneScore argument takes the field-by-field merge below; any other message goes
             * to the base class's reflective merge, which throws if its descriptor differs.
             */
            public PhoneScoreBuilder mergeFromGeneric(Message other) {
                if (other instanceof PhoneScore) {
                    return this.mergePhoneScore((PhoneScore)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Non-empty strings and a non-zero score in other overwrite this builder's values;
             * empty or zero values leave them alone. Example: builder phone "a", other phone ""
             * and score 7 gives phone "a" and score 7. Merging the default instance returns at
             * once because it carries nothing.
             */
            public PhoneScoreBuilder mergePhoneScore(PhoneScore other) {
                if (other == PhoneScore.getDefaultInstance()) {
                    return this;
                } else {
                    if (!other.getPhone().isEmpty()) {
                        // Copies the raw stored form so cached bytes are not decoded again.
                        this.phone_ = other.phone_;
                        this.onChanged();
                    }

                    if (other.getScore() != 0) {
                        this.setScore(other.getScore());
                    }

                    if (!other.getIpa().isEmpty()) {
                        this.ipa_ = other.ipa_;
                        this.onChanged();
                    }

                    // Unknown fields from both sides are combined rather than replaced.
                    this.mergeUnknownFields(other.unknownFields);
                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses a full PhoneScore from the stream and merges it in. On a parse error the
             * partial message carried by the exception is still merged in the finally block before
             * the error is rethrown, so fields read before the fault remain in the builder.
             */
            public PhoneScoreBuilder mergeFromStream(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                PhoneScore parsedMessage = null;

                try {
                    parsedMessage = (PhoneScore)PhoneScore.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (PhoneScore)e.getUnfinishedMessage();
                    // unwrapIOException rethrows the underlying IOException when I/O caused the
                    // failure; otherwise it returns the parse exception itself, which is thrown.
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergePhoneScore(parsedMessage);
                    }

                }

                return this;
            }

            /**
             * Stores any int; a value of 0 means the score will not be written.
             */
            public PhoneScoreBuilder setScore(int value) {
                this.score_ = value;
                this.onChanged();
                return this;
            }

            public final PhoneScoreBuilder setUnknownFields(UnknownFieldSet unknownFields) {
                return (PhoneScoreBuilder)super.setUnknownFields(unknownFields);
            }

            public final PhoneScoreBuilder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return (PhoneScoreBuilder)super.mergeUnknownFields(unknownFields);
            }
        }
    }

    /**
     * Implemented by both PhoneScore and its builder, so either can be passed where a read-only
     * view is wanted; it declares no methods of its own.
     */
    public interface PhoneScoreOrBuilder extends MessageOrBuilder {
    }

    /**
     * Message describing one error: an ErrType (field 1), reference and hypothesis text (fields 2
     * and 3), a repeated list of PhoneScore entries (field 4), and reference and hypothesis IPA
     * text (fields 5 and 6).
     */
    public static final class Mispronunciation extends GeneratedMessageV3 implements MispronunciationOrBuilder {
        public static final int ERROR_TYPE_FIELD_NUMBER = 1;
        public static final int REFERENCE_CONTENT_FIELD_NUMBER = 2;
        public static final int HYPOTHESIS_CONTENT_FIELD_NUMBER = 3;
        public static final int POSSIBLE_MISPRONS_FIELD_NUMBER = 4;
        public static final int REFERENCE_IPA_CONTENT_FIELD_NUMBER = 5;
        public static final int HYPOTHESIS_IPA_CONTENT_FIELD_NUMBER = 6;
        private static final long serialVersionUID = 0;
        /**
         * Raw enum number stored as an int, so a number ErrType does not name survives parsing and
         * rewriting; getErrorType maps it to a constant.
         */
        private int errorType_;
        private volatile Object referenceContent_;
        private volatile Object hypothesisContent_;
        /**
         * Starts as the shared empty list; the parser or a builder replaces it when there are
         * entries, and writeTo emits one field-4 record per element.
         */
        private List<PhoneScore> possibleMisprons_;
        private volatile Object referenceIpaContent_;
        private volatile Object hypothesisIpaContent_;
        private byte memoizedIsInitialized;
        private static final Mispronunciation defaultInstance;
        private static final Parser<Mispronunciation> PARSER;

        private Mispronunciation(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        /**
         * Sets every field to its default: error number 0, empty strings and an empty list.
         */
        private Mispronunciation() {
            this.memoizedIsInitialized = -1;
            this.errorType_ = 0;
            this.referenceContent_ = "";
            this.hypothesisContent_ = "";
            this.possibleMisprons_ = Collections.emptyList();
            this.referenceIpaContent_ = "";
            this.hypothesisIpaContent_ = "";
        }

        protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new Mispronunciation();
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Reads tags in the same way as the PhoneScore parsing constructor, plus the repeated
         * field 4.
         */
        private Mispronunciation(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            } else {
                // Bit 1 records whether this parse has replaced possibleMisprons_ with its own
                // ArrayList; the empty list set by this() cannot be appended to.
                int mutable_bitField0_ = 0;
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();

                try {
                    boolean done = false;

                    while (!done) {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // Tag 8 = field 1 × 8 + wire type 0; readEnum returns the raw number,
                            // and a number such as 9 that ErrType does not name is stored as it
                            // is.
                            case 8:
                                this.errorType_ = input.readEnum();
                                break;
                            // Tag 18 = field 2 × 8 + 2.
                            case 18:
                                this.referenceContent_ = input.readStringRequireUtf8();
                                break;
                            // Tag 26 = field 3 × 8 + 2.
                            case 26:
                                this.hypothesisContent_ = input.readStringRequireUtf8();
                                break;
                            // Tag 34 = field 4 × 8 + 2. Each occurrence appends one PhoneScore, so
                            // three field-4 records give a list of three in input order.
                            case 34:
                                if ((mutable_bitField0_ & 1) == 0) {
                                    this.possibleMisprons_ = new ArrayList();
                                    mutable_bitField0_ |= 1;
                                }

                                // readMessage reads the length prefix and parses the nested
                                // PhoneScore within that many bytes.
                                this.possibleMisprons_.add(input.readMessage(PhoneScore.parser(), extensionRegistry));
                                break;
                            // Tag 42 = field 5 × 8 + 2.
                            case 42:
                                this.referenceIpaContent_ = input.readStringRequireUtf8();
                                break;
                            // Tag 50 = field 6 × 8 + 2.
                            case 50:
                                this.hypothesisIpaContent_ = input.readStringRequireUtf8();
                                break;
                            default:
                                if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                    done = true;
                                }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e) {
                    throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
                } finally {
                    // Wraps the list as unmodifiable only if this parse created it; otherwise it
                    // is still the shared empty list.
                    if ((mutable_bitField0_ & 1) != 0) {
                        this.possibleMisprons_ = Collections.unmodifiableList(this.possibleMisprons_);
                    }

                    this.unknownFields = unknownFields.build();
                    this.makeExtensionsImmutable();
                }

            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return SpeechAssessProto.mispronunciationDescriptor;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return SpeechAssessProto.mispronunciationFieldAccessorTable.ensureFieldAccessorsInitialized(Mispronunciation.class, MispronunciationBuilder.class);
        }

        /**
         * May return a number that ErrType has no constant for.
         */
        public int getErrorTypeValue() {
            return this.errorType_;
        }

        /**
         * A number with no ErrType constant maps to UNRECOGNIZED instead of null. Example: stored
         * 9 gives UNRECOGNIZED here, while getErrorTypeValue still returns 9.
         */
        public ErrType getErrorType() {
            ErrType result = ErrType.valueOf(this.errorType_);
            return result == null ? ErrType.UNRECOGNIZED : result;
        }

        public String getReferenceContent() {
            Object ref = this.referenceContent_;
            if (ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                this.referenceContent_ = s;
                return s;
            }
        }

        public ByteString getReferenceContentBytes() {
            Object ref = this.referenceContent_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.referenceContent_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        public String getHypothesisContent() {
            Object ref = this.hypothesisContent_;
            if (ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                this.hypothesisContent_ = s;
                return s;
            }
        }

        public ByteString getHypothesisContentBytes() {
            Object ref = this.hypothesisContent_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.hypothesisContent_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        /**
         * Returns the stored list without copying it.
         */
        public List<PhoneScore> getPossibleMispronsList() {
            return this.possibleMisprons_;
        }

        /**
         * The same list, viewed through the read-only interface.
         */
        public List<? extends PhoneScoreOrBuilder> getPossibleMispronsOrBuilderList() {
            return this.possibleMisprons_;
        }

        public int getPossibleMispronsCount() {
            return this.possibleMisprons_.size();
        }

        /**
         * Throws IndexOutOfBoundsException for an index outside 0 to count minus 1.
         */
        public PhoneScore getPossibleMisprons(int index) {
            return this.possibleMisprons_.get(index);
        }

        public PhoneScoreOrBuilder getPossibleMispronsOrBuilder(int index) {
            return this.possibleMisprons_.get(index);
        }

        public String getReferenceIpaContent() {
            Object ref = this.referenceIpaContent_;
            if (ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                this.referenceIpaContent_ = s;
                return s;
            }
        }

        public ByteString getReferenceIpaContentBytes() {
            Object ref = this.referenceIpaContent_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.referenceIpaContent_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        public String getHypothesisIpaContent() {
            Object ref = this.hypothesisIpaContent_;
            if (ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                this.hypothesisIpaContent_ = s;
                return s;
            }
        }

        public ByteString getHypothesisIpaContentBytes() {
            Object ref = this.hypothesisIpaContent_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.hypothesisIpaContent_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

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
         * Uses the same rules as PhoneScore.writeTo: an error number of 0 and empty strings are
         * skipped. Each list entry is written as its own length-delimited field-4 record in list
         * order, so an empty list writes nothing and parsing rebuilds the same order.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            // CORRECT's number is 0; comparing the raw int means an unrecognized number is still
            // written.
            if (this.errorType_ != ErrType.CORRECT.getNumber()) {
                output.writeEnum(1, this.errorType_);
            }

            if (!this.getReferenceContentBytes().isEmpty()) {
                writeString(output, 2, this.referenceContent_);
            }

            if (!this.getHypothesisContentBytes().isEmpty()) {
                writeString(output, 3, this.hypothesisContent_);
            }

            for(int i = 0; i < this.possibleMisprons_.size(); ++i) {
                output.writeMessage(4, this.possibleMisprons_.get(i));
            }

            if (!this.getReferenceIpaContentBytes().isEmpty()) {
                writeString(output, 5, this.referenceIpaContent_);
            }

            if (!this.getHypothesisIpaContentBytes().isEmpty()) {
                writeString(output, 6, this.hypothesisIpaContent_);
            }

            this.unknownFields.writeTo(output);
        }

        /**
         * Mirrors writeTo field by field and caches the total. Example: error number 3 plus one
         * PhoneScore of 6 bytes gives 1 tag + 1 varint byte = 2, plus 1 tag + 1 length byte + 6 =
         * 8, so 10 bytes before the string fields.
         */
        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if (this.errorType_ != ErrType.CORRECT.getNumber()) {
                    size += CodedOutputStream.computeEnumSize(1, this.errorType_);
                }

                if (!this.getReferenceContentBytes().isEmpty()) {
                    size += computeStringSize(2, this.referenceContent_);
                }

                if (!this.getHypothesisContentBytes().isEmpty()) {
                    size += computeStringSize(3, this.hypothesisContent_);
                }

                for(int i = 0; i < this.possibleMisprons_.size(); ++i) {
                    size += CodedOutputStream.computeMessageSize(4, this.possibleMisprons_.get(i));
                }

                if (!this.getReferenceIpaContentBytes().isEmpty()) {
                    size += computeStringSize(5, this.referenceIpaContent_);
                }

                if (!this.getHypothesisIpaContentBytes().isEmpty()) {
                    size += computeStringSize(6, this.hypothesisIpaContent_);
                }

                size += this.unknownFields.getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        /**
         * Compares the raw error numbers, so two different unrecognized numbers are not equal; the
         * lists are compared element by element with PhoneScore.equals.
         */
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof Mispronunciation)) {
                return super.equals(obj);
            } else {
                Mispronunciation other = (Mispronunciation)obj;
                boolean result = true;
                result = result && this.errorType_ == other.errorType_;
                result = result && this.getReferenceContent().equals(other.getReferenceContent());
                result = result && this.getHypothesisContent().equals(other.getHypothesisContent());
                result = result && this.getPossibleMispronsList().equals(other.getPossibleMispronsList());
                result = result && this.getReferenceIpaContent().equals(other.getReferenceIpaContent());
                result = result && this.getHypothesisIpaContent().equals(other.getHypothesisIpaContent());
                result = result && this.unknownFields.equals(other.unknownFields);
                return result;
            }
        }

        /**
         * The list is mixed in only when it is non-empty, while the other fields are mixed in even
         * at their defaults. As in PhoneScore, a result of 0 is recomputed on each call.
         */
        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = 779;
                hash = 37 * hash + getDescriptor().hashCode();
                hash = 37 * hash + 1;
                hash = 53 * hash + this.errorType_;
                hash = 37 * hash + 2;
                hash = 53 * hash + this.getReferenceContent().hashCode();
                hash = 37 * hash + 3;
                hash = 53 * hash + this.getHypothesisContent().hashCode();
                if (this.getPossibleMispronsCount() > 0) {
                    hash = 37 * hash + 4;
                    hash = 53 * hash + this.getPossibleMispronsList().hashCode();
                }

                hash = 37 * hash + 5;
                hash = 53 * hash + this.getReferenceIpaContent().hashCode();
                hash = 37 * hash + 6;
                hash = 53 * hash + this.getHypothesisIpaContent().hashCode();
                hash = 29 * hash + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        /**
         * Parses one whole message through PARSER; nested PhoneScore entries are parsed with the
         * same registry.
         */
        public static Mispronunciation parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Mispronunciation parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Mispronunciation parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Mispronunciation parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * The registry-free overloads use the library's empty registry, which passes the
         * constructor's null check.
         */
        public static Mispronunciation parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Mispronunciation parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * Stream form; an I/O failure is rethrown as a plain IOException.
         */
        public static Mispronunciation parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static Mispronunciation parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix first, so several messages can follow each other in one
         * stream; returns null at end of stream.
         */
        public static Mispronunciation parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static Mispronunciation parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reads until the stream's end or its current limit.
         */
        public static Mispronunciation parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static Mispronunciation parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public MispronunciationBuilder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Returns an empty builder through toBuilder on the default instance.
         */
        public static MispronunciationBuilder newBuilder() {
            return defaultInstance.toBuilder();
        }

        /**
         * Starts empty and merges the prototype, including all of its list entries.
         */
        public static MispronunciationBuilder newBuilder(Mispronunciation prototype) {
            return defaultInstance.toBuilder().mergeMispronunciation(prototype);
        }

        /**
         * Merging the default instance would add nothing, so it gets a plain new builder.
         */
        public MispronunciationBuilder toBuilder() {
            return this == defaultInstance ? new MispronunciationBuilder() : (new MispronunciationBuilder()).mergeMispronunciation(this);
        }

        /**
         * Creates a builder that reports its changes to an enclosing builder.
         */
        protected MispronunciationBuilder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            MispronunciationBuilder builder = new MispronunciationBuilder(parent);
            return builder;
        }

        public static Mispronunciation getDefaultInstance() {
            return defaultInstance;
        }

        public static Parser<Mispronunciation> parser() {
            return PARSER;
        }

        public Parser<Mispronunciation> getParserForType() {
            return PARSER;
        }

        public Mispronunciation getDefaultInstanceForType() {
            return defaultInstance;
        }

        static {
            // The default instance is created before PARSER; newBuilder and toBuilder compare
            // against this exact object.
            defaultInstance = new Mispronunciation();
            // parsePartialFrom runs the stream constructor; the library's parseFrom then checks
            // isInitialized, which here always returns true.
            PARSER = new com.liulishuo.relocate.protobuf.AbstractParser() {
                public Mispronunciation parseMispronunciation(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return new Mispronunciation(input, extensionRegistry);
                }

                public Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return this.parseMispronunciation(input, extensionRegistry);
                }
            };
        }

        /**
         * Kinds of error with their wire numbers 0 to 3. UNRECOGNIZED (-1) stands for a number
         * read from input that no constant names, and it has no wire number of its own.
         */
        public static enum ErrType implements ProtocolMessageEnum {
            CORRECT(0),
            INSERTION(1),
            DELETION(2),
            SUBSTITUTION(3),
            UNRECOGNIZED(-1);

            /**
             * Int forms of the numbers, for switch statements and comparisons against raw values.
             */
            public static final int CORRECT_VALUE = 0;
            public static final int INSERTION_VALUE = 1;
            public static final int DELETION_VALUE = 2;
            public static final int SUBSTITUTION_VALUE = 3;
            private final int value;
            /**
             * Table the library uses to turn numbers into constants; it defers to forNumber, so an
             * unknown number gives null.
             */
            private static final Internal.EnumLiteMap<ErrType> internalValueMap = new Internal.EnumLiteMap() {
                public ErrType lookupErrType(int number) {
                    return ErrType.forNumber(number);
                }

                public Internal.EnumLite findValueByNumber(int number) {
                    return this.lookupErrType(number);
                }
            };
            /**
             * values() is copied once here so valueOf(EnumValueDescriptor) can index it without
             * building a new array on each call.
             */
            private static final ErrType[] valueArray = values();

            /**
             * UNRECOGNIZED has no number to write, so asking for one throws. Code that must keep
             * unknown values uses the raw int instead, as Mispronunciation.writeTo does.
             */
            public final int getNumber() {
                if (this == UNRECOGNIZED) {
                    throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
                } else {
                    return this.value;
                }
            }

            /**
             * Behaves exactly like forNumber.
             */
            @Deprecated
            public static ErrType valueOf(int value) {
                return forNumber(value);
            }

            /**
             * Returns null rather than UNRECOGNIZED for any number outside 0 to 3, including -1;
             * getErrorType turns that null into UNRECOGNIZED.
             */
            public static ErrType forNumber(int value) {
                switch (value) {
                    case 0:
                        return CORRECT;
                    case 1:
                        return INSERTION;
                    case 2:
                        return DELETION;
                    case 3:
                        return SUBSTITUTION;
                    default:
                        return null;
                }
            }

            public static Internal.EnumLiteMap<ErrType> internalGetValueMap() {
                return internalValueMap;
            }

            /**
             * Indexes the descriptor's values by ordinal, so CORRECT, INSERTION, DELETION and
             * SUBSTITUTION must stay declared in the descriptor's value order; UNRECOGNIZED is
             * refused outright.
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
             * Taken as the first enum type nested in Mispronunciation's descriptor.
             */
            public static final Descriptors.EnumDescriptor getDescriptor() {
                return (Descriptors.EnumDescriptor)Mispronunciation.getDescriptor().getEnumTypes().get(0);
            }

            /**
             * Rejects a descriptor from any other enum type. Index -1 maps to UNRECOGNIZED; any
             * other index picks the constant at that position in valueArray.
             */
            public static ErrType valueOf(Descriptors.EnumValueDescriptor desc) {
                if (desc.getType() != getDescriptor()) {
                    throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
                } else {
                    return desc.getIndex() == -1 ? UNRECOGNIZED : valueArray[desc.getIndex()];
                }
            }

            /**
             * Stores the wire number that getNumber returns.
             */
            private ErrType(int value) {
                this.value = value;
            }
        }

        /**
         * Mutable counterpart of Mispronunciation. The list field is handled in one of two modes:
         * a plain list guarded by bitField0_, or, once getPossibleMispronsFieldBuilder has run, a
         * RepeatedFieldBuilderV3 that holds the entries instead.
         */
        public static final class MispronunciationBuilder extends GeneratedMessageV3.Builder implements MispronunciationOrBuilder {
            /**
             * Bit 1 set means possibleMisprons_ is an ArrayList owned by this builder and may be
             * changed in place. When the bit is clear, the list may be shared (the empty list or
             * another message's list) and must be copied before any change.
             */
            private int bitField0_;
            private int errorType_ = 0;
            private Object referenceContent_ = "";
            private Object hypothesisContent_ = "";
            /**
             * Used only while possibleMispronsFieldBuilder is null; once the field builder exists
             * it holds the entries and this field is set to null.
             */
            private List<PhoneScore> possibleMisprons_ = Collections.emptyList();
            /**
             * Created on demand by getPossibleMispronsFieldBuilder; while it is non-null,
             * buildPartial and the merge methods read and write the entries through it.
             */
            private RepeatedFieldBuilderV3<PhoneScore, PhoneScore.PhoneScoreBuilder, PhoneScoreOrBuilder> possibleMispronsFieldBuilder;
            private Object referenceIpaContent_ = "";
            private Object hypothesisIpaContent_ = "";

            // Overrides of the library's builder methods, forwarding to the typed versions below.
            public GeneratedMessageV3.Builder clone() {
                return this.cloneBuilder();
            }

            public com.liulishuo.relocate.protobuf.AbstractMessage.Builder mergeFrom(Message other) {
                return this.mergeFromGeneric(other);
            }

            public com.liulishuo.relocate.protobuf.AbstractMessage.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                return this.mergeFromStream(input, extensionRegistry);
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return SpeechAssessProto.mispronunciationFieldAccessorTable.ensureFieldAccessorsInitialized(Mispronunciation.class, MispronunciationBuilder.class);
            }

            /**
             * Runs the same initialization step as the parent-aware constructor, with no parent to
             * notify.
             */
            private MispronunciationBuilder() {
                this.maybeForceBuilderInitialization();
            }

            private MispronunciationBuilder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.maybeForceBuilderInitialization();
            }

            /**
             * When the library's alwaysUseFieldBuilders flag is set, the list moves into a field
             * builder right away instead of on first use.
             */
            private void maybeForceBuilderInitialization() {
                if (Mispronunciation.alwaysUseFieldBuilders) {
                    this.getPossibleMispronsFieldBuilder();
                }

            }

            public Descriptors.Descriptor getDescriptorForType() {
                return SpeechAssessProto.mispronunciationDescriptor;
            }

            public Mispronunciation getDefaultInstanceForType() {
                return Mispronunciation.getDefaultInstance();
            }

            /**
             * isInitialized always returns true, so this never throws and returns what
             * buildPartial returns.
             */
            public Mispronunciation build() {
                Mispronunciation result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            /**
             * Without a field builder, an owned list is wrapped unmodifiable and bit 1 is cleared,
             * so the next change copies it instead of altering the list the new message holds.
             * With a field builder, its build() supplies the list.
             */
            public Mispronunciation buildPartial() {
                Mispronunciation result = new Mispronunciation(this);
                // Snapshot of the ownership bits taken before the list handling below clears bit
                // 1.
                int from_bitField0_ = this.bitField0_;
                result.errorType_ = this.errorType_;
                result.referenceContent_ = this.referenceContent_;
                result.hypothesisContent_ = this.hypothesisContent_;
                if (this.possibleMispronsFieldBuilder == null) {
                    if ((this.bitField0_ & 1) != 0) {
                        this.possibleMisprons_ = Collections.unmodifiableList(this.possibleMisprons_);
                        this.bitField0_ &= -2;
                    }

                    result.possibleMisprons_ = this.possibleMisprons_;
                } else {
                    result.possibleMisprons_ = this.possibleMispronsFieldBuilder.build();
                }

                result.referenceIpaContent_ = this.referenceIpaContent_;
                result.hypothesisIpaContent_ = this.hypothesisIpaContent_;
                this.onBuilt();
                return result;
            }

            public MispronunciationBuilder cloneBuilder() {
                return (MispronunciationBuilder)super.clone();
            }

            public MispronunciationBuilder setField(Descriptors.FieldDescriptor field, Object value) {
                return (MispronunciationBuilder)super.setField(field, value);
            }

            public MispronunciationBuilder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return (MispronunciationBuilder)super.addRepeatedField(field, value);
            }

            /**
             * A Mispronunciation argument takes the typed merge; any other message is merged
             * reflectively by the base class, which throws if its descriptor differs.
             */
            public MispronunciationBuilder mergeFromGeneric(Message other) {
                if (other instanceof Mispronunciation) {
                    return this.mergeMispronunciation((Mispronunciation)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Scalars follow the same overwrite rule as PhoneScore: a non-zero error number or
             * non-empty text in other replaces this builder's value. Other's list entries are
             * appended after this builder's. Example: builder list [a] and other [b, c] give [a,
             * b, c].
             */
            public MispronunciationBuilder mergeMispronunciation(Mispronunciation other) {
                if (other == Mispronunciation.getDefaultInstance()) {
                    return this;
                } else {
                    // Compares the raw number, so an unrecognized number in other is copied too.
                    if (other.errorType_ != 0) {
                        this.setErrorTypeValue(other.getErrorTypeValue());
                    }

                    if (!other.getReferenceContent().isEmpty()) {
                        this.referenceContent_ = other.referenceContent_;
                        this.onChanged();
                    }

                    if (!other.getHypothesisContent().isEmpty()) {
                        this.hypothesisContent_ = other.hypothesisContent_;
                        this.onChanged();
                    }

                    if (this.possibleMispronsFieldBuilder == null) {
                        if (!other.possibleMisprons_.isEmpty()) {
                            // When this builder's list is empty, it adopts other's list without
                            // copying and clears bit 1 to mark it shared, so a later add copies it
                            // first.
                            if (this.possibleMisprons_.isEmpty()) {
                                this.possibleMisprons_ = other.possibleMisprons_;
                                this.bitField0_ &= -2;
                            } else {
                                // Copies a shared list into an owned ArrayList before appending.
                                this.ensurePossibleMispronsIsMutable();
                                this.possibleMisprons_.addAll(other.possibleMisprons_);
                            }

                            this.onChanged();
                        }
                    } else if (!other.possibleMisprons_.isEmpty()) {
                        // An empty field builder is discarded so other's list can be adopted
                        // without copying; a new field builder is made from it only when
                        // alwaysUseFieldBuilders asks for one.
                        if (this.possibleMispronsFieldBuilder.isEmpty()) {
                            this.possibleMispronsFieldBuilder.dispose();
                            this.possibleMispronsFieldBuilder = null;
                            this.possibleMisprons_ = other.possibleMisprons_;
                            this.bitField0_ &= -2;
                            this.possibleMispronsFieldBuilder = Mispronunciation.alwaysUseFieldBuilders ? this.getPossibleMispronsFieldBuilder() : null;
                        } else {
                            // The field builder appends other's entries after its own.
                            this.possibleMispronsFieldBuilder.addAllMessages(other.possibleMisprons_);
                        }
                    }

                    if (!other.getReferenceIpaContent().isEmpty()) {
                        this.referenceIpaContent_ = other.referenceIpaContent_;
                        this.onChanged();
                    }

                    if (!other.getHypothesisIpaContent().isEmpty()) {
                        this.hypothesisIpaContent_ = other.hypothesisIpaContent_;
                        this.onChanged();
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
             * Parses a full Mispronunciation and merges it in. On a parse error the partial
             * message from the exception is still merged in the finally block, so entries read
             * before the fault remain, and then the error is rethrown.
             */
            public MispronunciationBuilder mergeFromStream(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                Mispronunciation parsedMessage = null;

                try {
                    parsedMessage = (Mispronunciation)Mispronunciation.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Mispronunciation)e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeMispronunciation(parsedMessage);
                    }

                }

                return this;
            }

            /**
             * Accepts any int, including numbers ErrType does not name; they are written out
             * unchanged.
             */
            public MispronunciationBuilder setErrorTypeValue(int value) {
                this.errorType_ = value;
                this.onChanged();
                return this;
            }

            /**
             * Copy-on-write guard: if bit 1 is clear, replaces the list with a new ArrayList
             * holding the same entries and sets the bit, so later calls can change it in place.
             */
            private void ensurePossibleMispronsIsMutable() {
                if ((this.bitField0_ & 1) == 0) {
                    this.possibleMisprons_ = new ArrayList(this.possibleMisprons_);
                    this.bitField0_ |= 1;
                }

            }

            /**
             * On first call creates the field builder from the current list, telling it whether
             * this builder owns that list, and passes isClean() so its change tracking starts in
             * step with this builder. The list reference is then dropped, so the field builder
             * becomes the only holder of the entries.
             */
            private RepeatedFieldBuilderV3<PhoneScore, PhoneScore.PhoneScoreBuilder, PhoneScoreOrBuilder> getPossibleMispronsFieldBuilder() {
                if (this.possibleMispronsFieldBuilder == null) {
                    this.possibleMispronsFieldBuilder = new RepeatedFieldBuilderV3<>(this.possibleMisprons_, (this.bitField0_ & 1) != 0, this.getParentForChildren(), this.isClean());
                    this.possibleMisprons_ = null;
                }

                return this.possibleMispronsFieldBuilder;
            }

            public final MispronunciationBuilder setUnknownFields(UnknownFieldSet unknownFields) {
                return (MispronunciationBuilder)super.setUnknownFields(unknownFields);
            }

            public final MispronunciationBuilder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return (MispronunciationBuilder)super.mergeUnknownFields(unknownFields);
            }
        }
    }

    /**
     * Implemented by both Mispronunciation and its builder, so either can be passed where a
     * read-only view is wanted; it declares no methods of its own.
     */
    public interface MispronunciationOrBuilder extends MessageOrBuilder {
    }
}
