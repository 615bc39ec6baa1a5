package com.telvizo.founder.product.subscribe.view;

/**
 * 接口标记类
 */
public interface SubscribeMarker {
}
