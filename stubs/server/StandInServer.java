// Stand-in for the game-center, WanLiTong/YiZhangTong account and push servers: a small HTTP server on 127.0.0.1 whose URLs are in res/raw/jkframe_api_meta.xml.
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Starts the stand-in in this process (tests: start(PORT) ... stop()) or on its own (main). Each
 * server part registers its context here; the state lives in State and is new on every start.
 */
public final class StandInServer {

	/** The port that every URL of jkframe_api_meta.xml names. */
	public static final int PORT = 18080;

	private static HttpServer server;

	private StandInServer() {
	}

	public static synchronized void start(int port) throws IOException {
		stop();
		State.reset();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/gamecenter/", new GameCenterApi());
		server.createContext("/wanlitong/", new WanLiTongApi());
		server.createContext("/yizhangtong/", new WanLiTongApi());
		server.createContext("/passport/", new AccountApi());
		server.createContext("/push/", new PushApi());
		server.createContext("/download/", exchange -> {
			Call call = new Call(exchange);
			byte[] file = State.file(call.path);
			call.reply(file != null ? 200 : 404, "application/octet-stream", file != null ? file : "no such file".getBytes());
		});
		server.createContext("/game/", exchange -> new Call(exchange).reply(200, "text/html; charset=utf-8",
				("<html><body><h1>" + exchange.getRequestURI() + "</h1></body></html>").getBytes(StandardCharsets.UTF_8)));
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** Creates an account that can log in (WanLiTong and YiZhangTong alike). */
	public static void addAccount(String name, String password) {
		State.addAccount(name, password, null);
	}

	/** The code of the last validate image issued, as a user reads it off the image. */
	public static String imageCode() {
		return State.imageCode();
	}

	/** The last SMS code sent to this phone number, as a user reads it off the message. */
	public static String smsCode(String phone) {
		return State.smsCode(phone);
	}

	/** Marks the account's Alipay payments as made: payments settle and recharges are credited. */
	public static void setPaid(String name, boolean paid) {
		State.setPaid(name, paid);
	}

	/** Gives the account a coupon (yuan off a payment), which pay/info lists. */
	public static void addCoupon(String name, double amount, String title) {
		State.addCoupon(name, amount, title);
	}

	/** Whether the pay, recharge or SMS-pay order has been paid. */
	public static boolean isOrderPaid(String orderId) {
		return State.isOrderPaid(orderId);
	}

	/** Starts on its own, with one account "demo" / "demo123" holding one coupon: port as the first argument, else PORT. */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
		start(port);
		addAccount("demo", "demo123");
		addCoupon("demo", 5, "5元优惠券");
		System.out.println("stand-in server on http://127.0.0.1:" + port + "/ (account demo / demo123, with a coupon of 5 yuan)");
	}
}
