/*
 * Builds two bounded thread pools. Each grows past its core size only after its queue is full.
 * When both max threads and the queue are full, CallerRunsPolicy runs the task on the submitting
 * thread instead of dropping it.
 */
package com.pritefen.configuration;

import java.util.concurrent.ThreadPoolExecutor;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

/**
 * @Description 类描述:线程池配置
 **/
@Configuration
public class ThreadPoolConfig {

    @Bean(name = "operateLogThreadPool")
    public ThreadPoolTaskExecutor operateLogThreadPool() {
        ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor();
        // With 20 core threads busy, up to 400 tasks wait in the queue; only then does the pool
        // add threads, up to 30 in total.
        executor.setMaxPoolSize(30);
        executor.setCorePoolSize(20);
        executor.setQueueCapacity(400);
        executor.setKeepAliveSeconds(300);
        // This names the thread group only; it is not the thread name prefix.
        executor.setThreadGroupName("custome-operateLogThreadPool-");
        executor.setRejectedExecutionHandler(new ThreadPoolExecutor.CallerRunsPolicy());
        return executor;
    }

    @Bean(name = "mainThreadPool")
    @Primary
    public ThreadPoolTaskExecutor mainThreadPool() {
        ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor();
        // 15 core threads, then an 800-task queue, and only then up to 50 threads, with extra
        // threads ended after 120 idle seconds.
        executor.setMaxPoolSize(50);
        executor.setCorePoolSize(15);
        executor.setQueueCapacity(800);
        executor.setKeepAliveSeconds(120);
        executor.setThreadGroupName("custome-mainThreadPool-");
        executor.setRejectedExecutionHandler(new ThreadPoolExecutor.CallerRunsPolicy());
        return executor;
    }
}
