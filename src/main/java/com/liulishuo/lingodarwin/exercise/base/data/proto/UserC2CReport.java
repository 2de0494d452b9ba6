/*
 * Carries one user's report as a protocol buffer message and Android Parcelable: an unsigned
 * 64-bit user id, a boolean result and an ordered list of nested C2CActivityReport messages. The
 * two scalars may be null, and a null scalar is left out of encoding, sizing and toString. The
 * list is never null, because construction rejects null and stores an unmodifiable copy. The
 * Adapter writes the scalars, then each nested report as its own record, then preserved unknown
 * bytes. Decoding fills a Builder and hands each nested record to C2CActivityReport.ADAPTER.
 */
package com.liulishuo.lingodarwin.exercise.base.data.proto;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class UserC2CReport extends AndroidMessage<UserC2CReport, UserC2CReport.Builder> {
    public static final ProtoAdapter<UserC2CReport> ADAPTER = new Adapter();

    public static final Parcelable.Creator<UserC2CReport> CREATOR = AndroidMessage.newCreator(ADAPTER);

    /**
     * The constructor does not substitute these defaults; a null user_id or correct stays null in
     * the message.
     */
    public static final Long DEFAULT_USER_ID = 0L;

    public static final Boolean DEFAULT_CORRECT = false;

    private static final long serialVersionUID = 0L;

    /**
     * UINT64 is held in a signed Long, so ids above Long.MAX_VALUE read back as negative numbers.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long user_id;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean correct;

    /**
     * Wire resolves this adapter string to C2CActivityReport's ADAPTER field to encode and decode
     * each element.
     */
    @WireField(
            tag = 3,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.C2CActivityReport#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<C2CActivityReport> activities_report;

    public UserC2CReport(Long user_id, Boolean correct, List<C2CActivityReport> activities_report) {
        this(user_id, correct, activities_report, ByteString.EMPTY);
    }

    public UserC2CReport(Long user_id, Boolean correct,
                         List<C2CActivityReport> activities_report, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Scalars are stored without checks, so null means the field was not set; only the list is
        // validated and copied.
        this.user_id = user_id;
        this.correct = correct;
        this.activities_report = Internal.immutableCopyOf("activities_report", activities_report);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.user_id = user_id;
        builder.correct = correct;
        builder.activities_report = Internal.copyOf(activities_report);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof UserC2CReport)) return false;
        UserC2CReport o = (UserC2CReport) other;
        // Internal.equals treats two nulls as equal, so unset scalars match each other but not an
        // explicit 0 or false.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(user_id, o.user_id)
                && Internal.equals(correct, o.correct)
                && activities_report.equals(o.activities_report);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // A null scalar adds 0, the same as user_id 0L, whose hash is 0. A Boolean false, by
            // contrast, adds 1237.
            result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
            result = result * 37 + (correct != null ? correct.hashCode() : 0);
            result = result * 37 + activities_report.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (user_id != null) builder.append(", user_id=").append(user_id);
        if (correct != null) builder.append(", correct=").append(correct);
        // With user_id 7 and correct true the result is "UserC2CReport{user_id=7, correct=true}";
        // the list is omitted while it is empty.
        if (!activities_report.isEmpty()) builder.append(", activities_report=")
                .append(activities_report);
        return builder.replace(0, 2, "UserC2CReport{").append('}').toString();
    }

    public static final class Builder
            extends com.squareup.wire.Message.Builder<UserC2CReport, Builder> {
        public Long user_id;

        public Boolean correct;

        public List<C2CActivityReport> activities_report;

        public Builder() {
            activities_report = Internal.newMutableList();
        }

        /**
         * Sets {@code user_id}.
         */
        public Builder user_id(Long user_id) {
            // Unlike the list setter, this does no check, so passing null clears the field.
            this.user_id = user_id;
            return this;
        }

        /**
         * Sets {@code correct}.
         */
        public Builder correct(Boolean correct) {
            this.correct = correct;
            return this;
        }

        /**
         * Sets {@code activities_report}.
         */
        public Builder activities_report(List<C2CActivityReport> activities_report) {
            // Checks the elements for null but keeps the caller's list; build makes the
            // unmodifiable copy.
            Internal.checkElementsNotNull(activities_report);
            this.activities_report = activities_report;
            return this;
        }

        @Override
        public UserC2CReport build() {
            return new UserC2CReport(user_id, correct, activities_report, super.buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<UserC2CReport> {
        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, UserC2CReport.class);
        }

        @Override
        public int encodedSize(UserC2CReport value) {
            // A null scalar is not written and costs 0 bytes. correct set to true or false costs 2
            // bytes (key and value), and a user_id of 300 costs 3 (one key byte plus a two-byte
            // varint).
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.user_id)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.correct)
                    + C2CActivityReport.ADAPTER.asRepeated().encodedSizeWithTag(3, value.activities_report)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UserC2CReport value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.user_id);
            ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.correct);
            // Each report is written under tag 3 with a length prefix around its own encoding.
            C2CActivityReport.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.activities_report);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public UserC2CReport decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // If a scalar tag appears twice, the last value wins because the setter
                        // overwrites.
                        builder.user_id(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.correct(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 3:
                        // Each tag-3 record is decoded as one nested message and appended, so the
                        // reports keep their wire order.
                        builder.activities_report.add(C2CActivityReport.ADAPTER.decode(reader));
                        break;
                    default:
                        reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public UserC2CReport redact(UserC2CReport value) {
            Builder builder = value.newBuilder();
            // Replaces each nested report with its redacted form from the nested adapter, inside
            // the builder's own mutable copy. The scalars are left unchanged.
            Internal.redactElements(builder.activities_report, C2CActivityReport.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
