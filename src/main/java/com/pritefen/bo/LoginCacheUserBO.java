/*
 * Holds the user kept in the login cache, keyed by id; the interceptor tests cache one and read
 * its id and name back through the login context.
 */
package com.pritefen.bo;

/**
 * 登录缓存中的用户
 */
public class LoginCacheUserBO {

    private Long id;
    private String name;
    private String account;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
