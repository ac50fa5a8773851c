// Stand-in for Baidu location's LocationClientOption (com.baidu.location), because no registry
// serves the Baidu location SDK. Takes the request settings; the stand-in LocationClient needs
// none of them (one fix per start or request, from system properties).
package com.baidu.location;

public class LocationClientOption {
	public static final int NetWorkFirst = 2;

	public void setProdName(String prodName) {
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setAddrType(String addrType) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}

	public void disableCache(boolean disable) {
	}

	public void setPriority(int priority) {
	}
}
