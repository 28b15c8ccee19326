package com.milelia.gameplatform.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.milelia.gameplatform.db.entity.User;

import java.util.List;

import static android.arch.persistence.room.OnConflictStrategy.REPLACE;

@Dao
public interface UserEntityDao {
    @Insert(onConflict = REPLACE)
    void addUser(User user);

    @Update
    void update(User user);

    @Delete
    void deleteUser(User user);

    @Query("select * FROM User")
    List<User> getUserList();

    @Query("select * FROM User WHERE name = :name")
    User getUserByName(String name);
}
