package com.htc.videowidget.videoview.utilities.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.htc.videowidget.common.Constants;
import com.htc.videowidget.res.R;
import com.htc.videowidget.videoview.HtcPlayerUtil;
import com.htc.videowidget.videoview.utilities.LOG;
import com.htc.widget.HtcAlertDialog;
import com.htc.widget.HtcShareViaDialogOnClickListener;
import com.htc.widget.HtcShareViaMultipleAdapter;
import com.htc.wrap.com.google.android.collect.HtcWrapLists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareDialogHelper {
    private static final String TAG = "ShareDialogHelper";
    private Uri mUri = null;
    private Context mContext = null;
    private Activity mActivity = null;
    /**
     * Created by showShareDialog; stays null until then, which dismissShareDialog checks.
     */
    private HtcAlertDialog mShareDialog = null;
    private String mVideoMimeType;
    private HtcShareViaDialogOnClickListener mShareViaDialogListener = null;
    private HtcShareViaMultipleAdapter mShareViaMultipleAdapter = null;
    private ChooseShareDialogAdapter mShareAdapter;
    /**
     * Read only inside getShareTargets, so it has to be set before init() or a later rebuild.
     */
    private boolean bIsDrm = false;

    public ShareDialogHelper(Activity activity, Uri uri, String videoMimeType) {
        this.mVideoMimeType = null;
        mActivity = activity;
        mContext = activity.getApplicationContext();
        mUri = uri;
        mVideoMimeType = videoMimeType;
    }

    /**
     * Does nothing if showShareDialog has not run yet or the dialog is already hidden.
     */
    public void dismissShareDialog() {
        if (mShareDialog != null && mShareDialog.isShowing())
            mShareDialog.dismiss();
    }

    /**
     * Starts one share activity for shareUri, choosing the delivery path by the target package
     * carried in the intent's extras. Returns without launching if context, intent or URI is null,
     * or if neither package extra is present.
     */
    public static void doShareSingleMedia(Context context, Intent intent, Uri shareUri, final String mime) {
        if (context == null || intent == null || shareUri == null)
            return;
        String packageName = intent.getStringExtra(SharedAdapter.KEY_PACKAGE_NAME);
        String packageNameForOther = intent.getStringExtra(SharedAdapter.KEY_PACKAGE_NAME_FOR_OTHER);
        // The chosen target object, used below to pick a single-image or single-video child when
        // it groups several activities.
        ComparableRI target = (ComparableRI) intent.getParcelableExtra(SharedAdapter.KEY_SHARE_TO);
        if (target != null) {
            // Removed so the intent forwarded to the target no longer carries this parcelable.
            intent.removeExtra(SharedAdapter.KEY_SHARE_TO);
        }
        boolean canNewAct = false;
        String targetPkgName = null;
        // KEY_PACKAGE_NAME wins over KEY_PACKAGE_NAME_FOR_OTHER; only the former sets canNewAct,
        // which selects the upload-service path below.
        if (packageName != null) {
            targetPkgName = packageName;
            canNewAct = true;
        } else if (packageNameForOther != null) {
            targetPkgName = packageNameForOther;
        }
        if (targetPkgName != null) {
            // These two packages receive an upload metadata list (URI, MIME type, empty title and
            // description) in addition to EXTRA_STREAM.
            if (targetPkgName.equals("com.htc.socialnetwork.facebook") || targetPkgName.equals("com.htc.socialnetwork.flickr")){
                // Only KEY_PACKAGE_NAME_FOR_OTHER was supplied: an explicit intent is built from
                // that package and the KEY_CLASS_NAME extra.
                if (canNewAct == false) {
                    LOG.D(TAG, "[ShareButton][doShareSingleMedia]: com.htc.socialnetwork.facebook or com.htc.socialnetwork.flickr");
                    ArrayList<Bundle> listOfBundles = HtcWrapLists.newArrayList();
                    ArrayList<?> tagList = HtcWrapLists.newArrayList();
                    Bundle metaData = new Bundle();
                    metaData.putString("com.htc.opensense.upload.URI", shareUri.toString());
                    metaData.putString("com.htc.opensense.upload.MIMETYPE", mime);
                    metaData.putString("com.htc.opensense.upload.TITLE", "");
                    metaData.putString("com.htc.opensense.upload.DESCRIPTION", "");
                    listOfBundles.add(metaData);

                    Intent i = new Intent();
                    i.setDataAndType(shareUri, mime);
                    String strClassName = intent.getStringExtra(SharedAdapter.KEY_CLASS_NAME);
                    i.setClassName(packageNameForOther, strClassName);
                    i.setAction(Intent.ACTION_SEND);
                    i.setType(mime);
                    i.putExtra(Intent.EXTRA_STREAM, shareUri);
                    i.putExtra("com.htc.opensense.upload.UPLOAD_META_DATA_LIST", listOfBundles);
                    i.putExtra("com.htc.opensense.upload.UPLOAD_TAG_DATA_LIST", tagList);
                    context.startActivity(i);
                } else {
                    Intent i = new Intent();
                    ComponentName component = new ComponentName(packageName, packageName);
                    i.setComponent(component);
                    // Facebook maps to the first supported service name, any other package here
                    // (flickr) to the second.
                    String[] strarSNS = CommonServices.SERVICES_SUPPORTED;
                    String strServiceName = null;
                    if (packageName.equals("com.htc.socialnetwork.facebook"))
                        strServiceName = strarSNS[0];
                    else
                        strServiceName = strarSNS[1];

                    // The intent is replaced by one resolved for the named upload service; if no
                    // service is found the share is dropped after logging.
                    i = CommonServices.scan4UploadServiceShareIntent(context, strServiceName);
                    if (i == null) {
                        if (LOG.isDebug()) LOG.E(TAG, "[ShareButton][doShareSingleMedia]: setScanIntent NG ! strServiceName: " + strServiceName);
                        return;
                    }
                    ArrayList<Bundle> listOfBundles = HtcWrapLists.newArrayList();
                    ArrayList<?> tagList = HtcWrapLists.newArrayList();

                    Bundle metaData = new Bundle();
                    metaData.putString("com.htc.opensense.upload.URI", shareUri.toString());
                    metaData.putString("com.htc.opensense.upload.MIMETYPE", mime);
                    metaData.putString("com.htc.opensense.upload.TITLE", "");
                    metaData.putString("com.htc.opensense.upload.DESCRIPTION", "");
                    listOfBundles.add(metaData);
                    // Lets the receiving service read the content URI.
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    i.setAction(Intent.ACTION_SEND);
                    i.setType(mime);
                    i.putExtra(Intent.EXTRA_STREAM, shareUri);
                    i.putExtra("com.htc.opensense.upload.UPLOAD_META_DATA_LIST", listOfBundles);
                    i.putExtra("com.htc.opensense.upload.UPLOAD_TAG_DATA_LIST", tagList);
                    context.startActivity(i);
                }
            } else if ("com.android.mms".equals(packageName)) {
                Intent i = intent;
                i.setAction(Intent.ACTION_SEND);
                i.setDataAndType(shareUri, mime);
                context.startActivity(i);
            } else if ("com.htc.mmsmediaproxy".equals(packageName)) {
                if(LOG.isDebug())
                    LOG.D(TAG, "[ShareButton][doShareSingleMedia]:com.htc.mmsmediaproxy");
                Intent i = intent;
                i.setDataAndType(shareUri, mime);
                // setFlags replaces every flag already on the intent with NEW_TASK alone.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            } else {
                // An intent that arrived with the "com.htc.vmm.SEND" action keeps that action;
                // everything else is sent as ACTION_SEND. Both paths otherwise run the same steps.
                if("com.htc.vmm.SEND".equals(intent.getAction())) {
                    if(LOG.isDebug())
                        LOG.D(TAG, "[ShareButton][doShareSingleVMMMedia]: Intent.ACTION_SEND: " + mime);
                    // For a grouped target the MIME type chooses the child: "image/jpeg" matches
                    // "image" and takes SHARE_SINGLE_IMAGE, "video/mp4" takes SHARE_SINGLE_VIDEO;
                    // with no matching child the original intent is kept.
                    if (target != null && target.isGroupItem()) {
                        IComparableRI singleTarget = null;
                        if(mime.contains("image"))
                            singleTarget = target.getGroupItem(SharedAdapter.SHARE_SINGLE_IMAGE);
                        else if(mime.contains("video"))
                            singleTarget = target.getGroupItem(SharedAdapter.SHARE_SINGLE_VIDEO);
                        if(singleTarget != null) {
                            intent = singleTarget.createIntent();
                            if(LOG.isDebug())
                                LOG.D(TAG, "[ShareButton][doShareSingleVMMMedia]: " + singleTarget.getActivityName());
                        }
                    }
                    Intent i = intent;
                    i.setAction("com.htc.vmm.SEND");
                    i.putExtra(Intent.EXTRA_STREAM, shareUri);
                    i.setType(mime);
                    context.startActivity(i);
                } else {
                    if(LOG.isDebug())
                        LOG.D(TAG, "[ShareButton][doShareSingleMedia]: Intent.ACTION_SEND: " + mime);
                    if (target != null && target.isGroupItem()) {
                        IComparableRI singleTarget = null;
                        if(mime.contains("image"))
                            singleTarget = target.getGroupItem(SharedAdapter.SHARE_SINGLE_IMAGE);
                        else if(mime.contains("video"))
                            singleTarget = target.getGroupItem(SharedAdapter.SHARE_SINGLE_VIDEO);
                        if(singleTarget != null) {
                            intent = singleTarget.createIntent();
                            if(LOG.isDebug())
                                LOG.D(TAG, "[ShareButton][doShareSingleMedia]: " + singleTarget.getActivityName());
                        }
                    }
                    Intent i = intent;
                    i.setAction(Intent.ACTION_SEND);
                    i.putExtra(Intent.EXTRA_STREAM, shareUri);
                    i.setType(mime);
                    context.startActivity(i);
                }
            }
        }
    }

    /**
     * Returns the sorted share targets, or null after showing a "no way to share" toast when none
     * remain. Also rebuilds mShareViaMultipleAdapter on each call.
     */
    public ArrayList<IComparableRI> getShareTargets() {
        ArrayList<IComparableRI> shareTargets = new ArrayList<IComparableRI>();
        ArrayList<IComparableRI> excludeTargets = new ArrayList<IComparableRI>();
        PackageManager packageManager = mContext.getPackageManager();
        List<Intent> lsIntent = new ArrayList<Intent>();

        // Add SHARE_SINGLE_VIDEO
        Intent intentVMM = new Intent("com.htc.vmm.SEND");
        intentVMM.setType("video/*");
        List<ResolveInfo> resInfo1 = packageManager.queryIntentActivities(intentVMM, PackageManager.MATCH_DEFAULT_ONLY);
        CompListUtil.addComparableRIList(shareTargets, resInfo1, "com.htc.vmm.SEND", mContext, SharedAdapter.SHARE_SINGLE_VIDEO);
        // The same query intents go to the multiple adapter, so the dialog rows come from the same
        // package-manager queries.
        lsIntent.add(intentVMM);
        Intent intentSEND = new Intent(Intent.ACTION_SEND);
        intentSEND.addCategory(Intent.CATEGORY_DEFAULT);
        intentSEND.setType("video/*");
        List<ResolveInfo> resInfo2 = packageManager.queryIntentActivities(intentSEND, PackageManager.MATCH_DEFAULT_ONLY);
        CompListUtil.addComparableRIList(shareTargets, resInfo2, Intent.ACTION_SEND, mContext, SharedAdapter.SHARE_SINGLE_VIDEO);
        lsIntent.add(intentSEND);

        {
            ArrayList<String> arExcludeDrmItem = new ArrayList<String>();
            // For DRM content the list is filtered through FilterOutItemsExceptMailAndMMSAndBT,
            // and arExcludeDrmItem is then handed to the dialog adapter as its second list
            // argument.
            if( bIsDrm ) {
                CompListUtil.FilterOutItemsExceptMailAndMMSAndBT(shareTargets, arExcludeDrmItem);
            }
            ArrayList<String> arExcludeDisabled = new ArrayList<String>();
            if (Constants.DISABLE_MMS)
                CompListUtil.FilterOutMMSItems(shareTargets, arExcludeDisabled);
            // Order comes from IComparableRI's natural ordering; the loop that follows only logs
            // package names.
            Collections.sort(shareTargets);
            for (IComparableRI item : shareTargets) {
                if(item==null)
                    continue;
                final String itemPackageName = item.getPackageName();
                if (itemPackageName==null) {
                    continue;
                }
                if(LOG.isDebug())
                    LOG.D( TAG, "[ShareButton][createVideoShareList]: "+itemPackageName);
            }
            // Runs after sorting, with the same arExcludeDisabled list that the MMS filter may
            // already have been given.
            CompListUtil.FilterOutDisabledItems(shareTargets, arExcludeDisabled);
            createShareMultipleAdapterInstance(lsIntent, arExcludeDrmItem, arExcludeDisabled, mContext);
        }
        if( shareTargets.size()>0 ) {
            return shareTargets;
        } else {
            Resources res = HtcPlayerUtil.getResource(mContext);
            if (res == null) {
                LOG.D(TAG, "[getShareTargets] res is null");
            } else {
                Toast.makeText(mContext, res.getString(R.string.no_way_to_share_image), Toast.LENGTH_SHORT).show();
            }
        }
        // Reached only when the list is empty, whether or not the toast could be shown.
        return null;
    }

    /**
     * Logs the query intents and both package lists in debug builds, then builds the adapter that
     * backs the dialog rows.
     */
    private void createShareMultipleAdapterInstance(List<Intent> listIntent, List<String> isAllow, List<String> exAllow, Context cxt) {
        String strContent = null;
        if (LOG.isDebug()) {
            if (listIntent.size() > 0) {
                StringBuffer bufferContent = new StringBuffer();
                for (Intent intent : listIntent) {
                    String strAction = intent.getAction();
                    String strType = intent.getType();
                    bufferContent.append(strAction).append(" type").append(strType).append(' ');
                }
                strContent = bufferContent.toString();
                LOG.D(TAG, "[createShareMultipleAdapterInstance] Intent: " + strContent);
            }
            if (isAllow != null) {
                StringBuffer bufferContent = new StringBuffer();
                for (String itemPkgName : isAllow){
                    bufferContent.append(itemPkgName).append(' ');
                }
                strContent = bufferContent.toString();
                LOG.D(TAG, "[createShareMultipleAdapterInstance] Allow: " + strContent);
            }
            if (exAllow != null) {
                StringBuffer bufferContent = new StringBuffer();
                for (String itemPkgName : exAllow){
                    bufferContent.append(itemPkgName).append(' ');
                }
                strContent = bufferContent.toString();
                LOG.D(TAG, "[createShareMultipleAdapterInstance] Exclude: " + strContent);
            }
        }
        mShareViaMultipleAdapter = new HtcShareViaMultipleAdapter(listIntent, isAllow, exAllow, cxt);
    }

    public void init() {
        // Passes null to the adapter when getShareTargets finds nothing.
        mShareAdapter = new ChooseShareDialogAdapter(mContext, this.getShareTargets());
    }

    public void isDrmFile(boolean b) {
        bIsDrm = b;
    }

    /**
     * Maps a dialog row back to a share target: the row's ResolveInfo is located in mShareAdapter,
     * and that index is used to pick from a freshly rebuilt target list. The rebuild also replaces
     * mShareViaMultipleAdapter. Any exception from the lookup or the launch is caught and only
     * logged in debug builds, and the dialog then stays open.
     */
    DialogInterface.OnClickListener mShareListClickListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int position) {
            if (mShareViaMultipleAdapter != null) {
                ResolveInfo targetRI = (ResolveInfo) mShareViaMultipleAdapter.getItem(position);
                int idx = mShareAdapter.findShareItemIndex(targetRI);
                try {
                    ArrayList<IComparableRI> shareTargets = getShareTargets();
                    if(shareTargets != null && shareTargets.size() > 0){
                        Intent intent = shareTargets.get(idx).createIntent();
                        String packageName = targetRI.activityInfo.packageName;
                        // Marks the intent with KEY_PACKAGE_NAME, so doShareSingleMedia takes its
                        // direct-package branches rather than the "for other" ones.
                        intent.putExtra(SharedAdapter.KEY_PACKAGE_NAME, packageName);
                        Uri videoUri = mUri;
                        if(mVideoMimeType != null)
                        {
                            doShareSingleMedia(mActivity, intent, videoUri, mVideoMimeType);
                        }else{
                            doShareSingleMedia(mActivity, intent, videoUri, "video/*");
                        }
                        // Dismissed only after the launch call returns without throwing.
                        mShareDialog.dismiss();
                    } else {
                        Resources res = HtcPlayerUtil.getResource(mContext);
                        if (res == null) {
                            LOG.D(TAG, "[ShareListClickListener] res is null");
                        } else {
                            Toast.makeText(mContext, res.getString(R.string.no_way_to_share_image), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception ex) {
                    if (LOG.isDebug()) LOG.E(TAG, "[ShareListClickListener][onClick!] Exception: " + ex);
                }
            } else {
                LOG.W(TAG, "[ShareListClickListener] mShareViaMultipleAdapter is null");
            }
        }
    };

    public void showShareDialog() {
        // Needs init() to have run first; otherwise the adapter passed here is null.
        mShareViaDialogListener = new HtcShareViaDialogOnClickListener(mShareViaMultipleAdapter, mShareListClickListener);
        HtcAlertDialog.Builder builder = new HtcAlertDialog.Builder(mActivity);
        // share dialog title string resource
        builder.setTitle(mContext.getString(R.string.video_share_title));
        // Row 0 is preselected.
        builder.setSingleChoiceItems(mShareViaMultipleAdapter, 0, mShareViaDialogListener);

        mShareDialog = builder.create();
        // set true to hide status bar WorkRound
        try {
            Window window = mShareDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Keeps the dialog window fullscreen so the status bar stays hidden; if the window
            // tweak throws, the failure is logged and the dialog is still shown.
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
            LOG.W(TAG, "Change dialog window attributes fail.");
        }
        // Taps outside the dialog do not close it; it closes through a row click or
        // dismissShareDialog.
        mShareDialog.setCanceledOnTouchOutside(false);
        mShareDialog.show();

    }

}
