/*
 * Replaces a null label, title or imageURL of a DrawPrizeData with default values by building a
 * new instance, keeping the type, desc, actionURL and actionLabel as given. A null input comes
 * back as null, and an input with none of the three null comes back as the same object.
 */
package com.liulishuo.lingodarwin.checkin.api;

import com.liulishuo.defaults.DefaultValueKeeper;

public final class KeepDefaultHelper_DrawPrizeData implements DefaultValueKeeper<DrawPrizeData> {
    public static final KeepDefaultHelper_DrawPrizeData INSTANCE = new KeepDefaultHelper_DrawPrizeData();

    private KeepDefaultHelper_DrawPrizeData() {
    }

    @Override
    public DrawPrizeData tryKeepDefault(DrawPrizeData original) {
        DrawPrizeData realp = original;
        if ((original == null)) {
            return original;
        }

        // For example, with the label null and the title and imageURL set, the result takes its
        // label from d and keeps the given title and imageURL.
        if (((original.getLabel() == null) || (original.getTitle() == null) || (original.getImageURL() == null))) {
            // Instance holding the declared default values of label, title and imageURL.
            DrawPrizeData d = new DrawPrizeData(original.getType(), "", "", original.getDesc(), "", original.getActionURL(), original.getActionLabel());

            String label;
            String title;
            String imageURL;
            if (original.getLabel() == null) {
                label = d.getLabel();
            } else {
                label = original.getLabel();
            }

            if (original.getTitle() == null) {
                title = d.getTitle();
            } else {
                title = original.getTitle();
            }

            if (original.getImageURL() == null) {
                imageURL = d.getImageURL();
            } else {
                imageURL = original.getImageURL();
            }

            // A new object is built instead of changing original, so the caller's instance keeps
            // its nulls.
            realp = new DrawPrizeData(original.getType(), label, title, original.getDesc(), imageURL, original.getActionURL(), original.getActionLabel());
        }

        return realp;
    }
}
