/*
 * Holds the settings for one collection module. These are the captcha text, image and type, a
 * content type, and numeric limits for stop time, shake, noise, stroke length, pattern score, the
 * count of drawn points, and yaw, pitch and roll ranges. Each field starts from a default and has
 * a plain getter and setter. The string defaults come from the string table, which the static
 * block loads when the class is first used.
 */
package com.drabelio.android.phone.zbehavior.module;

import java.io.Serializable;

import strings.StringTable;

public class CollModule implements Serializable {
    public static final String CONTENT_TYPE_TEXT = null;
    public static final String CONTENT_TYPE_VOICE = null;

    static {
        // fills the static string fields of this class
        StringTable.load(CollModule.class, 1393);
    }

    /**
     * 验证码信息
     * captchaContent：验证码文本
     * captchaImage：验证码图片
     */
    private String captchaContent = StringTable.get(31712);
    /**
     * contentType takes its own table entry, while captchaContent, captchaType and captchaImage
     * all start from the same entry.
     */
    private String contentType = StringTable.get(31713);
    private String captchaType = StringTable.get(31712);
    private String captchaImage = StringTable.get(31712);
    /**
     * The numeric defaults below apply until a setter overrides them, and no setter checks its
     * argument, so any int or float is stored as given.
     */
    private int stopTime = 1000;
    /**
     * shakeThreshold and patternScore are the only float settings, and both defaults lie between 0
     * and 1.
     */
    private float shakeThreshold = 0.08F;
    private int noiseData = 10;
    /**
     * tooShort defaults to 40 and tooLong to 500; because the setters do not compare them, a
     * tooShort set above tooLong is kept as is.
     */
    private int tooShort = 40;
    private float patternScore = 0.3F;
    private int tooLong = 500;
    /**
     * displayNum:绘制验证码视图显示的数据点个数(输入整数)
     */
    private int displayNum = 500;
    /**
     * arrowStackTime defaults to 0 and is separate from stackTimes, which defaults to 2; setting
     * one leaves the other unchanged.
     */
    private int arrowStackTime = 0;
    /**
     * yawLow:低阈值(输入整数)
     * yawHigh:高阈值(输入整数)
     * pitchLow:低阈值(输入整数)
     * pitchHigh:高阈值(输入整数)
     * rollLow:低阈值(输入整数)
     * rollHigh:高阈值(输入整数)
     */
    private int yawLow = 0;
    /**
     * Each angle pair defaults to the range 0 to 180; a low value set above its high value is
     * stored unchanged.
     */
    private int yawHigh = 180;
    private int pitchLow = 0;
    private int pitchHigh = 180;
    private int rollLow = 0;
    private int rollHigh = 180;
    private int stackTimes = 2;

    /**
     * pageNo starts at 1, not 0.
     */
    private int pageNo = 1;

    public int getArrowStackTime() {
        return arrowStackTime;
    }

    public String getCaptchaContent() {
        return captchaContent;
    }

    public String getCaptchaImage() {
        return captchaImage;
    }

    public String getCaptchaType() {
        return captchaType;
    }

    public String getContentType() {
        return contentType;
    }

    public int getDisplayNum() {
        return displayNum;
    }

    public int getNoiseData() {
        return noiseData;
    }

    public int getPageNo() {
        return pageNo;
    }

    public float getPatternScore() {
        return patternScore;
    }

    public int getPitchHigh() {
        return pitchHigh;
    }

    public int getPitchLow() {
        return pitchLow;
    }

    public int getRollHigh() {
        return rollHigh;
    }

    public int getRollLow() {
        return rollLow;
    }

    public float getShakeThreshold() {
        return shakeThreshold;
    }

    public int getStackTimes() {
        return stackTimes;
    }

    public int getStopTime() {
        return stopTime;
    }

    public int getTooLong() {
        return tooLong;
    }

    public int getTooShort() {
        return tooShort;
    }

    public int getYawHigh() {
        return yawHigh;
    }

    public int getYawLow() {
        return yawLow;
    }

    public void setArrowStackTime(int arrowStackTime) {
        this.arrowStackTime = arrowStackTime;
    }

    public void setCaptchaContent(String captchaContent) {
        this.captchaContent = captchaContent;
    }

    public void setCaptchaImage(String captchaImage) {
        this.captchaImage = captchaImage;
    }

    public void setCaptchaType(String captchaType) {
        this.captchaType = captchaType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setDisplayNum(int displayNum) {
        this.displayNum = displayNum;
    }

    public void setNoiseData(int noiseData) {
        this.noiseData = noiseData;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPatternScore(float patternScore) {
        this.patternScore = patternScore;
    }

    public void setPitchHigh(int pitchHigh) {
        this.pitchHigh = pitchHigh;
    }

    public void setPitchLow(int pitchLow) {
        this.pitchLow = pitchLow;
    }

    public void setRollHigh(int rollHigh) {
        this.rollHigh = rollHigh;
    }

    public void setRollLow(int rollLow) {
        this.rollLow = rollLow;
    }

    public void setShakeThreshold(float shakeThreshold) {
        this.shakeThreshold = shakeThreshold;
    }

    public void setStackTimes(int stackTimes) {
        this.stackTimes = stackTimes;
    }

    public void setStopTime(int stopTime) {
        this.stopTime = stopTime;
    }

    public void setTooLong(int tooLong) {
        this.tooLong = tooLong;
    }

    public void setTooShort(int tooShort) {
        this.tooShort = tooShort;
    }

    public void setYawHigh(int yawHigh) {
        this.yawHigh = yawHigh;
    }

    public void setYawLow(int yawLow) {
        this.yawLow = yawLow;
    }
}
