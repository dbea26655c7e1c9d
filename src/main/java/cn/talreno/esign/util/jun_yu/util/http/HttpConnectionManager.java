/*
 * Builds a single thread-safe connection pool once, at class load, with fixed limits and timeouts.
 * It registers plain sockets on port 80 and TLS sockets from SSLSocketFactoryEx on port 443.
 * getHttpClient wraps that pool and the same parameters in a new client on each call, so requests
 * from HttpConnection share pooled connections. If setup throws, the exception is only printed,
 * and the fields keep whatever was assigned before the failure.
 */
package cn.talreno.esign.util.jun_yu.util.http;

import java.security.KeyStore;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * 维护httpclient全局连接池，一定程度上提升http连接的使用效率
 */
public class HttpConnectionManager {
	public static final int MAX_TOTAL_CONNECTIONS = 800;
	/**
	 * Milliseconds to wait for a free pooled connection, applied through
	 * ConnManagerParams.setTimeout.
	 */
	public static final int WAIT_TIMEOUT = 60000;
	/**
	 * Allows 400 of the 800 pooled connections per route, so one host can hold at most half the
	 * pool.
	 */
	public static final int MAX_ROUTE_CONNECTIONS = 400;
	public static final int CONNECT_TIMEOUT = 15000;
	public static final int READ_TIMEOUT = 60000;

	private static ClientConnectionManager connectionManager = null;
	private static HttpParams httpParams = null;

	static {
		try {
			httpParams = new BasicHttpParams();

			ConnManagerParams.setMaxTotalConnections(httpParams,
					MAX_TOTAL_CONNECTIONS);
			ConnManagerParams.setTimeout(httpParams, WAIT_TIMEOUT);
			ConnManagerParams.setMaxConnectionsPerRoute(httpParams,
					new ConnPerRouteBean(MAX_ROUTE_CONNECTIONS));

			HttpConnectionParams.setConnectionTimeout(httpParams,
					CONNECT_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParams, READ_TIMEOUT);

			HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(httpParams, "UTF-8");

			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));

			KeyStore trustStore = KeyStore.getInstance(KeyStore
					.getDefaultType());
			// A KeyStore must be loaded before use; loading from null yields an empty store that
			// only serves the parent constructor.
			trustStore.load(null, null);

			SSLSocketFactory socketFactory = new SSLSocketFactoryEx(trustStore);
			socketFactory
					.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			schemeRegistry.register(new Scheme("https", socketFactory, 443));

			connectionManager = new ThreadSafeClientConnManager(httpParams,
					schemeRegistry);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static HttpClient getHttpClient() {
		// Each call returns a fresh client, but all of them draw from the one static pool.
		return new DefaultHttpClient(connectionManager, httpParams);
	}
}
