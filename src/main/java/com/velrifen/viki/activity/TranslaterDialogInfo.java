package com.velrifen.viki.activity;

class TranslaterDialogInfo {
    private String original;
    private String meaning;
    private String phonetic;
    private String translation;
    private String example;

    final TranslaterDialogActivity activity;

    TranslaterDialogInfo(TranslaterDialogActivity activity) {
        this.activity = activity;
    }


    public String getPhonetic() {
        return phonetic;
    }

    public void setOriginal(String original) {
        this.original = original;
    }


    public String getMeaning() {
        return meaning;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public void setPhonetic(String phonetic) {
        this.phonetic = phonetic;
    }

    public void setExample(String example) {
        this.example = example;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }


}
