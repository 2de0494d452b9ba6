package com.liulishuo.algorithm.speech;

import com.liulishuo.relocate.protobuf.ByteString;
import com.liulishuo.relocate.protobuf.CodedOutputStream;
import com.liulishuo.relocate.protobuf.Descriptors;
import com.liulishuo.relocate.protobuf.GeneratedMessageV3;
import com.liulishuo.relocate.protobuf.InvalidProtocolBufferException;
import com.liulishuo.relocate.protobuf.ae;
import com.liulishuo.relocate.protobuf.au;
import com.liulishuo.relocate.protobuf.bj;
import com.liulishuo.relocate.protobuf.bm;
import com.liulishuo.relocate.protobuf.bp;
import com.liulishuo.relocate.protobuf.cb;
import com.liulishuo.relocate.protobuf.ce;
import com.liulishuo.relocate.protobuf.ci;
import com.liulishuo.relocate.protobuf.de;
import com.liulishuo.relocate.protobuf.p;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SpeechAssessProto {
    private static Descriptors.FileDescriptor fileDescriptor = Descriptors.FileDescriptor.a(new String[]{""}, new Descriptors.FileDescriptor[0]);
    private static final Descriptors.a_2 phoneScoreDescriptor = (Descriptors.a_2) getFileDescriptor().Yx().get(0);
    private static final GeneratedMessageV3.e phoneScoreFieldAccessorTable = new GeneratedMessageV3.e(phoneScoreDescriptor,
            new String[]{"Phone", "Score", ""});
    private static final Descriptors.a_2 mispronunciationDescriptor = (Descriptors.a_2) getFileDescriptor().Yx().get(1);
    private static final GeneratedMessageV3.e mispronunciationFieldAccessorTable = new GeneratedMessageV3.e(mispronunciationDescriptor,
            new String[]{"ErrorType", "ReferenceContent", "HypothesisContent", "PossibleMisprons",
            "ReferenceIpaContent", "HypothesisIpaContent"});

    public static Descriptors.FileDescriptor getFileDescriptor() {
        return fileDescriptor;
    }

    public static final class PhoneScore extends GeneratedMessageV3 implements PhoneScoreOrBuilder {
        public static final int PHONE_FIELD_NUMBER = 1;
        public static final int SCORE_FIELD_NUMBER = 2;
        public static final int IPA_FIELD_NUMBER = 3;
        private static final long serialVersionUID = 0;
        private volatile Object phone_;
        private int score_;
        private volatile Object ipa_;
        private byte memoizedIsInitialized;
        private static final PhoneScore defaultInstance;
        private static final cb<PhoneScore> PARSER;

        private PhoneScore(GeneratedMessageV3.a_2<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private PhoneScore() {
            this.memoizedIsInitialized = -1;
            this.phone_ = "";
            this.ipa_ = "";
        }

        protected Object newInstance(GeneratedMessageV3.f unused) {
            return new PhoneScore();
        }

        public final de getUnknownFields() {
            return this.unknownFields;
        }

        private PhoneScore(p input, ae extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            } else {
                de.a_2 unknownFields = de.cVL();

                try {
                    boolean done = false;

                    while (!done) {
                        int tag = input.TJ();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 10:
                                this.phone_ = input.TP();
                                break;
                            case 16:
                                this.score_ = input.TN();
                                break;
                            case 26:
                                this.ipa_ = input.TP();
                                break;
                            default:
                                if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                    done = true;
                                }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e) {
                    throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
                } finally {
                    this.unknownFields = unknownFields.cVS();
                    this.makeExtensionsImmutable();
                }

            }
        }

        public static final Descriptors.a_2 getDescriptor() {
            return SpeechAssessProto.phoneScoreDescriptor;
        }

        protected GeneratedMessageV3.e internalGetFieldAccessorTable() {
            return SpeechAssessProto.phoneScoreFieldAccessorTable.i(PhoneScore.class, PhoneScoreBuilder.class);
        }

        public String getPhone() {
            Object ref = this.phone_;
            if (ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                this.phone_ = s;
                return s;
            }
        }

        public ByteString getPhoneBytes() {
            Object ref = this.phone_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.phone_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        public int getScore() {
            return this.score_;
        }

        public String getIpa() {
            Object ref = this.ipa_;
            if (ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                this.ipa_ = s;
                return s;
            }
        }

        public ByteString getIpaBytes() {
            Object ref = this.ipa_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.ipa_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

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

        public void writeTo(CodedOutputStream output) throws IOException {
            if (!this.getPhoneBytes().isEmpty()) {
                writeString(output, 1, this.phone_);
            }

            if (this.score_ != 0) {
                output.aS(2, this.score_);
            }

            if (!this.getIpaBytes().isEmpty()) {
                writeString(output, 3, this.ipa_);
            }

            this.unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if (!this.getPhoneBytes().isEmpty()) {
                    size += computeStringSize(1, this.phone_);
                }

                if (this.score_ != 0) {
                    size += CodedOutputStream.aW(2, this.score_);
                }

                if (!this.getIpaBytes().isEmpty()) {
                    size += computeStringSize(3, this.ipa_);
                }

                size += this.unknownFields.getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof PhoneScore)) {
                return super.equals(obj);
            } else {
                PhoneScore other = (PhoneScore)obj;
                boolean result = true;
                result = result && this.getPhone().equals(other.getPhone());
                result = result && this.getScore() == other.getScore();
                result = result && this.getIpa().equals(other.getIpa());
                result = result && this.unknownFields.equals(other.unknownFields);
                return result;
            }
        }

        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = 779;
                hash = 37 * hash + getDescriptor().hashCode();
                hash = 37 * hash + 1;
                hash = 53 * hash + this.getPhone().hashCode();
                hash = 37 * hash + 2;
                hash = 53 * hash + this.getScore();
                hash = 37 * hash + 3;
                hash = 53 * hash + this.getIpa().hashCode();
                hash = 29 * hash + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public static PhoneScore parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.B(data);
        }

        public static PhoneScore parseFrom(ByteBuffer data, ae extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.b(data, extensionRegistry);
        }

        public static PhoneScore parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.g(data);
        }

        public static PhoneScore parseFrom(ByteString data, ae extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.f(data, extensionRegistry);
        }

        public static PhoneScore parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.Y(data);
        }

        public static PhoneScore parseFrom(byte[] data, ae extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.b(data, extensionRegistry);
        }

        public static PhoneScore parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static PhoneScore parseFrom(InputStream input, ae extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static PhoneScore parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static PhoneScore parseDelimitedFrom(InputStream input, ae extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static PhoneScore parseFrom(p input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static PhoneScore parseFrom(p input, ae extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public PhoneScoreBuilder newBuilderForType() {
            return newBuilder();
        }

        public static PhoneScoreBuilder newBuilder() {
            return defaultInstance.toBuilder();
        }

        public static PhoneScoreBuilder newBuilder(PhoneScore prototype) {
            return defaultInstance.toBuilder().mergePhoneScore(prototype);
        }

        public PhoneScoreBuilder toBuilder() {
            return this == defaultInstance ? new PhoneScoreBuilder() : (new PhoneScoreBuilder()).mergePhoneScore(this);
        }

        protected PhoneScoreBuilder newBuilderForType(GeneratedMessageV3.b_2 parent) {
            PhoneScoreBuilder builder = new PhoneScoreBuilder(parent);
            return builder;
        }

        public static PhoneScore getDefaultInstance() {
            return defaultInstance;
        }

        public static cb<PhoneScore> parser() {
            return PARSER;
        }

        public cb<PhoneScore> getParserForType() {
            return PARSER;
        }

        public PhoneScore getDefaultInstanceForType() {
            return defaultInstance;
        }

        static {
            defaultInstance = new PhoneScore();
            PARSER = new com.liulishuo.relocate.protobuf.c() {
                public PhoneScore parsePhoneScore(p input, ae extensionRegistry) throws InvalidProtocolBufferException {
                    return new PhoneScore(input, extensionRegistry);
                }

                public Object b(p input, ae extensionRegistry) throws InvalidProtocolBufferException {
                    return this.parsePhoneScore(input, extensionRegistry);
                }
            };
        }

        public static final class PhoneScoreBuilder extends GeneratedMessageV3.a_2 implements PhoneScoreOrBuilder {
            private Object phone_ = "";
            private int score_;
            private Object ipa_ = "";

            // Overrides of the library's builder methods, forwarding to the typed versions below.
            public GeneratedMessageV3.a_2 abc() {
                return this.cloneBuilder();
            }

            public com.liulishuo.relocate.protobuf.a_2.a_3 abd() {
                return this.cloneBuilder();
            }

            public bj abe() {
                return this.buildPartial();
            }

            public bj abf() {
                return this.build();
            }

            public bm abg() {
                return this.buildPartial();
            }

            public bm abh() {
                return this.build();
            }

            public com.liulishuo.relocate.protobuf.b_2.a_2 abi() {
                return this.cloneBuilder();
            }

            public com.liulishuo.relocate.protobuf.a_2.a_3 b(bj other) {
                return this.mergeFromGeneric(other);
            }

            public GeneratedMessageV3.a_2 c(Descriptors.FieldDescriptor field, Object value) {
                return this.addRepeatedField(field, value);
            }

            public GeneratedMessageV3.a_2 c(de unknownFields) {
                return this.mergeUnknownFields(unknownFields);
            }

            public bj.a_2 c(bj other) {
                return this.mergeFromGeneric(other);
            }

            public Object clone() throws CloneNotSupportedException {
                return this.cloneBuilder();
            }

            public GeneratedMessageV3.a_2 d(Descriptors.FieldDescriptor field, Object value) {
                return this.setField(field, value);
            }

            public GeneratedMessageV3.a_2 d(de unknownFields) {
                return this.setUnknownFields(unknownFields);
            }

            public com.liulishuo.relocate.protobuf.a_2.a_3 d(p input, ae extensionRegistry) throws IOException {
                return this.mergeFromStream(input, extensionRegistry);
            }

            public com.liulishuo.relocate.protobuf.a_2.a_3 e(de unknownFields) {
                return this.mergeUnknownFields(unknownFields);
            }

            public bj.a_2 e(Descriptors.FieldDescriptor field, Object value) {
                return this.addRepeatedField(field, value);
            }

            public bm.a_2 e(p input, ae extensionRegistry) throws IOException {
                return this.mergeFromStream(input, extensionRegistry);
            }

            public com.liulishuo.relocate.protobuf.b_2.a_2 f(p input, ae extensionRegistry) throws IOException {
                return this.mergeFromStream(input, extensionRegistry);
            }

            public bj.a_2 f(Descriptors.FieldDescriptor field, Object value) {
                return this.setField(field, value);
            }

            public bj.a_2 f(de unknownFields) {
                return this.setUnknownFields(unknownFields);
            }

            protected GeneratedMessageV3.e internalGetFieldAccessorTable() {
                return SpeechAssessProto.phoneScoreFieldAccessorTable.i(PhoneScore.class, PhoneScoreBuilder.class);
            }

            private PhoneScoreBuilder() {
                this.maybeForceBuilderInitialization();
            }

            private PhoneScoreBuilder(GeneratedMessageV3.b_2 parent) {
                super(parent);
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                boolean alwaysUse = PhoneScore.alwaysUseFieldBuilders;
            }

            public Descriptors.a_2 getDescriptorForType() {
                return SpeechAssessProto.phoneScoreDescriptor;
            }

            public PhoneScore getDefaultInstanceForType() {
                return PhoneScore.getDefaultInstance();
            }

            public PhoneScore build() {
                PhoneScore result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw aE(result);
                } else {
                    return result;
                }
            }

            public PhoneScore buildPartial() {
                PhoneScore result = new PhoneScore(this);
                result.phone_ = this.phone_;
                result.score_ = this.score_;
                result.ipa_ = this.ipa_;
                this.YT();
                return result;
            }

            public PhoneScoreBuilder cloneBuilder() {
                return (PhoneScoreBuilder)super.abc();
            }

            public PhoneScoreBuilder setField(Descriptors.FieldDescriptor field, Object value) {
                return (PhoneScoreBuilder)super.d(field, value);
            }

            public PhoneScoreBuilder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return (PhoneScoreBuilder)super.c(field, value);
            }

            public PhoneScoreBuilder mergeFromGeneric(bj other) {
                if (other instanceof PhoneScore) {
                    return this.mergePhoneScore((PhoneScore)other);
                } else {
                    super.b(other);
                    return this;
                }
            }

            public PhoneScoreBuilder mergePhoneScore(PhoneScore other) {
                if (other == PhoneScore.getDefaultInstance()) {
                    return this;
                } else {
                    if (!other.getPhone().isEmpty()) {
                        this.phone_ = other.phone_;
                        this.onChanged();
                    }

                    if (other.getScore() != 0) {
                        this.setScore(other.getScore());
                    }

                    if (!other.getIpa().isEmpty()) {
                        this.ipa_ = other.ipa_;
                        this.onChanged();
                    }

                    this.mergeUnknownFields(other.unknownFields);
                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            public PhoneScoreBuilder mergeFromStream(p input, ae extensionRegistry) throws IOException {
                PhoneScore parsedMessage = null;

                try {
                    parsedMessage = (PhoneScore)PhoneScore.PARSER.b(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (PhoneScore)e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergePhoneScore(parsedMessage);
                    }

                }

                return this;
            }

            public PhoneScoreBuilder setScore(int value) {
                this.score_ = value;
                this.onChanged();
                return this;
            }

            public final PhoneScoreBuilder setUnknownFields(de unknownFields) {
                return (PhoneScoreBuilder)super.d(unknownFields);
            }

            public final PhoneScoreBuilder mergeUnknownFields(de unknownFields) {
                return (PhoneScoreBuilder)super.c(unknownFields);
            }
        }
    }

    public interface PhoneScoreOrBuilder extends bp {
    }

    public static final class Mispronunciation extends GeneratedMessageV3 implements MispronunciationOrBuilder {
        public static final int ERROR_TYPE_FIELD_NUMBER = 1;
        public static final int REFERENCE_CONTENT_FIELD_NUMBER = 2;
        public static final int HYPOTHESIS_CONTENT_FIELD_NUMBER = 3;
        public static final int POSSIBLE_MISPRONS_FIELD_NUMBER = 4;
        public static final int REFERENCE_IPA_CONTENT_FIELD_NUMBER = 5;
        public static final int HYPOTHESIS_IPA_CONTENT_FIELD_NUMBER = 6;
        private static final long serialVersionUID = 0;
        private int errorType_;
        private volatile Object referenceContent_;
        private volatile Object hypothesisContent_;
        private List<PhoneScore> possibleMisprons_;
        private volatile Object referenceIpaContent_;
        private volatile Object hypothesisIpaContent_;
        private byte memoizedIsInitialized;
        private static final Mispronunciation defaultInstance;
        private static final cb<Mispronunciation> PARSER;

        private Mispronunciation(GeneratedMessageV3.a_2<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private Mispronunciation() {
            this.memoizedIsInitialized = -1;
            this.errorType_ = 0;
            this.referenceContent_ = "";
            this.hypothesisContent_ = "";
            this.possibleMisprons_ = Collections.emptyList();
            this.referenceIpaContent_ = "";
            this.hypothesisIpaContent_ = "";
        }

        protected Object newInstance(GeneratedMessageV3.f unused) {
            return new Mispronunciation();
        }

        public final de getUnknownFields() {
            return this.unknownFields;
        }

        private Mispronunciation(p input, ae extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            } else {
                int mutable_bitField0_ = 0;
                de.a_2 unknownFields = de.cVL();

                try {
                    boolean done = false;

                    while (!done) {
                        int tag = input.TJ();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 8:
                                this.errorType_ = input.TS();
                                break;
                            case 18:
                                this.referenceContent_ = input.TP();
                                break;
                            case 26:
                                this.hypothesisContent_ = input.TP();
                                break;
                            case 34:
                                if ((mutable_bitField0_ & 1) == 0) {
                                    this.possibleMisprons_ = new ArrayList();
                                    mutable_bitField0_ |= 1;
                                }

                                this.possibleMisprons_.add(input.a(PhoneScore.parser(), extensionRegistry));
                                break;
                            case 42:
                                this.referenceIpaContent_ = input.TP();
                                break;
                            case 50:
                                this.hypothesisIpaContent_ = input.TP();
                                break;
                            default:
                                if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                    done = true;
                                }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e) {
                    throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
                } finally {
                    if ((mutable_bitField0_ & 1) != 0) {
                        this.possibleMisprons_ = Collections.unmodifiableList(this.possibleMisprons_);
                    }

                    this.unknownFields = unknownFields.cVS();
                    this.makeExtensionsImmutable();
                }

            }
        }

        public static final Descriptors.a_2 getDescriptor() {
            return SpeechAssessProto.mispronunciationDescriptor;
        }

        protected GeneratedMessageV3.e internalGetFieldAccessorTable() {
            return SpeechAssessProto.mispronunciationFieldAccessorTable.i(Mispronunciation.class, MispronunciationBuilder.class);
        }

        public int getErrorTypeValue() {
            return this.errorType_;
        }

        public ErrType getErrorType() {
            ErrType result = ErrType.valueOf(this.errorType_);
            return result == null ? ErrType.UNRECOGNIZED : result;
        }

        public String getReferenceContent() {
            Object ref = this.referenceContent_;
            if (ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                this.referenceContent_ = s;
                return s;
            }
        }

        public ByteString getReferenceContentBytes() {
            Object ref = this.referenceContent_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.referenceContent_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        public String getHypothesisContent() {
            Object ref = this.hypothesisContent_;
            if (ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                this.hypothesisContent_ = s;
                return s;
            }
        }

        public ByteString getHypothesisContentBytes() {
            Object ref = this.hypothesisContent_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.hypothesisContent_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        public List<PhoneScore> getPossibleMispronsList() {
            return this.possibleMisprons_;
        }

        public List<? extends PhoneScoreOrBuilder> getPossibleMispronsOrBuilderList() {
            return this.possibleMisprons_;
        }

        public int getPossibleMispronsCount() {
            return this.possibleMisprons_.size();
        }

        public PhoneScore getPossibleMisprons(int index) {
            return this.possibleMisprons_.get(index);
        }

        public PhoneScoreOrBuilder getPossibleMispronsOrBuilder(int index) {
            return this.possibleMisprons_.get(index);
        }

        public String getReferenceIpaContent() {
            Object ref = this.referenceIpaContent_;
            if (ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                this.referenceIpaContent_ = s;
                return s;
            }
        }

        public ByteString getReferenceIpaContentBytes() {
            Object ref = this.referenceIpaContent_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.referenceIpaContent_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        public String getHypothesisIpaContent() {
            Object ref = this.hypothesisIpaContent_;
            if (ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                this.hypothesisIpaContent_ = s;
                return s;
            }
        }

        public ByteString getHypothesisIpaContentBytes() {
            Object ref = this.hypothesisIpaContent_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.hypothesisIpaContent_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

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

        public void writeTo(CodedOutputStream output) throws IOException {
            if (this.errorType_ != ErrType.CORRECT.getNumber()) {
                output.aV(1, this.errorType_);
            }

            if (!this.getReferenceContentBytes().isEmpty()) {
                writeString(output, 2, this.referenceContent_);
            }

            if (!this.getHypothesisContentBytes().isEmpty()) {
                writeString(output, 3, this.hypothesisContent_);
            }

            for(int i = 0; i < this.possibleMisprons_.size(); ++i) {
                output.a(4, this.possibleMisprons_.get(i));
            }

            if (!this.getReferenceIpaContentBytes().isEmpty()) {
                writeString(output, 5, this.referenceIpaContent_);
            }

            if (!this.getHypothesisIpaContentBytes().isEmpty()) {
                writeString(output, 6, this.hypothesisIpaContent_);
            }

            this.unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if (this.errorType_ != ErrType.CORRECT.getNumber()) {
                    size += CodedOutputStream.aZ(1, this.errorType_);
                }

                if (!this.getReferenceContentBytes().isEmpty()) {
                    size += computeStringSize(2, this.referenceContent_);
                }

                if (!this.getHypothesisContentBytes().isEmpty()) {
                    size += computeStringSize(3, this.hypothesisContent_);
                }

                for(int i = 0; i < this.possibleMisprons_.size(); ++i) {
                    size += CodedOutputStream.c(4, this.possibleMisprons_.get(i));
                }

                if (!this.getReferenceIpaContentBytes().isEmpty()) {
                    size += computeStringSize(5, this.referenceIpaContent_);
                }

                if (!this.getHypothesisIpaContentBytes().isEmpty()) {
                    size += computeStringSize(6, this.hypothesisIpaContent_);
                }

                size += this.unknownFields.getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof Mispronunciation)) {
                return super.equals(obj);
            } else {
                Mispronunciation other = (Mispronunciation)obj;
                boolean result = true;
                result = result && this.errorType_ == other.errorType_;
                result = result && this.getReferenceContent().equals(other.getReferenceContent());
                result = result && this.getHypothesisContent().equals(other.getHypothesisContent());
                result = result && this.getPossibleMispronsList().equals(other.getPossibleMispronsList());
                result = result && this.getReferenceIpaContent().equals(other.getReferenceIpaContent());
                result = result && this.getHypothesisIpaContent().equals(other.getHypothesisIpaContent());
                result = result && this.unknownFields.equals(other.unknownFields);
                return result;
            }
        }

        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = 779;
                hash = 37 * hash + getDescriptor().hashCode();
                hash = 37 * hash + 1;
                hash = 53 * hash + this.errorType_;
                hash = 37 * hash + 2;
                hash = 53 * hash + this.getReferenceContent().hashCode();
                hash = 37 * hash + 3;
                hash = 53 * hash + this.getHypothesisContent().hashCode();
                if (this.getPossibleMispronsCount() > 0) {
                    hash = 37 * hash + 4;
                    hash = 53 * hash + this.getPossibleMispronsList().hashCode();
                }

                hash = 37 * hash + 5;
                hash = 53 * hash + this.getReferenceIpaContent().hashCode();
                hash = 37 * hash + 6;
                hash = 53 * hash + this.getHypothesisIpaContent().hashCode();
                hash = 29 * hash + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public static Mispronunciation parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.B(data);
        }

        public static Mispronunciation parseFrom(ByteBuffer data, ae extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.b(data, extensionRegistry);
        }

        public static Mispronunciation parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.g(data);
        }

        public static Mispronunciation parseFrom(ByteString data, ae extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.f(data, extensionRegistry);
        }

        public static Mispronunciation parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.Y(data);
        }

        public static Mispronunciation parseFrom(byte[] data, ae extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.b(data, extensionRegistry);
        }

        public static Mispronunciation parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static Mispronunciation parseFrom(InputStream input, ae extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Mispronunciation parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static Mispronunciation parseDelimitedFrom(InputStream input, ae extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static Mispronunciation parseFrom(p input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static Mispronunciation parseFrom(p input, ae extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public MispronunciationBuilder newBuilderForType() {
            return newBuilder();
        }

        public static MispronunciationBuilder newBuilder() {
            return defaultInstance.toBuilder();
        }

        public static MispronunciationBuilder newBuilder(Mispronunciation prototype) {
            return defaultInstance.toBuilder().mergeMispronunciation(prototype);
        }

        public MispronunciationBuilder toBuilder() {
            return this == defaultInstance ? new MispronunciationBuilder() : (new MispronunciationBuilder()).mergeMispronunciation(this);
        }

        protected MispronunciationBuilder newBuilderForType(GeneratedMessageV3.b_2 parent) {
            MispronunciationBuilder builder = new MispronunciationBuilder(parent);
            return builder;
        }

        public static Mispronunciation getDefaultInstance() {
            return defaultInstance;
        }

        public static cb<Mispronunciation> parser() {
            return PARSER;
        }

        public cb<Mispronunciation> getParserForType() {
            return PARSER;
        }

        public Mispronunciation getDefaultInstanceForType() {
            return defaultInstance;
        }

        static {
            defaultInstance = new Mispronunciation();
            PARSER = new com.liulishuo.relocate.protobuf.c() {
                public Mispronunciation parseMispronunciation(p input, ae extensionRegistry) throws InvalidProtocolBufferException {
                    return new Mispronunciation(input, extensionRegistry);
                }

                public Object b(p input, ae extensionRegistry) throws InvalidProtocolBufferException {
                    return this.parseMispronunciation(input, extensionRegistry);
                }
            };
        }

        public static enum ErrType implements ce {
            CORRECT(0),
            INSERTION(1),
            DELETION(2),
            SUBSTITUTION(3),
            UNRECOGNIZED(-1);

            public static final int CORRECT_VALUE = 0;
            public static final int INSERTION_VALUE = 1;
            public static final int DELETION_VALUE = 2;
            public static final int SUBSTITUTION_VALUE = 3;
            private final int value;
            private static final au.d<ErrType> internalValueMap = new au.d() {
                public ErrType lookupErrType(int number) {
                    return ErrType.forNumber(number);
                }

                public au.c kO(int number) {
                    return this.lookupErrType(number);
                }
            };
            private static final ErrType[] valueArray = values();

            public final int getNumber() {
                if (this == UNRECOGNIZED) {
                    throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
                } else {
                    return this.value;
                }
            }

            @Deprecated
            public static ErrType valueOf(int value) {
                return forNumber(value);
            }

            public static ErrType forNumber(int value) {
                switch (value) {
                    case 0:
                        return CORRECT;
                    case 1:
                        return INSERTION;
                    case 2:
                        return DELETION;
                    case 3:
                        return SUBSTITUTION;
                    default:
                        return null;
                }
            }

            public static au.d<ErrType> internalGetValueMap() {
                return internalValueMap;
            }

            public final Descriptors.c getValueDescriptor() {
                if (this == UNRECOGNIZED) {
                    throw new IllegalStateException("Can't get the descriptor of an unrecognized enum value.");
                } else {
                    return (Descriptors.c)getDescriptor().qz().get(this.ordinal());
                }
            }

            public final Descriptors.b_2 getDescriptorForType() {
                return getDescriptor();
            }

            public static final Descriptors.b_2 getDescriptor() {
                return (Descriptors.b_2)Mispronunciation.getDescriptor().Yd().get(0);
            }

            public static ErrType valueOf(Descriptors.c desc) {
                if (desc.cRL() != getDescriptor()) {
                    throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
                } else {
                    return desc.getIndex() == -1 ? UNRECOGNIZED : valueArray[desc.getIndex()];
                }
            }

            private ErrType(int value) {
                this.value = value;
            }
        }

        public static final class MispronunciationBuilder extends GeneratedMessageV3.a_2 implements MispronunciationOrBuilder {
            private int bitField0_;
            private int errorType_ = 0;
            private Object referenceContent_ = "";
            private Object hypothesisContent_ = "";
            private List<PhoneScore> possibleMisprons_ = Collections.emptyList();
            private ci<PhoneScore, PhoneScore.PhoneScoreBuilder, PhoneScoreOrBuilder> possibleMispronsFieldBuilder;
            private Object referenceIpaContent_ = "";
            private Object hypothesisIpaContent_ = "";

            // Overrides of the library's builder methods, forwarding to the typed versions below.
            public GeneratedMessageV3.a_2 abc() {
                return this.cloneBuilder();
            }

            public com.liulishuo.relocate.protobuf.a_2.a_3 abd() {
                return this.cloneBuilder();
            }

            public bj abe() {
                return this.buildPartial();
            }

            public bj abf() {
                return this.build();
            }

            public bm abg() {
                return this.buildPartial();
            }

            public bm abh() {
                return this.build();
            }

            public com.liulishuo.relocate.protobuf.b_2.a_2 abi() {
                return this.cloneBuilder();
            }

            public com.liulishuo.relocate.protobuf.a_2.a_3 b(bj other) {
                return this.mergeFromGeneric(other);
            }

            public GeneratedMessageV3.a_2 c(Descriptors.FieldDescriptor field, Object value) {
                return this.addRepeatedField(field, value);
            }

            public GeneratedMessageV3.a_2 c(de unknownFields) {
                return this.mergeUnknownFields(unknownFields);
            }

            public bj.a_2 c(bj other) {
                return this.mergeFromGeneric(other);
            }

            public Object clone() throws CloneNotSupportedException {
                return this.cloneBuilder();
            }

            public GeneratedMessageV3.a_2 d(Descriptors.FieldDescriptor field, Object value) {
                return this.setField(field, value);
            }

            public GeneratedMessageV3.a_2 d(de unknownFields) {
                return this.setUnknownFields(unknownFields);
            }

            public com.liulishuo.relocate.protobuf.a_2.a_3 d(p input, ae extensionRegistry) throws IOException {
                return this.mergeFromStream(input, extensionRegistry);
            }

            public com.liulishuo.relocate.protobuf.a_2.a_3 e(de unknownFields) {
                return this.mergeUnknownFields(unknownFields);
            }

            public bj.a_2 e(Descriptors.FieldDescriptor field, Object value) {
                return this.addRepeatedField(field, value);
            }

            public bm.a_2 e(p input, ae extensionRegistry) throws IOException {
                return this.mergeFromStream(input, extensionRegistry);
            }

            public com.liulishuo.relocate.protobuf.b_2.a_2 f(p input, ae extensionRegistry) throws IOException {
                return this.mergeFromStream(input, extensionRegistry);
            }

            public bj.a_2 f(Descriptors.FieldDescriptor field, Object value) {
                return this.setField(field, value);
            }

            public bj.a_2 f(de unknownFields) {
                return this.setUnknownFields(unknownFields);
            }

            protected GeneratedMessageV3.e internalGetFieldAccessorTable() {
                return SpeechAssessProto.mispronunciationFieldAccessorTable.i(Mispronunciation.class, MispronunciationBuilder.class);
            }

            private MispronunciationBuilder() {
                this.maybeForceBuilderInitialization();
            }

            private MispronunciationBuilder(GeneratedMessageV3.b_2 parent) {
                super(parent);
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (Mispronunciation.alwaysUseFieldBuilders) {
                    this.getPossibleMispronsFieldBuilder();
                }

            }

            public Descriptors.a_2 getDescriptorForType() {
                return SpeechAssessProto.mispronunciationDescriptor;
            }

            public Mispronunciation getDefaultInstanceForType() {
                return Mispronunciation.getDefaultInstance();
            }

            public Mispronunciation build() {
                Mispronunciation result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw aE(result);
                } else {
                    return result;
                }
            }

            public Mispronunciation buildPartial() {
                Mispronunciation result = new Mispronunciation(this);
                int from_bitField0_ = this.bitField0_;
                result.errorType_ = this.errorType_;
                result.referenceContent_ = this.referenceContent_;
                result.hypothesisContent_ = this.hypothesisContent_;
                if (this.possibleMispronsFieldBuilder == null) {
                    if ((this.bitField0_ & 1) != 0) {
                        this.possibleMisprons_ = Collections.unmodifiableList(this.possibleMisprons_);
                        this.bitField0_ &= -2;
                    }

                    result.possibleMisprons_ = this.possibleMisprons_;
                } else {
                    result.possibleMisprons_ = this.possibleMispronsFieldBuilder.Zn();
                }

                result.referenceIpaContent_ = this.referenceIpaContent_;
                result.hypothesisIpaContent_ = this.hypothesisIpaContent_;
                this.YT();
                return result;
            }

            public MispronunciationBuilder cloneBuilder() {
                return (MispronunciationBuilder)super.abc();
            }

            public MispronunciationBuilder setField(Descriptors.FieldDescriptor field, Object value) {
                return (MispronunciationBuilder)super.d(field, value);
            }

            public MispronunciationBuilder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return (MispronunciationBuilder)super.c(field, value);
            }

            public MispronunciationBuilder mergeFromGeneric(bj other) {
                if (other instanceof Mispronunciation) {
                    return this.mergeMispronunciation((Mispronunciation)other);
                } else {
                    super.b(other);
                    return this;
                }
            }

            public MispronunciationBuilder mergeMispronunciation(Mispronunciation other) {
                if (other == Mispronunciation.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.errorType_ != 0) {
                        this.setErrorTypeValue(other.getErrorTypeValue());
                    }

                    if (!other.getReferenceContent().isEmpty()) {
                        this.referenceContent_ = other.referenceContent_;
                        this.onChanged();
                    }

                    if (!other.getHypothesisContent().isEmpty()) {
                        this.hypothesisContent_ = other.hypothesisContent_;
                        this.onChanged();
                    }

                    if (this.possibleMispronsFieldBuilder == null) {
                        if (!other.possibleMisprons_.isEmpty()) {
                            if (this.possibleMisprons_.isEmpty()) {
                                this.possibleMisprons_ = other.possibleMisprons_;
                                this.bitField0_ &= -2;
                            } else {
                                this.ensurePossibleMispronsIsMutable();
                                this.possibleMisprons_.addAll(other.possibleMisprons_);
                            }

                            this.onChanged();
                        }
                    } else if (!other.possibleMisprons_.isEmpty()) {
                        if (this.possibleMispronsFieldBuilder.isEmpty()) {
                            this.possibleMispronsFieldBuilder.dispose();
                            this.possibleMispronsFieldBuilder = null;
                            this.possibleMisprons_ = other.possibleMisprons_;
                            this.bitField0_ &= -2;
                            this.possibleMispronsFieldBuilder = Mispronunciation.alwaysUseFieldBuilders ? this.getPossibleMispronsFieldBuilder() : null;
                        } else {
                            this.possibleMispronsFieldBuilder.L(other.possibleMisprons_);
                        }
                    }

                    if (!other.getReferenceIpaContent().isEmpty()) {
                        this.referenceIpaContent_ = other.referenceIpaContent_;
                        this.onChanged();
                    }

                    if (!other.getHypothesisIpaContent().isEmpty()) {
                        this.hypothesisIpaContent_ = other.hypothesisIpaContent_;
                        this.onChanged();
                    }

                    this.mergeUnknownFields(other.unknownFields);
                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            public MispronunciationBuilder mergeFromStream(p input, ae extensionRegistry) throws IOException {
                Mispronunciation parsedMessage = null;

                try {
                    parsedMessage = (Mispronunciation)Mispronunciation.PARSER.b(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Mispronunciation)e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeMispronunciation(parsedMessage);
                    }

                }

                return this;
            }

            public MispronunciationBuilder setErrorTypeValue(int value) {
                this.errorType_ = value;
                this.onChanged();
                return this;
            }

            private void ensurePossibleMispronsIsMutable() {
                if ((this.bitField0_ & 1) == 0) {
                    this.possibleMisprons_ = new ArrayList(this.possibleMisprons_);
                    this.bitField0_ |= 1;
                }

            }

            private ci<PhoneScore, PhoneScore.PhoneScoreBuilder, PhoneScoreOrBuilder> getPossibleMispronsFieldBuilder() {
                if (this.possibleMispronsFieldBuilder == null) {
                    this.possibleMispronsFieldBuilder = new ci<>(this.possibleMisprons_, (this.bitField0_ & 1) != 0, this.cTD(), this.YV());
                    this.possibleMisprons_ = null;
                }

                return this.possibleMispronsFieldBuilder;
            }

            public final MispronunciationBuilder setUnknownFields(de unknownFields) {
                return (MispronunciationBuilder)super.d(unknownFields);
            }

            public final MispronunciationBuilder mergeUnknownFields(de unknownFields) {
                return (MispronunciationBuilder)super.c(unknownFields);
            }
        }
    }

    public interface MispronunciationOrBuilder extends bp {
    }
}
