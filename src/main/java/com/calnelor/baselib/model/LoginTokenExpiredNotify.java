package com.calnelor.baselib.model;

//这个类是个通知类，登录信息过期，需要用户去重新登录。
public class LoginTokenExpiredNotify {
}
