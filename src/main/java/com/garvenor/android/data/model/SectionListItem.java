/*
 * Wraps one row of a sectioned list: a payload of any type plus a type code that defaults to an
 * ordinary item, with toString returning the header text, empty by default.
 */
package com.garvenor.android.data.model;

public class SectionListItem<T> {
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_SECTION = 1;
    public static final int TYPE_GOODS_NOTICE = 2; //   购物清单
    public static final int TYPE_TOP_GOODS_TIP = 3; // 心愿清单提示


    public T data;
    public int type = TYPE_ITEM;

    public String sectionText = ""; //used in Section header title

    @Override
    public String toString() {
        return sectionText;
    }
}
