package com.iflytek.library_business.evaluate.chinese;

/**
 * What the speech evaluation engine answered for one recording: scores 0..100, the text marked up
 * per character ({@code <font color=".." pinyin="..">字</font>}) for the screen and for upload, the
 * engine's own answer, and where the recording ({@code mp3Url}) and the answer ({@code xmlUrl}) are kept.
 */
public class ChineseEvaluateResultEntity {
    private int totalScore;
    private int accuracyScore;
    private int fluencyScore;
    private int integrityScore;
    private CommonPinyinContentEntity renderedText;
    private String renderedUploadText = "";
    private String evaluatedOriginResult = "";
    private String mp3Url = "";
    private String xmlUrl = "";
    /** The recording on this device (the challenge cards send it with their log). */
    private String mp3Path = "";
    private boolean rejected;
    private int recordDuration;

    public int getTotalScore() { return totalScore; }
    public void setTotalScore(int v) { totalScore = v; }
    public int getAccuracyScore() { return accuracyScore; }
    public void setAccuracyScore(int v) { accuracyScore = v; }
    public int getFluencyScore() { return fluencyScore; }
    public void setFluencyScore(int v) { fluencyScore = v; }
    public int getIntegrityScore() { return integrityScore; }
    public void setIntegrityScore(int v) { integrityScore = v; }
    /** The evaluated text as the pinyin view shows it, or null when the engine gave none. */
    public CommonPinyinContentEntity getRenderedText() { return renderedText; }
    public void setRenderedText(CommonPinyinContentEntity v) { renderedText = v; }
    public String getRenderedUploadText() { return renderedUploadText; }
    public void setRenderedUploadText(String v) { renderedUploadText = v == null ? "" : v; }
    public String getEvaluatedOriginResult() { return evaluatedOriginResult; }
    public void setEvaluatedOriginResult(String v) { evaluatedOriginResult = v == null ? "" : v; }
    public String getMp3Url() { return mp3Url; }
    public void setMp3Url(String v) { mp3Url = v == null ? "" : v; }
    public String getXmlUrl() { return xmlUrl; }
    public void setXmlUrl(String v) { xmlUrl = v == null ? "" : v; }
    public String getMp3Path() { return mp3Path; }
    public void setMp3Path(String v) { mp3Path = v == null ? "" : v; }
    /** The engine heard no reading of the text (silence, noise or another text). */
    public boolean isRejected() { return rejected; }
    public void setRejected(boolean v) { rejected = v; }
    /** Seconds recorded. */
    public int getRecordDuration() { return recordDuration; }
    public void setRecordDuration(int v) { recordDuration = v; }
}
