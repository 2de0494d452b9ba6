/*
 * Defines an immutable protobuf message carrying seven optional 64-bit values, named as WebSocket
 * handshake timestamps in microseconds (overall, TCP and TLS phases) plus a response code. Builder
 * collects values, build() freezes them into a message, and newBuilder() copies them back out for
 * edits. The nested adapter is the one codec for the type. encode and encodedSize walk tags 1 to 7
 * in the same order, and decode feeds each tag into a fresh Builder. Bytes under tags it does not
 * know are kept as unknown fields, so they survive a decode followed by a re-encode.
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

public final class WebSocketShakeHands extends Message<WebSocketShakeHands, WebSocketShakeHands.Builder> {
    /**
     * Shared codec instance; every constructor passes it to Message, so serializing any instance
     * goes through WebSocketShakeHandsAdapter.
     */
    public static final ProtoAdapter<WebSocketShakeHands> ADAPTER = new WebSocketShakeHandsAdapter();

    /**
     * All seven defaults are 0L, each later one chaining back to this constant. Nothing shown
     * substitutes them for null fields, so a field absent from the input stays null after decode
     * rather than becoming 0.
     */
    public static final Long DEFAULT_START_TIMESTAMP_USEC = 0L;

    public static final Long DEFAULT_TCP_START_TIMESTAMP_USEC = DEFAULT_START_TIMESTAMP_USEC;

    public static final Long DEFAULT_TCP_END_TIMESTAMP_USEC = DEFAULT_START_TIMESTAMP_USEC;

    public static final Long DEFAULT_TLS_START_TIMESTAMP_USEC = DEFAULT_START_TIMESTAMP_USEC;

    public static final Long DEFAULT_TLS_END_TIMESTAMP_USEC = DEFAULT_START_TIMESTAMP_USEC;

    public static final Long DEFAULT_END_TIMESTAMP_USEC = DEFAULT_START_TIMESTAMP_USEC;

    public static final Long DEFAULT_RESPONSE_CODE = DEFAULT_START_TIMESTAMP_USEC;

    private static final long serialVersionUID = 0L;

    /**
     * Fields are nullable boxed Longs; null means the tag was absent, and such a field is skipped
     * when encoding. Each tag number here must match the tag used in encode, encodedSize and the
     * case labels in decode.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long start_timestamp_usec;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long tcp_start_timestamp_usec;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long tcp_end_timestamp_usec;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long tls_start_timestamp_usec;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long tls_end_timestamp_usec;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long end_timestamp_usec;

    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long response_code;

    /**
     * Convenience constructor for messages built in code, with no unknown fields attached.
     */
    public WebSocketShakeHands(Long start_timestamp_usec, Long tcp_start_timestamp_usec, Long tcp_end_timestamp_usec, Long tls_start_timestamp_usec, Long tls_end_timestamp_usec, Long end_timestamp_usec, Long response_code) {
        this(start_timestamp_usec, tcp_start_timestamp_usec, tcp_end_timestamp_usec, tls_start_timestamp_usec, tls_end_timestamp_usec, end_timestamp_usec, response_code, ByteString.EMPTY);
    }

    /**
     * Canonical constructor; Builder.build, and therefore decode, end here. unknownFields holds
     * raw bytes of unrecognized tags, which encode writes back after the known fields.
     */
    public WebSocketShakeHands(Long start_timestamp_usec, Long tcp_start_timestamp_usec, Long tcp_end_timestamp_usec, Long tls_start_timestamp_usec, Long tls_end_timestamp_usec, Long end_timestamp_usec, Long response_code, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.start_timestamp_usec = start_timestamp_usec;
        this.tcp_start_timestamp_usec = tcp_start_timestamp_usec;
        this.tcp_end_timestamp_usec = tcp_end_timestamp_usec;
        this.tls_start_timestamp_usec = tls_start_timestamp_usec;
        this.tls_end_timestamp_usec = tls_end_timestamp_usec;
        this.end_timestamp_usec = end_timestamp_usec;
        this.response_code = response_code;
    }

    /**
     * Copies every field and the unknown bytes into a new Builder, so build() on an untouched copy
     * yields a message equal to this one. Long values are immutable, so sharing the references is
     * enough.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.start_timestamp_usec = start_timestamp_usec;
        builder.tcp_start_timestamp_usec = tcp_start_timestamp_usec;
        builder.tcp_end_timestamp_usec = tcp_end_timestamp_usec;
        builder.tls_start_timestamp_usec = tls_start_timestamp_usec;
        builder.tls_end_timestamp_usec = tls_end_timestamp_usec;
        builder.end_timestamp_usec = end_timestamp_usec;
        builder.response_code = response_code;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof WebSocketShakeHands)) return false;
        WebSocketShakeHands o = (WebSocketShakeHands) other;
        // Equality includes unknownFields, so two messages with the same seven values are unequal
        // if they were decoded from inputs carrying different unrecognized tags. Internal.equals
        // treats two nulls as equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(start_timestamp_usec, o.start_timestamp_usec)
                && Internal.equals(tcp_start_timestamp_usec, o.tcp_start_timestamp_usec)
                && Internal.equals(tcp_end_timestamp_usec, o.tcp_end_timestamp_usec)
                && Internal.equals(tls_start_timestamp_usec, o.tls_start_timestamp_usec)
                && Internal.equals(tls_end_timestamp_usec, o.tls_end_timestamp_usec)
                && Internal.equals(end_timestamp_usec, o.end_timestamp_usec)
                && Internal.equals(response_code, o.response_code);
    }

    @Override
    public int hashCode() {
        // hashCode is the cache field inherited from Message, and 0 means not yet computed. A
        // message whose hash really comes out as 0 is recomputed on each call, which costs time
        // but gives the same answer.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each field folds in as result * 37 plus its hash, with null counting as 0. For
            // example, a start value of 5 turns result h into h * 37 + 5, since a Long's hash of 5
            // is 5.
            result = result * 37 + (start_timestamp_usec != null ? start_timestamp_usec.hashCode() : 0);
            result = result * 37 + (tcp_start_timestamp_usec != null ? tcp_start_timestamp_usec.hashCode() : 0);
            result = result * 37 + (tcp_end_timestamp_usec != null ? tcp_end_timestamp_usec.hashCode() : 0);
            result = result * 37 + (tls_start_timestamp_usec != null ? tls_start_timestamp_usec.hashCode() : 0);
            result = result * 37 + (tls_end_timestamp_usec != null ? tls_end_timestamp_usec.hashCode() : 0);
            result = result * 37 + (end_timestamp_usec != null ? end_timestamp_usec.hashCode() : 0);
            result = result * 37 + (response_code != null ? response_code.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each present field is appended with a leading ", "; absent fields are left out entirely.
        if (start_timestamp_usec != null) builder.append(", start_timestamp_usec=").append(start_timestamp_usec);
        if (tcp_start_timestamp_usec != null)
            builder.append(", tcp_start_timestamp_usec=").append(tcp_start_timestamp_usec);
        if (tcp_end_timestamp_usec != null)
            builder.append(", tcp_end_timestamp_usec=").append(tcp_end_timestamp_usec);
        if (tls_start_timestamp_usec != null)
            builder.append(", tls_start_timestamp_usec=").append(tls_start_timestamp_usec);
        if (tls_end_timestamp_usec != null)
            builder.append(", tls_end_timestamp_usec=").append(tls_end_timestamp_usec);
        if (end_timestamp_usec != null) builder.append(", end_timestamp_usec=").append(end_timestamp_usec);
        if (response_code != null) builder.append(", response_code=").append(response_code);
        // replace(0, 2, ...) swaps the first ", " for the class prefix. With only response_code
        // 101 set, ", response_code=101" becomes WebSocketShakeHands{response_code=101}. With
        // nothing set the buffer is empty, replace clamps its end index, and the result is
        // WebSocketShakeHands{}.
        return builder.replace(0, 2, "WebSocketShakeHands{").append('}').toString();
    }

    /**
     * Mutable, unsynchronized staging area. Its public fields and chaining setters accept null,
     * and nothing is validated before build.
     */
    public static final class Builder extends Message.Builder<WebSocketShakeHands, Builder> {
        public Long start_timestamp_usec;

        public Long tcp_start_timestamp_usec;

        public Long tcp_end_timestamp_usec;

        public Long tls_start_timestamp_usec;

        public Long tls_end_timestamp_usec;

        public Long end_timestamp_usec;

        public Long response_code;

        public Builder() {
        }

        public Builder start_timestamp_usec(Long start_timestamp_usec) {
            this.start_timestamp_usec = start_timestamp_usec;
            return this;
        }

        public Builder tcp_start_timestamp_usec(Long tcp_start_timestamp_usec) {
            this.tcp_start_timestamp_usec = tcp_start_timestamp_usec;
            return this;
        }

        public Builder tcp_end_timestamp_usec(Long tcp_end_timestamp_usec) {
            this.tcp_end_timestamp_usec = tcp_end_timestamp_usec;
            return this;
        }

        public Builder tls_start_timestamp_usec(Long tls_start_timestamp_usec) {
            this.tls_start_timestamp_usec = tls_start_timestamp_usec;
            return this;
        }

        public Builder tls_end_timestamp_usec(Long tls_end_timestamp_usec) {
            this.tls_end_timestamp_usec = tls_end_timestamp_usec;
            return this;
        }

        public Builder end_timestamp_usec(Long end_timestamp_usec) {
            this.end_timestamp_usec = end_timestamp_usec;
            return this;
        }

        public Builder response_code(Long response_code) {
            this.response_code = response_code;
            return this;
        }

        /**
         * Passes the unknown fields gathered so far into the message, so the tags that decode
         * preserved reach it.
         */
        @Override
        public WebSocketShakeHands build() {
            return new WebSocketShakeHands(start_timestamp_usec, tcp_start_timestamp_usec, tcp_end_timestamp_usec, tls_start_timestamp_usec, tls_end_timestamp_usec, end_timestamp_usec, response_code, super.buildUnknownFields());
        }
    }

    /**
     * LENGTH_DELIMITED tells Wire to write this message with a length prefix when it is nested
     * inside another message.
     */
    private static final class WebSocketShakeHandsAdapter extends ProtoAdapter<WebSocketShakeHands> {
        public WebSocketShakeHandsAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, WebSocketShakeHands.class);
        }

        /**
         * Must report exactly the byte count that encode writes. For tag 1 holding 300, one key
         * byte plus a two-byte varint gives 3. A null field adds 0, and any negative INT64 takes a
         * ten-byte varint.
         */
        @Override
        public int encodedSize(WebSocketShakeHands value) {
            return INT64.encodedSizeWithTag(1, value.start_timestamp_usec)
                    + INT64.encodedSizeWithTag(2, value.tcp_start_timestamp_usec)
                    + INT64.encodedSizeWithTag(3, value.tcp_end_timestamp_usec)
                    + INT64.encodedSizeWithTag(4, value.tls_start_timestamp_usec)
                    + INT64.encodedSizeWithTag(5, value.tls_end_timestamp_usec)
                    + INT64.encodedSizeWithTag(6, value.end_timestamp_usec)
                    + INT64.encodedSizeWithTag(7, value.response_code)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, WebSocketShakeHands value) throws IOException {
            INT64.encodeWithTag(writer, 1, value.start_timestamp_usec);
            INT64.encodeWithTag(writer, 2, value.tcp_start_timestamp_usec);
            INT64.encodeWithTag(writer, 3, value.tcp_end_timestamp_usec);
            INT64.encodeWithTag(writer, 4, value.tls_start_timestamp_usec);
            INT64.encodeWithTag(writer, 5, value.tls_end_timestamp_usec);
            INT64.encodeWithTag(writer, 6, value.end_timestamp_usec);
            INT64.encodeWithTag(writer, 7, value.response_code);
            // Unknown bytes go last, after tags 1 to 7, already in wire form with their own keys.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public WebSocketShakeHands decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage returns a token that must be handed to endMessage after the loop. This
            // lets the reader check this message's bounds and then resume the enclosing one.
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message's bytes. A tag seen twice calls its
            // setter twice, so the last value wins.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.start_timestamp_usec(INT64.decode(reader));
                        break;
                    case 2:
                        builder.tcp_start_timestamp_usec(INT64.decode(reader));
                        break;
                    case 3:
                        builder.tcp_end_timestamp_usec(INT64.decode(reader));
                        break;
                    case 4:
                        builder.tls_start_timestamp_usec(INT64.decode(reader));
                        break;
                    case 5:
                        builder.tls_end_timestamp_usec(INT64.decode(reader));
                        break;
                    case 6:
                        builder.end_timestamp_usec(INT64.decode(reader));
                        break;
                    case 7:
                        builder.response_code(INT64.decode(reader));
                        break;
                    default:
                        // Unknown tag: the wire type is peeked and the value is read with the
                        // matching raw adapter. It is then stored on the builder so encode can
                        // replay it unchanged.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public WebSocketShakeHands redact(WebSocketShakeHands value) {
            // No field is marked redacted, so redaction keeps all seven values and only drops the
            // unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
