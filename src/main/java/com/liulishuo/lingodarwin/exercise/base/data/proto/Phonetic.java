/*
 * Holds a phonetic entry message with an optional value string, an optional file string and an
 * optional PhoneticType.Enum type, built through Builder and sized, written, read and redacted by
 * the shared ADAPTER, from which the Parcelable CREATOR is also built. Decoding keeps both
 * unrecognised tags and unrecognised enum numbers as unknown-field bytes, so a message that is
 * read and written back keeps them, and they count in equals and hashCode.
 */
package com.liulishuo.lingodarwin.exercise.base.data.proto;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class Phonetic extends AndroidMessage<Phonetic, Phonetic.Builder> {
    /**
     * Declared before CREATOR because static fields are initialised in textual order, and
     * newCreator needs a non-null adapter.
     */
    public static final ProtoAdapter<Phonetic> ADAPTER = new PhoneticAdapter();
    public static final Parcelable.Creator<Phonetic> CREATOR = AndroidMessage.newCreator(ADAPTER);
    private static final long serialVersionUID = 0L;
    public static final String DEFAULT_VALUE = "";
    public static final String DEFAULT_FILE = "";
    public static final PhoneticType.Enum DEFAULT_TYPE = PhoneticType.Enum.UNKNOWN;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String value;
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String file;
    /**
     * Field tag 3, written as a varint through the enum's adapter; after decode, null means either
     * absent or a number with no matching constant.
     */
    @WireField(
            tag = 3,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.PhoneticType$Enum#ADAPTER"
    )
    public final PhoneticType.Enum type;

    public Phonetic(String value, String file, PhoneticType.Enum type) {
        this(value, file, type, ByteString.EMPTY);
    }

    public Phonetic(String value, String file, PhoneticType.Enum type, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.value = value;
        this.file = file;
        this.type = type;
    }

    public Phonetic.Builder newBuilder() {
        Phonetic.Builder builder = new Phonetic.Builder();
        builder.value = this.value;
        builder.file = this.file;
        builder.type = this.type;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof Phonetic)) {
            return false;
        } else {
            Phonetic o = (Phonetic)other;
            // Unknown fields are compared first, then value, file and type, and the first mismatch
            // returns false; two messages that differ only in an unrecognised type number are
            // therefore not equal.
            return !this.unknownFields().equals(o.unknownFields())?false:(!Internal.equals(this.value, o.value)?false:(!Internal.equals(this.file, o.file)?false:Internal.equals(this.type, o.type)));
        }
    }

    public int hashCode() {
        // The hash is cached as ((u*37+v)*37+f)*37+t from the unknown-field, value, file and type
        // hashes, with null as 0; 0 means not yet computed, so a true hash of 0 is recomputed on
        // each call.
        int result = this.hashCode;
        if(result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.value != null?this.value.hashCode():0);
            result = result * 37 + (this.file != null?this.file.hashCode():0);
            result = result * 37 + (this.type != null?this.type.hashCode():0);
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if(this.value != null) {
            builder.append(", value=").append(this.value);
        }

        if(this.file != null) {
            builder.append(", file=").append(this.file);
        }

        if(this.type != null) {
            builder.append(", type=").append(this.type);
        }

        // The leading ", " of the first piece becomes the type name; only file "a.mp3" gives
        // "Phonetic{file=a.mp3}".
        return builder.replace(0, 2, "Phonetic{").append('}').toString();
    }

    private static final class PhoneticAdapter extends ProtoAdapter<Phonetic> {
        public PhoneticAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, Phonetic.class);
        }

        public int encodedSize(Phonetic value) {
            // Has to match encode exactly: the same three null checks plus the unknown-field
            // bytes.
            return (value.value != null?ProtoAdapter.STRING.encodedSizeWithTag(1, value.value):0) + (value.file != null?ProtoAdapter.STRING.encodedSizeWithTag(2, value.file):0) + (value.type != null?PhoneticType.Enum.ADAPTER.encodedSizeWithTag(3, value.type):0) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, Phonetic value) throws IOException {
            if(value.value != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.value);
            }

            if(value.file != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.file);
            }

            if(value.type != null) {
                PhoneticType.Enum.ADAPTER.encodeWithTag(writer, 3, value.type);
            }

            // An unrecognised type number that was kept during decode is written here, after the
            // known fields.
            writer.writeBytes(value.unknownFields());
        }

        public Phonetic decode(ProtoReader reader) throws IOException {
            Phonetic.Builder builder = new Phonetic.Builder();
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                if(tag == -1) {
                    builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                    return builder.build();
                }

                switch(tag) {
                    case 1:
                        builder.value(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.file(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        // When the number has no matching constant, the exception carries the
                        // number that was read, and type keeps whatever it held before: null
                        // unless an earlier tag 3 set it.
                        try {
                            builder.type(PhoneticType.Enum.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // keep the unrecognised enum value as an unknown field
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long)e.value);
                        }
                        break;
                    default:
                        // Unrecognised tags are skipped and buffered for
                        // endMessageAndGetUnknownFields.
                        reader.readUnknownField(tag);
                }
            }
        }

        /**
         * Clearing the unknown fields also drops any unrecognised type number that decode stored
         * there; value, file and type are kept.
         */
        public Phonetic redact(Phonetic value) {
            Phonetic.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Fields start null and build passes them through unchanged, so unset fields stay absent
     * rather than taking the DEFAULT_ values.
     */
    public static final class Builder extends Message.Builder<Phonetic, Phonetic.Builder> {
        public String value;
        public String file;
        public PhoneticType.Enum type;

        public Builder() {
        }

        public Phonetic.Builder value(String value) {
            this.value = value;
            return this;
        }

        public Phonetic.Builder file(String file) {
            this.file = file;
            return this;
        }

        public Phonetic.Builder type(PhoneticType.Enum type) {
            this.type = type;
            return this;
        }

        public Phonetic build() {
            return new Phonetic(this.value, this.file, this.type, this.buildUnknownFields());
        }
    }
}
