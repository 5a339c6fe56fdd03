// Stand-in for the two servers that the app talks to and that can't be had here: the database
// server (http://server.example) and the documents site (http://www.docload.ru). It answers
// whatever the Host; the app reaches it through the JVM settings http.proxyHost and
// http.proxyPort, so no hostname in the app changes. At start it builds the database that it
// serves from gosts.tsv beside it: code, name, date, group, url, number of pages.
package docserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StubServer {

    public static final String DATA = "stubs/server/docserver/gosts.tsv";
    private static final String DB_PATH = "/db/gost.db";
    private static final Pattern URL = Pattern.compile(".+/(\\D*/\\d*)\\.htm$");
    private static final Pattern PAGE = Pattern.compile("/standart/(\\D*/\\d*)\\.htm");
    private static final Pattern IMAGE = Pattern.compile("/standart/(\\D*/\\d*)/(\\d+)\\.png");

    private final HttpServer server;
    private final File db;
    /** "dir/n" of a standard's url -> its code and number of pages. */
    private final Map<String, String[]> standards = new HashMap<>();

    public StubServer(int port, File data) throws Exception {
        db = File.createTempFile("gost", ".db");
        Class.forName("org.sqlite.JDBC");
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + db)) {
            c.createStatement().execute("create table gostdata (_id integer primary key autoincrement,code text,name text,"
                    + "url text,data text,gostgroup text,gostsubgroup text,hash text,reserv1 text,reserv2 text,"
                    + "reserv3 text,reserv4 text,reserv5 text)");
            PreparedStatement insert = c.prepareStatement(
                    "insert into gostdata (code, name, data, gostgroup, url) values (?, ?, ?, ?, ?)");
            for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
                String[] row = line.split("\t");
                for (int i = 0; i < 5; i++) {
                    insert.setString(i + 1, row[i]);
                }
                insert.executeUpdate();
                Matcher m = URL.matcher(row[4]);
                if (m.find()) {
                    standards.put(m.group(1), new String[] { row[0], row[5] });
                }
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        db.delete();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher page = PAGE.matcher(path);
        Matcher image = IMAGE.matcher(path);
        byte[] body = null;
        String type = "text/html; charset=windows-1251";
        if (path.equals("/api/db_info")) {
            body = ("{\"version\":1,\"server\":\"http://server.example\",\"path\":\"" + DB_PATH + "\"}")
                    .getBytes(StandardCharsets.UTF_8);
            type = "application/json";
        } else if (path.equals(DB_PATH)) {
            body = Files.readAllBytes(db.toPath());
            type = "application/octet-stream";
        } else if (page.matches() && standards.containsKey(page.group(1))) {
            body = page(page.group(1)).getBytes(Charset.forName("windows-1251"));
        } else if (image.matches() && standards.containsKey(image.group(1))) {
            String[] standard = standards.get(image.group(1));
            int number = Integer.parseInt(image.group(2));
            if (number >= 1 && number <= Integer.parseInt(standard[1])) {
                body = png(standard[0], number);
                type = "image/png";
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }

    /** The standard's page: one img a page, at the path that the app selects. */
    private String page(String key) {
        String[] standard = standards.get(key);
        StringBuilder html = new StringBuilder("<html><head><meta http-equiv=\"Content-Type\" "
                + "content=\"text/html; charset=windows-1251\"><title>" + standard[0] + "</title></head>"
                + "<body><center><table><tbody><tr><td><div><index>");
        for (int i = 1; i <= Integer.parseInt(standard[1]); i++) {
            html.append("<img src=\"http://www.docload.ru/standart/").append(key).append('/').append(i).append(".png\">");
        }
        return html.append("</index></div></td></tr></tbody></table></center></body></html>").toString();
    }

    private static byte[] png(String code, int number) throws IOException {
        BufferedImage image = new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 300, 400);
        g.setColor(Color.BLACK);
        g.drawString(code, 20, 40);
        g.drawString("Страница " + number, 20, 70);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Arguments: the port (8080 if none) and the data file (gosts.tsv beside this one if none). */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = new StubServer(port, new File(args.length > 1 ? args[1] : DATA));
        System.out.println("Stand-in server on 127.0.0.1:" + server.port());
    }
}
