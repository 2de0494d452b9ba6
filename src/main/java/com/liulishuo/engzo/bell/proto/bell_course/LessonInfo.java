/*
 * Defines an immutable protocol buffer message for a lesson, using the Wire runtime: fifteen
 * tagged fields, three of them repeated lists, plus a nested DisplayNodeProficiency message used
 * as the element type of one list. Callers fill in a mutable Builder, and its build() hands every
 * field to the full constructor, which stores each list through Internal.immutableCopyOf. The
 * shared ADAPTER does all wire-format work. encodedSize and encode walk the fields in tag order
 * and then append any retained unknown bytes. decode reads tags into a fresh Builder until the
 * reader signals the end of the message. newBuilder turns a message back into an editable Builder,
 * and redact uses it to clear unknown fields on this message and on its nested messages.
 */
package com.liulishuo.engzo.bell.proto.bell_course;

import android.os.Parcelable;

import com.liulishuo.engzo.bell.proto.bell_kps.BellKnowledgePoint;
import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class LessonInfo extends AndroidMessage<LessonInfo, LessonInfo.Builder> {
    /**
     * Defaults for the string fields, kept only as constants: the constructor stores whatever it
     * is given, so an unset field stays null and readers must fall back to these themselves.
     */
    public static final String DEFAULT_ASSET_ZIP_CHECKSUM = "";
    public static final String DEFAULT_ASSET_ZIP_URL = "";
    public static final String DEFAULT_DIMENSION_CN = "";
    public static final String DEFAULT_LESSON_ID = "";
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_TEACHING_VIDEO_ID = "";
    private static final long serialVersionUID = 0;
    /**
     * Every encode, decode and parcel path goes through this adapter. It must stay declared above
     * CREATOR, because static fields initialise in textual order and newCreator is handed ADAPTER;
     * moved below, CREATOR would receive null.
     */
    public static final ProtoAdapter<LessonInfo> ADAPTER = new LessonInfoAdapter();
    public static final Parcelable.Creator<LessonInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);
    public static final Boolean DEFAULT_IS_REVIEW = Boolean.valueOf(false);
    public static final BellKnowledgePoint.Dimension DEFAULT_DIMENSION = BellKnowledgePoint.Dimension.INVALID;
    /**
     * Reuses the Boolean already held by DEFAULT_IS_REVIEW, and DEFAULT_MUST_LEARN chains from
     * this one, so all three boolean defaults are false.
     */
    public static final Boolean DEFAULT_REVIEW_LESSON_BE_GENERATED = DEFAULT_IS_REVIEW;
    public static final LessonType.Enum DEFAULT_TYPE = LessonType.Enum.INVALID;
    public static final Boolean DEFAULT_MUST_LEARN = DEFAULT_REVIEW_LESSON_BE_GENERATED;
    /**
     * Nested message field. It is the only singular field that redact passes through another
     * adapter's redact.
     */
    @WireField(adapter = "com.liulishuo.engzo.bell.proto.bell_course.PBAsset#ADAPTER", tag = 2)
    public final PBAsset asset;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 4)
    public final String asset_zip_checksum;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 3)
    public final String asset_zip_url;
    @WireField(adapter = "com.liulishuo.engzo.bell.proto.bell_kps.BellKnowledgePoint$Dimension#ADAPTER", tag = 10)
    public final BellKnowledgePoint.Dimension dimension;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 7)
    public final String dimension_cn;
    /**
     * Repeated field: on the wire each element is its own tag-13 record, and in memory it holds
     * whatever Internal.immutableCopyOf returned in the constructor.
     */
    @WireField(adapter = "com.liulishuo.engzo.bell.proto.bell_course.LessonInfo$DisplayNodeProficiency#ADAPTER", label = WireField.Label.REPEATED, tag = 13)
    public final List<DisplayNodeProficiency> display_node_proficiencies;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 6)
    public final Boolean is_review;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 5)
    public final String lesson_id;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 15)
    public final Boolean must_learn;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String name;
    /**
     * Repeated strings are written as one tag-8 record per element. equals, hashCode and toString
     * call methods on this list directly, so they expect it to be non-null.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED, tag = 8)
    public final List<String> relevant_kps_cn;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED, tag = 9)
    public final List<String> relevant_kps_id;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 11)
    public final Boolean review_lesson_be_generated;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 12)
    public final String teaching_video_id;
    @WireField(adapter = "com.liulishuo.engzo.bell.proto.bell_course.LessonType$Enum#ADAPTER", tag = 14)
    public final LessonType.Enum type;

    /**
     * Mutable staging area for a LessonInfo. Scalar fields start null, meaning unset, and setters
     * return the builder so calls can be chained.
     */
    public static final class Builder extends Message.Builder<LessonInfo, Builder> {
        public PBAsset asset;
        public String asset_zip_checksum;
        public String asset_zip_url;
        public BellKnowledgePoint.Dimension dimension;
        public String dimension_cn;
        /**
         * The list fields start as empty mutable lists because decode appends to them directly
         * with add, without going through the setters.
         */
        public List<DisplayNodeProficiency> display_node_proficiencies = Internal.newMutableList();
        public Boolean is_review;
        public String lesson_id;
        public Boolean must_learn;
        public String name;
        public Boolean review_lesson_be_generated;
        public List<String> relevant_kps_cn = Internal.newMutableList();
        public List<String> relevant_kps_id = Internal.newMutableList();
        public String teaching_video_id;
        public LessonType.Enum type;

        /**
         * Scalar setters overwrite the previous value. decode relies on this, so a tag repeated in
         * the input leaves the last value read.
         */
        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder asset(PBAsset asset) {
            this.asset = asset;
            return this;
        }

        public Builder asset_zip_url(String asset_zip_url) {
            this.asset_zip_url = asset_zip_url;
            return this;
        }

        public Builder asset_zip_checksum(String asset_zip_checksum) {
            this.asset_zip_checksum = asset_zip_checksum;
            return this;
        }

        public Builder lesson_id(String lesson_id) {
            this.lesson_id = lesson_id;
            return this;
        }

        public Builder is_review(Boolean is_review) {
            this.is_review = is_review;
            return this;
        }

        public Builder dimension_cn(String dimension_cn) {
            this.dimension_cn = dimension_cn;
            return this;
        }

        /**
         * Null elements are rejected before the list is stored. The caller's list object itself is
         * kept, not a copy, so changes the caller makes before build() are seen by it.
         */
        public Builder relevant_kps_cn(List<String> relevant_kps_cn) {
            Internal.checkElementsNotNull(relevant_kps_cn);
            this.relevant_kps_cn = relevant_kps_cn;
            return this;
        }

        /**
         * Same element check as relevant_kps_cn. The list is stored as given and replaces any
         * elements decode or earlier calls added.
         */
        public Builder relevant_kps_id(List<String> relevant_kps_id) {
            Internal.checkElementsNotNull(relevant_kps_id);
            this.relevant_kps_id = relevant_kps_id;
            return this;
        }

        public Builder dimension(BellKnowledgePoint.Dimension dimension) {
            this.dimension = dimension;
            return this;
        }

        public Builder review_lesson_be_generated(Boolean review_lesson_be_generated) {
            this.review_lesson_be_generated = review_lesson_be_generated;
            return this;
        }

        public Builder teaching_video_id(String teaching_video_id) {
            this.teaching_video_id = teaching_video_id;
            return this;
        }

        /**
         * Rejects null entries. A list passed here replaces the builder's own list, so entries
         * added to the old list are dropped.
         */
        public Builder display_node_proficiencies(List<DisplayNodeProficiency> display_node_proficiencies) {
            Internal.checkElementsNotNull(display_node_proficiencies);
            this.display_node_proficiencies = display_node_proficiencies;
            return this;
        }

        public Builder type(LessonType.Enum type) {
            this.type = type;
            return this;
        }

        public Builder must_learn(Boolean must_learn) {
            this.must_learn = must_learn;
            return this;
        }

        /**
         * The constructor arguments are positional and follow tag order 1 to 15. Swapping two
         * arguments of the same type, such as the two string lists, would still compile but would
         * silently swap the fields. buildUnknownFields includes every unknown field added to the
         * builder, including those from decode.
         */
        @Override
        public LessonInfo build() {
            return new LessonInfo(this.name, this.asset, this.asset_zip_url, this.asset_zip_checksum, this.lesson_id, this.is_review, this.dimension_cn, this.relevant_kps_cn, this.relevant_kps_id, this.dimension, this.review_lesson_be_generated, this.teaching_video_id, this.display_node_proficiencies, this.type, this.must_learn, super.buildUnknownFields());
        }
    }

    /**
     * Binary codec for LessonInfo. The three methods that read or write fields must agree on every
     * tag and adapter, or bytes written by encode will not decode back to an equal message.
     */
    private static final class LessonInfoAdapter extends ProtoAdapter<LessonInfo> {
        public LessonInfoAdapter() {
            // LENGTH_DELIMITED means that, when this message is nested in another, it is written
            // as a length prefix followed by its bytes.
            super(FieldEncoding.LENGTH_DELIMITED, LessonInfo.class);
        }

        /**
         * The writer needs this size to emit the length prefix of an enclosing message, so it must
         * equal the byte count encode actually produces. For example, a name of "ab" under tag 1
         * costs one key byte, one length byte and two data bytes, four in all.
         */
        @Override
        public int encodedSize(LessonInfo lessonInfo) {
            // Sums each field's tagged size in tag order, then adds the raw length of the retained
            // unknown bytes, which encode copies out verbatim.
            return ((((((((((((((ProtoAdapter.STRING.encodedSizeWithTag(1, lessonInfo.name) + PBAsset.ADAPTER.encodedSizeWithTag(2, lessonInfo.asset)) + ProtoAdapter.STRING.encodedSizeWithTag(3, lessonInfo.asset_zip_url)) + ProtoAdapter.STRING.encodedSizeWithTag(4, lessonInfo.asset_zip_checksum)) + ProtoAdapter.STRING.encodedSizeWithTag(5, lessonInfo.lesson_id)) + ProtoAdapter.BOOL.encodedSizeWithTag(6, lessonInfo.is_review)) + ProtoAdapter.STRING.encodedSizeWithTag(7, lessonInfo.dimension_cn)) + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(8, lessonInfo.relevant_kps_cn)) + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(9, lessonInfo.relevant_kps_id)) + BellKnowledgePoint.Dimension.ADAPTER.encodedSizeWithTag(10, lessonInfo.dimension)) + ProtoAdapter.BOOL.encodedSizeWithTag(11, lessonInfo.review_lesson_be_generated)) + ProtoAdapter.STRING.encodedSizeWithTag(12, lessonInfo.teaching_video_id)) + DisplayNodeProficiency.ADAPTER.asRepeated().encodedSizeWithTag(13, lessonInfo.display_node_proficiencies)) + LessonType.Enum.ADAPTER.encodedSizeWithTag(14, lessonInfo.type)) + ProtoAdapter.BOOL.encodedSizeWithTag(15, lessonInfo.must_learn)) + lessonInfo.unknownFields().size();
        }

        /**
         * Writes the fields in ascending tag order, 1 to 15. A new field must be added here, in
         * encodedSize and in decode, with the same tag and adapter.
         */
        @Override
        public void encode(ProtoWriter protoWriter, LessonInfo lessonInfo) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 1, lessonInfo.name);
            PBAsset.ADAPTER.encodeWithTag(protoWriter, 2, lessonInfo.asset);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 3, lessonInfo.asset_zip_url);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 4, lessonInfo.asset_zip_checksum);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 5, lessonInfo.lesson_id);
            ProtoAdapter.BOOL.encodeWithTag(protoWriter, 6, lessonInfo.is_review);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 7, lessonInfo.dimension_cn);
            // Each string in the list is written as a separate tag-8 record rather than as one
            // packed block, and the same holds for tag 9.
            ProtoAdapter.STRING.asRepeated().encodeWithTag(protoWriter, 8, lessonInfo.relevant_kps_cn);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(protoWriter, 9, lessonInfo.relevant_kps_id);
            BellKnowledgePoint.Dimension.ADAPTER.encodeWithTag(protoWriter, 10, lessonInfo.dimension);
            ProtoAdapter.BOOL.encodeWithTag(protoWriter, 11, lessonInfo.review_lesson_be_generated);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 12, lessonInfo.teaching_video_id);
            DisplayNodeProficiency.ADAPTER.asRepeated().encodeWithTag(protoWriter, 13, lessonInfo.display_node_proficiencies);
            LessonType.Enum.ADAPTER.encodeWithTag(protoWriter, 14, lessonInfo.type);
            ProtoAdapter.BOOL.encodeWithTag(protoWriter, 15, lessonInfo.must_learn);
            // Unknown bytes go last, after the known fields, so data from tags this class does not
            // recognise round-trips unchanged.
            protoWriter.writeBytes(lessonInfo.unknownFields());
        }

        @Override
        public LessonInfo decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long beginMessage = protoReader.beginMessage();
            while (true) {
                // nextTag returns -1 when the current message is exhausted, which is the only exit
                // from the loop.
                int nextTag = protoReader.nextTag();
                if (nextTag == -1) {
                    break;
                }
                switch (nextTag) {
                    case 1:
                        builder.name(ProtoAdapter.STRING.decode(protoReader));
                        break;
                    case 2:
                        builder.asset(PBAsset.ADAPTER.decode(protoReader));
                        break;
                    case 3:
                        builder.asset_zip_url(ProtoAdapter.STRING.decode(protoReader));
                        break;
                    case 4:
                        builder.asset_zip_checksum(ProtoAdapter.STRING.decode(protoReader));
                        break;
                    case 5:
                        builder.lesson_id(ProtoAdapter.STRING.decode(protoReader));
                        break;
                    case 6:
                        builder.is_review(ProtoAdapter.BOOL.decode(protoReader));
                        break;
                    case 7:
                        builder.dimension_cn(ProtoAdapter.STRING.decode(protoReader));
                        break;
                    case 8:
                        // Repeated fields grow by one element per occurrence, so three tag-8
                        // records yield a three-element list in the order they appeared.
                        builder.relevant_kps_cn.add(ProtoAdapter.STRING.decode(protoReader));
                        break;
                    case 9:
                        builder.relevant_kps_id.add(ProtoAdapter.STRING.decode(protoReader));
                        break;
                    case 10:
                        // An unrecognised dimension number leaves builder.dimension at its
                        // previous value (null if none was read), while the raw number is recorded
                        // under tag 10 as a varint, so re-encoding still emits it.
                        try {
                            builder.dimension(BellKnowledgePoint.Dimension.ADAPTER.decode(protoReader));
                            break;
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // Unrecognized enum values are kept as unknown fields
                            builder.addUnknownField(nextTag, FieldEncoding.VARINT, Long.valueOf((long) e.value));
                            break;
                        }
                    case 11:
                        builder.review_lesson_be_generated(ProtoAdapter.BOOL.decode(protoReader));
                        break;
                    case 12:
                        builder.teaching_video_id(ProtoAdapter.STRING.decode(protoReader));
                        break;
                    case 13:
                        // Each tag-13 record is one complete nested message, decoded by the nested
                        // adapter and appended to the list.
                        builder.display_node_proficiencies.add(DisplayNodeProficiency.ADAPTER.decode(protoReader));
                        break;
                    case 14:
                        // Mirrors the dimension case: an unknown type number is saved as a tag-14
                        // varint unknown field, and builder.type keeps its earlier value.
                        try {
                            builder.type(LessonType.Enum.ADAPTER.decode(protoReader));
                            break;
                        } catch (ProtoAdapter.EnumConstantNotFoundException e2) {
                            builder.addUnknownField(nextTag, FieldEncoding.VARINT, Long.valueOf((long) e2.value));
                            break;
                        }
                    case 15:
                        builder.must_learn(ProtoAdapter.BOOL.decode(protoReader));
                        break;
                    default:
                        // Any tag outside 1 to 15 is handed to readUnknownField, and the bytes it
                        // consumes are collected into the unknown fields returned when the message
                        // ends.
                        protoReader.readUnknownField(nextTag);
                        break;
                }
            }
            // Attaches the unknown bytes gathered during the loop before build(), so the finished
            // message keeps them for encode and equals.
            builder.addUnknownFields(protoReader.endMessageAndGetUnknownFields(beginMessage));
            return builder.build();
        }

        @Override
        public LessonInfo redact(LessonInfo lessonInfo) {
            Builder newBuilder = lessonInfo.newBuilder();
            // Only a present asset is redacted, and a null asset stays null.
            if (newBuilder.asset != null) {
                newBuilder.asset = PBAsset.ADAPTER.redact(newBuilder.asset);
            }
            // Every proficiency entry goes through DisplayNodeProficiency.ADAPTER's redact, which
            // clears that entry's unknown fields.
            Internal.redactElements(newBuilder.display_node_proficiencies, DisplayNodeProficiency.ADAPTER);
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * Nested message with four fields, built, encoded and compared in the same way as LessonInfo
     * but with no repeated or enum fields. LessonInfo holds a list of these under tag 13.
     */
    public static final class DisplayNodeProficiency extends AndroidMessage<DisplayNodeProficiency, DisplayNodeProficiency.Builder> {
        public static final String DEFAULT_SHOW_NODE_ID = "";
        public static final String DEFAULT_SHOW_NODE_NAME = "";
        private static final long serialVersionUID = 0;
        public static final ProtoAdapter<DisplayNodeProficiency> ADAPTER = new DisplayNodeProficiencyAdapter();
        public static final Parcelable.Creator<DisplayNodeProficiency> CREATOR = AndroidMessage.newCreator(ADAPTER);
        /**
         * Numeric defaults are zero. As with the string defaults, the constructor does not apply
         * them, so unset fields stay null.
         */
        public static final Float DEFAULT_PROFICIENCY = Float.valueOf(0.0f);
        public static final Integer DEFAULT_STUDY_DAYS_INTERVAL = Integer.valueOf(0);
        @WireField(adapter = "com.squareup.wire.ProtoAdapter#FLOAT", tag = 3)
        public final Float proficiency;
        @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
        public final String show_node_id;
        @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
        public final String show_node_name;
        @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 4)
        public final Integer study_days_interval;

        public static final class Builder extends Message.Builder<DisplayNodeProficiency, Builder> {
            public Float proficiency;
            public String show_node_id;
            public String show_node_name;
            public Integer study_days_interval;

            public Builder show_node_id(String show_node_id) {
                this.show_node_id = show_node_id;
                return this;
            }

            public Builder show_node_name(String show_node_name) {
                this.show_node_name = show_node_name;
                return this;
            }

            public Builder proficiency(Float proficiency) {
                this.proficiency = proficiency;
                return this;
            }

            public Builder study_days_interval(Integer study_days_interval) {
                this.study_days_interval = study_days_interval;
                return this;
            }

            @Override
            public DisplayNodeProficiency build() {
                // Arguments follow tag order 1 to 4, matching the constructor's parameter order.
                return new DisplayNodeProficiency(this.show_node_id, this.show_node_name, this.proficiency, this.study_days_interval, super.buildUnknownFields());
            }
        }

        private static final class DisplayNodeProficiencyAdapter extends ProtoAdapter<DisplayNodeProficiency> {
            public DisplayNodeProficiencyAdapter() {
                super(FieldEncoding.LENGTH_DELIMITED, DisplayNodeProficiency.class);
            }

            @Override
            public int encodedSize(DisplayNodeProficiency displayNodeProficiency) {
                // Same contract as LessonInfo's encodedSize: the sum of four tagged sizes plus the
                // unknown bytes, which must match what encode writes.
                return (((ProtoAdapter.STRING.encodedSizeWithTag(1, displayNodeProficiency.show_node_id) + ProtoAdapter.STRING.encodedSizeWithTag(2, displayNodeProficiency.show_node_name)) + ProtoAdapter.FLOAT.encodedSizeWithTag(3, displayNodeProficiency.proficiency)) + ProtoAdapter.INT32.encodedSizeWithTag(4, displayNodeProficiency.study_days_interval)) + displayNodeProficiency.unknownFields().size();
            }

            /**
             * Tag order 1 to 4, then the unknown bytes, mirroring encodedSize term for term.
             */
            @Override
            public void encode(ProtoWriter protoWriter, DisplayNodeProficiency displayNodeProficiency) throws IOException {
                ProtoAdapter.STRING.encodeWithTag(protoWriter, 1, displayNodeProficiency.show_node_id);
                ProtoAdapter.STRING.encodeWithTag(protoWriter, 2, displayNodeProficiency.show_node_name);
                ProtoAdapter.FLOAT.encodeWithTag(protoWriter, 3, displayNodeProficiency.proficiency);
                ProtoAdapter.INT32.encodeWithTag(protoWriter, 4, displayNodeProficiency.study_days_interval);
                protoWriter.writeBytes(displayNodeProficiency.unknownFields());
            }

            /**
             * An if/else chain replaces a switch here. Tags 1, 2 and 3 are matched first. Any
             * other tag except 4 is skipped as unknown (tag 7, for instance, goes to
             * readUnknownField), and only tag 4 reaches the final else.
             */
            @Override
            public DisplayNodeProficiency decode(ProtoReader protoReader) throws IOException {
                Builder builder = new Builder();
                long beginMessage = protoReader.beginMessage();
                while (true) {
                    int nextTag = protoReader.nextTag();
                    if (nextTag == -1) {
                        break;
                    } else if (nextTag == 1) {
                        builder.show_node_id(ProtoAdapter.STRING.decode(protoReader));
                    } else if (nextTag == 2) {
                        builder.show_node_name(ProtoAdapter.STRING.decode(protoReader));
                    } else if (nextTag == 3) {
                        builder.proficiency(ProtoAdapter.FLOAT.decode(protoReader));
                    } else if (nextTag != 4) {
                        protoReader.readUnknownField(nextTag);
                    } else {
                        builder.study_days_interval(ProtoAdapter.INT32.decode(protoReader));
                    }
                }
                // Unknown bytes collected during the loop are attached before build(), so they
                // survive a later encode.
                builder.addUnknownFields(protoReader.endMessageAndGetUnknownFields(beginMessage));
                return builder.build();
            }

            @Override
            public DisplayNodeProficiency redact(DisplayNodeProficiency displayNodeProficiency) {
                Builder newBuilder = displayNodeProficiency.newBuilder();
                newBuilder.clearUnknownFields();
                return newBuilder.build();
            }
        }

        /**
         * Convenience form with no unknown fields: it passes ByteString.EMPTY to the full
         * constructor.
         */
        public DisplayNodeProficiency(String show_node_id, String show_node_name, Float proficiency, Integer study_days_interval) {
            this(show_node_id, show_node_name, proficiency, study_days_interval, ByteString.EMPTY);
        }

        public DisplayNodeProficiency(String show_node_id, String show_node_name, Float proficiency, Integer study_days_interval, ByteString byteString) {
            // The superclass keeps the adapter and the unknown bytes, which unknownFields() later
            // returns.
            super(ADAPTER, byteString);
            this.show_node_id = show_node_id;
            this.show_node_name = show_node_name;
            this.proficiency = proficiency;
            this.study_days_interval = study_days_interval;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.show_node_id = this.show_node_id;
            builder.show_node_name = this.show_node_name;
            builder.proficiency = this.proficiency;
            builder.study_days_interval = this.study_days_interval;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof DisplayNodeProficiency)) {
                return false;
            }
            DisplayNodeProficiency displayNodeProficiency = (DisplayNodeProficiency) obj;
            if (unknownFields().equals(displayNodeProficiency.unknownFields()) && Internal.equals(this.show_node_id, displayNodeProficiency.show_node_id) && Internal.equals(this.show_node_name, displayNodeProficiency.show_node_name) && Internal.equals(this.proficiency, displayNodeProficiency.proficiency) && Internal.equals(this.study_days_interval, displayNodeProficiency.study_days_interval)) {
                return true;
            }
            return false;
        }

        @Override
        public int hashCode() {
            int i = this.hashCode;
            if (i != 0) {
                return i;
            }
            int hashCode = unknownFields().hashCode() * 37;
            String str = this.show_node_id;
            int i2 = 0;
            hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 37;
            str = this.show_node_name;
            hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 37;
            Float f = this.proficiency;
            hashCode = (hashCode + (f != null ? f.hashCode() : 0)) * 37;
            Integer num = this.study_days_interval;
            if (num != null) {
                i2 = num.hashCode();
            }
            // The last field is added without a following multiply, which closes the 37-based
            // chain.
            hashCode += i2;
            this.hashCode = hashCode;
            return hashCode;
        }

        @Override
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            if (this.show_node_id != null) {
                stringBuilder.append(", show_node_id=");
                stringBuilder.append(this.show_node_id);
            }
            if (this.show_node_name != null) {
                stringBuilder.append(", show_node_name=");
                stringBuilder.append(this.show_node_name);
            }
            if (this.proficiency != null) {
                stringBuilder.append(", proficiency=");
                stringBuilder.append(this.proficiency);
            }
            if (this.study_days_interval != null) {
                stringBuilder.append(", study_days_interval=");
                stringBuilder.append(this.study_days_interval);
            }
            StringBuilder replace = stringBuilder.replace(0, 2, "DisplayNodeProficiency{");
            replace.append('}');
            return replace.toString();
        }
    }

    /**
     * Convenience form with no unknown fields. The parameters list, list2 and list3 are
     * relevant_kps_cn, relevant_kps_id and display_node_proficiencies.
     */
    public LessonInfo(String name, PBAsset asset, String asset_zip_url, String asset_zip_checksum, String lesson_id, Boolean is_review, String dimension_cn, List<String> list, List<String> list2, BellKnowledgePoint.Dimension dimension, Boolean review_lesson_be_generated, String teaching_video_id, List<DisplayNodeProficiency> list3, LessonType.Enum type, Boolean must_learn) {
        this(name, asset, asset_zip_url, asset_zip_checksum, lesson_id, is_review, dimension_cn, list, list2, dimension, review_lesson_be_generated, teaching_video_id, list3, type, must_learn, ByteString.EMPTY);
    }

    /**
     * Full constructor used by Builder.build(). Scalars and the nested asset are stored as given,
     * while each list goes through Internal.immutableCopyOf with its field name, so the message
     * does not hold the builder's list objects.
     */
    public LessonInfo(String name, PBAsset asset, String asset_zip_url, String asset_zip_checksum, String lesson_id, Boolean is_review, String dimension_cn, List<String> list, List<String> list2, BellKnowledgePoint.Dimension dimension, Boolean review_lesson_be_generated, String teaching_video_id, List<DisplayNodeProficiency> list3, LessonType.Enum type, Boolean must_learn, ByteString byteString) {
        super(ADAPTER, byteString);
        this.name = name;
        this.asset = asset;
        this.asset_zip_url = asset_zip_url;
        this.asset_zip_checksum = asset_zip_checksum;
        this.lesson_id = lesson_id;
        this.is_review = is_review;
        this.dimension_cn = dimension_cn;
        this.relevant_kps_cn = Internal.immutableCopyOf("relevant_kps_cn", list);
        this.relevant_kps_id = Internal.immutableCopyOf("relevant_kps_id", list2);
        this.dimension = dimension;
        this.review_lesson_be_generated = review_lesson_be_generated;
        this.teaching_video_id = teaching_video_id;
        this.display_node_proficiencies = Internal.immutableCopyOf("display_node_proficiencies", list3);
        this.type = type;
        this.must_learn = must_learn;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.name = this.name;
        builder.asset = this.asset;
        builder.asset_zip_url = this.asset_zip_url;
        builder.asset_zip_checksum = this.asset_zip_checksum;
        builder.lesson_id = this.lesson_id;
        builder.is_review = this.is_review;
        builder.dimension_cn = this.dimension_cn;
        builder.relevant_kps_cn = Internal.copyOf(this.relevant_kps_cn);
        builder.relevant_kps_id = Internal.copyOf(this.relevant_kps_id);
        builder.dimension = this.dimension;
        builder.review_lesson_be_generated = this.review_lesson_be_generated;
        builder.teaching_video_id = this.teaching_video_id;
        builder.display_node_proficiencies = Internal.copyOf(this.display_node_proficiencies);
        builder.type = this.type;
        builder.must_learn = this.must_learn;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LessonInfo)) {
            return false;
        }
        LessonInfo lessonInfo = (LessonInfo) obj;
        if (unknownFields().equals(lessonInfo.unknownFields()) && Internal.equals(this.name, lessonInfo.name) && Internal.equals(this.asset, lessonInfo.asset) && Internal.equals(this.asset_zip_url, lessonInfo.asset_zip_url) && Internal.equals(this.asset_zip_checksum, lessonInfo.asset_zip_checksum) && Internal.equals(this.lesson_id, lessonInfo.lesson_id) && Internal.equals(this.is_review, lessonInfo.is_review) && Internal.equals(this.dimension_cn, lessonInfo.dimension_cn) && this.relevant_kps_cn.equals(lessonInfo.relevant_kps_cn) && this.relevant_kps_id.equals(lessonInfo.relevant_kps_id) && Internal.equals(this.dimension, lessonInfo.dimension) && Internal.equals(this.review_lesson_be_generated, lessonInfo.review_lesson_be_generated) && Internal.equals(this.teaching_video_id, lessonInfo.teaching_video_id) && this.display_node_proficiencies.equals(lessonInfo.display_node_proficiencies) && Internal.equals(this.type, lessonInfo.type) && Internal.equals(this.must_learn, lessonInfo.must_learn)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int hashCode = unknownFields().hashCode() * 37;
        String str = this.name;
        int i2 = 0;
        hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 37;
        PBAsset asset = this.asset;
        hashCode = (hashCode + (asset != null ? asset.hashCode() : 0)) * 37;
        str = this.asset_zip_url;
        hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 37;
        str = this.asset_zip_checksum;
        hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 37;
        str = this.lesson_id;
        hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 37;
        Boolean bool = this.is_review;
        hashCode = (hashCode + (bool != null ? bool.hashCode() : 0)) * 37;
        str = this.dimension_cn;
        // The two string lists are hashed without a null check, unlike the scalars, because the
        // rest of the class also treats them as present.
        hashCode = (((((hashCode + (str != null ? str.hashCode() : 0)) * 37) + this.relevant_kps_cn.hashCode()) * 37) + this.relevant_kps_id.hashCode()) * 37;
        BellKnowledgePoint.Dimension dimension = this.dimension;
        hashCode = (hashCode + (dimension != null ? dimension.hashCode() : 0)) * 37;
        bool = this.review_lesson_be_generated;
        hashCode = (hashCode + (bool != null ? bool.hashCode() : 0)) * 37;
        str = this.teaching_video_id;
        // The proficiency list's hash is folded in right after teaching_video_id, which keeps the
        // tag-order sequence.
        hashCode = (((hashCode + (str != null ? str.hashCode() : 0)) * 37) + this.display_node_proficiencies.hashCode()) * 37;
        LessonType.Enum type = this.type;
        hashCode = (hashCode + (type != null ? type.hashCode() : 0)) * 37;
        bool = this.must_learn;
        if (bool != null) {
            i2 = bool.hashCode();
        }
        // must_learn is added without a trailing multiply, which closes the chain.
        hashCode += i2;
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.name != null) {
            stringBuilder.append(", name=");
            stringBuilder.append(this.name);
        }
        if (this.asset != null) {
            stringBuilder.append(", asset=");
            stringBuilder.append(this.asset);
        }
        if (this.asset_zip_url != null) {
            stringBuilder.append(", asset_zip_url=");
            stringBuilder.append(this.asset_zip_url);
        }
        if (this.asset_zip_checksum != null) {
            stringBuilder.append(", asset_zip_checksum=");
            stringBuilder.append(this.asset_zip_checksum);
        }
        if (this.lesson_id != null) {
            stringBuilder.append(", lesson_id=");
            stringBuilder.append(this.lesson_id);
        }
        if (this.is_review != null) {
            stringBuilder.append(", is_review=");
            stringBuilder.append(this.is_review);
        }
        if (this.dimension_cn != null) {
            stringBuilder.append(", dimension_cn=");
            stringBuilder.append(this.dimension_cn);
        }
        if (!this.relevant_kps_cn.isEmpty()) {
            stringBuilder.append(", relevant_kps_cn=");
            stringBuilder.append(this.relevant_kps_cn);
        }
        if (!this.relevant_kps_id.isEmpty()) {
            stringBuilder.append(", relevant_kps_id=");
            stringBuilder.append(this.relevant_kps_id);
        }
        if (this.dimension != null) {
            stringBuilder.append(", dimension=");
            stringBuilder.append(this.dimension);
        }
        if (this.review_lesson_be_generated != null) {
            stringBuilder.append(", review_lesson_be_generated=");
            stringBuilder.append(this.review_lesson_be_generated);
        }
        if (this.teaching_video_id != null) {
            stringBuilder.append(", teaching_video_id=");
            stringBuilder.append(this.teaching_video_id);
        }
        if (!this.display_node_proficiencies.isEmpty()) {
            stringBuilder.append(", display_node_proficiencies=");
            stringBuilder.append(this.display_node_proficiencies);
        }
        if (this.type != null) {
            stringBuilder.append(", type=");
            stringBuilder.append(this.type);
        }
        if (this.must_learn != null) {
            stringBuilder.append(", must_learn=");
            stringBuilder.append(this.must_learn);
        }
        // Replaces the leading ", " of the first present field with "LessonInfo{". On an all-empty
        // message the clamped replace produces "LessonInfo{}".
        StringBuilder replace = stringBuilder.replace(0, 2, "LessonInfo{");
        replace.append('}');
        return replace.toString();
    }
}
