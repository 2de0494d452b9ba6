/*
 * Holds one thread's record: a number, a name, a crashed flag and two text fields for backtraces
 * and register values. ADAPTER converts it to and from protobuf wire format. Instances are
 * immutable; newBuilder copies all five fields and the unknown fields into a Builder, and build
 * makes a new instance from it. Encoding writes tags 1 to 5 in order and then the unknown bytes.
 * Decoding fills a Builder from whatever tags appear, in any order, and keeps any other tag as an
 * unknown field.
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

public final class ThreadInfo extends Message<ThreadInfo, ThreadInfo.Builder> {
  public static final ProtoAdapter<ThreadInfo> ADAPTER = new ThreadInfoAdapter();

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are not applied by the constructor or build; an unset field stays null and is
   * left out of the encoding.
   */
  public static final Long DEFAULT_THREAD_NUMBER = 0L;

  public static final String DEFAULT_THREAD_NAME = "";

  public static final Boolean DEFAULT_CRASHED = false;

  public static final String DEFAULT_BACKTRACES = "";

  public static final String DEFAULT_REGISTER_VALUES = "";

  /**
   * INT64 encodes as a plain varint, so a negative thread number takes ten bytes while 0 to 127
   * take one.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long thread_number;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String thread_name;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean crashed;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String backtraces;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String register_values;

  public ThreadInfo(Long thread_number, String thread_name, Boolean crashed, String backtraces, String register_values) {
    this(thread_number, thread_name, crashed, backtraces, register_values, ByteString.EMPTY);
  }

  /**
   * unknownFields holds encoded bytes for tags not modelled here; the shorter constructor passes
   * ByteString.EMPTY.
   */
  public ThreadInfo(Long thread_number, String thread_name, Boolean crashed, String backtraces, String register_values, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.thread_number = thread_number;
    this.thread_name = thread_name;
    this.crashed = crashed;
    this.backtraces = backtraces;
    this.register_values = register_values;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.thread_number = thread_number;
    builder.thread_name = thread_name;
    builder.crashed = crashed;
    builder.backtraces = backtraces;
    builder.register_values = register_values;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ThreadInfo)) return false;
    ThreadInfo o = (ThreadInfo) other;
    // Equality covers all five fields through Internal.equals, under which two nulls are equal,
    // plus the unknown bytes.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(thread_number, o.thread_number)
        && Internal.equals(thread_name, o.thread_name)
        && Internal.equals(crashed, o.crashed)
        && Internal.equals(backtraces, o.backtraces)
        && Internal.equals(register_values, o.register_values);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field with 0 as not yet computed, which relies
    // on the final fields never changing after construction.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (thread_number != null ? thread_number.hashCode() : 0);
      result = result * 37 + (thread_name != null ? thread_name.hashCode() : 0);
      result = result * 37 + (crashed != null ? crashed.hashCode() : 0);
      result = result * 37 + (backtraces != null ? backtraces.hashCode() : 0);
      result = result * 37 + (register_values != null ? register_values.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (thread_number != null) builder.append(", thread_number=").append(thread_number);
    if (thread_name != null) builder.append(", thread_name=").append(thread_name);
    if (crashed != null) builder.append(", crashed=").append(crashed);
    if (backtraces != null) builder.append(", backtraces=").append(backtraces);
    if (register_values != null) builder.append(", register_values=").append(register_values);
    // Only non-null fields appear; for example thread_number 7 and crashed true alone give
    // ThreadInfo{thread_number=7, crashed=true}, and backtraces and register values print in full
    // when set.
    return builder.replace(0, 2, "ThreadInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ThreadInfo, Builder> {
    public Long thread_number;

    public String thread_name;

    public Boolean crashed;

    public String backtraces;

    public String register_values;

    public Builder() {
    }

    public Builder thread_number(Long thread_number) {
      this.thread_number = thread_number;
      return this;
    }

    public Builder thread_name(String thread_name) {
      this.thread_name = thread_name;
      return this;
    }

    public Builder crashed(Boolean crashed) {
      this.crashed = crashed;
      return this;
    }

    public Builder backtraces(String backtraces) {
      this.backtraces = backtraces;
      return this;
    }

    public Builder register_values(String register_values) {
      this.register_values = register_values;
      return this;
    }

    @Override
    public ThreadInfo build() {
      // build checks nothing, so any combination of set and null fields, including all null, gives
      // an instance.
      return new ThreadInfo(thread_number, thread_name, crashed, backtraces, register_values, super.buildUnknownFields());
    }
  }

  private static final class ThreadInfoAdapter extends ProtoAdapter<ThreadInfo> {
    public ThreadInfoAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, ThreadInfo.class);
    }

    @Override
    public int encodedSize(ThreadInfo value) {
      // Example: thread_number 1 and thread_name "main" with everything else null give 2 bytes for
      // the tag-1 key and value plus 6 bytes for the tag-2 key, length and four characters, 8 in
      // all.
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.thread_number) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.thread_name) + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.crashed) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.backtraces) + ProtoAdapter.STRING.encodedSizeWithTag(5, value.register_values) + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ThreadInfo value) throws IOException {
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.thread_number);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.thread_name);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.crashed);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.backtraces);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.register_values);
      // The unknown bytes are appended last, matching the unknownFields().size() term in
      // encodedSize.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ThreadInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage is handed back to endMessage after the loop; nextTag returns
      // -1 once this message's bytes are used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A tag seen more than once keeps its last value, since each case overwrites the builder
          // field.
          case 1: builder.thread_number(ProtoAdapter.INT64.decode(reader)); break;
          case 2: builder.thread_name(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.crashed(ProtoAdapter.BOOL.decode(reader)); break;
          case 4: builder.backtraces(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.register_values(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unmodelled tags are decoded with the raw adapter for their wire encoding and stored,
            // so re-encoding keeps them.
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
    public ThreadInfo redact(ThreadInfo value) {
      // Redaction keeps all five fields and only clears unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
