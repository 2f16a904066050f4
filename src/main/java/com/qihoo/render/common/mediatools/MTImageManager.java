/*
 * Tracks one batch of image paths as ImageInfo entries that move from RunInit to RunDecing and
 * then to RunOk or RunErr. Entries are found by url in imageInfoMap and by position in
 * imageInfoList, which is flat in single mode and a list of per-group lists in multi mode.
 * Registering a batch starts the DecodeWorker over a DecodeQueue and queues the first threadCount
 * images of each list. getImage then decodes on the caller's thread or polls until a decode thread
 * finishes, and keeps a window of following images decoded while returning bitmaps outside it to
 * the BitmapPool. Any reported error moves status into an error state until a batch is registered
 * again.
 */
package com.qihoo.render.common.mediatools;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.badlogic.utils.Logger2;
import com.qihoo.render.ve.config.FaceUInfoManager;
import com.qihoo.render.ve.render.EffectConfig;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;

/*
 此类管理一次加载的图片集合;
 外部先使用 initBoomConfig / initEffectConfig 或 initImages / initImageLists 注册即将使用的图片路径,
 生成图片信息列表并交给后台解码;
 再使用 getImage 按图片路径获取图片
 */
public class MTImageManager {


	public static final int LIMIT = 35;

	private static final String TAG = "MTImageManager";

	/**
	 * list 的加载模式, 单图片数组模式, 就是一个数组;
	 * 二维数组模式,就是第一维(groupIndex) 代表素材的类型, 第二维（index）代表图片在该组中的序号
	 */
	private static final int MODE_SINGLE = 0;
	private static final int MODE_MULTI = 1;
	/**
	 * Decides whether imageInfoList holds ImageInfo objects or List<ImageInfo> groups; reset and
	 * prepareImage cast elements according to this value.
	 */
	private int listMode = MODE_SINGLE;

	public interface ErrorListener {
		/**
		 * 出现错误时的回调
		 * 
		 * @param error
		 *            错误码
		 * @param info
		 *            错误信息
		 */
		void onError(int error, String info);

	}

	/**
	 * 图片资源的相关信息
	 */
	public class ImageInfo {
		public String url;
		public ByteBuffer buffer;
		public int width;
		public int height;
		public int bitsPerPixel;
		public int channels;
		public int flags;
		/**
		 * Decode threads write this field while getImage polls it from another thread; volatile
		 * makes each write visible to the polling loop.
		 */
		public volatile ImageState state = ImageState.RunNone;
		/**
		 * On release the bitmap is handed to the BitmapPool instead of being recycled, so it may
		 * become the inBitmap of a later decode. Callers must stop using it once the entry is
		 * released.
		 */
		public Bitmap bitmap = null;// 图片的Bitmap
		public int groupIndex;
		public int index;

		/**
		 * Starts the entry in RunInit, replacing the field's RunNone, so it is eligible for
		 * queuing. groupIndex and index must match the entry's position, because preloadNeighbors
		 * compares them against list positions.
		 */
		public ImageInfo(String theUrl, int theGroupIndex, int theIndex) {
			state = ImageState.RunInit;
			url = theUrl;
			buffer = null;
			groupIndex = theGroupIndex;
			index = theIndex;
		}

		/**
		 * Also forgets the url and the position. release alone keeps them, so a released entry can
		 * be decoded again later.
		 */
		public int reset() {
			url = null;
			groupIndex = 0;
			index = 0;
			return release();
		}

		public int release() {
			state = ImageState.RunInit;
			flags = 0;
			width = 0;
			height = 0;
			bitsPerPixel = 0;
			channels = 0;

			if (null != bitmap && !bitmap.isRecycled()) {
				bitmapPool.addBitmap(bitmap);
				bitmap = null;
			}

			return 0;
		}

		/**
		 * Unlike release, this keeps width, height and the other format fields.
		 */
		public int releaseBitmap() {
			state = ImageState.RunInit;
			flags = 0;
			if (null != bitmap && !bitmap.isRecycled()) {
				bitmapPool.addBitmap(bitmap);
				bitmap = null;
			}
			return 0;
		}
	}

	/**
	 * Duplicate urls overwrite the earlier map entry, while both entries stay in imageInfoList.
	 */
	private HashMap<String, ImageInfo> imageInfoMap = null;
	private List<Object> imageInfoList = null;
	private BitmapPool bitmapPool = null;
	private FaceUInfoManager effectManager = null;
	private BoomInfoManager boomInfoManager = null;

	private ErrorListener errorListener = null;
	private DecodeWorker decodeWorker = null;
	private DecodeQueue decodeQueue = null;
	private ExecutorService executor = null;
	/**
	 * This value also sets how many images are queued at registration and the size of the preload
	 * window.
	 */
	private static final int DEFAULT_THREAD_COUNT = 4;
	private int threadCount = DEFAULT_THREAD_COUNT;
	private Context context = null;
	private static final boolean ENABLE_CACHE = true;

	public BoomInfoManager getBoomInfoManager() {
		return boomInfoManager;
	}

	public FaceUInfoManager getEffectManager() {
		return effectManager;
	}

	/**
	 * Holds 0 before registration, 1 once a batch is registered, and KindFlags.FLAG_ERROR (256)
	 * after any notifyError.
	 */
	private int status = MODE_SINGLE; // 0 初始状态 1正常 256 错误

	private enum ImageState {
		RunNone, RunInit, RunDecing, RunOk, RunErr
	}

	public MTImageManager(Context context) {
		this(context, DEFAULT_THREAD_COUNT);
	}

	public MTImageManager(Context context, int maxThreadCount) {
		threadCount = maxThreadCount;
		this.context = context;
		imageInfoMap = new HashMap<String, ImageInfo>();
		imageInfoList = new ArrayList<Object>();
		bitmapPool = new BitmapPool();
	}

	/**
	 * reset() sets boomInfoManager to null, so every call builds a fresh BoomInfoManager.
	 * buildUrlLists then returns the lists cached by loadConfig. If initImageLists fails, the
	 * second reset also drops the manager, and getBoomInfoManager returns null.
	 */
	public EffectConfig initBoomConfig(String boomFolderPath){
		boolean isValid = InputChecker.isValidConfigPath(boomFolderPath);
		if (!isValid) {
			return null;
		}
		reset();
		Logger2.i(TAG, "initWithFaceUGiftInfo: " + boomFolderPath);
		if (boomInfoManager == null) {
			boomInfoManager = new BoomInfoManager();
		}

		int ret = boomInfoManager.loadConfig(boomFolderPath);
		if (ret != 0) {
			Logger2.e(TAG, "initWithFaceUGiftInfo: parseLocalConfig err:"+ret);
			return null;
		}


		List<Object> boomList = boomInfoManager.buildUrlLists();
		if (boomList == null) {
			return null;
		}
		ret = initImageLists(boomList);
		if (ret != 0) {
			reset();
			return null;
		}
		if (ret != 0) {
			reset();
		}
		return boomInfoManager.getConfig();
	}

	/**
	 * Returns 0 on success, -19 for an invalid path, -17 when no file list is produced, or the
	 * loader's own code. On any non-zero result reset runs, so no half-registered batch remains.
	 * effectManager is kept across calls and only cleared.
	 */
	public int initEffectConfig(String giftInfoPath){

		boolean isValid = InputChecker.isValidConfigPath(giftInfoPath);
		if (!isValid) {
			return -19;
		}
		reset();
		Logger2.i(TAG, "initWithFaceUGiftInfo: " + giftInfoPath);
		if (effectManager == null) {
			effectManager = new FaceUInfoManager();
		}

		int ret = effectManager.loadFromFile(giftInfoPath);
		if (ret != 0) {
			Logger2.e(TAG, "initWithFaceUGiftInfo: parseLocalConfig err:"+ret);
		} else {

			List<Object> boomList = effectManager.buildFileLists();
			if (boomList == null) {
				ret = -17;
			} else {
				ret = initImageLists(boomList);
			}
		}

		if (ret != 0) {
			reset();
		}
		return ret;
	}
	/**
	 * Stops the worker and drops the queue and both collections. Because imageInfoList and
	 * imageInfoMap become null, the init methods cannot be called on this instance afterwards.
	 */
	public void release() {
		reset();

		if (decodeWorker != null) {
			decodeWorker.stop();
			decodeWorker.release();
			decodeWorker = null;
		}
		if (decodeQueue != null) {
			decodeQueue.release();
			decodeQueue = null;
		}
		imageInfoMap = null;
		imageInfoList = null;
		if (effectManager != null) {
			effectManager.release();
			effectManager = null;
		}

		context = null;
	}

	/**
	 * New entries are appended, and each entry's index is the list size at insertion, so indices
	 * continue from earlier entries. Only the first threadCount positions of the whole list are
	 * checked for queuing, for example positions 0 to 3 with the default count. A null list
	 * returns -19.
	 */
	public int initImages(List<String> urls) {
		synchronized (this) {
			if (urls != null) {
				for (int i = 0; i < urls.size(); i++) {
					String url = urls.get(i);
					ImageInfo imageInfo = new ImageInfo(url, 0, imageInfoList.size());
					imageInfoMap.put(url, imageInfo);
					Logger2.i("xwc", "m_ImageInfoHash.put(): " + url);
				
					imageInfoList.add(imageInfo);
				}

				int ret = 0;

				// The worker is created once and reused by later batches. If init or start fails,
				// only decodeWorker is cleared and the new queue is kept.
				if (decodeWorker == null) {
					decodeWorker = new DecodeWorker();
					decodeQueue = new DecodeQueue();
					ret = decodeWorker.init(decodeQueue);
					if (ret != 0) {
						decodeWorker = null;
						return ret;
					}
					ret = decodeWorker.start();
					if (ret != 0) {
						decodeWorker = null;
						return ret;
					}
				}

				int displayCount = imageInfoList.size();

				for (int i = 0; i < threadCount && i < displayCount; i++) {
					ImageInfo ii = (ImageInfo) imageInfoList.get(i);
					if (ii.state == ImageState.RunInit) {
						ii.state = ImageState.RunDecing;
						decodeQueue.enqueue(ii);
					}
				}

				listMode = MODE_SINGLE;
				status = 1;
				return ret;
			}
		}

		return -19;
	}

	/**
	 * Each group's position in urlLists becomes its groupIndex. That matches its position in
	 * imageInfoList only when the list started empty, as it does after reset.
	 */
	public int initImageLists(List<Object> urlLists) {
		synchronized (this) {
			if (urlLists != null) {
				for (int i = 0; i < urlLists.size(); i++) {
					List<String> urlList = (List<String>) urlLists.get(i);
					List<ImageInfo> imageInfoList = new ArrayList<ImageInfo>();
					this.imageInfoList.add(imageInfoList);
					for (int j = 0; j < urlList.size(); j++) {
						String url = urlList.get(j);
						ImageInfo imageInfo = new ImageInfo(url, i, j);
						imageInfoMap.put(url, imageInfo);
						Logger2.i("xwc", "m_ImageInfoHash.put(): " + url);
						imageInfoList.add(imageInfo);
					}
				}

				// 解码多线程
				int ret = 0;

				if (decodeWorker == null) {
					decodeWorker = new DecodeWorker();
					decodeQueue = new DecodeQueue();
					ret = decodeWorker.init(decodeQueue);
					if (ret != 0) {
						decodeWorker = null;
						return ret;
					}
					ret = decodeWorker.start();
					if (ret != 0) {
						decodeWorker = null;
						return ret;
					}
				}

				// 多线程
				for (int i = 0; i < threadCount; i++) {
					for (int j = 0; j < this.imageInfoList.size(); j++) {
						List<ImageInfo> imageInfoList = (List<ImageInfo>) this.imageInfoList.get(j);
						if (i < imageInfoList.size()) {
							ImageInfo ii = imageInfoList.get(i);
							if (!TextUtils.isEmpty(ii.url)) {
								ii.state = ImageState.RunDecing;
								decodeQueue.enqueue(ii);
							}
						}
					}
				}

				listMode = MODE_MULTI;
				status = 1;
				return ret;
			}
		}

		return -19;
	}

	/**
	 * 获取图片资源, 此函数为同步操作, 因此需要在线程中调用;首次调用此函数会自动进行图片解码;
	 * 
	 * @param url
	 *            图片路径
	 * @return ImageInfo 图片及相关信息
	 */
	public ImageInfo getImage(String url) {
		return getImage(url, true);
	}

	/**
	 * 获取图片资源, 此函数为同步操作, 因此需要在线程中调用;首次调用此函数会自动进行图片解码;
	 * 
	 * @param url
	 *            图片路径
	 * @param bujust
	 *            为 false 时, 在未初始化或错误状态下也返回图片信息(并释放其 Bitmap)
	 * @return ImageInfo 图片及相关信息
	 */
	public ImageInfo getImage(String url, boolean bujust) {
		synchronized (this) {
			// In non-strict mode the entry is returned even before registration or after an error,
			// with its bitmap released to the pool and its state reset to RunInit.
			if (!bujust && (status == MODE_SINGLE || (256 == status))) {
				// 还未初始化 或错误状态, 试放行
				ImageInfo imageInfo = imageInfoMap.get(url);
				if (imageInfo != null) {
					imageInfo.releaseBitmap();
				}
				return imageInfo;
			}
			if (status == MODE_SINGLE || (256 == status)) {
				// 还未初始化 或错误状态
				return null;
			}

			System.currentTimeMillis();
			ImageInfo imageInfo = imageInfoMap.get(url);
			int ret = 0;
			if (imageInfo != null) {
				// The decode runs on the caller's thread while holding this lock. If it throws,
				// the entry is returned as it is after notifyError has already switched status to
				// the error value.
				if (imageInfo.state == ImageState.RunInit) {
					try {
						ret = decodeImage(imageInfo);
					} catch (Throwable t) {
						t.printStackTrace();
						ret = 0;
						notifyError(ret, "decode image error");
						return imageInfo;
					}
					if (ret != 0) {
						notifyError(ret, "decode image error");
					}
				} else if (ImageState.RunDecing == imageInfo.state) {
					// Polls every millisecond while holding this lock. The decode threads set
					// state without taking it, so the wait can end. An interrupt stops the wait,
					// and the state check below then yields -18.
					while (imageInfo.state != ImageState.RunOk && imageInfo.state != ImageState.RunErr) {
						try {
							Thread.sleep(1);
						} catch (InterruptedException e) {
							e.printStackTrace();
							break;
						}
					}
				}

				if (ret == 0) {
					System.currentTimeMillis();
					ret = prepareImage(imageInfo);

					if (ret == 0) {
						// -18 covers a RunErr entry or a wait cut short before the decode
						// finished.
						if (imageInfo.state != ImageState.RunOk) {
							ret = -18;
						} else {
							System.currentTimeMillis();
						}
					}
				}
			} else {
				// ret stays 0 here, so the final return gives the null imageInfo after status has
				// been set to the error value.
				notifyError(-20482, "image url is invalid:" + url);
			}
			// The entry is released back to RunInit so it can be decoded again. Because status is
			// now the error value, strict calls return null until a batch is registered again.
			if (ret != 0) {
				imageInfo.release();
				notifyError(ret, "get image from local error");
				return null;
			}

			return imageInfo;
		}
	}

	/**
	 * A window is kept only when the list, or in multi mode the entry's group, is longer than
	 * threadCount; shorter lists stay fully decoded.
	 */
	private int prepareImage(ImageInfo imageInfo) {

		if (imageInfo == null) {
			return -17;
		} else if (listMode == MODE_SINGLE) {
			if (imageInfoList.size() > threadCount) {
				return preloadNeighbors(imageInfoList, imageInfo);
			}
		} else if (imageInfo.groupIndex < imageInfoList.size()) {
			List<Object> imageList = (List<Object>) imageInfoList.get(imageInfo.groupIndex);
			if (imageList != null && imageList.size() > threadCount) {
				return preloadNeighbors(imageList, imageInfo);
			}
		}

		return 0;
	}

	/**
	 * 预解码当前图片之后 threadCount 张图片, 释放窗口之外已解码的图片
	 */
	private int preloadNeighbors(List<Object> imageList, ImageInfo imageInfo) {
		// Visits every other entry once, circularly from index+1, against the window [index,
		// index+threadCount). Adding listSize covers the wrap. With 10 items, a count of 4 and
		// current index 8, entries 9, 0 (10) and 1 (11) are queued if in RunInit, while entries 2
		// to 7 are released if in RunOk.
		int listSize = imageList.size();
		int begin = imageInfo.index;
		int end = begin + threadCount;

		for (int i = begin + 1; i < begin + listSize; i++) {
			ImageInfo itemInfo = (ImageInfo) imageList.get(i % listSize);
			if (itemInfo == null) {
				continue;
			} else if (ImageState.RunErr == itemInfo.state) {
				itemInfo.release();
			} else if (inRange(itemInfo.index, begin, end) || inRange(itemInfo.index + listSize, begin, end)) {
				if (ImageState.RunInit == itemInfo.state) {
					if (decodeQueue != null) {
						itemInfo.state = ImageState.RunDecing;
						decodeQueue.enqueue(itemInfo);
					}
				}
			} else if (ImageState.RunOk == itemInfo.state) {
				itemInfo.release();
			} else if (ImageState.RunDecing == itemInfo.state) {
				Logger2.e(TAG, "checkImageInfoList err state, index" + itemInfo.index + " url:" + itemInfo.url);
			}
		}

		return 0;
	}

	/**
	 * 图片解码
	 * 
	 * @param imageInfo
	 *            需要解码的图片信息
	 * @return 结果码
	 */
	public int decodeImage(ImageInfo imageInfo) {
		// Returns -23 when the file is missing. Any other outcome sets RunOk and returns 0, even
		// when decodeBitmap returns null; in that case bitmap stays null. Decoding draws on the
		// BitmapPool, so the result may reuse a released bitmap's memory.
		boolean isValid = InputChecker.isFileExists(imageInfo.url);

		if (!isValid) {
			return -23;
		}

		Bitmap bitmap = bitmapPool.decodeBitmap(imageInfo.url);

		if (bitmap != null) {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();

			imageInfo.width = width;
			imageInfo.height = height;
			imageInfo.bitsPerPixel = 32;
			imageInfo.channels = 1;
			imageInfo.bitmap = bitmap;
		}
		imageInfo.state = ImageState.RunOk;
		return 0;
	}

	/**
	 * 重置一些资源, 释放内存
	 */
	public void reset() {
		// Setting status to 0 makes strict getImage return null. Only queued tasks are dropped; a
		// decode already running still finishes and writes into an entry that is no longer in the
		// map.
		synchronized (this) {
			status = MODE_SINGLE;

			if (decodeQueue != null) {
				decodeQueue.clear();
			}

			if (imageInfoList != null) {
				// In multi mode each group list is emptied before the outer list is cleared.
				if (MODE_MULTI == listMode) {
					for (int i = 0; i < imageInfoList.size(); i++) {
						List<Object> infoList = (List<Object>) imageInfoList.get(i);
						infoList.clear();
					}
				}

				imageInfoList.clear();
			}
			if (imageInfoMap != null) {
				imageInfoMap.clear();
				Logger2.i("xwc", " m_ImageInfoHash.clear(): ");
			}

			if (effectManager != null) {
				effectManager.clear();
			}
			if (boomInfoManager != null) {
				boomInfoManager.clearLists();
				boomInfoManager=null;

			}

			listMode = MODE_SINGLE;
		}
	}

	/**
	 * 添加错误监听回调
	 * 
	 * @param listener
	 * @return 结果码
	 */
	public int setErrorListener(ErrorListener listener) {
		synchronized (this) {
			errorListener = listener;
			return 0;
		}
	}

	/**
	 * 通知回调
	 * 
	 * @param error
	 *            错误码
	 * @param info
	 *            错误信息
	 * @return 结果码
	 */
	private int notifyError(int error, String info) {
		// This can run on a decode thread without this lock, so the listener may be called off the
		// caller's thread. It returns 0 in every case.
		if (errorListener != null) {
			errorListener.onError(error, info);
		}

		status = KindFlags.FLAG_ERROR;

		return 0;
	}

	/**
	 * Runs a Looper on its own thread. ready is set right after Looper.prepare and before the
	 * handler is created, and waitReady polls that flag every millisecond.
	 */
	class DecodeThread extends Thread {

		private List<String> urls = null;
		private HashMap<String, ImageInfo> imageInfoMap = null;
		private boolean ready = false;
		private boolean stopped = false;
		private Handler handler = null;

		public DecodeThread(List<String> urls, HashMap<String, ImageInfo> imageInfoMap) {
			this.urls = urls;
			this.imageInfoMap = imageInfoMap;
		}

		public void requestStop() {
			stopped = true;
		}

		public void waitReady() {

			while (!ready) {
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void run() {
			Looper.prepare();
			ready = true;
			handler = new DecodeHandler(this);
			Looper.loop();
		}
	};

	/** Runs the Runnables sent to a DecodeThread's looper (as message objects or callbacks). */
	static class DecodeHandler extends Handler {
		private final DecodeThread owner;

		DecodeHandler(DecodeThread owner) {
			this.owner = owner;
		}

		@Override
		public void handleMessage(Message msg) {
			// A message whose obj is not a Runnable is ignored.
			if (msg.obj instanceof Runnable) {
				((Runnable) msg.obj).run();
			}
		}
	}

	private class DecodeTask implements Runnable {

		private ImageInfo imageInfo = null;

		public DecodeTask(ImageInfo imageInfo) {
			this.imageInfo = imageInfo;
		}

		@Override
		public void run() {
			int result = 0;
			try {
				result = decodeImage(imageInfo);
			} catch (Throwable t) {
				t.printStackTrace();
				// After a throw, the code passed to the listener is 0, not a failure code;
				// DecodeQueue.run does the same.
				result = 0;
				imageInfo.state = ImageState.RunErr;
				notifyError(result, "decode image error");
				return;
			}

			if (result != 0) {
				imageInfo.state = ImageState.RunErr;
				notifyError(result, "decode image error");
			} else {
				imageInfo.state = ImageState.RunOk;
			}
		}

	};

	/**
	 * A FIFO of entries waiting to be decoded. Each run() call takes at most one entry, decodes it
	 * on the calling thread and sets RunOk or RunErr; with an empty queue it does nothing.
	 */
	private class DecodeQueue implements Runnable {

		private List<ImageInfo> tasks = null;

		public DecodeQueue() {
			tasks = new ArrayList<ImageInfo>();
		}

		/**
		 * A null entry is refused with -19. The lock on this queue guards tasks against concurrent
		 * run() and clear().
		 */
		public int enqueue(ImageInfo imageInfo) {
			if (imageInfo == null) {
				return -19;
			} else {
				synchronized (this) {
					tasks.add(imageInfo);
				}
				return 0;
			}
		}

		/**
		 * After this, tasks is null, so enqueue and run must not be called again.
		 */
		public void release() {
			clear();
			tasks = null;
		}

		@Override
		public void run() {
			ImageInfo imageInfo = null;
			synchronized (this) {
				if (tasks.size() > 0) {
					imageInfo = tasks.remove(0);
				}
			}

			if (imageInfo != null) {
				int result = 0;
				try {
					result = decodeImage(imageInfo);
				} catch (Throwable t) {
					t.printStackTrace();
					result = 0;
					imageInfo.state = ImageState.RunErr;
					notifyError(result, "decode image error");
					return;
				}

				if (result != 0) {
					imageInfo.state = ImageState.RunErr;
					Logger2.e(TAG, "decodeImageError  image=" + imageInfo.url);
					notifyError(result, "decode image error");
				} else {
					imageInfo.state = ImageState.RunOk;
				}
			}

		}

		public int clear() {
			synchronized (this) {
				if (tasks != null) {
					tasks.clear();
				}
			}

			return 0;
		}

	}

	/**
	 * The range is half-open: start is included and end is excluded.
	 */
	public boolean inRange(int target, int start, int end) {
		return target >= start && target < end;
	}

}
