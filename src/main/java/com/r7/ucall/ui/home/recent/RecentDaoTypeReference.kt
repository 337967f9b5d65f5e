/*
 * Holds the full RecentDao type as a Kodein TypeReference for runtime lookup.
 */
package com.r7.ucall.ui.home.recent

import com.r7.ucall.db.RecentDao
import org.kodein.di.TypeReference

class RecentDaoTypeReference : TypeReference<RecentDao>()
