/*
 * Protocol buffer message with an enum field kind (number 1) and a string field kindCn (number 2),
 * together with its Builder and the Kind enum. Bytes are read by the private stream constructor,
 * which PARSER calls, and every static parse method routes through PARSER. writeTo and
 * getSerializedSize emit only fields that hold non-default values, followed by the unknown fields.
 * kindCn_ holds either a String or a ByteString, and whichever getter needs the other form
 * converts it and caches the result in place. buildPartial copies builder fields into a new
 * message, and merging skips default values so they do not overwrite what a builder holds.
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

public final class WordStress extends GeneratedMessageV3 implements
        WordStressOrBuilder {
    /**
     * Wire field numbers; combined with wire types they give the tags 8 and 18 matched in the
     * parsing constructor.
     */
    public static final int KIND_FIELD_NUMBER = 1;
    public static final int KIND_CN_FIELD_NUMBER = 2;
    private static final long serialVersionUID = 0;
    /**
     * Shared empty message returned by getDefaultInstance; toBuilder and Builder.mergeFrom compare
     * against it by identity.
     */
    private static final WordStress DEFAULT_INSTANCE = new WordStress();
    /**
     * Each parse through this parser constructs a new message with the stream constructor below.
     */
    private static final Parser<WordStress> PARSER = new AbstractParser() {

        public WordStress parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new WordStress(input, extensionRegistry);
        }
    };
    /**
     * Cached result of isInitialized: -1 means not yet computed, 1 means true and 0 means false.
     */
    private byte memoizedIsInitialized;
    private int kind_;
    /**
     * Holds either a String or a ByteString; volatile so the form cached by one getter is visible
     * to other threads.
     */
    private volatile Object kindCn_;

    /**
     * Used only by buildPartial, which assigns the fields right after construction.
     */
    private WordStress(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
        this.memoizedIsInitialized = -1;
    }

    private WordStress() {
        this.memoizedIsInitialized = -1;
        // These defaults, INVALID (0) and the empty string, are exactly the values writeTo leaves
        // out.
        this.kind_ = 0;
        this.kindCn_ = "";
    }

    @Override
    protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new WordStress();
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    private WordStress(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this();
        // A null registry is rejected before any byte is read.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        boolean done = false;
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        try {
            while (!done) {
                // A tag is the field number shifted left three bits plus the wire type: 8 is field
                // 1 as a varint, 18 is field 2 length-delimited (2<<3|2), and 0 means the input
                // ended.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    case 8:
                        // A repeated occurrence overwrites the earlier one, so the last value
                        // wins; numbers outside Kind are kept as raw ints.
                        this.kind_ = input.readEnum();
                        break;
                    case 18:
                        // Bytes that are not valid UTF-8 raise an InvalidProtocolBufferException
                        // here.
                        this.kindCn_ = input.readStringRequireUtf8();
                        break;
                    default:
                        // Unrecognised tags are kept in unknownFields; a false return, such as for
                        // an end-group tag, stops the loop.
                        if (parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                            break;
                        } else {
                            done = true;
                            break;
                        }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaching the partly filled message lets a caller such as Builder.mergeFrom keep the
            // fields read before the error.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Other I/O failures are wrapped so that callers see a single exception type.
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure, so even a partial message carries the unknown fields
            // read so far.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor getDescriptor() {
        // The message and its Builder both take their descriptor from
        // AtlasProto.kindEntryDescriptor.
        return AtlasProto.kindEntryDescriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        // Binds the reflective accessors to this class and its Builder on first use.
        return AtlasProto.kindEntryFieldAccessorTable.ensureFieldAccessorsInitialized(WordStress.class, Builder.class);
    }

    public int getKindValue() {
        return this.kind_;
    }

    public Kind getKind() {
        // Example: a kind_ of 7 read from the wire gives null here, so getKind returns
        // UNRECOGNIZED while getKindValue still returns 7.
        Kind result = Kind.valueOf(this.kind_);
        return result == null ? Kind.UNRECOGNIZED : result;
    }

    public String getKindCn() {
        Object ref = this.kindCn_;
        if (ref instanceof String) {
            return (String) ref;
        }
        // Decodes once and stores the String so later calls skip the decoding.
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        this.kindCn_ = s;
        return s;
    }

    public ByteString getKindCnBytes() {
        Object ref = this.kindCn_;
        if (ref instanceof String) {
            // Encodes once and caches the bytes; writeTo and getSerializedSize call this on every
            // use.
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.kindCn_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    @Override
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }
        // No required fields are checked, so the first call caches 1.
        this.memoizedIsInitialized = (byte) 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Default values are skipped: kind 0 and an empty kindCn write no bytes, so a default
        // message with no unknown fields serializes to zero bytes.
        if (this.kind_ != Kind.INVALID.getNumber()) {
            output.writeEnum(1, this.kind_);
        }
        // Calling getKindCnBytes here also leaves kindCn_ in ByteString form, so the next line
        // passes the cached bytes.
        if (!getKindCnBytes().isEmpty()) {
            writeString(output, 2, this.kindCn_);
        }
        this.unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // A memoized size of -1 means not yet computed; the message cannot change afterwards, so
        // the cached value stays valid.
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }
        int size2 = 0;
        if (this.kind_ != Kind.INVALID.getNumber()) {
            // Example: kind_ 2 costs one tag byte plus one varint byte, giving 2.
            size2 = 0 + CodedOutputStream.computeEnumSize(1, this.kind_);
        }
        if (!getKindCnBytes().isEmpty()) {
            size2 += computeStringSize(2, this.kindCn_);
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
        if (!(obj instanceof WordStress)) {
            // Objects of other types fall back to the base class comparison.
            return super.equals(obj);
        }
        WordStress other = (WordStress) obj;
        // Raw numbers are compared, so two different unrecognised values are not equal.
        if (this.kind_ != other.kind_) {
            return false;
        }
        if (!getKindCn().equals(other.getKindCn())) {
            return false;
        }
        if (!this.unknownFields.equals(other.unknownFields)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Zero means not yet computed, so a hash that itself comes out as 0 is recomputed on every
        // call.
        if (this.memoizedHashCode != 0) {
            return this.memoizedHashCode;
        }
        // Mixes in the descriptor, field number 1 and its value, field number 2 and the string's
        // hash, then the unknown fields; these are the same parts equals compares, so equal
        // messages hash alike.
        int hash = (((779 + getDescriptor().hashCode()) * 37) + 1) * 53;
        int i = this.kind_;
        int hash2 = ((((((hash + i) * 37) + 2) * 53) + getKindCn().hashCode()) * 29) + this.unknownFields.hashCode();
        this.memoizedHashCode = hash2;
        return hash2;
    }

    public static WordStress parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static WordStress parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static WordStress parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static WordStress parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static WordStress parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static WordStress parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    /**
     * Stream variants go through parseWithIOException, so plain IOExceptions reach the caller
     * instead of a wrapped protocol exception.
     */
    public static WordStress parseFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static WordStress parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix first and then only that many bytes, so several messages can
     * follow one another in one stream.
     */
    public static WordStress parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static WordStress parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static WordStress parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static WordStress parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(WordStress prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
        // A fresh Builder already holds the defaults, so merging the default instance is skipped.
        return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new Builder(parent);
    }

    /**
     * Mutable copy of the two fields; buildPartial snapshots them into a new immutable WordStress.
     */
    public static final class Builder extends GeneratedMessageV3.Builder implements
            WordStressOrBuilder {
        private int kind_;
        private Object kindCn_;

        // Overrides of the base builder's methods, delegating to the typed ones below.

        @Override
        public Builder clone() {
            return cloneBuilder();
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return AtlasProto.kindEntryFieldAccessorTable.ensureFieldAccessorsInitialized(WordStress.class, Builder.class);
        }

        private Builder() {
            this.kind_ = 0;
            this.kindCn_ = "";
            maybeForceBuilderInitialization();
        }

        private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            this.kind_ = 0;
            this.kindCn_ = "";
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (alwaysUseFieldBuilders) {
            }
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return AtlasProto.kindEntryDescriptor;
        }

        @Override
        public WordStress getDefaultInstanceForType() {
            return WordStress.getDefaultInstance();
        }

        public WordStress build() {
            WordStress result = buildPartial();
            if (result.isInitialized()) {
                return result;
            }
            throw newUninitializedMessageException(result);
        }

        public WordStress buildPartial() {
            // kindCn_ is shared as is; both String and ByteString are immutable, so later builder
            // changes replace the reference rather than alter the built message.
            WordStress result = new WordStress(this);
            result.kind_ = this.kind_;
            result.kindCn_ = this.kindCn_;
            onBuilt();
            return result;
        }

        public Builder cloneBuilder() {
            return (Builder) super.clone();
        }

        public Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return (Builder) super.setField(field, value);
        }

        public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return (Builder) super.addRepeatedField(field, value);
        }

        public Builder mergeFrom(Message other) {
            // Same-type messages take the field-by-field path; any other message goes through the
            // reflective base merge.
            if (other instanceof WordStress) {
                return mergeFrom((WordStress) other);
            }
            super.mergeFrom(other);
            return this;
        }

        public Builder mergeFrom(WordStress other) {
            // Merging the default instance would add nothing, so it returns early.
            if (other == WordStress.getDefaultInstance()) {
                return this;
            }
            // Only non-default values overwrite: a builder holding kind 2 keeps 2 when merged with
            // kind 0 and becomes 3 when merged with kind 3.
            if (other.kind_ != 0) {
                setKindValue(other.getKindValue());
            }
            // An empty string counts as unset and keeps the builder's value; the stored form,
            // String or ByteString, is copied as is.
            if (!other.getKindCn().isEmpty()) {
                this.kindCn_ = other.kindCn_;
                onChanged();
            }
            // Unknown fields are combined with the builder's own, not replaced.
            mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            WordStress parsedMessage = null;
            WordStress result;
            try {
                try {
                    // Parses into a separate message and then merges it, so only non-default
                    // parsed values change this builder.
                    result = (WordStress) WordStress.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // On a parse error, keep the partial message and rethrow the underlying
                    // IOException if there is one.
                    parsedMessage = (WordStress) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                }
            } catch (Throwable th) {
                // Fields read before the failure are still merged into this builder before the
                // exception propagates.
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
                throw th;
            }
            if (result != null) {
                mergeFrom(result);
            }
            return this;
        }

        public Builder setKindValue(int value) {
            // Any int is accepted, including numbers outside Kind, which the built message's
            // getKind reports as UNRECOGNIZED.
            this.kind_ = value;
            onChanged();
            return this;
        }

        public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
            return (Builder) super.setUnknownFields(unknownFields);
        }

        public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return (Builder) super.mergeUnknownFields(unknownFields);
        }
    }

    public static WordStress getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<WordStress> parser() {
        return PARSER;
    }

    @Override
    public Parser<WordStress> getParserForType() {
        return PARSER;
    }

    @Override
    public WordStress getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Numbers 0 to 3 map to named constants; UNRECOGNIZED (-1) stands for any other number and has
     * no wire number of its own.
     */
    public enum Kind implements ProtocolMessageEnum {
        INVALID(0),
        MORE_FIRST(1),
        MORE_SECOND(2),
        OTHER(3),
        UNRECOGNIZED(-1);
        
        public static final int INVALID_VALUE = 0;
        public static final int MORE_FIRST_VALUE = 1;
        public static final int MORE_SECOND_VALUE = 2;
        public static final int OTHER_VALUE = 3;
        /**
         * Number-to-constant map handed out by internalGetValueMap; it delegates to forNumber, so
         * an unknown number gives null.
         */
        private static final Internal.EnumLiteMap<Kind> internalValueMap = new Internal.EnumLiteMap() {
            @Override
            public Internal.EnumLite findValueByNumber(int number) {
                return findKindByNumber(number);
            }

            public Kind findKindByNumber(int number) {
                return Kind.forNumber(number);
            }
        };
        /**
         * Cached values() array, indexed by descriptor position in valueOf(EnumValueDescriptor).
         */
        private static final Kind[] VALUES = values();
        private final int value;

        @Override
        public final int getNumber() {
            // UNRECOGNIZED has no wire number, so asking for it throws instead of returning -1.
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            }
            return this.value;
        }

        @Deprecated
        public static Kind valueOf(int value) {
            return forNumber(value);
        }

        public static Kind forNumber(int value) {
            // Example: 2 gives MORE_SECOND, while 4 or -1 gives null rather than UNRECOGNIZED.
            switch (value) {
                case 0:
                    return INVALID;
                case 1:
                    return MORE_FIRST;
                case 2:
                    return MORE_SECOND;
                case 3:
                    return OTHER;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<Kind> internalGetValueMap() {
            return internalValueMap;
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            if (this == UNRECOGNIZED) {
                throw new IllegalStateException("Can't get the descriptor of an unrecognized enum value.");
            }
            // Uses ordinal() as the descriptor index, so the constant order must match the value
            // order in the descriptor.
            return (Descriptors.EnumValueDescriptor) getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor getDescriptor() {
            // Kind is the first enum type declared inside the message's descriptor.
            return (Descriptors.EnumDescriptor) WordStress.getDescriptor().getEnumTypes().get(0);
        }

        public static Kind valueOf(Descriptors.EnumValueDescriptor desc) {
            // Descriptors that belong to another enum type are rejected.
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            }
            // Index -1 maps to UNRECOGNIZED; any other index selects from VALUES by position, the
            // same ordering getValueDescriptor relies on.
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            return VALUES[desc.getIndex()];
        }

        Kind(int value) {
            this.value = value;
        }
    }
}
