/*
 * Request object with caller-set uin and type values, both null until set, whose resourceName
 * always returns one fixed host root address.
 */
package com.obrilor.remotecontrol.api.request;

public class DirServerRequest extends BaseRequest {
	
	private String uin;
	private String type;

	public DirServerRequest() {
        super();
    }

    @Override
    public String resourceName() {
        return "http://remotectl.tv.vendor.example/";
    }
    
	public String getUin() {
		return uin;
	}
		
	public String getType() {
		return type;
	}

	public void setUin(String uin) {
		this.uin = uin;
	}
	
	public void setType(String type) {
		this.type = type;
	}
}
