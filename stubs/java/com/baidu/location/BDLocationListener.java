// Stand-in for Baidu location's BDLocationListener (com.baidu.location), because no registry
// serves the Baidu location SDK. Same two callbacks as the old SDK the app implements.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poi);
}
