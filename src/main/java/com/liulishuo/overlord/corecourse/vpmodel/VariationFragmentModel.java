/*
 * Gathers the data access for the variation screen. Most methods pass the current course id from
 * CCCourseManager to a Retrofit service obtained through DWApi and return its Single unchanged.
 * getCCUnit adds ETag caching: the unit JSON and its ETag are stored in StudyRecordRepository, and
 * the stored copy is the fallback whenever the request fails or returns no body.
 * splitVariationsByLessonType reshapes server variations into one variation per lesson type and
 * flags unreached lessons. The remaining methods read and write flags and values in
 * KeyValueStorage.DEFAULT and CommonSharedPreferences.
 */
package com.liulishuo.overlord.corecourse.vpmodel;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.liulishuo.lingodarwin.center.model.holder.DataHolder;
import com.liulishuo.lingodarwin.center.network.DWApi;
import com.liulishuo.lingodarwin.center.preference.CommonSharedPreferences;
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage;
import com.liulishuo.overlord.corecourse.api.CCConfigApi;
import com.liulishuo.overlord.corecourse.api.CourseApi;
import com.liulishuo.overlord.corecourse.cache.CCCourseManager;
import com.liulishuo.overlord.corecourse.db.entity.CCRecordEntity;
import com.liulishuo.overlord.corecourse.db.entity.UnitJsonEntity;
import com.liulishuo.overlord.corecourse.eventcache.KsScoreRepository;
import com.liulishuo.overlord.corecourse.eventcache.StudyRecordRepository;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.mgr.LessonDataUploadHelper;
import com.liulishuo.overlord.corecourse.model.CCLesson;
import com.liulishuo.overlord.corecourse.model.CCUnit;
import com.liulishuo.overlord.corecourse.model.CCVariation;
import com.liulishuo.overlord.corecourse.model.KsScores;
import com.liulishuo.overlord.corecourse.model.SimpleLevelInfo;
import com.liulishuo.overlord.corecourse.model.StarUnit;
import com.liulishuo.overlord.corecourse.model.UnitProductivity;
import com.liulishuo.overlord.corecourse.model.UnitUnlockInfo;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import retrofit2.Response;

public class VariationFragmentModel {

    /**
     * Formatted with unit id and part index, e.g. unit "u1", part 2 gives "animation-u1-2-part";
     * check and mark must use the same arguments to hit the same key.
     */
    private static final String KEY_DONE_ANIMATION_FOR_THE_PART = "animation-%s-%s-part";

    private static final String KEY_DONE_ANIMATION_FOR_THE_VARIATION = "animation-%s-variation";

    private static final String KEY_DONE_ANIMATION_FOR_THE_LESSON = "animation-%s-lesson";

    /**
     * A null unitId becomes "" because RxJava's Single.just rejects null. The result is a
     * DataHolder holding the parsed unit, or an empty DataHolder when neither the network nor the
     * cache yields one.
     */
    public Single<DataHolder<CCUnit>> getCCUnit(final String unitId, final int level, final int unit) {
        return Single.just(unitId != null ? unitId : "")
                .flatMap(new Function<String, SingleSource<DataHolder<CCUnit>>>() {
            @Override
            public SingleSource<DataHolder<CCUnit>> apply(final String unitId) throws Exception {
                // The cached record is read once and serves two roles: its ETag goes out with the
                // request, and its JSON is the fallback in both the no-body branch and
                // onErrorReturn.
                final UnitJsonEntity ccUnitJson = StudyRecordRepository.getInstance()
                                                                       .getRecord(unitId);
                // Without a cached record the request is sent with an empty ETag.
                String etag = ccUnitJson != null ? ccUnitJson.getEtag() : "";
                CoreCourseLogger.info(VariationFragmentModel.class,
                        "cc[getCCUnit] etag:%s, unitId:%s",
                        etag,
                        unitId);
                return DWApi.getInstance().getService(CourseApi.class)
                            .getUnitContent(etag, unitId, CCCourseManager.INSTANCE.getCourseId())
                                          .flatMap(new Function<Response<ResponseBody>, SingleSource<DataHolder<CCUnit>>>() {
                                              @Override
                                              public SingleSource<DataHolder<CCUnit>> apply(
                                                      final Response<ResponseBody> response) throws Exception {
                                                  // The reply's ETag is saved with the new JSON, so
                                                  // the next call sends it and can get an empty reply
                                                  // if the unit is unchanged.
                                                  String etag = parseEtag(response);
                                                  CoreCourseLogger.info(VariationFragmentModel.class,
                                                          "cc[getCCUnit] response etag:%s",
                                                          etag);
                                                  // Retrofit gives a null body for any non-2xx reply,
                                                  // including a not-modified reply to the sent ETag,
                                                  // and the cached JSON is used then.
                                                  if (response.body() != null) {


                                                      try {
                                                          // The body can be read only once, so the string is
                                                          // kept and used both for parsing and for the stored
                                                          // record.
                                                          String jsonStr = response.body().string();
                                                          CCUnit ccUnit = new Gson().fromJson(jsonStr, CCUnit.class);

                                                          // The record stores the caller's level and unit
                                                          // numbers with the id, raw JSON and fresh ETag,
                                                          // replacing what the next call will read as cache.
                                                          UnitJsonEntity unitJson = new UnitJsonEntity();
                                                          unitJson.setLevel(level);
                                                          unitJson.setUnit(unit);
                                                          unitJson.setUnitId(unitId);
                                                          unitJson.setUnitJson(jsonStr);
                                                          unitJson.setEtag(etag);
                                                          StudyRecordRepository.getInstance()
                                                                               .saveRecord(unitJson);
                                                          return Single.just(new DataHolder<>(ccUnit));
                                                      } catch (Exception e) {
                                                          CoreCourseLogger.exception(VariationFragmentModel.class,
                                                                  e,
                                                                  "cc[getCCUnit]");
                                                          return Single.just(new DataHolder<>());
                                                      }

                                                  } else {
                                                      return Single.just(parseCCUnitFromCache(ccUnitJson));
                                                  }
                                              }
                                          })
                                          .onErrorReturn(new Function<Throwable, DataHolder<CCUnit>>() {
                                              @Override
                                              public DataHolder<CCUnit> apply(
                                                      Throwable throwable) throws Exception {
                                                  CoreCourseLogger.exception(VariationFragmentModel.class,
                                                          throwable,
                                                          "cc[getCCUnit]");
                                                  return parseCCUnitFromCache(ccUnitJson);
                                              }
                                          });
            }

            // Returns an empty holder when there is no cached record or its JSON parses to null.
            private DataHolder<CCUnit> parseCCUnitFromCache(final UnitJsonEntity ccUnitJson) {
                final Gson gson = new Gson();
                CCUnit ccUnit = ccUnitJson != null ? gson.fromJson(ccUnitJson.getUnitJson(), CCUnit.class) : null;
                CoreCourseLogger.info(VariationFragmentModel.class,
                        "cc[getCCUnit] return cache CCUnit parse from cache, is null:%B",
                        ccUnit == null);
                if (ccUnit != null) {
                    return new DataHolder<>(ccUnit);
                }
                return new DataHolder<>();
            }
        });
    }

    /**
     * Scans header names case-insensitively and returns the first ETag value found, or "" when the
     * headers have none.
     */
    public static String parseEtag(Response response) {
        Headers headers = response.headers();
        if (headers != null && headers.names() != null) {
            for (String key : headers.names()) {
                if (key.compareToIgnoreCase("ETag") == 0) {
                    return headers.get(key);
                }
            }
        }
        return "";
    }

    /**
     * This and the following service getters only add the current course id; errors reach the
     * subscriber unchanged.
     */
    public Single<StarUnit> getUnitStar(final String unitId) {
        return (DWApi.getService(CourseApi.class).getUnitStars(unitId, CCCourseManager.INSTANCE.getCourseId()));
    }
  
    public Single<UnitUnlockInfo> getUnitUnlockInfo(final String unitId) {
        return DWApi.getService(CourseApi.class).getUnitUnlockInfo(unitId, CCCourseManager.INSTANCE.getCourseId());
    }

    public Single<Response<ResponseBody>> postCCProgress(String unitId) {
        return DWApi.getService(CourseApi.class).submitUnitProgress(unitId, CCCourseManager.INSTANCE.getCourseId());
    }

    public Single<KsScores> getCCConfig() {
        return DWApi.getService(CCConfigApi.class).getCCConfig();
    }

    /**
     * Clearing before saving leaves only the new scores; reversing the two calls would wipe what
     * was just saved.
     */
    public void updateKsScores(KsScores ksScores) {
        CoreCourseLogger.info(this, "cc[updateKsScores ksScores:%s]", ksScores);
        KsScoreRepository.getInstance().clearScores();
        KsScoreRepository.getInstance().saveScores(ksScores);
    }

    /**
     * Both values go under fixed keys in KeyValueStorage.DEFAULT, each call overwriting the
     * previous ones.
     */
    public void savePremiumInfo(int starCount, String desc) {
        CoreCourseLogger.info(this, "cc[savePremiumInfo staCount:%d, desc:%s]", starCount, desc);
        KeyValueStorage.DEFAULT.putInt("sp.premium.cc.star.count", starCount);
        KeyValueStorage.DEFAULT.putString("sp.premium.cc.desc", desc);
    }

    /**
     * The sq requirement is stored in CommonSharedPreferences, not in KeyValueStorage like the
     * other values here.
     */
    public void saveCommentSqRequireInfo(int sq) {
        CoreCourseLogger.debug(this, "cc[saveCommentSqRequireInfo commentSqRequire:%d]", sq);
        CommonSharedPreferences.getInstance().putInt("sp.key.comment.sq.require", sq);
    }

    /**
     * Delegates to LessonDataUploadHelper for the records waiting to be uploaded.
     */
    public Single<List<CCRecordEntity>> getUploadData() {
        CoreCourseLogger.info(this, "cc[getUploadData]");
        return LessonDataUploadHelper.getUploadData();
    }

    public Single<SimpleLevelInfo> getSimpleLevelInfo(final String levelId) {
        return DWApi.getService(CourseApi.class).getLevelInfo(levelId, CCCourseManager.INSTANCE.getCourseId());
    }

    public Single<UnitProductivity> getUnitProductivity(final String unitId) {
        return DWApi.getService(CourseApi.class).getUnitProductivity(unitId, CCCourseManager.INSTANCE.getCourseId());
    }

    /**
     * 将一个variation里所有的lesson根据lessonType分割成多个variation
     * 例子:
     * 输入: [Variation(lessonType=standard, lessons=[lesson(lessonType=0)])]
     * 输出: [Variation(lessonType=0)]
     * 输入: [Variation(lessonType=standard, lessons=[lesson(lessonType=0), lesson(lessonType=1)])]
     * 输出: [Variation(lessonType=0), Variation(lessonType=1)]
     */
    @NonNull
    public List<CCVariation> splitVariationsByLessonType(@NonNull List<CCVariation> variations) {
        // Input order is kept, and within one input variation the type-0 copy comes before the
        // type-1 copy. Example: lessons [a(1), b(0), c(1)] give [copy(0,[b]), copy(1,[a,c])]. Null
        // lessons and types other than 0 or 1 are dropped, and a variation with null or no
        // matching lessons adds nothing.
        List<CCVariation> splitVariations = new ArrayList<>();
        // Ids are pooled across all input variations, so a lesson listed as unreached anywhere is
        // flagged in whichever output variation holds it.
        List<String> unreachStandardLessonIds = new ArrayList<>();
        for (CCVariation variation : variations) {
            // 把未达标的lessonId收集在一起
            if (variation.unreachStandardLessons != null) {
                unreachStandardLessonIds.addAll(variation.unreachStandardLessons);
            }
            if (variation.lessons != null) {
                // Copies are created lazily on the first matching lesson, so no empty variation is
                // ever emitted.
                CCVariation normalLessonVariation = null;
                CCVariation enhancedLessonVariation = null;
                for (CCLesson lesson : variation.lessons) {
                    if (lesson == null) {
                        continue;
                    }
                    if (lesson.lessonType == 0) {
                        if (normalLessonVariation == null) {
                            normalLessonVariation = cloneVariationWithEmptyLessons(variation,
                                    lesson.lessonType);
                        }
                        normalLessonVariation.lessons.add(lesson);
                    } else if (lesson.lessonType == 1) {
                        if (enhancedLessonVariation == null) {
                            enhancedLessonVariation = cloneVariationWithEmptyLessons(variation,
                                    lesson.lessonType);
                        }
                        enhancedLessonVariation.lessons.add(lesson);
                    }
                }
                if (normalLessonVariation != null) {
                    splitVariations.add(normalLessonVariation);
                }
                if (enhancedLessonVariation != null) {
                    splitVariations.add(enhancedLessonVariation);
                }
            }
        }

        // 把未达标的章节拍平并标上记录
        flatAndRecordUnreachStandardLessons(splitVariations, unreachStandardLessonIds);
        return splitVariations;
    }

    /**
     * Sets showUnreachStandard on every lesson, true or false, and counts the true ones. Example:
     * ids ["b"] and lessons [b, d] give b true, d false and a count of 1. The lessons are the same
     * objects as in the input variations, so those are changed too.
     */
    void flatAndRecordUnreachStandardLessons(@NonNull List<CCVariation> splitVariations,
            @NonNull List<String> unreachStandardLessonIds) {
        for (CCVariation variation : splitVariations) {
            int unreachCount = 0;
            for (CCLesson lesson : variation.lessons) {
                boolean isUnreach = unreachStandardLessonIds.contains(lesson.lessonId);
                lesson.showUnreachStandard = isUnreach;
                if (isUnreach) {
                    unreachCount++;
                }
            }
            variation.unreachStandardLessonCount = unreachCount;
        }
    }

    /**
     * Copies only id, seq, backgroundColor, insetUrl and mistakesCount; other fields keep the
     * defaults of a new CCVariation. The copy gets a fresh, empty lessons list and the given type.
     */
    private CCVariation cloneVariationWithEmptyLessons(@NonNull CCVariation variation,
            int lessonType) {
        CCVariation copy = new CCVariation();
        copy.id = variation.id;
        copy.seq = variation.seq;
        copy.backgroundColor = variation.backgroundColor;
        copy.insetUrl = variation.insetUrl;
        copy.mistakesCount = variation.mistakesCount;
        copy.lessons = new ArrayList<>();
        copy.lessonTypeValue = lessonType;
        return copy;
    }

    /**
     * Paired with clearNeedUpdateStarLessonId, which overwrites the value with "" instead of
     * removing the key.
     */
    public String getNeedUpdateStarLessonId() {
        return KeyValueStorage.DEFAULT.getString("key.cc.update.lesson.id");
    }

    /**
     * Returns false until markDoneAnimationForThePart has been called with the same unit id and
     * part index.
     */
    public boolean checkDoneAnimationForThePart(String unitId, int partIndex) {
        return KeyValueStorage.DEFAULT.getBoolean(String.format(Locale.ENGLISH,
                KEY_DONE_ANIMATION_FOR_THE_PART,
                unitId,
                partIndex), false);
    }

    public void markDoneAnimationForThePart(String unitId, int partIndex) {
        KeyValueStorage.DEFAULT.putBoolean(String.format(Locale.ENGLISH,
                KEY_DONE_ANIMATION_FOR_THE_PART,
                unitId,
                partIndex), true);
    }

    /**
     * Key is "animation-<variationId>-variation"; false until marked.
     */
    public boolean checkDoneAnimationForTheVariation(String variationId) {
        return KeyValueStorage.DEFAULT.getBoolean(String.format(Locale.ENGLISH,
                KEY_DONE_ANIMATION_FOR_THE_VARIATION,
                variationId), false);
    }

    public void markDoneAnimationForTheVariation(String variationId) {
        KeyValueStorage.DEFAULT.putBoolean(String.format(Locale.ENGLISH,
                KEY_DONE_ANIMATION_FOR_THE_VARIATION,
                variationId), true);
    }

    /**
     * Key is "animation-<lessonId>-lesson"; false until marked.
     */
    public boolean checkDoneAnimationForTheLesson(String lessonId) {
        return KeyValueStorage.DEFAULT.getBoolean(String.format(Locale.ENGLISH,
                KEY_DONE_ANIMATION_FOR_THE_LESSON,
                lessonId), false);
    }

    public void markDoneAnimationForTheLesson(String lessonId) {
        KeyValueStorage.DEFAULT.putBoolean(String.format(Locale.ENGLISH,
                KEY_DONE_ANIMATION_FOR_THE_LESSON,
                lessonId), true);
    }

    public void clearNeedUpdateStarLessonId() {
        KeyValueStorage.DEFAULT.putString("key.cc.update.lesson.id", "");
    }

    /**
     * Delegates to the course manager's current course.
     */
    public boolean isPhonics() {
        return CCCourseManager.INSTANCE.isPhonics();
    }
}
