/*
 * Defines an immutable protobuf message on the Wire runtime that holds a timezone, an enter
 * timestamp and an exit timestamp in seconds, plus any unknown fields read from the wire.
 * Instances come from the constructors or from Builder, and the nested adapter turns them into
 * bytes and back, going through Builder when it decodes. Each of the three fields is optional and
 * null means absent, so null fields are left out when encoding and in toString. equals, hashCode
 * and the adapter all include unknown fields, so fields this class does not know survive a read
 * followed by a write.
 */
package com.liulishuo.lingodarwin.center.data_event.page_duration;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class ActionTime extends AndroidMessage<ActionTime, ActionTime.Builder> {
    /**
     * Shared codec for this message; CREATOR and the Wire runtime encode and decode through it.
     */
    public static final ProtoAdapter<ActionTime> ADAPTER = new ProtoAdapter_ActionTime();
    /**
     * Rebuilds instances from a Parcel by decoding them with ADAPTER.
     */
    public static final Parcelable.Creator<ActionTime> CREATOR = AndroidMessage.newCreator(ADAPTER);
    private static final long serialVersionUID = 0L;
    /**
     * No constructor, builder or decode step applies these defaults, so an unset field stays null
     * rather than becoming 0; the exit default is the same 0L as the enter default.
     */
    public static final Integer DEFAULT_TIMEZONE = 0;
    public static final Long DEFAULT_TIMESTAMP_ENTER_SEC = 0L;
    public static final Long DEFAULT_TIMESTAMP_EXIT_SEC = DEFAULT_TIMESTAMP_ENTER_SEC;
    /**
     * Tag 1 on the wire, written as a signed 32-bit varint; null when not set.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            tag = 1
    )
    @Nullable
    public final Integer timezone;
    /**
     * Tags 2 and 3 are written as unsigned 64-bit varints; null when not set.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            tag = 2
    )
    @Nullable
    public final Long timestamp_enter_sec;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            tag = 3
    )
    @Nullable
    public final Long timestamp_exit_sec;

    public ActionTime(@Nullable Integer timezone, @Nullable Long timestampEnterSec, @Nullable Long timestampExitSec) {
        this(timezone, timestampEnterSec, timestampExitSec, ByteString.EMPTY);
    }

    /**
     * unknownFields holds the raw bytes of fields that have no slot here; the base class keeps
     * them, and encode writes them back after the known fields.
     */
    public ActionTime(@Nullable Integer timezone, @Nullable Long timestampEnterSec, @Nullable Long timestampExitSec, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.timezone = timezone;
        this.timestamp_enter_sec = timestampEnterSec;
        this.timestamp_exit_sec = timestampExitSec;
    }

    /**
     * Copies all three fields and the unknown fields, so calling build() on the untouched builder
     * gives a message equal to this one.
     */
    public ActionTime.Builder newBuilder() {
        ActionTime.Builder builder = new ActionTime.Builder();
        builder.timezone = this.timezone;
        builder.timestamp_enter_sec = this.timestamp_enter_sec;
        builder.timestamp_exit_sec = this.timestamp_exit_sec;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof ActionTime)) {
            return false;
        } else {
            ActionTime time = (ActionTime)other;
            // Two messages are equal only when their unknown fields and all three fields match;
            // Internal.equals counts two nulls as a match.
            return !this.unknownFields().equals(time.unknownFields()) || !Internal.equals(this.timezone, time.timezone) || !Internal.equals(this.timestamp_enter_sec, time.timestamp_enter_sec) || !Internal.equals(this.timestamp_exit_sec, time.timestamp_exit_sec) ? false : true;
        }
    }

    public int hashCode() {
        // The base-class field caches the hash, and 0 means not yet computed, so a hash that works
        // out to 0 is recomputed on every call.
        int result = this.hashCode;
        if (result == 0) {
            // The variables swap roles partway through, but the result is ((unknown*37 +
            // timezone)*37 + enter)*37 + exit, where a null field counts as 0.
            result = this.unknownFields().hashCode() * 37;
            int fieldHash;
            if (this.timezone != null) {
                fieldHash = this.timezone.hashCode();
            } else {
                fieldHash = 0;
            }

            result = (result + fieldHash) * 37;
            if (this.timestamp_enter_sec != null) {
                fieldHash = this.timestamp_enter_sec.hashCode();
            } else {
                fieldHash = 0;
            }

            fieldHash = (result + fieldHash) * 37;
            if (this.timestamp_exit_sec != null) {
                result = this.timestamp_exit_sec.hashCode();
            } else {
                result = 0;
            }

            result += fieldHash;
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        // Each set field is appended with a leading ", ", and replacing the first two characters
        // with the class name drops that first separator. With timezone 8 and enter 100 the text
        // ", timezone=8, timestamp_enter_sec=100" becomes "ActionTime{timezone=8,
        // timestamp_enter_sec=100}". With nothing set, replace on the empty builder gives
        // "ActionTime{}".
        StringBuilder builder = new StringBuilder();
        if (this.timezone != null) {
            builder.append(", timezone=");
            builder.append(this.timezone);
        }

        if (this.timestamp_enter_sec != null) {
            builder.append(", timestamp_enter_sec=");
            builder.append(this.timestamp_enter_sec);
        }

        if (this.timestamp_exit_sec != null) {
            builder.append(", timestamp_exit_sec=");
            builder.append(this.timestamp_exit_sec);
        }

        StringBuilder result = builder.replace(0, 2, "ActionTime{");
        result.append('}');
        return result.toString();
    }

    private static final class ProtoAdapter_ActionTime extends ProtoAdapter<ActionTime> {
        ProtoAdapter_ActionTime() {
            super(FieldEncoding.LENGTH_DELIMITED, ActionTime.class);
        }

        public int encodedSize(ActionTime value) {
            // This must match encode byte for byte, because the writer sizes length-delimited
            // messages from it; unset fields add 0.
            return ProtoAdapter.INT32.encodedSizeWithTag(1, value.timezone) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.timestamp_enter_sec) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.timestamp_exit_sec) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, ActionTime value) throws IOException {
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.timezone);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.timestamp_enter_sec);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.timestamp_exit_sec);
            // Unknown fields go out last, as raw bytes after tags 1 to 3.
            writer.writeBytes(value.unknownFields());
        }

        public ActionTime decode(ProtoReader reader) throws IOException {
            ActionTime.Builder builder = new ActionTime.Builder();
            // endMessageAndGetUnknownFields needs this token to close this same message and
            // collect the fields it skipped.
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                // nextTag returns -1 at the end of this message, and only then is the message
                // built.
                if (tag == -1) {
                    builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                    return builder.build();
                }

                switch(tag) {
                    case 1:
                        // If a tag appears more than once, the setter overwrites it, so the last
                        // value read wins.
                        builder.timezone(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 2:
                        builder.timestamp_enter_sec(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.timestamp_exit_sec(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // The reader keeps unrecognized tags and returns them with the unknown
                        // fields at the end.
                        reader.readUnknownField(tag);
                }
            }
        }

        public ActionTime redact(ActionTime value) {
            // Redacting keeps all three fields and drops only the unknown fields.
            ActionTime.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Fields start null and are public, so they can be set directly, as newBuilder does, or
     * through the chainable setters.
     */
    public static final class Builder extends Message.Builder<ActionTime, ActionTime.Builder> {
        public Long timestamp_enter_sec;
        public Long timestamp_exit_sec;
        public Integer timezone;

        public Builder() {
        }

        public ActionTime.Builder timezone(Integer timezone) {
            this.timezone = timezone;
            return this;
        }

        public ActionTime.Builder timestamp_enter_sec(Long timestampEnterSec) {
            this.timestamp_enter_sec = timestampEnterSec;
            return this;
        }

        public ActionTime.Builder timestamp_exit_sec(Long timestampExitSec) {
            this.timestamp_exit_sec = timestampExitSec;
            return this;
        }

        /**
         * Combines the current fields with the unknown fields added so far; no field is checked
         * here, so an empty builder gives a message with all fields null.
         */
        public ActionTime build() {
            return new ActionTime(this.timezone, this.timestamp_enter_sec, this.timestamp_exit_sec, this.buildUnknownFields());
        }
    }
}
