/*
 * Holds a protocol buffer message whose single field is a repeated list of BellCanDo entries
 * (field 1), and provides wire parsing, serialization, equality and a builder. The static
 * parseFrom overloads all route to PARSER and so to the private stream constructor, which reads
 * tag by tag into canDo_ and keeps any field it does not recognise in unknownFields. A Builder
 * holds entries either in a plain list or, once one is created, in a RepeatedFieldBuilderV3, and
 * buildPartial hands that content to a new message. DEFAULT_INSTANCE, with an empty list, is the
 * shared empty message that newBuilder, toBuilder and mergeFromCanDos compare against.
 */
package com.liulishuo.lq.atlas;

import com.liulishuo.relocate.protobuf.AbstractParser;
import com.liulishuo.relocate.protobuf.ByteString;
import com.liulishuo.relocate.protobuf.CodedInputStream;
import com.liulishuo.relocate.protobuf.CodedOutputStream;
import com.liulishuo.relocate.protobuf.Descriptors;
import com.liulishuo.relocate.protobuf.ExtensionRegistryLite;
import com.liulishuo.relocate.protobuf.GeneratedMessageV3;
import com.liulishuo.relocate.protobuf.InvalidProtocolBufferException;
import com.liulishuo.relocate.protobuf.Message;
import com.liulishuo.relocate.protobuf.Parser;
import com.liulishuo.relocate.protobuf.RepeatedFieldBuilderV3;
import com.liulishuo.relocate.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BellCanDos extends
        GeneratedMessageV3 implements
        AtlasMessageOrBuilderC {
    private static final long serialVersionUID = 0L;

    // Use BellCanDos.newBuilder() to construct.
    private BellCanDos(GeneratedMessageV3.Builder<?> builder) {
        // Builder path: buildPartial sets canDo_ on the result right after this call returns.
        super(builder);
    }

    private BellCanDos() {
        // Starts with the shared immutable empty list, so a message without entries allocates no
        // list; the stream constructor replaces it only when a field-1 entry arrives.
        canDo_ = Collections.emptyList();
    }

    @Override
    @SuppressWarnings({"unused"})
    protected Object newInstance(
            GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new BellCanDos();
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
        return this.unknownFields;
    }

    private BellCanDos(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this();
        // A null registry is rejected before any bytes are read.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        // Bit 0 records whether canDo_ has been swapped for a fresh ArrayList during this parse;
        // both the add path and the finally block test it.
        int mutable_bitField0_ = 0;
        UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // readTag returns 0 at end of input, which ends the loop; a tag is the field
                // number shifted left three bits plus the wire type, so field 1 with
                // length-delimited type 2 gives 1<<3 | 2 = 10.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default: {
                        // Any tag other than 0 and 10 is kept in unknownFields so that writeTo
                        // emits it again; a false return ends parsing. The default label standing
                        // before case 10 does not change which label matches.
                        if (!parseUnknownField(
                                input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    // field 1 (can_do), length-delimited
                    case 10: {
                        // The first entry replaces the shared empty list with a growable one;
                        // later entries are appended to that same list.
                        if (!((mutable_bitField0_ & 0x00000001) != 0)) {
                            canDo_ = new ArrayList<BellCanDo>();
                            mutable_bitField0_ |= 0x00000001;
                        }
                        canDo_.add(
                                input.readMessage(BellCanDo.parser(), extensionRegistry));
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partly read message is attached to the exception so callers such as
            // Builder.mergeFrom can still use what was read before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(
                    e).setUnfinishedMessage(this);
        } finally {
            // Runs on success and failure alike, so even an unfinished message ends with a
            // read-only list and built unknown fields.
            if (((mutable_bitField0_ & 0x00000001) != 0)) {
                canDo_ = Collections.unmodifiableList(canDo_);
            }
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
        return AtlasProto.canDoWrapperDescriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable
    internalGetFieldAccessorTable() {
        // ensureFieldAccessorsInitialized binds the reflective accessors to this class and its
        // Builder; the descriptor-based setField and addRepeatedField calls on the builder rely on
        // it.
        return AtlasProto.canDoWrapperFieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        BellCanDos.class, BellCanDos.Builder.class);
    }

    public static final int CAN_DO_FIELD_NUMBER = 1;
    private List<BellCanDo> canDo_;

    /**
     * <code>repeated BellCanDo can_do = 1;</code>
     */
    public List<BellCanDo> getCanDoList() {
        // Returns the field's list object itself, not a copy.
        return canDo_;
    }

    /**
     * <code>repeated BellCanDo can_do = 1;</code>
     */
    public List<? extends AtlasMessageOrBuilderB>
    getCanDoOrBuilderList() {
        // Same list viewed through the read-only interface type; its elements are the entry
        // messages themselves.
        return canDo_;
    }

    /**
     * <code>repeated BellCanDo can_do = 1;</code>
     */
    public int getCanDoCount() {
        return canDo_.size();
    }

    /**
     * <code>repeated BellCanDo can_do = 1;</code>
     */
    public BellCanDo getCanDo(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0 to getCanDoCount() - 1.
        return canDo_.get(index);
    }

    /**
     * <code>repeated BellCanDo can_do = 1;</code>
     */
    public AtlasMessageOrBuilderB getCanDoOrBuilder(
            int index) {
        return canDo_.get(index);
    }

    /**
     * Cache for isInitialized: -1 means not yet checked, 0 false, 1 true.
     */
    private byte memoizedIsInitialized = -1;

    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        // No field has a requirement to check, so the first call stores 1 and every call returns
        // true.
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Each entry is written as its own field-1 record in list order, followed by the saved
        // unknown fields, so a parse-and-write round trip keeps unrecognised data.
        for (int i = 0; i < canDo_.size(); i++) {
            output.writeMessage(1, canDo_.get(i));
        }
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize is -1 until computed; caching is sound because the message's content is not
        // changed after construction.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        for (int i = 0; i < canDo_.size(); i++) {
            // computeMessageSize counts the tag, the length prefix and the nested bytes of one
            // entry.
            size += CodedOutputStream
                    .computeMessageSize(1, canDo_.get(i));
        }
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        // An argument of another type is left to the superclass comparison.
        if (!(obj instanceof BellCanDos)) {
            return super.equals(obj);
        }
        BellCanDos other = (BellCanDos) obj;

        // List equality compares entries pairwise in order, so the same entries in a different
        // order are unequal.
        if (!getCanDoList()
                .equals(other.getCanDoList())) return false;
        if (!unknownFields.equals(other.unknownFields)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // 0 marks not yet computed, so a hash that truly comes out as 0 is recomputed on each
        // call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        // Field number and list hash are mixed in only when entries exist, so an empty message
        // hashes from the descriptor and unknown fields alone.
        if (getCanDoCount() > 0) {
            hash = (37 * hash) + CAN_DO_FIELD_NUMBER;
            hash = (53 * hash) + getCanDoList().hashCode();
        }
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    public static BellCanDos parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        // Each parseFrom overload delegates to PARSER, which builds the message through the stream
        // constructor.
        return PARSER.parseFrom(data);
    }

    public static BellCanDos parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static BellCanDos parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static BellCanDos parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static BellCanDos parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static BellCanDos parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static BellCanDos parseFrom(InputStream input)
            throws IOException {
        // parseWithIOException lets stream failures reach the caller as IOException instead of a
        // protocol exception.
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static BellCanDos parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static BellCanDos parseDelimitedFrom(InputStream input)
            throws IOException {
        // Reads a varint length prefix first and parses only that many bytes, so several messages
        // can follow one another on one stream.
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }

    public static BellCanDos parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static BellCanDos parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static BellCanDos parseFrom(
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
        // toBuilder on the empty default yields a fresh Builder with nothing copied.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(BellCanDos prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFromCanDos(prototype);
    }

    @Override
    public Builder toBuilder() {
        // The default instance has nothing to copy, so the merge is skipped for it.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFromCanDos(this);
    }

    @Override
    protected Builder newBuilderForType(
            GeneratedMessageV3.BuilderParent parent) {
        // A builder created with a parent reports its changes to that parent, which is how this
        // message is edited while nested in another builder.
        Builder builder = new Builder(parent);
        return builder;
    }

    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            AtlasMessageOrBuilderC {

        @Override
        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return AtlasProto.canDoWrapperFieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            BellCanDos.class, BellCanDos.Builder.class);
        }

        // Construct using BellCanDos.newBuilder()
        private Builder() {
            // Creates the field builder at once only when alwaysUseFieldBuilders is set; otherwise
            // entries stay in the plain canDo_ list.
            maybeForceBuilderInitialization();
        }

        private Builder(
                GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (alwaysUseFieldBuilders) {
                getCanDoFieldBuilder();
            }
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return AtlasProto.canDoWrapperDescriptor;
        }

        @Override
        public BellCanDos getDefaultInstanceForType() {
            return BellCanDos.getDefaultInstance();
        }

        @Override
        public BellCanDos build() {
            BellCanDos result = buildPartial();
            // isInitialized always returns true for this type, so build does not throw here and
            // returns the same as buildPartial.
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public BellCanDos buildPartial() {
            BellCanDos result = new BellCanDos(this);
            // Snapshot of bit 0, taken before the bit is cleared below.
            int from_bitField0_ = bitField0_;
            if (canDoFieldBuilder == null) {
                if (((from_bitField0_ & 0x00000001) != 0)) {
                    // The builder's list is frozen and handed to the result without copying;
                    // clearing bit 0 makes any later add in this builder copy it first through
                    // ensureCanDoIsMutable, so the built message's list is never changed
                    // underneath it.
                    canDo_ = Collections.unmodifiableList(canDo_);
                    bitField0_ = (bitField0_ & ~0x00000001);
                }
                result.canDo_ = canDo_;
            } else {
                // Once a field builder exists it owns the entries and produces the result's list.
                result.canDo_ = canDoFieldBuilder.build();
            }
            onBuilt();
            return result;
        }

        @Override
        public Builder clone() {
            return (Builder) super.clone();
        }

        @Override
        public Builder setField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return (Builder) super.setField(field, value);
        }

        @Override
        public Builder addRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return (Builder) super.addRepeatedField(field, value);
        }

        @Override
        public Builder mergeFrom(Message other) {
            // Same-type merges take the typed path below; any other message goes through
            // descriptor reflection in the superclass.
            if (other instanceof BellCanDos) {
                return mergeFromCanDos((BellCanDos) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFromCanDos(BellCanDos other) {
            // Merging the empty default changes nothing and skips onChanged.
            if (other == BellCanDos.getDefaultInstance()) return this;
            if (canDoFieldBuilder == null) {
                if (!other.canDo_.isEmpty()) {
                    // With no entries of its own the builder shares the other message's list and
                    // clears bit 0, deferring any copy to the next edit; otherwise entries are
                    // appended after existing ones, so [a] merged with [b, c] gives [a, b, c].
                    if (canDo_.isEmpty()) {
                        canDo_ = other.canDo_;
                        bitField0_ = (bitField0_ & ~0x00000001);
                    } else {
                        ensureCanDoIsMutable();
                        canDo_.addAll(other.canDo_);
                    }
                    onChanged();
                }
            } else {
                if (!other.canDo_.isEmpty()) {
                    // An empty field builder is discarded in favour of the shared list, and a new
                    // one is created only when alwaysUseFieldBuilders is set, so the shared list
                    // is not copied into a builder without need.
                    if (canDoFieldBuilder.isEmpty()) {
                        canDoFieldBuilder.dispose();
                        canDoFieldBuilder = null;
                        canDo_ = other.canDo_;
                        bitField0_ = (bitField0_ & ~0x00000001);
                        canDoFieldBuilder =
                                BellCanDos.alwaysUseFieldBuilders
                                        ? getCanDoFieldBuilder() : null;
                    } else {
                        canDoFieldBuilder.addAllMessages(other.canDo_);
                    }
                }
            }
            // Unknown fields are merged even when the other message has no entries.
            this.mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            BellCanDos parsedMessage = null;
            try {
                // parsePartialFrom runs the stream constructor, which stops at end of input or
                // when parseUnknownField returns false.
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // On failure the partly read message is still merged in the finally block before
                // the exception propagates, so data read before the error is kept.
                parsedMessage = (BellCanDos) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFromCanDos(parsedMessage);
                }
            }
            return this;
        }

        /**
         * Bit 0 set means canDo_ is an ArrayList owned by this builder; clear means it may be
         * shared (the empty default or another message's list) and must be copied before any
         * change.
         */
        private int bitField0_;

        private List<BellCanDo> canDo_ =
                Collections.emptyList();

        private void ensureCanDoIsMutable() {
            if (!((bitField0_ & 0x00000001) != 0)) {
                // Copying here keeps lists shared through mergeFromCanDos or buildPartial from
                // being modified.
                canDo_ = new ArrayList<BellCanDo>(canDo_);
                bitField0_ |= 0x00000001;
            }
        }

        private RepeatedFieldBuilderV3<
                BellCanDo, BellCanDo.Builder, AtlasMessageOrBuilderB> canDoFieldBuilder;

        private RepeatedFieldBuilderV3<
                BellCanDo, BellCanDo.Builder, AtlasMessageOrBuilderB>
        getCanDoFieldBuilder() {
            if (canDoFieldBuilder == null) {
                // The field builder receives the current list together with whether this builder
                // owns it, so it can decide whether that list must be copied before edits.
                canDoFieldBuilder = new RepeatedFieldBuilderV3<
                        BellCanDo, BellCanDo.Builder, AtlasMessageOrBuilderB>(
                        canDo_,
                        ((bitField0_ & 0x00000001) != 0),
                        getParentForChildren(),
                        isClean());
                // From here on the field builder holds the entries and canDo_ is null;
                // buildPartial and mergeFromCanDos check canDoFieldBuilder before touching canDo_.
                canDo_ = null;
            }
            return canDoFieldBuilder;
        }

        @Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            return (Builder) super.setUnknownFields(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return (Builder) super.mergeUnknownFields(unknownFields);
        }
    }

    private static final BellCanDos DEFAULT_INSTANCE;

    static {
        // Built with the no-argument constructor, so it carries the empty list.
        DEFAULT_INSTANCE = new BellCanDos();
    }

    public static BellCanDos getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static final Parser<BellCanDos>
            PARSER = new AbstractParser<BellCanDos>() {
        @Override
        public BellCanDos parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Every parse goes through this constructor, whose exceptions carry the unfinished
            // message.
            return new BellCanDos(input, extensionRegistry);
        }
    };

    public static Parser<BellCanDos> parser() {
        return PARSER;
    }

    @Override
    public Parser<BellCanDos> getParserForType() {
        return PARSER;
    }

    @Override
    public BellCanDos getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}
