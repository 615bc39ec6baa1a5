// Stand-in for MobSDK SMSSDK 3.x (cn.smssdk; served only from Mob's own repository). The SMS
// service is the app's stand-in server: getVerificationCode asks it to issue a code for the phone
// (POST sms/code with zone and phone), submitVerificationCode asks it whether the code typed is the
// one it issued (POST sms/verify with zone, phone and code; 200 means yes). Each answer goes to
// the registered EventHandlers on a worker thread, as the SDK does. The server's address is the
// system property smssdk.server, by default the app's server setting http://localhost:18080/.
package cn.smssdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {

    public static final int RESULT_ERROR = 0;
    public static final int RESULT_COMPLETE = -1;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    private static final List<EventHandler> HANDLERS = new CopyOnWriteArrayList<>();

    public static void registerEventHandler(EventHandler handler) {
        HANDLERS.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        HANDLERS.remove(handler);
    }

    /** Asks the server to send a code to the phone; answers with Boolean.FALSE (a code must be typed). */
    public static void getVerificationCode(final String country, final String phone) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    post("sms/code", "zone=" + encode(country) + "&phone=" + encode(phone));
                    answer(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, Boolean.FALSE);
                } catch (IOException e) {
                    answer(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR, e);
                }
            }
        }, "SMSSDK").start();
    }

    /** Asks the server whether code is the one it sent to the phone. */
    public static void submitVerificationCode(final String country, final String phone, final String code) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    post("sms/verify", "zone=" + encode(country) + "&phone=" + encode(phone) + "&code=" + encode(code));
                    HashMap<String, Object> data = new HashMap<>();
                    data.put("country", country);
                    data.put("phone", phone);
                    answer(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
                } catch (IOException e) {
                    answer(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, e);
                }
            }
        }, "SMSSDK").start();
    }

    private static void answer(int event, int result, Object data) {
        for (EventHandler handler : HANDLERS) {
            handler.afterEvent(event, result, data);
        }
    }

    private static String encode(String value) throws IOException {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }

    /** Posts the form; throws unless the server answers 200. */
    private static void post(String path, String form) throws IOException {
        String server = System.getProperty("smssdk.server", "http://localhost:18080/");
        HttpURLConnection connection = (HttpURLConnection) new URL(server + path).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("SMS server answered " + status + ": " + read(connection.getErrorStream()));
            }
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        }
    }
}
