package com.telvizo.founder.product.askgov.bean;

/**
 * EventBus event: a video of a form's media grid was deleted, so the form drops the videos it
 * had kept from the server.
 */
public class DeleteEvent {
}
