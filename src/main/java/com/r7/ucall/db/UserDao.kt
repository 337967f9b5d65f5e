package com.r7.ucall.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.room_models.User
import io.reactivex.Single

/**
 * Reads users both as room_models User rows and as UserModel (the row's userModel column), all
 * from the USERS table.
 */
@Dao
interface UserDao {
    /**
     * REPLACE overwrites a user with the same primary key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(user: User)

    @Query("SELECT * FROM USERS")
    fun getAll(): Single<List<User?>?>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(userList: List<User>): LongArray?

    @get:Query("SELECT * FROM USERS")
    val allUsers: List<User?>?

    @Query("SELECT userModel FROM USERS")
    fun usersLiveData(): LiveData<MutableList<UserModel?>?>?

    @Query("SELECT userModel FROM USERS LIMIT :pageSize OFFSET (:pageSize * :page)")
    fun getPagedUsers(page: Int, pageSize: Int): MutableList<UserModel>

    /**
     * SQLite stores booleans as 0/1, hence `= 1`. page is zero-based: page 1 with pageSize 50
     * returns rows 51–100.
     */
    @Query("SELECT userModel FROM USERS WHERE isFavorite = 1 LIMIT :pageSize OFFSET (:pageSize * :page) ")
    fun getPagedUsersFavorite(page: Int, pageSize: Int): MutableList<UserModel>

    /**
     * Matches on the userID column. LIMIT 1 returns the first match, or null when none
     * matches.
     */
    @Query("SELECT userModel FROM USERS WHERE userID = :userId LIMIT 1")
    fun getUserById(userId: String?): UserModel?

    @Query("UPDATE USERS SET userModel = :model WHERE userID = :userId")
    fun updateUserModel(userId: String?, model: UserModel): Int

    /**
     * Loads the whole table in one call, with no paging.
     */
    @Query("SELECT userModel FROM USERS")
    fun getUsers(): MutableList<UserModel?>?

    @Query("DELETE FROM USERS")
    fun clear()
}
