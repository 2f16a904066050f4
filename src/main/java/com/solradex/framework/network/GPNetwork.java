/*
 * Sends GET, POST, byte-upload and file-upload requests through Http, one request per message
 * object, and reports each outcome to the registered receivers. Each send method first checks the
 * shared map of pending requests and silently skips a message that is already in it, which makes
 * the map both a guard against duplicates and the source of handles for cancel and cancelAll.
 * Every callback turns its outcome into a GPHandlerMessage by calling the message's
 * dealWithNetworkResult, passes it to broad, and then removes the message from the map. Upload
 * callbacks also forward start, wait and progress events straight to the message.
 */
package com.solradex.framework.network;

import com.badlogic.utils.Logger2;
import com.solradex.framework.broadcast.GPBroadCast;
import com.solradex.framework.broadcast.GPBroadCastFrame;
import com.solradex.framework.data.GPHandlerMessage;
import com.solradex.framework.data.GPNetworkMessage;
import com.solradex.framework.data.GPNetworkUploadMessage;
import com.solradex.manager.Http;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class GPNetwork
extends GPBroadCastFrame {
    private static final String TAG = "WKFramework";
    /**
     * Maps each message with a request in flight to the handle that can cancel it. HashMap lookup
     * relies on the message's equals and hashCode, so two equal messages count as the same
     * request. An entry is removed only in onCancelled, onError or onSuccess.
     */
    private HashMap<GPNetworkMessage, Http.HttpCancelable> list = new HashMap();

    /**
     * Registers every passed receiver through addBroadCast. An empty argument list registers none.
     */
    public GPNetwork(GPBroadCast ... casts) {
        for (GPBroadCast cast : casts) {
            this.addBroadCast(cast);
        }
    }

    /**
     * Does nothing for a message that was never sent or has already finished. Listeners hear about
     * the cancellation only through onCancelled, if Http calls it.
     */
    public void cancel(GPNetworkMessage message) {
        Http.HttpCancelable httpCancelable = this.list.get(message);
        if (httpCancelable != null) {
            httpCancelable.cancel();
        }
    }

    /**
     * Calls cancel on every pending handle without clearing the map; entries leave it as their
     * onCancelled callbacks run.
     */
    public void cancelAll() {
        Iterator<Http.HttpCancelable> iterator = this.list.values().iterator();
        while (iterator.hasNext()) {
            iterator.next().cancel();
        }
    }

    /**
     * The request parameters come from message.toJSON(), and the same message is used again in the
     * callbacks to build the result.
     */
    public void get(final GPNetworkMessage message) {
        if (this.list.containsKey(message)) {
            return;
        }
        Logger2.d("WKFramework", "send get request, url: %s, %s", message.getUrl(), message.toJSON());
        Http.HttpCancelable httpCancelable = Http.get(message.getUrl(), message.toJSON(), new Http.HttpCallback(){

            @Override
            public void onCancelled(String reason) {
                // A cancelled request is reported with code 0 and a null body, so listeners still
                // get a message for it.
                GPHandlerMessage handlerMessage = message.dealWithNetworkResult(0, null);
                GPNetwork.this.broad(handlerMessage);
                GPNetwork.this.list.remove(message);
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                throwable.printStackTrace();
                // A failed request is reported with code 1 and a null body, after its stack trace
                // is printed.
                GPHandlerMessage handlerMessage = message.dealWithNetworkResult(1, null);
                GPNetwork.this.broad(handlerMessage);
                GPNetwork.this.list.remove(message);
            }

            // Cleanup happens in the three outcome callbacks, so this one has nothing to do.
            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String response) {
                Logger2.d("WKFramework", "protocol back, url: %s\n %s", message.getUrl(), response);
                // On success the raw response string goes to the message with code 3, and the
                // message turns it into the broadcast payload.
                GPHandlerMessage handlerMessage = message.dealWithNetworkResult(3, response);
                GPNetwork.this.broad(handlerMessage);
                GPNetwork.this.list.remove(message);
            }
        });
        // The handle is stored only after Http.get returns, so cancel cannot find the request
        // until this line has run.
        this.list.put(message, httpCancelable);
    }

    /**
     * Same flow as get, but sent through Http.post.
     */
    public void post(final GPNetworkMessage message) {
        if (this.list.containsKey(message)) {
            return;
        }
        Logger2.d("WKFramework", "send post request, url: %s, %s", message.getUrl(), message.toJSON());
        Http.HttpCancelable httpCancelable = Http.post(message.getUrl(), message.toJSON(), new Http.HttpCallback(){

            @Override
            public void onCancelled(String reason) {
                GPHandlerMessage handlerMessage = message.dealWithNetworkResult(0, null);
                GPNetwork.this.broad(handlerMessage);
                GPNetwork.this.list.remove(message);
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                throwable.printStackTrace();
                GPHandlerMessage handlerMessage = message.dealWithNetworkResult(1, null);
                GPNetwork.this.broad(handlerMessage);
                GPNetwork.this.list.remove(message);
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String response) {
                Logger2.d("WKFramework", "protocol back, url: %s\n %s", message.getUrl(), response);
                GPHandlerMessage handlerMessage = message.dealWithNetworkResult(3, response);
                GPNetwork.this.broad(handlerMessage);
                GPNetwork.this.list.remove(message);
            }
        });
        this.list.put(message, httpCancelable);
    }

    /**
     * Sends message.getUploadBytes() as the body along with the JSON parameters, using a progress
     * callback. The duplicate check and the result codes are the same as in get.
     */
    public void upload(final GPNetworkUploadMessage message) {
        if (this.list.containsKey(message)) {
            return;
        }
        Logger2.d("WKFramework", "send upload request, url: %s, %s", message.getUrl(), message.toJSON());
        Http.HttpCancelable httpCancelable = Http.upload(message.getUrl(), message.toJSON(), message.getUploadBytes(), new Http.HttpProgressCallback(){

            @Override
            public void onCancelled(String reason) {
                GPHandlerMessage handlerMessage = message.dealWithNetworkResult(0, null);
                GPNetwork.this.broad(handlerMessage);
                GPNetwork.this.list.remove(message);
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                throwable.printStackTrace();
                GPHandlerMessage handlerMessage = message.dealWithNetworkResult(1, null);
                GPNetwork.this.broad(handlerMessage);
                GPNetwork.this.list.remove(message);
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Passes total and current through to the message and ignores isDownloading. The
                // progress callbacks never broadcast or touch the map.
                message.onLoading(total, current);
            }

            @Override
            public void onStarted() {
                // Start and wait events go only to the message itself, not to the broadcast
                // receivers.
                message.onStart();
            }

            @Override
            public void onSuccess(String response) {
                Logger2.d("WKFramework", "protocol back, upload url: %s\n %s", message.getUrl(), response);
                GPHandlerMessage handlerMessage = message.dealWithNetworkResult(3, response);
                GPNetwork.this.broad(handlerMessage);
                GPNetwork.this.list.remove(message);
            }

            @Override
            public void onWaiting() {
                message.onWait();
            }

        });
        this.list.put(message, httpCancelable);
    }

    /**
     * Like upload, but the caller's jsonObject goes to Http.uploadFile next to the message's own
     * parameters, in place of the message's upload bytes.
     */
    public void uploadFile(final GPNetworkUploadMessage message, JSONObject jsonObject) {
        if (this.list.containsKey(message)) {
            return;
        }
        Logger2.d("WKFramework", "send upload request, url: %s, %s", message.getUrl(), message.toJSON());
        Http.HttpCancelable httpCancelable = Http.uploadFile(message.getUrl(), message.toJSON(), jsonObject, new Http.HttpProgressCallback(){

            @Override
            public void onCancelled(String reason) {
                GPHandlerMessage handlerMessage = message.dealWithNetworkResult(0, null);
                GPNetwork.this.broad(handlerMessage);
                GPNetwork.this.list.remove(message);
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                throwable.printStackTrace();
                GPHandlerMessage handlerMessage = message.dealWithNetworkResult(1, null);
                GPNetwork.this.broad(handlerMessage);
                GPNetwork.this.list.remove(message);
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                message.onLoading(total, current);
            }

            @Override
            public void onStarted() {
                message.onStart();
            }

            @Override
            public void onSuccess(String response) {
                Logger2.d("WKFramework", "protocol back, upload url: %s\n %s", message.getUrl(), response);
                GPHandlerMessage handlerMessage = message.dealWithNetworkResult(3, response);
                GPNetwork.this.broad(handlerMessage);
                GPNetwork.this.list.remove(message);
            }

            @Override
            public void onWaiting() {
                message.onWait();
            }

        });
        this.list.put(message, httpCancelable);
    }

}
