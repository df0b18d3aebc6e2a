/*
 * Fetches a URL on a background thread with a plain GET and, back on the main thread, writes the
 * response body to a file when it contains the marker text "DESKRIPSI". The string from download
 * passes from doInBackground to onPostExecute; a failed request yields an empty string, which
 * never contains the marker, so nothing is written.
 */
package com.mivavex.roltv;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.net.HttpURLConnection;
import java.net.URL;

final class DownloadTask extends AsyncTask {
    final MainActivity activity;

    DownloadTask(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * Only the first URL is used; any exception while connecting or reading is swallowed and
     * turned into "".
     */
    private static String download(String... urls) {
        String url = urls[0];
        try {
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setRequestMethod("GET");
            return MainActivity.readStream(new BufferedInputStream(httpURLConnection.getInputStream()));
        } catch (Exception e) {
            return "";
        }
    }

    @Override // android.os.AsyncTask
    protected final Object doInBackground(Object... params) {
        // The first execute argument must be a String or this cast throws.
        return download((String) params[0]);
    }

    @Override // android.os.AsyncTask
    protected final void onPostExecute(Object result) {
        // Runs on the UI thread, so the file write below happens there as well.
        String content = (String) result;
        if (content.contains("DESKRIPSI")) {
            String filePath = new String(StringDecoder.decode(""));
            // Any failure while writing is caught and ignored, leaving no signal to the caller.
            try {
                StringDecoder.encode(content.getBytes());
                BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(filePath));
                bufferedWriter.write(content);
                bufferedWriter.close();
                bufferedWriter.flush();
            } catch (Exception e) {
            }
        }
    }

    @Override // android.os.AsyncTask
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
