package com.obrilor.remotecontrol.model;

/**
 * One greeting card template: its picture, default texts and where (in percent of the
 * template) and how the text is drawn.
 */
public class GreetingCardConfigData {
    private int cardIndex;
    private String festivalName;
    private String imageName;
    private String to;
    private String content;
    private String from;
    private String defaultColor;
    private int templateWidth;
    private int templateHeight;
    private float leftForPercent;
    private float rightForPercent;
    private float topForPercent;
    private float bottomForPercent;
    private int maxRow;
    private float textSize;
    private float rowSpace;

    public float getBottomForPercent() {
        return bottomForPercent;
    }

    public int getCardIndex() {
        return cardIndex;
    }

    public String getContent() {
        return content;
    }

    public String getDefaultColor() {
        return defaultColor;
    }

    public String getFestivalName() {
        return festivalName;
    }

    public String getFrom() {
        return from;
    }

    public String getImageName() {
        return imageName;
    }

    public float getLeftForPercent() {
        return leftForPercent;
    }

    public int getMaxRow() {
        return maxRow;
    }

    public float getRightForPercent() {
        return rightForPercent;
    }

    public float getRowSpace() {
        return rowSpace;
    }

    public int getTemplateHeight() {
        return templateHeight;
    }

    public int getTemplateWidth() {
        return templateWidth;
    }

    public float getTextSize() {
        return textSize;
    }

    public String getTo() {
        return to;
    }

    public float getTopForPercent() {
        return topForPercent;
    }

    public void setBottomForPercent(float bottomForPercent) {
        this.bottomForPercent = bottomForPercent;
    }

    public void setCardIndex(int cardIndex) {
        this.cardIndex = cardIndex;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDefaultColor(String defaultColor) {
        this.defaultColor = defaultColor;
    }

    public void setFestivalName(String festivalName) {
        this.festivalName = festivalName;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setLeftForPercent(float leftForPercent) {
        this.leftForPercent = leftForPercent;
    }

    public void setMaxRow(int maxRow) {
        this.maxRow = maxRow;
    }

    public void setRightForPercent(float rightForPercent) {
        this.rightForPercent = rightForPercent;
    }

    public void setRowSpace(float rowSpace) {
        this.rowSpace = rowSpace;
    }

    public void setTemplateHeight(int templateHeight) {
        this.templateHeight = templateHeight;
    }

    public void setTemplateWidth(int templateWidth) {
        this.templateWidth = templateWidth;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setTopForPercent(float topForPercent) {
        this.topForPercent = topForPercent;
    }
}
