/*
 * Pairs a language's display name and code with a boolean status flag. Only status can be changed
 * from outside the package.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.model;

public class LanguageEntity {
    private String languageCode;
    private String languageName;
    private boolean status;

    /**
     * The parameters come name first and code second, the reverse of the field order, so callers
     * must pass them in this order.
     */
    public LanguageEntity(String languageName, String languageCode,boolean status) {
        this.languageName = languageName;
        this.languageCode = languageCode;
        this.status=status;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getLanguageName() {
        return languageName;
    }

    /**
     * Package-private, like setLanguageName, so only classes in the model package can change the
     * name or the code.
     */
    void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
