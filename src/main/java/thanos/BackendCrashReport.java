/*
 * Immutable protobuf message, built on the Wire runtime, that carries a crash report: a nested
 * context message, twelve string fields and a repeated list of thread entries. Values are
 * collected in the nested Builder, either by hand or by the adapter's decode loop. build() passes
 * them to the full constructor, which also keeps any unrecognised wire fields as a ByteString. The
 * static ADAPTER writes fields in ascending tag order, then the preserved unknown bytes, computes
 * the matching size and redacts nested messages. equals, hashCode and toString cover every field
 * plus the unknown bytes, and hashCode caches its result.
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

public final class BackendCrashReport extends Message<BackendCrashReport, BackendCrashReport.Builder> {
    /**
     * Single shared codec used by Message itself (passed to super in the constructor) and by other
     * messages that embed this one through the "thanos.BackendCrashReport#ADAPTER" style
     * reference.
     */
    public static final ProtoAdapter<BackendCrashReport> ADAPTER = new BackendCrashReportAdapter();
    /**
     * The DEFAULT_ constants are not applied anywhere in this class: an unset string stays null in
     * both the builder and the built message, and null fields are omitted from the encoding rather
     * than written as these empty values.
     */
    public static final String DEFAULT_CLASSIFY_ID = "";
    public static final String DEFAULT_CRASH_APP_CODE_TYPE = "";
    public static final String DEFAULT_CRASH_EXCEPTION_CODES = "";
    public static final String DEFAULT_CRASH_EXCEPTION_TYPE = "";
    public static final String DEFAULT_CRASH_LOADED_IMAGES = "";
    public static final String DEFAULT_CRASH_OS_VERSION = "";
    public static final String DEFAULT_HARDWARE_ARCHITECTURE = "";
    public static final String DEFAULT_SHOW_DESCRIPT = "";
    public static final String DEFAULT_SHOW_SUB_TITLE = "";
    public static final String DEFAULT_SHOW_TITLE = "";
    public static final String DEFAULT_SYMBOLICATED_RAW_REPORT = "";
    /**
     * Fixed serial version so Java serialization of the message does not depend on the class
     * layout.
     */
    private static final long serialVersionUID = 0;
    /**
     * Fields are declared in name order, not tag order; the tag number in each WireField
     * annotation is what appears on the wire, so changing one breaks compatibility with previously
     * encoded reports while reordering declarations does not.
     */
    @WireField(adapter = "thanos.CommonContext#ADAPTER", tag = 1)
    public final CommonContext context;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 17)
    public final String classify_id;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 4)
    public final String crash_app_code_type;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 9)
    public final String crash_exception_codes;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 8)
    public final String crash_exception_type;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 10)
    public final String crash_loaded_images;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 7)
    public final String crash_os_version;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 11)
    public final String hardware_architecture;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 16)
    public final String show_descript;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 15)
    public final String show_sub_title;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 14)
    public final String show_title;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 13)
    public final String symbolicated_raw_report;
    /**
     * The only repeated field; after construction it is never null, so equals, hashCode and
     * toString use it without null checks, unlike the other fields.
     */
    @WireField(adapter = "thanos.ThreadInfo#ADAPTER", label = WireField.Label.REPEATED, tag = 12)
    public final List<ThreadInfo> thread_info;

    /**
     * Convenience form for callers with no unknown fields to carry; it supplies ByteString.EMPTY
     * so equality and encoding behave as if the message had been decoded from bytes containing
     * only known tags.
     */
    public BackendCrashReport(CommonContext commonContext, String crash_app_code_type, String crash_os_version, String crash_exception_type, String crash_exception_codes, String crash_loaded_images, String hardware_architecture, List<ThreadInfo> list, String symbolicated_raw_report, String show_title, String show_sub_title, String show_descript, String classify_id) {
        this(commonContext, crash_app_code_type, crash_os_version, crash_exception_type, crash_exception_codes, crash_loaded_images, hardware_architecture, list, symbolicated_raw_report, show_title, show_sub_title, show_descript, classify_id, ByteString.EMPTY);
    }

    public BackendCrashReport(CommonContext commonContext, String crash_app_code_type, String crash_os_version, String crash_exception_type, String crash_exception_codes, String crash_loaded_images, String hardware_architecture, List<ThreadInfo> list, String symbolicated_raw_report, String show_title, String show_sub_title, String show_descript, String classify_id, ByteString byteString) {
        // The adapter and unknown-field bytes go to Message, which exposes them through
        // unknownFields() and owns the cached hashCode field used below.
        super(ADAPTER, byteString);
        this.context = commonContext;
        this.crash_app_code_type = crash_app_code_type;
        this.crash_os_version = crash_os_version;
        this.crash_exception_type = crash_exception_type;
        this.crash_exception_codes = crash_exception_codes;
        this.crash_loaded_images = crash_loaded_images;
        this.hardware_architecture = hardware_architecture;
        // Stores the list through Wire's immutableCopyOf, so the message does not share the
        // caller's or builder's mutable list and thread_info cannot be changed after construction;
        // the field name is passed for the library's error message if the list is rejected.
        this.thread_info = Internal.immutableCopyOf("thread_info", list);
        this.symbolicated_raw_report = symbolicated_raw_report;
        this.show_title = show_title;
        this.show_sub_title = show_sub_title;
        this.show_descript = show_descript;
        this.classify_id = classify_id;
    }

    /**
     * Produces a builder pre-filled with every field and the unknown bytes, which is how redact
     * and any caller-side edit derive a modified copy from this immutable instance.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.context = this.context;
        builder.crash_app_code_type = this.crash_app_code_type;
        builder.crash_os_version = this.crash_os_version;
        builder.crash_exception_type = this.crash_exception_type;
        builder.crash_exception_codes = this.crash_exception_codes;
        builder.crash_loaded_images = this.crash_loaded_images;
        builder.hardware_architecture = this.hardware_architecture;
        // Wire's copyOf gives the builder its own mutable list, so adding or redacting threads in
        // the builder never alters this message's list.
        builder.thread_info = Internal.copyOf("thread_info", this.thread_info);
        builder.symbolicated_raw_report = this.symbolicated_raw_report;
        builder.show_title = this.show_title;
        builder.show_sub_title = this.show_sub_title;
        builder.show_descript = this.show_descript;
        builder.classify_id = this.classify_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Two reports are equal only when their unknown bytes match as well as every declared field,
     * so a decoded message that carried extra tags is not equal to one built by hand with the same
     * known values.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BackendCrashReport)) {
            return false;
        }
        BackendCrashReport backendCrashReport = (BackendCrashReport) obj;
        // Internal.equals treats two nulls as equal, which matters because every field except
        // thread_info may be null.
        if (!(unknownFields().equals(backendCrashReport.unknownFields()) && Internal.equals(this.context, backendCrashReport.context) && Internal.equals(this.crash_app_code_type, backendCrashReport.crash_app_code_type) && Internal.equals(this.crash_os_version, backendCrashReport.crash_os_version) && Internal.equals(this.crash_exception_type, backendCrashReport.crash_exception_type) && Internal.equals(this.crash_exception_codes, backendCrashReport.crash_exception_codes) && Internal.equals(this.crash_loaded_images, backendCrashReport.crash_loaded_images) && Internal.equals(this.hardware_architecture, backendCrashReport.hardware_architecture) && this.thread_info.equals(backendCrashReport.thread_info) && Internal.equals(this.symbolicated_raw_report, backendCrashReport.symbolicated_raw_report) && Internal.equals(this.show_title, backendCrashReport.show_title) && Internal.equals(this.show_sub_title, backendCrashReport.show_sub_title) && Internal.equals(this.show_descript, backendCrashReport.show_descript) && Internal.equals(this.classify_id, backendCrashReport.classify_id))) {
            return false;
        }
        return true;
    }

    /**
     * Standard multiply-by-37 combination seeded with the unknown-field hash, then the fields in
     * constructor order (not tag order), with 0 standing in for each null field.
     */
    public int hashCode() {
        int cached = this.hashCode;
        // Zero doubles as the "not yet computed" marker, so a message whose hash really is 0
        // recomputes it on every call; the result is still consistent because all inputs are
        // final.
        if (cached != 0) {
            return cached;
        }
        // Every step has the form next = (previous + fieldHash) * 37, so each field's contribution
        // is scaled by a different power of 37.
        int hash1 = unknownFields().hashCode() * 37;
        CommonContext commonContext = this.context;
        int classifyIdHash = 0;
        int hash2 = (hash1 + (commonContext != null ? commonContext.hashCode() : 0)) * 37;
        String appCodeType = this.crash_app_code_type;
        int hash3 = (hash2 + (appCodeType != null ? appCodeType.hashCode() : 0)) * 37;
        String osVersion = this.crash_os_version;
        int hash4 = (hash3 + (osVersion != null ? osVersion.hashCode() : 0)) * 37;
        String exceptionType = this.crash_exception_type;
        int hash5 = (hash4 + (exceptionType != null ? exceptionType.hashCode() : 0)) * 37;
        String exceptionCodes = this.crash_exception_codes;
        int hash6 = (hash5 + (exceptionCodes != null ? exceptionCodes.hashCode() : 0)) * 37;
        String loadedImages = this.crash_loaded_images;
        int hash7 = (hash6 + (loadedImages != null ? loadedImages.hashCode() : 0)) * 37;
        String architecture = this.hardware_architecture;
        // thread_info is folded in between hardware_architecture and symbolicated_raw_report with
        // its own * 37, matching the position it has in the constructor arguments.
        int hash8 = (((hash7 + (architecture != null ? architecture.hashCode() : 0)) * 37) + this.thread_info.hashCode()) * 37;
        String rawReport = this.symbolicated_raw_report;
        int hash9 = (hash8 + (rawReport != null ? rawReport.hashCode() : 0)) * 37;
        String title = this.show_title;
        int hash10 = (hash9 + (title != null ? title.hashCode() : 0)) * 37;
        String subTitle = this.show_sub_title;
        int hash11 = (hash10 + (subTitle != null ? subTitle.hashCode() : 0)) * 37;
        String descript = this.show_descript;
        int hash12 = (hash11 + (descript != null ? descript.hashCode() : 0)) * 37;
        String classifyId = this.classify_id;
        if (classifyId != null) {
            classifyIdHash = classifyId.hashCode();
        }
        // classify_id is added last with no trailing multiplication; for example, two reports
        // differing only in classify_id have hashes that differ by exactly the difference of those
        // two string hashes.
        int result = hash12 + classifyIdHash;
        this.hashCode = result;
        return result;
    }

    /**
     * Each present field is appended with a leading ", " and the first two characters are replaced
     * afterwards, which avoids tracking whether a separator is needed.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (this.context != null) {
            sb.append(", context=");
            sb.append(this.context);
        }
        if (this.crash_app_code_type != null) {
            sb.append(", crash_app_code_type=");
            sb.append(this.crash_app_code_type);
        }
        if (this.crash_os_version != null) {
            sb.append(", crash_os_version=");
            sb.append(this.crash_os_version);
        }
        if (this.crash_exception_type != null) {
            sb.append(", crash_exception_type=");
            sb.append(this.crash_exception_type);
        }
        if (this.crash_exception_codes != null) {
            sb.append(", crash_exception_codes=");
            sb.append(this.crash_exception_codes);
        }
        if (this.crash_loaded_images != null) {
            sb.append(", crash_loaded_images=");
            sb.append(this.crash_loaded_images);
        }
        if (this.hardware_architecture != null) {
            sb.append(", hardware_architecture=");
            sb.append(this.hardware_architecture);
        }
        // Emptiness is tested instead of null because thread_info is never null; an empty list is
        // left out just as a null scalar is.
        if (!this.thread_info.isEmpty()) {
            sb.append(", thread_info=");
            sb.append(this.thread_info);
        }
        if (this.symbolicated_raw_report != null) {
            sb.append(", symbolicated_raw_report=");
            sb.append(this.symbolicated_raw_report);
        }
        if (this.show_title != null) {
            sb.append(", show_title=");
            sb.append(this.show_title);
        }
        if (this.show_sub_title != null) {
            sb.append(", show_sub_title=");
            sb.append(this.show_sub_title);
        }
        if (this.show_descript != null) {
            sb.append(", show_descript=");
            sb.append(this.show_descript);
        }
        if (this.classify_id != null) {
            sb.append(", classify_id=");
            sb.append(this.classify_id);
        }
        // Replacing positions 0 to 2 turns the leading ", " into the class prefix, e.g. only
        // show_title="A" gives ", show_title=A" and then "BackendCrashReport{show_title=A}". With
        // no fields set the builder is empty; StringBuilder.replace clamps the end to the length,
        // giving "BackendCrashReport{}".
        StringBuilder replace = sb.replace(0, 2, "BackendCrashReport{");
        replace.append('}');
        return replace.toString();
    }

    /**
     * The encoding is LENGTH_DELIMITED because an embedded message is written as a length prefix
     * followed by its bytes.
     */
    private static final class BackendCrashReportAdapter extends ProtoAdapter<BackendCrashReport> {
        public BackendCrashReportAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, BackendCrashReport.class);
        }

        /**
         * Must count exactly the tags that encode writes, since the writer relies on this size for
         * the length prefix when the report is nested; Wire's encodedSizeWithTag yields 0 for a
         * null value, mirroring encodeWithTag skipping it.
         */
        public int encodedSize(BackendCrashReport backendCrashReport) {
            return CommonContext.ADAPTER.encodedSizeWithTag(1, backendCrashReport.context) + ProtoAdapter.STRING.encodedSizeWithTag(4, backendCrashReport.crash_app_code_type) + ProtoAdapter.STRING.encodedSizeWithTag(7, backendCrashReport.crash_os_version) + ProtoAdapter.STRING.encodedSizeWithTag(8, backendCrashReport.crash_exception_type) + ProtoAdapter.STRING.encodedSizeWithTag(9, backendCrashReport.crash_exception_codes) + ProtoAdapter.STRING.encodedSizeWithTag(10, backendCrashReport.crash_loaded_images) + ProtoAdapter.STRING.encodedSizeWithTag(11, backendCrashReport.hardware_architecture) + ThreadInfo.ADAPTER.asRepeated().encodedSizeWithTag(12, backendCrashReport.thread_info) + ProtoAdapter.STRING.encodedSizeWithTag(13, backendCrashReport.symbolicated_raw_report) + ProtoAdapter.STRING.encodedSizeWithTag(14, backendCrashReport.show_title) + ProtoAdapter.STRING.encodedSizeWithTag(15, backendCrashReport.show_sub_title) + ProtoAdapter.STRING.encodedSizeWithTag(16, backendCrashReport.show_descript) + ProtoAdapter.STRING.encodedSizeWithTag(17, backendCrashReport.classify_id) + backendCrashReport.unknownFields().size();
        }

        /**
         * Writes fields in ascending tag order 1, 4, 7 to 17; tags 2, 3, 5 and 6 are not declared
         * here, so if they appear in input they are kept only as unknown bytes and re-emitted at
         * the end.
         */
        public void encode(ProtoWriter protoWriter, BackendCrashReport backendCrashReport) throws IOException {
            CommonContext.ADAPTER.encodeWithTag(protoWriter, 1, backendCrashReport.context);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 4, backendCrashReport.crash_app_code_type);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 7, backendCrashReport.crash_os_version);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 8, backendCrashReport.crash_exception_type);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 9, backendCrashReport.crash_exception_codes);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 10, backendCrashReport.crash_loaded_images);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 11, backendCrashReport.hardware_architecture);
            // Each list element is written as its own tag-12 record, so an empty list contributes
            // nothing.
            ThreadInfo.ADAPTER.asRepeated().encodeWithTag(protoWriter, 12, backendCrashReport.thread_info);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 13, backendCrashReport.symbolicated_raw_report);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 14, backendCrashReport.show_title);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 15, backendCrashReport.show_sub_title);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 16, backendCrashReport.show_descript);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 17, backendCrashReport.classify_id);
            // Preserved unknown fields are copied back verbatim after the known ones, so a decode
            // then encode round trip keeps tags this class does not recognise.
            protoWriter.writeBytes(backendCrashReport.unknownFields());
        }

        /**
         * Reads tag/value pairs until nextTag reports -1 at the end of the message, filling a
         * fresh builder; beginMessage returns a token that must be handed back to endMessage
         * before building.
         */
        public BackendCrashReport decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                if (nextTag == -1) {
                    protoReader.endMessage(beginMessage);
                    return builder.build();
                } else if (nextTag != 1) {
                    switch (nextTag) {
                        case 4:
                            // For a scalar tag that occurs more than once, each decode overwrites
                            // the builder field, so the last occurrence wins.
                            builder.crash_app_code_type(ProtoAdapter.STRING.decode(protoReader));
                            break;
                        case 7:
                            builder.crash_os_version(ProtoAdapter.STRING.decode(protoReader));
                            break;
                        case 8:
                            builder.crash_exception_type(ProtoAdapter.STRING.decode(protoReader));
                            break;
                        case 9:
                            builder.crash_exception_codes(ProtoAdapter.STRING.decode(protoReader));
                            break;
                        case 10:
                            builder.crash_loaded_images(ProtoAdapter.STRING.decode(protoReader));
                            break;
                        case 11:
                            builder.hardware_architecture(ProtoAdapter.STRING.decode(protoReader));
                            break;
                        case 12:
                            // Appends rather than replaces, which is why the builder starts with
                            // an empty mutable list: each tag-12 record adds one thread, in input
                            // order.
                            builder.thread_info.add(ThreadInfo.ADAPTER.decode(protoReader));
                            break;
                        case 13:
                            builder.symbolicated_raw_report(ProtoAdapter.STRING.decode(protoReader));
                            break;
                        case 14:
                            builder.show_title(ProtoAdapter.STRING.decode(protoReader));
                            break;
                        case 15:
                            builder.show_sub_title(ProtoAdapter.STRING.decode(protoReader));
                            break;
                        case 16:
                            builder.show_descript(ProtoAdapter.STRING.decode(protoReader));
                            break;
                        case 17:
                            builder.classify_id(ProtoAdapter.STRING.decode(protoReader));
                            break;
                        default:
                            // Unrecognised tags are read with the raw adapter for their wire
                            // encoding and stored as unknown fields, keeping their values for
                            // re-encoding instead of dropping them.
                            FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                            builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                            break;
                    }
                } else {
                    builder.context(CommonContext.ADAPTER.decode(protoReader));
                }
            }
        }

        /**
         * Redaction is delegated to the nested adapters for context and for each thread element,
         * and unknown fields are cleared because their content cannot be inspected; the string
         * fields of this message are copied unchanged.
         */
        public BackendCrashReport redact(BackendCrashReport backendCrashReport) {
            Builder newBuilder = backendCrashReport.newBuilder();
            if (newBuilder.context != null) {
                newBuilder.context = CommonContext.ADAPTER.redact(newBuilder.context);
            }
            // Replaces each element of the builder's list in place with its redacted form, which
            // is possible because newBuilder gave the builder its own mutable copy.
            Internal.redactElements(newBuilder.thread_info, ThreadInfo.ADAPTER);
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * Mutable staging area with public fields; the decode loop writes through the setters and
     * thread_info.add, and build() freezes the result into a message.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<BackendCrashReport, Builder> {
        public String classify_id;
        public CommonContext context;
        public String crash_app_code_type;
        public String crash_exception_codes;
        public String crash_exception_type;
        public String crash_loaded_images;
        public String crash_os_version;
        public String hardware_architecture;
        public String show_descript;
        public String show_sub_title;
        public String show_title;
        public String symbolicated_raw_report;
        /**
         * Starts as an empty mutable list rather than null so decode can append to it and build()
         * always has a list to copy.
         */
        public List<ThreadInfo> thread_info = Internal.newMutableList();

        public Builder context(CommonContext commonContext) {
            this.context = commonContext;
            return this;
        }

        /**
         * Rejects a list containing null elements up front and then keeps the caller's list
         * reference, so later changes to that list still affect this builder until build() copies
         * it.
         */
        public Builder thread_info(List<ThreadInfo> list) {
            Internal.checkElementsNotNull(list);
            this.thread_info = list;
            return this;
        }

        public Builder crash_app_code_type(String crash_app_code_type) {
            this.crash_app_code_type = crash_app_code_type;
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

        public Builder symbolicated_raw_report(String symbolicated_raw_report) {
            this.symbolicated_raw_report = symbolicated_raw_report;
            return this;
        }

        public Builder show_title(String show_title) {
            this.show_title = show_title;
            return this;
        }

        public Builder show_sub_title(String show_sub_title) {
            this.show_sub_title = show_sub_title;
            return this;
        }

        public Builder show_descript(String show_descript) {
            this.show_descript = show_descript;
            return this;
        }

        public Builder classify_id(String classify_id) {
            this.classify_id = classify_id;
            return this;
        }

        /**
         * Each call creates a new message from the current builder state plus the accumulated
         * unknown fields, so one builder can produce several independent messages.
         */
        public BackendCrashReport build() {
            return new BackendCrashReport(this.context, this.crash_app_code_type, this.crash_os_version, this.crash_exception_type, this.crash_exception_codes, this.crash_loaded_images, this.hardware_architecture, this.thread_info, this.symbolicated_raw_report, this.show_title, this.show_sub_title, this.show_descript, this.classify_id, super.buildUnknownFields());
        }
    }
}
