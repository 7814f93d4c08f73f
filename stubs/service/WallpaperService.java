/*
 * Stand-in for the wallpaper web service behind service_url, which can't be had here.
 * It serves the images of a data folder laid out as <parent category>/<id>_<category>/<file>:
 *   imgbycategory.php?category=N  the JSON array of category N's wallpapers, [] for an unknown one
 *   images/<path>                 a wallpaper's bytes, counted as a view of it
 *   thumbs/<path>                 the same bytes as its thumbnail
 * Start it from the project's root: java stubs/service/WallpaperService.java [port [data folder]]
 */
package service;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class WallpaperService {
	public static final int PORT = 8765;
	public static final String DATA = "stubs/wallpapers";
	// Views of each wallpaper, by its path in the data folder
	static final Map<String, Integer> views = new ConcurrentHashMap<>();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
		Path data = Paths.get(args.length > 1 ? args[1] : DATA);
		start(port, data);
		System.out.println("Wallpaper service on http://localhost:" + port + "/ serving " + data);
	}

	public static HttpServer start(int port, Path data) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/imgbycategory.php", exchange -> list(exchange, data));
		server.createContext("/images/", exchange -> image(exchange, data, true));
		server.createContext("/thumbs/", exchange -> image(exchange, data, false));
		server.start();
		return server;
	}

	static void list(HttpExchange exchange, Path data) throws IOException {
		String category = "";
		for (String param : String.valueOf(exchange.getRequestURI().getQuery()).split("&")) {
			if (param.startsWith("category=")) {
				category = param.substring("category=".length());
			}
		}
		String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
		List<Path> files;
		try (Stream<Path> walk = Files.walk(data, 3)) {
			files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
		}
		StringBuilder json = new StringBuilder();
		for (int i = 0; i < files.size(); i++) {
			Path file = files.get(i);
			Path folder = file.getParent();
			String[] idAndName = folder.getFileName().toString().split("_", 2);
			if (!idAndName[0].equals(category)) {
				continue;
			}
			String path = data.relativize(file).toString();
			String name = file.getFileName().toString().replaceFirst("\\.[^.]*$", "");
			String created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(new Date(Files.getLastModifiedTime(file).toMillis()));
			json.append(json.length() == 0 ? "" : ",").append("{")
					.append(field("id", i + 1)).append(",").append(field("name", name)).append(",")
					.append(field("category_id", idAndName[0])).append(",")
					.append(field("img_path", base + "images/" + path)).append(",")
					.append(field("thumb_path", base + "thumbs/" + path)).append(",")
					.append(field("view_count", views.getOrDefault(path, 0))).append(",")
					.append(field("category", idAndName[1])).append(",")
					.append(field("parent_category", folder.getParent().getFileName())).append(",")
					.append(field("created", created)).append("}");
		}
		send(exchange, 200, ("[" + json + "]").getBytes(StandardCharsets.UTF_8));
	}

	// Every value is sent as a JSON string, numbers too, as the service does
	static String field(String name, Object value) {
		return "\"" + name + "\":\"" + value.toString().replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	static void image(HttpExchange exchange, Path data, boolean view) throws IOException {
		String context = exchange.getHttpContext().getPath();
		String path = exchange.getRequestURI().getPath().substring(context.length());
		Path file = data.resolve(path);
		if (!Files.isRegularFile(file)) {
			send(exchange, 404, new byte[0]);
			return;
		}
		if (view) {
			views.merge(path, 1, Integer::sum);
		}
		send(exchange, 200, Files.readAllBytes(file));
	}

	static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
