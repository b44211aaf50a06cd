/*
 * Stand-ins for the servers the app calls (stubs/hosts maps their names to 127.0.0.1), all on 127.0.0.1:
 * - http :80 and https :443 (stubs/keystore.jks), any host:
 *   static files from stubs/www or serveFolder(dir): the update server's /version.json and /viki1.apk, the
 *     speech package /yuyin.apk;
 *   /AliceServer/servlet/ServerServlet: the old account (licence) server, which always refuses;
 *   /public/2.0/bmt/translate: the translation service, dst = q marked with the target language;
 *   /translate_tts: the text-to-speech service, a WAV of silence, 50 ms per character;
 *   /speech-api/v1/recognize: the speech recognition service, reads the posted WAV.
 * - ws :8080 /websocket: the teacher chat, replies built from the learner's message.
 * The http side reads raw sockets because the JDK's HttpServer refuses the account server's unencoded URL.
 */
package standins;

import java.io.*;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.*;
import java.util.regex.*;
import javax.net.ssl.*;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public class StandInServers {
    static final String RUNNING = "standins.running", WWW = "standins.www";
    static ServerSocket http, https;
    static WebSocketServer chat;

    public static synchronized void start() {
        if (System.getProperty(RUNNING) != null) return; // started by another class-loader copy
        try {
            char[] pw = "changeit".toCharArray();
            KeyStore ks = KeyStore.getInstance("JKS");
            try (InputStream in = new FileInputStream("stubs/keystore.jks")) { ks.load(in, pw); }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pw);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            http = listen(new ServerSocket(), 80);
            https = listen(ssl.getServerSocketFactory().createServerSocket(), 443);
            chat = new Chat();
            chat.setReuseAddr(true);
            chat.setDaemon(true);
            chat.start();
            System.setProperty(RUNNING, "1");
        } catch (BindException e) {
            stop(); // already running in another process
        } catch (Exception e) {
            stop();
            throw new RuntimeException(e);
        }
    }

    public static synchronized void stop() {
        try {
            if (http != null) http.close();
            if (https != null) https.close();
            if (chat != null) chat.stop(1000);
        } catch (Exception e) {
        }
        if (http != null || chat != null) System.clearProperty(RUNNING);
        http = https = null;
        chat = null;
    }

    public static void serveFolder(String dir) {
        System.setProperty(WWW, dir);
    }

    public static void main(String[] args) throws Exception {
        start();
        Thread.currentThread().join();
    }

    static ServerSocket listen(ServerSocket s, int port) throws IOException {
        s.setReuseAddress(true);
        s.bind(new InetSocketAddress("127.0.0.1", port));
        daemon(() -> {
            try {
                for (;;) {
                    Socket c = s.accept();
                    daemon(() -> serve(c));
                }
            } catch (IOException e) {
            }
        });
        return s;
    }

    static void daemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
    }

    static void serve(Socket c) {
        try (c) {
            InputStream in = new BufferedInputStream(c.getInputStream());
            String line = readLine(in), h;
            int len = 0;
            while (!(h = readLine(in)).isEmpty())
                if (h.toLowerCase().startsWith("content-length:")) len = Integer.parseInt(h.substring(15).trim());
            // Only a Content-Length body is read; a chunked request body, which HTTP/1.1 servers
            // must accept, is left unread.
            byte[] body = in.readNBytes(len);
            String target = line.substring(line.indexOf(' ') + 1, line.lastIndexOf(' '));
            int q = target.indexOf('?');
            String path = q < 0 ? target : target.substring(0, q), query = q < 0 ? "" : target.substring(q + 1);
            String status = "200 OK", type = "application/json; charset=utf-8", text = null;
            byte[] out = null;
            if (path.equals("/AliceServer/servlet/ServerServlet")) {
                text = "{\"Flag\":\"1\",\"Date\":\"0\",\"Teacher\":\"\"}";
            } else if (path.equals("/public/2.0/bmt/translate")) {
                Map<String, String> p = params(query);
                String s = esc(p.getOrDefault("q", "")), to = esc(p.getOrDefault("to", ""));
                // dst is the source text with the target language in brackets, so q=hello&to=zh
                // gives "[zh] hello", not a translation as the public service returns.
                text = "{\"from\":\"" + esc(p.getOrDefault("from", "")) + "\",\"to\":\"" + to + "\",\"trans_result\":[{\"src\":\""
                        + s + "\",\"dst\":\"[" + to + "] " + s + "\"}]}";
            } else if (path.equals("/translate_tts")) {
                // the app's form: ?UTF-8<url-encoded text>&total=..&idx=..&textlen=.. (charset glued to the text)
                Map<String, String> p = params(query);
                String t = p.containsKey("q") ? p.get("q") : p.keySet().iterator().next().replaceFirst("^(?i)utf-8", "");
                // Each character gives 800 zero bytes, 50 ms of 16-bit mono at 8000 Hz; the public
                // service answers with spoken MP3 audio instead.
                out = wav(8000, 1, new byte[t.length() * 800]);
                type = "audio/wav";
            } else if (path.equals("/speech-api/v1/recognize")) {
                text = recognize(body);
            } else {
                File f = new File(System.getProperty(WWW, "stubs/www"), path);
                if (f.isFile()) {
                    out = Files.readAllBytes(f.toPath());
                    // Any file but JSON is labelled as an Android package, whatever its extension,
                    // unlike a general web server.
                    if (!path.endsWith(".json")) type = "application/vnd.android.package-archive";
                } else {
                    status = "404 Not Found";
                    text = "not found";
                }
            }
            if (out == null) out = text.getBytes(StandardCharsets.UTF_8);
            OutputStream o = c.getOutputStream();
            // Every answer closes the connection, so the keep-alive that HTTP/1.1 servers offer by
            // default is never used.
            o.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + out.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            o.write(out);
            o.flush();
        } catch (Exception e) {
        }
    }

    static String readLine(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        for (int ch; (ch = in.read()) != -1 && ch != '\n';)
            if (ch != '\r') b.append((char) ch);
        return b.toString();
    }

    static Map<String, String> params(String query) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String s : query.split("&")) {
            int i = s.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? s : s.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(s.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    static String esc(String s) {
        StringBuilder b = new StringBuilder();
        for (char ch : s.toCharArray())
            if (ch == '"' || ch == '\\') b.append('\\').append(ch);
            else if (ch < 32) b.append(String.format("\\u%04x", (int) ch));
            else b.append(ch);
        return b.toString();
    }

    static byte[] wav(int rate, int channels, byte[] pcm) {
        ByteBuffer b = ByteBuffer.allocate(44 + pcm.length).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) channels).putInt(rate).putInt(rate * channels * 2).putShort((short) (channels * 2))
                .putShort((short) 16).put("data".getBytes()).putInt(pcm.length).put(pcm);
        return b.array();
    }

    /** A 16-bit PCM WAV (or bare samples at 16000 Hz mono): silence gives status 5, sound its length. */
    static String recognize(byte[] body) {
        ByteBuffer b = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
        boolean riff = body.length >= 44 && new String(body, 0, 4, StandardCharsets.ISO_8859_1).equals("RIFF");
        int off = riff ? 44 : 0, rate = riff ? b.getInt(24) : 16000, channels = riff ? b.getShort(22) : 1;
        boolean sound = false;
        for (int i = off; i + 1 < body.length; i += 2) sound |= b.getShort(i) != 0;
        if (!sound) return "{\"status\":5}";
        // The utterance describes the audio instead of transcribing it, as the public service
        // does: 32000 bytes of bare samples at 16000 Hz mono read as 32000 / (2 × 16000 × 1) = 1.0
        // seconds.
        return String.format(Locale.ROOT, "{\"status\":0,\"hypotheses\":[{\"utterance\":\"%.1f seconds of speech at %d Hz\"}]}",
                (body.length - off) / (2.0 * rate * channels), rate);
    }

    /** The app's message: "#*$" + JSON, read leniently; a value ends at a quote before ,"Key": or }, its escapes decoded. */
    static String field(String m, String key) {
        Matcher x = Pattern.compile("\"" + key + "\":\"(.*?)\"(?=,\"\\w+\":|\\s*\\}|$)", Pattern.DOTALL).matcher(m);
        if (!x.find()) return "";
        Matcher e = Pattern.compile("\\\\(u[0-9a-fA-F]{4}|.)").matcher(x.group(1));
        StringBuffer b = new StringBuffer();
        while (e.find()) {
            String c = e.group(1);
            c = c.length() > 1 ? "" + (char) Integer.parseInt(c.substring(1), 16) : c.equals("n") ? "\n" : c.equals("r") ? "\r"
                    : c.equals("t") ? "\t" : c.equals("b") ? "\b" : c.equals("f") ? "\f" : c;
            e.appendReplacement(b, Matcher.quoteReplacement(c));
        }
        return e.appendTail(b).toString();
    }

    static String[] words(String s) {
        return s.trim().isEmpty() ? new String[0] : s.trim().split("[^\\p{L}\\p{N}']+");
    }

    static String longest(String[] w) {
        String l = "";
        for (String s : w) if (s.length() > l.length()) l = s;
        return l;
    }

    static class Chat extends WebSocketServer {
        Chat() {
            super(new InetSocketAddress("127.0.0.1", 8080));
        }

        @Override
        public void onMessage(WebSocket conn, String m) {
            String teacher = field(m, "Teacher"), content = field(m, "Content").trim(), reply, word = "aaa", index = "aaa";
            if (field(m, "AppKey").equals("1")) { // hint: a learner's answer to the last reply on this connection
                String last = conn.getAttachment();
                reply = last == null ? "Hello " + teacher + ", nice to meet you."
                        : "I would like to talk about " + longest(words(last)).toLowerCase() + ".";
            } else {
                String[] w = words(content);
                String key = longest(w);
                reply = w.length == 0 ? "Please write a few words in English."
                        : content.endsWith("?") ? "Good question about \"" + key + "\". What do you think about it?"
                        : "You said: \"" + content + "\" (" + w.length + (w.length == 1 ? " word" : " words")
                                + "). Tell me more about " + key + ".";
                conn.setAttachment(reply);
                // longest word of letters and its index among the message's words (0-based)
                String[] letters = content.split("[^\\p{L}]+");
                int n = -1;
                for (String s : letters) {
                    if (s.isEmpty()) continue;
                    n++;
                    if (s.length() >= 8 && s.length() > word.length()) {
                        word = s;
                        index = String.valueOf(n);
                    }
                }
            }
            conn.send("{\"Teacher\":\"" + esc(teacher) + "\",\"Content\":\"" + esc(reply) + "\",\"Word\":\"" + esc(word)
                    + "\",\"Wordindex\":\"" + index + "\"}");
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake h) {
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onError(WebSocket conn, Exception e) {
        }

        @Override
        public void onStart() {
        }
    }
}
