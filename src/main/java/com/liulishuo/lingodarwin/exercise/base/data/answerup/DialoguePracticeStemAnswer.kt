/*
 * Serializable per-stem entry linking an audio id, its DeliteScore and AudioStorage; every field
 * defaults to null.
 */
package com.liulishuo.lingodarwin.exercise.base.data.answerup

import java.io.Serializable

data class DialoguePracticeStemAnswer(var audioId: String? = null,
                                      var deliteScore: DeliteScore? = null,
                                      var storage: AudioStorage? = null): Serializable
