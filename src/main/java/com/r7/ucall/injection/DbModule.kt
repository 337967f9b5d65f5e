/*
 * Kodein module that registers one AppDatabase singleton and exposes each DAO as its own singleton
 * taken from that database. Each DAO binding resolves AppDatabase through instance(), so every DAO
 * shares the same database object. Kodein singletons are built lazily, so the database is created
 * the first time it or any DAO is requested. allowSilentOverride = false makes a repeated binding
 * of the same type fail instead of quietly replacing the earlier one.
 */
package com.r7.ucall.injection

import android.app.Application
import com.r7.ucall.db.AppDatabase
import com.r7.ucall.db.CallsHistoryDao
import com.r7.ucall.db.CallsHistoryDetailDao
import com.r7.ucall.db.MessageDao
import com.r7.ucall.db.ReactionDao
import com.r7.ucall.db.RecentDao
import com.r7.ucall.db.UserDao
import com.r7.ucall.db.VoiceRecordsDao
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

fun dbModule(app: Application) = Kodein.Module("dbModule", allowSilentOverride = false) {
    bind<AppDatabase>() with singleton { AppDatabase.getAppDatabase(app) }
    bind<RecentDao>() with singleton { instance<AppDatabase>().recentDao() }
    bind<MessageDao>() with singleton { instance<AppDatabase>().messageDao() }
    bind<UserDao>() with singleton { instance<AppDatabase>().userDao() }
    bind<CallsHistoryDao>() with singleton { instance<AppDatabase>().callsHistoryDao() }
    bind<CallsHistoryDetailDao>() with singleton { instance<AppDatabase>().callsHistoryDetailDao() }
    bind<ReactionDao>() with singleton { instance<AppDatabase>().reactionDao() }
    bind<VoiceRecordsDao>() with singleton { instance<AppDatabase>().voiceRecordsDao() }
}
