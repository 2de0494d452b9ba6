/*
 * Network model holding a list of purchasable items, each with a title, description, duration and
 * two prices in cents.
 */
package com.liulishuo.lingodarwin.profile.goal.model;

import com.liulishuo.lingodarwin.center.network.DWRetrofitable;

import java.io.Serializable;
import java.util.List;

public class Product implements DWRetrofitable, Serializable {

    public List<SingleProduct> products;

    /**
     * Each entry carries both a numeric id and a separate string productId.
     */
    public static class SingleProduct implements DWRetrofitable {
        public int id;
        public String title;
        public String description;
        public int originPriceInCents;
        public int priceInCents;
        public int duration;
        public String productId;
    }
}
