/*
 * Defines an immutable protobuf message, built on the Wire runtime, that carries one report's
 * context: report type, application and system-integrity states, memory and storage sizes, ROM
 * name, language code, raw system-log bytes and a low-memory warning count. Callers fill a Builder
 * and call build(), or get instances from ADAPTER.decode; ADAPTER.encode writes them back out.
 * Every field is a nullable boxed value, and null means "not present on the wire". Tags the code
 * does not recognise, and enum numbers with no matching constant, are kept as unknown fields so
 * they survive re-encoding. The three nested enums each supply their own adapter, which the
 * message adapter calls for tags 1 to 3.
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
 * Instances are immutable after construction; every field is final, and changes go through
 * newBuilder() followed by build().
 */
public final class CommonContext extends Message<CommonContext, CommonContext.Builder> {
    /**
     * Shared codec for this message; the Message base class receives it in the constructor, and
     * the field annotations and nested Builder rely on it for encoding, decoding and redaction.
     */
    public static final ProtoAdapter<CommonContext> ADAPTER = new ProtoAdapter_CommonContext();

    /**
     * Message is Serializable, so this id fixes the serialized form's version for Java
     * serialization.
     */
    private static final long serialVersionUID = 0L;

    /**
     * None of the default constants is applied by the constructor, build() or decode, so a field
     * missing from input stays null and a caller that wants the default must substitute it.
     */
    public static final ReportType DEFAULT_REPORT_TYPE = ReportType.UNKNOWN;

    public static final ApplicationState DEFAULT_APPLICATION_STATE = ApplicationState.FOREGROUND;

    public static final SystemIntegrityState DEFAULT_SYSTEM_INTEGRITY = SystemIntegrityState.NORMAL;

    public static final Long DEFAULT_PROCESS_START_TIME = 0L;

    public static final Long DEFAULT_EXCEPTION_TIME_USEC = 0L;

    public static final Long DEFAULT_FREE_MEMORY_SIZE = 0L;

    public static final Long DEFAULT_USED_MEMORY_SIZE = 0L;

    public static final Long DEFAULT_FREE_STORAGE_SIZE = 0L;

    public static final Long DEFAULT_USED_STORAGE_SIZE = 0L;

    public static final Long DEFAULT_FREE_EXT_STORAGE_SIZE = 0L;

    public static final Long DEFAULT_USED_EXT_STORAGE_SIZE = 0L;

    public static final String DEFAULT_ANDROID_ROM_NAME = "";

    public static final String DEFAULT_LANGUAGE_CODE = "";

    public static final ByteString DEFAULT_ANDROID_SYSTEM_LOG = ByteString.EMPTY;

    public static final Long DEFAULT_COUNT_OF_LOW_MEMORY_WARNINGS = 0L;

    /**
     * Each annotation binds a field to its wire tag and to the adapter that reads and writes it;
     * the tag numbers here must stay equal to the case labels in decode and the tags used in
     * encode and encodedSize.
     */
    @WireField(
        tag = 1,
        adapter = "thanos.CommonContext$ReportType#ADAPTER"
    )
    public final ReportType report_type;

    @WireField(
        tag = 2,
        adapter = "thanos.CommonContext$ApplicationState#ADAPTER"
    )
    public final ApplicationState application_state;

    @WireField(
        tag = 3,
        adapter = "thanos.CommonContext$SystemIntegrityState#ADAPTER"
    )
    public final SystemIntegrityState system_integrity;

    @WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long process_start_time;

    @WireField(
        tag = 5,
        adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long exception_time_usec;

    @WireField(
        tag = 6,
        adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long free_memory_size;

    @WireField(
        tag = 7,
        adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long used_memory_size;

    @WireField(
        tag = 8,
        adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long free_storage_size;

    @WireField(
        tag = 9,
        adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long used_storage_size;

    @WireField(
        tag = 10,
        adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long free_ext_storage_size;

    @WireField(
        tag = 11,
        adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long used_ext_storage_size;

    @WireField(
        tag = 12,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String android_rom_name;

    @WireField(
        tag = 13,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String language_code;

    @WireField(
        tag = 14,
        adapter = "com.squareup.wire.ProtoAdapter#BYTES"
    )
    public final ByteString android_system_log;

    @WireField(
        tag = 15,
        adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long count_of_low_memory_warnings;

    /**
     * Convenience constructor for callers with no unknown fields; it delegates with an empty
     * unknown-field buffer.
     */
    public CommonContext(ReportType report_type, ApplicationState application_state, SystemIntegrityState system_integrity, Long process_start_time, Long exception_time_usec, Long free_memory_size, Long used_memory_size, Long free_storage_size, Long used_storage_size, Long free_ext_storage_size, Long used_ext_storage_size, String android_rom_name, String language_code, ByteString android_system_log, Long count_of_low_memory_warnings) {
        this(report_type, application_state, system_integrity, process_start_time, exception_time_usec, free_memory_size, used_memory_size, free_storage_size, used_storage_size, free_ext_storage_size, used_ext_storage_size, android_rom_name, language_code, android_system_log, count_of_low_memory_warnings, ByteString.EMPTY);
    }

    /**
     * Full constructor used by Builder.build(); arguments are stored as given with no null checks
     * or defaulting, and the base class keeps unknownFields for re-encoding and equality.
     */
    public CommonContext(ReportType report_type, ApplicationState application_state, SystemIntegrityState system_integrity, Long process_start_time, Long exception_time_usec, Long free_memory_size, Long used_memory_size, Long free_storage_size, Long used_storage_size, Long free_ext_storage_size, Long used_ext_storage_size, String android_rom_name, String language_code, ByteString android_system_log, Long count_of_low_memory_warnings, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.report_type = report_type;
        this.application_state = application_state;
        this.system_integrity = system_integrity;
        this.process_start_time = process_start_time;
        this.exception_time_usec = exception_time_usec;
        this.free_memory_size = free_memory_size;
        this.used_memory_size = used_memory_size;
        this.free_storage_size = free_storage_size;
        this.used_storage_size = used_storage_size;
        this.free_ext_storage_size = free_ext_storage_size;
        this.used_ext_storage_size = used_ext_storage_size;
        this.android_rom_name = android_rom_name;
        this.language_code = language_code;
        this.android_system_log = android_system_log;
        this.count_of_low_memory_warnings = count_of_low_memory_warnings;
    }

    /**
     * Returns a builder seeded with this message's values, including its unknown fields, so
     * build() on an unchanged builder yields an equal message.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.report_type = report_type;
        builder.application_state = application_state;
        builder.system_integrity = system_integrity;
        builder.process_start_time = process_start_time;
        builder.exception_time_usec = exception_time_usec;
        builder.free_memory_size = free_memory_size;
        builder.used_memory_size = used_memory_size;
        builder.free_storage_size = free_storage_size;
        builder.used_storage_size = used_storage_size;
        builder.free_ext_storage_size = free_ext_storage_size;
        builder.used_ext_storage_size = used_ext_storage_size;
        builder.android_rom_name = android_rom_name;
        builder.language_code = language_code;
        builder.android_system_log = android_system_log;
        builder.count_of_low_memory_warnings = count_of_low_memory_warnings;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof CommonContext)) return false;
        CommonContext o = (CommonContext) other;
        // Unknown fields take part in equality, so two messages with the same declared values but
        // different preserved unknown bytes are not equal; Internal.equals is null-safe, so two
        // nulls match.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(report_type, o.report_type)
                && Internal.equals(application_state, o.application_state)
                && Internal.equals(system_integrity, o.system_integrity)
                && Internal.equals(process_start_time, o.process_start_time)
                && Internal.equals(exception_time_usec, o.exception_time_usec)
                && Internal.equals(free_memory_size, o.free_memory_size)
                && Internal.equals(used_memory_size, o.used_memory_size)
                && Internal.equals(free_storage_size, o.free_storage_size)
                && Internal.equals(used_storage_size, o.used_storage_size)
                && Internal.equals(free_ext_storage_size, o.free_ext_storage_size)
                && Internal.equals(used_ext_storage_size, o.used_ext_storage_size)
                && Internal.equals(android_rom_name, o.android_rom_name)
                && Internal.equals(language_code, o.language_code)
                && Internal.equals(android_system_log, o.android_system_log)
                && Internal.equals(count_of_low_memory_warnings, o.count_of_low_memory_warnings);
    }

    @Override
    public int hashCode() {
        // hashCode is the cached value held by the Message base class; zero means "not yet
        // computed".
        int result = hashCode;
        // The cache relies on zero as a sentinel, so a message whose computed hash happens to be
        // zero is recomputed on every call, though the result is always the same.
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies the running value by 37 and adds the next field's hash, with
            // null counting as 0; for example a running value of 1 followed by a null report_type
            // gives 37.
            result = result * 37 + (report_type != null ? report_type.hashCode() : 0);
            result = result * 37 + (application_state != null ? application_state.hashCode() : 0);
            result = result * 37 + (system_integrity != null ? system_integrity.hashCode() : 0);
            result = result * 37 + (process_start_time != null ? process_start_time.hashCode() : 0);
            result = result * 37 + (exception_time_usec != null ? exception_time_usec.hashCode() : 0);
            result = result * 37 + (free_memory_size != null ? free_memory_size.hashCode() : 0);
            result = result * 37 + (used_memory_size != null ? used_memory_size.hashCode() : 0);
            result = result * 37 + (free_storage_size != null ? free_storage_size.hashCode() : 0);
            result = result * 37 + (used_storage_size != null ? used_storage_size.hashCode() : 0);
            result = result * 37 + (free_ext_storage_size != null ? free_ext_storage_size.hashCode() : 0);
            result = result * 37 + (used_ext_storage_size != null ? used_ext_storage_size.hashCode() : 0);
            result = result * 37 + (android_rom_name != null ? android_rom_name.hashCode() : 0);
            result = result * 37 + (language_code != null ? language_code.hashCode() : 0);
            result = result * 37 + (android_system_log != null ? android_system_log.hashCode() : 0);
            result = result * 37 + (count_of_low_memory_warnings != null ? count_of_low_memory_warnings.hashCode() : 0);
            // Writing the cache without synchronisation works because every thread computes the
            // same value from immutable fields.
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Each present field is appended with a leading ", ", and null fields are skipped
        // entirely.
        StringBuilder builder = new StringBuilder();
        if (report_type != null) builder.append(", report_type=").append(report_type);
        if (application_state != null) builder.append(", application_state=").append(application_state);
        if (system_integrity != null) builder.append(", system_integrity=").append(system_integrity);
        if (process_start_time != null) builder.append(", process_start_time=").append(process_start_time);
        if (exception_time_usec != null) builder.append(", exception_time_usec=").append(exception_time_usec);
        if (free_memory_size != null) builder.append(", free_memory_size=").append(free_memory_size);
        if (used_memory_size != null) builder.append(", used_memory_size=").append(used_memory_size);
        if (free_storage_size != null) builder.append(", free_storage_size=").append(free_storage_size);
        if (used_storage_size != null) builder.append(", used_storage_size=").append(used_storage_size);
        if (free_ext_storage_size != null) builder.append(", free_ext_storage_size=").append(free_ext_storage_size);
        if (used_ext_storage_size != null) builder.append(", used_ext_storage_size=").append(used_ext_storage_size);
        if (android_rom_name != null) builder.append(", android_rom_name=").append(android_rom_name);
        if (language_code != null) builder.append(", language_code=").append(language_code);
        if (android_system_log != null) builder.append(", android_system_log=").append(android_system_log);
        if (count_of_low_memory_warnings != null) builder.append(", count_of_low_memory_warnings=").append(count_of_low_memory_warnings);
        // Replacing the first two characters swaps the leading ", " for the prefix; for example ",
        // report_type=ANR" becomes "CommonContext{report_type=ANR}", and when no field is set the
        // empty buffer still becomes "CommonContext{}", because replace clamps its end to the
        // current length.
        return builder.replace(0, 2, "CommonContext{").append('}').toString();
    }

    /**
     * Mutable, unsynchronised accumulator for one message; fields are public and may be set
     * directly or through the chaining setters, and build() can be called repeatedly to produce
     * separate messages.
     */
    public static final class Builder extends Message.Builder<CommonContext, Builder> {
        public ReportType report_type;

        public ApplicationState application_state;

        public SystemIntegrityState system_integrity;

        public Long process_start_time;

        public Long exception_time_usec;

        public Long free_memory_size;

        public Long used_memory_size;

        public Long free_storage_size;

        public Long used_storage_size;

        public Long free_ext_storage_size;

        public Long used_ext_storage_size;

        public String android_rom_name;

        public String language_code;

        public ByteString android_system_log;

        public Long count_of_low_memory_warnings;

        public Builder() {
        }

        /**
         * Each setter only assigns and returns this for chaining; passing null clears the field,
         * so it will be omitted when encoded.
         */
        public Builder report_type(ReportType report_type) {
            this.report_type = report_type;
            return this;
        }

        public Builder application_state(ApplicationState application_state) {
            this.application_state = application_state;
            return this;
        }

        public Builder system_integrity(SystemIntegrityState system_integrity) {
            this.system_integrity = system_integrity;
            return this;
        }

        public Builder process_start_time(Long process_start_time) {
            this.process_start_time = process_start_time;
            return this;
        }

        public Builder exception_time_usec(Long exception_time_usec) {
            this.exception_time_usec = exception_time_usec;
            return this;
        }

        public Builder free_memory_size(Long free_memory_size) {
            this.free_memory_size = free_memory_size;
            return this;
        }

        public Builder used_memory_size(Long used_memory_size) {
            this.used_memory_size = used_memory_size;
            return this;
        }

        public Builder free_storage_size(Long free_storage_size) {
            this.free_storage_size = free_storage_size;
            return this;
        }

        public Builder used_storage_size(Long used_storage_size) {
            this.used_storage_size = used_storage_size;
            return this;
        }

        public Builder free_ext_storage_size(Long free_ext_storage_size) {
            this.free_ext_storage_size = free_ext_storage_size;
            return this;
        }

        public Builder used_ext_storage_size(Long used_ext_storage_size) {
            this.used_ext_storage_size = used_ext_storage_size;
            return this;
        }

        public Builder android_rom_name(String android_rom_name) {
            this.android_rom_name = android_rom_name;
            return this;
        }

        public Builder language_code(String language_code) {
            this.language_code = language_code;
            return this;
        }

        public Builder android_system_log(ByteString android_system_log) {
            this.android_system_log = android_system_log;
            return this;
        }

        public Builder count_of_low_memory_warnings(Long count_of_low_memory_warnings) {
            this.count_of_low_memory_warnings = count_of_low_memory_warnings;
            return this;
        }

        /**
         * Passes every field as it stands, nulls included, plus the unknown fields gathered
         * through addUnknownField or addUnknownFields.
         */
        @Override
        public CommonContext build() {
            // Nothing is required here, so an empty builder yields a message with all fields null.
            return new CommonContext(report_type, application_state, system_integrity, process_start_time, exception_time_usec, free_memory_size, used_memory_size, free_storage_size, used_storage_size, free_ext_storage_size, used_ext_storage_size, android_rom_name, language_code, android_system_log, count_of_low_memory_warnings, super.buildUnknownFields());
        }
    }

    /**
     * Wire numbers are fixed by the constructor arguments; they, not ordinal(), are what getValue
     * returns and what is written on the wire.
     */
    public enum ApplicationState implements WireEnum {
        FOREGROUND(0),
        BACKGROUND(1);

        public static final ProtoAdapter<ApplicationState> ADAPTER = new ProtoAdapter_ApplicationState();

        private final int value;

        ApplicationState(int value) {
            this.value = value;
        }

        @Override
        public int getValue() {
            return value;
        }

        /**
         * Maps a wire number back to a constant and returns null for any other number, which the
         * enum adapter turns into an EnumConstantNotFoundException during decoding.
         */
        public static ApplicationState fromValue(int value) {
            switch(value) {
                case 0: return FOREGROUND;
                case 1: return BACKGROUND;
                default: return null;
            }
        }

        /**
         * Adapter that writes getValue() as a varint and reads through fromValue above.
         */
        private static final class ProtoAdapter_ApplicationState extends EnumAdapter<ApplicationState> {
            ProtoAdapter_ApplicationState() {
                super(ApplicationState.class);
            }

            @Override
            protected ApplicationState fromValue(int value) {
                return ApplicationState.fromValue(value);
            }
        }
    }

    /**
     * Numbers 0 to 3 are the only recognised wire values; any other number read under tag 1 is
     * kept as an unknown field by the message decoder.
     */
    public enum ReportType implements WireEnum {
        UNKNOWN(0),
        JAVA_CRASH(1),
        NATIVE_CRASH(2),
        ANR(3);

        public static final ProtoAdapter<ReportType> ADAPTER = new ProtoAdapter_ReportType();

        private final int value;

        ReportType(int value) {
            this.value = value;
        }

        @Override
        public int getValue() {
            return value;
        }

        /**
         * For example 2 yields NATIVE_CRASH, while 4 or -1 yields null.
         */
        public static ReportType fromValue(int value) {
            switch(value) {
                case 0: return UNKNOWN;
                case 1: return JAVA_CRASH;
                case 2: return NATIVE_CRASH;
                case 3: return ANR;
                default: return null;
            }
        }

        /**
         * Same pattern as the other enum adapters: decoding delegates to ReportType.fromValue, so
         * adding a constant means adding a case there too.
         */
        private static final class ProtoAdapter_ReportType extends EnumAdapter<ReportType> {
            ProtoAdapter_ReportType() {
                super(ReportType.class);
            }

            @Override
            protected ReportType fromValue(int value) {
                return ReportType.fromValue(value);
            }
        }
    }

    /**
     * Recognised wire values are 0, 1 and 2; any other value read under tag 3 is kept as an
     * unknown field.
     */
    public enum SystemIntegrityState implements WireEnum {
        NORMAL(0),
        JAILBROKEN(1),
        ROOTED(2);

        public static final ProtoAdapter<SystemIntegrityState> ADAPTER = new ProtoAdapter_SystemIntegrityState();

        private final int value;

        SystemIntegrityState(int value) {
            this.value = value;
        }

        @Override
        public int getValue() {
            return value;
        }

        /**
         * For example 1 yields JAILBROKEN and 3 yields null.
         */
        public static SystemIntegrityState fromValue(int value) {
            switch(value) {
                case 0: return NORMAL;
                case 1: return JAILBROKEN;
                case 2: return ROOTED;
                default: return null;
            }
        }

        /**
         * Bridges SystemIntegrityState to the wire as a varint through fromValue above.
         */
        private static final class ProtoAdapter_SystemIntegrityState extends EnumAdapter<SystemIntegrityState> {
            ProtoAdapter_SystemIntegrityState() {
                super(SystemIntegrityState.class);
            }

            @Override
            protected SystemIntegrityState fromValue(int value) {
                return SystemIntegrityState.fromValue(value);
            }
        }
    }

    /**
     * Codec for the whole message; encodedSize, encode and decode must agree field for field, or
     * length prefixes written by enclosing messages would not match the bytes that follow.
     */
    private static final class ProtoAdapter_CommonContext extends ProtoAdapter<CommonContext> {
        public ProtoAdapter_CommonContext() {
            // Declaring LENGTH_DELIMITED means that when this message is nested in another, it is
            // written as a length prefix followed by its bytes.
            super(FieldEncoding.LENGTH_DELIMITED, CommonContext.class);
        }

        @Override
        public int encodedSize(CommonContext value) {
            // Sums per-field sizes, where a null field contributes 0 and a present one contributes
            // its tag key plus its value, then adds the raw unknown bytes; for example
            // process_start_time = 0L costs 2 bytes, one for the key (4 << 3 = 32) and one for the
            // varint 0, while a negative INT64 takes a 10-byte varint.
            return ReportType.ADAPTER.encodedSizeWithTag(1, value.report_type)
                    + ApplicationState.ADAPTER.encodedSizeWithTag(2, value.application_state)
                    + SystemIntegrityState.ADAPTER.encodedSizeWithTag(3, value.system_integrity)
                    + ProtoAdapter.INT64.encodedSizeWithTag(4, value.process_start_time)
                    + ProtoAdapter.INT64.encodedSizeWithTag(5, value.exception_time_usec)
                    + ProtoAdapter.INT64.encodedSizeWithTag(6, value.free_memory_size)
                    + ProtoAdapter.INT64.encodedSizeWithTag(7, value.used_memory_size)
                    + ProtoAdapter.INT64.encodedSizeWithTag(8, value.free_storage_size)
                    + ProtoAdapter.INT64.encodedSizeWithTag(9, value.used_storage_size)
                    + ProtoAdapter.INT64.encodedSizeWithTag(10, value.free_ext_storage_size)
                    + ProtoAdapter.INT64.encodedSizeWithTag(11, value.used_ext_storage_size)
                    + ProtoAdapter.STRING.encodedSizeWithTag(12, value.android_rom_name)
                    + ProtoAdapter.STRING.encodedSizeWithTag(13, value.language_code)
                    + ProtoAdapter.BYTES.encodedSizeWithTag(14, value.android_system_log)
                    + ProtoAdapter.INT64.encodedSizeWithTag(15, value.count_of_low_memory_warnings)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CommonContext value) throws IOException {
            // Fields are written in tag order and a null field writes nothing; a present field is
            // written even when it equals its DEFAULT_ constant, so 0L still produces bytes.
            ReportType.ADAPTER.encodeWithTag(writer, 1, value.report_type);
            ApplicationState.ADAPTER.encodeWithTag(writer, 2, value.application_state);
            SystemIntegrityState.ADAPTER.encodeWithTag(writer, 3, value.system_integrity);
            ProtoAdapter.INT64.encodeWithTag(writer, 4, value.process_start_time);
            ProtoAdapter.INT64.encodeWithTag(writer, 5, value.exception_time_usec);
            ProtoAdapter.INT64.encodeWithTag(writer, 6, value.free_memory_size);
            ProtoAdapter.INT64.encodeWithTag(writer, 7, value.used_memory_size);
            ProtoAdapter.INT64.encodeWithTag(writer, 8, value.free_storage_size);
            ProtoAdapter.INT64.encodeWithTag(writer, 9, value.used_storage_size);
            ProtoAdapter.INT64.encodeWithTag(writer, 10, value.free_ext_storage_size);
            ProtoAdapter.INT64.encodeWithTag(writer, 11, value.used_ext_storage_size);
            ProtoAdapter.STRING.encodeWithTag(writer, 12, value.android_rom_name);
            ProtoAdapter.STRING.encodeWithTag(writer, 13, value.language_code);
            ProtoAdapter.BYTES.encodeWithTag(writer, 14, value.android_system_log);
            ProtoAdapter.INT64.encodeWithTag(writer, 15, value.count_of_low_memory_warnings);
            // Unknown fields are appended after all known fields as the exact bytes captured
            // during decoding, so a message can pass through this code without losing data it does
            // not understand.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CommonContext decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token marks where this message's bytes end; it must be handed back to endMessage
            // so the reader resumes correctly in an enclosing message.
            long token = reader.beginMessage();
            // nextTag returns -1 once this message's bytes are used up, which ends the loop; if a
            // tag repeats, the later value overwrites the earlier one in the builder.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                try {
                    switch (tag) {
                        // For enum tags, an unrecognised number makes the enum adapter throw
                        // before the setter runs, so the builder keeps whatever value it had.
                        case 1: builder.report_type(ReportType.ADAPTER.decode(reader)); break;
                        case 2: builder.application_state(ApplicationState.ADAPTER.decode(reader)); break;
                        case 3: builder.system_integrity(SystemIntegrityState.ADAPTER.decode(reader)); break;
                        case 4: builder.process_start_time(ProtoAdapter.INT64.decode(reader)); break;
                        case 5: builder.exception_time_usec(ProtoAdapter.INT64.decode(reader)); break;
                        case 6: builder.free_memory_size(ProtoAdapter.INT64.decode(reader)); break;
                        case 7: builder.used_memory_size(ProtoAdapter.INT64.decode(reader)); break;
                        case 8: builder.free_storage_size(ProtoAdapter.INT64.decode(reader)); break;
                        case 9: builder.used_storage_size(ProtoAdapter.INT64.decode(reader)); break;
                        case 10: builder.free_ext_storage_size(ProtoAdapter.INT64.decode(reader)); break;
                        case 11: builder.used_ext_storage_size(ProtoAdapter.INT64.decode(reader)); break;
                        case 12: builder.android_rom_name(ProtoAdapter.STRING.decode(reader)); break;
                        case 13: builder.language_code(ProtoAdapter.STRING.decode(reader)); break;
                        case 14: builder.android_system_log(ProtoAdapter.BYTES.decode(reader)); break;
                        case 15: builder.count_of_low_memory_warnings(ProtoAdapter.INT64.decode(reader)); break;
                        // Any tag outside 1 to 15 is read in its raw form according to its wire
                        // type and kept under the same tag, so encode can write it back later.
                        default: {
                            // The encoding must be peeked before decoding, because it picks the
                            // raw adapter that knows how many bytes to consume.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                            builder.addUnknownField(tag, fieldEncoding, value);
                        }
                    }
                } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                    // The unrecognised enum number is saved as a varint unknown field under its
                    // original tag; for example tag 1 with value 7 leaves report_type unchanged
                    // and stores (1, VARINT, 7).
                    builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                }
            }
            // Must follow the loop so the reader checks that exactly this message's bytes were
            // consumed and restores the enclosing message's limit.
            reader.endMessage(token);
            // Fields never seen on the wire stay null here; no defaults are filled in.
            return builder.build();
        }

        /**
         * Produces a copy with the same declared field values; only the preserved unknown fields
         * are dropped.
         */
        @Override
        public CommonContext redact(CommonContext value) {
            Builder builder = value.newBuilder();
            // Clearing the unknown fields is the whole redaction, because none of the declared
            // fields is marked for removal, so every known value, including the system log bytes,
            // remains in the result.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
