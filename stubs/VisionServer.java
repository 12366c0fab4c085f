/*
 * STAND-IN for the Kairós PC vision server (not the real one). The real server is another program
 * on another machine that watches a trading platform's chart and clicks in it; this stand-in only
 * lets the app's vision client (KairosVisionApi / VisionRepository) run for real against it.
 *
 * Run:  java stubs/VisionServer.java stubs/prices.txt [port]     (JDK only; port 5556 by default, 0 = any free one)
 * Listens on 127.0.0.1 and prints "listening on 127.0.0.1:<port>".
 *
 * The price file holds one price per line; a line "PAUSE <reason>" pauses the feed at that point
 * until POST /resume. Each GET /price takes one step through the file (wrapping at its end).
 * /chart-analysis and /trading-signal are computed from the prices served so far. POST /buy and
 * /sell record the order; "position" answers [net lots held, orders placed].
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Answers JSON over local HTTP from one synchronized handler, so the feed cursor, the list of
 * served prices, the pause state and the order counters are only ever changed under one lock. Only
 * GET /price moves the cursor and grows the price history, so analysis and signals answer success
 * false until it has served at least two prices, and they change only as it is called again. While
 * paused, price requests keep repeating the last served price, and buy or sell requests are
 * refused without touching the counters. A method and path pair with no route gets a 404 with a
 * JSON error body.
 */
public class VisionServer {
    private final List<String> feed;
    private final List<Double> seen = new ArrayList<>();
    private int step = 0;
    private boolean paused = false;
    private String pauseReason = null;
    private int netLots = 0;
    private int orders = 0;

    VisionServer(List<String> feed) {
        this.feed = feed;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: java stubs/VisionServer.java <price-file> [port]");
            System.exit(2);
        }
        List<String> feed = Files.readAllLines(Path.of(args[0])).stream().map(String::trim).filter(l -> !l.isEmpty()).toList();
        VisionServer vision = new VisionServer(feed);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", args.length > 1 ? Integer.parseInt(args[1]) : 5556), 0);
        server.createContext("/", vision::handle);
        server.start();
        System.out.println("listening on 127.0.0.1:" + server.getAddress().getPort());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
        String body = switch (route) {
            case "GET /health" -> "{\"status\":\"healthy\",\"frame\":" + seen.size() + "}";
            case "GET /status" -> "{\"calibrated\":true,\"paused\":" + paused + ",\"pause_reason\":" + str(pauseReason)
                    + ",\"timeframe\":\"M1\",\"status\":" + str(status()) + ",\"frame_count\":" + seen.size() + "}";
            case "GET /price" -> price();
            case "GET /chart-analysis" -> chartAnalysis();
            case "GET /trading-signal" -> tradingSignal();
            case "POST /buy" -> order("BUY", 1);
            case "POST /sell" -> order("SELL", -1);
            case "POST /resume" -> resume();
            default -> null;
        };
        byte[] bytes = (body == null ? "{\"error\":\"not found\"}" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String status() {
        return paused ? "paused" : "running";
    }

    /** One step through the feed; a PAUSE line stops the feed on the last price until /resume. */
    private String price() {
        if (!paused) {
            String line = feed.get(step % feed.size());
            if (line.toUpperCase(Locale.ROOT).startsWith("PAUSE")) {
                paused = true;
                pauseReason = line.length() > 5 ? line.substring(5).trim() : "pausa";
                step++;
            } else {
                seen.add(Double.parseDouble(line));
                step++;
            }
        }
        double price = seen.isEmpty() ? 0.0 : last(0);
        double half = price * 0.0001;
        int secondsLeft = 59 - LocalTime.now().getSecond();
        return "{\"price\":" + price + ",\"ask\":" + round(price + half) + ",\"bid\":" + round(price - half)
                + ",\"timer\":\"00:" + String.format(Locale.ROOT, "%02d", secondsLeft) + "\",\"status\":" + str(status())
                + ",\"paused\":" + paused + ",\"timeframe\":\"M1\",\"pause_reason\":" + str(pauseReason)
                + ",\"timestamp\":" + str(Instant.now().toString()) + "}";
    }

    private String chartAnalysis() {
        if (seen.size() < 2) {
            return "{\"success\":false,\"timestamp\":" + str(Instant.now().toString()) + ",\"error\":\"pocos datos\"}";
        }
        int direction = Double.compare(last(0), last(1));
        int consecutive = 0;
        for (int i = seen.size() - 1; i > 0 && Double.compare(seen.get(i), seen.get(i - 1)) == direction; i--) consecutive++;
        double sma = average(Math.min(5, seen.size()));
        double volatility = meanAbsChangePercent();
        return "{\"success\":true,\"timestamp\":" + str(Instant.now().toString()) + ",\"trend\":" + str(trend())
                + ",\"last_candle\":" + str(direction > 0 ? "green" : direction < 0 ? "red" : "doji")
                + ",\"consecutive_same\":" + consecutive
                + ",\"sequence_direction\":" + str(direction > 0 ? "up" : direction < 0 ? "down" : "flat")
                + ",\"volatility\":" + str(volatility > 1.0 ? "high" : volatility > 0.2 ? "medium" : "low")
                + ",\"price_vs_indicator\":" + str(last(0) >= sma ? "above" : "below")
                + ",\"signal_strength\":" + strength() + "}";
    }

    /** BUY on a bullish trend, SELL on a bearish one, HOLD otherwise. */
    private String tradingSignal() {
        if (seen.size() < 2) return "{\"success\":false,\"error\":\"pocos datos\"}";
        String trend = trend();
        String action = trend.equals("bullish") ? "BUY" : trend.equals("bearish") ? "SELL" : "HOLD";
        String reason = String.format(Locale.ROOT, "Tendencia %s, precio %.2f frente a media %.2f", trend, last(0), average(Math.min(5, seen.size())));
        return "{\"success\":true,\"action\":" + str(action) + ",\"reason\":" + str(reason) + ",\"strength\":" + strength() + "}";
    }

    private String order(String action, int lots) {
        if (paused) return "{\"success\":false,\"action\":" + str(action) + ",\"error\":" + str("Servidor en pausa: " + pauseReason) + "}";
        netLots += lots;
        orders++;
        System.out.println(action + " at " + (seen.isEmpty() ? 0.0 : last(0)) + " -> net " + netLots);
        return "{\"success\":true,\"action\":" + str(action) + ",\"position\":[" + netLots + "," + orders + "]}";
    }

    private String resume() {
        boolean wasPaused = paused;
        paused = false;
        pauseReason = null;
        return "{\"success\":true,\"message\":" + str(wasPaused ? "Bot reanudado" : "El bot no estaba en pausa") + ",\"timeframe\":\"M1\"}";
    }

    /** Change over the last (up to) five prices: beyond ±0.1 % it is a trend. */
    private String trend() {
        double change = changePercent();
        return change > 0.1 ? "bullish" : change < -0.1 ? "bearish" : "neutral";
    }

    private int strength() {
        return (int) Math.min(100, Math.round(Math.abs(changePercent()) * 50));
    }

    private double changePercent() {
        double first = seen.get(Math.max(0, seen.size() - 5));
        return (last(0) - first) / first * 100.0;
    }

    private double meanAbsChangePercent() {
        double sum = 0;
        for (int i = 1; i < seen.size(); i++) sum += Math.abs(seen.get(i) - seen.get(i - 1)) / seen.get(i - 1) * 100.0;
        return sum / (seen.size() - 1);
    }

    private double average(int n) {
        return seen.subList(seen.size() - n, seen.size()).stream().mapToDouble(Double::doubleValue).average().orElse(0.0);
    }

    private double last(int back) {
        return seen.get(seen.size() - 1 - back);
    }

    private static double round(double value) {
        return Math.round(value * 100.0) / 100.0;
    }

    private static String str(String value) {
        return value == null ? "null" : "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
