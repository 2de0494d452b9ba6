/*
 * Defines a protocol buffer message that pairs one optional BellKnowledgePoint (field 1) with one
 * optional UserMetric (field 2), along with its parser and mutable Builder. Bytes enter through
 * the static parseFrom methods, which pass them to PARSER and then to the private stream
 * constructor that reads tags until the input ends. writeTo and getSerializedSize turn the fields
 * back into bytes. A Builder collects or merges field values, and buildPartial copies them into a
 * new immutable message. Absent fields are held as null and reported through the has-methods,
 * while the getters substitute the nested type's default instance.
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
import com.liulishuo.relocate.protobuf.InvalidProtocolBufferException;
import com.liulishuo.relocate.protobuf.Message;
import com.liulishuo.relocate.protobuf.MessageLite;
import com.liulishuo.relocate.protobuf.Parser;
import com.liulishuo.relocate.protobuf.SingleFieldBuilderV3;
import com.liulishuo.relocate.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Immutable once constructed, so the size and hash caches filled later in this class stay valid
 * for the life of the object.
 */
public final class RetrievedBellKnowledgePoint
        extends GeneratedMessageV3
        implements RetrievedBellKnowledgePointOrBuilder {
    private static final long serialVersionUID = 0L;
    /**
     * Cache for isInitialized, where -1 means not yet computed and 1 means initialized.
     */
    private byte memoizedIsInitialized;
    public static final int KNOWLEDGE_POINT_FIELD_NUMBER = 1;
    /**
     * Null means field 1 was never set or parsed; hasKnowledgePoint tests exactly this, and
     * writeTo skips the field when it is null.
     */
    private BellKnowledgePoint knowledgePoint_;
    public static final int USER_METRIC_FIELD_NUMBER = 2;
    /**
     * Null means field 2 is absent, with the same has/get/write handling as knowledgePoint_.
     */
    private UserMetric userMetric_;
    /**
     * Shared empty message that holds both fields as null; newBuilder and toBuilder treat it
     * specially, and the Builder's merge uses an identity check against it to return early.
     */
    private static final RetrievedBellKnowledgePoint DEFAULT_INSTANCE = new RetrievedBellKnowledgePoint();
    /**
     * Single parser shared by every static parseFrom overload and by Builder.mergeFrom, so all
     * byte input reaches the stream constructor below.
     */
    private static final Parser<RetrievedBellKnowledgePoint> PARSER = new AbstractParser() {
        // Renamed parse entry point of the shrunk protobuf runtime.
        public Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parsePartial(input, extensionRegistry);
        }

        // Builds a message directly from the stream; a parse error surfaces as
        // InvalidProtocolBufferException carrying whatever fields were read before the failure.
        public RetrievedBellKnowledgePoint parsePartial(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new RetrievedBellKnowledgePoint(input, extensionRegistry);
        }
    };

    /**
     * Used only by Builder.buildPartial, which assigns the two field values after this returns.
     */
    private RetrievedBellKnowledgePoint(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
        this.memoizedIsInitialized = -1;
    }

    /**
     * Creates an empty message, used for DEFAULT_INSTANCE, newInstance and as the first step of
     * the stream constructor.
     */
    private RetrievedBellKnowledgePoint() {
        this.memoizedIsInitialized = -1;
    }

    protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new RetrievedBellKnowledgePoint();
    }

    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Reads a wire-format message field by field until tag 0 or an end-group tag, so fields may
     * arrive in any order and may repeat.
     */
    private RetrievedBellKnowledgePoint(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this();
        // A null registry is rejected before any bytes are consumed.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        } else {
            // Collects fields whose numbers this message does not know, so they survive a
            // parse-then-write round trip.
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            boolean done = false;

            try {
                while (!done) {
                    BellKnowledgePoint.Builder subBuilder;
                    // A tag combines field number and wire type as number shifted left three bits
                    // OR type, so field 1 with length-delimited type 2 gives 1<<3|2 = 10, and
                    // field 2 gives 2<<3|2 = 18.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 10:
                            subBuilder = null;
                            // If field 1 already appeared earlier in the stream, its value is kept
                            // in a builder so the new occurrence is merged into it rather than
                            // replacing it.
                            if (this.knowledgePoint_ != null) {
                                subBuilder = this.knowledgePoint_.toBuilder();
                            }

                            this.knowledgePoint_ = input.readMessage(BellKnowledgePoint.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                // Merges the newly read value over the earlier one, so for two
                                // occurrences A then B the result holds A's fields overlaid by
                                // those B sets.
                                subBuilder.mergePoint(this.knowledgePoint_);
                                this.knowledgePoint_ = subBuilder.buildPartial();
                            }
                            break;
                        // Field 2 follows the same merge-on-repeat rule as field 1, using
                        // UserMetric's builder and mergeFrom.
                        case 18:
                            UserMetric.Builder subBuilder_2 = null;
                            if (this.userMetric_ != null) {
                                subBuilder_2 = this.userMetric_.toBuilder();
                            }

                            this.userMetric_ = input.readMessage(UserMetric.parser(), extensionRegistry);
                            if (subBuilder_2 != null) {
                                subBuilder_2.mergeFrom(this.userMetric_);
                                this.userMetric_ = subBuilder_2.buildPartial();
                            }
                            break;
                        // Any other tag goes to the unknown-field set; a false return marks an
                        // end-group tag, which stops the loop.
                        default:
                            if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaching this partly filled message lets callers such as Builder.mergeFrom
                // recover the fields read before the error.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Plain I/O failures are wrapped so every failure leaves this constructor as the
                // same exception type, with the partial message attached.
                throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
            } finally {
                // Runs on success and failure alike, so even the partial message attached to an
                // exception has its unknown fields set.
                this.unknownFields = unknownFields.build();
                this.makeExtensionsImmutable();
            }

        }
    }

    /**
     * Returns the descriptor held in AtlasProto; it is also mixed into hashCode.
     */
    public static final Descriptors.Descriptor getDescriptor() {
        return AtlasProto.knowledgePointMetricDescriptor;
    }

    /**
     * Maps descriptor fields to this class and its Builder for reflective access, initializing the
     * table on first use.
     */
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return AtlasProto.knowledgePointMetricFieldAccessorTable.ensureFieldAccessorsInitialized(RetrievedBellKnowledgePoint.class, RetrievedBellKnowledgePoint.Builder.class);
    }

    public boolean hasKnowledgePoint() {
        return this.knowledgePoint_ != null;
    }

    /**
     * Never returns null; an absent field reads as the default instance, so use hasKnowledgePoint
     * to tell absent from empty.
     */
    public BellKnowledgePoint getKnowledgePoint() {
        return this.knowledgePoint_ == null ? BellKnowledgePoint.getDefaultInstance() : this.knowledgePoint_;
    }

    public BellKnowledgePointOrBuilder getKnowledgePointOrBuilder() {
        return this.getKnowledgePoint();
    }

    public boolean hasUserMetric() {
        return this.userMetric_ != null;
    }

    public UserMetric getUserMetric() {
        return this.userMetric_ == null ? UserMetric.getDefaultInstance() : this.userMetric_;
    }

    public UserMetricOrBuilder getUserMetricOrBuilder() {
        return this.getUserMetric();
    }

    /**
     * On the first call the cached -1 is replaced by 1, so this call and every later one return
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
     * Writes field 1 before field 2 and then the unknown fields; a null field writes nothing, so
     * an absent field is distinct from an empty one.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
        if (this.knowledgePoint_ != null) {
            output.writeMessage(1, this.getKnowledgePoint());
        }

        if (this.userMetric_ != null) {
            output.writeMessage(2, this.getUserMetric());
        }

        this.unknownFields.writeTo(output);
    }

    /**
     * Mirrors writeTo's field checks so the computed size matches the bytes written; the result is
     * cached in memoizedSize, where -1 means not yet computed.
     */
    public int getSerializedSize() {
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        } else {
            size = 0;
            if (this.knowledgePoint_ != null) {
                size += CodedOutputStream.computeMessageSize(1, this.getKnowledgePoint());
            }

            if (this.userMetric_ != null) {
                size += CodedOutputStream.computeMessageSize(2, this.getUserMetric());
            }

            size += this.unknownFields.getSerializedSize();
            this.memoizedSize = size;
            return size;
        }
    }

    /**
     * Two messages are equal only when both have the same presence for each field, present fields
     * compare equal, and their unknown fields match.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof RetrievedBellKnowledgePoint)) {
            // Other types are passed to the inherited equals, which handles non-matching objects.
            return super.equals(obj);
        } else {
            RetrievedBellKnowledgePoint other = (RetrievedBellKnowledgePoint) obj;
            if (this.hasKnowledgePoint() != other.hasKnowledgePoint()) {
                return false;
            } else if (this.hasKnowledgePoint() && !this.getKnowledgePoint().equals(other.getKnowledgePoint())) {
                return false;
            } else if (this.hasUserMetric() != other.hasUserMetric()) {
                return false;
            } else if (this.hasUserMetric() && !this.getUserMetric().equals(other.getUserMetric())) {
                return false;
            } else {
                return !this.unknownFields.equals(other.unknownFields) ? false : true;
            }
        }
    }

    /**
     * A cached value of 0 is treated as not yet computed, so a hash that happens to equal 0 is
     * recomputed on every call.
     */
    public int hashCode() {
        if (this.memoizedHashCode != 0) {
            return this.memoizedHashCode;
        } else {
            // Each present field mixes in its field number times 37 and then its value times 53,
            // so the same value set in field 1 or field 2 produces different hashes.
            int hash = 779 + getDescriptor().hashCode();
            if (this.hasKnowledgePoint()) {
                hash = hash * 37 + 1;
                hash = hash * 53 + this.getKnowledgePoint().hashCode();
            }

            if (this.hasUserMetric()) {
                hash = hash * 37 + 2;
                hash = hash * 53 + this.getUserMetric().hashCode();
            }

            // Unknown fields also count, consistent with equals comparing them.
            hash = hash * 29 + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }
    }

    /**
     * Parses a complete message from the buffer; the byte-array and ByteString overloads below
     * follow the same path through PARSER.
     */
    public static RetrievedBellKnowledgePoint parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static RetrievedBellKnowledgePoint parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static RetrievedBellKnowledgePoint parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static RetrievedBellKnowledgePoint parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static RetrievedBellKnowledgePoint parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static RetrievedBellKnowledgePoint parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    /**
     * Stream overloads use parseWithIOException so that read failures reach the caller as
     * IOException rather than only as a parse error.
     */
    public static RetrievedBellKnowledgePoint parseFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static RetrievedBellKnowledgePoint parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a length prefix first and then only that many bytes, so several messages can be read
     * one after another from the same stream.
     */
    public static RetrievedBellKnowledgePoint parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static RetrievedBellKnowledgePoint parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static RetrievedBellKnowledgePoint parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static RetrievedBellKnowledgePoint parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public RetrievedBellKnowledgePoint.Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Starts from the default instance, which hands back a fresh empty Builder.
     */
    public static RetrievedBellKnowledgePoint.Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static RetrievedBellKnowledgePoint.Builder newBuilder(RetrievedBellKnowledgePoint prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * The default instance has nothing to copy, so it skips mergeFrom; any other message has its
     * fields merged into the new builder.
     */
    public RetrievedBellKnowledgePoint.Builder toBuilder() {
        return this == DEFAULT_INSTANCE ? new RetrievedBellKnowledgePoint.Builder() : (new RetrievedBellKnowledgePoint.Builder()).mergeFrom(this);
    }

    /**
     * The parent builder passed here receives change notifications when this builder is nested
     * inside another message's builder.
     */
    protected RetrievedBellKnowledgePoint.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        RetrievedBellKnowledgePoint.Builder builder = new RetrievedBellKnowledgePoint.Builder(parent);
        return builder;
    }

    public static RetrievedBellKnowledgePoint getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<RetrievedBellKnowledgePoint> parser() {
        return PARSER;
    }

    public Parser<RetrievedBellKnowledgePoint> getParserForType() {
        return PARSER;
    }

    public RetrievedBellKnowledgePoint getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Mutable counterpart of the message; set or merge fields, then call build or buildPartial to
     * get an immutable copy.
     */
    public static final class Builder
            extends GeneratedMessageV3.Builder
            implements RetrievedBellKnowledgePointOrBuilder {
        private BellKnowledgePoint knowledgePoint_;
        /**
         * When non-null, this nested builder holds field 1 instead of knowledgePoint_, and
         * buildPartial reads from it.
         */
        private SingleFieldBuilderV3<BellKnowledgePoint, BellKnowledgePoint.Builder, BellKnowledgePointOrBuilder> knowledgePointBuilder_;
        private UserMetric userMetric_;
        private SingleFieldBuilderV3<UserMetric, UserMetric.Builder, UserMetricOrBuilder> userMetricBuilder_;

        // Renamed entry points of the shrunk protobuf runtime; each delegates to the typed method of this builder.

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return AtlasProto.knowledgePointMetricFieldAccessorTable.ensureFieldAccessorsInitialized(RetrievedBellKnowledgePoint.class, RetrievedBellKnowledgePoint.Builder.class);
        }

        private Builder() {
            this.maybeForceBuilderInitialization();
        }

        private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            this.maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (GeneratedMessageV3.alwaysUseFieldBuilders) {
            }

        }

        public Descriptors.Descriptor getDescriptorForType() {
            return AtlasProto.knowledgePointMetricDescriptor;
        }

        public RetrievedBellKnowledgePoint getDefaultInstanceForType() {
            return RetrievedBellKnowledgePoint.getDefaultInstance();
        }

        /**
         * Goes through buildPartial and then the initialization check, which for this message
         * always passes.
         */
        public RetrievedBellKnowledgePoint build() {
            RetrievedBellKnowledgePoint result = this.buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            } else {
                return result;
            }
        }

        /**
         * For each field, takes the nested builder's result if a nested builder exists, otherwise
         * the plain stored value, which may be null for an absent field.
         */
        public RetrievedBellKnowledgePoint buildPartial() {
            RetrievedBellKnowledgePoint result = new RetrievedBellKnowledgePoint(this);
            if (this.knowledgePointBuilder_ == null) {
                result.knowledgePoint_ = this.knowledgePoint_;
            } else {
                result.knowledgePoint_ = this.knowledgePointBuilder_.build();
            }

            if (this.userMetricBuilder_ == null) {
                result.userMetric_ = this.userMetric_;
            } else {
                result.userMetric_ = this.userMetricBuilder_.build();
            }

            // Lets the base builder record that a message was produced from its current state.
            this.onBuilt();
            return result;
        }

        public RetrievedBellKnowledgePoint.Builder clone() {
            return (RetrievedBellKnowledgePoint.Builder) super.clone();
        }

        public RetrievedBellKnowledgePoint.Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return (RetrievedBellKnowledgePoint.Builder) super.setField(field, value);
        }

        public RetrievedBellKnowledgePoint.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return (RetrievedBellKnowledgePoint.Builder) super.addRepeatedField(field, value);
        }

        /**
         * Messages of this exact type use the typed merge; any other Message goes through the
         * inherited reflective merge.
         */
        public RetrievedBellKnowledgePoint.Builder mergeFrom(Message other) {
            if (other instanceof RetrievedBellKnowledgePoint) {
                return this.mergeFrom((RetrievedBellKnowledgePoint) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        /**
         * Fields present in other are merged in and absent ones leave this builder untouched, so
         * merging never clears a field.
         */
        public RetrievedBellKnowledgePoint.Builder mergeFrom(RetrievedBellKnowledgePoint other) {
            // Identity check only: an empty message that is not the shared default instance still
            // runs the merges, which have no effect.
            if (other == RetrievedBellKnowledgePoint.getDefaultInstance()) {
                return this;
            } else {
                if (other.hasKnowledgePoint()) {
                    this.mergeKnowledgePoint(other.getKnowledgePoint());
                }

                if (other.hasUserMetric()) {
                    this.mergeUserMetric(other.getUserMetric());
                }

                // Combines other's unknown fields with any already held instead of replacing them.
                this.mergeUnknownFields(other.unknownFields);
                this.onChanged();
                return this;
            }
        }

        public final boolean isInitialized() {
            return true;
        }

        /**
         * Parses from the stream and merges the result into this builder, keeping values already
         * set where the input does not override them.
         */
        public RetrievedBellKnowledgePoint.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            RetrievedBellKnowledgePoint parsedMessage = null;

            try {
                parsedMessage = (RetrievedBellKnowledgePoint) RetrievedBellKnowledgePoint.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // The partially parsed message is recovered so the finally block can still merge
                // the fields read before the failure.
                parsedMessage = (RetrievedBellKnowledgePoint) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                // Null only when parsing failed without leaving a partial message; in that case
                // the builder is left unchanged.
                if (parsedMessage != null) {
                    this.mergeFrom(parsedMessage);
                }

            }

            return this;
        }

        /**
         * Merges value into field 1: with no existing value the argument is stored as is,
         * otherwise it is overlaid onto a copy of the existing value.
         */
        public RetrievedBellKnowledgePoint.Builder mergeKnowledgePoint(BellKnowledgePoint value) {
            if (this.knowledgePointBuilder_ == null) {
                if (this.knowledgePoint_ != null) {
                    // Builds partially, so the merged value is stored without an initialization
                    // check.
                    this.knowledgePoint_ = BellKnowledgePoint.newBuilder(this.knowledgePoint_).mergePoint(value).buildPartial();
                } else {
                    this.knowledgePoint_ = value;
                }

                this.onChanged();
            } else {
                // When a nested builder owns the field, the merge goes to it, and the nested
                // builder handles any change notification.
                this.knowledgePointBuilder_.mergeFrom(value);
            }

            return this;
        }

        /**
         * Same rules as mergeKnowledgePoint, applied to field 2 through UserMetric's builder and
         * mergeFrom.
         */
        public RetrievedBellKnowledgePoint.Builder mergeUserMetric(UserMetric value) {
            if (this.userMetricBuilder_ == null) {
                if (this.userMetric_ != null) {
                    this.userMetric_ = UserMetric.newBuilder(this.userMetric_).mergeFrom(value).buildPartial();
                } else {
                    this.userMetric_ = value;
                }

                this.onChanged();
            } else {
                this.userMetricBuilder_.mergeFrom(value);
            }

            return this;
        }

        /**
         * Replaces all unknown fields held by this builder, unlike mergeUnknownFields, which adds
         * to them.
         */
        public final RetrievedBellKnowledgePoint.Builder setUnknownFields(UnknownFieldSet unknownFields) {
            return (RetrievedBellKnowledgePoint.Builder) super.setUnknownFields(unknownFields);
        }

        public final RetrievedBellKnowledgePoint.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return (RetrievedBellKnowledgePoint.Builder) super.mergeUnknownFields(unknownFields);
        }
    }
}
