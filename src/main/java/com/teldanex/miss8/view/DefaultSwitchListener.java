package com.teldanex.miss8.view;

import com.teldanex.miss8.util.LogUtil;

/**
 * A SwitchButton's listener until another is set: the switch keeps its own state, this only logs
 * the change.
 */
public class DefaultSwitchListener implements SwitchButton.OnCheckedChangeListener {

	private final SwitchButton switchButton;

	public DefaultSwitchListener(SwitchButton switchButton) {
		this.switchButton = switchButton;
	}

	@Override
	public void onCheckedChanged(boolean isChecked) {
		LogUtil.log("SwitchButton", switchButton.getId() + " checked:" + isChecked);
	}
}
