/*
 * Holds a small protobuf message with two fields: field 1 is an enum of type Num, stored as its
 * raw int, and field 2 is a UTF-8 string. Bytes come in through the static parseFrom methods or
 * the Builder's stream merge, and all of these go through PARSER and the private stream
 * constructor. Getters read the fields, and writeTo writes them back; getSerializedSize and
 * hashCode cache their results in base-class fields. New instances come from Builder, whose
 * buildPartial copies its two fields into a fresh message. Fields the parser does not recognize
 * are kept in unknownFields and written out again unchanged.
 */
package com.liulishuo.lq.atlas;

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
import com.liulishuo.relocate.protobuf.Parser;
import com.liulishuo.relocate.protobuf.ProtocolMessageEnum;
import com.liulishuo.relocate.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class TailSyllable extends GeneratedMessageV3 implements TailSyllableOrBuilder {
    /**
     * Shared parser for every static parse method. It builds the message straight from the stream
     * constructor, so any read failure surfaces as an InvalidProtocolBufferException that carries
     * the partly filled message.
     */
    private static final Parser<TailSyllable> PARSER = new AbstractParser<TailSyllable>() {

        @Override
        public TailSyllable parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new TailSyllable(input, extensionRegistry);
        }
    };
    public static final int NUM_CN_FIELD_NUMBER = 2;
    public static final int NUM_FIELD_NUMBER = 1;
    /**
     * Message with num_ at 0 and numCn_ empty. toBuilder, mergeFrom and the builder factories
     * compare against it by identity to skip needless work.
     */
    private static final TailSyllable DEFAULT_INSTANCE = new TailSyllable();
    private static final long serialVersionUID = 0;
    /**
     * Tri-state cache for isInitialized: -1 means not yet checked, 0 means false and 1 means true.
     */
    private byte memoizedIsInitialized = -1;
    private int num_;
    /**
     * Holds either a String or a ByteString. The two getters swap it to whichever form was last
     * asked for, and volatile makes that swap visible to other threads.
     */
    private volatile Object numCn_;

    /**
     * Leaves both fields at Java defaults; buildPartial assigns num_ and numCn_ right after this
     * call.
     */
    private TailSyllable(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    private TailSyllable() {
        this.num_ = 0;
        this.numCn_ = "";
    }

    @Override
    protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new TailSyllable();
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Reads tags until tag 0 (end of input) or until parseUnknownField returns false. Tag 8 is
     * field 1 with varint wire type (1<<3|0), and tag 18 is field 2 as length-delimited (2<<3|2).
     * Any other tag, including field 1 sent with a different wire type, is kept in the
     * unknown-field set. A null extensionRegistry skips the loop and throws NullPointerException.
     */
    private TailSyllable(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        // Starts from the defaults, so a field absent from the input stays 0 or empty.
        this();
        if (extensionRegistry != null) {
            UnknownFieldSet.Builder unknownFields2 = UnknownFieldSet.newBuilder();
            boolean done = false;
            while (!done) {
                try {
                    try {
                        int tag = input.readTag();
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 8) {
                            // The raw int is stored as read, even if Num has no constant for it,
                            // so unknown enum numbers survive a round trip.
                            this.num_ = input.readEnum();
                        } else if (tag != 18) {
                            if (!parseUnknownField(input, unknownFields2, extensionRegistry, tag)) {
                                done = true;
                            }
                        } else {
                            // Rejects invalid UTF-8 with an exception instead of storing
                            // replacement characters.
                            this.numCn_ = input.readStringRequireUtf8();
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e2) {
                        throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
                    }
                } catch (Throwable th) {
                    this.unknownFields = unknownFields2.build();
                    makeExtensionsImmutable();
                    throw th;
                }
            }
            this.unknownFields = unknownFields2.build();
            makeExtensionsImmutable();
            return;
        }
        throw new NullPointerException();
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return AtlasProto.syllableNumberDescriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return AtlasProto.syllableNumberFieldAccessorTable.ensureFieldAccessorsInitialized(TailSyllable.class, Builder.class);
    }

    public int getNumValue() {
        return this.num_;
    }

    /**
     * Maps the stored int to a constant. For example, num_ 7 makes forNumber return null, so this
     * returns UNRECOGNIZED while getNumValue still returns 7.
     */
    public Num getNum() {
        Num result = Num.valueOf(this.num_);
        return result == null ? Num.UNRECOGNIZED : result;
    }

    /**
     * Decodes a ByteString once and caches the String back into numCn_, so later calls skip the
     * UTF-8 decoding.
     */
    public String getNumCn() {
        Object ref = this.numCn_;
        if (ref instanceof String) {
            return (String) ref;
        }
        String s = ((ByteString) ref).toStringUtf8();
        this.numCn_ = s;
        return s;
    }

    /**
     * Mirror of getNumCn: encodes the String once and caches the ByteString. writeTo and
     * getSerializedSize call this, which leaves the field in byte form after serialization.
     */
    public ByteString getNumCnBytes() {
        Object ref = this.numCn_;
        if (!(ref instanceof String)) {
            return (ByteString) ref;
        }
        ByteString b = ByteString.copyFromUtf8((String) ref);
        this.numCn_ = b;
        return b;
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
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Values equal to the proto3 defaults are not written. A num_ of 0 or an empty string
        // produces no bytes, and parsing such output yields the defaults again.
        if (this.num_ != Num.ZERO.getNumber()) {
            output.writeEnum(1, this.num_);
        }
        if (!getNumCnBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 2, this.numCn_);
        }
        // Unknown fields kept from parsing are appended after the known ones.
        this.unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize is -1 until first computed. The cache stays valid because the message's
        // fields are not changed after building.
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }
        int size2 = 0;
        // For example, num_ 2 costs 1 tag byte plus 1 varint byte, which is 2. A 3-byte UTF-8
        // string costs 1 tag byte, 1 length byte and 3 data bytes, which is 5. The total is 7
        // bytes plus any unknown fields.
        if (this.num_ != Num.ZERO.getNumber()) {
            size2 = 0 + CodedOutputStream.computeEnumSize(1, this.num_);
        }
        if (!getNumCnBytes().isEmpty()) {
            size2 += GeneratedMessageV3.computeStringSize(2, this.numCn_);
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
        // A different message type falls back to the base class comparison.
        if (!(obj instanceof TailSyllable)) {
            return super.equals(obj);
        }
        TailSyllable other = (TailSyllable) obj;
        // Compares the raw enum int, so two messages with the same unrecognized number are equal.
        // The strings are compared in decoded form, whatever form each one happens to cache.
        if (this.num_ != other.num_ || !getNumCn().equals(other.getNumCn()) || !this.unknownFields.equals(other.unknownFields)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash;
        // A memoizedHashCode of 0 means the hash is not computed yet. A real hash of 0 is just
        // recomputed on every call.
        int i = this.memoizedHashCode;
        if (i != 0) {
            return i;
        }
        // Mixes the descriptor, each field number (times 37) and each value (times 53), then folds
        // in the unknown fields with 29. Equal messages by equals therefore hash alike.
        int hash2 = (((((((779 + getDescriptor().hashCode()) * 37) + 1) * 53) + this.num_) * 37) + 2) * 53;
        hash = getNumCn().hashCode();
        int hash3 = (hash2 + hash) * 29;
        hash = this.unknownFields.hashCode();
        int hashCode = hash3 + hash;
        this.memoizedHashCode = hashCode;
        return hashCode;
    }

    public static TailSyllable parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static TailSyllable parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static TailSyllable parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static TailSyllable parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static TailSyllable parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static TailSyllable parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static TailSyllable parseFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static TailSyllable parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static TailSyllable parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static TailSyllable parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static TailSyllable parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static TailSyllable parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    public static Builder newBuilder() {
        // Builders always start empty, because toBuilder on the default instance skips merging.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(TailSyllable prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
        // The default instance has nothing to copy, so a fresh builder is enough. Any other
        // message is merged in field by field.
        return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new Builder(parent);
    }

    public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements TailSyllableOrBuilder {
        /**
         * Builder-side field values, copied into the message by reference in buildPartial.
         */
        private int num_ = 0;
        private Object numCn_ = "";

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return AtlasProto.syllableNumberFieldAccessorTable.ensureFieldAccessorsInitialized(TailSyllable.class, Builder.class);
        }

        private Builder() {
            initFields();
        }

        private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            initFields();
        }

        private void initFields() {
            boolean z = TailSyllable.alwaysUseFieldBuilders;
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return AtlasProto.syllableNumberDescriptor;
        }

        @Override
        public TailSyllable getDefaultInstanceForType() {
            return TailSyllable.getDefaultInstance();
        }

        @Override
        public TailSyllable build() {
            // isInitialized is always true here, so the exception branch is not reached for this
            // type.
            TailSyllable result = buildPartial();
            if (result.isInitialized()) {
                return result;
            }
            throw newUninitializedMessageException(result);
        }

        @Override
        public TailSyllable buildPartial() {
            TailSyllable result = new TailSyllable(this);
            // The builder keeps its values after building, so further changes and builds produce
            // independent messages with the same starting state.
            result.num_ = this.num_;
            result.numCn_ = this.numCn_;
            onBuilt();
            return result;
        }

        @Override
        public Builder clone() {
            return (Builder) super.clone();
        }

        @Override
        public Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return (Builder) super.setField(field, value);
        }

        @Override
        public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return (Builder) super.addRepeatedField(field, value);
        }

        @Override
        public Builder mergeFrom(Message other) {
            if (other instanceof TailSyllable) {
                return mergeFrom((TailSyllable) other);
            }
            super.mergeFrom(other);
            return this;
        }

        /**
         * Follows proto3 merge rules. Only non-default values in other overwrite this builder, so
         * merging a message whose num_ is 0 or whose string is empty leaves those fields
         * unchanged. Unknown fields from both sides are combined.
         */
        public Builder mergeFrom(TailSyllable other) {
            if (other == TailSyllable.getDefaultInstance()) {
                return this;
            }
            if (other.num_ != 0) {
                setNum(other.getNumValue());
            }
            if (!other.getNumCn().isEmpty()) {
                // Copies the raw String-or-ByteString reference without converting it, which
                // avoids a needless decode or encode.
                this.numCn_ = other.numCn_;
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
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            TailSyllable parsedMessage = null;
            try {
                try {
                    TailSyllable parsedMessage2 = TailSyllable.PARSER.parsePartialFrom(input, extensionRegistry);
                    if (parsedMessage2 != null) {
                        mergeFrom(parsedMessage2);
                    }
                    return this;
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (TailSyllable) e.getUnfinishedMessage();
                    // unwrapIOException restores the original IOException when the parse error
                    // wrapped one, so stream failures reach callers as IOException.
                    throw e.unwrapIOException();
                }
            } catch (Throwable th) {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
                throw th;
            }
        }

        @Override
        public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
            return (Builder) super.setUnknownFields(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return (Builder) super.mergeUnknownFields(unknownFields);
        }

        /**
         * Takes a raw int and does not check it against Num, so numbers with no constant can be
         * stored and later come back as UNRECOGNIZED from getNum.
         */
        public Builder setNum(int value) {
            this.num_ = value;
            onChanged();
            return this;
        }
    }

    @Override
    public Parser<TailSyllable> getParserForType() {
        return PARSER;
    }

    @Override
    public TailSyllable getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Values for field 1. UNRECOGNIZED stands for numbers outside 0..4; it has no wire number of
     * its own, and its -1 is never serialized.
     */
    public enum Num implements ProtocolMessageEnum {
        ZERO(0),
        ONE(1),
        TWO(2),
        THREE(3),
        MORE(4),
        UNRECOGNIZED(-1);
        
        public static final int MORE_VALUE = 4;
        public static final int ONE_VALUE = 1;
        public static final int THREE_VALUE = 3;
        public static final int TWO_VALUE = 2;
        public static final int ZERO_VALUE = 0;
        /**
         * Lookup the protobuf runtime uses to turn wire numbers into constants. It returns null
         * for unknown numbers, just like forNumber.
         */
        private static final Internal.EnumLiteMap<Num> VALUE_MAP = new Internal.EnumLiteMap<Num>() {

            @Override
            public Num findValueByNumber(int number) {
                return Num.forNumber(number);
            }
        };
        /**
         * Cached copy of values(), indexed by descriptor index in valueOf(EnumValueDescriptor).
         * The declaration order must match the descriptor's value order.
         */
        private static final Num[] VALUES = values();
        private final int value;

        @Override
        public final int getNumber() {
            // UNRECOGNIZED has no real wire number, so asking for it throws instead of returning
            // -1.
            if (this != UNRECOGNIZED) {
                return this.value;
            }
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }

        @Deprecated
        public static Num valueOf(int value2) {
            return forNumber(value2);
        }

        /**
         * Returns null, not UNRECOGNIZED, for any number other than 0 to 4. Callers such as getNum
         * map that null themselves.
         */
        public static Num forNumber(int value2) {
            if (value2 == 0) {
                return ZERO;
            }
            if (value2 == 1) {
                return ONE;
            }
            if (value2 == 2) {
                return TWO;
            }
            if (value2 == 3) {
                return THREE;
            }
            if (value2 != 4) {
                return null;
            }
            return MORE;
        }

        public static Internal.EnumLiteMap<Num> internalGetValueMap() {
            return VALUE_MAP;
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            if (this != UNRECOGNIZED) {
                // Uses ordinal() as the descriptor index, which is only correct while the
                // constants keep the same order as the descriptor.
                return getDescriptor().getValues().get(ordinal());
            }
            throw new IllegalStateException("Can't get the descriptor of an unrecognized enum value.");
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor getDescriptor() {
            // The enum's descriptor is the first enum type nested in this message's descriptor.
            return TailSyllable.getDescriptor().getEnumTypes().get(0);
        }

        public static Num valueOf(Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            } else if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            } else {
                return VALUES[desc.getIndex()];
            }
        }

        private Num(int value2) {
            this.value = value2;
        }
    }

    public static TailSyllable getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<TailSyllable> parser() {
        return PARSER;
    }
}
