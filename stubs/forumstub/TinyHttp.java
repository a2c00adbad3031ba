// Part of the stand-in servers (see README): a small HTTP/1.1 server on 127.0.0.1, one request per
// connection, plain or over TLS. The JDK's HTTP server rewrites header names ("Set-Cookie" goes
// out as "Set-cookie"), and the app reads its session cookie by the exact name a real server
// sends, so the stand-ins answer through this instead. Over TLS it takes its certificate from the
// JVM's standard key store setting (javax.net.ssl.keyStore, made by the build).
package forumstub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.SSLServerSocketFactory;

public class TinyHttp {

    /** One request and its answer. */
    public static class Exchange {
        public String method;
        public URI uri;
        /** Request headers under lower-case names. */
        public final Map<String, String> requestHeaders = new LinkedHashMap<>();
        public byte[] body;
        public final Map<String, String> responseHeaders = new LinkedHashMap<>();
        public int status = 200;
        public byte[] answer = new byte[0];
    }

    public interface Handler {
        void handle(Exchange exchange) throws Exception;
    }

    private final ServerSocket socket;

    /** Starts serving on a free port of 127.0.0.1, over TLS when secure. */
    public TinyHttp(Handler handler, boolean secure) throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        socket = secure ? SSLServerSocketFactory.getDefault().createServerSocket(0, 50, loopback)
                : new ServerSocket(0, 50, loopback);
        Thread acceptor = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    Thread worker = new Thread(() -> serve(client, handler));
                    worker.setDaemon(true);
                    worker.start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int port() {
        return socket.getLocalPort();
    }

    public void stop() throws IOException {
        socket.close();
    }

    private static void serve(Socket client, Handler handler) {
        try (Socket s = client) {
            InputStream in = s.getInputStream();
            Exchange exchange = new Exchange();
            try {
                String[] requestLine = line(in).split(" ");
                exchange.method = requestLine[0];
                exchange.uri = URI.create(requestLine[1]);
                for (String header = line(in); !header.isEmpty(); header = line(in)) {
                    int colon = header.indexOf(':');
                    exchange.requestHeaders.put(header.substring(0, colon).trim().toLowerCase(), header.substring(colon + 1).trim());
                }
                int length = Integer.parseInt(exchange.requestHeaders.getOrDefault("content-length", "0"));
                exchange.body = in.readNBytes(length);
            } catch (RuntimeException e) {
                exchange.status = 400; // not an HTTP request
            }
            try {
                if (exchange.status == 200) handler.handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                exchange.status = 500;
                exchange.answer = new byte[0];
            }
            StringBuilder head = new StringBuilder("HTTP/1.1 " + exchange.status + " " + (exchange.status < 400 ? "OK" : "Error") + "\r\n");
            exchange.responseHeaders.put("Content-Length", String.valueOf(exchange.answer.length));
            exchange.responseHeaders.put("Connection", "close");
            for (Map.Entry<String, String> h : exchange.responseHeaders.entrySet()) {
                head.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
            }
            OutputStream out = s.getOutputStream();
            out.write(head.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
            out.write(exchange.answer);
            out.flush();
        } catch (IOException e) {
            // the client went away
        }
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') out.write(c);
        }
        return out.toString(StandardCharsets.ISO_8859_1);
    }
}
