/*
 * Helpers for the quiz result screen: choosing the best and worst recorded sentences, looking one
 * up by id, ranking the weakest words, mapping a score to a level and building a per-day counter
 * key. All methods are static. The only shared state is a date formatter fixed to GMT+8, used by
 * buildQuizCountKey.
 */
package com.liulishuo.overlord.course.quiz2;

import com.liulishuo.lingodarwin.center.model.course.KeywordModel;
import com.liulishuo.lingodarwin.center.model.course.WordInfo;
import com.liulishuo.overlord.course.CourseLog;
import com.liulishuo.overlord.course.model.UserSentenceModel;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class QuizResultHelper {
    /**
     * Date format for the default locale; the static block fixes it to GMT+8 so the date part of
     * the key follows that zone rather than the device's zone.
     */
    private static DateFormat dateFormat = DateFormat.getDateInstance();

    static {
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
    }

    /**
     * Returns null unless the list holds at least three sentences. Candidates need a score of 90
     * or more and at least five word scores. The highest score wins; equal scores go to the
     * sentence with more word scores, and the earlier one wins a full tie. Example: scores and
     * word counts of 92 with 6, 95 with 5 and 95 with 7 give the last.
     */
    public static UserSentenceModel getBestSentence(ArrayList<UserSentenceModel> userSentences) {
        UserSentenceModel bestSentence = null;
        if (userSentences != null && userSentences.size() > 2) {
            for (UserSentenceModel userSentence : userSentences) {
                if (userSentence.getScore() >= 90) {
                    if (userSentence.getWordScores().length >= 5) {
                        if (bestSentence == null ||
                                bestSentence.getScore() < userSentence.getScore()) {
                            bestSentence = userSentence;
                        } else if (bestSentence.getScore() == userSentence.getScore() &&
                                bestSentence.getWordScores().length < userSentence.getWordScores().length) {
                            //分数一样，单词数量多的为最好
                            bestSentence = userSentence;
                        }
                    }
                }
            }
        }
        return bestSentence;
    }

    /**
     * Returns the lowest-scoring sentence below 90, or null for a null list or when none is below
     * 90. Equal scores go to the sentence with more word scores, but only when both have word
     * scores. Unlike getBestSentence, no minimum list size applies.
     */
    public static UserSentenceModel getWorstSentence(ArrayList<UserSentenceModel> userSentences) {
        UserSentenceModel worstSentence = null;
        if (userSentences != null) {
            for (UserSentenceModel userSentence : userSentences) {
                if (userSentence.getScore() < 90) {
                    if (worstSentence == null ||
                            worstSentence.getScore() > userSentence.getScore()) {
                        worstSentence = userSentence;
                    } else if (worstSentence.getScore() == userSentence.getScore() &&
                            worstSentence.getWordScores() != null &&
                            userSentence.getWordScores() != null &&
                            worstSentence.getWordScores().length < userSentence.getWordScores().length) {
                        //分数一样，取单词数量多的
                        worstSentence = userSentence;
                    }
                }
            }
        }
        return worstSentence;
    }

    /**
     * Linear search for the first sentence whose id equals sentenceId, or null if none matches;
     * the list, and every id checked before a match, must be non-null.
     */
    public static UserSentenceModel findSentenceById(String sentenceId, ArrayList<UserSentenceModel> userSentences) {
        UserSentenceModel targetSentence = null;
        for (UserSentenceModel userSentence : userSentences) {
            if (userSentence.getId().equals(sentenceId)) {
                targetSentence = userSentence;
                break;
            }
        }
        return targetSentence;
    }

    /**
     * The key changes once per calendar day in GMT+8, so values stored under it are kept apart by
     * day; the date text follows the default locale.
     */
    public static String buildQuizCountKey() {
        return "key.course.quiz.count" + dateFormat.format(new Date());
    }

    /**
     * Picks up to five words to show as weak, with keyword list entries first within each score
     * band. userSentenceModels and every spoken text must be non-null. A totalScore of 95 or more
     * skips scoring: it returns one model per keyword, in list order, with no score set and no
     * limit of five.
     */
    public static ArrayList<KeywordModel> buildKeywordModels(List<UserSentenceModel> userSentenceModels,
            List<String> keywords, int totalScore) {
        if (keywords == null) {
            keywords = new ArrayList<>();
        }

        CourseLog.INSTANCE.logInfo("QuizResultHelper", "userSentenceBegin");
        for(UserSentenceModel userSentenceModel : userSentenceModels) {
            CourseLog.INSTANCE.logInfo("QuizResultHelper", "scores1: %s, ", Arrays.toString(userSentenceModel.getWordScores()));
            CourseLog.INSTANCE.logInfo("QuizResultHelper", "keyword:" + userSentenceModel.getKeywordModels());
            if (userSentenceModel.getSentenceInfoModel() != null
                    && userSentenceModel.getSentenceInfoModel().getWords() != null) {
                for(WordInfo wordInfo : userSentenceModel.getSentenceInfoModel().getWords()) {
                    CourseLog.INSTANCE.logInfo("QuizResultHelper", "word: %s score is :%f ", wordInfo.getWord(), wordInfo.getScores().getOverall());
                }
            }
        }

        HashSet<String> keywordSet = new HashSet<>(keywords);
        final Map<String, KeywordModel> keywordModels = new HashMap<>();
        final ArrayList<KeywordModel> resultKeywords = new ArrayList<>();

        //quiz的分数大于等于95，不做处理
        if (totalScore >= 95) {
            for (String keyword : keywords) {
                KeywordModel keywordModel = new KeywordModel();
                keywordModel.setKeyword(keyword);
                resultKeywords.add(keywordModel);
            }
            return resultKeywords;
        }

        //先存入句子评分中非常低的单词
        for (UserSentenceModel sentence : userSentenceModels) {
            // Keyword models already attached to a sentence are merged first, keeping the lowest
            // score seen for each keyword text.
            if (sentence.getKeywordModels() != null) {
                for (KeywordModel model : sentence.getKeywordModels()) {
                    KeywordModel existingModel = keywordModels.get(model.getKeyword());
                    if (existingModel == null) {
                        keywordModels.put(model.getKeyword(), model);
                    } else if (model.getScore() < existingModel.getScore()) {
                        keywordModels.put(model.getKeyword(), model);
                    }
                }
            }

            // Spoken text is split on runs of whitespace and paired with word scores by position,
            // but only when the counts match; matching is exact, so Hello, and hello become
            // separate entries.
            String[] words = sentence.getSpokenText().trim().split("\\s+");
            if (sentence.getWordScores() != null
                    && words.length == sentence.getWordScores().length) {
                for (int i = 0; i < words.length; i++) {
                    String word = words[i];
                    int score = sentence.getWordScores()[i];
                    // A word seen for the first time is added with its score; a word from the
                    // keyword list keeps the score it already has; any other word keeps its lowest
                    // score across sentences.
                    KeywordModel existedModel = keywordModels.get(word);

                    //如果已经存在，判断分数大小， 保留分数小的单词
                    if (existedModel == null) {
                        KeywordModel tmp = new KeywordModel(word);
                        tmp.setScore(score);
                        keywordModels.put(word, tmp);
                    } else if (keywordSet.contains(word)) {
                        //关键词保留已有的分数
                    } else if (existedModel == null || score < existedModel.getScore()) {
                        KeywordModel tmp = new KeywordModel(word);
                        tmp.setScore(score);
                        keywordModels.put(word, tmp);
                    }

                }
            }
        }

        //排序分数最低的五个单词
        List<KeywordModel> list = new LinkedList<>(keywordModels.values());
        // Sorting by ascending score puts the lowest scores first, which lets the counts below cut
        // the list into contiguous bands.
        Collections.sort(list, new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareKeywords((KeywordModel) o1, (KeywordModel) o2);
            }

            public int compareKeywords(KeywordModel keyword1, KeywordModel keyword2) {
                return (int) (keyword1.getScore() - keyword2.getScore());
            }
        });


        // Bands: below 60 is poor, 60 to below 80 is normal, and the rest are good.
        int poorCount = 0;
        int normalCount = 0;
        for (KeywordModel keywordModel : list) {
            if (keywordModel.getScore() < 60) {
                poorCount++;
            } else if (keywordModel.getScore() < 80) {
                normalCount++;
            }
        }

        // subList returns views, so sorting a band reorders that slice of list in place; the band
        // bounds stay valid because each sort only moves items within its own band.
        List<KeywordModel> poorWord = list.subList(0, poorCount);
        List<KeywordModel> normalWord = list.subList(poorCount, poorCount + normalCount);
        List<KeywordModel> goodWord = list.subList(poorCount + normalCount, list.size());
        for (int k = 0; k < 3; ++k) {
            List<KeywordModel> ll = null;
            if (k == 0) {
                ll = poorWord;
            } else if (k == 1) {
                ll = normalWord;
            } else {
                ll = goodWord;
            }

            // Within a band, words from the keyword list come first, then words by rising score; a
            // poor band holding go at 40 and keyword apple at 55 is ordered apple, go.
            Collections.sort(ll, new Comparator<Object>() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareKeywords((KeywordModel) o1, (KeywordModel) o2);
                }

                public int compareKeywords(KeywordModel keyword1, KeywordModel keyword2) {
                    boolean s1 = keywordSet.contains(keyword1.getKeyword());
                    boolean s2 = keywordSet.contains(keyword2.getKeyword());
                    if (s1 == s2) {
                        return (int) (keyword1.getScore() - keyword2.getScore());
                    }
                    return s1 ? -1 : 1;
                }
            });


            // Bands are drained poor, then normal, then good until five words are collected; if
            // there are fewer than five words in total, all of them are returned.
            for (KeywordModel keywordModel : ll) {
                resultKeywords.add(keywordModel);
                if (resultKeywords.size() == 5) {
                    CourseLog.INSTANCE.logInfo("QuizResultHelper", "userSentenceEnd");
                    return resultKeywords;
                }
            }
        }
        CourseLog.INSTANCE.logInfo("QuizResultHelper", "userSentenceEnd");
        return resultKeywords;
    }

    //目前 没有等级 沟通 三级
    //优秀 80 以上 沟通 一级
    //良好 60 - 80 沟通 二级
    //还需目前分数 60 沟通 三级
    public static int scoreToLevel(int score) {
        // 97 maps to 3, 85 to 1, 70 to 2 and 40 to 3; scores of 95 and above share level 3 with
        // scores below 60.
        if (score >= 95) {
            return 3;
        } else if (score >= 80) {
            return 1;
        } else if (score >= 60) {
            return 2;
        } else {
            return 3;
        }
    }
}
