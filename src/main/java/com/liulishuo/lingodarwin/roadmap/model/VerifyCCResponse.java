/*
 * Verification result holding a success flag and a nested product with title, duration, cover URL
 * and type. It is only Serializable, and its Product is separate from the roadmap Product class.
 */
package com.liulishuo.lingodarwin.roadmap.model;

import java.io.Serializable;

public class VerifyCCResponse implements Serializable {

    public boolean success;

    public VerifyCCResponse.Product product;

    public static class Product implements Serializable {
        public String title;

        public long duration;

        public String coverUrl;

        public int type;
    }

}
