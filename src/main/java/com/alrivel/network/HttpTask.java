/*
 * Performs one HTTP request on a worker thread and reports its progress to a Handler as messages.
 * configure or enqueue sets the method, url and body and hands the task to TaskQueue. run builds a
 * client with 25-second timeouts and sends the started message. It then executes the request and
 * posts the text or bitmap result, or the exception, and finally shuts the client down and tells
 * TaskQueue it has finished.
 */
package com.alrivel.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

// Messages sent to the handler: 0 = started, 1 = error (obj is the exception), 2 = done (obj is the result).
public class HttpTask implements Runnable {
    private HttpClient client;

    /**
     * Messages are delivered on the thread that owns this handler's Looper, so a handler made on
     * the main thread receives the results there.
     */
    private Handler handler;

    // 0 = GET, 1 = POST, 2 = PUT, 3 = DELETE, 4 = GET returning a bitmap
    private int method;
    private String url;
    private String body;
    private int extra1 = 0;
    private int extra2 = 0;

    public HttpTask(Handler handler) {
        this.handler = handler;
    }
    
    public HttpTask() {
        // new Handler() binds to the calling thread's Looper, so this constructor needs a thread
        // that has one.
        this(new Handler());
    }
    
    public void configure(int method, String url, String body) {
        this.method = method;
        this.url = url;
        this.body = body;
        
        // Submitting comes last because the queue may start the thread at once, and run reads the
        // fields just set.
        TaskQueue.getInstance().submit(this);
    }

    /**
     * Always issues a GET. `what` is stored before the task is submitted, and readText sends it
     * back as arg1 and arg2.
     */
    public void enqueue(String url, int what) {
        extra1 = what;
        configure(0, url, null);
    }
    
    @Override
    public void run() {
        BasicHttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 25000);
        HttpConnectionParams.setSoTimeout(httpParams, 25000);
        client = new DefaultHttpClient(httpParams);

        // Sent before the request, so the handler sees it ahead of the result or error message
        // from the same task.
        handler.sendMessage(Message.obtain(handler, 0));

        try {
            HttpResponse response = null;

            switch (method) {
                case 0:
                    HttpGet httpGet = new HttpGet(url);
                    response = client.execute(httpGet);

                    break;
                case 1:
                    HttpPost httpPost = new HttpPost(url);
                    httpPost.setEntity(new StringEntity(body));
                    response = client.execute(httpPost);

                    break;
                case 2:
                    HttpPut httpPut = new HttpPut(url);
                    httpPut.setEntity(new StringEntity(body));
                    response = client.execute(httpPut);

                    break;
                case 3:
                    HttpDelete httpDelete = new HttpDelete(url);
                    response = client.execute(httpDelete);

                    break;
                case 4:

                    HttpGet get = new HttpGet(url);
                    response = client.execute(get);
                    readBitmap(response.getEntity());

                    break;
            }

            // Bitmap requests already posted their result inside readBitmap, so only the text
            // methods read the body here.
            if (method < 4) {
                readText(response.getEntity());
            }
            
        } catch (Exception e) {
            handler.sendMessage(Message.obtain(handler, 1, e));
        }
        // Reached after success or a caught exception, so the connection manager is shut down and
        // the queue slot freed either way.
        client.getConnectionManager().shutdown();
        TaskQueue.getInstance().taskFinished(this);
    }

    private void readText(HttpEntity httpEntity) throws IllegalStateException, IOException {
        BufferedReader bis = null;

        bis = new BufferedReader(new InputStreamReader(httpEntity.getContent()));
        String data = "";
        while (true) {
            String line = bis.readLine();
            if (line == null) {
                break;
            }
            // Lines are joined without their breaks, so a body of "a\nb" arrives as "ab".
            data += line;
        }
        bis.close();
        
        Message msg = Message.obtain(handler, 2, extra1, extra1, data);
        handler.sendMessage(msg);
    }

    private void readBitmap(HttpEntity httpEntity) throws IOException {
        // BufferedHttpEntity reads the whole body into memory first; decodeStream yields null for
        // bytes that are not an image, and that null is still sent as the result.
        Bitmap bm = BitmapFactory.decodeStream(new BufferedHttpEntity(httpEntity).getContent()); 
        
        handler.sendMessage(Message.obtain(handler, 2, extra1, extra2, bm));
    }
}
