package com.philips.translator.db;

import org.litepal.crud.DataSupport;

/**
 * 收藏的口语短句（LitePal 表，见 assets/litepal.xml）
 */
public class OralLanagerInfo extends DataSupport {
    private int type;
    private String question;
    private String translate;

    public OralLanagerInfo() {
    }

    public OralLanagerInfo(int type, String question, String translate) {
        this.type = type;
        this.question = question;
        this.translate = translate;
    }

    public String getQuestion() {
        return question;
    }

    public String getTranslate() {
        return translate;
    }
}
