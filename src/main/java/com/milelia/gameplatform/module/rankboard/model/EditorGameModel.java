/*
 * Response wrapper that lists editor picks. Each pick pairs editor text and String ids with a
 * nested GameInfo, which holds the game's name, icon, type, tag, String score, and int player and
 * time ranges.
 */
package com.milelia.gameplatform.module.rankboard.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.ArrayList;

public class EditorGameModel extends BaseModel {


    public ArrayList<EditorGameData> data;

    public static class EditorGameData {

        public GameInfo game;

        public String editor_content;
        public String editor_select_id;
        public String game_id;
        public String name;

    }

    public static class GameInfo {
        public String name;
        public String game_icon;
        public String type;
        public String tag;
        public String score;
        public int max_player;
        public int min_player;
        public int max_time;
        public int min_time;

    }
}
