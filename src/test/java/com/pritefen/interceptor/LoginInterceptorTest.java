/*
 * Drives LoginInterceptor through real HTTP calls: a token from the token header or query
 * parameter is verified, its subject is looked up in the login caches, and the test controller
 * reports what the request contexts then hold. Tomcat is capped at one thread, so each request
 * reuses the previous request's thread and any context left uncleared would show up. Refusals come
 * back as status 500 with the message in the JSON body.
 */
package com.pritefen.interceptor;

import static org.assertj.core.api.Assertions.assertThat;

import com.pritefen.Application;
import com.pritefen.bo.LoginCacheUserBO;
import com.pritefen.entity.GisUser;
import com.google.common.cache.Cache;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.nio.charset.StandardCharsets;
import java.util.Date;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

/**
 * 单线程tomcat，后一个请求与前一个请求同线程，可检查上下文是否清理
 */
@SpringBootTest(classes = Application.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = "server.tomcat.threads.max=1")
@ExtendWith(OutputCaptureExtension.class)
public class LoginInterceptorTest {

    /**
     * Must equal the application's configured jwt.secret for these tokens to verify.
     */
    static final String SECRET = "YOUR_JWT_SECRET";

    @Autowired
    TestRestTemplate rest;

    @Autowired
    @Qualifier("loginCache")
    Cache<Long, LoginCacheUserBO> loginCache;

    @Autowired
    @Qualifier("gisLoginCache")
    Cache<String, GisUser> gisLoginCache;

    /**
     * A negative expireInMillis gives a token that has already expired.
     */
    static String token(String subject, String secret, long expireInMillis) {
        return Jwts.builder().setSubject(subject).setExpiration(new Date(System.currentTimeMillis() + expireInMillis))
                .signWith(SignatureAlgorithm.HS256, secret.getBytes(StandardCharsets.UTF_8)).compact();
    }

    ResponseEntity<String> get(String path, String token) {
        HttpHeaders headers = new HttpHeaders();
        // The header is added only for a non-null token, so calls without one can be made.
        if (token != null) {
            headers.set("token", token);
        }
        return rest.exchange(path, HttpMethod.GET, new HttpEntity<>(headers), String.class);
    }

    static void assertRejected(ResponseEntity<String> response, String message) {
        assertThat(response.getStatusCodeValue()).isEqualTo(500);
        assertThat(response.getBody()).contains("\"message\":\"" + message + "\"");
    }

    /**
     * The caches are beans shared across tests, so each test resets them: user 1 present, user 2
     * absent, no GIS entries.
     */
    @BeforeEach
    void cacheUser() {
        LoginCacheUserBO user = new LoginCacheUserBO();
        user.setId(1L);
        user.setName("张三");
        loginCache.put(1L, user);
        loginCache.invalidate(2L);
        gisLoginCache.invalidateAll();
    }

    @Test
    void validTokenGivesTheCachedUserAndContextsAreCleared() {
        String token = token("1", SECRET, 60000);
        assertThat(get("/test/me", token).getBody()).isEqualTo("1:张三");
        // The token is also accepted as a query parameter.
        assertThat(get("/test/me?token=" + token, null).getBody()).isEqualTo("1:张三");
        // A later request on the same thread without a token sees no login, so the contexts were
        // cleared.
        assertThat(get("/test/open", null).getBody()).isEqualTo("false:null");
    }

    @Test
    void missingTokenOnlyPassesIgnoreAuth() {
        assertRejected(get("/test/me", null), "用户未登录");
        assertThat(get("/test/open", null).getStatusCodeValue()).isEqualTo(200);
    }

    @Test
    void badOrExpiredTokens() {
        assertRejected(get("/test/me", "not-a-jwt"), "请登录");
        // A token presented to an @IgnoreAuth endpoint is still checked, and a wrong key refuses
        // it.
        assertRejected(get("/test/open", token("1", "OTHER_SECRET", 60000)), "请登录");
        // Subject abc is refused as a bad token, while an unknown numeric id below counts as
        // expired.
        assertRejected(get("/test/me", token("abc", SECRET, 60000)), "请登录");
        // An expired token is reported as a lapsed login rather than a bad one.
        assertRejected(get("/test/me", token("1", SECRET, -60000)), "登录过期");
        assertRejected(get("/test/me", token("2", SECRET, 60000)), "登录过期");
        // An unmapped path still goes through the interceptor.
        assertRejected(get("/other", "not-a-jwt"), "请登录");
    }

    @Test
    void gisSubjectNeedsItsCacheEntry() {
        String token = token("GIS7", SECRET, 60000);
        // Without its cache entry a GIS subject counts as a lapsed login.
        assertRejected(get("/test/me", token), "登录过期");
        gisLoginCache.put("GIS7", new GisUser());
        // Once cached, the request passes, but the login context holds no id or name for it.
        assertThat(get("/test/me", token).getBody()).isEqualTo("null:null");
    }

    @Test
    void apiCallsAreLogged(CapturedOutput output) {
        // With a valid token the open endpoint sees a login and a false permission flag.
        assertThat(get("/test/open?word=hi", token("1", SECRET, 60000)).getBody()).isEqualTo("hitrue:false");
        // The logged line masks the token and records the inputs, the output and the elapsed
        // milliseconds for the call.
        assertThat(output.getOut()).contains("class:com.pritefen.controller.LoginTestController,method:open, token:******",
                "inputParam1:\"hi\"", "method:open,outputParam:\"hitrue:false\"", "ms,method:open");
    }
}
