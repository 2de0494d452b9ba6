package com.liulishuo.lq.atlas;

import com.liulishuo.relocate.protobuf.ByteString;
import com.liulishuo.relocate.protobuf.CodedOutputStream;
import com.liulishuo.relocate.protobuf.Descriptors;
import com.liulishuo.relocate.protobuf.GeneratedMessageV3;
import com.liulishuo.relocate.protobuf.InvalidProtocolBufferException;
import com.liulishuo.relocate.protobuf.ae;
import com.liulishuo.relocate.protobuf.bj;
import com.liulishuo.relocate.protobuf.bm;
import com.liulishuo.relocate.protobuf.c;
import com.liulishuo.relocate.protobuf.cb;
import com.liulishuo.relocate.protobuf.ci;
import com.liulishuo.relocate.protobuf.de;
import com.liulishuo.relocate.protobuf.p;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BellKnowledgePoints extends GeneratedMessageV3 implements AtlasMessageOrBuilderH {
    /**
     * Shared empty message. It is returned by getDefaultInstance, and equality against it is
     * checked by identity in mergeFrom.
     */
    private static final BellKnowledgePoints DEFAULT_INSTANCE = new BellKnowledgePoints();
    private static final cb<BellKnowledgePoints> PARSER = new c() {
        public Object b(p input, ae extensionRegistry) throws InvalidProtocolBufferException {
            return parsePartialFrom(input, extensionRegistry);
        }

        public BellKnowledgePoints parsePartialFrom(p input, ae extensionRegistry) throws InvalidProtocolBufferException {
            return new BellKnowledgePoints(input, extensionRegistry);
        }
    };
    private static final long serialVersionUID = 0;
    /**
     * Field number 1 also appears in writeTo and getSerializedSize, and as tag 10 in the parsing
     * constructor. Changing it here alone changes none of them.
     */
    public static final int KNOWLEDGE_POINT_FIELD_NUMBER = 1;
    private byte memoizedIsInitialized = -1;
    private List<BellKnowledgePoint> knowledgePoint_;

    public static final class Builder extends GeneratedMessageV3.a_2 implements AtlasMessageOrBuilderH {
        private int bitField0_;
        private ci<BellKnowledgePoint, BellKnowledgePoint.Builder, AtlasMessageOrBuilderF> knowledgePointBuilder_;
        private List<BellKnowledgePoint> knowledgePoint_;

        public final boolean isInitialized() {
            return true;
        }

        // Overrides of the library's shrunk builder methods delegate to the named implementations below.
        public GeneratedMessageV3.a_2 abc() {
            return cloneBuilder();
        }

        public com.liulishuo.relocate.protobuf.a_2.a_3 abd() {
            return cloneBuilder();
        }

        public bj abe() {
            return buildPartial();
        }

        public bj abf() {
            return build();
        }

        public bm abg() {
            return buildPartial();
        }

        public bm abh() {
            return build();
        }

        public com.liulishuo.relocate.protobuf.b_2.a_2 abi() {
            return cloneBuilder();
        }

        public com.liulishuo.relocate.protobuf.a_2.a_3 b(bj other) {
            return mergeFrom(other);
        }

        public GeneratedMessageV3.a_2 c(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
            return addRepeatedField(fieldDescriptor, obj);
        }

        public GeneratedMessageV3.a_2 c(de unknownFields) {
            return mergeUnknownFields(unknownFields);
        }

        public bj.a_2 c(bj other) {
            return mergeFrom(other);
        }

        public Object clone() throws CloneNotSupportedException {
            return cloneBuilder();
        }

        public GeneratedMessageV3.a_2 d(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
            return setField(fieldDescriptor, obj);
        }

        public GeneratedMessageV3.a_2 d(de unknownFields) {
            return setUnknownFields(unknownFields);
        }

        public com.liulishuo.relocate.protobuf.a_2.a_3 d(p input, ae extensionRegistry) throws IOException {
            return mergeFrom(input, extensionRegistry);
        }

        public com.liulishuo.relocate.protobuf.a_2.a_3 e(de unknownFields) {
            return mergeUnknownFields(unknownFields);
        }

        public bj.a_2 e(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
            return addRepeatedField(fieldDescriptor, obj);
        }

        public bm.a_2 e(p input, ae extensionRegistry) throws IOException {
            return mergeFrom(input, extensionRegistry);
        }

        public com.liulishuo.relocate.protobuf.b_2.a_2 f(p input, ae extensionRegistry) throws IOException {
            return mergeFrom(input, extensionRegistry);
        }

        public bj.a_2 f(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
            return setField(fieldDescriptor, obj);
        }

        public bj.a_2 f(de unknownFields) {
            return setUnknownFields(unknownFields);
        }

        protected GeneratedMessageV3.e internalGetFieldAccessorTable() {
            return AtlasProto.embedded_modules__android_library_src_main_java_com_liulishuo_lq_atlas_AtlasProto_fieldAccessorTable.i(BellKnowledgePoints.class, Builder.class);
        }

        private Builder() {
            this.knowledgePoint_ = Collections.emptyList();
            maybeForceBuilderInitialization();
        }

        private Builder(GeneratedMessageV3.b_2 parent) {
            super(parent);
            this.knowledgePoint_ = Collections.emptyList();
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (BellKnowledgePoints.alwaysUseFieldBuilders) {
                getKnowledgePointFieldBuilder();
            }
        }

        public Descriptors.a_2 getDescriptorForType() {
            return AtlasProto.embedded_modules__android_library_src_main_java_com_liulishuo_lq_atlas_AtlasProto_descriptor;
        }

        public BellKnowledgePoints getDefaultInstanceForType() {
            return BellKnowledgePoints.getDefaultInstance();
        }

        public BellKnowledgePoints build() {
            BellKnowledgePoints result = buildPartial();
            if (result.isInitialized()) {
                return result;
            }
            throw aE(result);
        }

        public BellKnowledgePoints buildPartial() {
            BellKnowledgePoints result = new BellKnowledgePoints(this);
            if (this.knowledgePointBuilder_ == null) {
                // A set bit means the builder owns a private mutable list. Freezing it here and
                // clearing the bit hands that list to the built message. Any later edit through
                // this builder must first copy it (see ensureKnowledgePointIsMutable), so a
                // message that has already been built never changes.
                if ((this.bitField0_ & 1) == 1) {
                    this.knowledgePoint_ = Collections.unmodifiableList(this.knowledgePoint_);
                    this.bitField0_ &= -2;
                }
                result.knowledgePoint_ = this.knowledgePoint_;
            } else {
                result.knowledgePoint_ = this.knowledgePointBuilder_.Zn();
            }
            YT();
            return result;
        }

        public Builder cloneBuilder() {
            return (Builder) super.abc();
        }

        public Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
            return (Builder) super.d(fieldDescriptor, obj);
        }

        public Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
            return (Builder) super.c(fieldDescriptor, obj);
        }

        public Builder mergeFrom(bj other) {
            if (other instanceof BellKnowledgePoints) {
                return mergeFrom((BellKnowledgePoints) other);
            }
            super.b(other);
            return this;
        }

        public Builder mergeFrom(BellKnowledgePoints other) {
            // Merging the default instance is a no-op, and this identity check skips it without
            // touching any lists.
            if (other == BellKnowledgePoints.getDefaultInstance()) {
                return this;
            }
            if (this.knowledgePointBuilder_ == null) {
                if (!other.knowledgePoint_.isEmpty()) {
                    // Adopts the other message's list without copying, and clears the ownership
                    // bit. The first later edit then copies it instead of writing into the other
                    // message's list.
                    if (this.knowledgePoint_.isEmpty()) {
                        this.knowledgePoint_ = other.knowledgePoint_;
                        this.bitField0_ &= -2;
                    } else {
                        ensureKnowledgePointIsMutable();
                        this.knowledgePoint_.addAll(other.knowledgePoint_);
                    }
                    onChanged();
                }
            } else if (!other.knowledgePoint_.isEmpty()) {
                // An empty field builder holds nothing worth keeping. It is dropped so the other
                // list can be shared as-is, and a new field builder is created from that list only
                // when alwaysUseFieldBuilders forces one.
                if (this.knowledgePointBuilder_.isEmpty()) {
                    this.knowledgePointBuilder_.dispose();
                    this.knowledgePointBuilder_ = null;
                    this.knowledgePoint_ = other.knowledgePoint_;
                    this.bitField0_ &= -2;
                    this.knowledgePointBuilder_ = BellKnowledgePoints.alwaysUseFieldBuilders ? getKnowledgePointFieldBuilder() : null;
                } else {
                    this.knowledgePointBuilder_.L(other.knowledgePoint_);
                }
            }
            mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        public Builder mergeFrom(p input, ae extensionRegistry) throws IOException {
            BellKnowledgePoints parsedMessage = null;
            try {
                parsedMessage = (BellKnowledgePoints) BellKnowledgePoints.PARSER.b(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (BellKnowledgePoints) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                // Runs on failure too. Fields read before a parse error are still merged into this
                // builder, and then the error is rethrown.
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        private void ensureKnowledgePointIsMutable() {
            // Copy-on-write. The list may be the shared empty list or one borrowed from another
            // message, so it is copied into an ArrayList before the first change.
            if ((this.bitField0_ & 1) != 1) {
                this.knowledgePoint_ = new ArrayList(this.knowledgePoint_);
                this.bitField0_ |= 1;
            }
        }

        private ci<BellKnowledgePoint, BellKnowledgePoint.Builder, AtlasMessageOrBuilderF> getKnowledgePointFieldBuilder() {
            if (this.knowledgePointBuilder_ == null) {
                // The current list and its ownership bit pass to the field builder. The plain list
                // is nulled so that from here on only the field builder holds the elements.
                this.knowledgePointBuilder_ = new ci(this.knowledgePoint_, (this.bitField0_ & 1) == 1, cTD(), YV());
                this.knowledgePoint_ = null;
            }
            return this.knowledgePointBuilder_;
        }

        public final Builder setUnknownFields(de unknownFields) {
            return (Builder) super.d(unknownFields);
        }

        public final Builder mergeUnknownFields(de unknownFields) {
            return (Builder) super.c(unknownFields);
        }
    }

    public static BellKnowledgePoints parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.g(data);
    }

    public static BellKnowledgePoints parseFrom(ByteString data, ae extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.f(data, extensionRegistry);
    }

    public static BellKnowledgePoints parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.Y(data);
    }

    public static BellKnowledgePoints parseFrom(byte[] data, ae extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.b(data, extensionRegistry);
    }

    public static BellKnowledgePoints parseFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static BellKnowledgePoints parseFrom(InputStream input, ae extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static BellKnowledgePoints parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static BellKnowledgePoints parseDelimitedFrom(InputStream input, ae extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static BellKnowledgePoints parseFrom(p input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static BellKnowledgePoints parseFrom(p input, ae extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static BellKnowledgePoints parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return PARSER.B(data);
    }

    public static BellKnowledgePoints parseFrom(ByteBuffer data, ae extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.b(data, extensionRegistry);
    }

    public Builder newBuilderForType() {
        return newBuilder();
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(BellKnowledgePoints prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public Builder toBuilder() {
        // The default instance has nothing to merge, so it gets a bare builder. Every other
        // message's contents are merged into a fresh builder, which shares the lists until they
        // are edited.
        return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
    }

    protected Builder newBuilderForType(GeneratedMessageV3.b_2 parent) {
        return new Builder(parent);
    }

    public static BellKnowledgePoints getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static cb<BellKnowledgePoints> parser() {
        return PARSER;
    }

    public cb<BellKnowledgePoints> getParserForType() {
        return PARSER;
    }

    public BellKnowledgePoints getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    private BellKnowledgePoints(GeneratedMessageV3.a_2<?> builder) {
        super(builder);
    }

    private BellKnowledgePoints() {
        this.knowledgePoint_ = Collections.emptyList();
    }

    public final de getUnknownFields() {
        return this.unknownFields;
    }

    private BellKnowledgePoints(p input, ae extensionRegistry) throws InvalidProtocolBufferException {
        this();
        // The registry must not be null, even though this message declares no extensions.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        int mutable_bitField0_ = 0;
        de.a_2 unknownFields = de.cVL();
        boolean done = false;
        while (!done) {
            try {
                try {
                    int tag = input.TJ();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // field 1, length-delimited: one knowledge point
                        case 10:
                            // The list starts as the shared immutable empty list. A mutable list
                            // is created only when the first element arrives, so a message with no
                            // knowledge points allocates nothing.
                            if ((mutable_bitField0_ & 1) != 1) {
                                this.knowledgePoint_ = new ArrayList();
                                mutable_bitField0_ |= 1;
                            }
                            this.knowledgePoint_.add(input.a(BellKnowledgePoint.parser(), extensionRegistry));
                            break;
                        default:
                            // A false return ends parsing the same way a zero tag does. Any tag
                            // other than field 1 is kept in the unknown fields rather than
                            // dropped.
                            if (parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                break;
                            }
                            done = true;
                            break;
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e2) {
                    throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
                }
            } catch (Throwable th) {
                // On any failure, the elements read so far are frozen before rethrowing. The
                // unfinished message attached to the exception then has the same immutable shape
                // as a fully parsed one.
                if ((mutable_bitField0_ & 1) == 1) {
                    this.knowledgePoint_ = Collections.unmodifiableList(this.knowledgePoint_);
                }
                this.unknownFields = unknownFields.cVS();
                makeExtensionsImmutable();
                throw th;
            }
        }
        if ((mutable_bitField0_ & 1) == 1) {
            this.knowledgePoint_ = Collections.unmodifiableList(this.knowledgePoint_);
        }
        this.unknownFields = unknownFields.cVS();
        makeExtensionsImmutable();
    }

    public static final Descriptors.a_2 getDescriptor() {
        return AtlasProto.embedded_modules__android_library_src_main_java_com_liulishuo_lq_atlas_AtlasProto_descriptor;
    }

    protected GeneratedMessageV3.e internalGetFieldAccessorTable() {
        return AtlasProto.embedded_modules__android_library_src_main_java_com_liulishuo_lq_atlas_AtlasProto_fieldAccessorTable.i(BellKnowledgePoints.class, Builder.class);
    }

    protected Object newInstance(GeneratedMessageV3.f unused) {
        return new BellKnowledgePoints();
    }

    public List<BellKnowledgePoint> getKnowledgePointList() {
        return this.knowledgePoint_;
    }

    public List<? extends AtlasMessageOrBuilderF> getKnowledgePointOrBuilderList() {
        return this.knowledgePoint_;
    }

    public int getKnowledgePointCount() {
        return this.knowledgePoint_.size();
    }

    public BellKnowledgePoint getKnowledgePoint(int index) {
        return this.knowledgePoint_.get(index);
    }

    public AtlasMessageOrBuilderF getKnowledgePointOrBuilder(int index) {
        return this.knowledgePoint_.get(index);
    }

    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == (byte) 1) {
            return true;
        }
        if (isInitialized == (byte) 0) {
            return false;
        }
        // With no required fields, every instance is initialized. The result is cached after the
        // first call.
        this.memoizedIsInitialized = (byte) 1;
        return true;
    }

    public void writeTo(CodedOutputStream output) throws IOException {
        // Elements are written in list order with one field-1 entry each, which is the same order
        // the parsing constructor appends them. Unknown fields go last.
        for (int i = 0; i < this.knowledgePoint_.size(); i++) {
            output.a(1, this.knowledgePoint_.get(i));
        }
        this.unknownFields.writeTo(output);
    }

    public int getSerializedSize() {
        // -1 marks a size not yet computed. Caching is sound only because a built message does not
        // change.
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        for (int i = 0; i < this.knowledgePoint_.size(); i++) {
            // Each element adds its tag, its length prefix and its encoded bytes. Three elements
            // of 4 bytes each therefore take 3 × (1 + 1 + 4) = 18 bytes.
            size += CodedOutputStream.c(1, this.knowledgePoint_.get(i));
        }
        size += this.unknownFields.getSerializedSize();
        this.memoizedSize = size;
        return size;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BellKnowledgePoints)) {
            // Objects of other types are left to the superclass comparison.
            return super.equals(obj);
        }
        BellKnowledgePoints other = (BellKnowledgePoints) obj;
        // Lists are compared element by element in order, so the same points in a different order
        // are not equal.
        if (!getKnowledgePointList().equals(other.getKnowledgePointList())) {
            return false;
        }
        if (!this.unknownFields.equals(other.unknownFields)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int i = this.memoizedHashCode;
        // 0 marks a hash not yet computed. A message whose real hash is 0 is recomputed on every
        // call.
        if (i != 0) {
            return i;
        }
        i = 779 + getDescriptor().hashCode();
        // The field number is mixed in only when the list is non-empty. An empty list therefore
        // adds nothing beyond the descriptor and the unknown fields.
        if (getKnowledgePointCount() > 0) {
            i = (((i * 37) + 1) * 53) + getKnowledgePointList().hashCode();
        }
        i = (i * 29) + this.unknownFields.hashCode();
        this.memoizedHashCode = i;
        return i;
    }
}
