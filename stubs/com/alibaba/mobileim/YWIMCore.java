/*
 * Stand-in for YWIMCore of Alibaba OpenIM (com.alibaba.mobileim), which no registry serves: the
 * IM core of a signed-in kit; no messages arrive in this build.
 */
package com.alibaba.mobileim;

public class YWIMCore {
}
