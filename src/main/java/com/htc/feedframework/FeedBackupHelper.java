/*
 * Saves a list of FeedProviderScanner.FeedProviderMeta records to an XML file and loads them back.
 * genFeedProviderXML writes a feedframework root holding one feedprovider element. Inside it,
 * genFeedProviderMetaEntry emits one feedprovidermeta element per record, with the record's fields
 * as attributes. loadFeedProviderXML opens the file through pathToXmlpullparser, and
 * loadXmlPullParser turns each feedprovidermeta start tag back into a record using the same
 * attribute names. Both public methods report failure by logging and returning false rather than
 * throwing.
 */
package com.htc.feedframework;

import android.content.ComponentName;

import com.htc.feedframework.util.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

class FeedBackupHelper {

	private final static String LOG_TAG = FeedBackupHelper.class.getSimpleName();	
	private final static String TAG_FEEDFRAMEWORK = "feedframework";
	private final static String TAG_FEEDPROVIDER = "feedprovider";
	private final static String TAG_FEEDPROVIDERMETA = "feedprovidermeta";
	/**
	 * The writer and the reader share these attribute names, so renaming one stops older files
	 * from being read back into that field.
	 */
	private final static String ATTR_ID = "_id";
	private final static String ATTR_COMPONENTNAME = "componentname";
	private final static String ATTR_ENABLE = "enable";
	private final static String ATTR_SYSTEMAPP = "systemapp";
	private final static String ATTR_SHOWN = "shown";
	private final static String ATTR_LATESTSYNCID = "latestsyncid";
	private final static String ATTR_LATESTSYNCTIMESTAMP = "latestsynctimestamp";

	private static final String UTF_8 = "utf-8";

	/* 
	 * Generate FeedProviderMeta entry
	 * 
	 * @param listOfFeedProviderMeta
	 * @param serializer
	 * @throws IOException
	 */
	private static void genFeedProviderMetaEntry(
            List<FeedProviderScanner.FeedProviderMeta> listOfFeedProviderMeta, 
            XmlSerializer serializer
	) throws IOException {
		
		// Records are written in list order; the tab and newline text nodes only indent the
		// output.
		for (FeedProviderScanner.FeedProviderMeta feedProviderMeta : listOfFeedProviderMeta) {
			serializer.text("\t\t");
			serializer.startTag("", TAG_FEEDPROVIDERMETA);
			
			serializer.attribute("", ATTR_ID, String.valueOf(feedProviderMeta.m_nId));
			// flattenToString gives the package/class form that the reader restores with
			// unflattenFromString. A null m_ComponentName throws here, and genFeedProviderXML
			// catches it and returns false.
			serializer.attribute("", ATTR_COMPONENTNAME, 
					feedProviderMeta.m_ComponentName.flattenToString());
			serializer.attribute("", ATTR_ENABLE, String.valueOf(feedProviderMeta.m_bEnabled));
			serializer.attribute("", ATTR_SYSTEMAPP, String.valueOf(feedProviderMeta.m_bSystemApp));
			serializer.attribute("", ATTR_SHOWN, String.valueOf(feedProviderMeta.m_bShown));
			serializer.attribute("", ATTR_LATESTSYNCID, 
					String.valueOf(feedProviderMeta.m_lLatestSyncId));
			serializer.attribute("", ATTR_LATESTSYNCTIMESTAMP, 
					String.valueOf(feedProviderMeta.m_lLatestSyncTimeStampMilliSecond));
			
			serializer.endTag("", TAG_FEEDPROVIDERMETA);
			serializer.text("\n");
		}
		
	}

	/**
	 * Generate the FeedProvider info XML from listOfFeedProviderMeta list
	 * 
	 * @param listOfFeedProviderMeta
	 * @param strRestoreFile
	 * @return true if the file was written successfully
	 */
	public static boolean genFeedProviderXML(
            List<FeedProviderScanner.FeedProviderMeta> listOfFeedProviderMeta, String strRestoreFile
	) {

        FileOutputStream fileOutputStream = null;
		try {
			File outputFile = new File(strRestoreFile);
			File outputFilePath = outputFile.getParentFile();
			// If the directories cannot be created, the FileOutputStream below cannot be opened
			// and the method returns false.
			if(!outputFilePath.exists()){
				outputFilePath.mkdirs();
			}
			Logger.d(LOG_TAG, "outputFile = "+outputFile);

			try {
				fileOutputStream = new FileOutputStream(outputFile);
			} catch (FileNotFoundException e) {
				Logger.e("FileNotFoundException", "can't create FileOutputStream");
			}
			// Returning here keeps the finally block below from closing a null stream.
			if (fileOutputStream==null) return false;
			try {
				XmlSerializer serializer = XmlPullParserFactory.newInstance().newSerializer();
				serializer.setOutput(fileOutputStream, null);
				// The closing tags must follow the entries, and endDocument plus flush push the
				// buffered text into the file before the stream is closed.
				serializer.startDocument(UTF_8, null);
				serializer.text("\n");
				serializer.startTag("", TAG_FEEDFRAMEWORK);
				serializer.text("\n");
				serializer.text("\t");
				serializer.startTag("", TAG_FEEDPROVIDER);
				serializer.text("\n");
				genFeedProviderMetaEntry(listOfFeedProviderMeta, serializer);
				serializer.text("\t");
				serializer.endTag("", TAG_FEEDPROVIDER);
				serializer.text("\n");
				serializer.endTag("", TAG_FEEDFRAMEWORK);
				
				serializer.endDocument();
				serializer.flush();
			} catch (XmlPullParserException e) {
				Logger.e(LOG_TAG, e, "genFeedProviderXML with XmlPullParserException");
				return false;
			} catch (IllegalArgumentException e) {
				Logger.e(LOG_TAG, e, "genFeedProviderXML with IllegalArgumentException");
				return false;
			} catch (IllegalStateException e) {
				Logger.e(LOG_TAG, e, "genFeedProviderXML with IllegalStateException");
				return false;
			} finally {
				// This runs after success and after each caught serializer error. An IOException
				// from close falls to the outer catch, so the method returns false.
				fileOutputStream.close();
			}
		} catch (IOException e) {
			Logger.e(LOG_TAG, e, "genFeedProviderXML with IOException");
			return false;
		} catch (Exception e) {
			Logger.e(LOG_TAG, e, "genFeedProviderXML with Exception");
			return false;
		}
		
		return true;
	}

	/**
	 * Retrieve the FeedProvider info XML file
	 * 
	 * @param listOfFeedProviderMeta
	 * @param restoreFileFullPath
	 * @return true if the file was loaded successfully
	 */
	public static boolean loadFeedProviderXML(
	        List<FeedProviderScanner.FeedProviderMeta> listOfFeedProviderMeta, String restoreFileFullPath
	) {

		// A missing file is logged as a warning and returns false without touching the list.
		File restoreFile = new File(restoreFileFullPath);
		if (false == restoreFile.exists()) {
			Logger.w(LOG_TAG, "restore file not exist! %s", restoreFileFullPath);
			return false;
		}
		
		boolean bRet = true;
		
		try {
			XmlPullParser xmlPullParser = pathToXmlpullparser(restoreFileFullPath);
			if (xmlPullParser != null) {
				// Records are appended to the caller's list without clearing it first, so loading
				// twice duplicates entries.
				loadXmlPullParser(listOfFeedProviderMeta, xmlPullParser);
			} else {
				Logger.w(LOG_TAG, "loadFeedProviderXML with null XmlPullParser");
				bRet = false;
			}
		} catch (XmlPullParserException e) {
			Logger.w(LOG_TAG, e, "loadFeedProviderXML with XmlPullParserException");
			bRet = false;
		} catch (IOException e) {
			Logger.w(LOG_TAG, e, "loadFeedProviderXML with IOException");
			bRet = false;
		} catch (Exception e) {
			Logger.w(LOG_TAG, e, "loadFeedProviderXML with Exception");
			bRet = false;
		}

		return bRet;
	}

	private static void loadXmlPullParser(
	        List<FeedProviderScanner.FeedProviderMeta> listOfFeedProviderMeta, final XmlPullParser xmlPullParser
	) throws XmlPullParserException, IOException {
		// Reads the current event, handles it, then advances with next() at the bottom. The first
		// event is therefore handled before any call to next(), and the loop stops once
		// END_DOCUMENT is current.
		for (int eventType = xmlPullParser.getEventType();
				eventType != XmlPullParser.END_DOCUMENT; 
				eventType = xmlPullParser.getEventType())  {
			
			Logger.d(LOG_TAG, "event:%s", xmlPullParser.getName());
			
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if (TAG_FEEDPROVIDERMETA.equals(xmlPullParser.getName())) {
					Logger.d(LOG_TAG, "event:%s", xmlPullParser.getName());
					// Each feedprovidermeta tag yields a new record, and attributes missing from
					// the tag keep the record's defaults.
					FeedProviderScanner.FeedProviderMeta feedProviderMeta = new FeedProviderScanner.FeedProviderMeta();
					final int nAttrCnt = xmlPullParser.getAttributeCount();
					for (int i = 0; i < nAttrCnt; i++){
						String strAttributeName = xmlPullParser.getAttributeName(i);
						Logger.d(LOG_TAG, "strAttributeName: %s:%s", 
								xmlPullParser.getAttributeValue(i), strAttributeName);
						if (ATTR_ID.equals(strAttributeName)) {
							// Integer.parseInt and Long.parseLong throw on non-numeric text, which
							// ends the whole load.
							feedProviderMeta.m_nId = 
									Integer.parseInt(xmlPullParser.getAttributeValue(i));
						} else if (ATTR_COMPONENTNAME.equals(strAttributeName)) {
							// unflattenFromString returns null when the text has no '/' separator.
							feedProviderMeta.m_ComponentName = 
									ComponentName.unflattenFromString(xmlPullParser.getAttributeValue(i));
						} else if (ATTR_ENABLE.equals(strAttributeName)) {
							// Boolean.parseBoolean gives true only for "true", ignoring case; any
							// other value gives false.
							feedProviderMeta.m_bEnabled = Boolean.parseBoolean(
									xmlPullParser.getAttributeValue(i));
						} else if (ATTR_SYSTEMAPP.equals(strAttributeName)) {
							feedProviderMeta.m_bSystemApp = Boolean.parseBoolean(
									xmlPullParser.getAttributeValue(i));
						} else if (ATTR_SHOWN.equals(strAttributeName)) {
							feedProviderMeta.m_bShown = Boolean.parseBoolean(
									xmlPullParser.getAttributeValue(i));
						} else if (ATTR_LATESTSYNCID.equals(strAttributeName)) {
							feedProviderMeta.m_lLatestSyncId = Long.parseLong(
									xmlPullParser.getAttributeValue(i));
						} else if (ATTR_LATESTSYNCTIMESTAMP.equals(strAttributeName)) {
							feedProviderMeta.m_lLatestSyncTimeStampMilliSecond = Long.parseLong(
									xmlPullParser.getAttributeValue(i));
						} else {                                        
							// ignore this unrecognized attribute,
							// and print out warning message for debug
							Logger.w(LOG_TAG, "loadXmlPullParser: unknown attribute(%d:%s)", 
									i, xmlPullParser.getAttributeName(i));
						}
					}
					// The record is added even when none of its attributes were recognised.
					listOfFeedProviderMeta.add(feedProviderMeta);
				} else {
					// ignore all other tags, just skip 
					// and print out debug message
					Logger.d(LOG_TAG, "continue event:%s", xmlPullParser.getName());
				}
				break;
			default:
				// End tags, text and other events are only logged before moving on.
				Logger.d(LOG_TAG, "continue event:%s", xmlPullParser.getName());
			}
			
			xmlPullParser.next();
		} //for
	}
    
    /**
     * Returns null if the factory or the parser cannot be created. If only the file cannot be
     * opened, the parser is returned without input set.
     */
    private static XmlPullParser pathToXmlpullparser(String path) {
        XmlPullParserFactory factory;
        FileReader fileReader;
        XmlPullParser pullParser = null;
        try {
            factory = XmlPullParserFactory.newInstance();
            pullParser = factory.newPullParser();
            fileReader = new FileReader(path);
            pullParser.setInput(fileReader);
        } catch(FileNotFoundException e) {
            e.printStackTrace();
        } catch(XmlPullParserException e) {
            e.printStackTrace();
        }
        return pullParser;
    }
}
