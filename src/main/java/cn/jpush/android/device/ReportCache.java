/*
 * Queues JSON report records for background upload, merges them with a record cache kept in an
 * app-private file, and posts that cache in size-bounded chunks. enqueueUpload hands arrays to an
 * UploadTask on a single-thread executor, and uploadRecords exposes flushCache within the package.
 * flushCache loads the file into the static cache when that is null, appends new records, saves
 * them if there is no network, and otherwise posts each chunk and acts on the returned status
 * code. rebuildCache, removeSentChunk and resetCache keep the cache field and the file in step,
 * and writeCacheFile serializes writes on lock.
 */
package cn.jpush.android.device;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportCache {
	private static final String[] strings;
	private static final String logTag = ReportCache.class.getSimpleName();
	/**
	 * Created with a single thread, so queued uploads run one at a time in the order they were
	 * submitted.
	 */
	private static ExecutorService executor;
	/**
	 * In-memory copy of the cache file; null means it has not been loaded yet or was cleared, and
	 * flushCache then rereads the file.
	 */
	public static JSONObject cache = null;
	/**
	 * Monitor held by writeCacheFile, so a write from the executor thread and one from a caller
	 * thread cannot interleave.
	 */
	private static Object lock = null;
	private static final String dirPrefix;
	private static String baseUrl = "";
	private static String localIp;
	private static String rootPath;

	public static String getBaseUrl() {
		return baseUrl;
	}
	
	
	/**
	 * The host lookup only checks resolution and its result is discarded: any failure returns
	 * baseUrl, and success returns strings[35] followed by localIp.
	 */
	public static String getLocalIp(int  type){
		
		try {
			InetAddress.getByName(strings[34]);
		}catch(Exception e){
			return baseUrl;
		}
		
		return  strings[35] + localIp;
	}

	/**
	 * Returns the appKey digits followed by digestHexUtf8(appKey + digestHexUtf8(secret)); for
	 * appKey 123 that is "123" plus the digest of "123" joined with the secret's digest. Returns
	 * null when appKey is 0, the secret is empty or the digest is empty.
	 */
	public static String buildKey(Context context) {
		String key = null;
		long appKey = DeviceUtils.getPushServiceLong(context);
		if (appKey == 0L) {
			LogUtil2.info();
			return key;
		}
		String appSecret = DeviceUtils.getPushServiceString(context);
		if (StringUtils.isEmpty(appSecret)) {
			LogUtil2.info();
			return key;
		}
		String map = DeviceUtils.digestHexUtf8((appKey
				+ DeviceUtils.digestHexUtf8(appSecret)));
		if (StringUtils.isEmpty(map)) {
			return key;
		}
		key = appKey + "" + map;
		return key;
	}
	
	/**
	 * Works like buildKey, but mixes in a digest of the link data. Empty link data returns null
	 * before any service values are read.
	 */
	public static String buildKeyWithTag(Context context, String linkData, int type) {
		String key = null;
		if (StringUtils.isEmpty(linkData)) {
			LogUtil2.info();
			return key;
		}
		// The raw text is replaced by the hex digest of its gzip bytes, so the key depends on the
		// data's content but not on its length.
		linkData = gzipEncode(linkData);
		
		long appKey = DeviceUtils.getPushServiceLong(context);
		if (appKey == 0L) {
			LogUtil2.info();
			return key;
		}
		String appSecret = DeviceUtils.getPushServiceString(context);
		if (StringUtils.isEmpty(appSecret)) {
			LogUtil2.info();
			return key;
		}
		String map = DeviceUtils.digestHexUtf8((appKey
				+ DeviceUtils.digestHexUtf8(appSecret) + linkData));
		if (StringUtils.isEmpty(map)) {
			return key;
		}
		key = appKey + "" + map;
		return key;
	}

	/**
	 * Adds the prefix and the rootPath suffix only when they are missing, so passing an earlier
	 * result back in leaves it unchanged. A null argument throws at startsWith.
	 */
	public static String setBaseUrl(String baseUrl) {
		if (!baseUrl.startsWith(strings[37])) {
			baseUrl = strings[37] + baseUrl;
		}
		if (!baseUrl.endsWith(rootPath)) {
			baseUrl = baseUrl + rootPath;
		}
		ReportCache.baseUrl = baseUrl;		
		return baseUrl;
	}
	
	
	/**
	 * Walks from the last element to the first, so the most recently appended records are grouped
	 * first. A chunk grows until adding the next object would exceed packageSize, and that object
	 * then starts a new chunk. With 20480 and sizes 15000, 8000 and 3000 in walk order, the chunks
	 * are [15000] and [8000, 3000]. If the first object alone exceeds packageSize, an empty chunk
	 * is emitted, which flushCache skips.
	 */
	private static ArrayList<JSONArray> splitIntoChunks(JSONArray array, int packageSize) {
		ArrayList<JSONArray> arrays = new ArrayList<JSONArray>();
		JSONArray sub = new JSONArray();
		if ((array == null) || (array.length() <= 0)) {
			return arrays;
		}
		int cacheSize = 204800;
		int cacheLength = 0;
		int arraySize = 0;
		int index = array.length() - 1;
		int tempSize;
		while (index >= 0) {
			JSONObject object = array.optJSONObject(index);
			if (object != null) {
				try {
					tempSize = object.toString().getBytes(strings[0]).length;
					cacheLength += tempSize;
					// Once the running total passes 204800 bytes while index is above 1, the walk
					// stops; the current object and all older ones are left out of the result.
					if ((cacheLength > cacheSize) && (index > 1)) {
						if (index == 1) {
							sub.put(object);
							arrays.add(sub);
							return arrays;
						} else {
							if (sub.length() > 0) {
								arrays.add(sub);
							}
							return arrays;
						}
					}
					if (arraySize + tempSize > packageSize) {
						arrays.add(sub);
						sub = new JSONArray();
						sub.put(object);
						arraySize = tempSize;
					} else {
						sub.put(object);
						arraySize += tempSize;
					}
				} catch (UnsupportedEncodingException e) {
					LogUtil2.warn();
				}
			}
			index--;
		}
		if (sub.length() > 0) {
			arrays.add(sub);
		}
		return arrays;
	}
	
	/**
	 * Reads the whole file in a single read into a buffer one byte larger than available().
	 * Returns null for an empty name, a null context, a missing file, an I/O error or text that
	 * does not parse.
	 */
	public static JSONObject readCacheFile(Context context,String fileName) {
		JSONObject object = null;
		FileInputStream fis = null;
		byte[] buffer = null;
		boolean isJpushCache = false;
		if ((fileName == null) || (fileName.length() <= 0)) {
			LogUtil2.info();
			return object;
		}
		if (fileName.equals(strings[2])) {
			isJpushCache = true;
		}
		String cacheType = isJpushCache ? strings[13] : strings[9];
		if (context == null) {
			LogUtil2.info();
			return object;
		}
		try {
			fis = context.openFileInput(fileName);
			int bufferSize = fis.available();
			buffer = new byte[bufferSize + 1];
			fis.read(buffer);
			closeQuietly(fis);
			String data = new String(buffer, strings[0]);
			if (StringUtils.isEmpty(data)) {
				LogUtil2.info();
				return object;
			}
			object = new JSONObject(data);
			return object;

		} catch (UnsupportedEncodingException e) {
			LogUtil2
					.info();
		} catch (FileNotFoundException e) {
			LogUtil2.info();
		} catch (IOException e) {
			LogUtil2.info();
		} catch (JSONException e) {
			LogUtil2.info();
		} finally {
			closeQuietly(fis);
		}
		
		return object;
	}
	
	/**
	 * Makes room for cacheSize incoming bytes under a 204800-byte total. An incoming size at or
	 * above the limit wipes the cache. Otherwise the excess is cache bytes plus cacheSize minus
	 * 204800, and leading records are dropped while their running byte offset is below the excess.
	 * Example: a 200000-byte cache and 10000 incoming gives 5200, so records starting before
	 * offset 5200 are dropped.
	 */
	public static void trimCache(Context context, int cacheSize) {
		
		if ((cache == null)) {
			return;
		}
		JSONObject cache = ReportCache.cache;
		if (cacheSize >= 204800) {
			resetCache(context);
			return;
		}
		String contentString;
		int tempSize = 0;
		try {
			contentString = cache.toString();
			// If the encoding is unsupported, tempSize stays 0 and only cacheSize counts toward
			// the excess.
			tempSize = contentString.getBytes(strings[3]).length;
		} catch (UnsupportedEncodingException e) {
		}
		tempSize += cacheSize;
		int newSize = tempSize - 204800;
		if (newSize <= 0) {
			return;
		}
		JSONArray array = cache.optJSONArray(strings[1]);
		if ((array == null) || (array.length() <= 0)) {
			return ;
		}
		try {
			JSONArray temp = new JSONArray();
			int i = 0;
			for (int index = 0; index < array.length(); index++) {
				JSONObject object = array.getJSONObject(index);
				if (object != null) {
					if (i >= newSize) {
						temp.put(object);
					}
					contentString = object.toString();
					i += contentString.getBytes(strings[3]).length;
				}
			}
			if (temp.length() > 0) {
				cache.put(strings[1], temp);
			} else {
				// When every record was dropped, the cache becomes null and the file is written
				// empty.
				cache = null;
			}
			ReportCache.cache = cache;
			writeCacheFile(context, strings[2], cache);
		} catch (JSONException e) {
		} catch (UnsupportedEncodingException e) {
		}
		
		return ;
	}
	
	/**
	 * Returns right away. A null context or an empty array is only logged, and the upload runs
	 * later on the executor thread.
	 */
	public static void enqueueUpload(Context context, JSONArray array){
		if (context == null) {
			LogUtil2.info();
			return;
		}
		
		if ((array == null) || (array.length() <= 0)) {
			LogUtil2.info();
			return;
		}
		
		executor.execute(new UploadTask(context, array));
	}

	public static void enqueueReport(Context context, JSONObject data) {
		enqueueUpload(context, new JSONArray().put(data));
	}
	
	/**
	 * Flattens the remaining chunks into one records array and persists it for a later retry. The
	 * device fields that fillDeviceInfo put on object are saved with it.
	 */
	private static void rebuildCache(Context context, JSONObject object, ArrayList<JSONArray> sizeCache) {
		if ( (sizeCache == null) || ( sizeCache.size() <=0) ) {
			resetCache (context );
		}
		JSONArray records = new JSONArray();
		for (int i = 0; i < sizeCache.size(); i++) {
			JSONArray tmp = ((JSONArray)sizeCache.get(i));
			for (int j = 0; j < tmp.length(); j++)
				if (tmp.optJSONObject(j) != null)
					records.put(tmp.optJSONObject(j));
		}
		try {
			object.put(strings[1], records);
		} catch (JSONException e) {
		}
		ReportCache.cache = object;
		writeCacheFile(context, strings[2], object);
	}
	/**
	 * The handled chunk is removed by identity, because ArrayList.remove uses equals, which
	 * JSONArray inherits from Object. When it is the only chunk left, the whole cache is reset
	 * instead of being rebuilt.
	 */
	private static void removeSentChunk(Context context, JSONObject object, JSONArray subJSONArray, ArrayList<JSONArray> sizeCache) {
		if (sizeCache == null)
			return;
		if (sizeCache.size() == 1) {
			resetCache(context);
			return;
		}
		if ( (subJSONArray == null) || (sizeCache.size() <= 1) ) {
			return ;
		}
		sizeCache.remove(subJSONArray);
		JSONArray temp = new JSONArray();
		for (int i = 0; i < sizeCache.size(); i++) {
			JSONArray tmp = ((JSONArray)sizeCache.get(i));
			for (int j = 0; j < tmp.length(); j++)
				if (tmp.optJSONObject(j) != null)
					temp.put(tmp.optJSONObject(j));
		}
		try {
			object.put(strings[1], temp);
		} catch (JSONException e) {
		}
		ReportCache.cache = object;
		writeCacheFile(context, strings[2], object);
	}	
	private static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
			}
		}
	}
	/**
	 * Mode 0 is Context.MODE_PRIVATE, so the file is replaced rather than appended to. A null
	 * object writes empty content, which readCacheFile treats as no cache. Returns true only after
	 * the bytes were written.
	 */
	public static boolean writeCacheFile(Context context, String fileName, JSONObject object) {
		boolean result = false;
		FileOutputStream fos = null;
		if (StringUtils.isEmpty(fileName)) {
			LogUtil2.info();
			return result;
		}
		boolean isJpushCache = false;
		if (fileName.equals(strings[2])) {
			isJpushCache = true;
		}		
		String cacheType = isJpushCache ? strings[13] : strings[9];
		if (context == null) {
			LogUtil2.info();
			return result;
		}
		synchronized (lock) {
			String write = "";
			if (object != null) {
				write = object.toString();
				if (fileName.equals(strings[2])) {
					try {
						LogUtil2.debug();
					} catch (Exception e) {
						LogUtil2.debug();
					}		
				}
			}
			try {
				fos = context.openFileOutput(fileName, 0);
				fos.write(write.getBytes(strings[0]));
				result = true;
			} catch (FileNotFoundException e) {
				LogUtil2.info();
			} catch (UnsupportedEncodingException e) {
				LogUtil2.info();
			} catch (IOException e) {
				LogUtil2.info();
			} catch (NullPointerException e) {
				LogUtil2.info();
			} finally {
				closeQuietly(fos);
			}
		}


		return result;
	}

	/**
	 * Fields put before a failed check stay on info. Returns false when the appKey is 0 or the
	 * metadata key is empty, and callers then keep the records for later.
	 */
	private static boolean fillDeviceInfo(JSONObject info, Context context) throws JSONException {
		info.put(strings[26], "");
		long appKey = DeviceUtils.getPushServiceLong(context);
		if (appKey == 0L) {
			LogUtil2.warn();
			return false;
		}
		info.put(strings[25], appKey);
		String appSecret = DeviceUtils.getAppKeyFromMetadata(context);
		if (StringUtils.isEmpty(appSecret)) {
			LogUtil2.warn();
			return false;
		}
		info.put(strings[24], appSecret);
		info.put(strings[23], strings[27]);
		return true;
	}
	/**
	 * Encodes the platform-default charset bytes. Any failure, including null data, returns null.
	 */
	public static String encodeString(String data) {
		String code = null;
		try {
			code = Base642.encode(data.getBytes(), 10);
		} catch (Exception e) {
			LogUtil2.warn();
			return code;
		}
		return code;
	}
	
	/**
	 * Empties the file named by strings[36] and also clears the main record cache in memory and on
	 * disk.
	 */
	public static void clearCache(Context context) {
		LogUtil2.info();
		writeCacheFile(context, strings[36], null);
		resetCache(context);
	}

	// Lets the upload task run a flush on the executor thread
	static void uploadRecords(Context context, JSONArray array) {
		flushCache(context, array);
	}
	
	/**
	 * Posts one report at once on the calling thread, so this call blocks for the network round
	 * trip. Only a 200 reply triggers a flush of the pending cache, and every exception is
	 * swallowed.
	 */
	public static void sendReport(Context context, JSONObject report)
	{
	    try
	    {
	      JSONArray records = new JSONArray();
	      records.put(report);
	      JSONObject payload = new JSONObject();
	      payload.put(strings[1], records);
	      if (fillDeviceInfo(payload, context))
	      {
	        LogUtil2.info();
	        if (HttpUtils.postPayload(context, payload, true) == 200)
	        {
	          LogUtil2.info();
	          flushCache(context, null);
	        }
	      }
	      return;
	    }
	    catch (JSONException e)
	    {
	      return;
	    }
	    catch (Exception e)
	    {
	    }
	}
	
	/**
	 * Returns the hex digest of the gzip output rather than the compressed bytes themselves, or
	 * null if the encoding or the write fails.
	 */
	private static String gzipEncode(String s) {
		String ret = null;
		try {
			byte[] buf = s.getBytes(strings[0]);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GZIPOutputStream gz = new GZIPOutputStream(baos);
			gz.write(buf);
			gz.close();
			byte[] output = baos.toByteArray();
			baos.close();
			ret = DeviceUtils.digestHex(output);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	private static void resetCache(Context context) {
		cache = null;
		writeCacheFile(context, strings[2], null);
	}
	
	/**
	 * The noCacheArray records are appended to any cached records, so new data is sent or saved
	 * together with older backlog.
	 */
	private static void flushCache(Context context, JSONArray noCacheArray) {
		String cacheType = strings[2];
		if (cache == null) {
			cache = readCacheFile(context, cacheType);
		}
		JSONObject object = cache;
		if (object == null) {
			object = new JSONObject();
		}
		JSONArray array = object.optJSONArray(strings[1]);
		if (array == null) {
			array = new JSONArray();
		}
		try {
			if ((noCacheArray != null) && (noCacheArray.length() > 0)) {
				for (int i = 0; i < noCacheArray.length(); i++) {
					array.put(noCacheArray.get(i));
				}
			}
			// Offline: the merged records are saved to the file and nothing is sent.
			if (!DeviceUtils.isNetworkConnected(context)) {
				object.put(strings[1], array);
				writeCacheFile(context, strings[2], object);
				return;
			}
		} catch (JSONException e1) {
		}

		if (array.length() > 0) {
			// The records are split into chunks of at most 20480 bytes each.
			ArrayList<JSONArray> sizeCache = splitIntoChunks(array, 20480);
			// sizeCache2 holds the chunks not yet settled and is what gets persisted; the loop
			// iterates sizeCache, so removals from the copy do not shift the loop index.
			ArrayList<JSONArray> sizeCache2 = new ArrayList<JSONArray>();
			sizeCache2.addAll(sizeCache);
			LogUtil2.info();
			LogUtil2.info();
			boolean err = false;
			for (int jndex = 0; jndex < sizeCache.size(); jndex++) {
				JSONArray subJSONArray = sizeCache.get(jndex);
				// Set only by a 401 reply, this stops all later chunks.
				if (err)
					return;
				if (subJSONArray.length() <= 0) {
					sizeCache2.remove(subJSONArray);
				} else {
					try {
						// The records field is replaced by this one chunk, so each post carries
						// only its own chunk.
						object.put(strings[1], subJSONArray);
					} catch (JSONException e) {
						LogUtil2.info(); 
						removeSentChunk(context, object, subJSONArray, sizeCache2);
						continue;
					}
					try {
						if (!fillDeviceInfo(object, context)) {
							rebuildCache(context, object, sizeCache2);
							return;
						}
					} catch (Exception exception) {
						LogUtil2.info();
						rebuildCache(context, object, sizeCache2);
						return;
					}
					if (object != null) {
						LogUtil2.verbose();
					}
					// Codes -2 to -5 and 200 drop the chunk. Codes -1, 404, 429 and 500 persist
					// every unsettled chunk, yet later chunks are still tried. A 401 wipes the
					// cache and stops. Any other code leaves the chunk in the working copy.
					switch (HttpUtils.postPayload(context, object, true)) {
					case -4:
					case -3:
					case -2:
					case -5:
						removeSentChunk(context, object, subJSONArray, sizeCache2);
						break;
					case -1:
					case 404:
					case 429:
					case 500:
						rebuildCache(context, object, sizeCache2);
						break;
					case 200:
						removeSentChunk(context, object, subJSONArray, sizeCache2);
						break;
					case 401:
						resetCache(context);
						err = true;
						break;
					}
				}
			}
		}		
	}

	// XORs each character with a rolling five-value key
	private static String decodeString(String encoded) {
		// Applies the same per-position key twice to restore the input. Results are interned, so
		// equal strings share one instance.
		char[] chars = encoded.toCharArray();
		int length = chars.length;
		int index = 0;
		do {
			int key;
			switch (index % 5) {
			case 0:
				key = 109;
				break;
			case 1:
				key = 34;
				break;
			case 2:
				key = 97;
				break;
			case 3:
				key = 2;
				break;
			default:
				key = 20;
				break;
			}
			chars[index] = (char) (key ^ chars[index]);
			index++;
		} while (index < length);
		return new String(chars).intern();
	}
	
	static{
		// Fills the 38-entry table used by index throughout the class. Class initialization
		// finishes before any static method runs, so every method sees it filled.
		String st[]=new String[38];
		st[0]=decodeString("");
		st[1]=decodeString("");
		st[2]=decodeString("");
		st[3]=decodeString("");
		st[4]=decodeString("");
		st[5]=decodeString("");
		st[6]=decodeString("");
		st[7]=decodeString("");
		st[8]=decodeString("");
		st[9]=decodeString("");
		st[10]=decodeString("");
		st[11]=decodeString("");
		st[12]=decodeString("");
		st[13]=decodeString("");
		st[14]=decodeString("");
		st[15]=decodeString("");
		st[16]=decodeString("");
		st[17]=decodeString("");
		st[18]=decodeString("");
		st[19]=decodeString("");
		st[20]=decodeString("");
		st[21]=decodeString("");
		st[22]=decodeString("");
		st[23]=decodeString("");
		st[24]=decodeString("");
		st[25]=decodeString("");
		st[26]=decodeString("");
		st[27]=decodeString("");
		st[28]=decodeString("");
		st[29]=decodeString("");
		st[30]=decodeString("");
		st[31]=decodeString("");
		st[32]=decodeString("");
		st[33]=decodeString("");
		st[34]=decodeString("");
		st[35]=decodeString("");
		st[36]=decodeString("");
		st[37]=decodeString("");
		strings=st;

		rootPath = decodeString("");
		localIp = decodeString("");
		dirPrefix = strings[35] + rootPath;
		// This executor is the one that enqueueUpload submits to. The lock object is created here
		// as well.
		executor = Executors.newSingleThreadExecutor();
		cache = null;
		lock = new Object();
	}
}
