/*
 * Builds a DeepScorer-backed scorer for one exercise given as JSON. Exercise holds the JSON and an
 * optional model file path, and both survive parceling. build turns the exercise into a scorer
 * model: it checks the type field, reads the model bytes if a path is set, and chooses a scorer
 * class from questionType. It then wraps that model in a DeepScorerLingoScorer. setExercise must
 * be called before build.
 */
package com.liulishuo.lingoscorer;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.deepscorer.ChooseAndReadScorer;
import com.liulishuo.deepscorer.ErrorCorrectionScorer;
import com.liulishuo.deepscorer.ParagraphCompletionScorer;
import com.liulishuo.deepscorer.ScoreResult;
import com.liulishuo.deepscorer.SentenceCompletionScorer;
import com.liulishuo.deepscorer.SentenceWordHuntScorer;
import com.liulishuo.deepscorer.SequenceAndReadScorer;
import com.liulishuo.deepscorer.TranslationScorer;

import java.io.File;

import kotlin.io.FilesKt;

import org.json.JSONObject;

/** Builder for lingo_scorer in Telis categories */
public class TelisLingoScorerBuilder implements LingoScorerBuilder {

  public static class Exercise implements Parcelable {
    private String json;
    private String modelFilePath;

    public Exercise() {}

    /**
     * Build an Exercise instance
     *
     * @param json a json representing an exercise in Telis categories
     */
    public Exercise(@NonNull String json) {
      this.json = json;
    }

    /**
     * Build an Exercise instance
     *
     * @param json a json representing an exercise in Telis categories
     * @param modelFilePath the model file absolute path
     */
    public Exercise(@NonNull String json, @Nullable String modelFilePath) {
      this.json = json;
      this.modelFilePath = modelFilePath;
    }

    protected Exercise(Parcel in) {
      json = in.readString();
      modelFilePath = in.readString();
    }

    /**
     * Needs "type" equal to "telis", an integer "questionType" and a "refText" string; question
     * type 10 also needs an integer "ref_index".
     */
    public ScoreResult createScorerModel() {
      try {
        JSONObject jsonObject = new JSONObject(json);
        String type = jsonObject.getString("type");
        if (!"telis".equals(type)) {
          throw new RuntimeException("Illegal type:" + type);
        }
        int questionType = jsonObject.getInt("questionType");
        String text = jsonObject.getString("refText");
        byte[] model = null;
        if (modelFilePath != null) {
          try {
            // A failed read is logged and leaves model null, so the scorer is still created, with
            // a null model.
            model = FilesKt.readBytes(new File(modelFilePath));
          } catch (Throwable t) {
            ScorerLogger.INSTANCE
                .getLogHandler()
                .invoke("Could not read modelFilePath " + modelFilePath, t);
          }
        }
        switch (questionType) {
          case 3:
            return new SentenceWordHuntScorer(model, text);
          case 5:
            return new ParagraphCompletionScorer(model, text);
          case 8:
            return new SentenceCompletionScorer(model, text);
          case 10:
            return new ChooseAndReadScorer(model, text, jsonObject.getInt("ref_index"));
          case 11:
            return new SequenceAndReadScorer(model, text);
          case 14:
            return new TranslationScorer(model, text);
          case 15:
            return new ErrorCorrectionScorer(model, text);
          default:
            throw new RuntimeException("Unsupported questionType:" + questionType);
        }
      } catch (Exception e) {
        // Every failure in this block, including the type and questionType checks above, surfaces
        // as this one message without the original cause.
        throw new RuntimeException("parse fail");
      }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      // Field order must match the Parcel constructor, which reads json first and then
      // modelFilePath.
      dest.writeString(json);
      dest.writeString(modelFilePath);
    }

    @Override
    public int describeContents() {
      return 0;
    }

    public static final Creator<Exercise> CREATOR =
        new Creator<Exercise>() {
          @Override
          public Exercise createFromParcel(Parcel in) {
            return new Exercise(in);
          }

          @Override
          public Exercise[] newArray(int size) {
            return new Exercise[size];
          }
        };
  }

  /**
   * Read by build and written and restored when parceling; null until setExercise is called.
   */
  private Exercise exercise;

  public TelisLingoScorerBuilder setExercise(final Exercise exercise) {
    this.exercise = exercise;
    return this;
  }

  @Override
  public LingoScorer build() {
    // A null exercise makes this throw NullPointerException; a parse failure propagates as the
    // RuntimeException from createScorerModel.
    return new DeepScorerLingoScorer(exercise.createScorerModel());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // writeParcelable records the class name, so readParcelable in the Parcel constructor can
    // recreate the Exercise through its CREATOR.
    dest.writeParcelable(exercise, flags);
  }

  protected TelisLingoScorerBuilder(Parcel in) {
    exercise = in.readParcelable(Exercise.class.getClassLoader());
  }

  public TelisLingoScorerBuilder() {}

  public static final Creator<TelisLingoScorerBuilder> CREATOR =
      new Creator<TelisLingoScorerBuilder>() {
        @Override
        public TelisLingoScorerBuilder createFromParcel(Parcel in) {
          return new TelisLingoScorerBuilder(in);
        }

        @Override
        public TelisLingoScorerBuilder[] newArray(int size) {
          return new TelisLingoScorerBuilder[size];
        }
      };
}
