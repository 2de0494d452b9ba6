/*
 * Holds one crash report as an immutable Wire protobuf message: a nested CommonContext under tag 1
 * and two opaque byte blobs under tags 2 and 3. Builder gathers the values and build() turns them
 * into the message. newBuilder() goes the other way, copying every field and the unknown-field
 * bytes so that a message can be edited into a new one. CrashReportAdapter does the wire work:
 * decode feeds tags into a Builder, encode writes the three fields and then any preserved unknown
 * fields, and redact rebuilds the message with its context redacted and unknown fields dropped.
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

import okio.ByteString;

/**
 * Represents a single client crash report.
 */
public final class ClientCrashReport extends Message<ClientCrashReport, ClientCrashReport.Builder> {
  /**
   * Single adapter instance handed to every message's superclass constructor, so encoding and
   * decoding of any ClientCrashReport route through CrashReportAdapter.
   */
  public static final ProtoAdapter<ClientCrashReport> ADAPTER = new CrashReportAdapter();

  private static final long serialVersionUID = 0L;

  /**
   * Proto default for crash_bytes. The constructor does not apply it, so a decoded report with no
   * tag 2 holds null in that field, not this value.
   */
  public static final ByteString DEFAULT_CRASH_BYTES = ByteString.EMPTY;

  public static final ByteString DEFAULT_JAVA_CRASH_BYTES = ByteString.EMPTY;

  @WireField(
      tag = 1,
      adapter = "thanos.CommonContext#ADAPTER"
  )
  public final CommonContext context;

  /**
   * Client crash information as opaque bytes.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString crash_bytes;

  /**
   * Java crash information as opaque bytes.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString java_crash_bytes;

  public ClientCrashReport(CommonContext context, ByteString crash_bytes,
      ByteString java_crash_bytes) {
    this(context, crash_bytes, java_crash_bytes, ByteString.EMPTY);
  }

  /**
   * unknownFields holds the raw bytes of tags this class does not know, kept so that re-encoding
   * passes them through unchanged; the three-argument constructor supplies none.
   */
  public ClientCrashReport(CommonContext context, ByteString crash_bytes,
      ByteString java_crash_bytes, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.context = context;
    this.crash_bytes = crash_bytes;
    this.java_crash_bytes = java_crash_bytes;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.context = context;
    builder.crash_bytes = crash_bytes;
    builder.java_crash_bytes = java_crash_bytes;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ClientCrashReport)) return false;
    ClientCrashReport o = (ClientCrashReport) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(context, o.context)
        && Internal.equals(crash_bytes, o.crash_bytes)
        && Internal.equals(java_crash_bytes, o.java_crash_bytes);
  }

  @Override
  public int hashCode() {
    // hashCode is the superclass's cached field, and zero means not yet computed, so a hash that
    // really comes out as zero is recomputed on each call. Null fields contribute zero, matching
    // Internal.equals treating two nulls as equal.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (context != null ? context.hashCode() : 0);
      result = result * 37 + (crash_bytes != null ? crash_bytes.hashCode() : 0);
      result = result * 37 + (java_crash_bytes != null ? java_crash_bytes.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (context != null) builder.append(", context=").append(context);
    if (crash_bytes != null) builder.append(", crash_bytes=").append(crash_bytes);
    if (java_crash_bytes != null) builder.append(", java_crash_bytes=").append(java_crash_bytes);
    // Each present field is prefixed with ", ", and replacing the first two characters swaps that
    // leading separator for the class name. With every field null the builder is empty, replace
    // clamps its end, and the result is "ClientCrashReport{}".
    return builder.replace(0, 2, "ClientCrashReport{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ClientCrashReport, Builder> {
    public CommonContext context;

    public ByteString crash_bytes;

    public ByteString java_crash_bytes;

    public Builder() {
    }

    public Builder context(CommonContext context) {
      this.context = context;
      return this;
    }

    public Builder crash_bytes(ByteString crash_bytes) {
      this.crash_bytes = crash_bytes;
      return this;
    }

    public Builder java_crash_bytes(ByteString java_crash_bytes) {
      this.java_crash_bytes = java_crash_bytes;
      return this;
    }

    @Override
    public ClientCrashReport build() {
      return new ClientCrashReport(context, crash_bytes, java_crash_bytes, super.buildUnknownFields());
    }
  }

  private static final class CrashReportAdapter extends ProtoAdapter<ClientCrashReport> {
    CrashReportAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, ClientCrashReport.class);
    }

    @Override
    public int encodedSize(ClientCrashReport value) {
      // Must match what encode writes byte for byte, since an enclosing message uses this size as
      // the length prefix. A null field adds nothing. For example, a 300-byte crash_bytes under
      // tag 2 costs one tag byte, two varint length bytes and 300 data bytes, 303 in all.
      return CommonContext.ADAPTER.encodedSizeWithTag(1, value.context)
          + ProtoAdapter.BYTES.encodedSizeWithTag(2, value.crash_bytes)
          + ProtoAdapter.BYTES.encodedSizeWithTag(3, value.java_crash_bytes)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ClientCrashReport value) throws IOException {
      CommonContext.ADAPTER.encodeWithTag(writer, 1, value.context);
      ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.crash_bytes);
      ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.java_crash_bytes);
      // Unknown fields go last, already in wire form, so tags this class does not recognise
      // survive a decode-encode round trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ClientCrashReport decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed to endMessage after the loop. nextTag returns
      // -1 at the end of this message's length-delimited span.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag overwrites the earlier value, so the last occurrence wins.
          case 1: builder.context(CommonContext.ADAPTER.decode(reader)); break;
          case 2: builder.crash_bytes(ProtoAdapter.BYTES.decode(reader)); break;
          case 3: builder.java_crash_bytes(ProtoAdapter.BYTES.decode(reader)); break;
          default: {
            // Unrecognised tags are read by their wire encoding alone and stored with it, which is
            // what lets encode reproduce them later.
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
    public ClientCrashReport redact(ClientCrashReport value) {
      Builder builder = value.newBuilder();
      // Only the nested context goes through its own redaction; both byte fields are carried over
      // unchanged.
      if (builder.context != null) builder.context = CommonContext.ADAPTER.redact(builder.context);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
