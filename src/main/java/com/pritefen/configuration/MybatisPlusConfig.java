/*
 * Registers the MyBatis-Plus pagination interceptor, supplying the project's DefaultPageIntecptor
 * subclass in place of the stock PaginationInterceptor.
 */
package com.pritefen.configuration;

import com.baomidou.mybatisplus.extension.plugins.PaginationInterceptor;
import com.pritefen.interceptor.DefaultPageIntecptor;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;

/**
 * @Description 类描述:
 * mybatis-plus分页插件配置
 */
@Configuration
public class MybatisPlusConfig {
    /**
     * 分页插件
     */
    @Bean
    @Order(Ordered.LOWEST_PRECEDENCE - 1)
    public PaginationInterceptor paginationInterceptor() {
        // The declared type stays PaginationInterceptor, so anything that looks up that type
        // receives this subclass.
        return new DefaultPageIntecptor();
    }
}
