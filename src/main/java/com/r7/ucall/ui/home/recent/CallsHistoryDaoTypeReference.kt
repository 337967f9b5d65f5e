/*
 * Holds the full CallsHistoryDao type as a Kodein TypeReference subclass, so the generic type
 * stays available at runtime.
 */
package com.r7.ucall.ui.home.recent

import com.r7.ucall.db.CallsHistoryDao
import org.kodein.di.TypeReference

class CallsHistoryDaoTypeReference : TypeReference<CallsHistoryDao>()
