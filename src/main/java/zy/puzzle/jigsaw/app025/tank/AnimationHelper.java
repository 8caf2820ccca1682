/*
 * Builds horizontal slide animations for level switches: each public factory passes a start and
 * end X offset to one shared builder, which adds a fixed duration and an accelerating
 * interpolator.
 */
package zy.puzzle.jigsaw.app025.tank;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/** 切换关卡时的滑动动画 */
public class AnimationHelper {
	private static final long DURATION = 300L;

	public static Animation inFromRightAnimation() {
		return slide(1.0f, 0.0f);
	}

	public static Animation inFromLeftAnimation() {
		return slide(-1.0f, 0.0f);
	}

	public static Animation outToLeftAnimation() {
		return slide(0.0f, -1.0f);
	}

	public static Animation outToRightAnimation() {
		return slide(0.0f, 1.0f);
	}

	/**
	 * Offsets are in parent widths, so slide(1.0f, 0.0f) starts one full width to the right and
	 * ends in place; Y stays at zero.
	 */
	private static Animation slide(float fromX, float toX) {
		Animation animation = new TranslateAnimation(
			Animation.RELATIVE_TO_PARENT, fromX, Animation.RELATIVE_TO_PARENT, toX,
			Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		animation.setDuration(DURATION);
		animation.setInterpolator(new AccelerateInterpolator());
		return animation;
	}
}
