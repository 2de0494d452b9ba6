/*
 * Holds a protobuf message with a UTF-8 string in field 1 and a repeated Range message in field 2,
 * and converts it to and from the wire format. Parsing runs through the static PARSER, which calls
 * the stream constructor to read tags until the input ends, keeping unrecognized fields.
 * Serialization writes the tag only when it is non-empty, then each range in order, then the kept
 * unknown fields. A built instance is not changed afterwards, so its size and hash are cached in
 * inherited fields. The nested Builder collects values, merges other messages or streams into
 * them, and buildPartial hands its tag and list to a new instance.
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

public final class TaggedRanges extends GeneratedMessageV3 implements TaggedRangesOrBuilder {
    private static final long serialVersionUID = 0L;
    public static final int TAG_FIELD_NUMBER = 1;
    /**
     * Holds either a String or a ByteString; getTag and getTagBytes swap in whichever form was
     * last asked for, and volatile makes that swapped value visible to other threads.
     */
    private volatile Object tag_;
    public static final int RANGE_FIELD_NUMBER = 2;
    private List<Range> range_;
    /**
     * -1 means not yet computed and 1 means true; this class only ever stores 1 here.
     */
    private byte memoizedIsInitialized;
    private static final TaggedRanges DEFAULT_INSTANCE = new TaggedRanges();
    /**
     * The single parser shared by every parseFrom overload and by Builder.mergeFromStream; each
     * call makes a new message through the stream constructor.
     */
    private static final Parser<TaggedRanges> PARSER = new AbstractParser() {
        @Override
        public Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parsePartial(input, extensionRegistry);
        }

        public TaggedRanges parsePartial(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new TaggedRanges(input, extensionRegistry);
        }
    };

    /**
     * Used by buildPartial, which assigns tag_ and range_ on the new instance right after this
     * call.
     */
    private TaggedRanges(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
        memoizedIsInitialized = -1;
    }

    /**
     * Gives an empty tag and the shared empty list; used for DEFAULT_INSTANCE, for newInstance and
     * as the first step of the stream constructor.
     */
    private TaggedRanges() {
        memoizedIsInitialized = -1;
        tag_ = "";
        range_ = Collections.emptyList();
    }

    @Override
    protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new TaggedRanges();
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    /**
     * Each wire tag is (field number << 3) | wire type, so 10 is field 1 length-delimited and 18
     * is field 2 length-delimited, while 0 means the input has ended.
     */
    private TaggedRanges(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this();
        if (extensionRegistry == null) {
            throw new NullPointerException();
        } else {
            // Records whether range_ was replaced by a fresh ArrayList, so the shared empty list
            // is never added to and the finally block knows to wrap the list.
            boolean mutable_bitField0_ = false;
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            boolean done = false;

            try {
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 10:
                            // A repeated occurrence of field 1 overwrites the earlier value; bytes
                            // that are not valid UTF-8 make the read throw.
                            tag_ = input.readStringRequireUtf8();
                            break;
                        case 18:
                            if (!mutable_bitField0_) {
                                range_ = new ArrayList();
                                mutable_bitField0_ = true;
                            }

                            // Each occurrence appends one Range in stream order, and duplicates
                            // are kept.
                            range_.add(input.readMessage(Range.parser(), extensionRegistry));
                            break;
                        default:
                            // parseUnknownField keeps unrecognized fields in unknownFields so they
                            // are written back out; it returns false on an end-group tag, which
                            // stops the loop.
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the partly filled message so that callers such as mergeFromStream can
                // recover what was read before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
            } finally {
                // Runs on success and on failure, so even a partial message handed out with an
                // exception has an unmodifiable list and its unknown fields set.
                if (mutable_bitField0_) {
                    range_ = Collections.unmodifiableList(range_);
                }

                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return TokenHighlightProto.taggedRangesDescriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        // Binds the reflection accessors to this class and its Builder on first use.
        return TokenHighlightProto.taggedRangesFieldAccessorTable.ensureFieldAccessorsInitialized(TaggedRanges.class, Builder.class);
    }

    /**
     * Decodes a cached ByteString once and stores the String back, so later calls skip the
     * decoding.
     */
    public String getTag() {
        Object ref = tag_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            tag_ = s;
            return s;
        }
    }

    /**
     * The reverse of getTag; writeTo and getSerializedSize call it to test for emptiness, so after
     * the first serialization tag_ holds the encoded bytes.
     */
    public ByteString getTagBytes() {
        Object ref = tag_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            tag_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Returns the stored list itself rather than a copy.
     */
    public List<Range> getRangeList() {
        return range_;
    }

    public List<? extends ResultOrBuilder> getRangeOrBuilderList() {
        return range_;
    }

    public int getRangeCount() {
        return range_.size();
    }

    /**
     * An index outside 0 to getRangeCount() - 1 throws IndexOutOfBoundsException from List.get.
     */
    public Range getRange(int index) {
        return range_.get(index);
    }

    public ResultOrBuilder getRangeOrBuilder(int index) {
        return range_.get(index);
    }

    @Override
    public final boolean isInitialized() {
        // No fields are checked, so the first call stores 1 and every call returns true.
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        } else if (isInitialized == 0) {
            return false;
        } else {
            memoizedIsInitialized = 1;
            return true;
        }
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // An empty tag is skipped, so an empty string and an absent field serialize the same;
        // fields are written in ascending number order.
        if (!getTagBytes().isEmpty()) {
            writeString(output, 1, tag_);
        }

        for (int i = 0; i < range_.size(); ++i) {
            output.writeMessage(2, range_.get(i));
        }

        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // -1 marks the size as not computed; the conditions below must match writeTo exactly, or
        // the size would disagree with the bytes written.
        int size = memoizedSize;
        if (size != -1) {
            return size;
        } else {
            size = 0;
            if (!getTagBytes().isEmpty()) {
                size += computeStringSize(1, tag_);
            }

            for (int i = 0; i < range_.size(); ++i) {
                size += CodedOutputStream.computeMessageSize(2, range_.get(i));
            }

            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof TaggedRanges)) {
            // Objects of other types are left to the superclass comparison.
            return super.equals(obj);
        } else {
            TaggedRanges other = (TaggedRanges) obj;
            // Compares the decoded strings, so two messages whose tags are cached in different
            // forms but hold the same text are equal.
            if (!getTag().equals(other.getTag())) {
                return false;
            } else if (!getRangeList().equals(other.getRangeList())) {
                return false;
            } else {
                return unknownFields.equals(other.unknownFields);
            }
        }
    }

    @Override
    public int hashCode() {
        // A cached value of 0 means not computed, so a hash that happens to come out as 0 is
        // recomputed on every call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        } else {
            int hash = 779;
            hash = hash * 37 + getDescriptor().hashCode();
            // Field 1 is always mixed in, even when empty, while field 2 is mixed in only when it
            // has ranges; equal messages still hash alike because both sides follow the same
            // steps.
            hash = hash * 37 + 1;
            hash = hash * 53 + getTag().hashCode();
            if (getRangeCount() > 0) {
                hash = hash * 37 + 2;
                hash = hash * 53 + getRangeList().hashCode();
            }

            hash = hash * 29 + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }
    }

    /**
     * The byte-source overloads throw InvalidProtocolBufferException directly, while the stream
     * overloads below go through parseWithIOException and can surface a plain IOException.
     */
    public static TaggedRanges parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static TaggedRanges parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static TaggedRanges parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static TaggedRanges parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static TaggedRanges parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static TaggedRanges parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static TaggedRanges parseFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static TaggedRanges parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix first, so several messages can follow one another in one
     * stream.
     */
    public static TaggedRanges parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static TaggedRanges parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static TaggedRanges parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static TaggedRanges parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    public static Builder newBuilder() {
        // The default instance takes the branch in toBuilder that returns a fresh Builder with
        // nothing merged.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(TaggedRanges prototype) {
        // Copies only the prototype's non-default values into a fresh builder.
        return DEFAULT_INSTANCE.toBuilder().mergeFromTaggedRanges(prototype);
    }

    @Override
    public Builder toBuilder() {
        return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFromTaggedRanges(this);
    }

    @Override
    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        Builder builder = new Builder(parent);
        return builder;
    }

    public static TaggedRanges getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<TaggedRanges> parser() {
        return PARSER;
    }

    @Override
    public Parser<TaggedRanges> getParserForType() {
        return PARSER;
    }

    @Override
    public TaggedRanges getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Bit 1 of bitField0_ means range_ is an ArrayList this builder owns; when it is clear, range_
     * may be shared with a message or be the empty list and must be copied before any change. Once
     * rangeBuilder_ exists it holds the list and range_ is null.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements TaggedRangesOrBuilder {
        private int bitField0_;
        private Object tag_;
        private List<Range> range_;
        private RepeatedFieldBuilderV3<Range, Range.Builder, ResultOrBuilder> rangeBuilder_;

        // Library overrides delegate to the typed implementations below.
        @Override
        public Builder clone() {
            return cloneBuilder();
        }

        @Override
        public Builder mergeFrom(Message other) {
            return mergeFromMessage(other);
        }

        @Override
        public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return addRepeatedFieldValue(field, value);
        }

        @Override
        public Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return mergeUnknownFieldsValue(unknownFields);
        }

        @Override
        public Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return setFieldValue(field, value);
        }

        @Override
        public Builder setUnknownFields(UnknownFieldSet unknownFields) {
            return setUnknownFieldsValue(unknownFields);
        }

        @Override
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return mergeFromStream(input, extensionRegistry);
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return TokenHighlightProto.taggedRangesFieldAccessorTable.ensureFieldAccessorsInitialized(TaggedRanges.class, Builder.class);
        }

        private Builder() {
            tag_ = "";
            range_ = Collections.emptyList();
            // The field builder is made here only when alwaysUseFieldBuilders is set; otherwise it
            // waits until first needed.
            maybeForceBuilderInitialization();
        }

        private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            tag_ = "";
            range_ = Collections.emptyList();
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            if (TaggedRanges.alwaysUseFieldBuilders) {
                getRangeFieldBuilder();
            }

        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return TokenHighlightProto.taggedRangesDescriptor;
        }

        @Override
        public TaggedRanges getDefaultInstanceForType() {
            return TaggedRanges.getDefaultInstance();
        }

        @Override
        public TaggedRanges build() {
            // isInitialized on the message always returns true, so build returns the same result
            // as buildPartial.
            TaggedRanges result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            } else {
                return result;
            }
        }

        @Override
        public TaggedRanges buildPartial() {
            TaggedRanges result = new TaggedRanges(this);
            int from_bitField0_ = bitField0_;
            // Shares the tag reference, which is safe only because a String and a ByteString are
            // both immutable.
            result.tag_ = tag_;
            if (rangeBuilder_ == null) {
                // Freezes the owned list and clears the bit, so a later edit copies the list
                // instead of changing the one now held by the result. For example, an owned [a, b]
                // becomes an unmodifiable view, and the next ensureRangeIsMutable copies it into a
                // new ArrayList.
                if ((bitField0_ & 1) != 0) {
                    range_ = Collections.unmodifiableList(range_);
                    bitField0_ &= -2;
                }

                result.range_ = range_;
            } else {
                result.range_ = rangeBuilder_.build();
            }

            onBuilt();
            return result;
        }

        public Builder cloneBuilder() {
            return (Builder) super.clone();
        }

        public Builder setFieldValue(Descriptors.FieldDescriptor field, Object value) {
            return (Builder) super.setField(field, value);
        }

        public Builder addRepeatedFieldValue(Descriptors.FieldDescriptor field, Object value) {
            return (Builder) super.addRepeatedField(field, value);
        }

        public Builder mergeFromMessage(Message other) {
            if (other instanceof TaggedRanges) {
                return mergeFromTaggedRanges((TaggedRanges) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFromTaggedRanges(TaggedRanges other) {
            // An identity check makes merging the default instance do nothing.
            if (other == TaggedRanges.getDefaultInstance()) {
                return this;
            } else {
                // An empty tag in other leaves this builder's tag as it is; a non-empty one
                // replaces it.
                if (!other.getTag().isEmpty()) {
                    tag_ = other.tag_;
                    onChanged();
                }

                if (rangeBuilder_ == null) {
                    if (!other.range_.isEmpty()) {
                        // When this list is empty, other's list is shared without copying and the
                        // bit is cleared, so the next change copies it first; otherwise other's
                        // ranges are appended, so [a] merged with [b, c] gives [a, b, c].
                        if (range_.isEmpty()) {
                            range_ = other.range_;
                            bitField0_ &= -2;
                        } else {
                            ensureRangeIsMutable();
                            range_.addAll(other.range_);
                        }

                        onChanged();
                    }
                } else if (!other.range_.isEmpty()) {
                    // An empty field builder is dropped and other's list is adopted directly; a
                    // new field builder is made only if alwaysUseFieldBuilders is set.
                    if (rangeBuilder_.isEmpty()) {
                        rangeBuilder_.dispose();
                        rangeBuilder_ = null;
                        range_ = other.range_;
                        bitField0_ &= -2;
                        rangeBuilder_ = TaggedRanges.alwaysUseFieldBuilders ? getRangeFieldBuilder() : null;
                    } else {
                        rangeBuilder_.addAllMessages(other.range_);
                    }
                }

                // Unknown fields are merged in even when neither the tag nor the ranges changed.
                mergeUnknownFieldsValue(other.unknownFields);
                onChanged();
                return this;
            }
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        /**
         * On a parse error the finally block still merges whatever was read before the error is
         * thrown again, so the builder keeps the partial data.
         */
        public Builder mergeFromStream(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            TaggedRanges parsedMessage = null;

            try {
                parsedMessage = (TaggedRanges) TaggedRanges.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // unwrapIOException rethrows the underlying IOException when the failure came from
                // the stream rather than from malformed data.
                parsedMessage = (TaggedRanges) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFromTaggedRanges(parsedMessage);
                }

            }

            return this;
        }

        /**
         * Copies range_ into a fresh ArrayList only the first time; while bit 1 stays set, later
         * calls reuse the same owned list.
         */
        private void ensureRangeIsMutable() {
            if ((bitField0_ & 1) == 0) {
                range_ = new ArrayList(range_);
                bitField0_ |= 1;
            }

        }

        private RepeatedFieldBuilderV3<Range, Range.Builder, ResultOrBuilder> getRangeFieldBuilder() {
            if (rangeBuilder_ == null) {
                // Passes whether the list is owned, so the field builder knows whether it may
                // change that list or must copy it first.
                rangeBuilder_ = new RepeatedFieldBuilderV3(range_, (bitField0_ & 1) != 0, getParentForChildren(), isClean());
                // After this, ranges must be read and changed through rangeBuilder_, since range_
                // is null until buildPartial or a merge sets it again.
                range_ = null;
            }

            return rangeBuilder_;
        }

        public final Builder setUnknownFieldsValue(UnknownFieldSet unknownFields) {
            return (Builder) super.setUnknownFields(unknownFields);
        }

        public final Builder mergeUnknownFieldsValue(UnknownFieldSet unknownFields) {
            return (Builder) super.mergeUnknownFields(unknownFields);
        }
    }
}
