/*
 * Trust manager whose client and server certificate checks return without throwing, so every chain
 * is accepted; it returns null for accepted issuers and keeps the creating task.
 */
package citic.securities.net;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * 不校验证书的 TrustManager.
 */
class TrustAllManager2 implements X509TrustManager {
        final HttpRequestTask task;
		TrustAllManager2(HttpRequestTask t) {
            task = t;
		}
		
        @Override
        public void checkClientTrusted(X509Certificate[] cert, String authtype) {
        	
        }

        @Override
        public void checkServerTrusted(X509Certificate[] cert, String authType) {
        	
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }
}
