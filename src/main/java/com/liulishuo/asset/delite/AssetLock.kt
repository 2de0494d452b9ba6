package com.liulishuo.asset.delite

/** Guards the files under ds3assets and the preferences that name the one in use. */
internal object AssetLock {
  val lock = Any()
}
