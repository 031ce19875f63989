package pro.elbebex.support;

import java.util.Map;

/**
 * @description: 消息处理器
 */
public interface Handler {
    /**
     * @param message 机器人框架上报的消息事件（OneBot v11）
     * @return 回复内容，null 表示不回复
     */
    String handle(Map<String, Object> message);
}
