/*
 * Spring MVC interceptor that authenticates each request from a JWT. The token is read from the
 * token header, or from the token query parameter when the header is blank. The token's subject
 * selects the session cache: subjects starting with GIS must be present in gisLoginCache, and any
 * other subject is read as a numeric user id in loginCache. For ordinary users the session is
 * published through LoginContext and PermissionContext for the rest of the request, and
 * afterCompletion clears both. Handlers marked with IgnoreAuth may omit the token, but a token
 * that is sent is still validated.
 */
package com.pritefen.interceptor;

import com.pritefen.annotation.IgnoreAuth;
import com.pritefen.bo.LoginCacheUserBO;
import com.pritefen.entity.GisUser;
import com.pritefen.exception.BusinessException;
import com.pritefen.exception.ErrorCode;
import com.pritefen.utils.JwtTokenUtil;
import com.pritefen.utils.LoginContext;
import com.pritefen.utils.PermissionContext;
import com.google.common.cache.Cache;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.ExpiredJwtException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;

/**
 * LoginInterceptor
 */
@Component
public class LoginInterceptor implements HandlerInterceptor {

    private static final Logger log = LoggerFactory.getLogger(LoginInterceptor.class);

    /**
     * Sessions of ordinary users keyed by numeric user id; when an entry is missing, the request
     * fails with LOGIN_EXPIRE.
     */
    @Autowired
    @Qualifier("loginCache")
    private Cache<Long, LoginCacheUserBO> loginCache;

    /**
     * Sessions keyed by the full subject string, including its GIS prefix.
     */
    @Autowired
    @Qualifier("gisLoginCache")
    private Cache<String, GisUser> gisLoginCache;

    @Autowired
    @Qualifier("noExpireCache")
    private Cache<String, Object> noExpireCache;

    /**
     * token签名密钥，取自配置jwt.secret
     */
    @Value("${jwt.secret}")
    private String jwtSecret;

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {


        // Worked out before the token is read, so that a missing token can be tolerated for exempt
        // handlers.
        boolean ignore = checkIgnore(handler);
        String token = request.getHeader("token");
        if (StringUtils.isBlank(token)) {
            // The header takes precedence; the query parameter is read only when the header is
            // blank.
            token = request.getParameter("token");
        }

        // A missing token on a protected handler stops the request here with UN_LOGIN.
        if (StringUtils.isBlank(token) && !ignore) {
            ErrorCode.throwBusinessException(ErrorCode.UN_LOGIN);
        }

        LoginCacheUserBO loginCacheUserBO = null;
        try {

            // An exempt handler called without a token skips validation and runs with no login
            // context set.
            if (StringUtils.isNotBlank(token)) {
                Claims claims = JwtTokenUtil.getClaimFromToken(token, jwtSecret);
                String subject = claims.getSubject();
                // gis
                if (subject.startsWith("GIS")) {
                    // Only the presence of the GIS session is checked; the GIS user is not placed
                    // into LoginContext.
                    GisUser gisUser = gisLoginCache.getIfPresent(subject);
                    if (gisUser == null) {
                        ErrorCode.throwBusinessException(ErrorCode.LOGIN_EXPIRE);
                    }
                } else {
                    // A non-numeric subject throws NumberFormatException, which the generic catch
                    // below turns into INVALID_TOKEN.
                    Long userId = Long.valueOf(subject);
                    loginCacheUserBO = loginCache.getIfPresent(userId);
                    if (loginCacheUserBO == null) {
                        ErrorCode.throwBusinessException(ErrorCode.LOGIN_EXPIRE);
                    }
                    // Set only after a cache hit, so downstream code on this thread sees the
                    // cached session until afterCompletion.
                    LoginContext.setLoginCacheUserBO(loginCacheUserBO);
                    // Each authenticated ordinary user starts the request with the permission flag
                    // set to false.
                    PermissionContext.setFlag(Boolean.FALSE);
                }
            }



        } catch (ExpiredJwtException ee) {
            // An expired token maps to LOGIN_EXPIRE, the same code as a cache miss.
            ErrorCode.throwBusinessException(ErrorCode.LOGIN_EXPIRE);
        } catch (Exception e) {
            if (e instanceof BusinessException) {
                // Business errors raised inside the try, such as LOGIN_EXPIRE, are rethrown
                // unchanged instead of being turned into INVALID_TOKEN.
                throw e;
            }
            log.warn("非法token");
            // Any other failure, such as a malformed token or a null or non-numeric subject,
            // becomes INVALID_TOKEN.
            ErrorCode.throwBusinessException(ErrorCode.INVALID_TOKEN);
        }

        // Reaching here means either the session was found or the handler is exempt, so the
        // request proceeds.
        return true;
    }

    @Override
    public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler, ModelAndView modelAndView) throws Exception {


    }

    @Override
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) throws Exception {
        // Clears the thread-bound login and permission state once the request completes, so a
        // pooled thread does not carry it into its next request.
        LoginContext.removeAll();
        PermissionContext.removeAll();
    }

    /**
     * 请求是否不需要校验
     * @param handler
     * @return
     */
    private boolean checkIgnore(Object handler){
        // A null handler, or anything that is not a controller method, is treated as exempt.
        if (handler == null) {
            return true;
        }
        if (!(handler instanceof HandlerMethod)) {
            return true;
        }

        HandlerMethod handlerMethod = (HandlerMethod) handler;
        // IgnoreAuth on the method exempts that endpoint; otherwise IgnoreAuth on the controller
        // class exempts all of its methods.
        IgnoreAuth ignoreAuthOnMethod = handlerMethod.getMethodAnnotation(IgnoreAuth.class);
        if (ignoreAuthOnMethod != null) {
            return true;
        }
        Class<?> controllerBean = handlerMethod.getBeanType();
        IgnoreAuth ignoreAuthOnClass = controllerBean.getAnnotation(IgnoreAuth.class);

        if (null != ignoreAuthOnClass) {
            return true;
        }
        return false;
    }

}
