package loginserver;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the game's login server, not its code: an HTTP server on this machine that answers
 * the verify POST (ptoken = platform uid, pdata = access token, pid, gid) with
 * {"state":1,"data":"{uid, uname, token}"} computed from them, or with state 0, code 1001 and msg
 * when a field is empty.
 */
public final class LoginServer {

  /** Starts the server on this machine's loopback address (port 0: any free port). */
  public static HttpServer start(int port) throws IOException {
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", exchange -> {
      byte[] body;
      try {
        body = answer(form(exchange.getRequestBody())).toString().getBytes("UTF-8");
      } catch (JSONException e) {
        throw new IOException(e);
      }
      exchange.sendResponseHeaders(200, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    });
    server.start();
    return server;
  }

  private static JSONObject answer(Map<String, String> form) throws JSONException {
    for (String field : new String[] {"ptoken", "pdata", "pid", "gid"}) {
      if (form.getOrDefault(field, "").isEmpty()) {
        return new JSONObject().put("state", 0).put("code", 1001).put("msg", field + " is empty");
      }
    }
    String ptoken = form.get("ptoken");
    JSONObject data = new JSONObject()
        .put("uid", form.get("gid") + "_" + ptoken)
        .put("uname", "player_" + ptoken)
        .put("token", Integer.toHexString((ptoken + ":" + form.get("pdata")).hashCode()));
    return new JSONObject().put("state", 1).put("data", data.toString());
  }

  private static Map<String, String> form(InputStream in) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    in.transferTo(bytes);
    Map<String, String> form = new HashMap<>();
    for (String pair : bytes.toString("UTF-8").split("&")) {
      int eq = pair.indexOf('=');
      if (eq > 0) {
        form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
      }
    }
    return form;
  }
}
