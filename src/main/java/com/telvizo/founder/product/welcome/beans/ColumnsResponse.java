package com.telvizo.founder.product.welcome.beans;

import com.telvizo.founder.product.bean.Column;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A columns answer (getColumns): {"columns":[...],"topColumns":[...]}; topColumns are the
 * columns pinned at the head of the list.
 */
public class ColumnsResponse implements Serializable {

    public ArrayList<Column> columns;
    public ArrayList<Column> topColumns;
}
