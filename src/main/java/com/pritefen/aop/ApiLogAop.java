/*
 * Around advice wraps every controller method and logs its inputs, output and elapsed time, except
 * when the active profile is exactly "prod". Before the call it logs the class, the method,
 * whether a token header is present and each argument as JSON. After the call it logs the result
 * (unless it is a byte array) and the cost in milliseconds. Logging errors before and after the
 * call are caught separately, so they never stop or change the controller call. Exceptions from
 * the call itself are logged with their cost and rethrown.
 */
package com.pritefen.aop;

import com.alibaba.fastjson.JSON;

import java.text.MessageFormat;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.multipart.MultipartFile;

/**
 * @Description 类描述: 接口调用参数和返回结果日志
 */
@Component
@Aspect
public class ApiLogAop {

    private static final Logger logger = LoggerFactory.getLogger(ApiLogAop.class);
    /**
     * Compared with "prod" by exact string equality, so only that single profile name turns
     * logging off.
     */
    @Value("${spring.profiles.active}")
    private String active;

    /**
     * Matches any method, with any return type and arguments, in any class in the controller
     * package or its subpackages.
     */
    @Around("execution(* com.pritefen.controller..*.*(..))")
    public Object recordApiLog(ProceedingJoinPoint pjp) throws Throwable {
        if ("prod".equals(active)) {
            return pjp.proceed();
        }
        // Declared outside the first try so the later log lines can use them; if the first block
        // fails before these are set, those lines print null for class and method.
        Object result = null;
        String className = null;
        String method = null;
        // Taken before the inputs are serialized, so the logged cost includes the time spent
        // logging the inputs.
        long start = System.currentTimeMillis();
        try {
            // Needs a bound request; outside a web request this throws and the catch below
            // logs it, so the controller call still runs.
            ServletRequestAttributes requestAttributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
            HttpServletRequest request = requestAttributes.getRequest();
            String contentType = request.getContentType();
            String token = request.getHeader("token");
            className = pjp.getTarget().getClass().getName();
            method = pjp.getSignature().getName();
            Object[] args = pjp.getArgs();
            // Multipart requests skip all input logging, the class/method line included; a request
            // with no content type, such as a plain GET, is still logged.
            if (contentType == null || !contentType.contains("multipart/form-data")) {
                // 令牌只记录是否存在，不记录明文
                logger.info(MessageFormat.format("class:{0},method:{1}, token:{2} ", className, method, token != null ? "******" : null));
                if (args != null && args.length > 0) {
                    for (int i = 0; i < args.length; i++) {
                        Object arg = args[i];
                        // Requests, responses and uploaded files are never serialized; the others
                        // keep their original position in the numbering.
                        if (arg instanceof HttpServletRequest || arg instanceof HttpServletResponse || arg instanceof MultipartFile) {
                            continue;
                        }
                        // The index is shown from 1, so the second argument is logged as
                        // inputParam2.
                        logger.info(MessageFormat.format("inputParam{0}:{1}", i + 1, JSON.toJSONString(arg)));
                    }
                }
            }
        } catch (Exception e) {
            // Any failure in the request lookup or in JSON serialization ends up here, and the
            // controller call below still runs.
            logger.error("打印入参异常", e);
        }
        try {
            result = pjp.proceed();
        } catch (Exception e) {
            logger.info(MessageFormat.format("cost:{0}ms,method:{1},outputParam:{2}", System.currentTimeMillis() - start, method, JSON.toJSONString(e.getMessage())));
            throw e;
        }
        try {
            // Byte-array results are not serialized, but their cost is still logged on the next
            // line.
            if (!(result instanceof byte[])) {
                logger.info(MessageFormat.format("class:{0},method:{1},outputParam:{2}", className, method, JSON.toJSONString(result)));
            }
            logger.info(MessageFormat.format("cost:{0}ms,method:{1}", System.currentTimeMillis() - start, method));
        } catch (Exception e) {
            logger.error("打印出参异常", e);
        }
        return result;
    }
}
