/*
 * Starts the service: SpringApplication.run builds the context, scanning and auto-configuring
 * beans from the com.pritefen package downward.
 */
package com.pritefen;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 服务启动类
 */
@SpringBootApplication
public class Application {

    public static void main(String[] args) {
        SpringApplication.run(Application.class, args);
    }
}
