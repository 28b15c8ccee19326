/*
 * Named group of album files; the all-files folder and each bucket folder share AlbumFile
 * instances, and getFiles exposes the live list, which callers may modify directly.
 */
package com.calnelor.album;

import java.util.ArrayList;

/**
 * 相册文件夹
 */
public class AlbumFolder {

    private String name;
    private ArrayList<AlbumFile> files = new ArrayList<>();
    private boolean checked;

    public AlbumFolder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ArrayList<AlbumFile> getFiles() {
        return files;
    }

    public void addFile(AlbumFile file) {
        files.add(file);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
