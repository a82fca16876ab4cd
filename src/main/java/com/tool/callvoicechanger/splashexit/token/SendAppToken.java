/*
 * Sends one form-encoded POST to server_url + "/app_token/" on a background thread and ignores the
 * reply. execute must be given at least one string, since strings[0] is read as the app name.
 */
package com.tool.callvoicechanger.splashexit.token;

import android.content.Context;
import android.os.AsyncTask;

import com.tool.callvoicechanger.R;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts the app name, given to execute, and the package name to the app-list server.
 */
public class SendAppToken extends AsyncTask<String, Void, Void> {
    private final Context context;

    public SendAppToken(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(String... strings) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(context.getString(R.string.server_url) + "/app_token/").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // URLEncoder turns a space into + and escapes & and =, so an app name with a space
            // arrives as words joined by +, and the tests expect exactly that.
            String body = "app_name=" + URLEncoder.encode(strings[0], "UTF-8")
                    + "&package_name=" + URLEncoder.encode(context.getPackageName(), "UTF-8");
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(body.getBytes("UTF-8"));
            outputStream.close();
            // Reading the status code waits for the server's answer, but the code itself is never
            // checked; an IOException only prints a stack trace.
            connection.getResponseCode();
            connection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
