/*
 * Defines a protocol-buffer message that carries one repeated field (number 1) of
 * BellKnowledgePoint entries, together with its parser, serializer, equality and builder. Parsing
 * goes through the private stream constructor, which reads tags until end of input, appends each
 * point to a list, and freezes that list as unmodifiable. The Builder holds its points either in a
 * plain list or, once requested, in a RepeatedFieldBuilderV3, never both. Bit 0 of bitField0_ says
 * whether the plain list is a private copy the builder may mutate. buildPartial hands that list to
 * the new message. Size, hash code and the initialization check are computed once and cached on
 * the message.
 */
package com.liulishuo.lq.atlas;

import com.liulishuo.relocate.protobuf.ByteString;
import com.liulishuo.relocate.protobuf.CodedOutputStream;
import com.liulishuo.relocate.protobuf.Descriptors;
import com.liulishuo.relocate.protobuf.GeneratedMessageV3;
import com.liulishuo.relocate.protobuf.InvalidProtocolBufferException;
import com.liulishuo.relocate.protobuf.ExtensionRegistryLite;
import com.liulishuo.relocate.protobuf.Message;
import com.liulishuo.relocate.protobuf.MessageLite;
import com.liulishuo.relocate.protobuf.AbstractParser;
import com.liulishuo.relocate.protobuf.Parser;
import com.liulishuo.relocate.protobuf.RepeatedFieldBuilderV3;
import com.liulishuo.relocate.protobuf.UnknownFieldSet;
import com.liulishuo.relocate.protobuf.CodedInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BellKnowledgePoints extends GeneratedMessageV3 implements AtlasMessageOrBuilderH {
    private static final BellKnowledgePoints DEFAULT_INSTANCE = new BellKnowledgePoints();
    /**
     * Every parse path in this class ends here, so each parsed message is built by the stream
     * constructor below. parsePartialFrom skips the initialization check, which for this message
     * always passes anyway.
     */
    private static final Parser<BellKnowledgePoints> PARSER = new AbstractParser() {

        public BellKnowledgePoints parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new BellKnowledgePoints(input, extensionRegistry);
        }
    };
    private static final long serialVersionUID = 0;
    public static final int KNOWLEDGE_POINT_FIELD_NUMBER = 1;
    /**
     * Cache for isInitialized, where -1 means not yet computed, 1 initialized and 0 not.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * After construction this is the shared empty list, an unmodifiable list from parsing, or the
     * list handed over by a builder, and it is never mutated from this class.
     */
    private List<BellKnowledgePoint> knowledgePoint_;

    public static final class Builder extends GeneratedMessageV3.Builder implements AtlasMessageOrBuilderH {
        /**
         * Bit 0 set means knowledgePoint_ is an ArrayList owned by this builder and may be changed
         * in place. Clear means the list may be shared, either the empty list or another message's
         * list, and must be copied before any change.
         */
        private int bitField0_;
        /**
         * Once created, this owns the elements and knowledgePoint_ is set to null, so each method
         * checks this field first to decide which of the two stores is live.
         */
        private RepeatedFieldBuilderV3<BellKnowledgePoint, BellKnowledgePoint.Builder, BellKnowledgePointOrBuilder> knowledgePointBuilder_;
        private List<BellKnowledgePoint> knowledgePoint_;

        public final boolean isInitialized() {
            // The message has no required fields, so a builder is always complete.
            return true;
        }

        // Overrides of the library's shrunk builder methods delegate to the named implementations below.

        public Builder clone() {
            return cloneBuilder();
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return AtlasProto.knowledgePointListFieldAccessorTable.ensureFieldAccessorsInitialized(BellKnowledgePoints.class, Builder.class);
        }

        private Builder() {
            this.knowledgePoint_ = Collections.emptyList();
            // When alwaysUseFieldBuilders is set, the builder switches to the field builder right
            // away instead of waiting until one is first requested.
            maybeForceBuilderInitialization();
        }

        private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            this.knowledgePoint_ = Collections.emptyList();
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (BellKnowledgePoints.alwaysUseFieldBuilders) {
                getKnowledgePointFieldBuilder();
            }
        }

        public Descriptors.Descriptor getDescriptorForType() {
            return AtlasProto.knowledgePointListDescriptor;
        }

        public BellKnowledgePoints getDefaultInstanceForType() {
            return BellKnowledgePoints.getDefaultInstance();
        }

        public BellKnowledgePoints build() {
            BellKnowledgePoints result = buildPartial();
            if (result.isInitialized()) {
                return result;
            }
            throw newUninitializedMessageException(result);
        }

        public BellKnowledgePoints buildPartial() {
            BellKnowledgePoints result = new BellKnowledgePoints(this);
            if (this.knowledgePointBuilder_ == null) {
                // The list is wrapped as unmodifiable and bit 0 is cleared before the hand-off, so
                // a later edit on this builder copies the list instead of changing the built
                // message.
                if ((this.bitField0_ & 1) == 1) {
                    this.knowledgePoint_ = Collections.unmodifiableList(this.knowledgePoint_);
                    this.bitField0_ &= -2;
                }
                result.knowledgePoint_ = this.knowledgePoint_;
            } else {
                // In field-builder mode, build() on the field builder produces the list of
                // finished element messages for the result.
                result.knowledgePoint_ = this.knowledgePointBuilder_.build();
            }
            onBuilt();
            return result;
        }

        public Builder cloneBuilder() {
            return (Builder) super.clone();
        }

        public Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
            return (Builder) super.setField(fieldDescriptor, obj);
        }

        public Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
            return (Builder) super.addRepeatedField(fieldDescriptor, obj);
        }

        public Builder mergeFrom(Message other) {
            // A message of this exact type takes the typed merge, which shares lists; any other
            // Message goes through the generic field-by-field merge in the superclass.
            if (other instanceof BellKnowledgePoints) {
                return mergeFrom((BellKnowledgePoints) other);
            }
            super.mergeFrom(other);
            return this;
        }

        public Builder mergeFrom(BellKnowledgePoints other) {
            // The default instance holds no points and no unknown fields, so merging it would
            // change nothing; the check compares identity only.
            if (other == BellKnowledgePoints.getDefaultInstance()) {
                return this;
            }
            if (this.knowledgePointBuilder_ == null) {
                if (!other.knowledgePoint_.isEmpty()) {
                    // Sharing the other message's list without copying works because bit 0 is
                    // cleared. For example, if this builder is empty and other has 3 points, this
                    // builder points at other's list, and adding a fourth point first copies those
                    // 3 into a new ArrayList.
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
                // An empty field builder is dropped so the other list can be adopted without
                // copying. It is recreated only when alwaysUseFieldBuilders requires it, which
                // keeps the rule that just one of the two stores is live.
                if (this.knowledgePointBuilder_.isEmpty()) {
                    this.knowledgePointBuilder_.dispose();
                    this.knowledgePointBuilder_ = null;
                    this.knowledgePoint_ = other.knowledgePoint_;
                    this.bitField0_ &= -2;
                    this.knowledgePointBuilder_ = BellKnowledgePoints.alwaysUseFieldBuilders ? getKnowledgePointFieldBuilder() : null;
                } else {
                    this.knowledgePointBuilder_.addAllMessages(other.knowledgePoint_);
                }
            }
            mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            BellKnowledgePoints parsedMessage = null;
            try {
                // If parsing fails partway, the catch recovers the part already read and the
                // finally block merges it into this builder before the exception propagates.
                // unwrapIOException rethrows the underlying IOException when one caused the
                // failure.
                parsedMessage = (BellKnowledgePoints) BellKnowledgePoints.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (BellKnowledgePoints) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        private void ensureKnowledgePointIsMutable() {
            // Copy-on-write step: the first mutation after sharing or building replaces the list
            // with a private ArrayList and marks it as owned.
            if ((this.bitField0_ & 1) != 1) {
                this.knowledgePoint_ = new ArrayList(this.knowledgePoint_);
                this.bitField0_ |= 1;
            }
        }

        private RepeatedFieldBuilderV3<BellKnowledgePoint, BellKnowledgePoint.Builder, BellKnowledgePointOrBuilder> getKnowledgePointFieldBuilder() {
            if (this.knowledgePointBuilder_ == null) {
                // The field builder is told whether the list is already a mutable private copy, so
                // it knows whether it may change the list in place. Nulling knowledgePoint_
                // afterwards leaves the field builder as the only holder of the elements.
                this.knowledgePointBuilder_ = new RepeatedFieldBuilderV3(this.knowledgePoint_, (this.bitField0_ & 1) == 1, getParentForChildren(), isClean());
                this.knowledgePoint_ = null;
            }
            return this.knowledgePointBuilder_;
        }

        public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
            return (Builder) super.setUnknownFields(unknownFields);
        }

        public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return (Builder) super.mergeUnknownFields(unknownFields);
        }
    }

    public static BellKnowledgePoints parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static BellKnowledgePoints parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static BellKnowledgePoints parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static BellKnowledgePoints parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static BellKnowledgePoints parseFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static BellKnowledgePoints parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static BellKnowledgePoints parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static BellKnowledgePoints parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static BellKnowledgePoints parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static BellKnowledgePoints parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static BellKnowledgePoints parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static BellKnowledgePoints parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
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
        // The default instance yields a fresh empty builder; any other message is copied by
        // mergeFrom, which shares its immutable list until the builder first changes it.
        return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
    }

    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new Builder(parent);
    }

    public static BellKnowledgePoints getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<BellKnowledgePoints> parser() {
        return PARSER;
    }

    public Parser<BellKnowledgePoints> getParserForType() {
        return PARSER;
    }

    public BellKnowledgePoints getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    private BellKnowledgePoints(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    private BellKnowledgePoints() {
        this.knowledgePoint_ = Collections.emptyList();
    }

    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    private BellKnowledgePoints(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this();
        // A null registry is rejected before any input is read.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        // Bit 0 records whether the shared empty list has been replaced by a fresh ArrayList
        // during this parse.
        int mutable_bitField0_ = 0;
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        boolean done = false;
        while (!done) {
            try {
                try {
                    // readTag returns 0 at end of input, which ends the loop in the first case.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // field 1, length-delimited: one knowledge point
                        case 10:
                            // The first point read replaces the shared empty list with a new
                            // ArrayList, and further points append to it in input order.
                            if ((mutable_bitField0_ & 1) != 1) {
                                this.knowledgePoint_ = new ArrayList();
                                mutable_bitField0_ |= 1;
                            }
                            this.knowledgePoint_.add(input.readMessage(BellKnowledgePoint.parser(), extensionRegistry));
                            break;
                        default:
                            // Fields this message does not define are kept in unknownFields so
                            // they can be written back out. A false return stops the loop, for
                            // example at an end-group tag.
                            if (parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                break;
                            }
                            done = true;
                            break;
                    }
                } catch (InvalidProtocolBufferException e) {
                    // The partly filled message is attached to the exception, so Builder.mergeFrom
                    // can still merge what was read before the failure.
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e2) {
                    throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
                }
            } catch (Throwable th) {
                // Even when parsing fails, the list is frozen and the unknown fields are built, so
                // the unfinished message attached to the exception is in the same finished state
                // as a normal result.
                if ((mutable_bitField0_ & 1) == 1) {
                    this.knowledgePoint_ = Collections.unmodifiableList(this.knowledgePoint_);
                }
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
                throw th;
            }
        }
        if ((mutable_bitField0_ & 1) == 1) {
            this.knowledgePoint_ = Collections.unmodifiableList(this.knowledgePoint_);
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return AtlasProto.knowledgePointListDescriptor;
    }

    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return AtlasProto.knowledgePointListFieldAccessorTable.ensureFieldAccessorsInitialized(BellKnowledgePoints.class, Builder.class);
    }

    protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new BellKnowledgePoints();
    }

    public List<BellKnowledgePoint> getKnowledgePointList() {
        // Returns the internal unmodifiable list directly rather than a copy.
        return this.knowledgePoint_;
    }

    public List<? extends BellKnowledgePointOrBuilder> getKnowledgePointOrBuilderList() {
        return this.knowledgePoint_;
    }

    public int getKnowledgePointCount() {
        return this.knowledgePoint_.size();
    }

    public BellKnowledgePoint getKnowledgePoint(int index) {
        // Indexes must lie in 0 to getKnowledgePointCount() minus 1; any other index makes the
        // list's get throw IndexOutOfBoundsException.
        return this.knowledgePoint_.get(index);
    }

    public BellKnowledgePointOrBuilder getKnowledgePointOrBuilder(int index) {
        return this.knowledgePoint_.get(index);
    }

    public final boolean isInitialized() {
        // There are no required fields to check, so the first call stores 1 and later calls return
        // it from the cache.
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

    public void writeTo(CodedOutputStream output) throws IOException {
        // Each point is written as field 1 in list order, followed by the unknown fields, so a
        // parse-then-write round trip keeps unrecognized data.
        for (int i = 0; i < this.knowledgePoint_.size(); i++) {
            output.writeMessage(1, this.knowledgePoint_.get(i));
        }
        this.unknownFields.writeTo(output);
    }

    public int getSerializedSize() {
        // A value of -1 means the size is not computed yet. Caching holds because the message
        // cannot change after construction.
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        for (int i = 0; i < this.knowledgePoint_.size(); i++) {
            // computeMessageSize counts the tag, the length prefix and the encoded bytes of the
            // nested message for each entry.
            size += CodedOutputStream.computeMessageSize(1, this.knowledgePoint_.get(i));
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
            // Objects of any other type are handed to the superclass comparison.
            return super.equals(obj);
        }
        BellKnowledgePoints other = (BellKnowledgePoints) obj;
        // List equality compares elements pairwise, so the same points in a different order make
        // the messages unequal.
        if (!getKnowledgePointList().equals(other.getKnowledgePointList())) {
            return false;
        }
        if (!this.unknownFields.equals(other.unknownFields)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // A value of 0 means not yet computed, so a message whose hash actually works out to 0 is
        // recomputed on every call.
        int i = this.memoizedHashCode;
        if (i != 0) {
            return i;
        }
        i = 779 + getDescriptor().hashCode();
        // The field contributes only when it has entries, so an empty list adds nothing beyond the
        // descriptor and unknown fields. For a non-empty list, the running value i becomes
        // (i*37+1)*53 plus the list hash, where 1 is the field number.
        if (getKnowledgePointCount() > 0) {
            i = (((i * 37) + 1) * 53) + getKnowledgePointList().hashCode();
        }
        i = (i * 29) + this.unknownFields.hashCode();
        this.memoizedHashCode = i;
        return i;
    }
}
