/*
 * Holds one crash record as an immutable protobuf message and converts it to and from bytes with
 * the Wire library. Instances come from the public constructors, from Builder.build, or from
 * BackendCrashAdapter.decode, which fills a Builder tag by tag and then builds. newBuilder copies
 * the fields back into a fresh Builder, and redact uses that path to produce a scrubbed copy.
 * encodedSize and encode walk the same tags in the same order, and tags the decoder does not
 * recognise are kept as unknown fields and written back after the known ones.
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
import java.util.List;

import okio.ByteString;

public final class BackendCrash extends Message<BackendCrash, BackendCrash.Builder> {
    /**
     * Single shared adapter used by the superclass constructor, by the Wire annotations on the
     * fields and by nested messages that contain a BackendCrash.
     */
    public static final ProtoAdapter<BackendCrash> ADAPTER = new BackendCrashAdapter();

    /**
     * The constructors, builder and decoder do not substitute these values: a field that was never
     * set or never decoded stays null.
     */
    public static final Long DEFAULT_CRASH_TIMESTAMP = 0L;
    public static final String DEFAULT_CRASH_APP_CODE_TYPE = "";
    public static final String DEFAULT_CRASH_OS_VERSION = "";
    public static final String DEFAULT_CRASH_EXCEPTION_TYPE = "";
    public static final String DEFAULT_CRASH_EXCEPTION_CODES = "";
    public static final String DEFAULT_CRASH_LOADED_IMAGES = "";
    public static final String DEFAULT_HARDWARE_ARCHITECTURE = "";
    public static final String DEFAULT_SYMBOLICATED_RAW_REPORT = "";

    private static final long serialVersionUID = 0L;

    /**
     * Nested message at tag 1; its encoding, sizing and redaction are delegated to
     * CommonContext.ADAPTER.
     */
    @WireField(
            tag = 1,
            adapter = "thanos.CommonContext#ADAPTER"
    )
    public final CommonContext context;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String crash_app_code_type;

    /**
     * Written as a varint under tag 6; tags 2, 3 and 5 have no field here, so bytes carrying them
     * are kept as unknown fields by decode.
     */
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long crash_timestamp;

    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String crash_os_version;

    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String crash_exception_type;

    @WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String crash_exception_codes;

    @WireField(
            tag = 10,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String crash_loaded_images;

    @WireField(
            tag = 11,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String hardware_architecture;

    /**
     * The only repeated field; each occurrence of tag 12 in the input becomes one list element, in
     * input order.
     */
    @WireField(
            tag = 12,
            adapter = "thanos.ThreadInfo#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<ThreadInfo> thread_info;

    @WireField(
            tag = 13,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String symbolicated_raw_report;

    public BackendCrash(CommonContext context, String crash_app_code_type, Long crash_timestamp,
                        String crash_os_version, String crash_exception_type,
                        String crash_exception_codes, String crash_loaded_images,
                        String hardware_architecture, List<ThreadInfo> thread_info,
                        String symbolicated_raw_report) {
        // Convenience form for callers with no unknown fields to carry over.
        this(context, crash_app_code_type, crash_timestamp, crash_os_version, crash_exception_type, crash_exception_codes, crash_loaded_images, hardware_architecture, thread_info, symbolicated_raw_report, ByteString.EMPTY);
    }

    public BackendCrash(CommonContext context, String crash_app_code_type, Long crash_timestamp,
                        String crash_os_version, String crash_exception_type,
                        String crash_exception_codes, String crash_loaded_images,
                        String hardware_architecture, List<ThreadInfo> thread_info,
                        String symbolicated_raw_report, ByteString unknownFields) {
        // The adapter is handed to the superclass so the base Message can serialize this instance
        // with it.
        super(ADAPTER, unknownFields);
        this.context = context;
        this.crash_app_code_type = crash_app_code_type;
        this.crash_timestamp = crash_timestamp;
        this.crash_os_version = crash_os_version;
        this.crash_exception_type = crash_exception_type;
        this.crash_exception_codes = crash_exception_codes;
        this.crash_loaded_images = crash_loaded_images;
        this.hardware_architecture = hardware_architecture;
        // Stores an unmodifiable copy, so later edits to the caller's or builder's list do not
        // change this message; equals, hashCode and toString then use the list without a null
        // check.
        this.thread_info = Internal.immutableCopyOf("thread_info", thread_info);
        this.symbolicated_raw_report = symbolicated_raw_report;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.context = context;
        builder.crash_app_code_type = crash_app_code_type;
        builder.crash_timestamp = crash_timestamp;
        builder.crash_os_version = crash_os_version;
        builder.crash_exception_type = crash_exception_type;
        builder.crash_exception_codes = crash_exception_codes;
        builder.crash_loaded_images = crash_loaded_images;
        builder.hardware_architecture = hardware_architecture;
        // A mutable copy is required because the builder's list is appended to and redacted in
        // place, which the message's own list does not allow.
        builder.thread_info = Internal.copyOf("thread_info", thread_info);
        builder.symbolicated_raw_report = symbolicated_raw_report;
        // Carries unrecognised fields over so a rebuilt message re-encodes the same bytes for
        // them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof BackendCrash)) return false;
        BackendCrash o = (BackendCrash) other;
        // Unknown fields take part in equality, so two messages with identical known fields but
        // different unrecognised tags are unequal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(context, o.context)
                && Internal.equals(crash_app_code_type, o.crash_app_code_type)
                && Internal.equals(crash_timestamp, o.crash_timestamp)
                && Internal.equals(crash_os_version, o.crash_os_version)
                && Internal.equals(crash_exception_type, o.crash_exception_type)
                && Internal.equals(crash_exception_codes, o.crash_exception_codes)
                && Internal.equals(crash_loaded_images, o.crash_loaded_images)
                && Internal.equals(hardware_architecture, o.hardware_architecture)
                && thread_info.equals(o.thread_info)
                && Internal.equals(symbolicated_raw_report, o.symbolicated_raw_report);
    }

    @Override
    public int hashCode() {
        // Reuses the cached value from the base class; 0 means not yet computed, so a message
        // whose real hash is 0 recomputes it on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 before adding, so field order matters and a null field
            // still shifts the total; for two fields with hashes 3 and 5 the result is
            // (u*37+3)*37+5, where u is the unknown-fields hash.
            result = result * 37 + (context != null ? context.hashCode() : 0);
            result = result * 37 + (crash_app_code_type != null ? crash_app_code_type.hashCode() : 0);
            result = result * 37 + (crash_timestamp != null ? crash_timestamp.hashCode() : 0);
            result = result * 37 + (crash_os_version != null ? crash_os_version.hashCode() : 0);
            result = result * 37 + (crash_exception_type != null ? crash_exception_type.hashCode() : 0);
            result = result * 37 + (crash_exception_codes != null ? crash_exception_codes.hashCode() : 0);
            result = result * 37 + (crash_loaded_images != null ? crash_loaded_images.hashCode() : 0);
            result = result * 37 + (hardware_architecture != null ? hardware_architecture.hashCode() : 0);
            result = result * 37 + thread_info.hashCode();
            result = result * 37 + (symbolicated_raw_report != null ? symbolicated_raw_report.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each present field is prefixed with ", "; empty or null fields are left out entirely.
        if (context != null) builder.append(", context=").append(context);
        if (crash_app_code_type != null) builder.append(", crash_app_code_type=").append(crash_app_code_type);
        if (crash_timestamp != null) builder.append(", crash_timestamp=").append(crash_timestamp);
        if (crash_os_version != null) builder.append(", crash_os_version=").append(crash_os_version);
        if (crash_exception_type != null) builder.append(", crash_exception_type=").append(crash_exception_type);
        if (crash_exception_codes != null) builder.append(", crash_exception_codes=").append(crash_exception_codes);
        if (crash_loaded_images != null) builder.append(", crash_loaded_images=").append(crash_loaded_images);
        if (hardware_architecture != null) builder.append(", hardware_architecture=").append(hardware_architecture);
        if (!thread_info.isEmpty()) builder.append(", thread_info=").append(thread_info);
        if (symbolicated_raw_report != null) builder.append(", symbolicated_raw_report=").append(symbolicated_raw_report);
        // Overwrites the leading ", " of the first field with the type name; with every field null
        // and no threads the buffer is empty, replace clamps to its length and the result is
        // BackendCrash{}.
        return builder.replace(0, 2, "BackendCrash{").append('}').toString();
    }

    /**
     * Protobuf codec for BackendCrash, registered as a length-delimited type so an enclosing
     * message writes it with a length prefix.
     */
    private static final class BackendCrashAdapter extends ProtoAdapter<BackendCrash> {
        BackendCrashAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, BackendCrash.class);
        }

        @Override
        public int encodedSize(BackendCrash value) {
            // Must equal the byte count encode writes; Wire's encodedSizeWithTag gives 0 for a
            // null value, matching encodeWithTag, which writes nothing for null.
            return CommonContext.ADAPTER.encodedSizeWithTag(1, value.context)
                    + ProtoAdapter.STRING.encodedSizeWithTag(4, value.crash_app_code_type)
                    + ProtoAdapter.INT64.encodedSizeWithTag(6, value.crash_timestamp)
                    + ProtoAdapter.STRING.encodedSizeWithTag(7, value.crash_os_version)
                    + ProtoAdapter.STRING.encodedSizeWithTag(8, value.crash_exception_type)
                    + ProtoAdapter.STRING.encodedSizeWithTag(9, value.crash_exception_codes)
                    + ProtoAdapter.STRING.encodedSizeWithTag(10, value.crash_loaded_images)
                    + ProtoAdapter.STRING.encodedSizeWithTag(11, value.hardware_architecture)
                    + ThreadInfo.ADAPTER.asRepeated().encodedSizeWithTag(12, value.thread_info)
                    + ProtoAdapter.STRING.encodedSizeWithTag(13, value.symbolicated_raw_report)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, BackendCrash value) throws IOException {
            // Known fields are written in ascending tag order, so output is deterministic for
            // equal messages.
            CommonContext.ADAPTER.encodeWithTag(writer, 1, value.context);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.crash_app_code_type);
            ProtoAdapter.INT64.encodeWithTag(writer, 6, value.crash_timestamp);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.crash_os_version);
            ProtoAdapter.STRING.encodeWithTag(writer, 8, value.crash_exception_type);
            ProtoAdapter.STRING.encodeWithTag(writer, 9, value.crash_exception_codes);
            ProtoAdapter.STRING.encodeWithTag(writer, 10, value.crash_loaded_images);
            ProtoAdapter.STRING.encodeWithTag(writer, 11, value.hardware_architecture);
            // Each list element is written as its own tag-12 entry; an empty list writes nothing.
            ThreadInfo.ADAPTER.asRepeated().encodeWithTag(writer, 12, value.thread_info);
            ProtoAdapter.STRING.encodeWithTag(writer, 13, value.symbolicated_raw_report);
            // Unknown fields are appended as the raw bytes they were read as, after all known
            // fields.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public BackendCrash decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage marks where this message's bytes end; endMessage must
            // get the same token to leave the reader at the right spot for an enclosing message.
            long token = reader.beginMessage();
            // nextTag returns -1 once the message's bytes are used up, ending the loop.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // For a non-repeated tag that appears more than once, each builder setter
                    // overwrites the earlier value, so the last occurrence wins.
                    case 1: builder.context(CommonContext.ADAPTER.decode(reader)); break;
                    case 4: builder.crash_app_code_type(ProtoAdapter.STRING.decode(reader)); break;
                    case 6: builder.crash_timestamp(ProtoAdapter.INT64.decode(reader)); break;
                    case 7: builder.crash_os_version(ProtoAdapter.STRING.decode(reader)); break;
                    case 8: builder.crash_exception_type(ProtoAdapter.STRING.decode(reader)); break;
                    case 9: builder.crash_exception_codes(ProtoAdapter.STRING.decode(reader)); break;
                    case 10: builder.crash_loaded_images(ProtoAdapter.STRING.decode(reader)); break;
                    case 11: builder.hardware_architecture(ProtoAdapter.STRING.decode(reader)); break;
                    // Appends rather than replaces, relying on the Builder constructor having
                    // created a mutable list.
                    case 12: builder.thread_info.add(ThreadInfo.ADAPTER.decode(reader)); break;
                    case 13: builder.symbolicated_raw_report(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        // For an unrecognised tag, the wire type decides how many bytes to
                        // consume; the raw value is kept so encode can write it back unchanged.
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
        public BackendCrash redact(BackendCrash value) {
            // newBuilder gives a copy, so the input message is left untouched.
            Builder builder = value.newBuilder();
            // Only nested messages are redacted; the string and timestamp fields are copied
            // through unchanged.
            if (builder.context != null) builder.context = CommonContext.ADAPTER.redact(builder.context);
            // Replaces each thread entry with its redacted form inside the builder's own mutable
            // copy of the list.
            Internal.redactElements(builder.thread_info, ThreadInfo.ADAPTER);
            // Unknown fields are dropped because their content cannot be inspected for redaction.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable, non-thread-safe staging object; every setter returns the builder so calls can be
     * chained before build.
     */
    public static final class Builder extends Message.Builder<BackendCrash, Builder> {
        public CommonContext context;
        public String crash_app_code_type;
        public Long crash_timestamp;
        public String crash_os_version;
        public String crash_exception_type;
        public String crash_exception_codes;
        public String crash_loaded_images;
        public String hardware_architecture;
        public List<ThreadInfo> thread_info;
        public String symbolicated_raw_report;

        public Builder() {
            // Starts with an empty mutable list so decode can append to it and build never sees
            // null.
            thread_info = Internal.newMutableList();
        }

        public Builder context(CommonContext context) {
            this.context = context;
            return this;
        }

        public Builder crash_app_code_type(String crash_app_code_type) {
            this.crash_app_code_type = crash_app_code_type;
            return this;
        }

        public Builder crash_timestamp(Long crash_timestamp) {
            this.crash_timestamp = crash_timestamp;
            return this;
        }

        public Builder crash_os_version(String crash_os_version) {
            this.crash_os_version = crash_os_version;
            return this;
        }

        public Builder crash_exception_type(String crash_exception_type) {
            this.crash_exception_type = crash_exception_type;
            return this;
        }

        public Builder crash_exception_codes(String crash_exception_codes) {
            this.crash_exception_codes = crash_exception_codes;
            return this;
        }

        public Builder crash_loaded_images(String crash_loaded_images) {
            this.crash_loaded_images = crash_loaded_images;
            return this;
        }

        public Builder hardware_architecture(String hardware_architecture) {
            this.hardware_architecture = hardware_architecture;
            return this;
        }

        public Builder thread_info(List<ThreadInfo> thread_info) {
            // Rejects the list if it holds null elements; the list itself is kept by reference, so
            // changes the caller makes to it before build still show up in the built message.
            Internal.checkElementsNotNull(thread_info);
            this.thread_info = thread_info;
            return this;
        }

        public Builder symbolicated_raw_report(String symbolicated_raw_report) {
            this.symbolicated_raw_report = symbolicated_raw_report;
            return this;
        }

        @Override
        public BackendCrash build() {
            // Unknown fields collected through addUnknownField or addUnknownFields are turned into
            // bytes here; the constructor then makes the immutable copy of thread_info.
            return new BackendCrash(context, crash_app_code_type, crash_timestamp, crash_os_version, crash_exception_type, crash_exception_codes, crash_loaded_images, hardware_architecture, thread_info, symbolicated_raw_report, super.buildUnknownFields());
        }
    }
}
