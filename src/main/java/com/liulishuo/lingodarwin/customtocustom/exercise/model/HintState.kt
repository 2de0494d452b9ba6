/*
 * Wraps a hint with its visibility; both states expose the same hint.
 */
package com.liulishuo.lingodarwin.customtocustom.exercise.model

sealed class HintState(val hint: Hint) {

    class HideHint(hint: Hint) : HintState(hint)

    class ShowHint(hint: Hint) : HintState(hint)
}
