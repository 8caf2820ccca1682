/*
 * Holds one recommended game's package name, taken from an asset file name.
 */
package zy.puzzle.jigsaw.app025.tank;

/** 退出对话框推荐的游戏 */
public class MoreGameItem {
	public String PackageName;

	public MoreGameItem(String packageName) {
		PackageName = packageName;
	}
}
