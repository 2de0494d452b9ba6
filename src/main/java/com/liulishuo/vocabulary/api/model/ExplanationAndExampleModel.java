package com.liulishuo.vocabulary.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * One numbered meaning: its items in order, each an {@link ExplanationModel}, an
 * {@link ExampleModel} or a {@link ComplementModel} that leads the item after it.
 */
public class ExplanationAndExampleModel implements Serializable {
    private List<Object> items;

    public List<Object> getItems() {
        return this.items;
    }

    public void setItems(List<Object> items) {
        this.items = items;
    }
}
