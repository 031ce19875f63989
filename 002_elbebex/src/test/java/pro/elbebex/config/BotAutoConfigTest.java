/*
 * Starts the example application with a mock web layer and adds a group handler that answers ping
 * first. It posts OneBot-style JSON to /bot to check which handler answers and which status comes
 * back. The expected bodies are compared in strict mode, so the reply map must hold the reply key
 * and nothing else.
 */
package pro.elbebex.config;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

import example.BotExample;
import pro.elbebex.handlertype.GroupHandler;

@SpringBootTest(classes = BotExample.class)
@AutoConfigureMockMvc
@Import(BotAutoConfigTest.PingHandler.class)
class BotAutoConfigTest {
    /** Asked before the example's group handler; its null for any other text passes the message on. */
    @TestConfiguration
    static class PingHandler {
        @Bean
        @Order(Ordered.HIGHEST_PRECEDENCE)
        GroupHandler ping() {
            return message -> "ping".equals(message.get("raw_message")) ? "pong" : null;
        }
    }

    @Autowired
    MockMvc mockMvc;

    ResultActions send(String json) throws Exception {
        return mockMvc.perform(post("/bot").contentType(MediaType.APPLICATION_JSON).content(json));
    }

    @Test
    void groupMessageAnsweredByGroupHandlersInOrder() throws Exception {
        send("""
            {"post_type": "message", "message_type": "group", "group_id": 7, "user_id": 1, "raw_message": "hi"}""")
            .andExpect(status().isOk())
            .andExpect(content().json("{\"reply\": \"group 7: hi\"}", true));
        // Same group with the text ping: the ping handler now answers first, so the echo never
        // runs.
        send("""
            {"post_type": "message", "message_type": "group", "group_id": 7, "user_id": 1, "raw_message": "ping"}""")
            .andExpect(content().json("{\"reply\": \"pong\"}", true));
    }

    @Test
    void privateMessageAnsweredByPrivateHandler() throws Exception {
        // Ping in a private chat still echoes, because the ping handler is only a group handler.
        send("""
            {"post_type": "message", "message_type": "private", "user_id": 1, "raw_message": "ping"}""")
            .andExpect(status().isOk())
            .andExpect(content().json("{\"reply\": \"private 1: ping\"}", true));
    }

    @Test
    void noReplyOrNoMessageGivesNoContent() throws Exception {
        // Empty text makes the echo return null and ping does not match, so no handler replies and
        // the body is empty.
        send("""
            {"post_type": "message", "message_type": "group", "group_id": 7, "user_id": 1, "raw_message": ""}""")
            .andExpect(status().isNoContent())
            .andExpect(content().string(""));
        // A heartbeat carries no message_type, so no handlers are asked at all.
        send("""
            {"post_type": "meta_event", "meta_event_type": "heartbeat", "interval": 5000}""")
            .andExpect(status().isNoContent());
    }
}
