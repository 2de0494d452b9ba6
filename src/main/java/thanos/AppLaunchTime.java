/*
 * Stores launch timing data as a Wire protobuf message and converts it to and from the protobuf
 * binary form. Instances are made through the nested Builder, either fresh or by newBuilder() from
 * an existing message, and their fields are final. The adapter writes the eight declared fields by
 * tag number and then any unknown fields. Decoding reverses this, keeping unrecognised tags and
 * unrecognised LaunchType numbers as unknown fields so they survive a decode and re-encode.
 * LaunchType maps wire numbers 0 to 2, and its adapter sends any other number down that
 * unknown-field path.
 */
package thanos;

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

import okio.ByteString;

/**
 * Immutable Wire message for one cold or hot app launch; durations and timestamps are in
 * microseconds. Any field may be null, meaning it was absent on the wire.
 */
public final class AppLaunchTime extends Message<AppLaunchTime, AppLaunchTime.Builder> {
  public static final ProtoAdapter<AppLaunchTime> ADAPTER = new AppLaunchTimeAdapter();

  private static final long serialVersionUID = 0L;

  /**
   * build() does not fall back to these defaults, so a field that was never set stays null; code
   * that wants 0, "" or UNKNOWN has to apply these constants itself.
   */
  public static final LaunchType DEFAULT_TYPE = LaunchType.UNKNOWN;

  public static final Long DEFAULT_LAUNCH_START_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_PAGE_LOAD_DURATION_USEC = 0L;

  public static final Long DEFAULT_HOT_LAUNCH_DURATION_USEC = 0L;

  public static final Long DEFAULT_INITIALIZE_DURATION_USEC = 0L;

  public static final Long DEFAULT_CREATE_DURATION_USEC = 0L;

  public static final Long DEFAULT_COLD_LAUNCH_DURATION_USEC = 0L;

  public static final String DEFAULT_PAGE_ID = "";

  /**
   * Tag numbers 1 to 8, not field names, identify each value in the binary form, so changing one
   * makes data already written decode into the wrong field.
   */
  @WireField(
      tag = 1,
      adapter = "thanos.AppLaunchTime$LaunchType#ADAPTER"
  )
  public final LaunchType type;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long launch_start_timestamp_usec;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long page_load_duration_usec;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long hot_launch_duration_usec;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long initialize_duration_usec;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long create_duration_usec;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long cold_launch_duration_usec;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String page_id;

  /**
   * Convenience form for building in code; it carries no unknown fields.
   */
  public AppLaunchTime(LaunchType type, Long launch_start_timestamp_usec, Long page_load_duration_usec, Long hot_launch_duration_usec, Long initialize_duration_usec, Long create_duration_usec, Long cold_launch_duration_usec, String page_id) {
    this(type, launch_start_timestamp_usec, page_load_duration_usec, hot_launch_duration_usec, initialize_duration_usec, create_duration_usec, cold_launch_duration_usec, page_id, ByteString.EMPTY);
  }

  /**
   * The base class keeps the adapter and the unknown bytes; the unknown bytes are written back
   * after the declared fields when the message is encoded.
   */
  public AppLaunchTime(LaunchType type, Long launch_start_timestamp_usec, Long page_load_duration_usec, Long hot_launch_duration_usec, Long initialize_duration_usec, Long create_duration_usec, Long cold_launch_duration_usec, String page_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.type = type;
    this.launch_start_timestamp_usec = launch_start_timestamp_usec;
    this.page_load_duration_usec = page_load_duration_usec;
    this.hot_launch_duration_usec = hot_launch_duration_usec;
    this.initialize_duration_usec = initialize_duration_usec;
    this.create_duration_usec = create_duration_usec;
    this.cold_launch_duration_usec = cold_launch_duration_usec;
    this.page_id = page_id;
  }

  /**
   * Unknown fields are copied too, so changing one field and rebuilding keeps any unrecognised
   * data that came with the original message.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.type = type;
    builder.launch_start_timestamp_usec = launch_start_timestamp_usec;
    builder.page_load_duration_usec = page_load_duration_usec;
    builder.hot_launch_duration_usec = hot_launch_duration_usec;
    builder.initialize_duration_usec = initialize_duration_usec;
    builder.create_duration_usec = create_duration_usec;
    builder.cold_launch_duration_usec = cold_launch_duration_usec;
    builder.page_id = page_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AppLaunchTime)) return false;
    AppLaunchTime o = (AppLaunchTime) other;
    // Unknown fields take part in the comparison, so two messages with equal declared fields but
    // different unrecognised bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(type, o.type)
        && Internal.equals(launch_start_timestamp_usec, o.launch_start_timestamp_usec)
        && Internal.equals(page_load_duration_usec, o.page_load_duration_usec)
        && Internal.equals(hot_launch_duration_usec, o.hot_launch_duration_usec)
        && Internal.equals(initialize_duration_usec, o.initialize_duration_usec)
        && Internal.equals(create_duration_usec, o.create_duration_usec)
        && Internal.equals(cold_launch_duration_usec, o.cold_launch_duration_usec)
        && Internal.equals(page_id, o.page_id);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the base class's hashCode field; a computed value of exactly 0 cannot
    // be told apart from "not yet computed", so it is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (type != null ? type.hashCode() : 0);
      result = result * 37 + (launch_start_timestamp_usec != null ? launch_start_timestamp_usec.hashCode() : 0);
      result = result * 37 + (page_load_duration_usec != null ? page_load_duration_usec.hashCode() : 0);
      result = result * 37 + (hot_launch_duration_usec != null ? hot_launch_duration_usec.hashCode() : 0);
      result = result * 37 + (initialize_duration_usec != null ? initialize_duration_usec.hashCode() : 0);
      result = result * 37 + (create_duration_usec != null ? create_duration_usec.hashCode() : 0);
      result = result * 37 + (cold_launch_duration_usec != null ? cold_launch_duration_usec.hashCode() : 0);
      result = result * 37 + (page_id != null ? page_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Only non-null fields are appended, each with a leading ", ".
    if (type != null) builder.append(", type=").append(type);
    if (launch_start_timestamp_usec != null) builder.append(", launch_start_timestamp_usec=").append(launch_start_timestamp_usec);
    if (page_load_duration_usec != null) builder.append(", page_load_duration_usec=").append(page_load_duration_usec);
    if (hot_launch_duration_usec != null) builder.append(", hot_launch_duration_usec=").append(hot_launch_duration_usec);
    if (initialize_duration_usec != null) builder.append(", initialize_duration_usec=").append(initialize_duration_usec);
    if (create_duration_usec != null) builder.append(", create_duration_usec=").append(create_duration_usec);
    if (cold_launch_duration_usec != null) builder.append(", cold_launch_duration_usec=").append(cold_launch_duration_usec);
    if (page_id != null) builder.append(", page_id=").append(page_id);
    // The first two characters, the leading ", ", become "AppLaunchTime{". For example, type COLD
    // alone gives "AppLaunchTime{type=COLD}". With every field null the builder is empty, replace
    // clamps the end index, and the result is "AppLaunchTime{}".
    return builder.replace(0, 2, "AppLaunchTime{").append('}').toString();
  }

  /**
   * Mutable counterpart of the message, with public fields and chaining setters; it does no
   * validation, so any mix of nulls is accepted.
   */
  public static final class Builder extends Message.Builder<AppLaunchTime, Builder> {
    public LaunchType type;

    public Long launch_start_timestamp_usec;

    public Long page_load_duration_usec;

    public Long hot_launch_duration_usec;

    public Long initialize_duration_usec;

    public Long create_duration_usec;

    public Long cold_launch_duration_usec;

    public String page_id;

    public Builder() {
    }

    public Builder type(LaunchType type) {
      this.type = type;
      return this;
    }

    public Builder launch_start_timestamp_usec(Long launch_start_timestamp_usec) {
      this.launch_start_timestamp_usec = launch_start_timestamp_usec;
      return this;
    }

    public Builder page_load_duration_usec(Long page_load_duration_usec) {
      this.page_load_duration_usec = page_load_duration_usec;
      return this;
    }

    public Builder hot_launch_duration_usec(Long hot_launch_duration_usec) {
      this.hot_launch_duration_usec = hot_launch_duration_usec;
      return this;
    }

    public Builder initialize_duration_usec(Long initialize_duration_usec) {
      this.initialize_duration_usec = initialize_duration_usec;
      return this;
    }

    public Builder create_duration_usec(Long create_duration_usec) {
      this.create_duration_usec = create_duration_usec;
      return this;
    }

    public Builder cold_launch_duration_usec(Long cold_launch_duration_usec) {
      this.cold_launch_duration_usec = cold_launch_duration_usec;
      return this;
    }

    public Builder page_id(String page_id) {
      this.page_id = page_id;
      return this;
    }

    @Override
    public AppLaunchTime build() {
      // buildUnknownFields gathers everything that decode or newBuilder added with
      // addUnknownField.
      return new AppLaunchTime(type, launch_start_timestamp_usec, page_load_duration_usec, hot_launch_duration_usec, initialize_duration_usec, create_duration_usec, cold_launch_duration_usec, page_id, super.buildUnknownFields());
    }
  }

  /**
   * getValue() returns the number written on the wire; the constant names are not encoded.
   */
  public enum LaunchType implements WireEnum {
    UNKNOWN(0),

    COLD(1),

    HOT(2);

    public static final ProtoAdapter<LaunchType> ADAPTER = new LaunchTypeAdapter();

    private final int value;

    LaunchType(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static LaunchType fromValue(int value) {
      // A null result tells EnumAdapter that the number is unknown; EnumAdapter then throws
      // EnumConstantNotFoundException, which decode catches for tag 1.
      switch (value) {
        case 0: return UNKNOWN;
        case 1: return COLD;
        case 2: return HOT;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }

    private static final class LaunchTypeAdapter extends EnumAdapter<LaunchType> {
      LaunchTypeAdapter() {
        super(LaunchType.class);
      }

      @Override
      protected LaunchType fromValue(int value) {
        return LaunchType.fromValue(value);
      }
    }
  }

  private static final class AppLaunchTimeAdapter extends ProtoAdapter<AppLaunchTime> {
    AppLaunchTimeAdapter() {
      // LENGTH_DELIMITED is the encoding an embedded message uses: when it sits inside another
      // message, its bytes are written with a length prefix.
      super(FieldEncoding.LENGTH_DELIMITED, AppLaunchTime.class);
    }

    @Override
    public int encodedSize(AppLaunchTime value) {
      // Null fields add nothing. Each present field costs its key byte plus its payload: for
      // example, type COLD is 1 + 1 = 2 bytes, and page_id "abc" is 1 key + 1 length + 3 = 5
      // bytes. A negative INT64 always takes 10 varint bytes.
      return LaunchType.ADAPTER.encodedSizeWithTag(1, value.type)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.launch_start_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.page_load_duration_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(4, value.hot_launch_duration_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(5, value.initialize_duration_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(6, value.create_duration_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(7, value.cold_launch_duration_usec)
          + ProtoAdapter.STRING.encodedSizeWithTag(8, value.page_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, AppLaunchTime value) throws IOException {
      // Fields are written in ascending tag order and null ones are skipped, so encodedSize has to
      // cover exactly the same fields for the length prefix to be right.
      LaunchType.ADAPTER.encodeWithTag(writer, 1, value.type);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.launch_start_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.page_load_duration_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 4, value.hot_launch_duration_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 5, value.initialize_duration_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 6, value.create_duration_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 7, value.cold_launch_duration_usec);
      ProtoAdapter.STRING.encodeWithTag(writer, 8, value.page_id);
      // Unknown fields go last as raw bytes, already tagged, so they are written back exactly as
      // they were read.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AppLaunchTime decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token marks where this message ends, so nextTag() returns -1 at that point and not at
      // the end of an enclosing message.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.type(LaunchType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number with no matching constant is kept as a VARINT unknown field, so
              // re-encoding gives the same bytes even though type stays null.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.launch_start_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 3: builder.page_load_duration_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 4: builder.hot_launch_duration_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 5: builder.initialize_duration_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 6: builder.create_duration_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 7: builder.cold_launch_duration_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 8: builder.page_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // A tag this class does not know is read with the raw adapter for its wire encoding
            // and kept, so messages from a newer schema lose nothing when passed through.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // endMessage checks that reading stopped at the message boundary.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public AppLaunchTime redact(AppLaunchTime value) {
      // No declared field is marked as redacted, so redaction only removes unknown fields and
      // keeps every declared value.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
