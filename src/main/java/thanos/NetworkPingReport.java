/*
 * Models a network ping report as protobuf messages: one report with an address, a port, a send
 * length, an IP string and an ordered list of nested PingRecord entries, each holding a finished
 * flag, an error code, a receive length, a sequence number, a ttl and a 64-bit time. Values are
 * collected in a mutable Builder, and build() then freezes them into an immutable message. Each
 * type's ADAPTER writes and reads the protobuf wire format. Decoding fills a fresh Builder tag by
 * tag, hands tag 5 to PingRecord.ADAPTER, and keeps unrecognised tags as unknown fields, so
 * re-encoding writes them back out.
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
 * Immutable report message; equality, hashing and encoding all include the unknown fields carried
 * from decoding, so two reports with identical known fields but different unknown bytes are not
 * equal.
 */
public final class NetworkPingReport extends Message<NetworkPingReport, NetworkPingReport.Builder> {
  /**
   * Every constructor passes ADAPTER to super, so it must exist before any instance is built;
   * static initialization guarantees that ordering.
   */
  public static final ProtoAdapter<NetworkPingReport> ADAPTER = new NetworkPingReportAdapter();

  private static final long serialVersionUID = 0L;

  /**
   * Zero values for the scalar fields; the constructor stores whatever it is given without
   * consulting these, so a field absent on decode or never set stays null.
   */
  public static final String DEFAULT_ORIGINAL_ADDRESS = "";

  public static final Integer DEFAULT_PORT = 0;

  public static final Integer DEFAULT_SEND_BYTES_LENGTH = 0;

  public static final String DEFAULT_IP_ADDRESS = "";

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 1
  )
  public final String original_address;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      tag = 2
  )
  public final Integer port;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      tag = 3
  )
  public final Integer send_bytes_length;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 4
  )
  public final String ip_address;

  /**
   * Repeated field: each tag-5 occurrence on the wire is one PingRecord, and list order follows
   * wire order.
   */
  @WireField(
      tag = 5,
      adapter = "thanos.NetworkPingReport$PingRecord#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<PingRecord> records;

  /**
   * Starts with no unknown fields, for values built directly in code rather than decoded.
   */
  public NetworkPingReport(String original_address, Integer port, Integer send_bytes_length,
      String ip_address, List<PingRecord> records) {
    this(original_address, port, send_bytes_length, ip_address, records, ByteString.EMPTY);
  }

  public NetworkPingReport(String original_address, Integer port, Integer send_bytes_length,
      String ip_address, List<PingRecord> records, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.original_address = original_address;
    this.port = port;
    this.send_bytes_length = send_bytes_length;
    this.ip_address = ip_address;
    // The records list is wrapped via Wire's immutableCopyOf, so the message holds a read-only
    // list rather than exposing the caller's list for mutation.
    this.records = Internal.immutableCopyOf("records", records);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.original_address = original_address;
    builder.port = port;
    builder.send_bytes_length = send_bytes_length;
    builder.ip_address = ip_address;
    // The builder gets its own mutable list through Internal.copyOf, so adding records to the
    // builder leaves this immutable message unchanged.
    builder.records = Internal.copyOf("records", records);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof NetworkPingReport)) return false;
    NetworkPingReport o = (NetworkPingReport) other;
    // Scalar fields use null-safe comparison; records uses List.equals, so the same records in a
    // different order make the reports unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(original_address, o.original_address)
        && Internal.equals(port, o.port)
        && Internal.equals(send_bytes_length, o.send_bytes_length)
        && Internal.equals(ip_address, o.ip_address)
        && records.equals(o.records);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed; a
    // message whose true hash is 0 is recomputed on every call, which is harmless because the
    // fields are final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (original_address != null ? original_address.hashCode() : 0);
      result = result * 37 + (port != null ? port.hashCode() : 0);
      result = result * 37 + (send_bytes_length != null ? send_bytes_length.hashCode() : 0);
      result = result * 37 + (ip_address != null ? ip_address.hashCode() : 0);
      // Worked case: with all four scalars null and no records, each scalar step only multiplies
      // by 37, giving u·37^5 + 1, where u is the unknown-fields hash and 1 is an empty list's
      // hash; the int arithmetic wraps on overflow.
      result = result * 37 + records.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (original_address != null) builder.append(", original_address=").append(original_address);
    if (port != null) builder.append(", port=").append(port);
    if (send_bytes_length != null) builder.append(", send_bytes_length=").append(send_bytes_length);
    if (ip_address != null) builder.append(", ip_address=").append(ip_address);
    if (!records.isEmpty()) builder.append(", records=").append(records);
    // Every appended part starts with ", ", and replace(0, 2, …) swaps the first separator for the
    // prefix: port=80 alone gives ", port=80" then "NetworkPingReport{port=80}". With nothing set,
    // the builder is empty, replace clamps its end to the length, and the result is
    // "NetworkPingReport{}".
    return builder.replace(0, 2, "NetworkPingReport{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<NetworkPingReport, Builder> {
    public String original_address;

    public Integer port;

    public Integer send_bytes_length;

    public String ip_address;

    public List<PingRecord> records;

    public Builder() {
      // records starts as a mutable list because the adapter's decode appends to it directly
      // instead of going through the records() setter.
      records = Internal.newMutableList();
    }

    public Builder original_address(String original_address) {
      this.original_address = original_address;
      return this;
    }

    public Builder port(Integer port) {
      this.port = port;
      return this;
    }

    public Builder send_bytes_length(Integer send_bytes_length) {
      this.send_bytes_length = send_bytes_length;
      return this;
    }

    public Builder ip_address(String ip_address) {
      this.ip_address = ip_address;
      return this;
    }

    public Builder records(List<PingRecord> records) {
      // Null elements are rejected here, but the list is stored as given, so a caller who keeps
      // changing it before build() changes what gets built.
      Internal.checkElementsNotNull(records);
      this.records = records;
      return this;
    }

    @Override
    public NetworkPingReport build() {
      // buildUnknownFields collects the bytes added by addUnknownField during decode or copied in
      // by newBuilder.
      return new NetworkPingReport(original_address, port, send_bytes_length, ip_address, records, super.buildUnknownFields());
    }
  }

  /**
   * Nested message for one entry of the report's records list; it follows the same builder,
   * equality, hashing and adapter pattern as the outer report, with six scalar fields and no
   * lists.
   */
  public static final class PingRecord extends Message<PingRecord, PingRecord.Builder> {
    public static final ProtoAdapter<PingRecord> ADAPTER = new PingRecordAdapter();

    private static final long serialVersionUID = 0L;

    /**
     * As with the report, these constants are not applied by the constructor; unset fields stay
     * null.
     */
    public static final Boolean DEFAULT_IS_FINISHED = false;

    public static final String DEFAULT_ERROR_CODE = "";

    public static final Integer DEFAULT_RECEIVE_BYTES_LENGTH = 0;

    public static final Integer DEFAULT_ICMP_SEQ = 0;

    public static final Integer DEFAULT_TTL = 0;

    public static final Long DEFAULT_TIME_USEC = 0L;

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
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        tag = 3
    )
    public final Integer receive_bytes_length;

    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        tag = 4
    )
    public final Integer icmp_seq;

    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        tag = 5
    )
    public final Integer ttl;

    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#INT64",
        tag = 6
    )
    public final Long time_usec;

    public PingRecord(Boolean is_finished, String error_code, Integer receive_bytes_length,
        Integer icmp_seq, Integer ttl, Long time_usec) {
      this(is_finished, error_code, receive_bytes_length, icmp_seq, ttl, time_usec, ByteString.EMPTY);
    }

    public PingRecord(Boolean is_finished, String error_code, Integer receive_bytes_length,
        Integer icmp_seq, Integer ttl, Long time_usec, ByteString unknownFields) {
      // No collections here, so every field is stored as given, nulls included.
      super(ADAPTER, unknownFields);
      this.is_finished = is_finished;
      this.error_code = error_code;
      this.receive_bytes_length = receive_bytes_length;
      this.icmp_seq = icmp_seq;
      this.ttl = ttl;
      this.time_usec = time_usec;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.is_finished = is_finished;
      builder.error_code = error_code;
      builder.receive_bytes_length = receive_bytes_length;
      builder.icmp_seq = icmp_seq;
      builder.ttl = ttl;
      builder.time_usec = time_usec;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof PingRecord)) return false;
      PingRecord o = (PingRecord) other;
      // The unknown fields are compared first, then each scalar with a null-safe check.
      return unknownFields().equals(o.unknownFields())
          && Internal.equals(is_finished, o.is_finished)
          && Internal.equals(error_code, o.error_code)
          && Internal.equals(receive_bytes_length, o.receive_bytes_length)
          && Internal.equals(icmp_seq, o.icmp_seq)
          && Internal.equals(ttl, o.ttl)
          && Internal.equals(time_usec, o.time_usec);
    }

    @Override
    public int hashCode() {
      // Same lazy cache as the report: multiplier 37, with null fields contributing 0.
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + (is_finished != null ? is_finished.hashCode() : 0);
        result = result * 37 + (error_code != null ? error_code.hashCode() : 0);
        result = result * 37 + (receive_bytes_length != null ? receive_bytes_length.hashCode() : 0);
        result = result * 37 + (icmp_seq != null ? icmp_seq.hashCode() : 0);
        result = result * 37 + (ttl != null ? ttl.hashCode() : 0);
        result = result * 37 + (time_usec != null ? time_usec.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      if (is_finished != null) builder.append(", is_finished=").append(is_finished);
      if (error_code != null) builder.append(", error_code=").append(error_code);
      if (receive_bytes_length != null) builder.append(", receive_bytes_length=").append(receive_bytes_length);
      if (icmp_seq != null) builder.append(", icmp_seq=").append(icmp_seq);
      if (ttl != null) builder.append(", ttl=").append(ttl);
      if (time_usec != null) builder.append(", time_usec=").append(time_usec);
      // For example, is_finished=true and ttl=64 become ", is_finished=true, ttl=64", which is
      // rewritten to "PingRecord{is_finished=true, ttl=64}".
      return builder.replace(0, 2, "PingRecord{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<PingRecord, Builder> {
      public Boolean is_finished;

      public String error_code;

      public Integer receive_bytes_length;

      public Integer icmp_seq;

      public Integer ttl;

      public Long time_usec;

      public Builder is_finished(Boolean is_finished) {
        this.is_finished = is_finished;
        return this;
      }

      public Builder error_code(String error_code) {
        this.error_code = error_code;
        return this;
      }

      public Builder receive_bytes_length(Integer receive_bytes_length) {
        this.receive_bytes_length = receive_bytes_length;
        return this;
      }

      public Builder icmp_seq(Integer icmp_seq) {
        this.icmp_seq = icmp_seq;
        return this;
      }

      public Builder ttl(Integer ttl) {
        this.ttl = ttl;
        return this;
      }

      public Builder time_usec(Long time_usec) {
        this.time_usec = time_usec;
        return this;
      }

      @Override
      public PingRecord build() {
        // Unknown fields gathered during decode travel into the built record, so they survive
        // re-encoding.
        return new PingRecord(is_finished, error_code, receive_bytes_length, icmp_seq, ttl, time_usec, super.buildUnknownFields());
      }
    }

    private static final class PingRecordAdapter extends ProtoAdapter<PingRecord> {
      PingRecordAdapter() {
        // LENGTH_DELIMITED tells the repeated adapter to write each record as a length-prefixed
        // tag-5 field inside the report.
        super(FieldEncoding.LENGTH_DELIMITED, PingRecord.class);
      }

      @Override
      public int encodedSize(PingRecord value) {
        // Must sum exactly what encode writes, with the same tags and adapters, because the writer
        // relies on this size for the length prefix of a nested record; Wire adds nothing for null
        // fields.
        return ProtoAdapter.BOOL.encodedSizeWithTag(1, value.is_finished)
            + ProtoAdapter.STRING.encodedSizeWithTag(2, value.error_code)
            + ProtoAdapter.INT32.encodedSizeWithTag(3, value.receive_bytes_length)
            + ProtoAdapter.INT32.encodedSizeWithTag(4, value.icmp_seq)
            + ProtoAdapter.INT32.encodedSizeWithTag(5, value.ttl)
            + ProtoAdapter.INT64.encodedSizeWithTag(6, value.time_usec)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, PingRecord value) throws IOException {
        // Fields are written in tag order, and the tags must match both the WireField annotations
        // and the decode switch.
        ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.is_finished);
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.error_code);
        ProtoAdapter.INT32.encodeWithTag(writer, 3, value.receive_bytes_length);
        ProtoAdapter.INT32.encodeWithTag(writer, 4, value.icmp_seq);
        ProtoAdapter.INT32.encodeWithTag(writer, 5, value.ttl);
        ProtoAdapter.INT64.encodeWithTag(writer, 6, value.time_usec);
        // Unknown fields are appended as raw bytes after the known ones, already tagged from when
        // they were decoded.
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public PingRecord decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        // The token from beginMessage marks this record's bounds, and endMessage must later
        // receive the same token.
        long token = reader.beginMessage();
        // nextTag returns -1 at the end of this message's bytes; a scalar tag seen twice keeps its
        // last value because each setter overwrites.
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.is_finished(ProtoAdapter.BOOL.decode(reader)); break;
            case 2: builder.error_code(ProtoAdapter.STRING.decode(reader)); break;
            case 3: builder.receive_bytes_length(ProtoAdapter.INT32.decode(reader)); break;
            case 4: builder.icmp_seq(ProtoAdapter.INT32.decode(reader)); break;
            case 5: builder.ttl(ProtoAdapter.INT32.decode(reader)); break;
            case 6: builder.time_usec(ProtoAdapter.INT64.decode(reader)); break;
            default: {
              // The wire type read here picks a raw adapter that consumes the unrecognised value,
              // keeping the reader aligned and keeping the value for re-encoding.
              FieldEncoding fieldEncoding = reader.peekFieldEncoding();
              Object value = fieldEncoding.rawProtoAdapter().decode(reader);
              builder.addUnknownField(tag, fieldEncoding, value);
            }
          }
        }
        // Closing with the matching token ends this nested read so the outer reader can continue.
        reader.endMessage(token);
        return builder.build();
      }

      @Override
      public PingRecord redact(PingRecord value) {
        // No fields are marked redacted, so the only change is dropping the unknown fields.
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }

  /**
   * Adapter for the outer report; it delegates every record to PingRecord.ADAPTER, both for its
   * repeated size and encoding and for each decoded entry.
   */
  private static final class NetworkPingReportAdapter extends ProtoAdapter<NetworkPingReport> {
    NetworkPingReportAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, NetworkPingReport.class);
    }

    @Override
    public int encodedSize(NetworkPingReport value) {
      // The repeated size sums each record's own tag, length prefix and body, so it depends on
      // PingRecordAdapter.encodedSize being exact.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.original_address)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.port)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.send_bytes_length)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.ip_address)
          + PingRecord.ADAPTER.asRepeated().encodedSizeWithTag(5, value.records)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, NetworkPingReport value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.original_address);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.port);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.send_bytes_length);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.ip_address);
      // Each record is written as its own tag-5 field, in list order; an empty list writes
      // nothing.
      PingRecord.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.records);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public NetworkPingReport decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.original_address(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.port(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.send_bytes_length(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.ip_address(ProtoAdapter.STRING.decode(reader)); break;
          // Appends instead of replacing, so every tag-5 occurrence adds one record in wire order.
          case 5: builder.records.add(PingRecord.ADAPTER.decode(reader)); break;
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

    @Override
    public NetworkPingReport redact(NetworkPingReport value) {
      Builder builder = value.newBuilder();
      // Each record is replaced by its redacted form, which removes its unknown fields, before the
      // report's own unknown fields are cleared.
      Internal.redactElements(builder.records, PingRecord.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
