/*
 * Carries one mutable flag saying whether video may be selected, set by the constructor or the
 * setter and read through isCanSelectVideo; toString prints the flag inside braces.
 */
package com.milelia.gameplatform.model.eventbus.circle;

public class AlbumFilterFileTypeNotify {

    private boolean isCanSelectVideo;

    public AlbumFilterFileTypeNotify(boolean isCanSelectVideo) {
        this.isCanSelectVideo = isCanSelectVideo;
    }

    public boolean isCanSelectVideo() {
        return isCanSelectVideo;
    }

    public void setCanSelectVideo(boolean canSelectVideo) {
        isCanSelectVideo = canSelectVideo;
    }

    @Override
    public String toString() {
        return "AlbumFilterFileTypeNotify{" +
                "isCanSelectVideo=" + isCanSelectVideo +
                '}';
    }
}
