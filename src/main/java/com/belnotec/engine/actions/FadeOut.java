package com.belnotec.engine.actions;

import com.zentelio.discover.module.BaseNode;

/** Fades the target's alpha (BaseNode.a, 0..255) from its current value down to 0. */
public class FadeOut extends AnimationAction {

	protected int startAlpha;

	private static final ActionResetingPool<FadeOut> pool = new ActionResetingPool<FadeOut>(4, 100) {
		protected FadeOut newObject() {
			return new FadeOut();
		}
	};

	public static FadeOut $(float duration) {
		FadeOut action = pool.obtain();
		action.duration = duration;
		action.invDuration = 1 / duration;
		return action;
	}

	/**
	 * The fade starts from the alpha the target has at this moment.
	 */
	public void setTarget(BaseNode target) {
		this.target = target;
		startAlpha = target.a;
		taken = 0;
		done = false;
	}

	/**
	 * Goes through setAlpha, so a node that mirrors alpha into its paint (PanelNode) follows too.
	 */
	public void act(float delta) {
		float percent = createInterpolatedAlpha(delta);
		if (done)
			target.setAlpha(0);
		else
			target.setAlpha((int) (startAlpha * (1 - percent)));
	}

	/**
	 * Returns this instance to the pool, so it must not be used after finish.
	 */
	public void finish() {
		super.finish();
		pool.free(this);
	}
}
