/*
 * Response model holding a list of purchasable products, each with an id, duration, title,
 * description and product id string.
 */
package com.liulishuo.lingodarwin.roadmap.model;

import com.liulishuo.lingodarwin.center.network.DWRetrofitable;

import java.io.Serializable;
import java.util.List;

public class Product implements DWRetrofitable, Serializable {

    public List<SingleProduct> products;

    public static class SingleProduct implements DWRetrofitable {

        public int id;

        public int duration;

        /**
         * Both prices are integer cents, so display code must divide by 100, for example 1999
         * becomes 19.99.
         */
        public int originPriceInCents;

        public int priceInCents;

        public String title;

        public String description;

        public String productId;
    }
}
