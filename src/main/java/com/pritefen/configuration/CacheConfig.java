/*
 * Defines in-process Guava caches as Spring beans, each chosen by its qualifier name. They differ
 * in key and value types and in expiry. Expire-after-access caches keep an entry while it is being
 * used, and each read or write restarts its timer. Expire-after-write caches drop an entry a fixed
 * time after it was stored, whatever the reads. Two caches never expire. Lifetimes come from
 * properties with defaults or from JwtConstants.
 */
package com.pritefen.configuration;

import com.pritefen.bo.ChatCacheSessionBO;
import com.pritefen.bo.LoginCacheUserBO;
import com.pritefen.bo.UserBaseInfoBo;
import com.pritefen.constants.JwtConstants;
import com.pritefen.entity.GisUser;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * @Description 类描述:缓存配置
 */
@Configuration
public class CacheConfig {

    /**
     * Lifetime in days for baiduaiCache, 20 if the property is absent.
     */
    @Value("${baidu.ai.tokenexpire:20}")
    private Integer tokenExpire;

    /**
     * Lifetime in minutes for smsCache, 15 by default.
     */
    @Value("${sms.expire:15}")
    private Integer smsExpire;

    /**
     * Lock lifetime in minutes for accountLockingCache, 30 by default.
     */
    @Value("${system.login.error-limit.lock-time:30}")
    private Integer accountLockingExpire;

    @Bean
    @Qualifier("loginCache")
    public Cache<Long, LoginCacheUserBO> loginCache() {
        // EXPIRATION is 24*3600 = 86400 seconds, so a login entry goes 24 hours after its last
        // read or write.
        Cache<Long, LoginCacheUserBO> cache = CacheBuilder.newBuilder()
                .expireAfterAccess(JwtConstants.EXPIRATION, TimeUnit.SECONDS).build();
        return cache;
    }

    @Bean
    @Qualifier("oauthCache")
    public Cache<Long, UserBaseInfoBo> oauthCache() {
        Cache<Long, UserBaseInfoBo> cache = CacheBuilder.newBuilder()
                .expireAfterAccess(JwtConstants.EXPIRATION, TimeUnit.SECONDS).build();
        return cache;
    }

    @Bean
    @Qualifier("baiduaiCache")
    public Cache<String, String> baiduaiCache() {
        // Counted from the write: with the default of 20, an entry is gone 20 days after it was
        // put, however often it is read.
        Cache<String, String> cache = CacheBuilder.newBuilder()
                .expireAfterWrite(tokenExpire, TimeUnit.DAYS).build();
        return cache;
    }

    @Bean
    @Qualifier("smsCache")
    public Cache<String, List<String>> smsCache() {
        Cache<String, List<String>> cache = CacheBuilder.newBuilder()
                .expireAfterWrite(smsExpire, TimeUnit.MINUTES).build();
        return cache;
    }

    @Bean
    @Qualifier("lockCache")
    public Cache<String, Object> lockCache() {
        // No expiry and no size bound, so entries stay until they are removed explicitly.
        Cache<String, Object> cache = CacheBuilder.newBuilder().build();
        return cache;
    }

    @Bean
    @Qualifier("commonCache")
    public Cache<String, Object> commonCache() {
        Cache<String, Object> cache = CacheBuilder.newBuilder()
                .expireAfterWrite(10, TimeUnit.MINUTES)
                .build();
        return cache;
    }

    /**
     * A public String constant whose value repeats its name; no bean in this class reads it.
     */
    public static final String USER_AUTH_MENU_API = "USER_AUTH_MENU_API";
    @Bean
    @Qualifier("loginErrorCountCache")
    public Cache<String, AtomicInteger> loginErrorCountCache() {
        // Incrementing a stored AtomicInteger is not a cache write, so the 24-hour window runs
        // from when the counter was first put, not from the last increment.
        Cache<String, AtomicInteger> cache = CacheBuilder.newBuilder()
                .expireAfterWrite(24, TimeUnit.HOURS)
                .build();
        return cache;
    }

    @Bean
    @Qualifier("accountLockingCache")
    public Cache<String, Integer> accountLockingCache() {
        // A lock entry vanishes accountLockingExpire minutes after it is put; with the default
        // that is 30 minutes.
        Cache<String, Integer> cache = CacheBuilder.newBuilder()
                .expireAfterWrite(accountLockingExpire, TimeUnit.MINUTES)
                .build();
        return cache;
    }

    @Bean
    @Qualifier("noExpireCache")
    public Cache<String, Object> noExpireCache() {
        Cache<String, Object> cache = CacheBuilder.newBuilder()
                .build();
        return cache;
    }

    @Bean
    @Qualifier("sdkAccessLimitCache")
    public Cache<String, AtomicInteger> sdkAccessLimitCache() {
        Cache<String, AtomicInteger> cache = CacheBuilder.newBuilder()
                .expireAfterWrite(24, TimeUnit.HOURS)
                .build();
        return cache;
    }

    /**
     * form表单提交token缓存
     */
    @Bean
    @Qualifier("formTokenCache")
    public Cache<String, String> formTokenCache() {
        Cache<String, String> cache = CacheBuilder.newBuilder()
                .expireAfterWrite(30, TimeUnit.MINUTES)
                .build();
        return cache;
    }

    /**
     * 会话session信息缓存
     */
    @Bean
    @Qualifier("chatSessionCache")
    public Cache<String, ChatCacheSessionBO> chatSessionCache() {
        Cache<String, ChatCacheSessionBO> cache = CacheBuilder.newBuilder()
                .expireAfterAccess(10, TimeUnit.MINUTES)
                .build();
        return cache;
    }

    @Bean
    @Qualifier("verificationCodeCache")
    public Cache<String, String> verificationCodeCache() {
        Cache<String, String> cache = CacheBuilder.newBuilder()
                .expireAfterAccess(1, TimeUnit.MINUTES)
                .build();
        return cache;
    }

    /**
     * GIS用户登陆缓存
     */
    @Bean
    @Qualifier("gisLoginCache")
    public Cache<String, GisUser> gisLoginCache() {
        Cache<String, GisUser> cache = CacheBuilder.newBuilder()
                .expireAfterAccess(JwtConstants.GIS_EXPIRATION,TimeUnit.SECONDS)
                .build();
        return cache;
    }
}
