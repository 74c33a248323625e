// Stand-in for the outside ad library com.sm.adslib: the observer that receives its banners.
package com.sm.adslib;

import java.util.Vector;

public interface AdsObserver {

	/** v holds a banner Image and its click URL. */
	void adsReceived(Vector v);

	void adsReceivedError(int error);
}
