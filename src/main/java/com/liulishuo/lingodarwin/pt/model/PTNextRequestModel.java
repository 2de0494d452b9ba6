/*
 * Request body for fetching the next placement-test page: a warm-up switch, callback params and
 * the answers given.
 */
package com.liulishuo.lingodarwin.pt.model;

import androidx.annotation.IntDef;

import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * Pt下一页请求数据结构
 */
public class PTNextRequestModel {

    // 一些常量
    public static final int NONE = 0;
    public static final int FORCE_WARM_UP = 1;
    public static final int SKIP_WARM_UP = 2;

    /**
     * 0:没强制，由后端判断是否要有warm up
     * 1：强制有warm up
     * 2：强制没有warm up
     */
    @IntDef({NONE, FORCE_WARM_UP, SKIP_WARM_UP})
    @Retention(RetentionPolicy.SOURCE)
    public @interface WarmUpSwitch{}

    /**
     * Defaults to NONE (0), which leaves the warm-up decision to the server; the IntDef only
     * limits values at source level.
     */
    public @WarmUpSwitch int warmupSwitch = 0;

    /**
     * Typed as the response's CbParamsEntity, so the value from PTNextResponseModel.cbParams can
     * be assigned directly.
     */
    public PTNextResponseModel.CbParamsEntity cbParams;

    public List<AnswerModel> answers;
}
