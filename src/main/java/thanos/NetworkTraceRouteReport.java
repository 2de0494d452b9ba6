/*
 * Defines a three-level protobuf message tree for a trace-route result on the Wire runtime: a
 * NetworkTraceRouteReport holds target and probe settings plus a repeated list of
 * TraceRouteHopRecord, and each hop holds a repeated list of TraceRouteRecord with status, address
 * and duration fields. Each message type is immutable and pairs with a mutable Builder and a
 * static ProtoAdapter named ADAPTER that sizes, encodes, decodes and redacts it. Encoding and
 * decoding recurse, with each outer adapter handing every list element to the nested type's
 * ADAPTER. Tags an adapter does not recognise are kept as unknownFields and written back after the
 * known fields.
 */
package thanos;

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

/**
 * Top-level immutable message whose scalar fields may be null to mean "not set". The records list
 * must never be null, because equals, hashCode and toString dereference it with no null check.
 */
public final class NetworkTraceRouteReport extends Message<NetworkTraceRouteReport, NetworkTraceRouteReport.Builder> {
    public static final ProtoAdapter<NetworkTraceRouteReport> ADAPTER = new NetworkTraceRouteReport.NetworkTraceRouteReportAdapter();

    private static final long serialVersionUID = 0L;

    /**
     * Proto default values offered to callers. decode never substitutes them, so a field absent
     * from the input stays null rather than taking these values.
     */
    public static final String DEFAULT_ORIGINAL_ADDRESS = "";

    public static final Integer DEFAULT_MAX_HOP_COUNT = 0;

    public static final String DEFAULT_IP_ADDRESS = "";

    public static final Integer DEFAULT_PACKET_BYTES_LENGTH = 0;

    public static final Integer DEFAULT_PACKET_COUNT = 0;

    /**
     * Tag numbers are the wire identity of each field. encode, encodedSize and the decode switch
     * must all use the same number, and changing one makes bytes already encoded land in the wrong
     * field or in unknownFields.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 1
    )
    public final String original_address;

    /**
     * INT32 is written as a varint, so a negative hop count takes the full ten bytes while small
     * positive values take one.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            tag = 2
    )
    public final Integer max_hop_count;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 3
    )
    public final String ip_address;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            tag = 4
    )
    public final Integer packet_bytes_length;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            tag = 5
    )
    public final Integer packet_count;

    /**
     * Each element is written as its own tag-6 length-delimited entry rather than as one packed
     * block, and decode appends one element per entry, so list order survives a round trip.
     */
    @WireField(
            adapter = "thanos.NetworkTraceRouteReport$TraceRouteHopRecord#ADAPTER",
            label = WireField.Label.REPEATED,
            tag = 6
    )
    public final List<TraceRouteHopRecord> records;

    public NetworkTraceRouteReport(String original_address, Integer max_hop_count, String ip_address,
                                   Integer packet_bytes_length, Integer packet_count,
                                   List<TraceRouteHopRecord> records) {
        this(original_address, max_hop_count, ip_address, packet_bytes_length, packet_count, records, ByteString.EMPTY);
    }

    /**
     * Canonical constructor that every build() call ends in. Only the list goes through a Wire
     * helper, and the scalar fields are stored exactly as passed, including null.
     */
    public NetworkTraceRouteReport(String original_address, Integer max_hop_count, String ip_address,
                                   Integer packet_bytes_length, Integer packet_count,
                                   List<TraceRouteHopRecord> records, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.original_address = original_address;
        this.max_hop_count = max_hop_count;
        this.ip_address = ip_address;
        this.packet_bytes_length = packet_bytes_length;
        this.packet_count = packet_count;
        this.records = Internal.immutableCopyOf("records", records);
    }

    /**
     * Also used by redact, which mutates the returned builder's records list in place, so that
     * list must be a separate mutable one and not the message's own.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.original_address = original_address;
        builder.max_hop_count = max_hop_count;
        builder.ip_address = ip_address;
        builder.packet_bytes_length = packet_bytes_length;
        builder.packet_count = packet_count;
        builder.records = Internal.copyOf("records", records);
        // Unknown fields are carried over so that modifying and rebuilding a decoded message keeps
        // them. redact later clears them on this same builder.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Equality includes unknown fields, so two reports decoded from bytes with different
     * unrecognised tags compare unequal even when every declared field matches.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof NetworkTraceRouteReport)) return false;
        NetworkTraceRouteReport o = (NetworkTraceRouteReport) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(original_address, o.original_address)
                && Internal.equals(max_hop_count, o.max_hop_count)
                && Internal.equals(ip_address, o.ip_address)
                && Internal.equals(packet_bytes_length, o.packet_bytes_length)
                && Internal.equals(packet_count, o.packet_count)
                && records.equals(o.records);
    }

    /**
     * Caches the result in the inherited hashCode field, with 0 meaning "not yet computed". A
     * message whose real hash is 0 simply recomputes on each call, and caching is only sound
     * because every field is final. The 37 multiplier makes field order matter:
     * packet_bytes_length=1 and packet_count=2 add 1*37+2=39 to the running value, while the
     * swapped pair adds 2*37+1=75.
     */
    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (original_address != null ? original_address.hashCode() : 0);
            result = result * 37 + (max_hop_count != null ? max_hop_count.hashCode() : 0);
            result = result * 37 + (ip_address != null ? ip_address.hashCode() : 0);
            result = result * 37 + (packet_bytes_length != null ? packet_bytes_length.hashCode() : 0);
            result = result * 37 + (packet_count != null ? packet_count.hashCode() : 0);
            result = result * 37 + records.hashCode();
            hashCode = result;
        }
        return result;
    }

    /**
     * Each present field is appended with a leading ", ", and replace(0, 2, ...) then swaps the
     * first separator for the type name and brace. With only ip_address set, ", ip_address=x"
     * becomes "NetworkTraceRouteReport{ip_address=x}". With nothing set the buffer is empty,
     * replace clamps its end to the length, and the result is "NetworkTraceRouteReport{}". Null
     * scalars and an empty records list are left out.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (original_address != null) builder.append(", original_address=").append(original_address);
        if (max_hop_count != null) builder.append(", max_hop_count=").append(max_hop_count);
        if (ip_address != null) builder.append(", ip_address=").append(ip_address);
        if (packet_bytes_length != null) builder.append(", packet_bytes_length=").append(packet_bytes_length);
        if (packet_count != null) builder.append(", packet_count=").append(packet_count);
        if (!records.isEmpty()) builder.append(", records=").append(records);
        return builder.replace(0, 2, "NetworkTraceRouteReport{").append('}').toString();
    }


    /**
     * Codec for the outer message. LENGTH_DELIMITED means that when a report is embedded in
     * another message, it is written as a length prefix followed by its body.
     */
    private static final class NetworkTraceRouteReportAdapter extends ProtoAdapter<NetworkTraceRouteReport> {
        NetworkTraceRouteReportAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, NetworkTraceRouteReport.class);
        }

        /**
         * Must equal exactly the number of bytes encode writes, field for field, because that
         * count is what becomes the length prefix when the message is nested. A null scalar adds
         * 0, and the repeated adapter sums a tag, a length and a body for each hop record.
         */
        @Override
        public int encodedSize(NetworkTraceRouteReport value) {
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.original_address)
                    + ProtoAdapter.INT32.encodedSizeWithTag(2, value.max_hop_count)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.ip_address)
                    + ProtoAdapter.INT32.encodedSizeWithTag(4, value.packet_bytes_length)
                    + ProtoAdapter.INT32.encodedSizeWithTag(5, value.packet_count)
                    + NetworkTraceRouteReport.TraceRouteHopRecord.ADAPTER.asRepeated().encodedSizeWithTag(6, value.records)
                    + value.unknownFields().size();
        }

        /**
         * Writes the declared fields in ascending tag order and unknown fields last. A decoded
         * message whose unknown tags were interleaved with known ones is therefore re-emitted with
         * those tags moved to the end, which protobuf readers accept.
         */
        @Override
        public void encode(ProtoWriter writer, NetworkTraceRouteReport value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.original_address);
            ProtoAdapter.INT32.encodeWithTag(writer, 2, value.max_hop_count);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.ip_address);
            ProtoAdapter.INT32.encodeWithTag(writer, 4, value.packet_bytes_length);
            ProtoAdapter.INT32.encodeWithTag(writer, 5, value.packet_count);
            NetworkTraceRouteReport.TraceRouteHopRecord.ADAPTER.asRepeated().encodeWithTag(writer, 6, value.records);
            // unknownFields already holds complete tag-and-value bytes, so they are copied out
            // verbatim with no tag of their own.
            writer.writeBytes(value.unknownFields());
        }

        /**
         * beginMessage returns a token for the end of this message's bytes, and nextTag returns -1
         * once that end is reached, so the same loop works at top level and when nested. A scalar
         * tag seen twice overwrites the earlier value, so the last occurrence wins.
         */
        @Override
        public NetworkTraceRouteReport decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.original_address(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.max_hop_count(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 3:
                        builder.ip_address(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.packet_bytes_length(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 5:
                        builder.packet_count(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 6:
                        // Appends to the list created in the Builder constructor. Three tag-6
                        // entries therefore yield three hop records in wire order rather than one
                        // replacing another.
                        builder.records.add(TraceRouteHopRecord.ADAPTER.decode(reader));
                        break;
                    // Unrecognised tags are read with the generic adapter for their wire type and
                    // stored, not skipped, so re-encoding keeps data for fields this class does
                    // not declare.
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            // Must receive the token from beginMessage. It closes the bounded read so that an
            // enclosing adapter resumes right after this message.
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * No field is marked for redaction, so every scalar survives. Unknown fields are cleared
         * here, and redactElements runs each hop record's own redact, which clears them again one
         * level down. Because redactElements replaces entries in place, it runs on the builder's
         * list and never on value.records.
         */
        @Override
        public NetworkTraceRouteReport redact(NetworkTraceRouteReport value) {
            Builder builder = value.newBuilder();
            Internal.redactElements(builder.records, TraceRouteHopRecord.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Middle level of the tree, holding one repeated field of TraceRouteRecord entries. Equality,
     * hashing and printing follow the same rules as the outer report, including the non-null
     * records requirement.
     */
    public static final class TraceRouteHopRecord extends Message<TraceRouteHopRecord, TraceRouteHopRecord.Builder> {
        /**
         * Referenced by name from the outer records annotation and called directly by the outer
         * adapter for each hop.
         */
        public static final ProtoAdapter<TraceRouteHopRecord> ADAPTER = new TraceRouteHopRecord.TraceRouteHopRecordAdapter();

        private static final long serialVersionUID = 0L;

        /**
         * Each TraceRouteRecord goes on the wire as a separate tag-1 entry, so a hop with no
         * records encodes to nothing but its unknown fields.
         */
        @WireField(
                adapter = "thanos.NetworkTraceRouteReport$TraceRouteRecord#ADAPTER",
                label = WireField.Label.REPEATED,
                tag = 1
        )
        public final List<TraceRouteRecord> records;

        public TraceRouteHopRecord(List<TraceRouteRecord> records) {
            this(records, ByteString.EMPTY);
        }

        /**
         * Target of every hop build() call. records must be non-null here for equals, hashCode and
         * toString to work later.
         */
        public TraceRouteHopRecord(List<TraceRouteRecord> records, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.records = Internal.immutableCopyOf("records", records);
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.records = Internal.copyOf("records", records);
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        @Override
        public boolean equals(Object other) {
            if (other == this) return true;
            if (!(other instanceof TraceRouteHopRecord)) return false;
            TraceRouteHopRecord o = (TraceRouteHopRecord) other;
            return unknownFields().equals(o.unknownFields())
                    && records.equals(o.records);
        }

        /**
         * Same zero-means-uncomputed cache as the outer report. Only unknown fields and the list
         * feed the hash, so two hops whose record lists are equal element by element hash alike.
         */
        @Override
        public int hashCode() {
            int result = hashCode;
            if (result == 0) {
                result = unknownFields().hashCode();
                result = result * 37 + records.hashCode();
                hashCode = result;
            }
            return result;
        }

        /**
         * With an empty list nothing is appended, and the replace on the empty buffer yields
         * "TraceRouteHopRecord{}".
         */
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            if (!records.isEmpty()) builder.append(", records=").append(records);
            return builder.replace(0, 2, "TraceRouteHopRecord{").append('}').toString();
        }

        private static final class TraceRouteHopRecordAdapter extends ProtoAdapter<TraceRouteHopRecord> {
            TraceRouteHopRecordAdapter() {
                super(FieldEncoding.LENGTH_DELIMITED, TraceRouteHopRecord.class);
            }

            /**
             * The sum is 0 for an empty list with no unknown fields. When the outer adapter embeds
             * such a hop, it still writes a tag and a zero length for it.
             */
            @Override
            public int encodedSize(TraceRouteHopRecord value) {
                return NetworkTraceRouteReport.TraceRouteRecord.ADAPTER.asRepeated().encodedSizeWithTag(1, value.records)
                        + value.unknownFields().size();
            }

            @Override
            public void encode(ProtoWriter writer, TraceRouteHopRecord value) throws IOException {
                NetworkTraceRouteReport.TraceRouteRecord.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.records);
                writer.writeBytes(value.unknownFields());
            }

            /**
             * Each tag-1 occurrence is decoded as one nested message, bounded by its own length
             * prefix, and appended. Any other tag becomes an unknown field.
             */
            @Override
            public TraceRouteHopRecord decode(ProtoReader reader) throws IOException {
                Builder builder = new Builder();
                long token = reader.beginMessage();
                for (int tag; (tag = reader.nextTag()) != -1; ) {
                    switch (tag) {
                        case 1:
                            builder.records.add(NetworkTraceRouteReport.TraceRouteRecord.ADAPTER.decode(reader));
                            break;
                        default: {
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                            builder.addUnknownField(tag, fieldEncoding, value);
                        }
                    }
                }
                reader.endMessage(token);
                return builder.build();
            }

            /**
             * Strips unknown fields at this level and, through TraceRouteRecord.ADAPTER, from
             * every record in the list. Record contents are otherwise left unchanged.
             */
            @Override
            public TraceRouteHopRecord redact(TraceRouteHopRecord value) {
                Builder builder = value.newBuilder();
                Internal.redactElements(builder.records, NetworkTraceRouteReport.TraceRouteRecord.ADAPTER);
                builder.clearUnknownFields();
                return builder.build();
            }
        }

        /**
         * Mutable accumulator used by decode and newBuilder. records starts as an empty mutable
         * list so that decode can append to it directly.
         */
        public static final class Builder extends Message.Builder<TraceRouteHopRecord, Builder> {
            public List<NetworkTraceRouteReport.TraceRouteRecord> records;

            public Builder() {
                records = Internal.newMutableList();
            }

            /**
             * Rejects null elements, then stores the given list object itself, so later edits the
             * caller makes to that list still reach this builder until build is called.
             */
            public Builder records(List<NetworkTraceRouteReport.TraceRouteRecord> records) {
                Internal.checkElementsNotNull(records);
                this.records = records;
                return this;
            }

            /**
             * Can be called more than once. Each call creates a new message from the builder's
             * current list and unknown fields.
             */
            @Override
            public TraceRouteHopRecord build() {
                return new TraceRouteHopRecord(records, super.buildUnknownFields());
            }
        }
    }

    /**
     * Leaf message with four optional scalar fields and no nested lists. Any field left null is
     * omitted from the encoding.
     */
    public static final class TraceRouteRecord extends Message<TraceRouteRecord, TraceRouteRecord.Builder> {
        /**
         * Referenced by name from the hop's records annotation and called directly by the hop
         * adapter for each element.
         */
        public static final ProtoAdapter<TraceRouteRecord> ADAPTER = new TraceRouteRecord.TraceRouteRecordAdapter();

        private static final long serialVersionUID = 0L;

        /**
         * As in the outer class, decode leaves absent fields null instead of using these defaults.
         * A missing is_finished is therefore null, not false.
         */
        public static final Boolean DEFAULT_IS_FINISHED = false;

        public static final String DEFAULT_ERROR_CODE = "";

        public static final String DEFAULT_ROUT_IP_ADDRESS = "";

        public static final Long DEFAULT_DURATION_USEC = 0L;

        @WireField(
                adapter = "com.squareup.wire.ProtoAdapter#BOOL",
                tag = 1
        )
        public final Boolean is_finished;

        @WireField(
                adapter = "com.squareup.wire.ProtoAdapter#STRING",
                tag = 2
        )
        public final String error_code;

        @WireField(
                adapter = "com.squareup.wire.ProtoAdapter#STRING",
                tag = 3
        )
        public final String rout_ip_address;

        /**
         * INT64 is a varint on the wire, so durations below 128 take one byte and negative values
         * take ten.
         */
        @WireField(
                adapter = "com.squareup.wire.ProtoAdapter#INT64",
                tag = 4
        )
        public final Long duration_usec;

        public TraceRouteRecord(Boolean is_finished, String error_code, String rout_ip_address,
                                Long duration_usec) {
            this(is_finished, error_code, rout_ip_address, duration_usec, ByteString.EMPTY);
        }

        public TraceRouteRecord(Boolean is_finished, String error_code, String rout_ip_address,
                                Long duration_usec, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.is_finished = is_finished;
            this.error_code = error_code;
            this.rout_ip_address = rout_ip_address;
            this.duration_usec = duration_usec;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.is_finished = is_finished;
            builder.error_code = error_code;
            builder.rout_ip_address = rout_ip_address;
            builder.duration_usec = duration_usec;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        /**
         * Compares unknown fields as well as the four scalars. A record with error_code "" differs
         * from one with error_code null, because only null counts as absent.
         */
        @Override
        public boolean equals(Object other) {
            if (other == this) return true;
            if (!(other instanceof TraceRouteRecord)) return false;
            TraceRouteRecord o = (TraceRouteRecord) other;
            return unknownFields().equals(o.unknownFields())
                    && Internal.equals(is_finished, o.is_finished)
                    && Internal.equals(error_code, o.error_code)
                    && Internal.equals(rout_ip_address, o.rout_ip_address)
                    && Internal.equals(duration_usec, o.duration_usec);
        }

        /**
         * Same caching scheme as the outer report. With all four fields null, each step adds 0, so
         * the result is the unknown-fields hash multiplied by 37 four times, with int overflow
         * wrapping.
         */
        @Override
        public int hashCode() {
            int result = hashCode;
            if (result == 0) {
                result = unknownFields().hashCode();
                result = result * 37 + (is_finished != null ? is_finished.hashCode() : 0);
                result = result * 37 + (error_code != null ? error_code.hashCode() : 0);
                result = result * 37 + (rout_ip_address != null ? rout_ip_address.hashCode() : 0);
                result = result * 37 + (duration_usec != null ? duration_usec.hashCode() : 0);
                hashCode = result;
            }
            return result;
        }

        /**
         * Prints only non-null fields. An all-null record prints as "TraceRouteRecord{}".
         */
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            if (is_finished != null) builder.append(", is_finished=").append(is_finished);
            if (error_code != null) builder.append(", error_code=").append(error_code);
            if (rout_ip_address != null) builder.append(", rout_ip_address=").append(rout_ip_address);
            if (duration_usec != null) builder.append(", duration_usec=").append(duration_usec);
            return builder.replace(0, 2, "TraceRouteRecord{").append('}').toString();
        }

        private static final class TraceRouteRecordAdapter extends ProtoAdapter<TraceRouteRecord> {
            TraceRouteRecordAdapter() {
                super(FieldEncoding.LENGTH_DELIMITED, TraceRouteRecord.class);
            }

            /**
             * Four scalar sizes plus the raw unknown bytes. A null field adds 0, matching encode,
             * which writes nothing for it.
             */
            @Override
            public int encodedSize(TraceRouteRecord value) {
                return ProtoAdapter.BOOL.encodedSizeWithTag(1, value.is_finished)
                        + ProtoAdapter.STRING.encodedSizeWithTag(2, value.error_code)
                        + ProtoAdapter.STRING.encodedSizeWithTag(3, value.rout_ip_address)
                        + ProtoAdapter.INT64.encodedSizeWithTag(4, value.duration_usec)
                        + value.unknownFields().size();
            }

            /**
             * Fields are written in tag order 1 to 4, followed by unknown bytes. Omitting a null
             * field is what lets decode tell "absent" apart from false, "" or 0.
             */
            @Override
            public void encode(ProtoWriter writer, TraceRouteRecord value) throws IOException {
                ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.is_finished);
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.error_code);
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.rout_ip_address);
                ProtoAdapter.INT64.encodeWithTag(writer, 4, value.duration_usec);
                writer.writeBytes(value.unknownFields());
            }

            /**
             * Same bounded loop as the other adapters. A repeated scalar tag keeps the last value
             * seen, and unrecognised tags are preserved as unknown fields.
             */
            @Override
            public TraceRouteRecord decode(ProtoReader reader) throws IOException {
                Builder builder = new Builder();
                long token = reader.beginMessage();
                for (int tag; (tag = reader.nextTag()) != -1; ) {
                    switch (tag) {
                        case 1:
                            builder.is_finished(ProtoAdapter.BOOL.decode(reader));
                            break;
                        case 2:
                            builder.error_code(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 3:
                            builder.rout_ip_address(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 4:
                            builder.duration_usec(ProtoAdapter.INT64.decode(reader));
                            break;
                        default: {
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                            builder.addUnknownField(tag, fieldEncoding, value);
                        }
                    }
                }
                reader.endMessage(token);
                return builder.build();
            }

            /**
             * There are no nested messages here, so redaction only drops unknown fields and keeps
             * all four scalars as they are.
             */
            @Override
            public TraceRouteRecord redact(TraceRouteRecord value) {
                Builder builder = value.newBuilder();
                builder.clearUnknownFields();
                return builder.build();
            }
        }

        /**
         * Fields start null, meaning "absent". build does no validation, so a record with every
         * field null is allowed and encodes to just its unknown fields.
         */
        public static final class Builder extends Message.Builder<TraceRouteRecord, Builder> {
            public Boolean is_finished;

            public String error_code;

            public String rout_ip_address;

            public Long duration_usec;

            public Builder is_finished(Boolean is_finished) {
                this.is_finished = is_finished;
                return this;
            }

            public Builder error_code(String error_code) {
                this.error_code = error_code;
                return this;
            }

            public Builder rout_ip_address(String rout_ip_address) {
                this.rout_ip_address = rout_ip_address;
                return this;
            }

            public Builder duration_usec(Long duration_usec) {
                this.duration_usec = duration_usec;
                return this;
            }

            /**
             * Called by decode once the loop ends, and by callers after setting fields. Unknown
             * fields gathered by addUnknownField are folded into the message here.
             */
            @Override
            public TraceRouteRecord build() {
                return new TraceRouteRecord(is_finished, error_code, rout_ip_address, duration_usec, super.buildUnknownFields());
            }
        }
    }

    /**
     * Accumulates the outer fields. decode calls the fluent setters for each scalar tag and
     * appends straight to records for tag 6.
     */
    public static final class Builder extends Message.Builder<NetworkTraceRouteReport, Builder> {
        public String original_address;

        public Integer max_hop_count;

        public String ip_address;

        public Integer packet_bytes_length;

        public Integer packet_count;

        public List<TraceRouteHopRecord> records;

        /**
         * records must start non-null, because decode appends to it without checking and the
         * constructor needs a list for every built report.
         */
        public Builder() {
            records = Internal.newMutableList();
        }

        public Builder original_address(String original_address) {
            this.original_address = original_address;
            return this;
        }

        public Builder max_hop_count(Integer max_hop_count) {
            this.max_hop_count = max_hop_count;
            return this;
        }

        public Builder ip_address(String ip_address) {
            this.ip_address = ip_address;
            return this;
        }

        public Builder packet_bytes_length(Integer packet_bytes_length) {
            this.packet_bytes_length = packet_bytes_length;
            return this;
        }

        public Builder packet_count(Integer packet_count) {
            this.packet_count = packet_count;
            return this;
        }

        /**
         * Null elements are rejected here. The list object itself is kept, and it is also what
         * decode would append to if this builder were reused.
         */
        public Builder records(List<TraceRouteHopRecord> records) {
            Internal.checkElementsNotNull(records);
            this.records = records;
            return this;
        }

        /**
         * Checks nothing. An untouched builder produces a report with null scalars and an empty
         * records list, whose encoding is zero bytes apart from any unknown fields.
         */
        @Override
        public NetworkTraceRouteReport build() {
            return new NetworkTraceRouteReport(original_address, max_hop_count, ip_address, packet_bytes_length, packet_count, records, super.buildUnknownFields());
        }
    }
}
