/*
 * Gives platform-internal callers guarded access to a privileged system service and to the
 * screen-timeout settings. The constructor checks the caller's signature and permission, then
 * binds to the service. Its connection callback and a main-looper handler carry out reboot and
 * scRTN requests once the service is bound. The public instance methods act only when both checks
 * passed. The screen-timeout pair share a saved timeout and an enabled flag in system settings, so
 * each undoes the other's change. Static helpers resolve the calling process's own package
 * signatures and read the PRL version property.
 */
package com.evdaro.internal;

import android.app.ActivityThread;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.provider.HtcISettingsSystem;
import android.provider.Settings;
import android.util.Log;

import com.evdaro.internal.htcsprintservice.IHtcSprintService;

public class Platform { 
	public static String TAG = "Platform"; 

    /**
     * Null until the constructor gets past the project check; every instance method returns early
     * before touching it in that case.
     */
    private Context mContext;	
	/**
	 * Set only by onServiceConnected; stays null if binding throws or has not completed yet, and
	 * the handler then leaves pending requests flagged.
	 */
	private IHtcSprintService mService;
	/**
	 * Together with mPermissionPass this gates every public instance method; both stay false when
	 * the constructor returns early.
	 */
	private boolean mSignaturePass = false;		
	private boolean mPermissionPass = false;
    private final Object mLock = new Object();
    /**
     * Pending-request flags written by reboot() and scRTN() and cleared by the handler only after
     * the service call returns without throwing.
     */
    private boolean mRebootRequest = false;
    private boolean mSCRTNRequest = false;

    private static final int EVENT_BIND_SERVICE      = 100;
    private static final int EVENT_SERVICE_CONNECTED = 101;
    private static final int EVENT_REBOOT_REQUEST    = 102;
    private static final int EVENT_SCRTN_REQUEST     = 103;

	
	/**
	 * Key of the flag recording whether the screen timeout is enabled; read with a default of
	 * true, so an unset flag counts as enabled.
	 */
	private static final String DSA_ENABLE_SCREEN_TIMEOUT = "dsa_screen_off_enable";
	/**
	 * Key under which disableScreenTimeout stores the user's timeout so enableScreenTimeout can
	 * restore it.
	 */
	private static final String DSA_SCREEN_OFF_TIMEOUT = "dsa_screen_off_timeout";
	
	/**
	 * Stored as SCREEN_OFF_TIMEOUT to disable the timeout, and also compared against to tell
	 * whether it is still disabled.
	 */
	private static final int DISABLE_SCREEN_TIMEOUT_VALUE = -1;
	/**
	 * Used as the default when a timeout key is unset, so an unset saved value restores 30000 ms.
	 */
	private static final int FALLBACK_SCREEN_TIMEOUT_VALUE = 30000;
	
		
    public Platform(Context context) { 	
		// On non-SPC builds the object stays inert: mContext stays null and both checks stay
		// false, so every public method returns at its first check.
		if (SystemProperties.IS_NOT_SPC_PROJECT) {
			return ;
		}
		
		mContext = context;	
	
        // verify caller signature
        Log.v(TAG, "Platform - Caller: [" + context.getPackageName() + "]");
        mSignaturePass = ConnectionManager.checkCallerSignature(context);
        // A failed signature skips both binding and the permission check, so mPermissionPass also
        // stays false.
        if (mSignaturePass == false) {
			Log.e(TAG, "Verify " + mContext.getPackageName() + " signature fail.");
			return;
        }
                
        try {
        	Intent intent = new Intent(IHtcSprintService.class.getName());
        	// Android 5 and later bind only explicit intents: name the service that answers.
        	ResolveInfo service = context.getPackageManager().resolveService(intent, 0);
        	// If nothing resolves, the intent stays implicit and bindService is still attempted;
        	// any exception lands in the catch below.
        	if (service != null) intent.setClassName(service.serviceInfo.packageName, service.serviceInfo.name);
        	// BIND_AUTO_CREATE starts the service if needed; the result arrives later through
        	// serviceConnection, not from this call.
        	context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {	
			mService = null;
			Log.d(TAG, "bindService is not available");
		}
		
		//verify caller permission
		if (SecurityManager.checkPermission("com.evdaro.internal.permission.PLATFORM")) {
			mPermissionPass = true;
		} else {
			Log.v(TAG, "****** require PLATFORM permission!!****** ");	
		}
	}	

    private ServiceConnection serviceConnection = new ServiceConnection() {		
        public void onServiceConnected(ComponentName className, IBinder service) {
        	if (SystemProperties.IS_NOT_SPC_PROJECT) {
        		return;
        	}
			Log.v(TAG, "onServiceConnected");
            // Sending EVENT_SERVICE_CONNECTED lets the handler run any reboot or scRTN request
            // that was flagged before the binding finished.
            mService = IHtcSprintService.Stub.asInterface(service);
            mHandler.sendEmptyMessage(EVENT_SERVICE_CONNECTED);
        }

        public void onServiceDisconnected(ComponentName className) {
        	if (SystemProperties.IS_NOT_SPC_PROJECT) {
        		return;
        	}
			// Only logs; mService keeps the old proxy, so later calls go through it and any
			// exception is caught and logged in the handler.
			Log.v(TAG, "onServiceDisconnected");
        }
    };
    
	/**
	 * Bound to the main looper, so service calls run on the main thread whichever thread called
	 * reboot() or scRTN().
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
           if (SystemProperties.IS_NOT_SPC_PROJECT) {
                 return;
           }
           
            Log.v(TAG,"get msg:" + msg.what + "; mRebootRequest:" + mRebootRequest);
            
            switch (msg.what) {
                case EVENT_SERVICE_CONNECTED:
                // A connect event falls through to the same work as a reboot request, so both
                // flags are drained here; reboot is tried before scRTN.
                case EVENT_REBOOT_REQUEST: {
                    if (mRebootRequest)  {
                        try {
                            Log.v(TAG,"reboot");
                            if (mService != null) {
                                mService.reboot();
                                // Cleared only after a successful call, so a request made before
                                // binding, or one whose call threw, is retried on the next connect
                                // or request message.
                                mRebootRequest = false;
                            }
                        } catch(Exception e) {
                            Log.e(TAG, e.toString());
                            e.printStackTrace();
                        }
                    }
                    
                    if (mSCRTNRequest) {
                        try {
                            Log.v(TAG,"scrtn");
                            if (mService != null) {
                                mService.scRTN();                                
                                mSCRTNRequest = false;
                            }
                        } catch(Exception e) {
                            Log.e(TAG, e.toString());
                            e.printStackTrace();
                        }
                    }                    
                    break;
                } 
                // Handles only the scRTN flag, so a scRTN request never triggers a pending reboot.
                case EVENT_SCRTN_REQUEST: {
                    if (mSCRTNRequest) {
                        try {
                            Log.v(TAG,"scrtn");
                            if (mService != null) {
                                mService.scRTN();
                                mSCRTNRequest = false;
                            }
                        } catch(Exception e) {
                            Log.e(TAG, e.toString());
                            e.printStackTrace();
                        }
                    }
                    break;
                }
            } // end of switch
		}
    };
    
    //
    // Static methods
    //
    public static String getCdmaPrlVersion() {		
		// Result rules: null on non-SPC builds, "" when the permission or signature check fails,
		// otherwise the property value.
		String retValue = "";      
        if (SystemProperties.IS_NOT_SPC_PROJECT) {
		    return null;	
        }
		//verify caller permission
		if (!SecurityManager.checkPermission("com.evdaro.internal.permission.PLATFORM")) {
			Log.v(TAG, "****** require PLATFORM permission!!****** ");
			return retValue;
		}
		
        //verify caller signature
        Log.v(TAG,"CHECK SIG");

        // The signature checked here is the calling process's own package, found through its
        // ActivityThread rather than passed in.
        Context callerContext = null ;
        ActivityThread at = null;
        String processname = null;
        at = ActivityThread.currentActivityThread();
        if ( at == null ) {
            Log.v(TAG,"currentActivityThread null");
            // When the thread has no ActivityThread, systemMain is used to get one, and the looper
            // is prepared first.
            Looper.prepare();
            at = ActivityThread.systemMain();
        }

        if ( at == null ) {
            Log.e(TAG,"system main null.....");
            return retValue;
        }
        processname = at.getProcessName();
        if ( processname != null ) {
            Log.d(TAG, "caller process name" + processname );
        }

        callerContext = at.getApplication();
        if ( callerContext == null ) {
            Log.e(TAG,"currentApplication null");
            // Falls back to the system context when the process has no Application object yet.
            callerContext = at.getSystemContext();
        }

        if ( callerContext == null ) {
            Log.e(TAG,"systemContext null....");
            return  retValue;
        }

        if ( callerContext.getPackageName() != null ) {
            Log.v(TAG,"caller package name" + callerContext.getPackageName());
        } else {
            Log.e(TAG,"a.getPackageName  NULL!!!!");
        }
        
        Signature[] caller_signatures = null ;
        PackageManager pm = callerContext.getPackageManager();
        
        try {
            if ( callerContext.getPackageName() != null) {
                // GET_SIGNATURES fills PackageInfo.signatures; any lookup failure is caught and
                // treated as a missing signature.
                caller_signatures = pm.getPackageInfo(callerContext.getPackageName(),PackageManager.GET_SIGNATURES).signatures;
            }

        } catch (Exception e) {
            Log.e(TAG,"get sig fail" + e);
            caller_signatures = null;
        }
        
        // Null is checked first because htcCheckCompatibility reads the array's length without a
        // null check.
        if ((caller_signatures == null) || (htcCheckCompatibility(caller_signatures) == false)) {
            Log.e(TAG, "Sig fail");
            return "";
        }

	    // Reads the system property with "" as the default, so an unset property also yields "".
	    retValue = android.os.SystemProperties.get("ro.cdma.prl", "");

	    if (SystemProperties.DBG) {
	        Log.i(TAG,"getCdmaPrlVersion:" + retValue);
	    }
		return retValue;
    }
    
	/**
	 * Compares each signature's character form, exactly and case-sensitively, against four fixed
	 * strings, one loop per string, and returns true on the first match. An empty array matches
	 * nothing and fails. Every failure waits about five seconds before returning false; an
	 * interrupt during the wait is ignored and the method still returns false.
	 */
	public static boolean htcCheckCompatibility(Signature[] caller_signatures) {
		Log.e("CHECK", "check sig");
		for(int i=0; i<caller_signatures.length;i++) {
			if ("3082048130820369a003020102020900e7331f29e9d30143300d06092a864886f70d0101050500308187310b30090603550406130254573110300e0603550408130754616f7975616e3110300e0603550407130754616f7975616e3110300e060355040a1307416e64726f69643110300e060355040b1307416e64726f69643110300e06035504031307416e64726f6964311e301c06092a864886f70d010901160f616e64726f6964406874632e636f6d301e170d3039303330313133343431355a170d3336303731373133343431355a308187310b30090603550406130254573110300e0603550408130754616f7975616e3110300e0603550407130754616f7975616e3110300e060355040a1307416e64726f69643110300e060355040b1307416e64726f69643110300e06035504031307416e64726f6964311e301c06092a864886f70d010901160f616e64726f6964406874632e636f6d30820120300d06092a864886f70d01010105000382010d00308201080282010100a278c94d68c907bf1ea198d3180b15c98cda4eef58ac8c035a885435673cd07621544d39b7b881a97bfe138faf10d23f5ea81c6651fd40abde14e8023cf7eb5f7830896e30563affe177ce7b0942d451b14da2ed3f48f8659755aacfa551eda79ce95a8b9cf94ede0501651995ef9d7344b4725137ae8ecd090399a6b22664e0c1fc3699fa55f62d5b290560d8bbf33cb804a7803ed49322a5117ef3c430fa66089218832852a8ba96a3554234515fc800545f1d160274a737b0af0eaf0576a40d378c7833e07f0624cbd6cc82ced8ff78b95670510560284492766381aed1f333f8ffea0bdde7cf37f0340cc45fa7ffda6f7d4d0129b60789db1671f389d0ab020103a381ef3081ec301d0603551d0e04160414acd68584abeffb3373e2f196757f34f36301bc783081bc0603551d230481b43081b18014acd68584abeffb3373e2f196757f34f36301bc78a1818da4818a308187310b30090603550406130254573110300e0603550408130754616f7975616e3110300e0603550407130754616f7975616e3110300e060355040a1307416e64726f69643110300e060355040b1307416e64726f69643110300e06035504031307416e64726f6964311e301c06092a864886f70d010901160f616e64726f6964406874632e636f6d820900e7331f29e9d30143300c0603551d13040530030101ff300d06092a864886f70d0101050500038201010035bb7e2967477e72b7901b8da80f3cf9a4695769dbaaa6eed21662ad05d8587f06f6d5c78ef517ef4a928ebaa7105962403397def53c496fd3d4f54b0639d1fe5b6d37bb8fb5fe527d5c01215a25509ea987889fa3d7b6cc1117f37ef71769a5da2a8f5554365b805929daaeec6324c621215d26b0116ce56a22b2ab192c012741571d9e753f47448b9f12370eb59aa894153ea009d5c34ffd9946f62adb423caa28ac48e82078af2393dffe378a5cca802aa76595d89a666f1d0ef42bb22b7c974cfd0dd64c52beeb331b733ffada27c2c7020ce63c0a6f859603262f5c08f70c0e7fbcf5418b13d3575220c8f2f4cc3ff8a151a6e638c3084ca3aacf3b7729".equals(String.valueOf(caller_signatures[i].toChars()))) {
				return true;
			}
		}
		for(int i=0; i<caller_signatures.length;i++) {
			if ("3082048130820369a003020102020900c68e97bdcb5c96b9300d06092a864886f70d0101050500308187310b30090603550406130254573110300e0603550408130754616f7975616e3110300e0603550407130754616f7975616e3110300e060355040a1307416e64726f69643110300e060355040b1307416e64726f69643110300e06035504031307416e64726f6964311e301c06092a864886f70d010901160f616e64726f6964406874632e636f6d301e170d3039303330313133343433315a170d3336303731373133343433315a308187310b30090603550406130254573110300e0603550408130754616f7975616e3110300e0603550407130754616f7975616e3110300e060355040a1307416e64726f69643110300e060355040b1307416e64726f69643110300e06035504031307416e64726f6964311e301c06092a864886f70d010901160f616e64726f6964406874632e636f6d30820120300d06092a864886f70d01010105000382010d00308201080282010100bb5a9285c16871159ce5a18007c626f34232787cfe647bc90fdd56965a6dab9256d4eadd1a0d321c1e5977df9d21fcda871e8ee811e845dcfb8478fa55bc61e1f72b88ee38ab16a63ed7361a432bc72fb8b4d544a5416960a50a244abfc5fc07bc987c3a7c9e196845aa09f38c6f28e8bd74faeaf21892e81bbe1eac717901ed9241f5d07e2c126b7968bec4ab490da9fd83ac752d0bafdbc6fd45bda6b9ada4fed07fa4b964afd3d27bfa57f902b878ac1c5b348ad60dcec522b69fbd436c9764d76d4b2b59509afdb342dc429a550cbf38c80f21b87abab57e22ed5ea79b6ca02f7b0127e2f1f5e3e615e020c7ab8a2b336342bc78388193cbeac1accba2fb020103a381ef3081ec301d0603551d0e04160414656d23a32b79700a81c079331af9a0d3ae9377093081bc0603551d230481b43081b18014656d23a32b79700a81c079331af9a0d3ae937709a1818da4818a308187310b30090603550406130254573110300e0603550408130754616f7975616e3110300e0603550407130754616f7975616e3110300e060355040a1307416e64726f69643110300e060355040b1307416e64726f69643110300e06035504031307416e64726f6964311e301c06092a864886f70d010901160f616e64726f6964406874632e636f6d820900c68e97bdcb5c96b9300c0603551d13040530030101ff300d06092a864886f70d010105050003820101005051a8f4d9e73a632c204e0a9b9dc0ab86f57b5a29c18c7b888d09df985241ca77ff2cef84de2fac5cb4d03de2d506dd8c55647de5d95345e2529a981c700b45038cc2fab68fe364cd040f43f6924aa355553d295cabb0378abc2d6fa8f8d0ef72dd02a3f2b047d26296fa7b4cd809c5255c91457b61cc77e875daaf447c757630ae92fc9ad3dc595881929c02cf4db47e67dcbb60b6877c3489484b6425ab96598be3f3838ff9ea4cb7c80f34d7f7afdd97a6b92e9a9a0ee66e6b7e593feb2d045d9c20de0a59a0e451458d8c058497d003c4289c29042af26d8933236d5ce6700ea34c6fee9775145e1ce99e9e61de9d17a9a13b8f43348672712a9e65e552".equals(String.valueOf(caller_signatures[i].toChars()))) {
				Log.d("CHECK", " pass.");
				return true;
			}
		}

		for(int i=0; i<caller_signatures.length;i++) {
			if ("30820310308201f8a003020102021076c3b7bb6661ab632dc762ef1951f660300d06092a864886f70d01010505003036310b3009060355040613025553310f300d060355040a1306537072696e74311630140603550403130d537072696e7420417070204341301e170d3034303133303030303030305a170d3134303132393233353935395a3071310b3009060355040613025553310b3009060355040813024b53311630140603550407130d4f7665726c616e64205061726b310f300d060355040a1306537072696e74310c300a060355040b1303505247311e301c06035504031315537072696e7420566973696f6e20526f6f7420434130819f300d06092a864886f70d010101050003818d0030818902818100f445b429c160c91022a93c1cf3a8e3ec2221251fc478b849252332e90ea484e1356cd327f7c6d3ad317495db01ad805f30de4cdb7ebfa01bdbf9ba4a168a433f5f4032ddf415d17bba0303063367667ec82388320e26406230be071b04c7bf902b74d0d28d318499418a207bb913c8efb2bf251c7f4b6acf152b3fbfebb822150203010001a363306130090603551d130402300030130603551d25040c300a06082b06010505070303300b0603551d0f040403020780301106096086480186f8420101040403020410301f0603551d23041830168014cb7a191aff9b7e74c5e75393c09470c7de0debe6300d06092a864886f70d01010505000382010100102d6d198d6b38a822571ad1ddb29c2e971308f8e81183933d9a1e9b44d3564006d66fb8477350cec63e1393645c6d488f41fc17f4f1849c4e549ba2a4297cc68b3b7af4d799ac9e5b86f4bdfb4e46f13e1eaa1779577c7f0e3609ff972a66866b19b3107ac022c69b9b9be13c7cec56e02c1fce16fdb10377c2db7d62ae0e11084186649ecd55bdba943f34dfb0d11255896bdc93bc867617b97b63022b7a9d745b5fec1ff7c97a5811807ab850984a3a8c6b4c8e7330de1401262495e1e492e65390d67f102ee91bc1b0c2300f4a0fd4d149aadfda1d285b8435bd78ebc79136e0fce06fa9c1752162cd017016fedeecd8484bcce0b34dc26bf4acf64c26af".equals(String.valueOf(caller_signatures[i].toChars()))) {
				Log.d("CHECK", "pass");
				return true;
			}
		}
		
		for(int i=0; i<caller_signatures.length;i++) {
			if ("3082036c30820254a00302010202044d23332e300d06092a864886f70d01010505003078310b3009060355040613025553310b3009060355040813024b53311630140603550407130d4f7665726c616e64205061726b310f300d060355040a1306537072696e74310b3009060355040b13024345312630240603550403131d537072696e7420416e64726f69642050726f64756374696f6e204b6579301e170d3131303130343134343831345a170d3338303532323134343831345a3078310b3009060355040613025553310b3009060355040813024b53311630140603550407130d4f7665726c616e64205061726b310f300d060355040a1306537072696e74310b3009060355040b13024345312630240603550403131d537072696e7420416e64726f69642050726f64756374696f6e204b657930820122300d06092a864886f70d01010105000382010f003082010a0282010100b3cca5f477ea6e744a61b7c19706d7976da388ea4b8598c4fbc5c31cc95abb3a7b949d5b10692d397f3d980eb7c5e305b2eac5329d485c76a2df1b530d3cffa5f4c436735449bd676eabc403e2981edfe883b296dbf89bdd655e2b8a065d68189db9763681aee66e1c0bed05defc4dbc9d749a04a4206b89cc9d6765ab726d3301fdffe21285fcffe8ba2c3069048e3435c8b73b0aeb79433e3dd5d19e35f3c618dc95103b89a562f4952543cf1221797fa3cbb224184e17fcb95c5c7474db377f106918cf84bbecb2da57c3bb2e01d4d4939dcf7e3c01288a9d3909606f99b040a62a920112a21b23602f1473966d3d3379018a2e0088e0209587ea06e084dd0203010001300d06092a864886f70d01010505000382010100766f3c7d3e9db4364856693f6acb07af7269d0524d5b6bb6072e78fd0873a102f427de9affa72d3b297c997d601d9678f6d670beaf0425653527ec327dc4817082b9afaa1ce10d3f979b5d950efe1ef5eeeecc06c0aebab6e941cc25983a6be2c724c7e2b2bbe52de9ffd10e0cb4b99f83c1680c5a5927e3752d9d5b7f30c53a93f83b17c708cb338550dc2d64b6f58f2594f6af3bef770dd4d2551818dbd8cbe6b853b9e8b611d2766dcadf57e2b2c42aa3bb7c914461686df500c0a9cc01ab3df1bc997a1c8608df7a3e335cf628682f8015ca274d10476b3b3eaa34c224301d6a92a85624a4c56473a54e56a7ae395edb012472c1b07bc84202da98433238".equals(String.valueOf(caller_signatures[i].toChars()))) {
				Log.d("CHECK", "pass . ") ;
				return true;
			}
		}
		
		try {
			Thread.sleep(5000);
		} catch (Exception e) {
			
		}
		
		Log.e("CHECK", "fail. ");
		return false; 
	}

    private static boolean isMainThread() {
        // True only on the main thread, the same thread the handler uses.
        boolean bIsMainLooper = (Looper.myLooper()== Looper.getMainLooper());
        Log.d(TAG,"bIsMainLooper=" + bIsMainLooper);
        return bIsMainLooper;
    }
    
    public void disableScreenTimeout() {
    	if (SystemProperties.IS_NOT_SPC_PROJECT) {
    		return;
    	}
    	Log.d(TAG, "disableScreenTimeout");
    	// Both checks are fixed at construction, so an instance that failed either one never
    	// changes settings.
    	if (!mSignaturePass || !mPermissionPass) {
    		Log.e(TAG, "Signature or Permission failed!!");
    		return;
    	}
    	
		try {
			 boolean enabled = HtcISettingsSystem.Agent.getBoolean(mContext.getContentResolver(),
					 DSA_ENABLE_SCREEN_TIMEOUT, true);
			 int currentTimeout = Settings.System.getInt(mContext.getContentResolver(),
			            Settings.System.SCREEN_OFF_TIMEOUT, FALLBACK_SCREEN_TIMEOUT_VALUE);
			            
			 // Saves the current timeout unless the flag already says disabled and the timeout is
			 // already -1. Example: the first call with 60000 ms saves 60000; a second call then
			 // sees false and -1 and skips the save, so the saved 60000 is not overwritten with
			 // -1.
			 if (enabled || currentTimeout != DISABLE_SCREEN_TIMEOUT_VALUE) {
				Settings.System.putInt(mContext.getContentResolver(), DSA_SCREEN_OFF_TIMEOUT, currentTimeout);
				Log.d(TAG, "save device timeout:" + currentTimeout);
			 }
			            
	        // Written after the save so the saved value is never the disabled value from this
	        // call.
	        Settings.System.putInt(mContext.getContentResolver(), 
	            Settings.System.SCREEN_OFF_TIMEOUT, DISABLE_SCREEN_TIMEOUT_VALUE);
			         
			// save state
			HtcISettingsSystem.Agent.putBoolean(mContext.getContentResolver(), DSA_ENABLE_SCREEN_TIMEOUT, false);

		} catch (NumberFormatException e) {
			Log.e(TAG, "could not persist screen timeout setting", e);
		} catch (SecurityException e) {
			Log.e(TAG, "need Permission", e);
		}
	}
    
    /**
     * Reverses disableScreenTimeout by using the timeout it saved and the flag it cleared; the
     * flag is set back to true even when nothing is restored.
     */
    public void enableScreenTimeout() {
    	if (SystemProperties.IS_NOT_SPC_PROJECT) {
    		return;
    	}
    	Log.d(TAG, "enableScreenTimeout");
    	if (!mSignaturePass || !mPermissionPass) {
    		Log.e(TAG, "Signature or Permission failed!!");
    		return;
    	}
    	    	
		try {
			boolean enabled = HtcISettingsSystem.Agent.getBoolean(mContext.getContentResolver(),
					DSA_ENABLE_SCREEN_TIMEOUT, true);
    		
    		// screen timeout already enabled, just return.
    		if (enabled) {
    			Log.d(TAG, "already enableScreenTimeout");
    			return;
    		}
    		
            // Fetch saved sleep timeout value for enable Screen timeout		
			int savedTimeout = Settings.System.getInt(mContext.getContentResolver(),
					DSA_SCREEN_OFF_TIMEOUT, FALLBACK_SCREEN_TIMEOUT_VALUE);
          
            int currentTimeout = Settings.System.getInt(mContext.getContentResolver(),
            Settings.System.SCREEN_OFF_TIMEOUT, FALLBACK_SCREEN_TIMEOUT_VALUE);
        
            Log.d(TAG, "savedTimeout:" + savedTimeout + " currTimeout:" + currentTimeout);
        
            // Restores only while the timeout is still -1. Example: saved 60000 and current -1
            // sets 60000; if the user changed it to 120000 meanwhile, 120000 is kept. An unset
            // saved value restores 30000.
            if (currentTimeout == DISABLE_SCREEN_TIMEOUT_VALUE && currentTimeout != savedTimeout) {
       		    // restore the saved timeout while the screen timeout is still disabled
       		    Log.d(TAG, "reset timeout:" + savedTimeout);
                Settings.System.putInt(mContext.getContentResolver(), 
                    Settings.System.SCREEN_OFF_TIMEOUT, savedTimeout);
       		                                                       
            } else {
            	// the screen timeout was already changed, leave it as it is
            	Log.d(TAG, "user already enableScreenTimeout");
            }
                
			// save state
			HtcISettingsSystem.Agent.putBoolean(mContext.getContentResolver(), DSA_ENABLE_SCREEN_TIMEOUT, true);

		} catch (NumberFormatException e) {
			Log.e(TAG, "could not persist screen timeout setting", e);
		} catch (SecurityException e) {
			Log.e(TAG, "need Permission", e);
		}
	} 
    
    public void reboot()
    {
    	if (SystemProperties.IS_NOT_SPC_PROJECT) {
    		return;
    	}
    	Log.d(TAG, "reboot");
    	
    	if (!mSignaturePass || !mPermissionPass) {
    		Log.e(TAG, "Signature or Permission failed!!");
    		return;
    	}
      
        // Only flags the request and posts a message; the handler makes the service call later on
        // the main thread, or after binding completes.
        mRebootRequest = true;
        mHandler.sendEmptyMessage(EVENT_REBOOT_REQUEST);
    } 
    
    public void scRTN()
    {
    	if (SystemProperties.IS_NOT_SPC_PROJECT) {
    		return;
    	}
    	Log.d(TAG, "reboot");
    	
    	if (!mSignaturePass || !mPermissionPass) {
    		Log.e(TAG, "Signature or Permission failed!!");
    		return;
    	}
      
        // Same deferred pattern as reboot(), using the separate scRTN flag and message.
        mSCRTNRequest = true;
        mHandler.sendEmptyMessage(EVENT_SCRTN_REQUEST);
    }
}
