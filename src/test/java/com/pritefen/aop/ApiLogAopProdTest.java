/*
 * Checks that under the prod profile the API call logging is off while the endpoint still works.
 */
package com.pritefen.aop;

import static org.assertj.core.api.Assertions.assertThat;

import com.pritefen.Application;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.boot.test.web.client.TestRestTemplate;

@SpringBootTest(classes = Application.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = "spring.profiles.active=prod")
@ExtendWith(OutputCaptureExtension.class)
public class ApiLogAopProdTest {

    @Autowired
    TestRestTemplate rest;

    @Test
    void prodProfileOnlyProceeds(CapturedOutput output) {
        // No token, so the word is followed by isLogin false and a null permission flag: "hi" +
        // "false" + ":" + "null".
        assertThat(rest.getForObject("/test/open?word=hi", String.class)).isEqualTo("hifalse:null");
        // The default profile prints a line containing method:open for this call; its absence
        // shows prod skips the logging.
        assertThat(output.getOut()).doesNotContain("method:open");
    }
}
