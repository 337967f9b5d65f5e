/*
 * Orders dot-separated numeric version strings part by part, with equals and hashCode agreeing
 * with that ordering.
 */
package com.r7.ucall.utils

/**
 * This class is an abstraction of the server's version string. It allows
 * comparisons of versions.
 */
class ServerVersion(val version: String) : Comparable<ServerVersion> {

    /**
     * Compares numerically: "1.10" vs "1.9" gives 10 > 9, so the result is 1. "1.2" vs "1.2.0"
     * pads the missing part with 0, so the result is 0. A non-numeric part makes toInt throw
     * NumberFormatException.
     */
    override fun compareTo(other: ServerVersion): Int {
        val parts = this.version.split(".").map { it.toInt() }
        val otherParts = other.version.split(".").map { it.toInt() }

        for (i in 0 until maxOf(parts.size, otherParts.size)) {
            val part = parts.getOrElse(i) { 0 }
            val otherPart = otherParts.getOrElse(i) { 0 }
            if (part < otherPart) return -1
            if (part > otherPart) return 1
        }

        return 0
    }

    operator fun compareTo(other: String) = compareTo(ServerVersion(other))

    override fun equals(other: Any?): Boolean {
        return if (other == null || other !is ServerVersion) {
            false
        } else {
            compareTo(other) == 0
        }
    }

    /**
     * Dropping trailing zeros makes "1.2.0" and "1.2" hash alike, matching equals.
     */
    override fun hashCode(): Int =
        version.split(".").map { it.toIntOrNull() ?: it }.dropLastWhile { it == 0 }.hashCode()
}
