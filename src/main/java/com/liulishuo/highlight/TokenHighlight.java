/*
 * Protobuf message with one repeated field, field number 1, that holds TaggedRanges messages, plus
 * any unknown fields seen while parsing. Every static parseFrom overload goes through PARSER and
 * so through the private stream constructor. writeTo and getSerializedSize emit the same list
 * back. A message does not change after construction. Its Builder gathers elements either in a
 * copy-on-write list, tracked by a bit in bitField0_, or in a RepeatedFieldBuilderV3, and
 * buildPartial hands the finished list to the new message. Descriptors and accessor tables come
 * from TokenHighlightProto.
 */
package com.liulishuo.highlight;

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

public final class TokenHighlight extends GeneratedMessageV3 implements TokenHighlightOrBuilder {

    /**
     * Field number of the repeated list; writeTo uses it as the literal 1, and hashCode mixes it
     * in.
     */
    public static final int TAGGED_BYTE_RANGES_FIELD_NUMBER = 1;
    /**
     * Shared empty message built by the no-argument constructor; toBuilder and mergeHighlight
     * compare against it by identity to skip work that would change nothing.
     */
    private static final TokenHighlight DEFAULT_INSTANCE = new TokenHighlight();
    private static final long serialVersionUID = 0L;
    /**
     * Every parse path ends here: the parser delegates to the stream-reading constructor, which
     * may throw with a partly filled message attached.
     */
    private static final Parser<TokenHighlight> PARSER = new AbstractParser<TokenHighlight>() {
        @Override
        public TokenHighlight parsePartialFrom(CodedInputStream input,
                                          ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new TokenHighlight(input, extensionRegistry);
        }
    };
    /**
     * Cache for isInitialized: -1 means not yet computed, 1 means true and 0 means false.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Assigned by the constructors or by Builder.buildPartial; every method of this class only
     * reads it afterwards.
     */
    private List<TaggedRanges> taggedByteRanges_;

    /**
     * Used by buildPartial, which assigns taggedByteRanges_ right after this returns; the field is
     * not set here.
     */
    private TokenHighlight(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /**
     * Starts with the shared empty list, so a message with no elements allocates no list.
     */
    private TokenHighlight() {
        taggedByteRanges_ = Collections.emptyList();
    }

    /**
     * Hook the protobuf runtime uses to create a fresh empty instance.
     */
    @Override
    protected Object newInstance(
            GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new TokenHighlight();
    }

    /**
     * Returns the unknown fields kept from parsing, which writeTo re-emits.
     */
    @Override
    public final UnknownFieldSet
    getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Reads fields until the end of input or an end-group tag. Field 1 elements are appended in
     * wire order, and any other tag is kept as an unknown field. The finally block runs on success
     * and on failure, so a partly read message attached to an exception still has a frozen list
     * and built unknown fields.
     */
    private TokenHighlight(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this();
        // A null registry is rejected at the start instead of failing later inside nested parsing.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        // Bit 0x1 set means taggedByteRanges_ has been replaced by a private ArrayList during this
        // parse.
        int mutable_bitField0_ = 0;
        UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // readTag returns 0 at the end of input.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // parseUnknownField returns false on an end-group tag, which also ends the
                    // loop. Placing default before case 10 does not change which branch matches.
                    default: {
                        if (!parseUnknownField(
                                input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    // Tag 10 is (field number 1 << 3) | wire type 2, meaning a length-delimited
                    // embedded message.
                    case 10: {
                        // The list is allocated only on the first element, so input without field
                        // 1 keeps the shared empty list.
                        if ((mutable_bitField0_ & 0x00000001) == 0) {
                            taggedByteRanges_ = new ArrayList<TaggedRanges>();
                            mutable_bitField0_ |= 0x00000001;
                        }
                        taggedByteRanges_.add(
                                input.readMessage(TaggedRanges.parser(), extensionRegistry));
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches this half-built message so callers such as Builder.mergeFromStream can
            // still use what was read.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Other I/O failures are wrapped, so the parser only ever throws
            // InvalidProtocolBufferException.
            throw new InvalidProtocolBufferException(
                    e).setUnfinishedMessage(this);
        } finally {
            // Freezes the list only if it was allocated; the empty list is already immutable.
            if ((mutable_bitField0_ & 0x00000001) != 0) {
                taggedByteRanges_ = Collections.unmodifiableList(taggedByteRanges_);
            }
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    /**
     * Descriptor for this type, taken from TokenHighlightProto, where it is message type index 1.
     */
    public static final Descriptors.Descriptor getDescriptor() {
        return TokenHighlightProto.highlightDescriptor;
    }

    /**
     * Binds the reflection accessors to this class and its Builder the first time they are needed.
     */
    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return TokenHighlightProto.highlightFieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        TokenHighlight.class, TokenHighlight.Builder.class);
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<TaggedRanges> getTaggedByteRangesList() {
        return taggedByteRanges_;
    }

    /**
     * Returns the same list, viewed through the read interface.
     */
    public List<? extends TaggedRangesOrBuilder>
    getTaggedByteRangesOrBuilderList() {
        return taggedByteRanges_;
    }

    public int getTaggedByteRangesCount() {
        return taggedByteRanges_.size();
    }

    /**
     * For an index outside 0..count-1, List.get throws IndexOutOfBoundsException.
     */
    public TaggedRanges getTaggedByteRanges(int index) {
        return taggedByteRanges_.get(index);
    }

    public TaggedRangesOrBuilder getTaggedByteRangesOrBuilder(
            int index) {
        return taggedByteRanges_.get(index);
    }

    /**
     * This type checks no required fields, so the first call caches 1 and every call returns true.
     */
    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        memoizedIsInitialized = 1;
        return true;
    }

    /**
     * Writes each element as field 1 in list order, then the unknown fields, so data that was
     * parsed and written again keeps fields this class does not recognise.
     */
    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        for (int i = 0; i < taggedByteRanges_.size(); i++) {
            output.writeMessage(1, taggedByteRanges_.get(i));
        }
        unknownFields.writeTo(output);
    }

    /**
     * Cached in memoizedSize, where -1 means not yet computed. Example: one element that
     * serializes to 5 bytes costs 1 tag byte + 1 length byte + 5 = 7, plus the size of the unknown
     * fields. The cache stays valid because no method here changes the fields after construction.
     */
    @Override
    public int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        for (int i = 0; i < taggedByteRanges_.size(); i++) {
            size += CodedOutputStream
                    .computeMessageSize(1, taggedByteRanges_.get(i));
        }
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
    }

    /**
     * Objects of another type fall back to the superclass comparison. Two TokenHighlight values
     * are equal when their lists match element by element and their unknown fields match.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TokenHighlight)) {
            return super.equals(obj);
        }
        TokenHighlight other = (TokenHighlight) obj;

        if (!getTaggedByteRangesList()
                .equals(other.getTaggedByteRangesList())) return false;
        if (!unknownFields.equals(other.unknownFields)) return false;
        return true;
    }

    /**
     * Cached in memoizedHashCode, with 0 meaning not computed, so a hash that happens to be 0 is
     * recomputed on each call. The field number and list are mixed in only when the list is
     * non-empty, which matches writeTo emitting nothing for an empty list.
     */
    @Override
    public int hashCode() {
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        if (getTaggedByteRangesCount() > 0) {
            hash = (37 * hash) + TAGGED_BYTE_RANGES_FIELD_NUMBER;
            hash = (53 * hash) + getTaggedByteRangesList().hashCode();
        }
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * The byte-source overloads all delegate to PARSER and report malformed input as
     * InvalidProtocolBufferException. The registry variants pass the registry on to nested
     * messages.
     */
    public static TokenHighlight parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static TokenHighlight parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static TokenHighlight parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static TokenHighlight parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static TokenHighlight parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static TokenHighlight parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    /**
     * The stream variants go through parseWithIOException, so read errors surface as IOException
     * instead of being wrapped.
     */
    public static TokenHighlight parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static TokenHighlight parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * The delimited variants first read a varint length prefix and then parse exactly that many
     * bytes, which lets one stream carry several messages.
     */
    public static TokenHighlight parseDelimitedFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }

    public static TokenHighlight parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static TokenHighlight parseFrom(CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static TokenHighlight parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Builders for this type come from the default instance and start empty.
     */
    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Copies the prototype's contents into a fresh builder through mergeHighlight.
     */
    public static Builder newBuilder(TokenHighlight prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeHighlight(prototype);
    }

    /**
     * The default instance gets a plain new Builder, skipping a merge that would add nothing.
     */
    @Override
    public Builder toBuilder() {
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeHighlight(this);
    }

    /**
     * Creates a builder nested under a parent builder, which is told of changes through onChanged.
     */
    @Override
    protected Builder newBuilderForType(
            GeneratedMessageV3.BuilderParent parent) {
        Builder builder = new Builder(parent);
        return builder;
    }

    public static TokenHighlight getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<TokenHighlight> parser() {
        return PARSER;
    }

    @Override
    public Parser<TokenHighlight> getParserForType() {
        return PARSER;
    }

    @Override
    public TokenHighlight getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Collects elements and unknown fields; build or buildPartial then produces an immutable
     * TokenHighlight. The elements live in exactly one place at a time: in taggedByteRanges_ while
     * taggedByteRangesBuilder is null, or in taggedByteRangesBuilder once it exists, after which
     * taggedByteRanges_ is null.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<
            Builder> implements TokenHighlightOrBuilder {

        /**
         * Bit 0x1 set means taggedByteRanges_ is an ArrayList owned by this builder and may be
         * changed in place. Clear means the list may be shared with a message and must be copied
         * before any change.
         */
        private int bitField0_;

        private List<TaggedRanges> taggedByteRanges_ =
                Collections.emptyList();

        /**
         * Created only through getTaggedByteRangesFieldBuilder, which this class reaches only when
         * alwaysUseFieldBuilders is set.
         */
        private RepeatedFieldBuilderV3<
                TaggedRanges, TaggedRanges.Builder, TaggedRangesOrBuilder> taggedByteRangesBuilder;

        /**
         * These overrides each delegate to a public helper below, which calls the superclass and
         * casts the result back to Builder.
         */
        @Override
        public Builder clone() {
            return cloneBuilder();
        }

        @Override
        public Builder setField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return setFieldValue(field, value);
        }

        @Override
        public Builder addRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return addRepeatedFieldValue(field, value);
        }

        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return mergeFromStream(input, extensionRegistry);
        }

        @Override
        public Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            return setUnknownFieldsValue(unknownFields);
        }

        @Override
        public Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return mergeUnknownFieldsValue(unknownFields);
        }

        /**
         * Same accessor table as the message uses, bound here to the Builder class.
         */
        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return TokenHighlightProto.highlightFieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            TokenHighlight.class, Builder.class);
        }

        // Construct using com.liulishuo.highlight.TokenHighlight.newBuilder()
        private Builder() {
            // Creates the field builder eagerly when the runtime flag asks for it.
            maybeForceBuilderInitialization();
        }

        private Builder(
                GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        /**
         * With alwaysUseFieldBuilders set, the list moves into a RepeatedFieldBuilderV3 from the
         * start.
         */
        private void maybeForceBuilderInitialization() {
            if (TokenHighlight.alwaysUseFieldBuilders) {
                getTaggedByteRangesFieldBuilder();
            }
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return TokenHighlightProto.highlightDescriptor;
        }

        @Override
        public TokenHighlight getDefaultInstanceForType() {
            return TokenHighlight.getDefaultInstance();
        }

        /**
         * isInitialized on the result always returns true for this type, so this check never
         * throws.
         */
        @Override
        public TokenHighlight build() {
            TokenHighlight result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        /**
         * Hands the list to the new message. In list mode, a builder-owned list is wrapped as
         * unmodifiable and the ownership bit is cleared, so a later change in this builder copies
         * the list instead of altering the built message. Example: after build, a mergeHighlight
         * with a non-empty list copies through ensureTaggedByteRangesIsMutable.
         */
        @Override
        public TokenHighlight buildPartial() {
            TokenHighlight result = new TokenHighlight(this);
            int from_bitField0_ = bitField0_;
            if (taggedByteRangesBuilder == null) {
                if (((from_bitField0_ & 0x00000001) != 0)) {
                    taggedByteRanges_ = Collections.unmodifiableList(taggedByteRanges_);
                    bitField0_ = (bitField0_ & ~0x00000001);
                }
                result.taggedByteRanges_ = taggedByteRanges_;
            } else {
                // In field-builder mode, the field builder produces the list.
                result.taggedByteRanges_ = taggedByteRangesBuilder.build();
            }
            // Marks the builder clean, so the next change notifies its parent again.
            onBuilt();
            return result;
        }

        public Builder cloneBuilder() {
            return (Builder) super.clone();
        }

        public Builder setFieldValue(
                Descriptors.FieldDescriptor field,
                Object value) {
            return (Builder) super.setField(field, value);
        }

        public Builder addRepeatedFieldValue(
                Descriptors.FieldDescriptor field,
                Object value) {
            return (Builder) super.addRepeatedField(field, value);
        }

        /**
         * Messages of the same type take the typed merge; any other message goes through the
         * reflective superclass merge.
         */
        @Override
        public Builder mergeFrom(Message other) {
            if (other instanceof TokenHighlight) {
                return mergeHighlight((TokenHighlight) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        /**
         * Appends the other message's elements after the existing ones and merges its unknown
         * fields. Passing the default instance does nothing, detected by identity.
         */
        public Builder mergeHighlight(TokenHighlight other) {
            if (other == TokenHighlight.getDefaultInstance()) {
                return this;
            }
            if (taggedByteRangesBuilder == null) {
                if (!other.taggedByteRanges_.isEmpty()) {
                    // An empty builder adopts the other list by reference with the ownership bit
                    // cleared, so nothing is copied until the next change. Example: merging into a
                    // fresh builder copies nothing, but a second merge of a 3-element message
                    // first copies those 3 into a new ArrayList and then adds to it.
                    if (taggedByteRanges_.isEmpty()) {
                        taggedByteRanges_ = other.taggedByteRanges_;
                        bitField0_ = (bitField0_ & ~0x00000001);
                    } else {
                        ensureTaggedByteRangesIsMutable();
                        taggedByteRanges_.addAll(other.taggedByteRanges_);
                    }
                    onChanged();
                }
            } else {
                if (!other.taggedByteRanges_.isEmpty()) {
                    if (taggedByteRangesBuilder.isEmpty()) {
                        // Disposes of the empty field builder, adopts the other list as in list
                        // mode, and then recreates the field builder only if the flag requires it.
                        taggedByteRangesBuilder.dispose();
                        taggedByteRangesBuilder = null;
                        taggedByteRanges_ = other.taggedByteRanges_;
                        bitField0_ = (bitField0_ & ~0x00000001);
                        taggedByteRangesBuilder =
                                TokenHighlight.alwaysUseFieldBuilders
                                        ? getTaggedByteRangesFieldBuilder() : null;
                    } else {
                        // Appends to the field builder, which already holds the existing elements.
                        taggedByteRangesBuilder.addAllMessages(other.taggedByteRanges_);
                    }
                }
            }
            // Unknown fields are merged even when the other list is empty.
            mergeUnknownFieldsValue(other.unknownFields);
            onChanged();
            return this;
        }

        /**
         * This type has no required fields, so a builder always counts as complete.
         */
        @Override
        public final boolean isInitialized() {
            return true;
        }

        /**
         * Parses into a temporary message and merges it in. On failure, the finally block still
         * merges the partial message before the underlying IOException is rethrown, so the builder
         * keeps whatever was read.
         */
        public Builder mergeFromStream(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            TokenHighlight parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (TokenHighlight) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeHighlight(parsedMessage);
                }
            }
            return this;
        }

        /**
         * Copy-on-write: the first time a change is needed, replaces a shared or empty list with a
         * private ArrayList copy. Later calls do nothing while the bit stays set.
         */
        private void ensureTaggedByteRangesIsMutable() {
            if (!((bitField0_ & 0x00000001) != 0)) {
                taggedByteRanges_ = new ArrayList<TaggedRanges>(taggedByteRanges_);
                bitField0_ |= 0x00000001;
            }
        }

        /**
         * Moves the list into a RepeatedFieldBuilderV3, telling it whether the list is already
         * builder-owned. It then sets taggedByteRanges_ to null, so from then on only the field
         * builder holds the elements.
         */
        private RepeatedFieldBuilderV3<
                TaggedRanges, TaggedRanges.Builder, TaggedRangesOrBuilder> getTaggedByteRangesFieldBuilder() {
            if (taggedByteRangesBuilder == null) {
                taggedByteRangesBuilder = new RepeatedFieldBuilderV3<
                        TaggedRanges, TaggedRanges.Builder, TaggedRangesOrBuilder>(
                        taggedByteRanges_,
                        ((bitField0_ & 0x00000001) != 0),
                        getParentForChildren(),
                        isClean());
                taggedByteRanges_ = null;
            }
            return taggedByteRangesBuilder;
        }

        /**
         * Typed wrappers over the superclass unknown-field methods, used by the overrides above
         * and by mergeHighlight.
         */
        public final Builder setUnknownFieldsValue(
                final UnknownFieldSet unknownFields) {
            return (Builder) super.setUnknownFields(unknownFields);
        }

        public final Builder mergeUnknownFieldsValue(
                final UnknownFieldSet unknownFields) {
            return (Builder) super.mergeUnknownFields(unknownFields);
        }


    }

}
