package com.telvizo.founder.product.newsdetail.bean;

/**
 * Posted on the EventBus when another video starts to play: the live page pauses its own player.
 */
public class DetailVideoPlayEvent {
}
