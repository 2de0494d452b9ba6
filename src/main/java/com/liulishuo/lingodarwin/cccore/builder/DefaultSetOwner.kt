package com.liulishuo.lingodarwin.cccore.builder

/**
 * The owner of an event that carries no toggles: reporters add nothing for it.
 */
class DefaultSetOwner : SetOwner<DefaultSetOwner>()
