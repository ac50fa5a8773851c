// Stand-in for Baidu location's LocationClientOption (com.baidu.location), because no registry
// serves the Baidu location SDK. Holds the request settings; LocationClient logs them.
package com.baidu.location;

public class LocationClientOption {
	public static final int NetWorkFirst = 2;

	private String prodName;
	private boolean openGps;
	private String addrType;
	private String coorType;
	private int scanSpan;
	private boolean cacheDisabled;
	private int priority;

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void disableCache(boolean disable) {
		this.cacheDisabled = disable;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	@Override
	public String toString() {
		return "prodName=" + prodName + " openGps=" + openGps + " addrType=" + addrType + " coorType=" + coorType
				+ " scanSpan=" + scanSpan + " cacheDisabled=" + cacheDisabled + " priority=" + priority;
	}
}
