package com.philips.translator.domain;

import com.github.promeg.pinyinhelper.Pinyin;

/**
 * 语言选择列表的一行。pinyin 为排序键（大写），"#" 为常用语言组，排在最前。
 */
public class ContactsBean implements Comparable<ContactsBean> {
    public String name;
    public String pinyin;
    /** 语言序号 */
    public int value;

    public ContactsBean(String name, String sortKey, int value, boolean flag) {
        this.name = name;
        this.pinyin = sortKey == null || sortKey.length() == 0 ? toPinyin(name) : sortKey.toUpperCase();
        this.value = value;
    }

    public ContactsBean(String name, int value, boolean flag) {
        this(name, null, value, flag);
    }

    private static String toPinyin(String name) {
        StringBuilder sb = new StringBuilder();
        if (name != null) {
            for (char c : name.toCharArray()) {
                if (!Character.isWhitespace(c)) sb.append(Pinyin.toPinyin(c));
            }
        }
        String py = sb.toString().toUpperCase();
        return py.length() == 0 ? "#" : py;
    }

    @Override
    public int compareTo(ContactsBean o) {
        boolean common = pinyin.startsWith("#");
        boolean otherCommon = o.pinyin.startsWith("#");
        if (common || otherCommon) {
            return common == otherCommon ? 0 : (common ? -1 : 1);
        }
        return pinyin.compareTo(o.pinyin);
    }

    @Override
    public String toString() {
        return "ContactsBean{name=" + name + ", pinyin=" + pinyin + ", value=" + value + "}";
    }
}
