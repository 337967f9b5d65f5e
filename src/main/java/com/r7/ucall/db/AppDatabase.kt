package com.r7.ucall.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.r7.ucall.models.entity.VoiceRecordEntity
import com.r7.ucall.models.reactions.ReactionEntity
import com.r7.ucall.models.room_models.CallsHistoryDataElement
import com.r7.ucall.models.room_models.CallsHistoryDetailDataElement
import com.r7.ucall.models.room_models.CallsHistoryGroupElement
import com.r7.ucall.models.room_models.CallsHistoryUserElement
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.models.room_models.RecentModel
import com.r7.ucall.models.room_models.User

/**
 * The app's local database: chats, messages, users, calls history, reactions and dictaphone
 * records. Models kept in columns are stored as JSON through TypeConverters. One instance serves
 * the whole app; the code reads it from any thread, the main one included.
 */
@Database(
    entities = [
        RecentModel::class,
        Message::class,
        User::class,
        CallsHistoryDataElement::class,
        CallsHistoryUserElement::class,
        CallsHistoryGroupElement::class,
        CallsHistoryDetailDataElement::class,
        ReactionEntity::class,
        VoiceRecordEntity::class,
    ],
    version = 1,
    exportSchema = false
)
@androidx.room.TypeConverters(TypeConverters::class)
abstract class AppDatabase : RoomDatabase() {

    abstract fun recentDao(): RecentDao
    abstract fun messageDao(): MessageDao
    abstract fun userDao(): UserDao
    abstract fun callsHistoryDao(): CallsHistoryDao
    abstract fun callsHistoryDetailDao(): CallsHistoryDetailDao
    abstract fun reactionDao(): ReactionDao
    abstract fun voiceRecordsDao(): VoiceRecordsDao

    companion object {
        private const val DATABASE_NAME = "ucall.db"

        @Volatile
        private var INSTANCE: AppDatabase? = null

        @JvmStatic
        fun getAppDatabase(context: Context): AppDatabase {
            INSTANCE?.let { return it }
            return synchronized(this) {
                INSTANCE ?: build(context.applicationContext).also { INSTANCE = it }
            }
        }

        /**
         * Closes the database after the security settings (passcode, database encryption)
         * changed; the same instance opens the file again on its next use, under the new
         * settings, so every holder of the instance keeps working with it.
         */
        @JvmStatic
        fun updateAppDatabase() {
            synchronized(this) {
                INSTANCE?.close()
            }
        }

        private fun build(context: Context): AppDatabase {
            return Room.databaseBuilder(context, AppDatabase::class.java, DATABASE_NAME)
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build()
        }
    }
}
