package com.milelia.gameplatform.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.milelia.gameplatform.db.entity.User;

import java.util.List;

import static androidx.room.OnConflictStrategy.REPLACE;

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
