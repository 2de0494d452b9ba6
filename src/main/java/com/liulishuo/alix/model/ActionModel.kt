/*
 * Declares an empty sealed root, so when expressions over its subclasses can be exhaustive.
 */
package com.liulishuo.alix.model

sealed class ActionModel
