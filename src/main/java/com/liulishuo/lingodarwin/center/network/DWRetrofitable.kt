package com.liulishuo.lingodarwin.center.network

/**
 * Marks the models that DWApi's Retrofit services send and receive as JSON (Gson reads and writes
 * their fields by name, so these classes keep their field names).
 */
interface DWRetrofitable
