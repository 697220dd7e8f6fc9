package com.pritefen.bo;

/**
 * oauth缓存中的用户基本信息
 */
public class UserBaseInfoBo {
}
