/*
 * Starts the context with jwt.secret overridden and checks that LoginInterceptor verifies tokens
 * with the configured value: a token signed with it passes, while one signed with the usual test
 * secret is refused.
 */
package com.pritefen.interceptor;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.pritefen.Application;
import com.pritefen.entity.GisUser;
import com.pritefen.exception.BusinessException;
import com.google.common.cache.Cache;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * 签名密钥取自配置jwt.secret，而非写死在代码中
 */
@SpringBootTest(classes = Application.class, properties = "jwt.secret=OTHER_SECRET")
public class LoginInterceptorSecretTest {

    @Autowired
    LoginInterceptor interceptor;

    @Autowired
    @Qualifier("gisLoginCache")
    Cache<String, GisUser> gisLoginCache;

    static MockHttpServletRequest request(String secret) {
        MockHttpServletRequest request = new MockHttpServletRequest();
        // A GIS7 token valid for one minute, signed with the given secret and sent in the token
        // header.
        request.addHeader("token", LoginInterceptorTest.token("GIS7", secret, 60000));
        return request;
    }

    @Test
    void tokensAreCheckedWithTheConfiguredSecret() throws Exception {
        // A GIS subject passes only with a cache entry, so one is added first.
        gisLoginCache.put("GIS7", new GisUser());
        assertThat(interceptor.preHandle(request("OTHER_SECRET"), null, null)).isTrue();
        // The same token signed with the other secret fails verification and is refused with 请登录.
        assertThat(assertThrows(BusinessException.class,
                () -> interceptor.preHandle(request(LoginInterceptorTest.SECRET), null, null)).getMessage()).isEqualTo("请登录");
    }
}
