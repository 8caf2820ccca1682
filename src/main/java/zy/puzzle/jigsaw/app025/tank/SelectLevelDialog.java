/*
 * Shows levels 1 to levelCount in a grid; a tap closes the dialog and passes the chosen level to
 * the listener.
 */
package zy.puzzle.jigsaw.app025.tank;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

/** 选择关卡: 1 到 levelCount 的格子, 点一个即返回该关 */
public class SelectLevelDialog extends Dialog {

	public interface SelectDialogListener {
		void onOkClick(int level);
	}

	public SelectLevelDialog(Context context, int levelCount, final SelectDialogListener listener) {
		super(context);
		setContentView(R.layout.levelselect);

		// Boxed Integers are used because ArrayAdapter takes an object array; each cell shows its
		// value's toString.
		final Integer[] levels = new Integer[levelCount];
		for(int i = 0; i < levelCount; i++)
			levels[i] = i + 1;

		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(new ArrayAdapter<Integer>(context, android.R.layout.simple_list_item_1, levels));
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
				// Grid positions start at zero, so the third cell, at position 2, reports level 3.
				listener.onOkClick(position + 1);
			}
		});
	}
}
