/*
 * Lazily created single holder of one PlayerController shared across screens. getController
 * creates a controller on first use. release destroys it and drops the reference, so the next
 * getController builds a fresh one.
 */
package com.milelia.gameplatform.vodplay;

/**
 * 单例，持有全局共用的播放控制器。
 */
public class PlayerManager {

    private static PlayerManager instance;

    private PlayerController controller;

    private PlayerManager() {

    }

    public static PlayerManager getInstance() {
        if (instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }

    public void release() {
        if (controller != null) {
            controller.destroyPlay();
            controller = null;
        }
    }

    public PlayerController getController() {
        if (controller == null) {
            controller = new PlayerController();
        }
        return controller;
    }

    public void setController(PlayerController controller) {
        this.controller = controller;
    }

}
