/*
 * Accepts any host name during an HTTPS handshake by returning true for every host and session,
 * and keeps the creating task in a field.
 */
package citic.securities.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * 接受所有主机名的Https校验器.
 */
class AcceptAllHostnameVerifier implements HostnameVerifier {
	final HttpRequestTask task;
	AcceptAllHostnameVerifier(HttpRequestTask t) {
        task = t;
    }
	
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return true;
    }
}
