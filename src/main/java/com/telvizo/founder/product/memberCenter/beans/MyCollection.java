package com.telvizo.founder.product.memberCenter.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One of the member's favourites (myFav): the article it points to, with its title and picture.
 */
public class MyCollection implements Serializable {

    public int articleID;
    /** The article type sent when it was added (0 article, 1 pictures, 2 video...). */
    public int type;
    public String title;
    public String imgUrl;
    public String created;

    /** The data of the myFav answer: {"list":[...]}. */
    public static class CollectionResponse implements Serializable {
        public ArrayList<MyCollection> list;
    }
}
