/*
 * Holds one protocol buffer message made of an enum kind and four UTF-8 string fields, and
 * converts it to and from the wire format. Parsing goes through the static PARSER, whose
 * parsePartialFrom runs the stream constructor; that constructor reads tags until the end of the
 * input, stores known fields and keeps all others as unknown fields. Field values do not change
 * after construction: the Builder collects values, merges other messages or streams into itself,
 * and copies its state into a new instance in buildPartial. Each string field holds either a
 * String or a ByteString, and each getter swaps in the form it returns. The Kind enum maps the
 * stored integer to named constants.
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
import com.liulishuo.relocate.protobuf.UnknownFieldSet;
import com.liulishuo.relocate.protobuf.CodedInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class PhoneticsConsonantCluster extends GeneratedMessageV3 implements PhoneticsConsonantClusterOrBuilder {
    /**
     * Field numbers used on the wire. The tags in the stream constructor are these numbers shifted
     * left by three bits with the wire type in the low bits, so KIND 1 with varint type 0 gives
     * tag 8, and PHONE 4 with length-delimited type 2 gives tag 34.
     */
    public static final int CONTENT_FIELD_NUMBER = 3;
    public static final int DETAIL_FIELD_NUMBER = 5;
    public static final int KIND_CN_FIELD_NUMBER = 2;
    public static final int KIND_FIELD_NUMBER = 1;
    public static final int PHONE_FIELD_NUMBER = 4;
    /**
     * Shared all-default message returned by getDefaultInstance. newBuilder starts from it, and
     * toBuilder and mergeFromCluster compare against it by identity to skip work.
     */
    private static final PhoneticsConsonantCluster DEFAULT_INSTANCE = new PhoneticsConsonantCluster();
    /**
     * Parser used by every static parseFrom overload and by Builder.mergeFrom. Its only override
     * builds the message through the stream constructor, so parse errors carry the partly filled
     * message.
     */
    private static final Parser<PhoneticsConsonantCluster> PARSER = new com.liulishuo.relocate.protobuf.AbstractParser() {

        public PhoneticsConsonantCluster parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new PhoneticsConsonantCluster(input, extensionRegistry);
        }
    };
    private static final long serialVersionUID = 0;
    /**
     * The four string fields are typed Object because each holds either a String or a ByteString,
     * switched by the getters on first use. volatile makes a cached conversion written by one
     * thread visible to others, and two threads converting at once store equal values.
     */
    private volatile Object content_;
    private volatile Object detail_;
    /**
     * Raw enum number as read or set, kept even when Kind has no constant for it.
     */
    private int kind_;
    private volatile Object kindCn_;
    /**
     * Memo for isInitialized, where -1 means not yet computed and 1 means true.
     */
    private byte memoizedIsInitialized;
    private volatile Object phone_;

    /**
     * Used by Builder.buildPartial, which fills the fields after this call returns.
     */
    private PhoneticsConsonantCluster(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
        this.memoizedIsInitialized = (byte) -1;
    }

    /**
     * Sets the proto3 defaults: zero for kind and empty strings. writeTo, getSerializedSize and
     * mergeFromCluster treat these values as unset.
     */
    private PhoneticsConsonantCluster() {
        this.memoizedIsInitialized = (byte) -1;
        this.kind_ = 0;
        this.kindCn_ = "";
        this.content_ = "";
        this.phone_ = "";
        this.detail_ = "";
    }

    @Override
    protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new PhoneticsConsonantCluster();
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    private PhoneticsConsonantCluster(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        // Starts from the defaults, so any field absent from the input keeps its default value.
        this();
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        boolean done = false;
        while (!done) {
            try {
                try {
                    int tag = input.readTag();
                    // Each case is the field number times eight plus the wire type. A known number
                    // sent with another wire type, such as 16 for field 2 as a varint, matches no
                    // case and is kept as an unknown field.
                    switch (tag) {
                        // tag 0 marks the end of the input
                        case 0:
                            done = true;
                            break;
                        // A field number that appears more than once overwrites the earlier value,
                        // so the last occurrence wins.
                        case 8:
                            this.kind_ = input.readEnum();
                            break;
                        case 18:
                            // The string is checked as UTF-8 while reading, and bad bytes make the
                            // read fail with InvalidProtocolBufferException.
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
                        default:
                            // parseUnknownField stores the field in unknownFields and returns
                            // true. A false result, such as on an end-group tag, stops the loop.
                            if (parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                break;
                            }
                            done = true;
                            break;
                    }
                } catch (InvalidProtocolBufferException e) {
                    // Attaching this partly filled message lets Builder.mergeFrom keep the fields
                    // read before the error.
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e2) {
                    // Plain I/O errors are wrapped, so callers see one exception type that still
                    // carries the unfinished message.
                    throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
                }
            } catch (Throwable th) {
                // Runs on every failure, so the unfinished message attached above has its unknown
                // fields set before it escapes.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
                throw th;
            }
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
    }

    /**
     * Returns the descriptor stored in AtlasProto. Kind.getDescriptor and hashCode both build on
     * it.
     */
    public static final Descriptors.Descriptor getDescriptor() {
        return AtlasProto.phoneFeatureDetailDescriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return AtlasProto.phoneFeatureDetailFieldAccessorTable.ensureFieldAccessorsInitialized(PhoneticsConsonantCluster.class, Builder.class);
    }

    public int getKindValue() {
        return this.kind_;
    }

    /**
     * Unknown numbers map to UNRECOGNIZED. For example, with kind_ 7, valueOf returns null, so
     * this returns UNRECOGNIZED while getKindValue still returns 7.
     */
    public Kind getKind() {
        Kind result = Kind.valueOf(this.kind_);
        return result == null ? Kind.UNRECOGNIZED : result;
    }

    /**
     * After parsing, the field holds a ByteString. The first call decodes it once and the String
     * replaces it, so later calls return the String directly.
     */
    public String getKindCn() {
        Object ref = this.kindCn_;
        if (ref instanceof String) {
            return (String) ref;
        }
        String s = ((ByteString) ref).toStringUtf8();
        this.kindCn_ = s;
        return s;
    }

    /**
     * Mirror of getKindCn: it encodes a String once and caches the ByteString, so writeTo and
     * getSerializedSize do not encode again.
     */
    public ByteString getKindCnBytes() {
        Object ref = this.kindCn_;
        if (!(ref instanceof String)) {
            return (ByteString) ref;
        }
        ByteString b = ByteString.copyFromUtf8((String) ref);
        this.kindCn_ = b;
        return b;
    }

    /**
     * Uses the same caching scheme as getKindCn and getKindCnBytes, applied to content_. The
     * pattern repeats below for phone_ and detail_.
     */
    public String getContent() {
        Object ref = this.content_;
        if (ref instanceof String) {
            return (String) ref;
        }
        String s = ((ByteString) ref).toStringUtf8();
        this.content_ = s;
        return s;
    }

    public ByteString getContentBytes() {
        Object ref = this.content_;
        if (!(ref instanceof String)) {
            return (ByteString) ref;
        }
        ByteString b = ByteString.copyFromUtf8((String) ref);
        this.content_ = b;
        return b;
    }

    public String getPhone() {
        Object ref = this.phone_;
        if (ref instanceof String) {
            return (String) ref;
        }
        String s = ((ByteString) ref).toStringUtf8();
        this.phone_ = s;
        return s;
    }

    public ByteString getPhoneBytes() {
        Object ref = this.phone_;
        if (!(ref instanceof String)) {
            return (ByteString) ref;
        }
        ByteString b = ByteString.copyFromUtf8((String) ref);
        this.phone_ = b;
        return b;
    }

    public String getDetail() {
        Object ref = this.detail_;
        if (ref instanceof String) {
            return (String) ref;
        }
        String s = ((ByteString) ref).toStringUtf8();
        this.detail_ = s;
        return s;
    }

    public ByteString getDetailBytes() {
        Object ref = this.detail_;
        if (!(ref instanceof String)) {
            return (ByteString) ref;
        }
        ByteString b = ByteString.copyFromUtf8((String) ref);
        this.detail_ = b;
        return b;
    }

    @Override
    public final boolean isInitialized() {
        // No field is checked, so the first call stores 1 and every call returns true.
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == (byte) 1) {
            return true;
        }
        if (isInitialized == (byte) 0) {
            return false;
        }
        this.memoizedIsInitialized = (byte) 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Fields equal to their defaults are left out, so an all-default message with no unknown
        // fields writes zero bytes. The Bytes getters run first, so writeString receives the
        // cached ByteString.
        if (this.kind_ != Kind.INVALID.getNumber()) {
            output.writeEnum(1, this.kind_);
        }
        if (!getKindCnBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 2, this.kindCn_);
        }
        if (!getContentBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 3, this.content_);
        }
        if (!getPhoneBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 4, this.phone_);
        }
        if (!getDetailBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 5, this.detail_);
        }
        // Unknown fields read during parsing are written back after the known ones.
        this.unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // A value of -1 is treated as not yet computed. The result is cached because the message
        // does not change.
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (this.kind_ != Kind.INVALID.getNumber()) {
            // With kind CONSONANT_CLUSTER this adds 2 bytes: one tag byte and one varint byte for
            // the value 1.
            size = 0 + CodedOutputStream.computeEnumSize(1, this.kind_);
        }
        if (!getKindCnBytes().isEmpty()) {
            // Each string adds its tag, a length prefix and its bytes, so content "ab" adds 1 + 1
            // + 2 = 4.
            size += GeneratedMessageV3.computeStringSize(2, this.kindCn_);
        }
        if (!getContentBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(3, this.content_);
        }
        if (!getPhoneBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(4, this.phone_);
        }
        if (!getDetailBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(5, this.detail_);
        }
        size += this.unknownFields.getSerializedSize();
        this.memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Objects of other types fall back to the base class comparison.
        if (!(obj instanceof PhoneticsConsonantCluster)) {
            return super.equals(obj);
        }
        PhoneticsConsonantCluster other = (PhoneticsConsonantCluster) obj;
        // Kind is compared by raw number, so two messages holding the unknown numbers 7 and 9
        // differ even though both report UNRECOGNIZED. Unknown fields must also match.
        if (this.kind_ != other.kind_ || !getKindCn().equals(other.getKindCn()) || !getContent().equals(other.getContent()) || !getPhone().equals(other.getPhone()) || !getDetail().equals(other.getDetail()) || !this.unknownFields.equals(other.unknownFields)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A value of 0 means not yet computed. A hash that happens to be 0 is recomputed on each
        // call but comes out the same.
        if (this.memoizedHashCode != 0) {
            return this.memoizedHashCode;
        }
        // Mixes in each field as (h * 37 + field number) * 53 + value hash, starting from 779 plus
        // the descriptor hash, then multiplies by 29 and adds the unknown fields' hash. It uses
        // the same values that equals compares, so equal messages hash equally.
        return this.memoizedHashCode = (((((((((((779 + getDescriptor().hashCode()) * 37 + 1) * 53 + this.kind_) * 37 + 2) * 53
                + getKindCn().hashCode()) * 37 + 3) * 53 + getContent().hashCode()) * 37 + 4) * 53
                + getPhone().hashCode()) * 37 + 5) * 53 + getDetail().hashCode()) * 29 + this.unknownFields.hashCode();
    }

    public static PhoneticsConsonantCluster parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static PhoneticsConsonantCluster parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static PhoneticsConsonantCluster parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static PhoneticsConsonantCluster parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static PhoneticsConsonantCluster parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static PhoneticsConsonantCluster parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static PhoneticsConsonantCluster parseFrom(InputStream input) throws IOException {
        // The stream forms go through parseWithIOException, which rethrows an underlying I/O
        // failure as IOException instead of InvalidProtocolBufferException.
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static PhoneticsConsonantCluster parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static PhoneticsConsonantCluster parseDelimitedFrom(InputStream input) throws IOException {
        // Reads a varint length prefix first and parses only that many bytes, so several messages
        // can follow one another in one stream.
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static PhoneticsConsonantCluster parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static PhoneticsConsonantCluster parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static PhoneticsConsonantCluster parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    public static Builder newBuilder() {
        // Because toBuilder on the default instance skips merging, this returns an empty Builder.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(PhoneticsConsonantCluster prototype) {
        // Starts empty and merges the prototype, so only its non-default fields and its unknown
        // fields are copied in.
        return DEFAULT_INSTANCE.toBuilder().mergeFromCluster(prototype);
    }

    @Override
    public Builder toBuilder() {
        return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFromCluster(this);
    }

    @Override
    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new Builder(parent);
    }

    public static PhoneticsConsonantCluster getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<PhoneticsConsonantCluster> parser() {
        return PARSER;
    }

    @Override
    public Parser<PhoneticsConsonantCluster> getParserForType() {
        return PARSER;
    }

    @Override
    public PhoneticsConsonantCluster getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Mutable counterpart that holds the same five values in the same String-or-ByteString form.
     * build and buildPartial copy them into a new message, and the merge methods overwrite only
     * with non-default values.
     */
    public static final class Builder extends GeneratedMessageV3.Builder implements PhoneticsConsonantClusterOrBuilder {
        private int kind_ = 0;
        private Object kindCn_ = "";
        private Object content_ = "";
        private Object phone_ = "";
        private Object detail_ = "";

        @Override
        public Builder clone() {
            return cloneBuilder();
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return AtlasProto.phoneFeatureDetailFieldAccessorTable.ensureFieldAccessorsInitialized(PhoneticsConsonantCluster.class, Builder.class);
        }

        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        // No nested message fields, so there is nothing to initialize here.
        private void maybeForceBuilderInitialization() {
            boolean useFieldBuilders = PhoneticsConsonantCluster.alwaysUseFieldBuilders;
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return AtlasProto.phoneFeatureDetailDescriptor;
        }

        @Override
        public PhoneticsConsonantCluster getDefaultInstanceForType() {
            return PhoneticsConsonantCluster.getDefaultInstance();
        }

        /**
         * Since the message's isInitialized always returns true, this never throws and returns
         * what buildPartial returns.
         */
        public PhoneticsConsonantCluster build() {
            PhoneticsConsonantCluster result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        public PhoneticsConsonantCluster buildPartial() {
            // Holders are copied by reference. String and ByteString are immutable, and the
            // builder reassigns its fields rather than changing them, so later builder changes do
            // not reach this message.
            PhoneticsConsonantCluster result = new PhoneticsConsonantCluster(this);
            result.kind_ = kind_;
            result.kindCn_ = kindCn_;
            result.content_ = content_;
            result.phone_ = phone_;
            result.detail_ = detail_;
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

        /**
         * A message of the same type takes the direct field path; any other message goes through
         * the base class merge.
         */
        public Builder mergeFrom(Message other) {
            if (other instanceof PhoneticsConsonantCluster) {
                return mergeFromCluster((PhoneticsConsonantCluster) other);
            }
            super.mergeFrom(other);
            return this;
        }

        public Builder mergeFromCluster(PhoneticsConsonantCluster other) {
            // Merging the default instance changes nothing, so it returns early. This check uses
            // identity, not equality.
            if (other == PhoneticsConsonantCluster.getDefaultInstance()) {
                return this;
            }
            // Only non-default values overwrite. Merging a message whose kind is 0 and whose
            // content is empty keeps this builder's kind and content, while a non-empty phone
            // replaces the current one.
            if (other.kind_ != 0) {
                setKindValue(other.getKindValue());
            }
            if (!other.getKindCn().isEmpty()) {
                // The raw holder is copied, keeping whichever of String or ByteString the other
                // message currently holds.
                kindCn_ = other.kindCn_;
                onChanged();
            }
            if (!other.getContent().isEmpty()) {
                content_ = other.content_;
                onChanged();
            }
            if (!other.getPhone().isEmpty()) {
                phone_ = other.phone_;
                onChanged();
            }
            if (!other.getDetail().isEmpty()) {
                detail_ = other.detail_;
                onChanged();
            }
            // Unknown fields are merged rather than replaced, so fields unknown on both sides are
            // combined.
            mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            PhoneticsConsonantCluster unfinished = null;
            PhoneticsConsonantCluster parsed;
            try {
                try {
                    // Parses a whole new message first and merges it afterwards, so on success the
                    // builder changes only once parsing is complete.
                    parsed = (PhoneticsConsonantCluster) PhoneticsConsonantCluster.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // The unfinished message holds the fields read before the failure.
                    // unwrapIOException rethrows the underlying IOException when there is one.
                    unfinished = (PhoneticsConsonantCluster) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                }
            } catch (Throwable th) {
                // Keep whatever was read before the failure.
                if (unfinished != null) {
                    mergeFromCluster(unfinished);
                }
                throw th;
            }
            if (parsed != null) {
                mergeFromCluster(parsed);
            }
            return this;
        }

        public Builder setKindValue(int value) {
            // Accepts any integer without checking it against Kind, so an unknown number is stored
            // and later reported as UNRECOGNIZED by getKind.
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

        @Override
        public final boolean isInitialized() {
            // No field is required, so a builder is always ready to build.
            return true;
        }
    }

    /**
     * Values of the kind field. UNRECOGNIZED has no wire number and covers any number other than 0
     * or 1.
     */
    public enum Kind implements ProtocolMessageEnum {
        INVALID(0),
        CONSONANT_CLUSTER(1),
        UNRECOGNIZED(-1);

        public static final int CONSONANT_CLUSTER_VALUE = 1;
        public static final int INVALID_VALUE = 0;
        /**
         * Lets generic protobuf code look up a Kind by number through forNumber.
         */
        private static final Internal.EnumLiteMap<Kind> internalValueMap = new Internal.EnumLiteMap() {
            public Kind findValueByNumber(int number) {
                return Kind.forNumber(number);
            }
        };
        /**
         * Cached copy of values(), so valueOf by descriptor does not allocate a new array on each
         * call.
         */
        private static final Kind[] VALUES = values();
        private final int value;

        @Override
        public final int getNumber() {
            // UNRECOGNIZED throws here, so a caller must rule it out before asking for a number.
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            }
            return value;
        }

        @Deprecated
        public static Kind valueOf(int value) {
            return forNumber(value);
        }

        public static Kind forNumber(int value) {
            // Maps 0 to INVALID, 1 to CONSONANT_CLUSTER and every other number to null. Callers
            // such as getKind turn null into UNRECOGNIZED.
            if (value != 0) {
                if (value != 1) {
                    return null;
                }
                return CONSONANT_CLUSTER;
            }
            return INVALID;
        }

        public static Internal.EnumLiteMap<Kind> internalGetValueMap() {
            return internalValueMap;
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            if (this == UNRECOGNIZED) {
                throw new IllegalStateException("Can't get the descriptor of an unrecognized enum value.");
            }
            // Looks up the descriptor by ordinal, so the declaration order must match the
            // descriptor's value order, with INVALID at index 0 and CONSONANT_CLUSTER at index 1.
            return (Descriptors.EnumValueDescriptor) getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor getDescriptor() {
            // This enum is the first enum type nested in the message descriptor.
            return (Descriptors.EnumDescriptor) PhoneticsConsonantCluster.getDescriptor().getEnumTypes().get(0);
        }

        public static Kind valueOf(Descriptors.EnumValueDescriptor desc) {
            // Rejects descriptors from other enum types, maps index -1 to UNRECOGNIZED, and
            // otherwise indexes VALUES, so index 1 yields CONSONANT_CLUSTER.
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            }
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
