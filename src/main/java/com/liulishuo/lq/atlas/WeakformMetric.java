/*
 * Holds one immutable protobuf message made of two int32 positions, one group enum value, three
 * repeated string lists and a packed repeated enum list, plus any unknown fields, which are kept
 * so they can be written back out. Every static parseFrom overload goes to PARSER, which runs the
 * stream constructor; that constructor fills fields tag by tag and freezes the lists once reading
 * stops. writeTo needs getSerializedSize to have stored the packed payload length first, and it
 * calls getSerializedSize itself. The nested builder keeps mutable copies of the same fields, and
 * buildPartial hands its lists to the new message. Enum fields stay raw ints and are mapped to
 * UserMetric.Consistency only when read.
 */
package com.liulishuo.lq.atlas;

import com.liulishuo.relocate.protobuf.ByteString;
import com.liulishuo.relocate.protobuf.CodedOutputStream;
import com.liulishuo.relocate.protobuf.Descriptors;
import com.liulishuo.relocate.protobuf.GeneratedMessageV3;
import com.liulishuo.relocate.protobuf.InvalidProtocolBufferException;
import com.liulishuo.relocate.protobuf.Internal;
import com.liulishuo.relocate.protobuf.LazyStringArrayList;
import com.liulishuo.relocate.protobuf.LazyStringList;
import com.liulishuo.relocate.protobuf.Message;
import com.liulishuo.relocate.protobuf.MessageLite;
import com.liulishuo.relocate.protobuf.Parser;
import com.liulishuo.relocate.protobuf.ProtocolStringList;
import com.liulishuo.relocate.protobuf.UnknownFieldSet;
import com.liulishuo.relocate.protobuf.CodedInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Instances never change after construction, which lets the size and hash caches below stay valid
 * once they are filled.
 */
public final class WeakformMetric extends GeneratedMessageV3 implements WeakformMetricOrBuilder {
    private static final long serialVersionUID = 0L;
    public static final int START_FIELD_NUMBER = 1;
    private int start_;
    public static final int END_FIELD_NUMBER = 2;
    private int end_;
    public static final int IS_GROUP_WEAK_FIELD_NUMBER = 3;
    /**
     * Stored as the raw enum number, so a number with no Consistency constant survives a parse and
     * write round trip unchanged.
     */
    private int isGroupWeak_;
    public static final int WORDS_FIELD_NUMBER = 4;
    /**
     * A LazyStringList can hold each element as a String or as ByteString bytes, and getRaw
     * returns whichever form is stored; the other string lists behave the same way.
     */
    private LazyStringList words_;
    public static final int WEAK_PHONES_FIELD_NUMBER = 5;
    private LazyStringList weakPhones_;
    public static final int PHONES_FIELD_NUMBER = 6;
    private LazyStringList phones_;
    public static final int IS_WEAK_FIELD_NUMBER = 7;
    /**
     * Raw enum numbers, kept as Integers so that unrecognized values are preserved.
     */
    private List<Integer> isWeak_;
    /**
     * Byte length of the packed isWeak_ payload without its tag and length prefix;
     * getSerializedSize sets it and writeTo reads it.
     */
    private int isWeakMemoizedSerializedSize;
    /**
     * -1 means not yet computed, 1 means true, 0 means false.
     */
    private byte memoizedIsInitialized = -1;

    /**
     * Used only by the builder's buildPartial, which then assigns every field directly.
     */
    private WeakformMetric(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    /**
     * Lists start as shared empty immutable instances, and the parsing constructor replaces them
     * before adding anything. This constructor also creates defaultInstance and runs first inside
     * the parsing constructor.
     */
    private WeakformMetric() {
        isGroupWeak_ = 0;
        words_ = LazyStringArrayList.EMPTY;
        weakPhones_ = LazyStringArrayList.EMPTY;
        phones_ = LazyStringArrayList.EMPTY;
        isWeak_ = Collections.emptyList();
    }

    @Override
    protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new WeakformMetric();
    }

    /**
     * Reads fields until end of input or an end-group tag. A field that repeats overwrites a
     * scalar and appends to a list.
     */
    private WeakformMetric(CodedInputStream input, com.liulishuo.relocate.protobuf.ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this();
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        // Bits 1, 2, 4 and 8 record whether words_, weakPhones_, phones_ and isWeak_ have already
        // been swapped for a fresh mutable list. This keeps the shared empty instances from ever
        // being changed, and it limits the freezing in finally to lists that were replaced.
        int mutable_bitField0_ = 0;
        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        boolean done = false;
        try {
            while (!done) {
                // A tag is the field number shifted left three bits, ORed with the wire type, so 8
                // is field 1 as a varint and 34 is field 4 length-delimited; readTag returns 0 at
                // end of input.
                int tag = input.readTag();
                if (tag == 0) {
                    done = true;
                } else if (tag == 8) {
                    this.start_ = input.readInt32();
                } else if (tag == 16) {
                    this.end_ = input.readInt32();
                } else if (tag == 24) {
                    // No check against known constants here; the getters map unknown numbers to
                    // UNRECOGNIZED later.
                    this.isGroupWeak_ = input.readEnum();
                } else if (tag == 34) {
                    // Invalid UTF-8 makes readStringRequireUtf8 throw
                    // InvalidProtocolBufferException, which the catch below rethrows.
                    String s = input.readStringRequireUtf8();
                    if ((mutable_bitField0_ & 1) == 0) {
                        this.words_ = new LazyStringArrayList();
                        mutable_bitField0_ |= 1;
                    }
                    this.words_.add(s);
                } else if (tag == 42) {
                    String s2 = input.readStringRequireUtf8();
                    if ((mutable_bitField0_ & 2) == 0) {
                        this.weakPhones_ = new LazyStringArrayList();
                        mutable_bitField0_ |= 2;
                    }
                    this.weakPhones_.add(s2);
                } else if (tag == 50) {
                    String s3 = input.readStringRequireUtf8();
                    if ((mutable_bitField0_ & 4) == 0) {
                        this.phones_ = new LazyStringArrayList();
                        mutable_bitField0_ |= 4;
                    }
                    this.phones_.add(s3);
                } else if (tag == 56) {
                    // Tag 56 is field 7 as a single unpacked varint, while 58 is the same field
                    // packed; both forms append to the same list, so a stream that mixes them
                    // still parses.
                    int value = input.readEnum();
                    if ((mutable_bitField0_ & 8) == 0) {
                        this.isWeak_ = new ArrayList<>();
                        mutable_bitField0_ |= 8;
                    }
                    this.isWeak_.add(value);
                } else if (tag == 58) {
                    // packed encoding of the repeated enum
                    int length = input.pushLimit(input.readRawVarint32());
                    // pushLimit caps reads at the declared length and returns the old limit, which
                    // popLimit restores afterwards. For example, a length of 3 over the bytes 1,
                    // 2, 0 appends three values.
                    while (input.getBytesUntilLimit() > 0) {
                        int value = input.readEnum();
                        if ((mutable_bitField0_ & 8) == 0) {
                            this.isWeak_ = new ArrayList<>();
                            mutable_bitField0_ |= 8;
                        }
                        this.isWeak_.add(value);
                    }
                    input.popLimit(length);
                } else if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                    done = true;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaching the partly filled message lets the builder's mergeFrom keep the fields
            // read before the error.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            // Because this runs on failure too, even a partial message attached to an exception
            // holds unmodifiable lists and a built unknown-field set.
            if ((mutable_bitField0_ & 1) != 0) {
                this.words_ = this.words_.getUnmodifiableView();
            }
            if ((mutable_bitField0_ & 2) != 0) {
                this.weakPhones_ = this.weakPhones_.getUnmodifiableView();
            }
            if ((mutable_bitField0_ & 4) != 0) {
                this.phones_ = this.phones_.getUnmodifiableView();
            }
            if ((mutable_bitField0_ & 8) != 0) {
                this.isWeak_ = Collections.unmodifiableList(this.isWeak_);
            }
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return AtlasProto.weakPhoneSegmentDescriptor;
    }

    @Override
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return AtlasProto.weakPhoneSegmentFieldAccessorTable.ensureFieldAccessorsInitialized(WeakformMetric.class, WeakformMetricBuilder.class);
    }

    public int getStart() {
        return this.start_;
    }

    public int getEnd() {
        return this.end_;
    }

    public int getIsGroupWeakValue() {
        return this.isGroupWeak_;
    }

    /**
     * valueOf returns null for a number with no constant, and that case becomes UNRECOGNIZED;
     * getIsGroupWeakValue gives the raw number instead.
     */
    public UserMetric.Consistency getIsGroupWeak() {
        UserMetric.Consistency result = UserMetric.Consistency.valueOf(this.isGroupWeak_);
        return result == null ? UserMetric.Consistency.UNRECOGNIZED : result;
    }

    /**
     * Returns the field itself rather than a copy; after parsing or building it is an unmodifiable
     * view or a shared empty list.
     */
    public ProtocolStringList getWordsLazyList() {
        return this.words_;
    }

    public int getWordsCount() {
        return this.words_.size();
    }

    public String getWords(int index) {
        return this.words_.get(index);
    }

    /**
     * getByteString gives the element's UTF-8 bytes without converting it to a Java String.
     */
    public ByteString getWordsBytes(int index) {
        return this.words_.getByteString(index);
    }

    public List<String> getWordsList() {
        return this.words_;
    }

    public ProtocolStringList getWeakPhonesLazyList() {
        return this.weakPhones_;
    }

    public int getWeakPhonesCount() {
        return this.weakPhones_.size();
    }

    public String getWeakPhones(int index) {
        return this.weakPhones_.get(index);
    }

    public ByteString getWeakPhonesBytes(int index) {
        return this.weakPhones_.getByteString(index);
    }

    public List<String> getWeakPhonesList() {
        return this.weakPhones_;
    }

    public ProtocolStringList getPhonesLazyList() {
        return this.phones_;
    }

    public int getPhonesCount() {
        return this.phones_.size();
    }

    public String getPhones(int index) {
        return this.phones_.get(index);
    }

    public ByteString getPhonesBytes(int index) {
        return this.phones_.getByteString(index);
    }

    public List<String> getPhonesList() {
        return this.phones_;
    }

    /**
     * Shared stateless converter that applies the same UNRECOGNIZED fallback as getIsGroupWeak to
     * each element of the isWeak_ list.
     */
    private static final Internal.ListAdapter.Converter<Integer, UserMetric.Consistency> consistencyConverter = new Internal.ListAdapter.Converter() {
        @java.lang.Override
        public Object convert(Object object) {
            return toConsistency((Integer) object);
        }

        public UserMetric.Consistency toConsistency(Integer value) {
            UserMetric.Consistency result = UserMetric.Consistency.valueOf(value.intValue());
            return result == null ? UserMetric.Consistency.UNRECOGNIZED : result;
        }
    };

    /**
     * Each call wraps isWeak_ in a new ListAdapter that converts elements when they are accessed,
     * so nothing is copied up front.
     */
    public List<UserMetric.Consistency> getIsWeakList() {
        return new Internal.ListAdapter<>(this.isWeak_, consistencyConverter);
    }

    public int getIsWeakCount() {
        return this.isWeak_.size();
    }

    public UserMetric.Consistency getIsWeak(int index) {
        return consistencyConverter.convert(this.isWeak_.get(index));
    }

    /**
     * Raw numbers, including the ones the enum view shows as UNRECOGNIZED.
     */
    public List<Integer> getIsWeakValueList() {
        return this.isWeak_;
    }

    public int getIsWeakValue(int index) {
        return this.isWeak_.get(index).intValue();
    }

    /**
     * No field is required, so the check always finds the message complete and caches 1.
     */
    @Override
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }
        this.memoizedIsInitialized = (byte) 1;
        return true;
    }

    /**
     * The getSerializedSize call comes first because the packed length written below comes from
     * isWeakMemoizedSerializedSize, which that call fills. Fields go out in field-number order,
     * and a scalar equal to its default is skipped.
     */
    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        getSerializedSize();
        if (this.start_ != 0) {
            output.writeInt32(1, this.start_);
        }
        if (this.end_ != 0) {
            output.writeInt32(2, this.end_);
        }
        // INVALID is compared as the default enum number, so a message holding that value writes
        // nothing for field 3.
        if (this.isGroupWeak_ != UserMetric.Consistency.INVALID.getNumber()) {
            output.writeEnum(3, this.isGroupWeak_);
        }
        for (int i = 0; i < this.words_.size(); i++) {
            GeneratedMessageV3.writeString(output, 4, this.words_.getRaw(i));
        }
        for (int i2 = 0; i2 < this.weakPhones_.size(); i2++) {
            GeneratedMessageV3.writeString(output, 5, this.weakPhones_.getRaw(i2));
        }
        for (int i3 = 0; i3 < this.phones_.size(); i3++) {
            GeneratedMessageV3.writeString(output, 6, this.phones_.getRaw(i3));
        }
        // Packed form: tag 58, then the payload byte length, then the bare values. An empty list
        // writes neither the tag nor the length.
        if (getIsWeakList().size() > 0) {
            output.writeUInt32NoTag(58);
            output.writeUInt32NoTag(this.isWeakMemoizedSerializedSize);
        }
        for (int i4 = 0; i4 < this.isWeak_.size(); i4++) {
            output.writeEnumNoTag(this.isWeak_.get(i4).intValue());
        }
        this.unknownFields.writeTo(output);
    }

    /**
     * memoizedSize is -1 until the first call. Since the fields never change, the cached total
     * stays valid afterwards.
     */
    @Override
    public int getSerializedSize() {
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }
        int size2 = 0;
        if (this.start_ != 0) {
            size2 = 0 + CodedOutputStream.computeInt32Size(1, this.start_);
        }
        if (this.end_ != 0) {
            size2 += CodedOutputStream.computeInt32Size(2, this.end_);
        }
        if (this.isGroupWeak_ != UserMetric.Consistency.INVALID.getNumber()) {
            size2 += CodedOutputStream.computeEnumSize(3, this.isGroupWeak_);
        }
        int dataSize = 0;
        for (int i = 0; i < this.words_.size(); i++) {
            dataSize += computeStringSizeNoTag(this.words_.getRaw(i));
        }
        // computeStringSizeNoTag already includes each string's length prefix, and each element
        // adds one tag byte because fields 4 to 6 fit a one-byte tag. For example, words
        // ["ab","c"] gives (1+2) + (1+1) + 2 = 7 bytes.
        int size3 = size2 + dataSize + (getWordsLazyList().size() * 1);
        int dataSize2 = 0;
        for (int i2 = 0; i2 < this.weakPhones_.size(); i2++) {
            dataSize2 += computeStringSizeNoTag(this.weakPhones_.getRaw(i2));
        }
        int size4 = size3 + dataSize2 + (getWeakPhonesLazyList().size() * 1);
        int dataSize3 = 0;
        for (int i3 = 0; i3 < this.phones_.size(); i3++) {
            dataSize3 += computeStringSizeNoTag(this.phones_.getRaw(i3));
        }
        int size5 = size4 + dataSize3 + (getPhonesLazyList().size() * 1);
        int dataSize4 = 0;
        for (int i4 = 0; i4 < this.isWeak_.size(); i4++) {
            dataSize4 += CodedOutputStream.computeEnumSizeNoTag(this.isWeak_.get(i4).intValue());
        }
        int size6 = size5 + dataSize4;
        if (!getIsWeakList().isEmpty()) {
            // A packed list adds one tag byte plus the varint size of its payload length. For
            // example, the values 1, 2, 0 form a 3-byte payload, giving 3 + 1 + 1 = 5 bytes.
            size6 = size6 + 1 + CodedOutputStream.computeUInt32SizeNoTag(dataSize4);
        }
        this.isWeakMemoizedSerializedSize = dataSize4;
        this.memoizedSize = size6 + this.unknownFields.getSerializedSize();
        return this.memoizedSize;
    }

    /**
     * Enum fields are compared as raw numbers, so two messages with the same unrecognized value
     * are equal. Unknown fields count too, and an object of another type is passed to the
     * superclass equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof WeakformMetric)) {
            return super.equals(obj);
        }
        WeakformMetric other = (WeakformMetric) obj;
        if (getStart() != other.getStart()) {
            return false;
        }
        if (getEnd() != other.getEnd()) {
            return false;
        }
        if (this.isGroupWeak_ != other.isGroupWeak_) {
            return false;
        }
        if (!getWordsLazyList().equals(other.getWordsLazyList())) {
            return false;
        }
        if (!getWeakPhonesLazyList().equals(other.getWeakPhonesLazyList())) {
            return false;
        }
        if (!getPhonesLazyList().equals(other.getPhonesLazyList())) {
            return false;
        }
        if (!this.isWeak_.equals(other.isWeak_)) {
            return false;
        }
        if (!this.unknownFields.equals(other.unknownFields)) {
            return false;
        }
        return true;
    }

    /**
     * The result is cached in memoizedHashCode, with 0 meaning not yet computed. Each field mixes
     * its field number with its value, and repeated fields join the mix only when non-empty.
     */
    @Override
    public int hashCode() {
        if (this.memoizedHashCode != 0) {
            return this.memoizedHashCode;
        }
        int hash = (((((779 + getDescriptor().hashCode()) * 37) + 1) * 53) + getStart()) * 37;
        int hash2 = ((((((hash + 2) * 53) + getEnd()) * 37) + 3) * 53) + this.isGroupWeak_;
        if (getWordsCount() > 0) {
            hash2 = (((hash2 * 37) + 4) * 53) + getWordsLazyList().hashCode();
        }
        if (getWeakPhonesCount() > 0) {
            hash2 = (((hash2 * 37) + 5) * 53) + getWeakPhonesLazyList().hashCode();
        }
        if (getPhonesCount() > 0) {
            hash2 = (((hash2 * 37) + 6) * 53) + getPhonesLazyList().hashCode();
        }
        if (getIsWeakCount() > 0) {
            hash2 = (((hash2 * 37) + 7) * 53) + this.isWeak_.hashCode();
        }
        int hash3 = (hash2 * 29) + this.unknownFields.hashCode();
        this.memoizedHashCode = hash3;
        return hash3;
    }

    /**
     * The byte-based overloads report bad input as InvalidProtocolBufferException and return a
     * fully parsed message. A truncated stream is not merged partially here.
     */
    public static WeakformMetric parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static WeakformMetric parseFrom(ByteBuffer data, com.liulishuo.relocate.protobuf.ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static WeakformMetric parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static WeakformMetric parseFrom(ByteString data, com.liulishuo.relocate.protobuf.ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static WeakformMetric parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static WeakformMetric parseFrom(byte[] data, com.liulishuo.relocate.protobuf.ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    /**
     * parseWithIOException passes through the underlying IOException instead of wrapping it in the
     * protobuf exception.
     */
    public static WeakformMetric parseFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static WeakformMetric parseFrom(InputStream input, com.liulishuo.relocate.protobuf.ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix first and then exactly that many bytes as one message, so
     * several messages can follow one another in a single stream.
     */
    public static WeakformMetric parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static WeakformMetric parseDelimitedFrom(InputStream input, com.liulishuo.relocate.protobuf.ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static WeakformMetric parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static WeakformMetric parseFrom(CodedInputStream input, com.liulishuo.relocate.protobuf.ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public WeakformMetricBuilder newBuilderForType() {
        return newBuilder();
    }

    /**
     * toBuilder on defaultInstance always returns an empty builder, so nothing needs merging.
     */
    public static WeakformMetricBuilder newBuilder() {
        return defaultInstance.toBuilder();
    }

    /**
     * Starts empty and merges in the prototype, so only the prototype's non-default scalars and
     * non-empty lists get copied over.
     */
    public static WeakformMetricBuilder newBuilder(WeakformMetric prototype) {
        return defaultInstance.toBuilder().mergeMetric(prototype);
    }

    @Override
    public WeakformMetricBuilder toBuilder() {
        // The default instance has nothing to merge, which is why it skips mergeMetric.
        return this == defaultInstance ? new WeakformMetricBuilder() : new WeakformMetricBuilder().mergeMetric(this);
    }

    /**
     * The parent form lets onChanged tell an enclosing builder about edits.
     */
    @Override
    protected WeakformMetricBuilder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new WeakformMetricBuilder(parent);
    }

    public static WeakformMetric getDefaultInstance() {
        return defaultInstance;
    }

    public static Parser<WeakformMetric> parser() {
        return PARSER;
    }

    @Override
    public Parser<WeakformMetric> getParserForType() {
        return PARSER;
    }

    @Override
    public WeakformMetric getDefaultInstanceForType() {
        return defaultInstance;
    }

    /**
     * Bits 1, 2, 4 and 8 of bitField0_ mark words_, weakPhones_, phones_ and isWeak_ as private
     * mutable copies. With a bit clear, the list may be shared with a built message or be an empty
     * constant, so the matching ensure method has to copy it before any change.
     */
    public static final class WeakformMetricBuilder extends GeneratedMessageV3.Builder implements WeakformMetricOrBuilder {
        private int bitField0_;
        private int start_;
        private int end_;
        private int isGroupWeak_ = 0;
        private LazyStringList words_ = LazyStringArrayList.EMPTY;
        private LazyStringList weakPhones_ = LazyStringArrayList.EMPTY;
        private LazyStringList phones_ = LazyStringArrayList.EMPTY;
        private List<Integer> isWeak_ = Collections.emptyList();

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return AtlasProto.weakPhoneSegmentFieldAccessorTable.ensureFieldAccessorsInitialized(WeakformMetric.class, WeakformMetricBuilder.class);
        }

        private WeakformMetricBuilder() {
            maybeForceBuilderInitialization();
        }

        private WeakformMetricBuilder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        /**
         * Reads the flag and nothing more; every field here is a scalar, enum or string, so no
         * nested field builders need to be created.
         */
        private void maybeForceBuilderInitialization() {
            boolean unused = WeakformMetric.alwaysUseFieldBuilders;
        }

        // The overrides below map the shrunk base-class methods onto this builder's operations.

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return AtlasProto.weakPhoneSegmentDescriptor;
        }

        @Override
        public WeakformMetric getDefaultInstanceForType() {
            return WeakformMetric.getDefaultInstance();
        }

        /**
         * isInitialized on the message returns true, so this returns buildPartial's result.
         */
        public WeakformMetric build() {
            WeakformMetric result = buildPartial();
            if (result.isInitialized()) {
                return result;
            }
            throw newUninitializedMessageException(result);
        }

        /**
         * Scalars are copied. Each list the builder owns mutably is frozen and its bit cleared, so
         * the builder and the message then share one unmodifiable list. A later edit through the
         * builder copies that list first, which leaves the built message unchanged.
         */
        public WeakformMetric buildPartial() {
            WeakformMetric result = new WeakformMetric(this);
            int i = this.bitField0_;
            result.start_ = this.start_;
            result.end_ = this.end_;
            result.isGroupWeak_ = this.isGroupWeak_;
            if ((this.bitField0_ & 1) != 0) {
                this.words_ = this.words_.getUnmodifiableView();
                this.bitField0_ &= -2;
            }
            result.words_ = this.words_;
            if ((this.bitField0_ & 2) != 0) {
                this.weakPhones_ = this.weakPhones_.getUnmodifiableView();
                this.bitField0_ &= -3;
            }
            result.weakPhones_ = this.weakPhones_;
            if ((this.bitField0_ & 4) != 0) {
                this.phones_ = this.phones_.getUnmodifiableView();
                this.bitField0_ &= -5;
            }
            result.phones_ = this.phones_;
            if ((this.bitField0_ & 8) != 0) {
                this.isWeak_ = Collections.unmodifiableList(this.isWeak_);
                this.bitField0_ &= -9;
            }
            result.isWeak_ = this.isWeak_;
            onBuilt();
            return result;
        }

        @Override
        public WeakformMetricBuilder clone() {
            return (WeakformMetricBuilder) super.clone();
        }

        public WeakformMetricBuilder setField(Descriptors.FieldDescriptor field, Object value) {
            return (WeakformMetricBuilder) super.setField(field, value);
        }

        public WeakformMetricBuilder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return (WeakformMetricBuilder) super.addRepeatedField(field, value);
        }

        /**
         * A WeakformMetric takes the typed path. Other message types go through the
         * descriptor-driven merge in the base class.
         */
        public WeakformMetricBuilder mergeFrom(Message other) {
            if (other instanceof WeakformMetric) {
                return mergeMetric((WeakformMetric) other);
            }
            super.mergeFrom(other);
            return this;
        }

        /**
         * A scalar is overwritten only when other holds a non-zero value, so merging can never
         * reset a field to zero. Lists are appended: words [a] merged with [b,c] gives [a,b,c]. If
         * this list is empty, other's list is adopted as is and its bit cleared, so it gets copied
         * before any later change.
         */
        public WeakformMetricBuilder mergeMetric(WeakformMetric other) {
            if (other == WeakformMetric.getDefaultInstance()) {
                return this;
            }
            if (other.getStart() != 0) {
                setStart(other.getStart());
            }
            if (other.getEnd() != 0) {
                setEnd(other.getEnd());
            }
            if (other.isGroupWeak_ != 0) {
                setIsGroupWeakValue(other.getIsGroupWeakValue());
            }
            if (!other.words_.isEmpty()) {
                if (this.words_.isEmpty()) {
                    this.words_ = other.words_;
                    this.bitField0_ &= -2;
                } else {
                    ensureWordsMutable();
                    this.words_.addAll(other.words_);
                }
                onChanged();
            }
            if (!other.weakPhones_.isEmpty()) {
                if (this.weakPhones_.isEmpty()) {
                    this.weakPhones_ = other.weakPhones_;
                    this.bitField0_ &= -3;
                } else {
                    ensureWeakPhonesMutable();
                    this.weakPhones_.addAll(other.weakPhones_);
                }
                onChanged();
            }
            if (!other.phones_.isEmpty()) {
                if (this.phones_.isEmpty()) {
                    this.phones_ = other.phones_;
                    this.bitField0_ &= -5;
                } else {
                    ensurePhonesMutable();
                    this.phones_.addAll(other.phones_);
                }
                onChanged();
            }
            if (!other.isWeak_.isEmpty()) {
                if (this.isWeak_.isEmpty()) {
                    this.isWeak_ = other.isWeak_;
                    this.bitField0_ &= -9;
                } else {
                    ensureIsWeakMutable();
                    this.isWeak_.addAll(other.isWeak_);
                }
                onChanged();
            }
            // Unknown fields are merged through the base class, which keeps both sets.
            mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        @java.lang.Override
        public final boolean isInitialized() {
            return true;
        }

        /**
         * Parses a full message and merges it in. If parsing fails, the unfinished message
         * attached to the exception is merged first and the error is then rethrown, so the builder
         * keeps whatever was read.
         */
        public WeakformMetricBuilder mergeFrom(CodedInputStream input, com.liulishuo.relocate.protobuf.ExtensionRegistryLite extensionRegistry) throws IOException {
            WeakformMetric parsedMessage = null;
            WeakformMetric result;
            try {
                try {
                    result = (WeakformMetric) WeakformMetric.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (WeakformMetric) e.getUnfinishedMessage();
                    // unwrapIOException gives back the underlying IOException when the failure
                    // came from I/O rather than from bad data.
                    throw e.unwrapIOException();
                }
            } catch (Throwable th) {
                if (parsedMessage != null) {
                    mergeMetric(parsedMessage);
                }
                throw th;
            }
            if (result != null) {
                mergeMetric(result);
            }
            return this;
        }

        /**
         * Each setter calls onChanged so that a parent builder, if any, learns of the edit.
         */
        public WeakformMetricBuilder setStart(int value) {
            this.start_ = value;
            onChanged();
            return this;
        }

        public WeakformMetricBuilder setEnd(int value) {
            this.end_ = value;
            onChanged();
            return this;
        }

        /**
         * Any int is accepted, including numbers with no Consistency constant; getters later show
         * those as UNRECOGNIZED.
         */
        public WeakformMetricBuilder setIsGroupWeakValue(int value) {
            this.isGroupWeak_ = value;
            onChanged();
            return this;
        }

        /**
         * Copy on write: a list that may be shared is copied once, and the bit then marks it as
         * owned until buildPartial clears it again.
         */
        private void ensureWordsMutable() {
            if ((this.bitField0_ & 1) == 0) {
                this.words_ = new LazyStringArrayList(this.words_);
                this.bitField0_ |= 1;
            }
        }

        private void ensureWeakPhonesMutable() {
            if ((this.bitField0_ & 2) == 0) {
                this.weakPhones_ = new LazyStringArrayList(this.weakPhones_);
                this.bitField0_ |= 2;
            }
        }

        private void ensurePhonesMutable() {
            if ((this.bitField0_ & 4) == 0) {
                this.phones_ = new LazyStringArrayList(this.phones_);
                this.bitField0_ |= 4;
            }
        }

        /**
         * A plain ArrayList copy, since the enum values are stored as Integers.
         */
        private void ensureIsWeakMutable() {
            if ((this.bitField0_ & 8) == 0) {
                this.isWeak_ = new ArrayList(this.isWeak_);
                this.bitField0_ |= 8;
            }
        }

        /**
         * Replaces the whole unknown-field set and narrows the return type so calls can be
         * chained.
         */
        public final WeakformMetricBuilder setUnknownFields(UnknownFieldSet unknownFields) {
            return (WeakformMetricBuilder) super.setUnknownFields(unknownFields);
        }

        public final WeakformMetricBuilder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return (WeakformMetricBuilder) super.mergeUnknownFields(unknownFields);
        }
    }

    /**
     * Runs the parsing constructor; parsePartialFrom does no completeness check of its own, and
     * every parseFrom overload and the builder's mergeFrom use it.
     */
    private static final Parser<WeakformMetric> PARSER = new com.liulishuo.relocate.protobuf.AbstractParser() {
        @java.lang.Override
        public WeakformMetric parsePartialFrom(CodedInputStream input, com.liulishuo.relocate.protobuf.ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return new WeakformMetric(input, extensionRegistry);
        }
    };

    /**
     * All fields hold their defaults. mergeMetric and toBuilder compare against it by identity to
     * skip needless work.
     */
    private static final WeakformMetric defaultInstance = new WeakformMetric();
}
