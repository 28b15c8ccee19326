package com.milelia.gameplatform.model.eventbus.circle;

// 发送主贴通知
public class SendTopicNotify {
}
