/*
 * Joins a user's answer recordings into one audio file. It returns per-sentence score data as a
 * JSON array string. The input list is walked in order, and each non-null entry adds one JSON
 * object and one audio path. SoxEffect.concat then writes the collected paths to outPath. The JSON
 * is returned only when concatenation reports success; otherwise, or on bad input or a JSON error,
 * the result is null.
 */
package com.liulishuo.overlord.course.quiz2;

import android.text.TextUtils;

import com.liulishuo.overlord.course.CourseLog;
import com.liulishuo.overlord.course.model.UserSentenceModel;
import com.liulishuo.sox.SoxEffect;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioConcater {

    /**
     * 按顺序拼接用户答案音频
     *
     * @param userSentenceList 用户回答列表，有序
     * @return 音频每个句子的时长、总评分和分数，以json格式返回，形如：
     * [
     * {"wordScores":[90,80,62],"sentenceScore":90,"duration":1890},
     * {"wordScores":[50,70,63,92],"sentenceScore":50,"duration":5636}
     * ]
     */
    public static String concatAudio(List<UserSentenceModel> userSentenceList, String outPath) {
        // Checked before any work, so on a null list or empty path neither JSON nor audio is
        // produced.
        if (TextUtils.isEmpty(outPath) || userSentenceList == null) {
            return null;
        }

        JSONArray jsonArray = new JSONArray();
        try {
            List<String> inputFileList = new ArrayList<>();
            // The total is only logged and never returned.
            long sumDuration = 0;
            int size = userSentenceList.size();
            for (int i = 0; i < size; i++) {
                UserSentenceModel userSentence = userSentenceList.get(i);
                // A null entry adds neither a JSON object nor a file path. Position i in the JSON
                // therefore still matches the i-th file concatenated.
                if (userSentence == null) {
                    continue;
                }

                JSONArray wordScoreJsonArray = wordScoresToArray(userSentence.getWordScores());
                JSONObject userSentenceObject = new JSONObject();
                long duration = userSentence.getDuration();
                userSentenceObject.put("wordScores", wordScoreJsonArray);
                userSentenceObject.put("sentenceScore", userSentence.getScore());
                userSentenceObject.put("duration", duration);

                jsonArray.put(userSentenceObject);

                // The JSON object and the path are added in the same step, which keeps their order
                // matched to the audio segments.
                sumDuration += duration;
                inputFileList.add(userSentence.getUserAudioFile());

                CourseLog.INSTANCE.logInfo("AudioConcater", "duration = %d", duration);
            }

            CourseLog.INSTANCE.logInfo("AudioConcater", "sumDuration = %d", sumDuration);

            // The return value is the only success signal; any non-zero result discards the JSON
            // already built and returns null.
            if (SoxEffect.concat(inputFileList.toArray(new String[0]), outPath) != 0) {
                CourseLog.INSTANCE.logWarn(
                        "AudioConcater",
                        "soxEffect.concat fail, inputFileList size = %d, outPath = %s",
                        inputFileList.size(), outPath
                );
                return null;
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return jsonArray.toString();
    }

    /**
     * Copies the scores in order; for example [90,80,62] becomes the JSON array [90,80,62]. A null
     * array gives an empty array, so the wordScores key is always present.
     */
    private static JSONArray wordScoresToArray(int[] wordScores) {
        JSONArray array = new JSONArray();
        if (wordScores != null) {
            for (int s : wordScores) {
                array.put(s);
            }
        }
        return array;
    }

}
