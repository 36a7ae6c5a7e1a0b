/*
 * Downloads an app package through the system DownloadManager and opens the installer when the
 * download completes. It also reads and writes small hand-off files on external storage. The
 * constructor registers a DownloadReceiver bound to this instance. startDownload stores the URL
 * and posts message 1000, and handleMessage enqueues the request and records downloadManager and
 * downloadId. The receiver reads those two fields on a completion broadcast and calls openApk.
 * readSzsdkFile and savePreparedJson are static and share no state with the download path: one
 * consumes a one-line file, the other writes game session fields as Base64-encoded JSON.
 */
package cn.fendedex.sdk.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.fendedex.sdk.core.GameState;
import cn.fendedex.sdk.core.SdkHelper;
import cn.fendedex.sdk.database.LocalStore;
import cn.fendedex.sdk.entity.vo.ChannelInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ApkDownloader extends Handler{
	private static final String TAG = ApkDownloader.class.getSimpleName();
	private Context context;
	private String url;
	private String fileName;
	/**
	 * Set in handleMessage and read by DownloadReceiver to query the finished download, which is
	 * why it is package-private.
	 */
	DownloadManager downloadManager;
	/**
	 * Id returned by enqueue. The receiver ignores completion broadcasts with any other id, so
	 * only the most recently started download triggers an install.
	 */
	long downloadId; 
	DownloadReceiver receiver;
	public ApkDownloader(Context context){
		this.context = context;
		
		//注册一个广播并开启监听下载完成的动作
        receiver = new DownloadReceiver(this);// 广播接收器
        // Registration happens here, before any download can start, so the receiver is already
        // listening when a completion broadcast arrives.
        context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}

	public void handleMessage(Message msg){
		switch(msg.what){
		case 1000:
			//步骤一：创建DownloadManager对象--调用系统的下载服务  
		    downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);  
		  	  
		    //步骤二：创建DownloadManager.Request下载请求对象   
		    Uri uri = Uri.parse(url);  
		    DownloadManager.Request request = new DownloadManager.Request(uri);  
		    fileName = url.substring(url.lastIndexOf("/"));
		    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);//存放到sdcard中的download目录中
		  
		    //步骤三：把下载请求放入队列--开始下载  
		    downloadId = downloadManager.enqueue(request);  
		    Toast.makeText(context, "开始下载示例手游交易app", Toast.LENGTH_SHORT).show();
			break;
		}
	}
	
    /**
     * Does nothing unless the file exists and its path ends in ".apk". Otherwise it hands the file
     * to the package installer via ACTION_VIEW with the APK MIME type.
     */
    protected final void openApk(File installFile) {
        if (installFile.exists()) {
            if (!installFile.toString().endsWith(".apk")) {
            } else {
                Intent install = new Intent();
                // NEW_TASK is needed because the stored context may be an application context
                // rather than an activity.
                install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                install.setAction(android.content.Intent.ACTION_VIEW);
                install.setDataAndType(Uri.fromFile(installFile), "application/vnd.android.package-archive");
                context.startActivity(install);
            }
        }
    }
  
	/**
	 * url需要下载的手游交易app的地址
	 */
	public final void startDownload(String url){
		if(url != null && !"".equals(url.trim())){
			this.url = url;
			// Posting a message rather than enqueuing directly means the request is built on this
			// Handler's looper thread. A null or blank URL is silently ignored.
			sendEmptyMessage(1000);
		}
	}
    
    /**
     * 从默认存储路径读取szsdk.txt,读到了要删掉
     */
    public static String readSzsdkFile() {
        String content = null;
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/szsdk.txt";
        File file = new File(path);
        // 若SD卡上已经存在该文件，则将该文件删除
        if (file.exists()) {
            BufferedReader reader = null;
            String tempString = null;
            try {
                reader = new BufferedReader(new FileReader(file));
                // Only the first line is read, and an empty file yields null.
                tempString = reader.readLine();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
            content = tempString;
            // The file is deleted whenever it existed, even if reading failed, so its content can
            // be consumed only once.
            file.delete();
        }
        return content;
    }
    
    /**
     * 保存prepared.json文件
     * 字段: uid, token, gameId, gameName, channelId, packageName, type
     * 格式化为json并且base64编码
     */
    public static void savePreparedJson() {
        JSONObject object = new JSONObject();
        try {
        	object.put("uid", GameState.uid);
        	object.put("token", GameState.lastPassword);
        	object.put("gameId", GameState.gameParams.getGameId());
        	object.put("gameName", GameState.gameName);
        	object.put("channelId", GameState.channelId);
        	object.put("packageName", PackageUtil.getPackageName(GameState.applicationContext));
        	// "type" is added only when a ChannelInfo is stored for this game id. A JSONException
        	// from any put skips the remaining puts, but the partial object is still written.
        	ChannelInfo sdkMessage = LocalStore.getSdkMsg(GameState.gameParams.getGameId());
        	if(sdkMessage != null)
        		object.put("type", sdkMessage.getViewType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = object.toString();
       	String base64Params = null;
		try {
			// An empty object still gives "{}", which encodes to a non-empty string, so the blank
			// check below in practice only stops a null result.
			base64Params = Base64Encoder.encode(params.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		};
        // 将prepared.json保存到指定路径
        File rootFile = new File(SdkHelper.tmpDir);
        if (!rootFile.exists()) {
            rootFile.mkdirs();
        }
        File file = new File(SdkHelper.tmpDir + "/prepared.json");
        // The old file is removed before that check, so a failed encoding leaves no prepared.json
        // at all.
        if (file.exists()) {
            file.delete();
        }

        if (base64Params == null || "".equals(base64Params.trim())) {
            return;
        }
        FileWriter fileWriter = null;
        try {
            // FileWriter uses the platform default charset, which does not alter Base64 output
            // because it is plain ASCII.
            fileWriter = new FileWriter(file);
            fileWriter.write(base64Params);
            fileWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileWriter != null) {
                    fileWriter.close();
                }
            } catch (IOException e) {
                // do nothing
            }
        }
    }
}
