/*
 * Bundles a success flag, error text and an AnniversaryInfo.Solar value in public fields set
 * together by the constructor.
 */
package com.obrilor.remotecontrol.g;

import com.obrilor.remotecontrol.model.AnniversaryInfo;

public class SolarResult {

    public boolean success;
    public String errMsg;
    public AnniversaryInfo.Solar solar;

    public SolarResult(boolean success,String errMsg,AnniversaryInfo.Solar solar ){
        this.success = success;
        this.errMsg = errMsg;
        this.solar = solar;
    }

}
