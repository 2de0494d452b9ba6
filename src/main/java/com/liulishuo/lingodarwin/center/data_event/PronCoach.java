/*
 * Defines a Wire protobuf message with three optional fields: a Kind enum under tag 1, a word
 * string under tag 2 and an eid string under tag 3. CREATOR makes it usable as an Android
 * Parcelable. Any field may be null, and null fields are skipped by encode and toString and count
 * as 0 in hashCode. Builder carries values into the constructor, and newBuilder() copies them back
 * out. ProtoAdapter_PronCoach reads tags into a Builder and keeps unrecognised tags and
 * unrecognised Kind numbers as unknown fields, so they survive a re-encode.
 */
package com.liulishuo.lingodarwin.center.data_event;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.squareup.wire.AndroidMessage;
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

public final class PronCoach extends AndroidMessage<PronCoach, PronCoach.Builder> {
    public static final ProtoAdapter<PronCoach> ADAPTER = new ProtoAdapter_PronCoach();
    public static final Parcelable.Creator<PronCoach> CREATOR = AndroidMessage.newCreator(ADAPTER);
    public static final Kind DEFAULT_KIND = Kind.INVALID;
    public static final String DEFAULT_WORD = "";
    public static final String DEFAULT_EID = "";
    private static final long serialVersionUID = 0;
    /**
     * The fields are declared in the order eid, kind, word, but the tags 3, 1 and 2 define the
     * wire layout, and encode writes them in tag order.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 3)
    @Nullable
    public final String eid;
    @WireField(adapter = "com.liulishuo.lingodarwin.center.data_event.PronCoach$Kind#ADAPTER", tag = 1)
    @Nullable
    public final Kind kind;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    @Nullable
    public final String word;

    public PronCoach(@Nullable Kind kind, @Nullable String word, @Nullable String eid) {
        this(kind, word, eid, ByteString.EMPTY);
    }

    /**
     * Values, including null, are stored exactly as given.
     */
    public PronCoach(@Nullable Kind kind, @Nullable String word, @Nullable String eid, ByteString byteString) {
        super(ADAPTER, byteString);
        this.kind = kind;
        this.word = word;
        this.eid = eid;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.kind = this.kind;
        builder.word = this.word;
        builder.eid = this.eid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PronCoach)) {
            return false;
        }
        PronCoach pronCoach = (PronCoach) obj;
        // Internal.equals treats two nulls as equal, so messages whose unset fields match compare
        // equal.
        return unknownFields().equals(pronCoach.unknownFields()) && Internal.equals(this.kind, pronCoach.kind) && Internal.equals(this.word, pronCoach.word) && Internal.equals(this.eid, pronCoach.eid);
    }

    public int hashCode() {
        // The result is cached in the inherited hashCode field. A computed value of 0 cannot be
        // told apart from not cached, so it is recomputed each time.
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        int eidHash = 0;
        // Computes ((u * 37 + kind) * 37 + word) * 37 + eid, with a null field counting as 0.
        // Example: u = 1, kind 2, word 3 and eid 4 give 39, then 1443 + 3 = 1446, then 53502 + 4 =
        // 53506.
        int kindPart = ((unknownFields().hashCode() * 37) + (this.kind != null ? this.kind.hashCode() : 0)) * 37;
        String str = this.word;
        int wordPart = (kindPart + (str != null ? str.hashCode() : 0)) * 37;
        String eidValue = this.eid;
        if (eidValue != null) {
            eidHash = eidValue.hashCode();
        }
        int result = wordPart + eidHash;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Only non-null fields are printed, each preceded by ", ". replace(0, 2, ...) turns the
        // first separator into the prefix, so a message with all fields null prints PronCoach{}.
        if (this.kind != null) {
            builder.append(", kind=");
            builder.append(this.kind);
        }
        if (this.word != null) {
            builder.append(", word=");
            builder.append(this.word);
        }
        if (this.eid != null) {
            builder.append(", eid=");
            builder.append(this.eid);
        }
        return builder.replace(0, 2, "PronCoach{").append('}').toString();
    }

    public enum Kind implements WireEnum {
        INVALID(0),
        PRACTICE(1);
        
        public static final ProtoAdapter<Kind> ADAPTER;
        private final int value;

        static {
            ADAPTER = new ProtoAdapter_Kind();
        }

        private Kind(int i) {
            this.value = i;
        }

        /**
         * Only 0 and 1 map to constants. Any other number returns null, which EnumAdapter reports
         * as EnumConstantNotFoundException, and decode() catches that.
         */
        public static Kind fromValue(int i) {
            if (i == 0) {
                return INVALID;
            }
            if (i != 1) {
                return null;
            }
            return PRACTICE;
        }

        public int getValue() {
            return this.value;
        }

        private static final class ProtoAdapter_Kind extends EnumAdapter<Kind> {
            ProtoAdapter_Kind() {
                super(Kind.class);
            }

            @Override // com.squareup.wire.EnumAdapter
            protected Kind fromValue(int i) {
                return Kind.fromValue(i);
            }
        }
    }

    public static final class Builder extends Message.Builder<PronCoach, Builder> {
        /**
         * Builder fields start as null and the setters accept null, so any field may be left
         * unset. build() passes all three through unchanged along with the collected unknown
         * bytes.
         */
        public String eid;
        public Kind kind;
        public String word;

        public Builder kind(Kind kind) {
            this.kind = kind;
            return this;
        }

        public Builder word(String word) {
            this.word = word;
            return this;
        }

        public Builder eid(String eid) {
            this.eid = eid;
            return this;
        }

        @Override // com.squareup.wire.Message.Builder
        public PronCoach build() {
            return new PronCoach(this.kind, this.word, this.eid, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_PronCoach extends ProtoAdapter<PronCoach> {
        ProtoAdapter_PronCoach() {
            super(FieldEncoding.LENGTH_DELIMITED, PronCoach.class);
        }

        @Override // com.squareup.wire.ProtoAdapter
        public int encodedSize(PronCoach pronCoach) {
            // Wire gives a null value a tagged size of 0, so unset fields add nothing. This sum
            // must match what encode() writes.
            return Kind.ADAPTER.encodedSizeWithTag(1, pronCoach.kind) + ProtoAdapter.STRING.encodedSizeWithTag(2, pronCoach.word) + ProtoAdapter.STRING.encodedSizeWithTag(3, pronCoach.eid) + pronCoach.unknownFields().size();
        }

        @Override // com.squareup.wire.ProtoAdapter
        public void encode(ProtoWriter protoWriter, PronCoach pronCoach) throws IOException {
            // Fields go out in tag order 1, 2, 3, followed by the preserved unknown bytes.
            Kind.ADAPTER.encodeWithTag(protoWriter, 1, pronCoach.kind);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 2, pronCoach.word);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 3, pronCoach.eid);
            protoWriter.writeBytes(pronCoach.unknownFields());
        }

        @Override // com.squareup.wire.ProtoAdapter
        public PronCoach decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                // The nested checks send tag 1 to kind, tag 2 to word, tag 3 to eid and anything
                // else to unknown fields. A tag that repeats on the wire overwrites its earlier
                // value through the setter.
                if (nextTag == -1) {
                    builder.addUnknownFields(protoReader.endMessageAndGetUnknownFields(beginMessage));
                    return builder.build();
                } else if (nextTag != 1) {
                    if (nextTag != 2) {
                        if (nextTag != 3) {
                            protoReader.readUnknownField(nextTag);
                        } else {
                            builder.eid(ProtoAdapter.STRING.decode(protoReader));
                        }
                    } else {
                        builder.word(ProtoAdapter.STRING.decode(protoReader));
                    }
                } else {
                    // A Kind number outside 0 and 1 is not dropped. The raw number is saved as an
                    // unknown varint under tag 1, and kind is left as it was, so re-encoding
                    // writes the number again.
                    try {
                        builder.kind(Kind.ADAPTER.decode(protoReader));
                    } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                        builder.addUnknownField(nextTag, FieldEncoding.VARINT, (long) e.value);
                    }
                }
            }
        }

        @Override // com.squareup.wire.ProtoAdapter
        public PronCoach redact(PronCoach pronCoach) {
            // Redaction copies all three fields unchanged and only removes unknown fields,
            // including any preserved unrecognised Kind number.
            Builder builder = pronCoach.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
