/*
 * Serializable holder for a card under construction: signature, receiver, main text, card type and
 * image path. The fields default to empty strings or 0. Plain getters and setters copy values in
 * and out, and toString lists every field.
 */
package com.obrilor.remotecontrol.greetingcard;

import java.io.Serializable;

/**
 * 具体的贺卡内容，用于贺卡制作过程中的暂存
 */
public class GreetingCardInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible class changes.
     */
    private static final long serialVersionUID = 1L;

    private String mFrom = "";                  // 落款
    private String mTo = "";                    // 接收对象
    private String mContent = "";               // 主要内容
    private int mCardType = 0;                  // 贺卡类型
    private String mImagePath = "";             // 图片地址

    public int getCardType() { 
        return mCardType; 
    }
    
    public String getContent() { 
        return mContent; 
    }

    public String getFrom() { 
        return mFrom; 
    }
  
    public String getImagePath() { 
        return mImagePath; 
    }
   
    public String getTo() {
        return mTo; 
    }
    
    public void setCardType(int cardType) {
        mCardType = cardType; 
    }
    
    public void setContent(String content) {
        mContent = content; 
    }
 
    public void setFrom(String from) {
        mFrom = from; 
    }
    
    public void setImagePath(String imagePath) {
        mImagePath = imagePath; 
    }
    
    public void setTo(String to) {
        mTo = to; 
    }
    
    @Override
    public String toString() {
        // Joins all five fields as name = value pairs, e.g. "mFrom = A mTo = B mContent = C
        // mCardType = 0 mImagePath = ".
        return "mFrom = " + mFrom + " mTo = " + mTo + " mContent = " + 
               mContent + " mCardType = " + mCardType + " mImagePath = " +
               mImagePath;
    }
}
