package com.milelia.gameplatform.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A row of the user table.
 */
@Entity(tableName = "user")
public class User {
    @PrimaryKey(autoGenerate = true)
    public int _id;

    public String name;

    public String age;
}
