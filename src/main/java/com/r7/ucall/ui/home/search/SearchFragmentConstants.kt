/*
 * Intent extra keys and a result code; JvmName exposes them to Java as SearchFragmentKt statics.
 */
@file:JvmName("SearchFragmentKt")

package com.r7.ucall.ui.home.search

import android.app.Activity

const val EXTRA_QUERY = "query"
const val EXTRA_RECEIVER = "receiver"
const val EXTRA_CONFERENCE_RATE = "conference_rate"
const val EXTRA_HIDE_CALL_BTN = "hide_call_btn"
const val RESULT_CODE_QUERY = Activity.RESULT_FIRST_USER
