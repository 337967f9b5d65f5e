/*
 * Pairs a nullable type string with a nullable id.
 */
package com.r7.ucall.models

data class Muted(val type: String?, val id: String?) {
}
