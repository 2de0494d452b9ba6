/*
 * Defines an immutable protobuf message (Wire runtime) for a response that carries a segment type,
 * a list of activities, a session state, retry metadata, a remaining count, trigger descriptions
 * and a first-activity flag, along with its nested Meta and TriggerMetaInfo messages. Each message
 * is built through its mutable Builder, whose build() hands the fields and collected unknown bytes
 * to the constructor. Each message also has an adapter that handles encoding, decoding and
 * redaction. The outer adapter delegates nested fields to Activity, Meta, TriggerMetaInfo and the
 * enum adapters, and CREATOR reuses ADAPTER so that Android parceling goes through the same
 * protobuf bytes.
 */
package com.liulishuo.engzo.bell.proto.bell_course;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.EnumAdapter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

/**
 * Optional scalar and enum fields stay null when absent, and the DEFAULT_ constants below are not
 * applied by the constructor or the decoder; callers must handle null themselves.
 */
public final class EpisodicActivitiesResponse extends AndroidMessage<EpisodicActivitiesResponse, EpisodicActivitiesResponse.Builder> {
    /**
     * Declared before CREATOR because static initializers run in order and CREATOR is built from
     * ADAPTER; swapping them would hand null to newCreator.
     */
    public static final ProtoAdapter<EpisodicActivitiesResponse> ADAPTER = new ResponseAdapter();

    public static final Parcelable.Creator<EpisodicActivitiesResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0;

    public static final SegmentType.Type DEFAULT_SEGMENT_TYPE = SegmentType.Type.UNKNOWN;

    public static final SessionState.State DEFAULT_SESSION_STATE = SessionState.State.UNKNOWN;

    public static final Integer DEFAULT_REMAINING_ACTIVITY_COUNT = 0;

    public static final Boolean DEFAULT_IS_THE_FIRST_ACTIVITY = false;

    /**
     * Tag 1; a wire value with no matching SegmentType.Type constant leaves this null and is kept
     * in unknownFields instead (see ResponseAdapter.decode).
     */
    @WireField(
            tag = 1,
            adapter = "com.liulishuo.engzo.bell.proto.bell_course.SegmentType$Type#ADAPTER"
    )
    public final SegmentType.Type segment_type;

    /**
     * Tag 2, repeated: each tag-2 record on the wire becomes one element, in arrival order; the
     * list is never null once constructed.
     */
    @WireField(
            tag = 2,
            adapter = "com.liulishuo.engzo.bell.proto.bell_course.Activity#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<Activity> activities;

    @WireField(
            tag = 3,
            adapter = "com.liulishuo.engzo.bell.proto.bell_course.SessionState$State#ADAPTER"
    )
    public final SessionState.State session_state;

    /**
     * Tag 4; tag 5 has no field, so a tag-5 record from the wire falls to the default decode
     * branch and is carried in unknownFields.
     */
    @WireField(
            tag = 4,
            adapter = "com.liulishuo.engzo.bell.proto.bell_course.EpisodicActivitiesResponse$Meta#ADAPTER"
    )
    public final Meta meta;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer remaining_activity_count;

    /**
     * Tag 7, repeated like activities; the same element-per-record rule applies.
     */
    @WireField(
            tag = 7,
            adapter = "com.liulishuo.engzo.bell.proto.bell_course.EpisodicActivitiesResponse$TriggerMetaInfo#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<TriggerMetaInfo> trigger_meta;

    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean is_the_first_activity;

    public EpisodicActivitiesResponse(SegmentType.Type segment_type, List<Activity> activities, SessionState.State session_state, Meta meta, Integer remaining_activity_count, List<TriggerMetaInfo> trigger_meta, Boolean is_the_first_activity) {
        this(segment_type, activities, session_state, meta, remaining_activity_count, trigger_meta, is_the_first_activity, ByteString.EMPTY);
    }

    /**
     * unknownFields holds bytes for tags or enum values this class cannot map, so re-encoding a
     * decoded message reproduces them.
     */
    public EpisodicActivitiesResponse(SegmentType.Type segment_type, List<Activity> activities, SessionState.State session_state, Meta meta, Integer remaining_activity_count, List<TriggerMetaInfo> trigger_meta, Boolean is_the_first_activity, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.segment_type = segment_type;
        // Both list fields go through Internal.immutableCopyOf, so the message lists cannot be
        // mutated through this object; use newBuilder to make an edited copy.
        this.activities = Internal.immutableCopyOf("activities", activities);
        this.session_state = session_state;
        this.meta = meta;
        this.remaining_activity_count = remaining_activity_count;
        this.trigger_meta = Internal.immutableCopyOf("trigger_meta", trigger_meta);
        this.is_the_first_activity = is_the_first_activity;
    }

    /**
     * Both lists are copied with Internal.copyOf, so adding to the returned builder's lists does
     * not touch this message; unknown fields carry over as well.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.segment_type = segment_type;
        builder.activities = Internal.copyOf(this.activities);
        builder.session_state = session_state;
        builder.meta = meta;
        builder.remaining_activity_count = remaining_activity_count;
        builder.trigger_meta = Internal.copyOf(this.trigger_meta);
        builder.is_the_first_activity = is_the_first_activity;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Unknown fields take part in equality, so two messages with identical known fields but
     * different unrecognised bytes are not equal; lists are compared directly because they are
     * never null.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof EpisodicActivitiesResponse)) return false;
        EpisodicActivitiesResponse o = (EpisodicActivitiesResponse) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(segment_type, o.segment_type)
                && activities.equals(o.activities)
                && Internal.equals(session_state, o.session_state)
                && Internal.equals(meta, o.meta)
                && Internal.equals(remaining_activity_count, o.remaining_activity_count)
                && trigger_meta.equals(o.trigger_meta)
                && Internal.equals(is_the_first_activity, o.is_the_first_activity);
    }

    /**
     * The result is cached in the inherited hashCode field, with 0 meaning not yet computed; a
     * value that really hashes to 0 is recomputed on every call, which is harmless because the
     * message is immutable.
     */
    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 and adds the next field's hash, with null contributing 0;
            // for example, with unknownFields hashing to 0 and only segment_type set to a constant
            // hashing to 5, the result after this line is 5, then 185 after activities if it
            // hashes to 0, and so on.
            result = result * 37 + (segment_type != null ? segment_type.hashCode() : 0);
            result = result * 37 + activities.hashCode();
            result = result * 37 + (session_state != null ? session_state.hashCode() : 0);
            result = result * 37 + (meta != null ? meta.hashCode() : 0);
            result = result * 37 + (remaining_activity_count != null ? remaining_activity_count.hashCode() : 0);
            result = result * 37 + trigger_meta.hashCode();
            result = result * 37 + (is_the_first_activity != null ? is_the_first_activity.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Every set field appends with a leading ", "; the replace below swaps the first two
        // characters for the class name and brace.
        StringBuilder builder = new StringBuilder();
        if (segment_type != null) builder.append(", segment_type=").append(segment_type);
        if (!activities.isEmpty()) builder.append(", activities=").append(activities);
        if (session_state != null) builder.append(", session_state=").append(session_state);
        if (meta != null) builder.append(", meta=").append(meta);
        if (remaining_activity_count != null) builder.append(", remaining_activity_count=").append(remaining_activity_count);
        if (!trigger_meta.isEmpty()) builder.append(", trigger_meta=").append(trigger_meta);
        if (is_the_first_activity != null) builder.append(", is_the_first_activity=").append(is_the_first_activity);
        // When no field is set the buffer is empty, and replace(0, 2, ...) clamps the end to
        // length 0, giving "EpisodicActivitiesResponse{}".
        return builder.replace(0, 2, "EpisodicActivitiesResponse{").append('}').toString();
    }

    /**
     * Mutable accumulator used both by callers and by ResponseAdapter.decode, which appends
     * directly to the public list fields; it is not synchronized.
     */
    public static final class Builder extends Message.Builder<EpisodicActivitiesResponse, Builder> {
        public SegmentType.Type segment_type;

        public List<Activity> activities;

        public SessionState.State session_state;

        public Meta meta;

        public Integer remaining_activity_count;

        public List<TriggerMetaInfo> trigger_meta;

        public Boolean is_the_first_activity;

        /**
         * Lists start as empty mutable lists so that decode can add to them without null checks.
         */
        public Builder() {
            activities = Internal.newMutableList();
            trigger_meta = Internal.newMutableList();
        }

        public Builder segment_type(SegmentType.Type segment_type) {
            this.segment_type = segment_type;
            return this;
        }

        /**
         * Replaces the whole list rather than appending, after Internal.checkElementsNotNull
         * checks its elements; the caller's list object is kept until build.
         */
        public Builder activities(List<Activity> activities) {
            Internal.checkElementsNotNull(activities);
            this.activities = activities;
            return this;
        }

        public Builder session_state(SessionState.State session_state) {
            this.session_state = session_state;
            return this;
        }

        public Builder meta(Meta meta) {
            this.meta = meta;
            return this;
        }

        public Builder remaining_activity_count(Integer remaining_activity_count) {
            this.remaining_activity_count = remaining_activity_count;
            return this;
        }

        /**
         * Same replace-not-append rule as activities.
         */
        public Builder trigger_meta(List<TriggerMetaInfo> trigger_meta) {
            Internal.checkElementsNotNull(trigger_meta);
            this.trigger_meta = trigger_meta;
            return this;
        }

        public Builder is_the_first_activity(Boolean is_the_first_activity) {
            this.is_the_first_activity = is_the_first_activity;
            return this;
        }

        /**
         * super.buildUnknownFields() supplies bytes collected through addUnknownField(s), from
         * decoding or from newBuilder.
         */
        @Override
        public EpisodicActivitiesResponse build() {
            return new EpisodicActivitiesResponse(segment_type, activities, session_state, meta, remaining_activity_count, trigger_meta, is_the_first_activity, super.buildUnknownFields());
        }
    }

    /**
     * Nested message with two optional int32 counters; the adapter treats it as length-delimited
     * when it appears as tag 4 of the outer message.
     */
    public static final class Meta extends AndroidMessage<Meta, Meta.Builder> {
        public static final ProtoAdapter<Meta> ADAPTER = new MetaAdapter();

        public static final Parcelable.Creator<Meta> CREATOR = AndroidMessage.newCreator(ADAPTER);

        private static final long serialVersionUID = 0;

        public static final Integer DEFAULT_TOTAL_RETRY_TIMES = 0;

        /**
         * Aliases the same boxed zero as DEFAULT_TOTAL_RETRY_TIMES, so both defaults are 0.
         */
        public static final Integer DEFAULT_CURRENT_RETRY_TIMES = DEFAULT_TOTAL_RETRY_TIMES;

        @WireField(
                tag = 1,
                adapter = "com.squareup.wire.ProtoAdapter#INT32"
        )
        public final Integer total_retry_times;

        @WireField(
                tag = 2,
                adapter = "com.squareup.wire.ProtoAdapter#INT32"
        )
        public final Integer current_retry_times;

        public Meta(Integer total_retry_times, Integer current_retry_times) {
            this(total_retry_times, current_retry_times, ByteString.EMPTY);
        }

        /**
         * Either counter may be null; nothing checks a relation between current and total.
         */
        public Meta(Integer total_retry_times, Integer current_retry_times, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.total_retry_times = total_retry_times;
            this.current_retry_times = current_retry_times;
        }

        /**
         * Copies both counters and the unknown bytes so that build() on an untouched builder
         * yields an equal message.
         */
        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.total_retry_times = total_retry_times;
            builder.current_retry_times = current_retry_times;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        @Override
        public boolean equals(Object other) {
            if (other == this) return true;
            if (!(other instanceof Meta)) return false;
            Meta o = (Meta) other;
            return unknownFields().equals(o.unknownFields())
                    && Internal.equals(total_retry_times, o.total_retry_times)
                    && Internal.equals(current_retry_times, o.current_retry_times);
        }

        /**
         * Same cached 37-multiplier scheme as the outer hashCode; for example, with empty unknown
         * fields hashing to h, total 3 and current 1 give (h*37+3)*37+1.
         */
        @Override
        public int hashCode() {
            int result = hashCode;
            if (result == 0) {
                result = unknownFields().hashCode();
                result = result * 37 + (total_retry_times != null ? total_retry_times.hashCode() : 0);
                result = result * 37 + (current_retry_times != null ? current_retry_times.hashCode() : 0);
                hashCode = result;
            }
            return result;
        }

        @Override
        public String toString() {
            // With both counters null this yields "Meta{}", using the same clamped replace as the
            // outer toString.
            StringBuilder builder = new StringBuilder();
            if (total_retry_times != null) builder.append(", total_retry_times=").append(total_retry_times);
            if (current_retry_times != null) builder.append(", current_retry_times=").append(current_retry_times);
            return builder.replace(0, 2, "Meta{").append('}').toString();
        }

        /**
         * Plain setters only; no check is run on the counter values.
         */
        public static final class Builder extends Message.Builder<Meta, Builder> {
            public Integer total_retry_times;

            public Integer current_retry_times;

            public Builder() {
            }

            public Builder total_retry_times(Integer total_retry_times) {
                this.total_retry_times = total_retry_times;
                return this;
            }

            public Builder current_retry_times(Integer current_retry_times) {
                this.current_retry_times = current_retry_times;
                return this;
            }

            @Override
            public Meta build() {
                return new Meta(total_retry_times, current_retry_times, super.buildUnknownFields());
            }
        }

        /**
         * Maps total_retry_times to tag 1 and current_retry_times to tag 2 as int32.
         */
        private static final class MetaAdapter extends ProtoAdapter<Meta> {
            MetaAdapter() {
                super(FieldEncoding.LENGTH_DELIMITED, Meta.class);
            }

            /**
             * Must stay consistent with encode: the same tags and adapters, plus the raw
             * unknown-field byte count, since the length prefix written for a nested Meta depends
             * on this size.
             */
            @Override
            public int encodedSize(Meta value) {
                return ProtoAdapter.INT32.encodedSizeWithTag(1, value.total_retry_times)
                        + ProtoAdapter.INT32.encodedSizeWithTag(2, value.current_retry_times)
                        + value.unknownFields().size();
            }

            /**
             * encodeWithTag writes nothing for a null value, so unset counters take no bytes;
             * unknown bytes are appended last.
             */
            @Override
            public void encode(ProtoWriter writer, Meta value) throws IOException {
                ProtoAdapter.INT32.encodeWithTag(writer, 1, value.total_retry_times);
                ProtoAdapter.INT32.encodeWithTag(writer, 2, value.current_retry_times);
                writer.writeBytes(value.unknownFields());
            }

            /**
             * beginMessage returns a token that must be passed to endMessageAndGetUnknownFields
             * after the loop; the loop ends when nextTag returns -1 at the end of this message's
             * bytes.
             */
            @Override
            public Meta decode(ProtoReader reader) throws IOException {
                Builder builder = new Builder();
                long token = reader.beginMessage();
                for (int tag; (tag = reader.nextTag()) != -1; ) {
                    switch (tag) {
                        // A repeated tag overwrites the earlier value, so the last occurrence
                        // wins.
                        case 1: builder.total_retry_times(ProtoAdapter.INT32.decode(reader)); break;
                        case 2: builder.current_retry_times(ProtoAdapter.INT32.decode(reader)); break;
                        // readUnknownField keeps the record inside the reader so that it comes
                        // back from endMessageAndGetUnknownFields below.
                        default: reader.readUnknownField(tag); break;
                    }
                }
                builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                return builder.build();
            }

            /**
             * No field here is marked as redacted, so redaction only strips unknown bytes.
             */
            @Override
            public Meta redact(Meta value) {
                Builder builder = value.newBuilder();
                builder.clearUnknownFields();
                return builder.build();
            }
        }
    }

    /**
     * Nested message describing one trigger: its kind and a main activity type, both enums that
     * may stay null when absent or unrecognised.
     */
    public static final class TriggerMetaInfo extends AndroidMessage<TriggerMetaInfo, TriggerMetaInfo.Builder> {
        public static final ProtoAdapter<TriggerMetaInfo> ADAPTER = new TriggerMetaInfoAdapter();

        public static final Parcelable.Creator<TriggerMetaInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

        private static final long serialVersionUID = 0;

        public static final Type DEFAULT_TRIGGER_TYPE = Type.NONE;

        public static final ActivityType.Enum DEFAULT_MAIN_ACTIVITY_TYPE = ActivityType.Enum.UNKNOWN_ACTIVITY_TYPE;

        @WireField(
                tag = 1,
                adapter = "com.liulishuo.engzo.bell.proto.bell_course.EpisodicActivitiesResponse$TriggerMetaInfo$Type#ADAPTER"
        )
        public final Type trigger_type;

        @WireField(
                tag = 2,
                adapter = "com.liulishuo.engzo.bell.proto.bell_course.ActivityType$Enum#ADAPTER"
        )
        public final ActivityType.Enum main_activity_type;

        /**
         * Convenience form with no unknown bytes.
         */
        public TriggerMetaInfo(Type trigger_type, ActivityType.Enum main_activity_type) {
            this(trigger_type, main_activity_type, ByteString.EMPTY);
        }

        public TriggerMetaInfo(Type trigger_type, ActivityType.Enum main_activity_type, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.trigger_type = trigger_type;
            this.main_activity_type = main_activity_type;
        }

        /**
         * Copies both enums and unknown bytes into a new builder.
         */
        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.trigger_type = trigger_type;
            builder.main_activity_type = main_activity_type;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        /**
         * Enum constants compare by identity through Internal.equals, and unknown fields must
         * match too.
         */
        @Override
        public boolean equals(Object other) {
            if (other == this) return true;
            if (!(other instanceof TriggerMetaInfo)) return false;
            TriggerMetaInfo o = (TriggerMetaInfo) other;
            return unknownFields().equals(o.unknownFields())
                    && Internal.equals(trigger_type, o.trigger_type)
                    && Internal.equals(main_activity_type, o.main_activity_type);
        }

        /**
         * Enum hash codes are identity-based, so this value can differ between runs of the program
         * even for equal wire content.
         */
        @Override
        public int hashCode() {
            int result = hashCode;
            if (result == 0) {
                result = unknownFields().hashCode();
                result = result * 37 + (trigger_type != null ? trigger_type.hashCode() : 0);
                result = result * 37 + (main_activity_type != null ? main_activity_type.hashCode() : 0);
                hashCode = result;
            }
            return result;
        }

        @Override
        public String toString() {
            // Prints only non-null fields; with none set the result is "TriggerMetaInfo{}".
            StringBuilder builder = new StringBuilder();
            if (trigger_type != null) builder.append(", trigger_type=").append(trigger_type);
            if (main_activity_type != null) builder.append(", main_activity_type=").append(main_activity_type);
            return builder.replace(0, 2, "TriggerMetaInfo{").append('}').toString();
        }

        public static final class Builder extends Message.Builder<TriggerMetaInfo, Builder> {
            public Type trigger_type;

            public ActivityType.Enum main_activity_type;

            public Builder() {
            }

            public Builder trigger_type(Type trigger_type) {
                this.trigger_type = trigger_type;
                return this;
            }

            public Builder main_activity_type(ActivityType.Enum main_activity_type) {
                this.main_activity_type = main_activity_type;
                return this;
            }

            @Override
            public TriggerMetaInfo build() {
                return new TriggerMetaInfo(trigger_type, main_activity_type, super.buildUnknownFields());
            }
        }

        /**
         * Wire enum whose numeric value is what goes on the wire, not its ordinal; new constants
         * need matching cases in fromValue.
         */
        public enum Type implements WireEnum {
            NONE(0),

            SUB_ACTIVITY(1),

            RETURN(2);

            public static final ProtoAdapter<Type> ADAPTER = new TypeAdapter();

            private final int value;

            Type(int value) {
                this.value = value;
            }

            @Override
            public int getValue() {
                return value;
            }

            /**
             * Returns null for any number without a constant, for example 7; TypeAdapter relies on
             * that null to report an unknown enum value.
             */
            public static Type fromValue(int value) {
                switch (value) {
                    case 0: return NONE;
                    case 1: return SUB_ACTIVITY;
                    case 2: return RETURN;
                    default: return null;
                }
            }

            /**
             * EnumAdapter calls fromValue while decoding, and a null result surfaces as
             * EnumConstantNotFoundException, which TriggerMetaInfoAdapter.decode catches.
             */
            private static final class TypeAdapter extends EnumAdapter<Type> {
                TypeAdapter() {
                    super(Type.class);
                }

                @Override
                protected Type fromValue(int value) {
                    return Type.fromValue(value);
                }
            }
        }

        /**
         * Maps trigger_type to tag 1 and main_activity_type to tag 2, both as varint enums.
         */
        private static final class TriggerMetaInfoAdapter extends ProtoAdapter<TriggerMetaInfo> {
            TriggerMetaInfoAdapter() {
                super(FieldEncoding.LENGTH_DELIMITED, TriggerMetaInfo.class);
            }

            /**
             * Null enums contribute zero bytes, matching encode, which skips them.
             */
            @Override
            public int encodedSize(TriggerMetaInfo value) {
                return Type.ADAPTER.encodedSizeWithTag(1, value.trigger_type)
                        + ActivityType.Enum.ADAPTER.encodedSizeWithTag(2, value.main_activity_type)
                        + value.unknownFields().size();
            }

            /**
             * Write order is tag 1, tag 2, then unknown bytes; decode accepts the tags in any
             * order.
             */
            @Override
            public void encode(ProtoWriter writer, TriggerMetaInfo value) throws IOException {
                Type.ADAPTER.encodeWithTag(writer, 1, value.trigger_type);
                ActivityType.Enum.ADAPTER.encodeWithTag(writer, 2, value.main_activity_type);
                writer.writeBytes(value.unknownFields());
            }

            /**
             * Unrecognised enum numbers are not dropped: each is stored as an unknown varint under
             * its original tag so that re-encoding restores it.
             */
            @Override
            public TriggerMetaInfo decode(ProtoReader reader) throws IOException {
                Builder builder = new Builder();
                long token = reader.beginMessage();
                for (int tag; (tag = reader.nextTag()) != -1; ) {
                    switch (tag) {
                        case 1: {
                            try {
                                builder.trigger_type(Type.ADAPTER.decode(reader));
                            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                                // For example, a tag-1 value of 5 has no Type constant;
                                // trigger_type stays null and (tag 1, VARINT, 5) goes into unknown
                                // fields.
                                builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                            }
                            break;
                        }
                        case 2: {
                            try {
                                builder.main_activity_type(ActivityType.Enum.ADAPTER.decode(reader));
                            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                                builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                            }
                            break;
                        }
                        // Any tag other than 1 or 2 is skipped into the reader's unknown-field
                        // buffer.
                        default: reader.readUnknownField(tag); break;
                    }
                }
                // Unknown enum values were added inside the loop, so they precede the other
                // unknown records in the final bytes.
                builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                return builder.build();
            }

            /**
             * Only unknown fields are cleared; both enums are kept.
             */
            @Override
            public TriggerMetaInfo redact(TriggerMetaInfo value) {
                Builder builder = value.newBuilder();
                builder.clearUnknownFields();
                return builder.build();
            }
        }
    }

    /**
     * Top-level adapter; it owns the tag numbers 1 to 4 and 6 to 8 and delegates each field to its
     * own adapter.
     */
    private static final class ResponseAdapter extends ProtoAdapter<EpisodicActivitiesResponse> {
        ResponseAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, EpisodicActivitiesResponse.class);
        }

        /**
         * Sums the per-field sizes with tags; asRepeated sizes each list element as a separate
         * tagged record, and an empty list adds 0.
         */
        @Override
        public int encodedSize(EpisodicActivitiesResponse value) {
            return SegmentType.Type.ADAPTER.encodedSizeWithTag(1, value.segment_type)
                    + Activity.ADAPTER.asRepeated().encodedSizeWithTag(2, value.activities)
                    + SessionState.State.ADAPTER.encodedSizeWithTag(3, value.session_state)
                    + Meta.ADAPTER.encodedSizeWithTag(4, value.meta)
                    + ProtoAdapter.INT32.encodedSizeWithTag(6, value.remaining_activity_count)
                    + TriggerMetaInfo.ADAPTER.asRepeated().encodedSizeWithTag(7, value.trigger_meta)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(8, value.is_the_first_activity)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, EpisodicActivitiesResponse value) throws IOException {
            // Fields are written in tag order, then unknown bytes; tag-5 data, if any was decoded,
            // comes out through unknownFields.
            SegmentType.Type.ADAPTER.encodeWithTag(writer, 1, value.segment_type);
            // Each Activity is written as its own length-delimited tag-2 record rather than as one
            // packed block.
            Activity.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.activities);
            SessionState.State.ADAPTER.encodeWithTag(writer, 3, value.session_state);
            Meta.ADAPTER.encodeWithTag(writer, 4, value.meta);
            ProtoAdapter.INT32.encodeWithTag(writer, 6, value.remaining_activity_count);
            TriggerMetaInfo.ADAPTER.asRepeated().encodeWithTag(writer, 7, value.trigger_meta);
            ProtoAdapter.BOOL.encodeWithTag(writer, 8, value.is_the_first_activity);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public EpisodicActivitiesResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage ties this loop to one message's byte range; nested
            // decodes such as Meta.ADAPTER.decode open their own range inside it.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: {
                        try {
                            // An unknown SegmentType number is caught below and kept as an unknown
                            // varint, so decoding does not fail on newer enum values.
                            builder.segment_type(SegmentType.Type.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    // Appends straight to the builder's list, bypassing the list setter, so
                    // repeated tag-2 records accumulate in wire order.
                    case 2: builder.activities.add(Activity.ADAPTER.decode(reader)); break;
                    case 3: {
                        try {
                            // Same unknown-enum handling as segment_type, under tag 3.
                            builder.session_state(SessionState.State.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    // A second tag-4 record replaces the first Meta rather than merging with it.
                    case 4: builder.meta(Meta.ADAPTER.decode(reader)); break;
                    case 6: builder.remaining_activity_count(ProtoAdapter.INT32.decode(reader)); break;
                    // Appends one TriggerMetaInfo per tag-7 record, in wire order.
                    case 7: builder.trigger_meta.add(TriggerMetaInfo.ADAPTER.decode(reader)); break;
                    case 8: builder.is_the_first_activity(ProtoAdapter.BOOL.decode(reader)); break;
                    // Covers tag 5 and every other unlisted tag; the record is retained for
                    // endMessageAndGetUnknownFields.
                    default: reader.readUnknownField(tag); break;
                }
            }
            // Must follow the loop; the reader's unknown bytes are only complete once nextTag has
            // returned -1.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        /**
         * Redacts nested messages in place on the copied builder: each list element and meta, if
         * set, go through their own adapter's redact, then all unknown fields are dropped; scalar
         * and enum fields are left unchanged.
         */
        @Override
        public EpisodicActivitiesResponse redact(EpisodicActivitiesResponse value) {
            Builder builder = value.newBuilder();
            Internal.redactElements(builder.activities, Activity.ADAPTER);
            // meta may be null, and the redact call needs a value, so it is guarded.
            if (builder.meta != null) builder.meta = Meta.ADAPTER.redact(builder.meta);
            Internal.redactElements(builder.trigger_meta, TriggerMetaInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
