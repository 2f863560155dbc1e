package com.htc.configuration;

import android.content.Context;
import android.content.res.HtcConfiguration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.Log;
import android.view.ContextThemeWrapper;

import com.htc.customization.HtcCustomizationManager;
import com.htc.internal.R;

import java.util.ArrayList;

/**
 * The class provides interfaces to manage or query device settings.
 */
public final class HtcWrapConfiguration 
{
	static final String TAG = "HtcWrapConfiguration";
	public static final String ACTION_HTC_CONFIG_CHANGED = "com.htc.intent.action.CONFIGURATION_CHANGED";
	
	public static final int BASELINE = 0;
	public static final int CATEGORYONE = 1;
	public static final int CATEGORYTWO = 2;
	public static final int CATEGORYTHREE = 3;
	public static final int CATEGORYFOUR = 4;
	/**
	 * Undefined config
	 */
	public static final int HTC_MODE_UNDEFINED = 0;
	/**
	 * Simple mode config
	 */
	public static final int HTC_SIMPLE_MODE = 1;
	
	/**
	 * The extra key for category {@link #CATEGORY_CONFIG_SIMPLE}
	 */
	public static final String EXTRA_CONFIG_SIMPLE = "config.extra.SIMPLE_MODE";
	/**
	 * The extra key for category {@link #CATEGORY_CONFIG_FONTSCALE}
	 */
	public static final String EXTRA_CONFIG_FONTSCALE = "config.extra.FONTSCALE";
	/**
	 * The intent category for simple mode configuration change.
	 */
	public static final String CATEGORY_CONFIG_SIMPLE = "com.htc.intent.category.SIMPLE_MODE";
	/**
	 * The intent category for theme ID configuration change.
	 */
	public static final String CATEGORY_CONFIG_THEMEID = "com.htc.intent.category.THEMEID";
	/**
	 * The intent category for font scale configuration change.
	 */
	public static final String CATEGORY_CONFIG_FONTSCALE = "com.htc.intent.category.FONTSCALE";
	/**
	 * Check if the current mode is simple mode
	 *
	 * @return the boolean value indicating the current mode.
	 * @deprecated use {@link #getMode(Context, int)} with argument {@link #HTC_SIMPLE_MODE} instead.
	 */
	@Deprecated
	public static boolean isSimpleMode () {
		return HtcConfiguration.isSimpleMode();
	}	
	

	/**
	 * set a boolean value to a primary config.
	 *
	 * @param context the context of the sender.
	 * @param mode config to set, i.e.: {@link #HTC_SIMPLE_MODE}.
	 * @param enabled the state to set.
	 * @return true if the primary config has successfully set, false otherwise.   
	 */
	public static boolean setMode(Context context, int mode, boolean enabled){
		return HtcConfiguration.setMode(context, mode, enabled);
	}

	/**
	 * get a boolean value of a primary config.
	 *
	 * @param context the context of the sender.
	 * @param mode config to get, i.e.: {@link #HTC_SIMPLE_MODE}.
	 * @return true if the primary config is on, false otherwise.   
	 */
	public static boolean getMode(Context context, int mode){
		return HtcConfiguration.getMode(context, mode);
	}
	
	
	/**
	 * Set the current mode to simple mode.
	 *
	 * @param mode config to set,true if simple mode is on, false otherwise.
	 * @param context the context of the sender.
	 * @return true if the mode has successfully set, false otherwise.
	 */
	public static boolean setSimpleMode(Context context, boolean mode) {
		return HtcConfiguration.setSimpleMode(context, mode);
	}

	/**
	 * Get the scale factor for fonts
	 *
	 * @return the factor to scale fonts
	 * @deprecated use {@link #getHtcFontscale(Context)} instead.
	 */
	@Deprecated
	public static float getHtcFontscale() {        
		return HtcConfiguration.getHtcFontscale();
	}
	
	/**
	 * Get the scale factor for fonts
	 *
	 * @param context the context of the sender
	 * @return the factor to scale fonts
	 */
	public static float getHtcFontscale(Context context) {        
		return HtcConfiguration.getHtcFontscale(context);
	}
	
	/**
	 * Sets the scale factor for fonts
	 *
	 * @param context the context of the sender
	 * @param fontScale the factor to scale fonts
	 * @return true if the scale factor is set successfully, false otherwise
	 */
	public static boolean setHtcFontscale(Context context, float fontScale, float displayScale) {        
		return HtcConfiguration.setHtcFontscale(context, fontScale, displayScale);
	}

	/**
	 * Check if the scale factor for fonts has changed.
	 *
	 * @param context the context of the sender
	 * @param fontScale the factor to scale fonts
	 * @return true if the scale factor has changed, false otherwise
	 */
	public static boolean checkHtcFontscaleChanged(Context context, float fontScale) {        
		return HtcConfiguration.checkHtcFontscaleChanged(context, fontScale);
	}
	
	/**
	 * Check if the scale factor for fonts has changed.
	 *
	 * @param context the context of the sender
	 * @param limition limition set by customer.
	 * @return true if the scale factor has changed, false otherwise
	 * @deprecated use {@link #checkHtcFontscaleChanged(Context, float)} instead.
	 */
	@Deprecated
	public static boolean checkHtcFontscaleChanged(Context context, boolean limition) {
	    return HtcConfiguration.checkHtcFontscaleChanged(context, limition);
	}
	
	/**
	 * Apply the HTC scale factor for fonts.
	 *
	 * @param context the context of the sender
	 * @return the result reported by {@link HtcConfiguration#applyHtcFontscale(Context)}
	 */
	public static boolean applyHtcFontscale(Context context) {        
		return HtcConfiguration.applyHtcFontscale(context);
	}

	/**
	 * Get the theme ID associated with the theme index.
	 *
	 * @param context the context of the sender
	 * @param index the index of the theme in the category, or -1 to get the category itself.
	 * @return the theme ID where the index of the theme works out
	 */
	public static int getHtcThemeId(Context context, int index) {
		if (mThemes == null) {
			mThemes = generateThemes(context);
		}
		
		int category = HtcConfiguration.getHtcThemeId();
		if(category < 0 || category > mThemes.length - 1){
			category = 0;
		}
		
		if(index == -1){
			return category;
		}
		
		if(index < 0 || index > mThemes[category].length - 1){
			index = 0;
		}
		
		int themeId = mThemes[category][index];
		
		if(themeId == -1){
			if (index < 0 || index > DEFAULTTHEMES[0].length - 1) {
				index = 0;
			}
			themeId = DEFAULTTHEMES[0][index];
		}
		
		return themeId;
	}
	
	/**
	 * Set the category of themes
	 *
	 * @param themeCategory the category of themes
	 * @return always false
	 * @deprecated use {@link #setHtcThemeId(Context, int)} instead.
	 */
	@Deprecated
	public static boolean setHtcThemeId(int themeCategory) {
		return false;
	}
	
	/**
	 * Set the theme ID corresponding to the current skin, independent to the underlying theme resources.
	 * @param context the context of the sender
	 * @param themeId the theme ID corresponding to the current skin.
	 * @return true if the theme ID is set successfully, false otherwise
	 */
	public static boolean setHtcThemeId(Context context, int themeId) {
		return HtcConfiguration.setHtcThemeId(context, themeId);
	}
	
	/**
	 * Class to calculate the preference color of theme.
	 */
	public class ThemeColor
	{		
		private int[] colorlist; 
		private int mThemeColorID = 0;
		private String mFileName = null;
		private String mThemeUID;
		
		public ThemeColor(int[] colorlist, int themeColorID, String fileName) {
			this.colorlist = colorlist;
			if(themeColorID>=0) mThemeColorID = themeColorID;
			mFileName = fileName;
		}
		
		public ThemeColor(int[] colorlist, int themeColorID, String fileName, String themeUID) {
			this.colorlist = colorlist;
			if(themeColorID>=0) mThemeColorID = themeColorID;
			mFileName = fileName;
			mThemeUID = themeUID;
		}
		
		public ThemeColor(int color1, int color2, int color3, int color4, int themeColorID, String fileName) {
			this.colorlist = new int[4];
			this.colorlist[0] = color1;
			this.colorlist[1] = color2;
			this.colorlist[2] = color3;
			this.colorlist[3] = color4;
			if(themeColorID>=0) mThemeColorID = themeColorID;
			mFileName = fileName;
		}
		
		public int[] getColor() {
			return colorlist;
		}
		
		public int getThemeID() {
			return mThemeColorID;
		}
		
		public String getFileName(){
			return mFileName;
		}
		
		public String getThemeUID() {
			return mThemeUID;
		}
	}
	
	static ArrayList<ThemeColor> mThemeColorItems = null;
	
	public static ArrayList<ThemeColor> getThemeColor(Context context){
		if(mThemeColorItems == null){
			mThemeColorItems = new ArrayList<ThemeColor>();
			
			String[] themeList = HtcCustomizationManager.getInstance().getCustomizationReader("HTCCommonControl", 1, false).readStringArray("htctheme_list", null);
			
			int length = 0;
			boolean customizedThemeExist = true;
			if(themeList==null || themeList.length <= 0 || themeList.length%3 != 0){
				customizedThemeExist = false;
			}else{
				length = themeList.length/3;
				if(length>1000){
					Log.e(TAG, "The count of wallpaper is  too large.");
					customizedThemeExist = false;
				}else{
					int[] themeIDList = new int[length];
					
					// Validate that every theme ID of the customized list is a number
					for(int i=0; i<length; i++){
						try{
							themeIDList[i] = Integer.parseInt(themeList[1+3*i]);
						}catch(Exception ex){
							Log.e(TAG, "themeID parse error.");
							customizedThemeExist = false;
							break;
						}
					}
				}

			}
			
			
			int[][] themes = null;
			int index = 0;
			
			
			TypedArray wallpapers = null;
			TypedArray wallpaperThemes = null;
			
			if(customizedThemeExist == false){
				wallpapers = context.getResources().obtainTypedArray(com.htc.R.array.config_screenThumbnails);
				wallpaperThemes = context.getResources().obtainTypedArray(com.htc.R.array.config_screenThumbnailsTheme);
				
				if(wallpapers == null){
					Log.e(TAG, "wallpapersTypedArray is null.");
					return null;
				}
				
				index = 2;
				length =  wallpapers.length();
				
				if(applyKDDIWallPaper()){
					index = 0;
				}
				Log.d(TAG, "" + (length + 1));
				
				if(wallpaperThemes== null){
					Log.e(TAG, "wallpaperThemesTypedArray is null.");
					return null;
				}
			}	
			
			themes = generateThemes(context);
			for(int i = index; i < length ; i++) {
				int category = 0;
				String fileName = "";
				String themeUID = "";
				
				if(customizedThemeExist){
					category = Integer.parseInt(themeList[1+3*i]);
					fileName = themeList[2+3*i];
					themeUID = themeList[3*i];
				}else{
					category = wallpaperThemes.getInt(i, 0);
					fileName = wallpapers.getString(i);
					themeUID = THEMEUIDLIST[i];
				}
				
				int[] themeRow;
				if(category >= 0 && category <= themes.length - 1){
					themeRow = themes[category];
				}else{
					themeRow = themes[0];
				}
				
				Context context_theme = new ContextThemeWrapper(context, themeRow[1]);
				int[] colors = new int[4];
				TypedArray themeColors;
				
				for (int k = 1; k <= 4; k++) {
					context_theme.setTheme(themeRow[k]);
					themeColors = context_theme.obtainStyledAttributes(R.styleable.SkinColor);
					
					if(themeColors != null){
						colors[k - 1] = themeColors.getColor(1, 0);
					} else {
						Log.e(TAG, "themeColorsTypedArray is null.");
						
						colors[k - 1] = 0;
					}
					
					themeColors.recycle();
				}
				
				ThemeColor newTheme = new HtcWrapConfiguration().new ThemeColor(colors, category, fileName, themeUID);
				mThemeColorItems.add(newTheme);
			}
			
			
			if(wallpapers != null){
				wallpapers.recycle();
			}
			
			if(wallpaperThemes != null){
				wallpaperThemes.recycle();
			}
		}
		
		
		return mThemeColorItems;
	}
		
	private static boolean applyKDDIWallPaper(){
		if(kddiWallpaperDeviceA.equals(Build.DEVICE)){
			return true;
		}
		
		if(kddiWallpaperDeviceB.equals(Build.DEVICE)){
			if(TW_PRODUCT.equals(Build.PRODUCT) || HK_PRODUCT.equals(Build.PRODUCT)){
				return true;
			}
		}
		return false;
	}

	private static int[][] generateThemes(Context context){
		
		if(context == null){
			throw new IllegalArgumentException("The Context is null");
		}
		
		Resources res = context.getResources();
		int[][] categories = null;
		TypedArray rtnArray = null;
		int id = -1;

		rtnArray = res.obtainTypedArray(com.htc.R.array.config_colorThemes);
		
		if(rtnArray != null){
			for (int i = 0; i < rtnArray.length(); i++) {
				if (categories == null && categories == null) {
					categories = new int[rtnArray.length()][];
				}

				id = rtnArray.getResourceId(i, -1);

				if (id != -1) {
					TypedArray colorArray = res.obtainTypedArray(id);
					
					if (colorArray != null) {
						for (int j = 0; j < colorArray.length(); j++) {
							if (categories[i] == null) {
								categories[i] = new int[colorArray.length()];
							}
							
							int resId = colorArray.getResourceId(j, -1);
							
							if (resId != -1) {
								categories[i][j] = resId;
							} else {
								
								Log.d(TAG, "Can't get resource base on id = " + j);
							}

						}

						colorArray.recycle();
					}
				}
			}
			
			rtnArray.recycle();
			
			if(categories != null){
				return categories;
			}
			Log.d(TAG, "Can't find resources");
		}
		
		Log.d(TAG, "Can't parse the typedArray");
		return DEFAULTTHEMES; 
	}

	private static int[][] mThemes = null;
	private static final int CATEGORY_COUNT = 4;
	private static final int[][] DEFAULTTHEMES = { { com.htc.R.style.HtcSkin, com.htc.R.style.HtcSkin_Blue1,
			com.htc.R.style.HtcSkin_Blue2, com.htc.R.style.HtcSkin_Blue3, com.htc.R.style.HtcSkin_Blue4 } };
	private static String kddiWallpaperDeviceA = "";
	private static String kddiWallpaperDeviceB = "";
	private static String TW_PRODUCT = "";
	private static String HK_PRODUCT = "";
	private static final String[] THEMEUIDLIST={"", "", "THEME0", "THEME1", "THEME2", "THEME3"};
}
