/*
 * Runs a forced in-app update across two threads. The notice's yes button opens a progress dialog
 * and starts downloadThread. That thread streams updateUrl() into one fixed file and posts
 * DOWNLOAD and DOWNLOAD_FINISH messages to mHandler, so progress updates and the install run on
 * the thread that created this object. installApk() starts the system installer only after
 * isSignedAsThisApp() matches the file's package name and signatures against the running app, and
 * it deletes the file on a mismatch. The no button, either close button, unmounted storage, a
 * malformed URL and an IOException all end with an "END" CMD bundle sent to endHandler().
 */
package zcl.WTCall;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Mandatory update flow: notice dialog, then download to wtcallupdate in the app's own files
 * folder, then install only if the package matches this app. Declining or cancelling sends "END"
 * to endHandler(). Subclasses give their own updateUrl() and endHandler().
 */
public class UpdateManager {
	
	/**
	 * Message what codes shared by downloadThread, the sender, and mHandler, the receiver.
	 */
	private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
	
    HashMap<String, String> mHashMap;
	
    private String mSavePath;
    
    /**
     * Percent value written by downloadThread just before each DOWNLOAD message and read by
     * mHandler when that message runs.
     */
    private int progress;
    
    /**
     * Set by either close button on the UI thread (volatile, so the download thread sees it). The
     * loop checks it after each chunk, so a cancelled download
     * leaves a partial file and no install is triggered.
     */
    private volatile boolean cancelUpdate = false;

   
    private Context mContext;
    
    private ProgressBar mProgress;
    
    private Dialog mDownloadDialog;
    
   
    /**
     * The no-argument Handler constructor binds it to the Looper of the thread that constructs
     * UpdateManager, so constructing on the UI thread keeps setProgress and the installer start on
     * that thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            
            case DOWNLOAD:
                mProgress.setProgress(progress);
                break;
            case DOWNLOAD_FINISH:
                installApk();
                break;
            default:
                break;
            }
        };
    };
    
    
    /**
     * The context creates both dialogs, locates the files folder, reaches the package manager and
     * starts the installer; for the dialogs to show it needs to be an Activity context.
     */
    public UpdateManager(Context context) {
        this.mContext = context;
    }
    
    
    /**
     * Where the update is downloaded from.
     */
    protected String updateUrl() {
        return SoftCallWait.update_url;
    }

    /**
     * The screen's handler that gets "END" when the update is declined, cancelled or fails.
     */
    protected Handler endHandler() {
        return SoftCallWait.softmHandler;
    }

    /**
     * No version check happens here; the notice dialog is shown on every call.
     */
    public void checkUpdate() {

           showNoticeDialog();

    }
    
   

    private void showNoticeDialog() {
	
    	// The ids looked up below must exist in the dialog_update layout.
    	final Dialog dialog = new Dialog(mContext, R.style.msg_dialog);
		dialog.setContentView(R.layout.dialog_update);
		dialog.show();
		
		
		TextView str_title = (TextView)dialog.findViewById(R.id.msg_title);
		TextView str_msg = (TextView)dialog.findViewById(R.id.msg_msg);	
		
		
		str_title.setText("更新提示");
		str_msg.setText("您需要更新至最新版才可以继续使用!");
		
		Button button_yes = (Button)dialog.findViewById(R.id.Button_yes);
		// Yes closes the notice and moves straight to the download dialog.
		button_yes.setOnClickListener(new Button.OnClickListener() {
			
			public void onClick(View arg0) {
				
				    dialog.dismiss();
				    
			        showDownloadDialog();
			}
		});
			
			
		Button button_no = (Button)dialog.findViewById(R.id.Button_no);
		button_no.setOnClickListener(new Button.OnClickListener() {
				
				public void onClick(View arg0) {
					
					dialog.dismiss();
					
	               Message tMsg = new Message();
		           Bundle tBundle = new Bundle();
		           tBundle.putString("CMD", "END");
		           tMsg.setData(tBundle);
		           // Declining does not download. The calling screen gets "END" instead.
		           endHandler().sendMessage(tMsg);
					
				}
			});

    }
    
   
    private void showDownloadDialog() {

           // A new dialog and ProgressBar are built on each call; mProgress has to be assigned
           // before download() starts, because the first DOWNLOAD message uses it.
           mDownloadDialog = new Dialog(mContext, R.style.msg_dialog);
           mDownloadDialog.setContentView(R.layout.softupdate_progress);
           
           mProgress = (ProgressBar)mDownloadDialog.findViewById(R.id.update_progress);
           
           Button button_msg_close = (Button)mDownloadDialog.findViewById(R.id.Button_msg_close);
			// Both close buttons dismiss the dialog, raise cancelUpdate and send END, so the loop
			// stops after its current chunk and no DOWNLOAD_FINISH follows.
			button_msg_close.setOnClickListener(new Button.OnClickListener() {
				
				public void onClick(View arg0) {	
					
					mDownloadDialog.dismiss();	
					cancelUpdate = true;		
					
					
		               Message tMsg = new Message();
			           Bundle tBundle = new Bundle();
			           tBundle.putString("CMD", "END");
			           tMsg.setData(tBundle);
			           endHandler().sendMessage(tMsg);
					
				}
			});
			
			
			Button button_closemsg = (Button)mDownloadDialog.findViewById(R.id.Button_close);
			button_closemsg.setOnClickListener(new Button.OnClickListener() {
				
				public void onClick(View arg0) {	
					mDownloadDialog.dismiss();	
					cancelUpdate = true;		
					
					
		               Message tMsg = new Message();
			           Bundle tBundle = new Bundle();
			           tBundle.putString("CMD", "END");
			           tMsg.setData(tBundle);
			           endHandler().sendMessage(tMsg);
					
				}
			});
		          
           // The thread starts before show(); messages it posts wait in mHandler's queue and run
           // after this method returns.
           download();

           mDownloadDialog.show();
    }
    
   

    private void download() {
           new downloadThread().start();
    }
    
    private class downloadThread extends Thread {
           @Override
           public void run() {
             
                  try {

               
                      URL url = null;
               
                      // If external storage is not mounted, nothing is downloaded and "END" is
                      // sent.
                      if (Environment.getExternalStorageState().equals(
                                    Environment.MEDIA_MOUNTED)) {
                             // The app's own files folder: no other app can replace the package
                             // between the signature check and the install.
                             mSavePath = mContext.getFilesDir().getPath();
                             url = new URL(updateUrl());
                             HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                             conn.connect();
                             // Length from the response header; it serves only as the denominator
                             // of the progress percentage.
                             int length = conn.getContentLength();
                             InputStream is = conn.getInputStream();
                      
                             File file = new File(mSavePath);
                             // getFilesDir() already creates the folder, so this normally does
                             // nothing.
                             if (!file.exists()) {
                                    file.mkdir();
                             }
                             
                             String apkFile = mSavePath + "/"+ "wtcallupdate";
                             File ApkFile = new File(apkFile);
                             FileOutputStream fos = new FileOutputStream(ApkFile);
                             // The package installer may read it; only this app writes it.
                             ApkFile.setReadable(true, false);
                      
                             int count = 0;
                             byte buf[] = new byte[1024];
               
                             // Reads up to 1024 bytes per pass and posts DOWNLOAD after each read.
                             // For example, count 51200 of length 102400 gives (51200 / 102400) *
                             // 100 = 50.
                             do {
                                    int numread = is.read(buf);
                                    count += numread;
                                    progress = (int) (((float) count / length) * 100);
                                    mHandler.sendEmptyMessage(DOWNLOAD);
                                    // A read of -1 means the stream ended; DOWNLOAD_FINISH asks
                                    // mHandler to check and install the file.
                                    if (numread <= 0) {
                               
                                           mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                                           break;
                                    }

                                    fos.write(buf, 0, numread);
                                    
                             } while (!cancelUpdate);
                             
                             // Reached after end of stream or after a cancel ends the loop.
                             fos.close();
                             is.close();

                      } else {
			           Message tMsg = new Message();
			           Bundle tBundle = new Bundle();
			           tBundle.putString("CMD", "END");
			           tMsg.setData(tBundle);
			           endHandler().sendMessage(tMsg);
                      }

                  } catch (MalformedURLException e) {
                          e.printStackTrace();
             	
		               Message tMsg = new Message();
			           Bundle tBundle = new Bundle();
			           tBundle.putString("CMD", "END");
			           tMsg.setData(tBundle);
			           endHandler().sendMessage(tMsg);
					
                  } catch (IOException e) {
                          e.printStackTrace();
			
			           Message tMsg = new Message();
			           Bundle tBundle = new Bundle();
			           tBundle.putString("CMD", "END");
			           tMsg.setData(tBundle);
			           endHandler().sendMessage(tMsg);
				
                  }

             // Runs after success, cancel and caught errors alike, from the worker thread.
             mDownloadDialog.dismiss();
           }
    };


    /**
     * Runs on mHandler's thread after DOWNLOAD_FINISH. A missing file does nothing, and a file
     * that fails the check is deleted, so it is not kept for a later attempt.
     */
    private void installApk() {
           File apkfile = new File(mSavePath, "wtcallupdate");
           if (!apkfile.exists()) {
                 return;
           }
           if (!isSignedAsThisApp(apkfile)) {
                 apkfile.delete();
                 return;
           }
           
           Intent i = new Intent(Intent.ACTION_VIEW);
           i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
           mContext.startActivity(i);
           
    }

    /**
     * True only when the archive parses, declares this app's package name, carries at least one
     * signature, and has a signature array equal element by element, in order, to the installed
     * one. If the running package cannot be looked up, it returns false.
     */
    private boolean isSignedAsThisApp(File apk) {
           try {
                  PackageManager pm = mContext.getPackageManager();
                  PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
                  if (archive == null || !mContext.getPackageName().equals(archive.packageName)
                                || archive.signatures == null || archive.signatures.length == 0) {
                         return false;
                  }
                  PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
                  return Arrays.equals(archive.signatures, installed.signatures);
           } catch (PackageManager.NameNotFoundException e) {
                  return false;
           }
    }
}
