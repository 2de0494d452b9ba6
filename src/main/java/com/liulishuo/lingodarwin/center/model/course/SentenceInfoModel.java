/*
 * Holds one sentence's scoring result: string fields such as version and locale, overall and
 * per-aspect double scores, a float avgkws, per-word details, the spoken and reference intonation
 * curves, and a list of KPNodeScore entries. It is a plain bean with no logic beyond parcelling,
 * and its fields start at null or zero until setters run. writeToParcel and the Parcel constructor
 * must list the fields in exactly the same order and with matching Parcel methods. A Parcel
 * carries no field names, so any mismatch shifts every later read.
 */
package com.liulishuo.lingodarwin.center.model.course;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SentenceInfoModel implements Parcelable, Serializable {

    /**
     * Serialization id for the Serializable path; the Parcelable path does not use it.
     */
    private static final long serialVersionUID = 1l;

    private String version;
    private String locale;
    private String amVersion;
    private String smVersion;

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getAmVersion() {
        return amVersion;
    }

    public void setAmVersion(String amVersion) {
        this.amVersion = amVersion;
    }

    public String getSmVersion() {
        return smVersion;
    }

    public void setSmVersion(String smVersion) {
        this.smVersion = smVersion;
    }

    public String getSnr() {
        return snr;
    }

    public void setSnr(String snr) {
        this.snr = snr;
    }

    public String getSilProb() {
        return silProb;
    }

    public void setSilProb(String silProb) {
        this.silProb = silProb;
    }

    /**
     * Kept as strings, unlike the double scores below, and parcelled with writeString.
     */
    private String snr;
    private String silProb;
    private double overall;
    private double pronunciation;
    private double tempo;
    private double stress;
    private double intonation;
    private double accuracy;
    private double integrity;
    private double confidence;
    private double fluency;
    /**
     * Per-word details, parcelled as a typed array through WordInfo.CREATOR, so a null array stays
     * null.
     */
    private WordInfo[] words;
    private float avgkws;
    /**
     * Both curves may be null; writeParcelable and readParcelable carry null through as null.
     */
    private IntonationCurve intonation_curve;
    private IntonationCurve ref_intonation_curve;
    /**
     * Unparcelling always yields a list, never null: a null list is written with a negative count,
     * readList adds nothing, and the fresh ArrayList comes back empty.
     */
    private List<KPNodeScore> kpNodeScoreList;

    /**
     * Leaves every string and reference null and every number zero until setters fill them.
     */
    public SentenceInfoModel() {
    }

    public IntonationCurve getIntonation_curve() {
        return intonation_curve;
    }

    public void setIntonation_curve(IntonationCurve intonation_curve) {
        this.intonation_curve = intonation_curve;
    }

    public IntonationCurve getRef_intonation_curve() {
        return ref_intonation_curve;
    }

    public void setRef_intonation_curve(IntonationCurve ref_intonation_curve) {
        this.ref_intonation_curve = ref_intonation_curve;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public double getOverall() {
        return overall;
    }

    public void setOverall(double overall) {
        this.overall = overall;
    }

    public double getPronunciation() {
        return pronunciation;
    }

    public void setPronunciation(double pronunciation) {
        this.pronunciation = pronunciation;
    }

    public double getTempo() {
        return tempo;
    }

    public void setTempo(double tempo) {
        this.tempo = tempo;
    }

    public double getStress() {
        return stress;
    }

    public void setStress(double stress) {
        this.stress = stress;
    }

    public double getIntonation() {
        return intonation;
    }

    public void setIntonation(double intonation) {
        this.intonation = intonation;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public double getIntegrity() {
        return integrity;
    }

    public void setIntegrity(double integrity) {
        this.integrity = integrity;
    }

    public double getConfidence() {
        return confidence;
    }

    public void setConfidence(double confidence) {
        this.confidence = confidence;
    }

    public double getFluency() {
        return fluency;
    }

    public void setFluency(double fluency) {
        this.fluency = fluency;
    }

    public WordInfo[] getWords() {
        return words;
    }

    public void setWords(WordInfo[] words) {
        this.words = words;
    }

    public float getAvgkws() { return avgkws; }

    public void setAvgkws(float avgkws) { this.avgkws = avgkws; }

    public List<KPNodeScore> getKpNodeScoreList() {
        return kpNodeScoreList;
    }

    public void setKpNodeScoreList(List<KPNodeScore> kpNodeScoreList) {
        this.kpNodeScoreList = kpNodeScoreList;
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * The order here is the wire format: six strings, nine doubles, one float, the words array,
     * then the reference curve before the spoken curve, then the list.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.version);
        dest.writeString(this.locale);
        dest.writeString(this.amVersion);
        dest.writeString(this.smVersion);
        dest.writeString(this.snr);
        dest.writeString(this.silProb);
        dest.writeDouble(this.overall);
        dest.writeDouble(this.pronunciation);
        dest.writeDouble(this.tempo);
        dest.writeDouble(this.stress);
        dest.writeDouble(this.intonation);
        dest.writeDouble(this.accuracy);
        dest.writeDouble(this.integrity);
        dest.writeDouble(this.confidence);
        dest.writeDouble(this.fluency);
        dest.writeFloat(this.avgkws);
        dest.writeTypedArray(this.words, flags);
        // The reference curve is written first, the reverse of field order. The constructor reads
        // in this same order, so changing the order on only one side would exchange the two
        // curves.
        dest.writeParcelable(this.ref_intonation_curve, flags);
        dest.writeParcelable(this.intonation_curve, flags);
        // writeList writes each element with writeValue, so each KPNodeScore must be a type that
        // Parcel can write.
        dest.writeList(this.kpNodeScoreList);
    }

    /**
     * Reads back in the write order. For example, readFloat for avgkws comes after the nine
     * doubles, and reading a double there instead would misalign every later field.
     */
    protected SentenceInfoModel(Parcel in) {
        this.version = in.readString();
        this.locale = in.readString();
        this.amVersion = in.readString();
        this.smVersion = in.readString();
        this.snr = in.readString();
        this.silProb = in.readString();
        this.overall = in.readDouble();
        this.pronunciation = in.readDouble();
        this.tempo = in.readDouble();
        this.stress = in.readDouble();
        this.intonation = in.readDouble();
        this.accuracy = in.readDouble();
        this.integrity = in.readDouble();
        this.confidence = in.readDouble();
        this.fluency = in.readDouble();
        this.avgkws = in.readFloat();
        this.words = in.createTypedArray(WordInfo.CREATOR);
        // IntonationCurve's class loader lets readParcelable find the CREATOR for the class name
        // the writer stored.
        this.ref_intonation_curve = in.readParcelable(IntonationCurve.class.getClassLoader());
        this.intonation_curve = in.readParcelable(IntonationCurve.class.getClassLoader());
        this.kpNodeScoreList = new ArrayList<>();
        // Fills the list created just above, using the class loader to resolve KPNodeScore
        // elements.
        in.readList(this.kpNodeScoreList, KPNodeScore.class.getClassLoader());
    }

    public static final Creator<SentenceInfoModel> CREATOR =
            new Creator<SentenceInfoModel>() {
                @Override public SentenceInfoModel createFromParcel(Parcel source) {
                    return new SentenceInfoModel(source);
                }

                @Override public SentenceInfoModel[] newArray(int size) {
                    return new SentenceInfoModel[size];
                }
            };
}
