/*
 * Holds one protobuf message with two fields: a syllable-structure enum stored as its raw int, and
 * a text field kept either as a String or as UTF-8 bytes. Bytes are read by the private stream
 * constructor, which PARSER calls and which every static parseFrom overload reaches. Bytes are
 * written by writeTo and getSerializedSize, and both leave out any field still at its default.
 * Builder gathers field values and merges other messages, then copies its fields into a new
 * instance in buildPartial. The cached size, hash code and text form are stored on the instance
 * itself, since a built message is never changed afterward.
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
import com.liulishuo.relocate.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class SyllableStructure extends GeneratedMessageV3 implements SyllableStructureOrBuilder {
    /**
     * Shared empty message with structure 0 and an empty text field; newBuilder and toBuilder use
     * it to tell when no merge is needed.
     */
    private static final SyllableStructure defaultInstance = new SyllableStructure();
    public static final int STRUCTURE_CN_FIELD_NUMBER = 2;
    public static final int STRUCTURE_FIELD_NUMBER = 1;
    /**
     * Every parse entry point goes through this parser, which hands the stream to the private
     * constructor that reads tags.
     */
    private static final Parser<SyllableStructure> PARSER = new AbstractParser<SyllableStructure>() {
        @Override
        public SyllableStructure parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new SyllableStructure(input, extensionRegistry);
        }
    };
    private static final long serialVersionUID = 0;
    /**
     * Caches the isInitialized answer: -1 means not yet computed, 1 means true and 0 means false.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Raw enum number as it arrived on the wire, kept even when no Structure constant matches, so
     * unknown values survive a re-serialise.
     */
    private int structure_;
    /**
     * Holds a String or a ByteString and is swapped between the two on first access in either
     * form; it is volatile so another thread sees the swapped reference.
     */
    private volatile Object structureCn_;

    /**
     * Used only by Builder.buildPartial, which assigns both fields right after this call.
     */
    private SyllableStructure(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /**
     * Sets the proto3 defaults, which also apply to any field the stream never contains.
     */
    private SyllableStructure() {
        this.structure_ = 0;
        this.structureCn_ = "";
    }

    @Override
    protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new SyllableStructure();
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Reads tag/value pairs until tag 0 (end of input) or until an end-group tag makes
     * parseUnknownField return false. A field that repeats is overwritten, so the last occurrence
     * wins.
     */
    private SyllableStructure(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this();
        // A null registry falls through to the NullPointerException at the end, before any input
        // is read.
        if (extensionRegistry != null) {
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            boolean done = false;
            while (!done) {
                try {
                    try {
                        int tag = input.readTag();
                        if (tag != 0) {
                            // Tag 8 is field 1 with varint wire type: (1 << 3) | 0.
                            if (tag == 8) {
                                this.structure_ = input.readEnum();
                                continue;
                            }
                            // Tag 18 is field 2 with length-delimited wire type: (2 << 3) | 2.
                            // Bytes that are not valid UTF-8 cause an
                            // InvalidProtocolBufferException here.
                            if (tag == 18) {
                                this.structureCn_ = input.readStringRequireUtf8();
                                continue;
                            }
                            // Fields with any other number are kept in unknownFields rather than
                            // dropped, so writeTo emits them again.
                            if (parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                continue;
                            }
                        }
                        done = true;
                    } catch (InvalidProtocolBufferException e) {
                        // Attaches the partly filled message so Builder.mergeFrom can still merge
                        // what was read before the error.
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e2) {
                        throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
                    }
                } catch (Throwable th) {
                    this.unknownFields = unknownFields.build();
                    makeExtensionsImmutable();
                    throw th;
                }
            }
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
            return;
        }
        throw new NullPointerException();
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return AtlasProto.syllableStructureDescriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return AtlasProto.syllableStructureFieldAccessorTable.ensureFieldAccessorsInitialized(SyllableStructure.class, Builder.class);
    }

    /**
     * Each constant carries its wire number. UNRECOGNIZED stands for any number that is not listed
     * here.
     */
    public enum Structure implements ProtocolMessageEnum {
        UNKNOWN(0),
        ONE_VOWEL(1),
        CONSONANT_VOWEL(2),
        CLUSTER_VOWEL(3),
        VOWEL_CONSONANT(4),
        VOWEL_CLUSTER(5),
        CONSONANT_VOWEL_CONSONANT(6),
        CONSONANT_VOWEL_CLUSTER(7),
        CLUSTER_VOWEL_CONSONANT(8),
        CLUSTER_VOWEL_CLUSTER(9),
        UNRECOGNIZED(-1);
        
        public static final int CLUSTER_VOWEL_CLUSTER_VALUE = 9;
        public static final int CLUSTER_VOWEL_CONSONANT_VALUE = 8;
        public static final int CLUSTER_VOWEL_VALUE = 3;
        public static final int CONSONANT_VOWEL_CLUSTER_VALUE = 7;
        public static final int CONSONANT_VOWEL_CONSONANT_VALUE = 6;
        public static final int CONSONANT_VOWEL_VALUE = 2;
        public static final int ONE_VOWEL_VALUE = 1;
        public static final int UNKNOWN_VALUE = 0;
        public static final int VOWEL_CLUSTER_VALUE = 5;
        public static final int VOWEL_CONSONANT_VALUE = 4;
        private static final Internal.EnumLiteMap<Structure> valueMap = new Internal.EnumLiteMap<Structure>() {
            @Override
            public Structure findValueByNumber(int number) {
                return Structure.forNumber(number);
            }
        };
        /**
         * Indexed by descriptor index in valueOf(EnumValueDescriptor), so the declaration order
         * must match the order of values in the descriptor.
         */
        private static final Structure[] enumValues = values();
        private final int value;

        @Override
        public final int getNumber() {
            // UNRECOGNIZED has no real wire number; callers that need the raw number should use
            // getStructureValue instead.
            if (this != UNRECOGNIZED) {
                return this.value;
            }
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }

        @Deprecated
        public static Structure valueOf(int value2) {
            return forNumber(value2);
        }

        /**
         * Returns null for any number outside 0..9; getStructure turns that null into
         * UNRECOGNIZED.
         */
        public static Structure forNumber(int value2) {
            switch (value2) {
                case 0:
                    return UNKNOWN;
                case 1:
                    return ONE_VOWEL;
                case 2:
                    return CONSONANT_VOWEL;
                case 3:
                    return CLUSTER_VOWEL;
                case 4:
                    return VOWEL_CONSONANT;
                case 5:
                    return VOWEL_CLUSTER;
                case 6:
                    return CONSONANT_VOWEL_CONSONANT;
                case 7:
                    return CONSONANT_VOWEL_CLUSTER;
                case 8:
                    return CLUSTER_VOWEL_CONSONANT;
                case 9:
                    return CLUSTER_VOWEL_CLUSTER;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<Structure> internalGetValueMap() {
            return valueMap;
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            if (this != UNRECOGNIZED) {
                // Looks up by ordinal, which only works while the constants stay in descriptor
                // order.
                return getDescriptor().getValues().get(ordinal());
            }
            throw new IllegalStateException("Can't get the descriptor of an unrecognized enum value.");
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor getDescriptor() {
            return SyllableStructure.getDescriptor().getEnumTypes().get(0);
        }

        public static Structure valueOf(Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            } else if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            } else {
                return enumValues[desc.getIndex()];
            }
        }

        private Structure(int value2) {
            this.value = value2;
        }
    }

    public int getStructureValue() {
        return this.structure_;
    }

    /**
     * For example, if 12 was read from the wire, getStructureValue returns 12 and this returns
     * UNRECOGNIZED.
     */
    public Structure getStructure() {
        Structure result = Structure.valueOf(this.structure_);
        return result == null ? Structure.UNRECOGNIZED : result;
    }

    /**
     * On the first call after parsing, the bytes are decoded once and the String replaces them in
     * the field, so later calls skip the decoding.
     */
    public String getStructureCn() {
        Object ref = this.structureCn_;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        this.structureCn_ = s;
        return s;
    }

    /**
     * The reverse of getStructureCn: it encodes the String once and keeps the bytes for writeTo
     * and getSerializedSize.
     */
    public ByteString getStructureCnBytes() {
        Object ref = this.structureCn_;
        if (!(ref instanceof String)) {
            return (ByteString) ref;
        }
        ByteString b = ByteString.copyFromUtf8((String) ref);
        this.structureCn_ = b;
        return b;
    }

    /**
     * The message has no required fields, so the first call always stores 1 and returns true.
     */
    @Override
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Proto3 leaves default values out, so a structure of 0 writes no bytes at all.
        if (this.structure_ != Structure.UNKNOWN.getNumber()) {
            output.writeEnum(1, this.structure_);
        }
        // An empty text field is skipped too. writeString accepts the field in either of its
        // stored forms.
        if (!getStructureCnBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 2, this.structureCn_);
        }
        // Unknown fields go last, after the known fields in field-number order.
        this.unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // Caches the size on the instance; -1 means not yet computed. For structure 6 and empty
        // text: 1 tag byte plus 1 varint byte gives 2, plus any unknown fields.
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }
        int size2 = 0;
        // These checks must skip the same fields that writeTo skips, or the computed size would
        // not match the bytes written.
        if (this.structure_ != Structure.UNKNOWN.getNumber()) {
            size2 = 0 + CodedOutputStream.computeEnumSize(1, this.structure_);
        }
        if (!getStructureCnBytes().isEmpty()) {
            size2 += GeneratedMessageV3.computeStringSize(2, this.structureCn_);
        }
        int size3 = size2 + this.unknownFields.getSerializedSize();
        this.memoizedSize = size3;
        return size3;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // A different message type falls back to the superclass comparison instead of returning
        // false here.
        if (!(obj instanceof SyllableStructure)) {
            return super.equals(obj);
        }
        SyllableStructure other = (SyllableStructure) obj;
        if (this.structure_ != other.structure_) {
            return false;
        }
        // Compares the decoded Strings, so one side holding bytes and the other holding a String
        // still counts as equal.
        if (getStructureCn().equals(other.getStructureCn()) && this.unknownFields.equals(other.unknownFields)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int i = this.memoizedHashCode;
        if (i != 0) {
            return i;
        }
        // Mixes the descriptor, each field number and each field value with fixed multipliers. A
        // computed hash of 0 is never cached, so it is worked out again on each call.
        int hash = ((((((((((779 + getDescriptor().hashCode()) * 37) + 1) * 53) + this.structure_) * 37) + 2) * 53) + getStructureCn().hashCode()) * 29) + this.unknownFields.hashCode();
        this.memoizedHashCode = hash;
        return hash;
    }

    public static SyllableStructure parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static SyllableStructure parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static SyllableStructure parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static SyllableStructure parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static SyllableStructure parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static SyllableStructure parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    /**
     * The InputStream overloads surface plain IOExceptions rather than wrapping them.
     */
    public static SyllableStructure parseFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static SyllableStructure parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix first, then exactly that many bytes as one message.
     */
    public static SyllableStructure parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static SyllableStructure parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static SyllableStructure parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static SyllableStructure parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    public static Builder newBuilder() {
        return defaultInstance.toBuilder();
    }

    public static Builder newBuilder(SyllableStructure prototype) {
        return defaultInstance.toBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
        // A builder made from the default instance needs no merge, because its constructor already
        // sets the same defaults.
        return this == defaultInstance ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new Builder(parent);
    }

    /**
     * Keeps its own copy of the two fields. Changes reach a message only through build or
     * buildPartial.
     */
    public static final class Builder extends GeneratedMessageV3.Builder implements SyllableStructureOrBuilder {
        private int structure_;
        private Object structureCn_;

        // Overrides of the library's builder methods, forwarding to the typed methods below.

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return AtlasProto.syllableStructureFieldAccessorTable.ensureFieldAccessorsInitialized(SyllableStructure.class, Builder.class);
        }

        /**
         * Uses the same defaults as the message's no-argument constructor, so an untouched builder
         * builds a message equal to the default instance.
         */
        private Builder() {
            this.structure_ = 0;
            this.structureCn_ = "";
            maybeForceBuilders();
        }

        private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            this.structure_ = 0;
            this.structureCn_ = "";
            maybeForceBuilders();
        }

        private void maybeForceBuilders() {
            boolean forceBuilders = SyllableStructure.alwaysUseFieldBuilders;
        }

        @Override
        public Builder clone() {
            return (Builder) super.clone();
        }

        public Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return (Builder) super.setField(field, value);
        }

        public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return (Builder) super.addRepeatedField(field, value);
        }

        /**
         * A SyllableStructure is merged field by field through the typed overload; any other
         * Message goes through the reflective path in the superclass.
         */
        public Builder mergeFrom(Message other) {
            if (other instanceof SyllableStructure) {
                return mergeFrom((SyllableStructure) other);
            }
            super.mergeFrom(other);
            return this;
        }

        public Builder mergeFrom(SyllableStructure other) {
            // This is an identity check: an equal but separate empty message still goes through
            // the field checks below, which change nothing.
            if (other == SyllableStructure.getDefaultInstance()) {
                return this;
            }
            // Only non-default values overwrite. Merging a message with structure 0 into a builder
            // holding 6 keeps 6.
            if (other.structure_ != 0) {
                setStructureValue(other.getStructureValue());
            }
            // Shares the other message's stored reference, whether it holds a String or bytes,
            // without converting it.
            if (!other.getStructureCn().isEmpty()) {
                this.structureCn_ = other.structureCn_;
                onChanged();
            }
            // Unknown fields are combined rather than replaced.
            mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        /**
         * If parsing fails, the fields read before the error are still merged into this builder,
         * and then the exception is rethrown.
         */
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            SyllableStructure parsedMessage = null;
            SyllableStructure parsedMessage2;
            try {
                try {
                    parsedMessage2 = (SyllableStructure) SyllableStructure.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // unwrapIOException rethrows the underlying IOException when there is one, so
                    // callers see the original I/O error.
                    parsedMessage = (SyllableStructure) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                }
            } catch (Throwable th) {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
                throw th;
            }
            if (parsedMessage2 != null) {
                mergeFrom(parsedMessage2);
            }
            return this;
        }

        /**
         * Accepts any int, including numbers with no Structure constant; such a number is written
         * out as is.
         */
        public Builder setStructureValue(int value) {
            this.structure_ = value;
            onChanged();
            return this;
        }

        public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
            return (Builder) super.setUnknownFields(unknownFields);
        }

        public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return (Builder) super.mergeUnknownFields(unknownFields);
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return AtlasProto.syllableStructureDescriptor;
        }

        @Override
        public SyllableStructure getDefaultInstanceForType() {
            return SyllableStructure.getDefaultInstance();
        }

        /**
         * Because isInitialized is always true, this never throws and gives the same result as
         * buildPartial.
         */
        public SyllableStructure build() {
            SyllableStructure result = buildPartial();
            if (result.isInitialized()) {
                return result;
            }
            throw newUninitializedMessageException(result);
        }

        /**
         * The builder's fields are copied by reference; the builder can still be changed afterward
         * without affecting the result.
         */
        public SyllableStructure buildPartial() {
            SyllableStructure result = new SyllableStructure(this);
            result.structure_ = this.structure_;
            result.structureCn_ = this.structureCn_;
            onBuilt();
            return result;
        }
    }

    public static SyllableStructure getDefaultInstance() {
        return defaultInstance;
    }

    public static Parser<SyllableStructure> parser() {
        return PARSER;
    }

    @Override
    public Parser<SyllableStructure> getParserForType() {
        return PARSER;
    }

    @Override
    public SyllableStructure getDefaultInstanceForType() {
        return defaultInstance;
    }
}
