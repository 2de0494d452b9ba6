/*
 * A list of products, each with numeric and string ids, title, description, duration, and current
 * and original prices as integer cents.
 */
package com.liulishuo.overlord.corecourse.model.goal;

import java.io.Serializable;
import java.util.List;

public class Product implements Serializable {
    public List<SingleProduct> products;

    public static class SingleProduct implements Serializable {
        public int id;
        public String productId;
        public String title;
        public int priceInCents;
        public int originPriceInCents;
        public String description;
        public int duration;

    }
}
