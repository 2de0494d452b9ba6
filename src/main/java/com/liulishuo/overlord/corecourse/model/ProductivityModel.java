/*
 * Holds a set of metrics (an overall score, a study duration, a frequency, record and play audio
 * ratios, a tip and per-skill scores) and turns their raw values into numbers for display. Each
 * metric bean pairs a value with a list of LevelsBean bands. The static getLevel finds the band
 * that holds a value, and getDesc returns that band's text, so every bean's level and description
 * go through these two helpers. Percent and max helpers produce bar fractions, and getSplitPillars
 * turns band maxima into divider positions. Every class is Parcelable and writes and reads its
 * fields in one fixed order.
 */
package com.liulishuo.overlord.corecourse.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ProductivityModel implements Parcelable {
    private ScoreBean score;
    private StudyDurationBean studyDuration;
    private FrequencyBean frequency;
    private RecordAudioRatioBean recordAudioRatio;
    private PlayAudioRatioBean playAudioRatio;
    private String tip;
    private List<SkillsBean> skills;
    /**
     * getSplitPillars reads its band maxima; the caller passes a band list into the SkillsBean
     * percent and description methods.
     */
    private List<LevelsBean> skillLevels;

    public static interface SkillKeys {
        String VOCABULARY = "vocabulary";
        String GRAMMAR = "grammar";
        String EAR = "listening";
        String TONGUE = "speaking";
        String READING = "reading";
    }

    public static class Level {
        public static final int LOW = 0;
        public static final int MEDIUM = 1;
        public static final int EXCELLENT = 2;
    }

    /**
     * Scans every band and keeps the largest max, so the order of the list does not matter; bands
     * ending at 60, 120 and 180 give 180, and an empty list gives -1.
     */
    public static int getSkillLevelMax(List<LevelsBean> levels) {
        int max = -1;
        for (LevelsBean l : levels) {
            if (l.getMax() > max) {
                max = l.getMax();
            }
        }
        return max;
    }

    /**
     * Turns each band's upper bound into a fraction of the top bound and stops at the first band
     * that reaches the top, so no divider at 1.0 is added. Example: maxima 60, 120 and 180 give a
     * max of 180 and pillars 0.333 and 0.667. Bands are expected in rising order; any band after
     * the first one at the top is ignored.
     */
    public List<Float> getSplitPillars() {
        List<Float> pillars = new ArrayList<>();
        // Held as a float so the divisions below are not integer divisions.
        final float max = getSkillLevelMax(skillLevels);
        for (LevelsBean level : skillLevels) {
            // Compares the int band max with the float max; the match is exact because both come
            // from the same int value.
            if (level.max == max) {
                // 满分了就不做分割
                break;
            }
            pillars.add(level.getMax() / max);
        }
        return pillars;
    }

    /**
     * Searches the skills in order and returns the first whose name equals the argument, or null
     * when none does.
     */
    public SkillsBean getSkill(String name) {
        for (SkillsBean s : skills) {
            if (s.getName().equals(name)) {
                return s;
            }
        }
        return null;
    }

    public ScoreBean getScore() {
        return score;
    }

    public void setScore(ScoreBean score) {
        this.score = score;
    }

    public StudyDurationBean getStudyDuration() {
        return studyDuration;
    }

    public void setStudyDuration(StudyDurationBean studyDuration) {
        this.studyDuration = studyDuration;
    }

    public FrequencyBean getFrequency() {
        return frequency;
    }

    public void setFrequency(FrequencyBean frequency) {
        this.frequency = frequency;
    }

    public RecordAudioRatioBean getRecordAudioRatio() {
        return recordAudioRatio;
    }

    public void setRecordAudioRatio(RecordAudioRatioBean recordAudioRatio) {
        this.recordAudioRatio = recordAudioRatio;
    }

    public PlayAudioRatioBean getPlayAudioRatio() {
        return playAudioRatio;
    }

    public void setPlayAudioRatio(PlayAudioRatioBean playAudioRatio) {
        this.playAudioRatio = playAudioRatio;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public List<SkillsBean> getSkills() {
        return skills;
    }

    public void setSkills(List<SkillsBean> skills) {
        this.skills = skills;
    }

    public List<LevelsBean> getSkillLevels() {
        return skillLevels;
    }

    public void setSkillLevels(List<LevelsBean> skillLevels) {
        this.skillLevels = skillLevels;
    }

    /**
     * The overall score; it uses its levels only for its max and its description and has no
     * getLevel.
     */
    public static class ScoreBean implements Parcelable {
        private float value;
        private float delta;
        private List<LevelsBean> levels;
        /**
         * Cached top of the levels; -1 means it has not been computed yet. It is written to and
         * read from the parcel, so a restored bean keeps the cached value.
         */
        private int max;

        public ScoreBean() {
            max = -1;
        }

        public float getValue() {
            return value;
        }

        /**
         * Value as a fraction of getMax, e.g. 75 with a max of 150 gives 0.5.
         */
        public float getPercent() {
            return value / getMax();
        }

        public String getDesc() {
            return ProductivityModel.getDesc(value, levels);
        }

        /**
         * Computes max on the first call from the largest band max and stores it; later calls
         * return the stored value, so calling setLevels afterwards does not change it. If levels
         * is empty or every band max is -1 or lower, max stays -1 and the scan runs again on each
         * call.
         */
        public int getMax() {
            if (max != -1) {
                return max;
            }
            for (LevelsBean level : levels) {
                max = level.getMax() > max ? level.getMax() : max;
            }
            return max;
        }

        public void setValue(float value) {
            this.value = value;
        }

        public float getDelta() {
            return delta;
        }

        public void setDelta(float delta) {
            this.delta = delta;
        }

        public List<LevelsBean> getLevels() {
            return levels;
        }

        public void setLevels(List<LevelsBean> levels) {
            this.levels = levels;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(this.value);
            dest.writeFloat(this.delta);
            dest.writeInt(this.max);
            dest.writeList(this.levels);
        }

        protected ScoreBean(Parcel in) {
            this.value = in.readFloat();
            this.delta = in.readFloat();
            this.max = in.readInt();
            // readList adds into an existing list, so a new one is created first.
            this.levels = new ArrayList<>();
            in.readList(this.levels, LevelsBean.class.getClassLoader());
        }

        public static final Creator<ScoreBean> CREATOR = new Creator<ScoreBean>() {
            @Override
            public ScoreBean createFromParcel(Parcel source) {
                return new ScoreBean(source);
            }

            @Override
            public ScoreBean[] newArray(int size) {
                return new ScoreBean[size];
            }
        };
    }

    public static class StudyDurationBean implements Parcelable {
        private float value;

        private int pass;

        private List<LevelsBean> levels;

        /**
         * 3600 is the lower limit that getMax returns, so the scale never drops below it.
         */
        private static final int DEFAULT_MAX = 60 * 60;

        /**
         * Divides the value by 60 and truncates toward zero, e.g. 150 gives 2 and 59 gives 0.
         */
        public int getMinute() {
            return ((int) (value / 60));
        }
        public int getLevel() {
            return ProductivityModel.getLevel(value, levels);
        }

        /**
         * Fraction of max covered by the band at gearIndex, with the band's top clipped to max.
         * Example: a band from 1800 to 5400 with max 3600 gives (3600 - 1800) / 3600 = 0.5. The
         * float cast avoids integer division, and a gearIndex out of range makes levels.get throw.
         */
        public float getRegionPercent(int gearIndex, int max) {
            final LevelsBean l = levels.get(gearIndex);
            int regionMax = l.getMax() > max ? max : l.getMax();
            return (float) (regionMax - l.getMin()) / max;
        }

        /**
         * Returns 3600 unless the value is larger, e.g. 1200 gives 3600 and 5000 gives 5000.
         */
        public float getMax() {
            return value < DEFAULT_MAX ? DEFAULT_MAX : value;
        }

        public String getDesc() {
            return ProductivityModel.getDesc(value, levels);
        }

        public float getValue() {
            return value;
        }

        public void setValue(float value) {
            this.value = value;
        }

        public int getPass() {
            return pass;
        }

        public void setPass(int pass) {
            this.pass = pass;
        }

        public List<LevelsBean> getLevels() {
            return levels;
        }

        public void setLevels(List<LevelsBean> levels) {
            this.levels = levels;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(this.value);
            dest.writeInt(this.pass);
            dest.writeList(this.levels);
        }

        public StudyDurationBean() {
        }

        protected StudyDurationBean(Parcel in) {
            this.value = in.readFloat();
            this.pass = in.readInt();
            this.levels = new ArrayList<>();
            in.readList(this.levels, LevelsBean.class.getClassLoader());
        }

        public static final Creator<StudyDurationBean> CREATOR = new Creator<StudyDurationBean>() {
            @Override
            public StudyDurationBean createFromParcel(Parcel source) {
                return new StudyDurationBean(source);
            }

            @Override
            public StudyDurationBean[] newArray(int size) {
                return new StudyDurationBean[size];
            }
        };
    }

    /**
     * Same shape as StudyDurationBean but with an int value, which getLevel and getDesc widen to
     * float for the shared helpers.
     */
    public static class FrequencyBean implements Parcelable {
        private int value;

        private int pass;

        private List<LevelsBean> levels;

        public int getValue() {
            return value;
        }

        public int getLevel() {
            return ProductivityModel.getLevel(value, levels);
        }

        public void setValue(int value) {
            this.value = value;
        }

        public String getDesc() {
            return ProductivityModel.getDesc(value, levels);
        }

        public int getPass() {
            return pass;
        }

        public void setPass(int pass) {
            this.pass = pass;
        }

        public List<LevelsBean> getLevels() {
            return levels;
        }

        public void setLevels(List<LevelsBean> levels) {
            this.levels = levels;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.value);
            dest.writeInt(this.pass);
            dest.writeList(this.levels);
        }

        public FrequencyBean() {
        }

        protected FrequencyBean(Parcel in) {
            this.value = in.readInt();
            this.pass = in.readInt();
            this.levels = new ArrayList<>();
            in.readList(this.levels, LevelsBean.class.getClassLoader());
        }

        public static final Creator<FrequencyBean> CREATOR = new Creator<FrequencyBean>() {
            @Override
            public FrequencyBean createFromParcel(Parcel source) {
                return new FrequencyBean(source);
            }

            @Override
            public FrequencyBean[] newArray(int size) {
                return new FrequencyBean[size];
            }
        };
    }

    public static class RecordAudioRatioBean implements Parcelable {
        private float value;
        private List<LevelsBean> levels;

        public float getValue() {
            return value;
        }

        /**
         * Value over getMax, e.g. 45 over 100 gives 0.45.
         */
        public float getPercent() {
            return value / getMax();
        }

        public int getLevel() {
            return ProductivityModel.getLevel(value, levels);
        }

        public String getDesc() {
            return ProductivityModel.getDesc(value, levels);
        }

        public void setValue(float value) {
            this.value = value;
        }

        public List<LevelsBean> getLevels() {
            return levels;
        }

        public void setLevels(List<LevelsBean> levels) {
            this.levels = levels;
        }

        /**
         * The scale is 100, or the value truncated to an int when it is above 100; e.g. 45 gives
         * 100 and 130.7 gives 130.
         */
        public int getMax() {
            return value > 100 ? ((int) value) : 100;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(this.value);
            dest.writeList(this.levels);
        }

        public RecordAudioRatioBean() {
        }

        protected RecordAudioRatioBean(Parcel in) {
            this.value = in.readFloat();
            this.levels = new ArrayList<>();
            in.readList(this.levels, LevelsBean.class.getClassLoader());
        }

        public static final Creator<RecordAudioRatioBean> CREATOR = new Creator<RecordAudioRatioBean>() {
            @Override
            public RecordAudioRatioBean createFromParcel(Parcel source) {
                return new RecordAudioRatioBean(source);
            }

            @Override
            public RecordAudioRatioBean[] newArray(int size) {
                return new RecordAudioRatioBean[size];
            }
        };
    }

    public static class PlayAudioRatioBean implements Parcelable {
        private float value;
        private List<LevelsBean> levels;

        /**
         * Same scale rule as RecordAudioRatioBean: at least 100, otherwise the value truncated to
         * an int, e.g. 250.4 gives 250.
         */
        public int getMax() {
            return value > 100.0f ? ((int) value) : 100;
        }

        /**
         * Value over getMax, e.g. 30 gives 0.3.
         */
        public float getPercent() {
            return value / getMax();
        }

        public float getValue() {
            return value;
        }

        public int getLevel() {
            return ProductivityModel.getLevel(value, levels);
        }

        public String getDesc() {
            return ProductivityModel.getDesc(value, levels);
        }

        public void setValue(float value) {
            this.value = value;
        }

        public List<LevelsBean> getLevels() {
            return levels;
        }

        public void setLevels(List<LevelsBean> levels) {
            this.levels = levels;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(this.value);
            dest.writeList(this.levels);
        }

        public PlayAudioRatioBean() {
        }

        protected PlayAudioRatioBean(Parcel in) {
            this.value = in.readFloat();
            this.levels = new ArrayList<>();
            in.readList(this.levels, LevelsBean.class.getClassLoader());
        }

        public static final Creator<PlayAudioRatioBean> CREATOR = new Creator<PlayAudioRatioBean>() {
            @Override
            public PlayAudioRatioBean createFromParcel(Parcel source) {
                return new PlayAudioRatioBean(source);
            }

            @Override
            public PlayAudioRatioBean[] newArray(int size) {
                return new PlayAudioRatioBean[size];
            }
        };
    }

    /**
     * One band. getLevel treats it as covering values from min up to but not including max, and
     * getDesc returns its desc.
     */
    public static class LevelsBean implements Parcelable {
        private String highlight;
        private String desc;
        private int max;
        private int min;

        public String getHighlight() {
            return highlight;
        }

        public void setHighlight(String highlight) {
            this.highlight = highlight;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getMax() {
            return max;
        }

        public void setMax(int max) {
            this.max = max;
        }

        public int getMin() {
            return min;
        }

        public void setMin(int min) {
            this.min = min;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.highlight);
            dest.writeString(this.desc);
            dest.writeInt(this.max);
            dest.writeInt(this.min);
        }

        public LevelsBean() {
        }

        protected LevelsBean(Parcel in) {
            this.highlight = in.readString();
            this.desc = in.readString();
            this.max = in.readInt();
            this.min = in.readInt();
        }

        public static final Creator<LevelsBean> CREATOR = new Creator<LevelsBean>() {
            @Override
            public LevelsBean createFromParcel(Parcel source) {
                return new LevelsBean(source);
            }

            @Override
            public LevelsBean[] newArray(int size) {
                return new LevelsBean[size];
            }
        };
    }

    /**
     * One skill's current score and its change. The band list is not stored here, so it must be
     * passed to the percent and description methods.
     */
    public static class SkillsBean implements Parcelable {
        private String title;
        private String highlight;
        private float delta;
        private float score;
        private String name;

        /**
         * Score over the largest band max, e.g. 80 with a top of 100 gives 0.8.
         */
        public float getPercent(List<LevelsBean> scoreLevels) {
            return score / getSkillLevelMax(scoreLevels);
        }

        // 减去变化的量，就是之前的值
        public float getOldPercent(List<LevelsBean> scoreLevels) {
            // Example: a score of 80 and a delta of 5 with a top of 100 give 0.75.
            return (score - delta) / getSkillLevelMax(scoreLevels);
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getHighlight() {
            return highlight;
        }

        public void setHighlight(String highlight) {
            this.highlight = highlight;
        }

        public float getDelta() {
            return delta;
        }

        public void setDelta(float delta) {
            this.delta = delta;
        }

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Band text for the current score, found through the shared getDesc.
         */
        public String getDesc(List<LevelsBean> levels) {
            return ProductivityModel.getDesc(score, levels);
        }

        /**
         * Band text for the score minus the delta, e.g. a score of 80 and a delta of 25 look up
         * 55.
         */
        public String getOldDesc(List<LevelsBean> levels) {
            return ProductivityModel.getDesc(score - delta, levels);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeString(this.highlight);
            dest.writeFloat(this.delta);
            dest.writeFloat(this.score);
            dest.writeString(this.name);
        }

        public SkillsBean() {
        }

        protected SkillsBean(Parcel in) {
            this.title = in.readString();
            this.highlight = in.readString();
            this.delta = in.readFloat();
            this.score = in.readFloat();
            this.name = in.readString();
        }

        public static final Creator<SkillsBean> CREATOR = new Creator<SkillsBean>() {
            @Override
            public SkillsBean createFromParcel(Parcel source) {
                return new SkillsBean(source);
            }

            @Override
            public SkillsBean[] newArray(int size) {
                return new SkillsBean[size];
            }
        };
    }

    /**
     * Finds the band index with getLevel and returns that band's desc; an empty list makes
     * levels.get(0) throw IndexOutOfBoundsException.
     */
    public static String getDesc(float value, List<LevelsBean> levels) {
        final int level = getLevel(value, levels);
        return levels.get(level).getDesc();
    }

    /**
     * Returns the index of the first band where min <= value < max. A value at or above the last
     * band's max maps to the last index, and a value that fits no band, such as one below every
     * min, gives 0. Example with bands [0,60), [60,120) and [120,180): 90 gives 1, 200 gives 2 and
     * -5 gives 0.
     */
    public static int getLevel(float value, List<LevelsBean> levels) {
        int level = 0;
        for (int i = 0; i < levels.size(); i++) {
            LevelsBean l = levels.get(i);
            // The test is half-open, so a value equal to a band's max belongs to the next band;
            // e.g. 60 falls in [60,120), not [0,60).
            if (value < l.getMax() && value >= l.getMin()) {
                level = i;
                break;
            }
            else if (i == levels.size() - 1 && value >= l.getMax())
            {
                // Reached only at the last band when the value is at or above its max, so a value
                // above the range counts as the top band rather than 0.
                level = i;
            }
        }
        return level;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.score, flags);
        dest.writeParcelable(this.studyDuration, flags);
        dest.writeParcelable(this.frequency, flags);
        dest.writeParcelable(this.recordAudioRatio, flags);
        dest.writeParcelable(this.playAudioRatio, flags);
        dest.writeString(this.tip);
        dest.writeList(this.skills);
        dest.writeList(this.skillLevels);
    }

    public ProductivityModel() {
    }

    protected ProductivityModel(Parcel in) {
        // Each bean is read with its own class loader so that readParcelable can find its CREATOR.
        this.score = in.readParcelable(ScoreBean.class.getClassLoader());
        this.studyDuration = in.readParcelable(StudyDurationBean.class.getClassLoader());
        this.frequency = in.readParcelable(FrequencyBean.class.getClassLoader());
        this.recordAudioRatio = in.readParcelable(RecordAudioRatioBean.class.getClassLoader());
        this.playAudioRatio = in.readParcelable(PlayAudioRatioBean.class.getClassLoader());
        this.tip = in.readString();
        // Lists are created before readList because readList fills an existing list.
        this.skills = new ArrayList<>();
        in.readList(this.skills, SkillsBean.class.getClassLoader());
        this.skillLevels = new ArrayList<>();
        in.readList(this.skillLevels, LevelsBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<ProductivityModel> CREATOR = new Parcelable.Creator<ProductivityModel>() {
        @Override
        public ProductivityModel createFromParcel(Parcel source) {
            return new ProductivityModel(source);
        }

        @Override
        public ProductivityModel[] newArray(int size) {
            return new ProductivityModel[size];
        }
    };
}
