/*
 * Holds the timestamps recorded for one page's creation, appearance and finished display, plus
 * whether the app was in the background, as an immutable protobuf message with a Builder and a
 * private adapter. Instances come from the constructors, from Builder.build, or from
 * ClientPagePerformanceAdapter.decode, which fills a Builder tag by tag. encodedSize and encode
 * walk tags 1 to 5 in the same order and then append the unknown-field bytes, so a decoded message
 * re-encodes with any tags this class does not know. newBuilder copies every field back out, and
 * redact relies on that to produce a copy without unknown fields.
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
 * Immutable Wire message with the stage timestamps of one native page, in microseconds.
 * Any field may be null, meaning it was absent on the wire. The field name
 * page_did_appear_timestamp_uesc is kept as spelled because callers use it.
 */
public final class ClientPagePerformance extends Message<ClientPagePerformance, ClientPagePerformance.Builder> {
  /**
   * Single shared adapter; every constructor passes it to Message, so encoding any instance goes
   * through ClientPagePerformanceAdapter.
   */
  public static final ProtoAdapter<ClientPagePerformance> ADAPTER = new ClientPagePerformanceAdapter();

  private static final long serialVersionUID = 0L;

  /**
   * An absent field decodes to null, not to these defaults; nothing in this class substitutes
   * them.
   */
  public static final String DEFAULT_PAGE_ID = "";

  public static final Long DEFAULT_PAGE_CREATE_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_PAGE_DID_APPEAR_TIMESTAMP_UESC = 0L;

  public static final Long DEFAULT_PAGE_FINISHED_DISPLAY_TIMESTAMP_USEC = 0L;

  public static final Boolean DEFAULT_APP_ON_BACKGROUND = false;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String page_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long page_create_timestamp_usec;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long page_did_appear_timestamp_uesc;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long page_finished_display_timestamp_usec;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean app_on_background;

  /**
   * Convenience constructor for messages built in code, carrying no unknown fields.
   */
  public ClientPagePerformance(String page_id, Long page_create_timestamp_usec, Long page_did_appear_timestamp_uesc, Long page_finished_display_timestamp_usec, Boolean app_on_background) {
    this(page_id, page_create_timestamp_usec, page_did_appear_timestamp_uesc, page_finished_display_timestamp_usec, app_on_background, ByteString.EMPTY);
  }

  /**
   * Stores every argument as given, nulls included; unknownFields holds the raw bytes of tags
   * outside 1 to 5, and encode writes them back verbatim.
   */
  public ClientPagePerformance(String page_id, Long page_create_timestamp_usec, Long page_did_appear_timestamp_uesc, Long page_finished_display_timestamp_usec, Boolean app_on_background, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.page_id = page_id;
    this.page_create_timestamp_usec = page_create_timestamp_usec;
    this.page_did_appear_timestamp_uesc = page_did_appear_timestamp_uesc;
    this.page_finished_display_timestamp_usec = page_finished_display_timestamp_usec;
    this.app_on_background = app_on_background;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.page_id = page_id;
    builder.page_create_timestamp_usec = page_create_timestamp_usec;
    builder.page_did_appear_timestamp_uesc = page_did_appear_timestamp_uesc;
    builder.page_finished_display_timestamp_usec = page_finished_display_timestamp_usec;
    builder.app_on_background = app_on_background;
    // Carrying the unknown bytes over means that calling build on an untouched builder gives a
    // message equal to this one.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ClientPagePerformance)) return false;
    ClientPagePerformance o = (ClientPagePerformance) other;
    // Unknown fields take part in equality, so two messages with the same five values differ if
    // one was decoded with an extra tag; Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(page_id, o.page_id)
        && Internal.equals(page_create_timestamp_usec, o.page_create_timestamp_usec)
        && Internal.equals(page_did_appear_timestamp_uesc, o.page_did_appear_timestamp_uesc)
        && Internal.equals(page_finished_display_timestamp_usec, o.page_finished_display_timestamp_usec)
        && Internal.equals(app_on_background, o.app_on_background);
  }

  @Override
  public int hashCode() {
    // The hash is computed once and cached in the inherited hashCode field; 0 marks "not yet
    // computed", so a message whose hash really is 0 recomputes it on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step is result*37 plus the field's hash, with null counting as 0; for example, with
      // unknown-field hash h and only page_id set (hash p), the result is (h*37+p)*37*37*37*37.
      result = result * 37 + (page_id != null ? page_id.hashCode() : 0);
      result = result * 37 + (page_create_timestamp_usec != null ? page_create_timestamp_usec.hashCode() : 0);
      result = result * 37 + (page_did_appear_timestamp_uesc != null ? page_did_appear_timestamp_uesc.hashCode() : 0);
      result = result * 37 + (page_finished_display_timestamp_usec != null ? page_finished_display_timestamp_usec.hashCode() : 0);
      result = result * 37 + (app_on_background != null ? app_on_background.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Only non-null fields are listed, each prefixed with a comma and a space.
    if (page_id != null) builder.append(", page_id=").append(page_id);
    if (page_create_timestamp_usec != null) builder.append(", page_create_timestamp_usec=").append(page_create_timestamp_usec);
    if (page_did_appear_timestamp_uesc != null) builder.append(", page_did_appear_timestamp_uesc=").append(page_did_appear_timestamp_uesc);
    if (page_finished_display_timestamp_usec != null) builder.append(", page_finished_display_timestamp_usec=").append(page_finished_display_timestamp_usec);
    if (app_on_background != null) builder.append(", app_on_background=").append(app_on_background);
    // replace(0, 2, ...) swaps the first leading comma and space for the class name; with every
    // field null the buffer is empty, the end index is clamped to 0, and the result is
    // ClientPagePerformance{}.
    return builder.replace(0, 2, "ClientPagePerformance{").append('}').toString();
  }

  /**
   * Mutable builder with public fields; setters return the builder for chaining and accept null to
   * clear a field.
   */
  public static final class Builder extends Message.Builder<ClientPagePerformance, Builder> {
    public String page_id;

    public Long page_create_timestamp_usec;

    public Long page_did_appear_timestamp_uesc;

    public Long page_finished_display_timestamp_usec;

    public Boolean app_on_background;

    public Builder() {
    }

    public Builder page_id(String page_id) {
      this.page_id = page_id;
      return this;
    }

    public Builder page_create_timestamp_usec(Long page_create_timestamp_usec) {
      this.page_create_timestamp_usec = page_create_timestamp_usec;
      return this;
    }

    public Builder page_did_appear_timestamp_uesc(Long page_did_appear_timestamp_uesc) {
      this.page_did_appear_timestamp_uesc = page_did_appear_timestamp_uesc;
      return this;
    }

    public Builder page_finished_display_timestamp_usec(Long page_finished_display_timestamp_usec) {
      this.page_finished_display_timestamp_usec = page_finished_display_timestamp_usec;
      return this;
    }

    public Builder app_on_background(Boolean app_on_background) {
      this.app_on_background = app_on_background;
      return this;
    }

    @Override
    public ClientPagePerformance build() {
      // buildUnknownFields gathers the tags added by decode's default branch or copied in by
      // newBuilder.
      return new ClientPagePerformance(page_id, page_create_timestamp_usec, page_did_appear_timestamp_uesc, page_finished_display_timestamp_usec, app_on_background, super.buildUnknownFields());
    }
  }

  private static final class ClientPagePerformanceAdapter extends ProtoAdapter<ClientPagePerformance> {
    ClientPagePerformanceAdapter() {
      // LENGTH_DELIMITED makes Wire write this message as a length-prefixed payload when it is
      // nested inside another message.
      super(FieldEncoding.LENGTH_DELIMITED, ClientPagePerformance.class);
    }

    @Override
    public int encodedSize(ClientPagePerformance value) {
      // Must count exactly the bytes that encode writes; a null field adds 0 because
      // encodedSizeWithTag skips nulls, just as encodeWithTag writes nothing for them.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.page_id)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.page_create_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.page_did_appear_timestamp_uesc)
          + ProtoAdapter.INT64.encodedSizeWithTag(4, value.page_finished_display_timestamp_usec)
          + ProtoAdapter.BOOL.encodedSizeWithTag(5, value.app_on_background)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ClientPagePerformance value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.page_id);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.page_create_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.page_did_appear_timestamp_uesc);
      ProtoAdapter.INT64.encodeWithTag(writer, 4, value.page_finished_display_timestamp_usec);
      ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.app_on_background);
      // Unknown bytes go last, after the known tags, so their original position among the known
      // tags is not kept.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ClientPagePerformance decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage returns a token that endMessage must receive after the loop; nextTag returns
      // -1 once the message's bytes are used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a tag repeats, the setter is called again and the last value wins.
          case 1: builder.page_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.page_create_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 3: builder.page_did_appear_timestamp_uesc(ProtoAdapter.INT64.decode(reader)); break;
          case 4: builder.page_finished_display_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 5: builder.app_on_background(ProtoAdapter.BOOL.decode(reader)); break;
          // Tags other than 1 to 5 are read with the raw adapter for their wire encoding and kept,
          // so they survive a decode and encode round trip.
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
    public ClientPagePerformance redact(ClientPagePerformance value) {
      // No field here is marked redacted, so only the unknown fields are dropped and the five
      // values are kept as they are.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
