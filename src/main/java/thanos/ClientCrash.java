/*
 * Packages a client crash report, a nested CommonContext message plus two opaque byte payloads, in
 * final fields with a Builder and a private adapter for encoding and decoding. The context field
 * is handed to CommonContext.ADAPTER for sizing, writing, reading and redaction, so this message's
 * bytes embed that message's encoding under tag 1. Decoding collects fields into a fresh Builder,
 * and build passes them with any unrecognized tagged data to the full constructor.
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

public final class ClientCrash extends Message<ClientCrash, ClientCrash.Builder> {
  public static final ProtoAdapter<ClientCrash> ADAPTER = new ProtoAdapter_ClientCrash();

  private static final long serialVersionUID = 0L;

  /**
   * These empty defaults are not applied by constructor or builder; an unset payload stays null
   * and is omitted from toString.
   */
  public static final ByteString DEFAULT_CRASH_BYTES = ByteString.EMPTY;

  public static final ByteString DEFAULT_JAVA_CRASH_BYTES = ByteString.EMPTY;

  @WireField(
    tag = 1,
    adapter = "thanos.CommonContext#ADAPTER"
  )
  public final CommonContext context;

  @WireField(
    tag = 2,
    adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString crash_bytes;

  @WireField(
    tag = 3,
    adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString java_crash_bytes;

  public ClientCrash(CommonContext context, ByteString crash_bytes, ByteString java_crash_bytes) {
    // Delegates with ByteString.EMPTY, so a crash built this way carries no unknown fields.
    this(context, crash_bytes, java_crash_bytes, ByteString.EMPTY);
  }

  public ClientCrash(CommonContext context, ByteString crash_bytes, ByteString java_crash_bytes,
      ByteString unknownFields) {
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
    if (!(other instanceof ClientCrash)) return false;
    ClientCrash o = (ClientCrash) other;
    // Unknown fields are compared too, so two crashes with the same known fields but different
    // extra tagged data are unequal; context is compared through its own equals.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(context, o.context)
        && Internal.equals(crash_bytes, o.crash_bytes)
        && Internal.equals(java_crash_bytes, o.java_crash_bytes);
  }

  @Override
  public int hashCode() {
    // The inherited cache field holds the hash once computed; 0 marks it as not yet computed, so
    // the nested context's hash is folded in only on first use.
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
    // With only crash_bytes set, the single ", crash_bytes=..." entry has its leading comma-space
    // replaced, giving ClientCrash{crash_bytes=...}; with nothing set the result is ClientCrash{}.
    return builder.replace(0, 2, "ClientCrash{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ClientCrash, Builder> {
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
    public ClientCrash build() {
      return new ClientCrash(context, crash_bytes, java_crash_bytes, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ClientCrash extends ProtoAdapter<ClientCrash> {
    ProtoAdapter_ClientCrash() {
      super(FieldEncoding.LENGTH_DELIMITED, ClientCrash.class);
    }

    @Override
    public int encodedSize(ClientCrash value) {
      // The nested context is sized, tag and length included, by CommonContext.ADAPTER; the total
      // must match the bytes encode writes.
      return CommonContext.ADAPTER.encodedSizeWithTag(1, value.context)
          + ProtoAdapter.BYTES.encodedSizeWithTag(2, value.crash_bytes)
          + ProtoAdapter.BYTES.encodedSizeWithTag(3, value.java_crash_bytes)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ClientCrash value) throws IOException {
      CommonContext.ADAPTER.encodeWithTag(writer, 1, value.context);
      ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.crash_bytes);
      ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.java_crash_bytes);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ClientCrash decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A context read from a later tag-1 record replaces any earlier one instead of merging
          // with it, because the setter overwrites.
          case 1: builder.context(CommonContext.ADAPTER.decode(reader)); break;
          case 2: builder.crash_bytes(ProtoAdapter.BYTES.decode(reader)); break;
          case 3: builder.java_crash_bytes(ProtoAdapter.BYTES.decode(reader)); break;
          // Any tag other than 1, 2 or 3 is read according to its wire encoding and stored raw so
          // it survives re-encoding.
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
    public ClientCrash redact(ClientCrash value) {
      Builder builder = value.newBuilder();
      // Unlike the byte payloads, context goes through CommonContext's own redact, so whatever
      // that adapter strips is stripped here too; a null context is left null.
      if (builder.context != null) builder.context = CommonContext.ADAPTER.redact(builder.context);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
