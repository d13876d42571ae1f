/*
 * Parses a fee data XML stream into an in-memory list and finds items by id and price. The
 * constructor walks the whole document with a pull parser and keeps every start tag named item, at
 * any depth. Afterwards the list is only read, whole by getFeeItemList or by a search in
 * getFeeItem.
 */
package com.brilavan.pay.manager;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The fee table: every &lt;item id price code desc/&gt; of a fee data file.
 */
public class FeeInfo {
    /**
     * Filled in document order by the constructor.
     */
    private final List<FeeItem> mFeeItemList = new ArrayList<>();

    public static class FeeItem {
        private final int id;
        private final int price;
        private final String code;
        private final String desc;

        FeeItem(int id, int price, String code, String desc) {
            this.id = id;
            this.price = price;
            this.code = code;
            this.desc = desc;
        }

        public int getID() {
            return id;
        }

        public int getPrice() {
            return price;
        }

        public String getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * Package-private, so only this package, such as BasePayAgent.initFeeInfo, builds tables.
     */
    FeeInfo(InputStream in) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");
        // Runs from the first event to END_DOCUMENT; text and elements other than item are
        // skipped.
        for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
            if (type == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                // A missing or non-numeric id or price makes parseInt throw NumberFormatException
                // and aborts the whole constructor; a missing code or desc is stored as null.
                mFeeItemList.add(new FeeItem(Integer.parseInt(parser.getAttributeValue(null, "id")),
                        Integer.parseInt(parser.getAttributeValue(null, "price")),
                        parser.getAttributeValue(null, "code"), parser.getAttributeValue(null, "desc")));
            }
        }
    }

    /**
     * Returns the internal list itself, so changes made by a caller alter the table.
     */
    public List<FeeItem> getFeeItemList() {
        return mFeeItemList;
    }

    /**
     * The item with this id and this price; null when there is none.
     */
    public FeeItem getFeeItem(int id, int price) {
        // Linear scan in file order where both id and price must match, so with duplicate pairs
        // the first wins; for example, id 1 asked at price 100 gives null when the item is priced
        // 600.
        for (FeeItem item : mFeeItemList) {
            if (item.getID() == id && item.getPrice() == price) {
                return item;
            }
        }
        return null;
    }
}
