/*
 * Holds one client action event (a view id, a page id, a microsecond timestamp and a
 * string-to-string attribute map) in final fields, with a Builder that gathers values and a
 * private adapter that turns the message into bytes and back. Decoding reads tagged fields into a
 * fresh Builder and calls build, which passes the values and any unrecognized tagged data to the
 * full constructor. Encoding writes the known fields in tag order and then the raw unknown-field
 * bytes, and encodedSize must add up exactly the same pieces.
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
import java.util.Map;

import okio.ByteString;

public final class ClientActionEvent extends Message<ClientActionEvent, ClientActionEvent.Builder> {
  public static final ProtoAdapter<ClientActionEvent> ADAPTER = new ProtoAdapter_ClientActionEvent();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ACTION_VIEW_ID = "";

  public static final String DEFAULT_PAGE_ID = "";

  /**
   * Neither constructor nor builder substitutes these defaults, so a field that is never set stays
   * null and is left out of toString.
   */
  public static final Long DEFAULT_ACTION_TIMESTAMP_USEC = 0L;

  @WireField(
    tag = 1,
    adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String action_view_id;

  @WireField(
    tag = 2,
    adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String page_id;

  /**
   * Tags run 1, 2, 4, 5; a record with tag 3 falls to the default branch in decode and is kept as
   * an unknown field.
   */
  @WireField(
    tag = 4,
    adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long action_timestamp_usec;

  @WireField(
    tag = 5,
    keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
    adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<String, String> attributes;

  public ClientActionEvent(String action_view_id, String page_id, Long action_timestamp_usec,
      Map<String, String> attributes) {
    this(action_view_id, page_id, action_timestamp_usec, attributes, ByteString.EMPTY);
  }

  public ClientActionEvent(String action_view_id, String page_id, Long action_timestamp_usec,
      Map<String, String> attributes, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.action_view_id = action_view_id;
    this.page_id = page_id;
    this.action_timestamp_usec = action_timestamp_usec;
    // equals, hashCode and toString dereference attributes with no null check, so they rely on
    // this field never being null.
    this.attributes = Internal.immutableCopyOf("attributes", attributes);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.action_view_id = action_view_id;
    builder.page_id = page_id;
    builder.action_timestamp_usec = action_timestamp_usec;
    builder.attributes = Internal.copyOf("attributes", attributes);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ClientActionEvent)) return false;
    ClientActionEvent o = (ClientActionEvent) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(action_view_id, o.action_view_id)
        && Internal.equals(page_id, o.page_id)
        && Internal.equals(action_timestamp_usec, o.action_timestamp_usec)
        && attributes.equals(o.attributes);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, with 0 meaning not yet computed; a message
    // whose hash works out to 0 is simply recomputed on each call, giving the same value.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (action_view_id != null ? action_view_id.hashCode() : 0);
      result = result * 37 + (page_id != null ? page_id.hashCode() : 0);
      result = result * 37 + (action_timestamp_usec != null ? action_timestamp_usec.hashCode() : 0);
      result = result * 37 + attributes.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (action_view_id != null) builder.append(", action_view_id=").append(action_view_id);
    if (page_id != null) builder.append(", page_id=").append(page_id);
    if (action_timestamp_usec != null) builder.append(", action_timestamp_usec=").append(action_timestamp_usec);
    if (!attributes.isEmpty()) builder.append(", attributes=").append(attributes);
    // Each present field adds a leading comma-space, and replace swaps the first two characters
    // for the class prefix: with only action_view_id "a" set, ", action_view_id=a" becomes
    // ClientActionEvent{action_view_id=a}. With nothing set the buffer is empty, replace just
    // inserts the prefix, and the result is ClientActionEvent{}.
    return builder.replace(0, 2, "ClientActionEvent{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ClientActionEvent, Builder> {
    public String action_view_id;

    public String page_id;

    public Long action_timestamp_usec;

    public Map<String, String> attributes;

    public Builder() {
      // Starts with a mutable map so decode can merge tag-5 entries into it with putAll.
      attributes = Internal.newMutableMap();
    }

    public Builder action_view_id(String action_view_id) {
      this.action_view_id = action_view_id;
      return this;
    }

    public Builder page_id(String page_id) {
      this.page_id = page_id;
      return this;
    }

    public Builder action_timestamp_usec(Long action_timestamp_usec) {
      this.action_timestamp_usec = action_timestamp_usec;
      return this;
    }

    /**
     * Keeps the caller's map itself after the null-element check, so changes the caller makes to
     * it before build still reach the message.
     */
    public Builder attributes(Map<String, String> attributes) {
      Internal.checkElementsNotNull(attributes);
      this.attributes = attributes;
      return this;
    }

    @Override
    public ClientActionEvent build() {
      return new ClientActionEvent(action_view_id, page_id, action_timestamp_usec, attributes, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ClientActionEvent extends ProtoAdapter<ClientActionEvent> {
    private final ProtoAdapter<Map<String, String>> attributes = ProtoAdapter.newMapAdapter(
        ProtoAdapter.STRING, ProtoAdapter.STRING);

    ProtoAdapter_ClientActionEvent() {
      super(FieldEncoding.LENGTH_DELIMITED, ClientActionEvent.class);
    }

    @Override
    public int encodedSize(ClientActionEvent value) {
      // Must total exactly the bytes encode writes, field for field, with the unknown fields
      // counted at their raw length.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.action_view_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.page_id)
          + ProtoAdapter.INT64.encodedSizeWithTag(4, value.action_timestamp_usec)
          + this.attributes.encodedSizeWithTag(5, value.attributes)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ClientActionEvent value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.action_view_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.page_id);
      ProtoAdapter.INT64.encodeWithTag(writer, 4, value.action_timestamp_usec);
      this.attributes.encodeWithTag(writer, 5, value.attributes);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ClientActionEvent decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the bounds opened by beginMessage; a scalar tag seen
      // twice keeps the later value because each setter overwrites.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.action_view_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.page_id(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.action_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          // Each tag-5 record is merged into the builder's map, so a key that appears in two
          // records keeps the value seen last.
          case 5: builder.attributes.putAll(this.attributes.decode(reader)); break;
          default: {
            // Any other tag is read according to its wire encoding and stored raw, so re-encoding
            // writes it back.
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
    public ClientActionEvent redact(ClientActionEvent value) {
      // No field is treated specially here, so the known fields come through unchanged and only
      // the unknown fields are dropped.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
