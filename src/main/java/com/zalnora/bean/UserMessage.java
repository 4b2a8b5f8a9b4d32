package com.zalnora.bean;

/**
 * getTheLatestMsg返回的一条聊天记录（Chat表的一行）。
 */
public class UserMessage extends Chat {
}
