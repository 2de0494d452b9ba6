/*
 * Immutable Wire protobuf message for a node carrying an id, a level, a text, a spoken text, two
 * audio URLs and an optional nested Combination. It also holds a repeated list of child nodes of
 * this same type, so instances form a tree. The private adapter walks that tree recursively:
 * sizing, encoding, decoding and redacting handle children through this class's own ADAPTER, and
 * handle combi through Combination.ADAPTER. Decoding fills a mutable Builder, and build() produces
 * the immutable message. Unrecognised tags are kept as unknown fields and written back, and
 * parceling goes through the CREATOR built from ADAPTER.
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
import java.util.List;

import okio.ByteString;

public final class Chunking extends AndroidMessage<Chunking, Chunking.Builder> {
    /**
     * Must be initialised before CREATOR, which receives it. The children field also refers back
     * to this same adapter instance, so recursion into children reuses it.
     */
    public static final ProtoAdapter<Chunking> ADAPTER = new ChunkingAdapter();
    public static final Parcelable.Creator<Chunking> CREATOR = AndroidMessage.newCreator(ADAPTER);
    public static final String DEFAULT_AUDIO_SCORER_FILE_URL = "";
    public static final String DEFAULT_AUDIO_URL = "";
    /**
     * DEFAULT_ID and DEFAULT_LEVEL are 0, but nothing here applies them; a field absent from the
     * input remains null.
     */
    public static final Long DEFAULT_ID = Long.valueOf(0);
    public static final Integer DEFAULT_LEVEL = Integer.valueOf(0);
    public static final String DEFAULT_SPOKEN_TEXT = "";
    public static final String DEFAULT_TEXT = "";
    private static final long serialVersionUID = 0;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 5)
    public final String audio_scorer_file_url;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 4)
    public final String audio_url;
    /**
     * Each child is a full Chunking and may have children of its own; the tree's depth is limited
     * only by the input.
     */
    @WireField(adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.Chunking#ADAPTER", label = WireField.Label.REPEATED, tag = 7)
    public final List<Chunking> children;
    @WireField(adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.Combination#ADAPTER", tag = 6)
    public final Combination combi;
    /**
     * Read and written as UINT64 into a signed Java Long, so an id above Long.MAX_VALUE comes back
     * as a negative Long.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 1)
    public final Long id;
    /**
     * Sent as INT32 on the wire, where a negative level takes the full ten-byte varint form.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 2)
    public final Integer level;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 8)
    public final String spoken_text;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 3)
    public final String text;

    /**
     * Parameters follow tag order 1 to 8: id, level, text, audio_url, audio_scorer_file_url,
     * combi, children, spoken_text. The field declarations above are alphabetical instead, so
     * positional calls must follow this parameter order.
     */
    public Chunking(Long l, Integer num, String str, String str2, String str3, Combination combination, List<Chunking> list, String str4) {
        this(l, num, str, str2, str3, combination, list, str4, ByteString.EMPTY);
    }

    public Chunking(Long l, Integer num, String str, String str2, String str3, Combination combination, List<Chunking> list, String str4, ByteString byteString) {
        super(ADAPTER, byteString);
        this.id = l;
        this.level = num;
        this.text = str;
        this.audio_url = str2;
        this.audio_scorer_file_url = str3;
        this.combi = combination;
        this.children = Internal.immutableCopyOf("children", list);
        this.spoken_text = str4;
    }

    /**
     * children goes to the builder through Internal.copyOf, while combi is handed over as the same
     * reference, along with the unknown fields.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.id = this.id;
        builder.level = this.level;
        builder.text = this.text;
        builder.audio_url = this.audio_url;
        builder.audio_scorer_file_url = this.audio_scorer_file_url;
        builder.combi = this.combi;
        builder.children = Internal.copyOf(this.children);
        builder.spoken_text = this.spoken_text;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Unknown fields take part in equality. children is compared with List.equals, which calls
     * equals on each child, so comparing two deep trees walks both of them entirely.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Chunking)) {
            return false;
        }
        Chunking chunking = (Chunking) obj;
        if (unknownFields().equals(chunking.unknownFields()) && Internal.equals(this.id, chunking.id) && Internal.equals(this.level, chunking.level) && Internal.equals(this.text, chunking.text) && Internal.equals(this.audio_url, chunking.audio_url) && Internal.equals(this.audio_scorer_file_url, chunking.audio_scorer_file_url) && Internal.equals(this.combi, chunking.combi) && this.children.equals(chunking.children) && Internal.equals(this.spoken_text, chunking.spoken_text)) {
            return true;
        }
        return false;
    }

    /**
     * Folds unknown fields, id, level, text, audio_url, audio_scorer_file_url, combi, children and
     * spoken_text in that order, multiplying by 37 between steps, with null adding 0.
     * children.hashCode calls each child's own cached hashCode. A result of exactly 0 is
     * indistinguishable from "not computed" and is recalculated on every call.
     */
    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int i2 = ((unknownFields().hashCode() * 37) + (this.id != null ? this.id.hashCode() : 0)) * 37;
        i = this.level != null ? this.level.hashCode() : 0;
        i2 = (i2 + i) * 37;
        i = this.text != null ? this.text.hashCode() : 0;
        i = (i2 + i) * 37;
        i2 = this.audio_url != null ? this.audio_url.hashCode() : 0;
        i = (i + i2) * 37;
        i2 = this.audio_scorer_file_url != null ? this.audio_scorer_file_url.hashCode() : 0;
        i = ((i + i2) * 37) + (this.combi != null ? this.combi.hashCode() : 0);
        i2 = ((i * 37) + this.children.hashCode()) * 37;
        i = this.spoken_text != null ? this.spoken_text.hashCode() : 0;
        i2 += i;
        this.hashCode = i2;
        return i2;
    }

    /**
     * Present fields are joined with ", ", and the first separator is replaced by the type name.
     * For example, with only id 7 and level 1 set the result is "Chunking{id=7, level=1}".
     * Children print through the list's toString, so the whole subtree appears nested inside.
     */
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.id != null) {
            stringBuilder.append(", id=");
            stringBuilder.append(this.id);
        }
        if (this.level != null) {
            stringBuilder.append(", level=");
            stringBuilder.append(this.level);
        }
        if (this.text != null) {
            stringBuilder.append(", text=");
            stringBuilder.append(this.text);
        }
        if (this.audio_url != null) {
            stringBuilder.append(", audio_url=");
            stringBuilder.append(this.audio_url);
        }
        if (this.audio_scorer_file_url != null) {
            stringBuilder.append(", audio_scorer_file_url=");
            stringBuilder.append(this.audio_scorer_file_url);
        }
        if (this.combi != null) {
            stringBuilder.append(", combi=");
            stringBuilder.append(this.combi);
        }
        if (!this.children.isEmpty()) {
            stringBuilder.append(", children=");
            stringBuilder.append(this.children);
        }
        if (this.spoken_text != null) {
            stringBuilder.append(", spoken_text=");
            stringBuilder.append(this.spoken_text);
        }
        StringBuilder replace = stringBuilder.replace(0, 2, "Chunking{");
        replace.append('}');
        return replace.toString();
    }

    private static final class ChunkingAdapter extends ProtoAdapter<Chunking> {
        ChunkingAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, Chunking.class);
        }

        /**
         * The children size comes from asRepeated over this same adapter, so it recurses through
         * every descendant; combi adds Combination's tagged size. The total becomes this node's
         * length prefix when it is nested, so it must match exactly what encode writes.
         */
        public int encodedSize(Chunking chunking) {
            int size = ((((((ProtoAdapter.UINT64.encodedSizeWithTag(1, chunking.id) + ProtoAdapter.INT32.encodedSizeWithTag(2, chunking.level)) + ProtoAdapter.STRING.encodedSizeWithTag(3, chunking.text)) + ProtoAdapter.STRING.encodedSizeWithTag(4, chunking.audio_url)) + ProtoAdapter.STRING.encodedSizeWithTag(5, chunking.audio_scorer_file_url)) + Combination.ADAPTER.encodedSizeWithTag(6, chunking.combi)) + ADAPTER.asRepeated().encodedSizeWithTag(7, chunking.children)) + ProtoAdapter.STRING.encodedSizeWithTag(8, chunking.spoken_text);
            return size + chunking.unknownFields().size();
        }

        /**
         * Writes tags 1 to 8 in ascending order, each child as its own tag 7 entry, then the
         * retained unknown-field bytes.
         */
        public void encode(ProtoWriter protoWriter, Chunking chunking) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 1, chunking.id);
            ProtoAdapter.INT32.encodeWithTag(protoWriter, 2, chunking.level);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 3, chunking.text);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 4, chunking.audio_url);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 5, chunking.audio_scorer_file_url);
            Combination.ADAPTER.encodeWithTag(protoWriter, 6, chunking.combi);
            ADAPTER.asRepeated().encodeWithTag(protoWriter, 7, chunking.children);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 8, chunking.spoken_text);
            protoWriter.writeBytes(chunking.unknownFields());
        }

        /**
         * For tag 7, ADAPTER.decode reads one child's whole length-delimited body, including that
         * child's own children, before control returns to this loop.
         */
        public Chunking decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                if (nextTag != -1) {
                    switch (nextTag) {
                        case 1:
                            builder.id(ProtoAdapter.UINT64.decode(protoReader));
                            break;
                        case 2:
                            builder.level(ProtoAdapter.INT32.decode(protoReader));
                            break;
                        case 3:
                            builder.text(ProtoAdapter.STRING.decode(protoReader));
                            break;
                        case 4:
                            builder.audio_url(ProtoAdapter.STRING.decode(protoReader));
                            break;
                        case 5:
                            builder.audio_scorer_file_url(ProtoAdapter.STRING.decode(protoReader));
                            break;
                        case 6:
                            // A second tag 6 replaces combi with the later value rather than
                            // combining it with the earlier one.
                            builder.combi(Combination.ADAPTER.decode(protoReader));
                            break;
                        case 7:
                            builder.children.add(ADAPTER.decode(protoReader));
                            break;
                        case 8:
                            builder.spoken_text(ProtoAdapter.STRING.decode(protoReader));
                            break;
                        default:
                            // Unrecognised tags are skipped and their bytes collected, then
                            // attached after the loop so that a re-encode writes them back.
                            protoReader.readUnknownField(nextTag);
                            break;
                    }
                } else {
                    builder.addUnknownFields(protoReader.endMessageAndGetUnknownFields(beginMessage));
                    return builder.build();
                }
            }
        }

        /**
         * Starts from a builder copy of this node. The null check keeps an absent combi absent
         * instead of passing null to Combination's redact. Children are redacted recursively
         * through ADAPTER and unknown fields are dropped, while the plain scalar fields are kept
         * as they were.
         */
        public Chunking redact(Chunking chunking) {
            Builder newBuilder = chunking.newBuilder();
            if (newBuilder.combi != null) {
                newBuilder.combi = (Combination) Combination.ADAPTER.redact(newBuilder.combi);
            }
            Internal.redactElements(newBuilder.children, ADAPTER);
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * children starts out mutable so that decode can append one node per tag 7 occurrence.
     */
    public static final class Builder extends Message.Builder<Chunking, Builder> {
        public String audio_scorer_file_url;
        public String audio_url;
        public List<Chunking> children = Internal.newMutableList();
        public Combination combi;
        public Long id;
        public Integer level;
        public String spoken_text;
        public String text;

        public Builder id(Long l) {
            this.id = l;
            return this;
        }

        public Builder level(Integer num) {
            this.level = num;
            return this;
        }

        public Builder text(String str) {
            this.text = str;
            return this;
        }

        public Builder audio_url(String str) {
            this.audio_url = str;
            return this;
        }

        public Builder audio_scorer_file_url(String str) {
            this.audio_scorer_file_url = str;
            return this;
        }

        public Builder combi(Combination combination) {
            this.combi = combination;
            return this;
        }

        /**
         * Keeps the caller's list object itself after Internal.checkElementsNotNull, so changes
         * the caller makes to that list before build() show up in this builder.
         */
        public Builder children(List<Chunking> list) {
            Internal.checkElementsNotNull(list);
            this.children = list;
            return this;
        }

        public Builder spoken_text(String str) {
            this.spoken_text = str;
            return this;
        }

        /**
         * Arguments are passed in the constructor's tag order, together with the unknown fields
         * gathered through addUnknownFields.
         */
        public Chunking build() {
            return new Chunking(this.id, this.level, this.text, this.audio_url, this.audio_scorer_file_url, this.combi, this.children, this.spoken_text, super.buildUnknownFields());
        }
    }
}
