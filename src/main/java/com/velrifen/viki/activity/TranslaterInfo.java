/*
 * Mutable holder for one result of TranslaterActivity: languages, source text, raw results and
 * meaning. Only meaning and results have getters, so the rest are set but not read in this class.
 */
package com.velrifen.viki.activity;

class TranslaterInfo {
    private String fromLanguage;
    private String meaning;
    private String results;
    private String toLanguage;
    private String source;

    final TranslaterActivity activity;

    TranslaterInfo(TranslaterActivity activity) {
        this.activity = activity;
    }


    public String getResults() {
        return results;
    }

    public void setFromLanguage(String fromLanguage) {
        this.fromLanguage = fromLanguage;
    }


    /**
     * Read by TranslaterHandler when message 0 arrives.
     */
    public String getMeaning() {
        return meaning;
    }

    public void setToLanguage(String toLanguage) {
        this.toLanguage = toLanguage;
    }

    public void setResults(String results) {
        this.results = results;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }


}
