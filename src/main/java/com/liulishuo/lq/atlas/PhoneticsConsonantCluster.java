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
import com.liulishuo.relocate.protobuf.de;
import com.liulishuo.relocate.protobuf.p;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class PhoneticsConsonantCluster extends GeneratedMessageV3 implements PhoneticsConsonantClusterOrBuilder {
    public static final int CONTENT_FIELD_NUMBER = 3;
    public static final int DETAIL_FIELD_NUMBER = 5;
    public static final int KIND_CN_FIELD_NUMBER = 2;
    public static final int KIND_FIELD_NUMBER = 1;
    public static final int PHONE_FIELD_NUMBER = 4;
    private static final PhoneticsConsonantCluster DEFAULT_INSTANCE = new PhoneticsConsonantCluster();
    private static final cb<PhoneticsConsonantCluster> PARSER = new com.liulishuo.relocate.protobuf.c() {
        @Override
        public Object b(p input, ae extensionRegistry) throws InvalidProtocolBufferException {
            return parsePartialFrom(input, extensionRegistry);
        }

        public PhoneticsConsonantCluster parsePartialFrom(p input, ae extensionRegistry)
                throws InvalidProtocolBufferException {
            return new PhoneticsConsonantCluster(input, extensionRegistry);
        }
    };
    private static final long serialVersionUID = 0;
    /**
     * Each string field holds either a String or a ByteString and flips to whichever form was last
     * asked for; volatile makes the swapped reference visible across threads.
     */
    private volatile Object content_;
    private volatile Object detail_;
    private int kind_;
    private volatile Object kindCn_;
    private byte memoizedIsInitialized;
    private volatile Object phone_;

    private PhoneticsConsonantCluster(GeneratedMessageV3.a_2<?> builder) {
        super(builder);
        this.memoizedIsInitialized = (byte) -1;
    }

    private PhoneticsConsonantCluster() {
        this.memoizedIsInitialized = (byte) -1;
        this.kind_ = 0;
        this.kindCn_ = "";
        this.content_ = "";
        this.phone_ = "";
        this.detail_ = "";
    }

    @Override
    protected Object newInstance(GeneratedMessageV3.f unused) {
        return new PhoneticsConsonantCluster();
    }

    @Override
    public final de getUnknownFields() {
        return this.unknownFields;
    }

    private PhoneticsConsonantCluster(p input, ae extensionRegistry) throws InvalidProtocolBufferException {
        this();
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        de.a_2 unknownFields = de.cVL();
        boolean done = false;
        while (!done) {
            try {
                try {
                    int tag = input.TJ();
                    // Each tag packs (field number << 3) | wire type: 8 is field 1 as a varint,
                    // and 18, 26, 34 and 42 are fields 2 to 5 as length-delimited, so 42 = (5 <<
                    // 3) | 2.
                    switch (tag) {
                        // tag 0 marks the end of the input
                        case 0:
                            done = true;
                            break;
                        case 8:
                            this.kind_ = input.TS();
                            break;
                        case 18:
                            // The raw bytes are stored without UTF-8 decoding; getKindCn decodes
                            // them on first use and caches the String in place of the bytes.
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
                        default:
                            // Unrecognised fields are kept in unknownFields so writeTo emits them
                            // again; a false return, such as on an end-group tag, stops parsing
                            // here instead of failing.
                            if (parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                break;
                            }
                            done = true;
                            break;
                    }
                } catch (InvalidProtocolBufferException e) {
                    // Attaching this half-filled message lets Builder.mergeFrom recover the fields
                    // that were read before the error.
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e2) {
                    throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
                }
            } catch (Throwable th) {
                // The unknown fields gathered so far are stored even on failure, so the unfinished
                // message handed out with the exception carries them too.
                this.unknownFields = unknownFields.cVS();
                makeExtensionsImmutable();
                throw th;
            }
        }
        this.unknownFields = unknownFields.cVS();
        makeExtensionsImmutable();
    }

    public static final Descriptors.a_2 getDescriptor() {
        return AtlasProto.phoneticsConsonantClusterDescriptor;
    }

    @Override
    protected GeneratedMessageV3.e internalGetFieldAccessorTable() {
        return AtlasProto.phoneticsConsonantClusterFieldAccessorTable.i(PhoneticsConsonantCluster.class, Builder.class);
    }

    public int getKindValue() {
        return this.kind_;
    }

    public Kind getKind() {
        // An int outside 0 and 1, such as one read from a newer peer, maps to UNRECOGNIZED, while
        // getKindValue still returns the raw number.
        Kind result = Kind.valueOf(this.kind_);
        return result == null ? Kind.UNRECOGNIZED : result;
    }

    public String getKindCn() {
        Object ref = this.kindCn_;
        if (ref instanceof String) {
            return (String) ref;
        }
        // The decoded String replaces the bytes, so later calls skip decoding; a race only repeats
        // the same conversion.
        String s = ((ByteString) ref).toStringUtf8();
        this.kindCn_ = s;
        return s;
    }

    public ByteString getKindCnBytes() {
        Object ref = this.kindCn_;
        if (!(ref instanceof String)) {
            return (ByteString) ref;
        }
        ByteString b = ByteString.copyFromUtf8((String) ref);
        this.kindCn_ = b;
        return b;
    }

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
        // The cached byte is -1 when unchecked, 1 when valid and 0 when invalid; with no required
        // fields the check always ends in true.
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
        // Proto3 leaves defaults off the wire: kind 0 (INVALID) and empty strings are never
        // written, so a message with every field at its default serialises to just its unknown
        // fields.
        if (this.kind_ != Kind.INVALID.getNumber()) {
            output.aV(1, this.kind_);
        }
        // Checking the byte form also converts and caches it, so the writeString call below can
        // reuse the ByteString.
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
        this.unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize starts at -1 and caches the computed length; the message is immutable once
        // built, so the cache never goes stale.
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (this.kind_ != Kind.INVALID.getNumber()) {
            // The size order and conditions must match writeTo exactly, or the length reported for
            // delimited output would disagree with the bytes written.
            size = 0 + CodedOutputStream.aZ(1, this.kind_);
        }
        if (!getKindCnBytes().isEmpty()) {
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
        if (!(obj instanceof PhoneticsConsonantCluster)) {
            return super.equals(obj);
        }
        PhoneticsConsonantCluster other = (PhoneticsConsonantCluster) obj;
        // Fields are compared in their String form, so a message holding bytes and one holding the
        // same text decoded compare equal.
        if (this.kind_ != other.kind_ || !getKindCn().equals(other.getKindCn()) || !getContent().equals(other.getContent()) || !getPhone().equals(other.getPhone()) || !getDetail().equals(other.getDetail()) || !this.unknownFields.equals(other.unknownFields)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A zero memoizedHashCode means not yet computed; if the real hash happens to be 0 it is
        // simply recomputed on each call.
        if (this.memoizedHashCode != 0) {
            return this.memoizedHashCode;
        }
        // Each field mixes in its field number (times 37) and then its value (times 53); the order
        // of fields must stay fixed for equal messages to hash alike.
        return this.memoizedHashCode = (((((((((((779 + getDescriptor().hashCode()) * 37 + 1) * 53 + this.kind_) * 37 + 2) * 53
                + getKindCn().hashCode()) * 37 + 3) * 53 + getContent().hashCode()) * 37 + 4) * 53
                + getPhone().hashCode()) * 37 + 5) * 53 + getDetail().hashCode()) * 29 + this.unknownFields.hashCode();
    }

    public static PhoneticsConsonantCluster parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return PARSER.B(data);
    }

    public static PhoneticsConsonantCluster parseFrom(ByteBuffer data, ae extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.b(data, extensionRegistry);
    }

    public static PhoneticsConsonantCluster parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.g(data);
    }

    public static PhoneticsConsonantCluster parseFrom(ByteString data, ae extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.f(data, extensionRegistry);
    }

    public static PhoneticsConsonantCluster parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.Y(data);
    }

    public static PhoneticsConsonantCluster parseFrom(byte[] data, ae extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.b(data, extensionRegistry);
    }

    public static PhoneticsConsonantCluster parseFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static PhoneticsConsonantCluster parseFrom(InputStream input, ae extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static PhoneticsConsonantCluster parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static PhoneticsConsonantCluster parseDelimitedFrom(InputStream input, ae extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static PhoneticsConsonantCluster parseFrom(p input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static PhoneticsConsonantCluster parseFrom(p input, ae extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(PhoneticsConsonantCluster prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFromCluster(prototype);
    }

    @Override
    public Builder toBuilder() {
        // The default instance has nothing to copy, so a fresh Builder already matches it.
        return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFromCluster(this);
    }

    @Override
    protected Builder newBuilderForType(GeneratedMessageV3.b_2 parent) {
        return new Builder(parent);
    }

    public static PhoneticsConsonantCluster getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static cb<PhoneticsConsonantCluster> parser() {
        return PARSER;
    }

    @Override
    public cb<PhoneticsConsonantCluster> getParserForType() {
        return PARSER;
    }

    @Override
    public PhoneticsConsonantCluster getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    public static final class Builder extends GeneratedMessageV3.a_2 implements PhoneticsConsonantClusterOrBuilder {
        private int kind_ = 0;
        private Object kindCn_ = "";
        private Object content_ = "";
        private Object phone_ = "";
        private Object detail_ = "";

        @Override
        public GeneratedMessageV3.a_2 abc() {
            return cloneBuilder();
        }

        @Override
        public com.liulishuo.relocate.protobuf.a_2.a_3 abd() {
            return cloneBuilder();
        }

        @Override
        public bj abe() {
            return buildPartial();
        }

        @Override
        public bj abf() {
            return build();
        }

        @Override
        public bm abg() {
            return buildPartial();
        }

        @Override
        public bm abh() {
            return build();
        }

        @Override
        public com.liulishuo.relocate.protobuf.b_2.a_2 abi() {
            return cloneBuilder();
        }

        @Override
        public com.liulishuo.relocate.protobuf.a_2.a_3 b(bj message) {
            return mergeFrom(message);
        }

        @Override
        public GeneratedMessageV3.a_2 c(Descriptors.FieldDescriptor field, Object value) {
            return addRepeatedField(field, value);
        }

        @Override
        public GeneratedMessageV3.a_2 c(de unknownFields) {
            return mergeUnknownFields(unknownFields);
        }

        @Override
        public bj.a_2 c(bj message) {
            return mergeFrom(message);
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return cloneBuilder();
        }

        @Override
        public GeneratedMessageV3.a_2 d(Descriptors.FieldDescriptor field, Object value) {
            return setField(field, value);
        }

        @Override
        public GeneratedMessageV3.a_2 d(de unknownFields) {
            return setUnknownFields(unknownFields);
        }

        @Override
        public com.liulishuo.relocate.protobuf.a_2.a_3 d(p input, ae extensionRegistry) throws IOException {
            return mergeFrom(input, extensionRegistry);
        }

        @Override
        public com.liulishuo.relocate.protobuf.a_2.a_3 e(de unknownFields) {
            return mergeUnknownFields(unknownFields);
        }

        @Override
        public bj.a_2 e(Descriptors.FieldDescriptor field, Object value) {
            return addRepeatedField(field, value);
        }

        @Override
        public bm.a_2 e(p input, ae extensionRegistry) throws IOException {
            return mergeFrom(input, extensionRegistry);
        }

        @Override
        public com.liulishuo.relocate.protobuf.b_2.a_2 f(p input, ae extensionRegistry) throws IOException {
            return mergeFrom(input, extensionRegistry);
        }

        @Override
        public bj.a_2 f(Descriptors.FieldDescriptor field, Object value) {
            return setField(field, value);
        }

        @Override
        public bj.a_2 f(de unknownFields) {
            return setUnknownFields(unknownFields);
        }

        @Override
        protected GeneratedMessageV3.e internalGetFieldAccessorTable() {
            return AtlasProto.phoneticsConsonantClusterFieldAccessorTable.i(PhoneticsConsonantCluster.class, Builder.class);
        }

        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(GeneratedMessageV3.b_2 parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        // No nested message fields, so there is nothing to initialize here.
        private void maybeForceBuilderInitialization() {
            boolean useFieldBuilders = PhoneticsConsonantCluster.alwaysUseFieldBuilders;
        }

        @Override
        public Descriptors.a_2 getDescriptorForType() {
            return AtlasProto.phoneticsConsonantClusterDescriptor;
        }

        @Override
        public PhoneticsConsonantCluster getDefaultInstanceForType() {
            return PhoneticsConsonantCluster.getDefaultInstance();
        }

        public PhoneticsConsonantCluster build() {
            PhoneticsConsonantCluster result = buildPartial();
            if (!result.isInitialized()) {
                throw aE(result);
            }
            return result;
        }

        public PhoneticsConsonantCluster buildPartial() {
            PhoneticsConsonantCluster result = new PhoneticsConsonantCluster(this);
            // Builder and message share the same String or ByteString references; both are
            // immutable, so no copy is needed.
            result.kind_ = kind_;
            result.kindCn_ = kindCn_;
            result.content_ = content_;
            result.phone_ = phone_;
            result.detail_ = detail_;
            YT();
            return result;
        }

        public Builder cloneBuilder() {
            return (Builder) super.abc();
        }

        public Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return (Builder) super.d(field, value);
        }

        public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return (Builder) super.c(field, value);
        }

        public Builder mergeFrom(bj other) {
            if (other instanceof PhoneticsConsonantCluster) {
                return mergeFromCluster((PhoneticsConsonantCluster) other);
            }
            super.b(other);
            return this;
        }

        public Builder mergeFromCluster(PhoneticsConsonantCluster other) {
            // Merging the shared default instance changes nothing, so it returns early.
            if (other == PhoneticsConsonantCluster.getDefaultInstance()) {
                return this;
            }
            // Only non-default values overwrite, so merging never clears a field back to 0 or the
            // empty string.
            if (other.kind_ != 0) {
                setKindValue(other.getKindValue());
            }
            if (!other.getKindCn().isEmpty()) {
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
            mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        public Builder mergeFrom(p input, ae extensionRegistry) throws IOException {
            // unfinished stays null unless parsing fails with a partial message attached.
            PhoneticsConsonantCluster unfinished = null;
            PhoneticsConsonantCluster parsed;
            try {
                try {
                    parsed = (PhoneticsConsonantCluster) PhoneticsConsonantCluster.PARSER.b(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    unfinished = (PhoneticsConsonantCluster) e.getUnfinishedMessage();
                    // unwrapIOException gives back the underlying IOException when the parse
                    // failure came from the stream.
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

        /**
         * Any int is accepted, including numbers that Kind does not define; getKind then reports
         * UNRECOGNIZED.
         */
        public Builder setKindValue(int value) {
            this.kind_ = value;
            onChanged();
            return this;
        }

        public final Builder setUnknownFields(de unknownFields) {
            return (Builder) super.d(unknownFields);
        }

        public final Builder mergeUnknownFields(de unknownFields) {
            return (Builder) super.c(unknownFields);
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }
    }

    public enum Kind implements ce {
        INVALID(0),
        CONSONANT_CLUSTER(1),
        UNRECOGNIZED(-1);

        public static final int CONSONANT_CLUSTER_VALUE = 1;
        public static final int INVALID_VALUE = 0;
        private static final au.d<Kind> internalValueMap = new au.d() {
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

        /**
         * UNRECOGNIZED has no wire number of its own; its -1 is never written, so asking for it
         * fails loudly.
         */
        @Override
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            }
            return value;
        }

        @Deprecated
        public static Kind valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Only 0 and 1 are defined; any other number gives null, which callers such as getKind
         * turn into UNRECOGNIZED.
         */
        public static Kind forNumber(int value) {
            if (value != 0) {
                if (value != 1) {
                    return null;
                }
                return CONSONANT_CLUSTER;
            }
            return INVALID;
        }

        public static au.d<Kind> internalGetValueMap() {
            return internalValueMap;
        }

        public final Descriptors.c getValueDescriptor() {
            if (this == UNRECOGNIZED) {
                throw new IllegalStateException("Can't get the descriptor of an unrecognized enum value.");
            }
            // The lookup uses ordinal, so declaration order must match the descriptor's value
            // order, with UNRECOGNIZED last.
            return (Descriptors.c) getDescriptor().qz().get(ordinal());
        }

        public final Descriptors.b_2 getDescriptorForType() {
            return getDescriptor();
        }

        public static final Descriptors.b_2 getDescriptor() {
            return (Descriptors.b_2) PhoneticsConsonantCluster.getDescriptor().Yd().get(0);
        }

        public static Kind valueOf(Descriptors.c desc) {
            if (desc.cRL() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            }
            // An index of -1 marks a descriptor for a number this enum does not list.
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
