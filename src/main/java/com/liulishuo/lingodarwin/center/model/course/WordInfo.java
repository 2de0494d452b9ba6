package com.liulishuo.lingodarwin.center.model.course;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One word of a scored sentence: the word, its scores and its syllables, each syllable's phones
 * with their scores, as the scorer reports them.
 */
public class WordInfo implements Parcelable, Serializable {

    private String word;
    private Scores scores;
    private Syllable[] syllables;

    public WordInfo() {
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public Scores getScores() {
        return scores;
    }

    public void setScores(Scores scores) {
        this.scores = scores;
    }

    public Syllable[] getSyllables() {
        return syllables;
    }

    public void setSyllables(Syllable[] syllables) {
        this.syllables = syllables;
    }

    /** A word's scores. */
    public static class Scores implements Parcelable, Serializable {
        private double overall;
        private double pronunciation;
        private double rawscore;
        private double stress;
        private double tempo;
        private double intonation;
        private double tone;

        public Scores() {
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

        public double getRawscore() {
            return rawscore;
        }

        public void setRawscore(double rawscore) {
            this.rawscore = rawscore;
        }

        public double getStress() {
            return stress;
        }

        public void setStress(double stress) {
            this.stress = stress;
        }

        public double getTempo() {
            return tempo;
        }

        public void setTempo(double tempo) {
            this.tempo = tempo;
        }

        public double getIntonation() {
            return intonation;
        }

        public void setIntonation(double intonation) {
            this.intonation = intonation;
        }

        public double getTone() {
            return tone;
        }

        public void setTone(double tone) {
            this.tone = tone;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(overall);
            dest.writeDouble(pronunciation);
            dest.writeDouble(rawscore);
            dest.writeDouble(stress);
            dest.writeDouble(tempo);
            dest.writeDouble(intonation);
            dest.writeDouble(tone);
        }

        protected Scores(Parcel in) {
            overall = in.readDouble();
            pronunciation = in.readDouble();
            rawscore = in.readDouble();
            stress = in.readDouble();
            tempo = in.readDouble();
            intonation = in.readDouble();
            tone = in.readDouble();
        }

        public static final Creator<Scores> CREATOR = new Creator<Scores>() {
            @Override
            public Scores createFromParcel(Parcel source) {
                return new Scores(source);
            }

            @Override
            public Scores[] newArray(int size) {
                return new Scores[size];
            }
        };
    }

    /** A syllable of the word: its phones. */
    public static class Syllable implements Parcelable, Serializable {
        private Phone[] phones;

        public Syllable() {
        }

        public Phone[] getPhones() {
            return phones;
        }

        public void setPhones(Phone[] phones) {
            this.phones = phones;
        }

        /** A phone: its IPA symbol, the letters that spell it and its scores. */
        public static class Phone implements Parcelable, Serializable {
            private String ipa;
            private String letters;
            private Scores scores;

            public Phone() {
            }

            public String getIpa() {
                return ipa;
            }

            public void setIpa(String ipa) {
                this.ipa = ipa;
            }

            public String getLetters() {
                return letters;
            }

            public void setLetters(String letters) {
                this.letters = letters;
            }

            public Scores getScores() {
                return scores;
            }

            public void setScores(Scores scores) {
                this.scores = scores;
            }

            /** A phone's scores. */
            public static class Scores implements Parcelable, Serializable {
                private double pronunciation;

                public Scores() {
                }

                public double getPronunciation() {
                    return pronunciation;
                }

                public void setPronunciation(double pronunciation) {
                    this.pronunciation = pronunciation;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeDouble(pronunciation);
                }

                protected Scores(Parcel in) {
                    pronunciation = in.readDouble();
                }

                public static final Creator<Scores> CREATOR = new Creator<Scores>() {
                    @Override
                    public Scores createFromParcel(Parcel source) {
                        return new Scores(source);
                    }

                    @Override
                    public Scores[] newArray(int size) {
                        return new Scores[size];
                    }
                };
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(ipa);
                dest.writeString(letters);
                dest.writeParcelable(scores, flags);
            }

            protected Phone(Parcel in) {
                ipa = in.readString();
                letters = in.readString();
                scores = in.readParcelable(Scores.class.getClassLoader());
            }

            public static final Creator<Phone> CREATOR = new Creator<Phone>() {
                @Override
                public Phone createFromParcel(Parcel source) {
                    return new Phone(source);
                }

                @Override
                public Phone[] newArray(int size) {
                    return new Phone[size];
                }
            };
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedArray(phones, flags);
        }

        protected Syllable(Parcel in) {
            phones = in.createTypedArray(Phone.CREATOR);
        }

        public static final Creator<Syllable> CREATOR = new Creator<Syllable>() {
            @Override
            public Syllable createFromParcel(Parcel source) {
                return new Syllable(source);
            }

            @Override
            public Syllable[] newArray(int size) {
                return new Syllable[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(word);
        dest.writeParcelable(scores, flags);
        dest.writeTypedArray(syllables, flags);
    }

    protected WordInfo(Parcel in) {
        word = in.readString();
        scores = in.readParcelable(Scores.class.getClassLoader());
        syllables = in.createTypedArray(Syllable.CREATOR);
    }

    public static final Creator<WordInfo> CREATOR = new Creator<WordInfo>() {
        @Override
        public WordInfo createFromParcel(Parcel source) {
            return new WordInfo(source);
        }

        @Override
        public WordInfo[] newArray(int size) {
            return new WordInfo[size];
        }
    };
}
