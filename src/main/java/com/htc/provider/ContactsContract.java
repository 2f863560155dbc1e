package com.htc.provider;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.util.ArrayList;

/**
 * 
 * The contract used for communicating with the Contacts provider.
 * 
 * Use {@link com.htc.provider.HtcContactsContract} instead.
 * 
 */
public class ContactsContract {

	/**
	 * The authority for the contacts provider
	 * @deprecated
	 *             Use {@link com.htc.provider.HtcContactsContract#AUTHORITY} instead.
	 * @see android.content.ContentProvider
	 */
	@Deprecated
	public static final String AUTHORITY = "com.android.contacts";

	/**
	 * A content:// style uri to the authority for the contacts provider
	 * @deprecated
	 *             Use {@link com.htc.provider.HtcContactsContract#AUTHORITY_URI} instead.
	 */
	@Deprecated
	public static final Uri AUTHORITY_URI = HtcContactsContract.AUTHORITY_URI;
	
	/** 
	 * The photo is not from any social network.
	 * @deprecated
	 * 			       Please use {@link com.htc.provider.HtcContactsContract#PHOTO_SOCIALNETWORK_NOT}.
	 */
	@Deprecated
	public static final long PHOTO_SOCIALNETWORK_NOT = 0L;

	/** 
	 * The photo is from facebook.
	 * @deprecated
	 * 			       Please use {@link com.htc.provider.HtcContactsContract#PHOTO_SOCIALNETWORK_FACEBOOK}.
	 */
	@Deprecated
	public static final long PHOTO_SOCIALNETWORK_FACEBOOK = 1L;
	
	/** 
	 * The photo is from flickr.
	 * @deprecated
	 * 			       Please use {@link com.htc.provider.HtcContactsContract#PHOTO_SOCIALNETWORK_FLICKR}.
	 */
	@Deprecated
	public static final long PHOTO_SOCIALNETWORK_FLICKR = 2L;
	
	/** 
	 * The photo is from twitter.
	 * @deprecated
	 * 			       Please use {@link com.htc.provider.HtcContactsContract#PHOTO_SOCIALNETWORK_TWITTER}.
	 */
	@Deprecated
	public static final long PHOTO_SOCIALNETWORK_TWITTER = 3L;
	
	/** 
	 * The photo is from plurk.
	 * @deprecated
	 * 			       Please use {@link com.htc.provider.HtcContactsContract#PHOTO_SOCIALNETWORK_PLURK}.
	 */
	@Deprecated
	public static final long PHOTO_SOCIALNETWORK_PLURK = 4L;

	/**
	 * @deprecated 
	 * 		           Please use {@link com.htc.provider.HtcContactsContract#FACEBOOK}.
	 */
	@Deprecated
	public static final String FACEBOOK = "facebook";
	
	/**
	 * @deprecated 
	 * 		           Please use {@link com.htc.provider.HtcContactsContract#FLICKR}.
	 */
	@Deprecated
	public static final String FLICKR = "flickr";
	
	/**
	 * @deprecated 
	 * 		           Please use {@link com.htc.provider.HtcContactsContract#TWITTER}.
	 */
	@Deprecated
	public static final String TWITTER = "twitter";
	
	/**
	 * @deprecated 
	 * 		           Please use {@link com.htc.provider.HtcContactsContract#PLURK}.
	 */
	@Deprecated
	public static final String PLURK = "plurk";

    /**
     * @deprecated 
     *             Please use {@link com.htc.provider.HtcContactsContract.Data#MIMETYPE_FACEBOOK_LOGIN}.
     */
	@Deprecated
	public static final String DATA_MIMETYPE_FACEBOOK_LOGIN = "com.htc.socialnetwork.facebook/login";

    /**
     * @deprecated 
     *             Please use {@link com.htc.provider.HtcContactsContract.Data#MIMETYPE_FACEBOOK_LARGE_AVATAR}.
     */
	@Deprecated
	public static final String DATA_MIMETYPE_FACEBOOK_LARGE_AVATAR = "com.htc.socialnetwork.facebook/largeavatar";

    /**
     * @deprecated 
     *             Please use {@link com.htc.provider.HtcContactsContract.Data#MIMETYPE_FACEBOOK_SMALL_AVATAR}.
     */
	@Deprecated
	public static final String DATA_MIMETYPE_FACEBOOK_SMALL_AVATAR = "com.htc.socialnetwork.facebook/smallavatar";

    /**
     * @deprecated 
     *             Please use {@link com.htc.provider.HtcContactsContract.Data#MIMETYPE_FLICKR_LOGIN}.
     */
	@Deprecated
	public static final String DATA_MIMETYPE_FLICKR_LOGIN = "com.htc.socialnetwork.flickr/login";

    /**
     * @deprecated 
     *             Please use {@link com.htc.provider.HtcContactsContract.Data#MIMETYPE_FLICKR_SMALL_AVATAR}.
     */
	@Deprecated
	public static final String DATA_MIMETYPE_FLICKR_SMALL_AVATAR = "com.htc.socialnetwork.flickr/smallavatar";
	
    /**
     * @deprecated 
     *             Please use {@link com.htc.provider.HtcContactsContract.Data#MIMETYPE_TWITTER_LOGIN}.
     */
	@Deprecated
	public static final String DATA_MIMETYPE_TWITTER_LOGIN = "com.htc.htctwitter/login";
	
    /**
     * @deprecated 
     *             Please use {@link com.htc.provider.HtcContactsContract.Data#MIMETYPE_TWITTER_SMALL_AVATAR}.
     */
	@Deprecated
	public static final String DATA_MIMETYPE_TWITTER_SMALL_AVATAR = "com.htc.htctwitter/smallavatar";
	
    /**
     * @deprecated 
     *             Please use {@link com.htc.provider.HtcContactsContract.Data#MIMETYPE_PLURK_LOGIN}.
     */
	@Deprecated
	public static final String DATA_MIMETYPE_PLURK_LOGIN = "com.htc.socialnetwork.plurk/login";
	
    /**
     * @deprecated 
     *             Please use {@link com.htc.provider.HtcContactsContract.Data#MIMETYPE_PLURK_SMALL_AVATAR}.
     */
	@Deprecated
	public static final String DATA_MIMETYPE_PLURK_SMALL_AVATAR = "com.htc.socialnetwork.plurk/smallavatar";
		
	/**
	 * HTC Exchange account type
     * @deprecated 
     *             Please use {@link com.htc.provider.HtcContactsContract#ACCOUNT_TYPE_HTC_EXCHANGE}.
	 */
	@Deprecated
	public static final String ACCOUNT_TYPE_HTC_EXCHANGE = "com.htc.android.mail.eas";

	/**
	 * SIM account type
     * @deprecated 
     *             Please use {@link com.htc.provider.HtcContactsContract#ACCOUNT_TYPE_SIM}.
	 */
	@Deprecated
	public static final String ACCOUNT_TYPE_SIM = "com.htc.contacts.sim";

	/**
	 * SIM account name
     * @deprecated 
     *             Please use {@link com.htc.provider.HtcContactsContract#ACCOUNT_NAME_SIM}.
	 */
	@Deprecated
	public static final String ACCOUNT_NAME_SIM = "SIM";

	/**
	 * Google account type.
     * @deprecated 
     *             Please use {@link com.htc.provider.HtcContactsContract#ACCOUNT_TYPE_GOOGLE}.
	 */
	@Deprecated
	public static final String ACCOUNT_TYPE_GOOGLE = "com.google";
	
	/**
	 * PC account type.
     * @deprecated 
     *             Please use {@link com.htc.provider.HtcContactsContract#ACCOUNT_TYPE_PC}.
	 */
	@Deprecated
	public static final String ACCOUNT_TYPE_PC = "com.htc.android.pcsc";
	
	/**
	 * PC account name.
     * @deprecated 
     *             Please use {@link com.htc.provider.HtcContactsContract#ACCOUNT_NAME_PC}.
	 */    
	@Deprecated
	public static final String ACCOUNT_NAME_PC = "pcsc";
	
    /**
     * Facebook account type
     * @deprecated 
     *             Please use {@link com.htc.provider.HtcContactsContract#ACCOUNT_TYPE_FACEBOOK}.
     */
    @Deprecated
    public static final String ACCOUNT_TYPE_FACEBOOK = "com.htc.socialnetwork.facebook";

    /**
     * Flickr account type
     * @deprecated 
     *             Please use {@link com.htc.provider.HtcContactsContract#ACCOUNT_TYPE_FLICKR}.
     */
    @Deprecated
    public static final String ACCOUNT_TYPE_FLICKR = "com.htc.socialnetwork.flickr";
    
    /**
     * Twitter account type
     * @deprecated 
     *             Please use {@link com.htc.provider.HtcContactsContract#ACCOUNT_TYPE_TWITTER}.
     */
    @Deprecated
    public static final String ACCOUNT_TYPE_TWITTER = "com.htc.htctwitter";
    
    /**
     * Plurk account type
     * @deprecated 
     *             Please use {@link com.htc.provider.HtcContactsContract#ACCOUNT_TYPE_PLURK}.
     */
    @Deprecated
    public static final String ACCOUNT_TYPE_PLURK = "com.htc.socialnetwork.plurk";

	/**
	 * all columns for SpeedDial Extra Information
     * @deprecated 
     *             Please use {@link com.htc.provider.HtcContactsContract.SpeedDial}.
	 */
	@Deprecated
	public static final class SpeedDial {

		/**
		 * Extra key for SpeedDial
	     * @deprecated 
	     *          Please use {@link com.htc.provider.HtcContactsContract.SpeedDial#KEY_NUMBER}.
		 */
		@Deprecated
		public static final String KEY_NUMBER = "number";

		/**
		 * Extra key for SpeedDial
	     * @deprecated 
	     *          Please use {@link com.htc.provider.HtcContactsContract.SpeedDial#KEY_NUMBER_ID}.
		 */
		@Deprecated
		public static final String KEY_NUMBER_ID = "number_id";

		/**
		 * Extra key for SpeedDial
	     * @deprecated 
	     *          Please use {@link com.htc.provider.HtcContactsContract.SpeedDial#KEY_NAME}.
		 */
		@Deprecated
		public static final String KEY_NAME = "name";

		/**
		 * Extra key for SpeedDial
	     * @deprecated 
	     *          Please use {@link com.htc.provider.HtcContactsContract.SpeedDial#KEY_RESULT}.
		 */
		@Deprecated
		public static final String KEY_RESULT = "need_result";
	}

	/**
	 * This class is not meant to be instantiated. It holds only static constants, static methods
	 * and nested classes.
	 */
	@Deprecated
	private ContactsContract() {
	}

	/**
	 * constants for Contacts table
     * @deprecated 
     *             Please use {@link com.htc.provider.HtcContactsContract.Contacts}.
	 */
	@Deprecated
	public static final class Contacts {

        /**
         * @deprecated 
         *             Please use {@link com.htc.provider.HtcContactsContract.Contacts#CONTENT_URI}.
         */
		@Deprecated
		public static Uri CONTENT_URI = HtcContactsContract.Contacts.CONTENT_URI;

		/**
		 * @deprecated 
		 * 		           Please use {@link com.htc.provider.HtcContactsContract.Contacts#CONTENT_FAVORITE_URI}.
		 */
		@Deprecated
		public static Uri CONTENT_FAVORITE_URI =  HtcContactsContract.Contacts.CONTENT_FAVORITE_URI;

		/**
		 * @deprecated 
		 * 		           Please use {@link com.htc.provider.HtcContactsContract.Contacts#UPDATE_FAVORITE_URI}.
		 */
		@Deprecated
		public static Uri UPDATE_FAVORITE_URI =  HtcContactsContract.Contacts.UPDATE_FAVORITE_URI;

        /**
         * @deprecated 
         *             Please use {@link com.htc.provider.HtcContactsContract.Contacts#EXCLUDE_MY_CONTACT_CARD}.
         *
         */
		@Deprecated
		public static final String EXCLUDE_MY_CONTACT_CARD = HtcContactsContract.Contacts.EXCLUDE_MY_CONTACT_CARD;

        /**
         * @deprecated 
         *             Please use {@link com.htc.provider.HtcContactsContract.Contacts#EXCLUDE_FLICKR_CONTACT}.
         */
		@Deprecated
		public static final String EXCLUDE_FLICKR_CONTACT = HtcContactsContract.Contacts.EXCLUDE_FLICKR_CONTACT;

        /**
         * @deprecated 
         *             Please use {@link com.htc.provider.HtcContactsContract.Contacts#EXCLUDE_MY_CONTACT_CARD_RAW}.
         *
         */
		@Deprecated
		public static final String EXCLUDE_MY_CONTACT_CARD_RAW = HtcContactsContract.Contacts.EXCLUDE_MY_CONTACT_CARD_RAW;
		
	    /**
	     * @deprecated 
	     *             Please use {@link com.htc.provider.HtcContactsContract.Contacts#CONTACT_QUERY_PARAMETER_EXCLUDE_SIM}.
	     */
	    @Deprecated
	    public static final String CONTACT_QUERY_PARAMETER_EXCLUDE_SIM = "excludeSIM";
		
        /**
         * @deprecated 
         *             Please use {@link com.htc.provider.HtcContactsContract.Contacts#CONTACT_QUERY_PARAMETER_ONLY_PHONE}.
         */
		@Deprecated
		public static final String CONTACT_QUERY_PARAMETER_ONLY_PHONE = "onlyPhone";

		/**
		 * Query Parameter for only writable contacts
         * @deprecated 
         *             Please use {@link com.htc.provider.HtcContactsContract.Contacts#CONTACT_QUERY_PARAMETER_ONLY_WRATABLE_CONTACT}.
		 */
		@Deprecated
		public static final String CONTACT_QUERY_PARAMETER_ONLY_WRATABLE_CONTACT = "excludeReadOnly";

		/**
		 * Helpers for the user's own contact card.
		 * @deprecated 
		 *             Please use {@link com.htc.provider.HtcContactsContract.Contacts.MyContactCard}.
		 */
		@Deprecated
		public static final class MyContactCard {

			/**
			 * This class has a private constructor and only static members, so it is never
			 * instantiated.
			 */
			@Deprecated
			private MyContactCard() {
			}

			@Deprecated
			private static long getIdIfHasData(ContentResolver resolver) {
				return 0L;
			}

			
			/**
			 * @see HtcContactsContract.Contacts.MyContactCard#getPhoto()
			 */
			@Deprecated
			public static final Bitmap getPhoto() {
				// The no-argument overload forwards to the no-argument delegate. Keep each
				// overload paired with its own counterpart so that old and new callers see the
				// same behavior.
				return HtcContactsContract.Contacts.MyContactCard.getPhoto();
			}

			/**
			 * @see HtcContactsContract.Contacts.MyContactCard#getPhoto(ContentResolver)
			 */
			@Deprecated
			public static final Bitmap getPhoto(ContentResolver resolver) {
				// The resolver goes through unchanged. Any null handling and the meaning of a null
				// Bitmap result are defined by the delegate.
				return HtcContactsContract.Contacts.MyContactCard.getPhoto(resolver);
			}

			/**
			 * @see HtcContactsContract.Contacts.MyContactCard#getViewIntent()
			 */
			@Deprecated
			public static final Intent getViewIntent() {
				// The intent is built by the delegate. This wrapper adds no flags or extras.
				return HtcContactsContract.Contacts.MyContactCard.getViewIntent();
			}

			/**
			 * @see HtcContactsContract.Contacts.MyContactCard#getViewOrEditIntent(ContentResolver)
			 */
			@Deprecated
			public static Intent getViewOrEditIntent(ContentResolver resolver) {
				// Whether the result views or edits the card is decided by the delegate, using the
				// given resolver. Nothing is chosen here.
				return HtcContactsContract.Contacts.MyContactCard.getViewOrEditIntent(resolver);
			}
		}
	}

	/**
	 * Constants for SIM contacts
     * @deprecated 
     *             Please use {@link com.htc.provider.HtcContactsContract.SIMContacts}.
	 */
	@Deprecated
	public static final class SIMContacts {

		/**
		 * This class has a private constructor and only constants, so it is never instantiated.
		 */
		private SIMContacts() {
		}

		/**
		 * content:Uri for SIMContacts
		 */
		@Deprecated
		public static final Uri CONTENT_URI = HtcContactsContract.SIMContacts.CONTENT_URI;

		/**
		 * @see HtcContactsContract.SIMContacts#CONTENT_URI_SOURCE_ID
		 */
		@Deprecated
		public static final Uri CONTENT_URI_SOURCE_ID = HtcContactsContract.SIMContacts.CONTENT_URI_SOURCE_ID;
		/**
		 * cursor MIME type for SIM contacts
		 */
		@Deprecated
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/contacts_sim";

		/**
		 * SIM account type
		 * 
		 */
		@Deprecated
		public static final String ACCOUNT_TYPE = "com.anddroid.contacts.sim";

		/**
		 * SIM account name
		 */
		@Deprecated
		public static final String ACCOUNT_NAME = "SIM";
	}

	/**
	 * constants for PhoneLookup table
	 */
	@Deprecated
	public static final class PhoneLookup {

        /**
         * @deprecated
         *             Please use {@link com.htc.provider.HtcContactsContract.PhoneLookup#CONTENT_TYPE}.
         */
		@Deprecated
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/phone_lookup";

		/**
		 * This class has a private constructor, so it is only used for its constants.
		 */
		private PhoneLookup() {
		}
	}

	/**
	 * Columns for Groups table
     * @deprecated
     *             Please use {@link com.htc.provider.HtcContactsContract.Groups}.
	 */
	@Deprecated
	public static final class Groups {

        /**
         * @see HtcContactsContract.Groups#GROUP_RAW_URI
         */
		@Deprecated
		public static final Uri GROUP_RAW_URI = HtcContactsContract.Groups.GROUP_RAW_URI ;

        /**
         * @see HtcContactsContract.Groups#IS_ATTRIBUTE_SET 
         */
		@Deprecated
		public static final String IS_ATTRIBUTE_SET = "is_attribute_set";

        /**
         * @see HtcContactsContract.Groups#IS_HIDE
         */
		@Deprecated
		public static final String IS_HIDE = "is_hide";

        /**
         * @see HtcContactsContract.Groups#SYSTEM_GROUP_MYCONTACTS
         */
		@Deprecated
		public static final String SYSTEM_GROUP_MYCONTACTS = "System Group: My Contacts";

        /**
         * @see HtcContactsContract.Groups#SYSTEM_GROUP_MYCONTACTS_SYSTEM_ID
         */
		@Deprecated
		public static final String SYSTEM_GROUP_MYCONTACTS_SYSTEM_ID = "Contacts";

        /**
         * @see HtcContactsContract.Groups#GROUP_ANDROID_STARRED
         */
		@Deprecated
		public static final String GROUP_ANDROID_STARRED = "Starred in Android";

        /**
         * @see HtcContactsContract.Groups#GROUP_PHOTO
         */
		@Deprecated
		public static final String GROUP_PHOTO = "photo";

        /**
         * @see HtcContactsContract.Groups#DEFAULT_GROUP_FAVORITE
         */
		@Deprecated
		public static final String DEFAULT_GROUP_FAVORITE = "Favorite_8656150684447252476_6727701920173350445";

		/**
         * @see HtcContactsContract.Groups#DEFAULT_GROUP_FAVORITE_DISPLAY_NAME
		 */
		@Deprecated
		public static final String DEFAULT_GROUP_FAVORITE_DISPLAY_NAME = "Favorites";

        /**
         * @see HtcContactsContract.Groups#DEFAULT_GROUP_FAVORITE_CHECKNAME
         */
		@Deprecated
		public static final String DEFAULT_GROUP_FAVORITE_CHECKNAME = "Favorite_8656150684447252476_6727701920173350445";

        /**
         * @see HtcContactsContract.Groups#DEFAULT_GROUP_FRIEND
         */
		@Deprecated
		public static final String DEFAULT_GROUP_FRIEND = "Friends";

		/**
		 * Default Friend group that has this member.
         * @see HtcContactsContract.Groups#DEFAULT_GROUP_FRIEND_DISPLAY_NAME
		 */
		@Deprecated
		public static final String DEFAULT_GROUP_FRIEND_DISPLAY_NAME = "Friends";

        /**
         * @see HtcContactsContract.Groups#DEFAULT_GROUP_FRIEND_SYSTEM_ID
         */
		@Deprecated
		public static final String DEFAULT_GROUP_FRIEND_SYSTEM_ID = "Friends";

        /**
         * @see HtcContactsContract.Groups#DEFAULT_GROUP_COWORK
         */
		@Deprecated
		public static final String DEFAULT_GROUP_COWORK = "Coworkers";

		/**
         * @see HtcContactsContract.Groups#DEFAULT_GROUP_COWORK_DISPLAY_NAME
		 */
		@Deprecated
		public static final String DEFAULT_GROUP_COWORK_DISPLAY_NAME = "Coworkers";

        /**
         * @see HtcContactsContract.Groups#DEFAULT_GROUP_COWORK_SYSTEM_ID
         */
		@Deprecated
		public static final String DEFAULT_GROUP_COWORK_SYSTEM_ID = "Coworkers";

        /**
         * @see HtcContactsContract.Groups#DEFAULT_GROUP_FAMILY
         */
		@Deprecated
		public static final String DEFAULT_GROUP_FAMILY = "Family";

        /**
         * @see HtcContactsContract.Groups#DEFAULT_GROUP_FAMILY_DISPLAY_NAME
         */
		@Deprecated
		public static final String DEFAULT_GROUP_FAMILY_DISPLAY_NAME = "Family";

		/**
         * @see HtcContactsContract.Groups#DEFAULT_GROUP_FAMILY_SYSTEM_ID
		 */
		@Deprecated
		public static final String DEFAULT_GROUP_FAMILY_SYSTEM_ID = "Family";

        /**
         * @see HtcContactsContract.Groups#DEFAULT_GROUP_HTC_FAVORITE
         */
		@Deprecated
		public static final String DEFAULT_GROUP_HTC_FAVORITE = "HTC Favorite";

        /**
         * @see HtcContactsContract.Groups#DEFAULT_GROUP_IMPORTANCE
         */
		@Deprecated
		public static final String DEFAULT_GROUP_IMPORTANCE = "VIP";

		/**
         * @see HtcContactsContract.Groups#DEFAULT_GROUP_IMPORTANCE_DISPLAY_NAME
		 */
		@Deprecated
		public static final String DEFAULT_GROUP_IMPORTANCE_DISPLAY_NAME = "VIP";

        /**
         * @see HtcContactsContract.Groups#DEFAULT_GROUP_IMPORTANCE_CHECKNAME
         */
		@Deprecated
		public static final String DEFAULT_GROUP_IMPORTANCE_CHECKNAME = "VIP";

        /**
         * @see HtcContactsContract.Groups#DEFAULT_GROUP_FREQUENT_CONTACT
         */
		@Deprecated
		public static final String DEFAULT_GROUP_FREQUENT_CONTACT = "Frequent Contacts";

        /**
         * @see HtcContactsContract.Groups#ORDER_GROUP_FREQUENT_CONTACT
         */
		@Deprecated
		public static final int ORDER_GROUP_FREQUENT_CONTACT = -30;

        /**
         * @see HtcContactsContract.Groups#ORDER_GROUP_FAMILY
         */
		@Deprecated
		public static final int ORDER_GROUP_FAMILY = 40;

        /**
         * @see HtcContactsContract.Groups#ORDER_GROUP_COWORKERS
         */
		@Deprecated
		public static final int ORDER_GROUP_COWORKERS = 20;

        /**
         * @see HtcContactsContract.Groups#ORDER_GROUP_FRIENDS
         */
		@Deprecated
		public static final int ORDER_GROUP_FRIENDS = 30;

		/**
         * @see HtcContactsContract.Groups#ORDER_GROUP_FAVORITES
		 */
		@Deprecated
		public static final int ORDER_GROUP_FAVORITES = -5;

        /**
         * @see HtcContactsContract.Groups#ORDER_GROUP_IMPORTANCE
         */
		@Deprecated
		public static final int ORDER_GROUP_IMPORTANCE = 50;

        /**
         * @see HtcContactsContract.Groups#MAX_SHOWN_FREQUENT_CONTACTS
         */
		@Deprecated
		public static final int MAX_SHOWN_FREQUENT_CONTACTS = 18;

        /**
         * @see HtcContactsContract.Groups#SORT_ORDER
         */
		@Deprecated
		public static final String SORT_ORDER = "sortorder";

        /**
         * @see HtcContactsContract.Groups#EXTRA_GROUP_NAME
         */
		@Deprecated
		public static final String EXTRA_GROUP_NAME = "GROUP_NAME";

		/**
		 * This class has a private constructor and only static members, so it is never
		 * instantiated.
		 */
		@Deprecated
		private Groups() {
		}

        /**
         * @deprecated 
         *             Please use {@link com.htc.provider.HtcContactsContract.Groups#getDefaultGroupOrder}.
         */
		@Deprecated
		public static final int getDefaultGroupOrder(String groupName) {
			// The order comes wholly from the delegate. The ORDER_GROUP_* constants in this class
			// are not read here, so editing them does not change what this method returns.
			return HtcContactsContract.Groups.getDefaultGroupOrder(groupName);
		}

        /**
         * @deprecated 
         *             Please use {@link com.htc.provider.HtcContactsContract.Groups#isDefaultGroupName}.
         */
		@Deprecated
		public static final boolean isDefaultGroupName(String groupName) {
			// The answer comes wholly from the delegate. The DEFAULT_GROUP_* names in this class
			// are not consulted, so adding or renaming one here does not change the result.
			return HtcContactsContract.Groups.isDefaultGroupName(groupName);
		}

		/**
		 * Get or create Google system android my contacts group, Only used for create My Contacts group for Google account.
		 * 
		 * @param account : The account to create My Contacts group.
		 */
		@Deprecated
		public static long getOrCreateGoogleSystemMyContactGroup(ContentResolver cr, Account account) {
			// This wrapper does not check that the account is a Google account, or that either
			// argument is non-null. The "Google only" rule in the doc comment must be kept by the
			// caller, and any error handling is the delegate's.
			return HtcContactsContract.Groups.getOrCreateGoogleSystemMyContactGroup(cr, account);
		}

		/**
		 * Intent for adding a member to favorite.
		 * @deprecated 
		 * 		           Please use {@link com.htc.provider.HtcContactsContract.Groups.Favorite}.
		 */
		@Deprecated
		public static class Favorite {

            /**
             * @deprecated 
             *             Please use {@link com.htc.provider.HtcContactsContract.Groups.Favorite#UPDATE_FAVORITE_GROUP_PHOTO_URI}.
             */
			@Deprecated
			public static final Uri UPDATE_FAVORITE_GROUP_PHOTO_URI = HtcContactsContract.Groups.Favorite.UPDATE_FAVORITE_GROUP_PHOTO_URI;

            /**
             * @deprecated 
             *             Please use {@link com.htc.provider.HtcContactsContract.Groups.Favorite#EXTRA_PERSON_ID}.
             */
			@Deprecated
			public static final String EXTRA_PERSON_ID = "person_id";


            /**
             * @deprecated 
             *             Please use {@link com.htc.provider.HtcContactsContract.Groups.Favorite#getAddFavoriteIntent}.
             */
			@Deprecated
			public static Intent getAddFavoriteIntent(long contactId) {
				// The id goes through as given. Zero or negative ids are not rejected here, so any
				// check must happen in the delegate or the caller.
				return HtcContactsContract.Groups.Favorite.getAddFavoriteIntent(contactId);
			}

			/**
             * @deprecated 
             *             Please use {@link com.htc.provider.HtcContactsContract.Groups.Favorite}.
			 */
			@Deprecated
			private Favorite() {
			}
		}

		/**
		 * Definitions of thumbnail file name processing.
         * @deprecated 
         *             Please use {@link com.htc.provider.HtcContactsContract.Groups.Thumbnail}.
		 */
		@Deprecated
		public static class Thumbnail {

            /**
             * @deprecated 
             *             Please use {@link com.htc.provider.HtcContactsContract.Groups.Thumbnail#getGroupThumbnailPath}.
             */
			@Deprecated
			public static String getGroupThumbnailPath(String groupName) {
				// The path is built entirely by the delegate from the group name. The name is not
				// trimmed or escaped here, and nothing is cached.
				return HtcContactsContract.Groups.Thumbnail.getGroupThumbnailPath(groupName);
			}


            /**
             * @deprecated 
             *             Please use {@link com.htc.provider.HtcContactsContract.Groups.Thumbnail#loadGroupPhotoThumbnail}.
             */
			@Deprecated
			public static Bitmap loadGroupPhotoThumbnail(Context context, String groupName, BitmapFactory.Options opts) {
				// The options go through as given, so a caller may set fields such as inSampleSize
				// and have them applied by the delegate's decode.
				return HtcContactsContract.Groups.Thumbnail.loadGroupPhotoThumbnail(context, groupName, opts);
			}


            /**
             * @deprecated 
             *             Please use {@link com.htc.provider.HtcContactsContract.Groups.Thumbnail#loadGroupPhotoThumbnail}.
             */
			@Deprecated
			public static Bitmap loadGroupPhotoThumbnail(Context context, String groupName) {
				// The overload without options forwards to the matching delegate overload rather
				// than passing null opts. This keeps the delegate's own default decoding.
				return HtcContactsContract.Groups.Thumbnail.loadGroupPhotoThumbnail(context, groupName);
			}

			/*
			 * Definitions of thumbnail file name processing.
			 */
			@Deprecated
			private static String PREFIX_ABSOLUTE_FILE_PATH = "";
			@Deprecated
			private static String EXTENSTION = "";
			@Deprecated
			private static String EMPTY = "";

		}
	}

	/**
	 * Columns for phones table
     * @deprecated 
     *             Please use {@link com.htc.provider.HtcContactsContract.Phone}.
	 */
	@Deprecated
	public static final class Phone extends DefaultActionHelper {
	}

	/**
	 * Provide number select control.
     * @deprecated 
     *          Please use {@link com.htc.provider.HtcContactsContract.Picker}.
	 */
	@Deprecated
	public static final class Picker {
		/**
		 * @see HtcContactsContract.Picker#PICK_SIM_CONTACT
		 */
		@Deprecated
		public static final String PICK_SIM_CONTACT = HtcContactsContract.Picker.PICK_SIM_CONTACT;

		/**
		 * @see HtcContactsContract.Picker#EXCLUDE_SIM_CONTACT
		 */
		@Deprecated
		public static final String EXCLUDE_SIM_CONTACT = HtcContactsContract.Picker.EXCLUDE_SIM_CONTACT;

        /**
         * @deprecated 
         *             Please use {@link com.htc.provider.HtcContactsContract.Picker#ACCOUNT_MODE}.
         */
		@Deprecated
		public static final String ACCOUNT_MODE = "filter_account_mode";

        /**
         * @deprecated 
         *             Please use {@link com.htc.provider.HtcContactsContract.Picker#ACCOUNT_MODE_ALL}.
         */
		@Deprecated
		public static final int ACCOUNT_MODE_ALL = 0;

        /**
         * @deprecated 
         *             Please use {@link com.htc.provider.HtcContactsContract.Picker#ACCOUNT_MODE_SIM}.
         */
        @Deprecated
        public static final int ACCOUNT_MODE_SIM = 1;

        /**
         * @deprecated 
         *             Please use {@link com.htc.provider.HtcContactsContract.Picker#ACCOUNT_MODE_EXCLUDE_SIM}.
         */
        @Deprecated
        public static final int ACCOUNT_MODE_EXCLUDE_SIM = 2;

        /**
         * @deprecated 
         *             Please use {@link com.htc.provider.HtcContactsContract.Picker#ACCOUNT_MODE_EXCLUDE_READ_ONLY}.
         */
        @Deprecated
        public static final int ACCOUNT_MODE_EXCLUDE_READ_ONLY = 3;

        /**
         * @deprecated 
         *             Please use {@link com.htc.provider.HtcContactsContract.Picker#ACCOUNT_MODE_EXCLUDE_SIM_AND_READ_ONLY}.
         */
		@Deprecated
		public static final int ACCOUNT_MODE_EXCLUDE_SIM_AND_READ_ONLY = 4;

		/**
		 * @deprecated
		 *             Please use {@link com.htc.provider.HtcContactsContract.Picker}.
		 */
		@Deprecated
		private Picker() {
		}
	}

	/**
	 * Columns for extending Event table
     * @deprecated 
     *             Please use {@link com.htc.provider.HtcContactsContract.ExtGoogleEvent}.
	 */
	@Deprecated
	public static final class ExtGoogleEvent {

        /**
         * @see HtcContactsContract.ExtGoogleEvent#MILLIONS
         */
		@Deprecated
		public static final String MILLIONS = "data12";
	}

	/**
	 * Additional data kind columns and helpers.
     * @deprecated 
     *             Please use {@link com.htc.provider.HtcContactsContract.CommonDataKinds}.
	 */
	@Deprecated
	public static final class CommonDataKinds {

		/**
		 * Helpers for the Email data kind, see {@link com.htc.provider.HtcContactsContract.CommonDataKinds.Email}.
		 */
		public static final class Email {
			/**
			 * This class has a private constructor and only static members, so it is never
			 * instantiated.
			 */
			private Email() {
			}

			private static final String SELECTION_CONTACT = "";

			private static final String SELECTION_CONTACT_PRIMARY = "";

			private static final String[] COLUMNS = {""};

            /**
             * @see HtcContactsContract.CommonDataKinds.Email#COLUMN_ID
             */
			@Deprecated
			public static final int COLUMN_ID = 0;

            /**
             * @see HtcContactsContract.CommonDataKinds.Email#COLUMN_RAW_CONTACT_ID
             */
			@Deprecated
			public static final int COLUMN_RAW_CONTACT_ID = 1;

            /**
             * @see HtcContactsContract.CommonDataKinds.Email#COLUMN_ADDRESS
             */
			@Deprecated
			public static final int COLUMN_ADDRESS = 2;

            /**
             * @see HtcContactsContract.CommonDataKinds.Email#COLUMN_TYPE
             */
			@Deprecated
			public static final int COLUMN_TYPE = 3;

            /**
             * @see HtcContactsContract.CommonDataKinds.Email#COLUMN_DISPLAY_NAME
             */
			@Deprecated
			public static final int COLUMN_DISPLAY_NAME = 4;

            /**
             * @see HtcContactsContract.CommonDataKinds.Email#COLUMN_PRIMARY
             */
			@Deprecated
			public static final int COLUMN_PRIMARY = 5;


            /**
             * @deprecated 
             *          Please use {@link com.htc.provider.HtcContactsContract.CommonDataKinds.Email#queryContactEmailAddresses}.
             */
			@Deprecated
			public static Cursor queryContactEmailAddresses(ContentResolver cr, long contactId) {
				// The cursor goes straight to the caller, who then owns it and must close it, as
				// with any ContentResolver cursor. The COLUMN_* indexes above are only valid if
				// they match the column order of this cursor.
				return HtcContactsContract.CommonDataKinds.Email.queryContactEmailAddresses(cr, contactId);
			}


            /**
             * @deprecated 
             *          Please use {@link com.htc.provider.HtcContactsContract.CommonDataKinds.Email#getEmailCursorAndLocateAtPrimary}.
             */
			@Deprecated
			public static final Cursor getEmailCursorAndLocateAtPrimary(ContentResolver cr, long contactId) {
				// The cursor is returned as the delegate leaves it, without being moved. Calling
				// moveToFirst or similar before reading would discard the position the delegate
				// chose. The caller must close it.
				return HtcContactsContract.CommonDataKinds.Email.getEmailCursorAndLocateAtPrimary(cr, contactId);
			}
		}

		/**
		 * Additional columns for the Phone data kind.
         * @deprecated 
         *          Please use {@link com.htc.provider.HtcContactsContract.CommonDataKinds.Phone}.
		 */
		@Deprecated
		public static final class Phone {

            /**
             * @deprecated 
             *          Please use {@link com.htc.provider.HtcContactsContract.CommonDataKinds.Phone#CONTENT_LOOKUP_NUMBER_EQUAL_URI}.
             */
			@Deprecated
			public static final Uri CONTENT_LOOKUP_NUMBER_EQUAL_URI = HtcContactsContract.CommonDataKinds.Phone.CONTENT_LOOKUP_NUMBER_EQUAL_URI;

            /**
             * @deprecated 
             *          Please use {@link com.htc.provider.HtcContactsContract.CommonDataKinds.Phone#CONTENT_LOOKUP_URI}.
             */
			@Deprecated
			public static final Uri CONTENT_LOOKUP_URI = HtcContactsContract.CommonDataKinds.Phone.CONTENT_LOOKUP_URI;

            /**
             * @deprecated 
             *          Please use {@link com.htc.provider.HtcContactsContract.CommonDataKinds.Phone#CONTENT_TYPE_EQUALL}.
             */
			@Deprecated
			public static final String CONTENT_TYPE_EQUALL = "vnd.android.cursor.dir/phone_equall";

            /**
             * @deprecated 
             *          Please use {@link com.htc.provider.HtcContactsContract.CommonDataKinds.Phone#CONTENT_TYPE_LOOKUP}.
             */
			@Deprecated
			public static final String CONTENT_TYPE_LOOKUP = "vnd.android.cursor.dir/htc_phone_lookup";

            /**
             * @deprecated 
             *          Please use {@link com.htc.provider.HtcContactsContract.CommonDataKinds.Phone#DEFAULT_MSG_NUMBER}.
             */
			@Deprecated
			public static final String DEFAULT_MSG_NUMBER = "data7";

			/**
			 * This class has a private constructor, so it is only used for its column-name
			 * constants.
			 */
			private Phone() {
			}
		}

		/**
		 * Columns for Photo table For registering photo URL of social network.
         * @deprecated 
         *          Please use {@link com.htc.provider.HtcContactsContract.CommonDataKinds.Photo}.
		 */
		@Deprecated
		public static final class Photo {

            /**
             * @see HtcContactsContract.CommonDataKinds.Photo#SOCIALNETWORK
             */
			@Deprecated
			public static final String SOCIALNETWORK = "data7";

            /**
             * @see HtcContactsContract.CommonDataKinds.Photo#PHOTO_URL
             */
			@Deprecated
			public static final String PHOTO_URL = "data9";

            /**
             * @see HtcContactsContract.CommonDataKinds.Photo#LARGE
             */
			@Deprecated
			public static final String LARGE = "data8";

			/**
			 * This class has a private constructor, so it is only used for its column-name
			 * constants.
			 */
			private Photo() {
			}
		}

		/**
		 * @deprecated
		 *             Please use {@link com.htc.provider.HtcContactsContract.CommonDataKinds}.
		 */
		@Deprecated
		private CommonDataKinds() {
		}
	}

	/**
	 * HTC contacts extra intents
     * @deprecated 
     *             Please use {@link com.htc.provider.HtcContactsContract.Intents}.
	 */
	@Deprecated
	public static final class Intents {
		/**
		 * The intent to update a contact through number.
		 */
		@Deprecated
		public class Update {
			/**
			 * @see HtcContactsContract.Intents.Update#PHONE
			 */
			@Deprecated
			public static final String PHONE = "phone";
		}

		/**
		 * @deprecated
		 *             Please use {@link com.htc.provider.HtcContactsContract.Intents}.
		 */			
		@Deprecated	
		private Intents() {
		}

		/**
		 * @see HtcContactsContract.Intents#createInsertNumberIntent(String)
		 */
		@Deprecated
		public static Intent createInsertNumberIntent(String number) {
			// The number goes through untouched, with no formatting, trimming or null check here.
			return HtcContactsContract.Intents.createInsertNumberIntent(number);
		}
		
		/**
		 * @see HtcContactsContract.Intents#createUpdateNumberIntent(String)
		 */
		@Deprecated
		public static Intent createUpdateNumberIntent(String number) {
			// The number goes through untouched, just as for the insert intent. Both wrappers must
			// stay in step with their delegates.
			return HtcContactsContract.Intents.createUpdateNumberIntent(number);
		}
	}

	/**
	 * Default Action Helper
     * @deprecated 
     *             Please use {@link com.htc.provider.HtcContactsContract.DefaultActionHelper}.
	 */
	@Deprecated
	public static class DefaultActionHelper {
        /**
         * @see HtcContactsContract.DefaultActionHelper#IS_DEFAULT_ACTION
         */
		@Deprecated
		public static String IS_DEFAULT_ACTION = HtcContactsContract.DefaultActionHelper.IS_DEFAULT_ACTION;
		/**
		 * Reset the IS_DEFAULT_ACTION flag of a contacts set to 0, and assign the specified contact in the set as default.
		 * @param cr : The ContentResolver object.
		 * @param set : The set of contact IDs to be reset.
		 * @param validId : The contact ID which will be assigned as default action.
		 * @return True, or false if fail.
		 * 
         * @see HtcContactsContract.DefaultActionHelper#resetIsDefaultAction(ContentResolver, ArrayList, long)
		 */
		@Deprecated
		public static boolean resetIsDefaultAction(ContentResolver cr, ArrayList<Long> set, long validId) {
			// The resolver, the list and the id go through unchanged, with no check for a null or
			// empty set, or that validId is in it. The boolean is the delegate's own result, so a
			// false here means the delegate reported failure.
			return HtcContactsContract.DefaultActionHelper.resetIsDefaultAction(cr, set, validId);
		}
	}	

	/**
	 * @deprecated
	 *             Please use {@link com.htc.provider.HtcContactsContract.Email}.
	 */
	@Deprecated
	public static final class Email extends DefaultActionHelper {
        /**
         * @see HtcContactsContract.Email#IS_DEFAULT_ACTION
         */
		@Deprecated
		public static String IS_DEFAULT_ACTION = HtcContactsContract.Email.IS_DEFAULT_ACTION;
	}

	/**
	 * Insert
     * @deprecated 
     *          Please use {@link com.htc.provider.HtcContactsContract.Insert}.
	 */
	@Deprecated
	public static final class Insert {
		/**
		 * @see HtcContactsContract.Insert#PHOTO
		 */
		@Deprecated
		public static final String PHOTO = "ConImage";
	}
}
