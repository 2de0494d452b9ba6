// Stand-in for VerticalTabLayout's ITabView as the maker's UI library carries it (no file in the
// tree): a tab's title (text, selected/normal colours, size in sp).
package com.liulishuo.ui.widget.verticaltablayout.widget;

import android.graphics.Color;

public interface ITabView {

    TabTitle getTitle();

    final class TabTitle {
        private final String content;
        private final int colorSelected;
        private final int colorNormal;
        private final int textSize;

        private TabTitle(Builder builder) {
            content = builder.content;
            colorSelected = builder.colorSelected;
            colorNormal = builder.colorNormal;
            textSize = builder.textSize;
        }

        public String getContent() {
            return content;
        }

        public int getColorSelected() {
            return colorSelected;
        }

        public int getColorNormal() {
            return colorNormal;
        }

        public int getTextSize() {
            return textSize;
        }

        public static class Builder {
            private String content = "";
            private int colorSelected = Color.BLACK;
            private int colorNormal = Color.GRAY;
            private int textSize = 16;

            public Builder setText(String text) {
                content = text == null ? "" : text;
                return this;
            }

            public Builder setTextColor(int selected, int normal) {
                colorSelected = selected;
                colorNormal = normal;
                return this;
            }

            public Builder setTextSize(int sp) {
                textSize = sp;
                return this;
            }

            public TabTitle build() {
                return new TabTitle(this);
            }
        }
    }
}
