/*
 * Loads JSON text from a URL, caches it in a private file and reports through a ResponseCallback.
 * start calls loadWithCache. With a cached copy, onLoaded gets it at once and fetch refreshes the
 * file two seconds later without calling back. Without one, an HttpTask runs: the started message
 * makes onLoaded receive the file content, and the result is cached and passed to onComplete, or
 * the error goes to onError. An empty fileName turns the cache off.
 */
package com.alrivel.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alrivel.storage.FileStorage;

public class WebRequest {
    ResponseCallback callback = null;
    
    String url;
    String fileName;
    
    Context context;
    
    public WebRequest(Context context, String fileName, String url, ResponseCallback callback) {
        this.callback = callback;
        this.fileName = fileName;
        this.context = context;
        // The package name is appended with '&', so the given url must already carry a query
        // string.
        this.url = url + "&package=" + context.getPackageName();
    }
    
    public void start() {
    	Log.d("url", url);
        this.loadWithCache(url);
    }
    
    // Downloads the data again and only refreshes the cache file.
    @SuppressLint("HandlerLeak")
	public void fetch(final String url) {
        Handler responseHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 2: // response received
                        
                        String jsonData = msg.obj.toString();
                        try {
                        	// Only text beginning with a status field equal to 0 is saved, so
                        	// other replies do not replace the cached copy.
                        	if (jsonData != null && jsonData.startsWith("{\"status\":0")) {
                        		FileStorage.writeFile(context, jsonData, fileName);
                        	}
                        } catch (Exception ex) {
                            
                        }
                        
                         
                        break;
                }
            }
        };

        // The handler acts only on message 2, so a failed refresh is dropped without any callback.
        new HttpTask(responseHandler).enqueue(url, 0);
    }
    
    // Serves cached data first if there is any, otherwise loads from the network.
    @SuppressLint("HandlerLeak")
	public void loadWithCache(final String url) {
        Handler responseHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0: // request started
                        if (callback != null) {
                            try {
                                // On this path no cached text was found earlier, so onLoaded gets
                                // the cache content at request start, which is an empty string
                                // while the file is still missing.
                                if (!"".equals(fileName)) {
                                    String jsonData = FileStorage.readFile(context, fileName);
                                    callback.onLoaded(jsonData);
                                } else {
                                    callback.onLoaded("");
                                }
                                
                            } catch (Exception ex) {
                                
                            }
                        }
                        break;
                    case 1: // request failed
                        if (callback != null) {
                            
                            // obj is the exception that HttpTask sent, so the caller receives its
                            // toString text.
                            callback.onError(msg.obj.toString());
                            
                        }
                        break;
                    case 2: // response received
                        
                        String jsonData = msg.obj.toString();
                        try {
                        	if (!"".equals(fileName)) {
                        		if (jsonData != null && jsonData.startsWith("{\"status\":0")) {
                        			FileStorage.writeFile(context, jsonData, fileName);
                        		}
                        	}
                        } catch (Exception ex) {
                            
                        }
                        
                        // onComplete receives the text even when it was not cached.
                        if (callback != null) {
                            callback.onComplete(jsonData);
                        } 
                        
                        break;
                }
            }
        };
        if (callback != null && !"".equals(fileName)) {
            try {
                String jsonData = FileStorage.readFile(context, fileName);
                if (jsonData != null && !jsonData.equals("")) {
                    callback.onLoaded(jsonData);
                    // Posted on the calling thread's Looper: the caller shows the cached data now,
                    // and the refreshed file is what the next start call reads.
                    new Handler().postDelayed(new Runnable(){
                        @Override
                        public void run() {
                            fetch(url);
                        }
                    }, 2000);
                } else { 
                    new HttpTask(responseHandler).enqueue(url, 0);
                }
                
            } catch (Exception ex) {
                // Any failure while reading the cache falls back to a plain network load.
                new HttpTask(responseHandler).enqueue(url, 0);
            }
        } else {
            new HttpTask(responseHandler).enqueue(url, 0);
        }
       
    }
}
