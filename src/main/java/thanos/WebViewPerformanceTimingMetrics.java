/*
 * Holds twenty-one optional int64 timing values of a WebView page load as an immutable Wire
 * protobuf message, together with the raw bytes of any fields it does not know. Values are set on
 * the mutable Builder, whose build() copies them into a new message, and newBuilder() goes the
 * other way so a message can be edited into a new one. The nested adapter, shared as ADAPTER,
 * writes each non-null field under its tag from 1 to 21 and then appends the unknown bytes. It
 * reads a stream back by filling a fresh Builder tag by tag. A field left null is neither written
 * nor counted in the size, so absent and null mean the same thing throughout.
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
 * Immutable Wire message with the navigation timing of a WebView page, in microseconds.
 * Any field may be null, meaning it was absent on the wire.
 */
public final class WebViewPerformanceTimingMetrics extends Message<WebViewPerformanceTimingMetrics, WebViewPerformanceTimingMetrics.Builder> {
  /**
   * Single shared codec for this type. The constructor hands it to Message, and callers or
   * enclosing messages use it to size, encode and decode instances. It is a static field set when
   * the class is initialised, so it is already in place when the first constructor call passes it
   * to super.
   */
  public static final ProtoAdapter<WebViewPerformanceTimingMetrics> ADAPTER = new WebViewPerformanceTimingMetricsAdapter();

  /**
   * Pins the Java serialization version of the message class instead of letting the JVM derive one
   * from the class shape.
   */
  private static final long serialVersionUID = 0L;

  /**
   * This constant and the other DEFAULT_ values are the proto defaults, all 0L. The constructor
   * and decode never substitute them, so an absent field reads as null rather than 0. A caller
   * that wants the default must apply it itself.
   */
  public static final Long DEFAULT_NAVIGATION_START_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_UNLOAD_EVENT_START = 0L;

  public static final Long DEFAULT_UNLOAD_EVENT_END = 0L;

  public static final Long DEFAULT_REDIRECT_START_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_REDIRECT_END_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_FETCH_START_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_DOMAIN_LOOKUP_START_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_DOMAIN_LOOKUP_END_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_CONNECT_START_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_CONNECT_END_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_SECURE_CONNECTION_START_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_REQUEST_START_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_RESPONSE_START_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_RESPONSE_END_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_DOM_LOADING_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_DOM_INTERACTIVE_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_DOM_CONTENT_LOADED_EVENT_START_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_DOM_CONTENT_LOADED_EVENT_END_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_DOM_COMPLETE_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_LOAD_EVENT_START_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_LOAD_EVENT_END_TIMESTAMP_USEC = 0L;

  /**
   * Tag 1, carried as a plain int64 varint. Tags 1 to 15 need only one key byte on the wire, so
   * these fields cost a byte less per value than tags 16 to 21.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long navigation_start_timestamp_usec;

  /**
   * unload_event_start and unload_event_end, at tags 2 and 3, lack the _timestamp_usec suffix that
   * the other fields carry. The code still treats them exactly like the rest, as nullable int64
   * values.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long unload_event_start;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long unload_event_end;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long redirect_start_timestamp_usec;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long redirect_end_timestamp_usec;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long fetch_start_timestamp_usec;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long domain_lookup_start_timestamp_usec;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long domain_lookup_end_timestamp_usec;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long connect_start_timestamp_usec;

  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long connect_end_timestamp_usec;

  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long secure_connection_start_timestamp_usec;

  @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long request_start_timestamp_usec;

  @WireField(
      tag = 13,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long response_start_timestamp_usec;

  @WireField(
      tag = 14,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long response_end_timestamp_usec;

  /**
   * Tag 15 is the last one whose key fits in a single byte. From tag 16 on, the key (the tag
   * shifted left by three, which is 128 or more) needs two varint bytes.
   */
  @WireField(
      tag = 15,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long dom_loading_timestamp_usec;

  @WireField(
      tag = 16,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long dom_interactive_timestamp_usec;

  @WireField(
      tag = 17,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long dom_content_loaded_event_start_timestamp_usec;

  @WireField(
      tag = 18,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long dom_content_loaded_event_end_timestamp_usec;

  @WireField(
      tag = 19,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long dom_complete_timestamp_usec;

  @WireField(
      tag = 20,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long load_event_start_timestamp_usec;

  /**
   * Highest tag in use. Adding a field means taking 22 or above and extending, in step, the
   * constructor, newBuilder, equals, hashCode, toString, the Builder, encodedSize, encode and
   * decode.
   */
  @WireField(
      tag = 21,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long load_event_end_timestamp_usec;

  /**
   * Copies each builder value by reference, so later changes to the builder do not reach this
   * message, and Long being immutable keeps the message unchangeable. No field is checked or
   * defaulted: nulls pass straight through. The unknown bytes go to Message through super together
   * with ADAPTER.
   */
  public WebViewPerformanceTimingMetrics(Builder builder, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.navigation_start_timestamp_usec = builder.navigation_start_timestamp_usec;
    this.unload_event_start = builder.unload_event_start;
    this.unload_event_end = builder.unload_event_end;
    this.redirect_start_timestamp_usec = builder.redirect_start_timestamp_usec;
    this.redirect_end_timestamp_usec = builder.redirect_end_timestamp_usec;
    this.fetch_start_timestamp_usec = builder.fetch_start_timestamp_usec;
    this.domain_lookup_start_timestamp_usec = builder.domain_lookup_start_timestamp_usec;
    this.domain_lookup_end_timestamp_usec = builder.domain_lookup_end_timestamp_usec;
    this.connect_start_timestamp_usec = builder.connect_start_timestamp_usec;
    this.connect_end_timestamp_usec = builder.connect_end_timestamp_usec;
    this.secure_connection_start_timestamp_usec = builder.secure_connection_start_timestamp_usec;
    this.request_start_timestamp_usec = builder.request_start_timestamp_usec;
    this.response_start_timestamp_usec = builder.response_start_timestamp_usec;
    this.response_end_timestamp_usec = builder.response_end_timestamp_usec;
    this.dom_loading_timestamp_usec = builder.dom_loading_timestamp_usec;
    this.dom_interactive_timestamp_usec = builder.dom_interactive_timestamp_usec;
    this.dom_content_loaded_event_start_timestamp_usec = builder.dom_content_loaded_event_start_timestamp_usec;
    this.dom_content_loaded_event_end_timestamp_usec = builder.dom_content_loaded_event_end_timestamp_usec;
    this.dom_complete_timestamp_usec = builder.dom_complete_timestamp_usec;
    this.load_event_start_timestamp_usec = builder.load_event_start_timestamp_usec;
    this.load_event_end_timestamp_usec = builder.load_event_end_timestamp_usec;
  }

  /**
   * Returns a new Builder seeded with every field and the unknown bytes. Calling build() on it
   * unchanged yields a message equal to this one, and edits on the builder never touch this
   * instance.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.navigation_start_timestamp_usec = navigation_start_timestamp_usec;
    builder.unload_event_start = unload_event_start;
    builder.unload_event_end = unload_event_end;
    builder.redirect_start_timestamp_usec = redirect_start_timestamp_usec;
    builder.redirect_end_timestamp_usec = redirect_end_timestamp_usec;
    builder.fetch_start_timestamp_usec = fetch_start_timestamp_usec;
    builder.domain_lookup_start_timestamp_usec = domain_lookup_start_timestamp_usec;
    builder.domain_lookup_end_timestamp_usec = domain_lookup_end_timestamp_usec;
    builder.connect_start_timestamp_usec = connect_start_timestamp_usec;
    builder.connect_end_timestamp_usec = connect_end_timestamp_usec;
    builder.secure_connection_start_timestamp_usec = secure_connection_start_timestamp_usec;
    builder.request_start_timestamp_usec = request_start_timestamp_usec;
    builder.response_start_timestamp_usec = response_start_timestamp_usec;
    builder.response_end_timestamp_usec = response_end_timestamp_usec;
    builder.dom_loading_timestamp_usec = dom_loading_timestamp_usec;
    builder.dom_interactive_timestamp_usec = dom_interactive_timestamp_usec;
    builder.dom_content_loaded_event_start_timestamp_usec = dom_content_loaded_event_start_timestamp_usec;
    builder.dom_content_loaded_event_end_timestamp_usec = dom_content_loaded_event_end_timestamp_usec;
    builder.dom_complete_timestamp_usec = dom_complete_timestamp_usec;
    builder.load_event_start_timestamp_usec = load_event_start_timestamp_usec;
    builder.load_event_end_timestamp_usec = load_event_end_timestamp_usec;
    // Without this step, unknown fields read from the wire would be lost on a round trip through
    // the builder, and the rebuilt message would no longer equal the original.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    // Identity short-circuit. The instanceof check that follows also makes a null argument return
    // false.
    if (other == this) return true;
    if (!(other instanceof WebViewPerformanceTimingMetrics)) return false;
    WebViewPerformanceTimingMetrics o = (WebViewPerformanceTimingMetrics) other;
    // Unknown bytes are compared first, then Internal.equals compares each Long in a null-safe
    // way. Null matches only null, so a field absent on one side and set to 0 on the other makes
    // the messages unequal, even though 0 is the proto default.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(navigation_start_timestamp_usec, o.navigation_start_timestamp_usec)
        && Internal.equals(unload_event_start, o.unload_event_start)
        && Internal.equals(unload_event_end, o.unload_event_end)
        && Internal.equals(redirect_start_timestamp_usec, o.redirect_start_timestamp_usec)
        && Internal.equals(redirect_end_timestamp_usec, o.redirect_end_timestamp_usec)
        && Internal.equals(fetch_start_timestamp_usec, o.fetch_start_timestamp_usec)
        && Internal.equals(domain_lookup_start_timestamp_usec, o.domain_lookup_start_timestamp_usec)
        && Internal.equals(domain_lookup_end_timestamp_usec, o.domain_lookup_end_timestamp_usec)
        && Internal.equals(connect_start_timestamp_usec, o.connect_start_timestamp_usec)
        && Internal.equals(connect_end_timestamp_usec, o.connect_end_timestamp_usec)
        && Internal.equals(secure_connection_start_timestamp_usec, o.secure_connection_start_timestamp_usec)
        && Internal.equals(request_start_timestamp_usec, o.request_start_timestamp_usec)
        && Internal.equals(response_start_timestamp_usec, o.response_start_timestamp_usec)
        && Internal.equals(response_end_timestamp_usec, o.response_end_timestamp_usec)
        && Internal.equals(dom_loading_timestamp_usec, o.dom_loading_timestamp_usec)
        && Internal.equals(dom_interactive_timestamp_usec, o.dom_interactive_timestamp_usec)
        && Internal.equals(dom_content_loaded_event_start_timestamp_usec, o.dom_content_loaded_event_start_timestamp_usec)
        && Internal.equals(dom_content_loaded_event_end_timestamp_usec, o.dom_content_loaded_event_end_timestamp_usec)
        && Internal.equals(dom_complete_timestamp_usec, o.dom_complete_timestamp_usec)
        && Internal.equals(load_event_start_timestamp_usec, o.load_event_start_timestamp_usec)
        && Internal.equals(load_event_end_timestamp_usec, o.load_event_end_timestamp_usec);
  }

  @Override
  public int hashCode() {
    // Reads the hash cached in the hashCode field inherited from Message. A 0 doubles as "not yet
    // computed", so a message whose hash really comes out as 0 is recomputed on every call. That
    // costs time but gives the same answer, since the fields never change.
    int result = hashCode;
    if (result == 0) {
      // Starts from the hash of the unknown bytes, then folds in each field in tag order as result
      // * 37 + field hash, with null adding 0. Long.hashCode(v) is (int)(v ^ (v >>> 32)), so 5
      // contributes 5 and 4294967296 contributes 1. Because each step multiplies the earlier sum
      // by 37, the same value placed in two different fields usually gives different hashes.
      result = unknownFields().hashCode();
      result = result * 37 + (navigation_start_timestamp_usec != null ? navigation_start_timestamp_usec.hashCode() : 0);
      result = result * 37 + (unload_event_start != null ? unload_event_start.hashCode() : 0);
      result = result * 37 + (unload_event_end != null ? unload_event_end.hashCode() : 0);
      result = result * 37 + (redirect_start_timestamp_usec != null ? redirect_start_timestamp_usec.hashCode() : 0);
      result = result * 37 + (redirect_end_timestamp_usec != null ? redirect_end_timestamp_usec.hashCode() : 0);
      result = result * 37 + (fetch_start_timestamp_usec != null ? fetch_start_timestamp_usec.hashCode() : 0);
      result = result * 37 + (domain_lookup_start_timestamp_usec != null ? domain_lookup_start_timestamp_usec.hashCode() : 0);
      result = result * 37 + (domain_lookup_end_timestamp_usec != null ? domain_lookup_end_timestamp_usec.hashCode() : 0);
      result = result * 37 + (connect_start_timestamp_usec != null ? connect_start_timestamp_usec.hashCode() : 0);
      result = result * 37 + (connect_end_timestamp_usec != null ? connect_end_timestamp_usec.hashCode() : 0);
      result = result * 37 + (secure_connection_start_timestamp_usec != null ? secure_connection_start_timestamp_usec.hashCode() : 0);
      result = result * 37 + (request_start_timestamp_usec != null ? request_start_timestamp_usec.hashCode() : 0);
      result = result * 37 + (response_start_timestamp_usec != null ? response_start_timestamp_usec.hashCode() : 0);
      result = result * 37 + (response_end_timestamp_usec != null ? response_end_timestamp_usec.hashCode() : 0);
      result = result * 37 + (dom_loading_timestamp_usec != null ? dom_loading_timestamp_usec.hashCode() : 0);
      result = result * 37 + (dom_interactive_timestamp_usec != null ? dom_interactive_timestamp_usec.hashCode() : 0);
      result = result * 37 + (dom_content_loaded_event_start_timestamp_usec != null ? dom_content_loaded_event_start_timestamp_usec.hashCode() : 0);
      result = result * 37 + (dom_content_loaded_event_end_timestamp_usec != null ? dom_content_loaded_event_end_timestamp_usec.hashCode() : 0);
      result = result * 37 + (dom_complete_timestamp_usec != null ? dom_complete_timestamp_usec.hashCode() : 0);
      result = result * 37 + (load_event_start_timestamp_usec != null ? load_event_start_timestamp_usec.hashCode() : 0);
      result = result * 37 + (load_event_end_timestamp_usec != null ? load_event_end_timestamp_usec.hashCode() : 0);
      // Stores the cache. Concurrent first calls may each compute the hash, but they all store the
      // same value.
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (navigation_start_timestamp_usec != null) builder.append(", navigation_start_timestamp_usec=").append(navigation_start_timestamp_usec);
    if (unload_event_start != null) builder.append(", unload_event_start=").append(unload_event_start);
    if (unload_event_end != null) builder.append(", unload_event_end=").append(unload_event_end);
    if (redirect_start_timestamp_usec != null) builder.append(", redirect_start_timestamp_usec=").append(redirect_start_timestamp_usec);
    if (redirect_end_timestamp_usec != null) builder.append(", redirect_end_timestamp_usec=").append(redirect_end_timestamp_usec);
    if (fetch_start_timestamp_usec != null) builder.append(", fetch_start_timestamp_usec=").append(fetch_start_timestamp_usec);
    if (domain_lookup_start_timestamp_usec != null) builder.append(", domain_lookup_start_timestamp_usec=").append(domain_lookup_start_timestamp_usec);
    if (domain_lookup_end_timestamp_usec != null) builder.append(", domain_lookup_end_timestamp_usec=").append(domain_lookup_end_timestamp_usec);
    if (connect_start_timestamp_usec != null) builder.append(", connect_start_timestamp_usec=").append(connect_start_timestamp_usec);
    if (connect_end_timestamp_usec != null) builder.append(", connect_end_timestamp_usec=").append(connect_end_timestamp_usec);
    if (secure_connection_start_timestamp_usec != null) builder.append(", secure_connection_start_timestamp_usec=").append(secure_connection_start_timestamp_usec);
    if (request_start_timestamp_usec != null) builder.append(", request_start_timestamp_usec=").append(request_start_timestamp_usec);
    if (response_start_timestamp_usec != null) builder.append(", response_start_timestamp_usec=").append(response_start_timestamp_usec);
    if (response_end_timestamp_usec != null) builder.append(", response_end_timestamp_usec=").append(response_end_timestamp_usec);
    if (dom_loading_timestamp_usec != null) builder.append(", dom_loading_timestamp_usec=").append(dom_loading_timestamp_usec);
    if (dom_interactive_timestamp_usec != null) builder.append(", dom_interactive_timestamp_usec=").append(dom_interactive_timestamp_usec);
    if (dom_content_loaded_event_start_timestamp_usec != null) builder.append(", dom_content_loaded_event_start_timestamp_usec=").append(dom_content_loaded_event_start_timestamp_usec);
    if (dom_content_loaded_event_end_timestamp_usec != null) builder.append(", dom_content_loaded_event_end_timestamp_usec=").append(dom_content_loaded_event_end_timestamp_usec);
    if (dom_complete_timestamp_usec != null) builder.append(", dom_complete_timestamp_usec=").append(dom_complete_timestamp_usec);
    if (load_event_start_timestamp_usec != null) builder.append(", load_event_start_timestamp_usec=").append(load_event_start_timestamp_usec);
    if (load_event_end_timestamp_usec != null) builder.append(", load_event_end_timestamp_usec=").append(load_event_end_timestamp_usec);
    // With only tag 1 set to 5, the buffer holds ", navigation_start_timestamp_usec=5", which
    // becomes "WebViewPerformanceTimingMetrics{navigation_start_timestamp_usec=5}". With no field
    // set the buffer is empty, and StringBuilder.replace clamps the end index to the length,
    // giving "WebViewPerformanceTimingMetrics{}".
    return builder.replace(0, 2, "WebViewPerformanceTimingMetrics{").append('}').toString();
  }

  /**
   * Mutable, unchecked holder for the message's values. Its fields are public and can be assigned
   * directly or through the chained setters, and null clears a value. build() reads whatever the
   * fields hold at that moment.
   */
  public static final class Builder extends Message.Builder<WebViewPerformanceTimingMetrics, Builder> {
    /**
     * Starts null, as does every value in this builder, so a fresh builder builds a message with
     * nothing set.
     */
    public Long navigation_start_timestamp_usec;

    public Long unload_event_start;

    public Long unload_event_end;

    public Long redirect_start_timestamp_usec;

    public Long redirect_end_timestamp_usec;

    public Long fetch_start_timestamp_usec;

    public Long domain_lookup_start_timestamp_usec;

    public Long domain_lookup_end_timestamp_usec;

    public Long connect_start_timestamp_usec;

    public Long connect_end_timestamp_usec;

    public Long secure_connection_start_timestamp_usec;

    public Long request_start_timestamp_usec;

    public Long response_start_timestamp_usec;

    public Long response_end_timestamp_usec;

    public Long dom_loading_timestamp_usec;

    public Long dom_interactive_timestamp_usec;

    public Long dom_content_loaded_event_start_timestamp_usec;

    public Long dom_content_loaded_event_end_timestamp_usec;

    public Long dom_complete_timestamp_usec;

    public Long load_event_start_timestamp_usec;

    public Long load_event_end_timestamp_usec;

    public Builder() {
    }

    /**
     * Each setter stores its argument as given, null included, and returns this for chaining.
     * decode calls these setters as tags arrive, so a tag seen twice in the input keeps its last
     * value.
     */
    public Builder navigation_start_timestamp_usec(Long navigation_start_timestamp_usec) {
      this.navigation_start_timestamp_usec = navigation_start_timestamp_usec;
      return this;
    }

    public Builder unload_event_start(Long unload_event_start) {
      this.unload_event_start = unload_event_start;
      return this;
    }

    public Builder unload_event_end(Long unload_event_end) {
      this.unload_event_end = unload_event_end;
      return this;
    }

    public Builder redirect_start_timestamp_usec(Long redirect_start_timestamp_usec) {
      this.redirect_start_timestamp_usec = redirect_start_timestamp_usec;
      return this;
    }

    public Builder redirect_end_timestamp_usec(Long redirect_end_timestamp_usec) {
      this.redirect_end_timestamp_usec = redirect_end_timestamp_usec;
      return this;
    }

    public Builder fetch_start_timestamp_usec(Long fetch_start_timestamp_usec) {
      this.fetch_start_timestamp_usec = fetch_start_timestamp_usec;
      return this;
    }

    public Builder domain_lookup_start_timestamp_usec(Long domain_lookup_start_timestamp_usec) {
      this.domain_lookup_start_timestamp_usec = domain_lookup_start_timestamp_usec;
      return this;
    }

    public Builder domain_lookup_end_timestamp_usec(Long domain_lookup_end_timestamp_usec) {
      this.domain_lookup_end_timestamp_usec = domain_lookup_end_timestamp_usec;
      return this;
    }

    public Builder connect_start_timestamp_usec(Long connect_start_timestamp_usec) {
      this.connect_start_timestamp_usec = connect_start_timestamp_usec;
      return this;
    }

    public Builder connect_end_timestamp_usec(Long connect_end_timestamp_usec) {
      this.connect_end_timestamp_usec = connect_end_timestamp_usec;
      return this;
    }

    public Builder secure_connection_start_timestamp_usec(Long secure_connection_start_timestamp_usec) {
      this.secure_connection_start_timestamp_usec = secure_connection_start_timestamp_usec;
      return this;
    }

    public Builder request_start_timestamp_usec(Long request_start_timestamp_usec) {
      this.request_start_timestamp_usec = request_start_timestamp_usec;
      return this;
    }

    public Builder response_start_timestamp_usec(Long response_start_timestamp_usec) {
      this.response_start_timestamp_usec = response_start_timestamp_usec;
      return this;
    }

    public Builder response_end_timestamp_usec(Long response_end_timestamp_usec) {
      this.response_end_timestamp_usec = response_end_timestamp_usec;
      return this;
    }

    public Builder dom_loading_timestamp_usec(Long dom_loading_timestamp_usec) {
      this.dom_loading_timestamp_usec = dom_loading_timestamp_usec;
      return this;
    }

    public Builder dom_interactive_timestamp_usec(Long dom_interactive_timestamp_usec) {
      this.dom_interactive_timestamp_usec = dom_interactive_timestamp_usec;
      return this;
    }

    public Builder dom_content_loaded_event_start_timestamp_usec(Long dom_content_loaded_event_start_timestamp_usec) {
      this.dom_content_loaded_event_start_timestamp_usec = dom_content_loaded_event_start_timestamp_usec;
      return this;
    }

    public Builder dom_content_loaded_event_end_timestamp_usec(Long dom_content_loaded_event_end_timestamp_usec) {
      this.dom_content_loaded_event_end_timestamp_usec = dom_content_loaded_event_end_timestamp_usec;
      return this;
    }

    public Builder dom_complete_timestamp_usec(Long dom_complete_timestamp_usec) {
      this.dom_complete_timestamp_usec = dom_complete_timestamp_usec;
      return this;
    }

    public Builder load_event_start_timestamp_usec(Long load_event_start_timestamp_usec) {
      this.load_event_start_timestamp_usec = load_event_start_timestamp_usec;
      return this;
    }

    public Builder load_event_end_timestamp_usec(Long load_event_end_timestamp_usec) {
      this.load_event_end_timestamp_usec = load_event_end_timestamp_usec;
      return this;
    }

    /**
     * Passes this builder and the unknown bytes gathered by addUnknownField or addUnknownFields to
     * the constructor. No field is required, so a missing value never makes build fail.
     */
    @Override
    public WebViewPerformanceTimingMetrics build() {
      return new WebViewPerformanceTimingMetrics(this, super.buildUnknownFields());
    }
  }

  /**
   * LENGTH_DELIMITED means that when this message sits inside another one, it is written as a
   * length followed by the bytes from encode. That length is taken from encodedSize.
   */
  private static final class WebViewPerformanceTimingMetricsAdapter extends ProtoAdapter<WebViewPerformanceTimingMetrics> {
    WebViewPerformanceTimingMetricsAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, WebViewPerformanceTimingMetrics.class);
    }

    /**
     * Must return exactly the number of bytes encode writes, because the length prefix of an
     * enclosing message is taken from it. encodedSizeWithTag gives 0 for a null value, and
     * otherwise the key size plus the varint size. For example, tag 1 holding 5 costs 1 + 1 = 2
     * bytes. Tag 16 holding 1,000,000 costs 2 + 3 = 5 bytes, because 1,000,000 is below 2^21 and
     * so fits in three 7-bit groups. A negative int64 always takes ten varint bytes.
     */
    @Override
    public int encodedSize(WebViewPerformanceTimingMetrics value) {
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.navigation_start_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.unload_event_start)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.unload_event_end)
          + ProtoAdapter.INT64.encodedSizeWithTag(4, value.redirect_start_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(5, value.redirect_end_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(6, value.fetch_start_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(7, value.domain_lookup_start_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(8, value.domain_lookup_end_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(9, value.connect_start_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(10, value.connect_end_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(11, value.secure_connection_start_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(12, value.request_start_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(13, value.response_start_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(14, value.response_end_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(15, value.dom_loading_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(16, value.dom_interactive_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(17, value.dom_content_loaded_event_start_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(18, value.dom_content_loaded_event_end_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(19, value.dom_complete_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(20, value.load_event_start_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(21, value.load_event_end_timestamp_usec)
          + value.unknownFields().size();
    }

    /**
     * Writes the fields in tag order, skipping nulls, then the unknown bytes. The sum of these
     * pieces is what encodedSize must predict, so the two methods have to change together.
     */
    @Override
    public void encode(ProtoWriter writer, WebViewPerformanceTimingMetrics value) throws IOException {
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.navigation_start_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.unload_event_start);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.unload_event_end);
      ProtoAdapter.INT64.encodeWithTag(writer, 4, value.redirect_start_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 5, value.redirect_end_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 6, value.fetch_start_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 7, value.domain_lookup_start_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 8, value.domain_lookup_end_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 9, value.connect_start_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 10, value.connect_end_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 11, value.secure_connection_start_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 12, value.request_start_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 13, value.response_start_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 14, value.response_end_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 15, value.dom_loading_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 16, value.dom_interactive_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 17, value.dom_content_loaded_event_start_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 18, value.dom_content_loaded_event_end_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 19, value.dom_complete_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 20, value.load_event_start_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 21, value.load_event_end_timestamp_usec);
      // Unknown bytes are copied verbatim after the known fields. On a round trip, fields this
      // class does not know therefore come back behind the known ones; protobuf readers accept any
      // field order.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public WebViewPerformanceTimingMetrics decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token records the enclosing message's bounds. endMessage needs it back to restore them
      // once this message's bytes are consumed.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes, not of the whole stream, so a
      // nested message stops at its own length.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each known tag decodes an int64 varint and overwrites any earlier value for the same
          // tag.
          case 1: builder.navigation_start_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 2: builder.unload_event_start(ProtoAdapter.INT64.decode(reader)); break;
          case 3: builder.unload_event_end(ProtoAdapter.INT64.decode(reader)); break;
          case 4: builder.redirect_start_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 5: builder.redirect_end_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 6: builder.fetch_start_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 7: builder.domain_lookup_start_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 8: builder.domain_lookup_end_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 9: builder.connect_start_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 10: builder.connect_end_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 11: builder.secure_connection_start_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 12: builder.request_start_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 13: builder.response_start_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 14: builder.response_end_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 15: builder.dom_loading_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 16: builder.dom_interactive_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 17: builder.dom_content_loaded_event_start_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 18: builder.dom_content_loaded_event_end_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 19: builder.dom_complete_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 20: builder.load_event_start_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 21: builder.load_event_end_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            // peekFieldEncoding reports the wire type of the pending field. Its raw adapter then
            // reads the value in that form (varint, fixed or length-delimited), so the value can
            // be stored and later rewritten unchanged.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Must follow the loop so the reader goes back to the limit of the enclosing message before
      // the caller continues.
      reader.endMessage(token);
      // Nothing checks that any tag was seen, so empty input gives a message with all fields null.
      return builder.build();
    }

    @Override
    public WebViewPerformanceTimingMetrics redact(WebViewPerformanceTimingMetrics value) {
      // newBuilder copies every field and the unknown bytes. Clearing the unknown part before
      // build leaves a message that differs from the input only there.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
