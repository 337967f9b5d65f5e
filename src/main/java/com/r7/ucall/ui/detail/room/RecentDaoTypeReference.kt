/*
 * Kodein type token preserving the full RecentDao type for dependency lookups.
 */
package com.r7.ucall.ui.detail.room

import com.r7.ucall.db.RecentDao

import org.kodein.di.TypeReference

class RecentDaoTypeReference : TypeReference<RecentDao>()
