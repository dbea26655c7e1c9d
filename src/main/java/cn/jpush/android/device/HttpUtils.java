package cn.jpush.android.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPOutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public final class HttpUtils {
	public static boolean requesting = false;

	public static int postPayload(Context context, JSONObject payload, boolean flag) {
		int statusCode = -1;
		String postUrl = RequestHelper.getUrl(2);
		if (!URLUtil.isHttpUrl(postUrl)) {
			LogUtil.error();
		} else {
			// 创建公共参数
			HttpPost request = new HttpPost(postUrl);
			HttpParams params = new BasicHttpParams();

			HttpConnectionParams.setConnectionTimeout(params, 30000);
			HttpConnectionParams.setSoTimeout(params, 30000);

			DefaultHttpClient httpClient = new DefaultHttpClient(params);

			if (context.getPackageManager().checkPermission(strings[27], context.getPackageName()) == 0) {
				ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(strings[21]);
				NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
				if (networkInfo != null && networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
					String str = networkInfo.getExtraInfo();

					if (str != null && (str.equals(strings[30]) || str.equals(strings[28]) || str.equals(strings[24]))) {
						// these access points are routed through a fixed proxy on port 80
						HttpHost proxy = new HttpHost(strings[26], 80);
						httpClient.getParams().setParameter(strings[32], proxy);
					}
				}
			}

			String body = "";
			if (payload != null) {
				body = payload.toString();
			}

			if (StringHelper.isEmpty(body)) {
				LogUtil.debug();
				statusCode = -2;
			} else {

				request.addHeader(strings[34], strings[31]);
				request.addHeader(strings[19], strings[22]);
				request.addHeader(strings[33], strings[22]);
				request.addHeader(strings[25], DeviceInfo.getClientInfo(context));

				String sign = null;
				boolean shouldGoOn = true;

				String secret = null;
				if (body == null) {
					secret = RequestHelper.buildAuth(context);
				} else {
					secret = RequestHelper.buildSignedAuth(context, body, 2);
				}
				if (StringHelper.isEmpty(secret)) {
					LogUtil.debug();
					shouldGoOn = false;
				} else {
					sign = RequestHelper.encodeAuth(secret);
					if (StringHelper.isEmpty(sign)) {
						LogUtil.debug();
						shouldGoOn = false;
					} else {
						request.addHeader(strings[20], strings[18] + sign);
					}
				}
				if (false == shouldGoOn) {
					LogUtil.debug();
					return -3;
				}

				statusCode = -4;
				/** http layer exceptions  ***/
				try {
					byte[] data = body.getBytes(strings[0]);
					ByteArrayOutputStream bos = null;
					GZIPOutputStream out = null;

					bos = new ByteArrayOutputStream();
					out = new GZIPOutputStream(bos);
					out.write(data);
					out.close();

					byte[] zdata = bos.toByteArray();
					bos.close();

					ByteArrayEntity entity = new ByteArrayEntity(zdata);
					entity.setContentEncoding(strings[22]);

					request.setEntity(entity);
				} catch (UnsupportedEncodingException e0) {
					return statusCode;
				} catch (IOException ioe) {
					return statusCode;
				}
				try {
					HttpResponse response = httpClient.execute(request);
					StatusLine sl = response.getStatusLine();
					statusCode = sl.getStatusCode();
					LogUtil.debug();

					if (statusCode == 200) {
					} else if (statusCode == 404) {
					} else if (statusCode == 401) {
						LogUtil.info();
					} else if (statusCode == 429) {
					} else if (statusCode / 100 == 5) {
						statusCode = 500;
					} else {
						statusCode = -5;
					}
				} catch (ClientProtocolException cpe) {
					LogUtil.error();
					statusCode = -1;
				} catch (IOException ioe) {
					LogUtil.error();
					statusCode = -1;
				} catch (AssertionError ase) {
					LogUtil.error();
					statusCode = -1;
				}
			}
		}

		return statusCode;
	}

	public static String fetchText(String address, int maxTimes, long reqTimeout) {
		LogUtil.debug();

		String bodyString = null;
		int times = 0;
		HttpResponse response = null;
		HttpRequestBase requestBase = null;

		if (reqTimeout < 200 || reqTimeout > 60000) {
			reqTimeout = 2000;
		}

		requestBase = new HttpGet(address);
		requestBase.addHeader(strings[16], strings[5]);

		// an empty response and a failed request both count as a failed attempt; at most five are allowed
		while (true) {
			try {
				requesting = true;
				DefaultHttpClient client = createClient();
				response = client.execute(requestBase);

				if (response != null && response.getStatusLine() != null) {
					break;
				}
			} catch (Exception e) {
				LogUtil.exception();
			} catch (AssertionError e) {
				LogUtil.error();
			}
			times++;
			if (times >= 5) {
				requestBase.abort();
				return strings[3];
			}

			try {
				Thread.sleep(reqTimeout);
			} catch (InterruptedException e) {
				// ok, don't care
			}
		}

		int statusCode = response.getStatusLine().getStatusCode();
		if (statusCode >= 200 && statusCode < 300) {
			HttpEntity entity = null;
			try {
				entity = response.getEntity();
				bodyString = EntityUtils.toString(entity, strings[0]);
				if (bodyString == null) {
					LogUtil.exception();
					bodyString = strings[8];
				}
			} catch (Exception e) {
				LogUtil.warn();
				bodyString = strings[8];
			} finally {
				if (response != null && entity != null) {
					try {
						entity.consumeContent();
					} catch (IOException e) {
						LogUtil.ioError();
					}
				}
			}
		} else if (statusCode >= 400 && statusCode < 500) {
			// 4xx
			// invalid response,there is no need to do retry,

			if (400 == statusCode) {
				LogUtil.debug();
				bodyString = strings[17];
			} else if (401 == statusCode) {
				LogUtil.debug();
				bodyString = strings[8];
			} else if (404 == statusCode) {
				LogUtil.debug();
				bodyString = strings[8];
			} else if (406 == statusCode) {
				LogUtil.debug();
				bodyString = strings[8];
			} else if (408 == statusCode) {
				LogUtil.debug();
				bodyString = strings[8];
			} else if (409 == statusCode) {
				LogUtil.debug();
				bodyString = strings[8];
			}
		} else if (statusCode >= 500 && statusCode < 600) {
			// 5xx
			// server error
			LogUtil.debug();
			bodyString = strings[8];
		} else {
			LogUtil.debug();
			bodyString = strings[8];
		}

		return bodyString;
	}

	public static DefaultHttpClient createClient() {
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, strings[0]);
		HttpProtocolParams.setUserAgent(params, strings[1]);
		HttpConnectionParams.setTcpNoDelay(params, true);
		HttpConnectionParams.setConnectionTimeout(params, 30000);
		HttpConnectionParams.setSoTimeout(params, 30000);
		DefaultHttpClient client = new DefaultHttpClient(params);
		return client;
	}

	public static synchronized void sendAsync(String url, final String body, final ResultCallback ch) {
		LogUtil.verbose();
		if ((TextUtils.isEmpty(url) || body == null)) {
			ch.onResult(false, "");
			return;
		}
		url = url.trim();

		new Thread(new SendTask(url, body, ch)).start();
	}

	public static boolean isInvalidResponse(String body) {
		if (TextUtils.isEmpty(body)) {
			return true;
		}

		if (body.equals(strings[8]) || body.equals(strings[17]) || body.equals(strings[3]) || body.equals(strings[37])) {
			return true;
		}

		return false;
	}

	public static byte[] downloadWithRetry(String address, int maxTimes, long reqTimeout, int interval) {
		byte[] data = null;
		for (int i = 0; i < 4; i++) {
			data = downloadBytes(address, 5, 5000);
			if (data != null) {
				break;
			}
		}
		return data;
	}

	private static byte[] downloadBytes(String address, int maxTimes, long reqTimeout) {
		byte[] data = null;

		if (maxTimes <= 0 || maxTimes > 10) {
			maxTimes = 1;
		}

		if (reqTimeout < 200 || reqTimeout > 60000) {
			reqTimeout = 2000;
		}

		LogUtil.debug();

		HttpRequestBase requestBase = null;
		try {
			requestBase = new HttpGet(address);
		} catch (Exception e) {
			return data;
		}

		requestBase.addHeader(strings[16], strings[5]);

		int times = 0;
		while (true) {
			HttpResponse response = null;
			try {
				requesting = true;
				DefaultHttpClient client = createClient();
				response = client.execute(requestBase);
			} catch (Exception e) {
				LogUtil.exception();
			}

			if (response != null) {
				int statusCode = response.getStatusLine().getStatusCode();
				if (HttpStatus.SC_OK == statusCode) {
					HttpEntity entity = null;
					try {
						entity = response.getEntity();

						if (entity != null) {
							int expectSize = 0;
							String strSize = null;
							Header sizeHeader = response.getFirstHeader(strings[39]);
							if (sizeHeader != null) {
								strSize = sizeHeader.getValue();
							}
							if (strSize != null) {
								expectSize = Integer.parseInt(strSize);
							}

							byte[] responseBody = EntityUtils.toByteArray(response.getEntity());
							// accept the body only if it is at least the declared size
							if (expectSize == 0) {
								LogUtil.debug();
							} else if (responseBody.length >= expectSize) {
								data = responseBody;
							} else {
								LogUtil.debug();
							}
						} else {
							LogUtil.debug();
						}
					} catch (Exception e0) {
						LogUtil.exception();
					} finally {
						if (entity != null) {
							try {
								entity.consumeContent();
							} catch (IOException e) {
								LogUtil.exception();
							}
						}
					}
				} else if (400 == statusCode) {
					// invalid response,there is no need to do retry,
					LogUtil.debug();
				} else if (404 == statusCode) {
					LogUtil.debug();
				} else {
					LogUtil.debug();
				}
				// any response ends the attempts
				break;
			}

			times++;
			if (times >= maxTimes) {
				break;
			}
			try {
				Thread.sleep(times * reqTimeout);
			} catch (InterruptedException ie) {
				// ok, don't care
			}
		}

		if (times >= maxTimes) {
			requestBase.abort();
		}

		return data;
	}

	// the string table is stored masked with a five-value XOR key
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 13;
					break;
				case 1:
					key = 31;
					break;
				case 2:
					key = 57;
					break;
				case 3:
					key = 117;
					break;
				default:
					key = 83;
					break;
			}
			chars[index] = (char) (key ^ chars[index]);
		}
		return new String(chars).intern();
	}

	private static final String[] strings = { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
}
