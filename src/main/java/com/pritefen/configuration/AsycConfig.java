/*
 * Turns on Spring's @Async support and exposes the "mainThreadPool" executor a second time, as an
 * AsyncTaskExecutor bean named asycTaskExecutor.
 */
package com.pritefen.configuration;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.task.AsyncTaskExecutor;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

/**
 * @Description 类描述: 异步任务处理
 **/
@Configuration
@EnableAsync
public class AsycConfig {

    /**
     * The qualifier picks the main pool by name instead of operateLogThreadPool.
     */
    @Autowired
    @Qualifier("mainThreadPool")
    private ThreadPoolTaskExecutor threadPoolTaskExecutor;

    /**
     * Returns the injected instance itself, so both bean names refer to one pool.
     */
    @Bean
    public AsyncTaskExecutor asycTaskExecutor() {
        return threadPoolTaskExecutor;
    }
}
