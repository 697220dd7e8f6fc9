package com.pritefen.bo;

/**
 * 会话session缓存信息
 */
public class ChatCacheSessionBO {
}
