/*
 * Account response wrapping a nested entity with one integer flag; ALREADY_BINDED and NOT_BINDED
 * name that flag's two documented values.
 */
package com.obrilor.remotecontrol.api.response;

public class IsbindedResponse extends AccountBaseResponse {

    public static final int ALREADY_BINDED = 1;
    public static final int NOT_BINDED = 0;

    private static final long serialVersionUID = -6591128036220482434L;

    private IsBindedEntity data;
     
    public static class IsBindedEntity {
        /**
         * 是否绑定， 0 为未绑定， 1为绑定
         */
        private int isBinded;

        public int getIsBinded() {
            return isBinded;
        }

        public void setIsBinded(int isBinded) {
            this.isBinded = isBinded;
        }
        
    }

    /**
     * Null until setData runs, so check it before reading the flag.
     */
    public IsBindedEntity getData() {
        return data;
    }

    public void setData(IsBindedEntity data) {
        this.data = data;
    }
    
    
}
