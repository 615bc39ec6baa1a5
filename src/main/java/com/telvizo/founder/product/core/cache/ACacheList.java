/*
 * Wraps a List in one Serializable object; serialization succeeds only if the List implementation
 * and every element are serializable too.
 */
package com.telvizo.founder.product.core.cache;

import java.io.Serializable;
import java.util.List;

/**
 * 用于ACache List的存储
 */
public class ACacheList<T> implements Serializable{

    public List<T> list;

}
