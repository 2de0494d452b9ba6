/*
 * Turns a list of strings into the distinct index labels A to Z, plus # for everything else,
 * sorted with # last.
 */
package com.liulishuo.lingodarwin.word.filter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AlphabetIndexer {
    /**
     * Changes the given list in place: each element is upper-cased, then replaced by "#" unless it
     * is exactly one letter A–Z. For example, ["b", "a", "7", "B"] becomes ["B", "A", "#", "B"]
     * and the method returns ["A", "B", "#"]. A null list returns null, and an empty one returns
     * an empty list.
     */
    public static List<String> buildIndexLetters(List<String> stringList) {
        List<String> indexList = new ArrayList<>();

        if (stringList != null) {
            int size = stringList.size();

            for (int i = 0; i < size; i++) {
                stringList.set(i, stringList.get(i).toUpperCase());

                // 将不是字母的 index 均定为 #
                if (!stringList.get(i).matches("[A-Z]")) {
                    stringList.set(i, "#");
                }

                if (!indexList.contains(stringList.get(i))) {
                    indexList.add(stringList.get(i));
                }
            }

            // 排序 #排在最后
            Collections.sort(indexList, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    if (o1.equals("#")) {
                        return 1;
                    }

                    if (o2.equals("#")) {
                        return -1;
                    }

                    // Letters compare in natural order. The "#" checks come first, and since
                    // indexList holds "#" at most once, it ends up last.
                    return o1.compareTo(o2);
                }
            });

            return indexList;
        }

        return null;
    }
}
