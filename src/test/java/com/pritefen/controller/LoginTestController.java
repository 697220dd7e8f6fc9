/*
 * Test endpoints that print what the login and permission contexts hold for the current request,
 * so tests can see what the interceptor set.
 */
package com.pritefen.controller;

import com.pritefen.annotation.IgnoreAuth;
import com.pritefen.utils.LoginContext;
import com.pritefen.utils.PermissionContext;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 测试用接口
 */
@RestController
@RequestMapping("/test")
public class LoginTestController {

    @GetMapping("/me")
    public String me() {
        // With a cached user this gives id:name, e.g. "1:" followed by the cached name; a GIS
        // login gives "null:null".
        return LoginContext.getUserId() + ":" + LoginContext.getUserName();
    }

    @IgnoreAuth
    @GetMapping("/open")
    public String open(@RequestParam(defaultValue = "") String word) {
        return word + LoginContext.isLogin() + ":" + PermissionContext.getFlag();
    }
}
