/*
 * Defines an immutable protobuf message with four optional 64-bit values for a WebSocket
 * transaction: send and receive end timestamps, named in microseconds, and total bytes sent and
 * received. Values are staged in Builder, frozen by build(), and copied back out by newBuilder().
 * The nested adapter encodes and sizes tags 1 to 4 in the same order, and decodes into a fresh
 * Builder. Bytes under unrecognized tags are kept as unknown fields and written back after the
 * known ones.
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

public final class WebSocketTransactionMetrics extends Message<WebSocketTransactionMetrics, WebSocketTransactionMetrics.Builder> {
    /**
     * Single codec instance, handed to Message by every constructor and used for all encoding and
     * decoding of this type.
     */
    public static final ProtoAdapter<WebSocketTransactionMetrics> ADAPTER = new WebSocketTransactionMetricsAdapter();

    /**
     * Every default is 0L through the chain of constants. Nothing shown applies them, so an absent
     * field stays null rather than 0.
     */
    public static final Long DEFAULT_SEND_END_TIMESTAMP_USEC = 0L;

    public static final Long DEFAULT_RECEIVE_END_TIMESTAMP_USEC = DEFAULT_SEND_END_TIMESTAMP_USEC;

    public static final Long DEFAULT_TOTAL_SEND_BYTES_LENGTH = DEFAULT_RECEIVE_END_TIMESTAMP_USEC;

    public static final Long DEFAULT_TOTAL_RECEIVE_BYTES_LENGTH = DEFAULT_TOTAL_SEND_BYTES_LENGTH;
    private static final long serialVersionUID = 0L;
    /**
     * Nullable boxed fields; null means absent, and such a field is not written. Each tag here has
     * to agree with encode, encodedSize and decode.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long send_end_timestamp_usec;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long receive_end_timestamp_usec;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long total_send_bytes_length;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long total_receive_bytes_length;

    /**
     * Builds a message with no unknown fields.
     */
    public WebSocketTransactionMetrics(Long send_end_timestamp_usec, Long receive_end_timestamp_usec, Long total_send_bytes_length, Long total_receive_bytes_length) {
        this(send_end_timestamp_usec, receive_end_timestamp_usec, total_send_bytes_length, total_receive_bytes_length, ByteString.EMPTY);
    }

    /**
     * Canonical constructor; Builder.build, and therefore decode, end here with whatever unknown
     * bytes were collected.
     */
    public WebSocketTransactionMetrics(Long send_end_timestamp_usec, Long receive_end_timestamp_usec, Long total_send_bytes_length, Long total_receive_bytes_length, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.send_end_timestamp_usec = send_end_timestamp_usec;
        this.receive_end_timestamp_usec = receive_end_timestamp_usec;
        this.total_send_bytes_length = total_send_bytes_length;
        this.total_receive_bytes_length = total_receive_bytes_length;
    }

    /**
     * Copies the values and unknown bytes, so an unchanged builder rebuilds an equal message.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.send_end_timestamp_usec = send_end_timestamp_usec;
        builder.receive_end_timestamp_usec = receive_end_timestamp_usec;
        builder.total_send_bytes_length = total_send_bytes_length;
        builder.total_receive_bytes_length = total_receive_bytes_length;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof WebSocketTransactionMetrics)) return false;
        WebSocketTransactionMetrics o = (WebSocketTransactionMetrics) other;
        // Unknown fields count toward equality. Internal.equals accepts null on either side and
        // treats two nulls as equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(send_end_timestamp_usec, o.send_end_timestamp_usec)
                && Internal.equals(receive_end_timestamp_usec, o.receive_end_timestamp_usec)
                && Internal.equals(total_send_bytes_length, o.total_send_bytes_length)
                && Internal.equals(total_receive_bytes_length, o.total_receive_bytes_length);
    }

    @Override
    public int hashCode() {
        // Reuses Message's cached hash, where 0 stands for not computed. A true hash of 0 is
        // therefore recomputed on every call, with the same result.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // The fold is result * 37 plus the field's hash, with null adding 0. For example, with
            // total_send_bytes_length 2, result r becomes r * 37 + 2 at that step.
            result = result * 37 + (send_end_timestamp_usec != null ? send_end_timestamp_usec.hashCode() : 0);
            result = result * 37 + (receive_end_timestamp_usec != null ? receive_end_timestamp_usec.hashCode() : 0);
            result = result * 37 + (total_send_bytes_length != null ? total_send_bytes_length.hashCode() : 0);
            result = result * 37 + (total_receive_bytes_length != null ? total_receive_bytes_length.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Only present fields are appended, each with a leading ", ".
        if (send_end_timestamp_usec != null)
            builder.append(", send_end_timestamp_usec=").append(send_end_timestamp_usec);
        if (receive_end_timestamp_usec != null)
            builder.append(", receive_end_timestamp_usec=").append(receive_end_timestamp_usec);
        if (total_send_bytes_length != null)
            builder.append(", total_send_bytes_length=").append(total_send_bytes_length);
        if (total_receive_bytes_length != null)
            builder.append(", total_receive_bytes_length=").append(total_receive_bytes_length);
        // Strips the leading ", " of the first present field. With only total_receive_bytes_length
        // 7, the output is WebSocketTransactionMetrics{total_receive_bytes_length=7}, and with
        // none set it is WebSocketTransactionMetrics{}.
        return builder.replace(0, 2, "WebSocketTransactionMetrics{").append('}').toString();
    }

    /**
     * Mutable and unsynchronized; setters accept null and return this for chaining.
     */
    public static final class Builder extends Message.Builder<WebSocketTransactionMetrics, Builder> {
        public Long send_end_timestamp_usec;

        public Long receive_end_timestamp_usec;

        public Long total_send_bytes_length;

        public Long total_receive_bytes_length;

        public Builder() {
        }

        public Builder send_end_timestamp_usec(Long send_end_timestamp_usec) {
            this.send_end_timestamp_usec = send_end_timestamp_usec;
            return this;
        }

        public Builder receive_end_timestamp_usec(Long receive_end_timestamp_usec) {
            this.receive_end_timestamp_usec = receive_end_timestamp_usec;
            return this;
        }

        public Builder total_send_bytes_length(Long total_send_bytes_length) {
            this.total_send_bytes_length = total_send_bytes_length;
            return this;
        }

        public Builder total_receive_bytes_length(Long total_receive_bytes_length) {
            this.total_receive_bytes_length = total_receive_bytes_length;
            return this;
        }

        @Override
        public WebSocketTransactionMetrics build() {
            // Hands over the unknown fields that decode gathered.
            return new WebSocketTransactionMetrics(send_end_timestamp_usec, receive_end_timestamp_usec, total_send_bytes_length, total_receive_bytes_length, super.buildUnknownFields());
        }
    }

    private static final class WebSocketTransactionMetricsAdapter extends ProtoAdapter<WebSocketTransactionMetrics> {
        public WebSocketTransactionMetricsAdapter() {
            // LENGTH_DELIMITED makes Wire prefix this message with its length when it is a field
            // of another message.
            super(FieldEncoding.LENGTH_DELIMITED, WebSocketTransactionMetrics.class);
        }

        @Override
        public int encodedSize(WebSocketTransactionMetrics value) {
            // Has to equal the size of encode's output. Tag 3 holding 128 costs one key byte and a
            // two-byte varint, 3 in total, while a null costs nothing.
            return INT64.encodedSizeWithTag(1, value.send_end_timestamp_usec)
                    + INT64.encodedSizeWithTag(2, value.receive_end_timestamp_usec)
                    + INT64.encodedSizeWithTag(3, value.total_send_bytes_length)
                    + INT64.encodedSizeWithTag(4, value.total_receive_bytes_length)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, WebSocketTransactionMetrics value) throws IOException {
            INT64.encodeWithTag(writer, 1, value.send_end_timestamp_usec);
            INT64.encodeWithTag(writer, 2, value.receive_end_timestamp_usec);
            INT64.encodeWithTag(writer, 3, value.total_send_bytes_length);
            INT64.encodeWithTag(writer, 4, value.total_receive_bytes_length);
            // Unknown fields are written last, in their original wire form.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public WebSocketTransactionMetrics decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must reach endMessage, so the reader closes this
            // message's bounds and returns to its parent.
            long token = reader.beginMessage();
            // The loop ends when nextTag reports -1; a repeated tag overwrites the earlier value.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.send_end_timestamp_usec(INT64.decode(reader));
                        break;
                    case 2:
                        builder.receive_end_timestamp_usec(INT64.decode(reader));
                        break;
                    case 3:
                        builder.total_send_bytes_length(INT64.decode(reader));
                        break;
                    case 4:
                        builder.total_receive_bytes_length(INT64.decode(reader));
                        break;
                    default:
                        // Unrecognized tag: its value is read raw using the peeked wire type and
                        // kept on the builder for re-encoding.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public WebSocketTransactionMetrics redact(WebSocketTransactionMetrics value) {
            // No field is marked redacted, so only the unknown fields are removed and all four
            // values survive.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
