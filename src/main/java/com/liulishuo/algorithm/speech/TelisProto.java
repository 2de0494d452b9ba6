/*
 * Defines the Protocol Buffers message classes for a speech scoring result and its question
 * metadata. Score carries a version, a question type, out-of-set words, a status and a list of
 * SubScore entries; each SubScore carries six int scores, decoded text, an optional ChooseScore
 * and SpottedRuntime, and lists of SpottedScore and WordScore; ScoreMeta separately carries
 * question metadata with a packed int list. Bytes come in through each class's static parseFrom
 * methods, which pass a CodedInputStream to a private parsing constructor that reads tags until
 * the input ends, and go out through writeTo, whose length getSerializedSize computes and caches.
 * A built message is not changed through its public methods; edits go through its Builder, whose
 * merge method copies non-default fields and appends repeated ones. Every getDescriptor and
 * accessor-table lookup reads descriptors that the static block at the end fills in by index, so
 * that block must run before any of them.
 */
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
import com.liulishuo.relocate.protobuf.RepeatedFieldBuilderV3;
import com.liulishuo.relocate.protobuf.SingleFieldBuilderV3;
import com.liulishuo.relocate.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the seven message types and their OrBuilder interfaces, together with the static
 * descriptors and field accessor tables that all of those types read.
 */
public final class TelisProto {

    /**
     * Per-word result with an int score (field 1), a Type enum (field 2), and two UTF-8 strings,
     * word (field 3) and prompt (field 4). SubScore keeps a repeated list of these under field 11
     * and parses them through WordScore.parser().
     */
    public static final class WordScore extends GeneratedMessageV3 implements WordScoreOrBuilder {
        private static final long serialVersionUID = 0L;

        /**
         * Used by Builder.buildPartial, which then copies the builder's fields into the new
         * instance. The superclass constructor takes the builder's unknown fields, so they carry
         * over into the built message.
         */
        private WordScore(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        /**
         * Sets the proto3 defaults: type 0 (INVALID) and empty strings. score stays 0 from Java
         * field initialization. This constructor creates the default instance and newInstance
         * results, and it is also the first step of the parsing constructor, so parsing always
         * starts from defaults.
         */
        private WordScore() {
            type_ = 0;
            word_ = "";
            prompt_ = "";
        }

        /**
         * Lets the runtime create a blank instance reflectively. The marker parameter only selects
         * this hook and is never read.
         */
        @Override
        protected Object newInstance(
                GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new WordScore();
        }

        /**
         * Returns the fields whose tag numbers this class does not handle. They are kept from
         * parsing so that writeTo emits them again unchanged and equals and hashCode take them
         * into account.
         */
        @Override
        public final UnknownFieldSet
        getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Reads one message field by field until readTag returns 0 at the end of input, or until
         * parseUnknownField reports an end-group tag. A scalar that appears more than once in the
         * stream is overwritten each time, so the last occurrence wins. A null registry fails at
         * once with NullPointerException, before any byte is read.
         */
        private WordScore(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            // Collects unrecognized fields. It is built in the finally block, so a failed parse
            // still leaves a complete set on the unfinished message.
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // A tag packs the field number and wire type as (number << 3) | wireType. So 8
                    // is field 1 as a varint, 16 is field 2 as a varint, 26 is field 3
                    // length-delimited (3 << 3 | 2), and 34 is field 4 length-delimited.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // Unknown tags are stored rather than rejected, which keeps input from
                            // senders with more fields readable. A false return means an end-group
                            // tag closed this message, and the loop stops.
                            if (!parseUnknownField(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 8: {
                            score_ = input.readInt32();
                            break;
                        }
                        case 16: {
                            // Stores the raw number even when it matches no Type constant.
                            // getTypeValue can then still report it, and writeTo sends it back
                            // unchanged.
                            int rawValue = input.readEnum();
                            type_ = rawValue;
                            break;
                        }
                        case 26: {
                            // readStringRequireUtf8 rejects invalid UTF-8 with
                            // InvalidProtocolBufferException instead of replacing the bad bytes.
                            String s = input.readStringRequireUtf8();
                            word_ = s;
                            break;
                        }
                        case 34: {
                            String s = input.readStringRequireUtf8();
                            prompt_ = s;
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the partly filled message, so that Builder.mergeFrom can still merge
                // whatever fields were read before the error.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Wraps other I/O failures so the constructor only ever throws
                // InvalidProtocolBufferException, again carrying the partial message.
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // Runs on both success and failure, so the object handed out through
                // setUnfinishedMessage never has a null unknownFields.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            // Reads the descriptor that the outer class's static block takes from index 6 of the
            // file's message types. Reading this field triggers that block if it has not run yet.
            return TelisProto.wordScoreDescriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            // Binds the reflective accessor table to WordScore and its Builder on first use. The
            // table turns the names given in the static block (Score, Type, Word, Prompt) into
            // accessor method lookups.
            return TelisProto.wordScoreFieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            WordScore.class, WordScore.Builder.class);
        }

        /**
         * Category attached to a word score. The number is what travels on the wire, and the Java
         * ordinal only indexes the descriptor's value list. UNRECOGNIZED stands for any number
         * without a constant and has no number of its own.
         */
        public enum Type
                implements ProtocolMessageEnum {
            /**
             * Enum value INVALID = 0;
             */
            INVALID(0),
            /**
             * Enum value CONTEXT = 1;
             */
            CONTEXT(1),
            /**
             * Enum value BLANK = 2;
             */
            BLANK(2),
            /**
             * Enum value COMPULSORY = 3;
             */
            COMPULSORY(3),
            /**
             * Enum value OPTIONAL = 4;
             */
            OPTIONAL(4),
            /**
             * Enum value KEYWORD = 5;
             */
            KEYWORD(5),
            /**
             * Enum value NONEKEYWORD = 6;
             */
            NONEKEYWORD(6),
            /**
             * Must stay the last constant. getValueDescriptor indexes descriptor values by
             * ordinal(), so the seven real constants need ordinals 0 to 6 in descriptor order.
             * Here each ordinal also equals the constant's number.
             */
            UNRECOGNIZED(-1),
            ;

            /**
             * Enum value INVALID = 0;
             */
            public static final int INVALID_VALUE = 0;
            /**
             * Enum value CONTEXT = 1;
             */
            public static final int CONTEXT_VALUE = 1;
            /**
             * Enum value BLANK = 2;
             */
            public static final int BLANK_VALUE = 2;
            /**
             * Enum value COMPULSORY = 3;
             */
            public static final int COMPULSORY_VALUE = 3;
            /**
             * Enum value OPTIONAL = 4;
             */
            public static final int OPTIONAL_VALUE = 4;
            /**
             * Enum value KEYWORD = 5;
             */
            public static final int KEYWORD_VALUE = 5;
            /**
             * Enum value NONEKEYWORD = 6;
             */
            public static final int NONEKEYWORD_VALUE = 6;


            @Override
            public final int getNumber() {
                // Throws for UNRECOGNIZED because the enum does not keep the unknown wire number.
                // WordScore.getTypeValue still has that raw number.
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
                // Same lookup as forNumber, so unknown numbers give null here too.
                return forNumber(value);
            }

            /**
             * Maps a wire number to its constant; for example, 5 gives KEYWORD. Numbers outside 0
             * to 6, including -1, give null rather than UNRECOGNIZED, so callers must supply the
             * fallback themselves, as WordScore.getType does.
             */
            public static Type forNumber(int value) {
                switch (value) {
                    case 0:
                        return INVALID;
                    case 1:
                        return CONTEXT;
                    case 2:
                        return BLANK;
                    case 3:
                        return COMPULSORY;
                    case 4:
                        return OPTIONAL;
                    case 5:
                        return KEYWORD;
                    case 6:
                        return NONEKEYWORD;
                    default:
                        return null;
                }
            }

            /**
             * Exposes the number-to-constant lookup that the runtime uses when it resolves this
             * enum by number.
             */
            public static Internal.EnumLiteMap<Type>
            internalGetValueMap() {
                return valueMap;
            }

            /**
             * Delegates to forNumber, so a miss returns null here as well.
             */
            private static final Internal.EnumLiteMap<
                    Type> valueMap =
                    new Internal.EnumLiteMap() {

                        public Type findValueByNumber(int number) {
                            return Type.forNumber(number);
                        }
                    };

            public final Descriptors.EnumValueDescriptor
            getValueDescriptor() {
                // For example, BLANK has ordinal 2 and gets value descriptor 2. UNRECOGNIZED would
                // index 7, which has no entry, so it throws first.
                if (this == UNRECOGNIZED) {
                    throw new IllegalStateException(
                            "Can't get the descriptor of an unrecognized enum value.");
                }
                return (Descriptors.EnumValueDescriptor) getDescriptor().getValues().get(ordinal());
            }

            public final Descriptors.EnumDescriptor
            getDescriptorForType() {
                return getDescriptor();
            }

            public static final Descriptors.EnumDescriptor getDescriptor() {
                // The first enum type declared inside WordScore's message descriptor.
                return (Descriptors.EnumDescriptor) WordScore.getDescriptor().getEnumTypes().get(0);
            }

            /**
             * Cached because values() clones the array on every call.
             */
            private static final Type[] VALUES = values();

            /**
             * Turns a value descriptor back into a constant by its index, which equals the
             * ordinal. A descriptor that belongs to another enum type is rejected, and index -1
             * maps to UNRECOGNIZED.
             */
            public static Type valueOf(Descriptors.EnumValueDescriptor d) {
                if (d.getType() != getDescriptor()) {
                    throw new IllegalArgumentException(
                            "EnumValueDescriptor is not for this type.");
                }
                if (d.getIndex() == -1) {
                    return UNRECOGNIZED;
                }
                return VALUES[d.getIndex()];
            }

            private final int value;

            private Type(int value) {
                this.value = value;
            }
        }

        public static final int SCORE_FIELD_NUMBER = 1;
        /**
         * Field 1. The value 0 is the default: it is neither written by writeTo nor copied by
         * mergeWordScore.
         */
        private int score_;

        public int getScore() {
            return score_;
        }

        public static final int TYPE_FIELD_NUMBER = 2;
        /**
         * Kept as the raw int rather than the enum so that unrecognized numbers survive a
         * parse-and-write round trip.
         */
        private int type_;

        public int getTypeValue() {
            return type_;
        }

        public Type getType() {
            // Goes through the deprecated valueOf(int), which is forNumber. An unknown number such
            // as 9 comes back as UNRECOGNIZED, never null.
            Type result = Type.valueOf(type_);
            return result == null ? Type.UNRECOGNIZED : result;
        }

        public static final int WORD_FIELD_NUMBER = 3;
        /**
         * Holds either a String or a ByteString. Parsing stores a String, getWordBytes replaces it
         * with the UTF-8 bytes, and getWord converts back. It is volatile, so readers always see
         * one complete object; two threads converting at once only repeat the same work.
         */
        private volatile Object word_;

        /**
         * Decodes a ByteString on the first call and stores the String back into word_, so later
         * calls skip the decode.
         */
        public String getWord() {
            Object ref = word_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                word_ = s;
                return s;
            }
        }

        /**
         * Encodes once and stores the ByteString back into word_. writeTo and getSerializedSize
         * call this only to test for an empty string, and that call also caches the encoding.
         */
        public ByteString
        getWordBytes() {
            Object ref = word_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                word_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int PROMPT_FIELD_NUMBER = 4;
        /**
         * Uses the same String-or-ByteString caching as word_, for field 4.
         */
        private volatile Object prompt_;

        /**
         * For example, after getPromptBytes has run, prompt_ is a ByteString, so the next
         * getPrompt decodes it again and puts the String back.
         */
        public String getPrompt() {
            Object ref = prompt_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                prompt_ = s;
                return s;
            }
        }

        public ByteString
        getPromptBytes() {
            Object ref = prompt_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                prompt_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * -1 means not yet checked, 1 means initialized, and 0 means not initialized. This class
         * has no required fields, and the code only ever stores 1.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * Always ends up true, which is why Builder.build never throws and the parse methods never
         * reject a WordScore as incomplete.
         */
        @Override
        public final boolean isInitialized() {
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

        /**
         * Writes fields in field-number order and skips each default value (0, INVALID, empty
         * string). A default WordScore therefore serializes to its unknown fields alone, which is
         * zero bytes when there are none. The byte count must match getSerializedSize, which
         * applies the same tests.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (score_ != 0) {
                output.writeInt32(1, score_);
            }
            if (type_ != Type.INVALID.getNumber()) {
                output.writeEnum(2, type_);
            }
            // Tests the bytes rather than the decoded string, so the UTF-8 form that writeString
            // needs is already cached.
            if (!getWordBytes().isEmpty()) {
                writeString(output, 3, word_);
            }
            if (!getPromptBytes().isEmpty()) {
                writeString(output, 4, prompt_);
            }
            // Appends unknown fields after the known ones, in the order they were parsed.
            unknownFields.writeTo(output);
        }

        /**
         * Caches the total in memoizedSize, where -1 means not yet computed; this is valid because
         * the fields do not change after build. For example, score 150 with type KEYWORD costs 3
         * bytes for field 1 (a tag byte and a two-byte varint) plus 2 bytes for field 2, so 5
         * bytes with empty strings and no unknown fields.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            if (score_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(1, score_);
            }
            if (type_ != Type.INVALID.getNumber()) {
                size += CodedOutputStream
                        .computeEnumSize(2, type_);
            }
            if (!getWordBytes().isEmpty()) {
                size += computeStringSize(3, word_);
            }
            if (!getPromptBytes().isEmpty()) {
                size += computeStringSize(4, prompt_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        /**
         * Compares field by field. The enum is compared by raw number, so two different
         * unrecognized numbers are unequal. Strings are compared by decoded value, and unknown
         * fields must match too. An object that is not a WordScore goes to the superclass
         * comparison.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof WordScore)) {
                return super.equals(obj);
            }
            WordScore other = (WordScore) obj;

            if (getScore()
                    != other.getScore()) return false;
            if (type_ != other.type_) return false;
            if (!getWord()
                    .equals(other.getWord())) return false;
            if (!getPrompt()
                    .equals(other.getPrompt())) return false;
            if (!unknownFields.equals(other.unknownFields)) return false;
            return true;
        }

        /**
         * Mixes the descriptor hash and each field number with its value, using fixed multipliers.
         * It agrees with equals because both read the same fields. The result is cached in
         * memoizedHashCode; a hash that happens to be 0 is recomputed on each call, since 0 means
         * not cached.
         */
        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + SCORE_FIELD_NUMBER;
            hash = (53 * hash) + getScore();
            hash = (37 * hash) + TYPE_FIELD_NUMBER;
            hash = (53 * hash) + type_;
            hash = (37 * hash) + WORD_FIELD_NUMBER;
            hash = (53 * hash) + getWord().hashCode();
            hash = (37 * hash) + PROMPT_FIELD_NUMBER;
            hash = (53 * hash) + getPrompt().hashCode();
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * Parses the buffer's remaining bytes as one whole message. Malformed input throws
         * InvalidProtocolBufferException.
         */
        public static WordScore parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        /**
         * The registry is passed down to the parsing constructor, which rejects null.
         */
        public static WordScore parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * Parses the bytes of a ByteString; it gives the same result as parsing the same bytes
         * from an array.
         */
        public static WordScore parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static WordScore parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * Parses the entire array as one message; trailing bytes are not allowed to belong to a
         * second message.
         */
        public static WordScore parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static WordScore parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * Reads the stream to its end as one message. parseWithIOException rethrows a wrapped I/O
         * failure as the underlying IOException instead of InvalidProtocolBufferException.
         */
        public static WordScore parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static WordScore parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix and then exactly that many bytes, so several messages can
         * follow each other in one stream. It returns null if the stream is already at its end.
         */
        public static WordScore parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static WordScore parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reads until the stream's current limit or end. A caller can therefore set a limit first
         * to parse an embedded message out of a larger stream.
         */
        public static WordScore parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static WordScore parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            // A fresh builder with all defaults, obtained through the default instance.
            return newBuilder();
        }

        public static Builder newBuilder() {
            // The default instance's toBuilder returns an empty Builder without merging anything.
            return defaultInstance.toBuilder();
        }

        public static Builder newBuilder(WordScore prototype) {
            // Starts empty and merges the prototype. Fields of the prototype at their defaults
            // stay default, so the result builds a message equal to the prototype.
            return defaultInstance.toBuilder().mergeWordScore(prototype);
        }

        @Override
        public Builder toBuilder() {
            // Skips the merge for the default instance, where merging would change nothing.
            return this == defaultInstance
                    ? new Builder() : new Builder().mergeWordScore(this);
        }

        /**
         * Used when this message is edited as a nested field of another builder. The parent is
         * told about changes through onChanged.
         */
        @Override
        protected Builder newBuilderForType(
                GeneratedMessageV3.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * Mutable counterpart of WordScore. Its fields are plain copies that buildPartial moves
         * into a new message, and each setter calls onChanged so that a parent builder knows it
         * must rebuild.
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder implements
                WordScoreOrBuilder {

            @Override
            protected GeneratedMessageV3.FieldAccessorTable
            internalGetFieldAccessorTable() {
                return TelisProto.wordScoreFieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                WordScore.class, WordScore.Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    GeneratedMessageV3.BuilderParent parent) {
                // The parent receives change notices once this builder is marked dirty.
                super(parent);
                maybeForceBuilderInitialization();
            }

            /**
             * WordScore has no message-typed fields, so there are no nested builders to create
             * here, even when the runtime asks for them eagerly.
             */
            private void maybeForceBuilderInitialization() {
                if (WordScore.alwaysUseFieldBuilders) {
                }
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return TelisProto.wordScoreDescriptor;
            }

            @Override
            public WordScore getDefaultInstanceForType() {
                return WordScore.getDefaultInstance();
            }

            /**
             * Never throws here, since WordScore.isInitialized always returns true.
             */
            public WordScore build() {
                WordScore result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies the four fields into a new message. The builder keeps its values, so it can
             * be changed and built again without touching the first result. onBuilt marks the
             * builder clean, so its next change notifies the parent again.
             */
            public WordScore buildPartial() {
                WordScore result = new WordScore(this);
                result.score_ = score_;
                result.type_ = type_;
                result.word_ = word_;
                result.prompt_ = prompt_;
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return (Builder) super.clone();
            }

            /**
             * A reflective setter routed through the accessor table. The cast only narrows the
             * return type for chaining.
             */
            public Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return (Builder) super.setField(field, value);
            }

            public Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return (Builder) super.addRepeatedField(field, value);
            }

            /**
             * Takes the typed path for a WordScore. Any other message goes through the generic
             * descriptor-based merge.
             */
            public Builder mergeFrom(Message other) {
                if (other instanceof WordScore) {
                    return mergeWordScore((WordScore) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Proto3 merge: only the non-default fields of other overwrite this builder. For
             * example, if this builder's score is 7, merging a WordScore with score 0 keeps 7,
             * while a score of 3 replaces it. Unknown fields are merged too. Merging the default
             * instance returns at once.
             */
            public Builder mergeWordScore(WordScore other) {
                if (other == WordScore.getDefaultInstance()) return this;
                if (other.getScore() != 0) {
                    setScore(other.getScore());
                }
                // Compares the raw number, so an unrecognized type is still copied across.
                if (other.type_ != 0) {
                    setTypeValue(other.getTypeValue());
                }
                if (!other.getWord().isEmpty()) {
                    // Copies the stored object as it is, String or ByteString, which avoids a
                    // conversion.
                    word_ = other.word_;
                    onChanged();
                }
                if (!other.getPrompt().isEmpty()) {
                    prompt_ = other.prompt_;
                    onChanged();
                }
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses a whole WordScore and merges it, following the rules of mergeWordScore. On a
             * parse error the partial message is still merged in the finally block before the
             * exception leaves, so the builder keeps every field read before the failure.
             */
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                WordScore parsedMessage = null;
                try {
                    parsedMessage = (WordScore) WordScore.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (WordScore) e.getUnfinishedMessage();
                    // unwrapIOException rethrows the underlying IOException when the parse error
                    // only wraps one.
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeWordScore(parsedMessage);
                    }
                }
                return this;
            }

            private int score_;

            /**
             * Accepts any int. Setting 0 makes the field indistinguishable from unset, since 0 is
             * never serialized.
             */
            public Builder setScore(int value) {

                score_ = value;
                onChanged();
                return this;
            }

            /**
             * Raw enum number, defaulting to 0 (INVALID).
             */
            private int type_ = 0;

            /**
             * Takes the wire number unchecked, so a value with no Type constant can be set;
             * getType on the built message then reads it as UNRECOGNIZED.
             */
            public Builder setTypeValue(int value) {
                type_ = value;
                onChanged();
                return this;
            }

            /**
             * A String or a ByteString, like the message field, and passed on unchanged by
             * buildPartial.
             */
            private Object word_ = "";

            private Object prompt_ = "";

            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                // Replaces rather than merges the unknown fields; the cast only narrows the return
                // type.
                return (Builder) super.setUnknownFields(unknownFields);
            }

            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return (Builder) super.mergeUnknownFields(unknownFields);
            }
        }

        /**
         * Shared all-default WordScore, created once in the static block. toBuilder and
         * mergeWordScore compare against it by identity.
         */
        private static final WordScore defaultInstance;

        public static WordScore getDefaultInstance() {
            return defaultInstance;
        }

        static {
            defaultInstance = new WordScore();
        }

        /**
         * Every parse entry point ends in parsePartialFrom, which runs the parsing constructor.
         * The inherited parseFrom methods add an initialization check, which always passes for
         * this class.
         */
        private static final Parser<WordScore>
                PARSER = new AbstractParser<WordScore>() {
            @Override
            public WordScore parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new WordScore(input, extensionRegistry);
            }
        };

        public static Parser<WordScore> parser() {
            // SubScore's parsing constructor uses this parser to read each embedded WordScore.
            return PARSER;
        }

        @Override
        public Parser<WordScore> getParserForType() {
            return PARSER;
        }

        @Override
        public WordScore getDefaultInstanceForType() {
            return defaultInstance;
        }

    }


    /**
     * Result holding two ints, choose (field 1) and refChoose (field 2), plus a Type enum (field
     * 3) with INVALID, CORRECT or WRONG. SubScore holds at most one of these under field 8.
     */
    public static final class ChooseScore extends GeneratedMessageV3 implements ChooseScoreOrBuilder {
        private static final long serialVersionUID = 0L;

        /**
         * The builder's fields are copied in afterwards by Builder.buildPartial.
         */
        private ChooseScore(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private ChooseScore() {
            // Only the enum needs an explicit default. Both int fields already start at 0, which
            // is their proto3 default.
            type_ = 0;
        }

        @Override
        protected Object newInstance(
                GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new ChooseScore();
        }

        @Override
        public final UnknownFieldSet
        getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Uses the same tag loop as WordScore, but all three fields are varints: 8 is field 1, 16
         * is field 2, and 24 is field 3. A field repeated in the input overwrites the earlier
         * value.
         */
        private ChooseScore(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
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
                            if (!parseUnknownField(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 8: {

                            choose_ = input.readInt32();
                            break;
                        }
                        case 16: {

                            refChoose_ = input.readInt32();
                            break;
                        }
                        case 24: {
                            // Keeps numbers outside 0 to 2 as they are; getType reports them as
                            // UNRECOGNIZED.
                            int rawValue = input.readEnum();
                            type_ = rawValue;
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // The partial message goes with the exception, so a builder merge can keep the
                // fields read so far.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            // The descriptor at index 5 of the file's message types.
            return TelisProto.chooseScoreDescriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return TelisProto.chooseScoreFieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            ChooseScore.class, ChooseScore.Builder.class);
        }

        /**
         * A three-valued state whose wire numbers 0 to 2 match the ordinals. UNRECOGNIZED covers
         * any other number found in input.
         */
        public enum Type
                implements ProtocolMessageEnum {
            /**
             * Enum value INVALID = 0;
             */
            INVALID(0),
            /**
             * Enum value CORRECT = 1;
             */
            CORRECT(1),
            /**
             * Enum value WRONG = 2;
             */
            WRONG(2),
            /**
             * Ordinal 3 has no descriptor entry, so this constant must stay last.
             */
            UNRECOGNIZED(-1),
            ;

            /**
             * Enum value INVALID = 0;
             */
            public static final int INVALID_VALUE = 0;
            /**
             * Enum value CORRECT = 1;
             */
            public static final int CORRECT_VALUE = 1;
            /**
             * Enum value WRONG = 2;
             */
            public static final int WRONG_VALUE = 2;


            @Override
            public final int getNumber() {
                // Refuses UNRECOGNIZED, whose wire number was not kept; ChooseScore.getTypeValue
                // still has it.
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

            /**
             * For example, 2 gives WRONG, while 3 or -1 give null.
             */
            public static Type forNumber(int value) {
                switch (value) {
                    case 0:
                        return INVALID;
                    case 1:
                        return CORRECT;
                    case 2:
                        return WRONG;
                    default:
                        return null;
                }
            }

            public static Internal.EnumLiteMap<Type>
            internalGetValueMap() {
                return valueMap;
            }

            /**
             * Resolves numbers through forNumber, so misses are null.
             */
            private static final Internal.EnumLiteMap<
                    Type> valueMap =
                    new Internal.EnumLiteMap() {

                        public Type findValueByNumber(int number) {
                            return Type.forNumber(number);
                        }
                    };

            public final Descriptors.EnumValueDescriptor
            getValueDescriptor() {
                // Looks up the value descriptor by ordinal; UNRECOGNIZED is refused first because
                // it has no entry.
                if (this == UNRECOGNIZED) {
                    throw new IllegalStateException(
                            "Can't get the descriptor of an unrecognized enum value.");
                }
                return (Descriptors.EnumValueDescriptor) getDescriptor().getValues().get(ordinal());
            }

            public final Descriptors.EnumDescriptor
            getDescriptorForType() {
                return getDescriptor();
            }

            public static final Descriptors.EnumDescriptor getDescriptor() {
                // The first enum declared inside ChooseScore's message descriptor.
                return (Descriptors.EnumDescriptor) ChooseScore.getDescriptor().getEnumTypes().get(0);
            }

            private static final Type[] VALUES = values();

            /**
             * A foreign descriptor is rejected; otherwise its index is used as the ordinal.
             */
            public static Type valueOf(Descriptors.EnumValueDescriptor d) {
                if (d.getType() != getDescriptor()) {
                    throw new IllegalArgumentException(
                            "EnumValueDescriptor is not for this type.");
                }
                if (d.getIndex() == -1) {
                    return UNRECOGNIZED;
                }
                return VALUES[d.getIndex()];
            }

            private final int value;

            private Type(int value) {
                this.value = value;
            }
        }

        public static final int CHOOSE_FIELD_NUMBER = 1;
        /**
         * Field 1, an int32. Zero is treated as unset by writeTo and by mergeChooseScore.
         */
        private int choose_;

        public int getChoose() {
            return choose_;
        }

        public static final int REF_CHOOSE_FIELD_NUMBER = 2;
        /**
         * Field 2, handled the same way as choose_.
         */
        private int refChoose_;

        public int getRefChoose() {
            return refChoose_;
        }

        public static final int TYPE_FIELD_NUMBER = 3;
        /**
         * Field 3, the raw Type number.
         */
        private int type_;

        public int getTypeValue() {
            return type_;
        }

        public Type getType() {
            // Maps unknown numbers to UNRECOGNIZED instead of null.
            Type result = Type.valueOf(type_);
            return result == null ? Type.UNRECOGNIZED : result;
        }

        /**
         * Only ever set to 1, since the class has no required fields.
         */
        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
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

        /**
         * For example, choose 2, refChoose 2 and type CORRECT write the six bytes 08 02 10 02 18
         * 01: each field is a one-byte tag followed by a one-byte varint.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (choose_ != 0) {
                output.writeInt32(1, choose_);
            }
            if (refChoose_ != 0) {
                output.writeInt32(2, refChoose_);
            }
            if (type_ != Type.INVALID.getNumber()) {
                output.writeEnum(3, type_);
            }
            unknownFields.writeTo(output);
        }

        /**
         * Negative values are costly. An int32 of -1 is sign-extended to a ten-byte varint, so
         * that field takes 11 bytes. The sum is cached in memoizedSize.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            if (choose_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(1, choose_);
            }
            if (refChoose_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(2, refChoose_);
            }
            if (type_ != Type.INVALID.getNumber()) {
                size += CodedOutputStream
                        .computeEnumSize(3, type_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        /**
         * Compares the two ints, the raw enum number and the unknown fields. A different message
         * type goes to the superclass.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof ChooseScore)) {
                return super.equals(obj);
            }
            ChooseScore other = (ChooseScore) obj;

            if (getChoose()
                    != other.getChoose()) return false;
            if (getRefChoose()
                    != other.getRefChoose()) return false;
            if (type_ != other.type_) return false;
            if (!unknownFields.equals(other.unknownFields)) return false;
            return true;
        }

        /**
         * Includes each field, even at its default, after its field number. The result is cached
         * unless it comes out as 0.
         */
        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + CHOOSE_FIELD_NUMBER;
            hash = (53 * hash) + getChoose();
            hash = (37 * hash) + REF_CHOOSE_FIELD_NUMBER;
            hash = (53 * hash) + getRefChoose();
            hash = (37 * hash) + TYPE_FIELD_NUMBER;
            hash = (53 * hash) + type_;
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        public static ChooseScore parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            // Parses a whole message from the buffer's remaining bytes.
            return PARSER.parseFrom(data);
        }

        public static ChooseScore parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ChooseScore parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ChooseScore parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ChooseScore parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ChooseScore parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * The stream is read to its end as one ChooseScore.
         */
        public static ChooseScore parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static ChooseScore parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Expects a varint byte count before the message, as written by writeDelimitedTo.
         */
        public static ChooseScore parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static ChooseScore parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static ChooseScore parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static ChooseScore parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            // Empty builder via the default instance.
            return defaultInstance.toBuilder();
        }

        public static Builder newBuilder(ChooseScore prototype) {
            // A builder preset with the prototype's non-default fields.
            return defaultInstance.toBuilder().mergeChooseScore(prototype);
        }

        @Override
        public Builder toBuilder() {
            // Identity test against the shared default instance avoids a useless merge.
            return this == defaultInstance
                    ? new Builder() : new Builder().mergeChooseScore(this);
        }

        @Override
        protected Builder newBuilderForType(
                GeneratedMessageV3.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * Mutable form of ChooseScore with three plain fields, each changed through a setter that
         * notifies any parent builder.
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder implements
                ChooseScoreOrBuilder {

            @Override
            protected GeneratedMessageV3.FieldAccessorTable
            internalGetFieldAccessorTable() {
                return TelisProto.chooseScoreFieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                ChooseScore.class, ChooseScore.Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            /**
             * No nested builders exist for this type, so there is nothing to force.
             */
            private void maybeForceBuilderInitialization() {
                if (ChooseScore.alwaysUseFieldBuilders) {
                }
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return TelisProto.chooseScoreDescriptor;
            }

            @Override
            public ChooseScore getDefaultInstanceForType() {
                return ChooseScore.getDefaultInstance();
            }

            /**
             * The initialization check cannot fail for ChooseScore, so this returns the same as
             * buildPartial.
             */
            public ChooseScore build() {
                ChooseScore result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies the two ints and the raw enum number into a fresh ChooseScore, and leaves the
             * builder reusable.
             */
            public ChooseScore buildPartial() {
                ChooseScore result = new ChooseScore(this);
                result.choose_ = choose_;
                result.refChoose_ = refChoose_;
                result.type_ = type_;
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return (Builder) super.clone();
            }

            public Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return (Builder) super.setField(field, value);
            }

            public Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return (Builder) super.addRepeatedField(field, value);
            }

            /**
             * Uses the typed merge when other is a ChooseScore, and the generic descriptor merge
             * otherwise.
             */
            public Builder mergeFrom(Message other) {
                if (other instanceof ChooseScore) {
                    return mergeChooseScore((ChooseScore) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * For example, a builder with choose 1 and refChoose 4, merged with a message holding
             * choose 3 and refChoose 0, ends with choose 3 and refChoose 4, since zero counts as
             * unset.
             */
            public Builder mergeChooseScore(ChooseScore other) {
                if (other == ChooseScore.getDefaultInstance()) return this;
                if (other.getChoose() != 0) {
                    setChoose(other.getChoose());
                }
                if (other.getRefChoose() != 0) {
                    setRefChoose(other.getRefChoose());
                }
                if (other.type_ != 0) {
                    setTypeValue(other.getTypeValue());
                }
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Even a failed parse merges the fields read so far before the IOException leaves.
             */
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                ChooseScore parsedMessage = null;
                try {
                    parsedMessage = (ChooseScore) ChooseScore.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (ChooseScore) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeChooseScore(parsedMessage);
                    }
                }
                return this;
            }

            private int choose_;

            /**
             * Stores the value and notifies the parent; 0 is accepted but will not be serialized.
             */
            public Builder setChoose(int value) {

                choose_ = value;
                onChanged();
                return this;
            }

            private int refChoose_;

            public Builder setRefChoose(int value) {

                refChoose_ = value;
                onChanged();
                return this;
            }

            private int type_ = 0;

            /**
             * Takes any number, including ones without a Type constant.
             */
            public Builder setTypeValue(int value) {
                type_ = value;
                onChanged();
                return this;
            }

            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return (Builder) super.setUnknownFields(unknownFields);
            }

            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return (Builder) super.mergeUnknownFields(unknownFields);
            }
        }

        /**
         * All-default instance shared by every caller, and compared by identity in toBuilder and
         * mergeChooseScore.
         */
        private static final ChooseScore defaultInstance;

        public static ChooseScore getDefaultInstance() {
            return defaultInstance;
        }

        static {
            defaultInstance = new ChooseScore();
        }

        /**
         * SubScore's parser reads embedded ChooseScore records through this, via
         * ChooseScore.parser().
         */
        private static final Parser<ChooseScore>
                PARSER = new AbstractParser<ChooseScore>() {
            @Override
            public ChooseScore parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new ChooseScore(input, extensionRegistry);
            }
        };

        public static Parser<ChooseScore> parser() {
            return PARSER;
        }

        @Override
        public Parser<ChooseScore> getParserForType() {
            return PARSER;
        }

        @Override
        public ChooseScore getDefaultInstanceForType() {
            return defaultInstance;
        }

    }


    /**
     * Four fields: two int32 values named startTimestampMilli and endTimestampMilli (fields 1 and
     * 2), an int32 spottedIndex (field 3) and a string spottedText (field 4). SubScore holds at
     * most one of these under field 9.
     */
    public static final class SpottedRuntime extends GeneratedMessageV3 implements SpottedRuntimeOrBuilder {
        private static final long serialVersionUID = 0L;

        private SpottedRuntime(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private SpottedRuntime() {
            // The three ints already default to 0; only the string needs an explicit empty value.
            spottedText_ = "";
        }

        @Override
        protected Object newInstance(
                GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new SpottedRuntime();
        }

        @Override
        public final UnknownFieldSet
        getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Tags 8, 16 and 24 are the varint fields 1 to 3, and tag 34 is the length-delimited
         * string, field 4. Any other tag is kept as unknown.
         */
        private SpottedRuntime(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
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
                            if (!parseUnknownField(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 8: {

                            // Read as a signed int32, so values above 2147483647 cannot be
                            // represented here.
                            startTimestampMilli_ = input.readInt32();
                            break;
                        }
                        case 16: {

                            endTimestampMilli_ = input.readInt32();
                            break;
                        }
                        case 24: {

                            spottedIndex_ = input.readInt32();
                            break;
                        }
                        case 34: {
                            // Invalid UTF-8 makes the whole parse fail, with the partial message
                            // attached.
                            String s = input.readStringRequireUtf8();
                            spottedText_ = s;
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            // The descriptor at index 4 of the file's message types.
            return TelisProto.spottedRuntimeDescriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return TelisProto.spottedRuntimeFieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            SpottedRuntime.class, SpottedRuntime.Builder.class);
        }

        public static final int START_TIMESTAMP_MILLI_FIELD_NUMBER = 1;
        /**
         * Field 1, int32; omitted from output when 0.
         */
        private int startTimestampMilli_;

        public int getStartTimestampMilli() {
            return startTimestampMilli_;
        }

        public static final int END_TIMESTAMP_MILLI_FIELD_NUMBER = 2;
        /**
         * Field 2, int32; omitted from output when 0.
         */
        private int endTimestampMilli_;

        public int getEndTimestampMilli() {
            return endTimestampMilli_;
        }

        public static final int SPOTTED_INDEX_FIELD_NUMBER = 3;
        /**
         * Field 3, int32. 0 cannot be told apart from unset once serialized.
         */
        private int spottedIndex_;

        public int getSpottedIndex() {
            return spottedIndex_;
        }

        public static final int SPOTTED_TEXT_FIELD_NUMBER = 4;
        /**
         * String-or-ByteString holder for field 4, converted lazily in either direction by the two
         * getters.
         */
        private volatile Object spottedText_;

        /**
         * Caches the decoded String so repeated reads do not decode again.
         */
        public String getSpottedText() {
            Object ref = spottedText_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                spottedText_ = s;
                return s;
            }
        }

        /**
         * Caches the UTF-8 bytes; writeTo relies on this to test emptiness without decoding.
         */
        public ByteString
        getSpottedTextBytes() {
            Object ref = spottedText_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                spottedText_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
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

        /**
         * Writes the fields in ascending field-number order, skipping zeros and the empty string,
         * then the unknown fields. A reader accepts any order, but getSerializedSize must count
         * the same fields.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (startTimestampMilli_ != 0) {
                output.writeInt32(1, startTimestampMilli_);
            }
            if (endTimestampMilli_ != 0) {
                output.writeInt32(2, endTimestampMilli_);
            }
            if (spottedIndex_ != 0) {
                output.writeInt32(3, spottedIndex_);
            }
            if (!getSpottedTextBytes().isEmpty()) {
                writeString(output, 4, spottedText_);
            }
            unknownFields.writeTo(output);
        }

        /**
         * For example, start 1000, end 2500 and index 0 with no text give 3 + 3 = 6 bytes: 1000
         * and 2500 each need a two-byte varint after a one-byte tag, and the zero index is
         * omitted.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            if (startTimestampMilli_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(1, startTimestampMilli_);
            }
            if (endTimestampMilli_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(2, endTimestampMilli_);
            }
            if (spottedIndex_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(3, spottedIndex_);
            }
            if (!getSpottedTextBytes().isEmpty()) {
                size += computeStringSize(4, spottedText_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        /**
         * Equality needs all four fields and the unknown fields to match; the text is compared as
         * decoded strings.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof SpottedRuntime)) {
                return super.equals(obj);
            }
            SpottedRuntime other = (SpottedRuntime) obj;

            if (getStartTimestampMilli()
                    != other.getStartTimestampMilli()) return false;
            if (getEndTimestampMilli()
                    != other.getEndTimestampMilli()) return false;
            if (getSpottedIndex()
                    != other.getSpottedIndex()) return false;
            if (!getSpottedText()
                    .equals(other.getSpottedText())) return false;
            if (!unknownFields.equals(other.unknownFields)) return false;
            return true;
        }

        /**
         * Hashes the text through its decoded String, matching equals, which also compares decoded
         * strings.
         */
        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + START_TIMESTAMP_MILLI_FIELD_NUMBER;
            hash = (53 * hash) + getStartTimestampMilli();
            hash = (37 * hash) + END_TIMESTAMP_MILLI_FIELD_NUMBER;
            hash = (53 * hash) + getEndTimestampMilli();
            hash = (37 * hash) + SPOTTED_INDEX_FIELD_NUMBER;
            hash = (53 * hash) + getSpottedIndex();
            hash = (37 * hash) + SPOTTED_TEXT_FIELD_NUMBER;
            hash = (53 * hash) + getSpottedText().hashCode();
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * Parses a standalone SpottedRuntime from the buffer's remaining bytes.
         */
        public static SpottedRuntime parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static SpottedRuntime parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static SpottedRuntime parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static SpottedRuntime parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static SpottedRuntime parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static SpottedRuntime parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static SpottedRuntime parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static SpottedRuntime parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reads one length-prefixed message; repeated calls step through a stream of them.
         */
        public static SpottedRuntime parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static SpottedRuntime parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static SpottedRuntime parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static SpottedRuntime parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return defaultInstance.toBuilder();
        }

        public static Builder newBuilder(SpottedRuntime prototype) {
            // Copies the prototype's non-default fields into a fresh builder.
            return defaultInstance.toBuilder().mergeSpottedRuntime(prototype);
        }

        @Override
        public Builder toBuilder() {
            return this == defaultInstance
                    ? new Builder() : new Builder().mergeSpottedRuntime(this);
        }

        @Override
        protected Builder newBuilderForType(
                GeneratedMessageV3.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * Mutable form of SpottedRuntime; buildPartial hands its fields to a new message and
         * leaves the builder usable.
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder implements
                SpottedRuntimeOrBuilder {

            @Override
            protected GeneratedMessageV3.FieldAccessorTable
            internalGetFieldAccessorTable() {
                return TelisProto.spottedRuntimeFieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                SpottedRuntime.class, SpottedRuntime.Builder.class);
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
                if (SpottedRuntime.alwaysUseFieldBuilders) {
                }
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return TelisProto.spottedRuntimeDescriptor;
            }

            @Override
            public SpottedRuntime getDefaultInstanceForType() {
                return SpottedRuntime.getDefaultInstance();
            }

            public SpottedRuntime build() {
                SpottedRuntime result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * The string object is shared, not copied, which works because String and ByteString
             * are immutable.
             */
            public SpottedRuntime buildPartial() {
                SpottedRuntime result = new SpottedRuntime(this);
                result.startTimestampMilli_ = startTimestampMilli_;
                result.endTimestampMilli_ = endTimestampMilli_;
                result.spottedIndex_ = spottedIndex_;
                result.spottedText_ = spottedText_;
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return (Builder) super.clone();
            }

            public Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return (Builder) super.setField(field, value);
            }

            public Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return (Builder) super.addRepeatedField(field, value);
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof SpottedRuntime) {
                    return mergeSpottedRuntime((SpottedRuntime) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Overwrites only the fields that other has set to non-default values, then merges its
             * unknown fields. An empty spottedText in other leaves this builder's text as it is.
             */
            public Builder mergeSpottedRuntime(SpottedRuntime other) {
                if (other == SpottedRuntime.getDefaultInstance()) return this;
                if (other.getStartTimestampMilli() != 0) {
                    setStartTimestampMilli(other.getStartTimestampMilli());
                }
                if (other.getEndTimestampMilli() != 0) {
                    setEndTimestampMilli(other.getEndTimestampMilli());
                }
                if (other.getSpottedIndex() != 0) {
                    setSpottedIndex(other.getSpottedIndex());
                }
                if (!other.getSpottedText().isEmpty()) {
                    // Takes the stored object directly, whichever of the two forms it is in.
                    spottedText_ = other.spottedText_;
                    onChanged();
                }
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            /**
             * A parse error still merges the partial message before rethrowing.
             */
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                SpottedRuntime parsedMessage = null;
                try {
                    parsedMessage = (SpottedRuntime) SpottedRuntime.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (SpottedRuntime) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeSpottedRuntime(parsedMessage);
                    }
                }
                return this;
            }

            private int startTimestampMilli_;

            /**
             * Any int32; 0 will not be written.
             */
            public Builder setStartTimestampMilli(int value) {

                startTimestampMilli_ = value;
                onChanged();
                return this;
            }

            private int endTimestampMilli_;

            public Builder setEndTimestampMilli(int value) {

                endTimestampMilli_ = value;
                onChanged();
                return this;
            }

            private int spottedIndex_;

            public Builder setSpottedIndex(int value) {

                spottedIndex_ = value;
                onChanged();
                return this;
            }

            private Object spottedText_ = "";

            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return (Builder) super.setUnknownFields(unknownFields);
            }

            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return (Builder) super.mergeUnknownFields(unknownFields);
            }
        }

        /**
         * Shared default instance; toBuilder on it returns an empty builder.
         */
        private static final SpottedRuntime defaultInstance;

        public static SpottedRuntime getDefaultInstance() {
            return defaultInstance;
        }

        static {
            defaultInstance = new SpottedRuntime();
        }

        /**
         * Parses by running the private parsing constructor; SubScore uses it for tag 74.
         */
        private static final Parser<SpottedRuntime>
                PARSER = new AbstractParser<SpottedRuntime>() {
            @Override
            public SpottedRuntime parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new SpottedRuntime(input, extensionRegistry);
            }
        };

        public static Parser<SpottedRuntime> parser() {
            return PARSER;
        }

        @Override
        public Parser<SpottedRuntime> getParserForType() {
            return PARSER;
        }

        @Override
        public SpottedRuntime getDefaultInstanceForType() {
            return defaultInstance;
        }

    }


    /**
     * Two int32 fields, confidence (field 1) and sentenceIndex (field 2). SubScore keeps a
     * repeated list of these under field 10.
     */
    public static final class SpottedScore extends GeneratedMessageV3 implements SpottedScoreOrBuilder {
        private static final long serialVersionUID = 0L;

        private SpottedScore(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        /**
         * Nothing to set: both fields are ints, whose Java default 0 is also the proto3 default.
         */
        private SpottedScore() {
        }

        @Override
        protected Object newInstance(
                GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new SpottedScore();
        }

        @Override
        public final UnknownFieldSet
        getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Handles tags 8 and 16, the two varint fields, and keeps everything else as unknown
         * fields.
         */
        private SpottedScore(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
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
                            if (!parseUnknownField(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 8: {

                            confidence_ = input.readInt32();
                            break;
                        }
                        case 16: {

                            sentenceIndex_ = input.readInt32();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            // The descriptor at index 3 of the file's message types.
            return TelisProto.spottedScoreDescriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return TelisProto.spottedScoreFieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            SpottedScore.class, SpottedScore.Builder.class);
        }

        public static final int CONFIDENCE_FIELD_NUMBER = 1;
        /**
         * Field 1; 0 means unset on the wire.
         */
        private int confidence_;

        public int getConfidence() {
            return confidence_;
        }

        public static final int SENTENCE_INDEX_FIELD_NUMBER = 2;
        /**
         * Field 2; 0 means unset on the wire.
         */
        private int sentenceIndex_;

        public int getSentenceIndex() {
            return sentenceIndex_;
        }

        /**
         * Stays at 1 after the first check, since there is nothing to validate.
         */
        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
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

        /**
         * An all-zero SpottedScore writes only its unknown fields. Inside SubScore it still takes
         * a tag and a zero length byte, because each list element is written.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (confidence_ != 0) {
                output.writeInt32(1, confidence_);
            }
            if (sentenceIndex_ != 0) {
                output.writeInt32(2, sentenceIndex_);
            }
            unknownFields.writeTo(output);
        }

        /**
         * For example, confidence 80 and sentenceIndex 2 give 2 + 2 = 4 bytes, each value fitting
         * in one varint byte after a one-byte tag.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            if (confidence_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(1, confidence_);
            }
            if (sentenceIndex_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(2, sentenceIndex_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        /**
         * Both ints and the unknown fields must match.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof SpottedScore)) {
                return super.equals(obj);
            }
            SpottedScore other = (SpottedScore) obj;

            if (getConfidence()
                    != other.getConfidence()) return false;
            if (getSentenceIndex()
                    != other.getSentenceIndex()) return false;
            if (!unknownFields.equals(other.unknownFields)) return false;
            return true;
        }

        /**
         * Hash of the descriptor, both field numbers and values, and the unknown fields.
         */
        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + CONFIDENCE_FIELD_NUMBER;
            hash = (53 * hash) + getConfidence();
            hash = (37 * hash) + SENTENCE_INDEX_FIELD_NUMBER;
            hash = (53 * hash) + getSentenceIndex();
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        public static SpottedScore parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static SpottedScore parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static SpottedScore parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static SpottedScore parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static SpottedScore parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static SpottedScore parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * Reads the whole stream as one SpottedScore.
         */
        public static SpottedScore parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static SpottedScore parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static SpottedScore parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static SpottedScore parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static SpottedScore parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static SpottedScore parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return defaultInstance.toBuilder();
        }

        public static Builder newBuilder(SpottedScore prototype) {
            return defaultInstance.toBuilder().mergeSpottedScore(prototype);
        }

        @Override
        public Builder toBuilder() {
            return this == defaultInstance
                    ? new Builder() : new Builder().mergeSpottedScore(this);
        }

        @Override
        protected Builder newBuilderForType(
                GeneratedMessageV3.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * Mutable form of SpottedScore with two plain int fields.
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder implements
                SpottedScoreOrBuilder {

            @Override
            protected GeneratedMessageV3.FieldAccessorTable
            internalGetFieldAccessorTable() {
                return TelisProto.spottedScoreFieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                SpottedScore.class, SpottedScore.Builder.class);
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
                if (SpottedScore.alwaysUseFieldBuilders) {
                }
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return TelisProto.spottedScoreDescriptor;
            }

            @Override
            public SpottedScore getDefaultInstanceForType() {
                return SpottedScore.getDefaultInstance();
            }

            public SpottedScore build() {
                SpottedScore result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies both ints and marks the builder clean.
             */
            public SpottedScore buildPartial() {
                SpottedScore result = new SpottedScore(this);
                result.confidence_ = confidence_;
                result.sentenceIndex_ = sentenceIndex_;
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return (Builder) super.clone();
            }

            public Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return (Builder) super.setField(field, value);
            }

            public Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return (Builder) super.addRepeatedField(field, value);
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof SpottedScore) {
                    return mergeSpottedScore((SpottedScore) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * For example, a builder with confidence 50 merged with confidence 0 and sentenceIndex
             * 3 ends at confidence 50 and sentenceIndex 3.
             */
            public Builder mergeSpottedScore(SpottedScore other) {
                if (other == SpottedScore.getDefaultInstance()) return this;
                if (other.getConfidence() != 0) {
                    setConfidence(other.getConfidence());
                }
                if (other.getSentenceIndex() != 0) {
                    setSentenceIndex(other.getSentenceIndex());
                }
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                SpottedScore parsedMessage = null;
                try {
                    parsedMessage = (SpottedScore) SpottedScore.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (SpottedScore) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeSpottedScore(parsedMessage);
                    }
                }
                return this;
            }

            private int confidence_;

            /**
             * Stores the value unchecked; there is no range limit beyond int32.
             */
            public Builder setConfidence(int value) {

                confidence_ = value;
                onChanged();
                return this;
            }

            private int sentenceIndex_;

            public Builder setSentenceIndex(int value) {

                sentenceIndex_ = value;
                onChanged();
                return this;
            }

            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return (Builder) super.setUnknownFields(unknownFields);
            }

            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return (Builder) super.mergeUnknownFields(unknownFields);
            }
        }

        private static final SpottedScore defaultInstance;

        public static SpottedScore getDefaultInstance() {
            return defaultInstance;
        }

        static {
            defaultInstance = new SpottedScore();
        }

        /**
         * The parser SubScore passes to readMessage for each tag-10 element.
         */
        private static final Parser<SpottedScore>
                PARSER = new AbstractParser<SpottedScore>() {
            @Override
            public SpottedScore parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new SpottedScore(input, extensionRegistry);
            }
        };

        public static Parser<SpottedScore> parser() {
            return PARSER;
        }

        @Override
        public Parser<SpottedScore> getParserForType() {
            return PARSER;
        }

        @Override
        public SpottedScore getDefaultInstanceForType() {
            return defaultInstance;
        }

    }


    /**
     * One scored unit inside Score. It holds six int32 scores (fields 1 to 6), decoded text (field
     * 7), optional nested ChooseScore (field 8) and SpottedRuntime (field 9), and repeated
     * SpottedScore (field 10) and WordScore (field 11).
     */
    public static final class SubScore extends GeneratedMessageV3 implements SubScoreOrBuilder {
        private static final long serialVersionUID = 0L;

        private SubScore(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        /**
         * Repeated fields start as the shared immutable empty list. The parser replaces a list
         * with an ArrayList only when its first element arrives.
         */
        private SubScore() {
            decodedText_ = "";
            spottedScore_ = Collections.emptyList();
            wordScore_ = Collections.emptyList();
        }

        @Override
        protected Object newInstance(
                GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new SubScore();
        }

        @Override
        public final UnknownFieldSet
        getUnknownFields() {
            return this.unknownFields;
        }

        private SubScore(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            // Bit 0x1 marks that spottedScore_ has been replaced by a private ArrayList, and bit
            // 0x2 does the same for wordScore_. The finally block wraps only the lists whose bit
            // is set.
            int mutable_bitField0_ = 0;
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
                            if (!parseUnknownField(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tags 8 to 48 in steps of 8 are the six varint scores, fields 1 to 6. Tag
                        // 58 is field 7 (7 << 3 | 2), and 66, 74, 82 and 90 are the
                        // length-delimited fields 8 to 11.
                        case 8: {

                            overall_ = input.readInt32();
                            break;
                        }
                        case 16: {

                            integrity_ = input.readInt32();
                            break;
                        }
                        case 24: {

                            fluency_ = input.readInt32();
                            break;
                        }
                        case 32: {

                            confidence_ = input.readInt32();
                            break;
                        }
                        case 40: {

                            pronunciation_ = input.readInt32();
                            break;
                        }
                        case 48: {

                            optionIndex_ = input.readInt32();
                            break;
                        }
                        case 58: {
                            String s = input.readStringRequireUtf8();
                            decodedText_ = s;
                            break;
                        }
                        case 66: {
                            // If field 8 occurs twice, the second copy is merged into the first
                            // rather than replacing it, as the wire format requires for singular
                            // message fields. For example, a first copy with choose 1 and a second
                            // with only refChoose 2 yield choose 1 and refChoose 2.
                            ChooseScore.Builder subBuilder = null;
                            if (chooseScore_ != null) {
                                subBuilder = chooseScore_.toBuilder();
                            }
                            // readMessage reads a length prefix and parses exactly that many bytes
                            // with ChooseScore's parser, then restores the outer limit.
                            chooseScore_ = input.readMessage(ChooseScore.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeChooseScore(chooseScore_);
                                chooseScore_ = subBuilder.buildPartial();
                            }

                            break;
                        }
                        case 74: {
                            // A second SpottedRuntime in the input is merged into the first in the
                            // same way, so its non-zero fields win.
                            SpottedRuntime.Builder subBuilder = null;
                            if (spottedRuntime_ != null) {
                                subBuilder = spottedRuntime_.toBuilder();
                            }
                            spottedRuntime_ = input.readMessage(SpottedRuntime.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeSpottedRuntime(spottedRuntime_);
                                spottedRuntime_ = subBuilder.buildPartial();
                            }

                            break;
                        }
                        case 82: {
                            // Creates the list at the first element, so messages without spotted
                            // scores keep the shared empty list. Each later element is appended in
                            // stream order.
                            if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                                spottedScore_ = new ArrayList<
                                        SpottedScore>();
                                mutable_bitField0_ |= 0x00000001;
                            }
                            spottedScore_.add(
                                    input.readMessage(SpottedScore.parser(), extensionRegistry));
                            break;
                        }
                        case 90: {
                            // Word scores are appended the same way, in the order their tag-11
                            // records appear.
                            if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                                wordScore_ = new ArrayList<
                                        WordScore>();
                                mutable_bitField0_ |= 0x00000002;
                            }
                            wordScore_.add(
                                    input.readMessage(WordScore.parser(), extensionRegistry));
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // Wraps the lists so callers cannot change a parsed message through
                // getSpottedScoreList. It runs on failure too, so the unfinished message carried
                // by the exception is wrapped as well.
                if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                    spottedScore_ = Collections.unmodifiableList(spottedScore_);
                }
                if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                    wordScore_ = Collections.unmodifiableList(wordScore_);
                }
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            // The descriptor at index 2 of the file's message types.
            return TelisProto.subScoreDescriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return TelisProto.subScoreFieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            SubScore.class, SubScore.Builder.class);
        }

        public static final int OVERALL_FIELD_NUMBER = 1;
        /**
         * Field 1; written only when non-zero.
         */
        private int overall_;

        public int getOverall() {
            return overall_;
        }

        public static final int INTEGRITY_FIELD_NUMBER = 2;
        /**
         * Field 2; written only when non-zero.
         */
        private int integrity_;

        public int getIntegrity() {
            return integrity_;
        }

        public static final int FLUENCY_FIELD_NUMBER = 3;
        /**
         * Field 3; written only when non-zero.
         */
        private int fluency_;

        public int getFluency() {
            return fluency_;
        }

        public static final int CONFIDENCE_FIELD_NUMBER = 4;
        /**
         * Field 4; written only when non-zero.
         */
        private int confidence_;

        public int getConfidence() {
            return confidence_;
        }

        public static final int PRONUNCIATION_FIELD_NUMBER = 5;
        /**
         * Field 5; written only when non-zero.
         */
        private int pronunciation_;

        public int getPronunciation() {
            return pronunciation_;
        }

        public static final int OPTION_INDEX_FIELD_NUMBER = 6;
        /**
         * Field 6; written only when non-zero, so option 0 and no option read back the same.
         */
        private int optionIndex_;

        public int getOptionIndex() {
            return optionIndex_;
        }

        public static final int DECODED_TEXT_FIELD_NUMBER = 7;
        /**
         * String-or-ByteString holder for field 7, with the same lazy conversion as the other
         * string fields.
         */
        private volatile Object decodedText_;

        /**
         * Decodes once and caches; equals and hashCode go through this getter.
         */
        public String getDecodedText() {
            Object ref = decodedText_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                decodedText_ = s;
                return s;
            }
        }

        /**
         * Encodes once and caches; writeTo and getSerializedSize use it to test emptiness.
         */
        public ByteString
        getDecodedTextBytes() {
            Object ref = decodedText_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                decodedText_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int CHOOSE_SCORE_FIELD_NUMBER = 8;
        /**
         * null means absent. The getter substitutes the default instance so callers never receive
         * null, and hasChooseScore tells an absent field apart from one present with all defaults.
         */
        private ChooseScore chooseScore_;

        public boolean hasChooseScore() {
            return chooseScore_ != null;
        }

        public ChooseScore getChooseScore() {
            // Returns the shared default ChooseScore when the field is absent, so checking
            // hasChooseScore is the only way to detect absence.
            return chooseScore_ == null ? ChooseScore.getDefaultInstance() : chooseScore_;
        }

        public ChooseScoreOrBuilder getChooseScoreOrBuilder() {
            // A built message has no nested builder, so this is the message itself.
            return getChooseScore();
        }

        public static final int SPOTTED_RUNTIME_FIELD_NUMBER = 9;
        /**
         * null means absent, just like chooseScore_.
         */
        private SpottedRuntime spottedRuntime_;

        public boolean hasSpottedRuntime() {
            return spottedRuntime_ != null;
        }

        public SpottedRuntime getSpottedRuntime() {
            // Falls back to the default SpottedRuntime when absent.
            return spottedRuntime_ == null ? SpottedRuntime.getDefaultInstance() : spottedRuntime_;
        }

        public SpottedRuntimeOrBuilder getSpottedRuntimeOrBuilder() {
            return getSpottedRuntime();
        }

        public static final int SPOTTED_SCORE_FIELD_NUMBER = 10;
        /**
         * Either the shared empty list or a list the parser or builder wrapped as unmodifiable.
         * The getters return it directly, without copying.
         */
        private List<SpottedScore> spottedScore_;

        public List<SpottedScore> getSpottedScoreList() {
            // Hands out the internal list itself; writes through it are refused by the
            // unmodifiable wrapper.
            return spottedScore_;
        }

        public List<? extends SpottedScoreOrBuilder>
        getSpottedScoreOrBuilderList() {
            return spottedScore_;
        }

        public int getSpottedScoreCount() {
            // 0 when the field was absent in the input.
            return spottedScore_.size();
        }

        public SpottedScore getSpottedScore(int index) {
            // Throws IndexOutOfBoundsException outside 0 to getSpottedScoreCount() - 1.
            return spottedScore_.get(index);
        }

        public SpottedScoreOrBuilder getSpottedScoreOrBuilder(
                int index) {
            return spottedScore_.get(index);
        }

        public static final int WORD_SCORE_FIELD_NUMBER = 11;
        /**
         * Field 11 list, held the same way as spottedScore_.
         */
        private List<WordScore> wordScore_;

        public List<WordScore> getWordScoreList() {
            return wordScore_;
        }

        public List<? extends WordScoreOrBuilder>
        getWordScoreOrBuilderList() {
            return wordScore_;
        }

        public int getWordScoreCount() {
            return wordScore_.size();
        }

        public WordScore getWordScore(int index) {
            // For example, with three word scores, index 2 is the last one read from the input.
            return wordScore_.get(index);
        }

        public WordScoreOrBuilder getWordScoreOrBuilder(
                int index) {
            return wordScore_.get(index);
        }

        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            // Only ever set to 1, because none of the nested types has required fields.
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

        /**
         * Nested messages are written whenever present, even if they hold only defaults, so
         * hasChooseScore survives a round trip. Each list element becomes its own tag-10 or tag-11
         * record, in list order.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (overall_ != 0) {
                output.writeInt32(1, overall_);
            }
            if (integrity_ != 0) {
                output.writeInt32(2, integrity_);
            }
            if (fluency_ != 0) {
                output.writeInt32(3, fluency_);
            }
            if (confidence_ != 0) {
                output.writeInt32(4, confidence_);
            }
            if (pronunciation_ != 0) {
                output.writeInt32(5, pronunciation_);
            }
            if (optionIndex_ != 0) {
                output.writeInt32(6, optionIndex_);
            }
            if (!getDecodedTextBytes().isEmpty()) {
                writeString(output, 7, decodedText_);
            }
            // Tests the field rather than the getter, because getChooseScore never returns null.
            if (chooseScore_ != null) {
                output.writeMessage(8, getChooseScore());
            }
            if (spottedRuntime_ != null) {
                output.writeMessage(9, getSpottedRuntime());
            }
            for (int i = 0; i < spottedScore_.size(); i++) {
                output.writeMessage(10, spottedScore_.get(i));
            }
            for (int i = 0; i < wordScore_.size(); i++) {
                output.writeMessage(11, wordScore_.get(i));
            }
            unknownFields.writeTo(output);
        }

        /**
         * computeMessageSize asks each nested message for its own cached size. writeTo later
         * reuses those cached sizes when it writes each length prefix, so sizes are not computed
         * twice.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            if (overall_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(1, overall_);
            }
            if (integrity_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(2, integrity_);
            }
            if (fluency_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(3, fluency_);
            }
            if (confidence_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(4, confidence_);
            }
            if (pronunciation_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(5, pronunciation_);
            }
            if (optionIndex_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(6, optionIndex_);
            }
            if (!getDecodedTextBytes().isEmpty()) {
                size += computeStringSize(7, decodedText_);
            }
            // An absent message adds nothing, while a present all-default one adds two bytes: its
            // tag and a zero length.
            if (chooseScore_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(8, getChooseScore());
            }
            if (spottedRuntime_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(9, getSpottedRuntime());
            }
            for (int i = 0; i < spottedScore_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(10, spottedScore_.get(i));
            }
            for (int i = 0; i < wordScore_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(11, wordScore_.get(i));
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        /**
         * Presence matters: a SubScore with an all-default ChooseScore set is not equal to one
         * without it. Lists compare element by element, in order.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof SubScore)) {
                return super.equals(obj);
            }
            SubScore other = (SubScore) obj;

            if (getOverall()
                    != other.getOverall()) return false;
            if (getIntegrity()
                    != other.getIntegrity()) return false;
            if (getFluency()
                    != other.getFluency()) return false;
            if (getConfidence()
                    != other.getConfidence()) return false;
            if (getPronunciation()
                    != other.getPronunciation()) return false;
            if (getOptionIndex()
                    != other.getOptionIndex()) return false;
            if (!getDecodedText()
                    .equals(other.getDecodedText())) return false;
            if (hasChooseScore() != other.hasChooseScore()) return false;
            if (hasChooseScore()) {
                if (!getChooseScore()
                        .equals(other.getChooseScore())) return false;
            }
            if (hasSpottedRuntime() != other.hasSpottedRuntime()) return false;
            if (hasSpottedRuntime()) {
                if (!getSpottedRuntime()
                        .equals(other.getSpottedRuntime())) return false;
            }
            if (!getSpottedScoreList()
                    .equals(other.getSpottedScoreList())) return false;
            if (!getWordScoreList()
                    .equals(other.getWordScoreList())) return false;
            if (!unknownFields.equals(other.unknownFields)) return false;
            return true;
        }

        /**
         * Optional and repeated fields add to the hash only when present or non-empty. This
         * matches equals, where two empty lists are equal.
         */
        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + OVERALL_FIELD_NUMBER;
            hash = (53 * hash) + getOverall();
            hash = (37 * hash) + INTEGRITY_FIELD_NUMBER;
            hash = (53 * hash) + getIntegrity();
            hash = (37 * hash) + FLUENCY_FIELD_NUMBER;
            hash = (53 * hash) + getFluency();
            hash = (37 * hash) + CONFIDENCE_FIELD_NUMBER;
            hash = (53 * hash) + getConfidence();
            hash = (37 * hash) + PRONUNCIATION_FIELD_NUMBER;
            hash = (53 * hash) + getPronunciation();
            hash = (37 * hash) + OPTION_INDEX_FIELD_NUMBER;
            hash = (53 * hash) + getOptionIndex();
            hash = (37 * hash) + DECODED_TEXT_FIELD_NUMBER;
            hash = (53 * hash) + getDecodedText().hashCode();
            if (hasChooseScore()) {
                hash = (37 * hash) + CHOOSE_SCORE_FIELD_NUMBER;
                hash = (53 * hash) + getChooseScore().hashCode();
            }
            if (hasSpottedRuntime()) {
                hash = (37 * hash) + SPOTTED_RUNTIME_FIELD_NUMBER;
                hash = (53 * hash) + getSpottedRuntime().hashCode();
            }
            if (getSpottedScoreCount() > 0) {
                hash = (37 * hash) + SPOTTED_SCORE_FIELD_NUMBER;
                hash = (53 * hash) + getSpottedScoreList().hashCode();
            }
            if (getWordScoreCount() > 0) {
                hash = (37 * hash) + WORD_SCORE_FIELD_NUMBER;
                hash = (53 * hash) + getWordScoreList().hashCode();
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * Parses a standalone SubScore, including all its nested and repeated messages.
         */
        public static SubScore parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static SubScore parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static SubScore parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static SubScore parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static SubScore parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static SubScore parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static SubScore parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static SubScore parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reads one length-prefixed SubScore from a stream that may hold more.
         */
        public static SubScore parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static SubScore parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static SubScore parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static SubScore parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return defaultInstance.toBuilder();
        }

        public static Builder newBuilder(SubScore prototype) {
            // The builder starts with the prototype's lists adopted as they are, without copying.
            return defaultInstance.toBuilder().mergeSubScore(prototype);
        }

        @Override
        public Builder toBuilder() {
            return this == defaultInstance
                    ? new Builder() : new Builder().mergeSubScore(this);
        }

        @Override
        protected Builder newBuilderForType(
                GeneratedMessageV3.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * Each repeated field lives in one of two places: a plain list (spottedScore_,
         * wordScore_), or, once a field builder is requested, a RepeatedFieldBuilderV3 that takes
         * over the list and sets the plain field to null. That is why every method checks the
         * builder field first.
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder implements
                SubScoreOrBuilder {

            @Override
            protected GeneratedMessageV3.FieldAccessorTable
            internalGetFieldAccessorTable() {
                return TelisProto.subScoreFieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                SubScore.class, SubScore.Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            /**
             * When the runtime asks for eager field builders, both repeated fields move into
             * RepeatedFieldBuilderV3 immediately.
             */
            private void maybeForceBuilderInitialization() {
                if (SubScore.alwaysUseFieldBuilders) {
                    getSpottedScoreFieldBuilder();
                    getWordScoreFieldBuilder();
                }
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return TelisProto.subScoreDescriptor;
            }

            @Override
            public SubScore getDefaultInstanceForType() {
                return SubScore.getDefaultInstance();
            }

            public SubScore build() {
                SubScore result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Scalars and the text copy straight across, and nested messages are built from their
             * field builders when those exist. A list this builder owns (bit set) is wrapped
             * unmodifiable and the bit cleared, so message and builder share it, and any later
             * change on the builder copies it first.
             */
            public SubScore buildPartial() {
                SubScore result = new SubScore(this);
                int from_bitField0_ = bitField0_;
                result.overall_ = overall_;
                result.integrity_ = integrity_;
                result.fluency_ = fluency_;
                result.confidence_ = confidence_;
                result.pronunciation_ = pronunciation_;
                result.optionIndex_ = optionIndex_;
                result.decodedText_ = decodedText_;
                if (chooseScoreBuilder_ == null) {
                    result.chooseScore_ = chooseScore_;
                } else {
                    result.chooseScore_ = chooseScoreBuilder_.build();
                }
                if (spottedRuntimeBuilder_ == null) {
                    result.spottedRuntime_ = spottedRuntime_;
                } else {
                    result.spottedRuntime_ = spottedRuntimeBuilder_.build();
                }
                if (spottedScoreBuilder_ == null) {
                    // For example, after mergeSubScore appended into a non-empty list, the bit is
                    // set. Building wraps the ArrayList and clears the bit, so the next append
                    // copies the elements into a fresh ArrayList instead of altering the built
                    // message.
                    if (((bitField0_ & 0x00000001) == 0x00000001)) {
                        spottedScore_ = Collections.unmodifiableList(spottedScore_);
                        bitField0_ = (bitField0_ & ~0x00000001);
                    }
                    result.spottedScore_ = spottedScore_;
                } else {
                    result.spottedScore_ = spottedScoreBuilder_.build();
                }
                if (wordScoreBuilder_ == null) {
                    if (((bitField0_ & 0x00000002) == 0x00000002)) {
                        wordScore_ = Collections.unmodifiableList(wordScore_);
                        bitField0_ = (bitField0_ & ~0x00000002);
                    }
                    result.wordScore_ = wordScore_;
                } else {
                    result.wordScore_ = wordScoreBuilder_.build();
                }
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return (Builder) super.clone();
            }

            public Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return (Builder) super.setField(field, value);
            }

            public Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return (Builder) super.addRepeatedField(field, value);
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof SubScore) {
                    return mergeSubScore((SubScore) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Scalars and text follow the non-default rule, present nested messages merge field by
             * field, and repeated fields are appended after existing elements. For example, a
             * builder holding two WordScores merged with a SubScore holding three ends with five,
             * the original two first.
             */
            public Builder mergeSubScore(SubScore other) {
                if (other == SubScore.getDefaultInstance()) return this;
                if (other.getOverall() != 0) {
                    setOverall(other.getOverall());
                }
                if (other.getIntegrity() != 0) {
                    setIntegrity(other.getIntegrity());
                }
                if (other.getFluency() != 0) {
                    setFluency(other.getFluency());
                }
                if (other.getConfidence() != 0) {
                    setConfidence(other.getConfidence());
                }
                if (other.getPronunciation() != 0) {
                    setPronunciation(other.getPronunciation());
                }
                if (other.getOptionIndex() != 0) {
                    setOptionIndex(other.getOptionIndex());
                }
                if (!other.getDecodedText().isEmpty()) {
                    decodedText_ = other.decodedText_;
                    onChanged();
                }
                // Merges into any existing ChooseScore rather than replacing it.
                if (other.hasChooseScore()) {
                    mergeChooseScore(other.getChooseScore());
                }
                if (other.hasSpottedRuntime()) {
                    mergeSpottedRuntime(other.getSpottedRuntime());
                }
                if (spottedScoreBuilder_ == null) {
                    // If this builder's list is empty, other's unmodifiable list is adopted
                    // without copying and the ownership bit cleared. A later change then copies it
                    // instead of writing into other's list.
                    if (!other.spottedScore_.isEmpty()) {
                        if (spottedScore_.isEmpty()) {
                            spottedScore_ = other.spottedScore_;
                            bitField0_ = (bitField0_ & ~0x00000001);
                        } else {
                            // Makes a private ArrayList first, unless this builder already owns
                            // one.
                            ensureSpottedScoreIsMutable();
                            spottedScore_.addAll(other.spottedScore_);
                        }
                        onChanged();
                    }
                } else {
                    if (!other.spottedScore_.isEmpty()) {
                        // An empty field builder is disposed and replaced by other's list
                        // directly. A new field builder is created only if the runtime wants eager
                        // ones; otherwise the messages are appended to the existing field builder.
                        if (spottedScoreBuilder_.isEmpty()) {
                            spottedScoreBuilder_.dispose();
                            spottedScoreBuilder_ = null;
                            spottedScore_ = other.spottedScore_;
                            bitField0_ = (bitField0_ & ~0x00000001);
                            spottedScoreBuilder_ =
                                    SubScore.alwaysUseFieldBuilders ?
                                            getSpottedScoreFieldBuilder() : null;
                        } else {
                            spottedScoreBuilder_.addAllMessages(other.spottedScore_);
                        }
                    }
                }
                if (wordScoreBuilder_ == null) {
                    // Word scores use the same adopt-or-append rules as spotted scores, tracked
                    // with bit 0x2.
                    if (!other.wordScore_.isEmpty()) {
                        if (wordScore_.isEmpty()) {
                            wordScore_ = other.wordScore_;
                            bitField0_ = (bitField0_ & ~0x00000002);
                        } else {
                            ensureWordScoreIsMutable();
                            wordScore_.addAll(other.wordScore_);
                        }
                        onChanged();
                    }
                } else {
                    if (!other.wordScore_.isEmpty()) {
                        if (wordScoreBuilder_.isEmpty()) {
                            wordScoreBuilder_.dispose();
                            wordScoreBuilder_ = null;
                            wordScore_ = other.wordScore_;
                            bitField0_ = (bitField0_ & ~0x00000002);
                            wordScoreBuilder_ =
                                    SubScore.alwaysUseFieldBuilders ?
                                            getWordScoreFieldBuilder() : null;
                        } else {
                            wordScoreBuilder_.addAllMessages(other.wordScore_);
                        }
                    }
                }
                // Unknown fields are combined, not replaced.
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            /**
             * A failed parse still merges everything read so far, nested lists included, before
             * rethrowing.
             */
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                SubScore parsedMessage = null;
                try {
                    parsedMessage = (SubScore) SubScore.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (SubScore) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeSubScore(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Ownership bits: 0x1 means spottedScore_ is a private ArrayList this builder may
             * change in place, and 0x2 means the same for wordScore_. A clear bit means the list
             * may be shared and must be copied before it is changed.
             */
            private int bitField0_;

            private int overall_;

            /**
             * Stores the value and notifies any parent builder.
             */
            public Builder setOverall(int value) {

                overall_ = value;
                onChanged();
                return this;
            }

            private int integrity_;

            public Builder setIntegrity(int value) {

                integrity_ = value;
                onChanged();
                return this;
            }

            private int fluency_;

            public Builder setFluency(int value) {

                fluency_ = value;
                onChanged();
                return this;
            }

            private int confidence_;

            public Builder setConfidence(int value) {

                confidence_ = value;
                onChanged();
                return this;
            }

            private int pronunciation_;

            public Builder setPronunciation(int value) {

                pronunciation_ = value;
                onChanged();
                return this;
            }

            private int optionIndex_;

            /**
             * Zero is accepted but is dropped on serialization.
             */
            public Builder setOptionIndex(int value) {

                optionIndex_ = value;
                onChanged();
                return this;
            }

            /**
             * String or ByteString, copied by reference into the built message.
             */
            private Object decodedText_ = "";

            /**
             * null means unset. chooseScoreBuilder_ takes precedence when it is non-null.
             */
            private ChooseScore chooseScore_;
            private SingleFieldBuilderV3<
                    ChooseScore, ChooseScore.Builder, ChooseScoreOrBuilder> chooseScoreBuilder_;

            /**
             * With nothing set, the given message is adopted as it is. Otherwise a new ChooseScore
             * is built from the current one merged with value; for example, current choose 2
             * merged with value choose 0 and refChoose 5 gives choose 2 and refChoose 5. A field
             * builder, if present, does the merge instead.
             */
            public Builder mergeChooseScore(ChooseScore value) {
                if (chooseScoreBuilder_ == null) {
                    if (chooseScore_ != null) {
                        chooseScore_ =
                                ChooseScore.newBuilder(chooseScore_).mergeChooseScore(value).buildPartial();
                    } else {
                        chooseScore_ = value;
                    }
                    onChanged();
                } else {
                    chooseScoreBuilder_.mergeFrom(value);
                }

                return this;
            }

            private SpottedRuntime spottedRuntime_;
            private SingleFieldBuilderV3<
                    SpottedRuntime, SpottedRuntime.Builder, SpottedRuntimeOrBuilder> spottedRuntimeBuilder_;

            /**
             * Same merge-or-adopt rule as mergeChooseScore, applied to SpottedRuntime, so only the
             * incoming non-zero fields and non-empty text replace current values.
             */
            public Builder mergeSpottedRuntime(SpottedRuntime value) {
                if (spottedRuntimeBuilder_ == null) {
                    if (spottedRuntime_ != null) {
                        spottedRuntime_ =
                                SpottedRuntime.newBuilder(spottedRuntime_).mergeSpottedRuntime(value).buildPartial();
                    } else {
                        spottedRuntime_ = value;
                    }
                    onChanged();
                } else {
                    spottedRuntimeBuilder_.mergeFrom(value);
                }

                return this;
            }

            /**
             * Starts as the shared empty list. It is replaced by a private ArrayList on the first
             * change, or set to null once the field builder takes over.
             */
            private List<SpottedScore> spottedScore_ =
                    Collections.emptyList();

            /**
             * Copies the current, possibly shared, list into a new ArrayList once and sets the
             * bit. Later calls do nothing until buildPartial clears the bit again.
             */
            private void ensureSpottedScoreIsMutable() {
                if (!((bitField0_ & 0x00000001) == 0x00000001)) {
                    spottedScore_ = new ArrayList<SpottedScore>(spottedScore_);
                    bitField0_ |= 0x00000001;
                }
            }

            private RepeatedFieldBuilderV3<
                    SpottedScore, SpottedScore.Builder, SpottedScoreOrBuilder> spottedScoreBuilder_;

            /**
             * Hands the current list and its ownership bit to a new RepeatedFieldBuilderV3, which
             * copies the list before changing it if it is not owned. spottedScore_ is then set to
             * null, so the list is reached only through the field builder from then on; isClean
             * tells it whether the parent already knows of changes.
             */
            private RepeatedFieldBuilderV3<
                    SpottedScore, SpottedScore.Builder, SpottedScoreOrBuilder>
            getSpottedScoreFieldBuilder() {
                if (spottedScoreBuilder_ == null) {
                    spottedScoreBuilder_ =
                            new RepeatedFieldBuilderV3<
                                    SpottedScore, SpottedScore.Builder, SpottedScoreOrBuilder>(
                                    spottedScore_,
                                    ((bitField0_ & 0x00000001) == 0x00000001),
                                    getParentForChildren(),
                                    isClean());
                    spottedScore_ = null;
                }
                return spottedScoreBuilder_;
            }

            private List<WordScore> wordScore_ =
                    Collections.emptyList();

            /**
             * Same copy-once rule for word scores, using bit 0x2.
             */
            private void ensureWordScoreIsMutable() {
                if (!((bitField0_ & 0x00000002) == 0x00000002)) {
                    wordScore_ = new ArrayList<WordScore>(wordScore_);
                    bitField0_ |= 0x00000002;
                }
            }

            private RepeatedFieldBuilderV3<
                    WordScore, WordScore.Builder, WordScoreOrBuilder> wordScoreBuilder_;

            /**
             * Moves wordScore_ into a field builder and sets the plain list to null, mirroring
             * getSpottedScoreFieldBuilder.
             */
            private RepeatedFieldBuilderV3<
                    WordScore, WordScore.Builder, WordScoreOrBuilder>
            getWordScoreFieldBuilder() {
                if (wordScoreBuilder_ == null) {
                    wordScoreBuilder_ =
                            new RepeatedFieldBuilderV3<
                                    WordScore, WordScore.Builder, WordScoreOrBuilder>(
                                    wordScore_,
                                    ((bitField0_ & 0x00000002) == 0x00000002),
                                    getParentForChildren(),
                                    isClean());
                    wordScore_ = null;
                }
                return wordScoreBuilder_;
            }

            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return (Builder) super.setUnknownFields(unknownFields);
            }

            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return (Builder) super.mergeUnknownFields(unknownFields);
            }
        }

        /**
         * Empty SubScore shared by all callers and returned by SubScore.getDefaultInstance.
         */
        private static final SubScore defaultInstance;

        public static SubScore getDefaultInstance() {
            return defaultInstance;
        }

        static {
            defaultInstance = new SubScore();
        }

        /**
         * Score's parsing constructor reads every tag-6 element through this parser.
         */
        private static final Parser<SubScore>
                PARSER = new AbstractParser<SubScore>() {
            @Override
            public SubScore parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new SubScore(input, extensionRegistry);
            }
        };

        public static Parser<SubScore> parser() {
            return PARSER;
        }

        @Override
        public Parser<SubScore> getParserForType() {
            return PARSER;
        }

        @Override
        public SubScore getDefaultInstanceForType() {
            return defaultInstance;
        }

    }


    /**
     * Top-level scoring result with a version string (field 1), a QuestionType enum (field 2), an
     * out-of-set-words string (field 5), a repeated SubScore list (field 6) and a status enum
     * (field 7) whose constants come from CommonProto. No case here handles field numbers 3 or 4,
     * so such data goes into the unknown fields.
     */
    public static final class Score extends GeneratedMessageV3 implements ScoreOrBuilder {
        private static final long serialVersionUID = 0L;

        private Score(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        /**
         * Strings start empty, the list starts as the shared empty list, and both enums start at
         * raw number 0.
         */
        private Score() {
            version_ = "";
            questionType_ = 0;
            outOfSetWords_ = "";
            subScore_ = Collections.emptyList();
            status_ = 0;
        }

        @Override
        protected Object newInstance(
                GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new Score();
        }

        @Override
        public final UnknownFieldSet
        getUnknownFields() {
            return this.unknownFields;
        }

        private Score(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            // Bit 0x1 tracks whether subScore_ has become a private ArrayList during this parse.
            int mutable_bitField0_ = 0;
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
                            if (!parseUnknownField(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 10 is field 1 as a length-delimited string, 16 is field 2 as a
                        // varint, 42 is field 5 (5 << 3 | 2), 50 is field 6, and 56 is field 7 as
                        // a varint.
                        case 10: {
                            String s = input.readStringRequireUtf8();
                            version_ = s;
                            break;
                        }
                        case 16: {
                            int rawValue = input.readEnum();
                            questionType_ = rawValue;
                            break;
                        }
                        case 42: {
                            String s = input.readStringRequireUtf8();
                            outOfSetWords_ = s;
                            break;
                        }
                        case 50: {
                            // The list is created at the first SubScore and then appended to, in
                            // stream order.
                            if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                                subScore_ = new ArrayList<SubScore>();
                                mutable_bitField0_ |= 0x00000001;
                            }
                            subScore_.add(
                                    input.readMessage(SubScore.parser(), extensionRegistry));
                            break;
                        }
                        case 56: {
                            // The status is kept as a raw number, even when it has no constant in
                            // CommonProto.ScoreStatus.Code.
                            int rawValue = input.readEnum();
                            status_ = rawValue;
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // Wraps the list whether or not parsing failed, so the partial message is never
                // left with a changeable list.
                if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                    subScore_ = Collections.unmodifiableList(subScore_);
                }
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            // The descriptor at index 1 of the file's message types.
            return TelisProto.scoreDescriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return TelisProto.scoreFieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            Score.class, Score.Builder.class);
        }

        /**
         * The wire numbers are sparse (0, 3 to 5, 8 to 16, 101 to 103), so a constant's number and
         * its ordinal differ. For example, PART1 is number 101 but ordinal 13, and descriptor
         * lookups use the ordinal.
         */
        public enum QuestionType
                implements ProtocolMessageEnum {
            /**
             * Enum value INVALID = 0;
             */
            INVALID(0),
            /**
             * Enum value SENTENCE_WORD_HUNT = 3;
             */
            SENTENCE_WORD_HUNT(3),
            /**
             * Enum value CLASSIFICATION = 4;
             */
            CLASSIFICATION(4),
            /**
             * Enum value PARAGRAPH_COMPLETION = 5;
             */
            PARAGRAPH_COMPLETION(5),
            /**
             * Enum value SENTENCE_COMPLETION = 8;
             */
            SENTENCE_COMPLETION(8),
            /**
             * Enum value SENTENCE_REPHRASE = 9;
             */
            SENTENCE_REPHRASE(9),
            /**
             * Enum value CHOOSE_AND_READ = 10;
             */
            CHOOSE_AND_READ(10),
            /**
             * Enum value SEQUENCE_AND_READ = 11;
             */
            SEQUENCE_AND_READ(11),
            /**
             * Enum value WORD_HUNT_WITH_HINT = 12;
             */
            WORD_HUNT_WITH_HINT(12),
            /**
             * Enum value SAY_THE_WORD = 13;
             */
            SAY_THE_WORD(13),
            /**
             * Enum value TRANSLATION = 14;
             */
            TRANSLATION(14),
            /**
             * Enum value ERROR_CORRECTION = 15;
             */
            ERROR_CORRECTION(15),
            /**
             * Enum value PARAPHRASE = 16;
             */
            PARAPHRASE(16),
            /**
             * Enum value PART1 = 101;
             */
            PART1(101),
            /**
             * Enum value PART2 = 102;
             */
            PART2(102),
            /**
             * Enum value PART3 = 103;
             */
            PART3(103),
            /**
             * Ordinal 16, beyond the sixteen real values, so it has no descriptor entry and must
             * stay last.
             */
            UNRECOGNIZED(-1),
            ;

            /**
             * Enum value INVALID = 0;
             */
            public static final int INVALID_VALUE = 0;
            /**
             * Enum value SENTENCE_WORD_HUNT = 3;
             */
            public static final int SENTENCE_WORD_HUNT_VALUE = 3;
            /**
             * Enum value CLASSIFICATION = 4;
             */
            public static final int CLASSIFICATION_VALUE = 4;
            /**
             * Enum value PARAGRAPH_COMPLETION = 5;
             */
            public static final int PARAGRAPH_COMPLETION_VALUE = 5;
            /**
             * Enum value SENTENCE_COMPLETION = 8;
             */
            public static final int SENTENCE_COMPLETION_VALUE = 8;
            /**
             * Enum value SENTENCE_REPHRASE = 9;
             */
            public static final int SENTENCE_REPHRASE_VALUE = 9;
            /**
             * Enum value CHOOSE_AND_READ = 10;
             */
            public static final int CHOOSE_AND_READ_VALUE = 10;
            /**
             * Enum value SEQUENCE_AND_READ = 11;
             */
            public static final int SEQUENCE_AND_READ_VALUE = 11;
            /**
             * Enum value WORD_HUNT_WITH_HINT = 12;
             */
            public static final int WORD_HUNT_WITH_HINT_VALUE = 12;
            /**
             * Enum value SAY_THE_WORD = 13;
             */
            public static final int SAY_THE_WORD_VALUE = 13;
            /**
             * Enum value TRANSLATION = 14;
             */
            public static final int TRANSLATION_VALUE = 14;
            /**
             * Enum value ERROR_CORRECTION = 15;
             */
            public static final int ERROR_CORRECTION_VALUE = 15;
            /**
             * Enum value PARAPHRASE = 16;
             */
            public static final int PARAPHRASE_VALUE = 16;
            /**
             * Enum value PART1 = 101;
             */
            public static final int PART1_VALUE = 101;
            /**
             * Enum value PART2 = 102;
             */
            public static final int PART2_VALUE = 102;
            /**
             * Enum value PART3 = 103;
             */
            public static final int PART3_VALUE = 103;


            @Override
            public final int getNumber() {
                // UNRECOGNIZED has no number; Score.getQuestionTypeValue still has the raw one.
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
            public static QuestionType valueOf(int value) {
                return forNumber(value);
            }

            /**
             * Numbers in the gaps, for example 1, 2, 6, 7 or 100, return null, as does anything
             * above 103.
             */
            public static QuestionType forNumber(int value) {
                switch (value) {
                    case 0:
                        return INVALID;
                    case 3:
                        return SENTENCE_WORD_HUNT;
                    case 4:
                        return CLASSIFICATION;
                    case 5:
                        return PARAGRAPH_COMPLETION;
                    case 8:
                        return SENTENCE_COMPLETION;
                    case 9:
                        return SENTENCE_REPHRASE;
                    case 10:
                        return CHOOSE_AND_READ;
                    case 11:
                        return SEQUENCE_AND_READ;
                    case 12:
                        return WORD_HUNT_WITH_HINT;
                    case 13:
                        return SAY_THE_WORD;
                    case 14:
                        return TRANSLATION;
                    case 15:
                        return ERROR_CORRECTION;
                    case 16:
                        return PARAPHRASE;
                    case 101:
                        return PART1;
                    case 102:
                        return PART2;
                    case 103:
                        return PART3;
                    default:
                        return null;
                }
            }

            public static Internal.EnumLiteMap<QuestionType>
            internalGetValueMap() {
                return valueMap;
            }

            /**
             * Lookup by number for the runtime, returning null on misses like forNumber.
             */
            private static final Internal.EnumLiteMap<
                    QuestionType> valueMap =
                    new Internal.EnumLiteMap() {

                        public QuestionType findValueByNumber(int number) {
                            return QuestionType.forNumber(number);
                        }
                    };

            public final Descriptors.EnumValueDescriptor
            getValueDescriptor() {
                // For example, PART3 has ordinal 15 and reads getValues().get(15). UNRECOGNIZED is
                // refused, as it would index past the end.
                if (this == UNRECOGNIZED) {
                    throw new IllegalStateException(
                            "Can't get the descriptor of an unrecognized enum value.");
                }
                return (Descriptors.EnumValueDescriptor) getDescriptor().getValues().get(ordinal());
            }

            public final Descriptors.EnumDescriptor
            getDescriptorForType() {
                return getDescriptor();
            }

            public static final Descriptors.EnumDescriptor getDescriptor() {
                // The first enum declared inside Score's message descriptor.
                return (Descriptors.EnumDescriptor) Score.getDescriptor().getEnumTypes().get(0);
            }

            private static final QuestionType[] VALUES = values();

            /**
             * The descriptor's index is an ordinal, not a wire number; for example, index 13 gives
             * PART1.
             */
            public static QuestionType valueOf(Descriptors.EnumValueDescriptor d) {
                if (d.getType() != getDescriptor()) {
                    throw new IllegalArgumentException(
                            "EnumValueDescriptor is not for this type.");
                }
                if (d.getIndex() == -1) {
                    return UNRECOGNIZED;
                }
                return VALUES[d.getIndex()];
            }

            private final int value;

            private QuestionType(int value) {
                this.value = value;
            }
        }

        public static final int VERSION_FIELD_NUMBER = 1;
        /**
         * String-or-ByteString holder for field 1, converted lazily by the two getters.
         */
        private volatile Object version_;

        /**
         * Decodes and caches the string on first call.
         */
        public String getVersion() {
            Object ref = version_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                version_ = s;
                return s;
            }
        }

        /**
         * Encodes and caches the bytes; used by writeTo and getSerializedSize.
         */
        public ByteString
        getVersionBytes() {
            Object ref = version_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                version_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int QUESTION_TYPE_FIELD_NUMBER = 2;
        /**
         * Raw number of field 2, kept as an int so that unknown values survive a round trip.
         */
        private int questionType_;

        public int getQuestionTypeValue() {
            return questionType_;
        }

        public QuestionType getQuestionType() {
            // A number in one of the gaps, for example 7, reads as UNRECOGNIZED.
            QuestionType result = QuestionType.valueOf(questionType_);
            return result == null ? QuestionType.UNRECOGNIZED : result;
        }

        public static final int OUT_OF_SET_WORDS_FIELD_NUMBER = 5;
        /**
         * String-or-ByteString holder for field 5.
         */
        private volatile Object outOfSetWords_;

        /**
         * Returns the decoded text, caching it for later calls.
         */
        public String getOutOfSetWords() {
            Object ref = outOfSetWords_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                outOfSetWords_ = s;
                return s;
            }
        }

        /**
         * Returns the UTF-8 bytes, caching them for serialization.
         */
        public ByteString
        getOutOfSetWordsBytes() {
            Object ref = outOfSetWords_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                outOfSetWords_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int SUB_SCORE_FIELD_NUMBER = 6;
        /**
         * The shared empty list or an unmodifiable list of SubScore.
         */
        private List<SubScore> subScore_;

        public List<SubScore> getSubScoreList() {
            // The internal list itself, not a copy; it cannot be changed through this reference.
            return subScore_;
        }

        public List<? extends SubScoreOrBuilder>
        getSubScoreOrBuilderList() {
            return subScore_;
        }

        public int getSubScoreCount() {
            return subScore_.size();
        }

        /**
         * Throws IndexOutOfBoundsException outside 0 to getSubScoreCount() - 1.
         */
        public SubScore getSubScore(int index) {
            return subScore_.get(index);
        }

        public SubScoreOrBuilder getSubScoreOrBuilder(
                int index) {
            return subScore_.get(index);
        }

        public static final int STATUS_FIELD_NUMBER = 7;
        /**
         * Raw number of a CommonProto.ScoreStatus.Code, 0 when absent from the input.
         */
        private int status_;

        public int getStatusValue() {
            return status_;
        }

        public CommonProto.ScoreStatus.Code getStatus() {
            // Uses that enum's valueOf(int), with UNRECOGNIZED as the fallback when it returns
            // null.
            CommonProto.ScoreStatus.Code result = CommonProto.ScoreStatus.Code.valueOf(status_);
            return result == null ? CommonProto.ScoreStatus.Code.UNRECOGNIZED : result;
        }

        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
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

        /**
         * Fields go out in ascending number order: 1, 2, 5, 6, then 7. A default string or enum is
         * skipped, and every SubScore is written.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (!getVersionBytes().isEmpty()) {
                writeString(output, 1, version_);
            }
            // Compared with INVALID's number, 0, so question type 0 is never written.
            if (questionType_ != QuestionType.INVALID.getNumber()) {
                output.writeEnum(2, questionType_);
            }
            if (!getOutOfSetWordsBytes().isEmpty()) {
                writeString(output, 5, outOfSetWords_);
            }
            // One tag-6 record per SubScore, in list order; the reader appends them back in the
            // same order.
            for (int i = 0; i < subScore_.size(); i++) {
                output.writeMessage(6, subScore_.get(i));
            }
            // Status is compared with the number of CommonProto.ScoreStatus.Code.SUCCESS, so it is
            // written whenever it differs from that constant's number.
            if (status_ != CommonProto.ScoreStatus.Code.SUCCESS.getNumber()) {
                output.writeEnum(7, status_);
            }
            unknownFields.writeTo(output);
        }

        /**
         * Counts the same fields, under the same skip rules, as writeTo, and caches the result.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            if (!getVersionBytes().isEmpty()) {
                size += computeStringSize(1, version_);
            }
            if (questionType_ != QuestionType.INVALID.getNumber()) {
                size += CodedOutputStream
                        .computeEnumSize(2, questionType_);
            }
            if (!getOutOfSetWordsBytes().isEmpty()) {
                size += computeStringSize(5, outOfSetWords_);
            }
            // Each SubScore's own size is cached inside it, so writeTo does not recompute it.
            for (int i = 0; i < subScore_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(6, subScore_.get(i));
            }
            if (status_ != CommonProto.ScoreStatus.Code.SUCCESS.getNumber()) {
                size += CodedOutputStream
                        .computeEnumSize(7, status_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        /**
         * Both enum fields compare by raw number. Sub scores compare as ordered lists, so the same
         * elements in another order make the scores unequal.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Score)) {
                return super.equals(obj);
            }
            Score other = (Score) obj;

            if (!getVersion()
                    .equals(other.getVersion())) return false;
            if (questionType_ != other.questionType_) return false;
            if (!getOutOfSetWords()
                    .equals(other.getOutOfSetWords())) return false;
            if (!getSubScoreList()
                    .equals(other.getSubScoreList())) return false;
            if (status_ != other.status_) return false;
            if (!unknownFields.equals(other.unknownFields)) return false;
            return true;
        }

        /**
         * Status and question type always contribute, even at their defaults, while the sub score
         * list is skipped when empty.
         */
        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + VERSION_FIELD_NUMBER;
            hash = (53 * hash) + getVersion().hashCode();
            hash = (37 * hash) + QUESTION_TYPE_FIELD_NUMBER;
            hash = (53 * hash) + questionType_;
            hash = (37 * hash) + OUT_OF_SET_WORDS_FIELD_NUMBER;
            hash = (53 * hash) + getOutOfSetWords().hashCode();
            if (getSubScoreCount() > 0) {
                hash = (37 * hash) + SUB_SCORE_FIELD_NUMBER;
                hash = (53 * hash) + getSubScoreList().hashCode();
            }
            hash = (37 * hash) + STATUS_FIELD_NUMBER;
            hash = (53 * hash) + status_;
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * Parses a complete Score, including every nested SubScore.
         */
        public static Score parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Score parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Score parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Score parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Score parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Score parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * Reads the entire stream as one Score.
         */
        public static Score parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static Score parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix and then one Score of exactly that length.
         */
        public static Score parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static Score parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static Score parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static Score parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return defaultInstance.toBuilder();
        }

        public static Builder newBuilder(Score prototype) {
            // Prototype's non-default fields and its sub score list copied into a new builder.
            return defaultInstance.toBuilder().mergeScore(prototype);
        }

        @Override
        public Builder toBuilder() {
            return this == defaultInstance
                    ? new Builder() : new Builder().mergeScore(this);
        }

        @Override
        protected Builder newBuilderForType(
                GeneratedMessageV3.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * Keeps subScore_ as a plain list until getSubScoreFieldBuilder moves it into a
         * RepeatedFieldBuilderV3. Bit 0x1 of bitField0_ says whether the plain list is private to
         * this builder.
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder implements
                ScoreOrBuilder {

            @Override
            protected GeneratedMessageV3.FieldAccessorTable
            internalGetFieldAccessorTable() {
                return TelisProto.scoreFieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                Score.class, Score.Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            /**
             * Moves the sub score list into a field builder right away when the runtime asks for
             * eager field builders.
             */
            private void maybeForceBuilderInitialization() {
                if (Score.alwaysUseFieldBuilders) {
                    getSubScoreFieldBuilder();
                }
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return TelisProto.scoreDescriptor;
            }

            @Override
            public Score getDefaultInstanceForType() {
                return Score.getDefaultInstance();
            }

            public Score build() {
                Score result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * The sub score list is frozen and shared with the result when this builder owns it,
             * and the ownership bit is cleared so the next change copies. Scalars, strings and
             * both enums copy straight across.
             */
            public Score buildPartial() {
                Score result = new Score(this);
                int from_bitField0_ = bitField0_;
                result.version_ = version_;
                result.questionType_ = questionType_;
                result.outOfSetWords_ = outOfSetWords_;
                if (subScoreBuilder_ == null) {
                    if (((bitField0_ & 0x00000001) == 0x00000001)) {
                        subScore_ = Collections.unmodifiableList(subScore_);
                        bitField0_ = (bitField0_ & ~0x00000001);
                    }
                    result.subScore_ = subScore_;
                } else {
                    result.subScore_ = subScoreBuilder_.build();
                }
                result.status_ = status_;
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return (Builder) super.clone();
            }

            public Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return (Builder) super.setField(field, value);
            }

            public Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return (Builder) super.addRepeatedField(field, value);
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof Score) {
                    return mergeScore((Score) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Copies a non-empty version and out-of-set-words, a non-zero question type and
             * status, and appends other's sub scores. For example, a builder with version "a"
             * merged with an empty version keeps "a".
             */
            public Builder mergeScore(Score other) {
                if (other == Score.getDefaultInstance()) return this;
                if (!other.getVersion().isEmpty()) {
                    version_ = other.version_;
                    onChanged();
                }
                if (other.questionType_ != 0) {
                    setQuestionTypeValue(other.getQuestionTypeValue());
                }
                if (!other.getOutOfSetWords().isEmpty()) {
                    outOfSetWords_ = other.outOfSetWords_;
                    onChanged();
                }
                // If this builder's list is empty, other's list is adopted directly; otherwise it
                // is copied once and appended to.
                if (subScoreBuilder_ == null) {
                    if (!other.subScore_.isEmpty()) {
                        if (subScore_.isEmpty()) {
                            subScore_ = other.subScore_;
                            bitField0_ = (bitField0_ & ~0x00000001);
                        } else {
                            ensureSubScoreIsMutable();
                            subScore_.addAll(other.subScore_);
                        }
                        onChanged();
                    }
                } else {
                    if (!other.subScore_.isEmpty()) {
                        // An empty field builder is discarded in favor of other's list.
                        if (subScoreBuilder_.isEmpty()) {
                            subScoreBuilder_.dispose();
                            subScoreBuilder_ = null;
                            subScore_ = other.subScore_;
                            bitField0_ = (bitField0_ & ~0x00000001);
                            subScoreBuilder_ =
                                    Score.alwaysUseFieldBuilders ?
                                            getSubScoreFieldBuilder() : null;
                        } else {
                            subScoreBuilder_.addAllMessages(other.subScore_);
                        }
                    }
                }
                // Status is merged when its raw number is non-zero.
                if (other.status_ != 0) {
                    setStatusValue(other.getStatusValue());
                }
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Merges whatever was parsed, even on failure, before the exception is rethrown.
             */
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                Score parsedMessage = null;
                try {
                    parsedMessage = (Score) Score.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Score) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeScore(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Bit 0x1 set means subScore_ is a private ArrayList this builder may change directly.
             */
            private int bitField0_;

            private Object version_ = "";

            private int questionType_ = 0;

            /**
             * Takes any number, including ones in the QuestionType gaps.
             */
            public Builder setQuestionTypeValue(int value) {
                questionType_ = value;
                onChanged();
                return this;
            }

            private Object outOfSetWords_ = "";

            /**
             * Starts as the shared empty list; it is copied before its first change.
             */
            private List<SubScore> subScore_ =
                    Collections.emptyList();

            /**
             * Copies the possibly shared list into a new ArrayList once and marks it owned.
             */
            private void ensureSubScoreIsMutable() {
                if (!((bitField0_ & 0x00000001) == 0x00000001)) {
                    subScore_ = new ArrayList<SubScore>(subScore_);
                    bitField0_ |= 0x00000001;
                }
            }

            private RepeatedFieldBuilderV3<
                    SubScore, SubScore.Builder, SubScoreOrBuilder> subScoreBuilder_;

            /**
             * Hands subScore_ and its ownership bit to a new RepeatedFieldBuilderV3, then sets
             * subScore_ to null, so from then on the list lives only in the field builder.
             */
            private RepeatedFieldBuilderV3<
                    SubScore, SubScore.Builder, SubScoreOrBuilder>
            getSubScoreFieldBuilder() {
                if (subScoreBuilder_ == null) {
                    subScoreBuilder_ =
                            new RepeatedFieldBuilderV3<
                                    SubScore, SubScore.Builder, SubScoreOrBuilder>(
                                    subScore_,
                                    ((bitField0_ & 0x00000001) == 0x00000001),
                                    getParentForChildren(),
                                    isClean());
                    subScore_ = null;
                }
                return subScoreBuilder_;
            }

            private int status_ = 0;

            /**
             * Stores the raw status number unchecked; getStatus on the built message maps unknown
             * numbers to UNRECOGNIZED.
             */
            public Builder setStatusValue(int value) {
                status_ = value;
                onChanged();
                return this;
            }

            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return (Builder) super.setUnknownFields(unknownFields);
            }

            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return (Builder) super.mergeUnknownFields(unknownFields);
            }
        }

        /**
         * All-default Score shared by every caller.
         */
        private static final Score defaultInstance;

        public static Score getDefaultInstance() {
            return defaultInstance;
        }

        static {
            defaultInstance = new Score();
        }

        /**
         * All Score parse methods end up in this parser's parsePartialFrom.
         */
        private static final Parser<Score>
                PARSER = new AbstractParser<Score>() {
            @Override
            public Score parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new Score(input, extensionRegistry);
            }
        };

        public static Parser<Score> parser() {
            return PARSER;
        }

        @Override
        public Parser<Score> getParserForType() {
            return PARSER;
        }

        @Override
        public Score getDefaultInstanceForType() {
            return defaultInstance;
        }

    }


    /**
     * Question metadata with an int32 questionType (field 1), two strings, type (field 2) and qID
     * (field 3), and a repeated int32 list of knowledge points (field 4). Unlike the other
     * repeated fields in this file, the list holds primitive ints in an Internal.IntList and is
     * written packed.
     */
    public static final class ScoreMeta extends GeneratedMessageV3 implements ScoreMetaOrBuilder {
        private static final long serialVersionUID = 0L;

        private ScoreMeta(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private ScoreMeta() {
            type_ = "";
            qID_ = "";
            // emptyIntList is a shared immutable empty IntList, replaced only when a value
            // arrives.
            knowledgePoints_ = emptyIntList();
        }

        @Override
        protected Object newInstance(
                GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new ScoreMeta();
        }

        @Override
        public final UnknownFieldSet
        getUnknownFields() {
            return this.unknownFields;
        }

        private ScoreMeta(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            // Bit 0x1 marks that knowledgePoints_ is a new IntList that must be frozen when
            // parsing ends.
            int mutable_bitField0_ = 0;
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
                            if (!parseUnknownField(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Here questionType is a plain int32, not the QuestionType enum that Score
                        // uses.
                        case 8: {

                            questionType_ = input.readInt32();
                            break;
                        }
                        case 18: {
                            String s = input.readStringRequireUtf8();
                            type_ = s;
                            break;
                        }
                        case 26: {
                            String s = input.readStringRequireUtf8();
                            qID_ = s;
                            break;
                        }
                        // Tag 32 is field 4 as a single varint (4 << 3 | 0), the unpacked form.
                        // Each occurrence appends one value.
                        case 32: {
                            if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                                knowledgePoints_ = newIntList();
                                mutable_bitField0_ |= 0x00000001;
                            }
                            knowledgePoints_.addInt(input.readInt32());
                            break;
                        }
                        case 34: {
                            // Packed encoding: read values until the length-delimited limit is reached.
                            int length = input.readRawVarint32();
                            // pushLimit makes getBytesUntilLimit count only this packed run, and
                            // popLimit restores the outer limit afterwards. Packed and unpacked
                            // runs can be mixed in one input, and all of them append to the same
                            // list.
                            int limit = input.pushLimit(length);
                            // An empty packed run (length 0) creates no list, so the shared empty
                            // list stays in place.
                            if (!((mutable_bitField0_ & 0x00000001) == 0x00000001) &&
                                    input.getBytesUntilLimit() > 0) {
                                knowledgePoints_ = newIntList();
                                mutable_bitField0_ |= 0x00000001;
                            }
                            while (input.getBytesUntilLimit() > 0) {
                                knowledgePoints_.addInt(input.readInt32());
                            }
                            input.popLimit(limit);
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // makeImmutable freezes the IntList in place; any later addInt on it throws.
                if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                    knowledgePoints_.makeImmutable();
                }
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            // The descriptor at index 0 of the file's message types.
            return TelisProto.scoreMetaDescriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return TelisProto.scoreMetaFieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            ScoreMeta.class, ScoreMeta.Builder.class);
        }

        public static final int QUESTION_TYPE_FIELD_NUMBER = 1;
        /**
         * Field 1, an int32; 0 is not written.
         */
        private int questionType_;

        public int getQuestionType() {
            return questionType_;
        }

        public static final int TYPE_FIELD_NUMBER = 2;
        /**
         * String-or-ByteString holder for field 2.
         */
        private volatile Object type_;

        /**
         * Decodes on first use and caches the String.
         */
        public String getType() {
            Object ref = type_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                type_ = s;
                return s;
            }
        }

        public ByteString
        getTypeBytes() {
            Object ref = type_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                type_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int QID_FIELD_NUMBER = 3;
        /**
         * String-or-ByteString holder for field 3.
         */
        private volatile Object qID_;

        public String getQID() {
            Object ref = qID_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                qID_ = s;
                return s;
            }
        }

        /**
         * Encodes on first use and caches the bytes for writeTo.
         */
        public ByteString
        getQIDBytes() {
            Object ref = qID_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                qID_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int KNOWLEDGE_POINTS_FIELD_NUMBER = 4;
        /**
         * An immutable IntList: either the shared empty one or a list frozen by the parser or by
         * buildPartial.
         */
        private Internal.IntList knowledgePoints_;

        /**
         * Returns the IntList itself as a List<Integer>. Reading through it boxes each element,
         * which getKnowledgePoints(int) avoids.
         */
        public List<Integer>
        getKnowledgePointsList() {
            return knowledgePoints_;
        }

        public int getKnowledgePointsCount() {
            return knowledgePoints_.size();
        }

        public int getKnowledgePoints(int index) {
            // Reads a primitive int without boxing; throws IndexOutOfBoundsException for an
            // invalid index.
            return knowledgePoints_.getInt(index);
        }

        /**
         * Byte count of the packed payload, without the tag or length prefix. getSerializedSize
         * fills it in and writeTo reads it for the length prefix; it stays -1 until the first size
         * computation.
         */
        private int knowledgePointsMemoizedSerializedSize = -1;

        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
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
            // Called for its side effect: it makes sure knowledgePointsMemoizedSerializedSize is
            // set before the length prefix below is written. Without it, a message written before
            // any size query would emit -1 as its length.
            getSerializedSize();
            if (questionType_ != 0) {
                output.writeInt32(1, questionType_);
            }
            if (!getTypeBytes().isEmpty()) {
                writeString(output, 2, type_);
            }
            if (!getQIDBytes().isEmpty()) {
                writeString(output, 3, qID_);
            }
            // The tag 34 and the byte-length prefix are written once, and then every value follows
            // as a bare varint; nothing is written for an empty list. For example, points [1, 300]
            // give 34, 3, then 01 and AC 02.
            if (getKnowledgePointsList().size() > 0) {
                output.writeUInt32NoTag(34);
                output.writeUInt32NoTag(knowledgePointsMemoizedSerializedSize);
            }
            for (int i = 0; i < knowledgePoints_.size(); i++) {
                output.writeInt32NoTag(knowledgePoints_.getInt(i));
            }
            unknownFields.writeTo(output);
        }

        /**
         * The packed size is the sum of each value's varint length, plus one tag byte and the
         * varint of that sum. For example, [1, 300] gives dataSize 1 + 2 = 3 and a field size of 1
         * + 1 + 3 = 5.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            if (questionType_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(1, questionType_);
            }
            if (!getTypeBytes().isEmpty()) {
                size += computeStringSize(2, type_);
            }
            if (!getQIDBytes().isEmpty()) {
                size += computeStringSize(3, qID_);
            }
            {
                int dataSize = 0;
                for (int i = 0; i < knowledgePoints_.size(); i++) {
                    dataSize += CodedOutputStream
                            .computeInt32SizeNoTag(knowledgePoints_.getInt(i));
                }
                size += dataSize;
                if (!getKnowledgePointsList().isEmpty()) {
                    size += 1;
                    size += CodedOutputStream
                            .computeInt32SizeNoTag(dataSize);
                }
                // Recorded on every computation, 0 included, so writeTo reads the size that
                // matches the current list.
                knowledgePointsMemoizedSerializedSize = dataSize;
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        /**
         * Knowledge points compare as ordered lists of ints, so [1, 2] and [2, 1] differ.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof ScoreMeta)) {
                return super.equals(obj);
            }
            ScoreMeta other = (ScoreMeta) obj;

            if (getQuestionType()
                    != other.getQuestionType()) return false;
            if (!getType()
                    .equals(other.getType())) return false;
            if (!getQID()
                    .equals(other.getQID())) return false;
            if (!getKnowledgePointsList()
                    .equals(other.getKnowledgePointsList())) return false;
            if (!unknownFields.equals(other.unknownFields)) return false;
            return true;
        }

        /**
         * The knowledge point list adds to the hash only when non-empty, consistent with equals on
         * an empty list.
         */
        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + QUESTION_TYPE_FIELD_NUMBER;
            hash = (53 * hash) + getQuestionType();
            hash = (37 * hash) + TYPE_FIELD_NUMBER;
            hash = (53 * hash) + getType().hashCode();
            hash = (37 * hash) + QID_FIELD_NUMBER;
            hash = (53 * hash) + getQID().hashCode();
            if (getKnowledgePointsCount() > 0) {
                hash = (37 * hash) + KNOWLEDGE_POINTS_FIELD_NUMBER;
                hash = (53 * hash) + getKnowledgePointsList().hashCode();
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * Accepts the knowledge points in packed or unpacked form, or a mix of both.
         */
        public static ScoreMeta parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ScoreMeta parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ScoreMeta parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ScoreMeta parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ScoreMeta parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ScoreMeta parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ScoreMeta parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static ScoreMeta parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reads one length-prefixed ScoreMeta from a stream of them.
         */
        public static ScoreMeta parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static ScoreMeta parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static ScoreMeta parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static ScoreMeta parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return defaultInstance.toBuilder();
        }

        public static Builder newBuilder(ScoreMeta prototype) {
            // Prototype's non-default fields and knowledge points copied into a fresh builder.
            return defaultInstance.toBuilder().mergeScoreMeta(prototype);
        }

        @Override
        public Builder toBuilder() {
            return this == defaultInstance
                    ? new Builder() : new Builder().mergeScoreMeta(this);
        }

        @Override
        protected Builder newBuilderForType(
                GeneratedMessageV3.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * Mutable form of ScoreMeta. Its IntList follows the same copy-before-change rule as the
         * message lists, tracked by bit 0x1.
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder implements
                ScoreMetaOrBuilder {

            @Override
            protected GeneratedMessageV3.FieldAccessorTable
            internalGetFieldAccessorTable() {
                return TelisProto.scoreMetaFieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                ScoreMeta.class, ScoreMeta.Builder.class);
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
                if (ScoreMeta.alwaysUseFieldBuilders) {
                }
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return TelisProto.scoreMetaDescriptor;
            }

            @Override
            public ScoreMeta getDefaultInstanceForType() {
                return ScoreMeta.getDefaultInstance();
            }

            public ScoreMeta build() {
                ScoreMeta result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * An owned IntList is frozen in place and shared with the result, and the bit cleared,
             * so the builder copies it before its next change.
             */
            public ScoreMeta buildPartial() {
                ScoreMeta result = new ScoreMeta(this);
                int from_bitField0_ = bitField0_;
                result.questionType_ = questionType_;
                result.type_ = type_;
                result.qID_ = qID_;
                if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    knowledgePoints_.makeImmutable();
                    bitField0_ = (bitField0_ & ~0x00000001);
                }
                result.knowledgePoints_ = knowledgePoints_;
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return (Builder) super.clone();
            }

            public Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return (Builder) super.setField(field, value);
            }

            public Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return (Builder) super.addRepeatedField(field, value);
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof ScoreMeta) {
                    return mergeScoreMeta((ScoreMeta) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Knowledge points are appended, duplicates included: [1, 2] merged with [2, 3] yields
             * [1, 2, 2, 3]. Non-empty strings and a non-zero questionType overwrite.
             */
            public Builder mergeScoreMeta(ScoreMeta other) {
                if (other == ScoreMeta.getDefaultInstance()) return this;
                if (other.getQuestionType() != 0) {
                    setQuestionType(other.getQuestionType());
                }
                if (!other.getType().isEmpty()) {
                    type_ = other.type_;
                    onChanged();
                }
                if (!other.getQID().isEmpty()) {
                    qID_ = other.qID_;
                    onChanged();
                }
                if (!other.knowledgePoints_.isEmpty()) {
                    if (knowledgePoints_.isEmpty()) {
                        // Adopts other's frozen list without copying, and clears the bit so the
                        // next change copies it.
                        knowledgePoints_ = other.knowledgePoints_;
                        bitField0_ = (bitField0_ & ~0x00000001);
                    } else {
                        ensureKnowledgePointsIsMutable();
                        knowledgePoints_.addAll(other.knowledgePoints_);
                    }
                    onChanged();
                }
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Merges the partially parsed message before rethrowing a parse failure.
             */
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                ScoreMeta parsedMessage = null;
                try {
                    parsedMessage = (ScoreMeta) ScoreMeta.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (ScoreMeta) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeScoreMeta(parsedMessage);
                    }
                }
                return this;
            }

            private int bitField0_;

            private int questionType_;

            /**
             * Stores any int32; 0 will not be serialized.
             */
            public Builder setQuestionType(int value) {

                questionType_ = value;
                onChanged();
                return this;
            }

            private Object type_ = "";

            private Object qID_ = "";

            /**
             * Starts as the shared empty IntList.
             */
            private Internal.IntList knowledgePoints_ = emptyIntList();

            /**
             * mutableCopy returns a new growable IntList holding the same values.
             */
            private void ensureKnowledgePointsIsMutable() {
                if (!((bitField0_ & 0x00000001) == 0x00000001)) {
                    knowledgePoints_ = mutableCopy(knowledgePoints_);
                    bitField0_ |= 0x00000001;
                }
            }

            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return (Builder) super.setUnknownFields(unknownFields);
            }

            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return (Builder) super.mergeUnknownFields(unknownFields);
            }
        }

        private static final ScoreMeta defaultInstance;

        public static ScoreMeta getDefaultInstance() {
            return defaultInstance;
        }

        static {
            defaultInstance = new ScoreMeta();
        }

        private static final Parser<ScoreMeta>
                PARSER = new AbstractParser<ScoreMeta>() {
            @Override
            public ScoreMeta parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new ScoreMeta(input, extensionRegistry);
            }
        };

        public static Parser<ScoreMeta> parser() {
            return PARSER;
        }

        @Override
        public Parser<ScoreMeta> getParserForType() {
            return PARSER;
        }

        @Override
        public ScoreMeta getDefaultInstanceForType() {
            return defaultInstance;
        }

    }

    /**
     * Common type for WordScore and its Builder. getWordScoreOrBuilderList and
     * getWordScoreOrBuilder in SubScore return it.
     */
    public interface WordScoreOrBuilder extends MessageOrBuilder {
    }

    /**
     * Common type for ChooseScore and its Builder, returned by SubScore.getChooseScoreOrBuilder.
     */
    public interface ChooseScoreOrBuilder extends MessageOrBuilder {
    }

    /**
     * Common type for SpottedRuntime and its Builder, returned by
     * SubScore.getSpottedRuntimeOrBuilder.
     */
    public interface SpottedRuntimeOrBuilder extends MessageOrBuilder {
    }

    /**
     * Common type for SpottedScore and its Builder, used by SubScore's OrBuilder list accessors.
     */
    public interface SpottedScoreOrBuilder extends MessageOrBuilder {
    }

    /**
     * Common type for SubScore and its Builder, used by Score's OrBuilder list accessors.
     */
    public interface SubScoreOrBuilder extends MessageOrBuilder {
    }

    /**
     * Common type for Score and its Builder.
     */
    public interface ScoreOrBuilder extends MessageOrBuilder {
    }

    /**
     * Common type for ScoreMeta and its Builder.
     */
    public interface ScoreMetaOrBuilder extends MessageOrBuilder {
    }

    /**
     * Filled in by the static block from index 6 and read by WordScore and its Builder.
     */
    private static final Descriptors.Descriptor
            wordScoreDescriptor;
    private static final GeneratedMessageV3.FieldAccessorTable
            wordScoreFieldAccessorTable;
    /**
     * Filled in from index 5 and read by ChooseScore.
     */
    private static final Descriptors.Descriptor
            chooseScoreDescriptor;
    private static final GeneratedMessageV3.FieldAccessorTable
            chooseScoreFieldAccessorTable;
    /**
     * Filled in from index 4 and read by SpottedRuntime.
     */
    private static final Descriptors.Descriptor
            spottedRuntimeDescriptor;
    private static final GeneratedMessageV3.FieldAccessorTable
            spottedRuntimeFieldAccessorTable;
    /**
     * Filled in from index 3 and read by SpottedScore.
     */
    private static final Descriptors.Descriptor
            spottedScoreDescriptor;
    private static final GeneratedMessageV3.FieldAccessorTable
            spottedScoreFieldAccessorTable;
    /**
     * Filled in from index 2 and read by SubScore.
     */
    private static final Descriptors.Descriptor
            subScoreDescriptor;
    private static final GeneratedMessageV3.FieldAccessorTable
            subScoreFieldAccessorTable;
    /**
     * Filled in from index 1 and read by Score and its QuestionType enum.
     */
    private static final Descriptors.Descriptor
            scoreDescriptor;
    private static final GeneratedMessageV3.FieldAccessorTable
            scoreFieldAccessorTable;
    /**
     * Filled in from index 0 and read by ScoreMeta.
     */
    private static final Descriptors.Descriptor
            scoreMetaDescriptor;
    private static final GeneratedMessageV3.FieldAccessorTable
            scoreMetaFieldAccessorTable;

    /**
     * File-level descriptor that every message descriptor above is taken from.
     */
    public static Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }

    private static Descriptors.FileDescriptor
            descriptor;

    // Builds the file descriptor first; message descriptors are looked up by their index in it.
    static {
        // Passes CommonProto's file descriptor as the only dependency, so CommonProto's class is
        // initialized and its descriptor built before this file's.
        descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new String[]{""},
                new Descriptors.FileDescriptor[]{CommonProto.getDescriptor()});
        // The index order differs from the declaration order above: 0 is ScoreMeta, 1 Score, 2
        // SubScore, 3 SpottedScore, 4 SpottedRuntime, 5 ChooseScore and 6 WordScore. Reordering
        // messages in the descriptor would shift these indexes.
        scoreMetaDescriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(0);
        // Each name array lists fields in descriptor order, and the table derives accessor method
        // names from them; for example, "QuestionType" leads to getQuestionType.
        scoreMetaFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(scoreMetaDescriptor,
                new String[]{"QuestionType", "Type", "", "KnowledgePoints"});
        scoreDescriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(1);
        // Five names for Score's fields 1, 2, 5, 6 and 7, in that order.
        scoreFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(scoreDescriptor,
                new String[]{"Version", "QuestionType", "OutOfSetWords", "SubScore", "Status"});
        subScoreDescriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(2);
        // Eleven names, one for each of SubScore's fields 1 to 11.
        subScoreFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(subScoreDescriptor,
                new String[]{"Overall", "Integrity", "Fluency", "Confidence", "Pronunciation", "OptionIndex",
                        "DecodedText", "ChooseScore", "SpottedRuntime", "SpottedScore", "WordScore"});
        spottedScoreDescriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(3);
        // Names for SpottedScore's two int fields.
        spottedScoreFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(spottedScoreDescriptor,
                new String[]{"Confidence", "SentenceIndex"});
        spottedRuntimeDescriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(4);
        // Names for SpottedRuntime's four fields, in field-number order.
        spottedRuntimeFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(spottedRuntimeDescriptor,
                new String[]{"StartTimestampMilli", "EndTimestampMilli", "SpottedIndex", "SpottedText"});
        chooseScoreDescriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(5);
        // Names for ChooseScore's three fields; "Type" resolves to the enum accessors.
        chooseScoreFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(chooseScoreDescriptor,
                new String[]{"Choose", "RefChoose", "Type"});
        wordScoreDescriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(6);
        // Names for WordScore's four fields, used once ensureFieldAccessorsInitialized binds the
        // table.
        wordScoreFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(wordScoreDescriptor,
                new String[]{"Score", "Type", "Word", "Prompt"});
        CommonProto.getDescriptor();
    }
}
