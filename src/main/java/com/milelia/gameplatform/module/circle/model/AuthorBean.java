/*
 * Author of a discussion post, held as plain public fields.
 */
package com.milelia.gameplatform.module.circle.model;

public class AuthorBean {
    public String id;
    public int role;
    public String nickname;
    public String avator;
    public String level;
}
