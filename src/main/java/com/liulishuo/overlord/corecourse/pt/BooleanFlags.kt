package com.liulishuo.overlord.corecourse.pt

class BooleanFlags @JvmOverloads constructor(val first: Boolean = false,
                                             val second: Boolean = false,
                                             val third: Boolean = false)
