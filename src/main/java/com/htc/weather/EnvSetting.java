/*
 * Loads per-resolution layout settings from a compiled XML resource and looks them up by exact
 * width and height. The constructor parses at once: fromXML walks the events, parseInfo starts a
 * fresh Env in the shared mData for each Resolution tag, parseResolution reads its size and first
 * child, and parseAnimationOffset fills offsets and scales and appends mData to mEnvList. The
 * getters then scan mEnvList in document order.
 */
package com.htc.weather;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class EnvSetting {

	private Context mContext;
	private static final String TAG = "Env_Setting";
	private boolean localLOG = true;

	/**
	 * Holds only Resolution entries whose first child was AnimationAttr, in document order;
	 * lookups return the first entry matching a size.
	 */
	private ArrayList<Env> mEnvList = new ArrayList<Env>();
	private Env mData = null;

	private boolean mboolFileExist = true;

	/**
	 * Fields an XML entry omits keep these defaults, e.g. scale 1 and offset 0.
	 */
	public static class Env {
		public int width_  = 320;
		public int height_ = 480;
		public int offset_x_ = 0;
		public int offset_y_ = 0;
		public float scale_x_ = 1;
		public float scale_y_ = 1;
	};

	public EnvSetting(Context cont , int id) {
		mContext = cont;
		fromXML(id);
	}

	/**
	 * Read errors end the parse and are only logged, keeping entries already added; a
	 * NumberFormatException from a malformed number is not caught and leaves the constructor.
	 */
	private void fromXML(int id){
		try {

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xml = null;

			xml = factory.newPullParser();

			mboolFileExist = true;
			xml =  mContext.getResources().getXml(id);

			int eventType = xml.getEventType();
			while(true){
				switch(eventType){
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					parseInfo(xml);
					break;
				default:
					break;
				}
				eventType = xml.next();
				if (eventType == XmlPullParser.END_DOCUMENT) {
					break;
				}
			}

		} catch (IOException e) {
			if (localLOG) {
				Log.d(TAG, "Exception reading XML data: " + e, e);
			}

		} catch (XmlPullParserException e) {
			if (localLOG) {
				Log.e(TAG, "Exception reading XML data: " + e, e);
			}
		}

	}
	/**
	 * A value with a percent sign is divided by 100: "50%" has its % at index 2, "50" parses to 50
	 * and yields 0.5; otherwise "1.5" simply gives 1.5.
	 */
	private float getValue(String str){
		int temp = str.lastIndexOf("%");
		if (localLOG) {
			Log.d(TAG,"before getValue()" + " :" + str);
		}
		float n = 0.0f;
		if(temp > 0)
			n = Float.parseFloat(str.substring(0, temp)) / 100;
		else
			n = Float.parseFloat(str);
		return n;
	}

	/**
	 * Returns END_DOCUMENT when reading fails, so parseResolution's loop stops instead of
	 * repeating the failing read.
	 */
	private int next(XmlPullParser xml) {
		int result = XmlPullParser.END_DOCUMENT;
		try{
			result = xml.next();
		}catch(IOException e){
			Log.d(TAG, "Exception reading XML data: " + e, e);
		}catch (XmlPullParserException e) {
			Log.e(TAG, "Exception reading XML data: " + e, e);
		}
		return result;
	}

	private void parseAnimationOffset(XmlPullParser parser) {

		for (int i = 0; i < parser.getAttributeCount(); ++i) {

			if (parser.getAttributeName(i).equals("offset_x")) {
				mData.offset_x_ = Integer.parseInt(parser.getAttributeValue(i));
			}

			else if (parser.getAttributeName(i).equals("offset_y")) {
				mData.offset_y_ = Integer.parseInt(parser.getAttributeValue(i));
			}
			else if (parser.getAttributeName(i).equals("scale_x")) {
				mData.scale_x_ = getValue(parser.getAttributeValue(i));
			}

			else if (parser.getAttributeName(i).equals("scale_y")) {
				mData.scale_y_ = getValue(parser.getAttributeValue(i));
			}


		}

		// The only place an entry joins the list, so a Resolution without this child is never
		// stored.
		mEnvList.add(mData);
	}

	private void parseInfo(XmlPullParser parser){
		String tag = parser.getName();

		if (tag.equals("Resolution")) {
			mData  = new Env();
			parseResolution(parser);
		}
	}

	private void parseResolution(XmlPullParser parser) {

		for (int i = 0; i < parser.getAttributeCount(); ++i) {

			if (parser.getAttributeName(i).equals("width")) {
				mData.width_ = Integer.parseInt(parser.getAttributeValue(i));
			}

			else if (parser.getAttributeName(i).equals("height")) {
				mData.height_ = Integer.parseInt(parser.getAttributeValue(i));
			}

		}

		// Skips text up to the first child start tag, or stops at the Resolution's end tag.
		while (true) {
			int kind = next(parser);
			switch (kind) {

			case XmlPullParser.START_TAG:
				// Only the first child tag of a Resolution is examined
				if (parser.getName().equals("AnimationAttr"))
					parseAnimationOffset(parser);
				return;
			case XmlPullParser.END_TAG:
				return;
			case XmlPullParser.END_DOCUMENT:
				break;
			}
			if (kind == XmlPullParser.END_DOCUMENT) {
				break;
			}
		}
	}

	/**
	 * Only exact matches count; a 480x800 query against a single 320x480 entry returns null.
	 */
	public Env getEnv(int width, int height){
		int total = mEnvList.size();

		for(int i=0; i<total; i++){
			Env keep = mEnvList.get(i);
			if(width == keep.width_ && height == keep.height_){
				return keep;
			}
		}

		return null;
	}

	/**
	 * Same exact-size search as getEnv, but falls back to 0, which looks the same as a stored
	 * offset of 0.
	 */
	public int getOffsetX(int width, int height){
		int total = mEnvList.size();

		for(int i=0; i<total; i++){
			Env keep = mEnvList.get(i);
			if(width == keep.width_ && height == keep.height_){
				return keep.offset_x_;
			}
		}

		return 0;
	}
	public int getOffsetY(int width, int height){
		int total = mEnvList.size();

		for(int i=0; i<total; i++){
			Env keep = mEnvList.get(i);
			if(width == keep.width_ && height == keep.height_){
				return keep.offset_y_;
			}
		}

		return 0;
	}

	public boolean isFileExist(){
		return mboolFileExist;
	}

}
