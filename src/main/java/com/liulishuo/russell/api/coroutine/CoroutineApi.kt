/*
 * Declares an interface that adds no members of its own beyond AuthFlow.
 */
package com.liulishuo.russell.api.coroutine

import com.liulishuo.russell.AuthFlow

interface CoroutineApi : AuthFlow
