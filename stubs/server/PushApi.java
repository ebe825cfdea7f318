// Stand-in for the push server of LoginRequestUtil: device reports, polls for the next message and click counts under /push/, answered in JSON.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Messages go to every device that has reported itself (package and device id), each message
 * once, oldest first, those sent before the report included. New on every start of the stand-in.
 */
public final class PushApi implements HttpHandler {

	private static List<Map<String, Object>> messages;
	/** Reported devices and the index of the next message each gets. */
	private static Map<String, Integer> devices;
	private static Map<String, Integer> clicks;
	private static int polls;

	PushApi() {
		synchronized (PushApi.class) {
			messages = new ArrayList<>();
			devices = new HashMap<>();
			clicks = new HashMap<>();
			polls = 0;
		}
	}

	/** Queues a message for the devices, as the operator sends one; returns its push_content_id. */
	public static synchronized String publish(String title, String content, String link) {
		String id = State.next("N");
		messages.add(AccountApi.map("push_content", content, "title", title, "push_content_id", id, "push_link", link));
		return id;
	}

	public static synchronized int clicks(String contentId) {
		return clicks.containsKey(contentId) ? clicks.get(contentId) : 0;
	}

	/** Polls answered so far. */
	public static synchronized int polls() {
		return polls;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Call call = new Call(exchange);
		String device = call.param("packageName") + "/" + call.param("deviceId");
		Object answer;
		synchronized (PushApi.class) {
			if (call.path.equals("collectData")) {
				if (!devices.containsKey(device)) {
					devices.put(device, 0);
				}
				answer = AccountApi.map("code", "00");
			} else if (!devices.containsKey(device)) {
				answer = AccountApi.map("code", "01", "msg", "设备未上报");
			} else if (call.path.equals("recordCount")) {
				String id = call.param("push_content_id");
				clicks.put(id, clicks(id) + 1);
				answer = AccountApi.map("code", "00");
			} else {
				polls++;
				int next = devices.get(device);
				if (next < messages.size()) {
					devices.put(device, next + 1);
					answer = AccountApi.map("code", "00", "data", messages.get(next));
				} else {
					answer = AccountApi.map("code", "02", "data", AccountApi.map());
				}
			}
		}
		call.replyJson(200, answer);
	}
}
