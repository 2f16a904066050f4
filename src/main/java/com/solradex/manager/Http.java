/*
 * Wraps the xUtils HTTP client in small static calls: two blocking requests that return a parsed
 * result, and five asynchronous ones for form POST, query GET, file download, file-path upload and
 * byte-array upload. Each asynchronous call turns away an empty URL by logging and returning null
 * without invoking the callback. Otherwise it copies a JSONObject's entries into RequestParams and
 * passes the request to the private get or post. The adapter it supplies forwards every library
 * event to the caller's HttpCallback or HttpProgressCallback when that is not null. The library's
 * Cancelable comes back wrapped in HttpCancelable, so async callers hold only that interface.
 */
package com.solradex.manager;

import android.text.TextUtils;

import com.badlogic.utils.Logger2;

import java.io.File;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 功能：用于处理各种网络请求
 *
 */
public class Http {

    /**
     * Blocks the calling thread until the response arrives, lets the library convert it to
     * resultType, and throws whatever the library throws.
     */
    public static <T> T getSync(RequestParams params, Class<T> resultType) throws Throwable {
        T returnType = (T) x.http().getSync(params, resultType);
        return returnType;
    }

    public static <T> T postSync(RequestParams params, Class<T> resultType) throws Throwable {
        T returnType = (T) x.http().postSync(params, resultType);
        return returnType;
    }

    /**
     * Kept apart from the public String-URL methods by the RequestParams argument. These two
     * private methods are the only places where the asynchronous requests in this class are
     * started.
     */
    private static <T> Callback.Cancelable get(RequestParams params, Callback.CommonCallback<T> callback) {
        return x.http().get(params, callback);
    }

    private static <T> Callback.Cancelable post(RequestParams params, Callback.CommonCallback<T> callback) {
        return x.http().post(params, callback);
    }

    public void setUserAgent() {
    }
	
	/**
	 * 通用的Post请求
	 * @param url 请求路径
	 * @param params 请求的业务参数（JSONObject化）
	 * @param callback 请求回调接口
	 */
	public static HttpCancelable post(String url, JSONObject params, final HttpCallback callback) {
		
		// Returns null for an empty URL before any request is built. A null result can therefore
		// mean either this case or that the library returned no Cancelable.
		if (TextUtils.isEmpty(url)) {
			Logger2.i("LiveFrameworkBaseLib", "url is null, send request fail!");
			return null;
		}
		
		RequestParams requestParams = new RequestParams(url);
		// A failed request is reported through onError and is not retried by the library.
		requestParams.setMaxRetryCount(0);
		
		if (params != null) {
			// Each value is read with getString, which turns numbers and booleans into text. A key
			// whose value cannot be read is logged and skipped, while the remaining keys are still
			// sent.
			Iterator<String> iterator = params.keys();
			if (iterator != null) {
				while (iterator.hasNext()) {
					String key = null;
					try {
						key = iterator.next();
						final String value = params.getString(key);
						// Entries with an empty key are dropped, but an empty value is still sent
						// as an empty body field. download and uploadFile differ here, since they
						// drop empty values as well.
						if (!TextUtils.isEmpty(key) ) {
							requestParams.addBodyParameter(key, value);
						}
					} catch (JSONException e) {
						Logger2.e("LiveFrameworkBaseLib", e);
					}
				}
			}
		}
		
		// Forwards the library's four events unchanged, except that cancellation passes on only
		// the exception message.
		org.xutils.common.Callback.Cancelable cancelable = post(requestParams, // 参数对象
					new org.xutils.common.Callback.CommonCallback<String>() {
				@Override
				public void onCancelled(
						org.xutils.common.Callback.CancelledException arg0) {
					if (callback != null) {
						callback.onCancelled(arg0.getMessage());
					}
				}

				@Override
				public void onError(Throwable arg0, boolean arg1) {
					if (callback != null) {
						callback.onError(arg0, arg1);
					}
				}

				@Override
				public void onFinished() {
					if (callback != null) {
						callback.onFinished();
					}

				}

				@Override
				public void onSuccess(String fileStr) {
					if (callback != null) {
						callback.onSuccess(fileStr);
					}
				}

			});
		
		// Wrapping keeps callers on HttpCancelable; cancel and isCancelled act directly on the
		// underlying library request.
		if (cancelable != null) {
			return new HttpCancelable(){
				@Override
				public void cancel() {
					cancelable.cancel();
				}
				@Override
				public boolean isCancelled() {
					return cancelable.isCancelled();
				}
			};
		}
		return null;
	}

    /**
     * 通用的Get请求
     */
    public static HttpCancelable get(String url, JSONObject params, final HttpCallback callback) {

        if (TextUtils.isEmpty(url)) {
            Logger2.i("LiveFrameworkBaseLib", "url is null, send request fail!");
            return null;
        }

        RequestParams requestParams = new RequestParams(url);
        requestParams.setMaxRetryCount(0);

        if (params != null) {
            Iterator<String> iterator = params.keys();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    String key = null;
                    try {
                        key = iterator.next();
                        final String value = params.getString(key);
                        if (!TextUtils.isEmpty(key) ) {
                            // Same copying rules as post, but each entry becomes a URL query
                            // parameter instead of a body field.
                            requestParams.addQueryStringParameter(key, value);
                        }
                    } catch (JSONException e) {
                        Logger2.e("LiveFrameworkBaseLib", e);
                    }
                }
            }
        }

        org.xutils.common.Callback.Cancelable cancelable = get(requestParams, // 参数对象
                new org.xutils.common.Callback.CommonCallback<String>() {
                    @Override
                    public void onCancelled(
                            org.xutils.common.Callback.CancelledException arg0) {
                        if (callback != null) {
                            callback.onCancelled(arg0.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable arg0, boolean arg1) {
                        if (callback != null) {
                            callback.onError(arg0, arg1);
                        }
                    }

                    @Override
                    public void onFinished() {
                        if (callback != null) {
                            callback.onFinished();
                        }

                    }

                    @Override
                    public void onSuccess(String fileStr) {
                        if (callback != null) {
                            callback.onSuccess(fileStr);
                        }
                    }

                });

        if (cancelable != null) {
            return new HttpCancelable(){
                @Override
                public void cancel() {
                    cancelable.cancel();
                }
                @Override
                public boolean isCancelled() {
                    return cancelable.isCancelled();
                }
            };
        }
        return null;
    }

	/**
	 * 后台文件下载
	 * @param url 请求路径
	 * @param params 请求的业务参数（JSONObject化）
	 * @param savePath 文件保存路径
	 * @param callback 请求回调接口
	 */
	public static HttpCancelable download(String url, JSONObject params, String savePath, final HttpProgressCallback callback) {
		
		if (TextUtils.isEmpty(url)) {
			Logger2.i("LiveFrameworkBaseLib", "url is null, download failed!");
			return null;
		}
		
		RequestParams requestParams = new RequestParams(url);
		
		// Lets the library continue a partial file at savePath instead of starting over. The
		// response body is written to savePath rather than returned as text.
		requestParams.setAutoResume(true);
		requestParams.setSaveFilePath(savePath);
		if (params != null) {
			Iterator<String> iterator = params.keys();
			if (iterator != null) {
				while (iterator.hasNext()) {
					String key = null;
					try {
						key = iterator.next();
						final String value = params.getString(key);
						// Both empty keys and empty values are skipped here.
						if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
							requestParams.addQueryStringParameter(key, value);
						}
					} catch (JSONException e) {
						Logger2.e("LiveFrameworkBaseLib", e);
					}
				}
			}
		}
		
		// Uses a ProgressCallback over File, so start, waiting and loading events reach the
		// caller's HttpProgressCallback.
		org.xutils.common.Callback.Cancelable cancelable = get(requestParams, // 参数对象
				new org.xutils.common.Callback.ProgressCallback<File>() {
							@Override
							public void onCancelled(
									org.xutils.common.Callback.CancelledException arg0) {
								if (callback != null) {
									callback.onCancelled(arg0.getMessage());
								}
							}

							@Override
							public void onError(Throwable arg0, boolean arg1) {
								if (callback != null) {
									callback.onError(arg0, arg1);
								}
							}

							@Override
							public void onFinished() {
								if (callback != null) {
									callback.onFinished();
								}
							}

							@Override
							public void onLoading(long total, long current, boolean b) {
								if (callback != null) {
									callback.onLoading(total, current, b);
								}
							}

							@Override
							public void onStarted() {
								if (callback != null) {
									callback.onStarted();
								}
							}

							@Override
							public void onWaiting() {
								if (callback != null) {
									callback.onWaiting();
								}
							}

							@Override
							public void onSuccess(File fileStr) {
								// Reports the saved file's absolute path through the String-based
								// onSuccess, so downloads and text requests share one callback
								// signature.
								if (callback != null) {
									callback.onSuccess(fileStr.getAbsolutePath());
								}
							}

				});
		
		if (cancelable != null) {
			return new HttpCancelable(){
				@Override
				public void cancel() {
					cancelable.cancel();
				}
				@Override
				public boolean isCancelled() {
					return cancelable.isCancelled();
				}
			};
		}
		return null;
	}
	
	/**
	 * 后台上传文件
	 * @param url 请求路径
	 * @param params 请求的非文件参数（JSONObject化）
	 * @param file 请求的文件参数（文件路径JSONObject化）
	 * @param callback 请求回调接口
	 */
	public static HttpCancelable uploadFile(String url, JSONObject params, JSONObject file, final HttpProgressCallback callback) {
		
		if (TextUtils.isEmpty(url)) {
			Logger2.i("LiveFrameworkBaseLib", "url is null, upload failed!");
			return null;
		}
		
		RequestParams requestParams = new RequestParams(url);
		
		if (params != null) {
			Iterator<String> iterator = params.keys();
			if (iterator != null) {
				while (iterator.hasNext()) {
					String key = null;
					try {
						key = iterator.next();
						final String value = params.getString(key);
						if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
							// Plain fields go into the query string, while the entries of file
							// become body parts.
							requestParams.addQueryStringParameter(key, value);
						}
					} catch (JSONException e) {
						Logger2.e("LiveFrameworkBaseLib", e);
					}
				}
			}
		}
		
		if (file != null) {
			Iterator<String> iterator = file.keys();
			if (iterator != null) {
				while (iterator.hasNext()) {
					String key = null;
					try {
						key = iterator.next();
						// Each value is taken as a local file path and wrapped in a File, sent
						// under the same key as its part name.
						String value = file.getString(key);
						if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
							File file1 = new File(value);
							requestParams.addBodyParameter(key, file1);
						}
					} catch (JSONException e) {
						Logger2.e("LiveFrameworkBaseLib", e);
					}
				}
			}
		}
		
		// Posts with a ProgressCallback, so upload progress reaches the caller through onLoading.
		org.xutils.common.Callback.Cancelable cancelable = post(requestParams, // 参数对象
				new org.xutils.common.Callback.ProgressCallback<String>() {
							@Override
							public void onCancelled(
									org.xutils.common.Callback.CancelledException arg0) {
								if (callback != null) {
									callback.onCancelled(arg0.getMessage());
								}
							}

							@Override
							public void onError(Throwable arg0, boolean arg1) {
								if (callback != null) {
									callback.onError(arg0, arg1);
								}
							}

							@Override
							public void onFinished() {
								if (callback != null) {
									callback.onFinished();
								}
							}

							@Override
							public void onLoading(long total, long current, boolean b) {
								if (callback != null) {
									callback.onLoading(total, current, b);
								}
							}

							@Override
							public void onStarted() {
								if (callback != null) {
									callback.onStarted();
								}
							}

							@Override
							public void onWaiting() {
								if (callback != null) {
									callback.onWaiting();
								}
							}

							@Override
							public void onSuccess(String fileStr) {
								if (callback != null) {
									callback.onSuccess(fileStr);
								}
							}

				});
		
		if (cancelable != null) {
			return new HttpCancelable(){
				@Override
				public void cancel() {
					cancelable.cancel();
				}
				@Override
				public boolean isCancelled() {
					return cancelable.isCancelled();
				}
			};
		}
		return null;
	}
	
	public static HttpCancelable upload(String url, JSONObject params, byte[] file, final HttpProgressCallback callback) {

		if (TextUtils.isEmpty(url)) {
			Logger2.i("LiveFrameworkBaseLib", "url is null, upload failed!");
			return null;
		}

		RequestParams requestParams = new RequestParams(url);
		requestParams.setMethod(HttpMethod.POST);
		// The method is set explicitly, and connecting may take up to 30000 ms, that is 30
		// seconds, before it fails.
		requestParams.setConnectTimeout(30000);


		if (params != null) {
			Iterator<String> iterator = params.keys();
			if (iterator != null) {
				while (iterator.hasNext()) {
					String key = null;
					try {
						key = iterator.next();
						final String value = params.getString(key);
						// Only empty values are skipped here; unlike the other methods, an empty
						// key is not filtered out.
						if (!TextUtils.isEmpty(value)) {
							requestParams.addParameter(key, value);
						}
					} catch (JSONException e) {
						Logger2.e("LiveFrameworkBaseLib", e);
					}
				}
			}
		}

		if (file != null) {
			// The byte array is sent as one part named file, with the given content type and file
			// name. A null array sends only the fields.
			requestParams.addBodyParameter("file", file, "image/jpeg", "name.png");
		}

		org.xutils.common.Callback.Cancelable cancelable = post(requestParams, // 参数对象
				new org.xutils.common.Callback.ProgressCallback<String>() {
					@Override
					public void onCancelled(
							org.xutils.common.Callback.CancelledException arg0) {
						if (callback != null) {
							callback.onCancelled(arg0.getMessage());
						}
					}

					@Override
					public void onError(Throwable arg0, boolean arg1) {
						if (callback != null) {
							callback.onError(arg0, arg1);
						}
					}

					@Override
					public void onFinished() {
						if (callback != null) {
							callback.onFinished();
						}
					}

					@Override
					public void onLoading(long total, long current, boolean b) {
						if (callback != null) {
							callback.onLoading(total, current, b);
						}
					}

					@Override
					public void onStarted() {
						if (callback != null) {
							callback.onStarted();
						}
					}

					@Override
					public void onWaiting() {
						if (callback != null) {
							callback.onWaiting();
						}
					}

					@Override
					public void onSuccess(String fileStr) {
						if (callback != null) {
							callback.onSuccess(fileStr);
						}
					}

				});

		if (cancelable != null) {
			return new HttpCancelable(){
				@Override
				public void cancel() {
					cancelable.cancel();
				}
				@Override
				public boolean isCancelled() {
					return cancelable.isCancelled();
				}
			};
		}
		return null;
	}

	/**
	 * 自定义回调接口
	 */
	public interface HttpCallback {

		/**
		 * Receives only the message of the library's cancellation exception, not the exception
		 * itself.
		 */
		void onCancelled(String cancelMsg);

		/**
		 * The boolean is passed through unchanged from the library's onError.
		 */
		void onError(Throwable throwable, boolean isFromOnCallback);

		void onFinished();

		/**
		 * For download this is the saved file's absolute path; for the other calls it is the
		 * response body text.
		 */
		void onSuccess(String data);
	}

	/**
	 * Extended form used by download, uploadFile and upload, which also forward start, waiting and
	 * loading events.
	 */
	public interface HttpProgressCallback extends HttpCallback {
		/**
		 * Arguments arrive exactly as the library reports them, e.g. total 2048 and current 512
		 * means a quarter is done.
		 */
		void onLoading(long total, long current, boolean isDownloading);

		void onStarted();

		void onWaiting();
	}

	/**
	 * Returned by every asynchronous call here, so callers can stop a request without depending on
	 * the library's own Cancelable type.
	 */
	public interface HttpCancelable {

		void cancel();

		boolean isCancelled();
	}
}
