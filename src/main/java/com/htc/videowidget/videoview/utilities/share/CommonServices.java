/*
 * Finds an upload target for a named social service. It queries the activities that accept the
 * multiple-send action for image content and returns an explicit Intent naming the first one whose
 * package matches that service's entry in UPLOAD_SERVICES_URL. SERVICES_SUPPORTED, SERVICES_URL
 * and UPLOAD_SERVICES_URL are parallel arrays indexed by the FACEBOOK and FLICKR constants.
 */
package com.htc.videowidget.videoview.utilities.share;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.htc.videowidget.common.Constants;
import com.htc.videowidget.videoview.utilities.LOG;

import java.util.List;

public class CommonServices {
	private final static String LOG_TAG = CommonServices.class.getName();
	
	public static final String[] SERVICES_SUPPORTED = 
	 	new String[] {
		"facebook",
		"flickr"
	};

	public static final String SERVICES_URL[] = new String[]
	  {
		Constants.getSupportedFacebookURL(),
		"com.htc.socialnetwork.flickr"
	  };

	public static final String UPLOAD_SERVICES_URL[] = new String[]
		  {
			"com.htc.socialnetwork.facebook",
			"com.htc.socialnetwork.flickr"
		  };

	public static final String FEATURE_GALLERY = "SupportGallery";

	/**
	 * Indexes into the parallel service arrays; UNKONWN (-1) lies outside both of them.
	 */
	public static final int UNKONWN  = -1;
	public static final int FACEBOOK = 0;
	public static final int FLICKR   = 1;


	/**
	 * Returns null for a null context or name, a null query result, a service name not in
	 * SERVICES_SUPPORTED, or no matching package. The returned Intent carries only the component:
	 * the action and type used for the query are not copied into it.
	 */
	public static Intent scan4UploadServiceShareIntent(Context context, String service_name)
	{
		if( context != null && service_name != null)
		{
			PackageManager pm = context.getPackageManager();

			Intent intent = new Intent("htc.intent.action.SEND_MULTIPLE");
			intent.setType("image/*");

			List<ResolveInfo> list_ri = pm.queryIntentActivities(intent,PackageManager.MATCH_DEFAULT_ONLY); 
			if( list_ri == null )
				return null;
					
			for(int i=0; i < list_ri.size(); i++ )
			{
				ResolveInfo ri = list_ri.get(i);
				
				if(ri != null){
					if( LOG.isDebug() ) LOG.D(LOG_TAG,"[HtcVideoPlayer][CommonServices][createServiceShareIntent]: request: "+ri.activityInfo.packageName);
					if ( service_name.equals(SERVICES_SUPPORTED[FACEBOOK])) 
					{
						if(UPLOAD_SERVICES_URL[FACEBOOK].equals(ri.activityInfo.packageName)) 
						{
							Intent shareIntent = new Intent();
							shareIntent.setComponent(new ComponentName(ri.activityInfo.packageName,
									ri.activityInfo.name));
		   					return shareIntent;
		   				}
					}
					else if ( service_name.equals(SERVICES_SUPPORTED[FLICKR])) 
					{
						if(UPLOAD_SERVICES_URL[FLICKR].equals(ri.activityInfo.packageName)) 
						{
							Intent shareIntent = new Intent();
							shareIntent.setComponent(new ComponentName(ri.activityInfo.packageName,
									ri.activityInfo.name));
		   					return shareIntent;
		   				}
					}
				}
			}
		}
		return null;
		
	}	
}
