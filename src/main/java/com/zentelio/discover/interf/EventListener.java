/*
 * Callbacks for single and double taps on a TuPuNode with its GameData, plus a query for the
 * current camera zoom.
 */
package com.zentelio.discover.interf;

import com.zentelio.discover.module.GameData;
import com.zentelio.discover.module.TuPuNode;

public interface EventListener {

	public void singleClick(TuPuNode node, GameData data);
	
	public void doubleClick(TuPuNode node, GameData data);
	
	float getCameraZoom();
}
