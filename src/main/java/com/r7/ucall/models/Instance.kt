package com.r7.ucall.models

/**
 * One running instance of a server system, with the version it runs.
 */
data class Instance(
    val version: String? = null
)
