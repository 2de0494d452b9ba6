package com.liulishuo.lingoscorer;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.liulishuo.deepscorer.ReadaloudInput;
import com.liulishuo.deepscorer.ReadaloudScorerMeta;
import com.liulishuo.deepscorer.ScoreResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Builder for lingo_scorer with a word or a sentence input */
public class EngzoLingoScorerBuilder implements LingoScorerBuilder {
  /**
   * Set exactly one of text or tokens through the constructors; build() gives tokens priority over
   * bytes, then text.
   */
  public static class Word implements Parcelable {

    private String text;
    private byte[] bytes;
    private List<String> tokens;

    /**
     * Create a Word instance
     *
     * @param fullText text of the word
     */
    public Word(@NonNull String fullText) {
      this.text = fullText;
    }

    /**
     * Create a Word instance
     *
     * @param tokens tokens of the word
     */
    public Word(@NonNull List<String> tokens) {
      this.tokens = tokens;
    }

    /**
     * Fields are read in the same order writeToParcel writes them: text, bytes, tokens. Changing
     * one order without the other corrupts unparcelling.
     */
    protected Word(Parcel in) {
      text = in.readString();
      bytes = in.createByteArray();
      tokens = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(text);
      dest.writeByteArray(bytes);
      dest.writeStringList(tokens);
    }

    public static final Creator<Word> CREATOR =
        new Creator<Word>() {
          @Override
          public Word createFromParcel(Parcel in) {
            return new Word(in);
          }

          @Override
          public Word[] newArray(int size) {
            return new Word[size];
          }
        };
  }

  /**
   * hasSentence() treats a Sentence as absent if either refText or spokenText is null, even when
   * the object itself is set.
   */
  public static class Sentence implements Parcelable {

    private String refText;
    private String spokenText;

    /**
     * Create a Sentence instance
     *
     * @param refText text of the sentence
     * @param spokenText spoken text of the sentence
     */
    public Sentence(String refText, String spokenText) {
      this.refText = refText;
      this.spokenText = spokenText;
    }

    /**
     * Read order must match writeToParcel: refText, then spokenText.
     */
    protected Sentence(Parcel in) {
      refText = in.readString();
      spokenText = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(refText);
      dest.writeString(spokenText);
    }

    @Override
    public int describeContents() {
      return 0;
    }

    public static final Creator<Sentence> CREATOR =
        new Creator<Sentence>() {
          @Override
          public Sentence createFromParcel(Parcel in) {
            return new Sentence(in);
          }

          @Override
          public Sentence[] newArray(int size) {
            return new Sentence[size];
          }
        };
  }

  public static final Creator<EngzoLingoScorerBuilder> CREATOR =
      new Creator<EngzoLingoScorerBuilder>() {
        @Override
        public EngzoLingoScorerBuilder createFromParcel(Parcel in) {
          return new EngzoLingoScorerBuilder(in);
        }

        @Override
        public EngzoLingoScorerBuilder[] newArray(int size) {
          return new EngzoLingoScorerBuilder[size];
        }
      };

  /**
   * The accuracy, fluency and word index settings are only stored and parcelled; build() never
   * reads them.
   */
  private boolean enableAccuracy = false;
  private boolean enableFluency = false;
  private List<Integer> wordIndexes;
  private Sentence sentence;
  private Word word;
  private boolean dubbing = false;

  /**
   * Turn on accuracy detection.
   *
   * <p>This is not available currently
   *
   * @param yes if turn on.
   * @return the builder
   */
  public final EngzoLingoScorerBuilder setEnableAccuracy(boolean yes) {
    enableAccuracy = yes;
    return this;
  }

  /**
   * Turn on fluency detection.
   *
   * <p>This is not available currently
   *
   * @param yes if turn on.
   * @return the builder
   */
  public final EngzoLingoScorerBuilder setEnableFluency(boolean yes) {
    enableFluency = yes;
    return this;
  }

  /**
   * Sets the word indexes
   *
   * <p>This is not available currently
   *
   * @param tokens word token indexes
   * @return the builder
   */
  public final EngzoLingoScorerBuilder setWordIndexes(int[] tokens) {
    // The list is reused and cleared, so each call replaces earlier indexes rather than appending;
    // a null array throws NullPointerException.
    if (wordIndexes == null) {
      wordIndexes = new ArrayList<>();
    }
    wordIndexes.clear();
    for (int e : tokens) {
      wordIndexes.add(e);
    }

    return this;
  }

  /** Whether the sentence is scored as dubbing (read along with a recording). */
  public final EngzoLingoScorerBuilder isDubbing(boolean dubbing) {
    this.dubbing = dubbing;
    return this;
  }

  @Override
  public boolean isDubbing() {
    return dubbing;
  }

  /**
   * Set sentence, mutual exclusion with {@link #setWord(Word) word}
   *
   * @param sentence param for sentence
   * @return the builder
   */
  public final EngzoLingoScorerBuilder setSentence(final Sentence sentence) {
    this.sentence = sentence;
    return this;
  }

  /**
   * Set word, mutual exclusion with {@link #setSentence(Sentence) sentence}
   *
   * @param word param for word
   * @return the builder
   */
  public final EngzoLingoScorerBuilder setWord(final Word word) {
    this.word = word;
    return this;
  }

  private boolean hasSentence() {
    return sentence != null && sentence.refText != null && sentence.spokenText != null;
  }

  private boolean hasWord() {
    // A Word counts as present if any one of text, bytes or tokens is non-null.
    return word != null && (word.text != null || word.bytes != null || word.tokens != null);
  }

  @Override
  public LingoScorer build() throws IOException {
    // build the param for DeepScorer
    if (word != null && sentence != null) {
      throw new IllegalArgumentException("word and sentence is not null");
    }
    if (word == null && sentence == null) {
      throw new IllegalArgumentException("word and sentence is null");
    }
    // Input can stay null when a Sentence has a null field or a Word has no content, and the
    // scorer is then built with a null input.
    ScoreResult input = null;
    if (hasSentence()) {
      input = new ReadaloudInput(sentence.refText, sentence.spokenText);
    } else if (hasWord()) {
      if (word.tokens != null) {
        input = new ReadaloudScorerMeta(word.tokens);
      } else if (word.bytes != null) {
        input = new ReadaloudScorerMeta(word.bytes);
      } else {
        input = new ReadaloudScorerMeta(word.text);
      }
    }
    // The anonymous subclass only forwards start() to the parent.
    return new DeepScorerLingoScorer(input) {
      @Override
      public void start() throws StartScoreException {
        super.start();
      }
    };
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Booleans travel as single bytes, 1 or 0; the constructor reads any nonzero byte as true.
    dest.writeByte((byte) (enableAccuracy ? 1 : 0));
    dest.writeByte((byte) (enableFluency ? 1 : 0));
    dest.writeList(wordIndexes);
    dest.writeParcelable(sentence, flags);
    dest.writeParcelable(word, flags);
    dest.writeByte((byte) (dubbing ? 1 : 0));
  }

  /**
   * Reads fields in the exact order writeToParcel wrote them; a null list written by writeList
   * comes back as an empty list here, not null.
   */
  protected EngzoLingoScorerBuilder(Parcel in) {
    enableAccuracy = in.readByte() != 0;
    enableFluency = in.readByte() != 0;
    wordIndexes = new ArrayList<Integer>();
    in.readList(wordIndexes, Integer.class.getClassLoader());
    sentence = in.readParcelable(Sentence.class.getClassLoader());
    word = in.readParcelable(Word.class.getClassLoader());
    dubbing = in.readByte() != 0;
  }

  public EngzoLingoScorerBuilder() {}
}
