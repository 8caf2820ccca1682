/*
 * Shows a picture above a line of text in a dialog with no title bar, sized from the screen width.
 * Tapping the content or cancelling closes it. The image and text are set after construction
 * through the two setters, which use the views looked up in the constructor.
 */
package zy.puzzle.jigsaw.app025.tank;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewPicDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private TextView tvViewCount;
	private ImageView imgViewPic;

	/**
	 * The resource is set as the view's background, so it is stretched to the view's bounds.
	 */
	public void setImageResrources(int resID) {
		imgViewPic.setBackgroundResource(resID);
	}

	public void setTextInfo(String text) {
		tvViewCount.setText(text);
	}

	public ViewPicDialog(Context context) {
		super(context);
		this.context = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The width is 80% of the screen width and the height is 48 pixels more than that; a
		// 1080-pixel-wide screen gives 864 by 912.
		int width = (int) (dm.widthPixels * 0.8);
		int height = width + 48;
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, height);
		View rowView = getLayoutInflater().inflate(R.layout.viewpic, null);
		tvViewCount = (TextView) rowView.findViewById(R.id.tvViewCount);
		imgViewPic = (ImageView) rowView.findViewById(R.id.imgViewPic);
		// A click anywhere on the inflated root layout goes to onClick, which dismisses the
		// dialog.
		rowView.setOnClickListener(this);
		setContentView(rowView, lp);

		setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				dismiss();
			}
		});
	}

	@Override
	public void onClick(View view) {
		dismiss();
	}
}
