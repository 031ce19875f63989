package pro.elbebex.handlertype;

import pro.elbebex.support.Handler;

/**
 * @description: 群处理器
 */
public interface GroupHandler extends Handler {
}
