/*
 * Constants for JWT request authentication: header and claim names, signing secrets and token
 * lifetimes in seconds.
 */
package com.pritefen.constants;

/**请求认证时jwt token定义
 *
 */
public interface JwtConstants {
    String AUTH_HEADER = "Authorization";
    String SECRET = "<JWT_SECRET>";

    String SECRET_OAUTH = "<JWT_OAUTH_SECRET>";
    /**
     * 86400 seconds, or 24 hours; CacheConfig uses it for its login and oauth caches.
     */
    Long EXPIRATION = 24*3600L;

    String REST_TOKEN = "token";
    /**
     * JWT令牌中的用户
     */
    String USER_CLAIM_KEY = "user";
    /**
     * JWT令牌中的用户类型
     */
    String USER_TYPE_CLAIM_KEY = "userType";


    /**
     * 1800 seconds, or 30 minutes; it sets the idle lifetime of gisLoginCache.
     */
    Long GIS_EXPIRATION = 30*60L;

    String RESOURCE_PREFIX = "/dfs";

}
