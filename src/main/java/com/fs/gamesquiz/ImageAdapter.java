/*
 * Supplies the grid's square image cells for one level. The constructor loads the level's item map
 * from MainMenu's catalog and numbers its keys 0, 1, 2 and so on, in the map's iteration order.
 * Grid positions are resolved to items through that numbering, and GridLayout uses the same map
 * when a cell is tapped. Each cell is a new MarkableImageView a fifth of the screen width wide,
 * dimmed and checked when its item is done.
 */
package com.fs.gamesquiz;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

public class ImageAdapter extends BaseAdapter 
	{
	    public Context mContext;
	    public Map<String, Item> mItemsList; 
	    private int mLevel;
	    /**
	     * Position-to-key map. It stays null when no item map was loaded; getItem then returns
	     * null and getView falls back to id "0".
	     */
	    public Map<Integer,String> mPositionsIndexesRelations;
	    
	    @SuppressLint("UseSparseArrays")
		public ImageAdapter(Context c,int level) 
	    {
	        mContext = c;
        	mLevel = level;
       		Level levelToLoad = MainMenu.mLevelsCatalog.get(mLevel);
       		if(levelToLoad!=null)
           		mItemsList = levelToLoad.getItemsInGridCatalog();
       		if(mItemsList!=null)
       		{
       			mPositionsIndexesRelations = new HashMap<Integer,String>();
       		}		
       		
       		int i = 0;
       		//Relacionamos cada posicion de la grilla con la clave del Item en mItemsList
       		for (Map.Entry<String, Item> entry : mItemsList.entrySet()) 
       		{
       			String key = entry.getKey();
       			mPositionsIndexesRelations.put(i,key);
       			i++;
       		}	          			
	    }
	
	    public int getCount() 
	    {
	        return mItemsList.size();
	    }
	
	    public Object getItem(int position)
	    {
	    	if(mPositionsIndexesRelations==null)
	    		return null;
	    	return mItemsList.get(mPositionsIndexesRelations.get(position));
	    }
	
	    /**
	     * Every row reports id 0.
	     */
	    public long getItemId(int position) {return 0;}
	
	    @SuppressLint("NewApi")
		public View getView(int position, View convertView, ViewGroup parent) 
	    {
	    	MarkableImageView imageView;
            // convertView is ignored, so a fresh view is built on every call.
            imageView = new MarkableImageView(mContext);
            imageView.setChecked(false);
            String realIndex = "0";
            if(mPositionsIndexesRelations!=null)
            {
            	String itemIndex = mPositionsIndexesRelations.get(position);
            	Item itemToLoad = mItemsList.get(itemIndex);
               	realIndex = itemToLoad.getId();
               	if(mItemsList.get(itemIndex).getItemDone())
               	{
               		// ImageView.setAlpha(int) takes 0–255, so 80 leaves a done item at roughly a
               		// third of full opacity.
               		imageView.setAlpha(80);
               		imageView.setChecked(true);
               	}
            }        
            // The item id must be a numeric string, or Integer.parseInt throws
            // NumberFormatException.
            imageView.setImageResource(Utils.getResourceIdentifier(mContext, Integer.parseInt(realIndex)));          
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int applySize = 0;
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        	Display display = wm.getDefaultDisplay();
        	Point size = new Point();
        	// Newer versions report the size through getSize; older ones fall back to the getWidth
        	// and getHeight calls.
        	if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2)
        		display.getSize(size);
        	else
        	{
        		size.x = display.getWidth();
        		size.y = display.getHeight();
        	}
        	//Cinco columnas segun el ancho de la pantalla
           	applySize = size.x / 5;
            // For example, a 1080-pixel-wide screen gives 216-pixel square cells. The grid's
            // column width is reset to match on every getView call.
            GridLayout.getGridView().setColumnWidth(applySize);
            imageView.setLayoutParams(new AbsListView.LayoutParams(applySize, applySize));
            return imageView;
	    }
	    
		public Map<Integer, String> getPositionsIndexesRelations() {
			return mPositionsIndexesRelations;
		}
	
		public void setPositionsIndexesRelations(Map<Integer, String> positionsIndexesRelations) {
			this.mPositionsIndexesRelations = positionsIndexesRelations;
		}
	}
