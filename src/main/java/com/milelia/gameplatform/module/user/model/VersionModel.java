/*
 * Response describing the latest app release: download url, file size, version strings, message
 * text and whether the upgrade is forced.
 */
package com.milelia.gameplatform.module.user.model;

import com.calnelor.baselib.model.BaseModel;

/**
 * 更新信息Model
 */
public class VersionModel extends BaseModel {

    public DataBean data;

    public static class DataBean {

        public String url;
        public int internal_setup;
        public boolean need_force_upgrade;
        public long file_size;
        public String latest_version;
        public String message;
        public String force_upgrade_desc;
        public String version_code;
    }
}
