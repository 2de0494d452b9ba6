/*
 * Null-safe getters on proto fields: a missing episode type reads as UNKNOWN's value, and a
 * missing absolute session index reads as 0.
 */
package com.liulishuo.lingodarwin.session.util

import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.data.proto.EpisodeType
import com.liulishuo.lingodarwin.exercise.base.data.proto.SuggestedMetadata

fun Activity.getEpisodeTypeValueOrDefault() = (episode_type ?: EpisodeType.Enum.UNKNOWN).value

fun SuggestedMetadata.getAbsIndexInSession() = abs_index_in_session ?: 0
