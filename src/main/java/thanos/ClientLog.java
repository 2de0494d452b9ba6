/*
 * Defines the protobuf message for one client log line, together with its builder, its LogLevel
 * enum and the adapter that moves it to and from the wire. ClientLogAdapter.decode reads tags one
 * at a time into a Builder, and build() turns that builder into an immutable ClientLog. encode
 * writes fields 1 to 10 in tag order and then appends any unknown fields kept from decoding, so
 * data from a newer sender survives a round trip. newBuilder() copies a message back into a
 * builder, and redact() uses it to drop unknown fields. The tags in the WireField annotations,
 * encode, encodedSize and decode must stay in step.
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
 * Immutable Wire message for one client log line. Any field may be null, meaning it was
 * absent on the wire.
 */
public final class ClientLog extends Message<ClientLog, ClientLog.Builder> {
  /**
   * Shared codec for this type. The constructor passes it to Message, so every serialization of an
   * instance runs through ClientLogAdapter.
   */
  public static final ProtoAdapter<ClientLog> ADAPTER = new ClientLogAdapter();

  private static final long serialVersionUID = 0L;

  /**
   * These DEFAULT_ values give each field's proto default. decode never fills them in, so a field
   * missing from the input stays null, and a caller that wants a default must apply it.
   */
  public static final LogLevel DEFAULT_LOG_LEVEL = LogLevel.UNKNOWN;

  public static final String DEFAULT_MESSAGE_BODY = "";

  public static final Long DEFAULT_LOG_PRINTED_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_PID = 0L;

  public static final Long DEFAULT_TID = 0L;

  public static final Boolean DEFAULT_IS_MAIN_THREAD = false;

  public static final Integer DEFAULT_LINE = 0;

  public static final String DEFAULT_TAG = "";

  public static final String DEFAULT_FILENAME = "";

  public static final String DEFAULT_FUNC_NAME = "";

  /**
   * Tag 1 carries a LogLevel as its varint number. A number that LogLevel does not know leaves
   * this field null; the number is kept among the unknown fields instead (see decode).
   */
  @WireField(
      tag = 1,
      adapter = "thanos.ClientLog$LogLevel#ADAPTER"
  )
  public final LogLevel log_level;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String message_body;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long log_printed_timestamp_usec;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long pid;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long tid;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean is_main_thread;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer line;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String tag;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String filename;

  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String func_name;

  /**
   * Convenience form for building from values alone, with no unknown fields carried.
   */
  public ClientLog(LogLevel log_level, String message_body, Long log_printed_timestamp_usec, Long pid, Long tid, Boolean is_main_thread, Integer line, String tag, String filename, String func_name) {
    this(log_level, message_body, log_printed_timestamp_usec, pid, tid, is_main_thread, line, tag, filename, func_name, ByteString.EMPTY);
  }

  /**
   * Every field is stored as given, null included; nothing here validates values.
   */
  public ClientLog(LogLevel log_level, String message_body, Long log_printed_timestamp_usec, Long pid, Long tid, Boolean is_main_thread, Integer line, String tag, String filename, String func_name, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.log_level = log_level;
    this.message_body = message_body;
    this.log_printed_timestamp_usec = log_printed_timestamp_usec;
    this.pid = pid;
    this.tid = tid;
    this.is_main_thread = is_main_thread;
    this.line = line;
    this.tag = tag;
    this.filename = filename;
    this.func_name = func_name;
  }

  /**
   * Returns a fresh builder holding this message's fields and unknown-field bytes. Calling build()
   * on it unchanged yields an equal message, and this instance is never touched.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.log_level = log_level;
    builder.message_body = message_body;
    builder.log_printed_timestamp_usec = log_printed_timestamp_usec;
    builder.pid = pid;
    builder.tid = tid;
    builder.is_main_thread = is_main_thread;
    builder.line = line;
    builder.tag = tag;
    builder.filename = filename;
    builder.func_name = func_name;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Two messages are equal only when every field and the raw unknown-field bytes match. A message
   * that kept unrecognized data therefore differs from its redacted copy.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ClientLog)) return false;
    ClientLog o = (ClientLog) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(log_level, o.log_level)
        && Internal.equals(message_body, o.message_body)
        && Internal.equals(log_printed_timestamp_usec, o.log_printed_timestamp_usec)
        && Internal.equals(pid, o.pid)
        && Internal.equals(tid, o.tid)
        && Internal.equals(is_main_thread, o.is_main_thread)
        && Internal.equals(line, o.line)
        && Internal.equals(tag, o.tag)
        && Internal.equals(filename, o.filename)
        && Internal.equals(func_name, o.func_name);
  }

  /**
   * The hash is cached in the inherited hashCode field, where 0 means not yet computed, so a
   * message whose hash really is 0 recomputes it on each call. Each field folds in as result * 37
   * + fieldHash, with 0 for null. The cache depends on the fields never changing after
   * construction.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (log_level != null ? log_level.hashCode() : 0);
      result = result * 37 + (message_body != null ? message_body.hashCode() : 0);
      result = result * 37 + (log_printed_timestamp_usec != null ? log_printed_timestamp_usec.hashCode() : 0);
      result = result * 37 + (pid != null ? pid.hashCode() : 0);
      result = result * 37 + (tid != null ? tid.hashCode() : 0);
      result = result * 37 + (is_main_thread != null ? is_main_thread.hashCode() : 0);
      result = result * 37 + (line != null ? line.hashCode() : 0);
      result = result * 37 + (tag != null ? tag.hashCode() : 0);
      result = result * 37 + (filename != null ? filename.hashCode() : 0);
      result = result * 37 + (func_name != null ? func_name.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Lists only non-null fields, each prefixed with ", ", then swaps the first two characters for
   * the type name. With only pid = 7 set, ", pid=7" becomes "ClientLog{pid=7}". With no field set
   * the builder is empty, replace clamps its end to length 0, and the result is "ClientLog{}".
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (log_level != null) builder.append(", log_level=").append(log_level);
    if (message_body != null) builder.append(", message_body=").append(message_body);
    if (log_printed_timestamp_usec != null) builder.append(", log_printed_timestamp_usec=").append(log_printed_timestamp_usec);
    if (pid != null) builder.append(", pid=").append(pid);
    if (tid != null) builder.append(", tid=").append(tid);
    if (is_main_thread != null) builder.append(", is_main_thread=").append(is_main_thread);
    if (line != null) builder.append(", line=").append(line);
    if (tag != null) builder.append(", tag=").append(tag);
    if (filename != null) builder.append(", filename=").append(filename);
    if (func_name != null) builder.append(", func_name=").append(func_name);
    return builder.replace(0, 2, "ClientLog{").append('}').toString();
  }

  /**
   * Mutable collector used by decode and newBuilder(). Each setter returns the builder for
   * chaining, and passing null clears a field.
   */
  public static final class Builder extends Message.Builder<ClientLog, Builder> {
    public LogLevel log_level;

    public String message_body;

    public Long log_printed_timestamp_usec;

    public Long pid;

    public Long tid;

    public Boolean is_main_thread;

    public Integer line;

    public String tag;

    public String filename;

    public String func_name;

    public Builder() {
    }

    public Builder log_level(LogLevel log_level) {
      this.log_level = log_level;
      return this;
    }

    public Builder message_body(String message_body) {
      this.message_body = message_body;
      return this;
    }

    public Builder log_printed_timestamp_usec(Long log_printed_timestamp_usec) {
      this.log_printed_timestamp_usec = log_printed_timestamp_usec;
      return this;
    }

    public Builder pid(Long pid) {
      this.pid = pid;
      return this;
    }

    public Builder tid(Long tid) {
      this.tid = tid;
      return this;
    }

    public Builder is_main_thread(Boolean is_main_thread) {
      this.is_main_thread = is_main_thread;
      return this;
    }

    public Builder line(Integer line) {
      this.line = line;
      return this;
    }

    public Builder tag(String tag) {
      this.tag = tag;
      return this;
    }

    public Builder filename(String filename) {
      this.filename = filename;
      return this;
    }

    public Builder func_name(String func_name) {
      this.func_name = func_name;
      return this;
    }

    /**
     * Snapshots the current values, plus the unknown fields gathered through addUnknownField, into
     * a new immutable ClientLog.
     */
    @Override
    public ClientLog build() {
      return new ClientLog(log_level, message_body, log_printed_timestamp_usec, pid, tid, is_main_thread, line, tag, filename, func_name, super.buildUnknownFields());
    }
  }

  /**
   * Log severity levels, each tied to the varint number used on the wire. getValue() supplies that
   * number when encoding, and fromValue maps it back when decoding.
   */
  public enum LogLevel implements WireEnum {
    UNKNOWN(0),

    ERROR(1),

    WARNING(2),

    INFO(3),

    DEBUG(4),

    TRACE(5);

    public static final ProtoAdapter<LogLevel> ADAPTER = new LogLevelAdapter();

    private final int value;

    LogLevel(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static LogLevel fromValue(int value) {
      // Maps a wire number to its constant, so 3 gives INFO. Any number outside 0 to 5, such as 6
      // or -1, gives null, and the enum adapter reports that as an EnumConstantNotFoundException
      // while decoding.
      switch (value) {
        case 0: return UNKNOWN;
        case 1: return ERROR;
        case 2: return WARNING;
        case 3: return INFO;
        case 4: return DEBUG;
        case 5: return TRACE;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }

    /**
     * Bridges Wire's generic enum codec to fromValue above, so a new constant also needs its case
     * added there.
     */
    private static final class LogLevelAdapter extends EnumAdapter<LogLevel> {
      LogLevelAdapter() {
        super(LogLevel.class);
      }

      @Override
      protected LogLevel fromValue(int value) {
        return LogLevel.fromValue(value);
      }
    }
  }

  /**
   * Encodes a ClientLog as a length-delimited message so it can be nested in other messages. Each
   * field uses the adapter named in its WireField annotation.
   */
  private static final class ClientLogAdapter extends ProtoAdapter<ClientLog> {
    ClientLogAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, ClientLog.class);
    }

    @Override
    public int encodedSize(ClientLog value) {
      // Must count exactly the bytes that encode writes, field for field. A null field adds 0
      // because the WithTag helpers skip null values, and unknown fields add their raw byte
      // length.
      return LogLevel.ADAPTER.encodedSizeWithTag(1, value.log_level)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.message_body)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.log_printed_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(4, value.pid)
          + ProtoAdapter.INT64.encodedSizeWithTag(5, value.tid)
          + ProtoAdapter.BOOL.encodedSizeWithTag(6, value.is_main_thread)
          + ProtoAdapter.INT32.encodedSizeWithTag(7, value.line)
          + ProtoAdapter.STRING.encodedSizeWithTag(8, value.tag)
          + ProtoAdapter.STRING.encodedSizeWithTag(9, value.filename)
          + ProtoAdapter.STRING.encodedSizeWithTag(10, value.func_name)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ClientLog value) throws IOException {
      // Known fields go out in tag order 1 to 10, with null ones omitted. The preserved unknown
      // bytes are appended last, unchanged.
      LogLevel.ADAPTER.encodeWithTag(writer, 1, value.log_level);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.message_body);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.log_printed_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 4, value.pid);
      ProtoAdapter.INT64.encodeWithTag(writer, 5, value.tid);
      ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.is_main_thread);
      ProtoAdapter.INT32.encodeWithTag(writer, 7, value.line);
      ProtoAdapter.STRING.encodeWithTag(writer, 8, value.tag);
      ProtoAdapter.STRING.encodeWithTag(writer, 9, value.filename);
      ProtoAdapter.STRING.encodeWithTag(writer, 10, value.func_name);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ClientLog decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be passed back to endMessage once nextTag reports -1 for
      // the end of this message.
      long token = reader.beginMessage();
      // A tag seen twice overwrites the earlier value, since each case simply calls the setter.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // An out-of-range level, say 9, makes the adapter throw. The catch saves the raw 9 as
            // an unknown varint under tag 1, so re-encoding still emits it, while log_level stays
            // null.
            try {
              builder.log_level(LogLevel.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.message_body(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.log_printed_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 4: builder.pid(ProtoAdapter.INT64.decode(reader)); break;
          case 5: builder.tid(ProtoAdapter.INT64.decode(reader)); break;
          case 6: builder.is_main_thread(ProtoAdapter.BOOL.decode(reader)); break;
          case 7: builder.line(ProtoAdapter.INT32.decode(reader)); break;
          case 8: builder.tag(ProtoAdapter.STRING.decode(reader)); break;
          case 9: builder.filename(ProtoAdapter.STRING.decode(reader)); break;
          case 10: builder.func_name(ProtoAdapter.STRING.decode(reader)); break;
          // Tags this schema does not define, for example 11, are read with the raw adapter for
          // their wire type and kept verbatim for later encoding.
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
     * Only unknown fields are dropped; all ten known fields, message_body included, carry over as
     * they are.
     */
    @Override
    public ClientLog redact(ClientLog value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
