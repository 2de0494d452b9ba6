package com.liulishuo.lingodarwin.loginandregister.login.model

import com.liulishuo.lingodarwin.center.app.AppContext

// Resolves a string resource through the application context.
internal val GuideTextDefaultString = { id: Int -> AppContext.getApp().getString(id) }
