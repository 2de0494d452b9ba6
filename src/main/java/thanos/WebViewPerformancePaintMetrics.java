/*
 * Holds one paint entry of a page, as carried in the paints list of WebViewPagePerformance under
 * tag 18, and converts it to and from protobuf bytes. Instances come from either constructor, from
 * Builder.build() or from the adapter's decode loop, and newBuilder() copies the values back out
 * for changes.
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
 * Immutable Wire message for one paint entry of a WebView page. Any field may be null,
 * meaning it was absent on the wire.
 */
public final class WebViewPerformancePaintMetrics extends Message<WebViewPerformancePaintMetrics, WebViewPerformancePaintMetrics.Builder> {
  public static final ProtoAdapter<WebViewPerformancePaintMetrics> ADAPTER = new WebViewPerformancePaintMetricsAdapter();

  private static final long serialVersionUID = 0L;

  /**
   * Not read in this class; absent fields stay null, so callers substitute these themselves.
   */
  public static final String DEFAULT_NAME = "";

  public static final String DEFAULT_ENTRY_TYPE = "";

  public static final Integer DEFAULT_START_TIME = 0;

  public static final Integer DEFAULT_DURATION = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String name;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String entry_type;

  /**
   * INT32 varint: a start_time of 300 takes two bytes plus the key, while any negative value is
   * sign-extended and takes ten bytes plus the key.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer start_time;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer duration;

  /**
   * Convenience form for callers with no unknown fields to keep.
   */
  public WebViewPerformancePaintMetrics(String name, String entry_type, Integer start_time, Integer duration) {
    this(name, entry_type, start_time, duration, ByteString.EMPTY);
  }

  /**
   * Takes values directly, not a Builder. When decoding, the builder passes its buffered unknown
   * bytes here so that encode can write them back.
   */
  public WebViewPerformancePaintMetrics(String name, String entry_type, Integer start_time, Integer duration, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.name = name;
    this.entry_type = entry_type;
    this.start_time = start_time;
    this.duration = duration;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.name = name;
    builder.entry_type = entry_type;
    builder.start_time = start_time;
    builder.duration = duration;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof WebViewPerformancePaintMetrics)) return false;
    WebViewPerformancePaintMetrics o = (WebViewPerformancePaintMetrics) other;
    // Unknown field bytes count toward equality, so the same four values decoded from input that
    // carried an extra tag compare unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(name, o.name)
        && Internal.equals(entry_type, o.entry_type)
        && Internal.equals(start_time, o.start_time)
        && Internal.equals(duration, o.duration);
  }

  @Override
  public int hashCode() {
    // Cached in the field inherited from Message, with 0 meaning not yet computed; each field is
    // folded in as result * 37 plus its hash, and null counts as 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (name != null ? name.hashCode() : 0);
      result = result * 37 + (entry_type != null ? entry_type.hashCode() : 0);
      result = result * 37 + (start_time != null ? start_time.hashCode() : 0);
      result = result * 37 + (duration != null ? duration.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (name != null) builder.append(", name=").append(name);
    if (entry_type != null) builder.append(", entry_type=").append(entry_type);
    if (start_time != null) builder.append(", start_time=").append(start_time);
    if (duration != null) builder.append(", duration=").append(duration);
    // The leading ", " of the first present field becomes the class prefix; with every field null
    // the result is "WebViewPerformancePaintMetrics{}".
    return builder.replace(0, 2, "WebViewPerformancePaintMetrics{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<WebViewPerformancePaintMetrics, Builder> {
    public String name;

    public String entry_type;

    public Integer start_time;

    public Integer duration;

    public Builder() {
    }

    public Builder name(String name) {
      this.name = name;
      return this;
    }

    public Builder entry_type(String entry_type) {
      this.entry_type = entry_type;
      return this;
    }

    public Builder start_time(Integer start_time) {
      this.start_time = start_time;
      return this;
    }

    public Builder duration(Integer duration) {
      this.duration = duration;
      return this;
    }

    @Override
    public WebViewPerformancePaintMetrics build() {
      // Each call yields a new message from the current values and the buffered unknown bytes.
      return new WebViewPerformancePaintMetrics(name, entry_type, start_time, duration, super.buildUnknownFields());
    }
  }

  private static final class WebViewPerformancePaintMetricsAdapter extends ProtoAdapter<WebViewPerformancePaintMetrics> {
    WebViewPerformancePaintMetricsAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, WebViewPerformancePaintMetrics.class);
    }

    @Override
    public int encodedSize(WebViewPerformancePaintMetrics value) {
      // Must match encode byte for byte. A 5-character ASCII name adds 7 bytes (key, length and
      // content), and a duration of 0 still adds 2 because only null is skipped.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.name)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.entry_type)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.start_time)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.duration)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, WebViewPerformancePaintMetrics value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.name);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.entry_type);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.start_time);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.duration);
      // Unknown bytes already hold their own keys and go last, unchanged.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public WebViewPerformancePaintMetrics decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes; a tag repeated in the input keeps
      // its last value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.name(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.entry_type(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.start_time(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.duration(ProtoAdapter.INT32.decode(reader)); break;
          // Unrecognised tags are read raw by wire type and kept, so they survive a decode and
          // encode round trip.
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
    public WebViewPerformancePaintMetrics redact(WebViewPerformancePaintMetrics value) {
      // There are no nested messages and no field is cleared, so dropping the unknown fields is
      // the only change.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
