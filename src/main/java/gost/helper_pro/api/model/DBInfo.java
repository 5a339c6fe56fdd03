/*
 * Holds a server's description of a downloadable database: version, host and file path. Instances
 * come only from createFrom, which fills each missing JSON key with a default.
 */
package gost.helper_pro.api.model;

import java.io.Serializable;

import org.json.JSONObject;

public class DBInfo implements Serializable {
    private int version;
    private String server;
    private String path;

    private DBInfo(int version, String server, String path) {
        this.version = version;
        this.server = server;
        this.path = path;
    }

    public static final DBInfo createFrom(JSONObject object) {
        // The opt getters fall back to the given defaults when a key is absent. For example,
        // {"version":3} gives version 3 with the default server and path.
        int version = object.optInt("version", 1);
        String server = object.optString("server", "http://server.example");
        String path = object.optString("path", "/db/gost0x01.db");
        return new DBInfo(version, server, path);
    }

    public int getVersion() {
        return version;
    }

    public String getServer() {
        return server;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return "DBInfo{" +
                "version=" + version +
                ", server='" + server + '\'' +
                ", path='" + path + '\'' +
                '}';
    }
}
