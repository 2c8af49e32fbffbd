package com.obrilor.remotecontrol.api.response;

/**
 * Text of the user or privacy agreement.
 */
public class AgreementResponse {
    private String agreement;

    public String getAgreement() {
        return agreement;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }
}
