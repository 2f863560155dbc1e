/*
 * Stores subtitle preferences and builds the closed-caption display settings. Language and
 * encoding each live in their own SharedPreferences file, named after the key it holds.
 * readUISetting combines a separate UI preferences file with the system CaptioningManager style.
 * Size, colors, edge and background come from the system on every read. savaUISetting stores only
 * the flag, character opacity, window values and presentation style. The private helpers turn
 * colors, alphas and edge types into text for the log lines that both methods write.
 */
package com.htc.videowidget.videoview.utilities.subtitle;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.provider.Settings;
import android.view.accessibility.CaptioningManager;
import android.view.accessibility.CaptioningManager.CaptionStyle;

import com.htc.videowidget.common.Constants;
import com.htc.videowidget.videoview.utilities.LOG;

public class SubtitlePreference {

	private static final String TAG = "SubtitlePreference";
	
	private static final float DEFAULT_FONT_SIZE = 48.0f;
	
	private static final String PREFERENCES_LANG = "subtitle_lang";
	private static final String PREFERENCES_ENCODING = "subtitle_encoding";


	private static final String PREF_UI = "cc_ui";

	// UI setting
	private static final String 
		UI_B_DEFAULT = "UI_B_DEFAULT",
		UI_I_CHAR_SIZE = "UI_I_CHAR_SIZE",
		UI_I_CHAR_COLOR = "UI_I_CHAR_COLOR",
		UI_I_CHAR_OPACITY = "UI_I_CHAR_OPACITY",
		UI_I_CHAR_FONT = "UI_I_CHAR_FONT",
		UI_I_CHAR_EDGE = "UI_I_CHAR_EDGE",
		
		UI_I_BG_COLOR = "UI_I_BG_COLOR",
		UI_I_BG_OPACITY = "UI_I_BG_OPACITY",
		
		UI_I_WIN_COLOR = "UI_I_WIN_COLOR",
		UI_I_WIN_OPACITY = "UI_I_WIN_OPACITY",
	
		UI_I_PRESENTATION = "UI_I_PRESENTATION"
		;


	/**
	 * Writes the index synchronously with commit; if anything throws, the exception is logged and
	 * the value is not saved.
	 */
	public static void setLang( int lang, Context cont ) {
		try {
			SharedPreferences sp = cont.getSharedPreferences( PREFERENCES_LANG, 0 );
			Editor e = sp.edit();
			e.putInt( PREFERENCES_LANG, lang );
			e.commit();
		} catch ( Exception e ) {
			LOG.W( TAG, e );
		}
	}


	/**
	 * Returns 0 when nothing has been stored or the read throws.
	 */
	public static int getLang( Context cont ) {
		try {
			SharedPreferences sp = cont.getSharedPreferences( PREFERENCES_LANG, 0 );
			return sp.getInt( PREFERENCES_LANG, 0 );
		} catch ( Exception e ) {
			LOG.W( TAG, e );
			return 0;
		}
	}


	/**
	 * Uses its own preferences file; a failure is logged and the string is not saved.
	 */
	public static void setEncoding( String encoding, Context cont ) {
		try {
			SharedPreferences sp = cont.getSharedPreferences( PREFERENCES_ENCODING, 0 );
			Editor e = sp.edit();
			e.putString( PREFERENCES_ENCODING, encoding );
			e.commit();
		} catch ( Exception e ) {
			LOG.W( TAG, e );
		}
	}

	/**
	 * An empty string means no encoding has been saved or the read failed.
	 */
	public static String getEncoding( Context cont ) {
		try {
			SharedPreferences sp = cont.getSharedPreferences( PREFERENCES_ENCODING, 0 );
			return sp.getString( PREFERENCES_ENCODING, "" );
		} catch ( Exception e ) {
			LOG.W( TAG, e );
			return "";
		}
	}
	
	
	/**
	 * Each stored read falls back to the value already in tUI, so a missing key keeps the data
	 * object's default. A null context returns those defaults unchanged. The service and user
	 * style are fetched before the try, so only the later reads are covered by its catch.
	 */
	public static CloseCaptionUISettingData readUISetting( Context cont ) {
		CloseCaptionUISettingData tUI = new CloseCaptionUISettingData();
		
		if ( cont != null ) {
			CaptioningManager cm = (CaptioningManager) cont.getSystemService( Context.CAPTIONING_SERVICE );
			CaptionStyle cs = cm.getUserStyle();
			
			try {
			  	SharedPreferences sp = cont.getSharedPreferences( PREF_UI, 0 );
				tUI.mbIsUseFilmSetting = sp.getBoolean( UI_B_DEFAULT, tUI.mbIsUseFilmSetting );
				
				tUI.miCaptionWinColor = sp.getInt( UI_I_WIN_COLOR, tUI.miCaptionWinColor );
				tUI.miCaptionWinOpacity = sp.getInt( UI_I_WIN_OPACITY, tUI.miCaptionWinOpacity );
				
				tUI.miPresentationStyle = sp.getInt( UI_I_PRESENTATION, tUI.miPresentationStyle );
				
				// sync from Google CC
				float fontScale = cm.getFontScale();
				
				// Colors
				int iForegroundColor = cs.foregroundColor;
				// The alpha is split off and the color is forced opaque. For example, 0x80FF0000
				// gives an alpha of 0x80 (128) and a color of 0xFFFF0000.
				int iForegroundAlpha = Color.alpha( iForegroundColor );
				iForegroundColor = iForegroundColor | 0xff000000;
				
				int iBackgroundColor = cs.backgroundColor;
				int iBackgroundAlpha = Color.alpha( iBackgroundColor );
				iBackgroundColor = iBackgroundColor | 0xff000000;
				
				tUI.miCharacterSize = captionFontScaleToIndex(fontScale);
				tUI.miCharacterColor = iForegroundColor;
				// Character opacity comes from the system style when this check allows it, and
				// otherwise from the stored value. That is why savaUISetting still writes it.
				if(Constants.isUsingGoogleCCOpacity(cont)){
				    tUI.miCharacterOpacity = iForegroundAlpha;
				}else{
				    tUI.miCharacterOpacity = sp.getInt( UI_I_CHAR_OPACITY, tUI.miCharacterOpacity );
				}
				tUI.miCharacterFont = 0;
				tUI.miCharacterEdge = cs.edgeType;
				
				tUI.miCaptionBgColor = iBackgroundColor;
				tUI.miCaptionBgOpacity = iBackgroundAlpha;
				
				tUI.miEdgeColor = cs.edgeColor;
			} catch ( Exception e ) {
				LOG.W( TAG, e );
			}
		}
		LOG.I( TAG, "readUISetting htc = \n" + dumpLog( tUI )  );
		LOG.I( TAG, "readUISetting google = \n" + dumpCaptionStyle( cont )  );
		
		return tUI;
	}
	
	/**
	 * Only fields that readUISetting takes from preferences are written here. Size, colors, font
	 * and edge come from the system style on each read and are not stored. Nothing happens when
	 * either argument is null.
	 */
	public static void savaUISetting( Context cont, CloseCaptionUISettingData ui ) {
		if ( cont != null && ui != null ) {
			try {
			  	SharedPreferences sp = cont.getSharedPreferences( PREF_UI, 0 );
			  	Editor e = sp.edit();
			  	
			  	e.putBoolean( UI_B_DEFAULT, ui.mbIsUseFilmSetting );
			  	
				e.putInt( UI_I_CHAR_OPACITY, ui.miCharacterOpacity );
				   
				e.putInt( UI_I_WIN_COLOR, ui.miCaptionWinColor );
				e.putInt( UI_I_WIN_OPACITY, ui.miCaptionWinOpacity );
				
				e.putInt( UI_I_PRESENTATION, ui.miPresentationStyle );
				e.commit();
				
			} catch ( Exception e ) {
				LOG.W( TAG, e );
			}
			
			LOG.I( TAG, "savaUISetting = \n" + dumpLog( ui ) );
			LOG.I( TAG, "readUISetting google = " + dumpCaptionStyle( cont ) );
		}
	}
	
	/**
	 * The secure setting is read as a string. An absent value counts as "0", and a non-numeric one
	 * throws inside the try, so both cases return 0.
	 */
	private static int getPresentationType( Context cont ) {
		try {
			String sStyle = Settings.Secure.getString(
				cont.getContentResolver(), "htc_accessibility_captioning_presentation_style"
				);
			if ( sStyle == null ) {
				sStyle = "0";
			}
			return Integer.valueOf( sStyle );
		} catch ( Exception e ) {
			LOG.W( TAG, e );
			return 0;
		}
	}
	
	/**
	 * Returns 0 for a null context, or the default 0 when the setting is absent.
	 */
	private static int getWindowColor( Context cont ) {
        if ( cont == null ) {
            return 0;
        }
        else {
        	  	return Settings.Secure.getInt( 
	 			cont.getContentResolver(), "accessibility_captioning_window_color", 
	 			0
        		);
        }
	}
	
	// maps the caption font scale to a size index, 2 being the default
	private static int captionFontScaleToIndex( float fScale ) {
		// The comparison is exact float equality, so only 0.25, 0.5, 1.5 and 2.0 leave the
		// default. A scale of 1.25 maps to 2, the same as 1.0.
		int c = 0;
		
		if( fScale == 0.25f ) {
			c = 0;
		}
		else if( fScale == 0.5f ) {
			c = 1;
		}
		else if( fScale == 2.0f ) {
			c = 4;
		}
		else if( fScale == 1.5f ) {
			c = 3;
		}
		else {
			c = 2;
		}
		
		return c;
	}
	
	/**
	 * indexColorToString names only the indices 0 to 7, so an ARGB color in these fields, such as
	 * 0xFFFFFFFF, logs as unknown(ffffffff).
	 */
	private static String dumpLog( CloseCaptionUISettingData ui ) {
		String s = null;
		s = 
			  "   ,mbIsUseFilmSetting = " + ui.mbIsUseFilmSetting + "\n" +
			  
			  "   ,miCharacterSize = " + ui.miCharacterSize + "\n" +
			  "   ,miCharacterColor = " + indexColorToString(ui.miCharacterColor) + "\n" +
			  
			  "   ,miCharacterOpacity = " + ui.miCharacterOpacity + "\n" +
			  "   ,miCharacterFont = " + ui.miCharacterFont + "\n" +
			  "   ,miCharacterEdge = " + ui.miCharacterEdge + "\n" +
			  "   ,miCaptionBgColor = " + indexColorToString(ui.miCaptionBgColor) + "\n" +
			  "   ,miCaptionBgOpacity = " + ui.miCaptionBgOpacity + "\n" +
			  "   ,miCaptionWinColor = " + indexColorToString(ui.miCaptionWinColor) + "\n" +
			  "   ,miCaptionWinOpacity = " + ui.miCaptionWinOpacity + "\n" +
			  "   ,miEdgeColor = " + ui.miEdgeColor + "\n" +
			  
			  "   ,miPresentationStyle = " + ui.miPresentationStyle;
		return s;
	}
	
	/**
	 * Returns null for a null context; the caller's string concatenation then prints "null".
	 */
	private static String dumpCaptionStyle( Context cont ) {
		String s = null;
		if ( cont == null ) {
			return s;
		}
		CaptioningManager cm = (CaptioningManager) cont.getSystemService( Context.CAPTIONING_SERVICE );
		CaptionStyle cs = cm.getUserStyle();
		float fontScale = cm.getFontScale();
		
		s = 
			  "   ,foregroundColor = " + captionColorToString(cs.foregroundColor) + "\n" +
			  "   ,foregroundAlpha = " + captionToAlpha(cs.foregroundColor) + "\n" +
			  
			  "   ,backgroundColor = " + captionColorToString(cs.backgroundColor) + "\n" +
			  "   ,backgroundAlpha = " + captionToAlpha(cs.backgroundColor) + "\n" +
			  
			  "   ,fontScale = " + fontScale + "\n" +
			  
			  "   ,edgeType = " + captionEdgeToString(cs.edgeType) + "\n" +
			  "   ,edgeColor = " + captionColorToString(cs.edgeColor) + "\n";
		
		return s;
	}
	
	private static String captionColorToString( int iCol ) {
		String sRet = null;
		// compare colors as fully opaque
		int iOpaqueCol = iCol | 0xff000000;
		
		// For example, 0x80FFFFFF matches white. The unknown text shows the value as passed in,
		// alpha included.
		switch( iOpaqueCol ) {
		case 0xffffffff:
			sRet = "white";
			break;
			
		case 0xff000000:
			sRet = "black";
			break;

		case 0xffff0000:
			sRet = "red";
			break;

		case 0xff00ff00:
			sRet = "green";
			break;

		case 0xff0000ff:
			sRet = "blue";
			break;

		case 0xffffff00:
			sRet = "yellow";
			break;

		case 0xffff00ff:
			sRet = "magenta";
			break;

		case 0xff00ffff:
			sRet = "cyan";
			break;
			
		default:
			sRet = "unknown(" + Integer.toHexString( iCol ) + ")";
			break;
		}
		
		return sRet;
	}
	
	private static String indexColorToString( int iCol ) {
		String sRet = null;
		
		switch( iCol ) {
		case 0x00:
			sRet = "white";
			break;
			
		case 0x01:
			sRet = "black";
			break;

		case 0x02:
			sRet = "red";
			break;

		case 0x03:
			sRet = "green";
			break;

		case 0x04:
			sRet = "blue";
			break;

		case 0x05:
			sRet = "yellow";
			break;

		case 0x06:
			sRet = "magenta";
			break;

		case 0x07:
			sRet = "cyan";
			break;
			
		default:
			sRet = "unknown(" + Integer.toHexString( iCol ) + ")";
			break;
		}
		
		return sRet;
	}
	
	/**
	 * Formats only the alpha byte in hex; for example, 0x80FFFFFF gives "alpha (80)".
	 */
	private static String captionToAlpha( int iCol ) {
		String sRet = null;
		
		int iAlpha = Color.alpha( iCol );
		
		sRet = "alpha (" + Integer.toHexString( iAlpha ) + ")";
		return sRet;
	}
	
	/**
	 * Values other than the three platform constants fall to the numbered cases or print as
	 * unknown with the raw number.
	 */
	private static String captionEdgeToString( int iEdge ) {
		String sRet = null;
		
		switch( iEdge ) {
		case CaptionStyle.EDGE_TYPE_OUTLINE:
			sRet = "outline";
			break;
			
		case CaptionStyle.EDGE_TYPE_DROP_SHADOW:
			sRet = "drop shadow";
			break;

		case CaptionStyle.EDGE_TYPE_NONE:
			sRet = "none";
			break;

		case 3:
		case 1003:
			sRet = "Uniform edges";
			break;

		case 4:
		case 1004:
			sRet = "Drop shadowed";
			break;

		default:
			sRet = "unknown(" + iEdge + ")";
			break;
		}
		
		return sRet;
	}
}
