// Stand-in for the Google sign-in service (accounts.google.com) that FallbackSignInActivity
// talks to through AppAuth; the real service cannot be had here. A local OpenID Connect
// provider over https (the JDK's HttpsServer) with a certificate made by keytool when it
// starts. It answers discovery, signs in its one account at the authorization endpoint
// (redirecting back with a code), and exchanges the code (PKCE checked) for tokens with an
// HS256-signed id token carrying the account's claims.
// Settings for a run against it: system property "signin.issuer" = issuer(), and the JSSE
// trust store "javax.net.ssl.trustStore" = keyStore, "javax.net.ssl.trustStorePassword" =
// STORE_PASSWORD, set before the first https connection of the JVM.
package openidstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class LocalOpenIdProvider implements AutoCloseable {
    public static final String STORE_PASSWORD = "openid-stub";

    public final String subject;
    public final String email;
    public final String givenName;
    public final String familyName;
    public final File keyStore;
    private final HttpsServer server;
    private final byte[] signingKey = new byte[32];
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Map<String, String>> pendingCodes = new ConcurrentHashMap<>();

    private LocalOpenIdProvider(File keyStore, String subject, String email, String givenName, String familyName)
            throws Exception {
        this.keyStore = keyStore;
        this.subject = subject;
        this.email = email;
        this.givenName = givenName;
        this.familyName = familyName;
        random.nextBytes(signingKey);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, STORE_PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        // Sets up the TLS engine's static tables now: under Robolectric, Conscrypt becomes the first
        // security provider before each test, and the JDK's engine cannot build them through it.
        tls.createSSLEngine();
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/.well-known/openid-configuration", this::discovery);
        server.createContext("/auth", this::authorize);
        server.createContext("/token", this::token);
        server.start();
    }

    /** Makes a fresh key pair and certificate for 127.0.0.1 in dir and starts serving. */
    public static LocalOpenIdProvider start(File dir, String subject, String email, String givenName, String familyName)
            throws Exception {
        File store = new File(dir, "openid-stub.p12");
        store.delete();
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "openid", "-keyalg", "RSA", "-keysize", "2048",
                "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1,dns:localhost", "-validity", "30",
                "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", STORE_PASSWORD,
                "-keypass", STORE_PASSWORD).redirectErrorStream(true).start();
        String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed: " + output);
        }
        return new LocalOpenIdProvider(store, subject, email, givenName, familyName);
    }

    public String issuer() {
        return "https://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void discovery(HttpExchange ex) throws IOException {
        JsonObject doc = new JsonObject();
        doc.addProperty("issuer", issuer());
        doc.addProperty("authorization_endpoint", issuer() + "/auth");
        doc.addProperty("token_endpoint", issuer() + "/token");
        doc.addProperty("jwks_uri", issuer() + "/jwks");
        doc.add("response_types_supported", array("code"));
        doc.add("subject_types_supported", array("public"));
        doc.add("id_token_signing_alg_values_supported", array("HS256"));
        doc.add("code_challenge_methods_supported", array("S256", "plain"));
        send(ex, 200, doc);
    }

    private void authorize(HttpExchange ex) throws IOException {
        Map<String, String> q = parseForm(ex.getRequestURI().getRawQuery());
        String redirect = q.get("redirect_uri");
        if (redirect == null || q.get("client_id") == null) {
            JsonObject err = new JsonObject();
            err.addProperty("error", "invalid_request");
            send(ex, 400, err);
            return;
        }
        StringBuilder location = new StringBuilder(redirect).append(redirect.contains("?") ? '&' : '?');
        if (!"code".equals(q.get("response_type"))) {
            location.append("error=unsupported_response_type");
        } else {
            String code = randomToken();
            pendingCodes.put(code, q);
            location.append("code=").append(code);
        }
        if (q.get("state") != null) {
            location.append("&state=").append(URLEncoder.encode(q.get("state"), "UTF-8"));
        }
        ex.getResponseHeaders().add("Location", location.toString());
        ex.sendResponseHeaders(302, -1);
        ex.close();
    }

    private void token(HttpExchange ex) throws IOException {
        Map<String, String> form = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        Map<String, String> grant = form.get("code") == null ? null : pendingCodes.remove(form.get("code"));
        if (!"authorization_code".equals(form.get("grant_type")) || grant == null
                || !grant.get("client_id").equals(form.get("client_id"))
                || !grant.get("redirect_uri").equals(form.get("redirect_uri"))
                || !verifierMatches(grant, form.get("code_verifier"))) {
            JsonObject err = new JsonObject();
            err.addProperty("error", "invalid_grant");
            send(ex, 400, err);
            return;
        }
        String scope = grant.getOrDefault("scope", "");
        List<String> scopes = Arrays.asList(scope.split(" +"));
        long now = System.currentTimeMillis() / 1000;
        JsonObject body = new JsonObject();
        body.addProperty("access_token", randomToken());
        body.addProperty("token_type", "Bearer");
        body.addProperty("expires_in", 3600);
        body.addProperty("scope", scope);
        if (scopes.contains("openid") || scopes.contains("email") || scopes.contains("profile")) {
            JsonObject claims = new JsonObject();
            claims.addProperty("iss", issuer());
            claims.addProperty("sub", subject);
            claims.addProperty("aud", grant.get("client_id"));
            claims.addProperty("azp", grant.get("client_id"));
            claims.addProperty("iat", now);
            claims.addProperty("exp", now + 3600);
            if (grant.get("nonce") != null) {
                claims.addProperty("nonce", grant.get("nonce"));
            }
            if (scopes.contains("email")) {
                claims.addProperty("email", email);
                claims.addProperty("email_verified", true);
            }
            claims.addProperty("name", givenName + " " + familyName);
            claims.addProperty("given_name", givenName);
            claims.addProperty("family_name", familyName);
            body.addProperty("id_token", signedJwt(claims));
        }
        send(ex, 200, body);
    }

    private static boolean verifierMatches(Map<String, String> grant, String verifier) {
        String challenge = grant.get("code_challenge");
        if (challenge == null) {
            return true;
        }
        if (verifier == null) {
            return false;
        }
        if (!"S256".equals(grant.get("code_challenge_method"))) {
            return challenge.equals(verifier);
        }
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
            return challenge.equals(Base64.getUrlEncoder().withoutPadding().encodeToString(hash));
        } catch (Exception e) {
            return false;
        }
    }

    private String signedJwt(JsonObject claims) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String input = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(signingKey, "HmacSHA256"));
            return input + "." + b64.encodeToString(mac.doFinal(input.getBytes(StandardCharsets.US_ASCII)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String randomToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static JsonArray array(String... values) {
        JsonArray a = new JsonArray();
        for (String v : values) {
            a.add(v);
        }
        return a;
    }

    private static Map<String, String> parseForm(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private static void send(HttpExchange ex, int status, JsonObject json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
