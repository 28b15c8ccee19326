/*
 * Holds an int type code, with four named constants for login, IM, push and logout; the field
 * accepts any int.
 */
package com.milelia.gameplatform.model.eventbus;

public class NotifyType {
    public static final int TYPE_LOGIN = 1;
    public static final int TYPE_IM = 2;
    public static final int TYPE_PUSH = 3;
    public static final int TYPE_LOGINOUT = 4;

    public int type;

    public NotifyType(int type) {
        this.type = type;
    }
}
