package com.ixvalia.app.common.data

/**
 * One row of key_value: a setting's key and its value stored as text.
 */
data class KeyValue(
    val key: String,
    val value: String
)
