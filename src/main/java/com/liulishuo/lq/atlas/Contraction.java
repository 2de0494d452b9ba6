/*
 * Holds an immutable protocol buffers message with two string fields, kind (field 3) and kindCn
 * (field 4), plus any unknown fields met while parsing. Bytes come in through PARSER, whose
 * parsePartialFrom runs the stream constructor, and every static parseFrom and the Builder's
 * stream mergeFrom go through it. Each string is stored as either a String or a UTF-8 ByteString
 * and converted lazily by its getters, which cache the converted form back into the field.
 * Builders start from DEFAULT_INSTANCE, take values through mergeContraction and make new
 * instances in buildPartial, while serialized size and hash are memoized on the finished message.
 */
package com.liulishuo.lq.atlas;

import com.liulishuo.relocate.protobuf.ByteString;
import com.liulishuo.relocate.protobuf.CodedOutputStream;
import com.liulishuo.relocate.protobuf.Descriptors;
import com.liulishuo.relocate.protobuf.GeneratedMessageV3;
import com.liulishuo.relocate.protobuf.InvalidProtocolBufferException;
import com.liulishuo.relocate.protobuf.Message;
import com.liulishuo.relocate.protobuf.MessageLite;
import com.liulishuo.relocate.protobuf.Parser;
import com.liulishuo.relocate.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class Contraction extends GeneratedMessageV3 implements ContractionOrBuilder {
    private static final long serialVersionUID = 0;

    public static final int KIND_FIELD_NUMBER = 3;
    /**
     * Holds either a String or a ByteString; getKind and getKindBytes swap in whichever form was
     * last asked for, so no reader may assume one type.
     */
    private volatile Object kind_;

    public static final int KIND_CN_FIELD_NUMBER = 4;
    private volatile Object kindCn_;

    /**
     * -1 means not yet checked; isInitialized stores 1 after its first call.
     */
    private byte memoizedIsInitialized = -1;

    /**
     * Used by Builder.buildPartial, which assigns kind_ and kindCn_ right after this returns.
     */
    private Contraction(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /**
     * Gives both strings the proto3 default of empty, so DEFAULT_INSTANCE and a message parsed
     * from empty input never return null from their getters.
     */
    private Contraction() {
        kind_ = "";
        kindCn_ = "";
    }

    @Override
    protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new Contraction();
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    /**
     * Reads tags until the input ends, keeping the last value seen for each known field, so a
     * second field 3 in the bytes overwrites the first.
     */
    private Contraction(com.liulishuo.relocate.protobuf.CodedInputStream input,
            com.liulishuo.relocate.protobuf.ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this();
        // A null registry is refused before any bytes are consumed.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        boolean done = false;
        try {
            while (!done) {
                // readTag returns 0 at the end of input, which ends the loop.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default: {
                        // Unrecognised tags are copied into unknownFields so writeTo emits them
                        // again; a false return marks an end-group tag and stops parsing.
                        if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    // Tag 26 is field 3 with wire type 2 (3 << 3 | 2 = 26), a length-delimited
                    // string; readStringRequireUtf8 rejects invalid UTF-8 with an
                    // InvalidProtocolBufferException.
                    case 26: {
                        String s = input.readStringRequireUtf8();

                        kind_ = s;
                        break;
                    }
                    // Tag 34 is field 4 with wire type 2 (4 << 3 | 2 = 34).
                    case 34: {
                        String s = input.readStringRequireUtf8();

                        kindCn_ = s;
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partly filled message rides on the exception so Builder.mergeFrom can still
            // merge what was read.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Plain I/O errors are wrapped so callers see one exception type, again carrying the
            // partial message.
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            // Runs on success and failure alike, so even the partial message attached to an
            // exception has its unknown fields set.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return AtlasProto.kindOnlyDescriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return AtlasProto.kindOnlyFieldAccessorTable
                .ensureFieldAccessorsInitialized(Contraction.class, Builder.class);
    }

    /**
     * Returns the String directly, or decodes a held ByteString as UTF-8 and stores the String
     * back so later calls skip the decode.
     */
    public String getKind() {
        Object ref = kind_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            kind_ = s;
            return s;
        }
    }

    /**
     * Encodes the String as UTF-8 once and caches the ByteString in kind_; writeTo and
     * getSerializedSize call this, so after serializing kind_ holds bytes and getKind decodes
     * again on demand.
     */
    public ByteString getKindBytes() {
        Object ref = kind_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            kind_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Same lazy String caching as getKind, for field 4.
     */
    public String getKindCn() {
        Object ref = kindCn_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            kindCn_ = s;
            return s;
        }
    }

    /**
     * Same lazy byte caching as getKindBytes, for field 4.
     */
    public ByteString getKindCnBytes() {
        Object ref = kindCn_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            kindCn_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }

        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (!getKindBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 3, kind_);
        }
        if (!getKindCnBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 4, kindCn_);
        }
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize starts at -1, and caching holds because the message cannot change once
        // built; for example kind "ab" alone costs 1 tag byte + 1 length byte + 2 data bytes = 4.
        int size = memoizedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        if (!getKindBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(3, kind_);
        }
        if (!getKindCnBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(4, kindCn_);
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
        if (!(obj instanceof Contraction)) {
            return super.equals(obj);
        }
        Contraction other = (Contraction) obj;

        if (!getKind()
                .equals(other.getKind())) {
            return false;
        }
        if (!getKindCn()
                .equals(other.getKindCn())) {
            return false;
        }
        if (!unknownFields.equals(other.unknownFields)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // 0 marks not yet computed, so a hash that happens to come out as 0 is recomputed on every
        // call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // Mixes the descriptor, each field number and its decoded value, then the unknown fields;
        // the same decoded strings feed equals, so equal messages hash alike.
        int hash = 779;
        hash = hash + getDescriptor()
                .hashCode();
        hash = (37 * hash) + KIND_FIELD_NUMBER;
        hash = (53 * hash) + getKind()
                .hashCode();
        hash = (37 * hash) + KIND_CN_FIELD_NUMBER;
        hash = (53 * hash) + getKindCn()
                .hashCode();
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * Each parseFrom overload hands the data to PARSER; the overloads differ only in input source
     * and whether an extension registry is passed.
     */
    public static Contraction parseFrom(ByteBuffer data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static Contraction parseFrom(
            ByteBuffer data,
            com.liulishuo.relocate.protobuf.ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Contraction parseFrom(ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static Contraction parseFrom(
            ByteString data,
            com.liulishuo.relocate.protobuf.ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Contraction parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static Contraction parseFrom(
            byte[] data,
            com.liulishuo.relocate.protobuf.ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Contraction parseFrom(InputStream input)
            throws IOException {
        // The InputStream forms go through parseWithIOException so stream failures surface as
        // IOException instead of being wrapped.
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static Contraction parseFrom(
            InputStream input,
            com.liulishuo.relocate.protobuf.ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static Contraction parseDelimitedFrom(InputStream input)
            throws IOException {
        // Reads a varint length prefix first and then only that many bytes, so several messages
        // can follow one another in one stream.
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static Contraction parseDelimitedFrom(
            InputStream input,
            com.liulishuo.relocate.protobuf.ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static Contraction parseFrom(com.liulishuo.relocate.protobuf.CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static Contraction parseFrom(
            com.liulishuo.relocate.protobuf.CodedInputStream input,
            com.liulishuo.relocate.protobuf.ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    public static Builder newBuilder() {
        // Starting from the default instance yields an empty builder.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(Contraction prototype) {
        // Takes only the prototype's non-empty fields and its unknown fields.
        return DEFAULT_INSTANCE.toBuilder().mergeContraction(prototype);
    }

    @Override
    public Builder toBuilder() {
        // The default instance has nothing to merge, so the merge is skipped.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeContraction(this);
    }

    @Override
    protected Builder newBuilderForType(
            GeneratedMessageV3.BuilderParent parent) {
        // The parent is passed on so an enclosing builder hears about changes to this one.
        Builder builder = new Builder(parent);
        return builder;
    }

    public static Contraction getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared empty message; mergeContraction compares against it by identity to skip work.
     */
    private static final Contraction DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new Contraction();
    }

    public static Parser<Contraction> parser() {
        return PARSER;
    }

    /**
     * Every parse path ends here; it returns whatever the stream constructor produced, and parse
     * errors propagate with the partial message attached.
     */
    private static final Parser<Contraction> PARSER =
            new com.liulishuo.relocate.protobuf.AbstractParser() {
                @Override
                public Contraction parsePartialFrom(
                        com.liulishuo.relocate.protobuf.CodedInputStream input,
                        com.liulishuo.relocate.protobuf.ExtensionRegistryLite extensionRegistry)
                        throws InvalidProtocolBufferException {
                    return new Contraction(input, extensionRegistry);
                }
            };

    @Override
    public Parser<Contraction> getParserForType() {
        return PARSER;
    }

    @Override
    public Contraction getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Mutable counterpart that keeps its own kind_ and kindCn_ and hands them to a new Contraction
     * in buildPartial; it remains usable after building.
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder implements
            ContractionOrBuilder {

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return AtlasProto.kindOnlyFieldAccessorTable
                    .ensureFieldAccessorsInitialized(Contraction.class, Builder.class);
        }

        // Construct using com.liulishuo.lq.atlas.Contraction.newBuilder()
        private Builder() {
            super();
            maybeForceBuilderInitialization();
        }

        private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            // Only string fields here, so there are no field builders to create.
            if (GeneratedMessageV3.alwaysUseFieldBuilders) {
            }
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return AtlasProto.kindOnlyDescriptor;
        }

        @Override
        public Contraction getDefaultInstanceForType() {
            return Contraction.getDefaultInstance();
        }

        /**
         * Since isInitialized always returns true, build never throws here and returns the same as
         * buildPartial.
         */
        public Contraction build() {
            Contraction result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        public Contraction buildPartial() {
            // Copies the stored references, String or ByteString, into the new message before
            // onBuilt is called.
            Contraction result = new Contraction(this);
            result.kind_ = kind_;
            result.kindCn_ = kindCn_;
            onBuilt();
            return result;
        }

        @Override
        public Builder clone() {
            return (Builder) super.clone();
        }

        public Builder setField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return (Builder) super.setField(field, value);
        }

        public Builder addRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return (Builder) super.addRepeatedField(field, value);
        }

        /**
         * Contraction inputs take the field-aware path; other messages go through the
         * descriptor-based merge in the superclass.
         */
        public Builder mergeFrom(Message other) {
            if (other instanceof Contraction) {
                return mergeContraction((Contraction) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        /**
         * Empty strings in other count as unset and never overwrite a value here; merging kind "x"
         * with empty kindCn into a builder holding kind "y" and kindCn "z" leaves kind "x" and
         * kindCn "z".
         */
        public Builder mergeContraction(Contraction other) {
            if (other == Contraction.getDefaultInstance()) {
                return this;
            }
            if (!other.getKind()
                    .isEmpty()) {
                kind_ = other.kind_;
                onChanged();
            }
            if (!other.getKindCn()
                    .isEmpty()) {
                kindCn_ = other.kindCn_;
                onChanged();
            }
            // Unknown fields are merged rather than replaced, so those from both sides are kept.
            this.mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        public Builder mergeFrom(
                com.liulishuo.relocate.protobuf.CodedInputStream input,
                com.liulishuo.relocate.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            Contraction parsedMessage = null;
            try {
                // If parsing fails, the finally block still merges the partial message before the
                // exception, or the IOException it wraps, is rethrown.
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (Contraction) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeContraction(parsedMessage);
                }
            }
            return this;
        }

        /**
         * Same String-or-ByteString storage as the message's field; empty means unset.
         */
        private Object kind_ = "";

        private Object kindCn_ = "";

        public final Builder setUnknownFields(
                UnknownFieldSet unknownFields) {
            return (Builder) super.setUnknownFields(unknownFields);
        }

        public final Builder mergeUnknownFields(
                UnknownFieldSet unknownFields) {
            return (Builder) super.mergeUnknownFields(unknownFields);
        }

    }

}
