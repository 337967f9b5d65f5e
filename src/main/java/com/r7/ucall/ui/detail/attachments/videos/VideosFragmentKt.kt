/*
 * Grid column count used by the videos layout manager and span lookup.
 */
package com.r7.ucall.ui.detail.attachments.videos

const val COLUMNS_NUMBER = 3
