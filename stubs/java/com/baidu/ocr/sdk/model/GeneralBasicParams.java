/*
 * Stand-in for Baidu OCR SDK's com.baidu.ocr.sdk.model.GeneralBasicParams (the SDK is not served by
 * any registry): the picture to read and its language (CHN_ENG, ENG, ...).
 */
package com.baidu.ocr.sdk.model;

import java.io.File;

public class GeneralBasicParams {
    private String languageType;
    private File imageFile;

    /** tesseract reads the picture as it stands, so the direction is not detected. */
    public void setDetectDirection(boolean detectDirection) {
    }

    public void setLanguageType(String languageType) {
        this.languageType = languageType;
    }

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public String getLanguageType() {
        return languageType;
    }

    public File getImageFile() {
        return imageFile;
    }
}
