package com.philips.translator.domain;

/**
 * 一次对话：原文、译文、说话方（右边为 true）、时间和语言序号（-1 = 无）。
 */
public class TranslateItem {
    private String origionText;
    private String translatedText;
    private boolean isRight;
    private long date;
    private int from = -1;
    private int to = -1;
    private String voice;

    public TranslateItem() {
    }

    public TranslateItem(String origionText, String translatedText, boolean isRight, long date, int from, int to) {
        this.origionText = origionText;
        this.translatedText = translatedText;
        this.isRight = isRight;
        this.date = date;
        this.from = from;
        this.to = to;
    }

    public String getOrigionText() {
        return origionText;
    }

    public void setOrigionText(String origionText) {
        this.origionText = origionText;
    }

    public String getTranslatedText() {
        return translatedText;
    }

    public void setTranslatedText(String translatedText) {
        this.translatedText = translatedText;
    }

    public boolean isRight() {
        return isRight;
    }

    public void setRight(boolean right) {
        isRight = right;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getTo() {
        return to;
    }

    public void setTo(int to) {
        this.to = to;
    }

    /** The talk service names the spoken language here; nothing reads it back. */
    public void setCountry(int country) {
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    @Override
    public String toString() {
        return "TranslateItem{origionText=" + origionText + ", translatedText=" + translatedText
                + ", isRight=" + isRight + ", date=" + date + ", from=" + from + ", to=" + to
                + ", voice=" + voice + "}";
    }
}
