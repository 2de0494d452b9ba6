/*
 * Callback that receives a DeepScorerOutput when scoring produces a result.
 */
package com.liulishuo.deepscorer;

public interface ScoreListener {
	
	void onScore(com.liulishuo.lingoscorer.DeepScorerOutput scoreResult);
}
