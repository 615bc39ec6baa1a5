package com.telvizo.founder.product.bean;

import java.io.Serializable;

/**
 * The weather handed to the carousel header (NewsListAdapter3 → ImageSlideView); no field of it
 * is read yet.
 */
public class Weather implements Serializable {
}
