/*
 * Records one network request as an immutable protobuf message. It holds whether the app was in
 * the background, start and end timestamps in microseconds, a redirect count, and a repeated list
 * of NetworkTransactionMetrics entries. The list is the only repeated field and is handled
 * specially throughout: the constructor stores it through Internal.immutableCopyOf, newBuilder
 * hands the builder Internal.copyOf, the builder starts with an empty list, and decode appends one
 * element for each tag 3 record. NetworkMetricsAdapter encodes fields in tag order followed by
 * unknown bytes, and redact passes each list element through NetworkTransactionMetrics' adapter.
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
 * Immutable Wire message for one HTTP call, holding one transaction per hop. Scalar fields
 * may be null; network_transaction_metrics is never null, though it may be empty.
 */
public final class NetworkMetrics extends Message<NetworkMetrics, NetworkMetrics.Builder> {
  public static final ProtoAdapter<NetworkMetrics> ADAPTER = new NetworkMetricsAdapter();

  private static final long serialVersionUID = 0L;

  /**
   * Absent scalars decode to null, not to these defaults; nothing in this class substitutes them.
   */
  public static final Boolean DEFAULT_APP_ON_BACKGROUND = false;

  public static final Long DEFAULT_REQUEST_START_TIMESTAMP_USEC = 0L;

  public static final Integer DEFAULT_REDIRECT_COUNT = 0;

  public static final Long DEFAULT_REQUEST_END_TIMESTAMP_USEC = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean app_on_background;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long request_start_timestamp_usec;

  /**
   * Repeated field: each tag 3 record on the wire becomes one element, kept in arrival order.
   */
  @WireField(
      tag = 3,
      adapter = "thanos.NetworkTransactionMetrics#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<NetworkTransactionMetrics> network_transaction_metrics;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer redirect_count;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long request_end_timestamp_usec;

  public NetworkMetrics(Boolean app_on_background, Long request_start_timestamp_usec, List<NetworkTransactionMetrics> network_transaction_metrics, Integer redirect_count, Long request_end_timestamp_usec) {
    this(app_on_background, request_start_timestamp_usec, network_transaction_metrics, redirect_count, request_end_timestamp_usec, ByteString.EMPTY);
  }

  public NetworkMetrics(Boolean app_on_background, Long request_start_timestamp_usec, List<NetworkTransactionMetrics> network_transaction_metrics, Integer redirect_count, Long request_end_timestamp_usec, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.app_on_background = app_on_background;
    this.request_start_timestamp_usec = request_start_timestamp_usec;
    // equals, hashCode and toString call methods on this list without null checks; the builder's
    // constructor supplies an empty list, so a message built without setting the list still has
    // one.
    this.network_transaction_metrics = Internal.immutableCopyOf("network_transaction_metrics", network_transaction_metrics);
    this.redirect_count = redirect_count;
    this.request_end_timestamp_usec = request_end_timestamp_usec;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.app_on_background = app_on_background;
    builder.request_start_timestamp_usec = request_start_timestamp_usec;
    // Internal.copyOf gives the builder a list it can change; redact needs this because
    // redactElements replaces elements inside the builder's list.
    builder.network_transaction_metrics = Internal.copyOf("network_transaction_metrics", network_transaction_metrics);
    builder.redirect_count = redirect_count;
    builder.request_end_timestamp_usec = request_end_timestamp_usec;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof NetworkMetrics)) return false;
    NetworkMetrics o = (NetworkMetrics) other;
    // The list is compared element by element in order, so the same transactions in a different
    // order make the two messages unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(app_on_background, o.app_on_background)
        && Internal.equals(request_start_timestamp_usec, o.request_start_timestamp_usec)
        && network_transaction_metrics.equals(o.network_transaction_metrics)
        && Internal.equals(redirect_count, o.redirect_count)
        && Internal.equals(request_end_timestamp_usec, o.request_end_timestamp_usec);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field, with 0 meaning "not computed"; the list
    // contributes its List.hashCode, and each null scalar contributes 0 before the next multiply
    // by 37.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (app_on_background != null ? app_on_background.hashCode() : 0);
      result = result * 37 + (request_start_timestamp_usec != null ? request_start_timestamp_usec.hashCode() : 0);
      result = result * 37 + network_transaction_metrics.hashCode();
      result = result * 37 + (redirect_count != null ? redirect_count.hashCode() : 0);
      result = result * 37 + (request_end_timestamp_usec != null ? request_end_timestamp_usec.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (app_on_background != null) builder.append(", app_on_background=").append(app_on_background);
    if (request_start_timestamp_usec != null) builder.append(", request_start_timestamp_usec=").append(request_start_timestamp_usec);
    // An empty list is omitted just as a null scalar is; with nothing set the output is
    // NetworkMetrics{}, because replace(0, 2, ...) clamps on the empty buffer.
    if (!network_transaction_metrics.isEmpty()) builder.append(", network_transaction_metrics=").append(network_transaction_metrics);
    if (redirect_count != null) builder.append(", redirect_count=").append(redirect_count);
    if (request_end_timestamp_usec != null) builder.append(", request_end_timestamp_usec=").append(request_end_timestamp_usec);
    return builder.replace(0, 2, "NetworkMetrics{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<NetworkMetrics, Builder> {
    public Boolean app_on_background;

    public Long request_start_timestamp_usec;

    public List<NetworkTransactionMetrics> network_transaction_metrics;

    public Integer redirect_count;

    public Long request_end_timestamp_usec;

    /**
     * Starting with a mutable empty list lets decode add elements directly and lets build succeed
     * when the list was never set.
     */
    public Builder() {
      network_transaction_metrics = Internal.newMutableList();
    }

    public Builder app_on_background(Boolean app_on_background) {
      this.app_on_background = app_on_background;
      return this;
    }

    public Builder request_start_timestamp_usec(Long request_start_timestamp_usec) {
      this.request_start_timestamp_usec = request_start_timestamp_usec;
      return this;
    }

    public Builder network_transaction_metrics(List<NetworkTransactionMetrics> network_transaction_metrics) {
      // Rejects a null list or a null element before storing it. The list is then kept by
      // reference, so later changes the caller makes to it show up in this builder. Assigning the
      // public field directly skips this check.
      Internal.checkElementsNotNull(network_transaction_metrics);
      this.network_transaction_metrics = network_transaction_metrics;
      return this;
    }

    public Builder redirect_count(Integer redirect_count) {
      this.redirect_count = redirect_count;
      return this;
    }

    public Builder request_end_timestamp_usec(Long request_end_timestamp_usec) {
      this.request_end_timestamp_usec = request_end_timestamp_usec;
      return this;
    }

    @Override
    public NetworkMetrics build() {
      // buildUnknownFields collects the tags gathered by decode or copied in by newBuilder.
      return new NetworkMetrics(app_on_background, request_start_timestamp_usec, network_transaction_metrics, redirect_count, request_end_timestamp_usec, super.buildUnknownFields());
    }
  }

  private static final class NetworkMetricsAdapter extends ProtoAdapter<NetworkMetrics> {
    NetworkMetricsAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, NetworkMetrics.class);
    }

    @Override
    public int encodedSize(NetworkMetrics value) {
      // asRepeated sizes each element as its own tag 3 record with a length prefix, and an empty
      // list adds 0; this sum must match what encode writes.
      return ProtoAdapter.BOOL.encodedSizeWithTag(1, value.app_on_background)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.request_start_timestamp_usec)
          + NetworkTransactionMetrics.ADAPTER.asRepeated().encodedSizeWithTag(3, value.network_transaction_metrics)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.redirect_count)
          + ProtoAdapter.INT64.encodedSizeWithTag(5, value.request_end_timestamp_usec)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, NetworkMetrics value) throws IOException {
      ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.app_on_background);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.request_start_timestamp_usec);
      // Each element is written as a separate tag 3 record, matching decode's reading of one
      // element per record.
      NetworkTransactionMetrics.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.network_transaction_metrics);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.redirect_count);
      ProtoAdapter.INT64.encodeWithTag(writer, 5, value.request_end_timestamp_usec);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public NetworkMetrics decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token must be passed to endMessage once nextTag returns -1.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.app_on_background(ProtoAdapter.BOOL.decode(reader)); break;
          case 2: builder.request_start_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          // Appends rather than replaces, so three tag 3 records give a three-element list; in the
          // scalar cases a repeated tag instead overwrites the earlier value.
          case 3: builder.network_transaction_metrics.add(NetworkTransactionMetrics.ADAPTER.decode(reader)); break;
          case 4: builder.redirect_count(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.request_end_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          // Unrecognised tags are read raw by their wire encoding and kept; encode writes them
          // back after the known fields.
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
    public NetworkMetrics redact(NetworkMetrics value) {
      Builder builder = value.newBuilder();
      // Each transaction in the builder's list is replaced by the result of
      // NetworkTransactionMetrics.ADAPTER.redact on it; the scalars are kept as they are.
      Internal.redactElements(builder.network_transaction_metrics, NetworkTransactionMetrics.ADAPTER);
      // Unknown fields are dropped from the outer message; what happens to each element's own
      // unknown fields depends on that element adapter's redact.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
