/*
 * Holds one scored word as a tree: the word's Scores, then Syllables, each with Scores, user and
 * reference Stats and Phones, and each Phone again with Scores and Stats. Every level is both
 * Serializable and Parcelable. Each writeToParcel writes fields in a fixed order, the protected
 * Parcel constructor reads them back in that order, and each CREATOR calls that constructor, so
 * parents rebuild their children through CREATORs or class loaders. Three classes are named Scores
 * and two are named Stats. Inside Syllable and Phone, those short names mean the class's own
 * nested type.
 */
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
    /**
     * The word-level scores. Null is written as null by writeParcelable and comes back as null
     * from readParcelable.
     */
    private Scores scores;
    /**
     * May be null: writeTypedArray records that, and createTypedArray gives back null, not an
     * empty array.
     */
    private Syllable[] syllables;

    /**
     * Leaves all fields null until the setters fill them.
     */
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

    /**
     * Returns the stored array itself, so changing its elements changes this word.
     */
    public Syllable[] getSyllables() {
        return syllables;
    }

    public void setSyllables(Syllable[] syllables) {
        this.syllables = syllables;
    }

    /** A word's scores. */
    public static class Scores implements Parcelable, Serializable {
        /**
         * All scores start at 0.0 until set; no range is checked here.
         */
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

        /**
         * No file descriptors are written, so the contents flag is 0.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The seven doubles go out in this order and the Parcel constructor reads them in the
            // same order. A Parcel holds no field names, so adding or reordering a field means
            // changing both sides; otherwise every later field gets the wrong value.
            dest.writeDouble(overall);
            dest.writeDouble(pronunciation);
            dest.writeDouble(rawscore);
            dest.writeDouble(stress);
            dest.writeDouble(tempo);
            dest.writeDouble(intonation);
            dest.writeDouble(tone);
        }

        /**
         * Reads the doubles in writeToParcel's order.
         */
        protected Scores(Parcel in) {
            overall = in.readDouble();
            pronunciation = in.readDouble();
            rawscore = in.readDouble();
            stress = in.readDouble();
            tempo = in.readDouble();
            intonation = in.readDouble();
            tone = in.readDouble();
        }

        /**
         * Rebuilds a word-level Scores through the Parcel constructor; newArray gives an array of
         * nulls of the requested size.
         */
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

    /** A syllable of the word: its phones, scores and stats. */
    public static class Syllable implements Parcelable, Serializable {
        /**
         * Written as a typed array, so both its length and a null array survive the parcel.
         */
        private Phone[] phones;
        private Scores scores;
        private Stats ref_stats;
        private Stats stats;

        public Syllable() {
        }

        /**
         * Returns Syllable.Scores (stress and intonation), not the word-level Scores.
         */
        public Scores getScores() {
            return scores;
        }

        public void setScores(Scores scores) {
            this.scores = scores;
        }

        /** Where and how the reference speaker said the syllable. */
        public Stats getRef_stats() {
            return ref_stats;
        }

        public void setRef_stats(Stats ref_stats) {
            this.ref_stats = ref_stats;
        }

        /** Where and how the user said the syllable. */
        public Stats getStats() {
            return stats;
        }

        public void setStats(Stats stats) {
            this.stats = stats;
        }

        /** A syllable's stress and intonation scores. */
        public static class Scores implements Parcelable, Serializable {
            /**
             * Both start at 0.0 until set.
             */
            private double stress;
            private double intonation;

            public Scores() {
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

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Two doubles, in the order the constructor below reads them.
                dest.writeDouble(stress);
                dest.writeDouble(intonation);
            }

            protected Scores(Parcel in) {
                stress = in.readDouble();
                intonation = in.readDouble();
            }

            /**
             * readParcelable in Syllable's constructor finds this CREATOR through the class loader
             * it is given.
             */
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

        /** A syllable's time span and prosody: energy, stress pattern, pitch level and pattern. */
        public static class Stats implements Parcelable, Serializable {
            /**
             * start and end are stored as given, and nothing here checks that start is not after
             * end.
             */
            private int start;
            private int end;
            /**
             * energy is the only double; the pattern and level fields are ints.
             */
            private double energy;
            private int stress_pattern;
            private int pitch_level;
            private int pitch_pattern;

            public Stats() {
            }

            public int getStart() {
                return start;
            }

            public void setStart(int start) {
                this.start = start;
            }

            public int getEnd() {
                return end;
            }

            public void setEnd(int end) {
                this.end = end;
            }

            public double getEnergy() {
                return energy;
            }

            public void setEnergy(double energy) {
                this.energy = energy;
            }

            public int getStress_pattern() {
                return stress_pattern;
            }

            public void setStress_pattern(int stress_pattern) {
                this.stress_pattern = stress_pattern;
            }

            public int getPitch_level() {
                return pitch_level;
            }

            public void setPitch_level(int pitch_level) {
                this.pitch_level = pitch_level;
            }

            public int getPitch_pattern() {
                return pitch_pattern;
            }

            public void setPitch_pattern(int pitch_pattern) {
                this.pitch_pattern = pitch_pattern;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The order is int, int, double, int, int, int; the constructor must read the same
                // types in the same order, or the values shift.
                dest.writeInt(start);
                dest.writeInt(end);
                dest.writeDouble(energy);
                dest.writeInt(stress_pattern);
                dest.writeInt(pitch_level);
                dest.writeInt(pitch_pattern);
            }

            protected Stats(Parcel in) {
                // Mirrors writeToParcel's order and types.
                start = in.readInt();
                end = in.readInt();
                energy = in.readDouble();
                stress_pattern = in.readInt();
                pitch_level = in.readInt();
                pitch_pattern = in.readInt();
            }

            public static final Creator<Stats> CREATOR = new Creator<Stats>() {
                @Override
                public Stats createFromParcel(Parcel source) {
                    return new Stats(source);
                }

                @Override
                public Stats[] newArray(int size) {
                    return new Stats[size];
                }
            };
        }

        /**
         * Returns the stored array itself, not a copy.
         */
        public Phone[] getPhones() {
            return phones;
        }

        public void setPhones(Phone[] phones) {
            this.phones = phones;
        }

        /** A phone: its IPA symbol, the letters that spell it and its scores. */
        public static class Phone implements Parcelable, Serializable {
            /**
             * Any of the three strings may be null; writeString and readString carry null through.
             */
            private String phone;
            private String ipa;
            private String letters;
            private Scores scores;
            private Stats stats;
            private Stats ref_stats;

            public Phone() {
            }

            /** The scorer's own name of the phone. */
            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public Stats getStats() {
                return stats;
            }

            public void setStats(Stats stats) {
                this.stats = stats;
            }

            public Stats getRef_stats() {
                return ref_stats;
            }

            public void setRef_stats(Stats ref_stats) {
                this.ref_stats = ref_stats;
            }

            /** A phone's time span. */
            public static class Stats implements Parcelable, Serializable {
                /**
                 * A phone's Stats holds only the time span, unlike Syllable.Stats with its energy
                 * and pattern fields.
                 */
                private int start;
                private int end;

                public Stats() {
                }

                public int getStart() {
                    return start;
                }

                public void setStart(int start) {
                    this.start = start;
                }

                public int getEnd() {
                    return end;
                }

                public void setEnd(int end) {
                    this.end = end;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // Two ints, matching the constructor's reads.
                    dest.writeInt(start);
                    dest.writeInt(end);
                }

                protected Stats(Parcel in) {
                    start = in.readInt();
                    end = in.readInt();
                }

                public static final Creator<Stats> CREATOR = new Creator<Stats>() {
                    @Override
                    public Stats createFromParcel(Parcel source) {
                        return new Stats(source);
                    }

                    @Override
                    public Stats[] newArray(int size) {
                        return new Stats[size];
                    }
                };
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
                /**
                 * Phone-level scores carry pronunciation only, starting at 0.0.
                 */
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
                    // One double, read back by the constructor below.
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
                // Strings first, then scores, stats and ref_stats. Syllable puts ref_stats before
                // stats, so each class's writer must stay paired with its own reader.
                dest.writeString(phone);
                dest.writeString(ipa);
                dest.writeString(letters);
                dest.writeParcelable(scores, flags);
                dest.writeParcelable(stats, flags);
                dest.writeParcelable(ref_stats, flags);
            }

            protected Phone(Parcel in) {
                phone = in.readString();
                ipa = in.readString();
                letters = in.readString();
                // Here Scores and Stats resolve to Phone.Scores and Phone.Stats; readParcelable
                // uses the given class loader to find the class named in the parcel.
                scores = in.readParcelable(Scores.class.getClassLoader());
                stats = in.readParcelable(Stats.class.getClassLoader());
                ref_stats = in.readParcelable(Stats.class.getClassLoader());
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
            // Writes the array length, then each Phone through its writeToParcel; a null array is
            // written as -1 and read back as null.
            dest.writeTypedArray(phones, flags);
            dest.writeParcelable(scores, flags);
            // ref_stats goes before stats, matching the reads in the constructor below.
            dest.writeParcelable(ref_stats, flags);
            dest.writeParcelable(stats, flags);
        }

        protected Syllable(Parcel in) {
            // Phone.CREATOR builds each element in the order written.
            phones = in.createTypedArray(Phone.CREATOR);
            // Here Scores and Stats resolve to Syllable.Scores and Syllable.Stats.
            scores = in.readParcelable(Scores.class.getClassLoader());
            ref_stats = in.readParcelable(Stats.class.getClassLoader());
            stats = in.readParcelable(Stats.class.getClassLoader());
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
        // The word, then WordInfo.Scores, then the syllables, in the order the constructor reads
        // them.
        dest.writeString(word);
        dest.writeParcelable(scores, flags);
        dest.writeTypedArray(syllables, flags);
    }

    protected WordInfo(Parcel in) {
        word = in.readString();
        scores = in.readParcelable(Scores.class.getClassLoader());
        // Each Syllable rebuilds its own phones through Phone.CREATOR, so the whole tree comes
        // back from one read.
        syllables = in.createTypedArray(Syllable.CREATOR);
    }

    /**
     * Lets readParcelable and typed-array reads rebuild a WordInfo from a Parcel.
     */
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
