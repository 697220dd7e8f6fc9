/*
 * Verifies a signed JWT and returns its claims.
 */
package com.pritefen.utils;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jwts;

import java.nio.charset.StandardCharsets;

/**
 * jwt token工具类
 */
public class JwtTokenUtil {

    /**
     * 校验签名并取出claims；过期时抛出ExpiredJwtException
     */
    public static Claims getClaimFromToken(String token, String secret) {
        // The secret's UTF-8 bytes are the signing key; a mismatched key or a malformed token
        // throws.
        return Jwts.parser().setSigningKey(secret.getBytes(StandardCharsets.UTF_8)).parseClaimsJws(token).getBody();
    }
}
