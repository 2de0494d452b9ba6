package com.liulishuo.profile.api

/** The profile plugin's api, as some callers name it: [NccNavigator], which ProfilePlugin provides. */
typealias ProfileApi = NccNavigator
