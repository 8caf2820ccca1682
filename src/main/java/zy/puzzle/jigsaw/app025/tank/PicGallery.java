/*
 * Shows the puzzle pictures either as a scrolling list with each level's best score or as a
 * swipeable full-size gallery; a header button toggles between the two, and GameConfig stores the
 * choice. onCreate resolves the picture drawables into picPuzzleIds. switchContentView then
 * rereads the user score and rebuilds the layout for pageMode; it runs from onCreate, onResume and
 * the toggle button. Levels below finishLevel show the real picture, and later ones show a
 * placeholder. Clicking any position up to finishLevel opens PuzzleActivity for that level. In
 * gallery mode the selected finished picture can also be saved to the SD card or set as the
 * wallpaper.
 */
package zy.puzzle.jigsaw.app025.tank;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;

import java.io.IOException;

public class PicGallery extends Activity{

	/**
	 * Fixed at 100 slots indexed by position; a slot stays 0 when no matching drawable exists.
	 */
	int[] picPuzzleIds = new int[100];
	UserScore userScore;
	/**
	 * 0 selects the list layout and 1 the gallery layout; onCreate restores it and onPause saves
	 * it.
	 */
	int pageMode = 0;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The title feature must be requested before any setContentView, which first happens
        // inside switchContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);  
        this.getWindow().setFlags( 
                WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Must run before getPicGalleryConfig and readUserScore below, which read from GameConfig.
        GameConfig.initialize(this);

        for(int i=0; i < picPuzzleIds.length; i++){
        	// The name is "p_" plus the 1-based index passed through Utility.padLeft to width 3
        	// with '0'; getIdentifier returns 0 when no such drawable exists, so such slots are
        	// skipped.
        	int idFlag = getResources().getIdentifier("p_" + Utility.padLeft(String.valueOf(i + 1), 3, '0'), "drawable", getPackageName());
        	if(idFlag > 0)
        		picPuzzleIds[i] = idFlag;
        }
        
        pageMode = GameConfig.getPicGalleryConfig();
        
        switchContentView();
    }
	
	private void switchContentView(){
		// Reread on every switch so that progress made in PuzzleActivity shows after returning;
		// both adapters and the click listener read this field.
		userScore = GameConfig.readUserScore();
		
		// Both layouts use the id gridview, but it is cast to a ListView in one and a Gallery in
		// the other.
		if(pageMode == 0){
			setContentView(R.layout.picgallery);
			initHeader();
			initListView();
		}
		else{
			setContentView(R.layout.picgalleryview);
			initHeader();
			initGallery();
		}
	}
	
	private void initGallery(){
        final Gallery gallery = (Gallery) findViewById(R.id.gridview);
        gallery.setAdapter(new picGalleryAdapter(this));
        
        final ImageButton ibsavesd = (ImageButton) findViewById(R.id.ibsavesd);
        // The tag carries the selected gallery position and starts at 0 until the first selection
        // callback updates it.
        ibsavesd.setTag(0);
        ibsavesd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A null file name from Utility.SaveSDCard is treated as a failed save; on success
				// the file is media-scanned and its name is put into the message.
				String fn = Utility.SaveSDCard(picPuzzleIds[Integer.parseInt(v.getTag().toString())], PicGallery.this);
				if(fn == null)
					alert(getResources().getString(R.string.alertsavefail));
				else{
					Utility.MediaFileScan(PicGallery.this, fn);
					alert(getResources().getString(R.string.alertsavesecc).replace("{sdcardfn}", fn));
				}
			}
		});
        
        
        final ImageButton ibsetwallpaper = (ImageButton) findViewById(R.id.ibsetwallpaper);
        ibsetwallpaper.setTag(0);
        ibsetwallpaper.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
				    // On IOException only a stack trace is printed, and no message is shown to the
				    // user.
				    getApplicationContext().setWallpaper(BitmapFactory.decodeResource(getResources(),
				                                        picPuzzleIds[Integer.parseInt(v.getTag().toString())]));
				    alert(getString(R.string.alertsetwallpapersecc));
				    } catch (IOException e) {
				    e.printStackTrace();
				    }
			}
		});
        
        gallery.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent,
					View view, int position, long id) {
				ibsavesd.setTag(position);
	            ibsetwallpaper.setTag(position);
	            // Save and wallpaper are offered only for finished levels; with finishLevel 3,
	            // positions 0 to 2 show the buttons and position 3 hides them.
	            if(userScore.finishLevel > position){
	            	ibsavesd.setVisibility(View.VISIBLE);
	            	ibsetwallpaper.setVisibility(View.VISIBLE);
	            }
	            else{
	            	ibsavesd.setVisibility(View.GONE);
	            	ibsetwallpaper.setVisibility(View.GONE);
	            }
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
        
        gallery.setOnItemClickListener(new ItemClickListener());
		
	}
	
	
	// 页头
	private void initHeader(){
		ImageButton ibReturn = (ImageButton) findViewById(R.id.ibReturn);
		ibReturn.setOnClickListener(new View.OnClickListener(){
 			public void onClick(View view) {
 				PicGallery.this.finish();
 			}
 		});
 		
 		ImageButton ibSwitch = (ImageButton) findViewById(R.id.ibSwitch);
 		// The icon shows the mode the button switches to, not the current one.
 		if(pageMode == 1)
 			ibSwitch.setImageResource(R.drawable.btn_list_mode);
 		else
 			ibSwitch.setImageResource(R.drawable.btn_gallery_mode);
 		ibSwitch.setOnClickListener(new View.OnClickListener(){
 			public void onClick(View view) {
 				// Toggles between 0 and 1 and rebuilds at once; the new mode is persisted only
 				// when onPause runs.
 				pageMode = (pageMode+1)%2;
 				switchContentView();
 			}
 		});
	}
	
    private void initListView() {
        ListView listView = (ListView) findViewById(R.id.gridview);
        listView.setAdapter(new picAdapter(this));
        listView.setOnItemClickListener(new ItemClickListener());
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// 统计时长
	    switchContentView();
    	MobclickAgent.onResume(this);
    	
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	// Saving here means the chosen mode is restored the next time onCreate runs.
    	GameConfig.savePicGalleryConfig(pageMode);
        MobclickAgent.onPause(this);
    }
	
	private void alert(String mess){
		Toast toast = Toast.makeText(PicGallery.this, mess, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
    class ViewHolder{
    	ImageView img;
    	TextView tvLevelSize;
    	TextView tvNo;
    	TextView tvTimes;
    	TextView tvMoves;
    	TextView tvScore;
    }
   
    class picAdapter extends BaseAdapter{
    	
    	private Context mContext;
        private LayoutInflater mInflater;
        private int pixels;
    	
    	public picAdapter(Context context){
    		mContext = context;
    		mInflater = LayoutInflater.from(context);
    		float scale = context.getResources().getDisplayMetrics().density;  
    		// Converts 90 dp to whole pixels with rounding; getView does not read it.
    		pixels = (int) (90 * scale + 0.5f);
    	}
    	
		@Override
		public int getCount() {
			// Always 100 rows, one per slot, whether or not a drawable was found for it.
			return picPuzzleIds.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		    ViewHolder holder;
            // Recycled rows keep their old contents, so every branch below resets the image and
            // all four score texts.
            if (convertView == null) {
    			convertView = mInflater.inflate(R.layout.gallery_item, null);
    			holder = new ViewHolder();
    			holder.img = (ImageView) convertView.findViewById(R.id.ItemImage);  	
    			holder.tvLevelSize = (TextView) convertView.findViewById(R.id.tvLevelSize);
    			holder.tvNo = (TextView) convertView.findViewById(R.id.tvNo);
    			holder.tvTimes = (TextView) convertView.findViewById(R.id.tvTimes);
    			holder.tvMoves = (TextView) convertView.findViewById(R.id.tvMoves);
    			holder.tvScore = (TextView) convertView.findViewById(R.id.tvScore);
    			
	            convertView.setTag(holder);
    		}else{
    			holder = (ViewHolder)convertView.getTag();
    		}
            
            holder.tvNo.setText(String.valueOf(position + 1));
            
            // 设置达到的额外数据
            if(userScore.finishLevel > position){
            	BitmapFactory.Options o = new BitmapFactory.Options();
                // Decodes at one sixth of the width and height to keep list thumbnails small.
                o.inSampleSize = 6;
                Bitmap bMap = BitmapFactory.decodeResource(mContext.getResources(), 
                        picPuzzleIds[position], o);

            	holder.img.setImageBitmap(bMap);
            	
            	// Level numbers are 1-based, hence position+1; a finished level without a stored
            	// score shows dashes.
            	LevelScore ls = userScore.findLevelScore(position+1);
            	if(ls != null){
            		holder.tvMoves.setText(getString(R.string.scoremove) + ":" + ls.getMoves());
            		holder.tvLevelSize.setText(getString(R.string.levelsize) + ":" + ls.getLevelSize() + "x" + ls.getLevelSize());
            		
            		// Times are in seconds; for example, 125 becomes 2 and 5 and is shown as
            		// "2:05".
            		int minutes = ls.getTimes() / 60;
            		int seconds = ls.getTimes() % 60;
            		holder.tvTimes.setText(getString(R.string.scoretime) + ":" + String.format("%d:%02d", minutes, seconds));
            		
            		holder.tvScore.setText(getString(R.string.scorename) + ":" + ls.getScore());
            	}
            	else{
            		holder.tvMoves.setText(getString(R.string.scoremove) + ": -");
            		holder.tvLevelSize.setText(getString(R.string.levelsize) + ": -");
            		holder.tvTimes.setText(getString(R.string.scoretime) + ": -");
            		holder.tvScore.setText(getString(R.string.scorename) + ": -");
            	}
            }
            else{
            	holder.img.setImageResource(R.drawable.wh);
            	holder.tvMoves.setText(getString(R.string.scoremove) + ": -");
        		holder.tvLevelSize.setText(getString(R.string.levelsize) + ": -");
        		holder.tvTimes.setText(getString(R.string.scoretime) + ": -");
        		holder.tvScore.setText(getString(R.string.scorename) + ": -");
            }
            
            return convertView;
		}    	
    }
    
    class picGalleryAdapter extends BaseAdapter{
    	
    	private Context mContext;
        private LayoutInflater mInflater;
        private int pixels;
    	
    	public picGalleryAdapter(Context context){
    		mContext = context;
    		mInflater = LayoutInflater.from(context);
    		float scale = context.getResources().getDisplayMetrics().density;  
    		pixels = (int) (90 * scale + 0.5f);
    	}
    	
		@Override
		public int getCount() {
			// Adds one more item than the finished count, so the next unfinished level appears as
			// a placeholder that can be clicked.
			return userScore.finishLevel + 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
	        // A fresh layout and image view are built on every call; convertView is not reused.
	        Gallery.LayoutParams glp = new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT);
	        LinearLayout ll = new LinearLayout(mContext);
	        ll.setLayoutParams(glp);
	        
	        ImageView iv = new ImageView(mContext);
	        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
	        iv.setLayoutParams(llp);
	        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	
	        if(userScore.finishLevel > position){
	        	// Loads the full-size resource, unlike the sampled thumbnails in the list.
	        	iv.setImageResource(picPuzzleIds[position]);
	        }
	        else
	        	iv.setImageResource(R.drawable.wh);
	        
	        ll.addView(iv);
	        return ll;
		}    	
    }
    
    class ItemClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			// Allows position up to and including finishLevel; with finishLevel 3, positions 0 to
			// 3 open levels 1 to 4, and in list mode position 4 and later only show an alert.
			if(userScore.finishLevel + 1 > position){
				Intent itemintent = new Intent(PicGallery.this, PuzzleActivity.class); 
				// PuzzleActivity receives game type 2 and the 1-based level number.
				itemintent.putExtra("GameType", 2);
				itemintent.putExtra("level", position+1);
				startActivity(itemintent);
			}
			else{
				alert(getResources().getString(R.string.alertnotselectnotfinishlevel));
			}
		}
    }
}
