/*
 * Carries a redirect path, which defaults to an empty string.
 */
package com.milelia.gameplatform.module.crowdfunding.model;

public class RedirectExtValueBean {

    public String path = ""; //是跳转图文就是url、是跳转卡包就是是category

}
