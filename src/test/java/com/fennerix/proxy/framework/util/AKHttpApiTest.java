/*
 * Each test calls post(), which sends a form POST through AKHttpApi.sendForm and waits until the
 * callback has stored the JSON answer. The callback asserts that it runs on the main looper. The
 * tests cover a JSON answer echoed by the account server, an HTML body from a local server, and a
 * port where nothing listens.
 */
package com.fennerix.proxy.framework.util;

import static com.obbenex.test.Tests.await;
import static com.obbenex.test.Tests.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

import stub.server.AccountServer;

/** The HTTP layer under AKHttpApi: answers reach the callback on the main thread, failures as codes. */
@RunWith(RobolectricTestRunner.class)
public class AKHttpApiTest {

	private JSONObject post(String url, JSONObject params) {
		AtomicReference<JSONObject> answer = new AtomicReference<>();
		new AKHttpApi().sendForm(AKHttpApi.ProxySdkHttpMethod.POST, url, params, jsObj -> {
			assertTrue(Looper.myLooper() == Looper.getMainLooper());
			answer.set(jsObj);
		});
		await("answer", () -> answer.get() != null);
		return answer.get();
	}

	@Test
	public void jsonAnswerReachesTheCallbackWithTheParamsInTheQuery() throws Exception {
		AccountServer server = server();
		JSONObject answer = post("http://127.0.0.1:" + AccountServer.DEFAULT_PORT + "/echo",
				new JSONObject().put("name", "a b&c"));
		assertEquals(1, answer.getInt("code"));
		AccountServer.Request request = server.last("/echo");
		assertEquals("POST", request.method);
		assertEquals("a b&c", request.get("name"));
	}

	@Test
	public void bodyThatIsNotJsonGivesFormatError() throws Exception {
		HttpServer html = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		html.createContext("/", exchange -> {
			byte[] body = "<html>not json</html>".getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		html.start();
		try {
			assertEquals(AKHttpApi.ERRORFORMAT, post("http://127.0.0.1:" + html.getAddress().getPort() + "/page",
					new JSONObject()).getInt("code"));
		} finally {
			html.stop(0);
		}
	}

	@Test
	public void unreachableHostGivesNetworkError() throws Exception {
		// Nothing listens on port 1, so the connection fails and the callback gets the network
		// error code.
		assertEquals(AKHttpApi.ERRORNET, post("http://127.0.0.1:1/none", new JSONObject()).getInt("code"));
	}
}
